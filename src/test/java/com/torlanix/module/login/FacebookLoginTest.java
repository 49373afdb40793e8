/*
 * Runs the app's Facebook login from its button through the SDK's LoginManager. The test acts as
 * the FacebookActivity the SDK starts for a result. facebookAnswers builds the result that
 * activity would return: a LoginClient Result filled through a parcel, or a cancel. It then feeds
 * that result back into the login screen. Each test takes the same path: tapFacebookButton, then
 * facebookAnswers, then checks on the login screen and the session. tearDown closes any login
 * screen still open before logging out.
 */
package com.torlanix.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.Utility;
import com.torlanix.AppHost;
import com.torlanix.AppPreferences;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Date;

import shopbackend.ShopBackend;

/**
 * Job 8.4: logging in with Facebook. The app's side runs for real, from the button through the
 * Facebook SDK's LoginManager to the member login; only Facebook's sign-in screen (the
 * FacebookActivity the SDK starts) is played by the test, which answers it as that screen does,
 * with the stand-in Facebook users' tokens from shop.json.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Before
    public void setUp() {
        ShopBackend.start();
        ShopBackend.reset();
        TestLogin.logOut();
    }

    @After
    public void tearDown() {
        // Login screens are destroyed first, so none of their pages reacts to the logout or to the
        // next test's login.
        LoginScreen.closeAll();
        TestLogin.logOut();
    }

    private static LoginScreen tapFacebookButton() {
        MainActivity main = AppHost.start();
        SchemeNavigator.navigateToLogin(main, null, null);
        // Starts the login activity from the intent main was asked to start.
        LoginScreen login = LoginScreen.openedFrom(main);
        login.tap(R.id.id_btn_fb_login);
        return login;
    }

    /**
     * Facebook's sign-in screen: takes the SDK's request from the intent it was started with and
     * returns its result to the login screen, signed in as the user of the token, or cancelled.
     */
    public static void facebookAnswers(LoginScreen login, String token, String userId) throws Exception {
        Activity activity = login.activity();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Confirms the button went through the SDK, which starts its own activity for a result.
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        Intent data = new Intent();
        // A null token leaves the cancel code and an empty intent, as the sign-in screen returns
        // when backed out of.
        int resultCode = Activity.RESULT_CANCELED;
        if (token != null) {
            // The SDK's own request is copied into the result, so the answer carries the request
            // the SDK sent.
            Parcelable request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
            // Issued now and valid for one hour (3,600,000 ms), with the three permissions named.
            AccessToken accessToken = new AccessToken(token, "1000000000000001", userId,
                    Arrays.asList("public_profile", "user_friends", "email"), null, AccessTokenSource.WEB_VIEW,
                    new Date(System.currentTimeMillis() + 3600000L), new Date(), null);
            // The SDK's result parcel: code, token, error message, error code, request, two maps.
            Parcel parcel = Parcel.obtain();
            // The fields are written in the order the Result's CREATOR reads them. Swapping any
            // two would misread the parcel or throw.
            parcel.writeString("SUCCESS");
            parcel.writeParcelable(accessToken, 0);
            parcel.writeString(null);
            parcel.writeString(null);
            parcel.writeParcelable(request, 0);
            Utility.writeStringMapToParcel(parcel, null);
            Utility.writeStringMapToParcel(parcel, null);
            // Rewinds to the start, or the CREATOR would read past the written data.
            parcel.setDataPosition(0);
            // The Result is rebuilt through its CREATOR, found by reflection, so the extra holds
            // exactly what the parcel decodes to.
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>)
                    Class.forName("com.facebook.login.LoginClient$Result").getField("CREATOR").get(null);
            data.putExtra("com.facebook.LoginFragment:Result", (Parcelable) creator.createFromParcel(parcel));
            parcel.recycle();
            resultCode = Activity.RESULT_OK;
        }
        // Delivers the answer to the login activity against the intent it started, as
        // onActivityResult; settle then runs the work this queues.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        AppHost.settle();
    }

    @Test
    public void aNewFacebookAccountBindsAPhoneAndLogsIn() throws Exception {
        LoginScreen login = tapFacebookButton();
        facebookAnswers(login, "fb-token-carol", "7000003");
        // An account not yet linked asks for a phone number before any login.
        assertTrue(AppHost.visibleTexts(login.activity()).contains(
                "Enter your mobile number to link it to your Facebook account."));

        String phone = "0955100003";
        login.type(R.id.id_et_phone, phone).tap(R.id.id_btn_next);
        assertEquals("We will send a verification code to this number. Continue?", login.dialog());
        login.answer(AlertDialog.BUTTON_POSITIVE);
        // The verification code is read from the backend for that phone, as an SMS would deliver
        // it.
        login.type(R.id.id_et_checksum, ShopBackend.verificationCode(phone)).tap(R.id.id_btn_next);

        assertTrue(login.activity().isFinishing());
        assertTrue(TorlaNixApp.getInstance().isLoggedIn());
    }

    @Test
    public void aLinkedFacebookAccountLogsInAtOnce() throws Exception {
        LoginScreen login = tapFacebookButton();
        facebookAnswers(login, "fb-token-amy", "7000001");

        assertTrue(login.activity().isFinishing());
        assertTrue(TorlaNixApp.getInstance().isLoggedIn());
        // An account already linked logs in without the phone step, and the member code is stored
        // in preferences.
        assertEquals("M0090001", new AppPreferences().getMemberCode());
    }

    @Test
    public void aCancelledFacebookSignInStaysOnTheLoginPage() throws Exception {
        LoginScreen login = tapFacebookButton();
        facebookAnswers(login, null, null);

        // A cancel leaves the login screen open with the Facebook button still shown and no
        // session.
        assertFalse(login.activity().isFinishing());
        assertTrue(login.shows(R.id.id_btn_fb_login));
        assertFalse(TorlaNixApp.getInstance().isLoggedIn());
    }
}
