package com.torlanix.infomodule;

import com.torlanix.data.model.infomodule.articlelist.ArticleModule;

/**
 * Callback for a loaded article module page.
 */
public interface ArticleModuleListener {
    void onArticleLoaded(ArticleModule module);
}
