/*
 * Builds the shipping fee text shown for one delivery option. Each method branches on the item's
 * fee type string, compared exactly with the FeeTypeDef names Fixed, Free and OverPrice. For
 * OverPrice, getIsReachFreeFee picks between the free variant and the charged variant.
 * formatFeeWithTemperature gives the long description with an optional temperature label,
 * formatFee gives the short fee column, and getFeeKind classifies the same cases. All strings come
 * from app resources through the application context.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.otheroption;

import android.text.TextUtils;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.FeeTypeDef;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;

public class DeliveryFeeFormatter {

    /**
     * Returned by getFeeKind; None covers any fee type that is not one of the three known names.
     */
    public enum FeeKind {
        None,
        Fixed,
        FreeFee,
        NotReachFreeFee,
    }

    /**
     * The temperature text is empty when showTemperature is false or the type is unknown. Example:
     * an OverPrice item below its threshold gives the not-reached wording with its over price,
     * then the temperature text and the fee. A fee type outside the three known names gives an
     * empty string.
     */
    public CharSequence formatFeeWithTemperature(DeliveryTypeList item, boolean showTemperature) {
        CharSequence charSequence;

        String temperatureText = "";
        if (showTemperature) {
            temperatureText = getTemperatureLabel(item);
        }
        if (item.getFeeTypeDef().equals(FeeTypeDef.Fixed.name())) {
            CharSequence feeString = String.format(TorlaNixApp.getAppContext().getString(R.string.shoppingcart_fix_shipping_fee),
                    temperatureText, item.getFee());
            charSequence = TextUtils.concat(TorlaNixApp.getAppContext().getString(R.string.shoppingcart_fix_shipping_fee_wording), feeString);
        } else if (item.getFeeTypeDef().equals(FeeTypeDef.Free.name())) {
            charSequence = String.format(TorlaNixApp.getAppContext().getString(R.string.shoppingcart_free_shipping_fee_wording),
                    temperatureText);
        } else if (item.getFeeTypeDef().equals(FeeTypeDef.OverPrice.name())) {
            if (item.getIsReachFreeFee()) {
                CharSequence freeString = String.format(TorlaNixApp.getAppContext().getString(R.string.shoppingcart_already_reach_free_fee),
                        item.getOverPrice());
                CharSequence temperatureString = String.format(TorlaNixApp.getAppContext().getString(R.string.shoppingcart_temperature_free_fee),
                        temperatureText);
                charSequence = TextUtils.concat(freeString, temperatureString);
            } else {
                CharSequence freeString = String.format(TorlaNixApp.getAppContext().getString(R.string.shoppingcart_not_reach_free_fee_wording),
                        item.getOverPrice());
                CharSequence temperatureString = String.format(TorlaNixApp.getAppContext().getString(R.string.shoppingcart_shipping_temperature_fee),
                        temperatureText, item.getFee());
                charSequence = TextUtils.concat(freeString, temperatureString);
            }

        } else {
            charSequence = "";
        }
        return charSequence;
    }

    /**
     * The formatted price appears for Fixed and for OverPrice below its threshold. The free label
     * appears for Free and for a reached OverPrice. Any other fee type gives an empty string.
     */
    public CharSequence formatFee(DeliveryTypeList item) {
        String string = "";
        if (item.getFeeTypeDef().equals(FeeTypeDef.Fixed.name())) {
            string = String.format(TorlaNixApp.getAppContext().getString(R.string.shoppingcart_price_format), item.getFee());
        } else if (item.getFeeTypeDef().equals(FeeTypeDef.Free.name())) {
            string = TorlaNixApp.getAppContext().getString(R.string.shoppingcart_free_shipping_fee);
        } else if (item.getFeeTypeDef().equals(FeeTypeDef.OverPrice.name())) {
            if (item.getIsReachFreeFee()) {
                string = TorlaNixApp.getAppContext().getString(R.string.shoppingcart_free_shipping_fee);
            } else {
                string = String.format(TorlaNixApp.getAppContext().getString(R.string.shoppingcart_price_format), item.getFee());
            }
        }
        return string;
    }

    /**
     * A reached OverPrice is reported as FreeFee, the same as Free, so callers cannot tell the two
     * apart from this value.
     */
    public FeeKind getFeeKind(DeliveryTypeList item) {
        FeeKind feeKind = FeeKind.None;
        if (item.getFeeTypeDef().equals(FeeTypeDef.Fixed.name())) {
            feeKind = FeeKind.Fixed;
        } else if (item.getFeeTypeDef().equals(FeeTypeDef.Free.name())) {
            feeKind = FeeKind.FreeFee;
        } else if (item.getFeeTypeDef().equals(FeeTypeDef.OverPrice.name())) {
            if (item.getIsReachFreeFee()) {
                feeKind = FeeKind.FreeFee;
            } else {
                feeKind = FeeKind.NotReachFreeFee;
            }
        }
        return feeKind;
    }

    /**
     * Comparing from the constant side means a null temperature type falls through to the empty
     * string instead of throwing.
     */
    private String getTemperatureLabel(DeliveryTypeList item) {
        String temperatureTypeDef = item.getTemperatureTypeDef();
        String temperatureString = "";
        if (TemperatureTypeDef.Normal.name().equals(temperatureTypeDef)) {
            temperatureString = TorlaNixApp.getAppContext().getString(R.string.shoppingcart_normal_temperature);
        } else if (TemperatureTypeDef.Refrigerator.name().equals(temperatureTypeDef)) {
            temperatureString = TorlaNixApp.getAppContext().getString(R.string.shoppingcart_refrigator_temperature);
        } else if (TemperatureTypeDef.Freezer.name().equals(temperatureTypeDef)) {
            temperatureString = TorlaNixApp.getAppContext().getString(R.string.shoppingcart_freezer_temperature);
        }
        return temperatureString;
    }

}
