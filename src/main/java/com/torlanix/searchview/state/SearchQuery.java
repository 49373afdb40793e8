/*
 * Mutable holder for one set of search filter choices: a keyword, a title, category and brand
 * lists, a price range and a sort type. Setters and the add and remove methods edit the fields
 * directly. The list getters return the live lists, so changes made through them show up in this
 * object. reset clears only the two text fields and the two lists, so the prices and the sort type
 * keep their values.
 */
package com.torlanix.searchview.state;

import java.util.ArrayList;

public class SearchQuery {
    private String keyword = "";
    private String title = "";
    private ArrayList<String> selectedCategories = new ArrayList<String>();
    private ArrayList<String> selectedBrands = new ArrayList<String>();
    private int minPrice = 0;
    /**
     * The maximum price and the sort type both start at -1, while the minimum price starts at 0.
     */
    private int maxPrice = -1;
    private int sortType = -1;

    public void setKeyword(String text) {
        keyword = text;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void addCategories(ArrayList<String> categories) {
        this.selectedCategories.addAll(categories);
    }

    /**
     * Nothing checks for an existing entry, so adding the same string twice keeps both copies.
     */
    public void addCategory(String category) {
        this.selectedCategories.add(category);
    }

    public ArrayList<String> getCategories() {
        return selectedCategories;
    }

    public void removeCategory(String category) {
        // List.remove(Object) drops only the first equal entry, so a string that was added twice
        // needs two calls to remove it.
        if (this.selectedCategories.contains(category)) {
            this.selectedCategories.remove(category);
        }
    }

    public void clearCategories() {
        selectedCategories.clear();
    }

    public void addBrands(ArrayList<String> brands) {
        selectedBrands.addAll(brands);
    }

    public void addBrand(String brand) {
        selectedBrands.add(brand);
    }

    public void removeBrand(String brand) {
        if (this.selectedBrands.contains(brand)) {
            this.selectedBrands.remove(brand);
        }
    }

    public void clearBrands() {
        selectedBrands.clear();
    }

    public ArrayList<String> getBrands() {
        return selectedBrands;
    }
    
    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }
    
    public int getMinPrice() {
        return this.minPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice= maxPrice;
    }
    
    public int getMaxPrice() {
        return this.maxPrice;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return this.sortType;
    }

    public void reset() {
        this.keyword = "";
        this.title = "";
        if (this.selectedCategories != null) {
            this.selectedCategories.clear();
        }
        if (this.selectedBrands != null) {
            this.selectedBrands.clear();
        }
    }

}
