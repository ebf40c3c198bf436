/*
 * Lets the user edit the daily step target. The field first shows the value passed in the
 * "target_step" extra. The user's targets are then fetched from the server, and the type "2"
 * value, rounded, replaces the field. On confirm the input is rounded and uploaded as type "2". On
 * success it is stored in shared preferences, a StepTodayModel flagged isTargetStepNumUpdata is
 * posted on EventBus, and the screen closes; a failure is reported and the screen also closes. A
 * text watcher keeps an underline view as wide as the input text.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.StepTodayModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TargetModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TargetsListModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

/**
 * 目标值
 */
public class TargetStepActivity extends YesshouActivity {

    @ViewInject(R.id.iv_title_right)
    private ImageView mImgShare;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.tv_title_sure)
    private TextView mTxtSure;
    @ViewInject(R.id.iv_back)
    private ImageView mBack;
    @ViewInject(R.id.lay_main_right)
    private FrameLayout mLaySure;

    @ViewInject(R.id.et_target_step)
    private EditText mEtStep;

    @ViewInject(R.id.line_step)
    private View mLineStep;

    /**
     * Raw target text, which the extra, the server response and the input field overwrite in turn.
     * mTargetStepInt holds its rounded integer form.
     */
    private String mTargetStep;
    private int mTargetStepInt;


    private TargetsListModel mModel;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_target_step);
        super.initView(savedInstanceState);


        mTxtTitle.setText(mResources.getString(R.string.activity_target_step_set_target));

        mImgShare.setVisibility(View.GONE);
        mLaySure.setVisibility(View.VISIBLE);


    }

    @Override
    public void initListener() {
        super.initListener();

        addListenerForEt();

    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent.hasExtra("target_step")) {
            mTargetStep = intent.getStringExtra("target_step");
        }

        // The server lookup runs only when a non-empty value was passed in, which
        // startActivityMySelf already requires.
        if (!YSStrUtil.isEmpty(mTargetStep)) {
            mEtStep.setText(mTargetStep);
            if (!YSStrUtil.isEmpty(mTargetStep)) {
                mEtStep.setSelection(mTargetStep.length());
            }
            getTargets();
        }

    }

    private void getTargets() {
        UserController.getInstance().getTargetsList(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int code, Object obj) {
                super.onSuccess(code, obj);

                YSLog.d("获取用户目标值成功");

                mModel = (TargetsListModel) obj;

                YSLog.d(mModel.toString());

                onRequestComplete();
            }

            @Override
            public void onFailue(int code, Object obj, Throwable error) {
                super.onFailue(code, obj, error);
                YSLog.d("获取用户目标值失败");
            }
        }, UserUtil.getMemberKey(), "1", "10", null);
    }

    /**
     * 根据type 设置对应的值
     *
     * @param model targetModel
     */
    public void setTargetsByType(TargetModel model) {
        //type 2：步数
        if ("2".equals(model.getType())) {
            // Only type "2" entries set the step target. If several exist, the last one in the
            // list wins.
            mTargetStep = model.getValue();
        }
    }


    private void onRequestComplete() {
        if (null != mModel && null != mModel.targetModelList && 0 < mModel.targetModelList.size()) {
            for (int i = 0; i < mModel.targetModelList.size(); i++) {
                setTargetsByType(mModel.targetModelList.get(i));
            }
        }

        try {
            // Adding 0.5 before truncating rounds to the nearest integer, e.g. "7499.6" gives
            // 7500. If the text is null or not numeric, the method returns and the field keeps its
            // earlier value.
            mTargetStepInt = (int) (Float.parseFloat(mTargetStep) + 0.5);
        } catch (Exception e) {
            return;
        }
        mEtStep.setText(mTargetStepInt + "");

        if (!YSStrUtil.isEmpty(mTargetStep)) {
            mEtStep.setSelection(mEtStep.length());
        }
    }

    public void addListenerForEt() {
        mEtStep.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Measuring the field with UNSPECIFIED specs gives its natural width for the
                // current text, and the underline is resized to match on every change.
                ViewGroup.LayoutParams layoutParams = mLineStep.getLayoutParams();
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mEtStep.measure(w, h);
                layoutParams.width = mEtStep.getMeasuredWidth();
                mLineStep.setLayoutParams(layoutParams);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text is empty or only whitespace, the cursor is moved to the end of
                // whatever remains.
                String content = s.toString().trim();
                if (YSStrUtil.isEmpty(content)) {
                    mEtStep.setSelection(s.length());
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.lay_main_right)
    private void onClickNext(View view) {
        mTargetStep = mEtStep.getText().toString().trim();

        if (YSStrUtil.isEmpty(mTargetStep)) {
            showToastDialog("请填写目标值");
        } else {

            try {
                // Non-numeric input is silently replaced by 10000 instead of producing an error.
                mTargetStepInt = (int) (Float.parseFloat(mTargetStep) + 0.5);
            } catch (Exception e) {
                mTargetStepInt = 10000;
            }

            // Zero is accepted; only negative values are rejected with a toast.
            if (0 <= mTargetStepInt) {
                UserController.getInstance().saveUserTargets(mApplication, new UICallbackImpl() {
                    @Override
                    public void onSuccess(int code, Object obj) {
                        super.onSuccess(code, obj);

                        YSLog.d(TAG, "上传目标步数成功");

                        // The local target is written only after the server accepts it.
                        // StepStatisticsActivity reads this same preference for its chart target.
                        MySharedPreferencesMgr.setStepNumTarget(mTargetStepInt);
                        //更新步数
                        StepTodayModel newModel = new StepTodayModel();
                        newModel.isTargetStepNumUpdata = true;

                        // Notifies EventBus subscribers that the step target changed.
                        EventBus.getDefault().post(newModel);

                        finish();

                    }

                    @Override
                    public void onFailue(int code, Object obj, Throwable error) {
                        super.onFailue(code, obj, error);
                        ExceptionUtil.catchException(error, TargetStepActivity.this);

                        // The screen also closes on failure, leaving the stored target unchanged.
                        finish();
                    }
                }, UserUtil.getMemberKey(), "2", mTargetStepInt + "", null, null, null, null, null);
            } else {
                showToastDialog("目标值不能小于0");
            }
        }
    }

    @OnClick(R.id.ll_step)
    public void onClickContent(View view) {
        hideSoftInput();
    }

    public static void startActivityMySelf(Context context, String targetStep) {
        // Does nothing when the context is null or the target is empty.
        if (null != context && !YSStrUtil.isEmpty(targetStep)) {
            Intent intent = new Intent(context, TargetStepActivity.class);
            intent.putExtra("target_step", targetStep);
            context.startActivity(intent);
        }
    }

    private void hideSoftInput() {
        // Hides the soft keyboard of the currently focused view when the content area is tapped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //得到InputMethodManager的实例
        //关闭软键盘
        imm.hideSoftInputFromWindow(TargetStepActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
