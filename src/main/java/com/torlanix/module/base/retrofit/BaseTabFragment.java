/*
 * Base for fragments that host a ViewPager of child-fragment tabs with a SlidingTabLayout strip.
 * Subclasses build the view in createPagerView, which must assign viewPager and tabLayout, and
 * they register tabs through addTab. onActivityCreated then binds the adapter and the strip and
 * restores the selected tab. The adapter lives from onCreate on, but the pager field is dropped in
 * onDestroyView, so after that selectPage and getTabCount do nothing.
 */
package com.torlanix.module.base.retrofit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.toolbartab.SlidingTabLayout;
import com.torlanix.module.base.ui.ElevationLevel;

import java.util.ArrayList;

public abstract class BaseTabFragment extends DisposableActivity
        implements ViewPager.OnPageChangeListener {

    private static final String TAG = BaseTabFragment.class.getSimpleName();
    protected ViewPager viewPager;
    protected SlidingTabLayout tabLayout;
    private TabPagerActivity.TabPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter exists before any view, so tabs can be added early; passing this fragment
        // places the tab fragments under its child fragment manager.
        pagerAdapter = new TabPagerActivity.TabPagerAdapter(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        return createPagerView(inflater, container, savedInstanceState);
    }

    public abstract View createPagerView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Does nothing before the view is created or after it is destroyed, and logs the requested
     * position instead.
     */
    public void selectPage(final int position) {
        if (viewPager == null) {
            Log.d(TAG, String.format("setCurrentItem %d. But ViewPager is null, ignore this "
                    + "operation", position));
            return;
        }

        viewPager.setCurrentItem(position);
    }

    /**
     * Reports 0 both when there is no pager and when the pager has no adapter, so loops over tabs
     * need no null checks.
     */
    public int getTabCount() {
        if (viewPager == null) {
            Log.d(TAG, "getTabCount. But ViewPager is null, ignore this operation");
            return 0;
        }

        if (viewPager.getAdapter() == null) {
            Log.d(TAG, "getTabCount. But Adapter of ViewPager is null, "
                    + "ignore this operation");
            return 0;
        }

        return viewPager.getAdapter().getCount();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Begin loading all tab entries into the pager.
        viewPager.setAdapter(pagerAdapter);

        // The strip is linked after the adapter is set, and this fragment becomes its page change
        // listener, so subclasses can override the empty callbacks above.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(this);

        // Restores the tab saved by onSaveInstanceState; without that key the pager keeps its
        // default position.
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("savedStateSelectedNavigationItem")) {
            viewPager.setCurrentItem(savedInstanceState.getInt("savedStateSelectedNavigationItem"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Skipped once onDestroyView has nulled viewPager, and in that case no position is saved.
        if (viewPager != null) {
            outState.putInt("savedStateSelectedNavigationItem", viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Empties the adapter and notifies its observers, so tabs added afterwards start from an
        // empty list; nulling viewPager then turns selectPage and getTabCount into no-ops.
        pagerAdapter.clearTabs();
        pagerAdapter.notifyDataSetChanged();
        viewPager = null;
        super.onDestroyView();
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.LevelZero;
    }


    protected void addTab(String title, Class<?> clss, Bundle bundle) {
        pagerAdapter.addTab(clss, bundle, title);
    }

    /**
     * Use after adding tabs to a pager that is already bound, so both the pager and the strip pick
     * up the new entries.
     */
    protected void refreshTabs() {
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }

    /**
     * getItem instantiates a new fragment on each call, so the list holds fresh instances built
     * from the stored classes and arguments, not the fragments on screen; it is empty once the
     * view is gone.
     */
    protected ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> resultList = new ArrayList<>();
        for (int i = 0; i < getTabCount(); i++) {
            resultList.add(pagerAdapter.getItem(i));
        }
        return resultList;
    }
}
