/*
 * Shows a shop's shopping notices: payment, shipping, and exchange and return text, plus one
 * custom titled section, each in its own TextView. The data comes from the arguments under the key
 * that ShopInformationFragment's buildShoppingArgs writes.
 */
package com.torlanix.shopintroduction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shopintroduction.ShopShoppingNoticeData;
import com.torlanix.module.base.retrofit.DisposableActivity;

public class ShopShoppingInfoFragment extends DisposableActivity {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.shop_shopping_info_webview_layout, container, false);
        TextView paymentDescription = (TextView) view.findViewById(AppResources.IdRes2.shopping_payment_text_info);
        TextView shippingDescription = (TextView) view.findViewById(AppResources.IdRes2.shopping_shipping_text_info);
        TextView changeReturnDescription = (TextView) view.findViewById(AppResources.IdRes2.shopping_changereturn_text_info);
        TextView customSectionTitle1 = (TextView) view.findViewById(AppResources.IdRes2.shopping_custom_title1);
        TextView customSectionContent1 = (TextView) view.findViewById(AppResources.IdRes2.shopping_custom_content1);

        Bundle bundle = getArguments();
        // Arguments must be set, since getParcelable is called on them directly.
        ShopShoppingNoticeData notices = bundle.getParcelable("com.torlanix.shopintroduction.shopping.introduction");
        // With no data all five views keep their layout text; with data each one is overwritten,
        // and a null value leaves that view empty.
        if (notices != null) {
            paymentDescription.setText(notices.getPaymentContent());
            shippingDescription.setText(notices.getShippingContent());
            changeReturnDescription.setText(notices.getChangeReturnContent());

            customSectionTitle1.setText(notices.getCustomTitle1());
            customSectionContent1.setText(notices.getCustomContent1());
        }

        return view;
    }
}
