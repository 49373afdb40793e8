package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.data.ApiUrls;

/**
 * Loads the url given in the arguments
 */
public class UrlArgumentWebFragment extends WebViewWithControlsFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs non-null arguments; if the key is absent, the question insert url is used.
        url = getArguments().getString("com.torlanix.extra.url", ApiUrls.getQuestionInsertUrl());
        super.onCreate(savedInstanceState);
    }
}
