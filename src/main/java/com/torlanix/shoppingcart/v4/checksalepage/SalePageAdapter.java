/*
 * Base adapter that takes its row count, and each row's view type, from the item list a subclass
 * supplies. Holder creation and binding are left to subclasses.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class SalePageAdapter
        extends RecyclerView.Adapter<SalePageAdapter.SalePageItemHolder> {

    public abstract static class SalePageItemHolder<T extends ViewTypedItem>
            extends RecyclerView.ViewHolder {

        public SalePageItemHolder(View itemView) {
            super(itemView);
        }


        /**
         * Empty by default, so a holder with fixed content needs no override.
         */
        public void bind(T item) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getViewTypeAt(position);

    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    protected abstract int getViewTypeAt(int position);

    protected abstract List<ViewTypedItem> getItems();
}
