/*
 * Feeds a RecyclerView from a list of RewardGiftStatus rows. Each row's view type picks one of
 * three layouts and holders, and the row is then handed to that holder's bind. Callers replace the
 * whole list through setItems. The adapter refills a list of its own on each call, so it never
 * shares the caller's list object.
 */
package com.torlanix.rewardpoint.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.rewardpoint.model.RewardGiftStatus;

import java.util.ArrayList;

public class RewardPointAdapter extends RecyclerView.Adapter {

    private ArrayList<RewardGiftStatus> items;

    public RewardPointAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Clears and refills instead of keeping the argument, so later edits to the caller's list show
     * only after the next setItems call.
     */
    public void setItems(ArrayList<RewardGiftStatus> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public RewardPointViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v;
        RewardPointViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 0 is the period header, 1 a numbered gift cell and 2 the bottom text; any other
        // value falls back to a gift cell.
        switch (viewType) {
            case 0:
                v = inflater.inflate(AppResources.LayoutRes.reward_my_point_top_item, parent, false);
                viewHolder = new RewardPointViewHolder.PeriodViewHolder(v);
                break;
            case 1:
                v = inflater.inflate(AppResources.LayoutRes.reward_point_recycleview_layout, parent, false);
                viewHolder = new RewardPointViewHolder.GiftViewHolder(v);
                break;
            case 2:
                v = inflater.inflate(AppResources.LayoutRes.reward_my_point_bottom_text_item, parent, false);
                viewHolder = new RewardPointViewHolder.BottomTextViewHolder(v);
                break;
            default:
                v = inflater.inflate(AppResources.LayoutRes.reward_point_recycleview_layout, parent, false);
                viewHolder = new RewardPointViewHolder.GiftViewHolder(v);

        }
        return viewHolder;
    }

    public void bindViewHolder(RewardPointViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw-typed bind reaches each holder's typed bind through a cast. A row whose view
        // type maps to the wrong holder therefore fails here with ClassCastException.
        bindViewHolder((RewardPointViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
