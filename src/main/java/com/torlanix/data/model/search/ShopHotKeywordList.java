/*
 * Same envelope as the other replies, but Data is just a list of keyword strings.
 */
package com.torlanix.data.model.search;

import java.util.ArrayList;

/**
 * Reply of the shop hot keywords call.
 */
public class ShopHotKeywordList {

    public String ReturnCode;

    public ArrayList<String> Data;

    public String Message;
}
