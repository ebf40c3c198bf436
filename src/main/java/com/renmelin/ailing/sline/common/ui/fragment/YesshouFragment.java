/*
 * Base fragment that reports each page's visible span to Umeng analytics under the concrete
 * subclass's simple name, keeps a typed reference to its host activity, and gives subclasses empty
 * refresh and show hooks to override.
 */
package com.renmelin.ailing.sline.common.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.toothin.ui.fragment.YSBaseFragment;

public class YesshouFragment extends YSBaseFragment {
    public YesshouActivity mActivity;
    public boolean isUpdateView = false;
    public boolean isFirst = true;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity is not a YesshouActivity.
        mActivity = (YesshouActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    public void updataMySelfByFirst(){}

    public void updataMySelf(){}

    public void show(){}
}
