/*
 * Checks an e-coupon's detail page, opened from the sidebar's e-coupon list by tapping the card
 * showing a price. Each test starts the backend, resets it and logs out before starting
 * MainActivity, so the guest flow sees no earlier login. The first test follows a guest's collect
 * through the login dialog and back, the second pulls one share intent per channel through
 * CouponScreens.share and checks each carries the same text, and the third applies a code coupon
 * first and checks that its detail shows the code and hides sharing.
 */
package com.torlanix.module.coupon.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.facebook.FacebookActivity;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.coupon.CouponScreens;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 11.3: an e-coupon's detail from the list, collecting it there (a guest logs in first and
 * the collect goes on on return), and sharing it by each channel; a code e-coupon shows its code
 * and is not shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CouponDetailFragmentTest {

    /**
     * Set before each test, so every test starts on a new MainActivity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        // Logs out before starting MainActivity, so the activity first comes up as a guest.
        TestLogin.logOut();
        main = AppHost.start();
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    /** Opens the e-coupon list from the sidebar and the detail of the card showing this price. */
    private Activity openDetail(String price) {
        Sidebar.tap(main, "E-coupons and key-in codes");
        // The price is passed twice, once to find the card and once for the text tapped in it.
        CouponScreens.tapIn(main, price, price);
        return AppHost.follow(main);
    }

    @Test
    public void aGuestCollectsAnECouponFromItsDetailAfterLoggingIn() {
        Activity detail = openDetail("NT$100");
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Collect period", "Terms",
                "Orders over NT$1000; discount up to 50% of the order", "Where to use", "Online",
                "NT$100 off orders over NT$1,000", "Collect it and use it on the app.", "Collect")));

        AppHost.tap(detail, "Collect");
        // The guest gets a login prompt on Collect; OK leads on to the login, and logInFrom
        // completes it from the detail page.
        AppHost.tapDialog("OK");
        CouponScreens.logInFrom(detail, TestLogin.PHONE, TestLogin.PASSWORD);

        assertEquals("E-coupon collected", ShadowToast.getTextOfLatestToast());
        // The collect must go on by itself once the login returns; the backend holding exactly one
        // coupon for the phone proves it ran once.
        assertEquals(Collections.singletonList("e601 EC601000001"), ShopBackend.coupons(TestLogin.PHONE));
        texts = AppHost.visibleTexts(detail);
        // After collecting, the page switches from the collect view to the use period and a Shop
        // now button.
        assertTrue(texts.toString(), texts.contains("Use period") && texts.contains("Shop now"));
    }

    @Test
    public void anECouponIsSharedByEachChannel() throws Exception {
        Activity detail = openDetail("NT$100");
        String text = "TorlaNix Select gives you an NT$100 e-coupon. Get yours here: http://";

        Intent line = CouponScreens.share(detail, R.id.toolbar, R.id.action_navi_share, "LINE");
        String lineText = URLDecoder.decode(line.getDataString().substring("line://msg/text/".length()), "utf-8");
        assertTrue(lineText, lineText.startsWith(text) && lineText.endsWith("/ref/24096/ecoupon/601"));

        Intent sms = CouponScreens.share(detail, R.id.toolbar, R.id.action_navi_share, "SMS");
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        // SMS shares through ACTION_SEND with the same decoded text as LINE, so all channels are
        // held to one message.
        assertEquals(lineText, sms.getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = CouponScreens.share(detail, R.id.toolbar, R.id.action_navi_share, "Email")
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("TorlaNix Select e-coupon: NT$100 off", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(lineText, mail.getStringExtra(Intent.EXTRA_TEXT));

        Intent facebook = CouponScreens.share(detail, R.id.toolbar, R.id.action_navi_share, "Facebook");
        assertEquals(FacebookActivity.class.getName(), AppHost.activityFor(facebook));
        Bundle params = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        // The Facebook share only passes the link, nested as params inside METHOD_ARGS.
        assertTrue(params.getString("link").endsWith("/ref/24096/ecoupon/601"));
    }

    @Test
    public void aCodeECouponShowsItsHoldersCodeAndIsNotShared() {
        TestLogin.asMember(main);
        // complete waits for the code to be applied, so the coupon is held before the list is
        // opened.
        CouponScreens.complete(CouponComponent.getInstance().getCouponService().applyCouponCode("SUMMER300"));

        Activity detail = openDetail("NT$300");

        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Coupon code", "SUMMER300", "Shop now")));
        Toolbar toolbar = (Toolbar) detail.findViewById(R.id.toolbar);
        // The share item stays in the toolbar menu but is hidden, so findItem returns it and only
        // its visibility is checked.
        assertFalse(toolbar.getMenu().findItem(R.id.action_navi_share).isVisible());
    }
}
