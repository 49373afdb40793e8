/*
 * Binds a sale card view that is the whole item view. A click handler set once in the constructor
 * forwards the most recently bound list item to the listener's item-click callback.
 */
package com.torlanix.infomodule.detail.viewholder;

import android.view.View;

import com.torlanix.category.ui.SalePageCardView;
import com.torlanix.data.model.infomodule.InfoModuleCommonDetailDataItemList;
import com.torlanix.infomodule.detail.BaseDetailViewHolder;
import com.torlanix.infomodule.detail.DetailAdapter.DetailItemListener;
import com.torlanix.infomodule.detail.model.BasketItemData;

public class CategoryViewHolder extends BaseDetailViewHolder<BasketItemData> {

    private SalePageCardView categoryView;
    private DetailItemListener listener;
    private InfoModuleCommonDetailDataItemList dataItem;

    public CategoryViewHolder(View itemView, DetailItemListener listener) {
        super(itemView);
        this.listener = listener;
        categoryView = (SalePageCardView) itemView;
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the first bind sets dataItem, or when no listener was
                // given.
                if (CategoryViewHolder.this.listener != null && dataItem != null) {
                    CategoryViewHolder.this.listener.onItemClick(dataItem);
                }
            }
        });
    }

    @Override
    public void bind(BasketItemData basketItemData, int position) {
        // Stored so the constructor's click handler reports whichever item is bound at the moment
        // of the click.
        dataItem = basketItemData.getItem();
        categoryView.setTextData(basketItemData);
        categoryView.setPic(basketItemData);
    }
}
