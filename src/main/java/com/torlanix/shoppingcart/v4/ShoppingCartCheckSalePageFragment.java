/*
 * Drives the cart review screen: it takes a cart either cached in ShoppingCartJsonManager or
 * loaded through the host activity, maps its return code to an on-screen reaction, and turns the
 * cart data into a flat list of typed rows shown in a RecyclerView. The host activity must
 * implement ShoppingCartView, because onAttach stores it as callback and onCreateView,
 * fetchShoppingCart and reloadCart call it without a null check. Quantity, remove and
 * move-to-favourite actions first change the cached cart and then ask the host to recalculate; the
 * answer returns through handleApiResult, which renders again. The itemList field is read by the
 * item decoration by adapter position, so changes to it are paired with adapter notifications. A
 * spacer row for buy-extra items is added after rendering when the cart holds 1 to 49 sale pages,
 * and any change reported by BuyExtraManager fetches the cart again.
 */
package com.torlanix.shoppingcart.v4;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.FavoriteStore;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.empty.EmptyHolder;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.shoppingcart.CartPresenter.CartPreferenceStore;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.CheckoutDeliveryFragment;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.ShippingOption;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageItemBuilder;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageItem2;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageListItem;
import com.torlanix.shoppingcart.v4.checksalepage.SwipeItemTouchCallback;
import com.torlanix.shoppingcart.v4.checksalepage.TopMarginItem;
import com.torlanix.shoppingcart.v4.checksalepage.UnMappingSalePageItem;
import com.torlanix.shoppingcart.v4.checksalepage.ViewTypedItem;
import com.torlanix.shoppingcart.v4.checksalepage.buyextra.BuyExtraManager;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;
import com.torlanix.textstyle.SizedText;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.views.TorlanixEmptyView;
import com.torlanix.views.ProgressBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Inherits checkSalePage, checkSalePageList, loadSaleProductInfo, updateSalePageQty,
 * loadCheckoutStep and getFunctionId from SalePageCheckPresenter, each taking a callback that
 * continues the flow here. As an OnBuyExtraChangedListener it is registered on the host's
 * BuyExtraManager from onCreateView until onDetach.
 */
public class ShoppingCartCheckSalePageFragment extends SalePageCheckPresenter implements BuyExtraManager.OnBuyExtraChangedListener {

    /**
     * Argument key under which newInstance stores the cart.
     */
    private static final String KEY_CART = "com.torlanix.shoppingcart.model";
    /**
     * Argument key for a one-shot flag: showNoSpaceError shows the no-space message while it is
     * true and then writes false back into the arguments.
     */
    private static final String KEY_NOSPACE_ERROR = "com.torlanix.shoppingcartv4.nospace";
    private Button checkoutButton;
    private RecyclerView recyclerView;
    private TextView topErrorTextView;
    private View topErrorTextBgLine;
    /**
     * Rebuilt from the cart on every renderCart call; showSoldOutDialog reads its sold-out count
     * and list, so it holds the data of the latest render.
     */
    private CheckSalePageItemBuilder checkSalePageData;
    private FavoriteStore favoriteHelper;
    /**
     * Host activity, set in onAttach only when it implements ShoppingCartView; it supplies the
     * BuyExtraManager and performs cart loads and recalculations.
     */
    private ShoppingCartView callback;
    private CheckSalePageListAdapter adapter;
    private LinearLayout topInfoLayout;
    private LinearLayout bottomInfoLayout;
    private ShoppingCartV4 cart;
    private TorlanixEmptyView emptyView;
    private TextView topErrorText;
    private TextView bottomErrorNospaceText;
    private ProgressBarView progressBarView;
    /**
     * Rows in the order built by renderCart; the item decoration looks rows up here by adapter
     * position, and insertBuyExtraItem inserts into it with a matching adapter notification.
     */
    private ArrayList<ViewTypedItem> itemList = new ArrayList<>();
    private BuyExtraManager buyExtraManager;

    /**
     * Packs the cart and the no-space flag into the fragment arguments, which Android keeps across
     * fragment re-creation.
     */
    public static ShoppingCartCheckSalePageFragment newInstance(ShoppingCartV4 cart, boolean nonSpaceForPayType) {
        ShoppingCartCheckSalePageFragment shoppingCartFragment = new ShoppingCartCheckSalePageFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_CART, cart);
        arguments.putBoolean(KEY_NOSPACE_ERROR, nonSpaceForPayType);
        shoppingCartFragment.setArguments(arguments);
        return shoppingCartFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        favoriteHelper = new FavoriteStore(getActivity());

