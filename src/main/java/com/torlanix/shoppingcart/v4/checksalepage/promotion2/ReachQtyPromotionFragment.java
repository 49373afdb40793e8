/*
 * Shows the sale pages that take part in one reach-quantity promotion, under a header that sums up
 * how the current cart meets it. The first load fetches the cart JSON and then the first 50 sale
 * pages of the promotion. It builds one list of ValueProviders that the adapter and the grid's
 * span lookup both use, and loadMore appends further pages to it. Adding a page to the cart
 * reloads the cart and acts on its return code. On resume, the needsRefresh flag and
 * ShoppingCartJsonManager's data source decide whether the cart comes from stored JSON or is
 * fetched again.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiCode;
import com.torlanix.data.ApiUrls.JsonUtils;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.Refreshable;
import com.torlanix.module.base.utils.Checkable;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.views.LoadMoreListener;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.v4.CartLoadCallback;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.EmptyValueProvider;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.NullValueProvider;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.PromotionDetailValue;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.ReachQtyPromotionValue;
import com.torlanix.shoppingcart.v4.checksalepage.promotion.ValueProvider;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder.PromotionInfoViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder.SalePageViewHolder;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.ToStringMatcher;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.List;

/**
 * 活動訂單確認頁，次數門檻
 */
public class ReachQtyPromotionFragment extends ShoppingCartCheckFragment implements Refreshable, Checkable, LoadMoreListener.OnItemClickListener {

    /**
     * This same list object is later handed to the adapter, so the span lookup, the paging offset
     * and the shown rows all read one list. Items are only appended or removed; the list is never
     * replaced.
     */
    private List<ValueProvider> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private CheckSalePageAdapter adapter;

