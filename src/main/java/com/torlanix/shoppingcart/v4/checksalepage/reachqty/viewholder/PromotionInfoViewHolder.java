/*
 * Binds one promotion row: title, its rules as dotted lines, and a short start-to-end date range.
 * The notice icon reports a click on the bound PromotionDetail to an optional
 * PromotionClickListener given at construction.
 */
package com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.ad.AppUtils;

public class PromotionInfoViewHolder extends BindableViewHolder<PromotionDetail> {
    private TextView nameView;
    private TextView infoView;
    private TextView dueDateView;
    private ImageView noticeView;
    /**
     * May be null; notice clicks are then ignored.
     */
    private PromotionClickListener listener;

    public PromotionInfoViewHolder(View itemView, PromotionClickListener listener) {
        super(itemView);

        this.listener = listener;

        nameView = (TextView) itemView.findViewById(AppResources.IdRes2
                .shoppingcart_reach_qty_promotion_info_name);
        infoView = (TextView) itemView.findViewById(AppResources.IdRes2
                .shoppingcart_reach_qty_promotion_info_infomation);
        dueDateView = (TextView) itemView.findViewById(AppResources.IdRes2
                .shoppingcart_reach_qty_promotion_info_due_date);
        noticeView = (ImageView) itemView.findViewById(AppResources.IdRes2.shoppingcart_pomote_notice);
    }

    @Override
    public void bind(final PromotionDetail detail) {
        nameView.setText(detail.PromotionDetail.Title);

        StringBuilder sb = new StringBuilder();

        // Same joining as the rule page: a line break only between rules, so an empty rule list
        // gives empty text.
        for (String s : detail.PromotionDetail.Rules) {
            if (sb.length() == 0) {
                sb.append(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.product_salepage_startwith_dot, s));
            } else {
                sb.append(itemView.getContext().getString(AppResources.StringRes2.nextline));
                sb.append(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.product_salepage_startwith_dot, s));
            }
        }

        infoView.setText(sb.toString());
        // Uses the short date format, unlike the full format on the rule page, within the same
        // date format string.
        String start = AppUtils.formatShortDateTime(detail.PromotionDetail.StartTime.getTime(), detail.PromotionDetail
                .StartTime.getTimezone());
        String end = AppUtils.formatShortDateTime(detail.PromotionDetail.EndTime.getTime(), detail.PromotionDetail
                .EndTime.getTimezone());
        dueDateView.setText(String.format(itemView.getContext().getString(
                AppResources.StringRes2.shoppingcart_date_format), start, end));

        // A new listener is set on every bind and captures this detail, so a recycled holder
        // reports the promotion it currently shows.
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPromotionClick(detail);
                }
            }
        });
    }

    public interface PromotionClickListener {
        void onPromotionClick(PromotionDetail detail);
    }
}
