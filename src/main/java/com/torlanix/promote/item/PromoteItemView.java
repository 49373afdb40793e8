/*
 * Shows one sale page as a white card in a promotion list, with a must-buy line, image, title,
 * price, struck-through suggested price and an add-to-cart button. setData fills the views and
 * wires both the cart button and a tap on the card to the listener set with
 * setAddShoppingCartListener. That listener is read only when an event fires, so it can be set
 * before or after setData, and while it is null, taps and cart results are dropped. The two style
 * methods only show or hide the must-buy line.
 */
package com.torlanix.promote.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.promote.PromotionAdapter;
import com.torlanix.ui.AddShoppingCartButton;

public class PromoteItemView extends RelativeLayout {
    private View rootView;
    private View mustBuyLine;
    private TextView titleView;
    private TextView priceView;
    private TextView suggestPriceView;
    private AddShoppingCartButton addShoppingCartButton;
    private ImageView picView;
    /**
     * Receives cart changes and card taps; null means those events are ignored.
     */
    private PromotionAdapter.PromotionItemClickListener addShoppingCartListener;

    public PromoteItemView(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns the root passed in, so rootView is this view
        // itself and the layout's children hang directly under it.
        this.rootView = LayoutInflater.from(this.getContext()).inflate(AppResources.LayoutRes.promotion_item_layout, this, true);
        this.setBackgroundColor(Color.WHITE);
        ViewElevation.applyCardElevation(this);

        this.mustBuyLine = rootView.findViewById(AppResources.IdRes.must_buy_item_line);
        this.picView = rootView.findViewById(AppResources.IdRes.promotion_item_pic);
        this.titleView = rootView.findViewById(AppResources.IdRes.promotion_item_title);
        this.priceView = rootView.findViewById(AppResources.IdRes.promotion_item_price);
        this.suggestPriceView = rootView.findViewById(AppResources.IdRes.promotion_item_suggest_price);
        // OR-ing the flag adds the strike-through and keeps any paint flags the layout already
        // set.
        this.suggestPriceView.setPaintFlags(suggestPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        this.addShoppingCartButton = rootView.findViewById(AppResources.IdRes.promotion_item_add_shopping_cart);
    }

    public void setAddShoppingCartListener(PromotionAdapter.PromotionItemClickListener addShoppingCartListener) {
        this.addShoppingCartListener = addShoppingCartListener;
    }

    public void showMustBuyLine() {
        this.mustBuyLine.setVisibility(View.VISIBLE);
    }

    public void hideMustBuyLine() {
        this.mustBuyLine.setVisibility(View.GONE);
    }

    /**
     * A free gift target card is marked with the must-buy line.
     */
    public void applyFreeGiftStyle() {
        showMustBuyLine();
    }

    public void applyNormalStyle() {
        hideMustBuyLine();
    }

    public void setAddShoppingCartBtnMode(AddShoppingCartButton.AddToCartTracking mode) {
        this.addShoppingCartButton.setMode(mode);
    }

    public ImageView getPic() {
        return this.picView;
    }

    public void setData(final SalePageShort salePageShort) {
        String mImageUrl = "https:" + salePageShort.PicUrl;
        String mTitle = salePageShort.Title;
        double mSuggestPrice = salePageShort.SuggestPrice;
        double mPrice = salePageShort.Price;
        ImageLoader.getInstance(this.getContext()).load(mImageUrl, this.picView);
        this.titleView.setText(mTitle);
        String priceFormat = TorlaNixApp.getAppResources().getString(AppResources.StringRes.price_format);
        // Only the formatted number goes through truncate with a limit of 6; the dollar sign is
        // added in front afterwards, so it does not count toward that limit.
        this.priceView.setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes.dollar_sign) +
            StringUtils.truncate(String.format(priceFormat, mPrice), 6));
        this.suggestPriceView.setText(TorlaNixApp.getAppResources().getString(AppResources.StringRes.dollar_sign) +
            StringUtils.truncate(String.format(priceFormat, mSuggestPrice), 6));
        this.addShoppingCartButton.setSalePageId(salePageShort.SalePageId);
        this.addShoppingCartButton.setFocusable(false);
        // The tag carries the bound sale page so code holding only the button can reach the item
        // it belongs to.
        this.addShoppingCartButton.setTag(salePageShort);
        this.addShoppingCartButton.setSalePageId(salePageShort.SalePageId);
        // A new listener is set on every bind, so a reused card reports for its current item. Of
        // the three callbacks, only showReturnCode forwards anything, and it calls onCartChanged
        // for any return code without checking its value.
        this.addShoppingCartButton.setonAddShoppingCartListener(new AddShoppingCartButton.OnAddToCartListener() {
            @Override
            public void onAddFinished() {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void showReturnCode(ReturnCode returnCode) {
                if (addShoppingCartListener != null) {
                    addShoppingCartListener.onCartChanged();
                }
            }
        });

        // The captured salePageShort is the one from this bind; a later setData replaces the
        // listener, so a tap always opens the latest item.
        this.rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addShoppingCartListener != null) {
                    addShoppingCartListener.onSalePageClick(salePageShort);
                }
            }
        });
    }
}
