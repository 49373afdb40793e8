/*
 * Shows one hot-sale ranking entry: the product picture, a rank icon and a title-and-price block,
 * on a card with elevation. bind first passes the item and position to an optional extra callback,
 * then fills the views from the ranking data. Tapping the row logs a fixed analytics label and
 * notifies the base holder.
 */
package com.torlanix.l.holder;

import android.view.View;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ab.display.RankingItem;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics.Callback;
import com.torlanix.data.model.ranking.SaleRankingData;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.productinfo.ProductInfoTitleAndPriceLayout;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.HotSaleRankingViewModel;

public class HotSaleRankViewHolder extends ThemeAdapter.ThemeViewHolder<HotSaleRankingViewModel> implements View.OnClickListener {

    private ImageView rankImage;
    private ImageView rankItemImage;
    private ProductInfoTitleAndPriceLayout infoLayout;

    /**
     * Optional hook that gets each bound item and position; null turns it off.
     */
    private Callback listener2;

    public HotSaleRankViewHolder(View itemView, ThemeItemClickListener listener, Callback listener2) {
        super(itemView, listener);

        // Gives the row a card look before anything is bound.
        ViewElevation.applyCardElevation(this.itemView);

        itemView.setOnClickListener(this);

        this.rankImage = itemView.findViewById(AppResources.IdRes2.vh_shop_home_hot_sale_rank_img);
        this.rankItemImage = itemView.findViewById(AppResources.IdRes2.vh_shop_home_hot_sale_rank_item_img);
        this.infoLayout = itemView.findViewById(AppResources.IdRes2.vh_shop_home_hot_sale_rank_info_layout);

        this.listener2 = listener2;
    }

    @Override
    public void bind(HotSaleRankingViewModel item, int i) {
        super.bind(item, i);

        if (listener2 != null) {
            // Runs on every bind, before the views are filled, so a rebound position triggers it
            // again.
            listener2.accept(item, i);
        }

        RankingItem rankingItem = item.getItem();

        SaleRankingData rankingData = rankingItem.getData();

        ImageLoader.getInstance(this.itemView.getContext())
                .load("https:" + rankingData.HotSaleRanking_PicUrl, this.rankItemImage);

        // The rank icon comes ready-made from the ranking item.
        this.rankImage.setImageDrawable(rankingItem.getIcon());

        // The title-and-price layout reads what it needs from the whole view model.
        this.infoLayout.setData(item);
    }

    @Override
    public void onClick(View v) {
        // Uses one fixed label for every entry, not one built from the title.
        AnalyticsFacade.trackCategoryLayout(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_hot_sale_sale_page));

        notifyClick();
    }
}
