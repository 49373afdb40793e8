/*
 * Constant names must stay equal to the server strings, because valueOf throws
 * IllegalArgumentException on any other text.
 */
package com.torlanix.data.enums;

/**
 * Sale state of a sale page. The server's StatusDef string is the constant name, read with valueOf.
 */
public enum SalePageStatus {
    Normal, NoStart, SoldOut, IsClosed, UnListing
}
