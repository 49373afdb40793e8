/*
 * Page adapter whose pages and titles are filled from outside through addTab and clear. Titles and
 * fragments are parallel lists, so the same index gives a page's configuration key and its
 * fragment.
 */
package com.torlanix.shopapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.torlanix.AppConfig;
import com.torlanix.module.base.screen.list.ListScrollController;
import com.torlanix.module.base.screen.list.ScrollingViewListener;

import java.util.ArrayList;

public class ShopPagerAdapter extends FragmentPagerAdapter {

    private ScrollingViewListener tabListener;
    private final ArrayList<String> titles = new ArrayList<String>();
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private SparseArrayCompat<ListScrollController> fragmentsByPosition
            = new SparseArrayCompat<ListScrollController>();

    public ShopPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A page implementing ListScrollController is told its position, remembered by that
        // position, and given the scroll listener when one is set.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof ListScrollController) {
            ListScrollController list = (ListScrollController) fragment;
            list.setPosition(position);
            fragmentsByPosition.put(position, list);
            if (tabListener != null) {
                list.setScrollListener(tabListener);
            }
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles.get(position);
        // Translates the stored configuration key into its display name; a key absent from
        // AppConfig.tabNames yields null.
        return AppConfig.tabNames.get(title);
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    /**
     * The order of calls sets the order of the tabs.
     */
    public void addTab(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    public void clear() {
        titles.clear();
        fragments.clear();
    }
}
