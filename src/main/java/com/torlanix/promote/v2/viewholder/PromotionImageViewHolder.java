/*
 * Loads a promotion image, given by a string item, into an ImageView through the app's
 * ImageLoader.
 */
package com.torlanix.promote.v2.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.promote.v2.item.StringItem;

public class PromotionImageViewHolder extends PromotionViewHolder<StringItem> {

    private final ImageView imageView;

    public PromotionImageViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(AppResources.IdRes2.promote_img);
    }

    @Override
    public void bind(StringItem data, int position) {
        // the image url comes without a scheme
        ImageLoader.getInstance(itemView.getContext()).load("https:" + data.getValue(), imageView);
    }
}
