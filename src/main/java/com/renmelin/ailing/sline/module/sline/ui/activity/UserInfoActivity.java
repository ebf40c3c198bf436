/*
 * Profile-editing screen where the user changes their avatar (camera or gallery), nickname,
 * height, weight, sex, birthday and address, then uploads the changes. initView inflates the
 * birthday and address popups and binds their wheels. initData builds the date wheels, asks
 * AddressService for region data (delivered to onLoadComplete) and requests the user record, whose
 * success callback fills the views through setData. Until that callback stores userInfoModel it is
 * null, so handlers that write to it rely on the fetch having finished. Edits set isModity, and
 * the submit button validates height and weight before updateUserInfo sends the model plus any new
 * picture file.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.bll.address.AddressService;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.ui.view.wheel.ArrayWheelAdapter;
import com.renmelin.ailing.sline.common.ui.view.wheel.NumericWheelAdapter;
import com.renmelin.ailing.sline.common.ui.view.wheel.OnWheelChangedListener;
import com.renmelin.ailing.sline.common.ui.view.wheel.WheelView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.model.address.AddressModel;
import com.renmelin.ailing.sline.model.address.CityModel;
import com.renmelin.ailing.sline.model.address.ProvinceModel;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.CountryListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.BitmapUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSImageUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 功 能: 上传头像和完善用户信息
 */
public class UserInfoActivity extends YesshouActivity implements AddressService.LoadAddressCallback {

    /*************** 更换威图片常量 *****************/
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1; // 拍照
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * the camera result from the gallery result.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择


    /***************** 年月日 *************/
    public static int START_YEAR;
    /**
     * The three date wheels are bound by the inject call on mPopBirtyday in initView, so they
     * exist only once that popup has been inflated.
     */
    @ViewInject(R.id.wv_year)
    private WheelView mWvYear;
    @ViewInject(R.id.wv_month)
    private WheelView mWvMonth;
    @ViewInject(R.id.wv_day)
    private WheelView mWvDay;
    /**
     * Calendar values of the current wheel selection (month and day are 1-based), kept up to date
     * by the wheel listeners; they stay -1 only until initPopAge sets them to today.
     */
    public int iYear = -1;
    public int iMonth = -1;
    public int iDay = -1;
    /**
     * Scaled in initData by whole multiples of 480 px screen width: 720 px gives 720/480 = 1, so
     * 24; 1080 px gives 2, so 48.
     */
    public int TEXT_SIZE = 24;
    /**
     * Upper bound of the year wheel, so no future year can be picked.
     */
    private int current_year;

    /******************** 地址 *************/
    @ViewInject(R.id.wv_province)
    private WheelView mWvProvince;
    @ViewInject(R.id.wv_city)
    private WheelView mWvCity;
    @ViewInject(R.id.wv_area)
    private WheelView mWvArea;
    /**
     * Scratch list reused to collect region names before they are turned into an array for a wheel
     * adapter; it is replaced with a fresh list on each rebuild.
     */
    private List<String> tamp = new ArrayList<String>();
    private ProvinceModel mProvinceModel;
    private CityModel cityModel;
    private String[] citys;
    /**
     * Set when the address row is tapped before region data has loaded; onLoadComplete then closes
     * the progress dialog and opens the popup.
     */
    private boolean needShow = false; // 地址加载完成后是否弹出选择框


    @ViewInject(R.id.et_user_info_nickname)
    private EditText mEtNickname; //昵称
    private View mPopBirtyday; // 生日天选择
    @ViewInject(R.id.civ_user_head)
    private CircleImageView mImgHead; //头像
    @ViewInject(R.id.et_setting_height)
    private EditText mEtHeight; //身高
    @ViewInject(R.id.et_setting_weight)
    private EditText mEtWeight; //体重
    @ViewInject(R.id.tv_setting_address)
    private TextView mTxtAddress;     // 地址填充的内容
    @ViewInject(R.id.tv_setting_sex)
    private TextView mTxtSex;
    @ViewInject(R.id.tv_setting_birthday)
    private TextView mTxtBirthday; // 生日填充的TextView
    private View mPopAddress; //地址选择
    @ViewInject(R.id.tv_user_info_userid)
    private TextView mTexUserId; // 用户ID


    private AddressService addressService;

