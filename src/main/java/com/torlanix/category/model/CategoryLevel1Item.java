/*
 * Top-level tree row that wraps a category, tracks selection and expansion, and owns the
 * second-level rows built from that category's children.
 */
package com.torlanix.category.model;

import com.torlanix.data.model.category.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryLevel1Item implements CategoryItem {

    private Category category;
    private boolean selected;
    private boolean expanded;
    /**
     * Filled once by the constructor; getChildren hands out this same list, not a copy.
     */
    private List<CategoryLevel2Item> children = new ArrayList<>();

    /**
     * The category must be non-null; a null child list leaves children empty, and later changes to
     * that child list are not mirrored here.
     */
    public CategoryLevel1Item(Category category) {
        this.category = category;
        if (this.category.getChildList() != null) {
            for (Category c : this.category.getChildList()) {
                children.add(new CategoryLevel2Item(c));
            }
        }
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

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<CategoryLevel2Item> getChildren() {
        return children;
    }

}
