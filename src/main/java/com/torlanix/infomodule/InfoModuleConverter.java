package com.torlanix.infomodule;

import com.torlanix.data.model.infomodule.albumlist.AlbumModule;
import com.torlanix.data.model.infomodule.albumlist.AlbumModuleDataList;
import com.torlanix.data.model.infomodule.articlelist.ArticleModule;
import com.torlanix.data.model.infomodule.articlelist.ArticleModuleDataList;
import com.torlanix.data.model.infomodule.videolist.VideoModule;
import com.torlanix.data.model.infomodule.videolist.VideoModuleDataList;
import com.torlanix.infomodule.item.AlbumItem;
import com.torlanix.infomodule.item.ArticleItem;
import com.torlanix.infomodule.item.RecommandationItem;
import com.torlanix.infomodule.item.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class InfoModuleConverter {

    private ArticleModule articleModule;
    private AlbumModule albumModule;
    private VideoModule videoModule;

    public InfoModuleConverter(ArticleModule module) {
        articleModule = module;
    }

    public InfoModuleConverter(AlbumModule module) {
        albumModule = module;
    }

    public InfoModuleConverter(VideoModule module) {
        videoModule = module;
    }

    /**
     * Returns a new list on every call, with one ArticleItem per entry in the same order. It is
     * empty when the module has no data.
     */
    public ArrayList<RecommandationItem> getArticleItems() {
        final ArrayList<RecommandationItem> items = new ArrayList<>();
        if (hasArticleData(articleModule)) {
            final List<ArticleModuleDataList> dataList = articleModule.getData().getList();
            // The size is read once into n; the list is not changed during the loop.
            for (int i = 0, n = dataList.size(); i < n; i++) {
                items.add(new ArticleItem(dataList.get(i)));
            }
        }
        return items;
    }

    public ArrayList<RecommandationItem> getAlbumItems() {
        final ArrayList<RecommandationItem> items = new ArrayList<>();
        if (hasAlbumData(albumModule)) {
            final List<AlbumModuleDataList> dataList = albumModule.getData().getList();
            for (int i = 0, n = dataList.size(); i < n; i++) {
                items.add(new AlbumItem(dataList.get(i)));
            }
        }
        return items;
    }

    public ArrayList<RecommandationItem> getVideoItems() {
        final ArrayList<RecommandationItem> items = new ArrayList<>();
        if (hasVideoData(videoModule)) {
            final List<VideoModuleDataList> dataList = videoModule.getData().getList();
            for (int i = 0, n = dataList.size(); i < n; i++) {
                items.add(new VideoItem(dataList.get(i)));
            }
        }
        return items;
    }

    /**
     * The parameter shadows the field of the same name, and every caller passes that field.
     */
    private boolean hasArticleData(ArticleModule articleModule) {
        return articleModule.getData() != null;
    }

    private boolean hasAlbumData(AlbumModule albumModule) {
        return albumModule.getData() != null;
    }

    private boolean hasVideoData(VideoModule videoModule) {
        return videoModule.getData() != null;
    }

    /**
     * A null data object counts as empty. Example: data holding a zero-element list returns true,
     * while a list of 3 returns false.
     */
    public boolean isArticleEmpty() {
        return hasArticleData(articleModule) ? articleModule.getData().getList().isEmpty() : true;
    }

    /**
     * Same rule as isArticleEmpty, applied to the album module.
     */
    public boolean isAlbumEmpty() {
        return hasAlbumData(albumModule) ? albumModule.getData().getList().isEmpty() : true;
    }

    /**
     * Same rule as isArticleEmpty, applied to the video module.
     */
    public boolean isVideoEmpty() {
        return hasVideoData(videoModule) ? videoModule.getData().getList().isEmpty() : true;
    }

}
