/*
 * Opens a URI string with an implicit ACTION_VIEW Intent, so the system picks whichever app
 * handles it.
 */
package com.torlanix.locator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UriNavigator {

    private String uri;

    public UriNavigator(String uri) {
        this.uri = uri;
    }

    public void navigate(Context context) {
        // The string is parsed only when navigating, so the constructor stores it exactly as
        // given.
        Uri uri = Uri.parse(this.uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
