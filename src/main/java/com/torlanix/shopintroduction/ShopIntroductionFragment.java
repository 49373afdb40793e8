/*
 * Shows a shop's introduction: its summary HTML in a WebView with zoom and JavaScript off, plus
 * supplier name, phone and address lines built from format strings. The data comes from the
 * arguments under the key that ShopInformationFragment's buildIntroductionArgs writes; without it
 * the views keep their layout defaults. Touches on the WebView are copied to a GestureDetector
 * whose listener opens the same summary in ShopInformationWebActivity on a confirmed single tap.
 */
package com.torlanix.shopintroduction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.WebViewSecurity;
import com.torlanix.data.model.shopintroduction.ShopIntroduceData;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.web.ShopInformationWebActivity;

public class ShopIntroductionFragment extends DisposableActivity {

    private GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.shop_info_webview_layout, container, false);

        WebView webView = (WebView) view.findViewById(AppResources.IdRes2.shop_info_webview);
        TextView supplierNameTitle = (TextView) view.findViewById(AppResources.IdRes2.shop_info_supplier_name);
        TextView supplierPhone = (TextView) view.findViewById(AppResources.IdRes2.shop_info_supplier_phone);
        TextView supplierAddress = (TextView) view.findViewById(AppResources.IdRes2.shop_info_supplier_address);

        // Arguments must be present, since the bundle is read without a null check.
        Bundle bundle = getArguments();
        ShopIntroduceData shopIntroduceData = bundle.getParcelable("com.torlanix.shopintroduction.shop.introduction");

        if (shopIntroduceData != null) {
            // A new detector is built each time the view is created, bound to the current activity
            // and this summary.
            gestureDetector = new GestureDetector(getActivity(), new ShopSummaryGestureListener(getActivity(), shopIntroduceData.getShopSummary()));

            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setJavaScriptEnabled(false);

            // With a null base URL the HTML loads as about:blank; the summary is passed as
            // text/html in UTF-8.
            webView.loadDataWithBaseURL(null, shopIntroduceData.getShopSummary(), "text/html", "UTF-8", null);

            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    // Returning false lets the WebView still handle each event, so scrolling keeps
                    // working while the detector only watches for taps.
                    return false;
                }
            });

            WebViewSecurity.hardenWebView(webView);

            String supplierName = getString(AppResources.StringRes2.shop_info_supplier_name, shopIntroduceData.getSupplierName());
            String supplierCompanyPhone = getString(AppResources.StringRes2.shop_info_supplier_company_phone, shopIntroduceData.getSupplierCompanyPhone());
            String City = shopIntroduceData.getSupplierCompanyCity();
            String address = shopIntroduceData.getSupplierCompanyAddress();
            String district = shopIntroduceData.getSupplierCompanyDistrict();

            // The address format string receives city, district and street address in that order.
            String ass = getString(AppResources.StringRes2.shop_info_supplier_company_address, City, district, address);

            supplierNameTitle.setText(supplierName);
            supplierPhone.setText(supplierCompanyPhone);
            supplierAddress.setText(ass);
        }

        return view;
    }

    /**
     * Static, so it holds no reference to the fragment, only the context and summary it is given.
     */
    private static class ShopSummaryGestureListener extends GestureDetector.SimpleOnGestureListener {

        private String summary;
        private Context context;

        public ShopSummaryGestureListener(Context context, String summary) {
            this.summary = summary;
            this.context = context;
        }

        /**
         * Opens the shop summary in a separate web activity on a confirmed single tap,
         * unless the summary is blank.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean tapConfirmed = false;

            // A blank summary returns false, leaving the tap unconsumed and starting nothing.
            if (StringUtils.isBlank(summary)) {
                return tapConfirmed;
            }

            tapConfirmed = true;
            launchWebView();
            return tapConfirmed;
        }

        private void launchWebView() {
            // The whole summary HTML travels as a string extra under this fixed key.
            Intent v = new Intent(context, ShopInformationWebActivity.class);
            Bundle extras = new Bundle();
            extras.putString("com.torlanix.product.productplus.webviewContent", summary);
            v.putExtras(extras);
            context.startActivity(v);
        }
    }
}
