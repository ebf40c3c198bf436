/*
 * Lets the user edit their nickname. initData reads the locally stored user record for the current
 * member key and prefills the text field. save() writes the new name into that record and sends
 * the whole record to the server through UserController. The record is written back to the local
 * database and the screen closed only when the server call succeeds; on failure the error goes to
 * ExceptionUtil and the screen stays open.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

/**
 * 修昵称
 */
public class UpdateNickNameActivity extends YesshouActivity {

    @ViewInject(R.id.et_update_nick_name)
    private EditText et_update_nick_name;

    private UserInfoModel userInfoModel;

    @Override
    public void initView(Bundle saveInstanceState) {
        setContentView(R.layout.activity_update_nick_name);
        super.initView(saveInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();

        // The same record object is later edited in save and persisted in onSuccess, so all three
        // steps share this instance.
        userInfoModel = SLineDBHelp.getInstance().getUserInfoModel(UserUtil.getMemberKey());

        et_update_nick_name.setText(userInfoModel.getNetName());

    }

    public void save(View v) {
        String name = et_update_nick_name.getText().toString();
        // An empty name is rejected with a toast and no request is sent.
        if (YSStrUtil.isEmpty(name)) {
            showToastDialog("昵称不能为空");
        } else {
            // The in-memory record is changed before the request. After a failure it still holds
            // the new name, but the database copy is left unchanged.
            userInfoModel.setNetName(name);
            httpLoad(updateUserInfo());
        }

    }

    private boolean updateUserInfo() {
        return UserController.getInstance().updateUserInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();

                // Local persistence happens only after the server accepts the update, and it uses
                // the same member key that the request was sent with.
                SLineDBHelp.getInstance().saveUserInfoModel(UserUtil.getMemberKey(),userInfoModel);
                finish();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error,UpdateNickNameActivity.this);

            }
        },UserUtil.getMemberKey(),userInfoModel,null);
    }
}
