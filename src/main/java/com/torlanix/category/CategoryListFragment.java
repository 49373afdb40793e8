/*
 * Shows one shop category's sale pages as a paged list that can switch between big-picture,
 * small-picture and list layouts, with an optional banner header, a sort dropdown and a promotion
 * panel. The arguments packed by newInstance are read in onCreate. onCreateView wires the views
 * and adapter, and onActivityCreated picks a scroll helper and attaches load-more. onResume starts
 * the first loads only while the adapter is empty. Each sale-page response goes through
 * loadSalePages into showSalePageData, which appends to the adapter, and loadMore asks for the
 * next offset. Between onStart and onStop the fragment is registered on EventBus and receives
 * banner-click, promotion-toggle and category-tree events. The handlers and callbacks share
 * orderBy, listMode, isGaTracked and the adapter.
 */
package com.torlanix.category;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.AppResources.ColorRes;
import com.torlanix.AppResources.Dimens;
import com.torlanix.AppResources.IdRes;
import com.torlanix.AppResources.LayoutRes;
import com.torlanix.AppResources.StringRes2;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics.Callback;
import com.torlanix.analytics.OnceGate;
import com.torlanix.category.decoration.GridSpacingDecoration;
import com.torlanix.category.newcategory.RadioBanner;
import com.torlanix.category.newcategory.SalePageCategoryAdapter;
import com.torlanix.category.scroll.DualViewScrollListener;
import com.torlanix.category.scroll.ScrollHideListener;
import com.torlanix.category.scroll.SingleViewScrollListener;
import com.torlanix.categorytree.CategoryDialog;
import com.torlanix.categorytree.tree.CategoryCache;
import com.torlanix.categorytree.tree.CategoryClickHandler;
import com.torlanix.category.model.CategoryItem;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.category.SalePageListData;
import com.torlanix.data.model.category.SalePageListReturnCode;
import com.torlanix.data.model.category.ShopCategoryList;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.data.model.promotion.PromotionListReturnCode;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.type.AdParams;
import com.torlanix.event.SalePageHeadClickEvent;
import com.torlanix.event.SalePageToggleEvent;
import com.torlanix.event.ShowCategoryTreeEvent;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.ecpage.EcPageType;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.screen.list.BaseListFragment;
import com.torlanix.module.base.screen.list.ListScrollController;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.LoadMoreListener;
import com.torlanix.module.base.views.TouchDetectRelativeLayout;
import com.torlanix.navi.ActivityNavigator;
import com.torlanix.panel.PanelStateHolder;
import com.torlanix.panel.SlidingPanelController;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.ad.AppNavigator;
import com.torlanix.searchview.ui.DropdownLayout;
import com.torlanix.searchview.ui.SearchOrderLayout;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.SalePagePromoteBanner;
import com.torlanix.ui.TripleLayoutRecyclerView;
import com.torlanix.views.TorlanixEmptyView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import debug.DebugTracer;

/**
 * loadMore is the callback LoadMoreListener drives, since this fragment is passed to it as the
 * first argument in onActivityCreated.
 */
public class CategoryListFragment extends BaseListFragment implements ListScrollController, LoadMoreListener.OnItemClickListener {

    /**
     * Overwritten in onCreate from the arguments, so this default only stands until then.
     */
    private MallType categoryType = MallType.Shop;
    /**
     * Read in onCreate and used in every request, in the banner template key, in analytics labels
     * and when opening the category dialog.
     */
    private int categoryId;
    /**
     * Null means no explicit sort: loadSalePages then sends an empty order key. It changes only
     * through the arguments or setOrderBy, not through the server's reported default order.
     */
    private CategorySortType orderBy = null;
    /**
     * Makes the SalePageToggleEvent handler act once per view. onDestroyView clears it so a
     * recreated view can react again.
     */
    private boolean isToggleHandled;
    /**
     * Remembered so setupActionBar can apply the toggle and badge visibility to a freshly inflated
     * action bar view.
     */
    private boolean isToggleVisible = false;
    /**
     * Set to true in onActivityCreated when there is no parent fragment.
     */
    private boolean isRootFragment = false;

    /**
     * Owns the action bar toggle, its badges and the sliding promotion panel. onCreateView and
     * setupActionBar hand it its views.
     */
    private SlidingPanelController promoteHelper;
    /**
     * Panel state applied to promoteHelper when a toggle event says the toggle should be shown.
     */
    private PanelStateHolder promoteToggleHelper;

    /**
     * Attached activity, kept so both category-dialog paths can construct CategoryDialog.
     */
    private Context context;

    private LinearLayout tabBar;
    private RelativeLayout categoryTreeBar;
    /**
     * True means the screen analytics event is still owed. onActivityCreated arms it for a root
     * fragment, the first successful non-refresh load consumes it, and it is saved and restored
     * with instance state.
     */
    private boolean isGaTracked = false;

