/*
 * Only one toast dialog and one bottom popup are live at a time; showing either one dismisses the
 * previous one first. Sharing works in two steps. A screen first stores the image, title, type and
 * default page text through the setters. A panel button or a share call then goes through share(),
 * which closes the panel and any given dialog, builds the text by type, posts it and reports start
 * and success to the ShareListener.
 */
package com.renmelin.ailing.sline.common.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.ui.activity.HomeActivity;
import com.renmelin.toothin.ui.activity.YSActivity;
import com.renmelin.toothin.util.YSStrUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * 应用所有界面的基类：提示框、加载框、底部弹窗、空列表视图和友盟分享。
 * 界面自己调用setContentView，YSActivity的initView负责注解注入。
 */
public class YesshouActivity extends YSActivity {

    /** 分享成功的状态码 */
    private static final int SHARE_SUCCESS = 200;

    /** 滚轮字号，界面按屏宽放大后赋给各个WheelView */
    public int TEXT_SIZE = 24;

    /** 列表为空时显示的视图（view_no_content），界面可改它的文字和图片 */
    public View noContent;
    /**
     * Text and image inside noContent, looked up once in onCreate so screens can set their own
     * empty message.
     */
    public TextView tv_no_content;
    public ImageView iv_no_content;

    /**
     * One share controller per activity. share() sets its content and media right before each
     * post, so values from an earlier share are overwritten.
     */
    public UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * The toast currently on screen, kept so the next toast can close it.
     */
    private Dialog mToastDialog;
    /**
     * The popup opened by showPop; the share panel goes through it too, so opening the panel
     * closes any other popup.
     */
    private PopupWindow mPopupWindow;
    /**
     * Inflated on the first showShare and reused afterwards.
     */
    private View mSharePop;

    /**
     * Image used by the panel buttons and by the share methods that take no image argument.
     */
    private UMImage mUrlImage;
    private String mShareTitle;
    /** 2：分享网页（标题、描述、链接），其它：分享图片和标题 */
    private int mShareType;
    /**
     * These three are read only when mShareType is 2, joined as "title message url".
     */
    private String mDefaultTitle;
    private String mDefaultMessage;
    private String mDefaultURL;
    /**
     * May stay null; every call to it is guarded.
     */
    private ShareListener mShareListener;

    /** 开始分享和分享成功时通知界面 */
    public interface ShareListener {
        void onShareStart();

        void onShareComplete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 父类onCreate里就会调用initView等，空视图要在那之前备好
        noContent = View.inflate(this, R.layout.view_no_content, null);
        tv_no_content = (TextView) noContent.findViewById(R.id.tv_no_content);
        iv_no_content = (ImageView) noContent.findViewById(R.id.iv_no_content);
        super.onCreate(savedInstanceState);
    }

    /** 在界面上显示一条提示，2秒后自动消失 */
    public void showToastDialog(String message) {
        showToastDialog(message, 2000);
    }

    /** 同showToastDialog，1秒后消失 */
    public void showShortToastDialog(String message) {
        showToastDialog(message, 1000);
    }

    /**
     * Dismisses the previous toast first so toasts never stack. The delayed runnable closes its
     * own local dialog, not mToastDialog, so an older timer cannot close a newer toast. Example:
     * show "a", then "b" one second later; "a" closes at once, its timer later touches only "a",
     * and "b" stays until two seconds after it appeared.
     */
    private void showToastDialog(String message, long time) {
        dismissToastDialog();
        final Dialog dialog = new AlertDialog.Builder(this).setMessage(message).create();
        mToastDialog = dialog;
        dialog.show();
        // Posting on the decor view runs the dismiss on the UI thread after time milliseconds.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, time);
    }

    /** 关掉还在显示的提示框，界面结束前调用 */
    public void dismissToastDialog() {
        if (mToastDialog != null) {
            mToastDialog.dismiss();
            mToastDialog = null;
        }
    }

    /**
     * 请求发出（true）时显示加载框，否则关掉
     */
    public void httpLoad(boolean isLoad) {
        // Pass true when a request starts and false when it ends; both delegate to the base class
        // progress dialog.
        if (isLoad) {
            showProgressDialog();
        } else {
            removeProgressDialog();
        }
    }

    /**
     * Another name for removeProgressDialog, kept for callers that use it.
     */
    public void removeLProgressDialog() {
        removeProgressDialog();
    }

