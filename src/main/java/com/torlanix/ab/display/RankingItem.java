/*
 * Wraps one sale ranking record with a caller-supplied icon; the title and image URL come from the
 * record's hot sale ranking fields, and the view type is fixed at 0.
 */
package com.torlanix.ab.display;

import android.graphics.drawable.Drawable;

import com.torlanix.data.model.ranking.SaleRankingData;

public class RankingItem<T extends SaleRankingData> implements DisplayItem {
    private SaleRankingData rankingData;
    private Drawable icon;

    /**
     * The icon is kept as given and returned unchanged by getIcon; it is not derived from the
     * ranking data.
     */
    public RankingItem(T rankingData, Drawable icon) {
        this.rankingData = rankingData;
        this.icon = icon;
    }

    public String getTitle() {
        return rankingData.HotSaleRanking_SalePageTitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return rankingData.HotSaleRanking_PicUrl;
    }

    @Override
    public Object getItem() {
        return getData();
    }

    public SaleRankingData getData() {
        return rankingData;
    }
}
