/*
 * Builds the discovery screen: a pull-to-refresh list of dynamic items whose header holds an
 * auto-turning ad banner and a grid of up to four fat-loss entries. Pull-down and the update hooks
 * call getDynamic(true), which requests page 1 and rebuilds the ads, the fat-loss entries and the
 * list. Pull-up calls getDynamic(false) to append the next page of 20 items. The header views are
 * injected separately from the root. The banner starts turning in onResume and stops in onStop,
 * and mPage and mTotal carry paging state between requests.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.ConvenientBanner;
import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder.CBViewHolderCreator;
import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder.NetworkImageHolderView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.FindController;
import com.renmelin.ailing.sline.module.sline.ui.activity.FatLossActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.FatLossDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.HtmlActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.FindFragmentAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.FindADModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindDynamicModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindFatLossModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FindModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends YesshouFragment {

    @ViewInject(R.id.viewpager_find_top)
    private ConvenientBanner<FindADModel> mViewPager;
    @ViewInject(R.id.ll_find_fat_loss_all)
    private LinearLayout mLayFatLossAll;
    @ViewInject(R.id.ll_find_fat_loss_content)
    private LinearLayout mLayFatLossContent;
    @ViewInject(R.id.ll_find_fat_loss_more)
    private LinearLayout mLayFatLossLoadMore;
    @ViewInject(R.id.lv_find)
    private PullToRefreshListView mPullToRefreshListView;
    private View mHeaderView;
    private FindFragmentAdapter mAdapter;

    private ListView mListView;
    private int mPage;
    private int mTotal;
    /**
     * Filled by the success callback and cleared only on refresh. Dynamics therefore accumulate
     * across load-more pages, while ads and fat-loss entries always reflect the last refresh.
     */
    private List<FindADModel> mListAD = new ArrayList<>();
    private List<FindFatLossModel> mListFatLoss = new ArrayList<>();
    private List<FindDynamicModel> mListDynamic = new ArrayList<>();


    int count = 5;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_find, container, false);
        ViewUtils.inject(this, root);
        // The header is inflated without a parent and injected as well, so the banner and fat-loss
        // fields annotated above are taken from the header rather than from root.
        mHeaderView = inflater.inflate(R.layout.fragment_find_header, null);
        ViewUtils.inject(this, mHeaderView);
        return root;
    }

    @Override
    public void initListener() {
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDynamic(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDynamic(false);
            }
        });
    }

    @Override
    public void initData() {
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turning resumes each time the screen returns, matching stopTurning in onStop.
        mViewPager.startTurning(4000);
        updataMySelf();
    }

    @Override
    public void updataMySelf() {
        // isUpdateView and isFirst are inherited flags. Each hook turns its flag off before
        // reloading, so it fires once until the flag is set true again.
        if (isUpdateView) {
            isUpdateView = !isUpdateView;
            getDynamic(true);
        }
    }

    @Override
    public void updataMySelfByFirst() {
        if (isFirst) {
            isFirst = !isFirst;
            getDynamic(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mViewPager.stopTurning();
    }

    @OnClick(R.id.ll_find_fat_loss_more)
    public void onClickLoadMoreFatLoss(){
        // The more link opens the full fat-loss list.
        FatLossActivity.startActivityMySelf(activity);
    }

    public void initListView() {
        mListView = mPullToRefreshListView.getRefreshableView();
        // Added before setAdapter, because older Android versions accept header views only before
        // the adapter is set.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new FindFragmentAdapter(mActivity, mActivity.getLayoutInflater());
        mListView.setAdapter(mAdapter);
    }

    /**
     * Example: with mPage 3 and mTotal 3, a pull-up reaches 4. It then shows the end-of-list
     * toast, restores 3 and closes the pull without sending a request.
     */
    public void getDynamic(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                //没有更多数据
                mActivity.showToastDialog(mResources.getString(R.string.to_the_end));
                --mPage;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        if (mPage < 1) {
            mPage = 1;
        }
        getDynamicForControll(isRefresh);
    }

    public void getDynamicForControll(final boolean isRefresh) {
        FindController.getInstance().getFindList(mActivity, new UICallbackImpl() {
            @Override
            public void onSuccess(int requestType, Object data) {
                super.onSuccess(requestType, data);
                FindModel findModel = (FindModel) data;
                // mTotal is taken from every response, load-more included, and getDynamic compares
                // the page number against it.
                mTotal = findModel.total;
                if(isRefresh){
                    mListDynamic.clear();
                    mListAD.clear();
                    mListFatLoss.clear();
                    if(findModel.listAD != null)
                        mListAD.addAll(findModel.listAD);
                    if(findModel.listFatLoss != null)
                        mListFatLoss.addAll(findModel.listFatLoss);
                }
                // Dynamics are appended in both modes; on refresh the list was just emptied, so it
                // ends up holding page 1 alone.
                mListDynamic.addAll(findModel.listDynamic);
                // The pull animation ends before the views are filled.
                mPullToRefreshListView.onRefreshComplete();
                setData(isRefresh);
            }

            @Override
            public void onFailue(int requestType, Object data, Throwable error) {
                super.onFailue(requestType, data, error);
                ExceptionUtil.catchException(error, mActivity);
                if (!isRefresh) {
                    // Undoing the increment lets the next pull-up request the same page again.
                    --mPage;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, mPage + "", "20");
    }

    private void setData(boolean isRefresh) {

        YSLog.d("TAG", "mListAD = " + mListAD + ",isRefresh = " + isRefresh);
        if(isRefresh){
            // The header is rebuilt only on refresh, since load-more responses leave the ad and
            // fat-loss lists unchanged.
            setHeadData();
        }
        if(mListDynamic.size() <= 0){
            // With no dynamics, setNoContext leaves the list without an empty view.
            setNoContext();
        }
        mAdapter.setData(mListDynamic);
    }

    public void setHeadData() {
        setADViewPager();
        setFatLossData();
    }


    public void setADViewPager() {
        // set width = screen width * 663 / 1242 = screen width * 0.534
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager
                .getLayoutParams();
        layoutParams.width = mActivity.mScreenWidth;
        // Integer math: a 1080-pixel-wide screen gives 1080 * 663 / 1242 = 576 pixels of height.
        layoutParams.height = layoutParams.width * 663 / 1242;
        mViewPager.setLayoutParams(layoutParams);

        YSLog.d("TAG", "mListAD = " + mListAD);
        if(mListAD != null)
            YSLog.d("TAG", "mListAD.size() = " + mListAD.size());
        mViewPager.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView() {

                            @Override
                            public void onItemClick(int position, FindADModel item) {
                                MobclickAgent.onEvent(mActivity, "findAdvertisingTouch", mListAD.get(position).adTitle);
                                toAdHtmlActivity(mListAD.get(position).adHref, mListAD.get(position).adTitle);
                            }
                        };
                    }
                }, mListAD)
                .setPageIndicator(new int[]{R.mipmap.icon_page_indicator, R.mipmap.icon_page_indicator_focused});
// 启动翻页
        mViewPager.setManualPageable(true);
        mViewPager.startTurning(4000);
    }

    /**
     * Example: three entries give count 3. i = 0 starts row one, i = 1 joins it, and i = 2 starts
     * row two with a single item. Five or more entries show only the first four plus the more
     * link.
     */
    public void setFatLossData() {
        if(mListFatLoss.size() <= 0){
            mLayFatLossAll.setVisibility(View.GONE);
            return;
        }else{
            mLayFatLossAll.setVisibility(View.VISIBLE);
        }
        int count = 4;
        if (mListFatLoss.size() > 4){
            mLayFatLossLoadMore.setVisibility(View.VISIBLE);
            count = 4;
        }else{
            count = mListFatLoss.size();
            mLayFatLossLoadMore.setVisibility(View.GONE);
        }
        // Old rows are removed first so that a refresh does not stack a second grid under the
        // first.
        mLayFatLossContent.removeAllViews();
        LinearLayout lay = null;
        for (int i = 0; i < count; i++) {
            // Each even index opens a new horizontal row, so rows hold two items, and lay is set
            // before its first use at i = 0.
            if (i % 2 == 0) {
                lay = getFatLossLay();
                mLayFatLossContent.addView(lay);
            }
            lay.addView(getFatLossItem(mListFatLoss.get(i), lay));
        }
    }

    public LinearLayout getFatLossLay() {
        LinearLayout lay = new LinearLayout(mActivity);
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lay.setLayoutParams(layParams);
        lay.setOrientation(LinearLayout.HORIZONTAL);

        return lay;
    }

    public int[] getFatLossSize() {
        int[] size = new int[2];
        // Width is half of what remains after six 7-dp gaps. If dip2px gives 21 on a 1080-pixel
        // screen, that is (1080 - 126) / 2 = 477, and the height is 477 * 300 / 546 = 262.
        size[0] = (mActivity.mScreenWidth - Utils.dip2px(mActivity, 7) * 6) / 2;
        size[1] = size[0] * 300 / 546;
        return size;
    }

    public View getFatLossItem(final FindFatLossModel item, ViewGroup lay) {
        View view;
        RelativeLayout layItem;
        TextView mTvTitle;
        TextView mTvContent;
        RoundedImageView rivImg;

        // Passing the row as parent with attachToRoot false gives the root LinearLayout layout
        // params without adding it; the caller adds it to the row.
        view = mActivity.getLayoutInflater().inflate(R.layout.item_find_fat_loss, lay, false);
        layItem = (RelativeLayout) view.findViewById(R.id.rl_find_fat_loss_all);
        rivImg = (RoundedImageView) view.findViewById(R.id.iv_find_fat_loss);
        mTvTitle = (TextView) view.findViewById(R.id.tv_find_fat_loss_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_find_fat_loss_content);

        int[] fatLossSize = getFatLossSize();
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layItem.getLayoutParams();
        YSLog.d("TAG", "lay.getLayoutParams() = " + layItem.getLayoutParams() + ",p = " + p+"mActivity.getResources() = "+mActivity.getResources() + ",getDimensionPixelOffset = "+ mActivity.getResources().getDimensionPixelOffset(R.dimen.w_find_fat_loss_tiem_padding));
        // The frame is the image size plus the padding dimension on both sides, leaving that
        // padding all round the image.
        p.width = fatLossSize[0] + mActivity.getResources().getDimensionPixelOffset(R.dimen.w_find_fat_loss_tiem_padding) * 2;
        p.height = fatLossSize[1] + mActivity.getResources().getDimensionPixelOffset(R.dimen.w_find_fat_loss_tiem_padding) * 2;
        layItem.setLayoutParams(p);
        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) rivImg.getLayoutParams();
        p1.width = fatLossSize[0];
        p1.height = fatLossSize[1];
        rivImg.setLayoutParams(p1);
        YesshouApplication.getLoadImageUtil().loadImage_training_plan_main(mActivity,item.imageHiit, rivImg);
        // Titles that YSStrUtil treats as empty are shown as blank text.
        mTvTitle.setText(YSStrUtil.isEmpty(item.mainTitle) ? "" : item.mainTitle);
        mTvContent.setText(YSStrUtil.isEmpty(item.subTitle) ? "" : item.subTitle);

        // Tapping anywhere on the item opens the detail screen for this entry's hiitId; item is
        // final so the listener can capture it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatLossDetailActivity.startActivityMySelf(mActivity, item.hiitId);
            }
        });
        return view;
    }




    public void setNoContext(){
        // Passing null leaves the list with no empty view.
        mPullToRefreshListView.setEmptyView(null);
    }

    private void toAdHtmlActivity(String url, String title){
        // Opens the ad link with its title, passing null as the second argument.
        HtmlActivity.startAction(mActivity, null, url, title);
    }
}
