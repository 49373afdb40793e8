/*
 * Sets url to the trades order list address, but only after super.onCreate has already returned.
 */
package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.data.ApiUrls;

public class ArgumentWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = ApiUrls.getTradesOrderListUrl();
    }
}
