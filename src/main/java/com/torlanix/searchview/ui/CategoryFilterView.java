/*
 * Lets the user pick a search category from a list that starts with an "all" entry whose id is 0,
 * shown by a CategoryPicker placed inside a card. Callers must pass two SearchQuery objects to
 * setConditions before refresh, because refresh and the picker listener write into the pending
 * query and read from the shared one. refresh builds the picker only once, from the list as it
 * stands then. Choosing a node stores its category id in the pending query through setMinPrice and
 * shows the category's name.
 */
package com.torlanix.searchview.ui;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.category.Category;
import com.torlanix.categorytree.tree.CategoryClickHandler;
import com.torlanix.categorytree.tree.CategoryPicker;
import com.torlanix.category.model.CategoryItem;
import com.torlanix.category.model.CategoryLevel1Item;
import com.torlanix.searchview.state.SearchQuery;

import java.util.ArrayList;

public class CategoryFilterView extends LinearLayout{

    private CardView categoryCardView;
    private CategoryPicker categoryPicker;
    /**
     * Created in the constructor and never reassigned, so it is never null, and its first element
     * is always the "all" entry.
     */
    private ArrayList<Category> categories;
    private Context context;
    private SearchQuery pendingCondition;
    private SearchQuery sharedCondition;
    private TextView chooseCategoryText;

    public CategoryFilterView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        View rootView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.search_filter_category_layout, this , true);
        chooseCategoryText = (TextView) rootView.findViewById(AppResources.IdRes2.search_filter_choose_category_choose);
        categoryCardView = (CardView) rootView.findViewById(AppResources.IdRes2.category_cardview);

        addAllCategory();
    }

    /**
     * The list is created fresh here, so the "all" entry with id 0 always sits at index 0, ahead
     * of anything setCategories adds.
     */
    private void addAllCategory() {
        categories = new ArrayList<Category>();
        Category all = new Category();
        all.setCategoryId(0);
        all.setName(getResources().getString(AppResources.StringRes2.search_filter_category_all));
        categories.add(all);
    }

    /**
     * Appends after the "all" entry. A null argument makes addAll throw. Items added after the
     * first refresh are not shown, because getWrappers already copied the list into the picker.
     */
    public void setCategories(ArrayList<Category> categories) {
        if (this.categories != null)
            this.categories.addAll(categories);
    }

    public void refresh() {
        // The picker is created lazily on the first refresh only. Later calls reuse it and just
        // scroll it and resync the queries.
        if(categoryPicker == null) {
            chooseCategoryText.setText(AppResources.StringRes2.search_filter_category_all);
            categoryPicker = new CategoryPicker(context, getWrappers());
            categoryCardView.addView(categoryPicker.getRootView());
            categoryPicker.setOnSelectListener(new CategoryClickHandler.CategoryNodeListener() {
                @Override
                public void onNodeSelected(CategoryItem categoryItem, int i3) {
                    pendingCondition.setSortType(i3);
                    chooseCategoryText.setText(categoryItem.getCategory().getName());
                    // The chosen category id is kept in the pending query's min-price field. Each
                    // refresh reads it back from there to scroll the picker.
                    pendingCondition.setMinPrice(categoryItem.getCategory().getCategoryId());
                }

                @Override
                public void onPositionSelected(int i) {

                }
            });
        }

        // Scrolls the picker to the category id stored in the pending query. A query that holds 0
        // there points at the "all" entry.
        setSelectedItem(pendingCondition.getMinPrice());
        // Runs after setSelectedItem and replaces the sort type set by onNodeSelected with the shared
        // query's value.
        syncConditions();
    }

    /**
     * Wraps every category as a level-one item. The result is a new list, so later changes to
     * categories do not reach the picker.
     */
    private ArrayList<CategoryItem> getWrappers() {
        ArrayList<CategoryItem> wrappers = new ArrayList<CategoryItem>();
        if (categories != null) {
            for (Category c : categories)
                wrappers.add(new CategoryLevel1Item(c));
        }
        return wrappers;
    }

    /**
     * Copies only max price and sort type. The category id held in min price is left as it is.
     */
    private void syncConditions() {
        pendingCondition.setMaxPrice(sharedCondition.getMaxPrice());
        pendingCondition.setSortType(sharedCondition.getSortType());
    }


    public void setConditions(SearchQuery sharedCondition, SearchQuery pendingCondition) {
        this.sharedCondition = sharedCondition;
        this.pendingCondition = pendingCondition;
    }

    /**
     * Needs refresh to have run at least once; before that, categoryPicker is still null.
     */
    public void setSelectedItem(int categoryId) {
        categoryPicker.scrollToCategory(categoryId);
    }
}