    /**
     * Target file the camera app writes into; onActivityResult reads it back, and
     * onSaveInstanceState keeps its path so it survives the activity being recreated while the
     * camera is open.
     */
    private File tempFile; //  拍照保存文件
    /**
     * Path of the newly captured or picked image; while it is null, updateUserInfo sends no file.
     */
    private String picPath;

    private UserInfoModel userInfoModel;

    private String birthday; //用户信息中的生日
    private AddressModel mAddressModel;

    /**
     * Dirty flag set by text changes and picker taps; when false, submitting only shows the
     * success toast and sends nothing. It is cleared after an update call that returns true.
     */
    private boolean isModity; // 是否有修改


    static {
        // Index 0 of the year wheel is this year, so a wheel index is always year minus 1900.
        START_YEAR = 1900;
    }


    @Override
    public void initView(final Bundle savedInstanceState) {
        //布局文件
        setContentView(R.layout.activity_user_info);
        super.initView(savedInstanceState);
        // Restores the camera target saved in onSaveInstanceState so a photo taken before
        // recreation can still be read.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }

        //选择生日
        mPopBirtyday = View.inflate(this, R.layout.pop_setting_birthday, null);
        // Binds the annotated wheel fields that live inside this detached popup view rather than
        // in the activity layout.
        ViewUtils.inject(this, mPopBirtyday);
        //选择地址
        mPopAddress = View.inflate(this, R.layout.pop_setting_address, null);
        ViewUtils.inject(this, mPopAddress);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        addListenerForEt();
    }

    @Override
    protected void initData() {
        super.initData();
        //处理字号
        TEXT_SIZE = TEXT_SIZE * Math.max(1, YesshouApplication.getWidth() / 480);
        //初始化时间
        initPopAge();
        //地址
        addressService = AddressService.getInstance(this, this, 0);
        //用户信息初始化
        getUserinfo();
    }

    /**
     * 初始化数据的方法
     */
    private void setData() {

        // Called only from getUserinfo's success callback, after userInfoModel has been set.
        YesshouApplication.getLoadImageUtil().loadImage_user_head(this, userInfoModel.getMemberLogo(), mImgHead);

        mEtNickname.setText(userInfoModel.getNetName());
        mTxtBirthday.setText(userInfoModel.getYear());
        mTxtAddress.setText(userInfoModel.getAddressName());
        mTxtSex.setText(userInfoModel.getSexStr());
        mEtHeight.setText(userInfoModel.getHeight());
        mEtWeight.setText(userInfoModel.getWeight());
        mTexUserId.setText(userInfoModel.getMemberNo());

        if (mWvYear != null) {
            // Converts the stored year to a wheel index, e.g. 1990 becomes 90; 0 means no year is
            // stored and selects index 0 (1900).
            mWvYear.setCurrentItem(userInfoModel.getmYear() != 0 ? userInfoModel.getmYear() - START_YEAR : 0);
        }

        if (mWvMonth != null) {
            // Month and day are 1-based values on 0-based wheels, so May (5) becomes index 4; 0
            // again falls back to the first item.
            mWvMonth.setCurrentItem(userInfoModel.getmMonth() != 0 ? userInfoModel.getmMonth() - 1 : 0);
        }

        if (mWvDay != null) {
            mWvDay.setCurrentItem(userInfoModel.getmDay() != 0 ? userInfoModel.getmDay() - 1 : 0);
        }

    }

