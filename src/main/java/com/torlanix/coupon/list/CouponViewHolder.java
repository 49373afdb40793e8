/*
 * Holds the views for the two kinds of coupon list rows. The coupon row holder looks up its child
 * views once in the constructor. On each bind it fills image, title, quantity and use period, then
 * picks a disabled mask by usage state and list type; the section header holder has nothing to
 * fill. Because RecyclerView reuses holders, every bind sets each mask's visibility and the click
 * listener again instead of relying on earlier state.
 */
package com.torlanix.coupon.list;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.ui.DimensionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public abstract class CouponViewHolder extends RecyclerView.ViewHolder {

    public CouponViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called from the adapter on every bind; item is null for section rows.
     */
    public abstract void bind(PhpCouponItem item, ImageLoader imageLoader, int pos);

    public static class CouponItemViewHolder extends CouponViewHolder {
        private ImageView picture, disableMask;
        private TextView title, quantityText, statusMask, timeText;
        private CouponListAdapter.ItemClickListener clickListener;
        private View rootView;
        private int listType;
        public CouponItemViewHolder(View itemView, CouponListAdapter.ItemClickListener clickListener, int listType) {
            super(itemView);

            picture = (ImageView) itemView.findViewById(AppResources.IdRes.coupon_list_item_pic);
            title = (TextView) itemView.findViewById(AppResources.IdRes.coupon_list_item_title);
            quantityText = (TextView) itemView.findViewById(AppResources.IdRes.coupon_list_item_qty);
            disableMask = (ImageView) itemView.findViewById(AppResources.IdRes.coupon_list_item_disable_mask);
            statusMask = (TextView) itemView.findViewById(AppResources.IdRes.coupon_list_item_status_mask);
            timeText = (TextView) itemView.findViewById(AppResources.IdRes.coupon_list_item_time);

            this.clickListener = clickListener;
            this.listType = listType;
            this.rootView = itemView;
        }

        @Override
        public void bind(final PhpCouponItem item, ImageLoader imageLoader, int pos) {
            imageLoader.load(StringUtils.orDefault(item.content.uuid, ""), picture);
            title.setText(item.coupon.name);

            // Used coupons get the already-used label and a tick in both lists; the sold-out check
            // applies only to list type 1, the full list, so unused coupons in the user's own list
            // always show unmasked.
            if (item.getCoupon().user_usage_status) {
                disableMask.setVisibility(View.VISIBLE);
                statusMask.setVisibility(View.VISIBLE);
                statusMask.setText(AppResources.StringRes2.coupon_list_alreadyuse);
                statusMask.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_coupon_tick, 0, 0, 0);
                statusMask.setCompoundDrawablePadding(DimensionUtils.dpToPx(3.0f, TorlaNixApp.getAppResources().getDisplayMetrics()));
            } else if (listType == 1) {
                if (isSoldOut(item)) {

                    disableMask.setVisibility(View.VISIBLE);
                    statusMask.setVisibility(View.VISIBLE);
                    statusMask.setText(AppResources.StringRes2.coupon_already_out_of_ticket);
                    // The compound drawable is cleared because a reused holder may still carry the
                    // tick from a used coupon.
                    statusMask.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    disableMask.setVisibility(View.GONE);
                    statusMask.setVisibility(View.GONE);
                }
            } else {
                disableMask.setVisibility(View.GONE);
                statusMask.setVisibility(View.GONE);
            }

            // Unlimited coupons hide the quantity with INVISIBLE rather than GONE, so the row
            // keeps its layout; the text is still set below.
            if (item.coupon.type.equals(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.coupon_type_unlimited))) {
                quantityText.setVisibility(View.INVISIBLE);
            } else {
                quantityText.setVisibility(View.VISIBLE);
            }
            // The count string goes through Html.fromHtml, so markup in the resource template is
            // rendered.
            quantityText.setText(Html.fromHtml(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.coupon_total_count, item.coupon.count_limit)));

            timeText.setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.coupon_list_use_time,
                    formatDate(item.coupon.use_start_date),
                    formatDate(item.coupon.use_end_date)));

            // The listener is replaced on each bind, so a tap reports the coupon currently shown,
            // not the one this holder first displayed.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }

                }
            });
        }

        private boolean isSoldOut(PhpCouponItem item) {
            // A coupon is sold out when it is disabled or when count_limit is not above
            // usage_limit; for example, 50 and 50 counts as sold out, while 50 and 40 does not.
            return !item.coupon.isEnabled || item.coupon.count_limit <= item.coupon.usage_limit;
        }

        // returns the input unchanged when it cannot be parsed
        private String formatDate(String dateString) {
            try {
                // Parses with one resource-defined pattern and re-formats with another; both
                // formats are built on each call.
                SimpleDateFormat originFormat = new SimpleDateFormat(TorlaNixApp.getAppResources()
                        .getString(AppResources.StringRes2.date_format_yyyy_mm_dd_hh_mm_ss));
                SimpleDateFormat targetFormat = new SimpleDateFormat(TorlaNixApp.getAppResources()
                        .getString(AppResources.StringRes2.date_format_yyyy_mm_dd));
                return targetFormat.format(originFormat.parse(dateString));
            } catch (ParseException e) {
                return dateString;
            }
        }
    }

    public static class SectionViewHolder extends CouponViewHolder {

        public SectionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(PhpCouponItem item, ImageLoader imageLoader, int pos) {

        }
    }
}
