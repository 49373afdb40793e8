/*
 * Binds a sale page summary to a small product card by handing the card three adapters: one for
 * the picture URL, one for title, prices and favourite id, and one for the sold-out flag. Each
 * adapter reads the captured sale page at the moment the card calls it.
 */
package com.torlanix.product.secondscreen.viewholder;

import android.view.View;

import com.torlanix.category.ui.SalePageSmallItemCardView;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.module.base.views.productinfo.ProductInfoData;
import com.torlanix.module.base.views.productinfo.ProductNameProvider;
import com.torlanix.module.base.views.productinfo.SoldOutAware;
import com.torlanix.product.secondscreen.model.SalePageItem;

public class SalePageViewHolder extends BaseItemViewHolder<SalePageItem> {

    private SalePageSmallItemCardView cardView;

    public SalePageViewHolder(View itemView) {
        super(itemView);
        cardView = (SalePageSmallItemCardView) itemView;
    }

    @Override
    public void bind(SalePageItem item, int position) {
        final SalePageShort salePage = item.getSalePage();
        cardView.setPic(new ProductNameProvider() {
            @Override
            public String getPictureUrl() {
                // Prefixes the https scheme to the stored picture path, so a value beginning with
                // two slashes becomes a full https URL.
                return "https:" + salePage.PicUrl;
            }
        });
        cardView.setTextData(new ProductInfoData() {
            @Override
            public String getTitle2() {
                return salePage.Title;
            }

            @Override
            public Double getPrice() {
                return salePage.Price;
            }

            @Override
            public Double getSuggestPrice() {
                return salePage.SuggestPrice;
            }

            // The sale page id is what the card receives as its favourite id.
            @Override
            public int getFavId() {
                return salePage.SalePageId;
            }
        });
        cardView.setSoldOut(new SoldOutAware() {
            @Override
            public boolean isSoldOut() {
                return salePage.IsSoldOut;
            }
        });
    }

}
