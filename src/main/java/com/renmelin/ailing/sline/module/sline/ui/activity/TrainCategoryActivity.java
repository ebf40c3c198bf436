/*
 * Shows the training-plan category screen: a pull-to-refresh list of plan tags under a header that
 * holds an auto-turning ad banner and an all-plans button. Pull-down reloads page 1 and pull-up
 * asks for the next page. Both go through getCategoryList, which moves mPage and then has
 * TrainingPlanController fetch the category model. The success callback caches ads, difficulty
 * levels and tags, and saves the levels and tags to the local database on a refresh.
 * onRequestComplete then rebuilds the banner and hands the tag list to the adapter. Banner taps
 * open a plan screen or a web page, and tag taps and the all-plans button open the plan list.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.ConvenientBanner;
import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder.CBViewHolderCreator;
import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder.CategoryImgHolderView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.TrainCategoryAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CategoryADModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HardLevelModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanTagModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainCategoryModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划分类界面
 */
public class TrainCategoryActivity extends YesshouActivity implements TrainCategoryAdapter.OnItemClickListener {
    @ViewInject(R.id.ptrlv_train_category)
    public PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.viewpager_train_head_top)
    private ConvenientBanner<CategoryADModel> mViewPager;
    /**
     * Banner data, replaced only on a refresh. The banner click handler reads it by position, so
     * it must match the pages passed to setPages.
     */
    private List<CategoryADModel> mListAD = new ArrayList<CategoryADModel>();
    private List<HardLevelModel> mListHardLevel = new ArrayList<HardLevelModel>();
    /**
     * Accumulated tag rows shown by the adapter. The list is cleared on a refresh and appended to
     * on each later page.
     */
    private List<PlanTagModel> mListPlanTag = new ArrayList<PlanTagModel>();

    private TrainCategoryAdapter mAdapter;
    private ListView mListView;
    private View mListViewHeaderView;
    private TrainCategoryModel mCategoryModel;

    private YesshouActivity mActivity;

    /**
     * Page last requested, starting at 1. It is rolled back when a load-more is refused or fails.
     */
    private int mPage;
    /**
     * Treated as the last page number. It stays 0 until the first success, so any load-more before
     * then stops without a request.
     */
    private int mTotal;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_train_category);
        super.initView(savedInstanceState);
        mActivity = this;

        // The header is inflated separately and injected with this activity as the target, so
        // annotated fields and the @OnClick handler whose views live in this header get bound; the
        // list receives the header in initListener.
        mListViewHeaderView = View.inflate(TrainCategoryActivity.this, R.layout.activity_train_categoryy_header, null);
        ViewUtils.inject(this, mListViewHeaderView);
    }

    /**
     * Paired with onStop, so the banner only auto-turns while the screen is in view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //开始滚动
        mViewPager.startTurning(4000);//开始滚动
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止滚动
        mViewPager.stopTurning();//停止滚动
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load is a refresh, so mPage starts at 1 and the banner gets built.
        getCategoryList(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView = mPullToRefreshListView.getRefreshableView();
        // Added before setAdapter, because ListView on older Android versions rejects header views
        // added after an adapter is set. The header also takes list position 0.
        mListView.addHeaderView(mListViewHeaderView);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCategoryList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCategoryList(false);
            }
        });
        mAdapter = new TrainCategoryAdapter(mActivity, getLayoutInflater());
        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 请求计划分类列表
     */
    public boolean getCategoryListForControl(final boolean isRefresh) {
        // Returns whatever the controller returns for starting the request, and getCategoryList
        // does not use it. The page is sent as a decimal string, so mPage 2 is sent as "2".
        return TrainingPlanController.getInstance().getTrainCategory(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                YSLog.d("获取计划分类列表成功");
                mCategoryModel = (TrainCategoryModel) data;
                if (mCategoryModel != null) {
                    // Kept for the bound check that getCategoryList makes on the next pull-up.
                    mTotal = mCategoryModel.total;
                    // Only a refresh replaces the cached ad, tag and level lists. A later page
                    // keeps them and appends its tags to the tag list.
                    if (isRefresh) {
                        mListAD.clear();
                        mListPlanTag.clear();
                        mListHardLevel.clear();

                        if (mCategoryModel.getCategoryADModelList() != null) {
                            mListAD.addAll(mCategoryModel.getCategoryADModelList());
                        }
                        if (mCategoryModel.getHardLevelModelList() != null) {
                            mListHardLevel.addAll(mCategoryModel.getHardLevelModelList());
                            //保存hardLevel到数据库
                            SLineDBHelp.getInstance().saveHardLevelModelList(mListHardLevel);
                        }
                        if (mCategoryModel.getPlanTagModelList() != null) {
                            mListPlanTag.addAll(mCategoryModel.getPlanTagModelList());
                            //保存planTag到数据库
                            SLineDBHelp.getInstance().savePlanTagModelList(mListPlanTag);
                        }
                    } else if (mCategoryModel.getPlanTagModelList() != null) {
                        mListPlanTag.addAll(mCategoryModel.getPlanTagModelList());
                    }
                    onRequestComplete(isRefresh);
                    mPullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable e) {
                super.onFailue(statusCode, data, e);
                // Undo the increment made for load-more, so the next pull-up asks for the same
                // page again. A refresh already sits at page 1.
                if (!isRefresh) {
                    mPage--;
                }
                ExceptionUtil.catchException(e, mActivity);
                YSLog.e("TAG", "getExerciseList onFailue");
                YSLog.d("获取计划分类列表失败");
                mPullToRefreshListView.onRefreshComplete();
            }
        }, UserUtil.getMemberKey(), "" + mPage);
    }

    /**
     * 刷新UI
     *
     * @param isRefresh
     */
    private void onRequestComplete(boolean isRefresh) {
        // Only a refresh rebuilds the banner, since later pages leave mListAD unchanged. The
        // adapter always gets the whole accumulated tag list, not just the new page.
        if (isRefresh) {
            setHeadData();
        }
        mAdapter.setData(mListPlanTag);
    }

    /**
     * 设置头部的数据
     */
    private void setHeadData() {
        //初始化viewPager
        setADViewPager();
    }

    //创建广告的viewPager
    public void setADViewPager() {
        //指定viewPager的宽高
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // The banner takes the full screen width, with its height in a 1242:450 ratio using
        // integer division. For example, a width of 1080 gives 1080 * 450 / 1242 = 391.
        lp.width = mActivity.mScreenWidth;
        lp.height = lp.width * 450 / 1242;
        mViewPager.setLayoutParams(lp);
        YSLog.d("TAG", "mListAD = " + mListAD);
        if (mListAD != null) {
            YSLog.d("TAG", "mListAD.size() = " + mListAD.size());
        }
        // Each rebuild replaces the pages with the current mListAD and sets the two indicator
        // images, unselected first and then focused.
        mViewPager.setPages(
                new CBViewHolderCreator<CategoryImgHolderView>() {
                    @Override
                    public CategoryImgHolderView createHolder() {
                        return new CategoryImgHolderView() {
                            @Override
                            public void onItemClick(int position, CategoryADModel item) {
                                // The analytics label is read from mListAD by position, while
                                // navigation uses the item passed in.
                                MobclickAgent.onEvent(mActivity, "planAdvertisingTouch", mListAD.get(position).adTitle);
                                toOtherPageBuyStatus(item);
                            }
                        };
                    }
                }, mListAD)
                .setPageIndicator(new int[]{R.mipmap.icon_page_indicator, R.mipmap.icon_page_indicator_focused});
        mViewPager.setManualPageable(true);//设置可以手动翻页
        // Turning is restarted here as well as in onResume, so pages from a refresh that arrives
        // while the screen is visible start moving.
        mViewPager.startTurning(4000);//设置自动翻页
    }

    /**
     * 打开广告页面
     *
     * @param item
     */
    private void toOtherPageBuyStatus(CategoryADModel item) {
        // "4" sends the ad to a training-plan screen. Any other type, including null, opens adHref
        // as a web page.
        if ("4".equals(item.adType)) {
            if (YSStrUtil.isEmpty(item.planDayId)) {
              // 说明是添加新计划
                TrainingDetailActivity.startActivityMySelf(mActivity, item.planListId);
            } else {
               // 说明是选择某天的计划
                TrainingDetailAddedActivity.startActivityMySelf(mActivity, item.planListId, item.planDayId,item.adType);
            }
        } else {
            toAdHtmlActivity(item.adHref, item.adTitle);
        }
    }

    /**
     * 打开html页面
     *
     * @param url
     */
    private void toAdHtmlActivity(String url, String title) {
        HtmlActivity.startAction(mActivity, null, url, title);
    }

    /**
     * 获取计划分类
     */
    public void getCategoryList(boolean isRefresh) {
        // A refresh always restarts at page 1. Load-more first advances mPage; if that passes
        // mTotal, it shows the end toast, rolls back and stops the pull-up without a request. For
        // example, mTotal 3 and mPage 3 gives 4 > 3, so mPage returns to 3.
        if (isRefresh) {
            //刷新
            mPage = 1;
        } else {
            //加载更多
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
        //请求计划分类列表
        getCategoryListForControl(isRefresh);
    }

    /**
     * 打开分类页面
     *
     * @param context
     */
    public static void startActivityMyself(Context context) {
        // A null context is ignored and nothing starts.
        if (context != null) {
            Intent intent = new Intent(context, TrainCategoryActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 点击了计划分类列表内容
     *
     * @param item
     */
    @Override
    public void onItemClick(PlanTagModel item) {
        // Opens the plan list filtered by the tapped tag's id and name, with the last argument
        // passed empty.
        TrainingPlanListActivity.startActivityMyself(mActivity, item.getTagId(), item.getTagName(), "");
    }

    /**
     * 点击了“所有计划”
     *
     * @param v
     */
    @OnClick(R.id.btn_train_category_head_all_plan)
    public void onClickAllPlan(View v) {
        // Opens the same plan list screen with an empty tag id and a fixed title.
        TrainingPlanListActivity.startActivityMyself(mActivity, "", "分类", "");
    }
}
