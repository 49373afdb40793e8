/*
 * Row holders for the reward gift list. Each one stores the item bound to it and runs that item's
 * action Runnable when the row is clicked. GiftItemViewHolder shows the gift's label, point cost
 * with a suffix, image and an exchangeable or not-exchangeable state driven by isEnabled.
 * TopItemViewHolder only keeps the header item so its click can act.
 */
package com.torlanix.reward.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources.DrawableRes2;
import com.torlanix.AppResources.IdRes2;
import com.torlanix.AppResources.StringRes2;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.rewardpoint.model.RewardListItem;
import com.torlanix.rewardpoint.model.StoreRewardItem;
import com.torlanix.rewardpoint.model.TimeRangeItem;

public abstract class RewardItemViewHolder<T extends RewardListItem> extends RecyclerView.ViewHolder {

    public RewardItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called each time the holder shows a position. Implementations replace the stored item so a
     * click acts on the row currently shown.
     */
    public abstract void bind(T item, int position);

    public static class GiftItemViewHolder extends RewardItemViewHolder<TimeRangeItem> implements View.OnClickListener {

        TextView nameView;
        TextView exchangePointView;
        TextView canExchangeView;
        ImageView pictureView;
        ImageView disableMaskView;

        TimeRangeItem item;

        public GiftItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(IdRes2.reward_name_item_title);
            exchangePointView = (TextView) itemView.findViewById(IdRes2.reward_exchange_text);
            canExchangeView = (TextView) itemView.findViewById(IdRes2.reward_can_exchange_text);
            pictureView = (ImageView) itemView.findViewById(IdRes2.reward_list_item_pic);
            disableMaskView = (ImageView) itemView.findViewById(IdRes2.reward_list_item_disable_mask);

            // The holder is its own click listener, set once at creation, while the item it acts
            // on changes with each bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(TimeRangeItem item, int position) {
            this.item = item;

            nameView.setText(item.getLabel());
            // The count is followed directly by the suffix string, for example 500 followed by
            // that resource's text.
            exchangePointView.setText(String.valueOf(item.getPointCount())
                    + TorlaNixApp.getAppResources().getString(StringRes2.rewardpoint_bottom_pointtext));

            // Prepends "https:" to the subtitle to form the image address.
            ImageLoader.getInstance(itemView.getContext())
                    .load("https:" + item.getSubtitle(), pictureView);

            // Both branches set the text, background, mask and clickability, so a reused holder
            // never keeps the previous row's state. Disabled rows are not clickable, so onClick
            // does not fire for them. Background resource 0 removes the background.
            if (item.isEnabled()) {
                canExchangeView.setText(StringRes2.reward_can_exchange_lint_text);
                canExchangeView.setBackgroundResource(0);
                disableMaskView.setVisibility(View.GONE);
                itemView.setClickable(true);
            } else {
                canExchangeView.setText(StringRes2.reward_not_exchange_lint_text);
                canExchangeView.setBackgroundResource(DrawableRes2.bg_reward_not_exchange_item);
                disableMaskView.setVisibility(View.VISIBLE);
                itemView.setClickable(false);
            }
        }

        @Override
        public void onClick(View v) {
            // Guards against a click arriving before the first bind.
            if (item != null) {
                Runnable action = item.getAction();
                if (action != null) {
                    action.run();
                }
            }
        }
    }

    public static class TopItemViewHolder extends RewardItemViewHolder<StoreRewardItem> implements View.OnClickListener {

        StoreRewardItem item;

        public TopItemViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(StoreRewardItem item, int position) {
            // Only stores the item, and the header layout is left as inflated.
            this.item = item;

        }

        @Override
        public void onClick(View v) {
            if (item != null) {
                Runnable action = item.getAction();
                if (action != null) {
                    action.run();
                }
            }
        }
    }
}
