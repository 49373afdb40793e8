/*
 * Wraps a category model as a typed item of type 6. It shares its simple name with the model,
 * hence the fully qualified references.
 */
package com.torlanix.promote.v2.item;

public class CategoryItem implements TypedItem<CategoryItem> {

    private com.torlanix.category.model.CategoryItem item;

    public com.torlanix.category.model.CategoryItem getItem() {
        return item;
    }

    public CategoryItem(com.torlanix.category.model.CategoryItem item) {
        this.item = item;
    }

    @Override
    public int getType() {
        return 6;
    }
}
