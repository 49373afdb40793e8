/*
 * Robolectric tests of the spending records reached from member zone rows. Each test logs a member
 * in, opens the zone, taps a spending row, follows the started activity, and checks its target
 * screen and visible texts. TestLogin's member is counted for Gold at $14,500. DORA's total row
 * leads on to spending by channel. For BEN, the tap starts nothing.
 */
package com.torlanix.memberzone;

import static com.torlanix.memberzone.MemberZoneScreens.BEN;
import static com.torlanix.memberzone.MemberZoneScreens.BEN_PASSWORD;
import static com.torlanix.memberzone.MemberZoneScreens.DORA;
import static com.torlanix.memberzone.MemberZoneScreens.DORA_PASSWORD;
import static com.torlanix.memberzone.MemberZoneScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shopbackend.ShopBackend;

/**
 * Job 9.4: the spending records behind the dashboard's spending sum, and a store member's spending
 * by channel.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomConsumeRecordFragmentTest {

    @After
    public void tearDown() {
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void theSpendingSumOpensTheRecordsOfTheMembersTier() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        MemberZoneFragment zone = MemberZoneScreens.open(main);
        // The activity started when the zone opened is dropped, so the follow after the tap, and
        // the null check in the last test, see only the tap's own start.
        shadowOf(main).getNextStartedActivity();

        MemberZoneScreens.tap(zone, "Spending counted for Gold");
        Activity records = AppHost.follow(main);

        List<String> texts = AppHost.visibleTexts(records);
        assertEquals(CustomConsumeRecordFragment.class.getName(), target(records.getIntent()));
        // The full text list is the failure message, so a miss shows what was on screen.
        assertTrue(texts.toString(), texts.contains("Spending records"));
        assertTrue(texts.toString(), texts.contains("Spending counted for Gold: $14,500"));
        assertTrue(texts.toString(), texts.contains("Total spending online and in store: $14,500"));
        assertTrue(texts.toString(), texts.contains("Card level"));
        assertTrue(texts.toString(), texts.contains("Gold"));
    }

    @Test
    public void aStoreMembersStoreRowOpensTheirSpendingByChannel() {
        // Only this test starts the backend and turns CRM off. Both happen before AppHost.start,
        // so DORA's zone opens under that setting.
        ShopBackend.start();
        ShopBackend.setCrmEnabled(false);
        MainActivity main = AppHost.start();
        TestLogin.as(main, DORA, DORA_PASSWORD);
        MemberZoneFragment zone = MemberZoneScreens.open(main);

        MemberZoneScreens.tap(zone, "Total spending");
        Activity records = AppHost.follow(main);
        List<String> texts = AppHost.visibleTexts(records);
        assertTrue(texts.toString(), texts.contains("Total spending: $3,100"));
        assertTrue(texts.toString(), texts.contains("Online spending: $0"));
        // The in-store row is on the records page, not in the zone list. It is tapped through the
        // records window, and the channel page is followed from the records activity.
        AppHost.tapText(records.getWindow().getDecorView(), "In-store spending by store: $3,100");
        Activity channels = AppHost.follow(records);

        assertEquals(OtherConsumeRecordFragment.class.getName(), target(channels.getIntent()));
        List<String> byChannel = AppHost.visibleTexts(channels);
        assertTrue(byChannel.toString(), byChannel.contains("Store spending"));
        // Online 0 plus stores 3100 gives the $3,100 total shown on the records page. The channel
        // page writes amounts as NT$ with no thousands separator.
        assertTrue(byChannel.toString(), byChannel.contains("Online shop: NT$0"));
        assertTrue(byChannel.toString(), byChannel.contains("Stores: NT$3100"));
    }

    @Test
    public void theSpendingOfAMemberWithoutACardOpensNoRecords() {
        MainActivity main = AppHost.start();
        TestLogin.as(main, BEN, BEN_PASSWORD);
        MemberZoneFragment zone = MemberZoneScreens.open(main);
        shadowOf(main).getNextStartedActivity();

        // BEN has no card, yet the row still reads Silver; tapping it must start no activity.
        MemberZoneScreens.tap(zone, "Spending counted for Silver");

        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
