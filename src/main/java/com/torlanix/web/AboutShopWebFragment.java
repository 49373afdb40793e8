/*
 * Opens the shop-introduction page. url and customUrl are set before super.onCreate runs, and the
 * about-shop title is applied after it returns.
 */
package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.AppResources;
import com.torlanix.data.ApiUrls;

/**
 * 關於賣場頁面
 */
public class AboutShopWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = ApiUrls.getShopIntroduceUrl();
        customUrl = "QuestionInsert";
        super.onCreate(savedInstanceState);
        customTitle = getString(AppResources.StringRes2.actionbar_title_about_shop);
        setCustomTitle(customTitle);
    }
}
