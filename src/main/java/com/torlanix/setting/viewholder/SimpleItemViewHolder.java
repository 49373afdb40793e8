/*
 * Holds a settings row with no content to fill, so bind only passes the EmptyItem to the adapter's
 * base holder.
 */
package com.torlanix.setting.viewholder;

import android.view.View;

import com.torlanix.setting.SettingListAdapter;
import com.torlanix.settingitems.EmptyItem;

public class SimpleItemViewHolder extends SettingListAdapter.BaseViewHolder<EmptyItem> {

    public SimpleItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(EmptyItem item) {
        super.bind(item);
    }
}
