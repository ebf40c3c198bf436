/*
 * Shows the paged list of posts under one topic, whose id and optional title arrive as intent
 * extras set by startActivityMySelf. initData reads the extras and loads page 1; pull-down reloads
 * page 1, and pull-up appends the next page until the page number would pass the total from the
 * last non-empty response. The adapter reports praise and delete through the listener methods,
 * which call the controllers and then patch the row or close the screen, while reportFatLoss opens
 * a reason sheet and sends the chosen reason. EventBus is registered in initView and unregistered
 * in onDestroy, so the two onEventMainThread handlers receive row updates and the punch-card
 * message only while the screen lives.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.FindController;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.TopicDetailAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicDetailListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicDetailModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情界面
 */

public class TopicDetailActivity extends YesshouActivity implements TopicDetailAdapter.TopicDetailListener{

    private YesshouActivity mActivity;
    /**
     * Topic id from the theme_id extra, sent with every list request; it stays null if the extra
     * is absent.
     */
    private String mThemeId;
    /**
     * The post being reported, set when its report sheet opens.
     */
    private String mReportId;
    private TopicDetailAdapter mAdapter;
    /**
     * Backing list shown by the adapter: a refresh replaces its contents and a load-more appends
     * to it, so rows from earlier pages stay in place.
     */
    private List<TopicDetailModel> mTopicDetailList = new ArrayList<TopicDetailModel>();
    private ListView mListView;
    /**
     * Current page number, starting at 1: reset to 1 on refresh, raised by one on load-more, and
     * stepped back when that load is refused or fails.
     */
    private int mPage;
    /**
     * Adapter position of the last praised row, read by onEventMainThread(TopicDetailModel) to
     * pick the row to redraw; it starts at 0.
     */
    private int mPosition;
    private TopicDetailListModel mTopicDetailListModel;
    /**
     * Taken from the last non-empty response and compared against page numbers, so it works as the
     * page limit. It starts at 0, so a pull-up before any successful load is refused.
     */
    private int mTotal;
    private String mThemeOrName;
    // 主标题栏
    @ViewInject(R.id.iv_back)
    private ImageView mBack;
    @ViewInject(R.id.ptrlv_topic)
    private PullToRefreshListView mPullToRefreshListView;

    @ViewInject(R.id.iv_main_right)
    private ImageView mShare;

