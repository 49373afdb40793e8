/*
 * Renders one buy-extra product card with an image, name, struck-through suggested price and
 * price, and handles its taps. Tapping the image, name or either price logs two analytics events
 * and asks BuyExtraManager to open the product page; the cart button logs an event and starts
 * adding through AddCartPresenter. The card is that presenter's CartListener, so messages become
 * toasts and a SKU dialog can be shown; closing the dialog or receiving a return code logs a cart
 * event and notifies the manager's listeners. bind must run before any tap, since every handler
 * reads the stored salePage and position.
 */
package com.torlanix.shoppingcart.v4.checksalepage.buyextra;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.data.model.shoppingcart.buyextra.SalePage;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.ecpage.EcPageType;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.product.sku.SkuDialog;
import com.torlanix.ui.AddShoppingCartButton;
import com.torlanix.ui.cart.AddCartPresenter;
import com.torlanix.ui.cart.CartContract;
import com.torlanix.ui.cart.SalePageService;

public class BuyExtraSalePageView extends CardView implements DialogInterface.OnDismissListener, CartContract.CartListener {

    private Context context;
    private BuyExtraManager component;
    private ImageView imageView;
    private TextView nameView;
    private TextView suggestPriceView;
    private TextView priceView;
    private ImageView addCartButton;

    /**
     * Built once per card in initView and reused across binds; each bind hands it the newly bound
     * page id.
     */
    private AddCartPresenter addCartHelper;
    private SalePage salePage;
    /**
     * Zero-based index of the bound row within the adapter list.
     */
    private int position;

    public BuyExtraSalePageView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates the row layout into this card, so the findViewById calls below search this
        // card's own children.
        inflate(context, AppResources.LayoutRes.shoppingcart_buy_extra_sale_page, this);

        // Compat padding with a zero radius and no corner-overlap padding gives a flat card with
        // square corners.
        setUseCompatPadding(true);
        setRadius(0);
        setPreventCornerOverlap(false);

        // This card is passed as the presenter's listener, so the CartContract callbacks below
        // receive its results.
        addCartHelper = new AddCartPresenter(
                new CartPresenter(getContext()),
                new AddShoppingCartButton.AddToCartTracking.DefaultAddToCartTracking(),
                this,
                new SalePageService());

        addCartButton = (ImageView)findViewById(AppResources.IdRes2.sale_page_add_cart);
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs with the zero-based position before starting the add, using the page bound
                // at the time of the tap.
                AnalyticsFacade.trackEventWithDimension(
                        salePage.getId().toString(),
                        salePage.getTitle(),
                        position,
                        EcPageType.BuyExtra.format(getContext())
                );
                addCartHelper.addToCart();
            }
        });

        imageView = (ImageView) findViewById(AppResources.IdRes2.sale_page_image);
        nameView = (TextView) findViewById(AppResources.IdRes2.sale_page_name);
        suggestPriceView = (TextView) findViewById(AppResources.IdRes2.sale_page_suggest_price);
        // Sets the strike-through flag once here while keeping the existing paint flags; bind only
        // changes the text.
        suggestPriceView.setPaintFlags(suggestPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceView = (TextView) findViewById(AppResources.IdRes2.sale_page_price);
    }

    public void setBuyExtraComponent(BuyExtraManager component) {
        this.component = component;
    }

    public void bind(SalePage salePage, int position) {
        this.salePage = salePage;
        this.position = position;
        // The reused presenter receives the id of the newly bound page through setQuantity.
        addCartHelper.setQuantity(salePage.getId());

        // The picture URL is used with https: prepended, so it is expected to arrive without a
        // scheme, such as //host/path.
        ImageLoader.getInstance(context).load("https:" + salePage.getPicUrl(), imageView);
        // The image, name and both price views all lead to onItemClicked; the listeners are set
        // again on each bind.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked();
            }
        });

        nameView.setText(salePage.getTitle());
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked();
            }
        });

        String priceTemplate = getContext().getString(AppResources.StringRes2.price_format_with_dollar_sign);
        // The same template formats both prices, and each formatted string passes through truncate
        // with a limit of 6.
        String priceText = String.format(priceTemplate, salePage.getSuggestPrice());
        suggestPriceView.setText(StringUtils.truncate(priceText, 6));
        suggestPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked();
            }
        });

        priceText = String.format(priceTemplate, salePage.getPrice());
        priceView.setText(StringUtils.truncate(priceText, 6));
        priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked();
            }
        });
    }

    private void onItemClicked() {
        // The page event uses a one-based position, so row 0 is reported as 1, while
        // trackEventWithDimension below gets the zero-based value.
        int position = this.position + 1;
        AnalyticsFacade.trackPageEvent(
                getContext().getString(AppResources.StringRes2.ga_navibar_action_shoppingcart),
                getContext().getString(AppResources.StringRes2.ga_action_buy_extra_click_product, position),
                getContext().getString(AppResources.StringRes2.ga_label_buy_extra_click_product, salePage.getId(), salePage.getTitle()));

        AnalyticsFacade.trackEventWithDimension(
                salePage.getId().toString(),
                salePage.getTitle(),
                this.position,
                EcPageType.BuyExtra.format(getContext())
        );

        // Requires setBuyExtraComponent to have been called, which buildViewHolder does for every
        // row.
        component.openSalePage(salePage.getId());
    }

    @Override
    public void showMessageRes(int strMessageRes) {
        AppUtils.showLongToast(getContext(), getContext().getString(strMessageRes));
    }

    @Override
    public void showSalePageMessage(SalePageWrapper salePage, String message) {
        // This card is the dismiss listener, so closing the SKU dialog runs onDismiss and then
        // onCartDismissed.
        SkuDialog.createWithProp(getContext(), salePage, message, this).show();
    }

    @Override
    public void onSalePageLoaded(SalePageWrapper salePage) {
        AnalyticsFacade.trackProductView(salePage);
    }

    @Override
    public void trackEvent(int strCategoryRes, int strActionRes, int strNameRes) {
        AnalyticsFacade.trackPageEvent(
                getContext().getString(strCategoryRes),
                getContext().getString(strActionRes),
                getContext().getString(strNameRes));
    }

    @Override
    public void showMessage(String message) {
        AppUtils.showLongToast(getContext(), message);
    }

    @Override
    public void onAddFinished() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showReturnCode(ReturnCode returnCode) {
        // A returned code is handled like a closed dialog: it logs the cart event and notifies
        // listeners.
        onCartDismissed();
    }

    @Override
    public void trackGaEvent(String category, String action, String label) {
        AnalyticsFacade.trackPageEvent(category, action, label);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        onCartDismissed();
    }

    private void onCartDismissed() {
        // Same one-based conversion as onItemClicked, so row 2 is reported as 3.
        int position = this.position + 1;
        AnalyticsFacade.trackPageEvent(
                getContext().getString(AppResources.StringRes2.ga_navibar_action_shoppingcart),
                getContext().getString(AppResources.StringRes2.ga_action_buy_extra_click_cart, position),
                getContext().getString(AppResources.StringRes2.ga_label_buy_extra_click_cart, salePage.getId(), salePage.getTitle()));

        // Lets the manager's registered OnBuyExtraChangedListener instances react once a cart
        // action ends.
        component.notifyListeners();
    }
}
