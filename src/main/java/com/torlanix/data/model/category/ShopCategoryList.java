/*
 * Gson fills List from the List key; it stays null when the key is absent.
 */
package com.torlanix.data.model.category;

import java.util.ArrayList;

/**
 * The shop's category tree: the top-level categories, each with its children.
 */
public class ShopCategoryList {

    public ArrayList<Category> List;
}
