/*
 * Shows a two-page ViewPager whose first page is the download list and whose second page, the
 * watch history, is added only when the user is logged in. initData builds the page list and
 * adapter and then registers with EventBus. Download events arrive in onEventMainThread and are
 * handed to the download fragment, and onDestroy unregisters. The two icons switch pages when
 * clicked, and each page change swaps the icon images and calls show() on the fragment that became
 * current. When logged out, the icon row is hidden and a plain title is shown instead.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.FragmentAdapter;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.module.sline.ui.fragment.DownLoadFragment;
import com.renmelin.ailing.sline.module.sline.ui.fragment.HistoryFragment;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;
import com.renmelin.toothin.util.YSLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 观看记录 下载记录
 *
 */
public class VideoPlayHistoryActivity extends YesshouActivity {

    @ViewInject(R.id.iv_download)
    private ImageView iv_download;

    @ViewInject(R.id.iv_history)
    private ImageView iv_history;

    @ViewInject(R.id.vp_history_download)
    private ViewPager vp_history_download;

    @ViewInject(R.id.tv_download_title)
    private TextView tv_download_title;

    @ViewInject(R.id.ll_download_history)
    private LinearLayout ll_download_history;

    private DownLoadFragment downLoadFragment;

    private HistoryFragment historyFragment;

    @Override
    public void initView(Bundle saveInstanceState) {
        // The layout is set before the base initialization runs, so the base code already sees
        // this layout.
        setContentView(R.layout.activity_history_download);
        super.initView(saveInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
        vp_history_download.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Case 1 is reached only when logged in, since only then does the pager have a
                // second page and historyFragment exist.
                switch (i) {
                    case 0:
                        downLoadFragment.show();
                        iv_download.setImageResource(R.mipmap.icon_download_sel);
                        iv_history.setImageResource(R.mipmap.icon_history_un);
                        break;
                    case 1:
                        historyFragment.show();
                        iv_download.setImageResource(R.mipmap.icon_download_un);
                        iv_history.setImageResource(R.mipmap.icon_history_sel);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        FragmentManager fm = getSupportFragmentManager();

        downLoadFragment = new DownLoadFragment();

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(downLoadFragment);
        //判断是否登录
        if (LoginUtil.isLogin()) {
            ll_download_history.setVisibility(View.VISIBLE);
            tv_download_title.setVisibility(View.GONE);
            historyFragment = new HistoryFragment();
            fragments.add(historyFragment);
        } else {
            ll_download_history.setVisibility(View.GONE);
            tv_download_title.setVisibility(View.VISIBLE);
        }
        FragmentAdapter adapter = new FragmentAdapter(fm, fragments);
        vp_history_download.setAdapter(adapter);
        // With at most two pages, a limit of 2 keeps both fragments alive while the user swipes
        // between them.
        vp_history_download.setOffscreenPageLimit(2);
        vp_history_download.setCurrentItem(0);

        // Registration comes last, after downLoadFragment is assigned, so onEventMainThread never
        // runs while that field is still null.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this method by its name on the main thread for each posted
     * DownloadVideoModel.
     */
    public void onEventMainThread(DownloadVideoModel event) {
        YSLog.v(TAG, "onEventMainThread:" + event.toString());
        downLoadFragment.acceptEventBus(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to this activity and keep
        // delivering events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_history)
    public void iv_historyClick(View v) {
        // The icon row holding this button is hidden when logged out, which is the only case where
        // page 1 does not exist.
        vp_history_download.setCurrentItem(1);
    }

    @OnClick(R.id.iv_download)
    public void iv_downloadClick(View v) {
        vp_history_download.setCurrentItem(0);
    }
}
