/*
 * Lists a sale page's gifts as one inflated title row per gift, stacked vertically. Each row's
 * text and color depend on the gift's selling quantity: sold out, low stock with the quantity
 * shown, or the bare title.
 */
package com.torlanix.shoppingcart.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources.ColorRes;
import com.torlanix.AppResources.IdRes2;
import com.torlanix.AppResources.LayoutRes;
import com.torlanix.AppResources.StringRes2;
import com.torlanix.data.model.shoppingcart.v4.SalePageGiftList;
import com.torlanix.theme.ViewTintUtils;

import java.util.List;

public class ShoppingCartSalePageGiftViewV2 extends LinearLayout {

    public ShoppingCartSalePageGiftViewV2(Context context) {
        super(context);
        this.initView();
    }

    public ShoppingCartSalePageGiftViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public ShoppingCartSalePageGiftViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    public ShoppingCartSalePageGiftViewV2(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.initView();
    }

    private void initView() {
        this.setOrientation(ShoppingCartSalePageGiftViewV2.VERTICAL);
    }

    public void setupGiftView(List<SalePageGiftList> giftLists) {
        // Drops rows from a previous call, so repeated setup shows only the current gifts.
        this.removeAllViews();

        for (SalePageGiftList giftList : giftLists) {
            View rootView = LayoutInflater.from(this.getContext()).inflate(LayoutRes.shoppingcart_gift_view_layout, null);
            TextView giftTitle = (TextView) rootView.findViewById(IdRes2.item_gift_title);
            // Zero quantity uses the sold-out color and puts the sold-out string in front of the
            // title.
            if (giftList.getSellingQty() == 0) {
                ViewTintUtils.setTextColor(giftTitle, rootView.getContext().getResources().getColor(ColorRes.shoppingcart_gift_sold_out));
                giftTitle.setText(rootView.getContext().getString(StringRes2.shoppingcart_gift_sold_out) + giftList.getTitle());
            } else if (giftList.getSellingQty() < 10) {
                ViewTintUtils.setTextColor(giftTitle, rootView.getContext().getResources().getColor(ColorRes.shoppingcart_gift_title));
                giftTitle.setText(String.format(this.getContext().getString(StringRes2.shoppingcart_gift_selling_qty), giftList.getSellingQty()) + giftList.getTitle());
            } else {
                ViewTintUtils.setTextColor(giftTitle, rootView.getContext().getResources().getColor(ColorRes.shoppingcart_gift_title));
                giftTitle.setText(giftList.getTitle());
            }
            // The row was inflated with no parent, so it is added with default LinearLayout
            // params.
            this.addView(rootView);
        }
    }

}
