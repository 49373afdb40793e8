/*
 * Drives in-store use of an e-coupon. setUp logs in and collects coupon 604 before each test. The
 * first test goes from the coupon's detail through a confirm dialog to the barcode screen. It
 * checks the codes, the barcode bitmap, the used mark in the backend and the system brightness
 * settings before and after a pause. The second test opens the barcode screen twice and expects
 * the second load to fail.
 */
package com.torlanix.module.coupon.ui.use.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.coupon.CouponScreens;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import shopbackend.ShopBackend;

/**
 * Job 11.5: using an e-coupon in a store from its detail: the barcode screen, with the member's
 * and the coupon's codes, raises the screen to full brightness and gives the old brightness back
 * when it goes; an e-coupon already used cannot be shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CouponOfflineUseActivityTest {

    /**
     * Holds the main activity; the second test navigates from it directly.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        main = AppHost.start();
        TestLogin.asMember(main);
        CouponRepository coupons = CouponComponent.getInstance().getCouponService();
        // the new member e-coupon, for online and in-store use
        CouponScreens.complete(coupons.collectCoupon(604, false));
    }

    @After
    public void tearDown() {
        TestLogin.logOut();
    }

    private static int setting(String name) throws Exception {
        // Settings.System.getInt without a default throws SettingNotFoundException when the
        // setting is missing, hence the throws clause.
        return Settings.System.getInt(AppHost.app().getContentResolver(), name);
    }

    @Test
    public void theCouponsBarcodeShowsAtFullBrightness() throws Exception {
        // Automatic mode and level 80 are stored first, so the restore check can tell the old
        // values from the ones the use screen sets.
        Settings.System.putInt(AppHost.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(AppHost.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 80);
        // The push type "ECoupon" with id "604" opens that coupon's detail.
        Activity detail = AppHost.follow(CouponScreens.tapPush("ECoupon", "604", null));

        AppHost.tap(detail, "Use in store");
        assertTrue(CouponScreens.dialogTexts().containsAll(Arrays.asList("Use this e-coupon in store?",
                "Show the next screen to the staff at the counter.")));
        AppHost.tapDialog("OK");
        // The use screen is the one the detail started after the dialog's OK.
        Activity use = AppHost.follow(detail);

        assertTrue(use instanceof CouponOfflineUseActivity);
        assertTrue(AppHost.visibleTexts(use).containsAll(Arrays.asList("Member code", "2400900010", "Coupon code",
                "EC604000001")));
        assertTrue(((ImageView) use.findViewById(R.id.coupon_offline_coupon_barcode_barcode1)).getDrawable()
                instanceof BitmapDrawable);
        // Showing the barcode alone marks the coupon used in the backend; nothing is tapped on the
        // use screen.
        assertEquals(Collections.singletonList("e604 EC604000001 used"), ShopBackend.coupons(TestLogin.PHONE));
        // 255 is the top of the 0–255 system brightness range. Manual mode is checked too, so that
        // level is the one that applies.
        assertEquals(255, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));

        // A pause alone must put both settings back; the screen is neither stopped nor destroyed
        // here.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(use);
        assertEquals(80, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void anECouponAlreadyUsedCannotBeShownAgain() {
        // Goes straight to the barcode screen, skipping the detail and its dialog. This first
        // showing uses the coupon up.
        SchemeNavigator.navigateToOfflineCoupon(main, 604);
        Activity first = AppHost.follow(main);
        assertTrue(AppHost.shows(first, "EC604000001"));

        SchemeNavigator.navigateToOfflineCoupon(main, 604);
        Activity again = AppHost.follow(main);

        // The second load fails and offers Cancel and Retry; Cancel finishes the screen.
        assertEquals(Arrays.asList("The e-coupon data could not be loaded.", "Cancel", "Retry"),
                CouponScreens.dialogTexts());
        AppHost.tapDialog("Cancel");
        assertTrue(again.isFinishing());
    }
}
