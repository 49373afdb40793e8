/*
 * Builds one selectable row of the shipping list. initViews inflates the row layout once. bindData
 * fills it from a ShippingTypeSelection plus optional ShopShipping details: a name or icon, a
 * promo tag and text, a line for each selected delivery-temperature entry, and the total fee. Row
 * taps and other-option taps reach the OnCheckRadioClickListener together with the bound position
 * and selection. A checked row gets a bold name, a bold total fee and the selected state.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.DisplayShippingTypeList;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.data.model.shoppingcart.v4.ShopShippingDetail;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.otheroption.DeliveryFeeFormatter;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.textstyle.BoldSpanDecorator;
import com.torlanix.textstyle.PlainText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShippingOptionView extends RelativeLayout {

    /**
     * Kept so bindData can inflate a line for each selected delivery entry.
     */
    private LayoutInflater inflater;

    private RadioButton radioButton;
    private TextView displayNameText;
    private TextView promoText;
    private TextView promoTagText;
    private TextView totalFeeText;
    private TextView otherOptionText;
    private LinearLayout descriptionLayout;
    private TextView storePickupText;

    private OnCheckRadioClickListener listener;
    private DeliveryFeeFormatter feeFormatter;

    private int position;

    public ShippingOptionView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this
     * RelativeLayout and the lookups below find them.
     */
    private void initViews() {
        this.setGravity(Gravity.CENTER_VERTICAL);

        feeFormatter = new DeliveryFeeFormatter();
        inflater = LayoutInflater.from(this.getContext());
        View view = inflater.inflate(R.layout.shipping_radio_layout, this, true);

        radioButton = view.findViewById(R.id.shipping_radio_btn);
        displayNameText = view.findViewById(R.id.shipping_radio_displayname);
        otherOptionText = view.findViewById(R.id.shipping_radio_other_option);
        descriptionLayout = view.findViewById(R.id.shipping_radio_description);
        promoTagText = view.findViewById(R.id.shipping_radio_promo_tag);
        promoText = view.findViewById(R.id.shipping_radio_promo_text);
        storePickupText = view.findViewById(R.id.shipping_radio_store_pickup);
        totalFeeText = view.findViewById(R.id.shipping_radio_totalfee);
    }

    public void setOnCheckRadioClickListener(OnCheckRadioClickListener listener) {
        this.listener = listener;
    }

    /**
     * The row's look comes from shippingType. shopShipping only adds time-limited promo details
     * and may be null.
     */
    public void bindData(final int position, final ShippingTypeSelection shippingType, ShopShipping shopShipping) {

        this.position = position;
        DisplayShippingTypeList item = shippingType.getShippingType();
        // The radio cannot take taps itself, so a tap reaches the row listener as onItemSelected
        // and the checked state comes only from shippingType.isChecked().
        this.radioButton.setClickable(false);
        this.radioButton.setChecked(shippingType.isChecked());

        // Stays null when the type matches no branch below or no detail entry is found.
        ShopShippingDetail details = null;
        String shippingTypeDef = item.getShippingProfileTypeDef();
        // Convenience-store types get an icon beside the name; Home, LocationPickup and
        // CashOnDelivery set only the text.
        if (shippingTypeDef.equals(ShippingOption.Family.name())) {
            setIconAndText(R.drawable.icon_payment_family, formatDescription(ShippingOption.Family.getDisplayName(), shippingType.isChecked()));
            details = findShippingDetail(shopShipping, ShippingOption.Family.name());

        } else if (shippingTypeDef.equals(ShippingOption.SevenEleven.name())) {
            setIconAndText(R.drawable.icon_payment_711, formatDescription(ShippingOption.SevenEleven.getDisplayName(), shippingType.isChecked()));
            details = findShippingDetail(shopShipping, ShippingOption.SevenEleven.name());

        } else if (shippingTypeDef.equals(ShippingOption.Home.name())) {
            displayNameText.setText(formatDescription(ShippingOption.Home.getDisplayName(), shippingType.isChecked()));
            details = findShippingDetail(shopShipping, ShippingOption.Home.name());

        } else if (shippingTypeDef.equals(ShippingOption.LocationPickup.name())) {
            // Only the location pickup row shows a store-list link, which opens the checkout page.
            storePickupText.setVisibility(View.VISIBLE);
            storePickupText.setText(this.getContext().getString(R.string.shoppingcart_store_list));
            storePickupText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppNavigator.startCheckoutPage(getContext());
                }
            });
            displayNameText.setText(formatDescription(ShippingOption.LocationPickup.getDisplayName(), shippingType.isChecked()));

            details = findShippingDetail(shopShipping, ShippingOption.LocationPickup.name());

        } else if (shippingTypeDef.equals(ShippingOption.FamilyPickup.name())) {
            setIconAndText(R.drawable.icon_payment_family, formatDescription(ShippingOption.FamilyPickup.getDisplayName(), shippingType.isChecked()));
            details = findShippingDetail(shopShipping, ShippingOption.FamilyPickup.name());

        } else if (shippingTypeDef.equals(ShippingOption.SevenElevenPickup.name())) {
            setIconAndText(R.drawable.icon_payment_711, formatDescription(ShippingOption.SevenElevenPickup.getDisplayName(), shippingType.isChecked()));
            details = findShippingDetail(shopShipping, ShippingOption.SevenElevenPickup.name());

        } else if (shippingTypeDef.equals(ShippingOption.CashOnDelivery.name())) {
            displayNameText.setText(formatDescription(ShippingOption.CashOnDelivery.getDisplayName(), shippingType.isChecked()));
            details = findShippingDetail(shopShipping, ShippingOption.CashOnDelivery.name());
        }

        // Recommended types show the tag. Others use INVISIBLE, which keeps the tag's space so
        // rows line up.
        if (item.getIsRecommand()) {
            promoTagText.setVisibility(View.VISIBLE);
        } else {
            promoTagText.setVisibility(View.INVISIBLE);
        }
        // Promo details apply only while their end time is still in the future; an expired detail
        // leaves the tag as the recommend flag set it. With two or more texts, the first goes to
        // the tag and the second to the promo line. With one text, only the tag is filled. Both
        // views are made visible in every case.
        if (details != null && details.DisplayEndDateTime.getTimeLong() > System.currentTimeMillis()) {
            if (details.DisplayText.size() >= 2) {
                promoTagText.setText(details.DisplayText.get(0));
                promoText.setText(details.DisplayText.get(1));
            } else if (details.DisplayText.size() >= 1) {
                promoTagText.setText(details.DisplayText.get(0));
            }

            // Colour.parseColor is reached only after isHexColor accepts the code; otherwise the
            // default colours remain.
            if (ThemeColors.isHexColor(details.ColorCode)) {
                // promoTagText, promoText 修改 font color/border color
                Drawable d = ViewTintUtils.tintDrawableResource(
                        R.drawable.shipping_bg_radio_is_lowest,
                        Color.parseColor(details.ColorCode),
                        Color.parseColor(details.ColorCode));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    promoTagText.setBackground(d);
                } else {
                    promoTagText.setBackgroundDrawable(d);
                }
                promoTagText.setTextColor(Color.parseColor(details.ColorCode));
                promoText.setTextColor(Color.parseColor(details.ColorCode));
            }

            promoTagText.setVisibility(View.VISIBLE);
            promoText.setVisibility(View.VISIBLE);
        }

        // Both listeners capture the final position and selection, and are checked for null at tap
        // time because the listener may be set after binding.
        otherOptionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherOptionClick(position, shippingType);
                }
            }
        });
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemSelected(position, shippingType);
                }
            }
        });

        // Decides whether fee lines mention the temperature: plain fees when nothing is chilled or
        // frozen.
        boolean isAllNormal = isAllNormalTemperature(item);

        ArrayList<DeliveryTypeList> deliveryTempsNormal = new ArrayList<>();
        ArrayList<DeliveryTypeList> deliveryTempsFridge = new ArrayList<>();
        ArrayList<DeliveryTypeList> deliveryTempsFreezer = new ArrayList<>();
        splitByTemperature(item, deliveryTempsNormal, deliveryTempsFridge, deliveryTempsFreezer);

        // Entries are listed normal first, then fridge, then freezer. Entries whose temperature
        // matches none of the three are left out.
        List<DeliveryTypeList> deliveryItems = new ArrayList<>();
        deliveryItems.addAll(deliveryTempsNormal);
        deliveryItems.addAll(deliveryTempsFridge);
        deliveryItems.addAll(deliveryTempsFreezer);

        // The other-option link appears only when some temperature group has a choice. For
        // example, two Normal entries show it, while one entry per group hides it.
        if (hasMultipleItems(deliveryTempsNormal, deliveryTempsFridge, deliveryTempsFreezer)) {
            otherOptionText.setVisibility(View.VISIBLE);
        } else {
            otherOptionText.setVisibility(View.GONE);
        }

        // Only the entry chosen within each group gets a line.
        for (DeliveryTypeList deliveryItem : deliveryItems) {
            if (deliveryItem.getIsSelected()) {
                // Inflated without a parent and then added to the description layout.
                View resultView = inflater.inflate(R.layout.shoppingcart_delivery_temperature_item, null);
                TextView shippingTypName = resultView.findViewById(R.id.shipping_delivery_typ_name);
                TextView shippingFeeDesc = resultView.findViewById(R.id.shipping_delivery_fee_description);

                shippingTypName.setText(deliveryItem.getTypeName());
                if (isAllNormal) {
                    CharSequence normalFeeDesc = feeFormatter.formatFeeWithTemperature(deliveryItem, false);
                    shippingFeeDesc.setText(normalFeeDesc);
                } else {
                    CharSequence feeDescWithTemp = feeFormatter.formatFeeWithTemperature(deliveryItem, true);
                    shippingFeeDesc.setText(feeDescWithTemp);
                }
                descriptionLayout.addView(resultView);
            }
        }

        // A total of exactly zero shows the free-shipping text; any other amount is formatted into
        // the price string.
        if (item.getTotalFee().doubleValue() == 0.0) {
            totalFeeText.setText(R.string.shoppingcart_free_shipping_fee);
        } else {
            totalFeeText.setText(String.format(this.getContext().getString(R.string.shoppingcart_total_shipping_fee_price), item.getTotalFee()));
        }
        if (shippingType.isChecked()) {
            totalFeeText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            totalFeeText.setTypeface(Typeface.DEFAULT);
        }
        // Marks the whole row selected so state-based drawables follow the checked choice.
        this.setSelected(shippingType.isChecked());
    }

    private void setIconAndText(@DrawableRes int iconRes, CharSequence text) {
        displayNameText.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(iconRes), null, null, null);
        displayNameText.setText(text);
    }

    /**
     * Returns the first detail whose type def matches the option name, ignoring case. It returns
     * null when shopShipping, its Data list or any match is missing.
     */
    private ShopShippingDetail findShippingDetail(ShopShipping shopShipping, String shippingOption) {
        if (shopShipping == null) {
            return null;
        }

        ArrayList<ShopShippingDetail> shippingDetailList = shopShipping.Data;
        if (shippingDetailList != null) {
            for (ShopShippingDetail detail : shippingDetailList) {
                if (shippingOption.toLowerCase().equals(detail.ShippingProfileTypeDef.toLowerCase())) {
                    return detail;
                }
            }
        }

        return null;
    }

    /**
     * True when at least one temperature group holds more than one entry.
     */
    private boolean hasMultipleItems(ArrayList<DeliveryTypeList> deliveryTempsNormal, ArrayList<DeliveryTypeList> deliveryTempsFridge, ArrayList<DeliveryTypeList> deliveryTempsFreezer) {
        return deliveryTempsNormal.size() > 1 || deliveryTempsFridge.size() > 1 || deliveryTempsFreezer.size() > 1;
    }

    /**
     * Starts true and drops to false at the first Refrigerator or Freezer entry, where the &&
     * keeps it false. Entries with other temperature values count as normal here.
     */
    private boolean isAllNormalTemperature(DisplayShippingTypeList displayShippingTypeList) {
        boolean isAllNormal = true;
        for (DeliveryTypeList deliveryTypeList : displayShippingTypeList.getDeliveryTypeLists()) {
            isAllNormal = !(deliveryTypeList.getTemperatureTypeDef().equals(TemperatureTypeDef.Refrigerator.name())
                    || deliveryTypeList.getTemperatureTypeDef().equals(TemperatureTypeDef.Freezer.name())) && isAllNormal;
        }
        return isAllNormal;
    }

    /**
     * Sorts entries into the three caller-supplied lists; an entry with an unknown or null
     * temperature goes into none of them.
     */
    private void splitByTemperature(DisplayShippingTypeList displayShippingTypeList, List<DeliveryTypeList> deliveryTempsNormal, List<DeliveryTypeList> deliveryTempsFridge, List<DeliveryTypeList> deliveryTempsFreezer) {
        for (DeliveryTypeList deliveryTypeList : displayShippingTypeList.getDeliveryTypeLists()) {
            if (TemperatureTypeDef.Normal.name().equals(deliveryTypeList.getTemperatureTypeDef())) {
                deliveryTempsNormal.add(deliveryTypeList);
            } else if (TemperatureTypeDef.Refrigerator.name().equals(deliveryTypeList.getTemperatureTypeDef())) {
                deliveryTempsFridge.add(deliveryTypeList);
            } else if (TemperatureTypeDef.Freezer.name().equals(deliveryTypeList.getTemperatureTypeDef())) {
                deliveryTempsFreezer.add(deliveryTypeList);
            }
        }
    }

    /**
     * Bolds the title only for the checked row; an unchecked row gets the plain string.
     */
    private CharSequence formatDescription(String title, boolean isChecked) {
        CharSequence des = title;
        if (isChecked) {
            PlainText plainText = new PlainText(title);
            des = new BoldSpanDecorator(plainText).build();
        }
        return des;
    }

    /**
     * Both callbacks receive the row's bound position and its selection item.
     */
    public interface OnCheckRadioClickListener {
        void onOtherOptionClick(int pos, ShippingTypeSelection item);

        void onItemSelected(int pos, ShippingTypeSelection item);
    }
}