    private SalePagePromoteBanner promoteBanner;
    private TextView categoryTreeTitle;
    /**
     * -1 means not yet measured. updateHeaderOffset waits until both heights are set.
     */
    private int tabBarHeight = -1;
    private int treeBarHeight = -1;
    private Button orderByButton;
    private DropdownLayout dropdownLayout;
    private RadioBanner radioBanner;
    /**
     * Comes from the arguments, the server's listModeDef or the radio banner. Its ordinal is used
     * as the radio banner child index, so the enum order must match the child order.
     */
    private AdParams listMode;
    /**
     * newInstance never puts this key, so fragments built there get the default. It only decides
     * whether the options menu is enabled.
     */
    private int shopId;
    private ProgressBar progressBar;
    /**
     * Replaced on each layout-mode change. The old instance is removed first so only one spacing
     * decoration is attached.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Stays true until setupSalePageList asks the category cache whether this category is a leaf.
     * It is passed both to the dropdown and to every sale-page request.
     */
    private boolean hasOrderList = true;
    private TorlanixEmptyView emptyView;
    private RelativeLayout brandBottomLayout;
    /**
     * Created in onActivityCreated. Mode changes and load responses dereference it, so they rely
     * on that having run.
     */
    private ScrollHideListener scrollHelper;
    /**
     * Bind callbacks go through acceptOnce, which decides whether the impression analytics
     * callback runs for a bound item.
     */
    private OnceGate<SalePageShort> salePageSelector = new OnceGate<>();

    private SalePageCategoryAdapter adapter;

    /**
     * Starts as a two-column grid. Layout modes change its span through setViewSpan.
     */
    private TripleLayoutRecyclerView recyclerView2;

    /**
     * Null until the first successful response, then the server's name or "" when the response has
     * no data. Analytics labels use it.
     */
    private String shopCategoryName;

