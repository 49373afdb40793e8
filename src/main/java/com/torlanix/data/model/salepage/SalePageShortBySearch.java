/*
 * Plain holder for one entry of a search reply's SalePageList, held in SalePageBySearch. Its
 * public fields carry the reply's key names, so a name-based JSON parser can fill them; renaming a
 * field leaves it at its default.
 */
package com.torlanix.data.model.salepage;

import java.util.ArrayList;

/**
 * A sale page in a search result. The same fields as SalePageShort, except that the sale page id
 * comes as Id.
 */
public class SalePageShortBySearch {

    public int Id;

    public int ShopId;

    public String Title;

    public String SubTitle;

    public double Price;

    public double SuggestPrice;

    public String PicUrl;

    public ArrayList<String> PicList;

    public int ImageCount;

    public boolean IsFav;

    public boolean IsSoldOut;

    public boolean IsFreeFee;

    public boolean IsHasStoreDelivery;

    public boolean IsInstallment;

    public String SellingStartDateTime;

    public int Sort;

    public int PV;

    public ArrayList<String> Tags;
}
