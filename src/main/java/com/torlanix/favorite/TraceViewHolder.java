/*
 * Holds the views of one trace row and fills them from a TraceSalePage. The constructor looks up
 * and styles the views once; bind, called each time the row shows a page, sets the picture, title,
 * prices and cart button and reattaches the click listeners so they capture that page. Row taps,
 * delete taps and the cart button's loading, result and finish callbacks all go to the
 * TraceItemListener given at construction.
 */
package com.torlanix.favorite;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.trace.TraceSalePage;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.productinfo.ProductInfoSoldOutView;
import com.torlanix.ui.AddShoppingCartButton;

public class TraceViewHolder extends RecyclerView.ViewHolder {
    /**
     * Inner card view; the swipe callback moves and resets this view rather than itemView.
     */
    private final View itemContainer;
    private final ImageView pictureView;
    private final ProductInfoSoldOutView soldOutView;
    private final TextView titleView;
    private final TextView priceView;
    private final TextView suggestPriceView;
    private final ImageView deleteButton;
    private final AddShoppingCartButton addCartButton;
    private TraceItemListener listener;

    public View getItemContainer() {
        return itemContainer;
    }

    public TraceViewHolder(View itemView, TraceItemListener listener) {
        super(itemView);
        this.listener = listener;

        itemContainer = itemView.findViewById(R.id.trace_salepage_list_item);
        ViewElevation.applyCardElevation(itemContainer);

        pictureView = (ImageView) itemView.findViewById(R.id.trace_normal_item_pic);
        soldOutView = (ProductInfoSoldOutView) itemView.findViewById(R.id.trace_normal_item_soldout);
        titleView = (TextView) itemView.findViewById(R.id.trace_title);
        deleteButton = (ImageView) itemView.findViewById(R.id.trace_delete);
        addCartButton = (AddShoppingCartButton) itemView.findViewById(R.id.trace_addshoppingcart);
        priceView = (TextView) itemView.findViewById(R.id.trace_info_price);
        suggestPriceView = (TextView) itemView.findViewById(R.id.trace_info_suggest_price);

        // Text colors are set once here since bind never changes them.
        priceView.setTextColor(itemView.getResources().getColor(R.color.font_price));
        suggestPriceView.setTextColor(0xFF999999);
    }

    public void bind(final TraceSalePage traceSalePage) {
        // Listeners are replaced on every bind because holders are reused for different pages, and
        // each captures this bind's traceSalePage. getAdapterPosition is read at click time, so
        // the position stays current after earlier rows are removed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClicked(traceSalePage, getAdapterPosition());
            }
        });

        addCartButton.setSalePageId(traceSalePage.SalePageId);
        // The scheme "https:" is prepended to PicUrl before loading.
        ImageLoader.getInstance(itemView.getContext()).load("https:" + traceSalePage.PicUrl, pictureView);
        titleView.setText(traceSalePage.Title);
        // Price and SuggestPrice are each passed through the same price format string resource.
        priceView.setText(String.format(TorlaNixApp.getAppResources().getString(R.string.price_format_with_dollar_sign), traceSalePage.Price));
        // OR-ing the strike-through flag keeps the view's other paint flags and changes nothing
        // when a reused holder already has it.
        suggestPriceView.setPaintFlags(suggestPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        suggestPriceView.setText(String.format(TorlaNixApp.getAppResources().getString(R.string.price_format_with_dollar_sign), traceSalePage.SuggestPrice));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClicked(traceSalePage, getAdapterPosition());
            }
        });

        // A new tracking mode object is set on the cart button at each bind.
        AddShoppingCartButton.AddToCartTracking.TraceAddToCartTracking tracking =
                new AddShoppingCartButton.AddToCartTracking.TraceAddToCartTracking();
        addCartButton.setMode(tracking);

        // Cart callbacks map as: showLoading to onCartRequested, showReturnCode to onCartSuccess
        // whatever the return code, and onAddFinished to onCartFailed.
        addCartButton.setonAddShoppingCartListener(new AddShoppingCartButton.OnAddToCartListener() {
            @Override
            public void showReturnCode(ReturnCode returnCode) {
                listener.onCartSuccess();
            }

            @Override
            public void showLoading() {
                listener.onCartRequested();
            }

            @Override
            public void onAddFinished() {
                listener.onCartFailed();
            }
        });
    }

    public interface TraceItemListener {
        void onCartRequested();
        void onCartSuccess();
        void onCartFailed();
        void onItemClicked(TraceSalePage traceSalePage, int position);
        void onDeleteClicked(TraceSalePage traceSalePage, int position);
    }
}
