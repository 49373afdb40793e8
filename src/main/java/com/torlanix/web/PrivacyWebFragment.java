/*
 * Loads the address built by getAppPrivacyUrl, assigned before super.onCreate runs. The privacy
 * title is only stored in customTitle.
 */
package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.AppResources;
import com.torlanix.data.ApiUrls;

/**
 * Load privacy url in app
 */
public class PrivacyWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = ApiUrls.getAppPrivacyUrl(24096);
        super.onCreate(savedInstanceState);
        customTitle = getString(AppResources.StringRes2.actionbar_title_privacy);
    }

}
