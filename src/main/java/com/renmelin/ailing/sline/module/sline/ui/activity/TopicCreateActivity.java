/*
 * Topic picker and creator. A paged topic list is loaded through OtherController: pull-down
 * reloads page 1, pull-up asks for the next page, and each successful response replaces the list
 * shown. Tapping a topic returns its title and id to the caller with result code 173 and closes
 * the screen. Text typed into the field can be submitted as a new topic. The confirm button
 * appears only while the field has text, and a submission is rejected if it is longer than 10
 * characters or matches a title already loaded. After the server accepts it, the new topic is
 * inserted at the top of the list.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.TopicCreateAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TopicModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建话题页面
 */
public class TopicCreateActivity extends YesshouActivity {
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.tv_main_right)
    private TextView mTxtSure;
    @ViewInject(R.id.iv_main_right)
    private ImageView mImgShare;

    @ViewInject(R.id.ptrlv_topic)
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;

    //输入的话题
    @ViewInject(R.id.et_create_topic)
    private EditText mEditTopic;
    private String mContent;
    private TopicModel mNewTopicModel;

    /**
     * mPage is the page last requested, starting at 1, and mTotal is taken from the response's
     * getTotal; the two are compared as page numbers.
     */
    private int mPage;
    private int mTotal;

    /**
     * Each successful response replaces this list, so it holds only the most recently loaded page,
     * plus any topics created since then.
     */
    private List<TopicModel> mTopicList = new ArrayList<TopicModel>();
    private TopicCreateAdapter mAdapter;
    private TopicListModel mTopicListModel;
    private String mNewTopicTitle;
    YesshouActivity mActivity;
    @ViewInject(R.id.lay_sure)
    private FrameLayout mLaySure;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_create);
        super.initView(savedInstanceState);
        mImgShare.setVisibility(View.GONE);
        mTxtTitle.setText(R.string.activity_topic);
        mActivity = this;
    }

    @Override
    public void initListener() {
        super.initListener();
        addListenerForEt();
        // The adapter is created here, and onQueryComplete and onCreateTopicSuccess depend on it
        // existing.
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new TopicCreateAdapter(mApplication, mInflater);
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

        mAdapter.setOnItemClickListener(new TopicCreateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TopicModel model) {
                // The caller receives the chosen topic's title under "topic" and its id under
                // "theme_id", with result code 173.
                Intent i = new Intent();
                //返回选中的话题
                i.putExtra("topic", model.getThemeTitle());
                i.putExtra("theme_id", model.getThemeId());
                setResult(173, i);
                finish();
            }
        });
    }

    /**
     * Refresh resets to page 1. Loading more advances the page first and, if that goes past
     * mTotal, rolls back, shows the end toast, calls PullToRefrshUtil.help and sends no request.
     * For example, mPage 3 with mTotal 3 tries 4, finds 4 > 3, and stays on page 3. Because mTotal
     * starts at 0, a pull-up before any successful response always takes this branch.
     */
    public void getTopicList(boolean isRefresh) {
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

        // Keeps the page number from dropping below 1 before it is sent as a string.
        if (mPage < 1) {
            mPage = 1;
        }
        getTopicListForControll(isRefresh);
    }

    private void addListenerForEt() {
        mEditTopic.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mContent = s.toString();
                // The confirm button is shown only while the field holds text, and mContent always
                // mirrors the current field contents.
                if (YSStrUtil.isEmpty(mContent) || mContent.length() == 0) {
                    mLaySure.setVisibility(View.GONE);
                } else {
                    mLaySure.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    protected void createTopic(String titile) {

        // An empty title is ignored without any message.
        if (YSStrUtil.isEmpty(titile)) {
            return;
        }
        // The duplicate check uses exact string equality against the untrimmed input and only
        // covers the topics currently held in mTopicList.
        if (mTopicList != null && mTopicList.size() > 0) {
            for (int i = 0; i < mTopicList.size(); i++) {
                TopicModel model = mTopicList.get(i);
                String srt = model.getThemeTitle();
                YSLog.d("model.getThemeTitle()===" + model.getThemeTitle());
                if (titile.equals(srt)) {
                    showToastDialog(mResources.getString(R.string.activity_topic_already_exists));
                    return;
                }
            }
        }

        // The local model gets the trimmed title, while the request below sends the title as
        // typed.
        mNewTopicTitle = titile.trim();
        mNewTopicModel = new TopicModel();
        mNewTopicModel.setThemeTitle(mNewTopicTitle);
        UserController.getInstance().createThemeTitle(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object obj) {
                super.onSuccess(statusCode, obj);
                onCreateTopicSuccess();
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable throwable) {
                super.onFailue(statusCode, data, throwable);
                ExceptionUtil.catchException(throwable, mActivity);
            }
        }, UserUtil.getMemberKey(), titile);
    }

    /**
     * The new topic goes in at index 0 so it appears first, and the adapter is then told that the
     * data changed.
     */
    protected void onCreateTopicSuccess() {
        if (mTopicList == null) {
            mTopicList = new ArrayList<TopicModel>();
        }
        mTopicList.add(0, mNewTopicModel);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty string counts as length 0 and passes; for example, an 11-character entry
     * fails, shows the limit toast and returns false.
     */
    protected boolean checkoutLength(String string) {
        int length = YSStrUtil.isEmpty(string) ? 0 : string.length();
        if (length > 10) {
            showToastDialog(mResources.getString(R.string.activity_topic_max_num));
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mLaySure.setVisibility(View.GONE);
        getTopicList(true);
    }

    @OnClick(R.id.lay_sure)
    public void onClickSure(View view) {
        // The field is cleared and the button hidden right after the request is issued, without
        // waiting for the server's answer.
        if (checkoutLength(mContent)) {
            createTopic(mContent);
            mEditTopic.setText("");
            mLaySure.setVisibility(View.GONE);
        }
    }

    /**
     * On success, the total and the list are replaced and the refresh indicator is stopped; this
     * happens only when the response model is non-null.
     */
    public boolean getTopicListForControll(final boolean isRefresh) {
        return OtherController.getInstance().getTopicList(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object obj) {
                super.onSuccess(statusCode, obj);
                YSLog.d("获取话题列表成功");
                mTopicListModel = (TopicListModel) obj;
                YSLog.d(String.valueOf(mTopicListModel));
                if (mTopicListModel != null) {
                    mTotal = mTopicListModel.getTotal();
                    mTopicList = mTopicListModel.getTopicList();
                    onQueryComplete();
                    mPullToRefreshListView.onRefreshComplete();
                }

            }

            ;

            @Override
            public void onFailue(int statusCode, Object data, Throwable throwable) {
                super.onFailue(statusCode, data, throwable);
                ExceptionUtil.catchException(throwable, mActivity);
                YSLog.e("TAG", "getExerciseList onFailue");
                YSLog.d("获取话题列表失败");
                // Undoes the page increment made by getTopicList for a pull-up, so the same page
                // is requested again next time.
                if (!isRefresh) {
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }

            ;
        }, UserUtil.getMemberKey(), "" + mPage);
    }

    /**
     * An empty or null page returns early, so the adapter keeps showing whatever data it had
     * before.
     */
    protected void onQueryComplete() {
        if (mTopicList == null || mTopicList.size() == 0) {
            YSLog.d("mTopicList==null或者mTopicList.size()==0");
            return;
        }

        mAdapter.setData(mTopicList);
    }
}
