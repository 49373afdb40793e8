/*
 * Filled by create(), which copies what the header needs out of a SalePageWrapper. Each price
 * comes from the real-time data when present and from the page otherwise. Missing prices become 0,
 * and missing image or tag lists become empty lists. getPictureDescription repackages the title
 * and prices for the large-picture screen.
 */
package com.torlanix.product.firstscreen.model;

import android.support.annotation.Nullable;

import com.torlanix.data.model.salepage.SalePageImage;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.product.LargePicturePagerActivity;
import com.torlanix.product.ProductItem;

import java.util.ArrayList;

/**
 * The header of the product page: pictures, title, prices, tags, sold quantity, the buyer list
 * link and the video link. Prices come from the real-time data when it is given.
 */
public class ProductFirstScreenInfo implements ProductItem {

    private int salePageId;
    private String title;
    private double price;
    private double suggestPrice;
    /**
     * Never null: it starts empty and create() only appends to it, so callers can iterate without
     * checks.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    private boolean showSoldQty;
    private int soldQty;
    @Nullable
    private String buyerListUri;
    @Nullable
    private String youtubeUrl;

    public static ProductFirstScreenInfo create(int salePageId, SalePageWrapper salePage,
                                                @Nullable SalePageRealTimeDatum realTimeDatum,
                                                @Nullable ArrayList<String> tags) {
        ProductFirstScreenInfo info = new ProductFirstScreenInfo();
        info.salePageId = salePageId;
        info.title = salePage.getTitle();
        // Each price falls back on its own; e.g. real-time data with a price but no suggested
        // price gives the real-time price and the page's suggested price.
        Double price = realTimeDatum != null && realTimeDatum.getPrice() != null
                ? realTimeDatum.getPrice() : salePage.getPrice();
        Double suggestPrice = realTimeDatum != null && realTimeDatum.getSuggestPrice() != null
                ? realTimeDatum.getSuggestPrice() : salePage.getSuggestPrice();
        // Unboxing a null Double would throw, so a missing price becomes 0.
        info.price = price != null ? price : 0;
        info.suggestPrice = suggestPrice != null ? suggestPrice : 0;
        if (salePage.getImageList() != null) {
            // Picture paths have no scheme or extension.
            for (SalePageImage image : salePage.getImageList()) {
                // The scheme and .png are added to every path in list order, so index i here
                // matches picture i of the page.
                info.imageUrls.add("https:" + image.PicUrl + ".png");
            }
        }
        if (tags != null) {
            // The caller's tags are copied, so later changes to that list do not reach this row.
            info.tags.addAll(tags);
        }
        info.showSoldQty = salePage.isShowSoldQty();
        info.soldQty = salePage.getSoldQty();
        // The URI is kept only when the page turns its buyer list on; otherwise it is null even if
        // a URI exists.
        info.buyerListUri = salePage.isShowTradesOrderList() ? salePage.getTradesOrderListUri() : null;
        info.youtubeUrl = salePage.getFirstScreenLeadingYoutubeURL();
        return info;
    }

    public int getSalePageId() {
        return salePageId;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public double getSuggestPrice() {
        return suggestPrice;
    }

    public ArrayList<String> getImageUrls() {
        // Returns the live list, not a copy.
        return imageUrls;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public boolean isShowSoldQty() {
        return showSoldQty;
    }

    public int getSoldQty() {
        return soldQty;
    }

    /**
     * Null when the page does not show its buyer list.
     */
    @Nullable
    public String getBuyerListUri() {
        return buyerListUri;
    }

    @Nullable
    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    /**
     * Name and prices shown under the large pictures.
     */
    public LargePicturePagerActivity.PictureDescription getPictureDescription() {
        LargePicturePagerActivity.PictureDescription description = new LargePicturePagerActivity.PictureDescription();
        description.name = title;
        // Set to an empty string rather than left null.
        description.colorSize = "";
        // The suggested price maps to originalPrice and the selling price to discountPrice; both
        // are 0 when create() found none.
        description.originalPrice = suggestPrice;
        description.discountPrice = price;
        return description;
    }
}
