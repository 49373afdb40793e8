/*
 * Holds one basket line. Its image, delete, price, quantity and SKU views are looked up once in
 * the constructor, and bind fills them from a BasicBasketSalePageList. A tap on delete reports the
 * line's sale-page id, SKU id and current adapter position to the listener given at creation.
 */
package com.torlanix.promote.basket.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.promote.basket.ui.BasketLayout;

public class BasketItemViewHolder extends BaseBasketViewHolder<BasicBasketSalePageList> {

    private ImageView picView;
    private ImageView deleteView;
    private TextView priceView;
    private TextView numberView;
    private TextView skuView;
    private BasketLayout.BasketItemListener listener;

    public BasketItemViewHolder(View itemView, BasketLayout.BasketItemListener listener) {
        super(itemView);
        this.listener = listener;
        picView = (ImageView) itemView.findViewById(R.id.basket_list_item_pic);
        deleteView = (ImageView) itemView.findViewById(R.id.basket_list_item_delete);
        priceView = (TextView) itemView.findViewById(R.id.basket_list_item_price);
        numberView = (TextView) itemView.findViewById(R.id.basket_list_item_number);
        skuView = (TextView) itemView.findViewById(R.id.list_item_sku);
    }

    @Override
    public void bind(final BasicBasketSalePageList item) {

        // The stored image URL is joined directly after "https:".
        ImageLoader.getInstance(itemView.getContext()).load(
                "https:" + item.getSalePageImageUrl(),
                picView
        );

        String priceWithDollarSign = String.format(
                itemView.getContext().getString(R.string.price_format_with_dollar_sign), item.getPrice());
        priceView.setText(priceWithDollarSign);

        // Shown as " x" followed by the quantity; for example, qty 3 gives " x3".
        String itemNum = " x" + String.valueOf(item.getQty());
        numberView.setText(itemNum);

        skuView.setText(item.getSkuProperty());


        // Every bind replaces the click listener, so the ids always belong to the item currently
        // shown. getAdapterPosition is read at tap time and returns NO_POSITION (-1) while the
        // holder's position is being updated.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemDeleted(item.getSalePageId(), item.getSaleProductSKUId(), getAdapterPosition());
            }
        });
    }
}
