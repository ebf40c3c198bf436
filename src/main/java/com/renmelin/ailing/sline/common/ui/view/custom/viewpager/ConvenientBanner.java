/*
 * Lays a ViewPager over the whole area, with a centered row of indicator dots near the bottom.
 * setPages copies the data and creates each page through a new Holder. setPageIndicator makes one
 * dot per copied item, so it belongs after setPages; the page-change listener then repaints the
 * dots on every selection. startTurning posts a runnable on this view that advances one page and
 * reposts itself. A finger down on the banner removes that runnable, and release reposts it if
 * turning is on.
 */
package com.renmelin.ailing.sline.common.ui.view.custom.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder.CBViewHolderCreator;
import com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 显示各页(由 Holder 创建)，底部居中是页码指示点，可定时自动翻页。
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private final ViewPager mViewPager;
    private final LinearLayout mLayIndicator;
    private List<T> mDatas = new ArrayList<>();
    private int[] mIndicatorIds;
    private boolean mManualPageable = true;
    /**
     * Set by startTurning and cleared by stopTurning; it lets a touch release resume the timer
     * only while turning is on.
     */
    private boolean mTurning;
    /**
     * Delay in ms, reused on every repost and when turning resumes after a touch.
     */
    private long mTurningTime;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing turns, but the task still reposts, so turning picks up
            // once more pages are set; the modulo wraps, so with 3 pages item 2 goes to 0.
            if (mDatas.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            }
            // Keeps running until stopTurning or a touch removes it.
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context) {
            // 不允许手动翻页时不处理拖动，页面的点击仍然有效
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // mManualPageable is read on every event, so setManualPageable takes effect from
                // the next touch.
                return mManualPageable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return mManualPageable && super.onTouchEvent(ev);
            }
        };
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLayIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // 8 dp converted to pixels.
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(mLayIndicator, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 设置各页：每页由 holderCreator 新建一个 Holder 来创建和填充。数据先复制一份，
     * 调用者之后清空重填自己的列表不影响正在显示的页。
     */
    public ConvenientBanner<T> setPages(final CBViewHolderCreator holderCreator, List<T> datas) {
        mDatas = new ArrayList<>(datas);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets its own Holder, because the holders shown store the view they
                // create in a field and bind that view in UpdateUI.
                Holder<T> holder = (Holder<T>) holderCreator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, mDatas.get(position));
                container.addView(view);
                // The view itself serves as the page key, matching the identity check in
                // isViewFromObject and the cast in destroyItem.
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    /**
     * 页码指示点，ids[0] 为普通点，ids[1] 为当前页的点。
     */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        mLayIndicator.removeAllViews();
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        // One dot per item in the data set as it is now; called before setPages, it makes no dots.
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, 0, pad, 0);
            mLayIndicator.addView(dot);
        }
        // Marks the dot for the page the pager is on now.
        updateIndicator(mViewPager.getCurrentItem());
        return this;
    }

    private void updateIndicator(int position) {
        // Only ids[0] and ids[1] are read. With no dots the loop does nothing, so page changes
        // before setPageIndicator never touch mIndicatorIds.
        for (int i = 0; i < mLayIndicator.getChildCount(); i++) {
            ((ImageView) mLayIndicator.getChildAt(i)).setImageResource(mIndicatorIds[i == position ? 1 : 0]);
        }
    }

    public void setManualPageable(boolean manualPageable) {
        mManualPageable = manualPageable;
    }

    /** 每隔 autoTurningTime 毫秒翻到下一页，最后一页之后回到第一页 */
    public void startTurning(long autoTurningTime) {
        mTurning = true;
        mTurningTime = autoTurningTime;
        // Removing first leaves a single pending task, so repeated calls do not speed up turning.
        removeCallbacks(mTurnTask);
        postDelayed(mTurnTask, autoTurningTime);
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停自动翻页，松开后重新计时
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses on every down, even when turning is off.
            removeCallbacks(mTurnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTurning) {
            // Restarts the full delay after release instead of continuing the old countdown.
            startTurning(mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }
}
