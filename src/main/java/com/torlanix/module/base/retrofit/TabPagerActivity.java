/*
 * Activity base that hosts a ViewPager of fragment tabs with a SlidingTabLayout strip, and also
 * defines the TabPagerAdapter that BaseTabFragment shares. The adapter is made in onCreate, so
 * tabs can be added after super.onCreate. Android then calls onRestoreInstanceState, and
 * onPostCreate finds the views by the ids subclasses supply, binds adapter and strip, and moves to
 * the restored tab. The selected position is saved under the same key BaseTabFragment uses.
 */
package com.torlanix.module.base.retrofit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.torlanix.module.base.toolbartab.SlidingTabLayout;

import java.util.ArrayList;

public abstract class TabPagerActivity extends ToolbarDisposableActivity
        implements ViewPager.OnPageChangeListener {

    private TabPagerAdapter pagerAdapter;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * The tab to select in onPostCreate; it stays -1 unless onRestoreInstanceState finds a saved
     * position.
     */
    private int restoredPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pagerAdapter = new TabPagerAdapter(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The layout set during onCreate must contain both ids, or setAdapter and setViewPager are
        // called on null.
        tabLayout = (SlidingTabLayout) findViewById(getTabLayoutId());
        viewPager = (ViewPager) findViewById(getViewPagerId());

        viewPager.setAdapter(pagerAdapter);
        // Without a restored position, -1 is expected to be clamped to the first tab by ViewPager.
        viewPager.setCurrentItem(restoredPosition);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The saved position is kept only if tabs were already added during onCreate; with an
        // empty adapter it stays -1.
        if (savedInstanceState.containsKey("savedStateSelectedNavigationItem")) {
            if (pagerAdapter.getCount() > 0) {
                restoredPosition = savedInstanceState.getInt(
                        "savedStateSelectedNavigationItem"
                );
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // viewPager is assigned in onPostCreate, so this expects the activity to have reached that
        // point.
        outState.putInt("savedStateSelectedNavigationItem", viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * Layout ids of the tab strip and of the pager, read in onPostCreate.
     */
    protected abstract int getTabLayoutId();

    protected abstract int getViewPagerId();

    /**
     * Helper class that manages the tabs of a ViewPager and creates the fragment of each tab.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        private final Context context;
        private final ArrayList<TabEntry> entries = new ArrayList<TabEntry>();

        /**
         * Constructs a TabPagerAdapter from a fragment.
         */
        public TabPagerAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager());
            context = fragment.getActivity();
        }

        /**
         * Constructs a TabPagerAdapter from an activity.
         */
        public TabPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            context = activity;
        }

        @Override
        public Fragment getItem(int position) {
            TabEntry entry = entries.get(position);
            return Fragment.instantiate(context, entry.fragmentClass.getName(), entry.arguments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            TabEntry tabEntry = entries.get(position);
            return tabEntry.title;
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        /**
         * Each call appends an entry, so repeated calls give separate tabs, and it notifies at
         * once so a bound pager shows the new tab.
         */
        public void addTab(Class<?> fragmentClass, Bundle arguments, String title) {
            TabEntry tab = new TabEntry(fragmentClass, arguments, title);
            entries.add(tab);

            notifyDataSetChanged();
        }

        /**
         * Immutable record of one tab; a null title becomes an empty string, so getPageTitle never
         * returns null.
         */
        static final class TabEntry {

            private final Class<?> fragmentClass;
            private final Bundle arguments;
            private final String title;

            TabEntry(Class<?> fragmentClass, Bundle arguments, String title) {
                this.fragmentClass = fragmentClass;
                this.arguments = arguments;
                this.title = (title == null) ? "" : title;
            }
        }

        /**
         * Does not notify observers, so callers such as BaseTabFragment.onDestroyView call
         * notifyDataSetChanged themselves.
         */
        public void clearTabs() {
            entries.clear();
        }
    }
}
