package com.torlanix.web;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

public class UrlLauncher {

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; nothing is started when the parsed Uri
     * has no path.
     */
    public static void openUrl(FragmentActivity activity, String url) {
        Uri uri = Uri.parse(url);

        if (uri != null && uri.getPath() != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

}
