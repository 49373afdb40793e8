/*
 * Checks each row of the sidebar's share dialog. share() opens the dialog, clicks the row with a
 * given title and returns the intent that tap started on the main activity, or null when the row
 * works in place. The LINE, Facebook, SMS and e-mail rows are judged by their intents' actions,
 * data and extras. The QR code and copy-link rows start nothing, so their tests read the dialog's
 * image and the clipboard instead. Each test starts a fresh app in openTheApp.
 */
package com.torlanix.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.FacebookActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.sidebar.newsidebar.Sidebar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2.4: sharing the app from the sidebar, one channel a row. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppDialogTest {

    private static final String LINK = "http://www.shop.example/ref/24096";
    /**
     * The share message: LINE gets it form-encoded in its URL, SMS gets it unchanged, and the
     * e-mail body only has to end with LINK.
     */
    private static final String TEXT = "Get the TorlaNix Shop app: " + LINK;

    private MainActivity main;

    @Before
    public void openTheApp() {
        main = AppHost.start();
    }

    @Test
    public void lineOpensLineWithTheAppsLink() throws Exception {
        Intent sent = share("LINE");

        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // URLEncoder with utf-8 does form encoding, spaces become "+", so the LINE URL must carry
        // the text encoded in exactly that way.
        assertEquals("line://msg/text/" + java.net.URLEncoder.encode(TEXT, "utf-8"), sent.getDataString());
    }

    @Test
    public void facebookOpensTheFeedDialogWithTheLink() {
        Intent sent = share("Facebook");

        assertEquals(FacebookActivity.class.getName(), AppHost.activityFor(sent));
        // The Facebook SDK's method arguments: a "feed" action whose params bundle carries the
        // link.
        Bundle args = sent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("feed", args.getString("action"));
        assertEquals(LINK, args.getBundle("params").getString("link"));
    }

    @Test
    public void qrCodeShowsTheLinkAsACode() throws Exception {
        // Null shows that the row started no activity and only opened the code dialog.
        assertEquals(null, share("QR code"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(AppHost.findText(dialog.getWindow().getDecorView(), "TorlaNix Shop"));
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.getWindow().findViewById(R.id.share_app_qrcodeview))
                .getDrawable()).getBitmap();
        // Reads the bitmap's ARGB pixels row by row, with the stride equal to the width, into one
        // array.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // ZXing decodes the pixels back to text; the test passes only if the code holds exactly
        // LINK.
        assertEquals(LINK, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void smsSendsTheTextToTheMessagingApp() {
        Intent sent = share("SMS");

        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emailOffersTheMailAppsAMessage() {
        Intent sent = share("E-mail");

        // The mail intent is wrapped in a chooser, so its type, subject and text are read from the
        // inner intent.
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        Intent mail = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Get the TorlaNix Shop app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        // Null again: copying works in place and starts nothing.
        assertEquals(null, share("Copy link"));

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the share dialog from the sidebar, taps the row with this title and returns what it started. */
    private Intent share(String row) {
        Sidebar.tap(main, "Share this app");
        ListView rows = (ListView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.share_view);
        // Only rows that are laid out are children; the adapter position is the first visible
        // position plus the child index.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.findText(rows.getChildAt(i), row) != null) {
                shadowOf(rows).performItemClick(rows.getFirstVisiblePosition() + i);
                AppHost.settle();
                // Null when the row started nothing.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // Fails when no laid-out row shows the title.
        throw new AssertionError("the share dialog has no row " + row);
    }
}
