/*
 * Binds a settings row with icon, title and subtitle and turns a row tap into an ActionListener
 * call picked by the item's type code. It keeps no toggle state, and the click listener is set
 * anew on each bind so a recycled row acts for its current item.
 */
package com.torlanix.setting.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.notifysetting.NotifySettingAdapter.ActionListener;
import com.torlanix.setting.SettingListAdapter;
import com.torlanix.settingitems.SettingItem;

public class ClickableItemViewHolder<T extends SettingItem> extends SettingListAdapter.BaseViewHolder<T> {

    private ImageView icon;
    private TextView titleView;
    private TextView summaryView;
    private ActionListener listener;

    public ClickableItemViewHolder(View view, ActionListener listener) {
        super(view);
        this.listener =listener;
        icon = (ImageView) view.findViewById(AppResources.IdRes2.setting_item_imageview);
        titleView = (TextView) view.findViewById(AppResources.IdRes2.setting_item_title_textview);
        summaryView = (TextView) view.findViewById(AppResources.IdRes2.setting_item_summary_textview);
    }

    @Override
    public void bind(final T item) {
        super.bind(item);
        icon.setImageResource(item.getIconRes());
        titleView.setText(item.getTitle());
        summaryView.setText(item.getSubtitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only codes 13 and 15 have callbacks; 14 and every other code fall to the default
                // and do nothing.
                switch (item.getType()) {
                    case 13:
                        listener.onRatingClick();
                        break;
                    case 15:
                        listener.onRefereeClick();
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
