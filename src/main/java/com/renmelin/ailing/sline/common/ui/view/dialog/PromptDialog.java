/*
 * Shows a modal two-button confirmation dialog whose layout, message and click handling are all
 * chosen by one integer type fixed at construction. Each constructor stores the type, the optional
 * Confirm callbacks and two colours, then calls init. init inflates the layout, looks up the
 * views, lets initType fill texts and visibility, and lets initListener wire the buttons. At click
 * time both listeners switch on the same type to decide whether callback, cancel or neither runs,
 * and every button click dismisses the dialog. setDate can overwrite the message afterwards.
 */
package com.renmelin.ailing.sline.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.ailing.sline.R;

/**
 * A two-button prompt whose texts, colours and button roles all come from the type passed in.
 * For types 0–4, tv_dissmiss is the confirming button. For most other types, tv_tell_phone
 * is.
 */
public class PromptDialog extends Dialog {

    /**
     * Type codes 6 and 11–30 name cases below, while codes 0–5 and 7–10 appear as bare numbers in
     * the switches. DELETE_TAG is 6, so it gets case 6's single-button layout and, on
     * tv_tell_phone, the callback. All 21 constants are distinct, so each selects exactly one
     * case.
     */
    public static final int DELETE_TAG = 6;
    public static final int TAG_SAVE_USER_INFO = 11;
    public static final int TAG_TO_LOGIN = 15;
    public static final int TAG_RELEASE_COMMENT = 13;
    public static final int TAG_DELETE_CACHE_ALL = 14;
    public static final int TAG_DELETE_PLAY_HISTORY = 12;
    public static final int TAG_TO_ADD_NEW_TRAIN = 16;
    public static final int TAG_TO_CHANGE_TRAIN = 17;
    public static final int TAG_TO_ADD_NEW_DIY_PLAN = 18;
    public static final int TAG_DELETE_WEIGHT = 19;
    public static final int TAG_TO_ADD_WEIGHT = 20;
    public static final int TAG_DELETE_FOOD = 21;
    public static final int TAG_DELETE_COMMENT_OR_REPLY = 22;
    public static final int TAG_EXIT_HIIT = 23;
    public static final int TAG_DEL_HIIT_ROLE = 24;
    public static final int TAG_RELEASE_HD_DYNAMIC = 25;
    public static final int TAG_DELETE_COMMENT_PIC = 26;
    public static final int TAG_BACK_COMMENT_SHOPPING = 27;
    public static final int TAG_REFUND_COMFIRM = 28;
    public static final int TAG_CALL_PHOME = 29;
    public static final int TAG_CANCEL_PAYMENT = 30;

    /**
     * tv_dissmiss and tv_tell_phone are the two buttons and tv_content the message; initType hides
     * tv_content_2 for every type.
     */
    private TextView tv_dissmiss, tv_content, tv_tell_phone, tv_content_2;
    /**
     * iv_line is hidden along with tv_dissmiss in the one-button types 6, 9 and 10, and shown for
     * every other type that initType handles.
     */
    private ImageView iv_line;
    private String text;

    private Context context;
    /**
     * initType applies these colours only for types 0–3: types 0 and 1 paint tv_dissmiss with
     * color1 and tv_tell_phone with color2, and types 2 and 3 paint both buttons with color1.
     * Other types keep the layout's colours.
     */
    private int color1 , color2;
    /**
     * Gates the dismissal when the root view is tapped; it starts true.
     */
    private boolean cancelable = true;
    /**
     * Read once by initType and again by both click listeners on every click, so it must be stored
     * before init runs.
     */
    private int type = 0;
    private static final int DISMISS = 1;
    /**
     * Handler() binds to the looper of the thread that builds the dialog, so a DISMISS message
     * sent to it closes the dialog on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS:
                    dismiss();
                    break;
            }
        }
    };
    /**
     * callback runs from tv_dissmiss for types 0–4 and from tv_tell_phone for types 5–8 and 11–30.
     * cancel runs only from tv_dissmiss, for types 11–30 except 15 and 18. Either may be null, and
     * each call site checks for that first.
     */
    private Confirm callback, cancel;

    /**
     * The theme is always R.style.Dialog_bocop.
     */
    public PromptDialog(Context context, int type) {
        super(context, R.style.Dialog_bocop);
        this.type = type;
        this.context = context;
        // Colours are parsed before init because initType reads color1 and color2; the same steps
        // repeat in each constructor.
        color1 = Color.parseColor("#999999");
        color2 = Color.parseColor("#ff6060");
        // init comes last because it builds the views and its switches need type already stored.
        init();
    }

