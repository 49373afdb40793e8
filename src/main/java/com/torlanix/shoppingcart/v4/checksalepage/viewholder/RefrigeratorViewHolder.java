/*
 * Binds the refrigerator section header, setting its title from a string resource and tinting the
 * temperature icon with the same temperature title color FreezerViewHolder uses; only the title
 * string differs between the two holders. The TemperatureItem goes only to the base bind.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.shoppingcart.v4.checksalepage.TemperatureItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter.SalePageItemHolder;
import com.torlanix.theme.ViewTintUtils;

public class RefrigeratorViewHolder extends SalePageItemHolder<TemperatureItem> {

  private TextView titleText;
  private ImageView temperatureImage;

  public RefrigeratorViewHolder(View itemView) {
    super(itemView);
    titleText = (TextView) itemView.findViewById(AppResources.IdRes2.temperature_view_title);
    temperatureImage = (ImageView) itemView.findViewById(AppResources.IdRes2.temperature_pic);
  }

  @Override
  public void bind(TemperatureItem item) {
    super.bind(item);
    titleText.setText(AppResources.StringRes2.shoppingcart_refrigerator_title);
    int tintColor = getRefrigeratorColor();
    ViewTintUtils.tintImageView(temperatureImage, tintColor, tintColor);
  }

  /**
   * Looked up from app resources on every bind, not taken from the item.
   */
  public int getRefrigeratorColor() {
    return TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.shoppingcart_temperature_title);
  }

}
