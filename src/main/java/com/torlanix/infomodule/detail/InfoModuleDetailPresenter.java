/*
 * Loads article, album or video detail by content id and turns each response into DetailItem rows
 * for a listener. Each load method subscribes to its fetch and, when the listener is non-null,
 * hands the response and its type to processDetail. processDetail builds a header row from the
 * content and, when there are related products, a spacer row plus one BasketItemData per product,
 * and stores the content for getModuleData. The return code then decides whether the listener gets
 * the rows or an outdated message.
 */
package com.torlanix.infomodule.detail;

import com.torlanix.ad.ToStringMatcher;
import com.torlanix.infomodule.detail2.InfoModuleItem;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.infomodule.InfoModuleCommonDetailDataItemList;
import com.torlanix.data.model.infomodule.albumdetailv2.InfoModuleAlbumDetail;
import com.torlanix.data.model.infomodule.articledetailv2.InfoModuleArticleDetail;
import com.torlanix.data.model.infomodule.videodetailv2.InfoModuleVideoDetail;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.infomodule.detail.model.AlbumData;
import com.torlanix.infomodule.detail.model.ArticleData;
import com.torlanix.infomodule.detail.model.BasketItemData;
import com.torlanix.infomodule.detail.model.DetailItem;
import com.torlanix.infomodule.detail.model.EmptyData;
import com.torlanix.infomodule.detail.model.VideoData;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.List;

public class InfoModuleDetailPresenter extends DisposableActivity {

    /**
     * Set by processDetail whenever a response carries content, so it holds the latest loaded
     * content and stays null until one does.
     */
    private InfoModuleItem moduleData;

    public void loadArticleDetail(final DetailDataListener listener, int pubContentId) {
        addDisposable(TorlaNixApiClient.fetchArticleDetail(pubContentId).subscribeWith(new SafeSubscriber<InfoModuleArticleDetail>() {
            @Override
            public void onNext(InfoModuleArticleDetail data) {
                handleArticleDetail(data);
            }

            public void handleArticleDetail(InfoModuleArticleDetail appEcLoadArticle) {
                // A null listener drops the response entirely, so moduleData is not updated
                // either.
                if (listener != null) {
                    processDetail(listener, appEcLoadArticle, InfoModuleType.Article);
                }
            }
        }));
    }

    public void loadAlbumDetail(final DetailDataListener listener, int pubContentId) {
        addDisposable(TorlaNixApiClient.fetchAlbumDetail(pubContentId).subscribeWith(new SafeSubscriber<InfoModuleAlbumDetail>() {

            @Override
            public void onNext(InfoModuleAlbumDetail data) {
                handleAlbumDetail(data);
            }

            public void handleAlbumDetail(InfoModuleAlbumDetail appEcLoadAlbum) {
                if (listener != null) {
                    processDetail(listener, appEcLoadAlbum, InfoModuleType.Album);
                }
            }
        }));
    }

    public void loadVideoDetail(final DetailDataListener listener, int pubContentId) {
        addDisposable(TorlaNixApiClient.fetchVideoDetail(pubContentId).subscribeWith(new SafeSubscriber<InfoModuleVideoDetail>() {
            @Override
            public void onNext(InfoModuleVideoDetail data) {
                handleVideoDetail(data);
            }

            public void handleVideoDetail(InfoModuleVideoDetail appEcLoadVideo) {
                if (listener != null) {
                    processDetail(listener, appEcLoadVideo, InfoModuleType.Video);
                }
            }
        }));
    }

