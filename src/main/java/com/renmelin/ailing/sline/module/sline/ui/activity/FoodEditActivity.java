/*
 * Shows one food passed in by intent extras, lets the user enter a weight, and saves it as a day's
 * diet record. initData fills the name, unit, description and starting weight from the FoodModel.
 * onClickBtnOk checks the typed amount and stores it in mAmount. uploadFoodDataToSever then scales
 * the food's heat to that amount and calls OtherController to add a new record or update an
 * existing one. Both callbacks finish the page; a successful save first posts the model on
 * EventBus, which FoodSearchActivity listens for to close itself.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.ui.model.FoodModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

/**
 * 添加食物的编辑页面，可以设置重量，热量按重量比例计算并四舍五入。
 */
public class FoodEditActivity extends YesshouActivity {

    /**
     * FoodSearchActivity.toFoodEditActivity writes extras under these same three strings, so a
     * change here must be matched there.
     */
    private static final String KEY_FOOD_MODEL = "food_model";
    private static final String KEY_WHICH_MEAL = "which_meal";
    private static final String KEY_WHICH_DAY = "which_day";

    public static final int KEY_ADD_FOOD_RESULT = 1002;

    @ViewInject(R.id.tv_food_name)
    private TextView mTexFoodName;
    @ViewInject(R.id.tv_food_unit)
    private TextView mTexFoodUnit;
    @ViewInject(R.id.et_food_weight)
    private EditText mEtFoodWeight;
    @ViewInject(R.id.tv_food_desc)
    private TextView mTexFoodDesc;