    /**
     * With no cancel, tv_dissmiss only dismisses for types 11 and up, because their branch calls
     * the null cancel.
     */
    public PromptDialog(Context context, int type, Confirm callback) {
        super(context, R.style.Dialog_bocop);
        this.type = type;
        this.context = context;
        this.callback = callback;
        color1 = Color.parseColor("#999999");
        color2 = Color.parseColor("#ff6060");
        init();
    }

    /**
     * Only this constructor supplies cancel. Example: type TAG_RELEASE_COMMENT (13) runs cancel
     * from tv_dissmiss, labelled 取消, and callback from tv_tell_phone, labelled 确定. For types 0–4,
     * cancel is never called.
     */
    public PromptDialog(Context context, int type, Confirm callback, Confirm cancel) {
        super(context, R.style.Dialog_bocop);
        this.type = type;
        this.context = context;
        this.callback = callback;
        this.cancel = cancel;
        color1 = Color.parseColor("#999999");
        color2 = Color.parseColor("#ff6060");
        init();
    }

    private void init() {
        // setContentView must come before the findViewById calls, because Dialog looks views up in
        // its content view.
        View view = View.inflate(getContext(), R.layout.dialog_prompt, null);
        setContentView(view);
        // Tapping the root outside the buttons dismisses while cancelable holds; the buttons take
        // their own clicks through their own listeners.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        tv_dissmiss = (TextView) findViewById(R.id.tv_dissmiss);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_tell_phone = (TextView) findViewById(R.id.tv_tell_phone);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        tv_content_2 = (TextView) findViewById(R.id.tv_content_2);
        tv_content.setText(text);
        // initType runs after the lookups because it writes to those views, and for most types it
        // overwrites the text set just above. initListener then attaches to the same views.
        initType();
        initListener();
        // The animation style is set on the dialog's window, so it applies when the dialog is
        // shown and hidden.
        getWindow().setWindowAnimations(R.style.alpha_in);
    }


    private void initListener() {
        // This listener runs its switch before dismiss(), so the chosen Confirm is called while
        // the dialog is still open.
        tv_dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 0–4 treat this button as the confirm button and call callback. Types
                // 11–30, except 15 and 18, call cancel. Types 5–10, 15 and 18, and any unknown
                // value, skip to dismiss alone.
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        if (callback != null)
                            callback.onClickConfirm();
                        break;

                    // This group has no break and falls through into the next group, so both
                    // groups share the single cancel call.
                    case PromptDialog.TAG_EXIT_HIIT:
                    case PromptDialog.TAG_DEL_HIIT_ROLE:
                    case PromptDialog.TAG_DELETE_COMMENT_OR_REPLY:
                    case PromptDialog.TAG_BACK_COMMENT_SHOPPING:
                    case PromptDialog.TAG_REFUND_COMFIRM:
                    case PromptDialog.TAG_RELEASE_HD_DYNAMIC:
                    case PromptDialog.TAG_DELETE_COMMENT_PIC:
                    case PromptDialog.TAG_CALL_PHOME:
                    case PromptDialog.TAG_CANCEL_PAYMENT:
                        //点击返回后需要做操作的
                    case PromptDialog.TAG_DELETE_FOOD:
                    case PromptDialog.TAG_DELETE_WEIGHT:
                    case PromptDialog.TAG_TO_ADD_WEIGHT:
                    case PromptDialog.TAG_TO_CHANGE_TRAIN:
                    case PromptDialog.TAG_TO_ADD_NEW_TRAIN:
                    case PromptDialog.TAG_DELETE_CACHE_ALL:
                    case PromptDialog.TAG_DELETE_PLAY_HISTORY:
                    case PromptDialog.TAG_RELEASE_COMMENT:
                    case PromptDialog.TAG_SAVE_USER_INFO:
                        if (cancel != null)
                            cancel.onClickConfirm();
                        break;
                }

