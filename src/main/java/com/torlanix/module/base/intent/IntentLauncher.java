/*
 * Builds an Intent through the injected IntentProvider and starts it from the held activity,
 * asking the provider for a new Intent on each launch call.
 */
package com.torlanix.module.base.intent;

import android.app.Activity;
import android.content.Intent;

public class IntentLauncher {
    private Activity activity;
    private IntentProvider provider;

    public IntentLauncher(IntentProvider provider, Activity activity) {
        this.provider = provider;
        this.activity = activity;
    }

    public void launch() {
        Intent intent = provider.createIntent();
        activity.startActivity(intent);
    }
}
