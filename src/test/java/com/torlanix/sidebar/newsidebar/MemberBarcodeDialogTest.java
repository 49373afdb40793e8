/*
 * Logs in as a member whose card is bound to the shop's stores and opens the barcode dialog from
 * the sidebar. It checks the printed number, then decodes the drawn image with ZXing to confirm it
 * is a Code 128 of the same number. A second test confirms that a member without such a card gets
 * no sidebar row at all. Each test logs out afterwards.
 */
package com.torlanix.sidebar.newsidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2.3: the sidebar's member barcode, drawn from the member's stored card. */
@RunWith(RobolectricTestRunner.class)
public class MemberBarcodeDialogTest {

    @After
    public void logOut() {
        TestLogin.logOut();
    }

    @Test
    public void aStoreCardMemberSeesTheirBarcodeDrawn() throws Exception {
        MainActivity main = AppHost.start();
        // Dora's card is bound to the shop's stores
        TestLogin.as(main, "0922333444", "store5678");

        Sidebar.tap(main, "Member barcode");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2400900030", ((TextView) dialog.findViewById(R.id.bar_code_value)).getText().toString());
        final ImageView image = (ImageView) dialog.findViewById(R.id.bar_code_image);
        // The picture is filled in after the dialog appears, so the test waits until the drawable
        // is a BitmapDrawable before it casts it and reads the pixels.
        AppHost.await("the barcode picture", () -> image.getDrawable() instanceof BitmapDrawable);
        Result read = read(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(BarcodeFormat.CODE_128, read.getBarcodeFormat());
        assertEquals("2400900030", read.getText());
    }

    @Test
    public void aMemberWithoutAStoreCardHasNoBarcodeRow() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);

        assertNull(Sidebar.find(main, "Member barcode"));
    }

    private static Result read(Bitmap bitmap) throws Exception {
        // ZXing takes packed ARGB ints, one per pixel in row order, so the buffer holds width
        // times height values and getPixels uses the width as its stride.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
    }
}
