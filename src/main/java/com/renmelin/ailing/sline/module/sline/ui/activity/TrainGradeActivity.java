/*
 * Shows the user's training grade: a list of grade ranks built from a string array and the time
 * thresholds in UserInfoModel, plus the user's current grade icon, completion text and total time.
 * The UserInfoModel comes from the starting intent under USER_INFO_MODEL_KEY, or an empty one if
 * that extra is absent. Tapping a list row builds a share dialog for that rank and fills it. The
 * dialog is shown only after the server returns how many people completed that rank. Sharing
 * renders a layout's drawing cache to a bitmap, either the whole main layout or the dialog's share
 * card, and hands it to share helpers from the base activity.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.TrainGradeAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.GradeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;

import java.util.ArrayList;
import java.util.List;

public class TrainGradeActivity extends YesshouActivity{

    /**
     * Intent extra key for the serialized UserInfoModel read in initData.
     */
    public static final String USER_INFO_MODEL_KEY = "user_info_model_key";

    @ViewInject(R.id.lv_train_grade)
    private ListView mListView;

    @ViewInject(R.id.tv_train_grade_grade)
    private TextView mTxtGrade;

    @ViewInject(R.id.tv_train_grade_time)
    private TextView mTxtTime;

    @ViewInject(R.id.img_train_grade_grade)
    private ImageView mImgGrade;

    @ViewInject(R.id.img_grade_share_avatar)
    private ImageView mImgShareAvatar;

    @ViewInject(R.id.tv_grade_share_name)
    private TextView mTxtShareName;

    @ViewInject(R.id.img_grade_share_grade)
    private ImageView mImgShareGrade;

    @ViewInject(R.id.tv_grade_share_complete_time)
    private TextView mTxtShareTime;

    @ViewInject(R.id.tv_grade_share_conplete_peoper_num)
    private TextView mTxtSharePeoperNum;

    @ViewInject(R.id.lay_train_grade_main)
    private LinearLayout mLayMain;

    @ViewInject(R.id.lay_share_content)
    private LinearLayout mLayShare;

    TrainGradeAdapter mAdapter;

    AlertDialog mDialog;

    /**
     * Small icons for completed ranks, indexed by rank position. The three icon arrays run
     * parallel with seven entries each, so the rank string array must not hold more than seven
     * items.
     */
    public int[] mImgResourcesSel = new int[]{
            R.mipmap.icon_train_grade_zero,
            R.mipmap.icon_train_grade_one,
            R.mipmap.icon_train_grade_two,
            R.mipmap.icon_train_grade_three,
            R.mipmap.icon_train_grade_four,
            R.mipmap.icon_train_grade_five,
            R.mipmap.icon_train_grade_six
    };

    /**
     * Large icons used on the share card, indexed the same way as mImgResourcesSel.
     */
    public int[] mImgResourcesSelBig = new int[]{
            R.mipmap.icon_train_grade_zero_big,
            R.mipmap.icon_train_grade_one_big,
            R.mipmap.icon_train_grade_two_big,
            R.mipmap.icon_train_grade_three_big,
            R.mipmap.icon_train_grade_four_big,
            R.mipmap.icon_train_grade_five_big,
            R.mipmap.icon_train_grade_six_big
    };

    /**
     * Icons for ranks not yet reached, indexed the same way.
     */
    public int[] mImgResourcesUnSel = new int[]{
            R.mipmap.icon_train_grade_zero_un,
            R.mipmap.icon_train_grade_one_un,
            R.mipmap.icon_train_grade_two_un,
            R.mipmap.icon_train_grade_three_un,
            R.mipmap.icon_train_grade_four_un,
            R.mipmap.icon_train_grade_five_un,
            R.mipmap.icon_train_grade_six_un
    };

    /**
     * Rows for the adapter; initGradListData rebuilds this same list instance in place.
     */
    List<GradeModel> mGradeList = new ArrayList<GradeModel>();

    UserInfoModel mUserInfoModel;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_train_grade);
        super.initView(savedInstanceState);

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();

        // A missing extra falls back to an empty model, so later calls on mUserInfoModel never
        // start from a null reference.
        mUserInfoModel = (UserInfoModel) getIntent().getSerializableExtra(USER_INFO_MODEL_KEY);

        if (mUserInfoModel == null) {
            mUserInfoModel = new UserInfoModel();
        }

        mAdapter = new TrainGradeAdapter(this, getLayoutInflater());
        // The list is filled before it is given to the adapter and before the adapter reaches the
        // ListView.
        initGradListData();
        mAdapter.setData(mGradeList);
        mAdapter.setmOnClickListener(mOnClickListener);
        mListView.setAdapter(mAdapter);

        // The header shows the user's own rank, computed from their accumulated time and separate
        // from the list rows.
        int grade = mUserInfoModel.getGradeByTime();

        mImgGrade.setImageResource(mUserInfoModel.getGradeImageResourceByGrade(grade));
        mTxtGrade.setText(mUserInfoModel.getCompleteStrByTime(this));
        mTxtTime.setText(mUserInfoModel.getAllUseTimeLong());
    }


    /**
     * Builds one GradeModel per rank string, pairing position i with the i-th icons and the i-th
     * time threshold. For example, with three rank strings, rows 0 to 2 take
     * mImgResourcesSel[0..2], mImgResourcesUnSel[0..2] and mGradeTime[0..2].
     */
    public void initGradListData() {
        String[] grades = getResources().getStringArray(R.array.activity_grade_ranks);
        int[] times = UserInfoModel.mGradeTime;

        // Clearing first keeps repeated calls from appending duplicate rows.
        mGradeList.clear();

        GradeModel temp;

        for (int i = 0; i < grades.length; i++) {

            // Every row gets the same user total time. A null string gives 0, while text that is
            // not an int makes Integer.parseInt throw NumberFormatException.
            temp = new GradeModel(mUserInfoModel != null && mUserInfoModel.getAllUseTimeLong() != null ? Integer.parseInt(mUserInfoModel.getAllUseTimeLong()):0);
            temp.setmImgGrade(mImgResourcesSel[i]);
            temp.setmImgGradeNoConplete(mImgResourcesUnSel[i]);

            temp.setmTitle(grades[i]);
            // Thresholds are stored on the row as strings.
            temp.setmTime(times[i] + "");

            mGradeList.add(temp);
        }
    }


    /**
     * Shares a snapshot of the whole main layout, not the dialog card.
     */
    @OnClick(R.id.img_share)
    public void onClickShare(View v) {

        setUrlImage(new UMImage(this, getShareImage(mLayMain)));

        showShare();
    }

    /**
     * Row-tap handler given to the adapter. position is the rank index, used both for the icon
     * arrays and for UserInfoModel.mGradeTime.
     */
    public TrainGradeAdapter.OnClickMainListener mOnClickListener = new TrainGradeAdapter.OnClickMainListener() {
        @Override
        public void onClickListener(int position) {

            // A fresh dialog is built on each tap and replaces the mDialog reference that the
            // share buttons later pass on.
            mDialog = new AlertDialog.Builder(TrainGradeActivity.this).create();

            View contentView = LayoutInflater.from(TrainGradeActivity.this).inflate(R.layout.activity_trian_grade_share, null);
            // xUtils binds the share-card fields and the share button click handlers from this
            // inflated view, so setShareData must run after this call.
            ViewUtils.inject(TrainGradeActivity.this, contentView);


            setShareData(position);

            mDialog.setView(contentView);

            // The request passes the member key and the tapped rank's time threshold. The dialog
            // appears only when the completion count arrives; on failure nothing is shown.
            ExerciseController.getInstance().getConpleteNumber(TrainGradeActivity.this, new UICallbackImpl() {
                @Override
                public void onSuccess(int code, Object data) {
                    super.onSuccess(code, data);

                    BaseEntity entity = (BaseEntity) data;

                    mTxtSharePeoperNum.setText(String.format(mResources.getString(R.string.activity_complete_peoper), entity.result));

                    // Keeps the same dialog from being shown twice.
                    if (!mDialog.isShowing())
                        mDialog.show();

                }

                @Override
                public void onFailue(int code, Object data, Throwable throwable) {
                    super.onFailue(code, data, throwable);

                }
            }, UserUtil.getMemberKey(), UserInfoModel.mGradeTime[position] + "");

        }
    };

    /**
     * Fills the share card for one rank: the big icon by position, the completion time from that
     * rank's threshold, and the user's name and avatar.
     */
    public void setShareData(int position) {
        if (mUserInfoModel != null) {
            // Maps the rank's threshold back to a grade number, which getTimeByGrade then turns
            // into the displayed time.
            int grade = UserInfoModel.getGradeByTime(UserInfoModel.mGradeTime[position] + "");

            mImgShareGrade.setImageResource(mImgResourcesSelBig[position]);

            mTxtShareTime.setText(String.format(getResources().getString(R.string.activity_complete_time), mUserInfoModel.getTimeByGrade(grade)));

            mTxtShareName.setText(mUserInfoModel.getNetName());

            YesshouApplication.getLoadImageUtil().loadImage_user_head(this, mUserInfoModel.getMemberLogo(), mImgShareAvatar);

        }
    }


    /**
     * Each of the three share buttons snapshots only the share card layout and passes the current
     * dialog along.
     */
    @OnClick(R.id.lay_weixin)
    public void onClickShareWeChart(View v) {

        shareGradeToWeiXinFriend(new UMImage(this, getShareImage(mLayShare)), mDialog);
    }

    @OnClick(R.id.lay_weixin_circle)
    public void onClickShareWeChartFriend(View v) {

        shareGradeToWeiXinCircle(new UMImage(this, getShareImage(mLayShare)),mDialog);
    }

    @OnClick(R.id.lay_weibo)
    public void onClickShareSina(View v) {

        shareGradeToSina(new UMImage(this, getShareImage(mLayShare)),mDialog);
    }

    /**
     * Enables and builds the view's drawing cache and returns it. The bitmap reflects the view as
     * last drawn, so the view must already be laid out.
     */
    private Bitmap getShareImage(View v){
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * Closes the share popup through the base class.
     */
    public void cancelShare(View v){
        cancelPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng SSO handler registered for this request code so
        // third-party sign-in can finish. Request codes with no handler are ignored.
        UMSsoHandler uMSsoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (uMSsoHandler != null) {
            uMSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
