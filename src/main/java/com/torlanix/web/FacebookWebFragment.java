package com.torlanix.web;

import android.os.Bundle;

/**
 * load www.facebook.com in an app
 */
public class FacebookWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The url must be set before super.onCreate, which reads it.
        this.url = "http://www.facebook.com/";
        super.onCreate(savedInstanceState);
    }
}
