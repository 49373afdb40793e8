/*
 * Common contract for category tree rows: a category plus a mutable selection flag.
 */
package com.torlanix.category.model;

import com.torlanix.data.model.category.Category;

public interface CategoryItem {

    boolean isSelected();

    void setSelected(boolean selected);

    Category getCategory();

}