    @ViewInject(R.id.tv_main_right)
    private TextView mTxtSure;

    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic);
        super.initView(savedInstanceState);
        mTxtTitle.setText(mResources.getString(R.string.action_settings));
        mActivity = this;

        // 注册EventBus
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initData() {
        super.initData();
        // 获取前一个界面传输过来的值
        Intent intent = getIntent();
        if (intent.hasExtra("theme_or_name")){
            mThemeOrName = intent.getStringExtra("theme_or_name");

        }

        if (intent.hasExtra("theme_id")){
            mThemeId = intent.getStringExtra("theme_id");

        }

        // A passed name wins; with no name or an empty one the default topic-detail string is
        // shown.
        mTxtTitle.setText(YSStrUtil.isEmpty(mThemeOrName) ? mResources.getString(R.string.activity_topic_detail) : mThemeOrName);

        getTopicList(true);
    }


    @Override
    public void initListener() {
        super.initListener();
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new TopicDetailAdapter(mActivity,mInflater);
        mAdapter.setOnTopicDetilListener(this);
        mListView.setAdapter(mAdapter);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTopicList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTopicList(false);
            }
        });
    }

    /**
     * 获取帖子详情列表
     * @param isRefresh
     */
    public void getTopicList(boolean isRefresh){
        // Example: with mTotal 3 and mPage 3, a pull-up makes mPage 4, which is over 3, so the end
        // toast shows, mPage goes back to 3 and no request is sent.
        if (isRefresh){
            mPage = 1;
        }else {
            mPage = mPage+1;
            if (mPage>mTotal){
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        // Guard so the request never asks for a page below 1.
        if (mPage<1){
            mPage = 1;
        }
        // The controller call builds the request with the page number as text, and httpLoad
        // receives its boolean result.
        httpLoad(getTopicDetailListForControll(isRefresh));
    }


    /**
     * 获取数据--话题动态
     */
    private boolean getTopicDetailListForControll(final boolean isRefresh) {
        return UserController.getInstance().getTopicDetailList(mActivity,new UICallbackImpl(){
            @Override
            public void onSuccess(int reqType, Object response) {
                super.onSuccess(reqType, response);
                removeProgressDialog();
                mTopicDetailListModel = (TopicDetailListModel)response;
                YSLog.d("获取话题动态成功qqq~");
                // Only a non-empty page changes mTotal and the list; a null or empty response
                // leaves the current rows on screen and just ends the refresh animation.
                if (mTopicDetailListModel!=null&&mTopicDetailListModel.getTopicDetailModelList()!=null
                        &&mTopicDetailListModel.getTopicDetailModelList().size()>0){
                    mTotal = mTopicDetailListModel.getTotal();
                    YSLog.d("获取话题动态成功~");
                    YSLog.d(mTopicDetailListModel.getTopicDetailModelList().get(0).toString());
                    onRequestComplete(isRefresh);
                }

                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int reqType, Object jsonObject, Throwable error) {
                super.onFailue(reqType, jsonObject, error);
                removeProgressDialog();
                // A failed load-more steps the page back, so the next pull-up asks for the same
                // page again.
                if (!isRefresh){
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
                ExceptionUtil.catchException(error,TopicDetailActivity.this);
            }
        },UserUtil.getMemberKey(),mThemeId,mPage+"");
    }

    /**
     * A refresh swaps the whole list and hands it to the adapter with setData, while a load-more
     * appends to the same list object and only notifies the adapter.
     */
    protected void onRequestComplete(boolean isRefresh) {
        if (isRefresh){
            mTopicDetailList.clear();
            mTopicDetailList.addAll(mTopicDetailListModel.getTopicDetailModelList());
            mAdapter.setData(mTopicDetailList);
        }else {
            mTopicDetailList.addAll(mTopicDetailListModel.getTopicDetailModelList());
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 取消弹出框
     * @param view
     */
    public void cancelShare(View view) {
        cancelPop();
    }

    /**
     * 启动本界面
     * @param context
     */
    public static void startActivityMySelf(Context context, String themeId, String themeOrName){
        // A null context does nothing; the extra keys written here must match the ones initData
        // reads.
        if (context!=null){
            Intent intent = new Intent(context,TopicDetailActivity.class);
            intent.putExtra("theme_id", themeId);
            intent.putExtra("theme_or_name", themeOrName);
            context.startActivity(intent);
        }
    }

    /**
     * 编辑--发布话题动态
     * @param view
     */
    @OnClick(R.id.txt_revolve)
    public void onClickEditDynamic(View view){
        ReleaseDynamicActivity.startActivityMySelf(mActivity,"3",null,null,null);
    }

    @Override
    public void onClickPraise(int position,int actionType) {
        // The listener callback delegates to the overload below and passes its boolean result to
        // httpLoad.
        httpLoad( onClickPraise(position,this, actionType));
    }

    /**
     * Builds the like request for the adapter row at position; a missing item returns false and
     * sends nothing. actionType is sent as text and used again by setPraise on success.
     */
    public boolean onClickPraise(final int position, Context context, final int actionType){
        TopicDetailModel model = mAdapter.getItem(position);
        if(model == null){
            return false;
        }
        return TrainingPlanController.getInstance().trainDynamicLike(this, new UICallbackImpl(){
            @Override
            public void onSuccess(int reqType, Object response) {
                super.onSuccess(reqType, response);
                removeProgressDialog();
                mPosition = position;
                // The count is changed locally rather than by reloading the page, and the row is
                // then redrawn through the same handler EventBus uses.
                setPraise(mAdapter.getData().get(position),actionType);

                onEventMainThread(mAdapter.getData().get(position));
            }
        },model.achieveId,actionType +"","1");
    }

    /**
     * actionType 1 adds one like and sets goodFlag to "1"; any other value removes one and sets
     * "0". Example: goodNum "7" with action 1 becomes "8".
     */
    private void setPraise(TopicDetailModel model,int actionType){
        int praiseNum = Integer.parseInt(model.goodNum);
        if(actionType ==1){
            praiseNum++;
            model.goodNum = praiseNum+"";
            model.goodFlag = "1";
        }else{
            praiseNum--;
            model.goodNum = praiseNum + "";
            model.goodFlag = "0";
        }
    }

    @Override
    public void onDeleteMyDynamic(TopicDetailModel model) {
        httpLoad(onDeleteMyDynamic1(model));
    }

    private boolean onDeleteMyDynamic1(final TopicDetailModel model){
        return UserController.getInstance().deleteMyDynamic(this, new UICallbackImpl(){
            @Override
            public void onSuccess(int reqType, Object response) {
                super.onSuccess(reqType, response);
                removeProgressDialog();
                // A successful delete closes this screen rather than removing the row from the
                // list.
                finish();
            }

            @Override
            public void onFailue(int reqType, Object jsonObject, Throwable error) {
                super.onFailue(reqType, jsonObject, error);
                removeProgressDialog();
                ExceptionUtil.catchException(error,TopicDetailActivity.this);
            }
        },UserUtil.getMemberKey(),model.achieveId,model.largeType);
    }
    /**
     * 举报话题（弹出举报原因选择框）
     */
    public void reportFatLoss(final String type, TopicDetailModel model) {
        // Kept in a field because the sheet items pass only the reason and type on to the
        // two-argument reportFatLoss.
        mReportId = model.getAchieveId();
        // Each of the six items sends its own label as the report reason, and the sheet is built
        // so that it cannot be cancelled or closed by touching outside it.
        new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("欺诈", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {reportFatLoss("欺诈",type);
                            }
                        }).addSheetItem("色情", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {reportFatLoss("色情",type);
                            }
                        }).addSheetItem("政治谣言", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                reportFatLoss("政治谣言",type);
                            }
                        }).addSheetItem("恶意营销", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                reportFatLoss("恶意营销",type);
                            }
                        }).addSheetItem("冒名、诽谤、抄袭", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {reportFatLoss("冒名、诽谤、抄袭",type);
                            }
                        }).addSheetItem("隐私信息收集", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {reportFatLoss("隐私信息收集",type);
                            }
                        }).show();
    }

    public void reportFatLoss(String report,String type) {
        // An empty reason sends nothing. The report targets the post whose sheet was opened, and
        // only success gives the user feedback.
        if (!YSStrUtil.isEmpty(report)){
            FindController.getInstance().reportFatLoss(this, new UICallbackImpl(){
                @Override
                public void onSuccess(int reqType, Object response) {
                    super.onSuccess(reqType, response);
                    showToastDialog("举报成功！感谢您的参与");
                }

                @Override
                public void onFailue(int reqType, Object jsonObject, Throwable error) {
                    super.onFailue(reqType, jsonObject, error);
                }
            },mReportId,type,report);
        }
    }

    /**
     * 更新当前点击条目的评论数
     * @param topicDetailModel
     */
    public void onEventMainThread(TopicDetailModel topicDetailModel){
        // The bounds check stops an mPosition left over from before a refresh from indexing past a
        // list that has since shrunk.
        if(mPosition >=0 && mPosition < mAdapter.getData().size()){
            YSLog.d("训练动态页面  执行更新操作~");
            TopicDetailModel model = mAdapter.getData().get(mPosition);
            model.commentNum = topicDetailModel.commentNum;
            int firstVisible = mListView.getFirstVisiblePosition();
            YSLog.d("firstVisiblePosition===" + firstVisible + "mPositionReply==" + mPosition);
            // The child index counts one row past the adapter position, minus the first visible
            // position: position 5 with first visible 3 reads child 3. A row scrolled off screen
            // gives a null view to updataItem.
            View itemView = mListView.getChildAt(mPosition + 1 - firstVisible);
            mAdapter.updataItem(mPosition, itemView, model);
        }
    }

    /**
     * 接收打卡完成消息，刷新数据
     * @param message
     */
    public void onEventMainThread(String message) {
        // Only this exact message scrolls to the top and reloads page 1; any other string posted
        // on the bus is ignored.
        if ("PUNCH_CARD_COMPLETE".equals(message)) {
            mListView.smoothScrollToPosition(0);
            getTopicList(true);
        }
    }



    @Override
    protected void onDestroy() {
        // 取消注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
