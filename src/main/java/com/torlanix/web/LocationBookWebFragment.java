/*
 * Shows the location book page. url is set before super.onCreate, so it is in place during base
 * setup; the location-book title is applied after it returns.
 */
package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.AppResources;
import com.torlanix.data.ApiUrls;

/**
 * 我的通訊錄 網頁
 */
public class LocationBookWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = ApiUrls.getLocationBooksUrl();
        super.onCreate(savedInstanceState);
        customTitle = getString(AppResources.StringRes2.actionbar_title_location_book);
        setCustomTitle(customTitle);
    }

}
