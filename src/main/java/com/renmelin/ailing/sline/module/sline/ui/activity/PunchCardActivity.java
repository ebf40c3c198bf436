/*
 * Shows the punch-card page for one hiitId taken from the launching intent. onResume fetches the
 * record through FindController, and the success callback stores a PunchCardModel and redraws the
 * count, the clocked state, the HTML rule text and a row of member avatars. Tapping the punch
 * button opens ReleaseDynamicActivity. When the EventBus string "PUNCH_CARD_COMPLETE" arrives,
 * isRefresh is set so that the next onResume fetches again. initData registers with EventBus and
 * onDestroy unregisters, so those two calls must stay paired.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.FindController;
import com.renmelin.ailing.sline.module.sline.ui.model.PunchCardModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

public class PunchCardActivity extends YesshouActivity
{
    //标题
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    //打卡次数
    @ViewInject(R.id.tv_punch_card_num)
    private TextView mTxtPunchNum;
    //打卡人数
    @ViewInject(R.id.tv_punch_card_people_num)
    private TextView mTxtPeopleNum;
    //详情
    @ViewInject(R.id.tv_punch_card_detail)
    private TextView mTxtDetail;
    //透明头像
    @ViewInject(R.id.ll_punch_card_avatar_all)
    private LinearLayout mLayAvatarAll;
    //头像
    @ViewInject(R.id.ll_punch_card_avatar)
    private LinearLayout mLayAvatar;
    //三角形icon
    @ViewInject(R.id.iv_punch_card_triangle)
    private ImageView mImgTriangle;
    //打卡按钮
    @ViewInject(R.id.iv_punch_card)
    private ImageView mImgPunch;
    //完成打卡
    @ViewInject(R.id.iv_punch_card_is_punched)
    private ImageView mImgComplete;


    private PunchCardModel mModel;
    //头像单个最大头像数
    private final int AVATAR_MAX=13;
    public static final String KEY_HIITID="key_hiitid";
    /**
     * Set only by initIntent. It stays null when the extra is missing, and then getPunchCard shows
     * a toast and loads nothing.
     */
    private String mHiitId;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_punch_card);
        super.initView(savedInstanceState);
        activity=this;
    }



    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        initIntent();
        initTitle();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        // isRefresh starts true, so the first resume always loads. After that only a completion
        // event from onEventMainThread triggers a reload, so coming back from other screens does
        // not refetch.
        if(isRefresh){
            isRefresh=false;
            getPunchCard();
        }
        super.onResume();

    }

    public void initIntent(){
        Intent intent=getIntent();
        if(intent.hasExtra(KEY_HIITID)){
            mHiitId=intent.getStringExtra(KEY_HIITID);
        }
    }

    //初始化标题
    public void initTitle(){
        mTxtTitle.setText(mResources.getString(R.string.activity_title_punch_card));

    }

    //获取打卡列表
    public void getPunchCard(){
        if(YSStrUtil.isEmpty(mHiitId)){
            showToastDialog("hiitId为null");
            return;
        }
        FindController.getInstance().getPunchCard(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int interfaceID, Object o) {
                super.onSuccess(interfaceID, o);
                // setData reads mModel, so the model has to be stored before setData runs.
                mModel=(PunchCardModel)o;
                setData();
            }

            @Override
            public void onFailue(int interfaceID, Object obj, Throwable t) {
                super.onFailue(interfaceID, obj, t);
                ExceptionUtil.catchException(t,PunchCardActivity.this);
            }
        },mHiitId);
    }

    //设置数据
    public void setData(){
        setPunchCardNum();
        // When already clocked, the punch button is removed and the completed badge plays its
        // animation. Otherwise the badge is INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if(mModel.isClocked()){
            mImgPunch.setVisibility(View.GONE);
            mImgComplete.setVisibility(View.VISIBLE);
            startAnimationForComplete();
        }else{
            mImgPunch.setVisibility(View.VISIBLE);
            mImgComplete.setVisibility(View.INVISIBLE);
        }
        mTxtDetail.setText(Html.fromHtml(mModel.hiitRule));
        setAvatars();
    }

    //完成打卡效果
    public void startAnimationForComplete(){
        // The set shares one interpolator and runs both children together. Over 500 ms the badge
        // shrinks from 1.5x to normal size while turning one full circle about its centre, and
        // fillAfter keeps the final state.
        AnimationSet set=new AnimationSet(true);
        Animation animation=new ScaleAnimation(1.5f,1.0f,1.5f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        set.addAnimation(animation);
        animation=new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        set.addAnimation(animation);
        mImgComplete.startAnimation(set);
    }
    //设置打卡次数
    public void setPunchCardNum(){
        mTxtPunchNum.setText(mModel.allClockedNum);
    }

    //设置头像
    public void setAvatars(){
        // A null or empty list hides the whole avatar block, including the people count, and skips
        // the width calculations.
        if(mModel.list==null || mModel.list.size()<=0){
            mLayAvatarAll.setVisibility(View.GONE);
            return;
        }else{
            mLayAvatarAll.setVisibility(View.VISIBLE);
        }
        mTxtPeopleNum.setText(String.format(mResources.getString(R.string.txt_punch_card_punch_people_num),mModel.dayLockedMemberNum,mModel.addMemberNum));
        // Slot width is the screen width minus 15dp on each side, minus 12 gaps between 13 slots,
        // divided by 13. For example, if dip2px gives 45 and 9 on a 1080px screen, headWidth is
        // 990 and headLength is (990 - 108) / 13 = 67 after integer division.
        int headWidth = mScreenWidth - Utils.dip2px(this, 15) * 2;
        int headMargin = Utils.dip2px(this, 3);
        // 设置头像的长度(屏幕的宽度-左右间隔)/人数
        int headLength = (headWidth - headMargin * 12)
                / AVATAR_MAX;
        setTriangle(headLength);
        int length=0;
        if(mModel.list!=null){
            length=mModel.list.size();
        }
        boolean isHasMore=false;
        // With more than 13 members only 13 slots are filled, and the loop turns the slot at i ==
        // 12 into the "more" image, so 12 faces plus the button appear.
        if(length>AVATAR_MAX){
            isHasMore=true;
            length=AVATAR_MAX;
        }
        // Clearing first stops a repeated refresh from appending a second row of avatars.
        mLayAvatar.removeAllViews();
        for(int i=0;i<length;i++){
            if(i==length-1 && isHasMore){
                ImageView imgMore=getAvatarMore(headLength,headLength,headMargin);
                mLayAvatar.addView(imgMore);
                break;
            }
            CircleImageView imgAvatar;
            // Only the first slot gets no left margin, which matches the 12 gaps counted in the
            // width formula.
            if(i==0){
                imgAvatar=getAvatar(mModel.list.get(i).memberLogo,headLength,headLength,headMargin,true,mModel.list.get(i).mmId);
            }else{
                imgAvatar=getAvatar(mModel.list.get(i).memberLogo,headLength,headLength,headMargin,false,
                        mModel.list.get(i).mmId);
            }
            // getAvatar returns null for an empty logo URL. That member is skipped and the row
            // ends up shorter.
            if(imgAvatar!=null){
                mLayAvatar.addView(imgAvatar);
            }
        }
    }

    //设置小三角
    public void setTriangle(int length){
        // Centres the triangle under the first avatar slot: leftMargin = (slot width - triangle
        // width) / 2, for example (67 - 21) / 2 = 23.
        int[] size=Utils.measureView(mImgTriangle);
        int leftMargin=(length-size[0])/2;
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)mImgTriangle.getLayoutParams();
        params.leftMargin=leftMargin;
        mImgTriangle.setLayoutParams(params);
    }
    //查看更多
    public ImageView getAvatarMore(int mheadWidth,int mheadHeight,int headMargin){
        ImageView imageView=new ImageView(this);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(mheadWidth,
                mheadHeight);
        params.setMargins(headMargin,0,0,0);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.mipmap.icon_head_view_more_hd);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more button opens ClockInRecordActivity for the same hiitId.
                ClockInRecordActivity.startActivityMySelf(PunchCardActivity.this,mHiitId);
            }
        });
        return imageView;
    }

    //头像
    public CircleImageView getAvatar(String url,int mheadWidth,int mheadHeight,
                                     int headMargin,boolean isFirst, final String mmId){
        CircleImageView imageView = null;
        // No view is created for an empty URL, and the caller checks for null.
        if(YSStrUtil.isEmpty(url)){
            return imageView;
        }
        imageView = new CircleImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mheadWidth,
                mheadHeight);
        if(!isFirst){
            params.leftMargin = headMargin;
        }
        imageView.setLayoutParams(params);
        YesshouApplication.getLoadImageUtil().loadImage_user_head(this,
                url, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mmId is captured as final for the click handler. toUserInfo passes it as the
                // "mmid" extra to UserDetailActivity.
                toUserInfo(mmId);
            }
        });
        return imageView;
    }


    public void toUserInfo(String mMmId){
        Intent intent_user_detail = new Intent(PunchCardActivity.this, UserDetailActivity.class);
        intent_user_detail.putExtra("mmid", mMmId);
        startActivity(intent_user_detail);
    }

    @OnClick(R.id.iv_punch_card)
    public void onClickPunched(View view){
        toPunchCard();
    }

    //打卡
    public void toPunchCard(){
        // Opens ReleaseDynamicActivity with the literal "4" and this hiitId. This screen learns
        // about completion only through the EventBus event, not through an activity result.
        ReleaseDynamicActivity.startActivityMySelf(activity,"4",null,
                mHiitId,null);
    }

    public void onEventMainThread(String event) {
        // Only sets a flag. The refetch happens in onResume when the user returns to this screen,
        // not right away.
        if("PUNCH_CARD_COMPLETE".equals(event)){
            isRefresh=true;
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean isRefresh=true;
    private YesshouActivity activity;
    /**
     * 启动自己
     *
     * @param context
     *            上下文环境对象
     */
    public static void startActivityMySelf(Context context, String hiitId) {
        // Returns silently, opening nothing, when the context is null or the id is empty.
        if (context == null
                || YSStrUtil.isEmpty(hiitId)) {
            return;
        }
        Intent intent = new Intent(context, PunchCardActivity.class);
        intent.putExtra(KEY_HIITID, hiitId);
        context.startActivity(intent);
    }
}
