/*
 * Shows a shop image that loads into the ImageView serving as the row. bind cancels any request
 * the loader holds for this view before starting a new one. A tap logs a fixed analytics label and
 * notifies the base holder.
 */
package com.torlanix.l.holder;

import android.view.View;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.RecommendViewModel;

public class ShopImageViewHolder extends ThemeAdapter.ThemeViewHolder<RecommendViewModel> implements View.OnClickListener {

    private ImageView imageView;

    public ShopImageViewHolder(ImageView itemView, ThemeItemClickListener listener) {
        super(itemView, listener);

        this.imageView = itemView;
        this.imageView.setOnClickListener(this);
    }

    @Override
    public void bind(RecommendViewModel item, int i) {
        super.bind(item, i);

        String imageUrl = item.getItem().getImageUrl();
        // Cancels any request the loader holds for this view, so the load started next is the only
        // one left for it.
        ImageLoader.getInstance(this.imageView.getContext())
                .cancelRequest(this.imageView);
        ImageLoader.getInstance(this.imageView.getContext())
                .load("https:" + AppUtils.formatText(imageUrl), this.imageView);
    }

    @Override
    public void onClick(View v) {
        // Uses one fixed label for every shop image.
        AnalyticsFacade.trackCategoryLayout(TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_label_sp_image));
        notifyClick();
    }
}
