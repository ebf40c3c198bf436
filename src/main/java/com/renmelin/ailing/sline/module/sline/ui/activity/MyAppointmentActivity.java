/*
 * Shows the signed-in user's appointments in a pull-to-refresh list loaded one page at a time from
 * StoreController, and lets the user cancel an appointment, call a phone number and have comment
 * status refreshed in place. initView inflates the layout, builds the empty-state view and
 * registers on EventBus. initListener wires the adapter and the refresh gestures, and initData
 * loads page 1. Each load runs getMyAppointmentList to pick the page,
 * getMyAppointmentListForCoontrol to send the request, then onRequestComplete to merge the result.
 * mPositionClick is shared by the cancel, comment and event handlers to choose the single row to
 * redraw, and the EventBus registration is undone in onDestroy.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.AppointmentAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.AppointmentListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.AppointmentModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @className MyAppointmentActivity
 * @description 我的预约
 */
public class MyAppointmentActivity extends YesshouActivity implements AppointmentAdapter.OnCommentClickListener, AppointmentAdapter.OnPhoneCallListener {

    /**
     * 标题
     */
    @ViewInject(R.id.tv_main_title)
    private TextView mMainTitle;

    @ViewInject(R.id.ptrlv_my_appointment)
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Backing list passed to the adapter on every load; it is cleared when page 1 loads and
     * appended to on later pages.
     */
    private List<AppointmentModel> mAppointmentList = new ArrayList<>();
    private AppointmentListModel mAppointmentListModel;
    private AppointmentAdapter mAdapter;