    /**
     * Works alike for all three types, differing only in the casts and in hasDescription: true for
     * article and video, false for album and for any other type.
     */
    private void processDetail(DetailDataListener listener, Object appEcLoadObject, InfoModuleType type) {

        String returnCode = null;
        String message = null;
        ArrayList<DetailItem> data = new ArrayList<>();
        List<InfoModuleCommonDetailDataItemList> items = new ArrayList<>();
        boolean hasDescription = true;

        switch (type) {
            case Article: {
                InfoModuleArticleDetail appEcLoadArticle = (InfoModuleArticleDetail) appEcLoadObject;
                returnCode = appEcLoadArticle.getReturnCode();
                message = appEcLoadArticle.getMessage();
                // Without content, data and items both stay empty, yet the listener is still
                // called below if a code and message came back.
                if (hasArticleData(appEcLoadArticle)) {
                    moduleData = new InfoModuleItem(appEcLoadArticle.getData(), InfoModuleType.Article);
                    data.add(new ArticleData(appEcLoadArticle.getData()));

                    // Content is non-null in this branch, so the check reduces to the product list
                    // being non-empty. Example: three products give data = [ArticleData,
                    // EmptyData, three BasketItemData], five rows.
                    if (isArticleItemsValid(appEcLoadArticle)) {
                        items = appEcLoadArticle.getData().getItemList();
                        data.addAll(createFooterItems());
                        data.addAll(this.toDetailItems(items));
                    }
                }
                break;
            }
            case Album: {
                InfoModuleAlbumDetail appEcLoadAlbum = (InfoModuleAlbumDetail) appEcLoadObject;
                returnCode = appEcLoadAlbum.getReturnCode();
                message = appEcLoadAlbum.getMessage();
                if (hasAlbumData(appEcLoadAlbum)) {
                    moduleData = new InfoModuleItem(appEcLoadAlbum.getData(), InfoModuleType.Album);
                    data.add(new AlbumData(appEcLoadAlbum.getData()));

                    if (isAlbumItemsValid(appEcLoadAlbum)) {
                        items = appEcLoadAlbum.getData().getItemList();
                        data.addAll(createFooterItems());
                        data.addAll(this.toDetailItems(items));
                    }
                }
                hasDescription = false;
                break;
            }
            case Video: {
                InfoModuleVideoDetail appEcLoadVideo = (InfoModuleVideoDetail) appEcLoadObject;
                returnCode = appEcLoadVideo.getReturnCode();
                message = appEcLoadVideo.getMessage();
                if (hasVideoData(appEcLoadVideo)) {
                    moduleData = new InfoModuleItem(appEcLoadVideo.getData(), InfoModuleType.Video);
                    data.add(new VideoData(appEcLoadVideo.getData()));

                    if (isVideoItemsValid(appEcLoadVideo)) {
                        items = appEcLoadVideo.getData().getItemList();
                        data.addAll(createFooterItems());
                        data.addAll(this.toDetailItems(items));
                    }
                }
                break;
            }
            default:
                hasDescription = false;
                break;
        }

        // No callback fires when the code or the message is missing. A code matching API0001,
        // ignoring case, delivers the rows; any other code passes the server message to
        // onOutdated.
        if (returnCode != null && message != null) {
            ApiCode apiCode = ToStringMatcher.findIgnoreCase(returnCode, ApiCode.values());
            switch (apiCode) {
                case API0001:
                    // The second argument is a fresh conversion of the products alone, without
                    // header or spacer, e.g. three BasketItemData where data holds five rows.
                    listener.onLoaded(data, this.toDetailItems(items), hasDescription);
                    break;
                default:
                    listener.onOutdated(message);
                    break;
            }
        }
    }

    protected InfoModuleItem getModuleData() {
        return moduleData;
    }

    private boolean hasArticleData(InfoModuleArticleDetail data) {
        return data.getData() != null;
    }

    /**
     * A one-element list holding the EmptyData spacer that sits between the header and the
     * products.
     */
    private ArrayList<DetailItem> createFooterItems() {
        ArrayList<DetailItem> footerList = new ArrayList<>();
        footerList.add(new EmptyData());
        return footerList;
    }

    /**
     * Wraps each product in a BasketItemData, keeping order; an empty list gives an empty result.
     */
    private ArrayList<DetailItem> toDetailItems(List<InfoModuleCommonDetailDataItemList> products) {
        ArrayList<DetailItem> items = new ArrayList<>();
        for (InfoModuleCommonDetailDataItemList p : products) {
            items.add(new BasketItemData(p));
        }
        return items;
    }

    private boolean isArticleItemsValid(InfoModuleArticleDetail data) {
        return (!hasArticleData(data)
                || !data.getData().getItemList().isEmpty());
    }

    private boolean isAlbumItemsValid(InfoModuleAlbumDetail data) {
        return (!hasAlbumData(data)
                || !data.getData().getItemList().isEmpty());
    }

    private boolean isVideoItemsValid(InfoModuleVideoDetail data) {
        return (!hasVideoData(data)
                || !data.getData().getItemList().isEmpty());
    }

    private boolean hasAlbumData(InfoModuleAlbumDetail data) {
        return data.getData() != null;
    }

    private boolean hasVideoData(InfoModuleVideoDetail data) {
        return data.getData() != null;
    }
}