    /**
     * Read from the fragment arguments in onCreateView; it is 0 when the argument is absent.
     */
    private int promotionId;
    /**
     * The cart most recently parsed or loaded. ReachQtyPromotionValue reads it to build the
     * header.
     */
    private ShoppingCartV4 shoppingCart;
    /**
     * Set when a resume finds the GetShoppingCart data source. Once set it stays true, and it
     * makes isChecked and refresh switch the data source back to GetShoppingCart.
     */
    private boolean needsRefresh;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments must not be null here, or this call throws.
        promotionId = this.getArguments().getInt("com.torlanix.shoppingcart.reachqty.promotion.id", 0);
        View view = inflater.inflate(AppResources.LayoutRes.shoppingcart_reachqty, null);

        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.shoppingcart_reachqty_recyclerview);
        progressBar = (ProgressBar) view.findViewById(AppResources.IdRes2.shoppingcart_reachqty_progressbar);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Sale pages take one of the two spans so that two sit per row; every other row
                // spans the full width. Lookups only happen once the adapter has items, and by
                // then the adapter holds this same list.
                return items.get(position) instanceof SalePageItem ? 1 : 2;
            }
        });

        // Sizes are given in dp, and the decoration converts them to pixels.
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration();
        itemDecoration.setOuterSpacing(6);
        itemDecoration.setInnerSpacing(4);
        itemDecoration.setBottomSpacing(9);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new CheckSalePageAdapter();
        adapter.setSalePageListener(new SalePageViewHolder.SalePageActionListener() {
            @Override
            public void onItemClick(SalePageShort salePage) {
                AppNavigator.startProductPageById(getActivity(), salePage.SalePageId);
            }

            @Override
            public void onAddToCartSucceeded(SalePageShort salePage) {
                // A successful add changes the cart, so the cart is fetched again to update the
                // header.
                reloadCart();
            }

            @Override
            public void onAddToCartFailed() {
                // On failure loadData runs. If rows are already present it only updates the cart
                // according to the data source; otherwise it retries the full load.
                loadData();
            }
        });

        adapter.setPromotionListener(new PromotionInfoViewHolder.PromotionClickListener() {
            @Override
            public void onPromotionClick(PromotionDetail detail) {
                AppNavigator.startPromotionRulePage(getActivity(), detail);
            }
        });

        recyclerView.setAdapter(adapter);
        // LoadMoreListener calls back into this fragment's loadMore as the list scrolls.
        recyclerView.addOnScrollListener(new ScrollPauseListener(new LoadMoreListener(this, null)));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInfalter) {
        super.onCreateOptionsMenu(menu, menuInfalter);
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setCustomTitle(this.getString(AppResources.StringRes2.shoppingcart_select_coupon_combination));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen either updates the cart or performs
        // the first load.
        loadData();
    }

    private void loadData() {
        // A non-empty adapter means the promotion pages are already loaded. In that case only the
        // cart is brought up to date, and the method returns without fetching pages again.
        if (adapter.getItemCount() != 0) {
            switch (ShoppingCartJsonManager.getInstance().getDataSource()) {
                case FromJson: {
                    // FromJson: reuses the cart that ShoppingCartJsonManager holds, with no
                    // network call, and rebinds the header.
                    this.shoppingCart = ShoppingCartJsonManager.getInstance()
                            .getCart();
                    refreshItems();
                    break;
                }
                case GetShoppingCart: {
                    // GetShoppingCart: records the need to refresh, switches the shared source to
                    // FromJson for later readers, and then fetches the cart from the server.
                    needsRefresh = true;
                    ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.FromJson);
                    reloadCart();
                    break;
                }
            }

            return;
        }


        // First load: flatMap makes the promotion request start only after the cart has been
        // parsed, because the header built in onNext needs shoppingCart.
        progressBar.setVisibility(View.VISIBLE);
        subscriptions2.add(TorlaNixApiClient.fetchShoppingCart(24096, "2.25.0").flatMap(new Function<String, Publisher<PromotionDetail>>() {
            @Override
            public Publisher<PromotionDetail> apply(@NonNull String cartJson) throws Exception {
                return parseCartAndFetchPromotion(cartJson);
            }

            public Publisher<PromotionDetail> parseCartAndFetchPromotion(@NonNull String cartJson) throws Exception {
                JsonElement jsonElement = new JsonParser().parse(cartJson);
                shoppingCart = JsonUtils.gson.fromJson(jsonElement, ShoppingCartV4.class);
                // First page: offset 0 and up to 50 sale pages.
                return TorlaNixApiClient.fetchPromotionDetail(promotionId, 0, 50);
            }
        }).subscribeWith(new SafeSubscriber<PromotionDetail>() {
            @Override
            public void onNext(PromotionDetail detail) {
                onPromotionLoaded(detail);
            }

            public void onPromotionLoaded(PromotionDetail detail) {
                if (progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                // An empty promotion adds no rows, so the adapter stays empty and the next
                // loadData performs a full load again.
                if (detail == null || detail.TargetSalePageList == null || detail.TargetSalePageList.size() == 0) {
                    return;
                }

                ReachQtyPromotionValue reachQtyPromotionValue = new ReachQtyPromotionValue(promotionId, shoppingCart);
                // The header and its spacer are added only when the cart has a matching
                // reach-quantity promotion; the detail and sale pages follow either way. Resulting
                // order: header, spacer, detail, section marker, then the pages.
                if (reachQtyPromotionValue.getReachQtyPromotion() != null) {
                    items.add(reachQtyPromotionValue);
                    items.add(new EmptyValueProvider());
                }
                items.add(new PromotionDetailValue(detail));
                appendSalePages(detail);

                // Hands the shared list to the adapter. The notify call is needed because setItems
                // does not notify.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();

                AnalyticsFacade.trackListView(getActivity(), detail.TargetSalePageList);
            }
        }));
    }

    private void refreshItems() {
        // Only ReachQtyPromotionValue rows depend on the cart; every other row is left as it is.
        for (ValueProvider valueProvider : this.items) {
            if (valueProvider instanceof ReachQtyPromotionValue) {
                ((ReachQtyPromotionValue) valueProvider).setShoppingCart(shoppingCart);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void reloadCart() {
        // The progress bar is hidden again in the callback, before the return code is handled.
        progressBar.setVisibility(View.VISIBLE);
        fetchCart(new CartLoadCallback() {
            @Override
            public void onCartLoaded(ShoppingCartV4 cart) {
                if (progressBar == null) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                String apiCode = cart.getReturnCode();
                // Maps the return-code text to an ApiCode, ignoring case. A code with no case
                // below changes nothing except the progress bar.
                ApiCode code = ToStringMatcher.findIgnoreCase(apiCode, ApiCode.values());
                switch (code) {
                    case API5001: {
                        // API5001: takes the new cart and rebinds the header rows.
                        shoppingCart = cart;
                        refreshItems();
                        break;
                    }
                    case API5002: {
                        // API5002: shows the message, and OK only closes the dialog.
                        showDialog(cart.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        break;
                    }
                    case API5003: {
                        // API5003: shows the message, and OK leaves for the main activity.
                        showDialog(cart.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppNavigator.startMainActivity(getActivity());
                            }
                        });
                        break;
                    }
                    case API5004: {
                        // 移除次數門檻活動區塊
                        List<ValueProvider> toRemoveItems = new ArrayList<>();
                        // The spacer goes along with the header. Matches are collected first and
                        // removed after the loop, because removing from items while iterating over
                        // it would throw ConcurrentModificationException.
                        for (ValueProvider valueProvider : items) {
                            if (valueProvider instanceof ReachQtyPromotionValue) {
                                toRemoveItems.add(valueProvider);
                            } else if (valueProvider instanceof EmptyValueProvider) {
                                toRemoveItems.add(valueProvider);
                            }
                        }
                        items.removeAll(toRemoveItems);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    case API5009: {
                        // API5009: OK retries reloadCart, which can show this dialog again; the
                        // second button leaves for the main activity.
                        showDialogWithHome(cart.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reloadCart();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppNavigator.startMainActivity(getActivity());
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    private void showDialog(String message, DialogInterface.OnClickListener listener) {
        // No title is given; only the OK text and its listener are passed.
        AlertDialogHelper.showDialog(getActivity(), null, message, getString(AppResources.StringRes2.ok), listener, null, null, null);
    }

    private void showDialogWithHome(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener negativeListener) {
        // Same as showDialog, plus a go-home button wired to negativeListener.
        AlertDialogHelper.showDialog(getActivity(), null, message, getString(AppResources.StringRes2.ok), okListener, getString(AppResources.StringRes2.shoppingcart_go_home), negativeListener, null);
    }

    /**
     * Kept separate from the base class's container. Both are cleared in onStop, which covers the
     * page requests as well as the cart requests.
     */
    private DisposableContainer subscriptions2 = new DisposableContainer();

    @Override
    public void onStop() {
        super.onStop();
        subscriptions2.clear();
    }

    @Override
    public void loadMore() {
        // The number of sale pages already in the list is used as the paging offset.
        subscriptions2.add(TorlaNixApiClient.fetchPromotionDetail(promotionId, countSalePages(), 50).subscribeWith(new SafeSubscriber<PromotionDetail>() {
            @Override
            public void onNext(PromotionDetail detail) {
                onMorePromotionLoaded(detail);
            }

            // Unlike the first load, this does not touch the progress bar, and a null or empty
            // page adds nothing.
            public void onMorePromotionLoaded(PromotionDetail detail) {
                if (progressBar == null) {
                    return;
                }

                if (detail == null || detail.TargetSalePageList == null || detail.TargetSalePageList.size() == 0) {
                    return;
                }

                // Adds a new section marker and then the pages. For example, after a first page of
                // 50, this request used offset 50.
                appendSalePages(detail);
                adapter.notifyDataSetChanged();
            }
        }));

    }

    @Override
    public boolean isChecked() {
        // Always returns false. Its only effect is to reset the data source when needsRefresh is
        // set.
        if (needsRefresh) {
            ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.GetShoppingCart);
        }
        return false;
    }

    @Override
    public void refresh() {
        // Performs the same data-source reset as isChecked and has no other effect.
        if (needsRefresh) {
            ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.GetShoppingCart);
        }
    }

    private int countSalePages() {
        // Counts only SalePageItem rows, so the header, spacer, detail and marker rows do not
        // shift the paging offset. For example, 50 pages plus 4 other rows gives 50.
        int count = 0;
        for (ValueProvider valueProvider : items) {
            if (valueProvider instanceof SalePageItem) {
                count++;
            }
        }
        return count;
    }

    private void appendSalePages(PromotionDetail detail) {
        // Does nothing for a null or empty list, so a marker row is never added without pages
        // after it.
        if (detail.TargetSalePageList != null && detail.TargetSalePageList.size() > 0) {
            items.add(new NullValueProvider());
            for (SalePageShort salePageShort : detail.TargetSalePageList) {
                items.add(new SalePageItem(salePageShort));
            }
        }
    }
}
