/*
 * Two-tab screen whose pager shows LeagueFragment at page 0 and CampFragment at page 1, under two
 * title tabs with an underline view. Tapping a title switches the page and moves the underline
 * under that title. It uses title widths measured in initView and left offsets taken by one-shot
 * layout listeners, which must fire before the underline can land in the right place. The "shopId"
 * extra is kept and exposed through getShopId. Page changes reach only an empty hook, so only
 * title taps move the underline.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.FragmentAdapter;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.view.viewpager.NoScrollViewPager;
import com.renmelin.ailing.sline.module.sline.ui.fragment.CampFragment;
import com.renmelin.ailing.sline.module.sline.ui.fragment.LeagueFragment;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;

public class LeagueCampActivity extends YesshouActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;

    @BindView(R.id.view_bottom)
    public View mViewBottom;

    @BindView(R.id.tv_league_title)
    public TextView mTitleLeague;

    @BindView(R.id.tv_camp_title)
    public TextView mTitleCamp;

    @BindView(R.id.lay_camp_title)
    public FrameLayout mLayCampTitle;

    @BindView(R.id.lay_league_title)
    public FrameLayout mLayLeagueTitle;

    /**
     * Measured text widths and container offsets used to place the underline; they stay 0 until
     * measuring and the first layout pass fill them in. mLayLeagueWidth is only logged.
     */
    private int mTitleLeagueWidth;
    private int mLayLeagueWidth;
    private int mTitleCampWidth;
    private int mLayLeagueLeft;
    private int mLayLeagueLeftPadding;
    private int mLayCampLeftPadding;
    private int mLayCampLeft;

    // bottom title postion
    public static final int POSITION_LEAGUE = 100;
    /**
     * Switch keys for setBottomLinePosition, not pager indices; onClick maps page 0 to
     * POSITION_LEAGUE and page 1 to POSITION_CAMP.
     */
    public static final int POSITION_CAMP = 101;

    private ArrayList<YesshouFragment> mFragmentList;
    private FragmentAdapter mFragmentAdapter;

    private String mShopId;

    @Override
    public void initView(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView, and initTitleView needs the bound views.
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_league_camp);
        ButterKnife.bind(this);
        initTitleView();
    }

    /**
     * 初始化两个大标题
     */
    private void initTitleView() {
        // The listeners are only registered here and fire after the first layout pass, once this
        // method has returned.
        calculatePadding();
        // UNSPECIFIED specs measure each view at its natural size, ignoring the parent, so the
        // text widths become the underline widths.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTitleLeague.measure(widthMeasureSpec, heightMeasureSpec);
        mTitleCamp.measure(widthMeasureSpec, heightMeasureSpec);
        mLayLeagueTitle.measure(widthMeasureSpec, heightMeasureSpec);
        mTitleLeagueWidth = mTitleLeague.getMeasuredWidth();
        mTitleCampWidth = mTitleCamp.getMeasuredWidth();
        mLayLeagueWidth = mLayLeagueTitle.getMeasuredWidth();
        YSLog.d("mLayLeagueTitle.getMeasuredWidth()==" + mLayLeagueWidth);
        mViewPager.setCurrentItem(0);
    }

    /**
     * 设置底部滚动条位置
     */
    public void setBottomLinePosition(int position) {

        // The cast requires the underline's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams bottomLineParams = (RelativeLayout.LayoutParams) mViewBottom.getLayoutParams();

        // Any other value, such as the -1 onClick passes for an unknown id, changes nothing.
        switch (position) {
            case POSITION_LEAGUE:
                // The line starts where the title text starts: a container left of 40 plus a left
                // padding of 20 gives a margin of 60.
                bottomLineParams.leftMargin = mLayLeagueLeft + mLayLeagueLeftPadding;
                bottomLineParams.width = mTitleLeagueWidth;
                mViewBottom.setLayoutParams(bottomLineParams);
                break;
            case POSITION_CAMP:
                bottomLineParams.leftMargin = mLayCampLeft + mLayCampLeftPadding;
                bottomLineParams.width = mTitleCampWidth;
                mViewBottom.setLayoutParams(bottomLineParams);
                break;
        }
    }

    /**
     * calculate title margins
     */
    private void calculatePadding() {
        // layLeagueTitle
        ViewTreeObserver leagueVTO = mLayLeagueTitle.getViewTreeObserver();
        // Each listener removes itself so it runs only once. The league one also places the
        // underline under the league title, which is the starting position.
        leagueVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLayLeagueTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                YSLog.d("mLayLeagueTitle.getLeft()==" + mLayLeagueTitle.getLeft() + " mLayLeagueTitle.getPaddingLeft()==" + mLayLeagueTitle.getPaddingLeft());
                mLayLeagueLeft = mLayLeagueTitle.getLeft();
                mLayLeagueLeftPadding = mLayLeagueTitle.getPaddingLeft();
                setBottomLinePosition(POSITION_LEAGUE);
            }
        });
        // layCampTitle
        ViewTreeObserver campVTO = mLayCampTitle.getViewTreeObserver();
        // Only stores the camp offsets; a camp tap before this fires would place the line at
        // margin 0.
        campVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLayCampTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                YSLog.d("mLayCampTitle.getLeft()==" + mLayCampTitle.getLeft() + " mLayCampTitle.getPaddingLeft()==" + mLayCampTitle.getPaddingLeft());
                mLayCampLeft = mLayCampTitle.getLeft();
                mLayCampLeftPadding = mLayCampTitle.getPaddingLeft();
            }
        });
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
        super.initListener();
        mViewPager.addOnPageChangeListener(this);
        initTitleClick();
    }

    /**
     * 初始化标题点击
     */
    private void initTitleClick() {
        mLayLeagueTitle.setOnClickListener(this);
        mLayCampTitle.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent.hasExtra("shopId")) {
            // mShopId stays null when the extra is absent.
            mShopId = intent.getStringExtra("shopId");
        }
        initFragment();
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>(2);
        CampFragment campFragment = new CampFragment();
        LeagueFragment leagueFragment = new LeagueFragment();
        // Insertion order fixes the page indices, with league at 0 and camp at 1, and onClick
        // relies on this order.
        mFragmentList.add(leagueFragment);
        mFragmentList.add(campFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
    }

    public String getShopId() {
        return mShopId;
    }

    /**
     * Empty hook called from onPageSelected, so a page change that is not a title tap leaves the
     * underline where it was.
     */
    private void doAnimationByChecked() {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        doAnimationByChecked();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    // 自身启动页面
    public static void startActivityMyself(Context mContext, String shopId) {
        // A null context does nothing; the shopId extra is put even when it is null.
        if (null != mContext) {
            Intent intent = new Intent(mContext, LeagueCampActivity.class);
            intent.putExtra("shopId", shopId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Each known title tab both scrolls the pager to its page and moves the underline, so page
        // and underline stay paired.
        int position = -1;
        switch (v.getId()) {
            case R.id.lay_league_title:
                mViewPager.setCurrentItem(0, true);
                position = POSITION_LEAGUE;
                break;
            case R.id.lay_camp_title:
                mViewPager.setCurrentItem(1, true);
                position = POSITION_CAMP;
                break;
            default:
                break;
        }
        setBottomLinePosition(position);
    }
}
