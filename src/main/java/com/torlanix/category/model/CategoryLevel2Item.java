/*
 * Leaf row of the category tree: holds one child category and its selection flag, which starts
 * false and changes only through setSelected.
 */
package com.torlanix.category.model;

import com.torlanix.data.model.category.Category;

public class CategoryLevel2Item implements CategoryItem {

    private Category category;
    private boolean selected;

    public CategoryLevel2Item(Category category) {
        this.category = category;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public Category getCategory() {
        return category;
    }

}
