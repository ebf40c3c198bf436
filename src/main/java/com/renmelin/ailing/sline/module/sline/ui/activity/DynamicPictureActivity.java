/*
 * Shows the user's image posts as a paged pull-to-refresh list, where each post can be liked or
 * unliked, opened in a detail page, shared or deleted. initListener wires pull-down to reload page
 * 1 and pull-up to fetch the next page, and initData builds the adapter and loads the first page.
 * It depends on mListView, which initListener sets. getImgAchieveList checks mPage against mTotal
 * and asks UserController for a page, and each successful response is appended to
 * imageAchieveModelList and handed to the adapter. Adapter callbacks record the touched item in
 * mImageAchieveModel and its index in mPositionReply. Deletion, single-row refresh and the
 * EventBus handlers later read those shared fields.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.ImgAchieveAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.ImageAchieveListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ImageAchieveModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdatePariseAndReplyModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态相册
 *
 */
public class DynamicPictureActivity extends YesshouActivity implements
        ImgAchieveAdapter.ImgAchieveViewHolder.ImgAchieveClickCallBack {
    /**
     * Passed to PromptDialog in deleteDynamic and used as the request code for
     * ReleaseDynamicActivity.
     */
    private static final int KEY_REQ_RELEASE_DYNAMIC = 0x00013;
    private YesshouActivity mActivity;
    /**
     * Current page, 1-based. Refresh resets it to 1, load-more increments it, and it is stepped
     * back when the end is reached or a load-more request fails.
     */
    private int mPage;

    @ViewInject(R.id.iv_main_right)
    private ImageView mShare;
    @ViewInject(R.id.lv_dynamic_picture)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;// 标题
    @ViewInject(R.id.tv_main_right)
    private TextView mTxtSure;// 确定
    private ListView mListView;
    private ImgAchieveAdapter mAdapter;
    /**
     * Upper bound for mPage on load-more, parsed from the server's total on each successful load;
     * it stays 0 until the first success, so a pull-up before then is rejected as the end.
     */
    private int mTotal;
    /**
     * Accumulates every page loaded since the last refresh; the same list object is passed to the
     * adapter on each load.
     */
    private List<ImageAchieveModel> imageAchieveModelList = new ArrayList<ImageAchieveModel>();
    /**
     * The item the user last acted on. onClickMore, onClickReply and onClickPraise set it;
     * deleteDynamic and the detail-page event handler read it.
     */
    private ImageAchieveModel mImageAchieveModel;

    /**
     * Registers with EventBus here so both onEventMainThread methods receive posts; onDestroy
     * unregisters.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_picture);
        super.initView(savedInstanceState);
        mActivity = this;
        // 初始化标题
        mTxtTitle.setText(R.string.activity_dynamic_picture);
        // 发布
        mTxtSure.setVisibility(View.GONE);
        // 无分享
        mShare.setVisibility(View.GONE);

        // 注册事件总线
        EventBus.getDefault().register(this);

    }

    private void registerBroadcasst() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.renmelin.ailing.sline.ACTION_UPDATE_DYNAMIC_NUM");
    }

    @Override
    public void initListener() {
        super.initListener();
        registerBroadcasst();
        // mListView is first assigned here; initData sets the adapter on it and updateSingleItem
        // uses it to find on-screen rows.
        mListView = mPullToRefreshListView.getRefreshableView();

        // Pull-down restarts from page 1; pull-up asks for the page after mPage.
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getImgAchieveList(true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getImgAchieveList(false);
                    }
                });

    }

    /**
     * 显示动作dialog
     *
     * @param position
     */
    private void showActionSheetDialog(final int position) {
        // position only feeds the share item; delete works on mImageAchieveModel, which
        // onClickMore set just before opening this sheet.
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle("删除后内容将无法还原")
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // Each item closes the sheet before acting, so the confirm dialog
                                // or share panel opens on its own.
                                dialog.cancel();
                                deleteDynamic();
                            }
                        })
                .addSheetItem("分享", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                dialog.cancel();
                                onClickShare(position);
                            }
                        }).show();
    }

    /**
     * 删除动态
     */
    public void deleteDynamic() {
        // The second prompt runs the delete through httpLoad, using the item stored when the More
        // sheet was opened.
        PromptDialog dialog = new PromptDialog(this,
                KEY_REQ_RELEASE_DYNAMIC,
                new PromptDialog.Confirm() {
                    @Override
                    public void onClickConfirm() {
                        httpLoad(onDeleteMyDynamic(mImageAchieveModel));
                    }
                });
        dialog.setDate("确认删除此条动态吗？");
        dialog.show();
    }

    /**
     * 点击更多选项中的分享
     *
     * @param position
     */
    public void onClickShare(int position) {
        // Reads the item by position from the adapter's data into a local that shadows the field;
        // the share image is set only when imageUrl is non-null.
        ImageAchieveModel mImageAchieveModel = mAdapter
                .getData().get(position);
        setmShareTitle(mImageAchieveModel.content);
        String imgUrl = mImageAchieveModel.imageUrl;
        if (imgUrl != null) {
            setUrlImage(new UMImage(this, imgUrl));
        }
        showShare();
    }

    /**
     * 隐藏分享
     *
     * @param view
     */
    public void cancelShare(View view) {
        cancelPop();
    }

	/*-----------------------------------删除动态----------------------------------------------*/

    /**
     * 删除动态
     *
     * @return
     */
    private boolean onDeleteMyDynamic(ImageAchieveModel mImageAchieveModel) {
        // On success the list reloads from page 1 and a string action is posted on EventBus; this
        // class's own string handler reacts only to "PUNCH_CARD_COMPLETE", so it ignores that
        // post. On failure the progress dialog is removed and the throwable goes to ExceptionUtil.
        return UserController.getInstance().deleteMyDynamic(mApplication,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int what, Object object) {
                        super.onSuccess(what, object);
                        removeProgressDialog();
                        // 删除成功重新刷新列表
                        getImgAchieveList(true);
                        // 通知个人中心更新记录
                        EventBus.getDefault().post("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT");
                    }

                    @Override
                    public void onFailue(int what, Object object,
                                         Throwable throwable) {
                        super.onFailue(what, object, throwable);
                        removeProgressDialog();
                        ExceptionUtil.catchException(throwable,
                                DynamicPictureActivity.this);
                    }
                }, UserUtil.getMemberKey(),
                mImageAchieveModel.getAchieveId(),
                mImageAchieveModel.getType());
    }

	/*-----------------------------------删除动态----------------------------------------------*/

    @Override
    public void initData() {
        super.initData();

        // The activity itself is the adapter's click callback, which routes like, more and reply
        // taps to the methods below.
        mAdapter = new ImgAchieveAdapter(mActivity, getLayoutInflater());
        mListView.setAdapter(mAdapter);
        mAdapter.setmImageAchieveCallBack(this);

        getImgAchieveList(true);
    }

    /**
     * 请求动态相册数据
     *
     * @param isRefresh
     */
    public void getImgAchieveList(boolean isRefresh) {
        // Example: with mTotal 3 and mPage 3, a pull-up makes mPage 4, which is greater than 3, so
        // a toast shows, mPage goes back to 3, PullToRefrshUtil.help ends the pull and no request
        // is sent.
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                showToastDialog(mResources.getString(R.string.to_the_end));// 已经到达最底部
                mPage--;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        // Clamps mPage to at least 1 before any request is built.
        if (mPage < 1) {
            mPage = 1;
        }
        getImgAchieveListForControl(isRefresh);
    }

    private void getImgAchieveListForControl(final boolean isRefresh) {
        // Sends the member key, a page size of "20" and mPage as a string; mPage is read when the
        // request is built, so later changes do not affect this call.
        UserController.getInstance().getImgAchieveList(mApplication,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int what, Object object) {
                        super.onSuccess(what, object);
                        YSLog.d("获取动态相册成功");
                        ImageAchieveListModel mImageAchieveListModel = (ImageAchieveListModel) object;
                        if (mImageAchieveListModel != null) {
                            YSLog.d(mImageAchieveListModel.toString());
                            // Integer.parseInt throws NumberFormatException if total is not a
                            // decimal string.
                            mTotal = Integer.parseInt(mImageAchieveListModel
                                    .total);
                            // A refresh empties the list before appending, so page 1 replaces what
                            // was shown; a load-more appends to it. The empty view is registered
                            // here and the list shows it only while the adapter has no rows.
                            if (isRefresh) {
                                imageAchieveModelList.clear();
                                if (imageAchieveModelList.size() <= 0) {
                                    setNoContext();
                                }
                            }
                            imageAchieveModelList
                                    .addAll(mImageAchieveListModel
                                            .getAllImageAchieveModel());
                            mAdapter.setData(imageAchieveModelList);
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailue(int what, Object data, Throwable throwable) {
                        super.onFailue(what, data, throwable);
                        ExceptionUtil.catchException(throwable, DynamicPictureActivity.this);
                        YSLog.d("获取动态相册失败");
                        // Undoes the increment made for a failed load-more so the next pull-up
                        // retries the same page; e.g. a failed request for page 3 leaves mPage at
                        // 2.
                        if (!isRefresh && mPage > 1) {
                            mPage--;
                        }
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, UserUtil.getMemberKey(), "20", mPage + "");
    }

    /**
     * 动态相册，直接发布
     *
     * @param view
     */
    @OnClick(R.id.iv_main_right)
    public void onClickReleaseDynamic(View view) {

        // Bound to the same view as mShare, which initView hides; the result comes back under
        // KEY_REQ_RELEASE_DYNAMIC.
        Intent mReleaseDynamic = new Intent(this, ReleaseImageDynamicActivity.class);
        // "3" is the large type sent to ReleaseImageDynamicActivity, the same value the like
        // request sends.
        mReleaseDynamic.putExtra(ReleaseImageDynamicActivity.KEY_LARGE_TYPE, "3");
        startActivityForResult(mReleaseDynamic, KEY_REQ_RELEASE_DYNAMIC);
    }

    /**
     * 点赞,或取消点赞当前动态
     */
    @Override
    public void onClickPraise(int position, int actionType) {
        // 点赞
        YSLog.d("点赞~");
        // httpLoad runs the request built by the three-argument onClickPraise overload below.
        httpLoad(onClickPraise(position, this, actionType));
    }

    /**
     * Stores the tapped item so deleteDynamic acts on it after the sheet's delete item is chosen.
     */
    @Override
    public void onClickMore(int position) {
        // 发出更多item的动作
        mImageAchieveModel = mAdapter.getItem(position);
        showActionSheetDialog(position);
    }

    @Override
    public void onClickReply(int position) {
        // Item and index are stored so the UpdatePariseAndReplyModel posted from the detail page
        // can be applied back to this row.
        mImageAchieveModel = mAdapter.getItem(position);
        YSLog.d("点击了回复");
        mPositionReply = position;

		/* 跳转页面 */
        FindItemDetailActivity.startActivityMySelf(mActivity,
                mImageAchieveModel.getLargeType(), mImageAchieveModel.getAchieveId());

    }

    /**
     * Index into the adapter's data of the row to redraw; set by reply taps and like successes,
     * read by updateSingleItem and the detail-page event handler, and 0 before either runs.
     */
    public int mPositionReply;

    /**
     * 点击赞
     *
     * @param position
     * @param mContext
     * @return
     */
    public boolean onClickPraise(final int position, Context mContext, final int actionType) {
        // A null item returns false and sends no request; otherwise the like request sends the
        // achieveId, the actionType as a string and the type "3".
        mImageAchieveModel = mAdapter.getItem(position);
        if (mImageAchieveModel == null)
            return false;

        return TrainingPlanController.getInstance().trainDynamicLike(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int what, Object object) {
                        super.onSuccess(what, object);
                        removeProgressDialog();

                        // Setting the index before updateSingleItem makes it redraw the liked row,
                        // not the last replied one.
                        mPositionReply = position;// 为了在onEventMainThread中更新
                        setPraise(mAdapter.getData().get(position), actionType);
                        updateSingleItem(mAdapter.getData().get(position));
                    }
                }, mImageAchieveModel.achieveId, actionType + "", "3");
    }

    /**
     * 点赞
     *
     * @param model
     */
    private void setPraise(ImageAchieveModel model, int actionType) {
        // actionType 1 adds a like and any other value removes one; e.g. goodNum "5" becomes "6"
        // with goodFlag "1", or "4" with goodFlag "0". parseInt throws if goodNum is not numeric.
        int num = Integer.parseInt(model.goodNum);
        if (actionType == 1) {
            // 点赞
            num++;
            model.goodNum = num + "";
            model.goodFlag = "1";
        } else {
            // 取消点赞
            num--;
            model.goodNum = num + "";
            model.goodFlag = "0";
        }
    }

    /**
     * 详情页返回时，更新点赞,回复数量
     *
     * @param model
     */
    public void onEventMainThread(UpdatePariseAndReplyModel model) {
        // The index must fall within the adapter's data and the event must be non-null; the counts
        // are then copied onto mImageAchieveModel, the item from the last like, more or reply tap.
        if (mPositionReply >= 0
                && mPositionReply < mAdapter.getData().size() && model != null) {
            // 直接在原有的model对象上更新属性
            mImageAchieveModel.goodFlag = model.goodFlag;
            mImageAchieveModel.goodNum = model.goodNum;
            mImageAchieveModel.setCommentNum(model.commentNum);

            // The parse result is discarded; a non-numeric goodFlag is only logged and the update
            // still goes ahead.
            try {
                Integer.parseInt(mImageAchieveModel.goodFlag);
            } catch (Exception e) {
                // 数字格式转换异常
                YSLog.d("数字格式转换异常");
            }

            YSLog.d("详情页返回后更新点赞数量");
            YSLog.d("model.isPraised()==" + model.isPraised());
            updateSingleItem(mImageAchieveModel);
        }
    }

    /**
     * 更新单个position的数据
     *
     * @param model
     */
    private void updateSingleItem(ImageAchieveModel model) {
        // Copies commentNum onto the item at mPositionReply; when model is that same item, the
        // copy changes nothing.
        ImageAchieveModel imgAchieveModel = mAdapter.getData().get(
                mPositionReply);
        imgAchieveModel.commentNum = model.commentNum;

        int positionDelta = mListView.getFirstVisiblePosition(); // 得到第一个可显示条目的位置
        // Converts the data index to a child index of the visible rows, adding 1 for the row
        // before the data; e.g. mPositionReply 5 with first visible position 3 gives child 3.
        // getChildAt returns null when that row is off screen, and that null is passed to
        // updataItem.
        int position = mPositionReply + 1 - positionDelta;
        View view = mListView.getChildAt(position);

        YSLog.d("更新单个item 动态相册页  imgAchieveModel ====" + imgAchieveModel.toString());
        mAdapter.updataItem(mPositionReply, view, imgAchieveModel);
    }

    public void onEventMainThread(String action) {
        // Any other string is ignored; this one reloads page 1 and scrolls back to the top.
        if ("PUNCH_CARD_COMPLETE".equals(action)) {
            YSLog.d("打卡完成或则是删除动态详情条目更新页面");
            getImgAchieveList(true);
            mListView.smoothScrollToPosition(0);
        }
    }

    /**
     * 没有动态时显示
     */
    public void setNoContext() {
        // tv_no_content and noContent are inherited; the list shows noContent only while its
        // adapter is empty.
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the EventBus registration in initView so this activity receives no events
        // after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
