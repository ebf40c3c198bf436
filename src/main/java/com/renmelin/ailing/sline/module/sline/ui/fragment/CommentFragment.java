/*
 * Shows a paged pull-to-refresh list of one album's comments and lets the user post a comment or a
 * reply. Loading runs show() or pull-down, then getFirstData, getData and commentList. Its
 * callback stores page 1 in commentListModel or a later page in commentListModel_new, then
 * onRequestFinish merges the result into the adapter. The page counter is shared state: pull-up
 * increments it before the request, and each failure path steps it back. Tapping an item sets
 * returnID so the next send is a reply; a successful send clears the reply state and reloads page
 * 1.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.CommentAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentListHDModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

/**
 * 评论
 */
public class CommentFragment extends YesshouFragment implements CommentAdapter.CommentClickCallBack {

    public static final int REFRESH_COMPLETE = 0x7fffffff;

    /**
     * 当前页码
     */
    private int page = 1;

    /**
     * Set in initView. getData and setHdAlbumModel treat null as "view not created yet" and skip
     * loading.
     */
    private YesshouActivity activity;

    /**
     * 视频列表
     */
    private HDAlbumModel hdAlbumModel;

    private CommentAdapter adapter;
    /**
     * Holds page 1 and, after each later page is appended in onRequestFinish, the whole
     * accumulated list. Its total field limits pull-up paging.
     */
    private CommentListHDModel commentListModel;
    /**
     * 加载更多时得到的下一页数据
     */
    private CommentListHDModel commentListModel_new;
    /**
     * 回复的标题
     */
    private String returnTitle;
    /**
     * 回复的ID
     */
    private String returnID;
    /**
     * 从EditText中拿到的评论内容，用于【发送评论】
     */
    private String commentContent;

    @ViewInject(R.id.ptrlv_comment)
    private PullToRefreshListView ptrlv_comment;
    private ListView mListView;
    @ViewInject(R.id.et_send_comment_content)
    private EditText et_send_comment_content;
    @ViewInject(R.id.tv_send_comment)
    private TextView tv_send_comment;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = (YesshouActivity) getActivity();


