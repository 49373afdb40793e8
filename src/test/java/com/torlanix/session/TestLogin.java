/*
 * Logs a member in by driving the app's own login screen, then waits until the app reports a
 * session; logOut ends the session through UserSessionManager. as() needs a started app and an
 * activity of it. It types the phone, requires the password step to appear, types the password,
 * then polls until the app is logged in and the login activity is finishing. It fails at once if a
 * dialog shows while the login screen stays open.
 */
package com.torlanix.session;

import android.app.Activity;

import com.torlanix.AppHost;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.login.LoginScreen;

import java.util.concurrent.Callable;

/**
 * Logs a stand-in member in through the app's own login screen, for the tests of any area: the
 * login gate opens the screen, the phone and password steps run against the backend stand-in,
 * and the member sync (member data, favourites) runs as after a user's login. Returns once the
 * app considers itself logged in and the login screen has closed.
 */
public final class TestLogin {

    /** The first member of the stand-in's shop.json. */
    public static final String PHONE = "0912345678";
    /**
     * The password that asMember pairs with PHONE.
     */
    public static final String PASSWORD = "pass1234";

    /**
     * Holds only static helpers; no instances.
     */
    private TestLogin() {
    }

    /** Logs the first stand-in member (Amy Lin, 0912345678) in. */
    public static void asMember(Activity anyActivity) {
        as(anyActivity, PHONE, PASSWORD);
    }

    /** Logs the member with this phone and password in; fails with the dialog shown otherwise. */
    public static void as(Activity anyActivity, String phone, String password) {
        // Opens the login screen with no target to go on to after login.
        SchemeNavigator.navigateToLogin(anyActivity, null, null);
        final LoginScreen login = LoginScreen.openedFrom(anyActivity);
        login.type(R.id.id_et_phone, phone).tap(R.id.id_btn_login);
        // No password field after the phone step means the phone was refused; the dialog's text
        // goes into the error.
        if (!login.shows(R.id.id_et_passwd)) {
            throw new AssertionError("no password step for " + phone + "; dialog: " + login.dialog());
        }
        login.type(R.id.id_et_passwd, password).tap(R.id.id_btn_input_passwd);
        AppHost.await("the login of " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String dialog = login.dialog();
                // A dialog on a screen that is already finishing is not a refusal; only one shown
                // while the login screen stays open is.
                if (dialog != null && !login.activity().isFinishing()) {
                    throw new AssertionError("login of " + phone + " refused: " + dialog);
                }
                // Both must hold: the session exists and the login screen has closed itself.
                return TorlaNixApp.getInstance().isLoggedIn() && login.activity().isFinishing();
            }
        });
        login.closeIfFinished();
    }

    /**
     * Logs out through the app's logout (UserSessionManager.logout, what the member zone's log-out
     * item calls), when the app is logged in; tests that log in call it when they end.
     */
    public static void logOut() {
        // Does nothing when no one is logged in, so tests that never logged in can call it as
        // well.
        if (TorlaNixApp.getInstance().isLoggedIn()) {
            UserSessionManager.getInstance(TorlaNixApp.getAppContext()).logout();
            AppHost.settle();
        }
    }
}
