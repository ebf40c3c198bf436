/*
 * Shows a paged list of like entries for the item given by the achieve ID and large type in the
 * launching intent. A pull down reloads page 1 and a pull up asks for the next page. getPraiseList
 * sets mPage, and getPraiseListForControll sends it through FindController with a page size of 20.
 * The callback gathers pages in mLikeList and gives the whole list to the adapter. The total from
 * each response caps how far pulling up can go. startActivityMySelf launches only when both IDs
 * are non-empty.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.FindController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.LikeAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

public class LikeActivity extends YesshouActivity {
    @ViewInject(R.id.ptrlv_like)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    private String mAchieveId;
    private String mLargeType;
    /**
     * Current page, counted from 1.
     */
    private int mPage;
    /**
     * Compared with the page number, so it acts as a page count. For example, a total of "3" makes
     * a pull up from page 3 show the end toast.
     */
    private int mTotal;
    private ListView mListView;
    private LikeAdapter mAdapter;
    private LikeListModel mLikeListModel;
    /**
     * Entries from every page loaded so far. A successful refresh clears it.
     */
    private List<LikeModel> mLikeList = new ArrayList<LikeModel>();
    public static final String INTENT_ACHIEVE_ID = "com.renmelin.INTENT_ACHIEVE_ID";
    public static final String INTENT_LARGE_TYPE="com.renmelin.INTENT_LARGE_TYPE";

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout is set first, so super.initView works on the inflated views.
        setContentView(R.layout.activity_like_hd);
        super.initView(savedInstanceState);
    }


    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                getPraiseList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                getPraiseList(false);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        mTxtTitle.setText("");
        // The IDs must be read before the first request, which sends them.
        initIntent();
        mListView=mPullToRefreshListView.getRefreshableView();
        mAdapter=new LikeAdapter(this,mInflater);
        mListView.setAdapter(mAdapter);
        getPraiseList(true);
    }

    public void initIntent(){
        mAchieveId =getIntent().getStringExtra(INTENT_ACHIEVE_ID);
        mLargeType=getIntent().getStringExtra(INTENT_LARGE_TYPE);
    }

    /**
     * Pull-up trace: with mPage 2 and mTotal 2, mPage becomes 3, which exceeds 2. A toast shows,
     * mPage goes back to 2 and no request is made. Before the first response mTotal is 0, so a
     * pull up stops at once.
     */
    public void getPraiseList(boolean refresh) {
        if (refresh) {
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
        // Keeps the page from dropping below 1.
        if (mPage < 1) {
            mPage = 1;
        }
        getPraiseListForControll(refresh);
    }

    private boolean getPraiseListForControll(final boolean refresh) {
        // Page size "20" and the page number go as strings. The method returns the controller's
        // boolean.
        return FindController.getInstance().getPraiseList(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int resultCode, Object dataInfo) {
                super.onSuccess(resultCode, dataInfo);
                removeProgressDialog();
                mLikeListModel = (LikeListModel) dataInfo;
                // Integer.parseInt throws if total isn't an integer string.
                mTotal= Integer.parseInt(mLikeListModel.total);
                if(refresh){
                    // On refresh the old entries go first. An empty result shows the no-content
                    // view and ends the pull indicator.
                    mLikeList.clear();
                    //没有数据
                    if(mLikeListModel.list==null||mLikeListModel.list.size()<=0){
                        setNoContext();
                        mPullToRefreshListView.onRefreshComplete();
                        return;
                    }
                }
                // A load-more appends to the existing entries, and the adapter always gets the
                // whole list.
                mLikeList.addAll(mLikeListModel.list);
                mAdapter.setData(mLikeList);
                // Only a refresh jumps back to the first row.
                if(refresh&&mLikeList.size()>0) {
                    mListView.setSelection(0);
                }
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int resultCode, Object dataInfo, Throwable t) {
                super.onFailue(resultCode, dataInfo, t);
                if (!refresh) {
                    // Undoes the increment from getPraiseList, so the next pull up asks for the
                    // same page again.
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
                ExceptionUtil.catchException(t, LikeActivity.this);
            }

        },  mAchieveId,mLargeType,"20",""+mPage) ;
    }

    public void setNoContext() {
        // tv_no_content and noContent come from the base activity.
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }

    public static void startActivityMySelf(Context context, String achieveId, String largeType) {
        // Does nothing if the context is null or either ID is empty.
        if (context != null && !YSStrUtil.isEmpty(achieveId) && !YSStrUtil.isEmpty(largeType) ) {
            Intent intent = new Intent(context, LikeActivity.class);
            intent.putExtra(INTENT_ACHIEVE_ID, achieveId);
            intent.putExtra(INTENT_LARGE_TYPE, largeType);
            context.startActivity(intent);
        }
    }
}
