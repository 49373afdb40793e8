/*
 * RecyclerView adapter for the reward gift list. Each RewardListItem's getItemType picks the row
 * kind: 0 inflates the header layout with TopItemViewHolder, and any other value inflates the gift
 * row with GiftItemViewHolder. Binding hands the item and its position to the holder's bind.
 * setItems replaces the whole list but does not notify, so callers must call notifyDataSetChanged
 * afterwards.
 */
package com.torlanix.reward.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources.LayoutRes;
import com.torlanix.rewardpoint.model.RewardListItem;

import java.util.ArrayList;

public class RewardGiftAdapter extends RecyclerView.Adapter {

    private ArrayList<RewardListItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns RewardItemViewHolder
        // subclasses.
        bindViewHolder((RewardItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is the viewType that onCreateViewHolder receives for this
        // position.
        return items.get(position).getItemType();
    }

    public RewardItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RewardItemViewHolder rewardItemViewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(LayoutRes.reward_gift_top_item, parent, false);
                rewardItemViewHolder = new RewardItemViewHolder.TopItemViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(LayoutRes.reward_gift_detail_list_item, parent, false);
                rewardItemViewHolder = new RewardItemViewHolder.GiftItemViewHolder(view);
                break;
            // Unknown types fall back to the gift row, the same as type 1.
            default:
                view = inflater.inflate(LayoutRes.reward_gift_detail_list_item, parent, false);
                rewardItemViewHolder = new RewardItemViewHolder.GiftItemViewHolder(view);
                break;
        }

        return rewardItemViewHolder;
    }

    public void bindViewHolder(RewardItemViewHolder holder, int position) {
        // The holder is raw-typed, so an item's getItemType must match the item class its holder
        // binds, or the generic bind fails with a cast error.
        holder.bind(items.get(position), position);
    }

    /**
     * Copies the caller's entries into the adapter's own list, so later changes to the caller's
     * list do not reach the adapter.
     */
    public void setItems(ArrayList<RewardListItem> rewardListItems) {
        items.clear();
        items.addAll(rewardListItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
