/*
 * Checks the coupon code key-in at the top of the e-coupon list reached from the sidebar. keyIn
 * types into ecoupon_keyin_input and taps Get, and each outcome is read from the toast, the
 * input's text and the coupons the backend holds for the member's phone. Every test starts the
 * backend, resets it and logs out before starting MainActivity; the guest test relies on that to
 * be asked to log in, after which the code it keyed in is sent without keying it again.
 */
package com.torlanix.module.coupon.ui.keyin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.coupon.CouponScreens;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import shopbackend.ShopBackend;

/**
 * Job 11.2: keying a coupon code in at the top of the e-coupon list; an empty or wrong code gets
 * its message, and a guest's code is sent once they have logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CouponKeyinViewTest {

    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        TestLogin.logOut();
        main = AppHost.start();
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    /** The date this many days from now, as the e-coupon cards show it. */
    static String inDays(int days) {
        // The 24L makes the product a long; for 30 days it is 2,592,000,000 ms, above the int
        // maximum of 2,147,483,647, so int arithmetic would overflow.
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000));
    }

    private EditText input() {
        // The input is looked up on MainActivity each time, so it follows the list screen once the
        // sidebar has opened it.
        return (EditText) main.findViewById(R.id.ecoupon_keyin_input);
    }

    private void keyIn(String code) {
        // Typing then tapping Get sends whatever is in the box, including an empty string.
        input().setText(code);
        AppHost.tap(main, "Get");
    }

    @Test
    public void aMemberKeysInACodeAndGetsItsECoupon() {
        TestLogin.asMember(main);
        Sidebar.tap(main, "E-coupons and key-in codes");

        // The code is keyed in lower case, and the backend stores it as SUMMER300, so case does
        // not stop a match.
        keyIn("summer300");

        assertEquals("E-coupon collected", ShadowToast.getTextOfLatestToast());
        // A successful key-in empties the box.
        assertEquals("", input().getText().toString());
        assertEquals(Collections.singletonList("e603 SUMMER300"), ShopBackend.coupons(TestLogin.PHONE));
        // the collected card shows the end of its use period instead of a collect button
        assertEquals(Arrays.asList("NT$300", "Orders over NT$2000", "E-coupon", "Use by " + inDays(30)),
                AppHost.visibleTexts(CouponScreens.card(main, "NT$300")));
    }

    @Test
    public void anEmptyOrAWrongCodeGetsItsMessage() {
        TestLogin.asMember(main);
        Sidebar.tap(main, "E-coupons and key-in codes");

        keyIn("");
        // An empty code gets its own message before anything is sent.
        assertEquals("Please key in a coupon code.", ShadowToast.getTextOfLatestToast());

        keyIn("winter100");
        assertEquals("This code is not valid.", ShadowToast.getTextOfLatestToast());
        // A wrong code also empties the box, and the backend holds no coupon for the phone
        // afterwards.
        assertEquals("", input().getText().toString());
        assertEquals(Collections.emptyList(), ShopBackend.coupons(TestLogin.PHONE));
    }

    @Test
    public void aGuestsCodeIsSentOnceTheyHaveLoggedIn() {
        Sidebar.tap(main, "E-coupons and key-in codes");

        keyIn("SUMMER300");
        // A guest gets a login dialog with a single OK button instead of the code being sent.
        assertEquals(Arrays.asList("Please log in first to collect coupons", "OK"), CouponScreens.dialogTexts());
        AppHost.tapDialog("OK");
        CouponScreens.logInFrom(main, TestLogin.PHONE, TestLogin.PASSWORD);

        // After login the code keyed in earlier is sent without being typed again, leaving exactly
        // one coupon.
        assertEquals(Collections.singletonList("e603 SUMMER300"), ShopBackend.coupons(TestLogin.PHONE));
    }
}
