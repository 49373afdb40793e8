/*
 * Binds a category entry to a row whose whole item view is a category tree widget, showing only
 * the entry's title.
 */
package com.torlanix.product.secondscreen.viewholder;

import android.view.View;

import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.secondscreen.model.IdTitleItem;

public class CategoryTreeViewHolder extends BaseItemViewHolder<IdTitleItem> {

    private ProductCategoryTree categoryTree;

    public CategoryTreeViewHolder(View itemView) {
        super(itemView);
        // The item view itself must be a ProductCategoryTree, or this cast fails.
        categoryTree = (ProductCategoryTree) itemView;
    }

    @Override
    public void bind(IdTitleItem item, int position) {
        categoryTree.setTitle(item.getTitle());
    }

}
