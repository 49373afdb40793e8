/*
 * Binds a section divider row: its only view is the divider title text, filled from the item's
 * title on each bind, and no click handling is set.
 */
package com.torlanix.setting.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.setting.SettingListAdapter;
import com.torlanix.settingitems.SettingItem;

public class TitleViewHolder<T extends SettingItem> extends SettingListAdapter.BaseViewHolder<T> {

    private TextView titleView;

    public TitleViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(AppResources.IdRes2.setting_item_divider_title);
    }

    @Override
    public void bind(final T item) {
        super.bind(item);
        titleView.setText(item.getTitle());
    }
}
