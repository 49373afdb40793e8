/*
 * Checks the sidebar of a freshly started app. Each in-app row must replace the main content
 * fragment with its screen, and rows that leave the app or sit behind the login must start the
 * right Intent. The campaign group must expand to its campaigns, and the NEW tags and unread
 * badges must appear only in the right state. Rows are reached through Sidebar, which scrolls to
 * each row and runs the drawer's closing slide. The AppInstallInfo singleton is cleared by
 * reflection around every test, and the push test draws the toolbar's menu icon into a bitmap to
 * look for the dot.
 */
package com.torlanix.sidebar.newsidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.AppInstallInfo;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.activity.ActivityDetailActivity;
import com.torlanix.category.CategoryListFragment;
import com.torlanix.category.SalePageHistoryFragment;
import com.torlanix.fanpage.FanPageFragment;
import com.torlanix.gcm.TorlaNixGcmListenerService;
import com.torlanix.infomodule.InfoModuleListFragment;
import com.torlanix.locationwizard.LocationWizardPairFragment;
import com.torlanix.module.hotsale.HotSaleRankingFragment;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.notify.NotifyFragment;
import com.torlanix.notifysetting.SettingsFragment;
import com.torlanix.o2oshop.location.LocationListFragment;
import com.torlanix.preferences.NotifyPreferences;
import com.torlanix.promote.discount.PromotionDiscountFragment;
import com.torlanix.referee.RefereeFragment;
import com.torlanix.rewardpoint.RewardPointListFragment;
import com.torlanix.shopapp.ShopMainFragment;
import com.torlanix.shopintroduction.ShopInformationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Job 2.1: the sidebar menu's rows and its badges. */
@RunWith(RobolectricTestRunner.class)
public class ShopSidebarFragmentTest {

    /**
     * Intent extra that carries the class name of the screen waiting behind the login; the tests
     * compare it with the expected fragment class.
     */
    private static final String LOGIN_TARGET =
            "com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealFragment";

    @Before
    @After
    public void freshInstallInfo() throws Exception {
        // the app keeps its install info in a singleton; a new process starts without it
        Field instance = AppInstallInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so it is read and written with a null target object.
        instance.set(null, null);
    }

    @Test
    public void everyRowTheShopTurnsOnOpensItsScreen() {
        MainActivity main = AppHost.start();
        // A LinkedHashMap keeps the taps in insertion order, so each screen is opened from the one
        // before it, and the row text serves as the assertion message when a row fails.
        Map<String, Class<?>> rows = new LinkedHashMap<>();
        rows.put("Notifications", NotifyFragment.class);
        rows.put("E-coupons and key-in codes", com.torlanix.module.coupon.ui.list.CouponListFragment.class);
        rows.put("Promotions", PromotionDiscountFragment.class);
        rows.put("Browse history", SalePageHistoryFragment.class);
        rows.put("Hot sale", HotSaleRankingFragment.class);
        // Articles, Albums and Videos all expect InfoModuleListFragment, so only the class is
        // checked and not which list it shows.
        rows.put("Women", CategoryListFragment.class);
        rows.put("Articles", InfoModuleListFragment.class);
        rows.put("Albums", InfoModuleListFragment.class);
        rows.put("Videos", InfoModuleListFragment.class);
        rows.put("Fan page", FanPageFragment.class);
        rows.put("Reward points", RewardPointListFragment.class);
        rows.put("Store coupons", com.torlanix.coupon.CouponListFragment.class);
        rows.put("Physical stores", LocationListFragment.class);
        rows.put("Shop introduction", ShopInformationFragment.class);
        rows.put("Settings", SettingsFragment.class);
        rows.put("Shop home", ShopMainFragment.class);

        for (Map.Entry<String, Class<?>> row : rows.entrySet()) {
            Sidebar.tap(main, row.getKey());
            assertEquals(row.getKey(), row.getValue(), content(main).getClass());
        }
        // Sidebar.tap already ran the closing slide after every tap, so the drawer must be shut
        // after the last one.
        assertTrue("the drawer closes behind the screen", !Sidebar.isOpen(main));
    }

