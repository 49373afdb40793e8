/*
 * Shows the order summary panel. The constructors inflate one summary layout and cache its text
 * views; setup then fills in the subtotal, shipping fees, item count and total payment from
 * ShoppingCartData. Shipping fees are tracked by temperature type. groupTotalsByTemperature stores
 * each sale-page group's total under its temperature name. For each selected delivery type, the
 * fee kind from DeliveryFeeFormatter chooses the fee text and whether a buy-more amount appears.
 * If no delivery type is refrigerated or frozen, only the normal row is filled, under a general
 * fee title. Otherwise each selected type fills the row for its own temperature. Nothing here
 * hides a temperature row, so which rows start hidden depends on the layout.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.otheroption.DeliveryFeeFormatter;
import com.torlanix.textstyle.BoldSpanDecorator;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;

import java.util.HashMap;
import java.util.List;

public class SummaryLayout extends RelativeLayout {

    private TextView totalPriceText;

    private View normalRoot;
    private TextView normalBuyMoreText;
    private TextView normalShippingFeeText;
    private TextView shippingFeeTitleText;

    private View refrigeratorRoot;
    private TextView refrigeratorBuyMoreText;
    private TextView refrigeratorFeeText;

    private View freezerRoot;
    private TextView freezerBuyMoreText;
    private TextView freezerFeeText;

    private TextView totalQtyText;
    private TextView totalPaymentText;

    /**
     * Only its getFeeKind is used, to classify the fee of each selected delivery type.
     */
    private DeliveryFeeFormatter feeCalculator;

    public SummaryLayout(Context context) {
        super(context);
        initViews();
    }

    public SummaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SummaryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SummaryLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {

        feeCalculator = new DeliveryFeeFormatter();

        // Inflated with a null parent, so the layout_ attributes on the root are ignored. addView
        // then gives the root default wrap-content params.
        View summaryView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.shipping_delivery_summary, null);
        totalPriceText = (TextView) summaryView.findViewById(AppResources.IdRes2.shipping_delivery_summary_totalprice);

        normalRoot = summaryView.findViewById(AppResources.IdRes2.shipping_summary_shipping_normal_root);
        normalBuyMoreText = (TextView) summaryView.findViewById(AppResources.IdRes2.shipping_delivery_summary_shipping_fee_normal_buy_more);
        normalShippingFeeText = (TextView) summaryView.findViewById(AppResources.IdRes2.shipping_delivery_summary_shipping_fee_normal);
        shippingFeeTitleText = (TextView) summaryView.findViewById(AppResources.IdRes2.shipping_delivery_summary_shipping_fee_title);

        refrigeratorRoot = summaryView.findViewById(AppResources.IdRes2.shipping_summary_shipping_refrigerator_root);
        refrigeratorBuyMoreText = (TextView) summaryView.findViewById(AppResources.IdRes2.shipping_delivery_summary_shipping_fee_refrigerator_buy_more);
        refrigeratorFeeText = (TextView) summaryView.findViewById(AppResources.IdRes2.shipping_delivery_summary_shipping_fee_refrigerator);

        freezerRoot = summaryView.findViewById(AppResources.IdRes2.shipping_summary_shipping_freezer_root);
        freezerBuyMoreText = (TextView) summaryView.findViewById(AppResources.IdRes2.shipping_delivery_summary_shipping_fee_freezer_buy_more);
        freezerFeeText = (TextView) summaryView.findViewById(AppResources.IdRes2.shipping_delivery_summary_shipping_fee_freezer);

        totalQtyText = (TextView) summaryView.findViewById(AppResources.IdRes2.shipping_summary_total_qty);
        totalPaymentText = (TextView) summaryView.findViewById(AppResources.IdRes2.shipping_summary_shipping_totalpayment);

        addView(summaryView);
    }

    public void setup(ShoppingCartData data) {
        // The subtotal and, further down, the total payment both use the same price format string.
        totalPriceText.setText(String.format(getContext().getString(AppResources.StringRes2.shoppingcart_price_format), data.getSubTotalPayment()));
        updateShippingFees(data);

        // The sale-page count is drawn bold in a fixed colour, then placed between the total
        // string and the quantity string. TextUtils.concat keeps those spans intact.
        PlainText qtyText = new PlainText(data.getSalePageCount().toString());
        ColoredText qtyColored = new ColoredText(qtyText, Color.parseColor("#4A4E5B"));
        BoldSpanDecorator qtyBold = new BoldSpanDecorator(qtyColored);
        CharSequence qtyTextChars = TextUtils.concat(getContext().getString(AppResources.StringRes2.shoppingcart_total), qtyBold.build()
                , getContext().getString(AppResources.StringRes2.shoppingcart_qty_product));

        totalQtyText.setText(qtyTextChars);

        totalPaymentText.setText(String.format(getContext().getString(AppResources.StringRes2.shoppingcart_price_format), data.getTotalPayment()));
    }

    private void updateShippingFees(ShoppingCartData data) {
        // Maps a temperature name to that group's total. A temperature with no group has no entry,
        // so get returns null for it.
        HashMap<String, Double> temperatureTotal = groupTotalsByTemperature(data.getSalePageGroupList());
        if (isNormalOnly(data)) {
            updateNormalShippingFee(data, temperatureTotal.get(TemperatureTypeDef.Normal.name()));
        } else {
            // Only selected delivery types are shown. For example, with Normal and Freezer entries
            // selected, the normal and freezer rows become visible and the refrigerator row is
            // left as it was.
            for (DeliveryTypeList deliveryTypeList : data.getSelectedCheckoutShippingTypeGroup().getDeliveryTypeLists()) {
                if (deliveryTypeList.getIsSelected()) {
                    final TemperatureTypeDef tempType = getTemperatureType(deliveryTypeList);
                    final DeliveryFeeFormatter.FeeKind feeKind = feeCalculator.getFeeKind(deliveryTypeList);
                    // getTemperatureType never returns null, so the switch cannot throw. None and
                    // any other value match no case and show nothing.
                    switch (tempType) {
                        case Normal:
                            normalRoot.setVisibility(VISIBLE);
                            // In the mixed-temperature case the normal row gets a title specific
                            // to normal shipping, unlike the general wording set by
                            // updateNormalShippingFee.
                            shippingFeeTitleText.setText(AppResources.StringRes2.shoppingcart_normal_shipping_fee);
                            normalShippingFeeText.setText(getFeeText(feeKind, deliveryTypeList));
                            updateBuyMoreText(normalBuyMoreText, feeKind, deliveryTypeList, temperatureTotal.get(tempType.name()));
                            break;
                        case Refrigerator:
                            refrigeratorRoot.setVisibility(VISIBLE);
                            refrigeratorFeeText.setText(getFeeText(feeKind, deliveryTypeList));
                            updateBuyMoreText(refrigeratorBuyMoreText, feeKind, deliveryTypeList, temperatureTotal.get(tempType.name()));
                            break;
                        case Freezer:
                            freezerRoot.setVisibility(VISIBLE);
                            freezerFeeText.setText(getFeeText(feeKind, deliveryTypeList));
                            updateBuyMoreText(freezerBuyMoreText, feeKind, deliveryTypeList, temperatureTotal.get(tempType.name()));
                            break;
                    }
                }
            }
        }
    }

    /**
     * If two groups share a temperature, the later total replaces the earlier one instead of being
     * added to it.
     */
    private HashMap<String, Double> groupTotalsByTemperature(List<SalePageGroupList> salePageGroupLists) {
        HashMap<String, Double> temperatureTotal = new HashMap<>();

        for (SalePageGroupList salePageGroupList : salePageGroupLists) {
            // findIgnoreCase may give null, and switching on null throws, so such groups are
            // skipped; getTemperatureType instead maps null to None.
            final TemperatureTypeDef tempType = ToStringMatcher.findIgnoreCase(salePageGroupList.getTemperatureTypeDef(), TemperatureTypeDef.values());
            if (tempType == null) {
                continue;
            }
            // Only the three temperature kinds are stored; any other enum value leaves the map
            // unchanged.
            switch (tempType) {
                case Normal:
                case Refrigerator:
                case Freezer:
                    temperatureTotal.put(tempType.name(), salePageGroupList.getTotalPayment());
            }
        }
        return temperatureTotal;
    }

    /**
     * Fills the normal row for every selected delivery type in turn. If several are selected, the
     * last one's fee and buy-more texts remain.
     */
    private void updateNormalShippingFee(ShoppingCartData data, Double total) {
        for (DeliveryTypeList deliveryTypeList : data.getSelectedCheckoutShippingTypeGroup().getDeliveryTypeLists()) {
            if (deliveryTypeList.getIsSelected()) {
                normalRoot.setVisibility(VISIBLE);
                shippingFeeTitleText.setText(AppResources.StringRes2.shoppingcart_summary_shipping_fee_wording);
                DeliveryFeeFormatter.FeeKind feeKind = feeCalculator.getFeeKind(deliveryTypeList);
                normalShippingFeeText.setText(getFeeText(feeKind, deliveryTypeList));
                updateBuyMoreText(normalBuyMoreText, feeKind, deliveryTypeList, total);
            }
        }
    }

    /**
     * Returns false as soon as any delivery type, selected or not, is Refrigerator or Freezer.
     * Unknown codes map to None and keep the result true, as does an empty list.
     */
    private boolean isNormalOnly(ShoppingCartData data) {
        for (DeliveryTypeList deliveryTypeList : data.getSelectedCheckoutShippingTypeGroup().getDeliveryTypeLists()) {
            TemperatureTypeDef tempType = getTemperatureType(deliveryTypeList);
            if (tempType.equals(TemperatureTypeDef.Refrigerator)) {
                return false;
            } else if (tempType.equals(TemperatureTypeDef.Freezer)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fixed and FreeFee hide the line. Other kinds show the delivery type's overPrice minus the
     * temperature total: overPrice 1000 with a total of 650 puts 350 into the lack-money string.
     */
    private void updateBuyMoreText(TextView buyMoreText, DeliveryFeeFormatter.FeeKind feeKind, DeliveryTypeList deliveryTypeList, Double total) {
        if (isFreeFee(feeKind)) {
            buyMoreText.setVisibility(GONE);
        } else {
            Double lackMoney = deliveryTypeList.getOverPrice() - total;
            buyMoreText.setText(String.format(getContext().getString(AppResources.StringRes2.shoppingcart_lack_money_for_free_shipping_fee), lackMoney));
            buyMoreText.setVisibility(VISIBLE);
        }
    }

    /**
     * Fixed and NotReachFreeFee print the fee amount, FreeFee prints the free-shipping string, and
     * any other kind gives an empty string.
     */
    private String getFeeText(DeliveryFeeFormatter.FeeKind feeKind, DeliveryTypeList deliveryTypeList) {
        String feeText;

        if (feeKind.equals(DeliveryFeeFormatter.FeeKind.Fixed) || feeKind.equals(DeliveryFeeFormatter.FeeKind.NotReachFreeFee)) {
            feeText = String.format(getContext().getString(AppResources.StringRes2.shoppingcart_shipping_fee), deliveryTypeList.getFee());
        } else if (feeKind.equals(DeliveryFeeFormatter.FeeKind.FreeFee)) {
            feeText = getContext().getString(AppResources.StringRes2.shoppingcart_free_shipping_fee);
        } else {
            feeText = "";
        }
        return feeText;
    }

    /**
     * Matches the delivery type's temperature code through findIgnoreCase. A null result becomes
     * None, so callers can switch on it and call equals without a null check.
     */
    private TemperatureTypeDef getTemperatureType(DeliveryTypeList deliveryTypeList) {
        TemperatureTypeDef temperatureTypeDef = ToStringMatcher.findIgnoreCase(deliveryTypeList.getTemperatureTypeDef(), TemperatureTypeDef.values());
        if (temperatureTypeDef == null) {
            return TemperatureTypeDef.None;
        }
        return temperatureTypeDef;
    }

    /**
     * Fixed counts as free only for hiding the buy-more line; getFeeText still prints the fee
     * amount for Fixed.
     */
    private boolean isFreeFee(DeliveryFeeFormatter.FeeKind feeKind) {
        return feeKind.equals(DeliveryFeeFormatter.FeeKind.FreeFee) || feeKind.equals(DeliveryFeeFormatter.FeeKind.Fixed);
    }
}
