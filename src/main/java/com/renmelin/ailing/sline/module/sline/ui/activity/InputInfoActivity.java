/*
 * Screen where the user enters a body weight, and optionally a height, for a chosen date and sends
 * the weight to the server. initData reads the "hasHeight" extra to show or hide the height row,
 * fills the date fields with today in three formats, and sets up year/month/day wheels inside a
 * pop-up view inflated in initView. The date icon hides the keyboard and opens that pop-up, and
 * ageSubmit copies the wheel choice back into the date fields. Save validates the inputs and posts
 * the weight through OtherController.addDayFood; on success it stores the weight, posts an
 * UpdataWeight event on EventBus and closes the screen.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.wheel.NumericWheelAdapter;
import com.renmelin.ailing.sline.common.ui.view.wheel.OnWheelChangedListener;
import com.renmelin.ailing.sline.common.ui.view.wheel.WheelView;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdataWeight;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InputInfoActivity extends YesshouActivity {

    @ViewInject(R.id.tv_input_weight_date)
    private TextView mTxtData;
    @ViewInject(R.id.et_input_info_weight)
    private EditText mEtWeight;
    @ViewInject(R.id.et_input_info_high)
    private EditText mEtHeight;
    @ViewInject(R.id.lay_input_info_height)
    private RelativeLayout mLayHeight;
    /**
     * Pop-up layout that holds the three date wheels; it is inflated once in initView and shown or
     * hidden through showPop and cancelPop.
     */
    private View mPopData;

    /**
     * Date sent with the weight, as "yyyy-MM-dd"; it starts as today in initData and is replaced
     * whenever ageSubmit runs.
     */
    private String mInputData;
    /**
     * Month and day as "MM/dd", kept in step with mInputData by initData and ageSubmit.
     */
    private String mInputMonthAndDay;
    /**
     * Comes from the "hasHeight" extra and decides whether onClickSave validates the height and
     * sends a profile update.
     */
    private boolean hasHeight;
    /**
     * Raw text of the weight field, captured by checkWeight and read afterwards by onClickSave and
     * the success callback.
     */
    private String mWeight;
    /**
     * Raw text of the height field, set only by checkHeight, so it stays null when hasHeight is
     * false and the save model then gets a null height.
     */
    private String mHeight;

    /**
     * 开始年
     */
    public static int START_YEAR = 1900;
    /**
     * Year wheel, where item index i stands for year START_YEAR + i, so index 124 is 2024.
     */
    @ViewInject(R.id.wv_year)
    private WheelView mWvYear;
    /**
     * Month and day wheels are zero-based, so index i stands for month or day i + 1.
     */
    @ViewInject(R.id.wv_month)
    private WheelView mWvMonth;
    @ViewInject(R.id.wv_day)
    private WheelView mWvDay;

    /**
     * Calendar numbers of the last choice, with months running 1 to 12; they stay -1 until
     * initPopAge sets them to today, and the wheel listeners use them to keep the selection when
     * an adapter is swapped.
     */
    private int currentYear;
    public int iYear = -1;
    public int iMonth = -1;
    public int iDay = -1;
    /**
     * Base font size for the wheels, scaled to screen width in initData and then copied into each
     * wheel.
     */
    public int TEXT_SIZE = 24;
    public static final int RESULT_COLE = 10011;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_weight);
        super.initView(savedInstanceState);
        mPopData = View.inflate(this, R.layout.pop_setting_birthday, null);
        ViewUtils.inject(this, mPopData);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing extra and a false extra both hide the height row; only an explicit true shows
        // it.
        if (intent.hasExtra("hasHeight")) {
            hasHeight = intent.getBooleanExtra("hasHeight", false);
            if (hasHeight) {
                mLayHeight.setVisibility(View.VISIBLE);
            } else {
                mLayHeight.setVisibility(View.GONE);
            }
        } else {
            mLayHeight.setVisibility(View.GONE);
        }

        // Today's date in three shapes: display text for mTxtData, the server value and the
        // month/day pair.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        mTxtData.setText(sdf.format(new Date(System.currentTimeMillis())));

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        mInputData = sdf2.format(new Date(System.currentTimeMillis()));

        SimpleDateFormat sdf3 = new SimpleDateFormat("MM/dd");
        mInputMonthAndDay = sdf3.format(new Date(System.currentTimeMillis()));

        int screenWidth = YesshouApplication.getWidth();
        // This is integer division, so the scale steps in whole numbers: width 720 gives 24, 1080
        // gives 48, and anything under 480 keeps 24. It must run before initPopAge, which copies
        // TEXT_SIZE into the wheels.
        TEXT_SIZE = TEXT_SIZE * Math.max(1, screenWidth / 480);
        initPopAge();
    }

    @OnClick(R.id.btn_back)
    public void onClickMain(View view) {
        finish();
    }

    @OnClick(R.id.iv_input_weight_date)
    public void onClickInputData(View view) {
        // The keyboard is hidden first so it does not cover the date pop-up.
        hintSoftWare();
        showPop(mPopData);
    }

    @OnClick(R.id.tv_save)
    public void onClickSave(View view) {

        // When the height check fails, && stops checkWeight from running, so the user sees one
        // toast at a time.
        boolean isHeightValid;
        if (hasHeight)
            isHeightValid = checkHeight();
        else
            isHeightValid = true;

        if (isHeightValid && checkWeight()) {
            // 接口
            UserInfoModel userModel = new UserInfoModel();

            userModel.setHeight(mHeight);
            userModel.setWeight(mWeight);
            userModel.setWeightAddTime(mInputData);
            httpLoad(upDateUserInfo(userModel));
            if (hasHeight) {
                // The weight record carries no height, so the height goes to the profile.
                UserInfoModel heightModel = new UserInfoModel();
                heightModel.setHeight(mHeight);
                // This profile update has a bare UICallbackImpl and runs alongside the weight
                // request, so the screen closes on weight success without waiting for it.
                UserController.getInstance().updateUserInfo(this, new UICallbackImpl(), UserUtil.getMemberKey(), heightModel, null);
            }
        }
    }

    /**
     * Sends the weight and date through addDayFood and returns that call's result to httpLoad. On
     * success it removes the progress dialog, saves the weight under "current_weight", posts
     * UpdataWeight with the model's weight and finishes. On failure it only removes the dialog, so
     * the screen stays open with the input intact.
     */
    public boolean upDateUserInfo(final UserInfoModel model) {

        return OtherController.getInstance().addDayFood(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int taskFlag, Object result) {
                super.onSuccess(taskFlag, result);
                removeProgressDialog();
                MySharedPreferencesMgr.setString("current_weight", mWeight);
                EventBus.getDefault().post(new UpdataWeight(true, model.getWeight()));
                finish();
            }

            @Override
            public void onFailue(int taskFlag, Object result, Throwable exception) {
                super.onFailue(taskFlag, result, exception);
                removeProgressDialog();
            }
        }, UserUtil.getMemberKey(), "1", null, null, null, mWeight, mInputData);

    }


    /**
     * Reads the weight field into mWeight, even when the text is invalid, and accepts only a
     * number from 25 to 200 inclusive. Empty text, unparsable text and each out-of-range side show
     * their own toast and return false: "24.9" fails, while "25" and "200" pass.
     */
    public boolean checkWeight() {
        boolean b = false;
        mWeight = mEtWeight.getText().toString();
        if (YSStrUtil.isEmpty(mWeight)) {
            showToastDialog("体重不能为空");
        } else {
            float weight;
            try {
                weight = Float.parseFloat(mWeight);
            } catch (NumberFormatException e) {
                showToastDialog("体重格式不正确");
                return false;
            }
            if (weight < 25.0) {
                showToastDialog("体重不能小于25KG哦！");
            } else if (weight > 200.0) {
                showToastDialog("体重不能大于200KG哦！");
            } else {
                b = true;
            }
        }
        return b;
    }

    /**
     * Same pattern as checkWeight for height, with the range 100 to 240 inclusive; unparsable text
     * and out-of-range values share one toast string resource.
     */
    public boolean checkHeight() {
        boolean b = false;
        mHeight = mEtHeight.getText().toString();
        if (YSStrUtil.isEmpty(mHeight)) {
            showToastDialog("身高不能为空");
        } else {
            float height;
            try {
                height = Float.parseFloat(mHeight);
            } catch (NumberFormatException e) {
                showToastDialog(mResources.getString(R.string.toast_height_range));
                return false;
            }
            if (height < 100 || height > 240) {
                showToastDialog(mResources.getString(R.string.toast_height_range));
            } else {
                b = true;
            }
        }
        return b;
    }

    /**
     * Rebuilds the date from the wheel indices, with "#00" padding month and day to two digits.
     * For example, year index 124, month index 2 and day index 4 give "2024-03-05", "2024年03月05日"
     * and "03/05".
     */
    public void ageSubmit(View view) {
        DecimalFormat format = new DecimalFormat("#00");
        mInputData = (mWvYear.getCurrentItem() + START_YEAR) + "-" + format.format(mWvMonth.getCurrentItem() + 1) + "-"
                + format.format(mWvDay.getCurrentItem() + 1);
        String time = (mWvYear.getCurrentItem() + START_YEAR) + "年" + format.format(mWvMonth.getCurrentItem() + 1) + "月"
                + format.format(mWvDay.getCurrentItem() + 1) + "日";
        mInputMonthAndDay = format.format(mWvMonth.getCurrentItem() + 1) + "/"
                + format.format(mWvDay.getCurrentItem() + 1);
        mTxtData.setText(time);
        cancelPop();
    }

    // 日期选择滚轮
    private void initPopAge() {
        Calendar c = Calendar.getInstance();
        final int nowYear = c.get(Calendar.YEAR);
        final int nowMonth = c.get(Calendar.MONTH) + 1;
        final int nowDay = c.get(Calendar.DAY_OF_MONTH);
        iYear = nowYear;
        iMonth = nowMonth;
        iDay = nowDay;
        currentYear = c.get(Calendar.YEAR);

        // 31-day and 30-day months as strings, matched against String.valueOf(month); a month in
        // neither list is February.
        String month_big[] = {"1", "3", "5", "7", "8", "10", "12"};
        String month_little[] = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(month_big);
        final List<String> list_little = Arrays.asList(month_little);

        // 年
        mWvYear.setAdapter(new NumericWheelAdapter(START_YEAR, currentYear));
        mWvYear.setCyclic(false);// 不循环滚动
        mWvYear.setLabel("年");
        mWvYear.setCurrentItem(iYear - START_YEAR);// 初始化时显示的数据

        // 月
        mWvMonth.setAdapter(new NumericWheelAdapter(1, nowMonth));
        mWvMonth.setCyclic(false);
        mWvMonth.setLabel("月");
        mWvMonth.setCurrentItem(iMonth - 1);

        // 日
        mWvDay.setCyclic(false);
        mWvDay.setAdapter(new NumericWheelAdapter(1, nowDay));
        mWvDay.setLabel("日");
        mWvDay.setCurrentItem(iDay - 1);

        // Rebuilds the day wheel for the month shown on the month wheel, using the leap rule (2000
        // gets 29 days, 1900 gets 28), and pulls the day back if it no longer fits. It then caps
        // the month wheel at today when the current year is chosen, and restores all 12 months for
        // any other year.
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                iYear = START_YEAR + newValue;
                NumericWheelAdapter numericWheelAdapter_day = null;
                if (list_big.contains(String.valueOf(mWvMonth.getCurrentItem() + 1))) {
                    mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(mWvMonth.getCurrentItem() + 1))) {
                    mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1, 30));
                } else {
                    if ((iYear % 4 == 0 && iYear % 100 != 0) || iYear % 400 == 0) {
                        mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1, 29));
                    } else {
                        mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1, 28));
                    }
                }
                // Clamp example: iDay 31 and a 30-item adapter move the selection to index 29,
                // which is day 30.
                if (iDay > numericWheelAdapter_day.getItemsCount()) {
                    mWvDay.setCurrentItem(numericWheelAdapter_day.getItemsCount() - 1);
                }
                // 如果是当年,特殊处理
                if (nowYear == iYear) {
                    mWvMonth.setAdapter(new NumericWheelAdapter(1, nowMonth));
                    if (iMonth > nowMonth) {
                        mWvMonth.setCurrentItem(nowMonth - 1);
                    } else {
                        mWvMonth.setCurrentItem(iMonth - 1);
                    }
                    // Back in the current year at the current month, the day wheel is cut to today
                    // and the day is held at Math.min(iDay, nowDay), so today's 10th turns a
                    // chosen 25 into 10.
                    if (mWvMonth.getCurrentItem() + 1 == nowMonth) {
                        mWvDay.setAdapter(new NumericWheelAdapter(1, nowDay));
                        mWvDay.setCurrentItem(Math.min(iDay, nowDay) - 1);
                    }
                } else {
                    mWvMonth.setAdapter(new NumericWheelAdapter(1, 12));
                    mWvMonth.setCurrentItem(iMonth - 1);
                }
            }
        };

        // Keeps iMonth and resizes the day wheel. The current year and month give days 1 to today,
        // and other months get 31, 30, or 28/29 days, with the leap year read from the year
        // wheel's current item.
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                iMonth = newValue + 1;
                // 如果是当年当月,特殊处理
                if (nowYear == iYear && iMonth == nowMonth) {
                    mWvDay.setAdapter(new NumericWheelAdapter(1, nowDay));
                    if (iDay > nowDay) {
                        mWvDay.setCurrentItem(nowDay - 1);
                    } else {
                        mWvDay.setCurrentItem(iDay - 1);
                    }
                } else {
                    NumericWheelAdapter numericWheelAdapter_day = null;
                    if (list_big.contains(String.valueOf(iMonth))) {
                        mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1, 31));
                    } else if (list_little.contains(String.valueOf(iMonth))) {
                        mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1, 30));
                    } else {
                        if (((mWvYear.getCurrentItem() + START_YEAR) % 4 == 0 && (mWvYear.getCurrentItem() + START_YEAR) % 100 != 0)
                                || (mWvYear.getCurrentItem() + START_YEAR) % 400 == 0) {
                            mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1, 29));
                        } else {
                            mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1, 28));
                        }
                    }
                    if (iDay > numericWheelAdapter_day.getItemsCount()) {
                        mWvDay.setCurrentItem(numericWheelAdapter_day.getItemsCount() - 1);
                    }
                }
            }
        };

        // Only records the chosen day; the other two listeners read iDay to clamp or restore it.
        OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                iDay = newValue + 1;

            }
        };

        mWvYear.addChangingListener(wheelListener_year);
        mWvMonth.addChangingListener(wheelListener_month);
        mWvDay.addChangingListener(wheelListener_day);

        // Assigned directly to each wheel's public TEXT_SIZE field after its adapter is set.
        mWvDay.TEXT_SIZE = TEXT_SIZE;
        mWvMonth.TEXT_SIZE = TEXT_SIZE;
        mWvYear.TEXT_SIZE = TEXT_SIZE;
    }

    public void hintSoftWare() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window supplies the same window token, so the keyboard is hidden
        // whichever field has focus.
        imm.hideSoftInputFromWindow(mEtHeight.getWindowToken(), 0);
    }

    /**
     * View-taking form of cancelPop, in the signature a click handler takes, forwarding to the
     * inherited no-argument version.
     */
    public void cancelPop(View v) {
        cancelPop();
    }

    // 自身启动页面
    public static void startActivityMySelf(Context mContext, boolean hasHeight) {
        // A null context does nothing, and the extra is always put, so initData's hasExtra branch
        // always sees it.
        if (null != mContext) {
            Intent intent = new Intent(mContext, InputInfoActivity.class);
            intent.putExtra("hasHeight", hasHeight);
            mContext.startActivity(intent);
        }
    }

}
