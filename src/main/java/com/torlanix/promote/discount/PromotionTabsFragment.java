/*
 * Sets up the promotion discount tabs: Newest and ComingToEnd always, plus the CRM loyalty tab
 * when CrmSettings reports CRM enabled. Tabs are added in onActivityCreated after the base class
 * has attached the adapter, and page 0 is then reported as selected. Each tab selection sends an
 * analytics event and copies the current page's promotion count into the header, and list pages
 * trigger the same update through onPromotionsChanged after each full load.
 */
package com.torlanix.promote.discount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

import com.torlanix.R;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.module.base.toolbartab.SlidingTabLayout;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.shopapp.CrmSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PromotionTabsFragment extends PromotionTabCountFragment implements PromotionListView {

    private void setupTabs() {
        addTab(getString(R.string.promotion_discount_header_newest), NewestPromotionFragment.class.getName());
        addTab(getString(R.string.promotion_discount_header_coming_to_end), ComingToEndPromotionFragment.class.getName());

        if (CrmSettings.isCrmEnabled()) {
            addTab(getString(R.string.promotion_discount_crm_loyalty), CrmLoyaltyPromotionFragment.class.getName());
        }

        // The strip is 84 dp wide per tab, so two tabs give 168 dp and three give 252 dp, at a
        // fixed height of 48 dp; getTabCount reads the pager adapter, which already holds the tabs
        // just added.
        final DisplayMetrics dm = tabLayout.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DimensionUtils.dpToPx((getTabCount() * 84), dm), DimensionUtils.dpToPx(48.0f, dm));

        tabLayout.setLayoutParams(layoutParams);
        tabLayout.setSelectedIndicatorWidth(SlidingTabLayout.IndicatorWidthMode.Proportion);
        // Notifies the adapter and rebinds the strip so the new tabs appear.
        refreshTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTabs();
        // Called by hand so the first tab's event is sent and the header count is set at startup,
        // before any page change.
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("TAB Count", "count:"+getPageCount());
        // Positions follow the order in which the tabs were added, and position 2 exists only when
        // the CRM tab was added.
        if (position == 0) {
            AnalyticsFacade.trackPageEvent(
                    getString(R.string.ga_category_promotion_discount_list),
                    getString(R.string.ga_action_promotion_discount_list_change_tab),
                    getString(R.string.ga_label_promotion_discount_list_newest_tab));
        } else if (position == 1) {
            AnalyticsFacade.trackPageEvent(
                    getString(R.string.ga_category_promotion_discount_list),
                    getString(R.string.ga_action_promotion_discount_list_change_tab),
                    getString(R.string.ga_label_promotion_discount_list_coming_to_end_tab));
        } else if (position == 2) {
            AnalyticsFacade.trackPageEvent(
                    getString(R.string.ga_category_promotion_discount_list),
                    getString(R.string.ga_action_promotion_discount_list_change_tab),
                    getString(R.string.ga_label_promotion_discount_list_member_loyalty_tab));
        }
        updateCurrentTabCount();
    }

    @Override
    public void onPromotionsChanged() {
        updateCurrentTabCount();
    }

    private void updateCurrentTabCount() {
        try {
            // FragmentPagerAdapter tags its pages with a private name; rebuild it to find the current page
            Method method = FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName", int.class, long.class);
            method.setAccessible(true);
            // The tag is built from the pager id and the current position, which is
            // FragmentPagerAdapter's default item id; a page that has not been created yet gives
            // no fragment, and the count is left as it was.
            Object invoke = method.invoke(null, viewPager.getId(), viewPager.getCurrentItem());
            Fragment fragment = getChildFragmentManager().findFragmentByTag(invoke.toString());
            if (fragment != null) {
                // The cast holds because each of the three tab classes added in setupTabs extends
                // PromotionDiscountListFragment.
                PromotionDiscountListFragment discountListFragment = (PromotionDiscountListFragment) fragment;
                int promotionCount = discountListFragment.getPromotionCount();
                setCount(promotionCount);
            }
        } catch (IllegalAccessException e) {
            // When reflection fails the stack trace is printed and the header count stays as it
            // was.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
