/*
 * Shows a shop's customer-service contacts: a phone row, an online-contact row and a send-message
 * button, all in one inflated layout. The data arrives in the arguments under the key that
 * ShopInformationFragment's buildCustomerArgs writes; when it is absent both rows keep their
 * layout defaults. bindPhone and bindLine fill their rows through the same child ids, and both
 * style the tappable value with buildLinkText so the rows share one size and color. Taps dial the
 * number, open a web address built from the online code, or open a web page chosen by login state.
 */
package com.torlanix.shopintroduction;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.locator.PhoneDialer;
import com.torlanix.locator.UriNavigator;
import com.torlanix.data.model.shopintroduction.ShopCustomerServiceData;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.ad.AppNavigator;
import com.torlanix.session.UserSessionManager;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;
import com.torlanix.textstyle.SizedText;
import com.torlanix.web.QuestionAltWebFragment;

public class ShopCustomerServiceFragment extends DisposableActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.shop_info_customer_recyclerview_layout, container, false);

        View phoneLayout = view.findViewById(AppResources.IdRes2.customer_info_phone_layout);
        View lineLayout = view.findViewById(AppResources.IdRes2.customer_info_line_layout);

        TextView sendMessage = (TextView) view.findViewById(AppResources.IdRes2.customer_info_send_message_layout).findViewById(AppResources.IdRes2.customer_send_message);
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ready session opens the web view page directly; otherwise the page route for
                // QuestionAltWebFragment is built and opened instead.
                boolean isLogin = UserSessionManager.getInstance(ShopCustomerServiceFragment.this.getContext()).isReady();
                if (isLogin) {
                    AppNavigator.startWebViewSPage(getActivity());
                } else {
                    AppNavigator.buildPageRoute(QuestionAltWebFragment.class.getName(), null, false).navigate(getActivity());
                }
            }
        });


        // Arguments must be set before the view is created, since getParcelable is called on them
        // directly.
        Bundle arguments = getArguments();
        ShopCustomerServiceData customerData = arguments.getParcelable("com.torlanix.shopintroduction.customer");
        if (customerData != null) {
            // Both binders run only when data is present, so without it the online row is neither
            // shown nor hidden here and keeps its layout visibility.
            bindPhone(phoneLayout, customerData);
            bindLine(lineLayout, customerData);
        }

        return view;
    }

    /**
     * The visible text is the styled number followed, when an extension exists, by the extension
     * label and the styled extension; for number "0212345678" and extension "88" it shows the
     * number, then the label, then "88".
     */
    private void bindPhone(View view, ShopCustomerServiceData customerData) {
        ImageView imageView = (ImageView) view.findViewById(AppResources.IdRes2.customer_icon);
        TextView title = (TextView) view.findViewById(AppResources.IdRes2.item_title);
        TextView titleContent = (TextView) view.findViewById(AppResources.IdRes2.item_title_content);
        TextView messageContent = (TextView) view.findViewById(AppResources.IdRes2.item_message_content);

        imageView.setBackgroundResource(AppResources.DrawableRes2.icon_phone);
        title.setText(getString(AppResources.StringRes2.shop_customer_phone));

        final String phoneCRM = customerData.getPhoneCRM();
        String phoneCRMExt = customerData.getPhoneCRMExt();
        CharSequence phoneCRMData = TextUtils.concat(buildLinkText(phoneCRM).buildSpannedString());
        CharSequence ext = "";

        // An empty extension counts as missing, leaving ext as an empty string so the concat adds
        // nothing.
        if (phoneCRMExt != null && !phoneCRMExt.isEmpty()) {
            ColoredText coloredText = buildLinkText(phoneCRMExt);
            ext = TextUtils.concat(getString(AppResources.StringRes2.shop_customer_phone_ext), coloredText.buildSpannedString());
        }
        titleContent.setText(TextUtils.concat(phoneCRMData, ext));
        messageContent.setText(customerData.getPhoneCRMTimeData());

        // Only the main number goes to the dialer; the extension is shown but not dialed.
        titleContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhoneDialer(phoneCRM).dial(getActivity());
            }
        });
    }

    /**
     * The row shows only when both the display value and the code are non-empty; the code alone
     * builds the tap target, while the display value is only shown.
     */
    private void bindLine(View view, ShopCustomerServiceData customerData) {
        final String onlineCRM = customerData.getOnlineCRM();
        final String onlineCRMCode = customerData.getOnlineCRMCode();
        boolean isLineAvailable = isLineAvailable(onlineCRM, onlineCRMCode);
        if (isLineAvailable) {
            view.setVisibility(View.VISIBLE);

            ImageView imageView = (ImageView) view.findViewById(AppResources.IdRes2.customer_icon);
            TextView title = (TextView) view.findViewById(AppResources.IdRes2.item_title);
            TextView titleContent = (TextView) view.findViewById(AppResources.IdRes2.item_title_content);
            TextView messageContent = (TextView) view.findViewById(AppResources.IdRes2.item_message_content);

            imageView.setBackgroundResource(AppResources.DrawableRes2.icon_line);
            title.setText(getString(AppResources.StringRes2.shop_customer_line));
            titleContent.setText(buildLinkText(onlineCRM).buildSpannedString());
            messageContent.setText(customerData.getOnlineCRMTimeData());

            titleContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://line.naver.jp/ti/p/" + onlineCRMCode;
                    new UriNavigator(url).navigate(getActivity());
                }
            });
        } else {
            // GONE removes the row from layout, so no blank space is left where it would be.
            view.setVisibility(View.GONE);
        }
    }

    private boolean isLineAvailable(String onlineCRM, String onlineCRMCode) {
        return onlineCRM != null && !onlineCRM.isEmpty() &&
                onlineCRMCode != null && !onlineCRMCode.isEmpty();
    }

    /**
     * Wraps the text in size 14 and then a fixed color; the outer ColoredText is returned so
     * callers call buildSpannedString on the whole chain.
     */
    private ColoredText buildLinkText(String text) {
        PlainText plainText = new PlainText(text);
        SizedText sizedText = new SizedText(plainText, 14);
        return new ColoredText(sizedText, Color.parseColor("#459be5"));
    }
}
