/*
 * Bundles the return code, message and sale page list as plain public fields, with no parcelling.
 */
package com.torlanix.data.model.layout;

import com.torlanix.data.model.salepage.SalePageShort;

import java.util.ArrayList;

/**
 * Reply of the recommended sale pages call: one page of sale pages.
 */
public class RecommendSalePageListReturnCode {

    public String ReturnCode;

    public ArrayList<SalePageShort> Data;

    public String Message;
}
