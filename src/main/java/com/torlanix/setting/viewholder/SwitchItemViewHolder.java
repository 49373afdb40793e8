/*
 * Binds a toggle row with an icon, title, subtitle and a check box that mirrors the item's checked
 * flag. A row tap flips the flag on both the item and the box with no precondition. It then calls
 * the ActionListener callback that matches the item's type code, so the listener can read the new
 * value from the item.
 */
package com.torlanix.setting.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.notifysetting.NotifySettingAdapter.ActionListener;
import com.torlanix.setting.SettingListAdapter;
import com.torlanix.settingitems.SettingItem;

public class SwitchItemViewHolder<T extends SettingItem> extends SettingListAdapter.BaseViewHolder<T> {

    private ImageView icon;
    private TextView titleView;
    private TextView summaryView;
    private CheckBox checkBox;
    private ActionListener listener;

    public SwitchItemViewHolder(View view, ActionListener listener) {
        super(view);
        this.listener = listener;
        icon = (ImageView) view.findViewById(AppResources.IdRes2.setting_item_imageview);
        titleView = (TextView) view.findViewById(AppResources.IdRes2.setting_item_title_textview);
        summaryView = (TextView) view.findViewById(AppResources.IdRes2.setting_item_summary_textview);
        checkBox = (CheckBox) view.findViewById(AppResources.IdRes2.setting_item_checkbox);
        // Direct touches on the box are turned off once per holder, so the row click is the only
        // path that changes it.
        checkBox.setClickable(false);
    }

    @Override
    public void bind(final T item) {
        super.bind(item);
        icon.setImageResource(item.getIconRes());
        titleView.setText(item.getTitle());
        summaryView.setText(item.getSubtitle());
        checkBox.setChecked(item.isChecked());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the inverse of what the box shows, so a ticked box yields
                // false, and it is stored on the item before the listener runs.
                boolean isChecked = checkBox.isChecked();
                item.setChecked(!isChecked);
                checkBox.setChecked(!isChecked);
                // Codes 1 to 5 each have a callback; other codes only toggle.
                switch (item.getType()) {
                    case 1:
                        listener.onQaPushClick();
                        break;
                    case 2:
                        listener.onPromotionPushClick();
                        break;
                    case 3:
                        listener.onPriceDropPushClick();
                        break;
                    case 4:
                        listener.onTradesOrderPushClick();
                        break;
                    case 5:
                        listener.onECouponPushClick();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
