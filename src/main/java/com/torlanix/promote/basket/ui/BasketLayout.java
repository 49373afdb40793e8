/*
 * A RelativeLayout for a promotion basket panel that slides up and down. Items added or removed go
 * into a BasketStore. After each change the list is read back from the store's JSON, handed to the
 * adapter, and the basket is sent to BasketApi for calculation. A successful reply updates the
 * discount and condition titles. The go-to-cart button adds every line to the shopping cart, then
 * empties the basket and either finishes the activity or navigates on. setUp must run before items
 * are added, and the item listener must be set before clicks or replies use it.
 */
package com.torlanix.promote.basket.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.data.ApiCode;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.promotion.basket.item.BasicBasketItem;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;
import com.torlanix.data.model.promotion.basket.item.CalculateBasketItem;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.promote.basket.BasketApi;
import com.torlanix.promote.basket.BasketCallback;
import com.torlanix.promote.basket.BasketCountCallback;
import com.torlanix.promote.basket.BasketItemAdapter;
import com.torlanix.promote.basket.BasketItemDecoration;
import com.torlanix.promote.basket.BasketStore;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.promote.v2.item.SalePageListItem;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ad.ToStringMatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BasketLayout extends RelativeLayout {

    /**
     * Initialised once when the class loads, so the app's resources must be available by then.
     */
    public static final String dollarSign = TorlaNixApp.getAppResources().getString(R.string.dollar_sign);

    private RelativeLayout switchLayout;
    private RelativeLayout itemLayout;
    private RelativeLayout calculateLayout;
    private RecyclerView itemRecyclerView;
    private BasketItemAdapter adapter;
    private TextView discountTitle;
    private TextView conditionTitle;
    private ImageView switchBg;
    private ImageView switchButton;
    private View calculateShadow;
    /**
     * Created in setUp and null until then.
     */
    private BasketStore basketStore;
    private FragmentActivity activity;
    private BasketApi basketApi;
    /**
     * Used here only to refresh the cart count after items are added to the cart.
     */
    private CartPresenter loadingDialog;
    private TextView emptyText;
    private TextView goToCartButton;
    private BasketItemListener itemClickListener;
    /**
     * When true, checkout finishes the host activity instead of navigating to the cart.
     */
    private boolean finishOnCheckout;
    /**
     * Decides whether the member tag or the discount title is shown after a successful
     * calculation.
     */
    private boolean isCrmMemberPromotion;
    private TextView crmTagView;
    private View line;

    public BasketLayout(Context context) {
        super(context);
        initView();
    }

    public BasketLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BasketLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("NewApi")
    public BasketLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        finishOnCheckout = false;
        isCrmMemberPromotion = false;
        basketApi = new BasketApi();
        loadingDialog = new CartPresenter(getContext());
        // Inflated with a null parent and added afterwards, so the layout_ attributes on the XML
        // root are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.promotion_discount_basket_item, null);
        switchLayout = (RelativeLayout) view.findViewById(R.id.basket_switch_layout);
        itemLayout = (RelativeLayout) view.findViewById(R.id.basket_item_layout);
        calculateLayout = (RelativeLayout) view.findViewById(R.id.basket_calculate_layout);
        itemRecyclerView = (RecyclerView) view.findViewById(R.id.basket_item_recycler_view);
        discountTitle = (TextView) view.findViewById(R.id.basket_calculate_discount_title);
        conditionTitle = (TextView) view.findViewById(R.id.basket_calculate_condition_title);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        goToCartButton = (TextView) view.findViewById(R.id.basket_go_to_shopping_cart_btn);
        calculateShadow = view.findViewById(R.id.calculate_view_shadow);
        line = view.findViewById(R.id.basket_line);
        switchBg = (ImageView) view.findViewById(R.id.basket_switch_bg);
        switchButton = (ImageView) view.findViewById(R.id.basket_switch_btn);
        crmTagView = (TextView) view.findViewById(R.id.tag);
        // Shifts the item and switch rows down by 140 dp in a 50 ms animation. translationYBy is
        // relative, so later open and close moves add onto this offset.
        offsetBasketDown();
        adapter = new BasketItemAdapter();
        // Horizontal list. getBasketItemList puts the newest line first, so new lines appear at
        // position 0.
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        itemRecyclerView.addItemDecoration(new BasketItemDecoration());
        itemRecyclerView.setAdapter(adapter);
        addView(view);
    }

    private void offsetBasketDown() {
        int height = DimensionUtils.dpToPx(140f, getContext().getResources().getDisplayMetrics());
        itemLayout.animate().setDuration(50).translationYBy(height).start();
        switchLayout.animate().setDuration(50).translationYBy(height).start();
    }

    private void applyColors() {
        ViewTintUtils.tintImageView(switchBg,
                ThemeColors.getDefaultGlobalStyleColor(),
                ThemeColors.getDefaultGlobalStyleColor());
        ViewTintUtils.setBackgroundColorValue(line,
                ThemeColors.getDefaultGlobalStyleColor());
    }

    private void setupCartButtonClick() {
        goToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an empty basket does nothing.
                if (!getBasketItemList().isEmpty()) {
                    itemClickListener.trackEvent("basketGoToShoppingCart");
                    itemClickListener.showLoading();
                    basketApi.addToShoppingCart(new BasketCountCallback() {
                        @Override
                        public void onResult(int errorCount) {
                            // Runs once every add request has finished. The basket is emptied even
                            // when some lines failed; the failure only shows as a toast.
                            loadingDialog.refreshCartCount();
                            itemClickListener.hideLoading();
                            // Taken before resetBasket empties the store, because resetBasket
                            // needs the old lines to report their ids.
                            List<BasicBasketSalePageList> items = getBasketItemList();
                            resetBasket(items);
                            if (errorCount > 0) {
                                Toast.makeText(
                                        getContext(),
                                        getContext().getString(R.string.add_to_shopping_cart_fail),
                                        Toast.LENGTH_LONG
                                ).show();
                            }
                            if (finishOnCheckout) {
                                // Needs the activity passed to setUp.
                                ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.GetShoppingCart);
                                activity.finish();
                            } else {
                                // Without finishOnCheckout, the choice between the cart and login
                                // is left to SchemeNavigator.
                                SchemeNavigator.navigateToCartOrLogin(getContext());
                            }
                        }
                    }, getBasketItemList());
                }
            }
        });
    }

    /**
     * Picks the enabled or disabled style only from whether the basket has lines. This changes
     * appearance only; the click handler makes its own empty check.
     */
    private void updateCartButtonState() {
        if (!getBasketItemList().isEmpty()) {
            ViewTintUtils.setBackgroundCompat(
                    goToCartButton,
                    getContext().getResources().getDrawable(R.drawable.bg_basket_can_buy)
            );
            ViewTintUtils.setTextColor(
                    goToCartButton,
                    getContext().getResources().getColor(R.color.basket_can_buy));
        } else {
            ViewTintUtils.setBackgroundCompat(
                    goToCartButton,
                    getContext().getResources().getDrawable(R.drawable.bg_basket_can_not_buy)
            );
            ViewTintUtils.setTextColor(
                    goToCartButton,
                    getContext().getResources().getColor(R.color.basket_can_not_buy));
        }
    }

    /**
     * Each call creates a new BasketStore, dropping earlier lines, and registers fresh click
     * listeners. It ends by sending the empty basket for calculation.
     */
    public void setUp(FragmentActivity activity, int promotionId, int shopId, boolean finishOnCheckout) {
        this.activity = activity;
        this.finishOnCheckout = finishOnCheckout;
        this.basketStore = new BasketStore(promotionId, shopId);
        applyColors();
        updateCartButtonState();
        setupSwitchClick();
        setupCartButtonClick();
        refreshBasket();
    }

    private void setupSwitchClick() {
        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.trackEvent("basketSwitch");
                // Both tap areas stay disabled until the animation ends, so a second tap cannot
                // start a move while one is running.
                switchLayout.setEnabled(false);
                calculateLayout.setEnabled(false);
                // An INVISIBLE item panel counts as closed, so the tap opens it.
                if (itemLayout.getVisibility() == INVISIBLE) {
                    animateBasket(BasketSwitchState.OpenBasket);
                } else {
                    animateBasket(BasketSwitchState.CloseBasket);
                }
            }
        });

        // The calculate bar toggles the panel in exactly the same way as the switch row.
        calculateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.trackEvent("basketSwitch");
                switchLayout.setEnabled(false);
                calculateLayout.setEnabled(false);
                if (itemLayout.getVisibility() == INVISIBLE) {
                    animateBasket(BasketSwitchState.OpenBasket);
                } else {
                    animateBasket(BasketSwitchState.CloseBasket);
                }
            }
        });
    }

    //OpenBasket: slide up
    //CloseBasket: slide down
    private void animateBasket(final BasketSwitchState state) {
        // The move equals the item panel's current height: negative to open and positive to close.
        // For example, a 300 px panel moves by -300, then by +300. The arrow turns to 180 degrees
        // on open and back to 0 on close.
        int v = 0;
        float rotation = 0;
        switch (state) {
            case OpenBasket:
                v = -itemLayout.getHeight();
                rotation = 180f;
                break;
            case CloseBasket:
                v = itemLayout.getHeight();
                break;
        }

        // The panel becomes visible when an open starts, so it slides into view. It is hidden only
        // after a close ends, so it stays visible while sliding away. The states are compared by
        // enum name.
        itemLayout.animate().setDuration(300).translationYBy(v).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (BasketSwitchState.OpenBasket.name().equals(state.name())) {
                            itemLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switchLayout.setEnabled(true);
                        calculateLayout.setEnabled(true);
                        if (BasketSwitchState.CloseBasket.name().equals(state.name())) {
                            // The shadow shows only while the panel is open.
                            calculateShadow.setVisibility(View.GONE);
                            itemLayout.setVisibility(View.INVISIBLE);
                        } else {
                            calculateShadow.setVisibility(View.VISIBLE);
                        }
                    }
                }).start();

        // The switch row moves by the same amount, so it keeps its place relative to the item
        // panel.
        switchLayout.animate().setDuration(300).translationYBy(v).start();
        switchButton.animate().setDuration(300).rotation(rotation).start();
    }

    /**
     * Shows the empty text in place of the list when the store has no lines.
     */
    private void updateEmptyState() {
        int itemNum = getBasketItemList().size();
        if (itemNum == 0) {
            emptyText.setVisibility(View.VISIBLE);
            itemRecyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            itemRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only on an API0001 reply, so changes to isCrmMemberPromotion show after the next
     * successful calculation.
     */
    private void updateTitleVisibility() {
        if (isCrmMemberPromotion) {
            crmTagView.setVisibility(VISIBLE);
            discountTitle.setVisibility(GONE);
        } else {
            crmTagView.setVisibility(GONE);
            discountTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * The tag resource is formatted with the member tier label and rendered as HTML.
     */
    public void setCrmMemberLevel(String memberLevel){
        String promotionTag = getContext().getString(R.string.promotion_detail_crm_member_tag, PromotionTypeHelper.getMemberTierLabel(getContext(), memberLevel));
        crmTagView.setText(Html.fromHtml(promotionTag));
    }

    /**
     * Does not redraw anything; the change appears after the next successful calculation.
     */
    public void setIsCrmMemberPromotion(boolean isCrmMemberPromotion) {
        this.isCrmMemberPromotion = isCrmMemberPromotion;
    }

    /**
     * Requires setUp first. The store is updated, the adapter gets a fresh newest-first list, and
     * the basket is sent for calculation. Only then is the adapter notified.
     */
    public void addItem(SalePageListItem item, int promotionId, int skuId, int qty, String skuProperty) {
        List<BasicBasketSalePageList> list;
        int salePageId = item.getSalePageList().getSalePageId();
        Double price = item.getSalePageList().getPrice();
        String salePageImageUrl = item.getSalePageList().getSalePageImageUrl();

        basketStore.addSalePage(promotionId, salePageId, skuId, qty, price, salePageImageUrl, skuProperty);
        list = getBasketItemList();
        adapter.setItems(list);
        updateEmptyState();
        updateCartButtonState();
        refreshBasket();

        // A first line or a quantity increase redraws the whole list. A new line is inserted at 0
        // because the list is newest-first, and the list scrolls to it. For example, with 2 lines,
        // adding a new SKU gives 3 lines and an insert at 0.
        if (getBasketItemList().size() == 1) {
            adapter.notifyDataSetChanged();
        } else if (basketStore.isAlreadyAdded()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemInserted(0);
            itemRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * position comes from the holder's delete tap. It must be the removed line's slot in the
     * newest-first list, because only that slot is notified.
     */
    public void removeItem(long salePageId, long skuId, int position) {
        basketStore.removeSalePage(salePageId, skuId);
        List<BasicBasketSalePageList> list = getBasketItemList();
        adapter.replaceItems(list);
        updateEmptyState();
        updateCartButtonState();
        refreshBasket();
        adapter.notifyItemRemoved(position);
    }

    /**
     * Turns the stored basket into the CalculateBasketItem shape by serialising and parsing it,
     * then serialises that object for the request. Replies are matched to ApiCode ignoring case.
     */
    private void refreshBasket() {
        CalculateBasketItem basket = ApiUrls.JsonUtils.fromJson(basketStore.toJson(), CalculateBasketItem.class);
        String newJson = ApiUrls.JsonUtils.toJson(basket);
        basketApi.loadBasket(new BasketCallback() {
            @Override
            public void onBasketLoaded(Basket basket) {
                // A null match is ignored. API0001 updates the titles, API0009 shows the server's
                // message, and every other code does nothing.
                ApiCode code = ToStringMatcher.findIgnoreCase(basket.getReturnCode(), ApiCode.values());
                if (code != null) {
                    switch (code) {
                        case API0001:
                            updateTitles(basket);
                            updateTitleVisibility();
                            break;
                        case API0009:
                            itemClickListener.showMessage(basket.getMessage());
                            break;
                        default:
                            break;
                    }
                }
            }
        }, newJson);
    }

    /**
     * Should be called before holders are created, because the adapter hands the listener to each
     * new holder at creation.
     */
    public void setOnBasketItemClickListener(BasketItemListener listener) {
        adapter.setListener(listener);
        itemClickListener = listener;
    }

    /**
     * Builds a new list by parsing the store's JSON and inserting each line at index 0, so the
     * newest line comes first. For example, stored [A, B, C] is returned as [C, B, A].
     */
    private List<BasicBasketSalePageList> getBasketItemList() {
        BasicBasketItem basket = ApiUrls.JsonUtils.fromJson(basketStore.toJson(), BasicBasketItem.class);
        List<BasicBasketSalePageList> items = new ArrayList<>();
        if (basket != null) {
            for (int i = 0; i < basket.getSalePageList().size(); i++) {
                items.add(0, basket.getSalePageList().get(i));
            }
        }
        return items;
    }

    /**
     * Collects distinct sale-page ids. Two lines for the same page with different SKUs give a
     * single id.
     */
    public Set<Long> getBasketMap() {
        BasicBasketItem basket = ApiUrls.JsonUtils.fromJson(basketStore.toJson(), BasicBasketItem.class);
        Set<Long> frequentlyIds = new HashSet<>();
        if (basket != null) {
            for (int i = 0; i < basket.getSalePageList().size(); i++) {
                frequentlyIds.add(basket.getSalePageList().get(i).getSalePageId());
            }
        }
        return frequentlyIds;
    }

    /**
     * Each run of digits in the condition text is reformatted only when the text has the dollar
     * sign. Each pass sets the title from the original text, so when several numbers appear, only
     * the last replacement shows. Text with no digits is shown as is.
     */
    private void updateTitles(Basket basket) {
        String bannerText = basket.getData().getPromotionDiscountTitle();
        String conditionBannerText = basket.getData().getPromotionConditionTitle();

        String pattern = "[\\d]+";
        Pattern numPattern = Pattern.compile(pattern);
        Matcher totalPriceMatcher = numPattern.matcher(conditionBannerText);

        setDiscountTitle(bannerText, numPattern);
        conditionTitle.setText(conditionBannerText);
        // Example: when the condition text holds the dollar sign followed by 500, the match is
        // parsed as 500.0 and formatted with promotion_detail_condition_money. That result
        // replaces the sign and the digits together. If the sign is not directly before the
        // digits, the replace finds nothing and the text is unchanged.
        while (totalPriceMatcher.find()) {
            if (containsDollarSign(conditionBannerText)) {
                Double totalPrice = Double.valueOf(totalPriceMatcher.group());
                String formattedText = String.format(getContext().getString(R.string.promotion_detail_condition_money), totalPrice);
                String replacedBannerText = conditionBannerText.replace(dollarSign + totalPriceMatcher.group(), formattedText);
                conditionTitle.setText(replacedBannerText);
            } else {
                conditionTitle.setText(conditionBannerText);
            }
        }

    }

    /**
     * Scans the discount title the same way. Money text has sign-plus-digits replaced and is
     * rendered as HTML. Other text has the matched digits coloured, but each match rebuilds the
     * span from the full text, so only the last number ends up coloured. With no digits the plain
     * text is set.
     */
    private void setDiscountTitle(String bannerText, Pattern numPattern) {
        Matcher matcher = numPattern.matcher(bannerText);
        boolean findCount = false;
        while (matcher.find()) {
            findCount = true;
            if (containsDollarSign(bannerText)) {
                Double moneyOff = Double.valueOf(matcher.group());
                String formattedText = String.format(getContext().getString(R.string.promotion_detail_discount_money), moneyOff);
                String replacedBannerText = bannerText.replace(dollarSign + matcher.group(), formattedText);
                discountTitle.setText(Html.fromHtml(replacedBannerText));
            } else {
                SpannableString spanText = new SpannableString(bannerText);
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5533")), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountTitle.setText(spanText);
            }
        }
        if (!findCount) {
            discountTitle.setText(bannerText);
        }
    }

    private boolean containsDollarSign(String bannerText) {
        return bannerText.contains(dollarSign);
    }

    /**
     * Cancels the panel animations and clears BasketApi's container, which holds only load
     * subscriptions; the add-to-cart stream is not held there.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
        basketApi.dispose();
    }

    /**
     * Empties the store, then reports each old line's sale-page id through onItemAdded, so the
     * list must be taken before the call. The store is empty afterwards, so updateEmptyState hides
     * the list and shows the empty text. Only setItems is called, with no notify.
     */
    public void resetBasket(List<BasicBasketSalePageList> list) {
        basketStore.clear();
        for (int i = 0; i < list.size(); i++) {
            itemClickListener.onItemAdded(list.get(i).getSalePageId());
        }
        refreshBasket();
        adapter.setItems(getBasketItemList());
        updateEmptyState();
        updateCartButtonState();
    }

    private void cancelAnimations() {
        itemLayout.animate().cancel();
        switchLayout.animate().cancel();
        switchButton.animate().cancel();
    }

    enum BasketSwitchState {
        OpenBasket,
        CloseBasket
    }

    /**
     * Callbacks from the panel to its host: showing loading and messages, reporting ids during a
     * reset, forwarding delete taps from holders, and tracking event labels.
     */
    public interface BasketItemListener {
        void showLoading();

        void showMessage(String message);

        void onItemAdded(long salePageId);

        void onItemDeleted(long salePageId, long skuId, int position);

        void hideLoading();

        void trackEvent(String label);
    }
}
