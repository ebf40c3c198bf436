/*
 * Shows the user's weight history as a scrollable smooth-line chart with a BMI gauge and readouts
 * for current, target and change, and lets the user record, delete and share entries. initData
 * reads weight and height from the intent, registers with EventBus and requests page 1 of the
 * history. The success callback appends each page reversed into mWeightDataItemModelList, selects
 * the last entry and calls setData. setData refills the chart through setSmootData unless the
 * chart itself reported the selection, then derives the change from the previous entry. The list,
 * mCurIndex, mCurWeight and mTargetWeight are shared state, written by the network callbacks, the
 * chart listener and the UpdataWeight event handler, and read by setData.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.XBMIView;
import com.renmelin.ailing.sline.common.ui.view.custom.XSmoothLine;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdataWeight;
import com.renmelin.ailing.sline.module.sline.ui.model.WeightDataItemModel;
import com.renmelin.ailing.sline.module.sline.ui.model.WeightDataModel;
import com.renmelin.ailing.sline.module.sline.ui.model.WeightListDataModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重页面
 */
public class WeightActivity extends YesshouActivity {

    @ViewInject(R.id.ll_weight_main)
    private LinearLayout mLayMain;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.xbmiview_weight)
    private XBMIView mXBMIView;
    @ViewInject(R.id.xsl_weight)
    private XSmoothLine mXSmoothLine;
    @ViewInject(R.id.tv_weight_target)
    private TextView mTxtTarget;
    @ViewInject(R.id.tv_weight_current)
    private TextView mTxtWeightCurrent;
    @ViewInject(R.id.iv_weight_change)
    private ImageView mImgChange;
    @ViewInject(R.id.tv_weight_change)
    private TextView mTxtChange;
    @ViewInject(R.id.tv_weight_data_and_date)
    private TextView mTxtDataAndDate;

    //接收数据的model
    private WeightDataModel mWeightDataModel;
    /**
     * Entries in chart order; chart positions and mCurIndex index directly into this list, so it
     * must stay in step with the floats passed to the chart.
     */
    private List<WeightDataItemModel> mWeightDataItemModelList = new ArrayList<>();
    private int mPage; //当前页数
    private int mTotal; //总页数

    private YesshouActivity mActivity;

    /**
     * 目标体重
     */
    private String mTargetWeight;

    private String mCurWeight;


    /**
     * Selected entry. It is set to the last entry after a load, to the chart position on scroll,
     * and clamped after a delete.
     */
    private int mCurIndex;
    public static final String KEY_CURRENT_WEIGHT = "key_current_weight";
    /**
     * 当前身高
     */
    public static final String KEY_CURRENT_HEIGHT = "key_current_height";

    /**
     * 是否设置热量摄入目标
     */
    private boolean mIsIngestTargetSet;
    private static final String KEY_TARGET_INGEST = "target_ingest";

    /**
     * 启动 activity 的标志
     */
    public static final int REQUEST_CODE_WEIGHT_ACTIVITY = 1002;

    //当前高
    private String mCurHeight;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weight);
        super.initView(savedInstanceState);
        mActivity = this;
        mIsIngestTargetSet = MySharedPreferencesMgr.getBoolean("key_is_ingest_target_set", false);
        YSLog.d("点击了体重~" + mIsIngestTargetSet);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initData() {
        initTitle();
        initIntent();


        // The check comes first because EventBus rejects registering the same subscriber twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getWeightData(true);
        // The gauge gets the height from the intent and starts at weight 0 until setData gives it
        // the selected entry's weight.
        mXBMIView.setmHeight(mCurHeight);


        mXBMIView.setWeight(0);
    }

    public void initTitle() {
        mTxtTitle.setText(mResources.getString(R.string.activity_title_weight));
    }

    public void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra(KEY_CURRENT_WEIGHT)) {
            mCurWeight = intent.getStringExtra(KEY_CURRENT_WEIGHT);
        }

        if (intent.hasExtra(KEY_CURRENT_HEIGHT)) {
            mCurHeight = intent.getStringExtra(KEY_CURRENT_HEIGHT);
        }
    }


    /**
     * 设置表格的数据
     */
    public void setSmootData() {
        float target;
        // An empty or unparseable target becomes 0 for the chart. This includes the "--" that
        // setData stores when no target is known.
        if (YSStrUtil.isEmpty(mTargetWeight)) {
            target = 0;
        } else {
            try {
                target = Float.parseFloat(mTargetWeight);
            } catch (Exception e) {
                YSLog.d("TAG", "目标体重格式转换错误");
                target = 0;
            }
        }
        mXSmoothLine.setmTargetWeight(target);
        mXSmoothLine.setmChangeWeightListener(mChangeWeightListener);


        // One float per entry in list order, with unparseable values set to 0; for example
        // ["60.5", "x"] becomes [60.5, 0].
        float[] floats = new float[mWeightDataItemModelList.size()];
        for (int i = 0; i < mWeightDataItemModelList.size(); i++) {
            try {
                floats[i] = Float.parseFloat(mWeightDataItemModelList.get(i).value);
            } catch (Exception e) {
                YSLog.d("TAG", "体重格式转换错误");
                floats[i] = 0;
            }
        }





        mXSmoothLine.setDataNotify(floats);

        // The chart is moved only for a non-zero index; index 0 leaves it where setDataNotify put
        // it.
        if (mCurIndex != 0) {
            mXSmoothLine.moveByPosition(mCurIndex);
        }

    }


    /**
     * 设置界面上的数据
     */
    public void setData(boolean isFromChart) {

        // isFromChart is true when the chart itself reported the new selection. The chart is then not
        // refilled or moved again.
        if (!isFromChart) setSmootData();


        WeightDataItemModel model = null;
        // model stays null when the list is empty or the index is out of range; the change then
        // shows "--" and a placeholder is built further down.
        if (mWeightDataItemModelList.size() > 0 && mCurIndex < mWeightDataItemModelList.size()) {
            model = mWeightDataItemModelList.get(mCurIndex);
        }


        String changeStr;

        if (mCurIndex > 0 && model != null) {
            WeightDataItemModel model1 = mWeightDataItemModelList.get(mCurIndex - 1);
            // As in setSmootData, a value that does not parse counts as 0. Example: previous
            // 60.5, current 59.8 gives -0.7, a drop icon and the absolute value shown.
            float num = parseWeight(model.value) - parseWeight(model1.value);
            mImgChange.setVisibility(View.VISIBLE);
            mImgChange.setImageResource(getWeightChangeResource(num));
            changeStr = Utils.retainDecimals(Math.abs(num), 1);

        } else {
            changeStr = "--";
            mImgChange.setVisibility(View.GONE);
        }
        //体重变化
        String change = String.format(mResources.getString(R.string.txt_weight_kg), changeStr);
        mTxtChange.setText(getKG(change));


        // The placeholder is built from mCurWeight, or "0" when that is empty, so the current
        // readout and gauge still show the last known weight after an empty load.
        if (model == null) {
            model = new WeightDataItemModel("--", System.currentTimeMillis(), YSStrUtil.isEmpty(mCurWeight) ? "0" : mCurWeight);
        }
        // From here mCurWeight tracks the selected entry, so the next fallback placeholder reuses
        // it.
        mCurWeight = model.value;

        String currentStrText;

        currentStrText = String.format(mResources.getString(R.string.txt_weight_kg), YSStrUtil.isEmpty(mCurWeight) ? "--" : mCurWeight);

        mTxtWeightCurrent.setText(getKG(currentStrText));


        // An empty target is shown as "--" and is kept in the field, so later chart refills parse
        // it to 0.
        if (YSStrUtil.isEmpty(mTargetWeight)) {
            mTargetWeight = "--";
        }
        setTartetWegiht();

        mXBMIView.setWeight(parseWeight(model.value));

    }


    public void setTartetWegiht() {
        String target = String.format(mResources.getString(R.string.txt_weight_kg), mTargetWeight);
        mTxtTarget.setText(getKG(target));
    }

    /**
     * 将数字和kg分割
     */
    public SpannableString getKG(String strContent) {
        // Empty input gives null. Otherwise the text before "kg" gets an 18dp bold white style;
        // for "60.5kg", characters 0 to 4 ("60.5") are styled and "kg" keeps the default look.
        if (YSStrUtil.isEmpty(strContent))
            return null;
        int fontSize18 = Utils.dip2px(this, 18);
        //设置绝对大小
        AbsoluteSizeSpan absoluteSizeSpan18 = new AbsoluteSizeSpan(fontSize18);
        //设置字形
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        //设置字体颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mResources.getColor(R.color.white));
        int kgPostion = strContent.indexOf("kg");
        SpannableString strSpand = new SpannableString(strContent);
        strSpand.setSpan(absoluteSizeSpan18, 0, kgPostion, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        strSpand.setSpan(styleSpan, 0, kgPostion, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        strSpand.setSpan(colorSpan, 0, kgPostion, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return strSpand;
    }


    /**
     * 获取体重变化类型的资源ID
     *
     * @param changeNum 体重的变化值
     * @return 体重的变化
     */
    public int getWeightChangeResource(float changeNum) {
        // Zero change shows a transparent image, a gain shows the rise icon and a loss shows the
        // drop icon.
        return changeNum == 0 ? android.R.color.transparent : changeNum > 0 ? R.mipmap.icon_weight_rise : R.mipmap.icon_weight_drop;
    }

    private float parseWeight(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            YSLog.d("TAG", "体重格式转换错误");
            return 0;
        }
    }

    public void getWeightData(boolean isRefresh) {
        // A refresh restarts at page 1. Loading more advances the page but undoes the step once
        // past mTotal; for example, page 3 of 3 becomes 4, shows the end toast and returns to 3
        // without a request.
        if (isRefresh) {
            //初始化变量
            mPage = 1;
        } else {
            //初始化变量
            mPage++;
            // 判断是否到最底部了,如果到了就不去请求接口
            if (mPage > mTotal) {
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                return;
            }
        }
        //检查页数的边界 主要处理 页面为0 或者 为负数的情况
        if (mPage < 1) {
            mPage = 1;
        }
        getWeightDataForControl(isRefresh);
    }


    /**
     * 请求接口获取数据
     *
     * @param isRefresh 是否刷新
     */
    public void getWeightDataForControl(final boolean isRefresh) {
        // The current page number is sent as a string together with today's date formatted as
        // yyyy-MM-dd.
        UserController.getInstance().getWeightData(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int requestCode, Object o) {
                super.onSuccess(requestCode, o);
                WeightListDataModel data = (WeightListDataModel) o;
                // A response without weigthList is ignored, so the previous list, selection and
                // readouts stay as they were.
                if (data.weigthList != null) {
                    mWeightDataModel = data.weigthList;
                    mTotal = mWeightDataModel.total;
                    mTargetWeight = mWeightDataModel.targetValue;
                    // A refresh clears the old entries first; a later page is appended after them.
                    if (isRefresh) {
                        mWeightDataItemModelList.clear();
                    }

                    if (mWeightDataModel.list != null && mWeightDataModel.list.size() > 0) {
                        // Each page is appended in reverse order of arrival; for example, a
                        // received page [a, b, c] is added as c, b, a.
                        for (int i = mWeightDataModel.list.size() - 1; i >= 0; i--) {
                            mWeightDataItemModelList.add(mWeightDataModel.list.get(i));
                        }
                    } else {
                        // An empty page shows the no-data text and zero gauge, but setData still
                        // runs below and updates the readouts.
                        setNoData();
                    }
                    // Selects the last entry; with an empty list this is -1, for which setData
                    // finds no model.
                    mCurIndex = mWeightDataItemModelList.size() - 1;
                    setData(false);
                }
            }

            @Override
            public void onFailue(int requestCode, Object data, Throwable throwable) {
                super.onFailue(requestCode, data, throwable);
                // On failure the readouts are still refreshed from whatever state is held, before
                // the error is reported.
                setData(false);
                ExceptionUtil.catchException(throwable, WeightActivity.this);
            }
        }, UserUtil.getMemberKey(), "50", mPage + "", "1", TimesUtil.formartTime("yyyy-MM-dd", System.currentTimeMillis()));
    }

    @OnClick(R.id.iv_weight_share)
    public void onClickShare(View view) {
        // The shared image is the main layout as currently drawn.
        setUrlImage(new UMImage(this, getShareImage()));
        showShare();
    }

    @OnClick(R.id.iv_weight_change)
    public void onClickChange(View view) {
    }

    @OnClick(R.id.tv_weight_sure)
    public void onClickTarget(View v) {
        toChangeWeight();
    }

    @OnClick(R.id.tv_weight_record)
    public void onClickRecord(View v) {
        InputInfoActivity.startActivityMySelf(this, false);
    }


    @OnClick(R.id.lay_weight_data_delete)
    public void onClickDelete(View view) {
        // With no entries, the button offers to add a weight (via toChangeWeight) instead of
        // deleting.
        if (mWeightDataItemModelList.size() <= 0) {
            toAddWeightData();
        } else {
            deleteWeight();
        }
    }


    /**
     * 点击取消
     */
    public void cancelShare(View view) {
        cancelPop();
    }

    /**
     * 友盟分享回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 获取分享的图片
     */
    private Bitmap getShareImage() {
        mLayMain.setDrawingCacheEnabled(true);
        mLayMain.buildDrawingCache();
        return mLayMain.getDrawingCache();
    }


    /**
     * Extras are added only when non-empty, so initIntent leaves the matching field null
     * otherwise.
     */
    public static void startActivityMySelf(Context context, String curWeight, String curHeight) {
        if (context == null)
            return;
        Intent intent = new Intent(context, WeightActivity.class);
        if (!YSStrUtil.isEmpty(curWeight))
            intent.putExtra(KEY_CURRENT_WEIGHT, curWeight);
        if (!YSStrUtil.isEmpty(curHeight))
            intent.putExtra(KEY_CURRENT_HEIGHT, curHeight);
        context.startActivity(intent);
    }


    /**
     * 添加记录
     */
    public void toAddWeightData() {
        PromptDialog promptDialog = new PromptDialog(this, PromptDialog.TAG_TO_ADD_WEIGHT, new PromptDialog.Confirm() {
            @Override
            public void onClickConfirm() {
                toChangeWeight();
            }
        });
        promptDialog.show();

    }

    /**
     * 设置目标体重
     */
    public void toChangeWeight() {

        // Current and target weight are reloaded from preferences before TargetWeightActivity
        // opens, replacing any values set by the list load.
        mCurWeight = MySharedPreferencesMgr.getString("current_weight", "");
        mTargetWeight = MySharedPreferencesMgr.getString("target_weight", "");
        TargetWeightActivity.startActivityMySelf(mActivity, "", mCurWeight, mTargetWeight);
    }


    /**
     * 删除选中的体重数据
     */
    public void deleteWeight() {
        PromptDialog promptDialog = new PromptDialog(this, PromptDialog.TAG_DELETE_WEIGHT,
                new PromptDialog.Confirm() {
                    @Override
                    public void onClickConfirm() {
                        // The entry is looked up by mCurIndex when the dialog is confirmed, not
                        // when it was opened.
                        WeightDataItemModel weightDataItemModel = mWeightDataItemModelList.get(mCurIndex);
                        httpLoad(deleteWeight(weightDataItemModel.dataId));
                    }
                });
        promptDialog.setDate("是否删除 " + mWeightDataItemModelList.get(mCurIndex).valueDate + " 的数据");
        promptDialog.show();
    }


    /**
     * 删除体重数据
     */
    public boolean deleteWeight(String dataId) {

        // On success the entry at mCurIndex is removed and the index is clamped. For example,
        // deleting index 2 of 3 leaves size 2 and index 1; deleting the only entry gives -1, then
        // 0, and the no-data text.
        return UserController.getInstance().deleteMemberData(WeightActivity.this, new UICallbackImpl() {
            @Override
            public void onSuccess(int requestCode, Object data) {
                super.onSuccess(requestCode, data);
                removeProgressDialog();
                mWeightDataItemModelList.remove(mCurIndex);
                if (mCurIndex >= mWeightDataItemModelList.size()) {
                    mCurIndex = mWeightDataItemModelList.size() - 1;
                }
                if (mCurIndex < 0) {
                    mCurIndex = 0;
                }
                if (mWeightDataItemModelList.size() == 0) {
                    setNoData();
                }
                setData(false);
            }

            @Override
            public void onFailue(int requestCode, Object data, Throwable throwable) {
                super.onFailue(requestCode, data, throwable);
                ExceptionUtil.catchException(throwable, WeightActivity.this);
            }
        }, UserUtil.getMemberKey(), "1", dataId, null);
    }


    private XSmoothLine.ChangeWeightListener mChangeWeightListener = new XSmoothLine.ChangeWeightListener() {
        @Override
        public void updataWeightData(int position, float weight) {
            // The chart reports the scrolled-to position. Its entry's date is shown, and
            // setData(true) updates the readouts without refilling or moving the chart that sent
            // the position.
            mCurIndex = position;
            WeightDataItemModel weightDataItemModel = mWeightDataItemModelList.get(position);
            String date = weightDataItemModel.valueDate;
            mTxtDataAndDate.setText(date);
            setData(true);
        }
    };

    public void setNoData() {
        mTxtDataAndDate.setText(mResources.getString(R.string.txt_weight_not_data));
        mXBMIView.setWeight(0);
    }



    @Override
    protected void onDestroy() {
        // Balances the registration made in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for UpdataWeight posts. The current weight is always
     * replaced, while the target changes only when the event carries one. After the readouts
     * refresh, an event marked as an added weight reloads the history from page 1.
     */
    public void onEventMainThread(UpdataWeight updataWeight) {
        if (updataWeight != null) {
            mCurWeight = updataWeight.getCurWeight();
            YSLog.d("mCurWeight===" + updataWeight.getCurWeight());
            if (!YSStrUtil.isEmpty(updataWeight.getTargetWeight())){
                mTargetWeight = updataWeight.getTargetWeight();
                YSLog.d("mTargetWeight===" + updataWeight.getTargetWeight());
            }
            setData(false);

            YSLog.d("updataWeight.isAddWeight==="+updataWeight.isAddWeight);
            if (updataWeight.isAddWeight){
                getWeightData(true);
            }
        }
    }
}
