/*
 * Contract for search list entries: each has a view type number that tells the entry kinds apart,
 * plus a payload of type T.
 */
package com.torlanix.searchview.item;

public interface SearchItem<T> {
    public int getViewType();
    public T getData();
}
