/*
 * RecyclerView adapter for the gifts of one reward activity. Each row shows the gift's name, its
 * point cost and its image. It also compares the cost with the member's points: a gift the member
 * can afford gets a clickable row that hands the gift to GiftClickListener, and any other gift
 * gets a mask and no click. setMemberPoint changes the threshold, and the caller has to notify the
 * adapter so the rows are bound again.
 */
package com.torlanix.rewardpoint;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.reward.RewardPointGiftList;
import com.torlanix.module.base.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RewardPointGiftAdapter extends RecyclerView.Adapter<RewardPointGiftAdapter.GiftViewHolder> {

    /**
     * The constructor replaces this initial list with the reference it is given, so any later
     * changes to the caller's list show up in the rows.
     */
    private List<RewardPointGiftList> giftList = new ArrayList<>();
    /**
     * The single balance that every row's gift cost is compared with in bind.
     */
    private int memberPoint;
    private GiftClickListener listener;

    public RewardPointGiftAdapter(List<RewardPointGiftList> giftList, int memberPoint, GiftClickListener listener) {
        this.giftList = giftList;
        this.memberPoint = memberPoint;
        this.listener = listener;
    }

    /**
     * Does not notify the adapter; RewardPointGiftListFragment calls notifyDataSetChanged itself
     * right after this call.
     */
    public void setMemberPoint(int memberPoint) {
        this.memberPoint = memberPoint;
    }

    public interface GiftClickListener {
        void onGiftClick(RewardPointGiftList gift);
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.LayoutRes.reward_gift_detail_list_item, parent, false);
        return new GiftViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        // Every row is bound with the same memberPoint and listener.
        holder.bind(giftList.get(position), memberPoint, listener);
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView picView;
        private TextView nameView;
        private TextView pointView;
        private TextView exchangeView;
        private ImageView disableMaskView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(AppResources.IdRes2.reward_list_item_pic);
            nameView = (TextView) itemView.findViewById(AppResources.IdRes2.reward_name_item_title);
            pointView = (TextView) itemView.findViewById(AppResources.IdRes2.reward_exchange_text);
            exchangeView = (TextView) itemView.findViewById(AppResources.IdRes2.reward_can_exchange_text);
            disableMaskView = (ImageView) itemView.findViewById(AppResources.IdRes2.reward_list_item_disable_mask);
        }

        public void bind(final RewardPointGiftList gift, int memberPoint, final GiftClickListener clickListener) {
            nameView.setText(gift.getName());
            // The cost is followed by a suffix from a string resource, for example 500 plus that
            // suffix.
            pointView.setText(gift.getPoint() + TorlaNixApp.getAppResources().getString(
                    AppResources.StringRes2.rewardpoint_bottom_pointtext));

            // "https:" is put in front of the URL, so getImageUrl is treated as a URL without a
            // scheme.
            ImageLoader.getInstance(itemView.getContext()).load("https:" + gift.getImageUrl(), picView);
            // Equal counts as affordable: a cost of 300 with 300 points is clickable, while a cost
            // of 301 is masked.
            if (gift.getPoint() <= memberPoint) {
                exchangeView.setText(AppResources.StringRes2.reward_can_exchange_lint_text);
                // Resource 0 removes any background; a recycled holder may still carry the
                // not-exchangeable background.
                exchangeView.setBackgroundResource(0);
                disableMaskView.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onGiftClick(gift);
                        }
                    }
                });
            } else {
                exchangeView.setText(AppResources.StringRes2.reward_not_exchange_lint_text);
                exchangeView.setBackgroundResource(AppResources.DrawableRes2.bg_reward_not_exchange_item);
                disableMaskView.setVisibility(View.VISIBLE);
                // Removes a listener that a recycled holder may still hold from an affordable gift
                // it showed before.
                itemView.setOnClickListener(null);
            }
        }
    }
}
