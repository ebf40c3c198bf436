/*
 * Base fragment that splits view setup into overridable hooks and forwards toast and dialog calls
 * to its host YSActivity. onCreateView stores what initView returns in rootView and then calls
 * initListener. Later, onActivityCreated caches the host activity and its Resources before calling
 * initData. Until then activity is null, so the toast and dialog helpers, which all call through
 * activity, must not run earlier. A private Handler maps message codes 0, 1 and 2 to a short
 * toast, showing the progress dialog, and removing it.
 */
package com.renmelin.toothin.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmelin.toothin.ui.activity.YSActivity;

/**
 * Fragment基类
 */
public abstract class YSBaseFragment extends Fragment {
    /**
     * activity
     */
    protected YSActivity activity;

    /**
     * 资源文件
     */
    protected Resources mResources;

    /** tag */
    protected String TAG;

    /**
     * Holds whatever initView returned, which is null when a subclass keeps the default initView.
     */
    protected View rootView;

    /**
     * Hook for subclasses to build the fragment's view; the default returns null, leaving the
     * fragment with no view.
     */
    public View initView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return null;
    }

    /**
     * Called from onCreateView right after initView, so listeners can be bound to views already
     * held in rootView.
     */
    public void initListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = initView(inflater, container, savedInstanceState);
        initListener();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the runtime subclass's simple name, so each subclass logs under its own tag rather
        // than YSBaseFragment.
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity is cast to YSActivity, so hosting this fragment in any other activity type
        // throws ClassCastException here.
        activity = getYSActivity();
        mResources = activity.getResources();
        // Runs last, so subclass data loading can already use activity and mResources.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 保存当前数据
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public void initData() {
    }

    public void showToast(String msg, int duration) {
        activity.showToast(msg, duration);
    }

    public void showToast(int resID) {
        activity.showToast(resID);
    }

    public void showToastInThread(int resId) {
        activity.showToastInThread(resId);
    }

    public void showToastInThread(String msg) {
        activity.showToastInThread(msg);
    }

    public void showProgressDialog() {
        activity.showProgressDialog();
    }

    public void showProgressDialog(String msg) {
        activity.showProgressDialog(msg);
    }

    public void showDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        activity.showDialog(title, msg, listener);
    }

    public AlertDialog showDialog(String title, View view, DialogInterface.OnClickListener listener) {
        return activity.showDialog(title, view, listener);
    }

    public AlertDialog showDialog(String title, String msg) {
        return activity.showDialog(title, msg);
    }

    public AlertDialog showDialog(String title, View view) {
        return activity.showDialog(title, view);
    }

    public void removeProgressDialog() {
        activity.removeProgressDialog();
    }

    /**
     * 关闭dialog，在线程里面
     * @param what dialog代表的整型
     */
    public void removeDialogInThread(int what) {
        activity.removeDialogInThread(what);
    }
    /**
     * Turns message codes into UI calls on the thread whose Looper created it; any other code is
     * ignored.
     */
    private Handler baseHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Bundle bd = msg.getData();
                    // Code 0 expects the toast text in the message's data Bundle under the key
                    // "Msg".
                    String content = bd.getString("Msg");
                    activity.showShortToast(content);
                    break;
                }
                case 1: {
                    // Code 1 shows the progress dialog with mProgressMessage, the default wait
                    // text.
                    showProgressDialog(mProgressMessage);
                    break;
                }
                case 2: {
                    removeProgressDialog();
                    break;
                }
                default:
                    break;
            }
        };
    };

    private String mProgressMessage = "请稍候...";

    /**
     * Casts on every call; returns null while the fragment is not attached, since getActivity
     * does.
     */
    public YSActivity getYSActivity() {
        return (YSActivity) getActivity();
    }
}
