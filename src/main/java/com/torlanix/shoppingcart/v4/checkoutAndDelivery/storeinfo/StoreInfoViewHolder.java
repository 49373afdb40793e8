/*
 * Shows one store location in a list row. The constructor looks up the four text views once, and
 * bind fills them from the LocationList held in a raw DataItem. The store title is built from a
 * format string, passing city name then store name. Each time row is a label string with the time
 * value appended.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.storeinfo;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.LocationList;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.location.DataItem;

public class StoreInfoViewHolder extends BaseItemViewHolder<DataItem> {

    private final TextView storeNameView;

    private final TextView addressView;

    private final TextView normalTimeView;

    private final TextView weekendTimeView;


    public StoreInfoViewHolder(View itemView) {
        super(itemView);

        this.storeNameView = itemView.findViewById(AppResources.Ids.store_info_name);
        this.addressView = itemView.findViewById(AppResources.Ids.store_info_address);
        this.normalTimeView = itemView.findViewById(AppResources.Ids.store_info_normal_time);
        this.weekendTimeView = itemView.findViewById(AppResources.Ids.store_info_weekend_time);
    }

    @Override public void bind(DataItem item) {
        // The raw DataItem only yields an Object, so this cast throws ClassCastException for any
        // item that does not wrap a LocationList.
        LocationList location = (LocationList)item.getItem();

        this.storeNameView.setText(String.format(itemView.getContext()
                        .getString(AppResources.Strings.shoppingcart_store_title), location.getCityName(),
                location.getName()));
        this.addressView.setText(location.getAddress());
        // Plain concatenation adds no separator, so any space between label and time has to be in
        // the string resource itself.
        this.normalTimeView
                .setText(itemView.getContext().getString(AppResources.Strings.shoppingcart_store_normal_time)
                        + location.getNormalTime());
        this.weekendTimeView
                .setText(itemView.getContext().getString(AppResources.Strings.shoppingcart_store_weekend_time)
                        + location.getWeekendTime());
    }
}