    /**
     * 更改头像
     */
    private void showHead() {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.cancel();
                        Intent intent;
                        //判断SD卡是否存在
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Assigned before launching because the camera writes to this file via
                            // EXTRA_OUTPUT, and the result handler reads it from the field rather
                            // than from the returned intent.
                            tempFile = YesshowFileUtil.getPhotoFile();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                            intent.putExtra("android.intent.extra.videoQuality", 1);
                            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                        } else {
                            showToastDialog("请确认已经插入SD卡");
                        }
                    }
                })
                .addSheetItem("打开相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The picker returns a content URI in the result intent, which
                        // onActivityResult resolves to a file path.
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * 保存图片的方法
     *
     * @param b
     * @param strFileName
     */
    public static void saveImage(Bitmap b, String strFileName) {
        // Overwrites the file (append is false) with a PNG; any failure is printed and swallowed,
        // so callers get no error signal.
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(strFileName, false));
            b.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转到的目录数据返回之后的处理方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 取消时不做处理
        if (RESULT_CANCELED == resultCode) {
            // A cancelled camera or picker returns here, so neither the file nor isModity is
            // touched.
            return;
        }

        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                YSLog.d(TAG, "拍照结");
                isModity = true;
                // Loads a thumbnail of the captured photo rather than the full-size image.
                Bitmap bmap = BitmapUtil.getImageThumbnail(tempFile.getAbsolutePath());
                // On devices whose brand is exactly "samsung" the bitmap is rotated 90 degrees
                // before it is saved and shown.
                if ("samsung".equals(Build.BRAND)) {
                    bmap = YSImageUtil.rotateBitmap(bmap, 90.0F);
                }

                // Overwrites the original capture with the thumbnail, so the file at picPath,
                // which is later uploaded, is the smaller image. PNG is lossless, so the quality
                // value of 80 has no effect.
                File file = new File(tempFile.getPath());
                try {
                    // If no thumbnail could be made, the capture file is left as written and the
                    // image view is set to null.
                    if (bmap != null) {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        //压缩
                        bmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                        bos.flush();
                        bos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mImgHead.setImageBitmap(bmap);
                picPath = tempFile.getPath();
                break;
            case PHOTO_REQUEST_GALLERY:
                // A missing result intent leaves everything unchanged, including isModity.
                if (data != null) {
                    isModity = true;
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Looks up the DATA column for the returned URI to get a filesystem path; a
                    // null cursor skips the rest of this branch.
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                    if (null != actualimagecursor) {
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndexOrThrow(proj[0]);
                        // Reads the path from the first row of the result.
                        actualimagecursor.moveToFirst();
                        picPath = actualimagecursor
                                .getString(actual_image_column_index);
                        File myUrl = new File(picPath);

                        try {
                            // The cursor is closed here only below API level 14; a failure to
                            // parse the SDK string is ignored.
                            int versionNumber = Integer.parseInt(Build.VERSION.SDK);
                            if (versionNumber < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                actualimagecursor.close();
                            }
                        } catch (Exception e) {

                        }

                        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                        // A sample size of 16 decodes 1/16 of the width and height (1/256 of the
                        // pixels), for the preview only; picPath still points at the full-size
                        // file that is uploaded.
                        bfOptions.inSampleSize = 16;
                        Bitmap bmap1 = BitmapFactory.decodeFile(picPath, bfOptions);
                        mImgHead.setImageDrawable(YSImageUtil.bitmapToDrawable(bmap1));
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.rl_head)
    public void onBack(View view) {
        finish();
    }

    @OnClick(R.id.rl_setting_head)
    public void rl_setting_headClick(View view) {
        showHead();
    }

    @OnClick(R.id.rl_setting_address)
    public void rl_setting_addressClick(View view) {
        isModity = true;
        // Region data may already be loaded; if so, the popup is built and shown at once, and the
        // model is fetched only the first time.
        if (AddressService.isComplete()) {
            if (mAddressModel == null) {
                mAddressModel = AddressService.getAddressModel();
            }
            initPopAddress();
            showPop(mPopAddress);
        } else {
            // Otherwise the popup is deferred until onLoadComplete arrives.
            showProgressDialog();
            needShow = true;
        }
    }

    @OnClick(R.id.rl_setting_sex)
    public void rl_setting_sexClick(View view) {
        isModity = true;
        showSex();
    }

    @OnClick(R.id.rl_setting_birthday)
    public void rl_setting_birthdayClick(View view) {
        isModity = true;
        showPop(mPopBirtyday);
    }


    @OnClick(R.id.btn_user_infosubmit)
    public void saveUserInfo(View view) {
        // Nothing changed, so the success message is shown without a network call.
        if (!isModity) {
            showShortToast(getResources().getString(R.string.activity_save_success));
            return;
        }
        saveUserInfo();
    }

    public void saveUserInfo() {

        String userNike = mEtNickname.getText().toString();
        // Height is checked before weight; each check shows its own range message and stops the
        // save on the first failure.
        if (!checkoutHeight())
            return;
        if (!checkoutWeight())
            return;
        // 昵称没改时不传昵称，其它修改照样保存
        userInfoModel.setNetName(userNike.equals(userInfoModel.getNetName()) ? null : userNike);

        // The returned boolean is handed to httpLoad, and when it is true the dirty flag is
        // cleared.
        boolean isSucceed = updateUserInfo();
        httpLoad(isSucceed);
        if (isSucceed) {
            isModity = false;
        }
    }


    public void addListenerForEt() {
        // The three watchers only raise isModity; if they are registered before setData runs, its
        // setText calls also raise the flag.
        mEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isModity = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isModity = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isModity = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*****
     * 校验身高
     *****/
    public boolean checkoutHeight() {
        // An empty field passes and leaves the model unchanged; non-numeric text makes parseFloat
        // throw. The limits are inclusive: 99.5 is rejected and 240 is accepted. The value is
        // copied into the model only when it is valid.
        String heightStr = mEtHeight.getText().toString();
        if (!YSStrUtil.isEmpty(heightStr)) {
            float height = Float.parseFloat(heightStr);

            if (height < 100 || height > 240) {
                showToastDialog(mResources.getString(R.string.toast_height_range));
                return false;
            }
            userInfoModel.setHeight(heightStr);
        }
        return true;
    }

    /*****
     * 校验体重
     *****/
    public boolean checkoutWeight() {
        // Same rules as the height check with an inclusive range of 25 to 150; e.g. 24.9 is
        // rejected and 150 is accepted.
        String weightStr = mEtWeight.getText().toString();
        if (!YSStrUtil.isEmpty(weightStr)) {
            float weight = Float.parseFloat(weightStr);

            if (weight < 25 || weight > 150) {
                showToastDialog(mResources.getString(R.string.toast_weight_range));
                return false;
            }
            userInfoModel.setWeight(weightStr);
        }

        return true;
    }

    //性别选择
    private void showSex() {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.cancel();
                        // Sex is stored as the code "1" or "2", and the label shown comes back
                        // from getSexStr.
                        userInfoModel.setSex("1");
                        mTxtSex.setText(userInfoModel.getSexStr());
                    }
                })
                .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.cancel();
                        YSLog.d("TAG", "userInfoModel = " + userInfoModel);
                        userInfoModel.setSex("2");
                        mTxtSex.setText(userInfoModel.getSexStr());
                    }
                }).show();
    }

    /*********************************** 选择生日 *******************************/

    /**
     * 选择完生日的时候
     *
     * @param view
     */
    public void ageSubmit(View view) {
        // "#00" pads to two digits: wheel indexes 90, 4 and 0 give "1990-05-01".
        DecimalFormat format = new DecimalFormat("#00");
        birthday = String.valueOf(mWvYear.getCurrentItem() + START_YEAR) + "-"
                + format.format(mWvMonth.getCurrentItem() + 1) + "-"
                + format.format(mWvDay.getCurrentItem() + 1);
        userInfoModel.setYear(birthday);
        mTxtBirthday.setText(birthday);
        cancelPop();
    }

    /**
     * 初始化日期数据的方法
     */
    private void initPopAge() {
        // The month and day wheels start limited to today's month and day because the initial
        // selection is today.
        Calendar calendar = Calendar.getInstance();
        final int nowYear = calendar.get(Calendar.YEAR);
        final int nowMonth = calendar.get(Calendar.MONTH) + 1;
        final int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

        iYear = nowYear;
        iMonth = nowMonth;
        iDay = nowDay;

        current_year = calendar.get(Calendar.YEAR);
        // Months with 31 and 30 days, held as strings and matched against String.valueOf of the
        // month number; any other month is February.
        String[] dMonth_1 = {"1", "3", "5", "7", "8", "10", "12"};
        String[] dMonth_2 = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(dMonth_1);
        final List<String> list_little = Arrays.asList(dMonth_2);

        /** 年 */
        mWvYear.setAdapter(new NumericWheelAdapter(START_YEAR, current_year));// 设置  范围
        mWvYear.setCyclic(false);
        mWvYear.setLabel("年");
        // The wheel starts on the current year, e.g. year 2000 becomes index 100.
        mWvYear.setCurrentItem(iYear - START_YEAR);

        /** 月 */
        mWvMonth.setAdapter(new NumericWheelAdapter(1, nowMonth));
        mWvMonth.setCyclic(false);
        mWvMonth.setLabel("月");
        mWvMonth.setCurrentItem(iMonth - 1);

        /** 日 */
        mWvDay.setCyclic(false);
        mWvDay.setAdapter(new NumericWheelAdapter(1, nowDay));
        mWvDay.setLabel("日");
        mWvDay.setCurrentItem(iDay - 1);

        // 添加"年"监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilds the day wheel for the selected month; February follows the Gregorian
                // leap rule, so 2000 (divisible by 400) gets 29 days and 1900 (divisible by 100
                // only) gets 28.
                iYear = newValue + START_YEAR;
                // 判断大小月及是否闰年,用来确定"日"的数据
                NumericWheelAdapter wheelAdapter;
                if (list_big.contains(String.valueOf(mWvMonth.getCurrentItem() + 1))) {
                    mWvDay.setAdapter(wheelAdapter = new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(mWvMonth.getCurrentItem() + 1))) {
                    mWvDay.setAdapter(wheelAdapter = new NumericWheelAdapter(1, 30));
                } else {
                    if ((iYear % 4 == 0 && iYear % 100 != 0) || iYear % 400 == 0)
                        mWvDay.setAdapter(wheelAdapter = new NumericWheelAdapter(1, 29));
                    else
                        mWvDay.setAdapter(wheelAdapter = new NumericWheelAdapter(1, 28));
                }

                // Pulls the day back to the last valid item when the old day no longer exists,
                // e.g. day 31 on a 30-day month selects index 29.
                if (iDay > wheelAdapter.getItemsCount()) {
                    mWvDay.setCurrentItem(wheelAdapter.getItemsCount() - 1);
                }

                // In the current year only months up to the current month can be chosen, and a
                // later selected month is moved back to the current month; other years show all 12
                // months.
                if (nowYear == iYear) {
                    mWvMonth.setAdapter(new NumericWheelAdapter(1, nowMonth));
                    if (iMonth > nowMonth) {
                        mWvMonth.setCurrentItem(nowMonth - 1);
                    } else {
                        mWvMonth.setCurrentItem(iMonth - 1);
                    }
                } else {
                    mWvMonth.setAdapter(new NumericWheelAdapter(1, 12));
                    mWvMonth.setCurrentItem(iMonth - 1);
                }
            }
        };
        // 添加"月"监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                iMonth = newValue + 1;
                // When the selected year and month are the current ones, days stop at today's date.
                // Otherwise the day count is rebuilt from the month length.
                if (iMonth == nowMonth && iYear == nowYear) {
                    mWvDay.setAdapter(new NumericWheelAdapter(1, nowDay));
                    // Keeps the selected day from going past today's date when the current month
                    // of the current year is chosen.
                    if (iDay > nowDay) {
                        mWvDay.setCurrentItem(nowDay - 1);
                    } else {
                        mWvDay.setCurrentItem(iDay - 1);
                    }
                } else {
                    NumericWheelAdapter wheelAdapter;
                    if (list_big.contains(String.valueOf(iMonth))) {
                        mWvDay.setAdapter(wheelAdapter = new NumericWheelAdapter(1, 31));
                    } else if (list_little.contains(String.valueOf(iMonth))) {
                        mWvDay.setAdapter(wheelAdapter = new NumericWheelAdapter(1, 30));
                    } else {
                        // The year is read from the wheel position here instead of iYear; the
                        // leap-year rule is the same one used in the year listener.
                        if (((mWvYear.getCurrentItem() + START_YEAR) % 4 == 0 && (mWvYear.getCurrentItem() + START_YEAR) % 100 != 0)
                                || (mWvYear.getCurrentItem() + START_YEAR) % 400 == 0)
                            mWvDay.setAdapter(wheelAdapter = new NumericWheelAdapter(1, 29));
                        else
                            mWvDay.setAdapter(wheelAdapter = new NumericWheelAdapter(1, 28));
                    }
                    if (iDay > wheelAdapter.getItemsCount()) {
                        mWvDay.setCurrentItem(wheelAdapter.getItemsCount() - 1);
                    }
                }
            }
        };
        // 添加"日"监听
        OnWheelChangedListener wheelListener_day = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeps iDay as a 1-based day so the other listeners can compare it with adapter
                // sizes.
                iDay = newValue + 1;
            }
        };
        // 添加"年"监听
        mWvYear.addChangingListener(wheelListener_year);
        // 添加"月"监听
        mWvMonth.addChangingListener(wheelListener_month);
        // 添加"日"监听
        mWvDay.addChangingListener(wheelListener_day);

        //设置字号
        mWvDay.TEXT_SIZE = TEXT_SIZE;
        // The wheels expose their text size as a public field that is set directly.
        mWvMonth.TEXT_SIZE = TEXT_SIZE;
        mWvYear.TEXT_SIZE = TEXT_SIZE;
    }

    /*****************************************************     选择地址 start     *****************************************/
    int iPvovince = 0;
    /**
     * Selected region indexes; they are saved to preferences on submit and restored when the popup
     * is built again.
     */
    int iCity = 0;
    int iArea = 0;


    /**
     * 选择完地址的时候
     *
     * @param view
     */
    public void addressSubmit(View view) {
        // Each index is saved to preferences before its bounds check, and an out-of-range index
        // ends the method without changing the address. The result joins the three region names
        // with spaces.
        iPvovince = mWvProvince.getCurrentItem();
        MySharedPreferencesMgr.setInt("Province", iPvovince);
        if (iPvovince >= mAddressModel.povince_list.size() || iPvovince < 0) {
            return;
        }
        iCity = mWvCity.getCurrentItem();
        MySharedPreferencesMgr.setInt("City", iCity);
        if (iCity >= mAddressModel.povince_list.get(iPvovince).city_list.size() || iCity < 0) {
            return;
        }
        iArea = mWvArea.getCurrentItem();
        MySharedPreferencesMgr.setInt("Area", iArea);
        if (iArea >= mAddressModel.povince_list.get(iPvovince).city_list.get(iCity).area_list.size() || iArea < 0) {
            return;
        }
        StringBuilder address = new StringBuilder();
        address.append(mAddressModel.povince_list.get(iPvovince).region_name).append(" ")
                .append(mAddressModel.povince_list.get(iPvovince).city_list.get(iCity).region_name).append(" ")
                .append(mAddressModel.povince_list.get(iPvovince).city_list.get(iCity).area_list.get(iArea).region_name);

        userInfoModel.setAddressName(address.toString());
        mTxtAddress.setText(address.toString());
        cancelPop();
    }

    private void initPopAddress() {
        // Defaults to province index 2 and the first city and area when nothing has been saved
        // yet.
        iPvovince = MySharedPreferencesMgr.getInt("Province", 2);
        iCity = MySharedPreferencesMgr.getInt("City", 0);
        iArea = MySharedPreferencesMgr.getInt("Area", 0);
        YSLog.d(TAG, "iPvovince:" + iPvovince + "--iCity:" + iCity + "--iArea" + iArea);
        mWvArea.setCyclic(false);
        mWvCity.setCyclic(false);
        mWvProvince.setCyclic(false);
        // Runs before the listeners are attached, so restoring the saved positions does not
        // trigger the resets to index 0 below.
        setAddress();
        // 添加"省"监听
        OnWheelChangedListener wheelListener_province = new OnWheelChangedListener() {
            // The city wheel must be rebuilt before the area wheel, because setCityWheelAdapter
            // updates mProvinceModel, which setAreaWheelAdapter reads.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 设置city 为从0开始
                mWvCity.setCurrentItem(0);
                tamp = new ArrayList<String>();
                setCityWheelAdapter(mWvProvince.getCurrentItem());
                // 设置area为从0开始
                mWvArea.setCurrentItem(0);
                setAreaWheelAdapter(mWvCity.getCurrentItem());
            }
        };
        OnWheelChangedListener wheelListener_city = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //设置area为从0开始
                mWvArea.setCurrentItem(0);
                setAreaWheelAdapter(mWvCity.getCurrentItem());

            }
        };
        // 添加"省"的监听
        mWvProvince.addChangingListener(wheelListener_province);
        // 添加"市"监听
        mWvCity.addChangingListener(wheelListener_city);

        //设置字号
        mWvArea.TEXT_SIZE = TEXT_SIZE;
        mWvCity.TEXT_SIZE = TEXT_SIZE;
        mWvProvince.TEXT_SIZE = TEXT_SIZE;

        // One LayoutParams object, set to a third of the screen width, is shared by all three
        // wheels so that together they span the screen.
        ViewGroup.LayoutParams layoutParams = mWvProvince.getLayoutParams();
        layoutParams.width = YesshouApplication.getWidth() / 3;
        mWvProvince.setLayoutParams(layoutParams);
        mWvCity.setLayoutParams(layoutParams);
        mWvArea.setLayoutParams(layoutParams);
    }

    //设置地区城市
    private void setAddress() {
        tamp = new ArrayList<String>();
        String[] province = new String[mAddressModel.povince_list.size()];
        for (ProvinceModel model : mAddressModel.povince_list) {
            tamp.add(model.region_name);
        }
        province = tamp.toArray(province);
        mWvProvince.setAdapter(new ArrayWheelAdapter<String>(province));
        mWvProvince.setCurrentItem(iPvovince, false);

        // The saved indexes must be valid for the current region data, because list.get throws
        // when they are out of range.
        mProvinceModel = mAddressModel.povince_list.get(iPvovince);
        setCityWheelAdapter(iPvovince);
        mWvCity.setCurrentItem(iCity, false);


        cityModel = mProvinceModel.city_list.get(iCity);
        setAreaWheelAdapter(iCity);

        mWvArea.setCurrentItem(iArea, false);
    }


    /*************************************************************  选择地址方法 end *****************************************************************/


    public void cancelPop(View view) {
        // Both view-taking handlers only close the open popup through the no-argument cancelPop.
        cancelPop();
    }

    public void cancelShare(View view) {
        cancelPop();
    }

    private void setCityWheelAdapter(int i) {
        // Also sets mProvinceModel as a side effect; later area lookups depend on it.
        tamp = new ArrayList<String>();
        mProvinceModel = mAddressModel.povince_list.get(i);
        citys = new String[mProvinceModel.city_list.size()];
        for (CityModel model : mProvinceModel.city_list) {
            tamp.add(model.region_name);
        }
        citys = tamp.toArray(citys);
        mWvCity.setAdapter(new ArrayWheelAdapter<String>(citys));

    }

    private void setAreaWheelAdapter(int i) {
        cityModel = mProvinceModel.city_list.get(i);
        // The wheel shows cityModel.area while addressSubmit reads names from area_list, so both
        // must list areas in the same order for the chosen index to match.
        mWvArea.setAdapter(new ArrayWheelAdapter<String>(cityModel.area));
    }

    @Override
    public void onLoadComplete(AddressModel mAddressModel) {
        // Stores the model and builds the address wheels, but shows the popup only if the user
        // tapped the address row while loading.
        this.mAddressModel = mAddressModel;
        initPopAddress();
        if (needShow) {
            removeProgressDialog();
            showPop(mPopAddress);
        }
    }

    @Override
    public void onLoadCountryComplete(CountryListModel countryListModel) {

    }


    /***********************  访问接口 start **************************/

    private boolean getUserinfo() {
        // Fetches the record for the stored member key; on success the result is cast to
        // UserInfoModel and shown.
        return UserController.getInstance().getUserInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int requestCode, Object data) {
                super.onSuccess(requestCode, data);
                userInfoModel = (UserInfoModel) data;
                if (userInfoModel != null) {
                    setData();
                }
            }
        }, UserUtil.getMemberKey());
    }

    private boolean updateUserInfo() {
        // Sends the member key, the model and the picked image file, if any. On success it closes
        // the progress dialog, shows a toast, stores picPath as the local avatar path, posts the
        // update event string on EventBus and closes the screen. Failures are passed to
        // ExceptionUtil.
        return UserController.getInstance().updateUserInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int requestCode, Object data) {
                super.onSuccess(requestCode, data);
                removeProgressDialog();
                showShortToast(getResources().getString(R.string.activity_save_success));
                MySharedPreferencesMgr.setAvatarLocalPath(picPath);
                EventBus.getDefault().post("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT");
                finish();
            }

            @Override
            public void onFailue(int requestCode, Object data, Throwable exp) {
                super.onFailue(requestCode, data, exp);
                ExceptionUtil.catchException(exp, UserInfoActivity.this);
            }
        }, UserUtil.getMemberKey(), userInfoModel, picPath == null ? null : new File(picPath));
    }

    private boolean updateUserHead() {
        // Uploads only the avatar, passing the extension from the last dot (e.g. "/a/b.png" gives
        // ".png"). picPath must be non-null and contain a dot, otherwise substring throws. On
        // success the profile is fetched again.
        return UserController.getInstance().updateUserHead(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int requestCode, Object data) {
                super.onSuccess(requestCode, data);
                removeProgressDialog();
                getUserinfo();
            }

            @Override
            public void onFailue(int requestCode, Object data, Throwable exp) {
                super.onFailue(requestCode, data, exp);
                ExceptionUtil.catchException(exp, UserInfoActivity.this);
            }
        }, UserUtil.getMemberKey(), picPath.substring(picPath.lastIndexOf(".")), new File(picPath));
    }

    /***********************  访问接口 end **************************/

}
