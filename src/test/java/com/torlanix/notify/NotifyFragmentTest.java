/*
 * Opens the notification centre from the sidebar and checks what its three tabs show, where
 * tapping a message leads, and the new-message dots on the tabs. Tab switching goes through
 * Tabs.tap, which waits for the pager to reach the page. The dot test starts the app twice,
 * because the first visit is what marks messages as seen for the second.
 */
package com.torlanix.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.badge.DotTextView;
import com.torlanix.module.base.toolbartab.SlidingTabLayout;
import com.torlanix.product.ProductPageActivity;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 15.1: the notification centre's three tabs and a message's tap. */
@RunWith(RobolectricTestRunner.class)
public class NotifyFragmentTest {

    @Test
    public void showsShopMessagesMemberOnlyMessagesAndTheStoreAnnouncement() {
        MainActivity main = AppHost.start();
        // The centre is shown in the main activity's content frame, and screen is read from there
        // after each tab change.
        Sidebar.tap(main, "Notifications");
        View screen = main.findViewById(R.id.content_frame);

        // Only the first tab's page is on screen at this point, so member-only messages must be
        // absent.
        List<String> messages = AppHost.visibleTexts(screen);
        assertTrue(messages.toString(), messages.contains("Summer sale"));
        assertTrue(messages.contains("Collect NT$100 off"));
        assertTrue("member-only messages stay off the first tab",
                !messages.contains("Your question was answered"));

        Tabs.tap(screen, "Member only");
        List<String> memberOnly = AppHost.visibleTexts(screen);
        assertTrue(memberOnly.toString(), memberOnly.contains("Your question was answered"));
        assertTrue(!memberOnly.contains("Summer sale"));

        // The third tab shows the store announcement's text.
        Tabs.tap(screen, "Store announcement");
        assertTrue(AppHost.visibleTexts(screen).contains("Free home delivery on orders over NT$999."));
    }

    @Test
    public void tappingAMessageOpensItsTarget() {
        MainActivity main = AppHost.start();
        Sidebar.tap(main, "Notifications");

        AppHost.tapText(main.findViewById(R.id.content_frame), "New in: floral midi dress");

        // A message's tap starts the product page with its sale page id, here 1003, as the extra.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductPageActivity.class.getName(), AppHost.activityFor(next));
        assertEquals(1003, next.getExtras().getInt(
                "com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SalePageId"));
    }

    @Test
    public void tabsMarkMessagesNewerThanTheLastVisitOnce() {
        MainActivity main = AppHost.start();
        Sidebar.tap(main, "Notifications");
        assertTrue("new shop messages", dotShown(main, 0));
        assertTrue("new member message", dotShown(main, 1));
        assertTrue("the announcement has no mark", !dotShown(main, 2));

        // On the second start the first visit has recorded these messages as seen, so tabs 0 and 1
        // lose their dots.
        main = AppHost.start();
        Sidebar.tap(main, "Notifications");
        assertTrue("seen on the last visit", !dotShown(main, 0));
        assertTrue(!dotShown(main, 1));
    }

    /**
     * Fails the test if the content frame holds another fragment or the tab view at this index is
     * null. Otherwise it reports whether the tab's badge image is visible.
     */
    private static boolean dotShown(MainActivity main, int tab) {
        Fragment notify = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(notify instanceof NotifyFragment);
        SlidingTabLayout tabs = (SlidingTabLayout) notify.getView().findViewById(R.id.notify_tabs);
        DotTextView tabView = (DotTextView) tabs.getTabView(tab);
        assertNotNull(tabView);
        return tabView.findViewById(R.id.sidebar_card_badge_img).getVisibility() == View.VISIBLE;
    }
}
