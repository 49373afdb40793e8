/*
 * Binds a top-level category row and routes its clicks to a CategoryChildClickListener. bind draws
 * the arrow, the optional choose button and the title from the item's children, expansion and
 * selection, then installs click handlers. Those handlers read the stored item and the holder's
 * layout position only when tapped, so a recycled holder reports the item it was last bound to.
 */
package com.torlanix.category.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources.IdRes;
import com.torlanix.AppResources.StringRes;
import com.torlanix.categorytree.tree.CategoryClickHandler;
import com.torlanix.category.model.CategoryItem;
import com.torlanix.category.model.CategoryLevel1Item;
import com.torlanix.data.model.category.Category;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

public class CategoryLevel1ViewHolder extends CategoryViewHolder {

    private final ImageView arrowView;
    private final TextView titleView;
    private final TextView mChooseL1View;

    private CategoryLevel1Item item;

    private CategoryClickHandler.CategoryChildClickListener listener;

    /**
     * Fixed at construction; the choose button shows only when this is true and the category has
     * children.
     */
    private boolean showChooseButton = false;

    public CategoryLevel1ViewHolder(View itemView, boolean showChooseButton,
                                    final CategoryClickHandler.CategoryChildClickListener listener) {
        super(itemView);
        this.arrowView = (ImageView) itemView.findViewById(IdRes.category_l1_arrow);
        this.titleView = (TextView) itemView.findViewById(IdRes.category_l1_title);
        this.mChooseL1View = (TextView) itemView.findViewById(IdRes.category_l1_choose_l1);
        this.listener = listener;
        this.showChooseButton = showChooseButton;
    }

    @Override
    public void bind(CategoryItem item, boolean isPromotionHomeMode) {

        // Stored so the click handlers below act on the latest bound item.
        this.item = (CategoryLevel1Item) item;

        Category category = ((CategoryLevel1Item) item).getCategory();
        if (hasChildren(category)) {
            arrowView.setVisibility(View.VISIBLE);

            // The arrow's selected state mirrors expansion, and both branches set it, so a
            // recycled holder drops state from an earlier row.
            if (((CategoryLevel1Item) item).isExpanded()) {
                arrowView.setSelected(true);
            } else {
                arrowView.setSelected(false);
            }

            if (showChooseButton == true) {
                mChooseL1View.setVisibility(View.VISIBLE);
            } else {
                mChooseL1View.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without children neither the arrow nor the choose button appears; INVISIBLE keeps
            // their space in the layout.
            arrowView.setVisibility(View.INVISIBLE);
            mChooseL1View.setVisibility(View.INVISIBLE);
        }

        ViewTintUtils.setTextColorPair(titleView, ThemeColors.getGlobalCategoryTreeL1FontColor(), Color.BLACK);

        // An expanded row is drawn like a selected one: selected state plus fake bold text.
        if (item.isSelected() || ((CategoryLevel1Item) item).isExpanded()) {
            titleView.setSelected(true);
            titleView.getPaint().setFakeBoldText(true);
        } else {
            titleView.setSelected(false);
            titleView.getPaint().setFakeBoldText(false);
        }

        // In promotion mode the promotion title resource is formatted with the category name and
        // count as its two arguments, in that order.
        if (isPromotionHomeMode) {
            titleView.setText(String.format(itemView.getContext().getString(StringRes.strings_promote_promote_title), category.getName(),
                    category.getCount()));
        } else {
            titleView.setText(category.getName());
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Category category = CategoryLevel1ViewHolder.this.item.getCategory();
                // Rows with children report onChildSelectedWithParent when already expanded and
                // onParentCollapse otherwise; childless rows report onParentClick.
                if (hasChildren(category)) {
                    if (CategoryLevel1ViewHolder.this.item.isExpanded()) {
                        // getLayoutPosition is read at tap time, so the position stays current
                        // even if rows were inserted or removed after bind.
                        listener.onChildSelectedWithParent(CategoryLevel1ViewHolder.this.item, getLayoutPosition());
                    } else {
                        listener.onParentCollapse(CategoryLevel1ViewHolder.this.item, getLayoutPosition());
                    }
                } else {
                    listener.onParentClick(CategoryLevel1ViewHolder.this.item, getLayoutPosition());
                }
            }
        });

        mChooseL1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choose button always reports onParentExpand, whatever the expansion state.
                listener.onParentExpand(CategoryLevel1ViewHolder.this.item, getLayoutPosition());
            }
        });
    }

    /**
     * False for both a null and an empty child list.
     */
    private boolean hasChildren(Category category) {
        return category.getChildList() != null && category.getChildList().size() > 0;
    }

}
