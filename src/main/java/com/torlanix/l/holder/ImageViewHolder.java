/*
 * Shows one category image and reports taps on it. bind loads the template's image URL; a tap logs
 * a title-based analytics label and notifies the base holder.
 */
package com.torlanix.l.holder;

import android.view.View;
import android.widget.ImageView;

import com.torlanix.ab.display.LayoutTemplateItem;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.CategoryViewModel;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics2.MobileHomeLabels;

public class ImageViewHolder extends ThemeAdapter.ThemeViewHolder<CategoryViewModel> implements View.OnClickListener {

    private ImageView imageView;

    public ImageViewHolder(ImageView itemView, ThemeItemClickListener listener) {
        // The item view is the ImageView itself, so it serves both as the row and as the click
        // target.
        super(itemView, listener);

        this.imageView = itemView;
        this.imageView.setOnClickListener(this);
    }

    @Override
    public void bind(CategoryViewModel item, int i) {
        super.bind(item, i);

        LayoutTemplateItem data = item.getItem();

        // Only "https:" is prefixed here; the URL is not passed through formatText.
        String imageUrl = "https:" + data.getImageUrl();
        ImageLoader.getInstance(this.itemView.getContext())
                .load(imageUrl, this.imageView);
    }

    @Override
    public void onClick(View v) {
        AnalyticsFacade.trackCategoryLayout(MobileHomeLabels.getGaLabel(item.getTitle()));
        notifyClick();
    }
}
