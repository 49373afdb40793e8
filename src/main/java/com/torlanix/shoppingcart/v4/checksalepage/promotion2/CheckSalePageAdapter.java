/*
 * Builds the rows of the reach-quantity confirmation list from a list of ValueProviders.
 * getItemViewType turns each provider's class into a type number, createBindableViewHolder turns
 * that number into a matching holder, and bindItem passes the provider's getValue result to the
 * holder. The type numbers in these two methods must agree. The sale-page and promotion listeners
 * must be set before the holders are created.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.EmptyValueProvider;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.NullValueProvider;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.PromotionDetailValue;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.ReachQtyPromotionValue;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.ValueProvider;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder.BindableViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder.BlankViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder.PromotionInfoViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder.SalePageViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder.TextItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 活動訂單確認頁
 */
public class CheckSalePageAdapter extends RecyclerView.Adapter {

    /**
     * Holds the list given to setItems by reference, so the owner's later changes to that list
     * show once the owner notifies. It starts empty, so getItemCount is zero before setItems is
     * called.
     */
    private List<ValueProvider> items = new ArrayList<>();
    /**
     * Both listeners reach a view holder only when that holder is created, so they must be set
     * before the RecyclerView first creates holders. A listener set later does not reach holders
     * that already exist.
     */
    private SalePageViewHolder.SalePageActionListener salePageListener;
    private PromotionInfoViewHolder.PromotionClickListener promotionListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBindableViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder that createBindableViewHolder returns is a BindableViewHolder, so this cast
        // holds for holders made by this adapter.
        bindItem((BindableViewHolder) holder, position);
    }

    public void setSalePageListener(SalePageViewHolder.SalePageActionListener listener) {
        this.salePageListener = listener;
    }

    public void setPromotionListener(PromotionInfoViewHolder.PromotionClickListener promotionListener) {
        this.promotionListener = promotionListener;
    }

    public BindableViewHolder createBindableViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BindableViewHolder holder;

        // Each type number here must match the number getItemViewType gives the same provider
        // class. For example, a SalePageItem gets type 2 and is shown by SalePageViewHolder. Type
        // 4, used for any other provider, falls to the last branch.
        if (viewType == 3) {
            final View view = inflater.inflate(AppResources.LayoutRes.shoppingcart_my_salepage, null);
            holder = new ReachQtyViewHolder(view);
        } else if (viewType == 5) {
            final View view = inflater.inflate(AppResources.LayoutRes.shoppingcart_my_salepage_bottom, null);
            holder = new BlankViewHolder(view);
        } else if (viewType == 0) {
            final View view = inflater.inflate(AppResources.LayoutRes.shoppingcart_promotion_info, null);
            holder = new PromotionInfoViewHolder(view, this.promotionListener);
        } else if (viewType == 1) {
            final TextView view = (TextView) inflater.inflate(AppResources.LayoutRes.shoppingcart_promotion_head, null);
            holder = new TextItemViewHolder(view);
        } else if (viewType == 2) {
            final View view = inflater.inflate(AppResources.LayoutRes.shoppingcart_promotion_salepage, null);
            holder = new SalePageViewHolder(view, this.salePageListener);
        } else {
            // Fallback holder for type 4 is a bare TextView whose bind ignores its value, so an
            // unknown provider takes up a row but shows nothing.
            holder = new BindableViewHolder<Object>(new TextView(parent.getContext())) {
                @Override
                public void bind(Object object) {

                }
            };
        }
        return holder;
    }

    /**
     * Passes getValue unchecked. The pairing in getItemViewType decides which holder receives the
     * value, e.g. a SalePageItem hands its SalePageShort to SalePageViewHolder.
     */
    public void bindItem(BindableViewHolder holder, int position) {
        //noinspection unchecked
        holder.bind(items.get(position).getValue());
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof tests run in order and the first match wins. A provider that matches none
        // gets 4.
        return items.get(position) instanceof PromotionDetailValue ?
                0 : (items.get(position) instanceof NullValueProvider ?
                1 : (items.get(position) instanceof SalePageItem ?
                2 : (items.get(position) instanceof ReachQtyPromotionValue ?
                3 : (items.get(position) instanceof EmptyValueProvider ?
                5 : 4))));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged
     * afterwards, as the fragment does.
     */
    public void setItems(List<ValueProvider> items) {
        this.items = items;
    }
}
