/*
 * Shows a calorie leaderboard that can be switched between day, week and month, with
 * pull-to-refresh paging. A header inflated into the list holds the three period tabs, the date
 * text and the member's own avatar, name, calories and rank. mDataType, mPage and the member key
 * are sent to ExerciseController. Each successful response replaces or extends mChartsList and
 * refreshes the header. Sharing captures the main layout as a bitmap and hands it to the inherited
 * share popup.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.ChartsAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.ChartsListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ChartsModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜页面
 * Charts Activity
 */
public class ChartsActivity extends YesshouActivity {

    /**
     * Fields that live in the header layout (tabs, time text, avatar, name, calorie, rank) are
     * filled only when ViewUtils.inject runs on that header in initListViewHeadView.
     */
    @ViewInject(R.id.lv_charts)
    PullToRefreshListView mPullToRefreshListView;

    ListView mListView;
    @ViewInject(R.id.lay_no_content)
    private LinearLayout mLayNoContent;

    @ViewInject(R.id.lay_charts_main)
    private RelativeLayout mLayMain;
    @ViewInject(R.id.img_charts_day)
    private ImageView mImgDay;
    @ViewInject(R.id.img_charts_week)
    private ImageView mImgWeek;
    @ViewInject(R.id.img_charts_mouth)
    private ImageView mImgMouth;
    @ViewInject(R.id.tv_charts_time)
    private TextView mTxtTime;

    @ViewInject(R.id.img_charts_avatar)
    private CircleImageView mImgAvatar;
    @ViewInject(R.id.tv_charts_name)
    private TextView mTxtName;
    @ViewInject(R.id.tv_charts_calorie)
    private TextView mTxtCalorie;
    @ViewInject(R.id.tv_charts_ranking)
    private TextView mTxtRanking;

    @ViewInject(R.id.lay_charts_share)
    private RelativeLayout mLayShare;


    private List<ChartsModel> mChartsList = new ArrayList<>();
    private ChartsListModel mChartsListModel;
    private ChartsAdapter mAdapter;

    private int mPage;
    private int mTotal;

    /**
     * Holds the day, week and month tabs in that order, matching the index order of mImgSelected
     * and mImgUnSelected.
     */
    public List<ImageView> mImgList = new ArrayList<>();

