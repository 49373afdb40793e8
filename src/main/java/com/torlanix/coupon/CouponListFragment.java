/*
 * Coupon screen with two tabs, both hosted by com.torlanix.coupon.list.CouponListFragment and told
 * apart by a tab-name argument. The tabs are built in onActivityCreated, and an optional default
 * tab passed in the arguments is selected once, on resume. Switching to the second tab while
 * logged out opens a page through AppNavigator, at most once until the first tab is shown again.
 * That once-only flag survives recreation through the saved instance state.
 */
package com.torlanix.coupon;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.module.base.retrofit.TabLayoutFragment;
import com.torlanix.session.UserSessionManager;

public class CouponListFragment extends TabLayoutFragment {
    /**
     * Set when the logged-out page has been opened from the second tab, and cleared when the first
     * tab is selected.
     */
    private boolean adShown = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCustomTitleRes(AppResources.StringRes2.coupon_list_title);
        this.setupTabs();

        if (savedInstanceState != null) {
            // The value is restored under the same key that onSaveInstanceState writes.
            adShown = savedInstanceState.getBoolean(
                    "com.torlanix.coupon.coupontab.isshow");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(
                    "com.torlanix.coupon.coupontab.isshow", adShown);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menuCreated, MenuInflater inflater) {
        super.onCreateOptionsMenu(menuCreated, inflater);
        // Both items managed by menuHelper are hidden on this screen.
        this.menuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setActionBarTitle(this.getString(AppResources.StringRes2.ga_coupon_prefecture));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key is removed after use, so a later resume, such as returning from another screen,
        // keeps the tab the user chose instead of jumping back to the default.
        if (getArguments() != null && getArguments().containsKey("com.torlanix.coupon.defaultTab")) {
            this.selectPage(getArguments().getInt("com.torlanix.coupon.defaultTab"));
            this.getArguments().remove("com.torlanix.coupon.defaultTab");
        }
    }

    private void setupTabs() {
        this.addTab(getString(AppResources.StringRes2.coupon_all_preferential_tab), com.torlanix.coupon.list.CouponListFragment.class,
                this.createTabArguments("com.torlanix.coupon.allList"));
        this.addTab(getString(AppResources.StringRes2.coupon_my_coupon_tab), com.torlanix.coupon.list.CouponListFragment.class,
                this.createTabArguments("com.torlanix.coupon.myList"));
        this.refreshTabs();
    }

    private Bundle createTabArguments(String tab) {
        Bundle extra = new Bundle();
        // Each child gets its tab name and a fixed shop id. It gets a copy of loadHomeBtn only
        // when this fragment's own arguments carry it.
        extra.putString(com.torlanix.coupon.list.CouponListFragment.TAG2, tab);

        if (getArguments() != null && getArguments().containsKey("com.torlanix.extra.loadHomeBtn")) {
            extra.putBoolean("com.torlanix.extra.loadHomeBtn",
                    getArguments().getBoolean("com.torlanix.extra.loadHomeBtn"));
        }
        extra.putInt("com.torlanix.coupon.shopid", 24096);
        return extra;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Selecting position 0 clears the flag, so going back to position 1 while still logged out
        // opens the page again. Repeated selections of position 1 without visiting position 0 open
        // it only once.
        if (position == 0) {
            adShown = false;
        } else if (position == 1) {
            if (!this.isLoggedIn() && !adShown) {
                adShown = true;
                AppNavigator.openPage(this.getActivity(), null, null, false);
            }
        }
    }

    private boolean isLoggedIn(){
    	return UserSessionManager.getInstance(getActivity()).isReady();
    }
}
