/*
 * Opens member web pages in four ways: from member-zone rows, from order and invoice pushes, from
 * a push while logged out, and from a store member's marketplace row. Each page is checked only by
 * its activity, the fragment class named in its intent and the URL it would load, as read through
 * MemberZoneScreens. Each test starts the app and logs in on its own. tearDown closes any open
 * login screens, logs out and resets the backend.
 */
package com.torlanix.web;

import static com.torlanix.memberzone.MemberZoneScreens.DORA;
import static com.torlanix.memberzone.MemberZoneScreens.DORA_PASSWORD;
import static com.torlanix.memberzone.MemberZoneScreens.loadedUrl;
import static com.torlanix.memberzone.MemberZoneScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.data.ApiUrls;
import com.torlanix.memberzone.MemberZoneScreens;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.module.login.LoginScreen;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/**
 * Job 9.6: the member's web pages: orders, order and invoice details, invoices, the address book,
 * Q&A and the member rights, each opened with its address (the WebView itself loads nothing here).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberWebPagesTest {

    @After
    public void tearDown() {
        LoginScreen.closeAll();
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void theMemberZonesEntriesOpenTheirPages() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);
        MemberZoneFragment zone = MemberZoneScreens.open(main);
        // The intent queued while opening the member zone is taken off the queue, so it is not
        // mistaken for the page that the first row opens.
        shadowOf(main).getNextStartedActivity();

        assertPage(open(zone, "All orders"), ArgumentWebFragment.class, ApiUrls.getTradesOrderListUrl());
        Activity questions = open(zone, "Shop Q&A");
        assertPage(questions, QuestionWebFragment.class, ApiUrls.getCustomerServiceUrl());
        assertTrue(AppHost.visibleTexts(questions).contains("Customer service"));
        Activity addresses = open(zone, "Address book");
        assertPage(addresses, LocationBookWebFragment.class, ApiUrls.getLocationBooksUrl());
        assertTrue(AppHost.visibleTexts(addresses).contains("Address book"));
        Activity invoices = open(zone, "Invoices");
        assertPage(invoices, InvoiceBookWebFragment.class, ApiUrls.getInvoiceListUrl());
        assertTrue(AppHost.visibleTexts(invoices).contains("My invoices"));

        // Member rights come from the options menu rather than a zone row, and that page is given
        // HTML data rather than a URL, so the test reads the last loadDataWithBaseURL instead of
        // loadedUrl.
        shadowOf(main).clickMenuItem(R.id.action_memberright);
        AppHost.settle();
        Activity rights = AppHost.follow(main);
        assertEquals(HtmlWebFragment.class.getName(), target(rights.getIntent()));
        assertTrue(shadowOf(MemberZoneScreens.webView(rights)).getLastLoadDataWithBaseURL().data
                .startsWith("<h3>Member benefits</h3>"));
    }

    @Test
    public void orderAndInvoicePushesOpenTheirDetailPages() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);

        // The three comma-separated parts become tid, sid and seq in that order, and the shop id
        // is appended after them.
        assertPage(AppHost.follow(MemberZoneScreens.tapPush("TradesOrderDetail", "T1001,24096,1")),
                TradeDetailWebFragment.class,
                "https://appservice.example/TradesOrder/tradesOrderDetail?tid=T1001&sid=24096&seq=1&&shopId=24096");
        assertPage(AppHost.follow(MemberZoneScreens.tapPush("TradesOrderDetailV2", "T1001")),
                TradeDetailAltWebFragment.class, ApiUrls.getTradesOrderDetailUrl("T1001"));
        // The five parts fill ts, tid, sid, seq and src; the V2 variants build their URLs through
        // ApiUrls instead, and the invoice one passes the code and the source as a query after the
        // order id.
        assertPage(AppHost.follow(MemberZoneScreens.tapPush("Invoice", "TS1,T1001,24096,1,app")),
                InvoiceDetailWebFragment.class,
                "https://appservice.example/Invoice/Invoice?ts=TS1&tid=T1001&sid=24096&seq=1&src=app&");
        assertPage(AppHost.follow(MemberZoneScreens.tapPush("InvoiceV2", "TS1,app,T1001")),
                InvoiceDetailAltWebFragment.class, ApiUrls.getInvoiceDetailUrl("T1001?tsCode=TS1&source=app"));
        // An empty payload is enough for the question list.
        assertPage(AppHost.follow(MemberZoneScreens.tapPush("QuestionList", "")),
                QuestionWebFragment.class, ApiUrls.getCustomerServiceUrl());
    }

    @Test
    public void anOrderListPushWhileLoggedOutOpensTheOrderListAfterTheLogin() {
        AppHost.start();
        // With nobody logged in, the push leads to the login screen first, and the phone step and
        // the password step are each confirmed by their own button.
        Activity main = MemberZoneScreens.tapPush("TradesOrderList", "");
        LoginScreen login = LoginScreen.openedFrom(main);
        login.type(R.id.id_et_phone, TestLogin.PHONE).tap(R.id.id_btn_login);
        login.type(R.id.id_et_passwd, TestLogin.PASSWORD).tap(R.id.id_btn_input_passwd);

        // The order list is followed from the login activity, which shows that the push's target
        // survived the login.
        assertPage(AppHost.follow(login.activity()), ArgumentWebFragment.class, ApiUrls.getTradesOrderListUrl());
    }

    @Test
    public void aStoreMembersThirdPartyOrdersOpenTheRelayPage() {
        MainActivity main = AppHost.start();
        TestLogin.as(main, DORA, DORA_PASSWORD);
        MemberZoneFragment zone = MemberZoneScreens.open(main);

        // This row is reached under the store member's login, and its page uses the fragment with
        // controls and the relay URL.
        assertPage(open(zone, "Orders from our marketplace shop"), WebViewWithControlsFragment.class,
                ApiUrls.getThirdPartyTradesOrderRelayUrl());
    }

    private static Activity open(MemberZoneFragment zone, String row) {
        MemberZoneScreens.tap(zone, row);
        // The page is followed from the zone's host activity, which is the one that started it.
        return AppHost.follow(zone.getActivity());
    }

    private static void assertPage(Activity page, Class<?> fragment, String url) {
        // String.valueOf puts a null or unexpected page into the failure message.
        assertTrue(String.valueOf(page), page instanceof WebViewContentActivity);
        assertEquals(fragment.getName(), target(page.getIntent()));
        assertEquals(url, loadedUrl(page));
    }
}
