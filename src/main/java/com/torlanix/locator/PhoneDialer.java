/*
 * Normalises the number once, when the dialer is built, and builds the dial intent only when dial
 * is called.
 */
package com.torlanix.locator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the phone's dialer with a number filled in (ACTION_DIAL, so nothing is called without the
 * user).
 */
public class PhoneDialer {

    private final String number;

    public PhoneDialer(CharSequence number) {
        this.number = number == null ? "" : number.toString();
    }

    public void dial(Context context) {
        // The number is trimmed, then percent-encoded: " 02 1234 " becomes tel:02%201234.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number.trim())));
        context.startActivity(intent);
    }
}
