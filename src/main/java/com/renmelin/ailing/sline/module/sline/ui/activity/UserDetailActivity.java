/*
 * Shows one member's profile: a header with avatar, sex, grade, rank and training totals, above a
 * pull-to-refresh list of that member's dynamics. initView inflates the header and registers with
 * EventBus, then initData reads the member id from the intent, attaches the adapter and header,
 * and requests the first page. Each page request returns both the profile fields and a page of
 * dynamics, and mPage and mTotal drive paging from the pull gestures. Row callbacks from the
 * adapter store the row index in mPositionReply, so a later network reply or EventBus event can
 * redraw just that row.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.CommentMyAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyDynamicModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdatePariseAndReplyModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人详情页
 */
public class UserDetailActivity extends YesshouActivity implements CommentMyAdapter.CommentViewHolder.CommentClickCallBack {

    /**
     * Set to this in initView; handed to the adapter and to the detail page launcher.
     */
    private YesshouActivity mActivity;
    private ListView mListView;

    @ViewInject(R.id.img_user_avatar)
    private CircleImageView mImgAvatar;

    @ViewInject(R.id.img_user_sex)
    private ImageView mImgSex;

    @ViewInject(R.id.img_user_grade)
    private ImageView mImgGrade;

    @ViewInject(R.id.tv_user_address)
    private TextView mTxtAddress;

    @ViewInject(R.id.tv_user_rank)
    private TextView mTxtRank;

    @ViewInject(R.id.tv_user_complete_train)
    private TextView mTxtCompleteTrain;
    @ViewInject(R.id.tv_user_continue_train)
    private TextView mTxtContinueTrain;
    @ViewInject(R.id.tv_user_sum_calorie)
    private TextView mTxtCalorie;

    @ViewInject(R.id.tv_train_time)
    private TextView mTxtTimeTrain;

    @ViewInject(R.id.tv_main_title)
    private TextView mTxtName;

    @ViewInject(R.id.lv_pull)
    private PullToRefreshListView mPullToRefreshListView;

    @ViewInject(R.id.iv_user_message)
    private ImageView mImgTitleBackLeft;

