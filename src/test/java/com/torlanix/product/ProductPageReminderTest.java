/*
 * Opens a sale page that is not on sale yet and checks three things: the add-to-cart button is
 * hidden, the reminder button starts a calendar event editor with the title, description and start
 * time, and the page id is recorded in the app's shared preferences.
 */
package com.torlanix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 5.6: a product not yet on sale offers a reminder in the device's calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProductPageReminderTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void aProductNotYetOnSaleAddsItsSaleStartToTheCalendar() {
        AppHost.start();
        Activity product = AppHost.openLink("https://web.example/ref/24096/SalePage/1011");
        assertEquals(View.GONE, product.findViewById(R.id.product_salepage_add_shoppingcart_btn).getVisibility());

        AppHost.tapText(product.getWindow().getDecorView(), "Remind me when on sale");

        Intent event = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("On sale: Limited edition…", event.getStringExtra("title"));
        assertEquals("TorlaNix Select: Limited edition sneakers goes on sale. "
                + "http://www.shop.example/ref/24096/SalePage/1011", event.getStringExtra("description"));
        long begin = event.getLongExtra("beginTime", 0);
        // Rounds the gap to whole days, so the few milliseconds between building the event and
        // this line don't matter; seven days less 3 ms still rounds to 7.
        long inDays = Math.round((begin - System.currentTimeMillis()) / (double) DAY);
        assertEquals("the sale starts in a week", 7, inDays);
        // The event has no length, since its end equals its begin.
        assertEquals(begin, event.getLongExtra("endTime", 0));
        // The id must be in the calendaredSalePageIds string set; getStringSet returns the null
        // default if that set was never written, and contains would then throw.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.shared.preference",
                Context.MODE_PRIVATE).getStringSet("calendaredSalePageIds", null).contains("1011"));
    }
}
