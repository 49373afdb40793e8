/*
 * Abstract source of Intents, where subclasses build one from the protected data given at
 * construction.
 */
package com.torlanix.module.base.intent;

import android.content.Intent;

public abstract class IntentProvider {
    protected Object data;

    public IntentProvider(Object data) {
        this.data = data;
    }

    public abstract Intent createIntent();
}
