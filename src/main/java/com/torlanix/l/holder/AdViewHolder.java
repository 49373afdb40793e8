/*
 * Shows a single ad image and reports taps on it. bind loads the item's image URL; a tap logs an
 * analytics label built from the bound item's title and then hands the click to the base holder.
 */
package com.torlanix.l.holder;

import android.view.View;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics2.MobileHomeLabels;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.SearchViewModel;

public class AdViewHolder extends ThemeAdapter.ThemeViewHolder<SearchViewModel> implements View.OnClickListener {

    private ImageView adImage;

    public AdViewHolder(View itemView, ThemeItemClickListener listener) {
        super(itemView, listener);

        this.adImage = itemView.findViewById(AppResources.IdRes2.sp_theme_template_ad);
        // Only the ad image is clickable, not the rest of the row.
        this.adImage.setOnClickListener(this);
    }

    @Override
    public void bind(SearchViewModel item, int i) {
        super.bind(item, i);

        // The stored URL has no scheme, so it is formatted and then prefixed with "https:".
        String imageUrl = AppUtils.formatText(item.getItem().getImageUrl());
        ImageLoader.getInstance(this.itemView.getContext())
                .load("https:" + imageUrl, this.adImage);
    }

    @Override
    public void onClick(View v) {
        // item is the base holder's field for the bound model.
        AnalyticsFacade.trackCategoryLayout(MobileHomeLabels.getGaLabel(item.getTitle()));
        notifyClick();
    }
}
