/*
 * Shows basket lines in a RecyclerView, using one view-holder type for every position. It keeps
 * the list reference it is given and does not notify itself, so callers must call a notify method
 * after changing items. The listener is handed to each holder when that holder is created.
 */
package com.torlanix.promote.basket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.R;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;
import com.torlanix.promote.basket.ui.BasketLayout;
import com.torlanix.promote.basket.viewholder.BaseBasketViewHolder;
import com.torlanix.promote.basket.viewholder.BasketItemViewHolder;

import java.util.List;

public class BasketItemAdapter extends RecyclerView.Adapter {

    private BasketLayout.BasketItemListener listener;
    private List<BasicBasketSalePageList> items;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever returns a BasketItemViewHolder.
        bindItemViewHolder((BaseBasketViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseBasketViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.basket_list_item, parent, false);

        // The listener is captured here, so setListener must run before the first holders are
        // created or they keep the old value.
        return new BasketItemViewHolder(itemView, listener);
    }

    public void bindItemViewHolder(BaseBasketViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Before setItems is first called the list is null, and no rows are shown.
        if (items == null) return 0;
        return items.size();
    }

    public void setItems(List<BasicBasketSalePageList> list) {
        this.items = list;
    }

    public void setListener(BasketLayout.BasketItemListener listener ) {
        this.listener = listener;
    }

    /**
     * Works like setItems: it swaps the reference and sends no change notice.
     */
    public void replaceItems(List<BasicBasketSalePageList> list) {
        this.items = list;
    }
}
