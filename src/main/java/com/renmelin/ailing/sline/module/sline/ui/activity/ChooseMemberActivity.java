/*
 * Lets the user pick one member of a group for an @ mention and hands the choice back as an
 * activity result. initData reads the hiitId extra and loads page 1. Pull-down, pull-up and the
 * Enter key in the search box all reach getHiitMemberListForControl, which sends the member key,
 * group id, current search text and page number to UserController. On success the response rows
 * replace mHiitRoleList on a refresh or extend it on load-more, and the list goes to
 * ChoseMemAdapter. Tapping a row returns its net name and id and closes the screen; mPage, mTotal
 * and mSearchKey are shared by every request path.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.ChoseMemAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitRoleListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitRoleModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 去@同组
 */
public class ChooseMemberActivity extends YesshouActivity {
    @ViewInject(R.id.ptrlv_mem_list)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.et_search)
    private EditText mEditSearch;
    @ViewInject(R.id.tv_cancel)
    private TextView mTexCancel;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.tv_main_right)
    private TextView mTxtSure;
    @ViewInject(R.id.iv_main_right)
    private ImageView mImgShare;


    /**
     * Group id from the "hiitId" extra; it stays null when the extra is absent and is sent that
     * way with every request.
     */
    private String mHiitId;
    /**
     * Search text sent with every request. The text watcher updates it on each edit, not only on
     * Enter, so a pull-to-refresh also filters by whatever is typed.
     */
    private String mSearchKey;
    private ListView mListView;
    /**
     * 1-based page of the last request; it stays 0 until the first load sets it to 1.
     */
    private int mPage = 0;
    /**
     * Used as the last page number: the end check compares mPage against it, and each successful
     * response sets it.
     */
    private int mTotal;
    private ChoseMemAdapter mAdapter;

    /**
     * Last response received; initHiitData reads its row list.
     */
    private HiitRoleListModel mHiitRoleListModel;
    /**
     * Rows loaded so far across pages; the adapter is given this same list on every update.
     */
    private List<HiitRoleModel> mHiitRoleList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chose_mem);
        super.initView(savedInstanceState);
        mTxtTitle.setText(R.string.activity_chose_member);
        // The right-hand confirm text and share icon are hidden because a choice is made by
        // tapping a row.
        mTxtSure.setVisibility(View.GONE);
        mImgShare.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        addListenerForEt();
        // The adapter is set on the inner ListView of the pull-to-refresh wrapper.
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new ChoseMemAdapter(mApplication,getLayoutInflater());
        mListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 1; pull-up asks for the next page.
                getAllMemberList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAllMemberList(false);
            }
        });

        mAdapter.setCallBack(new ChoseMemAdapter.OnItemClickCallBack() {
            @Override
            public void onClickItem(HiitRoleModel model) {
                // The result Intent carries "member" (net name) and "member_at_id" (mm id) with
                // result code 58, and the screen then closes.
                Intent intent = new Intent();
                intent.putExtra("member",model.getNetName());
                intent.putExtra("member_at_id",model.getMmId());
                setResult(58, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = this.getIntent();
        if (intent.hasExtra("hiitId")) {
            mHiitId = intent.getStringExtra("hiitId");
            YSLog.d("mHiitId===" + mHiitId);
        }
        // The first load is a refresh, so mPage becomes 1.
        getAllMemberList(true);
    }


    /**
     * 获取所有成员列表
     */
    public void getAllMemberList(boolean isRefresh) {
        // Paging example: with mTotal 3 and mPage 3, pull-up raises mPage to 4; 4 > 3, so the end
        // toast shows, mPage returns to 3, the list goes to PullToRefrshUtil.help and no request
        // is sent. With mTotal still 0 before any success, the first pull-up stops the same way.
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
        // Keeps the page sent to the server at 1 or more.
        if (mPage < 1) {
            mPage = 1;
        }
        getHiitMemberListForControl(isRefresh);
    }

    /**
     * Returns what choseHiitMemberList returns; the callers here ignore it. The page number is
     * turned into a string when the call is made.
     */
    private boolean getHiitMemberListForControl(final boolean isRefresh) {
        return UserController.getInstance().choseHiitMemberList(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                // The response is cast without a null check; the mTotal taken from it drives the
                // next pull-up's end check.
                mHiitRoleListModel = (HiitRoleListModel) data;
                mTotal = mHiitRoleListModel.getTotal();
                initHiitData(isRefresh);
                // The refresh indicator ends only after the list has been updated.
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable e) {
                super.onFailue(statusCode, data, e);
                // A failed load-more undoes its page increment, so the next pull-up asks for the
                // same page again; a failed refresh leaves mPage at 1.
                if (!isRefresh) {
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
                ExceptionUtil.catchException(e, ChooseMemberActivity.this);
            }
        }, UserUtil.getMemberKey(),mHiitId, mSearchKey,mPage+"");
    }

    protected void initHiitData(boolean isRefresh) {
        // A refresh drops the accumulated rows first. A null or empty first page empties the
        // adapter, shows the no-content view and returns.
        if (isRefresh) {
            mHiitRoleList.clear();
            if (mHiitRoleListModel.getmHiitRoleModelList() == null || mHiitRoleListModel.getmHiitRoleModelList().size() <= 0) {
                mAdapter.setData(mHiitRoleList);
                setNoContext();
                return;
            }
        }
        mHiitRoleList.addAll(mHiitRoleListModel.getmHiitRoleModelList());
        mAdapter.setData(mHiitRoleList);
        // After a refresh that returned rows, the list scrolls back to the first row.
        if (isRefresh && mHiitRoleList.size() > 0) {
            mListView.setSelection(0);
        }

    }

    /**
     * Sets the no-content text and makes the base activity's noContent view the list's empty view.
     */
    public void setNoContext() {
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }




    public void addListenerForEt(){
        mEditSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard, takes the trimmed text and reloads page 1 with it.
                // Returning false lets the EditText handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                    hideSoftInput();
                    mSearchKey = mEditSearch.getText().toString().trim();
                    getHiitMemberBySearch(true);

                }
                return false;
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit: stores the trimmed text and shows the cancel button only
                // while that text is non-empty. No request is sent from here.
                mSearchKey = s.toString().trim();
                if (YSStrUtil.isEmpty(mSearchKey) || mSearchKey.length() == 0) {
                    mTexCancel.setVisibility(View.GONE);
                } else {
                    mTexCancel.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * A search with isRefresh true always restarts at page 1; unlike getAllMemberList, it does no
     * end-of-list check.
     */
    protected void getHiitMemberBySearch(boolean isRefresh){
        if (isRefresh) {
            mPage = 1;
        }
        getHiitMemberListForControl(isRefresh);
    }
    /**
     * Hides the soft keyboard using the window token of the view that has focus.
     */
    private void hideSoftInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick(value = {R.id.tv_cancel})
    public void onClickCancel(View view){
        // Clearing the field fires the watcher, which empties mSearchKey; the list is not reloaded
        // until the next refresh or Enter.
        mEditSearch.setText("");
        mTexCancel.setVisibility(View.GONE);
    }


    /**
     * Starts the screen with the group id as the "hiitId" extra; a null context does nothing.
     */
    public static void startActivityMySelf(Context context, String hiitId) {
        if (context != null) {
            Intent intent = new Intent(context, ChooseMemberActivity.class);
            intent.putExtra("hiitId", hiitId);
            context.startActivity(intent);
        }
    }
}
