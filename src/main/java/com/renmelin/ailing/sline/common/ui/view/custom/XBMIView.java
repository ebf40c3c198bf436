/*
 * Shows a weight scale split into four bands (thin, standard, fat, obese) with three boundary
 * labels and a marker icon. init inflates the layout, fills the @ViewInject fields, collects the
 * four marker images in band order and sets one band's width to a quarter of the screen minus 10
 * dp on each side. It then places the boundary labels at band edges. setmHeight turns a height in
 * centimetres into boundary weights from BMI 18.5, 24.99 and 28 times height squared, and updates
 * the label text. setWeight clamps the weight, shows only its band's marker at a position scaled
 * within that band, and shows the band's description.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

public class XBMIView extends LinearLayout {
    private Context mContext;
    /**
     * Indexed by the getIndexByWeight result 0..3, in the same order as mImgList.
     */
    private String[] mWeightDetail = new String[]{"体型偏瘦", "体型标准", "体型偏胖", "体型肥胖"};
    @ViewInject(R.id.tv_weight_thin)
    private TextView mTxtThin;
    @ViewInject(R.id.tv_weight_standard)
    private TextView mTxtStandard;
    @ViewInject(R.id.tv_weight_fat)
    private TextView mTxtFat;
    @ViewInject(R.id.tv_weight_detail)
    private TextView mTxtDetail;

    @ViewInject(R.id.iv_weight_thin)
    private ImageView mImgThin;
    @ViewInject(R.id.iv_weight_standard)
    private ImageView mImgStandard;
    @ViewInject(R.id.iv_weight_fat)
    private ImageView mImgFat;
    @ViewInject(R.id.iv_weight_obesity)
    private ImageView mImgObesity;
    /**
     * Default boundary weights shown until setmHeight replaces them; TAG_OBESITY is the fixed
     * upper end of the scale.
     */
    private float mTagThin = 55.4f;
    private float mTagStandard = 71.8f;
    private float mTagFat = 83.8f;
    private float TAG_OBESITY = 125.0f;
    /**
     * Pixel width of one band; the scale spans four of them.
     */
    private int mBMIWidth;
    private List<ImageView> mImgList = new ArrayList<>();
    private float mHeight;
    private int mScreenWidth;

    public float getmHeight() {
        return mHeight;
    }

    /**
     * A parse failure or a non-positive value falls back to 1.62 m. Example: "170" gives 1.70 m
     * and raw products 53.465, 72.2211 and 80.92, before Utils.retainDecimalsFloat is applied with
     * argument 1.
     */
    public void setmHeight(String height) {
        try {
            mHeight = Float.parseFloat(height);
        } catch (Exception e) {
            mHeight = 0;
            YSLog.d("TAG", "身高转换为float异常");
        }
        mHeight = mHeight / 100;
        if (mHeight <= 0) {
            mHeight = 1.62f;
        }
        mTagThin = Utils.retainDecimalsFloat((float) (18.5 * Math.pow(mHeight, 2)), 1);
        mTagStandard = Utils.retainDecimalsFloat((float) (24.99f * Math.pow(mHeight, 2)), 1);
        mTagFat = Utils.retainDecimalsFloat((float) (28 * Math.pow(mHeight, 2)), 1);
        mTxtThin.setText("" + mTagThin);
        mTxtStandard.setText("" + mTagStandard);
        mTxtFat.setText("" + mTagFat);
    }

    public XBMIView(Context context) {
        super(context);
        init(context);
    }


    public XBMIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XBMIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With this view passed as root, the layout is attached here and the returned view is this
        // view itself.
        View addView = inflater.inflate(R.layout.activity_weight_top3, this);
        // Fills the @ViewInject fields; this must happen before mImgList or any text view is used.
        ViewUtils.inject(addView);

        mImgList.clear();
        // List order must match getIndexByWeight: thin, standard, fat, obesity.
        mImgList.add(mImgThin);
        mImgList.add(mImgStandard);
        mImgList.add(mImgFat);
        mImgList.add(mImgObesity);
        // mContext must be an Activity, or the cast in getSrcWidthAndHeight throws
        // ClassCastException.
        getSrcWidthAndHeight();
        // Example: a 1080 px screen where 10 dp is 30 px gives (1080 - 60) / 4 = 255 px per band.
        mBMIWidth = (mScreenWidth - Utils.dip2px(mContext, 10) * 2) / 4;
        setDataForDivision();
        setMarginLeftForDivision();
    }

    /**
     * 设置之前的数据
     */
    private void setDataForDivision() {
        mTxtThin.setText("" + mTagThin);
        mTxtStandard.setText("" + mTagStandard);
        mTxtFat.setText("" + mTagFat);
    }

    /**
     * 调整图标到对应的位置
     */
    private void setVisibilityForTag(float weight) {
        // An index of -1 (weight 0) hides all four markers and the description.
        int index = getIndexByWeight(weight);
        for (int i = 0; i < mImgList.size(); i++) {
            if (index == i) {
                ImageView imageView = mImgList.get(i);
                // The cast requires the marker's parent in the inflated layout to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                int marginleft = calculateMarginleftForTag(imageView, weight);
                layoutParams.setMargins(marginleft, 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                mImgList.get(i).setVisibility(View.VISIBLE);
            } else {
                mImgList.get(i).setVisibility(View.INVISIBLE);
            }
        }
        if (index >= 0 && index < mWeightDetail.length) {
            mTxtDetail.setText(mWeightDetail[index]);
            mTxtDetail.setVisibility(View.VISIBLE);
        } else {
            mTxtDetail.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The weight is clamped to 0..TAG_OBESITY so the marker stays within the four bands.
     */
    public void setWeight(float weight) {
        if (weight < 0) {
            weight = 0;
        }
        if (weight >= TAG_OBESITY) {
            weight = TAG_OBESITY;
        }
        setVisibilityForTag(weight);
    }


    /**
     * 调整分割线位置
     */
    private void setMarginLeftForDivision() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTxtThin.getLayoutParams();
        layoutParams.setMargins(calculateMarginleft(mTxtThin, mTagThin), 0, 0, 0);
        mTxtThin.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mTxtStandard.getLayoutParams();
        layoutParams1.setMargins(calculateMarginleft(mTxtStandard, mTagStandard), 0, 0, 0);
        mTxtStandard.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mTxtFat.getLayoutParams();
        layoutParams2.setMargins(calculateMarginleft(mTxtFat, mTagFat), 0, 0, 0);
        mTxtFat.setLayoutParams(layoutParams2);
    }

    /**
     * The label is matched to a boundary by exact float comparison with the current fields, placed
     * at 1, 2 or 3 band widths, then moved left by half its width to centre it. Example: band 255,
     * label 80 px wide puts the standard label at 510 - 40 = 470.
     */
    private int calculateMarginleft(View view, float tagWeight) {
        int marginleft = 0;
        int widthL = Utils.measureView(view)[0];
        if (tagWeight == mTagThin) {
            marginleft = (mBMIWidth);
        } else if (tagWeight == mTagStandard) {
            marginleft = (mBMIWidth) * 2;
        } else if (tagWeight == mTagFat) {
            marginleft = (mBMIWidth) * 3;
        }
        if (marginleft > widthL / 2) {
            marginleft = marginleft - widthL / 2;
        }
        return marginleft;
    }

    /**
     * The marker position is interpolated linearly inside its band. Example: band 255 and
     * boundaries 55.4 and 71.8, weight 63.6 gives 255 + (int)(8.2 * 255 / 16.4) = 382 before
     * centring.
     */
    private int calculateMarginleftForTag(View view, float weight) {
        int marginleft = 0;
        int widthL = Utils.measureView(view)[0];
        if ((weight) <= mTagThin) {
            marginleft = (int) (mBMIWidth * (weight) / (mTagThin));
        } else if ((weight) <= mTagStandard) {
            marginleft = mBMIWidth + (int) (((weight) - mTagThin) * mBMIWidth / (mTagStandard - mTagThin));
        } else if ((weight) <= mTagFat) {
            marginleft = mBMIWidth * 2 + (int) (((weight) - mTagStandard) * mBMIWidth / (mTagFat - mTagStandard));
        } else {
            marginleft = mBMIWidth * 3 + (int) (((weight) - mTagFat) * mBMIWidth / (TAG_OBESITY - mTagFat));
        }
        // Weight 125 reaches exactly 4 band widths; this shift and the next one together move the
        // marker left by its full width so it stays inside the scale.
        if (marginleft >= mBMIWidth * 4) {
            marginleft = marginleft - widthL / 2;
        }
        if (marginleft > widthL / 2) {
            marginleft = marginleft - widthL / 2;
        }
        return marginleft;
    }


    /**
     * 根据体重获取等级下标
     */
    public int getIndexByWeight(float weight) {
        // Exactly 0, including negatives clamped by setWeight, means no weight and returns -1.
        if (weight == 0) {
            return -1;
        } else {
            // A weight equal to a boundary falls into the higher band, because each comparison is
            // strict.
            if (weight < mTagThin) {
                return 0;
            } else if (weight < mTagStandard) {
                return 1;
            } else if (weight < mTagFat) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * 获取屏幕的宽度
     */
    public void getSrcWidthAndHeight() {
        // mContext must be an Activity for the window manager lookup.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
    }

}
