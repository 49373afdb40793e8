/*
 * Fills one recommendation row from a RecommandationItem and reports taps to the click listener it
 * was given. bind sets the texts, shows or hides the date, then picks the type icon and picture by
 * matching the item's type against localized labels: video rows get a thumbnail derived from the
 * link, album and article rows load the image URL.
 */
package com.torlanix.infomodule.recommendation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.infomodule.InfoModuleAdapter;
import com.torlanix.infomodule.item.RecommandationItem;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.util.YoutubeUrlParser;

public class RecommandationViewHolder extends RecyclerView.ViewHolder {

    private View view;
    private InfoModuleAdapter.OnItemClickListener listener;
    private ImageView imageView;
    private ImageView typeImageView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView dateView;
    /**
     * Used only to turn a video row's link into a thumbnail URL.
     */
    private YoutubeUrlParser imageLoader = new YoutubeUrlParser();

    public RecommandationViewHolder(View view, InfoModuleAdapter.OnItemClickListener listener) {
        // Child views are looked up once here, so bind does not repeat the searches.
        super(view);
        this.view = view;
        this.listener = listener;
        this.imageView = (ImageView) view.findViewById(AppResources.IdRes.recommandation_img);
        this.typeImageView = (ImageView) view.findViewById(AppResources.IdRes.recommandation_type_img);
        this.titleView = (TextView) view.findViewById(AppResources.IdRes.recommandation_title);
        this.descriptionView = (TextView) view.findViewById(AppResources.IdRes.recommandation_description);
        this.dateView = (TextView) view.findViewById(AppResources.IdRes.recommandation_date);
    }

    public void bind(final RecommandationItem item) {
        this.titleView.setText(item.getTitle());
        this.descriptionView.setText(item.getSubtitle());

        // Shows the date when present and hides it otherwise, so a recycled holder does not keep an
        // earlier row's date. A null publish date throws here.
        if (!item.getPublishDate().isEmpty()) {
            this.dateView.setVisibility(View.VISIBLE);
            this.dateView.setText(item.getPublishDate());
        } else {
            this.dateView.setVisibility(View.GONE);
        }

        // Labels are read from resources on each bind. Only the item's type is lowercased before
        // comparing, so a match also needs the resource text to be lowercase.
        final String infomoduleText = TorlaNixApp.getAppContext().getString(AppResources.StringRes.infomodule_video);
        final String albumText = TorlaNixApp.getAppContext().getString(AppResources.StringRes.infomodule_album);
        final String articleText = TorlaNixApp.getAppContext().getString(AppResources.StringRes.infomodule_article);


        // A type matching none of the three labels leaves both image views unchanged.
        if (infomoduleText.equals(item.getType().toLowerCase())) {
            // Video rows take their picture from the link because video items carry no image URL.
            ImageLoader.getInstance(itemView.getContext()).load(imageLoader.getThumbnailUrl(item.getLink()), this.imageView);
            this.typeImageView.setImageResource(AppResources.DrawableRes.icon_common_video);
        } else if (albumText.equals(item.getType().toLowerCase())) {
            this.typeImageView.setImageResource(AppResources.DrawableRes.icon_common_album);
            ImageLoader.getInstance(itemView.getContext()).load(item.getImageUrl(), this.imageView);
        } else if (articleText.equals(item.getType().toLowerCase())) {
            this.typeImageView.setImageResource(AppResources.DrawableRes.icon_common_article);
            ImageLoader.getInstance(itemView.getContext()).load(item.getImageUrl(), this.imageView);
        }

        // A fresh click listener on each bind makes a tap report the item bound last, not one from
        // before recycling.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }
}
