package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.AppResources;

/**
 * 購物車明細的網頁， App 有包裝一下網頁
 */
public class TradeDetailWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No url is set here; the base class supplies the page and this class sets only the title.
        super.onCreate(savedInstanceState);
        customTitle = getString(AppResources.StringRes2.actionbar_title_trade_detail);
        setCustomTitle(customTitle);
    }

}