        View checkOutView = inflater.inflate(AppResources.LayoutRes.shoppingcart_check_salepage, container, false);
        recyclerView = (RecyclerView) checkOutView.findViewById(AppResources.IdRes2.shoppingcart_recycler_view);
        topErrorText = (TextView) checkOutView.findViewById(AppResources.IdRes2.bottom_error_text);
        bottomErrorNospaceText = (TextView) checkOutView.findViewById(AppResources.IdRes2.bottom_error_nospace_text);
        progressBarView = (ProgressBarView) checkOutView.findViewById(AppResources.IdRes2.shoppingcart_progressbar_view);
        topErrorTextView = (TextView) checkOutView.findViewById(AppResources.IdRes2.top_error_text);
        topErrorTextBgLine = checkOutView.findViewById(AppResources.IdRes2.top_error_text_bg_line);
        topInfoLayout = (LinearLayout) checkOutView.findViewById(AppResources.IdRes2.top_info_layout);
        bottomInfoLayout = (LinearLayout) checkOutView.findViewById(AppResources.IdRes2.bottom_info_layout);
        emptyView = (TorlanixEmptyView) checkOutView.findViewById(AppResources.IdRes2.shoppingcart_empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Gives every row except the first a top gap equal to its item's getSpanCount value, in
        // pixels as outRect expects.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for views being
                // removed or not yet bound; those get no offset and the list lookup is skipped.
                if (position >= 0) {
                    // For example, an item at position 3 whose getSpanCount returns 12 gets a
                    // 12-pixel top gap, while the item at position 0 gets 0 whatever it returns.
                    int space = position == 0 ? 0 : itemList.get(parent.getChildAdapterPosition(view)).getSpanCount();
                    outRect.set(0, space, 0, 0);
                }
            }
        });

        checkoutButton = (Button) checkOutView.findViewById(AppResources.IdRes2.shopping_cart_bottom);
        checkoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tap proceeds only when neither the shipping nor the pay-type limit is
                // exceeded and the subtotal is above zero; in any other case it does nothing.
                if (!isOverLimit(cart) && hasSubTotalPayment(cart)) {
                    // Sold-out items stop direct checkout; the dialog offers to process them first
                    // and continue.
                    if (hasNoSoldOutItems(cart)) {
                        goToCheckout(cart);
                    } else {
                        showSoldOutDialog();
                    }
                }

            }
        });

        // callback must already be set by onAttach here; the same manager is handed to the
        // adapter, and this fragment listens to it until onDetach.
        buyExtraManager = callback.getBuyExtraView();
        buyExtraManager.addListener(this);

        adapter = new CheckSalePageListAdapter(getActivity(), buyExtraManager);
        recyclerView.setAdapter(adapter);
        // Attaches swipe handling built around the adapter to the list.
        ItemTouchHelper.Callback touchHelperCallback = new SwipeItemTouchCallback(adapter);
        ItemTouchHelper itemSwipe = new ItemTouchHelper(touchHelperCallback);
        itemSwipe.attachToRecyclerView(recyclerView);
        // Refreshes the stored cart count as soon as the view exists, independent of the cart load
        // started in onResume.
        notifyFavoriteChanged();
        return checkOutView;

    }

    /**
     * Asks whether to continue despite sold-out items; on confirm, checkSalePageList processes the
     * sold-out sale pages from the latest render, and only when it reports completion does
     * checkout open. The cancel button gets no listener.
     */
    private void showSoldOutDialog() {
        AlertDialogHelper.showPositiveNeutralDialog(
                getContext(),
                getString(AppResources.StringRes.shoppingcart_has_soldout, checkSalePageData.getSoldoutCount())
                , getString(AppResources.StringRes.shoppingcart_continue)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkSalePageList(new FinishCallback() {

                            @Override
                            public void onFinished() {
                                goToCheckout(cart);
                            }
                        }, checkSalePageData.getSoldoutSalePages());
                    }
                }
                , getString(AppResources.StringRes.shoppingcart_cancel)
                , null);
    }

    /**
     * Logs the next-step tap and the checkout start, then shows the delivery step in the content
     * frame, added to the back stack so Back returns to this screen, with separate animations for
     * entering and for popping back.
     */
    private void goToCheckout(ShoppingCartV4 cart) {

        AnalyticsFacade.trackPageEvent(
                getString(AppResources.StringRes.ga_category_shoppingcart)
                , getString(AppResources.StringRes.ga_btn_press)
                , getString(AppResources.StringRes.ga_lable_shoppingcart_next_step)
        );


        AnalyticsFacade.trackCheckoutStart(getContext(), cart);
        CheckoutDeliveryFragment checkoutAndDeliveryFragment = CheckoutDeliveryFragment.newInstance(cart);
        FragmentNavigator.create()
                .setAddToBackStack(true)
                .setFragment(checkoutAndDeliveryFragment)
                .setAnimations(
                        AppResources.Anims.enter_right,
                        AppResources.Anims.leave_left,
                        AppResources.Anims.enter_left,
                        AppResources.Anims.leave_right)
                .setContainerId(AppResources.IdRes2.shoppingcart_content_frame)
                .navigate(getActivity());
    }

    /**
     * True when the cart data lists no sold-out sale pages; assumes getShoppingCartData() is
     * non-null.
     */
    private boolean hasNoSoldOutItems(ShoppingCartV4 cart) {
        return cart.getShoppingCartData().getSoldoutSalePageList().isEmpty();
    }

    /**
     * Keeps the host only if it implements ShoppingCartView; onCreateView relies on it being set.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ShoppingCartView) {
            callback = (ShoppingCartView) activity;
        }
    }

    /**
     * Unregisters from the buy-extra manager so its change events no longer reach this fragment
     * once detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (buyExtraManager != null) {
            buyExtraManager.removeListener(this);
        }
    }

    /**
     * Chooses the cart source recorded in ShoppingCartJsonManager. GetShoppingCart loads through
     * the host and Calculate recalculates, and both reset the source to FromJson first, so the
     * next resume reads the cached cart unless another source is set meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The progress bar stays visible until a render or an error branch hides it.
        showProgress();

        switch (ShoppingCartJsonManager.getInstance().getDataSource()) {

            case GetShoppingCart:
                ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.FromJson);
                // With no host, nothing is loaded in this case.
                if (callback != null) {
                    fetchShoppingCart();
                }
                break;

            case FromJson:
                // The cached cart's return code string is matched against ApiCode names; a null
                // match makes handleApiResult store the cart and return.
                cart = ShoppingCartJsonManager.getInstance().getCart();

                ApiCode code = ToStringMatcher.findIgnoreCase(cart.getReturnCode(), ApiCode.values());
                handleApiResult(code, cart);
                break;

            case Calculate:
                ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.FromJson);
                reloadCart();
                break;
        }
    }

    /**
     * Sends the buy-extra view tracking every time the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (buyExtraManager != null) {
            buyExtraManager.trackBuyExtraView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setCustomTitle(getString(AppResources.StringRes.actionbar_title_cart));
        AnalyticsFacade.trackScreenName(getString(AppResources.StringRes.ga_shoppingcart_check_salepage));
    }

    /**
     * Tells the host the cart may have changed each time this screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (callback != null) {
            callback.onDataChanged();
        }
    }


    /**
     * Every cart load in this file ends here: onResume, fetchShoppingCart, reloadCart and the
     * API5019 retry all pass in the matched code and the cart. The cart is stored before the null
     * check, so even an unrecognised code updates the cart that the checkout button and the
     * sold-out check read.
     */
    private void handleApiResult(ApiCode code, final ShoppingCartV4 cart) {
        this.cart = cart;
        if (code == null) {
            return;
        }
        switch (code) {
            // Hides the list and shows the server message; no render happens, so itemList keeps
            // the previous rows.
            case API5002:
                hideProgress();
                hideCartViews();
                AlertDialogHelper.showMessageDialog(getContext(), cart.getMessage(), null);
                break;
            // Normal results: render the cart and record the cart-viewed event with the cart
            // cached in ShoppingCartJsonManager.
            case API5001:
            case API5011:
                renderCart(cart);
                AnalyticsFacade.trackCartViewed(ShoppingCartJsonManager.getInstance().getCart());
                break;
            // Shows the server message with one action that opens the main activity; the cart is
            // not rendered.
            case API5003:
                AlertDialogHelper.showMessageDialog(getContext(), cart.getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppNavigator.startMainActivity(getActivity());
                    }

                });
                break;
            // Asks the host to recalculate; its answer comes back through this method, so each
            // further API5004 answer triggers another recalculation.
            case API5004:
                reloadCart();
                break;
            // Offers a retry, which fetches the cart again through the host, or a move to the main
            // activity.
            case API5009:
                AlertDialogHelper.showMessageWithHomeDialog(getContext(), cart.getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fetchShoppingCart();
                    }

                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppNavigator.startMainActivity(getActivity());
                    }
                });
                break;
            // Renders the cart and shows the server message on top of it.
            case API5012:
                renderCart(cart);
                AlertDialogHelper.showMessageDialog(getContext(), cart.getMessage(), null);
                break;
            // Like API5009, this offers retry or home, but the retry calls callback.loadCart with
            // its own inline handler that feeds the result back here, the same route as
            // fetchShoppingCart.
            case API5019:
                AlertDialogHelper.showMessageWithHomeDialog(getContext(), cart.getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final CartLoadCallback cartLoadCallback = new CartLoadCallback() {

                            @Override
                            public void onCartLoaded(ShoppingCartV4 cart) {
                                ApiCode code = ToStringMatcher.findIgnoreCase(cart.getReturnCode(), ApiCode.values());
                                handleApiResult(code, cart);
                            }
                        };
                        if (itemList != null) {
                            callback.loadCart(cartLoadCallback);
                        }
                    }

                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppNavigator.startMainActivity(getActivity());
                    }
                });
                break;
            // Any other code shows the server message with a button whose handler does nothing.
            default:
                AlertDialogHelper.showMessageDialog(getContext(), cart.getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;
        }
    }


    /**
     * Loads the cart through the host and hands the result to handleApiResult; used on the
     * GetShoppingCart resume, the API5009 retry and every buy-extra change.
     */
    private void fetchShoppingCart() {
        final CartLoadCallback cartLoadCallback = new CartLoadCallback() {

            @Override
            public void onCartLoaded(ShoppingCartV4 cart) {
                ApiCode code = ToStringMatcher.findIgnoreCase(cart.getReturnCode(), ApiCode.values());
                handleApiResult(code, cart);
            }
        };
        callback.loadCart(cartLoadCallback);
    }

    /**
     * Adds one TopMarginItem spacer at the index of the first anchor row; when no anchor row
     * exists nothing is inserted. For example, with rows A, B, C (type 10015), D (type 10010), the
     * spacer goes in at index 2, pushing C to index 3, and only that one insert is reported to the
     * adapter.
     */
    private void insertBuyExtraItem() {
        if (itemList != null) {
            // -1 marks that no anchor row was found.
            int snapPointPosition = -1;
            // The item goes before the first row of view type 10010 or 10015.
            for (int i = 0; i < itemList.size(); i++) {
                ViewTypedItem typedItem = itemList.get(i);
                if (typedItem.getViewType() == 10010 ||
                        typedItem.getViewType() == 10015) {
                    snapPointPosition = i;
                    break;
                }
            }

            if (snapPointPosition >= 0) {
                // The insert is followed by notifyItemInserted at the same index so the
                // RecyclerView lays out the new row and the decoration's position lookups match
                // itemList again.
                itemList.add(snapPointPosition, new TopMarginItem(getActivity()));
                adapter.notifyItemInserted(snapPointPosition);
            }
        }
    }

    /**
     * Rebuilds the screen from the cart: clears itemList, builds new row data, appends the row
     * groups in screen order, refreshes the warning banners and button style, then hands the list
     * to the adapter with a fresh listener. With null cart data, or with no groups, no sold-out
     * and no unmapped items, the empty view is shown and the list stays empty.
     */
    private void renderCart(ShoppingCartV4 cart) {

        if (itemList != null) {
            itemList.clear();
        }

        // Runs before the emptiness check, so the one-shot no-space flag is used up on the first
        // render even for an empty cart.
        showNoSpaceError();
        checkSalePageData = new CheckSalePageItemBuilder(cart);

        if (cart.getShoppingCartData() != null) {

            // All three lists empty means there is nothing to show, so the empty view replaces the
            // list.
            if (hasNoSalePageGroups(cart) && hasNoSoldOutItems(cart) && hasNoUnmappingCheckoutItems(cart)) {
                hideCartViews();
            } else {
                itemList.addAll(checkSalePageData.getSalePageItems());
                itemList.addAll(checkSalePageData.getSoldoutItems());
                itemList.addAll(checkSalePageData.getUnMappingCheckoutItems());
                itemList.addAll(checkSalePageData.getPromotionItems());
                itemList.addAll(checkSalePageData.getECouponItems());
                itemList.addAll(checkSalePageData.getShippingItems());
                itemList.addAll(checkSalePageData.getSummaryItems());
                // Banners and the checkout button style are refreshed only for a cart with rows.
                updateTopErrorText(cart);
                updateTotalPriceMessage(cart);
            }
        } else {
            hideCartViews();
        }

        adapter.setItems(itemList);

        // The listener is replaced on every render; each handler logs an analytics event and then
        // changes a quantity, opens the remove dialog or navigates.
        adapter.setListener(new CheckSalePageListAdapter.CheckSalePageListener() {

            // Raises the quantity by one. Progress is shown first and hidden either by increaseQty
            // when the limit is hit or by the render that follows a successful update.
            @Override
            public void onSalePageClick(SalePageItem item) {
                showProgress();
                AnalyticsFacade.trackPageEvent(
                        getString(AppResources.StringRes.ga_category_shoppingcart)
                        , getString(AppResources.StringRes.ga_btn_press)
                        , getString(AppResources.StringRes.ga_lable_shoppingcart_change_saleitem_number)
                );

                increaseQty(item);
            }

            // Lowers the quantity by one; at quantity 1 the remove dialog opens instead.
            @Override
            public void onGiftClick(SalePageItem item) {
                showProgress();
                AnalyticsFacade.trackPageEvent(
                        getString(AppResources.StringRes.ga_category_shoppingcart)
                        , getString(AppResources.StringRes.ga_btn_press)
                        , getString(AppResources.StringRes.ga_lable_shoppingcart_change_saleitem_number)
                );

                decreaseQty(item);
            }

            // Logged as a cancel-button tap, then opens the same remove dialog as reaching
            // quantity zero, with -1 as the row position.
            @Override
            public void onQtyChange(SalePageItem item) {

                AnalyticsFacade.trackPageEvent(
                        getString(AppResources.StringRes.ga_category_shoppingcart)
                        , getString(AppResources.StringRes.ga_btn_press)
                        , getString(AppResources.StringRes.ga_lable_shoppingcart_cancel_btn)
                );

                showRemoveDialog(item, item.getViewType(), -1);
            }

            // Opens the promotion page for the type string through handlePromotionType.
            @Override
            public void onPromotionClick(int linkId, String type) {

                AnalyticsFacade.trackPageEvent(
                        getContext().getString(AppResources.StringRes.ga_category_shoppingcart)
                        , getContext().getString(AppResources.StringRes.ga_btn_press)
                        , getContext().getString(AppResources.StringRes.ga_lable_shoppingcart_activity_word_mention)
                );

                handlePromotionType(linkId, type);
            }


            // Only the analytics label depends on isMatch; the navigation is the same either way.
            @Override
            public void onPromotionToggle(int linkId, String type, boolean isMatch) {
                if (isMatch) {
                    AnalyticsFacade.trackPageEvent(
                            getContext().getString(AppResources.StringRes.ga_category_shoppingcart)
                            , getContext().getString(AppResources.StringRes.ga_btn_press)
                            , getContext().getString(AppResources.StringRes.ga_lable_shoppingcart_promotion_match)
                    );
                } else {
                    AnalyticsFacade.trackPageEvent(
                            getContext().getString(AppResources.StringRes.ga_category_shoppingcart)
                            , getContext().getString(AppResources.StringRes.ga_btn_press)
                            , getContext().getString(AppResources.StringRes.ga_lable_shoppingcart_promotion_non_match)
                    );
                }
                handlePromotionType(linkId, type);

            }

            // Opens the product page for the row's sale page; nothing is removed from the cart
            // here.
            @Override
            public void onRemoveSalePage(SalePageItem item) {

                AnalyticsFacade.trackPageEvent(
                        getString(AppResources.StringRes.ga_category_shoppingcart)
                        , getString(AppResources.StringRes.ga_btn_press)
                        , getString(AppResources.StringRes.ga_lable_shoppingcart_saleitem)
                );

                AppNavigator.startProductPageById(getActivity(), item.getSalePageId());
            }

            // Opens the online-coupon screen through SchemeNavigator; no analytics event is sent.
            @Override
            public void onHeaderClick() {
                SchemeNavigator.navigateToOnlineCoupon(getActivity());
            }

            // Only records the shipping tap; no navigation happens.
            @Override
            public void onFooterClick() {

                AnalyticsFacade.trackPageEvent(
                        getString(AppResources.StringRes.ga_category_shoppingcart)
                        , getString(AppResources.StringRes.ga_btn_press)
                        , getString(AppResources.StringRes.ga_lable_shoppingcart_shipping)
                );

            }

            // Looks up the row at the holder's current adapter position and, for the three
            // removable row kinds, logs a swipe removal and opens the remove dialog with a fixed
            // view type and that position. Those three view types are exactly the ones
            // notifyItemChangedAt redraws, so cancelling redraws this row.
            @Override
            public void onItemBound(RecyclerView.ViewHolder viewHolder, int position) {
                int adapterPosition = viewHolder.getAdapterPosition();
                ViewTypedItem item;
                item = adapter.getItem(adapterPosition);
                if (item instanceof SalePageListItem) {
                    swipeRemoveTracking();
                    showRemoveDialog((SalePageListItem) item, 10008, adapterPosition);
                } else if (item instanceof SalePageItem2) {
                    swipeRemoveTracking();
                    showRemoveDialog((SalePageItem2) item, 10009, adapterPosition);
                } else if (item instanceof UnMappingSalePageItem) {
                    swipeRemoveTracking();
                    showRemoveDialog((UnMappingSalePageItem) item, 10016, adapterPosition);
                }
            }
        });


        // Full refresh after the list was replaced; progress is hidden only after the new rows are
        // handed to the adapter.
        adapter.notifyDataSetChanged();
        hideProgress();

        // The spacer is considered only for 1 to 49 sale pages. With buy-extra data already
        // present it is inserted at once; otherwise the insert waits for loadBuyExtra's result and
        // happens only when that result reports items.
        if (isSalePageCountInRange(cart)) {
            if (buyExtraManager.hasBuyExtra() && buyExtraManager.hasSalePages()) {
                insertBuyExtraItem();
            } else {
                buyExtraManager.loadBuyExtra(new BuyExtraManager.OnResultListener() {
                    @Override
                    public void onResult(boolean hasBuyExtraItems) {
                        if (hasBuyExtraItems) {
                            insertBuyExtraItem();
                        }
                    }
                });
            }
        }
    }

    /**
     * True only for 1 to 49 sale pages in total: 0 gives false, 1 and 49 give true, 50 gives
     * false; a null cart or null cart data also gives false.
     */
    private boolean isSalePageCountInRange(ShoppingCartV4 cart) {
        boolean isInRange = false;
        if (cart != null && cart.getShoppingCartData() != null) {
            int totalSalePageCount = cart.getShoppingCartData().getTotalSalePageCount();
            if (totalSalePageCount > 0 && totalSalePageCount < 50) {
                isInRange = true;
            }
        }
        return isInRange;
    }

    /**
     * Maps the type string to a PromotionTypeDef through ToStringMatcher.findIgnoreCase. TotalQty,
     * TotalPrice and TotalPriceFreeGift open the promotion activity with the flag set to true,
     * ReachQty opens its own promotion page, and any other PromotionTypeDef value falls through
     * with no action.
     */
    private void handlePromotionType(int linkId, String type) {
        PromotionTypeDef promotionTypeDef = ToStringMatcher.findIgnoreCase(type, PromotionTypeDef.values());
        switch (promotionTypeDef) {

            case TotalQty:
            case TotalPrice:
                AppNavigator.startPromoteActivity(getActivity(), linkId, true);
                break;
            case TotalPriceFreeGift:
                AppNavigator.startPromoteActivity(getActivity(), linkId, true);
                break;
            case ReachQty:
                AppNavigator.startReachQtyPromotionPage(getActivity(), linkId);
                break;

        }
    }

    /**
     * Shared analytics event for the removals started from onItemBound.
     */
    private void swipeRemoveTracking() {
        AnalyticsFacade.trackPageEvent(
                getString(AppResources.StringRes.ga_category_shoppingcart)
                , getString(AppResources.StringRes.ga_btn_press)
                , getString(AppResources.StringRes.ga_shoppingcart_swipe_remove)
        );
    }


    /**
     * Assumes cart data is non-null; renderCart checks that before calling it.
     */
    private boolean hasNoUnmappingCheckoutItems(ShoppingCartV4 cart) {
        return cart.getShoppingCartData().getUnMappingCheckoutSalePageList().isEmpty();
    }

    /**
     * Assumes cart data is non-null; renderCart checks that before calling it.
     */
    private boolean hasNoSalePageGroups(ShoppingCartV4 cart) {
        return cart.getShoppingCartData().getSalePageGroupList().isEmpty();
    }

    /**
     * Tints the checkout button background with the usable colour when the subtotal is above zero
     * and with the unusable colour otherwise. View.setBackground exists only from API 16
     * (JELLY_BEAN), so older devices use setBackgroundDrawable.
     */
    private void updateCheckoutButtonStyle(ShoppingCartV4 cart) {
        Drawable drawable;
        if (hasSubTotalPayment(cart)) {
            drawable = ViewTintUtils.tintDrawableResource(AppResources.DrawableRes.bg_round_corner_submit_btn,
                    TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.shoppingcart_use_next_step),
                    TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.shoppingcart_use_next_step));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                checkoutButton.setBackground(drawable);
            } else {
                checkoutButton.setBackgroundDrawable(drawable);
            }
        } else {
            drawable = ViewTintUtils.tintDrawableResource(
                    AppResources.DrawableRes.bg_round_corner_submit_btn,
                    TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.shoppingcart_non_use_next_step),
                    TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.shoppingcart_non_use_next_step));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                checkoutButton.setBackground(drawable);
            } else {
                checkoutButton.setBackgroundDrawable(drawable);
            }
        }
    }


    /**
     * Strictly positive: a subtotal of 0.0 returns false and the checkout tap is ignored, while
     * 0.01 returns true.
     */
    private boolean hasSubTotalPayment(ShoppingCartV4 cart) {
        return cart.getShoppingCartData().getSubTotalPayment() > 0.0d;
    }

    /**
     * Shows the top warning only when there are unmapped checkout items and a shipping type group
     * is selected. The text is two fixed phrases with the shipping type's display name between
     * them, highlighted; if either condition fails, both the text and its line are hidden.
     */
    private void updateTopErrorText(ShoppingCartV4 cart) {
        if (!cart.getShoppingCartData().getUnMappingCheckoutSalePageList().isEmpty()) {
            topErrorTextView.setVisibility(View.VISIBLE);
            topErrorTextBgLine.setVisibility(View.VISIBLE);

            if (cart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup() != null) {
                // A shipping type code that matches no ShippingOption gives an empty name, so the
                // highlighted part is blank while the banner still shows.
                ColoredText spannableShippingProfileType = createHighlightText(
                        getShippingTypeName(
                                cart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getShippingProfileTypeDef())
                );

                CharSequence highlightTopLine = TextUtils.concat(getString(AppResources.StringRes.shoppingcart_top_error_text_phase_one),
                        spannableShippingProfileType.getText(),
                        getString(AppResources.StringRes.shoppingcart_top_error_text_phase_two)
                );
                topErrorTextView.setText(highlightTopLine);

            } else {
                topErrorTextView.setVisibility(View.GONE);
                topErrorTextBgLine.setVisibility(View.GONE);
            }
        } else {
            topErrorTextView.setVisibility(View.GONE);
            topErrorTextBgLine.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and the top and bottom info areas and shows the empty view.
     */
    private void hideCartViews() {
        topInfoLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        bottomInfoLayout.setVisibility(View.GONE);

        emptyView.show();
    }

    /**
     * Wraps the text three times: plain, then size 14, then the fixed hex colour.
     */
    private ColoredText createHighlightText(String textContent) {
        PlainText plainText = new PlainText(textContent);
        SizedText spanSizedText = new SizedText(plainText, 14);
        return new ColoredText(spanSizedText, Color.parseColor("#FB8521"));
    }

    /**
     * Returns the display name of the matching ShippingOption, or an empty string when the code
     * matches none.
     */
    private String getShippingTypeName(String shippingTypeCode) {
        ShippingOption shippingOption = ToStringMatcher.findIgnoreCase(shippingTypeCode, ShippingOption.values());
        String shippingOptionName = "";
        if (shippingOption != null) {
            shippingOptionName = shippingOption.getDisplayName();
        }
        return shippingOptionName;
    }

    /**
     * Example: quantity 3 with limit 5 becomes 4 and is saved; quantity 5 with limit 5 would
     * become 6, which exceeds the limit, so the progress is hidden and a toast shows the limit
     * instead.
     */
    private void increaseQty(SalePageItem item) {
        int qty = item.getQty() + 1;

        if (qty > item.getQtyLimit()) {
            hideProgress();
            String str = String.format(getString(AppResources.StringRes.shoppingcart_qty_limit_hint), item.getQtyLimit());
            Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
        } else {
            updateQty(item, qty);
        }
    }

    /**
     * Example: quantity 2 becomes 1 and is saved; quantity 1 would become 0, so the remove dialog
     * opens instead with -1 as the position and the quantity stays unchanged.
     */
    private void decreaseQty(SalePageItem item) {
        int qty = item.getQty() - 1;
        if (qty < 1) {
            showRemoveDialog(item, item.getViewType(), -1);
        } else {
            updateQty(item, qty);
        }
    }

    /**
     * The item and the cached cart are changed and the list redrawn before refreshQty sends the
     * update, so the new number is on screen at once.
     */
    private void updateQty(SalePageItem item, int qty) {
        item.setQty(qty);
        persistQty(item);
        adapter.notifyDataSetChanged();
        refreshQty(item);
    }

    private void persistQty(SalePageItem item) {
        ShoppingCartJsonManager.getInstance().updateCartQty(item);
    }

    /**
     * Sends the quantity update through updateSalePageQty; only an API0001 return code triggers
     * reloadCart and a new render, and any other code leaves the locally changed quantity in
     * place.
     */
    private void refreshQty(SalePageItem item) {
        updateSalePageQty(new ReturnCodeCallback() {

            @Override
            public void onReturnCode(ReturnCode returnCode) {
                if (ApiCode.API0001.name().equals(returnCode.ReturnCode)) {
                    reloadCart();
                }
            }
        }, item);
    }

    /**
     * Three-button dialog titled with the item: delete removes it, move-to-favourite saves it to
     * favourites and removes it, and cancel or dismissing hides the progress and, for view types
     * 10008, 10009 and 10016, redraws the row at the given position.
     */
    private void showRemoveDialog(final SalePageItem item, final int viewType, final int position) {
        AlertDialogHelper.showTripleButtonDialog(
                getContext()
                , item.getTitle()
                , getString(AppResources.StringRes.shoppingcart_delete)
                , new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();

                        AnalyticsFacade.trackPageEvent(
                                getString(AppResources.StringRes.ga_category_shoppingcart)
                                , getString(AppResources.StringRes.ga_btn_press)
                                , getString(AppResources.StringRes.ga_lable_shoppingcart_remove_saleitem)
                        );

                        removeSalePage(item, viewType);
                    }
                }
                , getString(AppResources.StringRes.shoppingcart_move_to_fav)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();

                        AnalyticsFacade.trackPageEvent(
                                getString(AppResources.StringRes.ga_category_shoppingcart)
                                , getString(AppResources.StringRes.ga_btn_press)
                                , getString(AppResources.StringRes.ga_lable_shoppingcart_saleitem_move_to_fav)
                        );

                        moveToFavorite(item, viewType);
                    }
                }
                , getString(AppResources.StringRes.shoppingcart_cancel)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideProgress();
                        notifyItemChangedAt(viewType, position);
                    }
                }
                , new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hideProgress();
                        notifyItemChangedAt(viewType, position);
                    }
                }
        );
    }

    /**
     * checkSalePage runs first; only when it finishes is the sale page added to favourites, a
     * trace event posted, the cached cart updated for this view type, and the cart recalculated
     * with the count refreshed.
     */
    private void moveToFavorite(final SalePageItem item, final int viewType) {
        checkSalePage(new FinishCallback() {

            @Override
            public void onFinished() {
                favoriteHelper.add(item.getSalePageId());
                EventBus.getDefault().post("onTraceItemAddOrRemoveSuccess");
                updateCartForAction(item, viewType);
                reloadCart();
                notifyFavoriteChanged();
            }
        }, getFunctionId(), item.getSalePageId(), item.getSaleProductSkuId(), item.getSalePageGroupSeq());
    }

    /**
     * Chooses how the cached cart drops the item by row type: 10003 and 10008 use removeCartItem;
     * 10004, 10007, 10009 and 10016 use removeInvalidItems; any other type leaves the cached cart
     * unchanged.
     */
    private void updateCartForAction(SalePageItem item, int viewType) {
        switch (viewType) {
            case 10003:
            case 10008:
                ShoppingCartJsonManager.getInstance().removeCartItem(item);
                break;
            case 10004:
            case 10007:
            case 10009:
            case 10016:
                ShoppingCartJsonManager.getInstance().removeInvalidItems(item);
                break;
            default:
                break;
        }
    }

    /**
     * Only view types 10008, 10009 and 10016 redraw the single row at position; any other view
     * type does nothing.
     */
    private void notifyItemChangedAt(int viewType, int position) {
        switch (viewType) {
            case 10008:
            case 10009:
            case 10016:
                adapter.notifyItemChanged(position);
                break;
            default:
                break;
        }
    }

    /**
     * loadSaleProductInfo gets the item's display code and ids; its result string is ignored, and
     * its completion alone triggers the cached-cart removal, a recalculation and a cart-count
     * refresh.
     */
    private void removeSalePage(final SalePageItem item, final int viewType) {
        loadSaleProductInfo(new StringResultCallback() {


            @Override
            public void onResult(String result) {
                updateCartForAction(item, viewType);
                reloadCart();
                notifyFavoriteChanged();
            }
        }, item.getDisplayCode(), item.getSalePageId(), item.getSaleProductSkuId(), item.getSalePageGroupSeq());
    }

    /**
     * Requests the checkout step through loadCheckoutStep and saves the returned string, parsed as
     * an int, as the cart count, then posts an EmptyHolder event. The result must be a decimal
     * integer string: "3" saves 3.
     */
    private void notifyFavoriteChanged() {
        loadCheckoutStep(new PayTypeResultCallback() {
            @Override
            public void onPayTypeResult(String result) {
                new CartPreferenceStore(getContext()).saveCartCount(Integer.parseInt(result));
                EventBus.getDefault().post(new EmptyHolder());
            }
        }, getFunctionId());
    }

    /**
     * Asks the host to recalculate the cart and routes the answer through handleApiResult, which
     * renders or reacts to the return code.
     */
    protected void reloadCart() {
        final CartLoadCallback cartLoadCallback = new CartLoadCallback() {

            @Override
            public void onCartLoaded(ShoppingCartV4 cart) {
                ApiCode code = ToStringMatcher.findIgnoreCase(cart.getReturnCode(), ApiCode.values());
                handleApiResult(code, cart);
            }
        };
        callback.calculateCart(cartLoadCallback);
    }

    /**
     * When a limit is exceeded, the pay-type flag decides which limit is shown:
     * getMaxOverLimitPayTypePrice when it is set, otherwise getShippingMaxPriceLimit. That value
     * is formatted with price_format, placed in the over-limit message, and the button gets the
     * unusable colour directly instead of through updateCheckoutButtonStyle.
     */
    private void updateTotalPriceMessage(ShoppingCartV4 cart) {
        if (isOverLimit(cart)) {
            topErrorText.setVisibility(View.VISIBLE);
            // The 0 start value is always replaced by one of the two branches below.
            Double limit = 0D;

            if (cart.getShoppingCartData().getCheckoutType().getIsTotalPriceOverPayTypeLimit()) {
                limit = cart.getShoppingCartData().getCheckoutType().getMaxOverLimitPayTypePrice();
            } else {
                limit = cart.getShoppingCartData().getCheckoutType().getShippingMaxPriceLimit();
            }

            String priceString = String.format(getString(AppResources.StringRes.price_format), limit);
            String message = String.format(getString(AppResources.StringRes.shoppingcart_totalprice_overshippinglimit), priceString);
            topErrorText.setText(message);
            ViewTintUtils.setBackgroundColorValue(checkoutButton, TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.shoppingcart_non_use_next_step));
        } else {
            topErrorText.setVisibility(View.GONE);
            updateCheckoutButtonStyle(cart);
        }
    }

    /**
     * Either limit flag alone blocks checkout and turns on the over-limit message.
     */
    private boolean isOverLimit(ShoppingCartV4 cart) {
        return cart.getShoppingCartData().getCheckoutType().getIsTotalPriceOverShippingLimit() || cart.getShoppingCartData().getCheckoutType().getIsTotalPriceOverPayTypeLimit();
    }

    private void showProgress() {
        progressBarView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBarView.setVisibility(View.GONE);
    }


    /**
     * One-shot: the flag is cleared in the arguments after the message is shown, so later renders
     * hide it, including after re-creation, since the arguments are kept.
     */
    private void showNoSpaceError() {
        if (getArguments().getBoolean(KEY_NOSPACE_ERROR, false)) {
            bottomErrorNospaceText.setVisibility(View.VISIBLE);
            bottomErrorNospaceText.setText(getString(AppResources.StringRes.shoppingcart_bottom_error_nospace));
            getArguments().putBoolean(KEY_NOSPACE_ERROR, false);
        } else {
            bottomErrorNospaceText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the registered BuyExtraManager reports a change; fetches the whole cart again,
     * which renders again and may insert the spacer row anew.
     */
    @Override
    public void onChanged() {
        fetchShoppingCart();
    }
}
