/*
 * Shows a full-width image ad whose height comes from the item's view type. bind sizes the
 * ImageView, loads the image into it and keeps the display item as its tag. A tap logs a
 * title-based analytics label and notifies the base holder.
 */
package com.torlanix.l.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.ab.display.DisplayItem;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics2.MobileHomeLabels;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.GridViewModel;

/**
 * 圖片廣告
 */
public class ImageAdViewHolder extends ThemeAdapter.ThemeViewHolder<GridViewModel> implements View.OnClickListener {

    private ImageView imageView;

    public ImageAdViewHolder(ImageView itemView, ThemeItemClickListener listener) {
        super(itemView, listener);

        this.imageView = itemView;
        this.imageView.setOnClickListener(this);
    }

    @Override
    public void bind(GridViewModel item, int i) {
        super.bind(item, i);

        DisplayItem displayItem = item.getItem();

        // The height works out to screen width * viewType / 640; width 1080 and viewType 200 give
        // ratio 3.2 and round(337.5) = 338.
        float imageRatio = 640.0F / displayItem.getViewType();
        int imageHeight = Math.round(AppUtils.getScreenWidth() / imageRatio);

        this.imageView.setVisibility(View.VISIBLE);
        String imageUrl = "https:" + AppUtils.formatText(displayItem.getImageUrl());
        // A viewType of 0 makes the ratio infinite and the height 0, which takes the fallback
        // branch.
        if (imageHeight != 0) {
            this.imageView.getLayoutParams().height = imageHeight;
        } else {
            this.imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), AppResources.DrawableRes2.bg_default));
            // With no usable height, the row uses the default drawable's own height until the
            // image loads.
            this.imageView.getLayoutParams().height = this.imageView.getDrawable().getIntrinsicHeight();
        }
        ImageLoader.getInstance(this.itemView.getContext()).load(imageUrl, this.imageView);
        // Keeps the display item on the view for code that later reads the tag.
        this.imageView.setTag(displayItem);
    }

    @Override
    public void onClick(View v) {
        AnalyticsFacade.trackCategoryLayout(MobileHomeLabels.getGaLabel(item.getTitle()));
        notifyClick();
    }
}
