/*
 * Lets the user pick one option per SKU property, choose a quantity and confirm, for a single sale
 * page. setSalePage must run before the view is attached: it maps the action string to a SkuAction
 * and builds the SkuManager, image, title, price, quantity stepper and confirm button. On attach,
 * fresh prices and selling quantities are fetched; the quantity reply feeds the SkuManager and
 * then builds the property rows, which notify each other down a chain and report changes back
 * through onSelectionChanged. Confirming either posts a basket event or calls the add-to-cart API,
 * and the outcome reaches the host through SkuCallback.
 */
package com.torlanix.product.sku;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepage.SKUData;
import com.torlanix.data.model.salepage.SalePageMajor;
import com.torlanix.data.model.salepage.SalePagePrice;
import com.torlanix.data.model.salepage.SellingQty;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.event.BasketSkuEvent;
import com.torlanix.event.ShoppingCartRefreshEvent;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.callback.CallbackHost;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.product.ui.ProductPriceView;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.AutoPlaceView;
import com.torlanix.ui.QtyLayout;
import com.torlanix.ui.SkuButtonAdapter;
import com.torlanix.ad.AppUtils;
import com.torlanix.ad.ToStringMatcher;

import java.util.ArrayList;
import java.util.List;

public class SkuView extends FrameLayout implements SkuManager.SelectedPropCallback {
    /**
     * Stays AddToCard when setSalePage receives an action string that none of its cases match.
     */
    private SkuAction skuType = SkuAction.AddToCard;
    private ProductPriceView priceView;
    private ImageView skuImage;
    private ProgressBar progressBar;
    private SkuManager skuHelper;
    private String gaLabel;
    /**
     * Semicolon-joined names of the chosen options, refreshed on each selection change and on
     * confirm, and read by addToCart to resolve the SKU id.
     */
    private String selectedProp;

    /**
     * Property rows in display order; after they are built each one is linked to the next so a
     * selection can notify the rows below it.
     */
    private List<SkuManager.ChainNotifier> notifiers = new ArrayList<>();
    private LinearLayout propertyLayout;
    private SalePageWrapper salePageWrapper;
    /**
     * The first property row, which must have a selection before options in any other row can be
     * picked.
     */
    private AutoPlaceView firstPropView;
    private QtyLayout qtyLayout;
    private SkuCallback callback;
    private static int currencyResId = R.string.twd;

    public enum SkuAction {
        AddToCard, BuyNow, ShoppingCartAddToCart, PromotionDetail
    }

    private DisposableContainer subscriptions = new DisposableContainer();