    /** 在屏幕底部弹出view，同一时间只有一个弹窗 */
    public void showPop(View view) {
        // Closing the old popup first keeps at most one open; its reference is replaced just
        // below.
        cancelPop();
        // Full width and content height, anchored to the bottom of the decor view; focusable, so
        // it takes focus from the window.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void cancelPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /** 标题栏返回按钮（布局里的onClick） */
    public void back(View view) {
        finish();
    }

    /** 进入首页并结束当前界面 */
    public void toMainActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * 弹出分享面板（pop_share），面板的按钮在布局里onClick到shareToWechart、shareToWechartFriend、
     * shareToSina和cancelShare
     */
    public void showShare() {
        // Inflated lazily, using the base class inflater.
        if (mSharePop == null) {
            mSharePop = mInflater.inflate(R.layout.pop_share, null);
        }
        showPop(mSharePop);
    }

    /**
     * Takes a View because the panel layout binds it as an onClick handler.
     */
    public void cancelShare(View view) {
        cancelPop();
    }

    public void setUrlImage(UMImage urlImage) {
        this.mUrlImage = urlImage;
    }

    public void setmShareTitle(String shareTitle) {
        this.mShareTitle = shareTitle;
    }

    public void setmShareType(int shareType) {
        this.mShareType = shareType;
    }

    public void setmShareListener(ShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.mDefaultTitle = defaultTitle;
    }

    public void setDefaultMessage(String defaultMessage) {
        this.mDefaultMessage = defaultMessage;
    }

    public void setDefaultURL(String defaultURL) {
        this.mDefaultURL = defaultURL;
    }

    /** 微信好友 */
    public void shareToWechart(View view) {
        // Panel buttons share mUrlImage without finishing the screen and with no dialog to close.
        share(SHARE_MEDIA.WEIXIN, mUrlImage, false, null);
    }

    /** 微信朋友圈 */
    public void shareToWechartFriend(View view) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, mUrlImage, false, null);
    }

    /** 新浪微博 */
    public void shareToSina(View view) {
        share(SHARE_MEDIA.SINA, mUrlImage, false, null);
    }

    /**
     * Same targets as the panel buttons, but callable from code without a View.
     */
    public void shareAppToSina() {
        share(SHARE_MEDIA.SINA, mUrlImage, false, null);
    }

    public void shareAppToWeiXinFriend() {
        share(SHARE_MEDIA.WEIXIN, mUrlImage, false, null);
    }

    public void shareAppToWeiXinCircle() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, mUrlImage, false, null);
    }

    /** isFinish：分享成功后结束当前界面 */
    public void shareAppToSina(UMImage image, boolean isFinish) {
        share(SHARE_MEDIA.SINA, image, isFinish, null);
    }

    public void shareImagImageToWeiXinFriend(UMImage image, boolean isFinish) {
        share(SHARE_MEDIA.WEIXIN, image, isFinish, null);
    }

    public void shareImageToWeiXinCircle(UMImage image, boolean isFinish) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, image, isFinish, null);
    }

    /** 训练等级分享，先关掉等级对话框 */
    public void shareGradeToSina(UMImage image, AlertDialog dialog) {
        share(SHARE_MEDIA.SINA, image, false, dialog);
    }

    public void shareGradeToWeiXinCircle(UMImage image, AlertDialog dialog) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, image, false, dialog);
    }

    public void shareGradeToWeiXinFriend(UMImage image, AlertDialog dialog) {
        share(SHARE_MEDIA.WEIXIN, image, false, dialog);
    }

    /**
     * 发出分享：关掉分享面板和dialog，文字按分享类型取网页的标题、描述、链接或分享标题
     */
    private void share(SHARE_MEDIA media, UMImage image, final boolean isFinish, Dialog dialog) {
        // The panel and any passed dialog are closed before the post starts.
        cancelPop();
        if (dialog != null) {
            dialog.dismiss();
        }
        // When type is 2, title and message pass through nullToDefault with an empty default but
        // the url does not. For example, title "Shop", message "Road 1" and url U give "Shop Road
        // 1 U". Any other type uses mShareTitle alone.
        mController.setShareContent(mShareType == 2 ? YSStrUtil.nullToDefault(mDefaultTitle, "") + " "
                + YSStrUtil.nullToDefault(mDefaultMessage, "") + " " + mDefaultURL : mShareTitle);
        mController.setShareMedia(image);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                if (mShareListener != null) {
                    mShareListener.onShareStart();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Any code other than 200 shows the failure toast and skips both the listener and
                // finish.
                if (eCode != SHARE_SUCCESS) {
                    showShortToast("分享失败");
                    return;
                }
                showShortToast("分享成功");
                if (mShareListener != null) {
                    mShareListener.onShareComplete();
                }
                // isFinish only takes effect on success; a failed share leaves the screen open.
                if (isFinish) {
                    finish();
                }
            }
        });
    }
}
