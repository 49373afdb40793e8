/*
 * Walks a logged-in member from the member data page into the card binding screen, saves the form
 * and checks the result three ways: the toast, the screen finishing and restarting MainActivity,
 * and the status the backend now stores for the member's phone. The data page is opened through
 * MemberZoneSettingFragmentTest's helper with TestLogin's phone and password, and tearDown undoes
 * both the login and the backend changes so the next test starts logged out against a reset
 * backend.
 */
package com.torlanix.memberzone;

import static com.torlanix.memberzone.MemberZoneScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopbackend.ShopBackend;

/** Job 9.3: binding the member card a member holds in a store, from the member data page. */
@RunWith(RobolectricTestRunner.class)
public class MemberZoneSyncFragmentTest {

    @After
    public void tearDown() {
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void aMemberBindsTheirStoreCardAndTheAppStartsAgain() {
        Activity page = MemberZoneSettingFragmentTest.openDataPageOf(TestLogin.PHONE, TestLogin.PASSWORD);

        AppHost.tapText(page.getWindow().getDecorView(), "Bind my store member card");
        Activity bind = AppHost.follow(page);
        assertEquals(MemberZoneSyncFragment.class.getName(), target(bind.getIntent()));
        // The test polls until opencard_input_view exists; reading the texts before the form is
        // laid out could miss the title and the email.
        AppHost.await("the bound card's form", () -> bind.findViewById(R.id.opencard_input_view) != null);
        List<String> texts = MemberZoneScreens.texts(bind);
        assertTrue(texts.toString(), texts.contains("Bind store member card"));
        assertTrue(texts.toString(), texts.contains("amy@example.com"));
        bind.findViewById(R.id.settingcard_save).performClick();
        // settle lets the save's follow-up work run, so the toast, the finishing state and the
        // started intent are all in place before the asserts.
        AppHost.settle();

        assertEquals("Store member card bound.", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        Intent restart = shadowOf(bind).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), target(restart));
        // Only the CLEAR_TOP bit is masked out and tested, so other flags on the restart intent do
        // not affect the result.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The backend record keyed by the phone is the last check: binding must leave
        // StatusTypeDef at LocationVip.
        assertEquals("LocationVip", ShopBackend.memberData(TestLogin.PHONE).get("StatusTypeDef"));
    }
}
