/*
 * Binds a hot sale ranking item to a card. It loads the picture, fills the title and prices
 * through the info layout, and shows a rank icon with its top text only for the first positions
 * covered by the icon array.
 */
package com.torlanix.module.hotsale;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.module.base.views.productinfo.ProductInfoTitleAndPriceLayout;

public class HotSaleRankingViewHolder extends BaseItemViewHolder<HotSaleRankingItem> {

    private ImageView itemImage;
    private ProductInfoTitleAndPriceLayout infoLayout;
    private TextView topText;
    private ImageView rankImage;
    private TypedArray rankIcons;
    private int iconCount;

    public HotSaleRankingViewHolder(View itemView) {
        super(itemView);
        ViewElevation.applyCardElevation(itemView);
        itemImage = (ImageView) itemView.findViewById(R.id.hot_sale_rank_item_img);
        rankImage = (ImageView) itemView.findViewById(R.id.hot_sale_rank_img);
        topText = (TextView) itemView.findViewById(R.id.hot_sale_item_top_txt);
        infoLayout = (ProductInfoTitleAndPriceLayout) itemView.findViewById(R.id.hot_sale_rank_info_layout);

        // The icon array is read once per holder, and its length sets how many leading positions
        // get a rank icon.
        rankIcons = itemView.getResources().obtainTypedArray(R.array.hot_sale_rank_icons);
        iconCount = rankIcons.length();
    }

    @Override
    public void bind(HotSaleRankingItem hotSaleRankingItem, int position) {
        // The item's picture URL is prefixed with "https:" before loading.
        ImageLoader.getInstance(itemView.getContext()).load("https:" + hotSaleRankingItem.getPicUrl(), itemImage);
        infoLayout.setData(hotSaleRankingItem);
        // Both branches set visibility because a recycled holder keeps its previous state. For
        // example, with three icons, positions 0 to 2 show icons 0 to 2, and position 3 hides both
        // views. INVISIBLE, unlike GONE, keeps their space in the layout.
        if (position < iconCount) {
            topText.setVisibility(View.VISIBLE);
            rankImage.setVisibility(View.VISIBLE);
            rankImage.setImageDrawable(rankIcons.getDrawable(position));
        } else{
            topText.setVisibility(View.INVISIBLE);
            rankImage.setVisibility(View.INVISIBLE);
        }
    }
}
