/*
 * Shows the first-run guide as four full-screen image pages in a ViewPager, with a row of dot
 * indicators. The image views are built once in getData and handed to ImagePagerAdapter, which
 * adds and removes those same views. On each page change, changePoint marks that page's dot and
 * shows the enter button only on the last page. Tapping the enter button calls toMainActivity.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends YesshouActivity{

    @ViewInject(R.id.iv_main_page_1)
    private ImageView iv_main_page_1;
    @ViewInject(R.id.iv_main_page_2)
    private ImageView iv_main_page_2;
    @ViewInject(R.id.iv_main_page_3)
    private ImageView iv_main_page_3;
    @ViewInject(R.id.iv_main_page_4)
    private ImageView iv_main_page_4;
    @ViewInject(R.id.iv_enter)
    private ImageView iv_enter;
    @ViewInject(R.id.vp_guide)
    private ViewPager vp_guide;

    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;

    /**
     * There is one background per page, and the array's length sets the page count; changePoint
     * handles exactly four dots.
     */
    private static int[] mImgGuides = {
            R.mipmap.bg_guide_1,
            R.mipmap.bg_guide_2,
            R.mipmap.bg_guide_3,
            R.mipmap.bg_guide_4,
    };

    /**
     * These page views are made once and reused by the adapter for the whole life of the pager.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainActivity();
            }
        });

        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // onPageSelected fires when the page changes, not for the first page when the
                // adapter is set, so page 0's dots and the enter button start as the layout
                // defines them.
                changePoint(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        // The list is filled before setAdapter, which reads getCount, so the pager starts with all
        // four pages.
        getData();
        vp_guide.setAdapter(adapter);
    }


    private void getData() {
        for (int i = 0; i < mImgGuides.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(mImgGuides[i]);
            imageViews.add(iv);
        }
    }

    private void changePoint(int i) {
        // All four dots are reset before one is marked, so exactly one shows as selected.
        iv_main_page_1.setImageResource(R.mipmap.icon_point_nor);
        iv_main_page_2.setImageResource(R.mipmap.icon_point_nor);
        iv_main_page_3.setImageResource(R.mipmap.icon_point_nor);
        iv_main_page_4.setImageResource(R.mipmap.icon_point_nor);
        // The dots are ll_content's children, one per page in order.
        ((ImageView) ll_content.getChildAt(i)).setImageResource(R.mipmap.icon_point_sel);

        // 最后一页显示进入按钮
        if (i == imageViews.size() - 1){
            iv_enter.setVisibility(View.VISIBLE);
        }else iv_enter.setVisibility(View.GONE);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is the prebuilt view itself, returned as the key so isViewFromObject can
            // compare by identity. destroyItem removes the view from the container so it can be
            // added again when the user returns to that page.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }
    }

}
