/*
 * Fragment base class that sends the three info-module list requests through TorlaNixApiClient.
 * Each request passes the same constant first argument plus the caller's start index and count.
 * Each subscription is registered with addDisposable from DisposableFragment. Each response is
 * forwarded to the matching listener from onNext. Subclasses call these methods and handle the
 * module in the listener.
 */
package com.torlanix.infomodule;

import com.torlanix.data.model.infomodule.albumlist.AlbumModule;
import com.torlanix.data.model.infomodule.articlelist.ArticleModule;
import com.torlanix.data.model.infomodule.videolist.VideoModule;
import com.torlanix.module.base.retrofit.DisposableFragment;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

public class InfoModuleRequester extends DisposableFragment {

    public void loadArticles(final ArticleModuleListener listener, int startIndex, int showCount) {
        // The same constant first argument is passed in all three requests; only the start index
        // and count vary.
        addDisposable(TorlaNixApiClient.fetchArticleList(24096, startIndex, showCount)
                .subscribeWith(new SafeSubscriber<ArticleModule>() {

                    @Override
                    public void onNext(ArticleModule module) {
                        // With a null listener, the response is received and discarded.
                        if (listener != null) {
                            listener.onArticleLoaded(module);
                        }
                    }

                }));
    }

    public void loadAlbums(final AlbumModuleListener listener, int startIndex, int showCount) {
        addDisposable(TorlaNixApiClient.fetchAlbumList(24096, startIndex, showCount)
                .subscribeWith(new SafeSubscriber<AlbumModule>() {

                    @Override
                    public void onNext(AlbumModule module) {
                        // Same forwarding as loadArticles, for album responses.
                        if (listener != null) {
                            listener.onAlbumLoaded(module);
                        }
                    }

                }));
    }

    public void loadVideos(final VideoModuleListener listener, int startIndex, int showCount) {
        addDisposable(TorlaNixApiClient.fetchVideoList(24096, startIndex, showCount)
                .subscribeWith(new SafeSubscriber<VideoModule>() {

                    @Override
                    public void onNext(VideoModule module) {
                        // Same forwarding as loadArticles, for video responses.
                        if (listener != null) {
                            listener.onVideoLoaded(module);
                        }
                    }

                }));
    }

}
