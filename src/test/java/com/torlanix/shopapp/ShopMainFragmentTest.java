/*
 * Checks the home screen's tab strip against AppConfig.tabNames and each tab's page. titles()
 * collects every TextView text under the strip depth-first, so the titles must appear in the same
 * order as tabNames' values. The test then taps each title, checks that the pager moves to that
 * index, and checks that the adapter's fragment at that index has the expected class and a view.
 */
package com.torlanix.shopapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.AppConfig;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.category.CategoryListFragment;
import com.torlanix.fanpage.FanPageFragment;
import com.torlanix.infomodule.RecommandationFragment;
import com.torlanix.module.hotsale.HotSaleRankingFragment;
import com.torlanix.o2oshop.location.LocationListFragment;
import com.torlanix.promote.discount.NewestPromotionFragment;
import com.torlanix.shopapp.theme.ShopHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 3.2: the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainFragmentTest {

    @Test
    public void theTabsFollowTheAppsTabOrderAndEachOpensItsPage() {
        MainActivity main = AppHost.start();
        View strip = main.findViewById(R.id.shop_home_slidingtab);
        assertEquals(new ArrayList<>(AppConfig.tabNames.values()), titles(strip));

        // The expected page class for each tab, by index; seven entries for seven tabs.
        List<Class<?>> pages = Arrays.<Class<?>>asList(ShopHomeFragment.class, CategoryListFragment.class,
                HotSaleRankingFragment.class, RecommandationFragment.class, FanPageFragment.class,
                LocationListFragment.class, NewestPromotionFragment.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.shop_main_pager);
        List<String> titles = titles(strip);
        // Going from the last index down, every tap moves the pager off its current page: it
        // starts at 0, so tapping index 0 first would prove nothing.
        for (int i = titles.size() - 1; i >= 0; i--) {
            AppHost.tapText(strip, titles.get(i));
            assertEquals(i, pager.getCurrentItem());
            Fragment page = ((ShopPagerAdapter) pager.getAdapter()).getItem(i);
            // The tab title is the failure message, so a mismatch names the tab.
            assertEquals(titles.get(i), pages.get(i), page.getClass());
            assertNotNull(titles.get(i) + " shows its page", page.getView());
        }
    }

    /** The tab titles, all of them, whether scrolled into view or not. */
    private static List<String> titles(View view) {
        List<String> titles = new ArrayList<>();
        // Text views add their text and groups are searched in child order; any other view adds
        // nothing.
        if (view instanceof TextView) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles.addAll(titles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }
}
