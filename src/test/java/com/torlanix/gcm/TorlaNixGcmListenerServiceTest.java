/*
 * Checks how the app turns a received push into a notification and where a tap on it leads. Each
 * test starts the app through AppHost and builds a push Bundle with message. It then calls
 * receive, which clears the notification manager, delivers the push through PushDevice and waits
 * for notification id 1. The tests read that notification's extras, or take its content intent and
 * launch it with AppHost to see which activity ends up on top. ShadowTaskStackStarts is installed
 * so that activities started as a stack from the launcher are recorded and can be checked in
 * order.
 */
package com.torlanix.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.android.gms.analytics.Tracker;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.WelcomePageActivity;
import com.torlanix.notify.NotifyFragment;
import com.torlanix.preferences.NotifyPreferences;
import com.torlanix.product.ProductPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.Callable;

/** Job 15.3: a push received, shown as the styled notification, marked unread and its tap routed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTaskStackStarts.class)
public class TorlaNixGcmListenerServiceTest {

    @Test
    public void aPushIsShownStyledAndMarkedUnread() {
        AppHost.start();
        // The sent hits are cleared first, so a hit left by an earlier test cannot satisfy the
        // wait below.
        Tracker.clearSentHits();
        // As the assertions show, "t" is the title, "tc" and "mc" are the title and message
        // colours, "tb" makes the title bold, and "o" and "c" are the tap target and its value.
        Bundle push = message("Dresses from NT$990 this week.", "salepage", "1003");
        push.putString("t", "Summer sale");
        push.putString("tc", "#FF0000");
        push.putString("tb", "1");
        push.putString("mc", "#0000FF");

        Notification shown = receive(push);

        Spanned title = (Spanned) shown.extras.getCharSequence(Notification.EXTRA_TITLE);
        assertEquals("Summer sale", title.toString());
        // "#FF0000" has no alpha, so the expected colour int carries full alpha: 0xFFFF0000.
        assertEquals(0xFFFF0000, only(title, ForegroundColorSpan.class).getForegroundColor());
        assertEquals(Typeface.BOLD, only(title, StyleSpan.class).getStyle());
        Spanned text = (Spanned) shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        assertEquals("Dresses from NT$990 this week.", text.toString());
        assertEquals(0xFF0000FF, only(text, ForegroundColorSpan.class).getForegroundColor());
        // No "mb" was sent, so the message text must carry no style span of any kind.
        assertEquals("not bold without mb", 0, text.getSpans(0, text.length(), StyleSpan.class).length);

        // The analytics hit may arrive after the notification, so the recorded hits are polled for
        // the event label "Push message: " followed by the text.
        AppHost.await("the GA event", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean tracked = false;
                for (Map<String, String> hit : Tracker.getSentHits()) {
                    tracked |= "Push message: Dresses from NT$990 this week.".equals(hit.get("&el"));
                }
                return tracked;
            }
        });
        // The push must also leave an unread flag in the notify preferences.
        assertTrue("unread", new NotifyPreferences(AppHost.app()).hasNewMessage());
    }

    @Test
    public void aPushWithAPictureShowsItAndFallsBackToTheAppNameAsTitle() {
        AppHost.start();
        // The target and value are empty and there is no "t", which is what makes the title fall
        // back to the app name.
        Bundle push = message("Our summer lookbook is out.", "", "");
        push.putString("image_url", "https://webapi.shop.example/images/lookbook.png");

        Notification shown = receive(push);

        // With an image_url the notification shows the picture, and the message text moves to the
        // summary text.
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        CharSequence summary = shown.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT);
        assertEquals("Our summer lookbook is out.", summary.toString());
        assertEquals(AppHost.app().getString(R.string.app_name),
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void tappingAProductPushOpensTheProductPageOverTheHomeThroughTheLauncher() throws Exception {
        AppHost.start();
        Notification shown = receive(message("New in: floral midi dress", "salepage", "1003"));

        // getSavedIntent returns the intent wrapped in the PendingIntent, so the tap can be
        // replayed. It targets WelcomePageActivity, not the product page itself.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WelcomePageActivity.class.getName(), tap.getComponent().getClassName());
        // AppHost.launch starts the tap's intent and returns the activity the test then treats as
        // the one on top.
        Activity top = AppHost.launch(tap);

        assertTrue(String.valueOf(top), top instanceof ProductPageActivity);
        Intent product = top.getIntent();
        // The value 1003 came in as the string "c" and must arrive as an int extra under this
        // argument key.
        assertEquals(1003, product.getExtras().getInt(
                "com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SalePageId"));
        // The launcher must pass this origin value on to the product page.
        assertEquals("FromGcm", product.getStringExtra("com.torlanix.welcomepageactivity.fromwhere"));
        // The stacked starts are recorded by ShadowTaskStackStarts, so the next recorded start
        // must resolve to MainActivity, the screen beneath the product page.
        Intent under = shadowOf(top).getNextStartedActivity();
        assertEquals("the home under it", MainActivity.class.getName(), AppHost.activityFor(under));
    }

    @Test
    public void tappingANotificationCentrePushOpensTheNotifications() throws Exception {
        AppHost.start();
        Notification shown = receive(message("You have a new message.", "notificationcenter", ""));

        // For the notification-centre target the launcher ends on MainActivity, which starts the
        // screen that holds the notifications, and follow returns that screen.
        Activity main = AppHost.launch(shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(main instanceof MainActivity);
        Activity holder = AppHost.follow(main);

        // content_frame holds the fragment on show, so a NotifyFragment there means the
        // notifications page opened.
        Fragment content = ((FragmentActivity) holder).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(content), content instanceof NotifyFragment);
    }

    /**
     * Builds the fields every test push shares, with "r" always "push-test". Callers add the
     * optional keys afterwards.
     */
    private static Bundle message(String text, String target, String value) {
        Bundle push = new Bundle();
        push.putString("message", text);
        push.putString("o", target);
        push.putString("c", value);
        push.putString("r", "push-test");
        return push;
    }

    /** Delivers the push and returns the notification the app shows for it. */
    private static Notification receive(Bundle push) {
        final NotificationManager manager =
                (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the manager first so the wait below cannot be satisfied by a notification from an
        // earlier step.
        manager.cancelAll();
        PushDevice.receive(push);
        AppHost.await("the notification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls for notification id 1, the id every test here expects the push to use,
                // since the service may post it later.
                return shadowOf(manager).getNotification(1) != null;
            }
        });
        return shadowOf(manager).getNotification(1);
    }

    private static <T> T only(Spanned text, Class<T> type) {
        T[] spans = text.getSpans(0, text.length(), type);
        // Exactly one span of the type must be present, and the failure is labelled with the
        // type's simple name.
        assertEquals(type.getSimpleName(), 1, spans.length);
        return spans[0];
    }
}
