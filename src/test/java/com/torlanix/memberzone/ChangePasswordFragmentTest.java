/*
 * Robolectric tests for changing the password from the member zone. Each test logs in through
 * TestLogin, opens the page from the member zone, fills the two inputs, submits, and reads the
 * dialog message that follows. Request addresses are recorded to show that neither password
 * appears in them. The teardown closes login screens, logs out and resets the backend, so each
 * test starts from a fresh session and password.
 */
package com.torlanix.memberzone;

import static com.torlanix.memberzone.MemberZoneScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.category.CatalogScreens;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.LoginScreen;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 9.5: changing the password from the member zone; members who log in with Facebook have no
 * password to change and are told so.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    @After
    public void tearDown() {
        CatalogScreens.stopRecording();
        LoginScreen.closeAll();
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void aMemberChangesTheirPasswordAndLogsInWithTheNewOne() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        Activity page = openChangePassword(main);
        // The page shows the logged-in member's phone.
        assertTrue(AppHost.visibleTexts(page).contains(TestLogin.PHONE));

        // Recording starts after the first login, so the two expected requests are the change and
        // the later login.
        CatalogScreens.recordRequests();
        submit(page, TestLogin.PASSWORD, "newpass99");
        assertEquals("Your password was changed.", MemberZoneScreens.dialogMessage());
        // Confirming the success dialog closes the page.
        MemberZoneScreens.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());

        TestLogin.logOut();
        // Logging in with the new password shows that the change took effect.
        TestLogin.as(main, TestLogin.PHONE, "newpass99");
        // the passwords go in the request bodies, not in the addresses that logs keep
        List<String> urls = CatalogScreens.requests("ChangeNineYiMemberPassword");
        urls.addAll(CatalogScreens.requests("LoginNineYiMember"));
        assertEquals(urls.toString(), 2, urls.size());
        assertFalse(urls.toString(), urls.toString().contains(TestLogin.PASSWORD) || urls.toString().contains("newpass99"));
    }

    @Test
    public void aMissingOrWrongCurrentPasswordAndAShortNewOneAreRefused() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        Activity page = openChangePassword(main);

        // Each refused submit leaves the page open, so the next submit reuses it. The checks run
        // in this order: empty current password, new password too short, then wrong current
        // password.
        submit(page, "", "newpass99");
        assertEquals("Please enter your current password.", MemberZoneScreens.dialogMessage());
        submit(page, TestLogin.PASSWORD, "abc");
        assertEquals("The new password must be 6 to 20 letters or digits.", MemberZoneScreens.dialogMessage());
        submit(page, "wrong99", "newpass99");
        assertEquals("Your current password is not correct.", MemberZoneScreens.dialogMessage());

        assertFalse(page.isFinishing());
        TestLogin.logOut();
        // The old password still works, which shows that none of the refused attempts changed it.
        TestLogin.as(main, TestLogin.PHONE, TestLogin.PASSWORD);
    }

    @Test
    public void aFacebookMemberIsToldThereIsNoPasswordToChange() throws Exception {
        MainActivity main = AppHost.start();
        MemberZoneScreens.logInByFacebook(main, "fb-token-amy", "7000001");
        MemberZoneFragment zone = MemberZoneScreens.open(main);
        // Drops the screen that opening the member zone started, so the final assertNull sees only
        // what the tap started.
        shadowOf(main).getNextStartedActivity();

        MemberZoneScreens.tap(zone, "Change password");

        assertEquals("You log in with Facebook, so there is no password to change here.", MemberZoneScreens.dialogMessage());
        assertNotNull(AppHost.findText(MemberZoneScreens.dialog().getWindow().getDecorView(), "Password cannot be changed"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static Activity openChangePassword(MainActivity main) {
        MemberZoneFragment zone = MemberZoneScreens.open(main);
        // Drops the member zone's started screen so that follow opens the one started by the
        // "Change password" tap.
        shadowOf(main).getNextStartedActivity();
        MemberZoneScreens.tap(zone, "Change password");
        Activity page = AppHost.follow(main);
        // The opened page must carry ChangePasswordFragment as the target of its intent.
        assertEquals(ChangePasswordFragment.class.getName(), target(page.getIntent()));
        return page;
    }

    private static void submit(Activity page, String current, String next) {
        ((AnimationInputLayout) page.findViewById(R.id.id_et_orig_passwd)).setText(current);
        ((AnimationInputLayout) page.findViewById(R.id.id_et_new_passwd)).setText(next);
        // Settling lets the validation dialog or the request finish before the caller reads the
        // message.
        page.findViewById(R.id.id_btn_next).performClick();
        AppHost.settle();
    }
}
