package com.torlanix.web;

import android.os.Bundle;

/**
 * load the url argument in an app; www.facebook.com when there is none
 */
public class FacebookWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The url must be set before super.onCreate, which reads it.
        this.url = getArguments().getString("com.torlanix.extra.url", "http://www.facebook.com/");
        super.onCreate(savedInstanceState);
    }
}
