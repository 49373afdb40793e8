/*
 * Shows a settings row with icon, title, summary and a check box whose tick mirrors the item's
 * checked flag, gated by the shared user session. A tap flips both the item and the box only when
 * the session reports ready, then passes the item's type code on to the ActionListener. The
 * session manager is fetched once per holder from the view's context.
 */
package com.torlanix.setting.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.notifysetting.NotifySettingAdapter.ActionListener;
import com.torlanix.setting.SettingListAdapter;
import com.torlanix.session.UserSessionManager;
import com.torlanix.settingitems.SettingItem;

public class CheckableItemViewHolder<T extends SettingItem> extends SettingListAdapter.BaseViewHolder<T> {

    private ImageView icon;
    private TextView titleView;
    private TextView summaryView;
    private CheckBox checkBox;
    private UserSessionManager loginManager;
    private ActionListener listener;

    public CheckableItemViewHolder(View view, ActionListener listener) {
        super(view);
        this.listener = listener;
        icon = (ImageView) view.findViewById(AppResources.IdRes2.setting_item_imageview);
        titleView = (TextView) view.findViewById(AppResources.IdRes2.setting_item_title_textview);
        summaryView = (TextView) view.findViewById(AppResources.IdRes2.setting_item_summary_textview);
        checkBox = (CheckBox) view.findViewById(AppResources.IdRes2.setting_item_checkbox);
        loginManager = UserSessionManager.getInstance(view.getContext());
    }

    @Override
    public void bind(final T item) {
        super.bind(item);
        // The box ignores direct touches, so every toggle goes through the row click below, which
        // keeps the item and the box in step.
        checkBox.setClickable(false);
        // The enabled look shows readiness at bind time only; the click handler checks again
        // because readiness can change after the row is bound.
        if (loginManager.isReady()) {
            checkBox.setEnabled(true);
        } else {
            checkBox.setEnabled(false);
        }

        icon.setImageResource(item.getIconRes());
        titleView.setText(item.getTitle());
        summaryView.setText(item.getSubtitle());
        checkBox.setChecked(item.isChecked());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = checkBox.isChecked();
                // When the session is not ready nothing flips, yet the switch below still notifies
                // the listener.
                if (loginManager.isReady()) {
                    item.setChecked(!isChecked);
                    checkBox.setChecked(!isChecked);
                }

                // Codes 7, 8 and 9 map to the email callbacks; other codes do nothing.
                switch (item.getType()) {
                    case 7:
                        listener.onEmailPromotionClick();
                        break;
                    case 8:
                        listener.onEmailPriceDropClick();
                        break;
                    case 9:
                        listener.onEmailTradesOrderClick();
                        break;
                    default:
                        break;
                }
            }
        });
    }


}
