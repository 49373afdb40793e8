package com.torlanix.infomodule;

import com.torlanix.data.model.infomodule.articlelist.ArticleModule;

/**
 * Callback for a tap on an article module.
 */
public interface ArticleModuleListener {
    void onArticleClick(ArticleModule module);
}
