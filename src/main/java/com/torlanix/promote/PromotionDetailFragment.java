/*
 * Screen that loads one promotion by id and shows it as a two-column grid through
 * PromotionAdapter. The arguments from createArguments give the id and whether the page was opened
 * from the shopping cart. That flag changes the title, the menu, the rows the adapter builds and
 * how a card click opens a product. onResume fetches the detail only while the adapter is empty,
 * and the load callback sets the title, rebuilds the rows, installs a span-size lookup and
 * attaches the click listener. cartChanged records cart edits so that isChecked can switch the
 * cart manager's data source.
 */
package com.torlanix.promote;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.type.AdParams;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.utils.Checkable;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.promote.v2.PromoteToolbarHost;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;

import debug.DebugTracer;

import java.util.ArrayList;

/**
 * 促銷 Promotion Detail Page
 */

public class PromotionDetailFragment extends DisposableActivity implements Checkable {
    private RecyclerView recyclerView;
    private PromotionAdapter adapter;
    private CartPresenter loadingDialog;
    private PromotionDetail promotionDetail;
    private boolean fromShoppingCart = false;

    // Set once the cart was changed on this page
    private boolean cartChanged = false;

    private PromoteToolbarHost toolbarHost;

    /**
     * These keys must match the ones read in onCreate and onResume.
     */
    public static Bundle createArguments(int promotionId, boolean fromShoppingCart) {
        Bundle bundle = new Bundle();
        bundle.putInt("promotionId", promotionId);
        bundle.putBoolean("fromshoppingcart", fromShoppingCart);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onCreateView builds the adapter, which takes the flag in its constructor.
        fromShoppingCart = getArguments().getBoolean("fromshoppingcart", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.promote_activity_detail_v2, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.promotion_list);
        recyclerView.setBackgroundColor(ThemeColors.getGlobalBodyBackgroundColor());
        recyclerView.setOnScrollListener(new ScrollPauseListener());
        // Plain two-column grid; showPromotionDetail replaces it with one that has the span
        // lookup.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // promotionDetail may still be null here; the adapter gets the loaded detail through
        // buildItems.
        adapter = new PromotionAdapter(promotionDetail, fromShoppingCart);

        // Used here only to refresh the cart count when a card reports a cart change.
        loadingDialog = new CartPresenter(getContext());

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if(fromShoppingCart) {
            // From the cart, both visibility flags of the menu helper are turned off.
            menuHelper.setItemsVisible(false, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fromShoppingCart) {
            setActionBarTitle(getString(R.string.ga_shoppingcart_promote_activity_screen_name));
        } else {
            setActionBarTitle(getString(R.string.ga_promote_activity_screen_name));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only while the list is empty, so returning to the page keeps the loaded rows
        // instead of reloading them.
        if (adapter.getItemCount() == 0) {
            int promotionId = getArguments().getInt("promotionId");

            DebugTracer.getInstance().trace(getActivity(), getString(R.string.promote_activity_detail_serial) + promotionId);

            // Registered with addDisposable so the subscription belongs to this screen's
            // disposables.
            addDisposable(
                    TorlaNixApiClient.fetchPromotionDetail(promotionId, null, null)
                    .subscribeWith(new SafeSubscriber<PromotionDetail>() {
                        @Override
                        public void onNext(PromotionDetail value) {
                            onDetailLoaded(value);
                        }

                        public void onDetailLoaded(PromotionDetail value) {
                            promotionDetail = value;
                            // A null detail leaves the page empty, and the next onResume fetches
                            // again because the adapter still has no items.
                            if (promotionDetail != null) {
                                // The title comes from the promotion's type, not from a name
                                // field.
                                String promotionName = PromotionTypeHelper.getPromotionTypeName(
                                        promotionDetail.PromotionDetail.PromotionConditionType,
                                        promotionDetail.PromotionDetail.PromotionConditionDiscountType);

                                setCustomTitle(promotionName);

                                showPromotionDetail(promotionDetail);
                            }
                        }
                    }));
        }
        // Rebinds the existing rows on every resume, even when nothing was fetched.
        adapter.notifyDataSetChanged();

        if (toolbarHost != null) {
            toolbarHost.setAppBarStyle(ElevationLevel.LevelOne);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsFacade.trackAppStart();
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.DontChange;
    }

    /**
     * Items must be built first so the span lookup reads valid positions once the layout manager
     * asks for them.
     */
    private void showPromotionDetail(PromotionDetail detail) {
        adapter.buildItems(detail);

        PromotionSpanSizeLookup promotionSpanSizeLookup =
                new PromotionSpanSizeLookup(adapter);
        // Span indexes are cached; the spans come from fixed values in each item class.
        promotionSpanSizeLookup.setSpanIndexCacheEnabled(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setSpanSizeLookup(promotionSpanSizeLookup);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // Holders take the listener only when they are created, so this has to run before the grid
        // builds them.
        adapter.setItemClickListener(new PromotionAdapter.PromotionItemClickListener() {
            @Override
            public void onCategoryClick(int categoryId, AdParams listMode) {
                AppNavigator.startCategoryList(getActivity(), categoryId, listMode);
            }

            @Override
            public void onSalePagesMoreClick(int promotionId, ArrayList<SalePageShort> salePages) {
                AppNavigator.startFreeGiftSalePageList(getActivity(), promotionId, salePages);
            }

            @Override
            public void onFreeGiftClick(int promotionId) {
                AnalyticsFacade.trackPageEvent(getString(R.string.ga_ui_action),
                        getString(R.string.ga_action_btn_press),
                        getString(R.string.ga_promote_free_gift_item_detail));

                AppNavigator.startFreeGiftPage(getActivity(), promotionId);
            }

            @Override
            public void onSalePageClick(SalePageShort salePage) {
                // Opened from the shopping cart
                if (fromShoppingCart) {
                    AppNavigator.startProductPageById(getActivity(), salePage.SalePageId);
                } else {
                    //if not from shopping cart must set MallType.Shop
                    AppNavigator.startProductPageWithType(getActivity(), salePage.SalePageId, -1, MallType.Shop);
                }
            }

            @Override
            public void onCartChanged() {
                // Recorded for isChecked; the count refresh runs on every change.
                cartChanged = true;
                loadingDialog.refreshCartCount();
            }
        });
    }

    @Override
    public boolean isChecked() {
        // The cart manager is pointed at GetShoppingCart only when the page came from the cart and
        // a card changed it; the result is false in every case.
        if (fromShoppingCart)
            if(cartChanged) {
                ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.GetShoppingCart);
            }
        return false;
    }

    /**
     * Feeds each item's span size to the grid, with 1 as the fallback when no adapter was given.
     */
    private class PromotionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private PromotionAdapter adapter = null;
        public PromotionSpanSizeLookup(PromotionAdapter adapter) {
            this.adapter = adapter;
        }
        @Override
        public int getSpanSize(int position) {
            return (adapter == null) ? 1 : this.adapter.getSpanSize(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only hosts that implement PromoteToolbarHost get their app bar style set in onResume.
        if (activity instanceof PromoteToolbarHost) {
            toolbarHost = (PromoteToolbarHost) activity;
        }
    }
}
