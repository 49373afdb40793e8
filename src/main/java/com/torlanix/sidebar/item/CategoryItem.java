/*
 * Wraps a category as a sidebar entry and, at construction, turns its whole child tree into nested
 * CategoryItem objects so getNextList can expand it level by level. Each getBundle call returns a
 * fresh Bundle carrying the category id, the shop mall type and history mode off. Each getGa call
 * builds a new analytics event from the cached title.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import com.torlanix.AppResources.StringRes;
import com.torlanix.TorlaNixApp;
import com.torlanix.category.CategoryListFragment;
import com.torlanix.data.model.category.Category;
import com.torlanix.module.base.MallType;

import java.util.ArrayList;
import java.util.List;

public class CategoryItem implements SideBarItem {

    /**
     * The category must not be null. The title is cached here, so a later rename of the category
     * is not reflected, while getCategoryId reads the category live.
     */
    public CategoryItem(Category category) {
        this.category = category;
        this.title = category.getName();

        // A null child list leaves childItems null, so the item is a leaf; an empty list gives an
        // empty, non-null child list.
        if(category.getChildList()!=null){
            childCategories = new ArrayList<>();
            childCategories = category.getChildList();

            childItems = new ArrayList<>();
            // Recursion: each child builds its own children, so a three-level category tree
            // becomes three levels of CategoryItem.
            for (Category child: category.getChildList()) {
                childItems.add(new CategoryItem(child));
            }
        }
    }

    @Override
    public String getSideBarTitle() {
        return this.title;
    }

    @Override
    public List<? extends SideBarItem> getNextList() {
        return childItems;
    }

    @Override
    public String getBadge() {
        return badge;
    }

    @Override
    public void setBadge(String badge) {
        this.badge = badge;
    }

    @Override
    public int getDrawable() {
        return 0;
    }

    @Override
    public String getNavigateName() {
        return CategoryListFragment.class.getName();
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("com.torlanix.extra.categoryId", this.category.getCategoryId());
        bundle.putSerializable("com.torlanix.extra.categoryType", MallType.Shop);
        bundle.putBoolean("com.torlanix.extra.historyMode", false);
        return bundle;
    }

    @Override
    public void setExpend(boolean expand) {
        this.expanded = expand;
    }

    @Override
    public boolean getExpend() {
        return this.expanded;
    }

    @Override
    public GaEvent getGa() {
        return new GaEvent(TorlaNixApp.getAppContext().getString(StringRes.ga_sidebar_action_product_category), this.title);
    }

    private String title;
    private ArrayList<Category> childCategories;
    private List<CategoryItem> childItems;
    private String badge;
    private boolean expanded;
    private Category category;

    public int getCategoryId() {
        return this.category.getCategoryId();
    }
}
