/*
 * A plain holder with two public string fields and no behaviour.
 */
package com.torlanix.data.model.salepage;

/**
 * One option value of a SKU level: the name shown on its button and its property name set key.
 */
public class SKUProperty {

    public String Name;

    public String PropertyNameSet;
}
