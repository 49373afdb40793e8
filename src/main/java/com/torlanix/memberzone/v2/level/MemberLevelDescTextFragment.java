/*
 * Shows an HTML description passed in the arguments inside a hardened WebView with 16dp padding.
 * The page title is chosen from the DescType name; a missing or unknown type leaves the title
 * unchanged.
 */
package com.torlanix.memberzone.v2.level;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torlanix.AppResources;
import com.torlanix.WebViewSecurity;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.ui.DimensionUtils;

public class MemberLevelDescTextFragment extends BaseFragment {

    private String descText;
    private String descType;

    public enum DescType {
        CardDesc, MemberLevelDesc
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments default to empty strings, so the WebView loads empty content and no
        // title branch matches.
        descText = getArguments().getString("DescText", "");
        descType = getArguments().getString("DescType", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        WebViewSecurity.hardenWebView(webView);

        int padding = DimensionUtils.dpToPx(16.0F, getResources().getDisplayMetrics());
        webView.setPadding(padding, padding, padding, padding);

        if (DescType.CardDesc.toString().equals(descType)) {
            setCustomTitleRes(AppResources.StringRes2.member_level_card_desc);
        } else if (DescType.MemberLevelDesc.toString().equals(descType)) {
            setCustomTitleRes(AppResources.StringRes2.member_level_detail_desc_title);
        }

        // A null base URL is used because the HTML comes straight from the argument string rather
        // than a page address.
        webView.loadDataWithBaseURL(null, descText, "text/html", "UTF-8", null);

        return webView;
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        CartSearchMenuController menuController = new CartSearchMenuController(menu);
        // Both visibility flags of the menu controller are set to false for this page.
        menuController.setItemsVisible(false, false);
        return menuController;
    }
}
