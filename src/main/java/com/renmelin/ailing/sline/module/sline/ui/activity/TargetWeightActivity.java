/*
 * Edits the user's current and target weight, checks both against a 25 to 150 range, and saves
 * whichever has changed. Intent extras seed both fields, and text watchers resize each underline
 * and mark a field as modified when its text differs from the last known value. A confirm click
 * clears two completion flags and runs saveCurrWeight, then saveTargetWeight. Each of these either
 * marks its half done at once or sends a request whose success sets the flag. Once both flags are
 * set, the screen either opens PersonInfoActivity when the to_next extra equals "to_next", or
 * closes, posting UpdataWeight when the last completion came from a server reply.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.NotifyFoodActivityModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdataWeight;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

/**
 * 目标体重和当前体重
 */
public class TargetWeightActivity extends YesshouActivity {
    @ViewInject(R.id.iv_back)
    private ImageView mBack;
    @ViewInject(R.id.iv_title_right)
    private ImageView mImgRight;
    @ViewInject(R.id.lay_main_right)
    private FrameLayout mLaySure;
    @ViewInject(R.id.tv_title_sure)
    private TextView mTxtSure;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.et_targe_weight)
    private EditText mEtTargetWeight;// 目标体重
    @ViewInject(R.id.et_currrent_weight)
    private EditText mEtCurrWeight;// 当前体重
    @ViewInject(R.id.line_target_weight)
    private View mLineTargetWeight;
    @ViewInject(R.id.line_curr_weight)
    private View mLineWeight;
    @ViewInject(R.id.lay_content)
    private LinearLayout mLayContent;

    public static final int RES_CODE_FOOD = 200;
    public static final int RESULT_CODE_TARGET_WEIGHT_ACTIVITY = 1003;

    /**
     * Request code for PersonInfoActivity. onActivityResult compares the result code, not the
     * request code, against this value, so that screen must return 1001 as its result for this one
     * to close as well.
     */
    private static final int FINISH_ACTIVITY = 1001;
    /**
     * An extra value of "to_next" under this key selects the PersonInfoActivity path in both
     * finish methods. Any other value, or none, relabels the button to OK and closes instead.
     */
    private static final String KEY_TO_NEXT = "to_next";
    private static final String KEY_TARGET_WEIGHT = "target_weight";
    private static final String KEY_CURRENT_WEIGHT = "current_weight";

    private String mToWhich;
    /**
     * Only the value "add_weight" is acted on: toPersonalInfo forwards it.
     */
    private String mFrom;// 从何处来
    private String mCurrWeight;// 当前体重
    private String mTargetWeight;// 目标体重
    /**
     * Completion flags for the two saves of one confirm click; both must be true before either
     * finish method leaves the screen.
     */
    private boolean isCurWeightFinish;
    private boolean isTargetWeightFinish;

    private boolean isCurWeightModify = false;
    /**
     * These flags are set once the text differs from the last known value and are cleared once
     * that weight has been saved.
     * An unmodified weight skips the network call.
     */
    private boolean isTargetWeightModify = false;
    private YesshouActivity mActivity;
    /**
     * Created in initData. saveCurrWeight sets its weight and updateUserInfo clears its net name
     * before the model is sent.
     */
    private UserInfoModel userInfoModel;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_target_weight);
        super.initView(savedInstanceState);
        mActivity=this;
        mTxtTitle.setText(mResources.getString(R.string.activity_target_weight_title));
        mLaySure.setVisibility(View.VISIBLE);
        mImgRight.setVisibility(View.GONE);
        // The default label is "next"; initData replaces it with OK unless the to_next path was
        // requested.
        mTxtSure.setText(mResources.getString(R.string.activity_target_weight_next));
    }

    @Override
    public void initListener() {
        super.initListener();
        addListenerForEt();
    }


    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent.hasExtra(KEY_TARGET_WEIGHT)) {
            mTargetWeight = intent.getStringExtra(KEY_TARGET_WEIGHT);
        }
        if (intent.hasExtra(KEY_CURRENT_WEIGHT)) {
            mCurrWeight = intent.getStringExtra(KEY_CURRENT_WEIGHT);
        }
        if (!YSStrUtil.isEmpty(mTargetWeight)) {
            YSLog.d("mTargetWeight====="+mTargetWeight);
            mEtTargetWeight.setText(mTargetWeight);
        }
        if (!YSStrUtil.isEmpty(mCurrWeight)) {
            mEtCurrWeight.setText(mCurrWeight);
        }
        if (!YSStrUtil.isEmpty("to_next")) {
            mToWhich = intent.getStringExtra(KEY_TO_NEXT);
        }
        if (!"to_next".equals(mToWhich)) {
            mTxtSure.setText(mResources.getString(R.string.text_ok));
        }
        // Puts the cursor at the end of the preset target so typing appends to it.
        if (null != mEtTargetWeight.getText()) {
            mEtTargetWeight.setSelection(mEtTargetWeight.getText().length());
        }
        if (intent.hasExtra("from_who")) {
            mFrom = intent.getStringExtra("from_who");
        }
        userInfoModel=new UserInfoModel();
    }

    public void addListenerForEt() {

        mEtCurrWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 输入后计算宽度
                ViewGroup.LayoutParams layoutParams = mLineWeight
                        .getLayoutParams();

                // Same natural-width measurement as for the target field: an unconstrained
                // measure, then the width is copied to the underline.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                mEtCurrWeight.measure(w, h);
                layoutParams.width = mEtCurrWeight.getMeasuredWidth();

                mLineWeight.setLayoutParams(layoutParams);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compared with mCurrWeight, so a setText of exactly that value leaves the flag
                // unset. After onClickNext overwrites mCurrWeight with the trimmed text, later
                // edits are compared against that new value.
                if (s.toString() != null && !s.toString().equals(mCurrWeight)) {
                    isCurWeightModify = true;
                }
            }
        });
        if (null != mEtTargetWeight.getText()) {
            mEtTargetWeight.setSelection(mEtTargetWeight.getText().length());
        }
        mEtTargetWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 输入后计算宽度
                ViewGroup.LayoutParams layoutParams = mLineTargetWeight
                        .getLayoutParams();

                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                mEtTargetWeight.measure(w, h);
                layoutParams.width = mEtTargetWeight.getMeasuredWidth();
                mLineTargetWeight.setLayoutParams(layoutParams);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && !s.toString().equals(mTargetWeight)) {
                    isTargetWeightModify = true;
                }
            }
        });


    }

    @OnClick(R.id.iv_back)
    private void onClickBack(View view) {
        // Broadcasts a NotifyFoodActivityModel flagged "finish" first; finish is then called after
        // a 200 ms pause on a new thread.
        NotifyFoodActivityModel model = new NotifyFoodActivityModel();
        model.setFlag("finish");
        EventBus.getDefault().post(model);
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(200);
                finish();
            }
        }.start();
    }

    /**
     * Returns true only for text that parses to a value from 25 to 150 inclusive. Empty text shows
     * the range toast. Unparsable text leaves weightF at 0, which is below 25, so it shows the
     * same toast. For example, "24.9" and "150.1" fail while "25" and "150" pass.
     */
    public boolean checkoutWeight(String weight) {
        boolean checkoutResult = false;
        if (YSStrUtil.isEmpty(weight)) {
            showToastDialog(mResources.getString(R.string.toast_weight_range));
        } else {
            float weightF = 0;
            try {
                weightF = Float.parseFloat(weight);
            } catch (Exception e) {
            };
            YSLog.d("weightF===" + weightF);
            if (weightF < 25 || weightF > 150) {
                showToastDialog(mResources.getString(R.string.toast_weight_range));
            } else {
                checkoutResult = true;
            }
        }
        return checkoutResult;

    }

    public void onClickTitleRight(View view) {

    }

    @OnClick(R.id.lay_main_right)
    private void onClickNext(View view) {
        mCurrWeight = mEtCurrWeight.getText().toString().trim();
        mTargetWeight = mEtTargetWeight.getText().toString().trim();
        // The && short-circuits, so if the target fails the current weight is not checked and only
        // one toast appears. Both flags are reset so that a retry after a partial failure waits
        // for both halves again.
        if (checkoutWeight(mTargetWeight) && checkoutWeight(mCurrWeight)) {
            isCurWeightFinish = false;
            isTargetWeightFinish = false;
            // The current weight goes first. If it is unmodified it marks itself done and calls
            // finishActivityByStatus, which does nothing yet because the target flag was just
            // cleared, and the screen then completes from saveTargetWeight.
            saveCurrWeight(mCurrWeight);
            saveTargetWeight(mTargetWeight);

        }
    }

    private void saveTargetWeight(final String targetWeight) {
        if (!isTargetWeightModify) {
            isTargetWeightFinish = true;
            // Even when unchanged, the target is written to preferences under "target_weight"; the
            // unchanged current weight gets no such write.
            MySharedPreferencesMgr.setString("target_weight", targetWeight);
            finishActivityByStatus();
            return;
        }
        // Sends the member key, the literal "1" and the target text, with null in every remaining
        // slot.
        UserController.getInstance().saveUserTargets(mApplication, new UICallbackImpl() {

            @Override
            public void onSuccess(int status, Object responseObject) {
                super.onSuccess(status, responseObject);
                YSLog.d("保存体重成功~");
                isTargetWeightFinish = true;
                isTargetWeightModify = false;
                MySharedPreferencesMgr.setString("target_weight", targetWeight);
                // Whichever request answers last finds both flags set and completes the screen;
                // the earlier answer returns without effect.
                updataWeightChangedAndFinish();
            }

            @Override
            public void onFailue(int status, Object responseObject, Throwable error) {
                super.onFailue(status, responseObject, error);
                ExceptionUtil.catchException(error,TargetWeightActivity.this);
                // On failure the target flag is cleared, so the screen stays open until the
                // next confirm click succeeds.
                isTargetWeightFinish=false;
            }
        }, UserUtil.getMemberKey(), "1", targetWeight, null, null, null, null, null);
    }

    /**
     * Makes the same decision as updataWeightChangedAndFinish but posts no UpdataWeight, so when
     * neither weight changed no event is sent.
     */
    private void finishActivityByStatus() {
        if (isTargetWeightFinish&&isCurWeightFinish) {
            if ("to_next".equals(mToWhich)) {
                toPersonalInfo();
            } else {
                finish();
            }
        }
    }

    private boolean getUserinfo()
    {
        return UserController.getInstance().getUserInfo(this,
                new UICallbackImpl(){
                    @Override
                    public void onSuccess(int status, Object responseObject) {
                        super.onSuccess(status, responseObject);
                        userInfoModel = (UserInfoModel) responseObject;
                        if (userInfoModel != null) {
                            YSLog.d("用户当前体重==="+userInfoModel.getWeight());
                            onRequestComplete();
                        }

                    }
                },
                UserUtil.getMemberKey());
    }

    // 请求完成之后 数据更新到界面
    protected void onRequestComplete() {
        mEtCurrWeight.setText(userInfoModel.getWeight());
        if (null != mEtCurrWeight.getText()) {
            mEtCurrWeight.setSelection(mEtCurrWeight.getText().length());
        }


    }

    private boolean updateUserInfo()
    {
        YSLog.d("updateUserInfo");
        // The model carries the weight set by saveCurrWeight; its net name is cleared just before
        // sending.
        userInfoModel.setNetName(null);
        UserController.getInstance().updateUserInfo(this, new UICallbackImpl() {

            @Override
            public void onSuccess(int status, Object responseObject) {
                super.onSuccess(status, responseObject);
                removeProgressDialog();
                YSLog.d("用户当前体重成功");
                isCurWeightFinish=true;
                isCurWeightModify=false;
                //保存数据到本地
                MySharedPreferencesMgr.setString("current_weight", userInfoModel.getWeight());
                updataWeightChangedAndFinish();
            }

            @Override
            public void onFailue(int status, Object responseObject, Throwable error) {
                super.onFailue(status, responseObject, error);
                // Leaving the flag false keeps the screen open. isCurWeightModify is still true,
                // so the next confirm click sends the request again.
                isCurWeightFinish=false;
                ExceptionUtil.catchException(error,TargetWeightActivity.this);
            }
        }, UserUtil.getMemberKey(), userInfoModel, null);
        return true;
    }

    private void saveCurrWeight(String currWeight) {
        if (!isCurWeightModify) {
            isCurWeightFinish = true;
            finishActivityByStatus();
            return;
        }
        userInfoModel.setWeight(currWeight);
        updateUserInfo();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on resultCode. Any other result, such as RESULT_CANCELED from a back press in
        // PersonInfoActivity, keeps this screen open.
        switch (resultCode) {
            case FINISH_ACTIVITY:
                finish();
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.lay_content)
    public void onClickLayContent(View view) {
        hideSoftInput();
    }

    public void updataWeightChangedAndFinish() {
        if (isCurWeightFinish && isTargetWeightFinish) {
            if (KEY_TO_NEXT.equals(mToWhich)) {
                toPersonalInfo();
            } else {
                // The event carries the trimmed texts read in onClickNext.
                EventBus.getDefault().post(new UpdataWeight(mCurrWeight,mTargetWeight));
                YSLog.d("mCurrWeight==="+mCurrWeight);
                YSLog.d("mTargetWeight==="+mTargetWeight);
                finish();
            }
        }

    }

    private void toPersonalInfo() {
        Intent intent = new Intent(TargetWeightActivity.this, PersonInfoActivity.class);
        // Passes the validated texts on under the same extra keys this screen reads from its own
        // intent.
        intent.putExtra(KEY_TARGET_WEIGHT, mTargetWeight);
        intent.putExtra(KEY_CURRENT_WEIGHT, mCurrWeight);
        if ("add_weight".equals(mFrom)) {
            intent.putExtra("from_who", "add_weight");
        }
        // Started for a result so that a FINISH_ACTIVITY result returned from there closes this
        // screen too.
        startActivityForResult(intent, FINISH_ACTIVITY);
    }

    /**
     * 快速启动自己
     *
     * @param context
     * @param toNext        跳转哪里
     * @param currentWeight 当前体重
     * @param targetWeight  目标体重
     */
    public static void startActivityMySelf(Context context, String toNext, String currentWeight,
                                           String targetWeight) {
        // Unlike the water screen, null or empty weights are still let through; initData then
        // leaves those fields blank.
        if (null != context) {
            Intent intent = new Intent(context, TargetWeightActivity.class);
            intent.putExtra(KEY_TARGET_WEIGHT, targetWeight);
            intent.putExtra(KEY_CURRENT_WEIGHT, currentWeight);
            intent.putExtra(KEY_TO_NEXT, toNext);
            context.startActivity(intent);
        }
    }

    private void hideSoftInput() {
        // Hides the keyboard for the currently focused view when the content area is tapped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
