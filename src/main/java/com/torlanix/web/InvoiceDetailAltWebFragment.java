/*
 * Sets no url of its own and only applies the invoice-detail title once super.onCreate has
 * returned.
 */
package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.AppResources;

/**
 * 購物發票明細的網頁，App 有包裝一下網頁
 */
public class InvoiceDetailAltWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTitle = getString(AppResources.StringRes2.actionbar_title_invoice_detail);
        setCustomTitle(customTitle);
    }
}
