/*
 * Binds a second-level category row: its title text, a colour that marks selection, and a click
 * handler that passes the bound item and its position to a CategoryClickListener.
 */
package com.torlanix.category.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources.IdRes;
import com.torlanix.AppResources.StringRes;
import com.torlanix.categorytree.tree.CategoryClickHandler;
import com.torlanix.category.model.CategoryItem;
import com.torlanix.category.model.CategoryLevel2Item;
import com.torlanix.data.model.category.Category;
import com.torlanix.module.base.ui.ThemeColors;

public class CategoryLevel2ViewHolder extends CategoryViewHolder {

    private final TextView titleView;

    private CategoryLevel2Item item;

    private CategoryClickHandler.CategoryClickListener listener;

    public CategoryLevel2ViewHolder(View itemView, final CategoryClickHandler.CategoryClickListener listener) {
        super(itemView);

        this.titleView = (TextView) itemView.findViewById(IdRes.category_l2_title);
        this.listener = listener;

    }

    @Override
    public void bind(CategoryItem item, boolean isPromotionHomeMode) {
        this.item = (CategoryLevel2Item) item;
        Category category = item.getCategory();
        // Promotion mode formats the promotion title resource with the category's name and count;
        // otherwise only the name is shown.
        if (isPromotionHomeMode) {
            titleView.setText(String.format(itemView.getContext().getString(StringRes.strings_promote_promote_title), category.getName(),
                    category.getCount()));
        } else {
            titleView.setText(category.getName());
        }

        // Both branches set a colour, so a recycled holder never keeps the selected colour of an
        // earlier row.
        if (item.isSelected()) {
            titleView.setTextColor(ThemeColors.getGlobalCategoryTreeL2FontColor());
        } else {
            titleView.setTextColor(Color.BLACK);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item field and layout position on tap, so it reflects the latest bind
                // and the current row order.
                listener.onChildNodeClick(CategoryLevel2ViewHolder.this.item, getLayoutPosition());
            }
        });
    }

}
