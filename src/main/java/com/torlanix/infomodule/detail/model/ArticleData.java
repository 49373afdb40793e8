/*
 * A read-only row over the wrapped article data. Each getter reads the data when it is called, so
 * the data passed to the constructor must not be null.
 */
package com.torlanix.infomodule.detail.model;

import com.torlanix.data.model.infomodule.articledetailv2.InfoModuleArticleDetailData;

/**
 * The article row of the detail list: title, date, main picture and HTML content.
 */
public class ArticleData implements DetailItem {

    private InfoModuleArticleDetailData data;

    public ArticleData(InfoModuleArticleDetailData data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public String getTitle() {
        return data.getTitle();
    }

    /**
     * The post date is the article's published date, returned as it is.
     */
    public String getPostDate() {
        return data.getPublishedDate();
    }

    public String getImageUrl() {
        return data.getImageUrl();
    }

    public String getContent() {
        return data.getContent();
    }
}
