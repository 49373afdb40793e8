/*
 * Turns the text handed to the IntentProvider base into a chooser intent, so the user picks an app
 * to receive it as plain text.
 */
package com.torlanix.module.base.utils.intent;

import android.content.Intent;

import com.torlanix.module.base.intent.IntentProvider;

/**
 * Builds a plain-text ACTION_SEND intent for the given text, shown through the system chooser.
 */
public class ShareTextIntent extends IntentProvider {

    public ShareTextIntent(String text) {
        super(text);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, (String) data);
        // A null title leaves the chooser with the system's default heading.
        return Intent.createChooser(intent, null);
    }
}
