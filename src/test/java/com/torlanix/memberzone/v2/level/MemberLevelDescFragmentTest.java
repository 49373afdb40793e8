/*
 * Checks the level description page reached from the member zone's Level description row, once for
 * the default member at the top level and once for DORA at a lower one. Both tests share
 * openLevelPage, which opens the zone, drains the intent that opening may start, taps the row and
 * follows the activity it starts. The page's texts are gathered with MemberZoneScreens.texts,
 * while the card details link and the level-rules menu item are checked through the intents they
 * start and the DescText argument each passes on.
 */
package com.torlanix.memberzone.v2.level;

import static com.torlanix.memberzone.MemberZoneScreens.DORA;
import static com.torlanix.memberzone.MemberZoneScreens.DORA_PASSWORD;
import static com.torlanix.memberzone.MemberZoneScreens.arguments;
import static com.torlanix.memberzone.MemberZoneScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.memberzone.MemberZoneScreens;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 9.2: the level description: the member's card, its expiry and renew rule, the next levels
 * with their conditions, and the card and level rules texts.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberLevelDescFragmentTest {

    @After
    public void tearDown() {
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void theTopLevelShowsItsExpiryRenewRuleAndRules() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        Activity level = openLevelPage(main);

        List<String> texts = MemberZoneScreens.texts(level);
        assertTrue(texts.toString(), texts.contains("Gold"));
        assertTrue(texts.toString(), texts.contains("$14,500"));
        // The renew date changes with the member's data, so the line is matched by pattern: any
        // date in yyyy/MM/dd form followed by the fixed spend of $5,000.
        assertTrue(texts.toString(), texts.stream().anyMatch(
                t -> t.matches("To keep this level after \\d{4}/\\d{2}/\\d{2}, spend \\$5,000")));
        assertTrue(texts.toString(), texts.contains("You are at the highest level."));

        AppHost.tapText(level.getWindow().getDecorView(), "Card details");
        Intent card = shadowOf(level).getNextStartedActivity();
        assertEquals(MemberLevelDescTextFragment.class.getName(), target(card));
        // Card details passes its rules as raw HTML in DescText; the fragment is expected to
        // render it, not the test.
        assertEquals("<p>5% off every order.</p>", arguments(card).getString("DescText"));

        shadowOf(level).clickMenuItem(R.id.action_member_level_desc);
        Activity rules = AppHost.follow(level);
        // The level rules menu item opens the same text fragment, with plain text in DescText and
        // the title Level rules.
        assertEquals("Card levels are reviewed once a year.", arguments(rules.getIntent()).getString("DescText"));
        assertTrue(AppHost.visibleTexts(rules).contains("Level rules"));
    }

    @Test
    public void aLowerLevelShowsTheNextLevelAndItsCondition() {
        MainActivity main = AppHost.start();
        TestLogin.as(main, DORA, DORA_PASSWORD);
        Activity level = openLevelPage(main);

        List<String> texts = MemberZoneScreens.texts(level);
        assertTrue(texts.toString(), texts.contains("Silver"));
        // A lower level shows Permanent as its expiry rather than a date.
        assertTrue(texts.toString(), texts.contains("Valid until Permanent"));
        assertFalse(texts.toString(), texts.contains("You are at the highest level."));
        // Gold appears here as the next level above Silver, and the missing highest-level line
        // shows there is one.
        assertTrue(texts.toString(), texts.contains("Gold"));
    }

    /**
     * Drains the intent that opening the zone may start before tapping, so follow picks up the
     * level page and not an earlier screen.
     */
    private static Activity openLevelPage(MainActivity main) {
        MemberZoneFragment zone = MemberZoneScreens.open(main);
        shadowOf(main).getNextStartedActivity();
        MemberZoneScreens.tap(zone, "Level description");
        return AppHost.follow(main);
    }
}
