/*
 * Shows one basket product row: picture, title, a struck-through suggested price and the actual
 * price. Both prices use the same dollar-sign format resource, filled from the list item held by
 * the bound data.
 */
package com.torlanix.infomodule.detail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.infomodule.InfoModuleCommonDetailDataItemList;
import com.torlanix.infomodule.detail.model.BasketItemData;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;

public class BasketItemViewHolder extends BaseItemViewHolder<BasketItemData> {
    private ImageView pic;
    private TextView title;
    private TextView suggestPrice;
    private TextView price;

    public BasketItemViewHolder(View itemView) {
        super(itemView);
        pic = (ImageView) itemView.findViewById(AppResources.IdRes2.info_basket_list_item_pic);
        title = (TextView) itemView.findViewById(AppResources.IdRes2.info_basket_list_item_text);
        suggestPrice = (TextView) itemView.findViewById(AppResources.IdRes2.info_basket_list_item_suggest_price);
        price = (TextView) itemView.findViewById(AppResources.IdRes2.info_basket_list_item_price);
        // The strike-through is applied once here because the same TextView is reused on every
        // bind and keeps the style.
        AppUtils.strikeThrough(suggestPrice);
    }

    @Override
    public void bind(BasketItemData basketItemData, int position) {

        InfoModuleCommonDetailDataItemList data = basketItemData.getItem();
        ImageLoader.getInstance(itemView.getContext()).load("https:" + data.getPicUrl(), pic);
        title.setText(data.getTitle());
        // The format string is read from resources on each bind and filled with the item's
        // suggested price value.
        String suggestedPriceString = String.format(itemView.getContext().getString(AppResources.StringRes.price_format_with_dollar_sign), data.getSuggestPrice());
        suggestPrice.setText(suggestedPriceString);
        String priceString = String.format(itemView.getContext().getString(AppResources.StringRes.price_format_with_dollar_sign), data.getPrice());
        price.setText(priceString);
    }
}