    /**
     * Header inflated on its own; ViewUtils.inject(this, mHeaderView) fills the annotated fields
     * whose views live in this layout.
     */
    private View mHeaderView;
    /**
     * Id of the member being viewed, sent with every page request; when empty it also enables the
     * delete item in onClickMore.
     */
    private String mOtherMmid;
    private UserInfoModel userInfoModel;
    private List<MyDynamicModel> mMyDynamicList = new ArrayList<>();
    private CommentMyAdapter mCommentMyAdapter;
    /**
     * Page count parsed from the response; it stays 0 until a response carries a total, so a
     * pull-up before that ends at the end-of-list check.
     */
    private int mTotal;
    /**
     * One-based index of the page last requested; raised before a load-more and lowered again when
     * that load fails or passes mTotal.
     */
    private int mPage = 1;
    private MyDynamicModel mDynamicModel;
    /**
     * Index into the adapter data of the row last praised or replied to, read by updateSingleItem
     * and onEventMainThread; it starts at 0.
     */
    private int mPositionReply;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_detail);
        super.initView(savedInstanceState);
        mActivity = this;
        mHeaderView = View.inflate(this, R.layout.layout_header_user_detail, null);
        ViewUtils.inject(this, mHeaderView);

        // Paired with the unregister in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        YSLog.d("UserDetailActivity ");
    }

    @Override
    public void initListener() {
        super.initListener();
        // Pull-down reloads page 1 and replaces the list; pull-up asks for the next page.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDynaminList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDynaminList(false);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // Most callers put the member id as "mmid", many others as "memberKey". Without either,
        // mOtherMmid stays null and is sent as-is with the request.
        if (getIntent().hasExtra("mmid"))
            mOtherMmid = getIntent().getStringExtra("mmid");
        else if (getIntent().hasExtra("memberKey"))
            mOtherMmid = getIntent().getStringExtra("memberKey");
        mListView = mPullToRefreshListView.getRefreshableView();

        mCommentMyAdapter = new CommentMyAdapter(mActivity, mInflater);

        mCommentMyAdapter.setmCommentClickCallBack(this);
        mListView.setAdapter(mCommentMyAdapter);
        // The header becomes a child of the ListView ahead of the data rows, which is why
        // updateSingleItem offsets row indexes.
        mListView.addHeaderView(mHeaderView);
        // The first load is a refresh with mPage at 1, so the list is cleared and the header is
        // bound from the reply.
        httpLoad(getOtherUserInfo(true));
        initTitle();
    }

    public void initTitle() {
        mImgTitleBackLeft.setImageResource(R.mipmap.icon_back);
    }


    /**
     * Binds the header from userInfoModel; if no reply has arrived yet an empty model is bound
     * instead.
     */
    private void refreshUserData() {
        if (userInfoModel == null) {
            userInfoModel = new UserInfoModel();
        }
        mTxtName.setText(userInfoModel.getNetName());
        YesshouApplication.getLoadImageUtil().loadImage_user_head(this, userInfoModel.getMemberLogo(), mImgAvatar);
        if (userInfoModel.isBoy()) {
            //男
            YSLog.d("userInfoModel.isBoy()===" + userInfoModel.isBoy());
            mImgSex.setImageResource(R.mipmap.icon_user_male);
        } else {
            //女
            mImgSex.setImageResource(R.mipmap.icon_user_female);
        }
        mTxtAddress.setText(userInfoModel.getAddressName());
        // The rank number is formatted into the activity_user_rank resource string.
        mTxtRank.setText(String.format(getResources().getString(R.string.activity_user_rank), userInfoModel.getTopNum()));
        mTxtCompleteTrain.setText(userInfoModel.getAllPlanTimes());
        mTxtContinueTrain.setText(userInfoModel.getAllGoOnTimes());
        mTxtCalorie.setText(userInfoModel.getAllUseEnergy());
        mTxtTimeTrain.setText(userInfoModel.getAllUseTimeLong());
        // The grade is worked out from training time and then mapped to its badge drawable.
        int gradeByTime = userInfoModel.getGradeByTime();
        mImgGrade.setImageResource(userInfoModel.getGradeImageResourceByGrade(gradeByTime));
    }


    /**
     * Requests page mPage for mOtherMmid; the returned boolean is what httpLoad receives, and one
     * reply fills both the header and the list.
     */
    private boolean getOtherUserInfo(final boolean isRefresh) {
        return UserController.getInstance().getOtherUserInfoNew(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object entity) {
                super.onSuccess(statusCode, entity);
                removeProgressDialog();
                userInfoModel = (UserInfoModel) entity;
                // An empty total leaves mTotal at its previous value.
                if (!YSStrUtil.isEmpty(userInfoModel.getTotal())) {
                    YSLog.d("总页数 mTotal====" + mTotal);
                    mTotal = Integer.parseInt(userInfoModel.getTotal());
                }
                // A refresh clears the list before appending; an empty first page also shows the
                // no-content text.
                if (isRefresh) {
                    mMyDynamicList.clear();
                    if (userInfoModel.getMyDynamicModelList().size() <= 0) {
                        setNoContext();
                    }
                }
                mMyDynamicList.addAll(userInfoModel.getMyDynamicModelList());
                mCommentMyAdapter.setData(mMyDynamicList);
                mPullToRefreshListView.onRefreshComplete();
                // The header is rebound only for page 1, so load-more replies leave it as it is.
                if (mPage == 1) {
                    refreshUserData();
                }
            }

            @Override
            public void onFailue(int statusCode, Object errorMsg, Throwable e) {
                super.onFailue(statusCode, errorMsg, e);
                // A failed load-more steps mPage back, so the next pull-up retries the same page:
                // from 2 the pull asks for 3, the request fails, and mPage returns to 2.
                if (!isRefresh)
                    mPage--;
                mPullToRefreshListView.onRefreshComplete();
                ExceptionUtil.catchException(e, UserDetailActivity.this);
            }
        }, UserUtil.getMemberKey(), mOtherMmid, mPage + "");
    }


    @OnClick(R.id.iv_back)
    public void onClickBack(View view) {
        finish();
    }


    /**
     * Works out the page to load; for example with mTotal 3 and mPage 3, a pull-up makes mPage 4,
     * which is past 3, so it shows the end toast, restores 3, resets the pull view through
     * PullToRefrshUtil.help and sends no request.
     */
    public void getDynaminList(boolean isRefresh) {
        if (isRefresh) {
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
        // Keeps the page at 1 or above before the request is built.
        if (mPage < 1)
            mPage = 1;
        getOtherUserInfo(isRefresh);
    }

    /**
     * Sets the inherited no-content text and clears the list's empty view.
     */
    public void setNoContext() {
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(null);
    }

    @Override
    public void onClickPraise(int position, int praiseType) {
        YSLog.d("点赞了");
        MyDynamicModel myDynamicModel = mMyDynamicList.get(position);
        // The praise callback redraws the row at mPositionReply.
        mPositionReply = position;
        // Training dynamics are praised through TrainingPlanController, all others through
        // ExerciseController, each after converting the row into that controller's model.
        if (myDynamicModel.isTrainComment()) {
            httpLoad(onClickPraiseTrain(myDynamicModel.toExerciseAchieveModel(), praiseType));
        } else {
            httpLoad(onClickPraiseHD(myDynamicModel.toCommentModel(), praiseType));
        }
    }

    @Override
    public void onClickShare(int position) {
        // Sharing a row opens the same action sheet as the more button.
        onClickMore(mMyDynamicList.get(position));
    }

    @Override
    public void onClickReply(int position) {
        mPositionReply = position;
        mDynamicModel = mMyDynamicList.get(position);
        // The row index is kept so that an UpdatePariseAndReplyModel event arriving later updates
        // this row.
        FindItemDetailActivity.startActivityMySelf(mActivity, mDynamicModel.largeType, mDynamicModel.achieveId);
    }

    /**
     * Returns false without a request when the model is null; otherwise passes the achieve id,
     * praise type as text and large type.
     */
    public boolean onClickPraiseTrain(ExerciseAchieveModel model, int praiseType) {
        if (model == null)
            return false;
        return TrainingPlanController.getInstance().trainDynamicLike(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object entity) {
                super.onSuccess(statusCode, entity);
                removeProgressDialog();
                // On success, refreshes the row that was praised.
                mDynamicModel = mCommentMyAdapter.getData().get(mPositionReply);
                updateSingleItem(mDynamicModel);
            }

            @Override
            public void onFailue(int statusCode, Object error, Throwable e) {
                // The loading dialog is dismissed before the base failure handling runs.
                removeLProgressDialog();
                super.onFailue(statusCode, error, e);
            }
        }, model.achieveId, praiseType + "", model.largeType);
    }

    /**
     * Returns false when the model is null; on success only the dialog is dismissed, and unlike
     * the training path the row is not redrawn here.
     */
    public boolean onClickPraiseHD(CommentModel commentModel, int praiseType) {
        if (commentModel == null)
            return false;
        return ExerciseController.getInstance().exercisrLikeComment(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode) {
                super.onSuccess(statusCode);
                removeProgressDialog();
            }
        }, commentModel.commentId, commentModel.mmId, UserUtil.getMemberKey(), praiseType + "");
    }


    /**
     * Builds an action sheet that back and outside taps cannot dismiss; delete is offered only
     * when mOtherMmid is empty, share only when the row has text or an image URL, and each item
     * cancels the sheet before acting.
     */
    public void onClickMore(final MyDynamicModel model) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        if (YSStrUtil.isEmpty(mOtherMmid))
            dialog.addSheetItem(mResources.getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    dialog.cancel();
                    httpLoad(deleteDynamic(model));
                }
            });

        if (model != null && (!YSStrUtil.isEmpty(model.getContent()) || !YSStrUtil.isEmpty(model.imageUrl)))
            dialog.addSheetItem(mResources.getString(R.string.activity_share), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    dialog.cancel();
                    share(model);
                }
            });
        dialog.show();
    }

    /**
     * Deletes by member key, the row's comExeId and large type, then on success reloads from page
     * 1 so the list matches the server.
     */
    public boolean deleteDynamic(final MyDynamicModel model) {
        return UserController.getInstance().deleteMyDynamic(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object entity) {
                super.onSuccess(statusCode, entity);
                removeProgressDialog();
                getDynaminList(true);
            }

            @Override
            public void onFailue(int statusCode, Object errorMsg, Throwable e) {
                super.onFailue(statusCode, errorMsg, e);
                ExceptionUtil.catchException(e, UserDetailActivity.this);
            }
        }, UserUtil.getMemberKey(), model.getComExeId(), model.largeType);
    }

    /**
     * Uses the row text as the share title and attaches an image only when imageUrl is not null.
     */
    public void share(MyDynamicModel model) {
        setmShareTitle(model.getContent());
        if (model.imageUrl != null)
            setUrlImage(new UMImage(this, model.imageUrl));
        showShare();
    }

    /**
     * 取消分享
     *
     * @param view
     */
    public void cancelShare(View view) {
        cancelPop();
    }


    /**
     * Measures every row with unspecified specs, sums their heights and adds one divider between
     * each pair, then sets that as the list height so all rows show at once; three rows of 100 px
     * with 2 px dividers give 300 + 2 × 2 = 304.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Named in the EventBus main-thread form, so it runs on the UI thread; it copies the praise
     * flag, praise count and comment count into the row at mPositionReply only when that index is
     * inside the adapter data.
     */
    public void onEventMainThread(UpdatePariseAndReplyModel updatePariseAndReplyModel) {
        YSLog.d("mPositionReply==" + mPositionReply);
        if (mPositionReply >= 0 && mPositionReply < mCommentMyAdapter.getData().size()) {
            if (updatePariseAndReplyModel != null) {
                mDynamicModel = mCommentMyAdapter.getData().get(mPositionReply);
                mDynamicModel.goodFlag = updatePariseAndReplyModel.goodFlag;
                mDynamicModel.goodNum = updatePariseAndReplyModel.goodNum;
                mDynamicModel.commentNum = updatePariseAndReplyModel.commentNum;
                try {
                    // Only a format check: a non-numeric flag is logged and still kept.
                    Integer.parseInt(mDynamicModel.goodFlag);
                } catch (Exception e) {
                    YSLog.d("数字格式转换异常");
                }

                YSLog.d("详情页返回后更新点赞数量");
                YSLog.d("model.isPraised()==" + updatePariseAndReplyModel.isPraised());
                updateSingleItem(mDynamicModel);
            }
        }
    }

    /**
     * Copies commentNum into the adapter's row at mPositionReply, finds that row's view on screen
     * and has the adapter redraw it alone.
     */
    private void updateSingleItem(MyDynamicModel model) {
        YSLog.d("mPositionReply==" + mPositionReply);
        MyDynamicModel model_updata = mCommentMyAdapter.getData().get(mPositionReply);
        model_updata.commentNum = model.commentNum;

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        YSLog.d("firstVisiblePosition====" + firstVisiblePosition);
        // The offset of 2 assumes two list children come before the first data row, one being
        // mHeaderView; with mPositionReply 5 and first visible position 3 this reads child 4, and
        // getChildAt returns null when the row is off screen.
        View view = mListView.getChildAt(mPositionReply + 2 - firstVisiblePosition);
        YSLog.d("更新单个item 个人中心页  myDynamicModel ====" + model_updata.toString());
        YSLog.d(" mCommentMyAdapter.getData().size()" + mCommentMyAdapter.getData().size());
        YSLog.d("mPositionReply==" + mPositionReply);
        mCommentMyAdapter.updateItem(mPositionReply, view, model_updata);
    }


    /**
     * Opens this page for a member id under the "mmid" extra; a null context does nothing.
     */
    public static void startActivityMySelf(Context context, String othermmid) {
        if (context != null) {
            Intent intent = new Intent(context, UserDetailActivity.class);
            intent.putExtra("mmid", othermmid);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no event reaches the destroyed views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