        View v = inflater.inflate(R.layout.fragment_comment, null);
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    public void initListener() {
        super.initListener();
        ptrlv_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirstData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced first so that getData requests the next one. If the check
                // fails it is stepped back. Example: total "3" with page 3 gives 4 > 3, so page
                // returns to 3 and no request is made.
                page++;
                //总数大于请求页数的时候
                if (commentListModel != null && Integer.parseInt(commentListModel.total) >= page) {
                    getData();
                } else {
                    page--;
                    PullToRefrshUtil.help(ptrlv_comment);
                }
            }
        });
        et_send_comment_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done while replying, an empty field cancels reply mode by clearing returnID
                // and returnTitle and restoring the send label and default hint. The keyboard is
                // hidden in every Done case, and true consumes the action. Other actions return
                // false.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!YSStrUtil.isEmpty(returnID)) {
                        commentContent = et_send_comment_content.getText().toString();
                        if (YSStrUtil.isEmpty(commentContent)) {
                            returnTitle = "";
                            returnID = "";
                            tv_send_comment.setText(getText(R.string.fragment_hd_video_comment));
                            et_send_comment_content
                                    .setHint(getText(R.string.fragment_hd_video_comment_hint_default));
                        }
                    }
                    hideSoftInput();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The pull-to-refresh widget wraps a ListView; the adapter must be set on that inner view.
        mListView = ptrlv_comment.getRefreshableView();//使用ListView
        adapter = new CommentAdapter(activity, activity.getLayoutInflater());
        mListView.setAdapter(adapter);
        // Head and item taps in the list come back to onClickHead and onClickItem below.
        adapter.setCallBack(this);
    }

    /**
     * 对外暴露的接口
     */
    @Override
    public void show() {
        getFirstData();
    }

    /**
     * 第一次请求数据  下拉刷新，调用网络请求
     */
    private void getFirstData() {
        page = 1;
        getData();
    }

    private void getData() {
        // commentList returns false when the request was not started. In that case a later page is
        // stepped back so the next pull-up retries it (page 2 becomes 1), and the refresh
        // indicator is stopped.
        if (activity != null) {
            if (commentList()) {
                showProgressDialog();
            } else {
                if (page > 1) {
                    page--;
                }
                ptrlv_comment.onRefreshComplete();
                activity.showToastDialog("请检查网络");
            }
        }
    }

    /**
     * 发送评论
     *
     * @param v
     */
    @OnClick(R.id.tv_send_comment)
    public void tv_send_commentClick(View v) {
        commentContent = et_send_comment_content.getText().toString();
        // An empty field only shows a toast. Otherwise sendComment posts commentContent, using the
        // current returnID as the reply target.
        if (YSStrUtil.isEmpty(commentContent)) {
            activity.showToastDialog("请输入评论内容");
        } else {
            if (sendComment()) {
                showProgressDialog();
            } else {
                activity.showToastDialog("请检查网络");
            }
        }
    }


    /**
     * 请求完成
     */
    private void onRequestFinish() {
        ptrlv_comment.onRefreshComplete();

        // Page 1 replaces the adapter data. A later page is appended to commentListModel.list, so
        // that list keeps growing across pages. The emptiness check looks at the accumulated list,
        // not at the newly loaded page.
        if (commentListModel != null && commentListModel.list.size() != 0) {
            YSLog.i(TAG, "刷新Adapter");
            if (page == 1) {
                adapter.setData(commentListModel.list);
            } else {
                commentListModel.list.addAll(commentListModel_new.list);
                adapter.setData(commentListModel.list);
            }
        } else {
            YSLog.i(TAG, "空了？");
            if (page == 1) {
            }
        }
    }


    private boolean commentList() {
        // The album id is read here when the request is built, so setHdAlbumModel must have been
        // called before any load.
        return ExerciseController.getInstance().commentList(activity, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();

                // The page value current when the response arrives decides whether it replaces the
                // first page or is staged for appending.
                if (page == 1) {
                    commentListModel = (CommentListHDModel) object;
                } else {
                    commentListModel_new = (CommentListHDModel) object;
                }
                onRequestFinish();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, activity);
                removeProgressDialog();
                // A failed later page is stepped back so the same page is requested on the next
                // pull-up.
                if (page > 1) {
                    page--;
                }

                ptrlv_comment.onRefreshComplete();
            }
        }, UserUtil.getMemberKey(), hdAlbumModel.getAlbumId(), page);
    }

    private boolean sendComment() {
        // This callback uses the single-argument onSuccess, so no response object is read.
        return ExerciseController.getInstance().sendCommentHD(activity, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag) {
                super.onSuccess(flag);
                removeProgressDialog();
                hideSoftInput();
                returnTitle = "";
                returnID = "";
                tv_send_comment.setText(getText(R.string.fragment_hd_video_comment));
                et_send_comment_content
                        .setHint(getText(R.string.fragment_hd_video_comment_hint_default));
                et_send_comment_content.setText("");
                // The list is reloaded from page 1 so the new comment appears.
                getFirstData();

            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);

                ExceptionUtil.catchException(error, activity);
                removeProgressDialog();

                // On send failure, the refresh indicator is stopped.
                ptrlv_comment.onRefreshComplete();
            }
        }, hdAlbumModel.getAlbumId(), UserUtil.getMemberKey(), commentContent, returnID, null);
    }


    /**
     * Loads immediately only once the view exists; otherwise the first load comes from a later
     * show().
     */
    public void setHdAlbumModel(HDAlbumModel hdAlbumModel) {
        this.hdAlbumModel = hdAlbumModel;
        if (activity != null) {
            getFirstData();
        }
    }

    @Override
    public void onClickHead(CommentModel model) {
        // Opens the commenter's profile, passing the comment's mmId as memberKey.
        toUserDetail(model.mmId);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClickItem(CommentModel model) {
        et_send_comment_content.setFocusable(true);
        et_send_comment_content.setHint("回复" + model.netName + ":");
        tv_send_comment.setText(getText(R.string.fragment_hd_video_reply));
        et_send_comment_content.setSelected(true);
        // The next send replies to this commenter's mmId. returnTitle keeps a snippet of the
        // comment: a 6-character comment is kept whole, while a 7-character one becomes its first
        // 5 characters.
        returnID = model.mmId;
        if (model.comment.length() > 6) {
            returnTitle = model.comment.substring(0, 5);
        } else {
            returnTitle = model.comment;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard on pause keeps it from staying open after the fragment leaves the
        // screen.
        hideSoftInput();
    }

    private void showSoftInput() {
        ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE)).showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

    private void hideSoftInput() {
        // Without a focused view there is no window token, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void toUserDetail(String memberKey) {
        Intent intent = new Intent(activity, UserDetailActivity.class);
        intent.putExtra("memberKey", memberKey);
        activity.startActivity(intent);
    }
}