    /**
     * mAmount is set in onClickBtnOk before uploadFoodDataToSever reads it; mValue is the heat
     * value worked out from it at upload time.
     */
    private float mAmount;
    private int mValue;
    private FoodModel mFoodModel;
    private String mMealTag;
    private String mDate;
    private YesshouActivity mActivity;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_food_edit);
        super.initView(savedInstanceState);

        mActivity = this;
        YSLog.d("activity已经开启");
    }

    @Override
    public void initListener() {
        super.initListener();

        // 设置edittext的最后一位
        if (mEtFoodWeight.getText() != null) {
            mEtFoodWeight.setSelection(mEtFoodWeight.getText().length());
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // 接受传递过来的数据

        Intent intent = getIntent();

        // Without a model the views keep their layout text, and mMealTag and mDate stay null,
        // because the meal and day extras are only read inside the check below.
        if (intent.hasExtra(KEY_FOOD_MODEL)) {
            mFoodModel = (FoodModel) intent.getSerializableExtra(KEY_FOOD_MODEL);
        }

        if (mFoodModel != null) {

            if (intent.hasExtra(KEY_WHICH_MEAL)) {
                mMealTag = intent.getStringExtra(KEY_WHICH_MEAL);
            }

            if (intent.hasExtra(KEY_WHICH_DAY)) {
                mDate = intent.getStringExtra(KEY_WHICH_DAY);
            }

            mTexFoodName.setText(mFoodModel.getFoodName());
            mTexFoodUnit.setText(mFoodModel.getFoodUnit());
            // The weight field starts at the model's metering, the quantity getHeat is divided by,
            // so confirming without editing sends the model's own heat, rounded.
            mEtFoodWeight.setText(mFoodModel.getMetering());
            mTexFoodDesc.setText(mFoodModel.getFoodDesc());

            // 设置edittext的最后一位
            mEtFoodWeight.setSelection(mEtFoodWeight.getText().length());

        }
    }

    /**
     * 将添加或修改食物的数据传给服务器，无论成功失败都关闭此页面
     */

    private void uploadFoodDataToSever(final FoodModel model) {
        // 计算好得到热量value
        String heat = model.getHeat();
        String metering = model.getMetering();
        try {
            // Heat scales linearly as heat / metering × amount, plus 0.5, then truncated to round
            // halves up; heat 50, metering 100, amount 33 gives 16.5 + 0.5 = 17.0, so 17. Float
            // division does not throw, so a metering of 0 gives Infinity, which the cast turns
            // into Integer.MAX_VALUE.
            float heatF = Float.parseFloat(heat);
            float meterF = Float.parseFloat(metering);

            mValue = (int) (heatF / meterF * mAmount + 0.5);
        } catch (NumberFormatException e) {
            // If either string does not parse as a float, the value falls back to 100.
            mValue = 100;
        }


        YSLog.d("食物的Amount==" + mAmount);
        YSLog.d("食物的value==" + mValue);

        // Food type "0" takes the add path, which also sends the meal tag and date. Any other
        // type, null included, updates the existing record by its data id.
        if ("0".equals(model.getFoodType())) { // 添加食物
            OtherController.getInstance().addDayFood(mApplication, new UICallbackImpl() {
                @Override
                public void onSuccess(int backCode, Object obj) {
                    super.onSuccess(backCode, obj);

                    YSLog.d("添加成功");

                    // 通知刷新UserFragment
                    EventBus.getDefault().post(model);
                    // The model is posted first so that FoodSearchActivity's FoodModel handler
                    // closes the search page; the action string is posted as a separate event.
                    EventBus.getDefault().post("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT");

                    FoodEditActivity.this.finish();
                }

                @Override
                public void onFailue(int backCode, Object obj, Throwable throwable) {
                    super.onFailue(backCode, obj, throwable);

                    FoodEditActivity.this.finish();
                }
            },
                    UserUtil.getMemberKey(), "3",
                    model.getFoodId(), mMealTag,
                    String.valueOf(mAmount), String.valueOf(mValue), mDate);

        } else { // 修改食物
            OtherController.getInstance().updateDayFood(mApplication, new UICallbackImpl() {
                @Override
                public void onSuccess(int backCode, Object obj) {
                    super.onSuccess(backCode, obj);

                    YSLog.d("修改食物成功");

                    // The update path posts only the model, which is enough for FoodSearchActivity
                    // to close itself.
                    EventBus.getDefault().post(model);
                    FoodEditActivity.this.finish();
                }

                @Override
                public void onFailue(int backCode, Object obj, Throwable throwable) {
                    super.onFailue(backCode, obj, throwable);
                    FoodEditActivity.this.finish();
                }
            }, UserUtil.getMemberKey(), model.getDataId(),
                    String.valueOf(mAmount), String.valueOf(mValue));
        }
    }


    @OnClick(R.id.v_trans)
    public void onClickTransView(View v) {
        // Tapping this view closes the page without uploading.
        finish();
    }

    @OnClick(R.id.tv_sure)
    public void onClickBtnOk(View v) {

        // The keyboard is hidden before checking, so the toast for bad input is not covered by it.
        hideSoftInput();

        String amount = mEtFoodWeight.getText().toString().trim();
        if (YSStrUtil.isEmpty(amount)) {
            showToastDialog("食物数量不能为空");
        } else {
            try {
                // Text that is not a valid float, such as "1.2.3", becomes 100 and so passes the
                // positive check below. Zero or a negative number is refused with a toast, and the
                // page stays open.
                mAmount = Float.parseFloat(amount);
            } catch (NumberFormatException e) {
                mAmount = 100;
            }
            if (mAmount <= 0) {
                showToastDialog("食物数量需大于零");
            } else {
                uploadFoodDataToSever(mFoodModel);
            }
        }
    }


    public static void startActivityMySelf(Context context,
                                           FoodModel foodModel, String mealTag, String date) {
        // A null context or model makes the call do nothing; a null meal tag or date is still put
        // as an extra.
        if (context == null || foodModel == null) {
            return;
        }
        Intent intent = new Intent(context, FoodEditActivity.class);

        intent.putExtra(KEY_FOOD_MODEL, foodModel);
        intent.putExtra(KEY_WHICH_MEAL, mealTag);
        intent.putExtra(KEY_WHICH_DAY, date);
        context.startActivity(intent);
    }

    //隐藏键盘
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
