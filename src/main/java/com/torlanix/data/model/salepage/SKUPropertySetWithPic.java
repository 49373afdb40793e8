/*
 * Adds a picture URL field to the inherited SKU fields.
 */
package com.torlanix.data.model.salepage;

/**
 * A SKU together with the picture chosen for it.
 */
public class SKUPropertySetWithPic extends SKUPropertySet {

    public String PicUrl;
}
