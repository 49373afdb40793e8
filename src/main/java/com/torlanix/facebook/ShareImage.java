/*
 * Holds an optional image Uri; hasUri reports whether one has been set.
 */
package com.torlanix.facebook;

import android.net.Uri;

public class ShareImage {

    private Uri uri;

    public boolean hasUri() {
        return uri != null;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

}