    @Test
    public void rowsLeadingOutOfTheAppOrBehindTheLoginSendTheirIntents() {
        MainActivity main = AppHost.start();

        Sidebar.tap(main, "Add us on LINE");
        // getNextStartedActivity takes the latest intent off Robolectric's queue, so each tap is
        // checked only against the intent it started.
        Intent line = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertEquals("http://line.naver.jp/ti/p/torlanixselect", line.getDataString());

        Sidebar.tap(main, "Pair with a store");
        Intent pair = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), AppHost.activityFor(pair));
        // The pair row goes to the login screen, with the pairing fragment named as the screen to
        // open afterwards.
        assertEquals(LocationWizardPairFragment.class.getName(), pair.getStringExtra(LOGIN_TARGET));

        // the shop's referee setting asks for a login first
        Sidebar.tap(main, "My referee");
        Intent referee = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), AppHost.activityFor(referee));
        assertEquals(RefereeFragment.class.getName(), referee.getStringExtra(LOGIN_TARGET));
    }

    @Test
    public void theCampaignGroupOpensToTheShopsCampaigns() {
        MainActivity main = AppHost.start();

        Sidebar.tap(main, "Campaigns");
        // The first tap expands the group and the second opens one campaign; the other campaign
        // row must still be listed afterwards.
        Sidebar.tap(main, "Kitchen week");

        Intent campaign = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), AppHost.activityFor(campaign));
        // A default of 0 makes a missing id fail the check instead of passing.
        assertEquals(9002, campaign.getIntExtra("activityId", 0));
        assertNotNull(Sidebar.row(main, "Summer lookbook"));
    }

    @Test
    public void firstDownloadOffersAreMarkedNewOnlyForADeviceRegisteredWhileTheyRun() {
        // never registered for push: the device counts as installed long before the offers
        MainActivity main = AppHost.start();
        // findText returning null means the row carries no NEW label at all.
        assertEquals(null, AppHost.findText(Sidebar.row(main, "E-coupons and key-in codes"), "NEW"));
        assertEquals(null, AppHost.findText(Sidebar.row(main, "Store coupons"), "NEW"));

        // registered today, as the push registration records it
        AppInstallInfo.getInstance().saveRegisterDate();
        // The app is started again so that the sidebar is built after the register date was saved.
        main = AppHost.start();
        assertNotNull(AppHost.findText(Sidebar.row(main, "E-coupons and key-in codes"), "NEW"));
        assertNotNull(AppHost.findText(Sidebar.row(main, "Store coupons"), "NEW"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the menu button is drawn
    public void anUnreadPushMarksTheMenuButtonAndTheNotificationsRow() {
        MainActivity main = AppHost.start();
        Bitmap menu = menuButton(main);
        Drawable bar = main.findViewById(R.id.activity_main_toolbar).getBackground();
        // The background is cast to ColorDrawable and compared with the icon's centre pixel, so
        // the icon is drawn in a colour the toolbar does not have before the dot search is
        // trusted.
        assertTrue("the menu icon stands out from the toolbar",
                ((ColorDrawable) bar).getColor() != menu.getPixel(menu.getWidth() / 2, menu.getHeight() / 2));
        assertTrue(!showsDot(main));
        assertEquals(View.GONE, notificationsBadge(main).getVisibility());

        // The push intent is built with the action and extras the listener service reads, and
        // startCommand then runs its handling without a real push connection.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("from", "24096");
        push.putExtra("message", "Summer sale starts now");
        Robolectric.buildService(TorlaNixGcmListenerService.class, push).create().startCommand(0, 1);
        // The test waits on the stored unread flag rather than assuming the service has finished
        // when startCommand returns.
        AppHost.await("the push to arrive", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new NotifyPreferences(AppHost.app()).hasNewMessage();
            }
        });

        // A fresh start draws the menu icon and the badge from the newly stored unread flag.
        main = AppHost.start();
        assertTrue("the hamburger shows the unread dot", showsDot(main));
        assertEquals(View.VISIBLE, notificationsBadge(main).getVisibility());

        Sidebar.tap(main, "Notifications");
        assertTrue(content(main) instanceof NotifyFragment);
        assertTrue("reading the notifications clears the unread mark",
                !new NotifyPreferences(AppHost.app()).hasNewMessage());
    }

    /**
     * The fragment currently in content_frame, which every in-app sidebar row replaces.
     */
    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static View notificationsBadge(MainActivity main) {
        return Sidebar.row(main, "Notifications").findViewById(R.id.sidebar_card_badge_img_badge);
    }

    /** Whether the toolbar's menu button draws its red unread dot. */
    private static boolean showsDot(MainActivity main) {
        Bitmap drawn = menuButton(main);
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Whole ARGB values, alpha included, are compared, so only an exact colour match
                // counts, and one matching pixel anywhere in the icon is enough.
                if (drawn.getPixel(x, y) == 0xffff2750) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Bitmap menuButton(MainActivity main) {
        Drawable menu = ((Toolbar) main.findViewById(R.id.activity_main_toolbar)).getNavigationIcon();
        // The bitmap takes the drawable's current bounds, so the icon must already have been laid
        // out; empty bounds would make createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(menu.getBounds().width(), menu.getBounds().height(), Bitmap.Config.ARGB_8888);
        menu.draw(new Canvas(drawn));
        return drawn;
    }
}
