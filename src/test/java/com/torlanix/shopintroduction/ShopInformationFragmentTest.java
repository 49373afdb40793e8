/*
 * Drives the shop introduction screen through Robolectric. Each test starts the main activity
 * through AppHost and opens the screen from the sidebar with open. It then reads the texts shown,
 * or the intents that taps start. The first test checks the about texts and that tapping the
 * summary web view starts ShopInformationWebActivity with the summary HTML as an extra. The others
 * switch tabs with Tabs.tap and check the notice texts, the dial and chat links, and the question
 * form, which a guest reaches through the login screen and a member reaches directly. logOut runs
 * after every test, so a member login made in one test never carries into the next.
 */
package com.torlanix.shopintroduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.notify.Tabs;
import com.torlanix.session.TestLogin;
import com.torlanix.sidebar.newsidebar.Sidebar;
import com.torlanix.web.QuestionAltWebFragment;
import com.torlanix.web.ShopInformationWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Job 16.1: shop information, its three tabs, and what the customer service tab opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopInformationFragmentTest {

    /**
     * The intent extra under which the login screen gets the class name of the fragment to show
     * after login; the guest test expects it to name QuestionAltWebFragment.
     */
    private static final String LOGIN_TARGET =
            "com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider.RealFragment";

    @After
    public void logOut() {
        TestLogin.logOut();
    }

    @Test
    public void showsAboutTheShopAndItsSummaryFullScreenOnATap() {
        MainActivity main = AppHost.start();
        View screen = open(main);

        List<String> about = AppHost.visibleTexts(screen);
        assertTrue(about.toString(), about.contains("Company: TorlaNix Select Ltd."));
        assertTrue(about.contains("Phone: 02-2345-6789"));
        assertTrue(about.contains("Address: Taipei City Da'an District No. 100, Section 1, Example Road"));

        // The summary uses tap instead of performClick: tap sends a raw down/up pair and waits for
        // the single tap to be confirmed before the started activity is read.
        tap(screen.findViewById(R.id.shop_info_webview));

        // getNextStartedActivity takes the next intent off Robolectric's queue of started
        // activities, so each check reads the intent started by the tap just before it; if that
        // tap started nothing, the check fails.
        Intent summary = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopInformationWebActivity.class.getName(), AppHost.activityFor(summary));
        assertTrue(summary.getStringExtra("com.torlanix.product.productplus.webviewContent")
                .contains("picked by our own buyers"));
    }

    @Test
    public void showsTheShoppingNotice() {
        View screen = open(AppHost.start());

        Tabs.tap(screen, "Shopping notice");

        List<String> notice = AppHost.visibleTexts(screen);
        assertTrue(notice.toString(), notice.contains(
                "Returns are accepted within 7 days of delivery."));
        assertTrue(notice.contains("Gift wrapping"));
        assertTrue("below it", AppHost.findText(screen, "Ask our customer service for free gift wrapping.") != null);
    }

    @Test
    public void customerServiceDialsCallsOnLineAndGatesTheQuestionFormBehindTheLogin() {
        MainActivity main = AppHost.start();
        View screen = open(main);
        Tabs.tap(screen, "Customer service");

        // The tapped number carries an extension, but the dial intent's URI is expected to hold
        // only the number before it.
        AppHost.tapText(screen, "02-2345-6789 ext. 201");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02-2345-6789", dial.getDataString());

        AppHost.tapText(screen, "@torlanixselect");
        Intent line = shadowOf(main).getNextStartedActivity();
        assertEquals("http://line.naver.jp/ti/p/torlanixselect", line.getDataString());

        AppHost.tapText(screen, "Send a message");
        // A guest's tap on Send a message does not open the form; it starts the login activity and
        // names the form's fragment as the place to go after login.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), AppHost.activityFor(login));
        assertEquals(QuestionAltWebFragment.class.getName(), login.getStringExtra(LOGIN_TARGET));
    }

    @Test
    public void aMemberGoesStraightToTheQuestionForm() {
        MainActivity main = AppHost.start();
        // Logging in before open makes the same tap go straight to the form, so no login activity
        // is expected in this test.
        TestLogin.asMember(main);
        View screen = open(main);
        Tabs.tap(screen, "Customer service");

        AppHost.tapText(screen, "Send a message");

        // follow returns the activity that the last tap started, here the one whose content_frame
        // hosts the form.
        FragmentActivity form = (FragmentActivity) AppHost.follow(main);
        Fragment shown = form.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof QuestionAltWebFragment);
        WebView web = (WebView) shown.getView().findViewById(R.id.webview_controls_webview);
        // The form's web view must have loaded the question URL with sId 24096, the same value
        // CartScreens.add passes first.
        assertEquals("https://appservice.example/Question/QuestionInsert/0?sId=24096", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Returns the root view of whatever fragment the sidebar put in content_frame; the assertion
     * message prints that fragment, or "null", when it is not ShopInformationFragment.
     */
    private static View open(MainActivity main) {
        Sidebar.tap(main, "Shop introduction");
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof ShopInformationFragment);
        return shown.getView();
    }

    /** A single tap on the view, confirmed once no second tap follows. */
    private static void tap(View view) {
        // Both events share one down time, so the view reads them as one gesture; the up comes 50
        // ms later, far short of a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling the main looper for 500 ms moves the clock past the double-tap timeout, which is
        // when a single tap counts as confirmed; settle then lets the started activity and other
        // pending work run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.settle();
    }
}
