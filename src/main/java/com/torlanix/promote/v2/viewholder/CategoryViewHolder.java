/*
 * Shows a category's name and its sale page count in a row, and reports taps on the row to the
 * adapter's listener.
 */
package com.torlanix.promote.v2.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.category.Category;
import com.torlanix.promote.v2.PromoteAdapter;
import com.torlanix.promote.v2.item.CategoryItem;

public class CategoryViewHolder extends PromotionViewHolder<CategoryItem> {

    private final TextView categoryName;
    private final TextView salePageCount;
    private PromoteAdapter.PromoteListener listener;
    /**
     * The click handler reads this field rather than the bind argument, so a recycled holder
     * reports the item it was bound to last.
     */
    private CategoryItem categoryItem;

    /**
     * The listener must be non-null, because onClick calls it without a check.
     */
    public CategoryViewHolder(View itemView, PromoteAdapter.PromoteListener listener) {
        super(itemView);
        this.listener = listener;
        categoryName = (TextView) itemView.findViewById(AppResources.IdRes2.promote_head_category);
        salePageCount = (TextView) itemView.findViewById(AppResources.IdRes2.promote_head_total_salepage_count);
    }

    @Override
    public void bind(CategoryItem data, int position) {
        categoryItem = data;
        Category category = data.getItem().getCategory();

        categoryName.setText(category.getName());

        String countText = itemView.getContext().getString(AppResources.StringRes2.strings_promote_salepage_count);
        // Fills the category count into the localized sale page count template.
        countText = String.format(countText, category.getCount());
        salePageCount.setText(countText);

        // A new click listener is installed on each bind and replaces the one from the previous
        // bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCategoryClick(categoryItem);
            }
        });
    }
}
