/*
 * Shows a horizontal row of five star images for rating by tap: tapping star i fills stars 0
 * through i and reports i to OnStarClickListener. setStarNum fills the first n stars from code,
 * and both use the list of star views built in init.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class XStarView extends LinearLayout {
    private final int STAR_NUM = 5;        //星星总数
    private Context mContext;

    private int mStarSel = R.mipmap.icon_star_big_sel;
    private int mStarUnsel = R.mipmap.icon_star_big_unsel;

    /**
     * Stars in display order; setStarNum indexes this list from 0 to STAR_NUM - 1.
     */
    private List<ImageView> mListStars;    //存储星数集合

    private OnStarClickListener mOnStarClickListener;

    public XStarView(Context context) {
        this(context, null);
    }

    public XStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XStarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mListStars = new ArrayList<>();
        init(context);
    }

    public void init(Context context) {
        mContext = context;

        for (int i = 0; i < STAR_NUM; i++) {
            if (i == 0) {
                mListStars.clear();
            }
            ImageView star = getStar();
            // Captured for each star: the listener gets the zero-based index while setStarNum gets
            // a count, so tapping the third star passes 3 and reports 2.
            final int position = i;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setStarNum(position + 1);
                    if (mOnStarClickListener != null) {
                        mOnStarClickListener.onStarClick(position);
                    }
                }
            });
            addView(star);
            mListStars.add(star);
        }
    }

    public OnStarClickListener getmOnStarClickListener() {
        return mOnStarClickListener;
    }

    public void setmOnStarClickListener(OnStarClickListener mOnStarClickListener) {
        this.mOnStarClickListener = mOnStarClickListener;
    }

    public interface OnStarClickListener{
        void onStarClick(int position);
    }

    private ImageView getStar() {
        ImageView iv = new ImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 10 dp gap to the right of each star, and every star starts unfilled.
        lp.rightMargin = Utils.dip2px(mContext,10);
        iv.setLayoutParams(lp);
        iv.setImageResource(mStarUnsel);
        return iv;
    }

    /**
     * Clamps to 0..5, fills the first num stars and clears the rest; 0 clears all of them.
     */
    public void setStarNum(int num) {
        if (num < 0) num = 0;
        if (num > STAR_NUM) num = STAR_NUM;

        for (int i = 0; i < STAR_NUM; i++) {
            if (i < num) {
                mListStars.get(i).setImageResource(mStarSel);
            } else {
                mListStars.get(i).setImageResource(mStarUnsel);
            }
        }

        invalidate();
    }
}
