/*
 * Checks that the login page opened from the main activity shows its social login text, keeps the
 * third-party button hidden, and shows no text leading to a shop-account sign-in. The teardown
 * closes every login screen.
 */
package com.torlanix.module.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.module.base.navigation.SchemeNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8.5: signing in with a third-party account is offered only when the shop turns it on. The
 * stand-in shop has it off (shop.json, ThirdPartyAuth), so the login page keeps its button hidden
 * and no OAuth page can be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @After
    public void tearDown() {
        LoginScreen.closeAll();
    }

    @Test
    public void theThirdPartyButtonStaysHiddenWhileTheShopHasItOff() {
        MainActivity main = AppHost.start();
        SchemeNavigator.navigateToLogin(main, null, null);
        LoginScreen login = LoginScreen.openedFrom(main);
        View page = login.activity().getWindow().getDecorView();

        // The social login text is found while the third-party button is not shown, and the
        // sign-in text it would lead to is absent.
        assertNotNull(AppHost.findText(page, "Log in with Facebook"));
        assertFalse(login.shows(R.id.id_btn_thirdparty_login));
        assertNull(AppHost.findText(page, "Sign in with a shop account"));
    }
}
