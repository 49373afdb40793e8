/*
 * Holds a process-wide list of top-level shop categories loaded from the API. fetchCategories()
 * and fetchCategoriesAsFlowable() request the list, and each emitted result replaces the stored
 * one. toNodes() and isLeafCategory() answer from whatever is stored. Until a fetch delivers,
 * reads see an empty list, so callers check isEmpty() first.
 */
package com.torlanix.categorytree.tree;

import com.torlanix.data.model.category.Category;
import com.torlanix.data.model.category.ShopCategoryList;
import com.torlanix.category.model.CategoryLevel1Item;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class CategoryCache {

    private static CategoryCache instance;

    public static CategoryCache getInstance() {
        if (CategoryCache.instance == null) {
            CategoryCache.instance = new CategoryCache();
        }
        return CategoryCache.instance;
    }

    private ArrayList<Category> categories = new ArrayList<>();

    private CategoryCache() {
    }

    public void clear() {
        this.categories.clear();
    }

    public boolean isEmpty() {
        return categories.size() == 0;
    }

    /**
     * Builds a fresh list with one CategoryLevel1Item per stored category, in stored order; an
     * empty cache gives an empty list.
     */
    public List toNodes() {
        List items = new ArrayList<>();
        for (Category category : categories) {
            items.add(new CategoryLevel1Item(category));
        }
        return items;
    }

    public void fetchCategories() {
        TorlaNixApiClient.fetchShopCategoryList(24096)
                .subscribeWith(new SafeSubscriber<ShopCategoryList>() {

                    @Override
                    public void onNext(ShopCategoryList shopCategoryList) {
                        updateCategories(shopCategoryList);
                    }

                    public void updateCategories(ShopCategoryList shopCategoryList) {
                        CategoryCache.this.clear();
                        // clear() empties the old list, then the field points at the response's
                        // own List object, so the cache shares that list rather than copying it.
                        CategoryCache.this.categories = shopCategoryList.List;
                    }
                });
    }

    public Flowable<ShopCategoryList> fetchCategoriesAsFlowable() {
        Flowable<ShopCategoryList> flowable = TorlaNixApiClient.fetchShopCategoryList(24096);
        // This subscription fills the cache, and the same Flowable is returned to the caller.
        flowable.subscribeWith(new SafeSubscriber<ShopCategoryList>() {

            @Override
            public void onNext(ShopCategoryList shopCategoryList) {
                updateCategories(shopCategoryList);
            }

            public void updateCategories(ShopCategoryList shopCategoryList) {
                CategoryCache.this.clear();
                CategoryCache.this.categories = shopCategoryList.List;
            }
        });
        return flowable;
    }

    /**
     * Id 0 always answers false. Only top-level categories are searched: a match returns the
     * inverse of isParent(), and an id with no match returns true.
     */
    public boolean isLeafCategory(int categoryId) {
        if (categoryId == 0) {
            return false;
        }

        for(Category category: categories){
            if(category.getCategoryId() == categoryId){
                return !category.isParent();
            }
        }
        return true;
    }
}
