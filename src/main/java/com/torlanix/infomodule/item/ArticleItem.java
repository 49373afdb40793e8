/*
 * Presents one article list entry as a RecommandationItem, reading each field from the wrapped
 * ArticleModuleDataList when asked, with the publish date taken from its published date. getLink
 * always returns an empty string.
 */
package com.torlanix.infomodule.item;

import com.torlanix.data.model.infomodule.articlelist.ArticleModuleDataList;

public class ArticleItem implements RecommandationItem {

    private ArticleModuleDataList data;

    public ArticleItem(ArticleModuleDataList data) {
        this.data = data;
    }

    @Override
    public String getTitle() {
        return this.data.getTitle();
    }

    @Override
    public String getSubtitle() {
        return this.data.getSubtitle();
    }

    @Override
    public String getPublishDate() {
        return this.data.getPublishedDate();
    }

    @Override
    public String getType() {
        return this.data.getType();
    }

    @Override
    public String getLink() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return this.data.getImageUrl();
    }

    @Override
    public int getId() {
        return this.data.getId();
    }
}
