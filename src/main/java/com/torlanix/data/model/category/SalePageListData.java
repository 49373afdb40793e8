/*
 * Payload of SalePageListReturnCode, filled by Gson through public fields. salePageList stays null
 * when the reply has no list, so readers must check it before iterating.
 */
package com.torlanix.data.model.category;

import com.torlanix.data.model.salepage.SalePageShort;

import java.util.ArrayList;

/**
 * One page of a category's sale pages, with the category's name, display status ("Hide" hides
 * the category), default sort (orderByDef) and default list mode (listModeDef: "b", "s" or "l").
 */
public class SalePageListData {

    public String shopCategoryName;

    public String statusDef;

    public String orderByDef;

    public String listModeDef;

    public ArrayList<SalePageShort> salePageList;
}
