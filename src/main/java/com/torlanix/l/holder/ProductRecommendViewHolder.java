/*
 * Shows a recommended product card with picture, name, price and favourite button. bind first
 * passes the item and position to an optional extra callback, then loads the picture, fills the
 * name, builds the price text in the theme's price colour, and sets the favourite state from the
 * item's id. Tapping the card logs a title-based analytics label and notifies the base holder.
 */
package com.torlanix.l.holder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics.Callback;
import com.torlanix.analytics2.MobileHomeLabels;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.FavoritePopBox;
import com.torlanix.module.base.views.productinfo.ProductInfoSmallImageView;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.ProductInfoViewModel;
import com.torlanix.theme.ViewTintUtils;

public class ProductRecommendViewHolder extends ThemeAdapter.ThemeViewHolder<ProductInfoViewModel> implements View.OnClickListener {

    private ProductInfoSmallImageView productImage;
    private TextView nameText;
    private TextView priceText;
    private FavoritePopBox favButton;

    /**
     * Optional hook that gets each bound item and position; null turns it off.
     */
    private Callback listener3;

    public ProductRecommendViewHolder(View itemView, ThemeItemClickListener listener, Callback listener3) {
        super(itemView, listener);

        // Applies the card elevation once, when the holder is built.
        ViewElevation.applyCardElevation(this.itemView);
        this.productImage = itemView.findViewById(AppResources.IdRes2.vh_shop_home_sp_rcmd_pic);
        this.nameText = itemView.findViewById(AppResources.IdRes2.vh_shop_home_sp_rcmd_title);
        this.priceText = itemView.findViewById(AppResources.IdRes2.vh_shop_home_sp_rcmd_price);
        this.favButton = itemView.findViewById(AppResources.IdRes2.vh_shop_home_sp_rcmd_fav_btn);
        this.favButton.setMode(0);
        this.listener3 = listener3;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(ProductInfoViewModel item, int i) {
        super.bind(item, i);

        // Runs on every bind, before the views are filled.
        if (listener3 != null) {
            listener3.accept(item, i);
        }

        // The picture URL is used as given, with no scheme added.
        ImageLoader.getInstance(this.itemView.getContext())
                .load(item.getPictureUrl(), this.productImage);

        // The card shows getTitle2, while the analytics label in onClick is built from getTitle.
        this.nameText.setText(item.getTitle2());

        String price = TorlaNixApp.getAppResources().getString(AppResources.StringRes2.dollar_sign);
        // The price is formatted with the price_format resource, passed to StringUtils.truncate
        // with 6, and then added after the currency sign resource.
        price += StringUtils.truncate(String.format(
                        this.itemView.getContext().getString(AppResources.StringRes2.price_format),
                        item.getPrice()),
                6);
        this.priceText.setText(price);

        // The price colour follows the global theme, not the layout.
        ViewTintUtils.setTextColor(this.priceText, ThemeColors.getGlobalPriceColor());

        // The favourite button's state is set from the item's id on every bind, so a recycled card
        // reflects the new product.
        this.favButton.bindFavoriteState(item.getFavId(), false);
    }

    @Override
    public void onClick(View v) {
        AnalyticsFacade.trackCategoryLayout(MobileHomeLabels.getGaLabel(item.getTitle()));
        notifyClick();
    }
}
