/*
 * Feeds a RecyclerView of head items, one per SalePageList, each showing a picture and quantity
 * through HeadItemViewHolder. The list starts empty and is replaced as a whole by setSalePageList,
 * which then refreshes every row.
 */
package com.torlanix.shoppingcart.v4.checksalepage.reachqty.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.adapter.holder.HeadItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReachQtyHeadAdapter extends RecyclerView.Adapter<HeadItemViewHolder> {
    private List<SalePageList> salePageList;

    public ReachQtyHeadAdapter() {
        salePageList = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(HeadItemViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public HeadItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflated against the parent so layout params resolve, but not attached; the RecyclerView
     * attaches it.
     */
    public HeadItemViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(AppResources.LayoutRes2.shoppingcart_reachqty_head_item, parent, false);
        return new HeadItemViewHolder(view);
    }

    public void bindHolder(HeadItemViewHolder holder, int position) {
        holder.bind(salePageList.get(position));
    }

    @Override
    public int getItemCount() {
        return salePageList.size();
    }

    /**
     * Keeps the given list itself, so later changes to it show only after another notify; a null
     * list makes getItemCount throw.
     */
    public void setSalePageList(List<SalePageList> salePageList) {
        this.salePageList = salePageList;

        notifyDataSetChanged();
    }
}
