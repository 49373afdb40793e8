/*
 * Contract for list entries exposing a view type, an image URL and a payload.
 */
package com.torlanix.ab.display;

public interface DisplayItem<T> {
    int getViewType();
    String getImageUrl();
    T getItem();
}
