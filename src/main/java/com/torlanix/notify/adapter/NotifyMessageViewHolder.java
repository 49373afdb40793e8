/*
 * Binds a notification message to a list row: an icon chosen by the message type, a title shown
 * only when non-empty, the content text, and the time formatted with a date-time pattern in the US
 * locale. The type string is matched case-insensitively against each NotifyMessageType's toString.
 * Unknown types, and types the switch does not list, leave the icon empty.
 */
package com.torlanix.notify.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.type.NotifyMessageType;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.module.base.login.DateFormats;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotifyMessageViewHolder extends BaseItemViewHolder<NotifyMessage> {
    /**
     * Built once per holder and reused on every bind; Locale.US fixes locale-dependent parts of
     * the output regardless of the device locale.
     */
    private SimpleDateFormat dateFormat =
            new SimpleDateFormat(DateFormats.getDateTimeAmPm(), Locale.US);
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView timeView;

    public NotifyMessageViewHolder(View itemView) {
        super(itemView);

        this.iconView = (ImageView) itemView.findViewById(
                AppResources.IdRes2.notify_list_item_icon);

        this.titleView = (TextView) itemView.findViewById(
                AppResources.IdRes2.notify_list_item_title);

        this.contentView = (TextView) itemView.findViewById(
                AppResources.IdRes2.notify_list_item_content);

        this.timeView = (TextView) itemView.findViewById(
                AppResources.IdRes2.notify_list_item_time);
    }

    @Override
    public void bind(NotifyMessage model, int position) {
        // Cleared first so a recycled row never keeps the previous message's icon when the new
        // type is unknown or unlisted.
        setIcon(0);
        NotifyMessageType type = findType(model.Type);
        if (type != null) {
            switch (type) {
                case TradesOrderDetail:
                case TradesOrderDetailV2:
                case TradesOrderList:
                case StoreCloseCancel:
                    setIcon(AppResources.DrawableRes2.icon_member_trade);
                    break;
                case Invoice:
                case InvoiceV2:
                    setIcon(AppResources.DrawableRes2.icon_member_winning);
                    break;
                case CustomerService:
                    setIcon(AppResources.DrawableRes2.icon_member_customer);
                    break;
                case TraceListPriceReduction:
                    setIcon(AppResources.DrawableRes2.icon_member_pricedrop);
                    break;
                case MyECoupon:
                case ECoupon:
                case EcouponList:
                case Coupon:
                    setIcon(AppResources.DrawableRes2.icon_member_coupon);
                    break;
                case LocationRewardPoint:
                    setIcon(AppResources.DrawableRes2.icon_member_point);
                    break;
                case AllAct:
                case ShopAct:
                    setIcon(AppResources.DrawableRes2.icon_member_news);
                    break;
            }
        }

        // A null or empty title collapses the title view with GONE.
        if (model.Title != null && !model.Title.isEmpty()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(model.Title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        contentView.setText(model.Content);
        // DateTime must be set; its epoch milliseconds are formatted in the default time zone.
        long dateTimeLong = model.DateTime.getTimeLong();
        timeView.setText(dateFormat.format(new Date(dateTimeLong)));
    }

    /**
     * A zero or negative resource id clears the image instead of loading a drawable.
     */
    private void setIcon(int iconRes) {
        if (iconRes > 0) {
            iconView.setImageDrawable(
                    TorlaNixApp.getAppResources().getDrawable(iconRes));
        } else {
            iconView.setImageDrawable(null);
        }
    }

    /**
     * Type must be non-null, since equalsIgnoreCase is called on it; a null result means no
     * constant matched, which bind treats as no icon.
     */
    private NotifyMessageType findType(String type) {
        for (NotifyMessageType notifyType: NotifyMessageType.values()) {
            if (type.equalsIgnoreCase(notifyType.toString())) {
                return notifyType;
            }
        }

        return null;
    }
}
