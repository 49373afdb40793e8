/*
 * Binds the shipping hint row of a temperature group. It decides whether to show the temperature
 * label, then writes the shipping fee and the free-shipping sentence as plain text with red bold
 * spans. It also sets a click listener that calls the shared listener's onFooterClick. Whether the
 * Normal group shows its label depends on every group in the item, which the loop at the start of
 * bind checks.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.ShippingOption;
import com.torlanix.shoppingcart.v4.checksalepage.ShippingHintItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter.SalePageItemHolder;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter.CheckSalePageListener;
import com.torlanix.textstyle.BoldSpanDecorator;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;

public class ShippingViewHolder extends SalePageItemHolder<ShippingHintItem> {

  private TextView shippingTemperatureText;
  private TextView shippingFeeText;
  private TextView freeShippingText;
  private LinearLayout shippingLayout;
  private CheckSalePageListener listener;

  public ShippingViewHolder(View itemView, CheckSalePageListener listener) {
    super(itemView);
    this.listener = listener;
    shippingTemperatureText = (TextView) itemView.findViewById(AppResources.IdRes2.shipping_temperature_type);
    shippingFeeText = (TextView) itemView.findViewById(AppResources.IdRes2.shipping_money);
    freeShippingText = (TextView) itemView.findViewById(AppResources.IdRes2.free_shipping_type);
    shippingLayout = (LinearLayout) itemView.findViewById(AppResources.IdRes2.shipping_layout);
  }

  @Override
  public void bind(ShippingHintItem item) {
    super.bind(item);

    // the normal temperature label is only shown when some group needs cold shipping
    boolean isNormalType = true;
    // For example, groups of Normal and Freezer set isNormalType to false, so a Normal row then
    // shows the normal-temperature label.
    for (SalePageGroupList salePageGroupList : item.getSalePageGroups()) {
      // A group whose temperature matches no type is skipped, as a null would make the switch
      // throw.
      TemperatureTypeDef type = ToStringMatcher.findIgnoreCase(salePageGroupList.getTemperatureTypeDef(),
                                                               TemperatureTypeDef.values());
      if (type == null) {
        continue;
      }
      switch (type) {
        case Refrigerator:
        case Freezer:
          // One Refrigerator or Freezer group is enough; the loop keeps going, but the flag never
          // turns back to true.
          isNormalType = false;
          break;
        default:
          break;
      }
    }

    // Refrigerator and Freezer always show the label, so a recycled row does not keep an
    // invisible label from the last bind.
    if (TemperatureTypeDef.Normal.name().equals(item.getTemperatureType())) {
      // Reached only when the item's type equals the Normal name exactly, case included, unlike
      // the case-insensitive match in the loop; a type matching none of the three names leaves the
      // label as the previous bind set it, and INVISIBLE keeps the hidden label's space in the
      // layout.
      if (isNormalType) {
        shippingTemperatureText.setVisibility(View.INVISIBLE);
      } else {
        shippingTemperatureText.setVisibility(View.VISIBLE);
        shippingTemperatureText.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_normal_temperature));
      }
    } else if (TemperatureTypeDef.Refrigerator.name().equals(item.getTemperatureType())) {
      shippingTemperatureText.setVisibility(View.VISIBLE);
      shippingTemperatureText.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_refrigator_temperature));
    } else if (TemperatureTypeDef.Freezer.name().equals(item.getTemperatureType())) {
      shippingTemperatureText.setVisibility(View.VISIBLE);
      shippingTemperatureText.setText(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_freezer_temperature));
    }

    // The fee is formatted with the dollar-sign price format and shown after the chip-in text in
    // red bold.
    String formatPrice = formatPrice(item);
    CharSequence shippingFeeString = TextUtils
      .concat(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_shipping_to_chip_in),
              createPriceSpan(formatPrice).build());
    shippingFeeText.setText(shippingFeeString);

    // An unknown or null profile type yields an empty string, so the sentence reads as the enjoy
    // text directly followed by the free text.
    String shippingType = getShippingTypeText(item);
    CharSequence freeShippingString = TextUtils
      .concat(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_shipping_enjoy),
              createPriceSpan(shippingType).build(),
              itemView.getContext().getString(AppResources.StringRes2.shoppingcart_shipping_free));
    freeShippingText.setText(freeShippingString);

    // Replaced on each bind; taps anywhere on the shipping layout call onFooterClick.
    shippingLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onFooterClick();
      }
    });
  }

  /**
   * Colors the text red and then makes it bold, the reverse nesting of ECouponViewHolder's span.
   */
  private BoldSpanDecorator createPriceSpan(String text) {
    return new BoldSpanDecorator(new ColoredText(new PlainText(text), Color.parseColor("#ff5353")));
  }

  /**
   * Compares the profile type to each ShippingOption name exactly, case included, and returns that
   * option's display name; only the seven options listed are recognized.
   */
  private String getShippingTypeText(ShippingHintItem item) {
    String currentShippingType = item.getShippingProfileType();

    if (ShippingOption.Family.name().equals(currentShippingType)) {
      return ShippingOption.Family.getDisplayName();
    }
    if (ShippingOption.SevenEleven.name().equals(currentShippingType)) {
      return ShippingOption.SevenEleven.getDisplayName();
    }
    if (ShippingOption.Home.name().equals(currentShippingType)) {
      return ShippingOption.Home.getDisplayName();
    }
    if (ShippingOption.LocationPickup.name().equals(currentShippingType)) {
      return ShippingOption.LocationPickup.getDisplayName();
    }

    if (ShippingOption.FamilyPickup.name().equals(currentShippingType)) {
      return ShippingOption.FamilyPickup.getDisplayName();
    }
    if (ShippingOption.SevenElevenPickup.name().equals(currentShippingType)) {
      return ShippingOption.SevenElevenPickup.getDisplayName();
    }
    if (ShippingOption.CashOnDelivery.name().equals(currentShippingType)) {
      return ShippingOption.CashOnDelivery.getDisplayName();
    }
    return "";
  }

  private String formatPrice(ShippingHintItem item) {
    return String.format(itemView.getContext().getString(AppResources.StringRes2.price_format_with_dollar_sign),
                         item.getShippingFee());
  }

}
