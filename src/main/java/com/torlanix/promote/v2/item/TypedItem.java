/*
 * Gives each item an integer type code, and the shown implementations each return a distinct
 * constant.
 */
package com.torlanix.promote.v2.item;

public interface TypedItem<T> {
    int getType();
}
