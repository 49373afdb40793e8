/*
 * Loads the customer service url, assigned before super.onCreate runs. After that it sets the
 * question title and applies it with setCustomTitle.
 */
package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.AppResources;
import com.torlanix.data.ApiUrls;

/**
 * 客戶資料填寫頁面
 */
public class QuestionWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = ApiUrls.getCustomerServiceUrl();
        super.onCreate(savedInstanceState);
        customTitle = getString(AppResources.StringRes2.actionbar_title_question);
        setCustomTitle(customTitle);
    }

}