                // Reached for every type, including values with no case, so this button always
                // closes the dialog.
                dismiss();
            }
        });

        tv_tell_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here dismiss() runs before the switch, the reverse of tv_dissmiss, so callback
                // runs after the dialog has been asked to close.
                dismiss();
                // Types 0–4, 9 and 10 only dismiss. Every listed label
                // falls through to callback.
                switch (type) {
                    case TAG_TO_CHANGE_TRAIN:
                    case TAG_TO_ADD_NEW_TRAIN:
                    case TAG_TO_ADD_NEW_DIY_PLAN:
                        //点击跳转后需要做操作的
                    case TAG_SAVE_USER_INFO:
                        //保存用户信息
                    case TAG_TO_LOGIN:
                        //去登陆
                    case TAG_RELEASE_COMMENT:
                        //发表评论
                    case TAG_DELETE_CACHE_ALL:
                        //删除所有缓存
                    case TAG_DELETE_PLAY_HISTORY:
                        //删除最近播放记录
                    case TAG_DELETE_WEIGHT:
                    case TAG_TO_ADD_WEIGHT:
                    case TAG_DELETE_FOOD:
                    case TAG_DELETE_COMMENT_OR_REPLY:
                    case TAG_EXIT_HIIT:
                    case TAG_DEL_HIIT_ROLE:
                    case TAG_RELEASE_HD_DYNAMIC:
                    case PromptDialog.TAG_DELETE_COMMENT_PIC:
                    case PromptDialog.TAG_BACK_COMMENT_SHOPPING:
                    case TAG_REFUND_COMFIRM:
                    case PromptDialog.TAG_CALL_PHOME:
                    case PromptDialog.TAG_CANCEL_PAYMENT:
                    // Types 5–8 have no named constant, though 6 is also DELETE_TAG. Example: type
                    // 7 labels this button 确定, and tapping it triggers callback.
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        if (callback != null)
                            callback.onClickConfirm();
                        break;
                }

            }
        });
    }


    private void initType() {
        // tv_content_2 is hidden first for every type, so the cases below only need to set the
        // other views.
        tv_content_2.setVisibility(View.GONE);
        switch (type) {
            // Types 0 and 1 show the same buttons and colours and differ only in the message.
            case 0:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("结束训练");
                tv_dissmiss.setTextColor(color1);
                tv_tell_phone.setTextColor(color2);
                tv_tell_phone.setText("坚持一会");
                tv_content.setText("训练正在进行中，现在退出将不会保存训练数据");
                break;
            case 1:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("结束训练");
                tv_dissmiss.setTextColor(color1);
                tv_tell_phone.setTextColor(color2);
                tv_tell_phone.setText("坚持一会");
                tv_content.setText("训练正在进行中，是否结束训练？");
                break;
            // Type 2 sets no message, so tv_content keeps what init put there until setDate
            // replaces it.
            case 2:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("继续");
                tv_tell_phone.setText("取消");
                tv_dissmiss.setTextColor(color1);
                tv_tell_phone.setTextColor(color1);
                break;
            case 3:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("确定");
                tv_dissmiss.setTextColor(color1);
                tv_tell_phone.setTextColor(color1);
                tv_tell_phone.setText("取消");
                tv_content.setText("确定要离开我了吗...");
                break;

            // Types 4 and 5 set no colours, so both buttons keep the layout's text colours. The
            // two also differ in which button triggers callback: tv_dissmiss for 4 and
            // tv_tell_phone for 5.
            case 4:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("确定");
                tv_tell_phone.setText("取消");
                tv_content.setText("是否下载视频");
                break;

            case 5:
                //视频播放提示
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("取消");
                tv_content.setText("视频尚未播放结束，是否退出");
                tv_tell_phone.setText("确定");
                break;
            // Type 6 hides tv_dissmiss and iv_line, so tv_tell_phone is the only button; the text
            // set on the hidden button is never seen.
            case 6:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.GONE);
                tv_dissmiss.setVisibility(View.GONE);
                tv_dissmiss.setText("取消");
                tv_tell_phone.setText("确定");
                tv_content.setText("当前训练计划正在准备中，请完成后再试.");
                break;
            case 7:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_content_2.setVisibility(View.GONE);
                tv_dissmiss.setText("取消");
                tv_tell_phone.setText("确定");
                tv_content.setText("当前不是wifi网络环境，是否继续下载？");
                break;
            case 8:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_content_2.setVisibility(View.GONE);
                tv_dissmiss.setText("取消");
                tv_tell_phone.setText("确定");
                tv_content.setText("是否删除此次下载记录？");
                break;
            // Types 9 and 10 are one-button notices. Neither listener has a case for them, so
            // tv_tell_phone only dismisses.
            case 9:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.GONE);
                tv_content_2.setVisibility(View.GONE);
                tv_dissmiss.setVisibility(View.GONE);
                tv_tell_phone.setText("确定");
                tv_content.setText("能再减啦，不然不管用");
                break;
            case 10:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.GONE);
                tv_content_2.setVisibility(View.GONE);
                tv_dissmiss.setVisibility(View.GONE);
                tv_tell_phone.setText("确定");
                tv_content.setText("够多了，你还有很多其他动作要做呢！");
                break;
            // From here on the cases set texts and visibility only, and colours stay at the
            // layout's values.
            case TAG_SAVE_USER_INFO:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("取消");
                tv_content.setText("是否保存更改信息？");
                tv_tell_phone.setText("确定");
                break;
            case TAG_DELETE_PLAY_HISTORY:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("取消");
                tv_content.setText("删除历史播放记录");
                tv_tell_phone.setText("确定");
                break;
            case TAG_RELEASE_COMMENT:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("取消");
                tv_content.setText("确定不发表一下动态吗？");
                tv_tell_phone.setText("确定");
                break;
            case TAG_DELETE_CACHE_ALL:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("取消");
                tv_content.setText("确定删除所有缓存吗？");
                tv_tell_phone.setText("确定");
                break;
            case TAG_TO_LOGIN:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("取消");
                tv_content.setText("您还没有登录哦！请去登录");
                tv_tell_phone.setText("确定");
                break;

            // TAG_TO_ADD_NEW_TRAIN and TAG_TO_ADD_NEW_DIY_PLAN show the same buttons. Only 16
            // calls cancel from tv_dissmiss; for 18 that button just dismisses.
            case TAG_TO_ADD_NEW_TRAIN:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("当前计划已删除，\n是否选择新的训练计划？");
                tv_tell_phone.setText("去看看");
                break;
            case TAG_TO_CHANGE_TRAIN:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("我要继续");
                tv_content.setText(" 本套训练计划全部完成，\n是否选择新的训练计划？");
                tv_tell_phone.setText("更换计划");
                break;
            case TAG_TO_ADD_NEW_DIY_PLAN:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("自定义计划已经删除，\n是否选择新的训练计划？");
                tv_tell_phone.setText("去看看");
                break;
            // setDate can replace these fixed messages after construction.
            case TAG_DELETE_WEIGHT:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("是否删除--的数据");
                tv_tell_phone.setText("是");
                break;
            case TAG_TO_ADD_WEIGHT:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("暂无体重数据，是否添加体重数据？");
                tv_tell_phone.setText("是");
                break;
            case TAG_DELETE_FOOD:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("是否删除--");
                tv_tell_phone.setText("是");
                break;
            case TAG_DELETE_COMMENT_OR_REPLY:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("是否删除此--");
                tv_tell_phone.setText("是");
                break;

            case TAG_EXIT_HIIT:
                //退出HIIT
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("确定要退出减脂营？\n 退出后无法再次加入!");
                tv_tell_phone.setText("是");
                break;
            case TAG_DEL_HIIT_ROLE:
                //删除user
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("确定要开除此成员？");
                tv_tell_phone.setText("是");
                break;
            case TAG_RELEASE_HD_DYNAMIC:
                //发布动态
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("发布一下此时此刻的动态吧！");
                tv_tell_phone.setText("是");
                break;
            case TAG_DELETE_COMMENT_PIC:
                //删除评论里面的照片
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("确认删除当前照片？");
                tv_tell_phone.setText("是");
                break;
            case TAG_BACK_COMMENT_SHOPPING:
                //发表评价返回，未发表提示
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("确认不发表评价吗？");
                tv_tell_phone.setText("是");
                break;
            case TAG_REFUND_COMFIRM:
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("是否确认提交退款申请？");
                tv_tell_phone.setText("是");
                break;
            case TAG_CALL_PHOME:
                //电话拨号
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("是否拨打电话？");
                tv_tell_phone.setText("是");
                break;
            // A type with no matching case leaves the layout's own texts and visibility, except
            // tv_content_2, which was already hidden above.
            case TAG_CANCEL_PAYMENT:
                //取消订单
                tv_tell_phone.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
                tv_dissmiss.setText("否");
                tv_content.setText("是否取消订单？");
                tv_tell_phone.setText("是");
                break;

        }
    }


    /**
     * Replaces whatever message initType set. Null shows an empty message.
     */
    public void setDate(String content) {
        // tv_content is assigned by init inside the constructor, so this works both before and
        // after show().
        tv_content.setText(content);
    }

    /**
     * One no-argument method serves both roles, callback and cancel. The dialog passes it neither
     * the type nor the button, so a caller tells the two apart by which instance it registered.
     */
    public interface Confirm {
        void onClickConfirm();
    }


}
