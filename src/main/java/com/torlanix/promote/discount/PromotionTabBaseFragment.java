/*
 * Hosts a ViewPager of tab pages with a sliding tab strip. The pager adapter is created in
 * onCreate, subclasses build the views in createContentView and must assign viewPager and
 * tabLayout there, and onActivityCreated joins adapter, pager and strip and restores the saved
 * page. Subclasses add pages with addTab and call refreshTabs to show them, and onDestroyView
 * empties the tabs and releases the pager.
 */
package com.torlanix.promote.discount;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.toolbartab.SlidingTabLayout;

public abstract class PromotionTabBaseFragment extends DisposableActivity
        implements ViewPager.OnPageChangeListener {

    private static final String TAG8 = PromotionTabBaseFragment.class.getSimpleName();
    private TabPagerAdapter pagerAdapter;
    protected ViewPager viewPager;
    protected SlidingTabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the child fragment manager so the pages belong to this fragment; the adapter lives
        // as long as the fragment, across view recreation, and is emptied in onDestroyView.
        pagerAdapter = new TabPagerAdapter(getContext(), getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    /**
     * Creates the view holding the tab layout and the view pager.
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Returns 0 and logs when the pager or its adapter is not set yet; otherwise it returns the
     * adapter's page count.
     */
    public int getTabCount() {
        int tabCount = 0;

        if (viewPager == null) {
            Log.d(TAG8, "getTabCount. But ViewPager is null, ignore this operation");
        } else if (viewPager.getAdapter() == null) {
            Log.d(TAG8, "getTabCount. But Adapter of ViewPager is null, ignore this operation");
        } else {
            tabCount = viewPager.getAdapter().getCount();
        }

        return tabCount;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewPager and tabLayout must already be assigned by createContentView, which runs
        // through onCreateView before this callback.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(this);
        // The saved page is restored only after the adapter is attached to the pager.
        if (savedInstanceState != null && savedInstanceState.containsKey("savedStateSelectedNavigationItem")) {
            viewPager.setCurrentItem(savedInstanceState.getInt("savedStateSelectedNavigationItem"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            // Uses the same key that onActivityCreated reads; nothing is saved once onDestroyView
            // has set viewPager to null.
            outState.putInt("savedStateSelectedNavigationItem", viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The tabs are cleared and the adapter is notified before the pager is released, so the
        // next view starts with no tabs and the subclass adds them again.
        pagerAdapter.clearTabs();
        pagerAdapter.notifyDataSetChanged();
        viewPager.removeAllViews();
        viewPager = null;
        super.onDestroyView();
    }

    protected void addTab(String label, String viewPageClassName) {
        pagerAdapter.addTab(label, viewPageClassName);
    }

    protected void refreshTabs() {
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }

    protected int getPageCount() {
        return pagerAdapter.getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
