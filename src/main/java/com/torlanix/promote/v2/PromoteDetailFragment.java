/*
 * Shows one promotion's details and its sale pages in a two-column grid, with a basket panel for
 * adding items. loadPromotion fetches the detail, fills items with header rows, then chains a sale
 * page fetch whose result adds the product cells and builds the adapter over that same list.
 * Picking a category in the tree dialog swaps only the sale page entries and reloads them through
 * loadMoreSalePages. A Timer runs from onStart to onStop and ticks once a second, refreshing
 * visible countdown holders on the main thread. EventBus events mark the last tapped sale page as
 * selected, and a BasketSkuEvent also adds its SKU to the basket.
 */
package com.torlanix.promote.v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.categorytree.tree.CategoryClickHandler;
import com.torlanix.category.model.CategoryLevel1Item;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.category.Category;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromoteSalePageList;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.event.BasketSkuEvent;
import com.torlanix.event.ShoppingCartRefreshEvent;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.product.sku.SkuDialog;
import com.torlanix.promote.basket.ui.BasketLayout;
import com.torlanix.promote.v2.categoryTree.CategoryTreeDialog;
import com.torlanix.promote.v2.item.CategoryItem;
import com.torlanix.promote.v2.item.EmptyItem;
import com.torlanix.promote.v2.item.IntegerItem;
import com.torlanix.promote.v2.item.ObjectStringItem;
import com.torlanix.promote.v2.item.PromotionDetailItemA;
import com.torlanix.promote.v2.item.PromotionDetailItemB;
import com.torlanix.promote.v2.item.PromotionDetailItemC;
import com.torlanix.promote.v2.item.SalePageListItem;
import com.torlanix.promote.v2.item.StringItem;
import com.torlanix.promote.v2.item.TypedItem;
import com.torlanix.promote.v2.viewholder.CountDownListener;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;

import de.greenrobot.event.EventBus;
import debug.DebugTracer;
import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 促案詳細
 */