    /**
     * historyMode is always written as false. A null listMode lets showSalePageData adopt the
     * server's listModeDef, and a null orderBy makes requests send an empty order key.
     */
    public static CategoryListFragment newInstance(int categoryId,
                                                   MallType categoryType,
                                                   AdParams listMode, CategorySortType orderBy) {
        Bundle extras = new Bundle();
        extras.putBoolean("com.torlanix.extra.historyMode", false);
        extras.putInt("com.torlanix.extra.categoryId", categoryId);
        extras.putSerializable("com.torlanix.extra.categoryType", categoryType);
        extras.putSerializable("com.torlanix.extra.listMode", listMode);
        extras.putSerializable("com.torlanix.extra.orderBy", orderBy);
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Passes null for both listMode and orderBy, leaving layout and sort to the server.
     */
    public static CategoryListFragment newInstance(int categoryId, MallType categoryType) {

        return newInstance(categoryId, categoryType, null, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Relies on arguments having been set, as newInstance does. Without them getArguments
        // returns null and these reads throw.
        categoryType = (MallType) this.getArguments().getSerializable("com.torlanix.extra.categoryType");
        categoryId = this.getArguments().getInt("com.torlanix.extra.categoryId");
        DebugTracer.getInstance().trace(this.getActivity(), this.getString(AppResources.StringRes2.salepage_list_serial) + categoryId);
        // Falls back to 24096 when the key is absent.
        shopId = this.getArguments().getInt("com.torlanix.extra.shopId", 24096);
        listMode = (AdParams) this.getArguments().getSerializable("com.torlanix.extra.listMode");

        // Created here, before any view exists, because onCreateView hands views to promoteHelper
        // and the radio listener replaces itemDecoration.
        this.promoteToggleHelper = new PanelStateHolder();
        this.promoteHelper = new SlidingPanelController();
        this.itemDecoration = new GridSpacingDecoration();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View view = inflater.inflate(LayoutRes.salepage_list_main, container, false);
        emptyView = (TorlanixEmptyView) view.findViewById(IdRes.salepagelist_empty_img);
        // The empty view's button opens the same category tree dialog as the tree bar.
        emptyView.setOnEmptyBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryTree();
            }
        });
        brandBottomLayout = (RelativeLayout) view.findViewById(IdRes.shop_brand_bottom);
        ImageView treeDownIcon = (ImageView) view.findViewById(IdRes.salepage_category_tree_down);
        int color = TorlaNixApp.getAppResources().getColor(ColorRes.icon_arrow);
        // Uses the same color for both tint states, so the arrow looks the same whatever its
        // state.
        ViewTintUtils.tintImageView(treeDownIcon, color, color);
        radioBanner = (RadioBanner) view.findViewById(IdRes.salepage_list_radiogroup);
        // onModeSelected maps 0 to BIG_PICTURE (span 1, view type 0), 1 to SMALL_PICTURE (span 2,
        // view type 1) and anything else to LIST (span 1, view type 2). This is the same order
        // listMode.ordinal() uses to pick a radio child.
        radioBanner.setRadioBannerOnClickListener(new RadioBanner.OnModeChangeListener() {
            @Override
            public void onModeSelected(int checkedId) {
                // Removes the previous decoration and invalidates offsets before a new one is
                // added, so spacing is not applied twice.
                recyclerView2.removeItemDecoration(itemDecoration);
                recyclerView2.invalidateItemDecorations();
                if (checkedId == 0) {
                    itemDecoration = new GridSpacingDecoration();
                    // Marks the new decoration as having a header when a banner was already added
                    // by showCategoryBanner.
                    if (recyclerView2.hasHeaderPicture()) {
                        ((GridSpacingDecoration) itemDecoration).setHasHeader(true);
                    }
                    ((GridSpacingDecoration) itemDecoration).setLayoutMode(checkedId);
                    ((GridSpacingDecoration) itemDecoration).setSpacingRes(Dimens.xsmall_space);
                    ((GridSpacingDecoration) itemDecoration).setHeaderOffset(scrollHelper.getScrollRange());
                    recyclerView2.addItemDecoration(itemDecoration);
                    // Keeps the refresh spinner below the bars that scrollHelper can hide. For
                    // example, a scroll range of 176 px puts it at 176 px plus 10 dp.
                    setRefreshOffset(scrollHelper.getScrollRange());
                    recyclerView2.setViewSpan(1);
                    adapter.setDefaultViewType(0);
                    listMode = AdParams.BIG_PICTURE;
                    // Hands the chosen span to the base class's decorationHelper together with the
                    // recycler view.
                    decorationHelper.applySpan(recyclerView2, 1);
                } else if (checkedId == 1) {
                    itemDecoration = new GridSpacingDecoration();
                    if (recyclerView2.hasHeaderPicture()) {
                        ((GridSpacingDecoration) itemDecoration).setHasHeader(true);
                    }
                    ((GridSpacingDecoration) itemDecoration).setLayoutMode(checkedId);
                    ((GridSpacingDecoration) itemDecoration).setSpacingRes(Dimens.xsmall_space);
                    ((GridSpacingDecoration) itemDecoration).setHeaderOffset(scrollHelper.getScrollRange());
                    recyclerView2.addItemDecoration(itemDecoration);
                    setRefreshOffset(scrollHelper.getScrollRange());
                    recyclerView2.setViewSpan(2);
                    adapter.setDefaultViewType(1);
                    listMode = AdParams.SMALL_PICTURE;
                    // With a banner header the helper gets span 1 even though the view span is 2.
                    if (recyclerView2.hasHeaderPicture()) {
                        decorationHelper.applySpan(recyclerView2, 1);
                    } else {
                        decorationHelper.applySpan(recyclerView2, 2);
                    }
                } else {//AdParams.LIST
                    itemDecoration = new GridSpacingDecoration();
                    if (recyclerView2.hasHeaderPicture()) {
                        ((GridSpacingDecoration) itemDecoration).setHasHeader(true);
                    }
                    ((GridSpacingDecoration) itemDecoration).setLayoutMode(checkedId);
                    ((GridSpacingDecoration) itemDecoration).setSpacingRes(Dimens.xsmall_space);
                    ((GridSpacingDecoration) itemDecoration).setHeaderOffset(scrollHelper.getScrollRange());
                    recyclerView2.addItemDecoration(itemDecoration);
                    setRefreshOffset(scrollHelper.getScrollRange());
                    recyclerView2.setViewSpan(1);
                    adapter.setDefaultViewType(2);
                    listMode = AdParams.LIST;
                    decorationHelper.applySpan(recyclerView2, 1);
                }

                // Closes the sort dropdown and rebinds every row so the new default view type
                // takes effect.
                dropdownLayout.hide();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onModeClicked(int layoutMode) {
                switch (layoutMode) {
                    case 0:
                        AnalyticsFacade.trackPageEvent(getString(StringRes2.ga_category_ui_action),
                                getString(StringRes2.ga_action_category_display),
                                getString(StringRes2.ga_label_layout_big_picture));
                        break;
                    case 1:
                        AnalyticsFacade.trackPageEvent(getString(StringRes2.ga_category_ui_action),
                                getString(StringRes2.ga_action_category_display),
                                getString(StringRes2.ga_label_layout_small_picture));
                        break;
                    default:
                        AnalyticsFacade.trackPageEvent(getString(StringRes2.ga_category_ui_action),
                                getString(StringRes2.ga_action_category_display),
                                getString(StringRes2.ga_label_layout_list));
                        break;
                }
            }
        });

        progressBar = (ProgressBar) view.findViewById(IdRes.progressbar);

        recyclerView2 = (TripleLayoutRecyclerView) view.findViewById(IdRes.recyclerview);
        // Starts with two columns. onModeSelected changes the span afterwards.
        recyclerView2.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));

        adapter = new SalePageCategoryAdapter();
        // Sends a click event with the row position and then opens the product page, always
        // passing MallType.Shop rather than categoryType.
        adapter.setItemClickListener(new SalePageCategoryAdapter.OnSalePageClickListener() {
            @Override
            public void onSalePageClick(SalePageShort salePage, int position) {
                AnalyticsFacade.trackEventWithDimension(
                        String.valueOf(salePage.SalePageId),
                        salePage.Title,
                        position,
                        EcPageType.Category.format(getActivity(), String.valueOf(categoryId), shopCategoryName));
                AppNavigator.startProductPageWithType(getActivity(), salePage.SalePageId, categoryId, MallType.Shop);
            }
        });
        // Runs on each bind and sends the impression event through salePageSelector.
        adapter.setBindCallback(new Callback<SalePageShort>() {
            @Override
            public void accept(final SalePageShort data, final int position) {
                salePageSelector.acceptOnce(data, position, new OnceGate.Callback<SalePageShort>() {
                    @Override public void onAccepted(SalePageShort data, int position) {
                        AnalyticsFacade.trackEventWithIndex(
                                String.valueOf(data.SalePageId),
                                data.Title,
                                position,
                                EcPageType.Category.format(getActivity(), String.valueOf(categoryId), shopCategoryName));
                    }
                });
            }
        });
        recyclerView2.setAdapter(adapter);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(IdRes.ptr_layout);
        // The layout is handed to the base class first, and setupSwipeRefresh, which here only
        // delegates to the base, runs after that.
        setSwipeRefreshLayout(refreshLayout);
        setupSwipeRefresh();

        tabBar = (LinearLayout) view.findViewById(IdRes.salepage_list_tabbar);
        promoteBanner = (SalePagePromoteBanner) view.findViewById(IdRes.shop_brand_layout);
        // The bottom view passed here is the same view showSalePageData shows and hides as
        // brandBottomLayout.
        promoteHelper.setBottomView(view.findViewById(IdRes.shop_brand_bottom));
        promoteHelper.setPanel(promoteBanner);
        promoteHelper.setTouchLayout((TouchDetectRelativeLayout) view.findViewById(IdRes.touch_detect_container));

        categoryTreeTitle = (TextView) view.findViewById(IdRes.salepage_category_tree_title);
        categoryTreeBar = (RelativeLayout) view.findViewById(IdRes.salepage_category_tree_bar);
        categoryTreeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryTree();
            }
        });

        View filterButton = view.findViewById(IdRes.salepage_list_filter_button);
        // The filter button is hidden unconditionally on this screen.
        filterButton.setVisibility(View.GONE);
        orderByButton = (Button) view.findViewById(IdRes.salepage_list_orderby_button);
        dropdownLayout = (DropdownLayout) view.findViewById(IdRes.dropdown_order);

        // Measures the tab bar on its first pre-draw, then removes the listener so it runs once.
        // Returning true lets the frame draw.
        tabBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                tabBar.getViewTreeObserver().removeOnPreDrawListener(this);
                tabBarHeight = tabBar.getMeasuredHeight();
                // Whichever bar is measured second completes the pair and sets the dropdown
                // offset.
                updateHeaderOffset();
                return true;
            }
        });

        categoryTreeBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                categoryTreeBar.getViewTreeObserver().removeOnPreDrawListener(this);
                treeBarHeight = categoryTreeBar.getMeasuredHeight();
                updateHeaderOffset();
                return true;
            }
        });

        // An order passed in the arguments is applied right away: it sets the button label and
        // sends a sort analytics event before any load.
        CategorySortType initialOrderBy = (CategorySortType) getArguments().getSerializable("com.torlanix.extra.orderBy");
        if (initialOrderBy != null) {
            this.orderBy = initialOrderBy;
            showOrderBy(initialOrderBy);
        } else {
            orderBy = null;
        }
        orderByButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropdownLayout.collapse();
            }
        });
        return view;
    }

    /**
     * Sends an analytics event and opens the tree dialog. Choosing a node starts a new category
     * list screen for that id and dismisses the dialog, while this fragment stays. Position-only
     * selections are ignored.
     */
    private void showCategoryTree() {
        AnalyticsFacade.trackPageEvent(getString(StringRes2.ga_category_ui_action),
                getString(StringRes2.ga_action_btn_press),
                getString(StringRes2.ga_label_category_tree));
        final CategoryDialog categoryDialog = new CategoryDialog(context, categoryId);
        categoryDialog.open();
        categoryDialog.setOnCategoryClickListener(new CategoryClickHandler.CategoryNodeListener() {
            @Override
            public void onPositionSelected(int position) {

            }

            @Override
            public void onNodeSelected(CategoryItem categoryData, int position) {
                openCategory(categoryData.getCategory().getCategoryId());
                categoryDialog.dismissCurrent();
            }
        });
    }

    /**
     * Places the dropdown below both bars. For example, a 48 px tab bar and a 40 px tree bar give
     * an offset of 88 px.
     */
    private void updateHeaderOffset() {
        if (tabBarHeight != -1 && treeBarHeight != -1) {
            dropdownLayout.setOffset(tabBarHeight + treeBarHeight);
        }
    }

    /**
     * Given to the dropdown content in setupSalePageList. The cast assumes every item it reports
     * is a CategorySortType.
     */
    OnItemSelectListener orderByListener = new OnItemSelectListener() {

        @Override
        public void onItemSelected(TextItem item) {
            setOrderBy((CategorySortType) item);
        }
    };

    /**
     * Called from onCreateView and after each successful load that reports a default order, so
     * each of those calls also sends a sort analytics event.
     */
    private void showOrderBy(CategorySortType orderBy) {
        orderByButton.setText(orderBy.getLabel());
        AnalyticsFacade.trackPageEvent(getString(StringRes2.ga_category_ui_action),
                getString(StringRes2.ga_action_category_sort),
                getString(StringRes2.ga_label_sort) + orderBy.getLabel());
    }

    @Override
    protected void setupSwipeRefresh() {
        super.setupSwipeRefresh();
    }

    /**
     * Re-checks the radio child for listMode on each start. EventBus registration here and
     * unregistration in onStop limit the onEventMainThread handlers to the started period.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (listMode != null) {
            // listMode.ordinal() must be a valid child index of the radio banner.
            radioBanner.check(radioBanner.getChildAt(listMode.ordinal()).getId());

        }

        if (getParentFragment() == null && !this.isRootFragment) {
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A root fragment keeps the tree bar, sets up the action bar and arms the screen analytics
     * event. It also scrolls both bars with a 3 dp spacer. A nested fragment hides the tree bar
     * and scrolls only the tab bar. These heights come from dimension resources, unlike the
     * measured heights used for the dropdown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int treeBarHeight = DimensionUtils.getDimensionPixelSizeRes(Dimens.salepage_category_tree_bar_height);
        if (getParentFragment() == null) {
            isRootFragment = true;
            if (shopId != 0) {
                setHasOptionsMenu(true);
            }
            setupActionBar();
            // onViewStateRestored runs after this, so on recreation the saved flag replaces this
            // value.
            isGaTracked = true;

            int tabBarHeight = DimensionUtils.getDimensionPixelSizeRes(Dimens.salepage_list_tabbar_height);
            int spacer = DimensionUtils.dpToPx(3.0F, getResources().getDisplayMetrics());
            scrollHelper = new DualViewScrollListener(categoryTreeBar, treeBarHeight, tabBar, tabBarHeight, spacer);
        } else {
            categoryTreeBar.setVisibility(View.GONE);
            int tabBarHeight = DimensionUtils.getDimensionPixelSizeRes(Dimens.salepage_list_tabbar_height);
            scrollHelper = new SingleViewScrollListener(tabBar, tabBarHeight, 0);
        }

        if (getParentFragment() == null) {
            ElevationLevel.applyViewElevation(tabBar, ElevationLevel.LevelOne);
            ElevationLevel.applyViewElevation(categoryTreeBar, ElevationLevel.LevelOne);
        }

        attachRecyclerView(recyclerView2);
        // Scroll events pass through ScrollPauseListener into LoadMoreListener, which uses
        // scrollHelper and calls back into loadMore.
        addScrollListener(new ScrollPauseListener(new LoadMoreListener(this, scrollHelper)));
    }

    /**
     * Must run after the category cache is filled, because the leaf check reads it. It then
     * populates the sort dropdown and requests the first 40 items from offset 0.
     */
    private void setupSalePageList(){
        hasOrderList = CategoryCache.getInstance().isLeafCategory(categoryId);
        SearchOrderLayout contentView = (SearchOrderLayout) dropdownLayout.getContent();
        contentView.populate(getContext(), 0, hasOrderList);
        contentView.setOrderListItemClickListener(orderByListener);
        loadSalePages(0,40,false);
    }

    /**
     * Loads only while the adapter is empty, so resuming with items already listed does not
     * refetch. Ads and promotions start at once, and sale pages wait for the category cache.
     * adapter.refresh runs on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter.getItemCount() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            loadCategoryAds();
            loadPromotions();

            if (CategoryCache.getInstance().isEmpty()) {
                // The subscription is tracked with addDisposable, so clearDisposables in
                // setOrderBy can cancel a pending cache fetch.
                this.addDisposable(CategoryCache.getInstance().fetchCategoriesAsFlowable().subscribeWith(new SafeSubscriber() {

                    @Override
                    public void onNext(Object data) {
                        onCategoriesLoaded((ShopCategoryList) data);
                    }

                    public void onCategoriesLoaded(ShopCategoryList result) {
                        setupSalePageList();
                    }

                }));
            } else {
                setupSalePageList();
            }
        }

        adapter.refresh();
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return getParentFragment() == null ? ElevationLevel.LevelZero
                : ElevationLevel.DontChange;
    }

    /**
     * Requests banner templates only for positive category ids. The key is built from the id, so
     * id 12 gives "SpCatAd_ShopCategory_12", and the result goes to showCategoryBanner.
     */
    private void loadCategoryAds() {
        if (this.categoryId > 0) {
            this.addDisposable(TorlaNixApiClient.fetchLayoutTemplateData(24096,
                    "SpCatAd_ShopCategory_" + this.categoryId)
                    .subscribeWith(new SafeSubscriber() {

                        @Override
                        public void onNext(Object data) {
                            onTemplatesLoaded((ArrayList<LayoutTemplateData>) data);
                        }

                        public void onTemplatesLoaded(ArrayList<LayoutTemplateData> layoutTemplateData) {
                            showCategoryBanner(layoutTemplateData);
                        }
                    }));
        }
    }

    /**
     * Fetches promotions once per empty-adapter resume. Refresh and re-sorting do not call it.
     */
    private void loadPromotions() {
        this.addDisposable(TorlaNixApiClient.fetchPromotionList(24096, categoryId)
                .subscribeWith(new SafeSubscriber() {

                    @Override
                    public void onNext(Object data) {
                        onPromotionsLoaded((PromotionListReturnCode) data);
                    }

                    public void onPromotionsLoaded(PromotionListReturnCode result) {

                        ArrayList<Promotion> promotions = new ArrayList<Promotion>();
                        // addAll requires getData() to be non-null.
                        promotions.addAll(result.getData());
                        // Bundle-badge visibility comes from total-price or total-quantity
                        // discounts. The free-gift badge comes from total-price free gifts.
                        promoteHelper.setBadgeVisible(hasBundlePromotion(promotions));
                        promoteHelper.setFreeGiftBadgeVisible(hasDiscountPromotion(promotions));
                        // This fragment's own SalePageToggleEvent handler receives the posted
                        // event while it is registered.
                        EventBus.getDefault().post(new SalePageToggleEvent(promotions));
                        promoteBanner.setPromotions(promotions);

                    }

                }));
    }

    /**
     * start is the item offset, count the page size, and isRefresh decides whether the swipe
     * spinner is stopped when the request ends.
     */
    private void loadSalePages(final int start, int count, final boolean isRefresh) {
        String orderById = this.orderBy == null ? "" : this.orderBy.getKey();
        this.addDisposable(
                TorlaNixApiClient.fetchSalePagesByCategory(24096, this.categoryId, count,
                        orderById, start, hasOrderList)
                        .subscribeWith(new SafeSubscriber() {
                            @Override public void onNext(Object data) {
                                onSalePagesLoaded((SalePageListReturnCode) data);
                            }

                            public void onSalePagesLoaded(SalePageListReturnCode result) {
                                progressBar.setVisibility(View.GONE);
                                // An empty adapter means this is the first page after a clear, so
                                // the scroll helper is reset before the items are shown.
                                if (adapter.getItemCount() == 0) {
                                    scrollHelper.reset();
                                }

                                // Every other return code is ignored silently: the progress bar
                                // hides, a refresh stops its spinner, and the list and empty view
                                // stay unchanged.
                                if (ApiCode.API0001.toString().equals(
                                        result.getReturnCode())) {
                                    SalePageListData data = result.getData();
                                    // With null data the name becomes "", and showSalePageData
                                    // shows the empty state only when nothing is listed.
                                    shopCategoryName = data != null ? data.shopCategoryName : "";

                                    showSalePageData(data);
                                    // The server's default order updates the button label and the
                                    // dropdown check. It does not change this.orderBy, so later
                                    // pages still send the fragment's own key.
                                    CategorySortType selectedOrderBy = data != null
                                            ? (CategorySortType) CategorySortType.fromDef(data.orderByDef) : null;
                                    if (selectedOrderBy != null) {
                                        showOrderBy(selectedOrderBy);
                                        ((SearchOrderLayout) dropdownLayout.getContent()).checkOrder(selectedOrderBy.getKey(), 0);
                                    }
                                    // A refresh only stops the spinner. Otherwise the screen event
                                    // is sent once while isGaTracked is armed, and the list-view
                                    // event only if the adapter has items after appending.
                                    if (isRefresh) {
                                        stopRefreshing();
                                    } else if (isGaTracked) {
                                        isGaTracked = false;
                                        AnalyticsFacade.trackEvent(getString(StringRes2.ga_screen_name_category_list), String.valueOf(categoryId), shopCategoryName);
                                        if (data != null && adapter.getItemCount() > 0) {
                                            AnalyticsFacade.trackListView(getActivity(), data.salePageList);
                                        }
                                    }
                                } else if (isRefresh) {
                                    stopRefreshing();
                                }
                            }

                            // A failed request still stops the refresh spinner when this was a
                            // refresh.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (isRefresh) {
                                    stopRefreshing();
                                }
                            }
                        }));
    }

    /**
     * Called only for a root fragment, in onActivityCreated and so before EventBus registration.
     * Toggle and badge visibility follow isToggleVisible at inflation time.
     */
    protected void setupActionBar() {

        View ab = promoteHelper.inflateView(
                LayoutRes.actionbar_text_toggle, IdRes.actionbar_toggle_btn, ThemeColors.getToBeConfirmedE());
        if (isToggleVisible) {
            promoteHelper.setCheckBoxVisibility(View.VISIBLE);
            promoteHelper.setBadgeVisibility(View.VISIBLE);
        } else {
            promoteHelper.setCheckBoxVisibility(View.GONE);
            promoteHelper.setBadgeVisibility(View.GONE);
        }

        TextView shopTextView = (TextView) ab.findViewById(IdRes.actionbar_shop_text);
        shopTextView.setTextColor(ThemeColors.getGlobalHeaderLinkFontColor());
        shopTextView.setText(StringRes2.salepage_category);
        setCustomView(ab);
    }

    /**
     * Saving the flag keeps the screen event from being sent again after the fragment is recreated
     * once it has been consumed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("com.torlanix.salepagelistfragment.ga", isGaTracked);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            isGaTracked = savedInstanceState.getBoolean("com.torlanix.salepagelistfragment.ga");
        }
    }

    /**
     * Resets the panel helper and clears isToggleHandled so the next view can handle a toggle
     * event again. It also empties the adapter.
     */
    @Override
    public void onDestroyView() {
        if (promoteHelper != null) {
            promoteHelper.reset();
            isToggleHandled = false;
        }
        clearSalePages();
        super.onDestroyView();
    }

    /**
     * Resolves a navigation target from the clicked banner's template. A null navigator means the
     * template has no target, and nothing happens.
     */
    public void onEventMainThread(SalePageHeadClickEvent event) {
        Navigator navigator = ActivityNavigator.from(getActivity()).resolve(event.getLayoutTemplateData(), 24096);
        if (navigator != null) {
            navigator.navigate(getActivity());
        }
    }

    /**
     * Clears the list and reloads ads and the first page with isRefresh true. Promotions are not
     * reloaded.
     */
    @Override
    public void onRefresh() {
        AnalyticsFacade.trackPageEvent(getString(StringRes2.ga_category_ui_action),
                getString(StringRes2.ga_action_pull_to_refresh),
                getString(StringRes2.ga_label_refresh_category_page));
        clearSalePages();
        loadCategoryAds();
        loadSalePages(0, 40, true);
    }

    private void clearSalePages() {
        adapter.clear();
    }

    /**
     * The offset excludes header rows. For example, 41 items with one banner header give an offset
     * of 40, so the next page starts at 40.
     */
    @Override
    public void loadMore() {
        int adjust = adapter.getItemCount() - adapter.getHeaderCount();
        loadSalePages(adjust - 0, 40, false);
    }

    /**
     * isToggleHandled is set before the inflation check, so if the action bar view was never
     * inflated the event is consumed without showing anything.
     */
    public void onEventMainThread(SalePageToggleEvent event) {

        if (!isToggleHandled) {
            isToggleHandled = true;
            if (event.getShouldSalePageToggleVisible()) {
                if (promoteHelper.isInflated()) {
                    promoteHelper.applyPanelState(promoteToggleHelper);
                    promoteHelper.setCheckBoxVisibility(View.VISIBLE);
                    promoteHelper.setBadgeVisibility(View.VISIBLE);
                    isToggleVisible = true;
                }
            } else {
                if (promoteHelper.isInflated()) {
                    promoteHelper.setCheckBoxVisibility(View.GONE);
                    promoteHelper.setBadgeVisibility(View.GONE);
                    isToggleVisible = false;
                }
            }
        }
    }

    /**
     * Cancels every tracked request, including pending promotion or cache fetches, before storing
     * the new order. It then clears the list and reloads ads and the first page without a refresh
     * spinner.
     */
    private void setOrderBy(CategorySortType orderBy) {
        Log.d("TorlaNix", "SalePageListNormalFragment: " + categoryId
                + "/ setOrderByOption()");
        if (hasDisposables()) {
            clearDisposables();
        }
        this.orderBy = orderBy;
        clearSalePages();
        loadCategoryAds();
        loadSalePages(0, 40, false);
    }

    /**
     * Opens the same tree dialog as showCategoryTree but sends no analytics event.
     */
    public void onEventMainThread(ShowCategoryTreeEvent event) {

        final CategoryDialog categoryDialog = new CategoryDialog(context, categoryId);
        categoryDialog.open();
        categoryDialog.setOnCategoryClickListener(new CategoryClickHandler.CategoryNodeListener() {
            @Override
            public void onPositionSelected(int position) {

            }

            @Override
            public void onNodeSelected(CategoryItem categoryData, int position) {
                Log.d("alex", "click category:"+categoryData.getCategory().getCategoryId());
                openCategory(categoryData.getCategory().getCategoryId());
                categoryDialog.dismissCurrent();
            }
        });
    }

    /**
     * Starts a new category list screen for the chosen id, passing null as the third argument.
     */
    private void openCategory(int categoryId) {
        AppNavigator.startCategoryList((Context) this.getActivity(), categoryId, null);
    }

    /**
     * A non-empty page sets the tree title and appends its items. If statusDef is "Hide" it hides
     * the bottom panel and shows the empty view anyway. The server's list mode is adopted only
     * while no mode has been chosen, so later pages leave it alone. An empty or null page shows
     * the empty state only when the adapter has nothing listed.
     */
    private void showSalePageData(SalePageListData data) {

        // data.salePageList must be non-null whenever data is.
        if (data != null && !data.salePageList.isEmpty()) {
            categoryTreeTitle.setText(data.shopCategoryName);
            if (data.statusDef != null && data.statusDef.equals("Hide")) {
                brandBottomLayout.setVisibility(View.GONE);
                emptyView.show();
            } else {
                brandBottomLayout.setVisibility(View.VISIBLE);
                emptyView.hide();
            }
            if (data.salePageList != null && data.salePageList.size() > 0) {
                adapter.appendItems(data.salePageList);
            }

            if (listMode == null && data.listModeDef != null && !data.listModeDef.isEmpty()) {
                listMode = AdParams.fromString(data.listModeDef);
                radioBanner.check(radioBanner.getChildAt(listMode.ordinal()).getId());
            }
        } else if (adapter.getItemCount() == 0) {
            brandBottomLayout.setVisibility(View.GONE);
            emptyView.show();
        }
    }

    /**
     * Returns true at the first promotion PromotionTypeHelper classifies as a total-price free
     * gift. An empty list returns false. The result drives the free-gift badge.
     */
    private boolean hasDiscountPromotion(ArrayList<Promotion> promotions) {
        for (Promotion p : promotions) {
            if (PromotionTypeHelper.isTotalPriceFreeGift(
                    p.PromotionConditionType, p.PromotionConditionDiscountType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true at the first promotion that is a total-price or total-quantity discount, and
     * false for an empty list.
     */
    private boolean hasBundlePromotion(ArrayList<Promotion> promotions) {
        for (Promotion p : promotions) {
            if (PromotionTypeHelper.isTotalPriceDiscount(
                    p.PromotionConditionType, p.PromotionConditionDiscountType) ||
                    PromotionTypeHelper.isTotalQtyDiscount(
                            p.PromotionConditionType, p.PromotionConditionDiscountType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first template becomes the adapter header. Null or empty input changes nothing.
     * Decorations created later read hasHeaderPicture from the recycler view.
     */
    private void showCategoryBanner(ArrayList<LayoutTemplateData> bannerDatas) {
        if (bannerDatas != null && bannerDatas.size() > 0) {
            recyclerView2.setHasHeaderPicture(true);
            if (itemDecoration instanceof GridSpacingDecoration) {
                ((GridSpacingDecoration) itemDecoration).setHasHeader(true);
            }
            adapter.addHeader(bannerDatas.get(0));
        }
    }

    /**
     * The spinner's end position is 10 dp plus the given offset. At density 2.0 with a 176 px
     * offset it ends at 20 + 176 = 196 px.
     */
    private void setRefreshOffset(int scrollOffset) {
        int spacer = DimensionUtils.dpToPx(10.0F, getResources().getDisplayMetrics());
        getSwipeRefreshLayout().setProgressViewOffset(false, 0, spacer + scrollOffset);
    }
}
