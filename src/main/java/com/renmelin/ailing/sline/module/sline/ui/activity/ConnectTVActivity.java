/*
 * Shows a swipeable guide of images in a ViewPager with page-indicator dots. initData fills
 * imageViews with two images before attaching the adapter, which serves views straight from that
 * shared list. Each page selection calls changePoint, which highlights a dot and shows or hides
 * ll_content.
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

public class ConnectTVActivity extends YesshouActivity {
    /**
     * Owned by the activity and read directly by ImagePagerAdapter; getData fills it once with two
     * views.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    @ViewInject(R.id.vp_connect_tv)
    private ViewPager vp_connect_tv;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.iv_main_page_1)
    private ImageView iv_main_page_1;
    @ViewInject(R.id.iv_main_page_2)
    private ImageView iv_main_page_2;
    @ViewInject(R.id.iv_main_page_3)
    private ImageView iv_main_page_3;
    @ViewInject(R.id.iv_main_page_4)
    private ImageView iv_main_page_4;

    @Override public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_connect_tv);
        super.initView(savedInstanceState);
    }

    @Override public void initListener() {
        super.initListener();
        vp_connect_tv.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changePoint(position);
            }

            @Override
            public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override protected void initData() {
        super.initData();
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        // Runs before setAdapter, so getCount already reports both pages when the adapter is
        // attached.
        getData();
        vp_connect_tv.setAdapter(imagePagerAdapter);
    }

    private void getData() {
        // Builds exactly two pages: index 0 gets image_tv_1 and index 1 gets image_tv_2.
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(this);
            switch (i) {
                case 0:
                    imageView.setBackgroundResource(R.mipmap.image_tv_1);
                    break;
                case 1:
                    imageView.setBackgroundResource(R.mipmap.image_tv_2);
                    break;
            }
            imageViews.add(imageView);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison matches a
            // view to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the list's view without discarding it, so instantiateItem can add the same
            // view again later.
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }
    }

    /**
     * Resets the first three dots to normal, then highlights by position: 0 marks dot one, and 1
     * marks dot two and shows ll_content. Position 2 hides ll_content and highlights no dot.
     */
    private void changePoint(int position) {

        iv_main_page_1.setImageResource(R.mipmap.icon_point_nor);
        iv_main_page_2.setImageResource(R.mipmap.icon_point_nor);
        iv_main_page_3.setImageResource(R.mipmap.icon_point_nor);

        switch (position) {
            case 0:
                iv_main_page_1.setImageResource(R.mipmap.icon_point_sel);
                break;
            case 1:
                iv_main_page_2.setImageResource(R.mipmap.icon_point_sel);
                ll_content.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_content.setVisibility(View.GONE);
                break;
        }
    }
}
