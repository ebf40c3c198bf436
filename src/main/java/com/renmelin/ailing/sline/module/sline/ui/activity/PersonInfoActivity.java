/*
 * Lets the user edit sex, birth date and height, then saves them together with the weights passed
 * in the launching intent. initData reads the intent extras, builds the three date wheels in the
 * birthday popup, then fetches the user's profile and fills the form from it in setData. The radio
 * group writes sex straight into the shared userInfoModel, and ageSubmit writes the chosen birth
 * date there. saveUserTarget checks the height and sends the model's fields to the server. A
 * successful save posts EventBus events, sets a preference flag, returns result code
 * FINISH_ACTIVITY and finishes.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.FoodModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class PersonInfoActivity extends YesshouActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Intent extra keys read in initData; startActivityMySelf writes the same keys.
     */
    private static final String KEY_CURRENT_WEIGHT = "current_weight";
    /**
     * Result code set only after a successful save, so the caller can tell a save apart from
     * pressing back.
     */
    private static final int FINISH_ACTIVITY = 1001;
    private static final String KEY_TARGET_WEIGHT = "target_weight";
    @ViewInject(R.id.rb_boy)
    private RadioButton mRbBoy;
    @ViewInject(R.id.rb_girl)
    private RadioButton mRbGirl;
    @ViewInject(R.id.tv_date_birth)
    private TextView mEtBirth;
    @ViewInject(R.id.et_height)
    private EditText mEtHeight;
    @ViewInject(R.id.wv_year)
    private WheelView mWvYear;
    @ViewInject(R.id.wv_month)
    private WheelView mWvMonth;
    @ViewInject(R.id.wv_day)
    private WheelView mWvDay;
    /**
     * Popup view holding the three date wheels, shown by onClickBirthday.
     */
    private View mPopBirtyday;

    private UserInfoModel userInfoModel;
    @ViewInject(R.id.divider_birthday)
    private View mDividerBirth;
    @ViewInject(R.id.divider_height)
    private View mDividerHeight;
    /**
     * Year at wheel index 0: a year wheel index is the year minus this value, e.g. index 95 is
     * 1995.
     */
    public static int START_YEAR = 1900;
    private String birthday;
    /**
     * Currently chosen birth date, with month and day counted from 1. They are -1 until initPopAge
     * sets them to today's date, and the wheel listeners then keep them in step.
     */
    public int iYear = -1;
    public int iMonth = -1;
    public int iDay = -1;
    private int current_year;
    /**
     * Set by onCheckedChanged whenever a sex button is checked; after a successful save it decides
     * whether the user-fragment update event is posted.
     */
    private boolean isSexModity;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.lay_main_right)
    private FrameLayout mLaySure;
    @ViewInject(R.id.tv_title_sure)
    private TextView mTxtSure;
    @ViewInject(R.id.iv_title_right)
    private ImageView mImgShare;
    /**
     * Wheel text size; initData scales it by screen width before initPopAge copies it into the
     * wheels.
     */
    public int TEXT_SIZE = 24;
    @ViewInject(R.id.radio_group)
    private RadioGroup mRgroup;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_info);
        super.initView(savedInstanceState);
        mTxtTitle.setText(mResources.getString(R.string.activity_title_personal_info));
        mActivity = this;
        mLaySure.setVisibility(View.VISIBLE);
        mImgShare.setVisibility(View.GONE);


        // The wheel fields are declared with ids from this popup layout, and this injection is
        // what binds them, so the wheels can only be used after it.
        mPopBirtyday = View.inflate(this, R.layout.pop_setting_birthday, null);
        ViewUtils.inject(this, mPopBirtyday);
        // Starts with girl selected; setData later checks the button matching the fetched profile.
        mRgroup.check(R.id.rb_girl);
    }


    @Override
    public void initListener() {
        super.initListener();
        mRgroup.setOnCheckedChangeListener(this);
        addListenerForEt();
    }

    private String mCurrWeight;
    private String mTargetWeight;
    private String mFrom;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent.hasExtra(KEY_CURRENT_WEIGHT)) {
            mCurrWeight = intent.getStringExtra(KEY_CURRENT_WEIGHT);
        }

        if (intent.hasExtra(KEY_TARGET_WEIGHT)) {
            mTargetWeight = intent.getStringExtra(KEY_TARGET_WEIGHT);
        }
        if (intent.hasExtra("from_who")) {
            mFrom = intent.getStringExtra("from_who");
            YSLog.d("mFrom==" + mFrom);
        }
        // Integer division picks the scale: a 1080-pixel-wide screen gives 1080 / 480 = 2, so 48;
        // a 720-pixel one gives 1, so 24; anything under 480 is kept at 1 by Math.max.
        TEXT_SIZE = TEXT_SIZE * Math.max(1, YesshouApplication.getWidth() / 480);
        // Runs after TEXT_SIZE is scaled, because initPopAge copies the value into each wheel.
        initPopAge();
        // A placeholder model gives onCheckedChanged and ageSubmit something to write into before
        // the fetch returns; onSuccess then replaces it with the fetched one.
        if (userInfoModel == null) {
            userInfoModel = new UserInfoModel();
        }
        getUserinfo();
    }

    /**
     * Asks UserController for the member's profile; on success the returned data replaces
     * userInfoModel and the form is refilled. Only success is overridden, so on failure the
     * placeholder model stays. initData ignores the returned boolean.
     */
    private boolean getUserinfo() {
        return UserController.getInstance().getUserInfo(this, new UICallbackImpl() {

            @Override
            public void onSuccess(int stateCode, Object data) {
                super.onSuccess(stateCode, data);
                userInfoModel = (UserInfoModel) data;
                setData();
            }

        }, UserUtil.getMemberKey());

    }

    /**
     * Builds the wheels positioned on today's date. Because the starting year is the current one,
     * the month wheel runs from 1 to the current month and the day wheel from 1 to today, so no
     * future date is offered at first.
     */
    private void initPopAge() {
        Calendar ca = Calendar.getInstance();
        final int nowYear = ca.get(Calendar.YEAR);
        final int nowMonth = ca.get(Calendar.MONTH) + 1;
        final int nowDay = ca.get(Calendar.DAY_OF_MONTH);
        iYear = nowYear;
        iMonth = nowMonth;
        iDay = nowDay;
        current_year = ca.get(Calendar.YEAR);

        // Months with 31 days, then months with 30; a month in neither list is February and gets
        // the leap-year test.
        String dates[] = {"1", "3", "5", "7", "8", "10", "12"};
        String dates2[] = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(dates);
        final List<String> list_little = Arrays.asList(dates2);
        // 年
        mWvYear.setAdapter(new NumericWheelAdapter(START_YEAR, current_year));
        mWvYear.setCyclic(false);// 不滚动
        mWvYear.setLabel("年");// 添加文字
        mWvYear.setCurrentItem(iYear - START_YEAR);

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

        // On a year change the day wheel is rebuilt for the selected month's length. The month
        // wheel is then capped at the current month if the new year is this year, or opened to all
        // 12 months otherwise.
        OnWheelChangedListener listener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                iYear = START_YEAR + newValue;

                NumericWheelAdapter numericWheelAdapter_day = null;
                if (list_big
                        .contains(String.valueOf(mWvMonth.getCurrentItem() + 1))) {
                    mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1,
                            31));
                } else if (list_little.contains(String.valueOf(mWvMonth
                        .getCurrentItem() + 1))) {
                    mWvDay
                            .setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1, 30));
                } else {
                    // Gregorian leap rule: 2000 divides by 400 so it gets 29 days, 1900 divides by
                    // 100 but not 400 so it gets 28, and 2024 divides by 4 so it gets 29.
                    if ((iYear % 4 == 0 && iYear % 100 != 0) || iYear % 400 == 0) {
                        mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1,
                                29));
                    } else {
                        mWvDay.setAdapter(numericWheelAdapter_day = new NumericWheelAdapter(1,
                                28));
                    }

                }

                // Clamps the day when the new month is shorter, e.g. 29 February going from 2000
                // to 1999 moves to index 27, day 28.
                if (iDay > numericWheelAdapter_day.getItemsCount()) {
                    mWvDay.setCurrentItem(numericWheelAdapter_day.getItemsCount() - 1);
                }

                if (nowYear == iYear) {
                    NumericWheelAdapter numericWheelAdapter_month = new NumericWheelAdapter(
                            1, nowMonth);
                    mWvMonth.setAdapter(numericWheelAdapter_month);
                    if (iMonth > nowMonth)
                        mWvMonth.setCurrentItem(nowMonth - 1);
                    else
                        mWvMonth.setCurrentItem(iMonth - 1);
                    // In the current year and month the day wheel is cut back to today, so a later
                    // day in this month cannot be chosen.
                    if (mWvMonth.getCurrentItem() + 1 == nowMonth) {
                        mWvDay.setAdapter(new NumericWheelAdapter(1, nowDay));
                        if (mWvDay.getCurrentItem() > nowDay - 1)
                            mWvDay.setCurrentItem(nowDay - 1);
                    }
                } else {
                    NumericWheelAdapter numericWheelAdapter_month = new NumericWheelAdapter(
                            1, 12);
                    mWvMonth.setAdapter(numericWheelAdapter_month);
                    mWvMonth.setCurrentItem(iMonth - 1);
                }
            }
        };

        OnWheelChangedListener listener_month = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                iMonth = newValue + 1;

                // This branch checks both the year and the month against today. When they match,
                // the day wheel is capped at today's day.
                if (iYear == nowYear && iMonth == nowMonth) {
                    NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1,
                            nowDay);
                    mWvDay.setAdapter(numericWheelAdapter);
                    if (iDay > nowDay)
                        mWvDay.setCurrentItem(nowDay - 1);
                    else
                        mWvDay.setCurrentItem(iDay - 1);
                } else {
                    // Outside the current month the day count comes from the two month lists, and
                    // February's leap test reads the year from the year wheel's position rather
                    // than from iYear.
                    NumericWheelAdapter numericWheelAdapter = null;
                    if (list_big.contains(String.valueOf(iMonth))) {
                        mWvDay.setAdapter(numericWheelAdapter = new NumericWheelAdapter(1, 31));
                    } else if (list_little.contains(String.valueOf(iMonth))) {
                        mWvDay
                                .setAdapter(numericWheelAdapter = new NumericWheelAdapter(1, 30));
                    } else {
                        if (((mWvYear.getCurrentItem() + START_YEAR) % 4 == 0 && (mWvYear
                                .getCurrentItem() + START_YEAR) % 100 != 0)
                                || (mWvYear.getCurrentItem() + START_YEAR) % 400 == 0) {
                            mWvDay.setAdapter(numericWheelAdapter = new NumericWheelAdapter(1,
                                    29));
                        } else {
                            mWvDay.setAdapter(numericWheelAdapter = new NumericWheelAdapter(1,
                                    28));
                        }
                    }
                    // Same clamp as in the year listener: day 31 moving to April (30 days) lands
                    // on index 29, day 30.
                    if (iDay > numericWheelAdapter.getItemsCount()) {
                        mWvDay.setCurrentItem(numericWheelAdapter.getItemsCount() - 1);
                    }
                }

            }
        };

        // Only records the day; the year and month listeners read iDay to clamp it.
        OnWheelChangedListener listener_day = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                iDay = newValue + 1;
            }
        };

        mWvYear.addChangingListener(listener_year);
        mWvMonth.addChangingListener(listener_month);
        mWvDay.addChangingListener(listener_day);
        // The wheels take their text size from a public field, set here after initData has scaled
        // it.
        mWvDay.TEXT_SIZE = TEXT_SIZE;
        mWvMonth.TEXT_SIZE = TEXT_SIZE;
        mWvYear.TEXT_SIZE = TEXT_SIZE;
    }

    /**
     * Overload that takes a View, for click handlers; it closes the popup through the base class's
     * cancelPop.
     */
    public void cancelPop(View view) {
        cancelPop();
    }

    /**
     * Reads the wheel positions rather than iYear, iMonth and iDay. "#00" pads to two digits, so
     * year index 95, month index 2 and day index 8 give "1995-03-09" for the model and
     * "1995年03月09日" for display.
     */
    public void ageSubmit(View v) {
        DecimalFormat dformat = new DecimalFormat("#00");
        birthday = (mWvYear.getCurrentItem() + START_YEAR) + "-"
                + dformat.format((mWvMonth.getCurrentItem() + 1)) + "-"
                + dformat.format((mWvDay.getCurrentItem() + 1));

        // Only the dash form goes into the model, and that is the value saveUserTarget sends.
        userInfoModel.setYear(birthday);
        //展示出生日期用
        birthday = (mWvYear.getCurrentItem() + START_YEAR) + "年"
                + dformat.format((mWvMonth.getCurrentItem() + 1)) + "月"
                + dformat.format((mWvDay.getCurrentItem() + 1)) + "日";
        mEtBirth.setText(birthday);
        cancelPop();
    }

    /**
     * Turns a stored date into the displayed form: "1995-03-09" becomes "1995年03月09日" and
     * "1995/3/9" becomes "1995年3月9日". Empty input gives an empty string.
     */
    private String formatBirthday(String str) {
        String result = "";
        if (YSStrUtil.isEmpty(str)) {
            return result;
        } else {

            String[] splitArrs = str.split("-");
            // Too few dash-separated parts makes it retry with slashes; if neither split gives
            // three parts, e.g. "1995", the result stays empty.
            if (splitArrs == null || splitArrs.length < 3) {
                splitArrs = str.split("/");
            }
            if (splitArrs != null && splitArrs.length >= 3) {
                result = splitArrs[0] + "年" + splitArrs[1] + "月" + splitArrs[2] + "日";
            }
        }
        return result;

    }

    /**
     * Fills the form from userInfoModel: sex button, formatted birth date, height, and the wheel
     * positions from the model's separate year, month and day numbers.
     */
    private void setData() {
        if (userInfoModel != null) {
            YSLog.d("用户性别：" + userInfoModel.getSex());
            // Only "1" selects boy. Any other value, including null, selects girl, and the model
            // takes the sex shown. Checking a button that differs from the current one goes
            // through onCheckedChanged, which rewrites sex and sets isSexModity.
            if ("1".equals(userInfoModel.getSex())) {
                mRgroup.check(R.id.rb_boy);
            } else {
                mRgroup.check(R.id.rb_girl);
                userInfoModel.setSex("2");
            }
            YSLog.d("当前日期 == " + userInfoModel.getYear());
            String birthday = formatBirthday(userInfoModel.getYear());
            YSLog.d("birthday==" + birthday);
            mEtBirth.setText(birthday);
            mEtHeight.setText(userInfoModel.getHeight());
            if (!YSStrUtil.isEmpty(userInfoModel.getHeight())) {
                // Puts the cursor after the loaded height, so typing continues at the end.
                mEtHeight.setSelection(userInfoModel.getHeight().length());
            }
            if (null != mWvYear) {
                // A zero date part is treated as missing and sends the wheel to index 0, which is
                // 1900, month 1 or day 1.
                mWvYear.setCurrentItem(userInfoModel.getmYear() != 0 ? userInfoModel.getmYear() - START_YEAR : 0);
            }
            if (null != mWvMonth)
                mWvMonth.setCurrentItem(userInfoModel.getmMonth() != 0 ? userInfoModel.getmMonth() - 1 : 0);
            if (null != mWvDay)
                mWvDay.setCurrentItem(userInfoModel.getmDay() != 0 ? userInfoModel.getmDay() - 1 : 0);
        }

    }

    /**
     * Returns true for an empty field or a number from 100 to 240 inclusive. "99.5", "241" or text
     * that does not parse shows the range toast and returns false. saveUserTarget rejects an empty
     * height before calling this.
     */
    public boolean checkoutHeight() {
        float f = 0;

        String heightString = mEtHeight.getText().toString();
        if (YSStrUtil.isEmpty(heightString)) {
            return true;
        }
        try {
            f = Float.parseFloat(heightString);
        } catch (NumberFormatException e) {
            showToastDialog(mResources
                    .getString(R.string.toast_height_range));
            return false;
        }
        if (f < 100 || f > 240) {
            showToastDialog(mResources
                    .getString(R.string.toast_height_range));
            return false;
        }
        return true;
    }

    public void addListenerForEt() {
        mEtHeight.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {

                // Makes the divider under the height field as wide as the field's natural width,
                // measured with no limits, so the line follows the length of the text.
                ViewGroup.LayoutParams params = mDividerHeight.getLayoutParams();
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);

                mEtHeight.measure(w, h);

                params.width = mEtHeight.getMeasuredWidth();
                mDividerHeight.setLayoutParams(params);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mEtBirth.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {

                // Same width matching for the birth date text and its divider, run whenever
                // ageSubmit or setData sets new text.
                ViewGroup.LayoutParams params = mDividerBirth.getLayoutParams();
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);

                mEtBirth.measure(w, h);

                params.width = mEtBirth.getMeasuredWidth();
                mDividerBirth.setLayoutParams(params);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Refuses an empty trimmed height with a toast, then calls checkoutHeight. It saves only when
     * that passes, sending the trimmed height, the model's sex and dash-form birth date, and the
     * two weights from the intent.
     */
    private void saveUserTarget() {


        String height = mEtHeight.getText().toString().trim();

        if (YSStrUtil.isEmpty(height)) {
            showToastDialog("请填写身高");
            return;
        }
        if (checkoutHeight()) {
            userInfoModel.setHeight(height);
            //把netName置空
            if (userInfoModel.getNetName() != null)
                userInfoModel.setNetName(null);
            UserController.getInstance().saveUserTargets(mApplication, new UICallbackImpl() {

                @Override
                public void onSuccess(int stateCode, Object data) {
                    super.onSuccess(stateCode, data);
                    // "add_weight" arrives in the from_who extra; that caller is then taken on to
                    // WeightActivity with the model's weight and saved height.
                    if ("add_weight".equals(mFrom)) {
                        WeightActivity.startActivityMySelf(mActivity, userInfoModel.getWeight(), userInfoModel.getHeight());
                    }
                    // The FoodModel event is posted on every successful save; the update-fragment
                    // action string is posted only if a sex button was checked.
                    EventBus.getDefault().post(new FoodModel());
                    if (isSexModity) {
                        EventBus.getDefault().post("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT");
                    }
                    // Records in shared preferences that the targets have been set, before the
                    // result is returned and the screen closes.
                    MySharedPreferencesMgr.setBoolean("key_is_ingest_target_set", true);
                    PersonInfoActivity.this.setResult(FINISH_ACTIVITY);
                    finish();
                }

                @Override
                public void onFailue(int statusCode, Object error, Throwable exception) {
                    super.onFailue(statusCode, error, exception);
                    showShortToast(getResources().getString(R.string.activity_save_failed));
                }
            }, UserUtil.getMemberKey(), "3", null, userInfoModel.getSex(), userInfoModel.getYear(), userInfoModel.getHeight(), mCurrWeight, mTargetWeight);
        }
    }

    @OnClick(R.id.lay_main_right)
    public void onClickSure(View view) {
        saveUserTarget();
        // saveUserTarget returns before the server answers, or early when validation fails. The
        // flag and the result code are set only after a successful save.
    }

    @OnClick(R.id.tv_date_birth)
    public void onClickBirthday(View view) {
        // Opens the wheel popup; ageSubmit or cancelPop closes it.
        showPop(mPopBirtyday);

    }

    @OnClick(R.id.lay_main_back)
    public void onClickBack(View v) {
        // Finishes without setting FINISH_ACTIVITY, so the caller gets the default result.
        finish();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_boy:
                isSexModity = true;
                userInfoModel.setSex("1");
                break;

            case R.id.rb_girl:
                isSexModity = true;
                userInfoModel.setSex("2");
                break;

            default:
                break;
        }
    }

    /**
     * Tapping the content area hides the keyboard.
     */
    @OnClick(R.id.ll_content)
    public void onClickContent(View v ){
        hideSoftInput();
    }


    private YesshouActivity mActivity;

    /**
     * Launches TargetWeightActivity with the two weights under this class's extra keys; a null
     * context does nothing.
     */
    public static void startActivityMySelf(Context context, String currentWeight, String targetWeight) {
        if (context != null) {
            Intent intent = new Intent(context, TargetWeightActivity.class);
            intent.putExtra(KEY_CURRENT_WEIGHT, currentWeight);
            intent.putExtra(KEY_TARGET_WEIGHT, targetWeight);
            context.startActivity(intent);
        }
    }

    /**
     * Hiding needs a window token, so nothing is done when no view has focus.
     */
    private void hideSoftInput() {
        // 隐藏软键盘
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so it hides the keyboard if it is
     * already showing.
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
