/*
 * Adapts a list of SalePageShort items to PromoteItemView rows for a RecyclerView. Every row uses
 * one holder type, PromoteItemViewHolder. A tap posts a SalePageListClickEvent on the default
 * EventBus instead of calling back, so whichever subscriber is registered handles navigation.
 */
package com.torlanix.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.event.salepagelistevent.SalePageListClickEvent;
import com.torlanix.promote.item.PromoteItemView;
import com.torlanix.ui.AddShoppingCartButton;

import java.util.ArrayList;

public class SalePageAdapter extends RecyclerView.Adapter {

    private ArrayList<SalePageShort> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSalePageViewHolder always returns a PromoteItemViewHolder,
        // whatever the view type.
        bindSalePageViewHolder((com.torlanix.category.newcategory.SalePageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSalePageViewHolder(parent, viewType);
    }

    public com.torlanix.category.newcategory.SalePageViewHolder createSalePageViewHolder(ViewGroup parent, int viewType) {

        PromoteItemView view = new PromoteItemView(parent.getContext());

        PromoteItemViewHolder holder = new PromoteItemViewHolder(view);
        return holder;
    }

    public void bindSalePageViewHolder(com.torlanix.category.newcategory.SalePageViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(ArrayList<SalePageShort> items) {
        // Appends rather than replaces, so calling this twice with the same list shows each page
        // twice.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class PromoteItemViewHolder extends com.torlanix.category.newcategory.SalePageViewHolder {

        PromoteItemView itemView;
        SalePageShort salePage;

        public PromoteItemViewHolder(PromoteItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            // The tracking mode is set once per holder, because holders are reused across binds.
            this.itemView.setAddShoppingCartBtnMode(new AddShoppingCartButton.AddToCartTracking.ProductAddToCartTracking());
        }

        @Override
        public void bind(SalePageShort item, final int position) {
            this.salePage = item;

            itemView.setData(item);

            // The listener is replaced on every bind. It reads the salePage field at click time
            // but posts the position captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    de.greenrobot.event.EventBus.getDefault().post(
                            new SalePageListClickEvent(salePage, itemView.getPic(), position));
                }
            });
        }
    }
}
