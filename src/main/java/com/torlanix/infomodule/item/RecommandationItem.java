/*
 * Display contract every recommendation row implements, read by the view holder and click
 * navigation.
 */
package com.torlanix.infomodule.item;

/**
 * 此頁為UI顯示介面，並非使用 server data
 */
public interface RecommandationItem {
    String getTitle();

    String getSubtitle();

    String getPublishDate();

    String getType();

    String getLink();

    String getImageUrl();

    int getId();
}
