/*
 * Shows the training screen: a pull-to-refresh list of the member's training plans with a header
 * of quick-training tiles, a footer entry for adding plans, a join count, a random top background
 * and an optional full-screen advert. initData decides whether to show a first-run guide image or
 * request the start-up data; the start-up request, whether it succeeds or fails, then triggers a
 * full refresh of the plan list. Plan results accumulate in mTrainPlanList, which feeds the
 * adapter and is indexed directly by the item click, long-click and delete handlers. Most
 * navigation checks the login state first and sends guests to the login screen.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.umeng.analytics.MobclickAgent;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.activity.ChartsActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.CommentBuyActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.FastTrainActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.HomeActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.HtmlActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.LoginActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.PerfectInfoTwoActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TrainCategoryActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TrainingDetailAddedActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TrainingPlanListActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.MyTrainPlanListAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentBuyModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyTrainingPlanListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.StartAppModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

public class TrainFragmentNew extends YesshouFragment implements MyTrainPlanListAdapter.OnItemClickListener {

    @ViewInject(R.id.lay_ad_all_train)
    private RelativeLayout mLayAdAll;

    @ViewInject(R.id.img_ad_content)
    private ImageView mImgAdContent;

    @ViewInject(R.id.lv_train_my_train_plan)
    private PullToRefreshListView mPullToRefreshListView;

    @ViewInject(R.id.txt_train_join_user)
    private TextView mTxtJoinUser;

    @ViewInject(R.id.tv_train_all_train)
    private TextView mTxtTrainAll;

    @ViewInject(R.id.ll_train_top_bg)
    private LinearLayout mLayTopBg;

    @ViewInject(R.id.img_grade_train)
    private ImageView mImgGrade;//第一次打开训练  显示引导

    @ViewInject(R.id.rl_add_diy_train_plan)
    private RelativeLayout mDaddDiyTrainPlan;//添加自定义计划的按钮

    @ViewInject(R.id.fl_train_weight)
    private FrameLayout mFlWeight;//快速运动-减重

    @ViewInject(R.id.fl_train_challenge)
    private FrameLayout mFlChallenge;//快速运动-挑战

    @ViewInject(R.id.fl_train_shaping)
    private FrameLayout mFlShaping;//快速运动-塑形

    @ViewInject(R.id.fl_train_habit)
    private FrameLayout mFlHabit;//快速运动-习惯

    /* 头部View */
    private View mListViewHeaderView;

    private ListView mListView;

    /*尾部view*/
    private View mListViewFooterView;

    /**快速训练添加计划*/
    @ViewInject(R.id.fl_fast_train_listview_footer)
    private FrameLayout mLayAddPlan;

    /**我的训练计划数据*/
    private MyTrainingPlanListModel mMyTrianPlanListModel;

    private StartAppModel mStartAppModel;

    public final int[] mBgTop = new int[] {
            R.mipmap.bg_train_top_one,
            R.mipmap.bg_train_top_two,
            R.mipmap.bg_train_top_three,
            R.mipmap.bg_train_top_four
    };

    /**
     * Request code for the login screen; it is passed to the activity's startActivityForResult, so
     * the result reaches the host activity, not this fragment.
     */
    private final int TO_LOGIN_REQUEST_CODE = 101;

    public final int ADD_DIY_PLAN = 102;

    // 数据适配器
    private MyTrainPlanListAdapter mAdapter;

    /**
     * 加载更多的页数
     * 从第一页开始
     **/
    private int mPage;

    /**
     * 总共有多少页
     */
    private int mTotal;

    /**
     * The one list behind the adapter; refreshes clear it, load-more appends to it, deletions
     * remove from it, and click positions index into it.
     */
    private List<TrainingPlanModel> mTrainPlanList = new ArrayList<>();

    /**
     * Starts at 0, so the first background pick can never be index 0.
     */
    private int mLastIndex = 0;//记录上一次的位置 防止出现相同的背景图片

    /**
     * When set to true before the fragment resumes, onResume reruns initData, which sets it back
     * to false.
     */
    public boolean isUpdataActivity;

    @SuppressLint("InflateParams")
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_train_new, null);
        // Binds the fields and click handlers whose views are in the main layout.
        ViewUtils.inject(this, v);
        mListViewHeaderView = inflater.inflate(R.layout.activity_train_fast_train_head, null);
        // Header and footer are inflated separately, so the fields and @OnClick handlers whose
        // views live in them stay unbound until these roots are injected too.
        ViewUtils.inject(this, mListViewHeaderView);//必须inject一次
        mListViewFooterView = inflater.inflate(R.layout.activity_train_fast_train_footer, null);
        ViewUtils.inject(this, mListViewFooterView);//必须inject一次
        return v;
    }

    @Override
    public void initListener() {

        // Pull-down reloads from page one; pull-up asks for the next page.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyTrainingPlan(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyTrainingPlan(false);
            }

        });

        mImgGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the guide and storing false means later initData calls skip the guide and
                // go straight to the start-up request.
                mImgGrade.setVisibility(View.GONE);
                MySharedPreferencesMgr.setBoolean("is_first_fast_train", false);
                if (LoginUtil.isLogin()){
                    getStartAppFirst();//打开广告
                }
            }
        });
    }

    @Override
    public void initData() {
        isUpdataActivity = false;
        // Shows a placeholder count until a plan response supplies the real one.
        mTxtJoinUser.setText(String.format(mResources.getString(R.string.txt_train_top_user_join), "--"));
        // Creates a fresh adapter each time, so a rerun from onResume shows an empty list until
        // the next plan response arrives.
        initListView();
        YSLog.d("isDIYSet=="+isDIYSet());//打印isDIYSet
        showOrHideAddDiyPlan();
        //先判断是否是第一次 显示引导
        boolean isShowFastTrain = MySharedPreferencesMgr.getBoolean("is_first_fast_train", true);
        YSLog.d("TAG", "isShowFastTrain = "+isShowFastTrain);
        // The plan list is loaded only through getStartAppFirst or a pull, so while the guide is
        // visible nothing is requested until it is tapped.
        if (isShowFastTrain) {
            mImgGrade.setVisibility(View.VISIBLE);
        }else {
            mImgGrade.setVisibility(View.GONE);
            // Guests get neither the advert nor the plan list here; they only see the login prompt
            // when they pull.
            if (LoginUtil.isLogin()){
                getStartAppFirst();//打开广告
            }
        }
    }

    @Override
    public void onResume() {
        // Runs initData before super.onResume, so a rerun happens while isResumed() still returns
        // false.
        if (isUpdataActivity){
            initData();//再次加载训练 进行刷新
        }
        super.onResume();
    }

    public void initListView() {
        mListView = mPullToRefreshListView.getRefreshableView();
        YSLog.d("TAG", "getHeaderViewsCount = "+mListView.getHeaderViewsCount());
        // A header or footer is added only while the list holds at most one view of that kind,
        // which limits duplicates when initData runs again.
        if (mListView.getHeaderViewsCount() <= 1) {
            mListView.addHeaderView(mListViewHeaderView);
        }
        YSLog.d("TAG", "222getHeaderViewsCount = "+mListView.getHeaderViewsCount());
        if (mListView.getFooterViewsCount() <= 1) {
            mListView.addFooterView(mListViewFooterView);
        }
        mAdapter = new MyTrainPlanListAdapter(mActivity, mActivity.getLayoutInflater());
        mAdapter.setmOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 获取我的训练计划
     */
    public void getMyTrainingPlan(boolean isRefresh) {
        // Only logs; the request goes ahead whether or not the fragment is resumed.
        if (!isResumed()){
            YSLog.d("TAG", "isResumed = "+isResumed());
        }
        if (!LoginUtil.isLogin()){
            // A guest gets a prompt whose confirm opens the login screen; onRefreshComplete is
            // still called so the pull indicator does not stay spinning.
            PromptDialog promptDialog = new PromptDialog(activity, PromptDialog.TAG_TO_LOGIN, new PromptDialog.Confirm() {
                @Override
                public void onClickConfirm() {
                    toLoginActivity();
                }
            });
            promptDialog.show();
            mPullToRefreshListView.onRefreshComplete();
            return;
        }

        if (isRefresh) {
            // Each refresh picks a new top background different from the last one.
            mLayTopBg.setBackgroundResource(getBgTop());
            mPage = 1;
        } else {
            mPage += 1;
            // For example, with mPage 3 and mTotal 3, load-more makes it 4, which is greater than
            // 3, so a toast is shown and the page goes back to 3 without a request.
            if (mPage > mTotal) {
                mActivity.showToastDialog(mResources.getString(R.string.to_the_end));
                --mPage;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }

        // Guards against a page below one reaching the request.
        if (mPage < 1)
            mPage = 1;

        getMyTrainingPlanForControll(isRefresh);
    }

    private void refreshPage() {
        // Looks only at the flag on the response model itself, unlike showOrHideAddDiyPlan, which
        // scans every plan in the list.
        if (mMyTrianPlanListModel != null && "5".equals(mMyTrianPlanListModel.planTrainFlag)) {
            mDaddDiyTrainPlan.setVisibility(View.GONE);
        } else {
            mDaddDiyTrainPlan.setVisibility(View.VISIBLE);
        }
    }

    public boolean getMyTrainingPlanForControll(final boolean isRefresh) {
        YSLog.d("TAG", "UserUtil.getMemberKey() = "+UserUtil.getMemberKey());
        return TrainingPlanController.getInstance().myTrainingPlan(activity, new UICallbackImpl() {

            @Override
            public void onSuccess(int statusCode, Object result) {
                super.onSuccess(statusCode, result);
                // Ends the pull animation first, so the indicator stops even if the later steps
                // throw.
                mPullToRefreshListView.onRefreshComplete();
                mMyTrianPlanListModel = (MyTrainingPlanListModel) result;
                setHeadData();
                // A refresh replaces the list; load-more keeps the earlier items and appends this
                // page's items after them.
                if (isRefresh)
                    mTrainPlanList.clear();
                mTrainPlanList.addAll(mMyTrianPlanListModel.list);
                // An empty list clears the adapter and leaves the join count untouched.
                if (mTrainPlanList.size() <= 0) {//有集合的个数 不显示提示数据
                    setNoContext();
                    mAdapter.setData(mTrainPlanList);
                } else {
                    refreshPage();//刷新页面状态
                    mTxtJoinUser.setText(String.format(mResources.getString(R.string.txt_train_top_user_join),
                            mMyTrianPlanListModel.fastActionNum));
                    mAdapter.setData(mTrainPlanList);
                }
            }

            @Override
            public void onFailue(int statusCode, Object result, Throwable e) {
                super.onFailue(statusCode, result, e);
                // Reports the error and stops the pull animation; the current list and adapter are
                // left as they are.
                ExceptionUtil.catchException(e, mActivity);
                mPullToRefreshListView.onRefreshComplete();
            }

        }, UserUtil.getMemberKey());
    }

    protected void setHeadData() {
        // Leaves the current text in place when no response has arrived yet.
        if (mMyTrianPlanListModel == null || YSStrUtil.isEmpty("" + mMyTrianPlanListModel.fastActionNum))
            return;
        mTxtJoinUser.setText(String.format(mResources.getString(R.string.txt_train_top_user_join),
                "" + mMyTrianPlanListModel.fastActionNum));
    }

    @Override
    public void onStart() {
        YSLog.d("TAG", "TrainFragment onStart");
        super.onStart();
    }

    @Override
    public void onDestroy() {
        YSLog.d("TAG", "TrainFragment onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Passing null removes any empty view from the pull-to-refresh list.
     */
    public void setNoContext() {
        mPullToRefreshListView.setEmptyView(null);
    }

    private void toLoginActivity() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, TO_LOGIN_REQUEST_CODE);
    }

    private void toTrainingPlanListActivity() {
        Intent intent = new Intent(activity, TrainingPlanListActivity.class);
        // LoginUtil decides whether the plan list opens or the user is sent to log in first.
        LoginUtil.startActivityCheckLogin(activity, intent);
    }

    @OnClick(R.id.fl_fast_train_listview_footer)
    public void onClickAddPlan(View view) {
        toTrainingPlanListActivity();
    }

    /**
     * 习惯培养
     */

    @OnClick(R.id.fl_train_habit)
    public void onClickHabit(View view) {
        // Each of the four quick-training tiles passes its own fixed type string to toFastTrain.
        toFastTrain("70");
    }

    /**
     * 减重跳转
     */
    @OnClick(R.id.fl_train_weight)
    public void onClickWeight(View view) {
        toFastTrain("71");
    }

    /**
     * 形体塑造
     */
    @OnClick(R.id.fl_train_shaping)
    public void onClickShaping(View view) {
        toFastTrain("72");
    }

    /**
     * 挑战
     */
    @OnClick(R.id.fl_train_challenge)
    public void onClickChallenge(View view) {
        toFastTrain("73");
    }

    /**
     * 跳转到快速训练页面
     */
    public void toFastTrain(String trainType) {
        if (LoginUtil.isLogin()) {
            FastTrainActivity.startActivityMySelf(mActivity, trainType);
        } else {
            toLoginActivity();
        }
    }

    /**
     * Opens the purchase-comment screen with a fixed model built here instead of server data.
     */
    @OnClick(R.id.tv_train_url)
    public void onClickURL(View view) {
        YSLog.d("TAG", "121修改全局的baseurl 测试Html代码");
        CommentBuyModel commentModel = new CommentBuyModel("1", "5", "145",
                "4462", "个人一月会籍卡测试", "示例健身会所(示例路店)", "");
        CommentBuyActivity.startActivityMySelf(activity, commentModel);
    }


    @OnClick(R.id.ll_train_charts)
    public void onClickToCharts(View view) {
        toChartsActivity();
    }

    /**
     * 点击所有的训练计划
     */
    @OnClick(R.id.tv_train_all_train)
    public void onClickAllTrainPlan(View view) {
        TrainCategoryActivity.startActivityMyself(mActivity);
    }

    /**
     * Hides the advert, records an analytics event and marks messages as read on the host; the
     * cast means this only works inside a HomeActivity.
     */
    @OnClick(R.id.txt_ad_close)
    public void onClickCloseAdAll(View view) {//关闭广告
        MobclickAgent.onEvent(mActivity, "eventsPopViewTouch");
        mLayAdAll.setVisibility(View.GONE);
        //调用已读全部的方法
        ((HomeActivity)mActivity).readMessage("5");
    }

    /**
     * 点击添加自定义课程表
     */
    @OnClick(R.id.txt_add_my_train_plan)
    public void onClickAddDiyPlan(View view) {
        // Carries a marker extra so the target screen can tell it was opened to add a custom plan.
        Intent intent = new Intent(mActivity, PerfectInfoTwoActivity.class);
        intent.putExtra("add_diy_plan","add_diy_plan");//添加自定义计划的标记
        // A logged-in user starts the screen from the fragment; a guest goes through LoginUtil's
        // login check.
        if (LoginUtil.isLogin()) {
            startActivity(intent);
        } else {
            LoginUtil.startActivityCheckLogin(mActivity, intent);
        }
    }

    /** 点击广告的看详情*/

    @OnClick(R.id.img_ad_content)
    public void onClickAdContent(View view) {//点击广告的界面
        // Clicks do nothing unless the start-up data holds an advert with a link.
        if (mStartAppModel == null || mStartAppModel.advertisement == null
                || YSStrUtil.isEmpty(mStartAppModel.advertisement.hrefUrl)){
            return;
        }
        mLayAdAll.setVisibility(View.GONE);
        HtmlActivity.startAction(mActivity, null, mStartAppModel.advertisement.hrefUrl,
                mStartAppModel.advertisement.adverTitle);
    }

    private void toChartsActivity() {
        Intent intent = new Intent(activity, ChartsActivity.class);
        LoginUtil.startActivityCheckLogin(activity, intent);
    }

    /*
     * 删除我的计划
     */
    public void onDeleteMyPlan(final TrainingPlanModel viewModel) {
        // The confirm callback passes the delete request's return value to the activity's
        // httpLoad.
        final PromptDialog dialog = new PromptDialog(activity, 2,
                new PromptDialog.Confirm() {
                    @Override
                    public void onClickConfirm() {
                        mActivity.httpLoad(deleteMyPlan(viewModel));
                    }
                });
        // The prompt text names the plan and warns that its progress cannot be restored after
        // deletion.
        dialog.setDate("确认删除\"" + viewModel.getPlanListName() + "\"删除后，进度将无法还原");
        dialog.show();
    }

    private boolean deleteMyPlan(final TrainingPlanModel viewModel) {
        return TrainingPlanController.getInstance().deleteMyPlan(mActivity, new UICallbackImpl() {
                    @Override
                    public void onSuccess(int statusCode, Object result) {
                        super.onSuccess(statusCode, result);
                        // The progress dialog is closed only in this success path.
                        mActivity.removeProgressDialog();
                        // Removal uses equals, so it removes the first entry equal to the deleted
                        // model and does nothing if none is present.
                        if (mTrainPlanList.contains(viewModel))
                            mTrainPlanList.remove(viewModel);
                        mAdapter.setData(mTrainPlanList);
                        // Deleting the last plan with flag "5" makes the add-custom-plan button
                        // visible again.
                        showOrHideAddDiyPlan();//判断是否显示添加自定义计划的按钮
                    }

                    @Override
                    public void onFailue(int statusCode, Object result, Throwable e) {
                        super.onFailue(statusCode, result, e);
                        ExceptionUtil.catchException(e, mActivity);
                    }
                },
                viewModel.getPlanListId(), UserUtil.getMemberKey());
    }

    /**
     * 获得随机的背景图片
     */
    public int getBgTop() {
        // 返回 0 到 mBgTop.length - 1 的随机数
        int index = (int) (Math.random() * mBgTop.length);
        if (index == this.mLastIndex)
            return getBgTop();
        // The chosen index is stored so the next call avoids it.
        this.mLastIndex = index;
        return mBgTop[index];
    }

    /**
     * Both branches open the same detail screen with the same plan id, day id and flag; the second
     * branch also stores false under "is_diy_train_set" first.
     */
    @Override
    public void onItemClick(int position) {
        // The position is used directly as an index into mTrainPlanList, so it must match the
        // order the adapter received through setData.
        String planTrainFlag = mTrainPlanList.get(position).getPlanTrainFlag();
        // The first branch is taken only for a plan whose own flag is "5", which also makes
        // isDIYSet true, so it leaves the stored setting untouched.
        if (isDIYSet() && "5".equals(planTrainFlag)) {//自动设置的判断
            TrainingDetailAddedActivity.startActivityMySelf(mActivity,
                    mTrainPlanList.get(position).getPlanListId(),
                    mTrainPlanList.get(position).getPlanDayId(),
                    planTrainFlag);
        } else {//其他计划 点击训练的时候
            MySharedPreferencesMgr.setBoolean("is_diy_train_set", false);
            TrainingDetailAddedActivity.startActivityMySelf(mActivity,
                    mTrainPlanList.get(position).getPlanListId(),
                    mTrainPlanList.get(position).getPlanDayId(), planTrainFlag);
        }
    }

    /**
     * 判断是否有自定义计划
     */
    public boolean isDIYSet() {
        // Returns true as soon as any plan carries flag "5"; an empty list gives false.
        boolean isDiySet = false;
        if (mTrainPlanList == null || mTrainPlanList.size() == 0)
            return isDiySet;
        for (int i = 0; i < mTrainPlanList.size(); i++) {
            if ("5".equals(mTrainPlanList.get(i).getPlanTrainFlag())) {
                return true;
            }
        }
        return isDiySet;
    }

    // 控制如果有自定义计划
    // 就隐藏掉    添加自定义训练的按钮
    public void showOrHideAddDiyPlan() {
        // Runs in initData before the new list is loaded, so there it reads the current, possibly
        // stale, list.
        if (isDIYSet()) {
            mDaddDiyTrainPlan.setVisibility(View.GONE);
        } else {
            mDaddDiyTrainPlan.setVisibility(View.VISIBLE);
        }
    }

    //长按删除计划
    @Override
    public void onItemLongClick(int position) {
        // A long press asks for confirmation before anything is deleted.
        onDeleteMyPlan(mTrainPlanList.get(position));
    }


    public void getStartAppFirst(){//首次获取start数据
        // Sends the app's version code with the member key as a string.
        int versionCode = Utils.getVersion(mActivity);
        OtherController.getInstance().getStartAppFirst(mActivity, new UICallbackImpl(){
            @Override
            public void onSuccess(int statusCode, Object result) {
                super.onSuccess(statusCode, result);
                mStartAppModel = (StartAppModel) result;
                getMyTrainingPlan(true);
                setStartAppFirstData();
            }

            @Override
            public void onFailue(int statusCode, Object result, Throwable e) {
                super.onFailue(statusCode, result, e);
                ExceptionUtil.catchException(e,mActivity);
                // The plan list is refreshed on failure as well; mStartAppModel keeps its earlier
                // value, which is null on the first call, so no advert appears then.
                getMyTrainingPlan(true);//首次访问的数据没了 两个都需要进行请求
                setStartAppFirstData();
            }
        }, UserUtil.getMemberKey(), ""+ versionCode);

    }

    /**
     * Shows the advert overlay only when the start-up model has an advertisement with a non-empty
     * image URL.
     */
    public void setStartAppFirstData(){//显示启动广告
        if (mStartAppModel == null){
            return;
        }
        if (mStartAppModel.versionModel != null && mStartAppModel.versionModel.hasNewVersion()){
        }
        if (mStartAppModel.advertisement == null
                || YSStrUtil.isEmpty(mStartAppModel.advertisement.imageUrl))
            return;
        YSLog.d("TAG","mStartAppModel.advertisement = "+mStartAppModel.advertisement.toString());
        mLayAdAll.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImgAdContent.getLayoutParams();
        // 设置新的长宽
        lp.height = 1208 * Utils.measureView(mImgAdContent)[0] / 1142;
        mImgAdContent.setLayoutParams(lp);
        // The image is loaded only after the new height is set, so it is drawn at the scaled size.
        YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(mActivity, mStartAppModel.advertisement.imageUrl, mImgAdContent);
    }
}
