/*
 * Binds the freezer section header: bind sets the freezer title from a string resource and tints
 * the temperature icon with the shared temperature title color. The SectionHeaderItem is only
 * passed to the base bind; nothing in it changes what this row shows.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.shoppingcart.v4.checksalepage.SectionHeaderItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter.SalePageItemHolder;
import com.torlanix.theme.ViewTintUtils;

public class FreezerViewHolder extends SalePageItemHolder<SectionHeaderItem> {

  private TextView titleText;
  private ImageView temperatureImage;

  public FreezerViewHolder(View itemView) {
    super(itemView);
    titleText = (TextView) itemView.findViewById(AppResources.IdRes2.temperature_view_title);
    temperatureImage = (ImageView) itemView.findViewById(AppResources.IdRes2.temperature_pic);
  }

  @Override
  public void bind(SectionHeaderItem item) {
    super.bind(item);
    // setText with a resource id lets the TextView resolve the string itself.
    titleText.setText(AppResources.StringRes2.shoppingcart_freezer_title);
    int tintColor = getFreezerColor();
    ViewTintUtils.tintImageView(temperatureImage, tintColor, tintColor);
  }

  /**
   * Reads the color from app-wide resources, so it is the same for every row.
   */
  public int getFreezerColor() {
    return TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.shoppingcart_temperature_title);
  }

}
