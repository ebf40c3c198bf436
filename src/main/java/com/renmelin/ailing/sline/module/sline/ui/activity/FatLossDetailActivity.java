/*
 * Shows one fat-loss camp, chosen by the id in the launching intent, as a pull-to-zoom list. The
 * list has a header with camp info, a check-in button and today's avatars, followed by a paged
 * feed of posts that can be sorted two ways. Every load goes through getFatLossDetail, which sets
 * the page and calls the controller. Its success callback stores the model, replaces or extends
 * the post list, and calls setData to redraw the header, list, tab indicator and join/post button.
 * onResume does a full load while isRefresh is set, and a check-in event sets it again; praise,
 * reply, delete, join, quit and report actions call controllers and patch the shown state on
 * success.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.pulltozoomlistview.XPullToZoomBase;
import com.renmelin.ailing.sline.common.ui.view.custom.pulltozoomlistview.XPullToZoomListViewEx;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.FindController;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.FatLossDetailAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.FatLossDetailDynamicModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FatLossDetailModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdatePariseAndReplyModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 减脂营详情页面
 */
public class FatLossDetailActivity extends YesshouActivity implements
        FatLossDetailAdapter.FatLossDetailListener {
    /**
     * Intent extra key for the camp id; startActivityMySelf writes it and initIntent reads it into
     * mHiitId.
     */
    public static final String INTENT_HIITID = "intent_hiitid";
    /**
     * The same object as this, so anonymous listeners can pass the activity where a context or
     * YesshouActivity is needed.
     */
    private YesshouActivity activity;
    private View mHeaderView;
    /**
     * Camp id from the intent, sent with every detail, join, quit, report and navigation call.
     */
    private String mHiitId;
    private FatLossDetailAdapter mAdapter;
    /**
     * Current 1-based feed page: reset to 1 on refresh, advanced on load-more, and stepped back if
     * that load fails or goes past mTotal.
     */
    private int mPage;
    /**
     * Adapter position of the post last praised or replied to; onEventMainThread and
     * updateSingleItem write changes back into that row.
     */
    private int mPosition;
    /**
     * Page bound copied from the last response's total; load-more stops once mPage would exceed
     * it.
     */
    private int mTotal;
    /**
     * Avatar slots in the header row. When there are more avatars, the last slot becomes a "more"
     * icon, so at most 8 real avatars show beside it.
     */
    public final int AVATAR_MAX = 9;
    /**
     * Feed sort type sent to the server: "1" after onClickNewest, "2" after onClickSel;
     * setIndicator reads it to place the tab underline.
     */
    private String mType = "1";
    private FatLossDetailModel mDetailModel;
    private FatLossDetailDynamicModel mFatLossModel;
    /**
     * Posts of every loaded page in order; cleared on refresh, appended on load-more, and handed
     * whole to the adapter.
     */
    private List<FatLossDetailDynamicModel> mListDynamic = new ArrayList<FatLossDetailDynamicModel>();
    /**
     * When true, the next onResume does a full reload. It starts true so the first resume loads,
     * and the punch-card event sets it again.
     */
    private boolean isRefresh = true;
    /**
     * Left margins that centre the indicator under the two tabs, computed once by
     * calculateIndicator.
     */
    private int mIndicatorNewest;
    private int mIndicatorSel;
    /**
     * Marks that the next refresh result should also rebuild the header. Tab switches and post
     * deletion refresh without setting it, so the header is left as it was.
     */
    private boolean isRefreshHead = true;

    @ViewInject(R.id.lv_fat_loss_detail)
    private XPullToZoomListViewEx mListView;
    @ViewInject(R.id.iv_title_right)
    private ImageView mImgTitleRight;
    @ViewInject(R.id.iv_title_right_refresh)
    private ImageView mImgTitleRightRefresh;
    @ViewInject(R.id.iv_fat_loss_detail_indicator)
    private ImageView mImgIndicator;
    @ViewInject(R.id.iv_fat_loss_detail_indicator2)
    private ImageView mImgIndicator2;
    @ViewInject(R.id.rl_fat_loss_detail_new_and_sel)
    private RelativeLayout mLayNewAndSel;
    @ViewInject(R.id.rl_fat_loss_detail_new_and_sel2)
    private RelativeLayout mLayNewAndSel2;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.iv_fat_loss_detail_title_bg)
    private ImageView mImgTitleBg;
    @ViewInject(R.id.iv_fat_loss_detail_top_bg)
    private ImageView mImgTopBg;
    @ViewInject(R.id.iv_fat_loss_detail_avater_self)
    private RoundedImageView mImgAvatar;
    @ViewInject(R.id.tv_fat_loss_detail_header_name)
    private TextView mTxtName;
    @ViewInject(R.id.tv_fat_loss_detail_header_date)
    private TextView mTxtDate;
    @ViewInject(R.id.tv_fat_loss_detail_header_people)
    private TextView mTxtPeopleNum;
    @ViewInject(R.id.iv_fat_loss_detail_header_detail)
    private TextView mTxtDetail;
    @ViewInject(R.id.tv_fat_loss_detail_header_punch_cade)
    private TextView mTxtPunchCade;
    @ViewInject(R.id.iv_fat_loss_detail_add_or_edit)
    private ImageView mImgAddOrEdit;
    @ViewInject(R.id.fl_fat_loss_detail_header_punch_cade)
    private FrameLayout mLayPunchCade;
    @ViewInject(R.id.ll_fat_loss_detail_header_avatar_all)
    private LinearLayout mLayAvatersAll;
    @ViewInject(R.id.ll_fat_loss_detail_header_avatar)
    private LinearLayout mLayAvaters;
    @ViewInject(R.id.tv_fat_loss_detail_header_avater_num)
    private TextView mTxtAvatarNum;
    @ViewInject(R.id.tv_fat_loss_detail_sel)
    private TextView mTxtTagSel;
    @ViewInject(R.id.tv_fat_loss_detail_newest)
    private TextView mTxtTagNewest;
    @ViewInject(R.id.tv_fat_loss_detail_sel2)
    private TextView mTxtTagSel2;
    @ViewInject(R.id.tv_fat_loss_detail_newest2)
    private TextView mTxtTagNewest2;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fat_loss_detail);
        super.initView(savedInstanceState);
        activity = this;
        // The header is its own layout, so it is inflated and injected separately, binding the
        // @ViewInject fields whose views live in it; initData later gives it to the list.
        mHeaderView = View.inflate(this, R.layout.activity_fat_loss_detail_header, null);
        ViewUtils.inject(this, mHeaderView);
    }

    @Override
    public void initListener() {
        registerBroadcasst();
        // 设置滚动监听
        mListView.setOnPullZoomListener(new XPullToZoomBase.OnPullZoomListener() {
            // 标题名称首次上滑时的屏幕纵坐标
            int maxY = 0;
            // Cleared after the first upward scroll, so maxY keeps the name's first measured
            // screen y for the life of the listener.
            boolean isFirst = true;

            @Override
            public void onPullZooming(int newScrollValue) {
            }

            @Override
            public void onPullZoomEnd() {

            }

            @Override
            public void onScrool(float dealtY) {
                YSLog.d("onScrool", "onScrool = " + dealtY);
                int[] location = new int[2];
                int[] location2 = new int[2];
                mLayNewAndSel.getLocationOnScreen(location);
                mLayNewAndSel2.getLocationOnScreen(location2);
                // The first tab bar is shown once the second bar's screen top is level with or
                // above it, and hidden while the second bar is still lower.
                if (location2[1] <= location[1]) {
                    mLayNewAndSel.setVisibility(View.VISIBLE);
                } else {
                    mLayNewAndSel.setVisibility(View.INVISIBLE);
                }
                // A positive dealtY is handled as scrolling up and fades the title in; zero or
                // negative is handled as pulling down.
                if (dealtY > 0) {
                    YSLog.d("onScrool", " 往上滑 = " + dealtY);
                    int[] location_name = new int[2];
                    mTxtName.getLocationOnScreen(location_name);
                    if (isFirst) {
                        maxY = location_name[1];
                        isFirst = false;
                    }
                    // The fade grows with how far the name has risen from its first seen position:
                    // with maxY 400 and the name now at y 100, alpha is 300 / 400 = 0.75; back at
                    // 400 it is 0.
                    float alpha = (float) (maxY - location_name[1]) / maxY;
                    mImgTitleBg.setAlpha(alpha);
                    mTxtTitle.setAlpha(alpha);
                } else {
                    YSLog.d("onScrool", " 下滑刷新 = " + dealtY);
                    // For pulls shorter than 150 while no refresh runs, the title-right icon turns
                    // one degree per unit of dealtY. A longer pull, or any pull during a refresh,
                    // swaps in the refresh icon instead.
                    if (Math.abs(dealtY) < 150 && !mListView.isRefreshing()) {
                        mImgTitleRight.setRotation(dealtY);
                        mImgTitleRight.setVisibility(View.VISIBLE);
                        mImgTitleRightRefresh.setVisibility(View.GONE);
                        YSLog.d("VISIBLE", " 下滑刷新 mImgTitleRight = VISIBLE");
                        YSLog.d("VISIBLE", " 下滑刷新 mImgTitleRightRefresh = GONE");
                    } else {
                        // During a refresh the refresh icon is running its spin animation, so its
                        // rotation is left alone.
                        if (!mListView.isRefreshing()) {
                            mImgTitleRightRefresh.setRotation(dealtY);
                        }
                        mImgTitleRight.setVisibility(View.GONE);
                        mImgTitleRightRefresh.setVisibility(View.VISIBLE);
                        YSLog.d("VISIBLE", "  mImgTitleRight = GONE");
                        YSLog.d("VISIBLE", "  mImgTitleRightRefresh = VISIBLE");
                    }
                }
                // Any pull down or zero scroll hides the title background and text again.
                if (dealtY <= 0) {
                    mImgTitleBg.setAlpha(0);
                    mTxtTitle.setAlpha(0);
                }
                // Clears the tilt from pulling once the scroll is no longer downward.
                if (dealtY >= 0) {
                    mImgTitleRight.setRotation(0);
                }
            }

            @Override
            public void onRefresh() {
                // 下拉后请求网络刷新
                YSLog.d("TAG", "onRefresh");
                // A pull refresh also rebuilds the header, unlike a tab switch.
                isRefreshHead = true;
                // The icon spins until onComplete clears its animation.
                startRotationAnimation(mImgTitleRightRefresh);
                getFatLossDetail(true);
            }

            @Override
            public void onLoadMore() {
                // 上拉后请求网络加载更多
                YSLog.d("TAG", "onLoadMore");
                getFatLossDetail(false);
            }

            @Override
            public void onComplete() {
                // Called by the list when a load ends, and by load-more when no further page
                // exists; swaps the spinning icon back to the static menu icon.
                mImgTitleRight.setVisibility(View.VISIBLE);
                mImgTitleRightRefresh.clearAnimation();
                mImgTitleRightRefresh.setVisibility(View.GONE);
            }
        });
    }

    private void registerBroadcasst() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renmelin.ailing.sline.ACTION_UPDATE_DYNAMIC_NUM");
    }

    public void startRotationAnimation(ImageView mImgArray) {
        // Turns about the view's own centre (0.5 of its width and height) from 0 to 359 degrees
        // each second at constant speed, repeating until clearAnimation is called.
        RotateAnimation anim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setRepeatCount(Animation.INFINITE); // 无限执行
        anim.setDuration(1000); // 设置动画执行的时间
        anim.setInterpolator(new LinearInterpolator());
        mImgArray.startAnimation(anim);
    }

    @Override
    protected void initData() {
        // Must run first, because the loads and actions below send mHiitId.
        initIntent();
        calculateIndicator();
        // Pairs with the unregister in onDestroy; both onEventMainThread overloads get events only
        // while registered.
        EventBus.getDefault().register(this);
        YSLog.d("TAG", "mHeaderView" + mHeaderView);
        mListView.setHeaderView(mHeaderView);
        mListView.setZoomView(new View(this));
        mAdapter = new FatLossDetailAdapter(this, getLayoutInflater());
        mAdapter.setmFatLossDetailListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        // The flag is cleared before loading, so later resumes reload only if an event sets it
        // again; isRefreshHead is raised so the header is rebuilt from the new model.
        if (isRefresh) {
            isRefresh = false;
            isRefreshHead = true;
            getFatLossDetail(true);
        }
        super.onResume();
    }

    public void initIntent() {
        Intent intent = getIntent();
        mHiitId = intent.getStringExtra(INTENT_HIITID);
    }

    /**
     * The header is rebuilt only for a refresh result while isRefreshHead is set, and the flag is
     * then cleared; the list, indicator and button are redrawn after every load.
     */
    public void setData(boolean isRefresh) {
        if (isRefresh) {
            if (isRefreshHead) {
                isRefreshHead = false;
                setDataHeader();
            }
        }
        setDataList();
        setIndicator();
        setAddOrEdit();
    }

    /**
     * Picks the button image and click action from the model's flags: not joined shows join,
     * joined and clocked shows release, joined but not clocked shows check. It runs again after
     * join and quit so the button follows the local flags.
     */
    public void setAddOrEdit() {
        // 未加入，显示 “+”号
        if (!mDetailModel.isAdded()) {
            mImgAddOrEdit.setImageResource(R.mipmap.icon_join_fat_loss_detail);
            mImgAddOrEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Joining goes ahead only when the model allows it; otherwise a camp-full
                    // message is shown.
                    if (mDetailModel.isAddEnable()) {
                        addTeam();
                        return;
                    }
                    showToastDialog(mResources.getString(R.string.txt_fat_loss_detail_is_full));

                }
            });
        }
        // 已加入 & 已打卡
        else if (mDetailModel.isAdded() && mDetailModel.isClocked()) {
            // 显示 “发布动态”
            mImgAddOrEdit.setImageResource(R.mipmap.icon_release_fat_loss_detail);
            mImgAddOrEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 发布动态
                    YSLog.d("mHiitId=======" + mHiitId);
                    YSLog.d("Constants.LARGE_TYPE_HIIT===4");
                    // The same type value "4" is sent with praise requests for these posts.
                    ReleaseDynamicActivity.startActivityMySelf(activity, "4", null, mHiitId, null);
                }
            });
        }
        // 已加入 & 未打卡
        else {
            // 显示 “查看动态”
            mImgAddOrEdit.setImageResource(R.mipmap.icon_check_fat_loss_detail);
            mImgAddOrEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 查看动态
                    YSLog.d("mHiitId=======" + mHiitId);
                    YSLog.d("Constants.LARGE_TYPE_HIIT===4");
                    ReleaseDynamicActivity.startActivityMySelf(activity, "4", null, mHiitId, null);

                }
            });
        }
    }

    /**
     * Fills the header from mDetailModel. The date and people lines are resource format strings
     * filled with the start and end times and the joined and limit counts; the check-in button and
     * avatar row follow.
     */
    public void setDataHeader() {
        YesshouApplication.getLoadImageUtil().loadImage_hd_album_image(this,
                mDetailModel.imageHiit, mImgAvatar);
        YesshouApplication.getLoadImageUtil().loadImage_hd_album_image(this,
                mDetailModel.imageBackGroud, mImgTopBg);
        mTxtTitle.setText(mDetailModel.mainTitle);
        mTxtName.setText(mDetailModel.mainTitle);
        mTxtDate.setText(String.format(
                mResources.getString(R.string.txt_fat_loss_detail_header_time), mDetailModel.formartStartTime,
                mDetailModel.formartEndTime));
        mTxtPeopleNum
                .setText(String.format(
                        mResources.getString(R.string.txt_fat_loss_detail_header_people_num),
                        mDetailModel.addMemberNum, mDetailModel.limitMemberNum));
        mTxtDetail.setText(mDetailModel.description);
        // 打卡显示
        setPunchCard();
        setAvatars();
    }

    public void setPunchCard() {
        // A clocked model shows the record text with a leading icon on a gray circle; otherwise
        // plain text on a green circle. setBounds is required because setCompoundDrawables draws
        // with the drawable's own bounds.
        if (mDetailModel.isClocked()) {
            // 显示 “✔打卡记录”
            mTxtPunchCade.setText(mResources
                    .getString(R.string.txt_fat_loss_detail_header_punsh_card));
            Drawable dImg = mResources
                    .getDrawable(R.mipmap.icon_punsh_fat_loss_detail);
            dImg.setBounds(0, 0, dImg.getMinimumWidth(), dImg.getMinimumHeight());
            mTxtPunchCade.setCompoundDrawables(dImg, null, null, null);
            mLayPunchCade.setBackgroundResource(R.drawable.bg_circle_gray);
        } else {
            // 显示 “✔去打卡”
            mTxtPunchCade.setText(mResources
                    .getString(R.string.txt_fat_loss_detail_header_punsh_card_un));
            mTxtPunchCade.setCompoundDrawables(null, null, null, null);
            mLayPunchCade.setBackgroundResource(R.drawable.bg_circle_green);
        }
    }

    public void calculateIndicator() {
        // Centres the indicator under the quarter and three-quarter points of the screen, using
        // half its measured first dimension: a 1080 px screen and 40 px indicator give 270 - 20 =
        // 250 for newest and 810 - 20 = 790 for selected.
        int[] wh = Utils.measureView(mImgIndicator);
        mIndicatorNewest = this.mScreenWidth * 1 / 4 - wh[0] / 2;
        mIndicatorSel = this.mScreenWidth * 3 / 4 - wh[0] / 2;
    }

    /**
     * Reads the second indicator's current left margin and returns early if it already sits at the
     * target for mType, so reloading the same tab does not animate. Otherwise both indicators
     * slide by the gap between the targets over 500 ms: 540 px right in the example above, or -540
     * back.
     */
    public void setIndicator() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgIndicator2
                .getLayoutParams();
        float margin = params.leftMargin;
        Animation mTranslateAnimation;
        float toXDelta = 0;
        int finalMargin;
        if ("1".equals(mType)) {
            if (margin == this.mIndicatorNewest) {
                return;
            }
            toXDelta = this.mIndicatorNewest - this.mIndicatorSel;
            finalMargin = mIndicatorNewest;
        } else {
            if (margin == this.mIndicatorSel) {
                return;
            }
            toXDelta = this.mIndicatorSel - this.mIndicatorNewest;
            finalMargin = mIndicatorSel;
        }
        mTranslateAnimation = new TranslateAnimation(0, toXDelta, 0, 0);
        mTranslateAnimation.setDuration(500);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                YSLog.d("TAG", "onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The translate animation does not keep its end position, so the move is made
                // permanent by writing the target margin into the layout params; both indicators
                // are given this one params object.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgIndicator2
                        .getLayoutParams();
                params.leftMargin = Math.abs(finalMargin);
                mImgIndicator.setLayoutParams(params);
                mImgIndicator2.setLayoutParams(params);
                YSLog.d("TAG", "onAnimationEnd  params.leftMargin = " + params.leftMargin);
            }
        });
        mImgIndicator.startAnimation(mTranslateAnimation);
        mImgIndicator2.startAnimation(mTranslateAnimation);
    }

    @OnClick(R.id.tv_fat_loss_detail_sel)
    public void onClickSel(View v) {
        onClickSel();
    }

    @OnClick(R.id.tv_fat_loss_detail_newest)
    public void onClickNewest(View v) {
        onClickNewest();
    }

    /**
     * Both tab bars share the same two handlers.
     */
    @OnClick(R.id.tv_fat_loss_detail_sel2)
    public void onClickSel2(View v) {
        onClickSel();
    }

    @OnClick(R.id.tv_fat_loss_detail_newest2)
    public void onClickNewest2(View v) {
        onClickNewest();
    }

    /**
     * Acts only on an actual change of type and reloads page 1 of the new type without rebuilding
     * the header; the indicator moves when the data arrives through setData.
     */
    public void onClickSel() {
        if (!"2".equals(mType)) {
            mType = "2";
            getFatLossDetail(true);
        }
    }

    public void onClickNewest() {
        if (!"1".equals(mType)) {
            mType = "1";
            getFatLossDetail(true);
        }
    }

    public void setAvatars() {
        // If nobody has clocked in today, the whole avatar block is hidden and nothing else runs.
        if (mDetailModel.getDayLockedMemberNumInt() != 0) {
            mLayAvatersAll.setVisibility(View.VISIBLE);
            mTxtAvatarNum
                    .setText(String.format(
                            mResources.getString(R.string.txt_fat_loss_detail_header_people_num),
                            mDetailModel.dayLockedMemberNum, mDetailModel.limitMemberNum));
        } else {
            mLayAvatersAll.setVisibility(View.GONE);
            return;
        }
        int width = mLayAvaters.getWidth();
        int divier = Utils.dip2px(this, 3);
        // Splits the row width into 9 equal squares with 8 gaps of 3 dp: a 900 px row with 9 px
        // gaps gives (900 - 72) / 9 = 92 px per slot.
        int w = (width - divier * (AVATAR_MAX - 1)) / AVATAR_MAX;
        int h = w;
        int num = 0;
        if (mDetailModel.listAvatars != null) {
            num = mDetailModel.listAvatars.size();
        }
        boolean hasMore = false;
        // With 12 avatars, num becomes 9 and hasMore is set, so slots 0 to 7 get avatars and slot
        // 8 gets the more icon before the loop stops.
        if (num > AVATAR_MAX) {
            num = AVATAR_MAX;
            hasMore = true;
        }
        // Clears earlier avatars so a header rebuild does not stack a second set.
        mLayAvaters.removeAllViews();
        for (int i = 0; i < num; i++) {
            if ((i == (num - 1)) && hasMore) {
                ImageView more = getAvatarMore(w, h, divier);
                mLayAvaters.addView(more);
                break;
            }
            CircleImageView imageview;
            // Only the avatar at index 0 is built without a left gap, so the gaps fall between
            // slots.
            if (i == 0) {
                imageview = getAvatar(true,
                        mDetailModel.listAvatars.get(i).mmId,
                        mDetailModel.listAvatars.get(i).memberLogo,
                        w, h, divier);
            } else {
                imageview = getAvatar(false, mDetailModel.listAvatars.get(i).mmId,
                        mDetailModel.listAvatars.get(i).memberLogo, w, h, divier);
            }
            // 头像地址为空时不添加
            if (imageview != null) {
                mLayAvaters.addView(imageview);
            }
        }
    }

    /**
     * Builds the overflow icon at slot size with a left gap; its click listener is empty.
     */
    public ImageView getAvatarMore(int width, int height, int margin) {
        ImageView imgMore = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        params.setMargins(margin, 0, 0, 0);
        imgMore.setLayoutParams(params);
        imgMore.setImageResource(R.mipmap.icon_head_view_more_hd);
        imgMore.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            }
        });
        return imgMore;
    }

    /**
     * Returns null for an empty url, and setAvatars skips that slot. Otherwise it returns a
     * circular image at slot size, with a left gap unless isLeft, whose tap opens the member's
     * profile for mmId.
     */
    public CircleImageView getAvatar(boolean isLeft, final String mmId, String url,
                                     int width, int height, int margin) {

        CircleImageView image = null;
        if (YSStrUtil.isEmpty(url)) {
            return image;
        } else {
            image = new CircleImageView(this);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        if (!isLeft) {
            params.setMargins(margin, 0, 0, 0);
        }
        image.setLayoutParams(params);
        YesshouApplication.getLoadImageUtil().loadImage_user_head(this, url,
                image);
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toUserInfo(mmId);
            }
        });
        return image;
    }

    public void toUserInfo(String mmId) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        // The member id travels under the "mmid" extra.
        intent.putExtra("mmid", mmId);
        startActivity(intent);
    }

    public void setDataList() {
        // Each load passes the whole accumulated list, not only the new page.
        mAdapter.setData(mListDynamic);
    }

    @OnClick(R.id.iv_title_right)
    public void onClickMenu(View v) {
        // Builds a non-cancelable sheet with check-in records, member management and report. The
        // quit item is added only when the model says the user has joined, so it is absent before
        // the first load.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("打卡记录", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                ClockInRecordActivity.startActivityMySelf(activity, mHiitId);
            }
        }).addSheetItem("成员管理", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                MemberManagerActivity.startActivityMySelf(activity, mHiitId);
            }
        }).addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                reportFatLoss("2");
            }
        });
        if (mDetailModel != null && mDetailModel.isAdded()) {
            dialog.addSheetItem("退出小组", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // quitTeam sends the request at once, and its return value is passed to
                    // httpLoad.
                    httpLoad(quitTeam());
                }
            });
        }
        dialog.show();

    }

    private boolean quitTeam() {
        // On success, only the local flags are reset to not joined and not clocked, and the button
        // and check-in view are redrawn; header counts and the feed are not reloaded.
        return FindController.getInstance().quitTeam(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int backcode, Object obj) {
                        super.onSuccess(backcode, obj);
                        removeProgressDialog();
                        mDetailModel.addFlag = "0";// 未加入
                        mDetailModel.clockedState = "0";// 未打卡
                        setAddOrEdit();
                        setPunchCard();
                    }

                    @Override
                    public void onFailue(int backcode, Object obj, Throwable arg2) {
                        super.onFailue(backcode, obj, arg2);
                        removeProgressDialog();
                        ExceptionUtil.catchException(arg2, FatLossDetailActivity.this);
                    }
                }, mHiitId, "2", null);
    }

    public void reportFatLoss(final String type) {
        // Each sheet item sends its own label as the reason, with the type given by the caller
        // ("2" from the menu).
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("欺诈", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("欺诈", type);
                    }
                }
        ).addSheetItem("色情", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("色情", type);
                    }
                }
        ).addSheetItem("政治谣言", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("政治谣言", type);
                    }
                }
        ).addSheetItem("恶意营销", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("恶意营销", type);
                    }
                }
        ).addSheetItem("冒名、诽谤、抄袭", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("冒名、诽谤、抄袭", type);
                    }
                }
        ).addSheetItem("隐私信息收集", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportFatLoss("隐私信息收集", type);
                    }
                }
        ).show();

    }

    public void reportFatLoss(String reportReason, String type) {

        // 小组id
        if (YSStrUtil.isEmpty(mHiitId)) {
            showToastDialog("mHiitId为:" + mHiitId + "。");
            return;
        }
        if (YSStrUtil.isEmpty(reportReason)) {
            return;
        }
        FindController.getInstance().reportFatLoss(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int backcode, Object obj) {
                        super.onSuccess(backcode, obj);
                        showToastDialog("举报成功！感谢您的参与");
                    }

                    @Override
                    public void onFailue(int backcode, Object obj, Throwable arg2) {
                        super.onFailue(backcode, obj, arg2);
                        ExceptionUtil.catchException(arg2, FatLossDetailActivity.this);
                    }
                }, mHiitId, type, reportReason);
    }

    public void addTeam() {
        // 小组id
        if (YSStrUtil.isEmpty(mHiitId)) {
            showToastDialog("mHiitId为null");
            return;
        }
        FindController.getInstance().addTeam(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int backcode, Object obj) {
                        super.onSuccess(backcode, obj);
                        showToastDialog("加入成功，进行你的打卡任务吧");
                        mDetailModel.addFlag = "1";
                        setAddOrEdit();
                        PunchCardActivity.startActivityMySelf(FatLossDetailActivity.this, mHiitId);
                    }

                    @Override
                    public void onFailue(int backcode, Object obj, Throwable arg2) {
                        super.onFailue(backcode, obj, arg2);
                        ExceptionUtil.catchException(arg2, FatLossDetailActivity.this);
                    }
                }, mHiitId);
    }

    private void getFatLossDetail(boolean isRefresh) {
        // A refresh always asks for page 1. Load-more steps one page ahead and, past mTotal,
        // undoes the step and only ends the list's loading state: with mTotal 3 and mPage 3 it
        // tries 4, falls back to 3 and sends nothing.
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                mPage--;
                mListView.onComplete();
                return;
            }
        }
        if (mPage < 1) {
            mPage = 1;
        }
        getFatLossDetailForControll(isRefresh);
    }

    public void getFatLossDetailForControll(final boolean isRefresh) {
        // Requests page mPage with 20 items for the current type and camp. Each response replaces
        // mDetailModel, so even a load-more updates the flags used by the button and menu.
        FindController.getInstance().getFatLossDetail(this, new UICallbackImpl() {

            @Override
            public void onSuccess(int backcode, Object obj) {
                super.onSuccess(backcode, obj);
                mListView.onComplete();
                mDetailModel = (FatLossDetailModel) obj;
                mTotal = mDetailModel.total;
                // A refresh replaces the accumulated posts; load-more appends the new page after
                // them.
                if (isRefresh) {
                    mListDynamic.clear();
                }
                if (mDetailModel.listDynamic != null && mDetailModel.listDynamic.size() > 0) {
                    mListDynamic.addAll(mDetailModel.listDynamic);
                }

                // The same refresh flag goes on, so only refresh results can rebuild the header.
                setData(isRefresh);
            }

            @Override
            public void onFailue(int backcode, Object obj, Throwable arg2) {
                super.onFailue(backcode, obj, arg2);
                // A failed load-more steps the page back, so the next attempt asks for the same
                // page again.
                if (!isRefresh) {
                    mPage--;
                }
                ExceptionUtil.catchException(arg2, FatLossDetailActivity.this);
                mListView.onComplete();
            }
        }, mPage + "", "20", mType, mHiitId);
    }

    @OnClick(R.id.tv_fat_loss_detail_header_punch_cade)
    public void onClickPunchCard(View v) {
        // Taps before the first load are ignored; users who have not joined are told to join
        // first.
        if (mDetailModel == null) {
            return;
        }
        if (!mDetailModel.isAdded()) {
            showToastDialog("请先加入减脂营");
        } else {
            // 进行打卡
            PunchCardActivity.startActivityMySelf(this, mHiitId);
        }
    }

    @OnClick(R.id.ll_fat_loss_detail_header_avatar)
    public void onClickDetail(View v) {
        MemberManagerActivity.startActivityMySelf(this, mHiitId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 根据requestCode获取对应的SsoHandler
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);

        if (ssoHandler != null) {

            ssoHandler.authorizeCallBack(requestCode, resultCode, data);

        }
    }

    public void cancelShare(View v) {
        cancelPop();
    }

    @Override
    public void onClickPraise(int position, int goodFlag) {

        // The row is recorded before the request, so later event updates target it.
        mPosition = position;
        httpLoad(onClickPraise(position, this, goodFlag));
    }

    /**
     * Returns false without a request when the adapter has no item at the position. Otherwise it
     * sends the like for the post's achieveId with goodFlag as text; on success only that row's
     * count, flag and view change.
     */
    public boolean onClickPraise(final int position, Context context, final int goodFlag) {
        FatLossDetailDynamicModel model = mAdapter.getItem(position);
        if (model == null) {
            return false;
        }
        return TrainingPlanController.getInstance().trainDynamicLike(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int backcode, Object obj) {
                        super.onSuccess(backcode, obj);
                        removeProgressDialog();
                        mPosition = position;
                        setPraise(mAdapter.getData().get(position), goodFlag);
                        updateSingleItem(mAdapter.getData().get(position));
                    }

                    @Override
                    public void onFailue(int backcode, Object obj, Throwable arg2) {
                        super.onFailue(backcode, obj, arg2);
                        removeProgressDialog();
                        ExceptionUtil.catchException(arg2, FatLossDetailActivity.this);
                    }
                }, model.achieveId, goodFlag + "", "4");
    }

    /**
     * 设置点赞总数
     *
     * @param model
     * @param goodFlag
     */
    private void setPraise(FatLossDetailDynamicModel model, int goodFlag) {
        // Moves the count one step in the direction of goodFlag: goodNum "5" with flag 1 becomes
        // "6" with goodFlag "1"; with any other flag it becomes "4" with goodFlag "0".
        int num = Integer.parseInt(model.goodNum);
        if (goodFlag == 1) {
            model.goodNum = ++num + "";
            model.goodFlag = "1";
        } else {
            model.goodNum = --num + "";
            model.goodFlag = "0";
        }
    }

    @Override
    protected void onDestroy() {
        // 注销事件订阅
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 启动本活动
     *
     * @param context
     * @param hiitId
     */
    public static void startActivityMySelf(Context context, String hiitId) {
        // A null context or empty id is logged and nothing opens, so the screen never starts
        // without a camp id.
        if (context == null || YSStrUtil.isEmpty(hiitId)) {
            YSLog.d("TAG", "context 或者 hiitId为空");
            return;
        }
        Intent intent = new Intent(context, FatLossDetailActivity.class);
        intent.putExtra(INTENT_HIITID, hiitId);
        context.startActivity(intent);
    }

    @Override
    public void onDeleteMyDynamic(FatLossDetailDynamicModel model) {
        // 删除我的动态
        httpLoad(onDeleteMyDynamic1(model));
    }

    /**
     * Deletes the post using the member key and the post's id and type; on success it reloads page
     * 1 so the post disappears, without rebuilding the header.
     */
    private boolean onDeleteMyDynamic1(final FatLossDetailDynamicModel model) {

        return UserController.getInstance().deleteMyDynamic(FatLossDetailActivity.this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int backcode, Object obj) {
                        super.onSuccess(backcode, obj);
                        removeProgressDialog();
                        getFatLossDetail(true);
                    }

                    @Override
                    public void onFailue(int backcode, Object obj, Throwable arg2) {
                        super.onFailue(backcode, obj, arg2);
                        removeProgressDialog();
                        ExceptionUtil.catchException(arg2, FatLossDetailActivity.this);
                    }
                }, UserUtil.getMemberKey(), model.achieveId, model.largeType);
    }

    // 打卡完成后，下次显示时刷新
    public void onEventMainThread(String s) {
        // Only this exact string sets the flag; the reload itself happens at the next onResume.
        if ("PUNCH_CARD_COMPLETE".equals(s)) {
            isRefresh = true;
        }
    }

    public void onEventMainThread(UpdatePariseAndReplyModel model) {
        // Applies the praise and comment state sent back from another screen to the row in
        // mPosition, after checking the row is still within the adapter's data, then rebinds it.
        if (mPosition >= 0 && mPosition < mAdapter.getData().size() && model != null) {
            mFatLossModel = mAdapter.getData().get(mPosition);
            mFatLossModel.goodFlag = model.goodFlag;// 是否被点赞过
            mFatLossModel.goodNum = model.goodNum;
            mFatLossModel.commentNum = model.commentNum;// 评论数量
            try {
                Integer.parseInt(mFatLossModel.goodFlag);
            } catch (Exception e) {
                YSLog.d("数字格式转换异常");
            }
            YSLog.d("详情页返回后更新点赞数量");
            YSLog.d("model.isPraised()==" + model.isPraised());
            updateSingleItem(mFatLossModel);
        }
    }

    /**
     * Copies the comment count into the item at mPosition and rebinds only that row. The child
     * index is mPosition + 1 - first visible position: with mPosition 4 and first visible 2, child
     * 3 is used. getChildAt yields null when that index is outside the visible children, and the
     * adapter receives it as is.
     */
    private void updateSingleItem(FatLossDetailDynamicModel model) {
        mFatLossModel = mAdapter.getData().get(mPosition);
        mFatLossModel.commentNum = model.commentNum;// 回复数量

        int firstVisiblePosition = mListView.getPullRootView()
                .getFirstVisiblePosition();
        View convertView = mListView.getPullRootView().getChildAt(
                mPosition + 1 - firstVisiblePosition);
        YSLog.d("更新单个item 动态相册页  mFatLossModel ====" + mFatLossModel.toString());
        mAdapter.updataItem(mPosition, convertView, mFatLossModel);
    }

    @Override
    public void onClickReply(int position) {
        // Records the row so the update sent back from the detail screen lands on it, then opens
        // the post detail by type and id.
        mPosition = position;
        FatLossDetailDynamicModel model = mAdapter.getData().get(mPosition);
        FindItemDetailActivity.startActivityMySelf(activity, model.largeType,
                model.achieveId);
    }

    @OnClick(R.id.ll_fat_loss_detail_header_avatar_all)
    public void onClickFatLossAvator(View v) {
        // Check-in records open only when a camp id exists.
        if (!YSStrUtil.isEmpty(mHiitId)) {
            ClockInRecordActivity.startActivityMySelf(activity, mHiitId);
        }
    }

}