    /**
     * Index i belongs to tab i, and the selected tab's index is mDataType minus 1.
     */
    public int[] mImgSelected = new int[]{R.mipmap.icon_charts_day_selected, R.mipmap.icon_charts_week_selected, R.mipmap.icon_charts_mouth_selected};
    public int[] mImgUnSelected = new int[]{R.mipmap.icon_charts_day_unselected, R.mipmap.icon_charts_week_unselected, R.mipmap.icon_charts_mouth_unselected};
    // 1 日榜, 2 周榜, 3 月榜
    private String mDataType = "1";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.acitvity_charts);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getChartsList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getChartsList(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The list view must be fetched before the header is added to it and before the first
        // load.
        mListView = mPullToRefreshListView.getRefreshableView();
        initListViewHeadView();
        getChartsList(true);
    }

    @OnClick(R.id.lay_charts_avatar)
    public void onClickAvatar(View view) {
    }

    @OnClick(R.id.img_charts_day)
    public void onClickDay(View view) {
        // Each tab click sets its period, rewrites the date text, updates the tab icons, and
        // reloads from page 1.
        mDataType = "1";
        mTxtTime.setText(String.format(getResources().getString(R.string.activity_chart_day_rank_data), TimesUtil.getDay()));
        setBackgroundForTitle();
        getChartsList(true);
    }

    @OnClick(R.id.img_charts_week)
    public void onClickWeek(View view) {
        mDataType = "2";
        mTxtTime.setText(String.format(getResources().getString(R.string.activity_chart_week_rank_data), TimesUtil.getWeekStart(0), TimesUtil.getWeekEnd(0)));
        setBackgroundForTitle();
        getChartsList(true);
    }

    @OnClick(R.id.img_charts_mouth)
    public void onClickMouth(View view) {
        mDataType = "3";
        mTxtTime.setText(String.format(getResources().getString(R.string.activity_chart_month_rank_data), TimesUtil.getMonth()));
        setBackgroundForTitle();
        getChartsList(true);
    }

    @OnClick(R.id.img_charts_share)
    public void onClickShare(View view) {
        // The share image is taken from the on-screen main layout at click time.
        setUrlImage(new UMImage(this, getShareImage()));
        showShare();
    }

    public void initListViewHeadView() {
        View headLayout = LayoutInflater.from(this).inflate(R.layout.activity_charts_head, null);
        // Injects the header's own annotated views from the inflated header.
        ViewUtils.inject(this, headLayout);
        // Clearing first keeps the list at exactly three entries if this method runs again.
        mImgList.clear();
        mImgList.add(mImgDay);
        mImgList.add(mImgWeek);
        mImgList.add(mImgMouth);
        mTxtTime.setText(String.format(getResources().getString(R.string.activity_chart_day_rank_data), TimesUtil.getDay()));
        // The header is added before setAdapter.
        mListView.addHeaderView(headLayout);
        mAdapter = new ChartsAdapter(this, getLayoutInflater());
        mListView.setAdapter(mAdapter);
    }

    /**
     * 获取排行榜列表
     */
    private void getChartsList(final boolean isPullDown) {
        // Same paging rule as the card list: with mPage=3 and mTotal=3, a pull-up goes to 4, shows
        // the end toast, returns to 3, and makes no request.
        if (isPullDown) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        if (mPage < 1) {
            mPage = 1;
        }
        getChartsListForControll(isPullDown);
    }

    /**
     * 请求排行榜列表
     */
    public void getChartsListForControll(final boolean isPullDown) {
        ExerciseController.getInstance().getChartsList(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int tag, Object object) {
                super.onSuccess(tag, object);
                mChartsListModel = (ChartsListModel) object;
                // mTotal is refreshed from every successful response, including pull-ups, and
                // limits later pull-ups.
                mTotal = mChartsListModel.total;
                // Only a pull-down clears the list, and it shows the no-content layout when the
                // first page is empty; a later page is appended below.
                if (isPullDown) {
                    mChartsList.clear();
                    if (mChartsListModel.topList.size() <= 0) {
                        mLayNoContent.setVisibility(View.VISIBLE);
                    } else {
                        mLayNoContent.setVisibility(View.GONE);
                    }
                }
                mChartsList.addAll(mChartsListModel.topList);
                mAdapter.setData(mChartsList);
                // The header's member data is redrawn from each response, not only from the first
                // one.
                initListViewHeadData();
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int tag, Object message, Throwable throwable) {
                super.onFailue(tag, message, throwable);
                if (!isPullDown) {
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, UserUtil.getMemberKey(), mDataType, mPage);
    }

    public void initListViewHeadData() {
        YesshouApplication.getLoadImageUtil().loadImage_user_head(this, mChartsListModel.memberLogo, mImgAvatar);
        mTxtName.setText(mChartsListModel.netName);
        mTxtCalorie.setText(String.format(getResources().getString(R.string.consume_calorie), mChartsListModel.useEnergy));
        SpannableString spanString = new SpannableString(String.format(getResources().getString(R.string.charts_ranking), mChartsListModel.topNum));
        // For formatted text of length n, characters 0 to n-2 get the TxtOne style and only the
        // final character gets TxtTwo.
        spanString.setSpan(new TextAppearanceSpan(this, R.style.TxtOne), 0, spanString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new TextAppearanceSpan(this, R.style.TxtTwo), spanString.length() - 1, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtRanking.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    public void setBackgroundForTitle() {
        for (int i = 0; i < mImgList.size(); i++) {
            // Example: mDataType "2" gives 2-1=1, so the week tab (i=1) gets its selected icon and
            // the day and month tabs get their unselected icons.
            if (Integer.parseInt(mDataType) - 1 == i) {
                mImgList.get(i).setImageResource(mImgSelected[i]);
            } else {
                mImgList.get(i).setImageResource(mImgUnSelected[i]);
            }
        }
    }

    private Bitmap getShareImage() {
        // Enables the drawing cache on the main layout and returns the cached bitmap of it.
        mLayMain.setDrawingCacheEnabled(true);
        mLayMain.buildDrawingCache();
        return mLayMain.getDrawingCache();
    }

    public void cancelShare(View view) {
        cancelPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first, then the result is forwarded to the social-login handler
        // registered for this request code, if one exists.
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 跳到会员详情页
     */
    public void toUserInfo(String memberKey) {
        // The member is identified to UserDetailActivity by the "memberKey" extra.
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("memberKey", memberKey);
        startActivity(intent);
    }

    public static void startActivityMySelf(Context context) {
        // A null context does nothing.
        if (context == null) return;
        Intent intent = new Intent(context, ChartsActivity.class);
        context.startActivity(intent);
    }

}