    public SkuView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_product_sku, this, true);
        priceView = (ProductPriceView) findViewById(R.id.layout_product_sku_priceview);
    }

    /**
     * Created in bindViews; on a successful add-to-cart its callback runs the success toast,
     * events and host notification.
     */
    private CartPresenter addCartHelper;

    /**
     * Java's string switch throws NullPointerException on a null action; an unknown action keeps
     * the current skuType. bindViews runs in every case, so this call also rebuilds the helpers
     * and listeners.
     */
    public void setSalePage(SalePageWrapper salePageWrapper, String action) {
        this.salePageWrapper = salePageWrapper;
        switch (action) {
            case "com.torlanix.product.ADD_TO_CART":
                this.skuType = SkuAction.AddToCard;
                break;
            case "com.torlanix.product.BUY_NOW":
                this.skuType = SkuAction.BuyNow;
                break;
            case "com.torlanix.product.PROMOTION_DETAIL":
                this.skuType = SkuAction.PromotionDetail;
                break;
            case "com.torlanix.product.SHOPPINGCART_ADD_TO_CART":
                this.skuType = SkuAction.ShoppingCartAddToCart;
                break;
        }
        bindViews(salePageWrapper, skuType);
    }

    private void bindViews(SalePageWrapper salePageWrapper, SkuAction skuType) {
        skuHelper = new SkuManager();
        skuHelper.loadWrapper(salePageWrapper);
        addCartHelper = new CartPresenter(getContext());
        skuImage = (ImageView) findViewById(R.id.layout_product_sku_addcart_image);
        // The stored picture URL gets the https: scheme and a .png suffix added here, the same way
        // as the SKU picture in onSelectionChanged.
        loadImage("https:" + salePageWrapper.getPicURL() + ".png");
        ((TextView) findViewById(R.id.layout_product_sku_addcart_title)).setText(this.salePageWrapper.getTitle());
        priceView.setSuggestPrice(this.salePageWrapper.getSuggestPrice());
        priceView.setPrice(this.salePageWrapper.getPrice());
        propertyLayout = (LinearLayout) findViewById(R.id.layout_product_sku_addcart_skuproperty_layout);
        progressBar = (ProgressBar) findViewById(R.id.layout_product_sku_addcart_progress_bar);
        qtyLayout = (QtyLayout) findViewById(R.id.layout_product_sku_qtylayout);
        // The plus button stops at the stepper's max quantity, which onSelectionChanged sets from
        // SKU availability; pressing at the limit shows a toast naming that maximum.
        qtyLayout.setPlusListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxQty = qtyLayout.getMaxQty();
                if (qtyLayout.getQty() < maxQty) {
                    qtyLayout.setQty(qtyLayout.getQty() + 1);
                } else {
                    AppUtils.showLongToast(getContext(), getContext().getString(R.string.add_cart_supply_equals_max_quantity, maxQty));
                }
            }
        });
        // The minus button never goes below 1, so a valid quantity is always at least one.
        qtyLayout.setMinusListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qtyLayout.getQty() > 1) {
                    qtyLayout.setQty(qtyLayout.getQty() - 1);
                }
            }
        });
        Button mAddCart = (Button) findViewById(R.id.layout_product_sku_confirm_btn);
        // Label, tinted background and analytics label follow the mode; PromotionDetail sets no
        // gaLabel because its confirm path reports no page event.
        switch (getSkuCurrentType()) {
            case PromotionDetail:
                mAddCart.setText(getResources().getString(R.string.btn_label_sku_add_to_promote_detail_basket));
                Drawable btnItemAddtocartDrawable = ViewTintUtils.tintDrawable(getResources().getDrawable(R.drawable.btn_item_status),
                        getResources().getColor(R.color.btn_item_addtocart_pressed),
                        getResources().getColor(R.color.btn_item_addtocart));
                mAddCart.setBackgroundDrawable(btnItemAddtocartDrawable);
                break;
            case AddToCard:
                mAddCart.setText(getResources().getString(R.string.btn_label_sku_addtocart));
                Drawable background = getResources().getDrawable(R.drawable.btn_item_addtocart);
                mAddCart.setBackgroundDrawable(ViewTintUtils.tintDrawable(background,
                        getResources().getColor(R.color.btn_item_addtocart_pressed),
                        getResources().getColor(R.color.btn_item_addtocart)));
                gaLabel = getContext().getString(R.string.ga_label_product_sku_add_shoppingcart);
                break;
            case BuyNow:
                mAddCart.setText(getResources().getString(R.string.btn_label_sku_checkout));
                mAddCart.setBackgroundDrawable(
                        ViewTintUtils.tintDrawable(
                                getResources().getDrawable(R.drawable.btn_item_checkout),
                                getResources().getColor(R.color.btn_item_checkout_pressed),
                                getResources().getColor(R.color.btn_item_checkout)
                        ));
                gaLabel = getContext().getString(R.string.ga_label_product_sku_checkout);
                break;
            case ShoppingCartAddToCart:
                mAddCart.setText(getResources().getString(R.string.btn_label_sku_addtocart));
                mAddCart.setBackgroundDrawable(
                        ViewTintUtils.tintDrawable(
                                getResources().getDrawable(R.drawable.btn_item_addtocart),
                                getResources().getColor(R.color.btn_item_addtocart_pressed),
                                getResources().getColor(R.color.btn_item_addtocart)
                        ));
                gaLabel = getContext().getString(R.string.ga_label_product_sku_add_shoppingcart);
                break;
        }
        // Confirm recomputes the selection from the rows rather than trusting the cached value,
        // then checks the quantity against live availability for that SKU before doing anything.
        mAddCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    selectedProp = getSelectedProp();
                    int maxQty = skuHelper.getAvailableQty(skuHelper.getSkuIdByPropertySet(selectedProp));
                    int qty = qtyLayout.getQty();
                    AppUtils.logCaller(" ---> skuId: " + skuHelper.getSkuIdByPropertySet(selectedProp) + " , mSelectedPropSet: " + selectedProp + " , maxQty: " + maxQty + " , qty: " + qty);
                    // Accepts 1 to maxQty inclusive; when availability is 0, for example before a
                    // full selection resolves to a stocked SKU, no quantity passes and the hint
                    // toast appears.
                    if (qty > 0 && qty <= maxQty) {
                        switch (getSkuCurrentType()) {

                            case PromotionDetail:
                                String displayName = getDisplayName(selectedProp);
                                de.greenrobot.event.EventBus.getDefault().post(
                                        new BasketSkuEvent(skuHelper.getSkuIdByPropertySet(selectedProp), qty, displayName));
                                notifyAddToCart();
                                break;

                            case AddToCard:
                            case BuyNow:
                            case ShoppingCartAddToCart:

                                // BuyNow reports an immediate purchase with the currency string,
                                // while both cart modes report a plain add-to-cart.
                                if (SkuAction.BuyNow.name().equals(getSkuCurrentType().name())) {
                                    AnalyticsFacade.trackAddToCartNow(
                                            v.getContext(), salePageWrapper, qty, getCurrencyString());
                                } else {
                                    AnalyticsFacade.trackAddToCart(v.getContext(), salePageWrapper, qty);
                                }
                                AnalyticsFacade.trackPageEvent(getContext().getString(R.string.ga_category_ui_action),
                                        getContext().getString(R.string.ga_action_add_to_cart), gaLabel);
                                addToCart(qty);
                                break;

                        }
                        // The spinner shown here is hidden again in the add-to-cart result handler
                        // once the server replies.
                        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppUtils.showLongToast(getContext(), getContext().getString(R.string.add_cart_choose_correct_prop_and_qty));
                    }
                } catch (Exception e) {
                    // Any failure while building or sending the request is printed, so a bad tap
                    // leaves the view open.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one row per SKU property of the first major entry, each with a title and an
     * AutoPlaceView of option buttons; nothing is built when the page has no SKU or no major
     * entries.
     */
    private void createPropertyViews() {
        if (salePageWrapper.hasSKU() && salePageWrapper.getMajorList() != null && salePageWrapper.getMajorList().size() > 0) {
            ArrayList<SKUData> skudata = ((SalePageMajor) salePageWrapper.getMajorList().get(0)).SKUList;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 10, 0, 10);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            for (int i = 0; i < skudata.size(); i++) {
                View skuLayout = layoutInflater.inflate(R.layout.salepage_addcart_sku_property, null);
                TextView titleTxt = (TextView) skuLayout.findViewById(R.id.addcart_sku_property_title);
                titleTxt.setText(skudata.get(i).Title);
                final AutoPlaceView autoPlaceView = (AutoPlaceView) skuLayout.findViewById(R.id.addcart_sku_property_btn_layout);
                autoPlaceView.setAdapter(new SkuButtonAdapter(getContext(), skudata.get(i).PropertyList));
                autoPlaceView.setSalePageSKUHelper(skuHelper);
                autoPlaceView.setCallback(this);
                if (i == 0) {
                    firstPropView = autoPlaceView;
                }
                final int categoryIndex = i;
                for (int categoryButtonIndex = 0; categoryButtonIndex < skudata.get(categoryIndex).PropertyList.size(); categoryButtonIndex++) {
                    autoPlaceView.addOption(layoutInflater, categoryIndex, categoryButtonIndex, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Options in later rows are refused with a hint until the first row
                            // has a selection.
                            if (isFirstLevelPending(autoPlaceView)) {
                                showSelectFirstLevelHint();
                            } else {
                                // Tapping an option that is already selected does nothing;
                                // otherwise its tag becomes the row's chosen name and later rows
                                // are told through the chain.
                                if (!v.isSelected()) {
                                    String name = v.getTag().toString();
                                    autoPlaceView.setPropName(name);
                                    autoPlaceView.setClicked(true);
                                    autoPlaceView.markSelected();
                                    autoPlaceView.notifyNext();
                                }
                            }
                        }
                    });
                }
                notifiers.add(autoPlaceView);
                propertyLayout.addView(skuLayout);
            }
            // Links row i to row i + 1; the last row has no next notifier, so the chain ends
            // there.
            for (int i = 0; i < notifiers.size(); i++) {
                SkuManager.ChainNotifier notifier = notifiers.get(i);
                if (i + 1 < notifiers.size()) {
                    notifier.setNextNotifier(notifiers.get(i + 1));
                }
            }
        }
    }

    /**
     * The hint names the first property's title, such as asking for a colour before a size.
     */
    private void showSelectFirstLevelHint() {
        String firstLevelTitle = ((SalePageMajor) salePageWrapper.getMajorList().get(0)).SKUList.get(0).Title;
        String hintMsg = getContext().getString(R.string.sku_please_select_first_level, firstLevelTitle);
        AppUtils.showShortToast(getContext(), hintMsg);
    }

    /**
     * True only when the tapped row is not the first row and the first row reports no selection.
     */
    private boolean isFirstLevelPending(AutoPlaceView autoPlaceView) {
        return firstPropView != autoPlaceView && !firstPropView.isSelected();
    }

    private SkuAction getSkuCurrentType() {
        return ToStringMatcher.findIgnoreCase(skuType.name(), SkuAction.values());
    }

    public void setSKUCallback(SkuCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the SKU resolved from selectedProp with the chosen quantity; the request is kept in
     * subscriptions so it ends with the view.
     */
    private void addToCart(int qty) {
        subscriptions.add(
                TorlaNixApiClient.addToShoppingCart(
                        salePageWrapper.getShopId(),
                        salePageWrapper.getSalePageId(),
                        skuHelper.getSkuIdByPropertySet(selectedProp),
                        qty).subscribeWith(new SafeSubscriber<ReturnCode>() {
                            @Override
                            public void onNext(ReturnCode returnCode) {
                                handleResult(returnCode);
                            }
                            public void handleResult(ReturnCode returnCode) {
                                if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                // Only ApiCode.API5101 counts as success; success work waits for
                                // the cart presenter's callback instead of running at once.
                                if (returnCode != null && returnCode.ReturnCode.equals(ApiCode.API5101.toString())) {
                                    addCartHelper.addCallback(new CallbackHost.Callback() {
                                        @Override
                                        public void onResult() {
                                            AppUtils.showLongToast(getContext(), getContext().getString(R.string.add_cart_success));
                                            AnalyticsFacade.trackProductView(salePageWrapper);
                                            // After adding from the shopping cart, the cart
                                            // manager is told to reload from the get-cart source.
                                            if (SkuAction.ShoppingCartAddToCart.name().equals(skuType.name())) {
                                                ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.GetShoppingCart);
                                            }

                                            // This local label shadows the gaLabel field; BuyNow
                                            // replaces it with the immediate-purchase label before
                                            // tracking.
                                            String gaLabel = getContext().getString(R.string.ga_addshoppingcart_label);

                                            switch (getSkuCurrentType()) {
                                                case AddToCard:
                                                case ShoppingCartAddToCart:
                                                    de.greenrobot.event.EventBus.getDefault().post(new ShoppingCartRefreshEvent());
                                                    notifyAddToCart();
                                                    gaLabel = getContext().getString(R.string.ga_addshoppingcart_label);
                                                    break;
                                                case BuyNow:
                                                    notifyBuyNow();
                                                    gaLabel = getContext().getString(R.string.ga_addshoppingcart_immediately_label);
                                                    break;
                                            }
                                            AnalyticsFacade.trackPageEvent(getContext().getString(R.string.ga_category_shoppingcart),
                                                    getContext().getString(R.string.ga_addshoppingcart_hassku_action), gaLabel);
                                        }
                                    });
                                } else {
                                    // A failed BuyNow still notifies the host, so the dialog moves
                                    // on to the cart or login and closes; the server message is
                                    // then toasted when present.
                                    if (getSkuCurrentType() == SkuAction.BuyNow) {
                                        notifyBuyNow();
                                    }
                                    if (returnCode != null) {
                                        AppUtils.showLongToast(getContext(), returnCode.Message);
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Joins the chosen name of each row in row order, skipping rows with no choice; a semicolon
     * follows each chosen name except one in the last row. Example: rows Red and M give "Red;M".
     */
    @Override
    public String getSelectedProp() {
        int count = propertyLayout.getChildCount();
        StringBuffer selectedProp = new StringBuffer();
        for (int i = 0; i < count; i++) {
            AutoPlaceView layout = getPropView(i);
            if (layout.getPropName() != null) {
                selectedProp.append(layout.getPropName());
                if (i + 1 < count) selectedProp.append(";");
            }
        }
        return selectedProp.toString();
    }

    /**
     * A new selection resets the quantity to 1 and caps it at the resolved SKU's availability, and
     * the picture switches to that SKU only when the names map to a known property set.
     */
    @Override
    public void onSelectionChanged() {
        selectedProp = getSelectedProp();
        int maxQty = skuHelper.getAvailableQty(skuHelper.getSkuIdByPropertySet(selectedProp));
        qtyLayout.setMaxQty(maxQty);
        qtyLayout.setQty(1);
        AppUtils.logCaller(" --- skuqty: " + maxQty + " , sku prop: " + selectedProp);
        if (skuHelper.getPropertySetByNameSet(selectedProp) != null) {
            loadImage("https:" + skuHelper.getPicUrl(skuHelper.getSkuIdByPropertySet(selectedProp)) + ".png");
        }
    }

    /**
     * Static and read through the app's resources, so it does not depend on this view's context.
     */
    private static String getCurrencyString() {
        return TorlaNixApp.getAppResources().getString(currencyResId);
    }

    /**
     * Each row in propertyLayout is an inflated container, so its option view is found by id
     * inside it.
     */
    private AutoPlaceView getPropView(int index) {
        ViewGroup parent = (ViewGroup) propertyLayout.getChildAt(index);
        return (AutoPlaceView) parent.findViewById(R.id.addcart_sku_property_btn_layout);
    }

    private void loadImage(String url) {
        ImageLoader.getInstance(getContext())
                .load(url, skuImage);
    }

    /**
     * Turns "a;b" into the property name of a, then " / ", then the name of b; null gives an empty
     * string. String.split drops trailing empty parts, so "a;" yields one name.
     */
    private String getDisplayName(String propertySet) {
        String displayName = "";
        if (propertySet != null) {
            String[] nameSet = propertySet.split(";");
            for (int i = 0; i < nameSet.length; i++) {
                if (i == nameSet.length - 1) {
                    displayName += skuHelper.getPropertyName(nameSet[i]);
                } else {
                    displayName += (skuHelper.getPropertyName(nameSet[i]) + " / ");
                }
            }
        }
        return displayName;
    }

    private void notifyAddToCart() {
        if (callback != null) {
            callback.onAddToCart();
        }
    }

    private void notifyBuyNow() {
        if (callback != null) {
            callback.onBuyNow();
        }
    }

    /**
     * Both requests start on every attach and need salePageWrapper and skuHelper from setSalePage;
     * the price reply overwrites the prices set in bindViews.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscriptions.add(
                TorlaNixApiClient.fetchSalePagePrice(
                        this.salePageWrapper.getSalePageId()
                ).subscribeWith(new SafeSubscriber<SalePagePrice>() {

                        @Override
                        public void onNext(SalePagePrice salePagePrice) {
                            handlePrice(salePagePrice);
                        }

                        public void handlePrice(SalePagePrice salePagePrice) {
                            priceView.setSuggestPrice(salePagePrice.SuggestPrice);
                            priceView.setPrice(salePagePrice.Price);
                        }
                })
        );
        subscriptions.add(
                TorlaNixApiClient.fetchSellingQty(
                        skuHelper.getSkuIds()
                ).subscribeWith(new SafeSubscriber<ArrayList<SellingQty>>() {
                    @Override
                    public void onNext(ArrayList<SellingQty> sellingQties) {
                        handleSellingQty(sellingQties);
                    }

                    public void handleSellingQty(ArrayList<SellingQty> sellingQties) {
                        skuHelper.updateSellingQty(sellingQties);
                        // Rows are built only once; a later attach keeps the existing rows and
                        // notifiers.
                        if (propertyLayout.getChildCount() == 0) {
                            createPropertyViews();
                        }
                    }
                })
        );
    }

    /**
     * Clearing the container stops replies to the attach requests and add-to-cart from reaching a
     * detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.clear();
    }

    /**
     * Implemented by the host: onAddToCart follows a successful cart add or a posted promotion
     * basket event, and onBuyNow follows any BuyNow server reply, whether it succeeded or failed.
     */
    public interface SkuCallback {
        void onAddToCart();

        void onBuyNow();
    }
}
