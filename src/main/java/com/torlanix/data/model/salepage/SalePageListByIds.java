/*
 * Note that the field is spelled SalepageList with a lower-case p, unlike the field in
 * SalePageHotList.
 */
package com.torlanix.data.model.salepage;

import java.util.ArrayList;

/**
 * Reply of the sale pages by ids call (browsing history).
 */
public class SalePageListByIds {

    public ArrayList<SalePageShort> SalepageList;
}
