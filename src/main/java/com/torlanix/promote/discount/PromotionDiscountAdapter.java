/*
 * Backs a RecyclerView of promotion discount items with two row layouts. getItemViewType gives 1
 * for items that PromotionTypeHelper recognises as V1 or V2/CRM discounts and 0 for any other,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the item at that
 * position to it. The list comes from setItems, and the click listener has to be set before
 * holders are created, since only type-1 holders get it, and only at construction.
 */
package com.torlanix.promote.discount;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.R;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.promote.discount.adapter.PromotionDiscountPlainViewHolder;
import com.torlanix.promote.discount.adapter.PromotionDiscountViewHolder;
import com.torlanix.promote.discount.model.PromotionDiscountItem;
import com.torlanix.promote.discount.model.PromotionDiscountListItem;

import java.util.ArrayList;
import java.util.List;

public class PromotionDiscountAdapter extends RecyclerView.Adapter {
    private List<PromotionDiscountItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    private DiscountListType tabType = DiscountListType.Newest;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((PromotionItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item is cast to PromotionDiscountListItem, so the list must hold only that
        // subtype.
        final PromotionDiscountListItem item = (PromotionDiscountListItem) items.get(position);
        if(!PromotionTypeHelper.isV1Discount(item.getType(), item.getDiscountType()) && !PromotionTypeHelper.isV2OrCrmDiscount(item.getType(), item.getDiscountType())){
            return 0;
        }else{
            return 1;
        }
    }

    public PromotionItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 rows use the plain layout and holder, which is built without the click listener.
        if(viewType == 0){
            View view = inflater.inflate(R.layout.unknown_promotion_discount_list_item, parent, false);
            return new PromotionDiscountPlainViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.promotion_discount_list_item, parent, false);
            return new PromotionDiscountViewHolder(view, listener);
        }
    }

    public void bindItemView(PromotionItemViewHolder holder, int position) {
        holder.setItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clearItems() {
        // The list is cleared in place, so when it is the list passed to setItems, the caller's
        // own list is emptied as well.
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void setItems(List<PromotionDiscountItem> items) {
        // The caller's list is kept by reference and no notification is sent, so the caller must
        // call notifyDataSetChanged, and later changes to that list appear on the next refresh.
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(PromotionDiscountListItem item);

        void onItemPictureClick(PromotionDiscountListItem item);
    }

}
