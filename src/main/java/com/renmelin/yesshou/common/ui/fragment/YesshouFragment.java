/*
 * Fragment base that reports a page start to Umeng analytics on resume and a page end on pause,
 * using YSBaseFragment's simple class name, so every subclass reports the same page name.
 */
package com.renmelin.yesshou.common.ui.fragment;

import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.ui.fragment.YSBaseFragment;

public class YesshouFragment extends YSBaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(YSBaseFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(YSBaseFragment.class.getSimpleName());
    }
}
