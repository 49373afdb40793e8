/*
 * Feeds a RecyclerView with DataItem rows, each shown through the storelist_store_info layout in a
 * StoreInfoViewHolder; the view type is ignored, so every row uses that one holder. The owning
 * fragment replaces or extends the list and must call notifyDataSetChanged itself, since neither
 * setter does.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.storelist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.location.DataItem;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.storeinfo.BaseItemViewHolder;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.storeinfo.StoreInfoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter
        extends RecyclerView.Adapter {

    private List<DataItem> items = new ArrayList<>();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int type) {
        // Despite its name, the second argument is the adapter position, which indexes items.
        this.bindItemHolder((BaseItemViewHolder)holder, type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return this.createItemHolder(parent, type);
    }

    public BaseItemViewHolder createItemHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.storelist_store_info, parent, false);
        return new StoreInfoViewHolder(v);
    }

    public void bindItemHolder(BaseItemViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setItems(ArrayList<DataItem> data) {
        // Stores the caller's list reference rather than a copy, so later addItems calls append to
        // that same list.
        this.items = data;
    }

    public void addItems(ArrayList<DataItem> data) {
        this.items.addAll(data);
    }
}