    /**
     * mPage is the 1-based page last requested, and mTotal is the last page number, because
     * getMyAppointmentList compares page numbers against it.
     */
    private int mPage;
    private int mTotal;
    private ListView mListView;
    private View noAppointmenContent;
    private YesshouActivity mActivity;
    /**
     * 拨打电话的电话号
     */
    private String mPhoneUri;
    /**
     * 点击的评论的Model
     */
    private AppointmentModel mClickModel;
    /**
     * 当前点击评论的item
     */
    private int mPositionClick;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myappointment);
        super.initView(savedInstanceState);

        // Must be assigned before initNoContent, which inflates with mActivity as its context.
        mActivity = this;
        initNoContent();
        EventBus.getDefault().register(this);
    }

    private void initNoContent() {
        // Inflated without a parent and shown only once setNoContext makes it the list's empty
        // view; tapping its image closes the screen.
        noAppointmenContent = View.inflate(mActivity, R.layout.view_appointment_no_content, null);
        ImageView goAppointment = (ImageView) noAppointmenContent.findViewById(R.id.iv_no_content);
        goAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();

        mListView = mPullToRefreshListView.getRefreshableView();
        // The adapter starts empty and gets data only through setData in onRequestComplete.
        mAdapter = new AppointmentAdapter(mActivity, getLayoutInflater());
        mListView.setAdapter(mAdapter);
        mAdapter.setOnPhoneCallListener(this);
        mAdapter.setOnCancelClickListener(new AppointmentAdapter.OnCancelClickListener() {
            @Override
            public void onClickCancel(AppointmentModel model, int position) {
                // The controller's boolean result is handed straight to httpLoad.
                httpLoad(cancelAppointment(model, position));
            }
        });

        mAdapter.setOnCommentClickListener(this);
        // OnRefreshListener2 splits the gestures: pulling down reloads page 1, and pulling up asks
        // for the next page.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                getMyAppointmentList(true);
                YSLog.d("下拉刷新");
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                YSLog.d("上啦加载");
                getMyAppointmentList(false);
            }
        });
    }

    /**
     * @description 取消预约
     */
    private boolean cancelAppointment(final AppointmentModel model, final int position) {
        // On success the adapter item at position gets status "2" in place, and the row is redrawn
        // through onEventMainThread(AppointmentModel), which first checks position against the
        // adapter's data size. On failure only a toast is shown and the list is left unchanged.
        return StoreController.getInstance().cancelAppointment(mActivity, new UICallbackImpl() {
            @Override public void onSuccess(int code, Object result) {
                super.onSuccess(code, result);
                removeProgressDialog();
                mPositionClick = position;
                AppointmentModel appointmentModel = mAdapter.getItem(position);
                appointmentModel.status = "2";
                onEventMainThread(model);
            }

            @Override public void onFailue(int statusCode, Object message, Throwable error) {
                super.onFailue(statusCode, message, error);
                removeProgressDialog();
                showToastDialog("取消预约失败");
                ExceptionUtil.catchException(error, mActivity);
            }
        }, model.bookId);
    }

    /**
     * @param model
     * @description 更新Adapter的适配
     */
    private void updateAdapter(int position, AppointmentModel model) {
        // Makes the same status change as a successful cancel, but repaints the whole list with
        // notifyDataSetChanged instead of one row.
        mPositionClick = position;
        AppointmentModel appointmentModel = mAdapter.getItem(position);
        appointmentModel.status = "2";
        showToastDialog("成功取消预约");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        getMyAppointmentList(true);
    }

    /**
     * Example: mTotal = 3, mPage = 3, pull up: mPage becomes 4, 4 > 3, so a "to the end" toast
     * shows, mPage goes back to 3 and no request is sent. Since mTotal starts at 0, a pull-up
     * before the first load succeeds also stops here.
     */
    private void getMyAppointmentList(boolean isFirst) {
        if (isFirst) {
            mPage = 1;
        } else {
            mPage++;

            if (mPage > mTotal) {
                mActivity.showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        // Keeps the request page at 1 or above.
        if (mPage < 1) {
            mPage = 1;
        }

        httpLoad(getMyAppointmentListForCoontrol(isFirst));
    }

    private boolean getMyAppointmentListForCoontrol(final boolean isFirst) {
        // The page goes to the server as a decimal string; a null result only ends the refresh
        // animation and leaves the list untouched.
        return StoreController.getInstance().getMyAppointmentList(this, new UICallbackImpl() {
            @Override public void onSuccess(int code, Object model) {
                super.onSuccess(code, model);
                removeProgressDialog();
                mAppointmentListModel = (AppointmentListModel) model;
                if (mAppointmentListModel == null) {
                    mPullToRefreshListView.onRefreshComplete();
                    return;
                }
                onRequestComplete(isFirst);

            }

            @Override public void onFailue(int statusCode, Object message, Throwable error) {
                super.onFailue(statusCode, message, error);

                YSLog.d("获取会籍卡列表失败~");
                // Undoes the increment made for a load-more, so the next pull-up asks for the same
                // page again.
                if (!isFirst) {
                    mPage--;
                }
                removeProgressDialog();
                mPullToRefreshListView.onRefreshComplete();
                ExceptionUtil.catchException(error, mActivity);
            }
        }, "" + mPage);
    }

    private void onRequestComplete(boolean isFirst) {
        // mTotal is refreshed only on a first-page load; later pages keep the value from page 1.
        if (isFirst) {
            mAppointmentList.clear();
            mTotal = mAppointmentListModel.getTotal();
            // With no rows, the adapter gets the now-empty list, the empty-state view is attached
            // and the method returns early.
            if (mAppointmentListModel.getAllAppointment() == null || mAppointmentListModel.getAllAppointment().size() <= 0) {
                mAdapter.setData(mAppointmentList);
                setNoContext();
                mPullToRefreshListView.onRefreshComplete();
                return;
            }
            mAppointmentList.addAll(mAppointmentListModel.getAllAppointment());

        } else {
            YSLog.i(TAG, "刷新Adapter");
            // On a later page, rows are appended only when mPage is above 1; at page 1 the list is
            // passed back unchanged.
            if (mPage == 1) {
                mAdapter.setData(mAppointmentList);
            } else {
                mAppointmentList.addAll(mAppointmentListModel.getAllAppointment());
            }
        }

        // The same list instance is given to the adapter every time, so earlier pages stay ahead
        // of newly added ones.
        mAdapter.setData(mAppointmentList);
        mPullToRefreshListView.onRefreshComplete();

    }

    public void requestCallPermission(String number) {
        // Stored because the permission result arrives later in onRequestPermissionsResult, which
        // then dials this value.
        mPhoneUri = number;

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
        } else {
            callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:
                // An empty grantResults array, which occurs when the request is interrupted,
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    showToastDialog("Permission Denied");
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void callPhone() {
        // The stored string is parsed as given, so it must already be a complete call URI; an
        // empty value dials nothing.
        if (!YSStrUtil.isEmpty(mPhoneUri)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(mPhoneUri));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public void setNoContext() {
        mPullToRefreshListView.setEmptyView(noAppointmenContent);
    }

    /**
     * Delivered on the main thread through EventBus's onEventMainThread naming.
     * "update_comment_status" sets commentStatus "1" on the row at mPositionClick. Any other
     * non-empty string skips that change but still redraws the row.
     */
    public void onEventMainThread(String s) {

        if (mPositionClick >= 0 && mPositionClick < mAdapter.getData().size() && !YSStrUtil.isEmpty(s)) {
            if ("update_comment_status".equals(s)) {
                YSLog.d("TAG", "更新评价状态");
                mClickModel = mAdapter.getData().get(mPositionClick);
                if (mClickModel != null) {
                    mClickModel.commentStatus = "1";
                }
            }
            updateSingleItem(mClickModel);
        }

    }

    public void onEventMainThread(AppointmentModel appointmentModel) {
        // Redraws only when the recorded position is still inside the adapter's data and a model
        // was sent.
        if (mPositionClick >= 0 && mPositionClick < mAdapter.getData().size() && appointmentModel != null) {
            updateSingleItem(appointmentModel);
        }
    }

    /**
     * 改单个
     *
     * @param appointmentModel
     */
    private void updateSingleItem(AppointmentModel appointmentModel) {
        // The row is taken from mPositionClick, not from the argument. The child index adds 1 to
        // skip a row placed before the adapter's first item. Example: position 5 with first
        // visible 3 gives child 3. When the row is off screen, getChildAt returns null and that
        // null is passed on.
        AppointmentModel item = mAdapter.getItem(mPositionClick);
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        View view = mListView.getChildAt(mPositionClick + 1 - firstVisiblePosition);
        YSLog.d("更新单个item 我的预约列表 imgAchieveModel ====" + item.toString());

        mAdapter.updateSingleItem(item, view, mPositionClick);
    }

    /**
     * 打开这个界面
     *
     * @param context
     */
    public static void startActivityMyself(Context context) {
        // A null context does nothing, and a signed-out user is sent to LoginActivity instead.
        if (context != null) {
            if (!LoginUtil.isLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                context.startActivity(new Intent(context, MyAppointmentActivity.class));
            }
        }
    }


    @OnClick(R.id.tv_finish)
    public void onClickFinish(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initView, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override public void onCallPhone(String phone) {
        // Adapter phone taps go through the permission check before any call is placed.
        requestCallPermission(phone);
    }

    @Override public void onCommentClick(AppointmentModel appointmentModel, int position) {
        // Records the row so a later "update_comment_status" event updates that item.
        mPositionClick = position;
    }
}
