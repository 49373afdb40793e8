/*
 * Contract for items shown with a title and a subtitle.
 */
package com.torlanix.category;

public interface TextItem {
    String getTitle();

    String getSubtitle();

    @Override
    String toString();
}