public class PromoteDetailFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View progressBar;
    private BasketLayout basketLayout;
    /**
     * Told how many header rows come before the grid cells, through setHeaderCount once the first
     * sale pages arrive.
     */
    private GridSpacingDecoration itemDecoration;
    private CategoryTreeDialog categoryTree;
    /**
     * The category now shown. It starts as the made-up "all" node with id 0, is replaced on each
     * tree selection, and getTargetCategoryId reads it.
     */
    private com.torlanix.category.model.CategoryItem allCategory;
    /**
     * Set in onAttach only when the host activity implements PromoteToolbarHost; loadPromotion and
     * onResume use it without a null check.
     */
    private PromoteToolbarHost toolbarController;
    private PromoteAdapter adapter;
    private int promotionId;
    /**
     * Set from the detail's target type; it stays null for any other type, and getTargetCategoryId
     * then returns 0.
     */
    private PromotionTargetType promotionTargetType;
    private Timer refreshTimer;
    /**
     * Adapter position of the sale page sent to the SKU dialog; the BasketSkuEvent handler redraws
     * this row.
     */
    private int selectedPosition;
    /**
     * The sale page whose add-to-cart was tapped last; both EventBus handlers mark it selected.
     */
    private SalePageListItem selectedSalePage;
    private DisposableContainer subscriptions;
    private boolean hasPromotionImage = false;
    /**
     * Set in onStop when no adapter was built yet, so the next onStart runs loadPromotion again.
     */
    private boolean reloadOnStart = false;

    /**
     * The adapter's list: header rows first, then sale page cells. The adapter, the span lookup
     * and the position searches all read this same instance.
     */
    private List<TypedItem> items = new ArrayList<>();
    /**
     * Only the sale page cells, kept apart so a category change can take exactly these out of
     * items with removeAll.
     */
    private List<TypedItem> salePageItems = new ArrayList<>();
    /**
     * Private and static, so every instance shares it, and nothing in this class assigns it; it is
     * only the start offset of the first sale page fetch.
     */
    private static int offset = 0;
    /**
     * Bound to the looper of the thread that builds the fragment; timer ticks are posted through
     * it so view work leaves the Timer thread.
     */
    private Handler handler = new Handler();

    /**
     * When true, a sale page click opens the product by id alone, and onCreateOptionsMenu hides
     * both menu items.
     */
    private boolean isShoppingCart = false;

    /**
     * These keys must match the ones onCreateView reads.
     */
    public static Bundle newArguments(int promotionId, boolean isShoppingCart) {
        Bundle arg = new Bundle();
        arg.putBoolean("com.torlanix.promotedetail.isshoppingcart", isShoppingCart);
        arg.putInt("com.torlanix.promotedetail.promotionid", promotionId);
        return arg;
    }

    /**
     * Refreshes only the rows laid out now; rows scrolled off screen get fresh values when they
     * are bound again.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(v);
                // Only holders that implement CountDownListener are refreshed; the other rows are
                // skipped.
                if (vh instanceof CountDownListener) {
                    ((CountDownListener) vh).refresh();
                }
            }
        }
    };

    public PromoteDetailFragment() {
        // Built in the constructor so it exists before onCreateView subscribes; onStop clears it.
        subscriptions = new DisposableContainer();
    }

    /**
     * Cancels any earlier timer, so a second onStart does not leave two timers ticking.
     */
    private void startRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = new Timer();

        // First tick after 1000 ms, then every 1000 ms. TimerTask runs on the Timer's own thread,
        // which is why it only posts to the handler.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(refreshRunnable);
            }
        }, 1000, 1000);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that lacks this interface leaves toolbarController null.
        if (activity instanceof PromoteToolbarHost) {
            this.toolbarController = (PromoteToolbarHost) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutRes.prmote_detail_fragment_layout, null);

        // Falls back to 0 when the argument is missing.
        promotionId = getArguments().getInt("com.torlanix.promotedetail.promotionid", 0);

        DebugTracer d = DebugTracer.getInstance();
        d.trace(getActivity(), getString(AppResources.StringRes.promote_activity_detail_serial_v2) + promotionId);


        isShoppingCart = getArguments().getBoolean("com.torlanix.promotedetail.isshoppingcart", false);

        progressBar = v.findViewById(AppResources.IdRes.promote_progressbar);
        recyclerView = (RecyclerView) v.findViewById(AppResources.IdRes.promote_detail_recyclerview);
        basketLayout = (BasketLayout) v.findViewById(AppResources.IdRes.basket_layout);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // A 300 ms change animation plays for notifyItemChanged, for example when a sale page's
        // selected flag flips after adding to the basket.
        itemAnimator.setChangeDuration(300);
        recyclerView.setItemAnimator(itemAnimator);
        // Two spans: the span lookup below gives sale page cells one span each and every header
        // row both.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2) {

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return true;
            }
        };

        this.basketLayout.setOnBasketItemClickListener(new BasketLayout.BasketItemListener() {
            @Override
            public void showMessage(String msg) {
                // The only button finishes the whole activity, not just this fragment.
                AlertDialogHelper.showMessageDialog(getContext(), msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void onItemDeleted(long salePageId, long skuId, int qty) {
                // Removes the item before refreshBasketItem, so its membership check already sees
                // it gone.
                basketLayout.removeItem(salePageId, skuId, qty);
                refreshBasketItem(salePageId);
                AnalyticsFacade.trackCustomEvent(
                        getString(AppResources.StringRes.ga_category_promotion_detail_remove_basket_item),
                        getString(AppResources.StringRes.ga_action_promotion_detail_click_remove_item_button)
                );
            }

            @Override
            public void trackEvent(String event) {
                // Only these three event names are tracked; any other name is ignored.
                switch (event) {
                    case "basketSwitch":
                        AnalyticsFacade.trackCustomEvent(
                                getString(AppResources.StringRes.ga_category_promotion_detail_basket),
                                getString(AppResources.StringRes.ga_action_promotion_detail_click_basket_switch)
                        );
                        break;
                    case "basketCalculateLayout":
                        AnalyticsFacade.trackCustomEvent(
                                getString(AppResources.StringRes.ga_category_promotion_detail_basket),
                                getString(AppResources.StringRes.ga_action_promotion_detail_click_basket_calculate_layout)
                        );
                        break;
                    case "basketGoToShoppingCart":
                        AnalyticsFacade.trackCustomEvent(
                                getString(AppResources.StringRes.ga_category_promotion_detail_go_to_shopping_cart),
                                getString(AppResources.StringRes.ga_action_promotion_detail_click_go_to_shopping_cart)
                        );
                        break;
                }
            }

            @Override
            public void showLoading() {
                showProgress();
            }

            @Override
            public void hideLoading() {
                hideProgress();
            }

            @Override
            public void onItemAdded(long salePageId) {
                refreshBasketItem(salePageId);
            }
        });

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the same items list the adapter uses, so span positions match adapter
                // positions.
                return items.get(position) instanceof SalePageListItem ? 1 : 2;
            }
        });

        recyclerView.setLayoutManager(manager);
        // The spinner stays up until the first sale page response is handled, though onResume and
        // basket callbacks also hide it.
        showProgress();

        itemDecoration = new GridSpacingDecoration();
        recyclerView.addItemDecoration(itemDecoration);

        // Runs on each view creation; loadPromotion clears and rebuilds both lists, so old rows
        // are not kept.
        loadPromotion();

        return v;
    }

    /**
     * If the basket no longer holds this sale page, findSalePagePosition clears its selected flag.
     * The final notifyDataSetChanged then redraws every row either way. It uses adapter without a
     * check, so basket callbacks need the adapter built first.
     */
    private void refreshBasketItem(long salePageId) {
        if (!basketLayout.getBasketMap().contains(salePageId)) {
            int position = findSalePagePosition(salePageId);
            if (position != -1) {
                adapter.notifyItemChanged(position);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Goes through items in order, clears the selected flag on the first sale page cell with a
     * matching id, and stops there.
     */
    private int findSalePagePosition(long salePageId) {
        for (int i = 0; i < items.size(); i++) {
            TypedItem item = items.get(i);
            if (item instanceof SalePageListItem) {
                SalePageListItem salePageItem = (SalePageListItem) item;
                if (salePageItem.getSalePageList().getSalePageId() == salePageId) {
                    salePageItem.setSelected(false);
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Not cancelable, so the only way out is OK, which finishes the activity.
     */
    private void showErrorDialog(String title) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(false)
                .setMessage(
                        getString(AppResources.StringRes.strings_promotion_discount_click_back_to_previous_page))
                .setPositiveButton(getString(AppResources.StringRes.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    /**
     * Two chained calls: the detail response builds the header rows inside flatMap, then the first
     * page of sale pages is fetched. A detail return code other than API0001 shows the error
     * dialog and yields an empty flowable, so onNext never runs and adapter stays null.
     */
    private void loadPromotion() {
        this.subscriptions.add(TorlaNixApiClient.fetchPromotionDetailV2(promotionId)
                .flatMap(new Function<PromotionV2Detail, Flowable<PromoteSalePage>>() {
                    @Override
                    public Flowable<PromoteSalePage> apply(@NonNull PromotionV2Detail detail) throws Exception {
                        Flowable<PromoteSalePage> observable;
                        if (ApiCode.API0001.toString().equals(detail.getReturnCode())) {
                            // Both lists are cleared because a reload from onStart runs this again
                            // over the same lists.
                            items.clear();
                            salePageItems.clear();

                            // With an image header, the toolbar starts transparent with no
                            // elevation and blends toward the header color as the list scrolls;
                            // the scroll listener supplies the offset.
                            if (detail.getData().isHasPromotionImage()) {
                                items.add(new StringItem(detail.getData().getPromotionImageUrl()));
                                hasPromotionImage = true;
                                toolbarController.setAppBarStyle(ElevationLevel.LevelZero);
                                toolbarController.setToolbarBlendColor(Color.TRANSPARENT, ThemeColors.getGlobalHeaderBackgroundColor());
                                toolbarController.setAppBarBackground(AppResources.DrawableRes.bg_actionbar_gradient);
                                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);
                                        // computeVerticalScrollOffset gives the total distance
                                        // scrolled, not this event's dy, so the blend depends only
                                        // on how far the list is from the top.
                                        float scrollY = (float) PromoteDetailFragment.this.recyclerView.computeVerticalScrollOffset();
                                        toolbarController.setScrollOffset(scrollY);
                                    }
                                });
                            } else {
                                // Without an image, a spacer row as tall as the toolbar keeps the
                                // first real row from sitting under it.
                                items.add(new IntegerItem(toolbarController.getToolbarHeight()));
                                toolbarController.setToolbarColor(ThemeColors.getGlobalHeaderBackgroundColor());
                            }

                            // Member tier promotions read the first tier's card name, so the tier
                            // list must not be empty. They add a member level row right after the
                            // image or spacer and set up the basket with those settings.
                            if (com.torlanix.promote.PromotionTargetType.CrmMemberTierTotalPrice.name().equals(detail.getData().getTypeDef())) {
                                String crmShopMemberCardName = detail.getData().getPromotionTargetMemberTierList().get(0).getCrmShopMemberCardName();
                                PromoteDetailFragment.this.basketLayout.setIsCrmMemberPromotion(true);
                                PromoteDetailFragment.this.basketLayout.setCrmMemberLevel(crmShopMemberCardName);
                                PromoteDetailFragment.this.basketLayout.setUp(getActivity(), promotionId, 24096, isShoppingCart);
                                PromoteDetailFragment.this.items.add(new ObjectStringItem(crmShopMemberCardName));
                            } else {
                                PromoteDetailFragment.this.basketLayout.setUp(getActivity(), promotionId, 24096, isShoppingCart);
                            }

                            // The add order fixes the row order: B, then A only for promotions
                            // that are not regular, then C.
                            items.add(new PromotionDetailItemB(detail));
                            if (!detail.getData().isRegular()) {
                                items.add(new PromotionDetailItemA(detail));
                            }

                            items.add(new PromotionDetailItemC(detail));

                            // Compared without regard to case. Sale page targets get the category
                            // tree and a category header row showing allCategory; shop targets get
                            // an empty header row; any other type adds neither.
                            if (PromotionTargetType.PromotionSalePage.toString().equalsIgnoreCase(detail.getData().getTargetTypeDef())) {
                                promotionTargetType = PromotionTargetType.PromotionSalePage;
                                setupCategoryTree(detail);
                                items.add(new CategoryItem(allCategory));
                            } else if (PromotionTargetType.Shop.toString().equalsIgnoreCase(detail.getData().getTargetTypeDef())) {
                                promotionTargetType = PromotionTargetType.Shop;
                                items.add(new EmptyItem());
                            }

                            // The first page asks for category 0 (all), starting at offset, up to
                            // 100 entries.
                            observable = TorlaNixApiClient.fetchPromoteSalePages(24096, promotionId, 0, offset, 100);

                        } else {
                            showErrorDialog(detail.getMessage());
                            observable = Flowable.empty();
                        }

                        return observable;
                    }
                })
                .subscribeWith(new SafeSubscriber<PromoteSalePage>() {
                    @Override
                    public void onNext(PromoteSalePage promoteSalePage) {
                        // Only a success code builds the adapter; any other code shows the error
                        // dialog and leaves adapter null, so onStop marks a reload.
                        if (ApiCode.API0001.toString().equals(promoteSalePage.getReturnCode())) {
                            hideProgress();
                            List<PromoteSalePageList> salePageList = promoteSalePage.getData().getSalePageList();

                            // Taken before sale pages are added, so it equals the header row
                            // count. For example, image, B, C and category header give 4, and grid
                            // cells start at position 4.
                            int itemsSize = items.size();
                            boolean isShopTarget = isShopTarget();
                            for (PromoteSalePageList sp : salePageList) {
                                // The rank passed is the running index in salePageItems (0, 1, 2
                                // and on), with no cap, unlike loadMoreSalePages.
                                salePageItems.add(new SalePageListItem(sp, isShopTarget, salePageItems.size()));
                            }
                            items.addAll(salePageItems);

                            // A new adapter every time this runs, reading the shared items list
                            // rather than a copy.
                            adapter = new PromoteAdapter();
                            adapter.setItems(items);
                            adapter.setListener(new PromoteAdapter.PromoteListener() {
                                @Override
                                public void onPromotionDataClick(PromotionV2Data data) {
                                    AppNavigator.startPromoteInfoPage(getActivity(), data);
                                }

                                @Override
                                public void onCategoryClick(CategoryItem item) {
                                    // Opens the tree with the current category already selected.
                                    categoryTree.selectItem(item.getItem().getCategory().getCategoryId());
                                    categoryTree.show();
                                }

                                @Override
                                public void onSalePageAddToCart(final SalePageListItem item, final int position) {
                                    showProgress();
                                    // Kept so the later EventBus handlers know which sale page to
                                    // mark and add.
                                    selectedSalePage = item;
                                    PromoteDetailFragment.this.subscriptions.add(TorlaNixApiClient.fetchSalePageV2Info(24096,
                                            item.getSalePageList().getSalePageId())
                                            .flatMap(new Function<SalePageV2Info, Flowable<SalePageWrapper>>() {
                                                @Override
                                                public Flowable<SalePageWrapper> apply(SalePageV2Info salePageV2Info) throws Exception {
                                                    return Flowable.just(new SalePageWrapper(salePageV2Info));
                                                }
                                            }).subscribeWith(new SafeSubscriber<SalePageWrapper>() {
                                                @Override
                                                public void onNext(SalePageWrapper salePageWrapper) {
                                                    hideProgress();
                                                    if (salePageWrapper.getSalePageV2InfoReturnCode().equals(ApiCode.API0001.name())) {
                                                        // Items with SKU choices open the SKU dialog and
                                                        // note the row; the BasketSkuEvent handler adds the
                                                        // item afterwards.
                                                        if (salePageWrapper.hasSKU()) {
                                                            selectedPosition = position;
                                                            SkuDialog skuProperty =
                                                                    SkuDialog.createWithProp(
                                                                            getActivity(),
                                                                            salePageWrapper,
                                                                            "com.torlanix.product.PROMOTION_DETAIL",
                                                                            null);
                                                            skuProperty.show();
                                                        } else {
                                                            selectedSalePage.setSelected(true);

                                                            // Without SKU choices, the first SKU in the list
                                                            // goes to the basket with quantity 1 and an empty
                                                            // property name, and only this row is redrawn.
                                                            int skuId = salePageWrapper.getSKUPropertySetList().get(0).SaleProductSKUId;
                                                            basketLayout.addItem(item, promotionId, skuId, 1, "");
                                                            adapter.notifyItemChanged(position);

                                                            AnalyticsFacade.trackCustomEvent(
                                                                    getString(AppResources.StringRes.ga_category_promotion_detail_add_item),
                                                                    getString(AppResources.StringRes.ga_action_promotion_detail_click_add_item_button)
                                                            );
                                                        }
                                                    } else {
                                                        AppUtils.showLongToast(getContext(),
                                                            getContext().getString(AppResources.StringRes.salepage_error_message));
                                                    }

                                                }
                                            }));

                                }

                                @Override
                                public void onSalePageClick(final PromoteSalePageList salePageList) {
                                    // From the shopping cart, only the product id is passed;
                                    // otherwise the current category id and the Shop mall type go
                                    // along too.
                                    if (isShoppingCart) {
                                        AppNavigator.startProductPageById(getActivity(), salePageList.getSalePageId());
                                    } else {
                                        AppNavigator.startProductPageWithType(getActivity(), salePageList.getSalePageId(),
                                                getTargetCategoryId(), MallType.Shop);
                                    }
                                }

                                @Override
                                public void onPromotionEnd() {
                                    // Cancelling stops the once-a-second countdown refreshes while
                                    // the end dialog is up; the dialog's OK finishes the activity.
                                    refreshTimer.cancel();
                                    new AlertDialog.Builder(getActivity())
                                        .setTitle(getString(AppResources.StringRes.strings_promotion_discount_is_end))
                                        .setCancelable(false)
                                        .setMessage(
                                            getString(AppResources.StringRes.strings_promotion_discount_click_back_to_previous_page))
                                        .setPositiveButton(getString(AppResources.StringRes.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getActivity().finish();
                                            }
                                        })
                                        .show();
                                }
                            });

                            // The adapter is attached only once items holds both headers and sale
                            // pages, and the header count is set right after.
                            recyclerView.setAdapter(adapter);
                            itemDecoration.setHeaderCount(itemsSize);
                        } else {
                            showErrorDialog(promoteSalePage.getMessage());
                        }
                    }
                }));

    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with onStop, which cancels the timer and unregisters, so ticks and events come
        // only while the fragment is started.
        startRefreshTimer();
        EventBus.getDefault().register(this);
        // Retries the load when the previous visit stopped before an adapter was built.
        if (reloadOnStart) {
            reloadOnStart = false;
            loadPromotion();
        }

        setCustomTitleRes(AppResources.StringRes.strings_promote_promote_activity_title);
        this.setActionBarTitle(this.getString(AppResources.StringRes.ga_promote_detail_page));
        AnalyticsFacade.trackCustomEvent(
                getString(AppResources.StringRes.ga_promote_enter_detail_page),
                getString(AppResources.StringRes.ga_promote_enter_detail_label)
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the spinner on every resume, even while a load is still running.
        hideProgress();
        // With an image header the elevation stays at the zero level set in loadPromotion.
        if (!hasPromotionImage) {
            toolbarController.setAppBarStyle(ElevationLevel.LevelOne);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isShoppingCart) {
            this.menuHelper.setItemsVisible(false, false);
        }
    }

    /**
     * Builds the tree from the promotion's categories, with a made-up "all" entry first (id 0,
     * count from the detail's total for all categories). Picking a node closes the dialog, makes
     * it the current category and reloads the sale pages.
     */
    private void setupCategoryTree(PromotionV2Detail promotionDetail) {
        List<Category> categoryList = promotionDetail.getData().getCategory();
        List<com.torlanix.category.model.CategoryItem> categories = new ArrayList<>();
        Category category = new Category();
        for (Category c:categoryList) {
            categories.add(new CategoryLevel1Item(c));
        }

        int totalSalePageCount = promotionDetail.getData().getTotalSalePageCountForAllCategory();
        category.setCount(totalSalePageCount);
        category.setCategoryId(0);
        category.setName(getString(AppResources.StringRes.strings_promote_all_category));
        allCategory = new CategoryLevel1Item(category);
        // Put at index 0 so "all" heads the list.
        categories.add(0, allCategory);

        categoryTree = new CategoryTreeDialog(getContext(), categories);
        categoryTree.setOnSelectListener(new CategoryClickHandler.CategoryNodeListener() {
            @Override
            public void onNodeSelected(com.torlanix.category.model.CategoryItem categoryNode, int resultCode) {
                categoryTree.dismiss();
                showProgress();
                // From here on, allCategory holds whichever node was picked, and
                // getTargetCategoryId sends that node's id.
                allCategory = categoryNode;

                // Replaces each category header row with one for the new node, so the header shows
                // the current choice.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof CategoryItem) {
                        items.set(i, new CategoryItem(allCategory));
                    }
                }

                // Removes only the sale page cells. The header rows stay, so the header count
                // given to itemDecoration still holds.
                items.removeAll(salePageItems);
                salePageItems.clear();

                // Notifying before the reload clears the old cells from the screen while the new
                // ones load.
                adapter.notifyDataSetChanged();
                loadMoreSalePages();

                AnalyticsFacade.trackCustomEvent(
                        getString(AppResources.StringRes.ga_promote_switch_category),
                        getString(AppResources.StringRes.ga_promote_switch_category_label)
                );
            }

            @Override
            public void onPositionSelected(int position) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        subscriptions.clear();
        // True only when no adapter was ever built, meaning the load never finished.
        reloadOnStart = adapter == null;
        // refreshTimer was created in onStart, so it is set by the time onStop runs.
        stopRefreshTimer();
    }

    private void stopRefreshTimer() {
        refreshTimer.cancel();
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.DontChange;
    }

    private void loadMoreSalePages () {
        int categoryId = getTargetCategoryId();
        // The number of rank icons caps ranking. With 3 icons, the first three cells get ranks 0,
        // 1 and 2, and every later cell gets -1.
        final int rankSize = getContext().getResources().obtainTypedArray(AppResources.ArrayRes.rank_icons).length();
        // Always starts at offset 0 for the current category, up to 100 entries, and appends to
        // whatever salePageItems holds.
        subscriptions.add(TorlaNixApiClient.fetchPromoteSalePages(24096, promotionId, categoryId, 0, 100).subscribeWith(new SafeSubscriber<PromoteSalePage>() {
            @Override
            public void onNext(PromoteSalePage promoteSalePage) {
                List<PromoteSalePageList> salePageList = promoteSalePage.getData().getSalePageList();
                final boolean isShopTarget = isShopTarget();

                List<SalePageListItem> list = new ArrayList<>();

                for (PromoteSalePageList sp : salePageList) {
                    // Counts the cells already present plus those added in this batch, so ranks
                    // keep going across calls.
                    int rank = salePageItems.size() + list.size();
                    if (rank < rankSize) {
                        list.add(new SalePageListItem(sp, isShopTarget, rank));
                    } else {
                        list.add(new SalePageListItem(sp, isShopTarget, -1));
                    }
                }

                salePageItems.addAll(list);
                items.addAll(list);

                adapter.notifyDataSetChanged();
                hideProgress();
            }
        }));
    }

    /**
     * Sale page targets send the chosen category's id (0 for the "all" node); shop targets and
     * unset types send 0.
     */
    private int getTargetCategoryId() {
        int targetCategoryId = 0;
        if (promotionTargetType == PromotionTargetType.PromotionSalePage) {
            targetCategoryId = allCategory.getCategory().getCategoryId();
        } else if (promotionTargetType == PromotionTargetType.Shop) {
            targetCategoryId = 0;
        }

        return targetCategoryId;
    }

    private boolean isShopTarget() {
        return promotionTargetType == PromotionTargetType.Shop;
    }

    /**
     * Marks the last tapped sale page selected and redraws every row; selectedSalePage must have
     * been set by an add-to-cart tap.
     */
    public void onEventMainThread(ShoppingCartRefreshEvent event) {
        selectedSalePage.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the SKU, quantity and property name from the event to the basket for the last tapped
     * sale page, then redraws only the row stored in selectedPosition.
     */
    public void onEventMainThread(BasketSkuEvent event) {
        selectedSalePage.setSelected(true);
        hideProgress();

        int skuId = event.getSkuId();
        int qty = event.getQty();
        String skuPropertyName = event.getSkuPropertyName();

        basketLayout.addItem(this.selectedSalePage, this.promotionId, skuId, qty, skuPropertyName);
        adapter.notifyItemChanged(selectedPosition);

        AnalyticsFacade.trackCustomEvent(
                getString(AppResources.StringRes.ga_category_promotion_detail_add_item),
                getString(AppResources.StringRes.ga_action_promotion_detail_click_add_item_button)
        );
    }
}
