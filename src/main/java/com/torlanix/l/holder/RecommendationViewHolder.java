/*
 * Shows a content module entry with picture, type icon and title, and hides the description and
 * date views. bind picks the icon by matching the module's type text against the names of
 * InfoModuleType values, and the matching branch also decides whether the picture URL gets a
 * scheme. A tap logs a title-based analytics label and notifies the base holder.
 */
package com.torlanix.l.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics2.MobileHomeLabels;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.data.model.infomodule.InfoModuleItemOfficial;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.BrandViewModel;

public class RecommendationViewHolder extends ThemeAdapter.ThemeViewHolder<BrandViewModel> implements View.OnClickListener {

    private ImageView picImage;
    private ImageView typeImage;
    private TextView titleText;

    public RecommendationViewHolder(View itemView, ThemeItemClickListener listener) {
        super(itemView, listener);

        itemView.setOnClickListener(this);

        this.picImage = itemView.findViewById(AppResources.IdRes2.recommandation_img);
        this.typeImage = itemView.findViewById(AppResources.IdRes2.recommandation_type_img);
        this.titleText = itemView.findViewById(AppResources.IdRes2.recommandation_title);

        // This row type never shows description or date, so both are hidden once when the holder
        // is built.
        itemView.findViewById(AppResources.IdRes2.recommandation_description).setVisibility(View.GONE);
        itemView.findViewById(AppResources.IdRes2.recommandation_date).setVisibility(View.GONE);
    }

    @Override
    public void bind(BrandViewModel item, int i) {
        super.bind(item, i);

        InfoModuleItemOfficial moduleItem = item.getItem().getInfoItem();

        this.titleText.setText(moduleItem.ModuleTitle);

        // Only the video branch prefixes "https:"; album, article and unmatched types load the URL
        // as stored.
        String picUrl = moduleItem.MainPicURL;

        // Both sides are lower-cased, so "VIDEO" and "video" both match the Video value.
        if (moduleItem.InfoModuleTypeDesc.toLowerCase().equals(InfoModuleType.Video.name().toLowerCase())) {
            picUrl = "https:" + picUrl;
            this.typeImage.setImageResource(AppResources.DrawableRes2.icon_common_video);
        } else if (moduleItem.InfoModuleTypeDesc.toLowerCase().equals(InfoModuleType.Album.name().toLowerCase())) {
            this.typeImage.setImageResource(AppResources.DrawableRes2.icon_common_album);
        } else if (moduleItem.InfoModuleTypeDesc.toLowerCase().equals(InfoModuleType.Article.name().toLowerCase())) {
            // No icon is set when the text matches none of the three types.
            this.typeImage.setImageResource(AppResources.DrawableRes2.icon_common_article);
        }

        ImageLoader.getInstance(this.itemView.getContext())
                .load(picUrl, this.picImage);
    }

    @Override
    public void onClick(View v) {
        AnalyticsFacade.trackCategoryLayout(MobileHomeLabels.getGaLabel(item.getTitle()));
        notifyClick();
    }
}
