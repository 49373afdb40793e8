/*
 * Shows the invoice list page. url is set before super.onCreate, so it is in place during base
 * setup; the invoice-book title is applied afterwards.
 */
package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.AppResources;
import com.torlanix.data.ApiUrls;

/**
 * 購物發票夾的網頁， App 有包裝一下網頁
 */
public class InvoiceBookWebFragment extends WebViewWithControlsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = ApiUrls.getInvoiceListUrl();
        super.onCreate(savedInstanceState);
        customTitle = getString(AppResources.StringRes2.actionbar_title_invoice_book);
        setCustomTitle(customTitle);
    }

}
