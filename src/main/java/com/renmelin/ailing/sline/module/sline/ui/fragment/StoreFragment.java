/*
 * Shows a store screen that switches between a paged, location-filtered shop list (with an ad
 * banner and a "my shops" block in its list header) and a paged class list for one chosen day.
 * initView inflates and injects the views, initListener wires both pull-to-refresh lists, and
 * initData builds the location client and adapters; initLoacation must run before startLoacation
 * because it creates the client and option that startLoacation configures. The first
 * updataMySelfByFirst call starts a one-shot location request, and onLocationChanged stores the
 * coordinates and posts a handler message that runs the first shop refresh. Each StoreController
 * response is merged into the shared list fields, which the adapters then render. The title popup
 * flips isShopShow, and changeShow loads each side lazily the first time it is shown.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.view.custom.XLinearLayout;
import com.renmelin.ailing.sline.common.ui.view.custom.XPopWindow;
import com.renmelin.ailing.sline.common.ui.view.custom.XWeek;
import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.ConvenientBanner;
import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder.CBViewHolderCreator;
import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder.NetworkImageHolderView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.ailing.sline.module.sline.ui.activity.CardManagerActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.HtmlActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.MyAppointmentActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.MyOrderActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.AllShopAdapter;
import com.renmelin.ailing.sline.module.sline.ui.adapter.ClassStoreAdapter;
import com.renmelin.ailing.sline.module.sline.ui.adapter.MyShopAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.AllShopModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ConditionModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindADModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ShopClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ShopListClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.StoreModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
public class StoreFragment extends YesshouFragment implements AMapLocationListener {
    /**
     * Sort values sent as mOrderType: "1" goes with the most-commented label and "2" with the
     * nearest label in showPopOrder.
     */
    private static final String ORDER_COMMENT_ALL = "1";
    private static final String ORDER_DISTANCE_ALL = "2";

    /**
     * Distance values sent as mDistanceType, matching the 1km, 3km, 5km and 10km labels in
     * showPopDistance; "0" is paired with the whole-city label.
     */
    private static final String ORDER_DISTANCE_0 = "0";
    private static final String ORDER_DISTANCE_1 = "1";
    private static final String ORDER_DISTANCE_3 = "3";
    private static final String ORDER_DISTANCE_5 = "5";
    private static final String ORDER_DISTANCE_10 = "10";

    @ViewInject(R.id.iv_main_right)
    ImageView mImgRightTitle;

    /**
     * Arrow next to the title; it turns 180 degrees when the shop/class popup opens and turns back
     * when that popup is dismissed.
     */
    @ViewInject(R.id.iv_title_center)//屏幕头部标题点击
            ImageView mImgTrangleTitle;
    @ViewInject(R.id.tv_main_title)//屏幕头部标题
            TextView mTxtTitle;


    @ViewInject(R.id.iv_triangle_address)
    ImageView mImgTrangleAddress;
    @ViewInject(R.id.rl_store_address)
    RelativeLayout mLayAddress;

    @ViewInject(R.id.iv_triangle_order)
    ImageView mImgTrangleOrder;
    @ViewInject(R.id.rl_store_order)
    RelativeLayout mLayOrder;

    @ViewInject(R.id.lv_store)
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Ad banner; sized and filled in setADViewPager, and auto-turned from onResume until onStop.
     */
    @ViewInject(R.id.viewpager_store_top)
    ConvenientBanner mViewPager;//轮播图
    /**
     * Layout that renders the "my shops" rows from mAdapterMy; it lives in mHeaderView, so the
     * second ViewUtils.inject call in initView fills this field.
     */
    @ViewInject(R.id.ll_my_shop)
    XLinearLayout mLayMyShopList;
    MyShopAdapter mAdapterMy;//我的商户列表
    AllShopAdapter mAdapterAll;//所有商户列表
    @ViewInject(R.id.ll_store_all_shop)
    LinearLayout mLayAllShop;

    /**
     * Wrapper around the my-shop block, hidden by setHeadData when the last refresh returned no
     * my-shop entries.
     */
    @ViewInject(R.id.ll_store_my_shop)
    LinearLayout mLayMyShop;


    /**
     * Holds whichever of the title popup or the add popup was created last, so each item handler
     * dismisses the popup it belongs to.
     */
    PopupWindow mPop;

    /**
     * Selects which list changeShow displays; only the two items of the title popup change it.
     */
    private boolean isShopShow = true;//标题栏是否展示的是 商城

    //-------------------商城----header---------------------

    View mHeaderView;//列表头

    //-------------------课程----header---------------------
    @ViewInject(R.id.xweek_store)
    XWeek mXWeek;
    /**
     * Day in yyyy-MM-dd form sent with every class request; it starts as today in initClass and is
     * replaced by the day picked in mXWeek.
     */
    private String mDateTime;

    @ViewInject(R.id.class_list)
    PullToRefreshPinnedSectionListView mPullToRefreshPinnedSectionListView;

    @ViewInject(R.id.ll_class_all)
    LinearLayout mLayClassAll;

    /**
     * Empty-state block over the class list, shown only when a class response leaves nothing to
     * display.
     */
    @ViewInject(R.id.inlude_no_content)
    private View inlude_no_content;

    @ViewInject(R.id.tv_no_content)
    private TextView tv_no_content;

    /**
     * Inner list of mPullToRefreshListView; it carries mHeaderView above the shop rows.
     */
    ListView mListViewAll;//所有商户 ListView
    private ListView mListViewClass;//课程列表
    private ClassStoreAdapter mAdapterClass;//课程列表

    /**
     * Class paging mirrors shop paging: mPageClass is the last requested page and mTotalClass the
     * page count from the latest class response.
     */
    private int mPageClass;//当前页
    private int mTotalClass;//总页数

    /**
     * Lets changeShow fill the week strip and load classes only the first time the class view is
     * shown.
     */
    private boolean isFirstClass = true;

    /**
     * 课程日期 单击实现
     */
    private XWeek.OnClickItemListener mXWeekListener = new XWeek.OnClickItemListener() {
        // Picking a day reloads page 1 for that day; the strip stays disabled until the request's
        // success or failure handler re-enables it, so a second pick cannot start an overlapping
        // request.
        @Override
        public void onClickItemListener(String dateTime) {
            YSLog.d("TAG", "dateTime = " + dateTime);
            mDateTime = dateTime;
            mXWeek.setEnabled(false);
            mActivity.httpLoad(getClassInfo(true));
        }
    };

    //-----------------------数据---------------------------
    private int mPage;//当前页
    /**
     * Page count from the latest shop response; getStore stops load-more once mPage would pass it.
     * It is 0 before the first response, so a pull-up then goes from page 0 to 1, which is past 0,
     * and ends at the "to the end" toast.
     */
    private int mTotal;//总页数
    /**
     * Coordinates of the last location result, sent as strings with every shop request; they stay
     * 0.0 until a result arrives and keep their old values when a result comes back null.
     */
    private double mLongitude;
    private double mLatitude;
    /**
     * Shared result lists: a refresh clears them, each response appends to them, and the adapters
     * receive them after every successful response.
     */
    private List<ShopClassModel> mListClass = new ArrayList<>();
    private List<FindADModel> mListAD = new ArrayList<>();//广告集合
    private List<AllShopModel> mListMyShop = new ArrayList<>();//我的商户
    private List<AllShopModel> mListAllShop = new ArrayList<>();//所有商户

    /**
     * Lets changeShow request shops only the first time the shop view is shown.
     */
    private boolean isFirstShop = true;
    /**
     * 排序方式
     */
    private String mOrderType;

    /**
     * 距离
     */
    private String mDistanceType;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the returned view is attached by whoever calls
        // initView.
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        // Fills the @ViewInject fields whose ids are in the fragment layout; fields whose ids live
        // in the header layout are filled by the second inject below.
        ViewUtils.inject(this, view);

        // Header is inflated with no parent; initListViewAllShop adds it to the shop ListView, so
        // the banner and my-shop block scroll with the list.
        mHeaderView = inflater.inflate(R.layout.fragment_store_header, null);
        ViewUtils.inject(this, mHeaderView);


        return view;
    }

    @Override
    public void initListener() {
        // Pull-down reloads page 1 of shops; pull-up asks getStore for the next page.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                getStore(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
                getStore(false);
            }
        });

        //-----------------------课程-----------------------------

        mPullToRefreshPinnedSectionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down reloads classes through mActivity.httpLoad; pull-up calls
            // getClassInfo(false) directly.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                mActivity.httpLoad(getClassInfo(true));

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
                getClassInfo(false);
            }
        });
    }


    @Override
    public void initData() {
        // Shops are set up before classes; initShop also adds the header to the shop list before
        // setting its adapter.
        initShop();
        initClass();
    }

    public void initShop() {
        // Creates the location client first, so a later startLoacation finds mLocationClient and
        // mLocationOption already set.
        initLoacation();
        initListViewAllShop();//所有商户
        // The my-shop adapter is attached now and stays empty until the first refresh fills
        // mListMyShop.
        initListViewMyShop();//我的商户

    }

    /**
     * Applies isShopShow: the chosen list is shown and the other hidden (the shop list with GONE,
     * the class layout with INVISIBLE), and the first showing of each side triggers its initial
     * load.
     */
    public void changeShow() {
        if (isShopShow) {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mLayClassAll.setVisibility(View.INVISIBLE);
            // Only the first switch to shops loads here; later switches keep whatever the list
            // already shows.
            if (isFirstShop) {//第一次 下拉刷新
                isFirstShop = false;
                getStore(true);
            }
        } else {
            mPullToRefreshListView.setVisibility(View.GONE);
            mLayClassAll.setVisibility(View.VISIBLE);
            if (isFirstClass) {
                // The week strip is filled once, on the first showing of the class side, right
                // before the first class request.
                mXWeek.setData();
                mActivity.httpLoad(getClassInfo(true));
                isFirstClass = false;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner's automatic page turns, every 4000 ms, each time the fragment
        // resumes; onStop stops them.
        mViewPager.startTurning(4000);

        // Runs a pending shop refresh if isUpdateView is set.
        updataMySelf();
    }

    @Override
    public void onStop() {
        mViewPager.stopTurning();
        super.onStop();
    }


    @Override
    public void updataMySelf() {
        // The flag is cleared before the request, so one setting of isUpdateView leads to a single
        // refresh.
        if (isUpdateView) {
            isUpdateView = !isUpdateView;
            getStore(true);
        }

    }

    @Override
    public void updataMySelfByFirst() {
        // Runs only while isFirst is set and clears it, so location is requested once through this
        // path.
        if (isFirst) {
            isFirst = !isFirst;
            //定位
            startLoacation();
        }
    }


    //-------------------课程------------------

    public void initClass() {
        //默认今天
        mDateTime = TimesUtil.formartTime("yyyy-MM-dd", System.currentTimeMillis());
        //定宽高

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mXWeek.getLayoutParams();
        // The week strip is full screen width with a 1242:180 aspect; on a 1080 px wide screen the
        // height is 1080*180/1242 = 156 px after integer division.
        params.width = mActivity.mScreenWidth;
        params.height = params.width * 180 / 1242;
        YSLog.d("TAG", "params.width = " + params.width + ",params.height = " + params.height);
        mXWeek.setLayoutParams(params);

        mXWeek.setmOnClickItemListener(mXWeekListener);

        // The empty-state block starts hidden; only class responses change it.
        inlude_no_content.setVisibility(View.GONE);
        // The pinned-section ListView inside the pull-to-refresh wrapper is the one that receives
        // the class adapter.
        mListViewClass = mPullToRefreshPinnedSectionListView.getRefreshableView();
        mAdapterClass = new ClassStoreAdapter(mActivity);
        mListViewClass.setAdapter(mAdapterClass);
    }

    //--------------------------商城--------------------------------------
    private AMapLocationClient mLocationClient = null;
    /**
     * Created by initLoacation and released by releaseLocationClient; startLoacation dereferences
     * both fields, so it needs initLoacation to have run first.
     */
    private AMapLocationClientOption mLocationOption = null;

    public void initLoacation() {
        // Stops and destroys any previous client, so calling initLoacation again does not leave a
        // second client running.
        releaseLocationClient();
        mLocationClient = new AMapLocationClient(mActivity.getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        // Battery-saving mode; the remaining options are set in startLoacation right before
        // starting.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Results arrive in this fragment's onLocationChanged.
        mLocationClient.setLocationListener(this);
    }

    private void releaseLocationClient() {
        // Nulling the field turns a repeated release, such as onDestroy after a fresh
        // initLoacation, into a no-op for the old client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseLocationClient();
        super.onDestroy();
    }

    /**
     * Requests a single location result with address information, allowing a cached one; the
     * progress dialog shown here is removed in onLocationChanged.
     */
    public void startLoacation() {
        mLocationOption.setNeedAddress(true); //设置地址信息
        mLocationOption.setLocationCacheEnable(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        mActivity.showProgressDialog("正在定位附近商户");
        YSLog.d("TAG", "定位  开始");
    }

    public void initListViewAllShop() {
        mListViewAll = mPullToRefreshListView.getRefreshableView();
        // The header is added before setAdapter, since older Android versions reject addHeaderView
        // once an adapter is set.
        mListViewAll.addHeaderView(mHeaderView);
        mAdapterAll = new AllShopAdapter(mActivity, mActivity.getLayoutInflater());
        mListViewAll.setAdapter(mAdapterAll);
    }

    public void initListViewMyShop() {
        mAdapterMy = new MyShopAdapter(mActivity, mActivity.getLayoutInflater());
        mLayMyShopList.setmAdapter(mAdapterMy);
    }

    /**
     * 获取 商城 或者课程 的 参数定义后可以直接调用
     *
     * @param isRefresh
     * @return
     */
    public boolean getStore(boolean isRefresh) {
        // Refresh resets to page 1; load-more increments and, past the last page, undoes the
        // increment, shows the end toast, ends the pull state via PullToRefrshUtil.help and
        // returns true without a request. Example: mPage 2, mTotal 2 gives 3 > 2, so mPage goes
        // back to 2 and nothing is sent.
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage += 1;
            if (mPage > mTotal) {//最大加载到 最后一页 就不再加载
                mActivity.showToastDialog(mResources.getString(R.string.to_the_end));
                mPage -= 1;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return true;
            }
        }
        // Lower bound so the request never asks for page 0 or below.
        if (mPage < 1) {
            mPage = 1;
        }

        // Returns the controller's boolean, which the handler and the filter callers pass along or
        // drop.
        return getStoreForControll(isRefresh);

    }

    public boolean getStoreForControll(boolean isRefresh) {
        // Request parameters in order: page number, page size "20", longitude, latitude, sort
        // value and distance value; the last two stay null until picked in the popups.
        return StoreController.getInstance()
                .getStoreInfo(mActivity, new UICallbackImpl() {
                    @Override
                    public void onSuccess(int code, Object result) {
                        super.onSuccess(code, result);
                        removeProgressDialog();
                        // The result is cast to StoreModel, and mTotal is taken from every
                        // successful response.
                        StoreModel model = (StoreModel) result;
                        mTotal = model.total;
                        // A refresh replaces ads and my-shops wholesale; shops are appended in
                        // both cases, so a load-more adds its page after the ones already shown.
                        if (isRefresh) {
                            mListMyShop.clear();
                            mListAD.clear();
                            mListAllShop.clear();

                            // Null lists in the response are skipped, leaving the cleared lists
                            // empty so setHeadData hides the banner and the my-shop block.
                            if (model.listAD != null) {
                                mListAD.addAll(model.listAD);
                            }
                            if (model.listMyShop != null) {
                                mListMyShop.addAll(model.listMyShop);
                            }
                        }
                        if (model.listAllShop != null) {
                            mListAllShop.addAll(model.listAllShop);
                        }
                        // Ends the pull animation before the adapters are rebound.
                        mPullToRefreshListView.onRefreshComplete();
                        setData(isRefresh);
                    }

                    @Override
                    public void onFailue(int code, Object result, Throwable exception) {
                        super.onFailue(code, result, exception);
                        YSLog.d("TAG", "onFailue12" + result.toString());
                        removeProgressDialog();
                        // Error handling is delegated to ExceptionUtil; the lists keep their
                        // previous content and the pull state is ended by PullToRefrshUtil.help.
                        ExceptionUtil.catchException(exception, mActivity);
                        PullToRefrshUtil.help(mPullToRefreshListView);
                    }

                    @Override
                    public void onFinish(int code) {
                        YSLog.d("TAG", "onFinish");
                        // onFinish ends the refresh animation as well, whatever the outcome.
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, "" + mPage, "20", mLongitude + "", mLatitude + "", mOrderType, mDistanceType);
    }

    /**
     * Header content is rebuilt only on refresh because only a refresh replaces ads and my-shops;
     * the all-shop adapter gets the list on every response.
     */
    private void setData(boolean isRefresh) {
        YSLog.d("TAG", "mListAD = " + mListAD + ",isRefresh = " + isRefresh);
        if (isRefresh) {//下拉刷新---------------
            setHeadData();
        }
        // An empty shop list clears the list's empty view before the adapter is updated.
        if (mListAllShop.size() <= 0) {//没有数据
            setNoContext();
        }
        mAdapterAll.setData(mListAllShop);
    }

    public void setHeadData() {
        //广告
        setADViewPager();
        // The my-shop block is hidden when the last refresh returned none; otherwise the adapter
        // gets the new list and is attached to the layout again.
        if (mListMyShop.size() <= 0) {
            mLayMyShop.setVisibility(View.GONE);
        } else {
            mLayMyShop.setVisibility(View.VISIBLE);
            mAdapterMy.setData(mListMyShop);
            mLayMyShopList.setmAdapter(mAdapterMy);
        }
    }

    public void setADViewPager() {
        // No ads hides the banner; the sizing and page setup below run only when there is at least
        // one ad.
        if (mListAD.size() <= 0) {
            mViewPager.setVisibility(View.GONE);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
            params.width = mActivity.mScreenWidth;
            // The banner keeps a 1242:314 aspect at full width; on a 1080 px screen that is
            // 1080*314/1242 = 273 px after integer division.
            params.height = params.width * 314 / 1242;
            mViewPager.setLayoutParams(params);
            YSLog.d("TAG", "mListAD = " + mListAD);
            if (mListAD != null) {
                YSLog.d("TAG", "mListAD.size() = " + mListAD.size());
            }
            // Pages are built from mListAD, one NetworkImageHolderView per page; the click handler
            // reads mListAD at the clicked position, so it follows the list as last refreshed.
            mViewPager.setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView() {
                                @Override
                                public void onItemClick(int position, FindADModel model) {
                                    //广告台 已点击
                                    MobclickAgent.onEvent(mActivity, "storeAdvertisingTouch", mListAD.get(position).adTitle);
                                    // After reporting the click as an analytics event through
                                    // MobclickAgent, opens the ad's link in HtmlActivity with the
                                    // ad title.
                                    toAdHtmlActivity(mListAD.get(position).adHref, mListAD.get(position).adTitle);
                                }
                            };
                        }
                    },  mListAD)
                    .setPageIndicator(new int[]{R.mipmap.icon_page_indicator, R.mipmap.icon_page_indicator_focused});

            //可手动翻页
            mViewPager.setManualPageable(true);
            //自动
            mViewPager.startTurning(4000);
        }
    }

    /**
     * 获取 商城 或者课程 的 参数定义后可以直接调用
     *
     * @param isRefresh
     * @return
     */
    public boolean getClassInfo(boolean isRefresh) {

        // Same paging rule as getStore, except that the end-of-list case returns false. Example:
        // mPageClass 3, mTotalClass 3 gives 4 > 3, so the page goes back to 3, the toast shows,
        // and no request is sent.
        if (isRefresh) {
            mPageClass = 1;
        } else {
            mPageClass += 1;
            if (mPageClass > mTotalClass) {//最大加载到 最后一页 就不再加载
                mActivity.showToastDialog(mResources.getString(R.string.to_the_end));
                mPageClass -= 1;
                PullToRefrshUtil.help(mPullToRefreshPinnedSectionListView);
                return false;
            }
        }
        if (mPageClass < 1) {
            mPageClass = 1;
        }

        return getClassListForControll(isRefresh);
    }

    public boolean getClassListForControll(boolean isRefresh) {
        // Parameters are the page, page size "20" and mDateTime, so a day change with isRefresh
        // true starts at page 1 of that day.
        return StoreController.getInstance()
                .getClassInfo(mActivity, new UICallbackImpl() {
                    @Override
                    public void onSuccess(int code, Object result) {
                        super.onSuccess(code, result);
                        removeProgressDialog();
                        // Re-enables the day picking that mXWeekListener disabled.
                        mXWeek.setEnabled(true);

                        ShopListClassModel model = (ShopListClassModel) result;

                        mTotalClass = model.total;
                        if (isRefresh) {
                            mListClass.clear();
                        }
                        // The empty state is decided before appending: it stays hidden if the
                        // response has rows or earlier pages remain. After a refresh the list was
                        // just cleared, so a refresh returning no rows shows the no-classes text.
                        if ((model.listShop != null && model.listShop.size() > 0) || mListClass.size() > 0) {
                            inlude_no_content.setVisibility(View.GONE);
                        }else {
                            tv_no_content.setText("暂时还没有课哦！");
                            inlude_no_content.setVisibility(View.VISIBLE);
                        }
                        if (model.listShop != null) {
                            mListClass.addAll(model.listShop);
                        }
                        mPullToRefreshPinnedSectionListView.onRefreshComplete();
                        // On every success the adapter gets the whole accumulated class list.
                        mAdapterClass.setData(mListClass);
                    }

                    @Override
                    public void onFailue(int code, Object result, Throwable exception) {
                        super.onFailue(code, result, exception);
                        // Failure also re-enables day picking and keeps the current classes and
                        // page count.
                        mXWeek.setEnabled(true);
                        ExceptionUtil.catchException(exception, mActivity);
                        mPullToRefreshPinnedSectionListView.onRefreshComplete();
                    }
                }, "" + mPageClass, "20", mDateTime);
    }


    //------------------点击相关------------------------------------------


    @OnClick(R.id.iv_back_arrow)
    public void onClickTitleLeft(View view) {
        // The back arrow click is consumed with no action on this screen.
        return;
    }

    @OnClick(R.id.iv_main_right)
    public void onClickTitleRight(View view) {
        // The add popup opens under the right title icon.
        showPopAdd(mImgRightTitle);
    }


    @OnClick(R.id.lay_title_main)
    public void onClickTitleMain(View view) {
        YSLog.d("TAG", "mImgTrangleTitle.getRotation() = " + mImgTrangleTitle.getRotation());
        // Turns the title arrow 180 degrees; the popup's dismiss listener turns it back with -180.
        startRotationAnimation(mImgTrangleTitle, 180);
        showPopShop(mTxtTitle);
    }

    @OnClick(R.id.rl_store_address)
    public void onClickDistance(View view) {
        // Turns the distance arrow; showPopDistance's dismiss listener turns it back.
        startRotationAnimation(mImgTrangleAddress, 180);

        showPopDistance(mLayAddress);
    }


    @OnClick(R.id.rl_store_order)
    public void onClickOrder(View view) {
        // Turns the sort arrow; showPopOrder's dismiss listener turns it back.
        startRotationAnimation(mImgTrangleOrder, 180);
        showPopOrder(mLayOrder);
    }


    /**
     * A negative degree animates from its absolute value back to 0, a positive one from 0 up to
     * it, so 180 followed by -180 turns an arrow over and back. setFillAfter keeps the end angle
     * after the 300 ms animation, which is why the closing call starts from 180.
     */
    public void startRotationAnimation(ImageView view, int degree) {
        float startDegrees = 0;
        float endDegress = 0;
        if (degree < 0) {
            startDegrees = -degree;
            endDegress = 0;
        } else {
            startDegrees = 0;
            endDegress = degree;
        }
        // The pivot is the view's center, half of its own width and height.
        RotateAnimation rotate = new RotateAnimation(startDegrees, endDegress, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(0);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }


    public void setNoContext() {
        mPullToRefreshListView.setEmptyView(null);
    }

    private void toAdHtmlActivity(String url, String title) {
        HtmlActivity.startAction(mActivity, null, url, title);
    }


    /**
     * 排序弹框
     */
    public void showPopOrder(View view) {
        // A new popup is built for each click; choosing an option stores its value and reloads
        // page 1 with the current distance filter.
        XPopWindow mm = new XPopWindow(activity);
        mm.setmOnItemClickListener(new XPopWindow.OnItemClickListener() {
            @Override
            public void onItemClickListener(ConditionModel item) {
                YSLog.d("TAG", "show showPopOrder onItemClickListener position = ");
                // The value kept in mOrderType is sent with every later shop request, including
                // load-more pages.
                mOrderType = item.value;
                getStore(true);
            }
        });
        List<ConditionModel> list = new ArrayList<>();
        list.add(new ConditionModel("评论最多", ORDER_COMMENT_ALL));
        list.add(new ConditionModel("距离最近", ORDER_DISTANCE_ALL));
        mm.setmDatas(list);
        mm.setmOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup, with or without a pick, turns the sort arrow back.
                startRotationAnimation(mImgTrangleOrder, -180);
            }
        });
        mm.showPopShop(view);
    }


    public void showPopDistance(View view) {
        // Same flow as showPopOrder, but the picked value goes to mDistanceType.
        XPopWindow mm = new XPopWindow(activity);
        mm.setmOnItemClickListener(new XPopWindow.OnItemClickListener() {
            @Override
            public void onItemClickListener(ConditionModel item) {
                YSLog.d("TAG", "show showPopDistance onItemClickListener position = ");
                mDistanceType = item.value;
                getStore(true);
            }
        });
        List<ConditionModel> list = new ArrayList<>();
        list.add(new ConditionModel("1km", ORDER_DISTANCE_1));
        list.add(new ConditionModel("3km", ORDER_DISTANCE_3));
        list.add(new ConditionModel("5km", ORDER_DISTANCE_5));
        list.add(new ConditionModel("10km", ORDER_DISTANCE_10));
        list.add(new ConditionModel("全城", ORDER_DISTANCE_0));
        mm.setmDatas(list);
        mm.setmOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup, with or without a pick, turns the distance arrow back.
                startRotationAnimation(mImgTrangleAddress, -180);
            }
        });

        mm.showPopShop(view);
    }

    /**
     * PopShop  弹框id
     */
    public void showPopShop(View centerView) {
        // A new popup is created for each click and stored in mPop, which the item handlers below
        // dismiss.
        mPop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = mActivity.getLayoutInflater().inflate(R.layout.pop_store_shop, null);

        TextView tv_pop_shop = (TextView) view.findViewById(R.id.tv_pop_shop);
        TextView tv_pop_class = (TextView) view.findViewById(R.id.tv_pop_class);
        tv_pop_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商城
                mPop.dismiss();
                // Choosing shops sets the flag and the title text, then changeShow swaps the
                // visible list.
                isShopShow = true;
                mTxtTitle.setText(mResources.getString(R.string.fragment_title_store_shop));
                changeShow();
            }
        });

        tv_pop_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //课程
                mPop.dismiss();
                // Choosing classes clears the flag and sets the class title before changeShow
                // swaps the views.
                isShopShow = false;
                mTxtTitle.setText(mResources.getString(R.string.fragment_title_store_class));
                changeShow();
            }
        });

        mPop.setContentView(view);

        // A non-null background, together with setOutsideTouchable and setFocusable, lets a touch
        // outside close the popup on older Android versions.
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                YSLog.d("TAG", "dimiss mImgTrangleTitle.getRotation() = " + mImgTrangleTitle.getRotation());
                // Turns the title arrow back whenever the popup closes, whether by an item or an
                // outside touch.
                startRotationAnimation(mImgTrangleTitle, -180);
            }
        });


        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Both views are measured unconstrained so that the popup's width is known before it is
        // shown.
        centerView.measure(widthSpec, heightSpec);
        view.measure(widthSpec, heightSpec);
        int centerWidth = centerView.getWidth();
        int centerHeight = centerView.getHeight();
        int popWidth = view.getMeasuredWidth();
        // The x offset centers the popup under the title: a 200 px wide title and a 120 px popup
        // give (200-120)/2 = 40 px; the y offset is a 2dp gap converted by Utils.dip2px.
        mPop.showAsDropDown(centerView, (centerWidth - popWidth) / 2, Utils.dip2px(mActivity, 2));
    }


    /**
     * PopADD  弹框id
     */
    public void showPopAdd(View centerView) {
        // Same construction as showPopShop, with no dismiss listener because the right icon has no
        // arrow to turn back.
        mPop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = mActivity.getLayoutInflater().inflate(R.layout.pop_store_add, null);

        TextView tv_pop_appointment = (TextView) view.findViewById(R.id.tv_pop_appointment);
        TextView tv_pop_order = (TextView) view.findViewById(R.id.tv_pop_order);
        TextView tv_pop_card = (TextView) view.findViewById(R.id.tv_pop_card);

        // Each of the three items closes the popup first, then starts its own screen through
        // startActivityMyself.
        tv_pop_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //预约
                mPop.dismiss();
                MyAppointmentActivity.startActivityMyself(mActivity);
            }
        });

        tv_pop_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //订单
                mPop.dismiss();
                MyOrderActivity.startActivityMyself(mActivity);
            }
        });

        tv_pop_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //卡券
                mPop.dismiss();
                CardManagerActivity.startActivityMyself(mActivity);
            }
        });

        mPop.setContentView(view);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        centerView.measure(widthSpec, heightSpec);
        view.measure(widthSpec, heightSpec);
        int popWidth = view.getMeasuredWidth();
        // Shifting left by the popup's width and back by 25dp puts the popup's right edge 25dp to
        // the right of the icon's left edge, 5dp below the icon.
        mPop.showAsDropDown(centerView, -popWidth + Utils.dip2px(mActivity, 25), Utils.dip2px(mActivity, 5));
    }
    //-------------------------定位回调--------------------------
    @Override
    public void onLocationChanged(AMapLocation location) {
        YSLog.d("TAG", "定位  onLocationChanged成功");
        // The dialog from startLoacation is removed whether or not a location arrived.
        mActivity.removeProgressDialog();
        if (location != null) {
            YSLog.d("TAG",
                    "定位成功" + " = " + "省:" + location.getProvince() + "市：" + location.getCity() + "区：" + location.getDistrict());
            // A result outside Shanghai still shows the location-failed toast, but its coordinates
            // are kept and used for the request.
            if (!"上海市".equals(location.getCity())) {//不在上海
                mActivity.showToastDialog(mResources.getString(R.string.txt_store_location_faild));
            }
            mLongitude = location.getLongitude();
            mLatitude = location.getLatitude();
        } else {
            // A null result leaves the previous coordinates in place, 0.0 if no result ever
            // arrived.
            mActivity.showToastDialog(mResources.getString(R.string.txt_store_location_faild));
        }
        // The first shop load is requested after every location attempt, successful or not,
        // through the handler below.
        mHandler.sendEmptyMessage(HANDLER_GET_SHOP_INFO);


    }

    //======================handler============================

    public final int HANDLER_GET_SHOP_INFO = 1001;

    /**
     * A Handler built with the no-argument constructor is bound to the looper of the thread that
     * creates the fragment; message 1001 refreshes page 1 of shops and passes getStore's result to
     * mActivity.httpLoad.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_SHOP_INFO://获取商户
                    mActivity.httpLoad(getStore(true));
                    break;
            }
        }
    };
}
