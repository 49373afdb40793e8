/*
 * Uses the ReturnCode, Data and Message envelope with one extra level: Data is CategoryData, whose
 * ShopCategories holds the list.
 */
package com.torlanix.data.model.search;

import com.torlanix.data.model.category.Category;

import java.util.ArrayList;

/**
 * Reply of the search categories call: the categories that hold search results.
 */
public class ShopCategoryListBySearch {

    public String ReturnCode;

    public CategoryData Data;

    public String Message;

    public static class CategoryData {

        public ArrayList<Category> ShopCategories;
    }
}
