/*
 * Opens the fixed shop-application page with showHomeButton and shouldLoadInApp both false, set
 * before super.onCreate. Afterwards it sets an isDisplayHeader=true cookie for the app base url on
 * path /.
 */
package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.ServerHosts;
import com.torlanix.ad.CookieHelper;
import com.torlanix.data.ApiUrls;

/**
 * 申請賣場網頁， 又稱開店網頁
 */
public class OpenShopWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = "http://tw.openshop.example/act/openshop/intro.html#form";
        showHomeButton = false;
        shouldLoadInApp = false;

        super.onCreate(savedInstanceState);

        // 設定 isDisplayHeader cookie
        CookieHelper.setCookie(ApiUrls.getAppBaseUrl(),
                "isDisplayHeader", "true", ServerHosts.getAppServiceHost(),
                "/");
    }

}
