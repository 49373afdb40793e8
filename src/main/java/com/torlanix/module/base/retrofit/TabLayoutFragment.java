/*
 * Supplies BaseTabFragment with its pager view by inflating the shared tab pager layout and
 * filling the viewPager and tabLayout fields that onActivityCreated later binds.
 */
package com.torlanix.module.base.retrofit;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.toolbartab.SlidingTabLayout;
import com.torlanix.module.base.ui.ElevationLevel;

public abstract class TabLayoutFragment extends BaseTabFragment {

    @Override
    public View createPagerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.torlanix.module.base.AppResources.LayoutRes.tab_pager, container, false);
        viewPager = (ViewPager) view.findViewById(com.torlanix.module.base.AppResources.IdRes.pager);
        tabLayout = (SlidingTabLayout) view.findViewById(com.torlanix.module.base.AppResources.IdRes.slidingtab_tab);
        // The tab strip is raised to LevelOne, while getActionBarLevel keeps the action bar at
        // LevelZero.
        ElevationLevel.applyViewElevation(tabLayout, ElevationLevel.LevelOne);

        return view;
    }
}
