/*
 * Turns a list of TypedItem objects into promotion detail rows for a RecyclerView. Each item's
 * type code picks a layout and a PromotionViewHolder subclass, and binding passes the item at that
 * position to the holder's bind. setItems keeps the caller's list itself, so later edits to it
 * show up only after the caller notifies the adapter. The PromoteListener from setListener is
 * handed to holders when they are created, so it must be set before the RecyclerView starts
 * creating rows.
 */
package com.torlanix.promote.v2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.promote.item.PromoteSalePageView;
import com.torlanix.promote.v2.item.CategoryItem;
import com.torlanix.promote.v2.item.SalePageListItem;
import com.torlanix.promote.v2.item.TypedItem;
import com.torlanix.promote.v2.viewholder.CategoryViewHolder;
import com.torlanix.promote.v2.viewholder.CountDownViewHolder;
import com.torlanix.promote.v2.viewholder.EmptyViewHolder;
import com.torlanix.promote.v2.viewholder.MemberLevelViewHolder;
import com.torlanix.promote.v2.viewholder.PromotionImageViewHolder;
import com.torlanix.promote.v2.viewholder.PromotionRuleViewHolder;
import com.torlanix.promote.v2.viewholder.PromotionTitleViewHolder;
import com.torlanix.promote.v2.viewholder.PromotionViewHolder;
import com.torlanix.promote.v2.viewholder.SalePageListViewHolder;
import com.torlanix.promote.v2.viewholder.SpacerViewHolder;

import java.util.List;

/**
 * PromoteDetailFragment 使用的RecyclerView adapter
 */
public class PromoteAdapter extends RecyclerView.Adapter<PromotionViewHolder> {

    /**
     * Passed into holder constructors, so replacing it later does not reach holders that already
     * exist.
     */
    private PromoteListener listener;
    /**
     * Read directly by getItemCount and getItemViewType, so setItems must be called before the
     * adapter is attached.
     */
    private List<TypedItem> items;

    public void setListener(PromoteListener listener) {
        this.listener = listener;
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PromotionViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code is the view type, so each code an item can report needs a
        // branch in createItemViewHolder.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Codes 0 through 8 each inflate a layout or build a view and wrap it in their holder; any
     * other code gives null. Holders for codes 1, 2, 4 and 6 also get the listener so they can
     * report clicks.
     */
    public PromotionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PromotionViewHolder vh;
        // view types are the values returned by TypedItem.getType()
        if (viewType == 3) {
            // Inflated with attachToRoot false: the RecyclerView attaches the row itself, but the
            // parent still supplies the layout params.
            View v = inflater.inflate(AppResources.LayoutRes.promote_img_layout, parent, false);
            vh = new PromotionImageViewHolder(v);
        } else if (viewType == 0) {
            View v = inflater.inflate(AppResources.LayoutRes.promote_toolbar_layout, parent, false);
            vh = new SpacerViewHolder(v);
        } else if (viewType == 8) {
            View v = inflater.inflate(AppResources.LayoutRes.promote_member_level_layout, parent, false);
            vh = new MemberLevelViewHolder(v);
        } else if (viewType == 1) {
            View v = inflater.inflate(AppResources.LayoutRes.promotedetail_layout, parent, false);
            vh = new PromotionRuleViewHolder(v, listener);
        } else if (viewType == 2) {
            // Code 2 is the only view built in code rather than inflated, so it gets no layout
            // params from the parent.
            PromoteSalePageView v = new PromoteSalePageView(parent.getContext());
            vh = new SalePageListViewHolder(v, listener);
        } else if (viewType == 4) {
            View v = inflater.inflate(AppResources.LayoutRes.promotedetail_countdown_layout, parent, false);
            vh = new CountDownViewHolder(v, listener);
        } else if (viewType == 5) {
            View v = inflater.inflate(AppResources.LayoutRes.promotedetail_title_layout, parent, false);
            vh = new PromotionTitleViewHolder(v);
        } else if (viewType == 6) {
            View v = inflater.inflate(AppResources.LayoutRes.promotedetail_sale_page_head_layout, parent, false);
            vh = new CategoryViewHolder(v, listener);
        } else if (viewType == 7) {
            View v = inflater.inflate(AppResources.LayoutRes.promotedetail_shop_head_layout, parent, false);
            vh = new EmptyViewHolder(v);
        } else {
            vh = null;
        }

        return vh;
    }

    public void bindItemViewHolder(PromotionViewHolder holder, int position) {
        // The position goes along so a holder can report it back, as in onSalePageAddToCart(item,
        // position).
        holder.bind(items.get(position), position);
    }

    public void setItems(List<TypedItem> items) {
        this.items = items;
    }

    /**
     * Callbacks the holders raise for row actions; the hosting screen implements them.
     */
    public interface PromoteListener {

        void onPromotionDataClick(PromotionV2Data data);

        void onCategoryClick(CategoryItem node);

        void onSalePageAddToCart(SalePageListItem item, int position);

        void onSalePageClick(PromoteSalePageList salePage);

        void onPromotionEnd();
    }
}
