/*
 * Feedback screen that sends the text typed into its field to the server through UserController,
 * together with the member key. On success it dismisses the progress dialog and shows a toast, and
 * on failure it hands the error to ExceptionUtil.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

/**
 * 发送Tickling
 */
public class TicklingActivity extends YesshouActivity {
    @ViewInject(R.id.et_tickling)
    private EditText mEtContext;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tickling);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick(R.id.iv_back)
    public void onBack(View view) {
        this.finish();
    }

    @OnClick(R.id.btn_ok)
    public void sendTickling(View view) {

        // An empty entry shows a toast and sends nothing; otherwise the boolean returned when the
        // request is issued is handed to httpLoad.
        String context = mEtContext.getText().toString();
        if (YSStrUtil.isEmpty(context)) {
            showToastDialog(getResources().getString(R.string.tickling_context_not_null));
        } else {
            httpLoad(sendTickling(context));
        }
    }

    /**
     * Returns whatever UserController.sendTickling returns; the outcome of the request arrives
     * later through the callback.
     */
    public boolean sendTickling(String context){
        return  UserController.getInstance().sendTickling(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object obj) {
                super.onSuccess(statusCode, obj);
                removeProgressDialog();
                showToastDialog(mResources.getString(R.string.toast_tickling_success));
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable throwable) {
                super.onFailue(statusCode, data, throwable);
                ExceptionUtil.catchException(throwable, TicklingActivity.this);
            }
        }, UserUtil.getMemberKey(), context);
    }
}
