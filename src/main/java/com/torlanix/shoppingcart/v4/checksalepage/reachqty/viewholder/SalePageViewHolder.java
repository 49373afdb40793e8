/*
 * Binds one product card: image, title, price, a favorite toggle and an add-to-cart button.
 * Add-to-cart callbacks and taps on the whole card go to the SalePageActionListener given at
 * construction, together with the bound SalePageShort. The favorite box and cart button are also
 * tagged with that same object.
 */
package com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.FavoritePopBox;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.AddShoppingCartButton;

public class SalePageViewHolder extends BindableViewHolder<SalePageShort> {

    private final ImageView picView;
    private final TextView titleView;
    private final FavoritePopBox favoriteBox;
    private final TextView priceView;
    private final AddShoppingCartButton addCartButton;
    /**
     * Called without a null check in every callback, so the holder needs a non-null listener.
     */
    private SalePageActionListener listener;

    public SalePageViewHolder(View itemView, SalePageActionListener listener) {
        super(itemView);

        this.listener = listener;

        picView = (ImageView) itemView.findViewById(AppResources.IdRes2.shoppingcart_reachqty_item_pic);
        titleView = (TextView) itemView.findViewById(AppResources.IdRes2.shoppingcart_reachqty_item_title);
        favoriteBox = (FavoritePopBox) itemView.findViewById(AppResources.IdRes2.shoppingcart_reachqty_fav_chkbox);
        priceView = (TextView) itemView.findViewById(AppResources.IdRes2.shoppingcart_reachqty_item_price);
        addCartButton = (AddShoppingCartButton) itemView.findViewById(AppResources.IdRes2.shoppingcart_reachqty_add_shoppingcart);

        // Set once per holder rather than per bind, since the tint does not depend on the item.
        ViewTintUtils.setAddToCartBackground((View) addCartButton,
                ThemeColors.getPrimaryButtonHoverBackgroundColor(),
                ThemeColors.getPrimaryButtonBackgroundColor());
    }

    @Override
    public void bind(final SalePageShort salePage) {
        ImageLoader.getInstance(itemView.getContext())
                .load("https:" + salePage.PicUrl, picView);

        // The box is made non-focusable, as the cart button is below; mode 0 and a false second
        // argument are passed the same on every bind.
        favoriteBox.setFocusable(false);
        favoriteBox.setMode(0);
        favoriteBox.bindFavoriteState(salePage.SalePageId, false);

        titleView.setText(salePage.Title);
        // Price is boxed as Double for the format string, so the format must take one
        // floating-point argument.
        priceView.setText(String.format(itemView.getContext().getString(AppResources.StringRes2.shoppingcart_price_format),
                Double.valueOf(salePage.Price)));

        favoriteBox.setTag(salePage);

        addCartButton.setFocusable(false);
        addCartButton.setTag(salePage);
        addCartButton.setSalePageId(salePage.SalePageId);
        addCartButton.setMode(new AddShoppingCartButton.AddToCartTracking.ShoppingCartReachQtyTracking());
        // Replaced on each bind so callbacks report the item currently shown. showLoading does
        // nothing; a return code reported by the button goes to onAddToCartSucceeded, and the
        // finished callback goes to onAddToCartFailed.
        addCartButton.setonAddShoppingCartListener(new AddShoppingCartButton.OnAddToCartListener() {
            @Override
            public void showLoading() {
            }

            @Override
            public void showReturnCode(ReturnCode returnCode) {
                listener.onAddToCartSucceeded(salePage);
            }

            @Override
            public void onAddFinished() {
                listener.onAddToCartFailed();
            }
        });

        // Card taps report the bound item; the listener is set again on each bind so recycled
        // holders stay current.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(salePage);
            }
        });
    }

    public interface SalePageActionListener {
        void onAddToCartSucceeded(SalePageShort salePageShort);
        void onAddToCartFailed();
        void onItemClick(SalePageShort salePageShort);
    }
}
