/*
 * A plain holder for one picture record.
 */
package com.torlanix.data.model.salepage;

/**
 * A sale page picture. Type "SalePage" is a page picture; other types belong to the SKU named by
 * SKUPropertyNameSet. PicUrl has no scheme ("//host/path").
 */
public class SalePageImage {

    public int Id;

    /**
     * A raw string; its value decides whether this picture belongs to the page or to a SKU.
     */
    public String Type;

    public String SKUPropertyNameSet;

    public String PicUrl;
}
