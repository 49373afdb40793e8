/*
 * Shows a hot-sale product with image, title and price from its layout template. bind loads the
 * image and fills title and price; tapping the row logs a title-based analytics label and notifies
 * the base holder.
 */
package com.torlanix.l.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ab.display.LayoutTemplateItem;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics2.MobileHomeLabels;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.HotSaleViewModel;

public class ProductThemeViewHolder extends ThemeAdapter.ThemeViewHolder<HotSaleViewModel> implements View.OnClickListener {

    private ImageView productImage;
    private TextView titleText;
    private TextView priceText;

    public ProductThemeViewHolder(View itemView, ThemeItemClickListener listener) {
        super(itemView, listener);

        itemView.setOnClickListener(this);

        this.productImage = itemView.findViewById(AppResources.IdRes2.vh_shop_home_sp_theme_pd_img);
        this.titleText = itemView.findViewById(AppResources.IdRes2.vh_shop_home_sp_theme_pd_title);
        this.priceText = itemView.findViewById(AppResources.IdRes2.vh_shop_home_sp_theme_pd_price);
    }

    @Override
    public void bind(HotSaleViewModel item, int i) {
        super.bind(item, i);

        LayoutTemplateItem hotSaleData = item.getItem();

        ImageLoader.getInstance(this.itemView.getContext())
                .load("https:" + hotSaleData.getImageUrl(), this.productImage);

        this.titleText.setText(hotSaleData.getTitle());
        // The price comes from the template's Price field and is formatted with a resource that
        // includes the currency sign.
        this.priceText.setText(
                String.format(this.itemView.getContext().getString(AppResources.StringRes2.price_format_with_dollar_sign), hotSaleData.getTemplate().Price));
    }

    @Override
    public void onClick(View v) {
        AnalyticsFacade.trackCategoryLayout(MobileHomeLabels.getGaLabel(item.getTitle()));
        notifyClick();
    }
}
