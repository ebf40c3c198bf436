/*
 * Lets the user edit a daily water-intake target and upload it. startActivityMySelf passes the
 * current target as a string extra, initData copies it into the edit field, and a text watcher
 * keeps the underline view as wide as the typed text. On the confirm click the text is trimmed,
 * rounded to an int by checkWaterTarget and sent through UserController.saveUserTargets. Only when
 * the server accepts it is the value stored in shared preferences, an UpdataWater event posted and
 * the screen closed.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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
import com.renmelin.ailing.sline.module.sline.ui.model.UpdataWater;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

/**
 * 当日目标饮水量
 */
public class TargetWaterActivity extends YesshouActivity {

    @ViewInject(R.id.iv_back)
    private ImageView mBack;
    @ViewInject(R.id.iv_title_right)
    private ImageView mImgShare;
    @ViewInject(R.id.lay_main_right)
    private FrameLayout mLaySure;
    @ViewInject(R.id.tv_title_sure)
    private TextView mTxtSure;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.et_target_water)
    private EditText mEtWaterTarget;
    @ViewInject(R.id.line_water)
    private View mLineWater;
    /**
     * Raw trimmed text, taken from the extra and later from the edit field; mTargetWaterInt holds
     * its rounded value and is meaningful only after checkWaterTarget has returned true.
     */
    private String mTargetWater;
    private int mTargetWaterInt;

    /**
     * Extra key shared by startActivityMySelf and initData; both must use it for the preset value
     * to reach the edit field.
     */
    private static final String KEY_TARGET_WATER = "target_water";

    @Override
    public void initView(Bundle savedInstanceState) {
        // The @ViewInject fields used below refer to views of this layout, so the layout is set
        // before they are touched.
        setContentView(R.layout.activity_target_water);
        super.initView(savedInstanceState);
        mTxtTitle.setText(mResources.getString(R.string.activity_target_water_set_target));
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
        // Without the extra, mTargetWater stays null and the field is left empty.
        if (intent.hasExtra(KEY_TARGET_WATER)) {
            mTargetWater = intent.getStringExtra(KEY_TARGET_WATER);
        }
        if (!YSStrUtil.isEmpty(mTargetWater)) {
            mEtWaterTarget.setText(mTargetWater);
        }
    }

    public void addListenerForEt() {
        // Any change to the text, including a setText call, fires onTextChanged, so a preset value
        // also gets a matching underline width.
        mEtWaterTarget.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 输入后计算宽度
                ViewGroup.LayoutParams layoutParams = mLineWater
                        .getLayoutParams();

                // Measuring with UNSPECIFIED specs of size 0 lets the EditText report the natural
                // width of its current text, unconstrained by its parent; that width is then
                // copied to the underline.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                mEtWaterTarget.measure(w, h);
                layoutParams.width = mEtWaterTarget.getMeasuredWidth();
                mLineWater.setLayoutParams(layoutParams);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick(R.id.iv_back)
    private void onClickBack(View view) {
        finish();
    }

    @OnClick(R.id.lay_main_right)
    private void onClickNext(View view) {
        // Trimmed so that " 1500 " parses; an empty or non-numeric result makes checkWaterTarget
        // return false and the click does nothing visible.
        mTargetWater = mEtWaterTarget.getText().toString().trim();
        boolean isCheckoutWater = checkWaterTarget();
        if (isCheckoutWater) {// 上传目标饮水量
            // The call passes the member key, the literal "4", the rounded target as a string, and
            // null for every remaining slot.
            UserController.getInstance().saveUserTargets(mApplication, new UICallbackImpl() {

                @Override
                public void onSuccess(int status, Object responseObject) {
                    super.onSuccess(status, responseObject);
                    YSLog.d(TAG, "上传目标饮水成功");
                    // Preferences and the event are updated only after success, so a failed upload
                    // leaves local state untouched and the screen open for a retry.
                    MySharedPreferencesMgr.setWaterNumTarget(mTargetWaterInt);
                    EventBus.getDefault().post(new UpdataWater());
                    finish();
                }

                @Override
                public void onFailue(int status, Object responseObject, Throwable error) {
                    super.onFailue(status, responseObject, error);
                    ExceptionUtil.catchException(error,TargetWaterActivity.this);

                }
            }, UserUtil.getMemberKey(), "4", mTargetWaterInt + "", null, null, null, null, null);
        }
    }

    /**
     * @return 验证输入水量合法
     */
    private boolean checkWaterTarget() {
        boolean isValid = false;
        if (!YSStrUtil.isEmpty(mTargetWater)) {
            try {// 四舍五入
                // Adding 0.5 and then casting truncates toward zero: "1499.5" gives 1500 and
                // "1499.4" gives 1499. Negative text such as "-3.7" gives -3. Non-numeric text
                // throws and is rejected.
                mTargetWaterInt = (int) (Float.parseFloat(mTargetWater) + 0.5);
                isValid = true;
            } catch (Exception e) {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * 快速启动自己
     *
     * @param context
     * @param targetWater
     */
    public static void startActivityMySelf(Context context, String targetWater) {
        // A null context or an empty preset starts nothing, so this entry point never opens the
        // screen without a starting value.
        if (null == context || YSStrUtil.isEmpty(targetWater)) {
            return;
        }
        Intent intent = new Intent(context, TargetWaterActivity.class);
        intent.putExtra(KEY_TARGET_WATER, targetWater);
        context.startActivity(intent);
    }

}
