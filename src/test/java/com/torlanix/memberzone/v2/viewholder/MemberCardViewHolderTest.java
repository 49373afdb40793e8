/*
 * Checks the member card shown in the member zone's first row: tapping flips between the tier
 * front and the barcode back, the card's promotion and level link start their screens, and with
 * CRM off the card falls back to the shop's default. Most tests get the zone through a helper that
 * starts MainActivity, logs the default member in, opens the zone and drains the intent opening it
 * may start. Visibility is read straight off the front and back layouts, and navigation through
 * the intents popped from the shadow activity.
 */
package com.torlanix.memberzone.v2.viewholder;

import static com.torlanix.memberzone.MemberZoneScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.memberzone.MemberZoneScreens;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.memberzone.v2.level.MemberLevelDescFragment;
import com.torlanix.promote.v2.PromoteActivity;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 9.2: the member card at the top of the member zone: the member's tier card that flips to
 * the barcode, its member-tier promotion and its link to the level description.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCardViewHolderTest {

    @After
    public void tearDown() {
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void theCardFlipsToTheMembersBarcodeAndBack() {
        MemberZoneFragment zone = openZoneOfAmy();
        // Row 0 is the card; both faces live in the same row view and only their visibility swaps.
        View card = MemberZoneScreens.row(zone, 0);
        View front = card.findViewById(R.id.membercard_card_front_layout);
        View back = card.findViewById(R.id.membercard_card_back_layout);

        front.performClick();
        AppHost.settle();
        assertEquals(View.VISIBLE, back.getVisibility());
        // The hidden face is INVISIBLE, not GONE, so it keeps its place in the layout while the
        // other face shows.
        assertEquals(View.INVISIBLE, front.getVisibility());
        // The back face holds the member's barcode number as text.
        assertTrue(MemberZoneScreens.texts(back).contains("2400900010"));

        back.performClick();
        // Tapping the back flips the card again, restoring the front and hiding the back.
        AppHost.settle();
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.INVISIBLE, back.getVisibility());
    }

    @Test
    public void theCardsPromotionAndLevelLinkOpenTheirPages() {
        MemberZoneFragment zone = openZoneOfAmy();
        MainActivity main = (MainActivity) zone.getActivity();

        MemberZoneScreens.tap(zone, "Gold members save 5%");
        Intent promotion = shadowOf(main).getNextStartedActivity();
        assertEquals(PromoteActivity.class.getName(), target(promotion));
        // The default of 0 makes a missing promotion id fail the check.
        assertEquals(505, promotion.getIntExtra("promoteactivity.promotionid", 0));

        // The level link is looked up inside the card row only, so another Level description text
        // on the screen cannot be tapped instead.
        AppHost.tapText(MemberZoneScreens.row(zone, 0), "Level description");
        Intent level = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberLevelDescFragment.class.getName(), target(level));
    }

    @Test
    public void withoutCrmTiersTheCardIsTheShopsDefaultCard() {
        ShopBackend.start();
        // The backend is started before its CRM switch is turned off, so the app sees CRM disabled
        // from its first call.
        ShopBackend.setCrmEnabled(false);
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);

        MemberZoneFragment zone = MemberZoneScreens.open(main);

        List<String> rows = MemberZoneScreens.rows(zone);
        // With CRM off the header has no tier or expiry, only the member's name and the shop's
        // default card.
        assertEquals("Amy Lin | TorlaNix Select member card", rows.get(0));
        // Without tiers there is no level description row either.
        assertFalse(rows.toString(), rows.contains("Level description"));
    }

    private static MemberZoneFragment openZoneOfAmy() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        MemberZoneFragment zone = MemberZoneScreens.open(main);
        shadowOf(main).getNextStartedActivity();
        return zone;
    }
}
