/*
 * Shows a video thumbnail by turning the item's video id into a thumbnail URL and passing it, with
 * the thumbnail image view, to the image loader instance for the item view's context.
 */
package com.torlanix.product.secondscreen.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.util.YoutubeUrlParser;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.secondscreen.model.YoutubeItem;

public class YoutubeViewHolder extends BaseItemViewHolder<YoutubeItem> {

    private ImageView thumbnail;

    public YoutubeViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(AppResources.IdRes2.viewholder_product_youtube_thumbnail_imageview);
    }

    @Override
    public void bind(YoutubeItem item, int position) {
        String url = new YoutubeUrlParser().getThumbnailUrl(item.getVideoId());
        ImageLoader.getInstance(itemView.getContext()).load(url, thumbnail);
    }

}
