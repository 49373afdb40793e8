/*
 * One SKU level held as public fields; PropertyList is null until filled.
 */
package com.torlanix.data.model.salepage;

import java.util.ArrayList;

/**
 * One SKU level (e.g. colour): its title and its option values.
 */
public class SKUData {

    public String Title;

    public ArrayList<SKUProperty> PropertyList;
}
