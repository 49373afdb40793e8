/*
 * Binds a settings row to an icon and title and, on tap, forwards to one ActionListener callback
 * chosen by the item's type code. The adapter's base holder binds first, then the views looked up
 * once in the constructor are filled from the item.
 */
package com.torlanix.setting.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.notifysetting.NotifySettingAdapter.ActionListener;
import com.torlanix.setting.SettingListAdapter;
import com.torlanix.settingitems.SettingItem;

/**
 * Row with only an icon and title that runs one settings action when tapped.
 */
public class ActionItemViewHolder<T extends SettingItem> extends SettingListAdapter.BaseViewHolder<T> {

    private ImageView icon;
    private TextView titleView;
    private ActionListener listener;

    public ActionItemViewHolder(View view, ActionListener listener) {
        super(view);
        this.listener =listener;
        icon = (ImageView) view.findViewById(AppResources.IdRes2.setting_item_imageview);
        titleView = (TextView) view.findViewById(AppResources.IdRes2.setting_item_title_textview);
    }

    @Override
    public void bind(final T item) {
        super.bind(item);
        icon.setImageResource(item.getIconRes());
        titleView.setText(item.getTitle());
        // The click listener is replaced on every bind, so a recycled row dispatches for the item
        // it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 16 to 19 each map to one callback, and any other code does nothing on tap.
                switch (item.getType()) {
                    case 16:
                        listener.onPrivacyClick();
                        break;
                    case 17:
                        listener.onServiceClick();
                        break;
                    case 18:
                        listener.onClearCacheClick();
                        break;
                    case 19:
                        listener.onOpenSourceClick();
                        break;

                }

            }
        });
    }

}
