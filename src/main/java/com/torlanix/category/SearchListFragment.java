/*
 * Shows sale-page search results for one keyword in a grid that switches among three layouts, with
 * filter and sort dropdowns above it. A SearchQuery built in onCreate holds the keyword, shop,
 * sort order, filters, paging and score threshold. Every request reads its current state, and the
 * filter panel is given the same instance. onResume starts the first page and the
 * pay/shipping-type and category requests, and the content stays invisible until all three
 * callbacks have set their loaded flags. A refresh, a filter submit or a new sort order clears the
 * list and reloads from index 0, while loadMore appends the next 40 items. An empty first page
 * replaces the list with an empty view and hot-keyword tags that each open a new search.
 */
package com.torlanix.category;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.category.decoration.GridSpacingDecoration;
import com.torlanix.category.scroll.SingleViewScrollListener;
import com.torlanix.category.newcategory.RadioBanner;
import com.torlanix.category.newcategory.SalePageCategoryAdapter;
import com.torlanix.data.ApiCode;
import com.torlanix.data.type.AdParams;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.model.salepage.SalePageShortBySearch;
import com.torlanix.data.model.search.SalePageBySearch;
import com.torlanix.data.model.search.ShopCategoryListBySearch;
import com.torlanix.data.model.search.ShopHotKeywordList;
import com.torlanix.data.model.search.ShopPayTypeAndShippingTypeList;
import com.torlanix.data.model.search.ShopSalePageBySearch;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.fragment.BaseSwipeRefreshFragment;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.LoadMoreListener;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.searchview.FilterSubmitListener;
import com.torlanix.searchview.ui.DropdownLayout;
import com.torlanix.searchview.ui.SearchFilterLayout;
import com.torlanix.searchview.ui.SearchOrderLayout;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.StackLayout;
import com.torlanix.ui.TripleLayoutRecyclerView;
import com.torlanix.views.TorlanixEmptyView;

import java.util.ArrayList;

public class SearchListFragment extends BaseSwipeRefreshFragment
		implements LoadMoreListener.OnItemClickListener {

	/**
	 * Replaced on every layout switch: applyListMode removes this instance and adds a new one. The
	 * 56dp header offset is converted to pixels with the app's display metrics.
	 */
	private GridSpacingDecoration spacingDecoration;

	/**
	 * Current layout mode. onStart and replaceSalePages check the radio child at its ordinal, and
	 * applyListMode sets it to b, s or l for modes 0, 1 and 2.
	 */
	private AdParams listMode;

	private View contentLayout;
	private RelativeLayout bottomLayout;
	private RadioBanner radioBanner;
	private ProgressBar progressBar;
	private TripleLayoutRecyclerView recyclerView;
	private SalePageCategoryAdapter salePageAdapter;
	private LinearLayout tabBar;
	private Button filterButton;
	private Button orderByButton;
	private DropdownLayout filterDropdown;
	private DropdownLayout orderDropdown;
	private TorlanixEmptyView emptyView;
	private View hotSuggestLayout;
	private StackLayout hotSuggestView;

	private LoadMoreListener loadMoreHelper;
	private SearchQuery searchQuery;
	/**
	 * Each of these flags is set to true when its request answers and is never reset, so once the
	 * content is shown it stays visible across later refreshes.
	 */
	private boolean payTypesLoaded = false;
	private boolean categoriesLoaded = false;
	private boolean searchLoaded = false;
	private boolean hotKeywordsLoaded = false;
	/**
	 * Ensures the filter panel receives only the price range from the first response that carries
	 * one.
	 */
	private boolean priceRangeSet = false;

	/**
	 * Fragment arguments are kept by the framework when the fragment is recreated. History mode is
	 * fixed to false and the category id to -1. onCreate reads back the search word, shop id and
	 * list mode.
	 */
	public static final SearchListFragment newInstance(String searchWord,
	                                                   MallType categoryType,
	                                                   AdParams listMode,
	                                                   SearchOrder orderBy,
	                                                   int shopId) {
		SearchListFragment f = new SearchListFragment();

		Bundle args = new Bundle();
		args.putBoolean("com.torlanix.extra.historyMode", false);
		args.putString("com.torlanix.extra.searchWord", searchWord);
		args.putInt("com.torlanix.extra.categoryId", -1);
		args.putSerializable("com.torlanix.extra.categoryType", categoryType);
		args.putSerializable("com.torlanix.extra.listMode", listMode);
		args.putSerializable("com.torlanix.extra.orderBy", orderBy);
		args.putInt("com.torlanix.extra.shopId", shopId);
		f.setArguments(args);

		return f;
	}

	public static final SearchListFragment newInstance(String searchWord,
	                                                   MallType categoryType,
	                                                   int shopId) {
		// Uses list mode s and no explicit order.
		return newInstance(searchWord, categoryType, AdParams.s, null, shopId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Window window = activity.getWindow();
		// The window pans instead of resizing when the soft keyboard opens, so the grid and
		// dropdowns keep their size.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String searchWord = getArguments().getString("com.torlanix.extra.searchWord");
		// 24096 applies only when no shop id is stored, and both newInstance methods store one.
		int shopId = getArguments().getInt("com.torlanix.extra.shopId", 24096);

		listMode = (AdParams) getArguments().getSerializable("com.torlanix.extra.listMode");
		// A missing list mode falls back to s, the same mode the shorter newInstance passes.
		if (listMode == null) listMode = AdParams.s;
		spacingDecoration = new GridSpacingDecoration();
		float headerOffsetDp = 56;
		spacingDecoration.setHeaderOffset(
				DimensionUtils.dpToPx(headerOffsetDp, TorlaNixApp.getAppResources().getDisplayMetrics()));

		// The query starts with sort order c, which matches the button label and checked row that
		// initDropdowns sets. If the search word argument is null, hasKeyword is false and no
		// search is sent.
		searchQuery = new SearchQuery();
		searchQuery.setShopId(shopId);
		searchQuery.setKeyword(searchWord);
		searchQuery.setOrderBy(SearchOrder.c);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(
				AppResources.LayoutRes.search_list_main, container, false);

		contentLayout = view.findViewById(AppResources.IdRes2.salepage_list_main_layout);
		// Stays invisible until showContentIfReady sees the sale page, pay type and category loads
		// all finish.
		contentLayout.setVisibility(View.INVISIBLE);
		emptyView = (TorlanixEmptyView) view.findViewById(AppResources.IdRes2.search_empty_img);

		bottomLayout = (RelativeLayout) view.findViewById(AppResources.IdRes2.shop_brand_bottom);

		radioBanner = (RadioBanner) view.findViewById(AppResources.IdRes2.salepage_list_radiogroup);

		// Picking a layout first asks both dropdowns to dismiss. The layout change itself runs
		// from their dismiss callbacks.
		radioBanner.setRadioBannerOnClickListener(new RadioBanner.OnModeChangeListener() {
			@Override
			public void onModeSelected(int mode) {
				bindDropdownRefresh(mode);
			}

			@Override
			public void onModeClicked(int id) {
			}
		});

		progressBar = (ProgressBar) view.findViewById(AppResources.IdRes2.progressbar);

		recyclerView = (TripleLayoutRecyclerView) view.findViewById(AppResources.IdRes2.recyclerview);
		// Two-column grid. applyListMode changes each item's span through setViewSpan and the
		// adapter's view type.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		salePageAdapter = new SalePageCategoryAdapter();

		salePageAdapter.setItemClickListener(new SalePageCategoryAdapter.OnSalePageClickListener() {

			@Override
			public void onSalePageClick(SalePageShort salePage, int position) {
				// The first four positions are tracked with their own action and label. Every
				// later position shares the "other" action and label.
				if (position < 4) {

					AnalyticsFacade.trackPageEvent(getString(AppResources.StringRes2.ga_category_search),
							getString(AppResources.StringRes2.ga_action_click_4),
							getString(AppResources.StringRes2.ga_label_sale_click_search_4));

				} else {

					AnalyticsFacade.trackPageEvent(getString(AppResources.StringRes2.ga_category_search),
							getString(AppResources.StringRes2.ga_action_click_other),
							getString(AppResources.StringRes2.ga_label_ga_label_sale_click_search_other));

				}

				// The current keyword is passed along with the sale page id when the product page
				// opens.
				AppNavigator.startProductPage(getActivity(), salePage.SalePageId, searchQuery.getKeyword());
			}

		});

		recyclerView.setAdapter(salePageAdapter);


		// The layout has to be set before setupSwipeRefresh, which reads it through
		// getSwipeRefreshLayout.
		setSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(AppResources.IdRes2.ptr_layout));
		setupSwipeRefresh();

		tabBar = (LinearLayout) view.findViewById(AppResources.IdRes2.salepage_list_tabbar);
		// The same tabBar is also given to SingleViewScrollListener in onActivityCreated.
		recyclerView.setTabBar(tabBar);

		// The category tree bar in this shared layout is hidden for search results.
		view.findViewById(AppResources.IdRes2.salepage_category_tree_bar).setVisibility(View.GONE);
		hotSuggestLayout = view.findViewById(AppResources.IdRes2.search_hotsuggest_layout);
		hotSuggestView = ((StackLayout) view.findViewById(AppResources.IdRes2.search_hotsuggest_view));

		// initDropdowns registers a listener on tabBar, so it must run after tabBar has been
		// found.
		initDropdowns(view);
		ElevationLevel.applyViewElevation(tabBar, ElevationLevel.LevelOne);

		return view;
	}

	/**
	 * Dismissal timing belongs to DropdownLayout, so the layout switch waits until a dropdown
	 * reports onDismiss.
	 */
	private void bindDropdownRefresh(final int mode) {
		filterDropdown.dismiss(new DropdownLayout.DismissListener() {
			@Override
			public void onDismiss() {
				applyListMode(mode);
			}
		});

		orderDropdown.dismiss(new DropdownLayout.DismissListener() {
			@Override
			public void onDismiss() {
				applyListMode(mode);
			}
		});
	}

	/**
	 * Swaps the spacing decoration for a new one and sets the item span, the adapter view type and
	 * listMode. Mode 0 gives span 1, view type 0 and b. Mode 1 gives span 2, view type 1 and s.
	 * Any other value gives span 1, view type 2 and l. Apart from those values the three branches
	 * are identical.
	 */
	private void applyListMode(final int mode) {

		// The old decoration is removed first so spacing is not applied twice once the new one is
		// added.
		recyclerView.removeItemDecoration(spacingDecoration);
		recyclerView.invalidateItemDecorations();

		if (mode == 0) {

			spacingDecoration = new GridSpacingDecoration();
			float headerOffsetDp = 56;
			spacingDecoration.setHeaderOffset(
					DimensionUtils.dpToPx(headerOffsetDp, TorlaNixApp.getAppResources().getDisplayMetrics()));

			spacingDecoration.setLayoutMode(mode);
			spacingDecoration.setSpacingRes(AppResources.Dimens.xsmall_space);
			spacingDecoration.setHasHeader(true);
			recyclerView.addItemDecoration(spacingDecoration);

			recyclerView.setViewSpan(1);
			salePageAdapter.setDefaultViewType(0);
			listMode = AdParams.b;

		} else if (mode == 1) {

			spacingDecoration = new GridSpacingDecoration();
			float headerOffsetDp = 56;
			spacingDecoration.setHeaderOffset(
					DimensionUtils.dpToPx(headerOffsetDp, TorlaNixApp.getAppResources().getDisplayMetrics()));

			spacingDecoration.setLayoutMode(mode);
			spacingDecoration.setSpacingRes(AppResources.Dimens.xsmall_space);
			spacingDecoration.setHasHeader(true);
			recyclerView.addItemDecoration(spacingDecoration);

			recyclerView.setViewSpan(2);
			salePageAdapter.setDefaultViewType(1);
			listMode = AdParams.s;

		} else {

			spacingDecoration = new GridSpacingDecoration();
			float headerOffsetDp = 56;
			spacingDecoration.setHeaderOffset(
					DimensionUtils.dpToPx(headerOffsetDp, TorlaNixApp.getAppResources().getDisplayMetrics()));

			spacingDecoration.setLayoutMode(mode);
			spacingDecoration.setSpacingRes(AppResources.Dimens.xsmall_space);
			spacingDecoration.setHasHeader(true);
			recyclerView.addItemDecoration(spacingDecoration);

			recyclerView.setViewSpan(1);
			salePageAdapter.setDefaultViewType(2);
			listMode = AdParams.l;

		}

		// Rebinds every item so the new default view type takes effect on the visible rows.
		salePageAdapter.notifyDataSetChanged();

	}


	/**
	 * Wires both dropdowns to the tab bar buttons, gives the filter panel the shared query and
	 * submit listener, and fills the order panel with order c checked.
	 */
	private void initDropdowns(View view) {
		filterButton = (Button) view.findViewById(AppResources.IdRes2.salepage_list_filter_button);
		orderByButton = (Button) view.findViewById(AppResources.IdRes2.salepage_list_orderby_button);
		filterDropdown = (DropdownLayout) view.findViewById(AppResources.IdRes2.dropdown_filter);
		orderDropdown = (DropdownLayout) view.findViewById(AppResources.IdRes2.dropdown_order);

		filterDropdown.setToggleListener(toggleListener);
		orderDropdown.setToggleListener(toggleListener);

		// The tab bar's height is known only after layout. It is therefore read in the first
		// pre-draw pass, and the listener removes itself so it runs once. Both dropdowns are then
		// offset by that height.
		tabBar.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						tabBar.getViewTreeObserver().removeOnPreDrawListener(this);
						int tabBarHeight = tabBar.getMeasuredHeight();
						filterDropdown.setOffset(tabBarHeight);
						orderDropdown.setOffset(tabBarHeight);
						return true;
					}
				});

		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the order panel is open, it is dismissed first and the filter panel's
				// collapse call waits for its callback, so the two panels never change state at
				// the same time.
				if (orderDropdown.isExpanded()) {
					orderDropdown.dismiss(new DropdownLayout.DismissListener() {
						@Override
						public void onDismiss() {
							filterDropdown.collapse();
						}
					});
				} else {
					filterDropdown.collapse();
				}
			}
		});

		orderByButton.setText(SearchOrder.c.getSubtitle());
		orderByButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the filter button: an open filter panel is dismissed before the order
				// panel's collapse call runs.
				if (filterDropdown.isExpanded()) {
					filterDropdown.dismiss(new DropdownLayout.DismissListener() {
						@Override
						public void onDismiss() {
							orderDropdown.collapse();
						}
					});
				} else {
					orderDropdown.collapse();
				}
			}
		});

		((SearchFilterLayout) filterDropdown.getContent()).setSearchQueryHelper(searchQuery);
		((SearchFilterLayout) filterDropdown.getContent()).setSearchFilterSubmitListener(filterSubmitListener);

		((SearchOrderLayout) orderDropdown.getContent()).populate(getContext(), 1, false);
		((SearchOrderLayout) orderDropdown.getContent()).setOrderListItemClickListener(orderChangeListener);
		((SearchOrderLayout) orderDropdown.getContent()).checkOrder(SearchOrder.c.getTitle(), 1);
	}

	/**
	 * The tab bar drops to elevation zero while a dropdown is shown and returns to level one when
	 * it hides. onShowing does nothing.
	 */
	DropdownLayout.ToggleListener toggleListener = new DropdownLayout.ToggleListener() {
		@Override
		public void onHidden() {
			ElevationLevel.applyViewElevation(tabBar, ElevationLevel.LevelOne);
		}

		@Override
		public void onShown() {
			ElevationLevel.applyViewElevation(tabBar, ElevationLevel.LevelZero);
		}

		@Override
		public void onShowing() {

		}
	};

	/**
	 * After a filter submit, the check icon tinted with the side-menu background colour appears
	 * left of the label whenever the query has any filter. The down arrow always stays on the
	 * right. onRefresh then reloads from index 0.
	 */
	FilterSubmitListener filterSubmitListener = new FilterSubmitListener() {
		@Override
		public void onSubmit() {
			Drawable arrow = getResources().getDrawable(AppResources.DrawableRes2.icon_common_arrowdown);
			if (searchQuery.hasFilters()) {
				Drawable checker = ViewTintUtils.tintDrawableResource(
						AppResources.DrawableRes2.icon_filter_check,
						ThemeColors.getGlobalSideMenuBackgroundColor(),
						ThemeColors.getGlobalSideMenuBackgroundColor());
				filterButton.setCompoundDrawablesWithIntrinsicBounds(checker, null, arrow, null);
			} else {
				filterButton.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
			}
			onRefresh();
		}
	};

	OnItemSelectListener orderChangeListener = new OnItemSelectListener() {
		@Override
		public void onItemSelected(TextItem item) {
			// The item's name is turned back into a SearchOrder for the label, and the item itself
			// is stored as the order. Both steps require the item to be a SearchOrder constant,
			// and valueOf throws for any other name.
			SearchOrder order = SearchOrder.valueOf(item.toString());
			orderByButton.setText(order.getSubtitle());
			searchQuery.setOrderBy((SearchOrder) item);
			onRefresh();
		}
	};

	@Override
	protected void setupSwipeRefresh() {
		// Moves the refresh spinner's resting position to 70dp from the top before the base setup
		// runs.
		getSwipeRefreshLayout().setProgressViewOffset(false,
				0,
				DimensionUtils.dpToPx(70, TorlaNixApp.getAppResources().getDisplayMetrics()));
		super.setupSwipeRefresh();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-checks the layout radio on every start. The radio group must have a child at
		// listMode's ordinal.
		if (listMode != null) {
			radioBanner.check(radioBanner.getChildAt(listMode.ordinal()).getId());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The title is the fixed search prefix followed by the keyword, or an empty string when
		// there is no keyword.
		setTitle(searchQuery.hasKeyword() ? getString(AppResources.StringRes2.search_salepage_title)
				+ searchQuery.getKeyword() : "");

		// ScrollPauseListener wraps LoadMoreListener, which wraps the tab bar scroll listener.
		// loadMoreHelper must exist before onRefresh calls clearResults.
		SingleViewScrollListener scrollListener = new SingleViewScrollListener(tabBar,
				DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.salepage_list_tabbar_height), 0);

		loadMoreHelper = new LoadMoreListener(this, scrollListener);
		recyclerView.setOnScrollListener(new ScrollPauseListener(loadMoreHelper));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only an empty, unfiltered list triggers the initial loads, so returning to the screen
		// keeps the shown results. The threshold and research flag go back to 0.8 and true, the
		// same values a new query starts with.
		if (salePageAdapter.getItemCount() == 0 && !searchQuery.hasFilters()) {
			progressBar.setVisibility(View.VISIBLE);
			searchQuery.setScoreThreshold(0.8);
			searchQuery.setResearch(true);
			// First page: start at index 0, request 40 items, and replace the list.
			loadSalePages(0, 40, false);
			loadPayTypes();
			loadCategories();
		}
		// Runs on every resume, whether or not new loads were started.
		salePageAdapter.refresh();
	}

	/**
	 * Stores start and max in the query, sends every query field to the search call, and on the
	 * response either appends or replaces the list. It returns without a request when the keyword
	 * is null, and searchLoaded then stays false.
	 */
	private void loadSalePages(int start, int max, final boolean append) {
		if (!searchQuery.hasKeyword()) return;

		searchQuery.setStartIndex(start);
		searchQuery.setMaxCount(max);

		addDisposable(TorlaNixApiClient.searchSalePages(
				searchQuery.getShopId(),
				searchQuery.getKeyword(),
				searchQuery.getOrderByKey(),
				searchQuery.getStartIndex(),
				searchQuery.getMaxCount(),
				searchQuery.isDisplayScore(),
				searchQuery.getShopCategoryId(),
				searchQuery.getMinPrice(),
				searchQuery.getMaxPrice(),
				searchQuery.getPayTypesText(),
				searchQuery.getShippingTypesText(),
				searchQuery.getScoreThreshold(),
				searchQuery.isResearch())
				.subscribeWith(new SafeSubscriber() {
					@Override
					public void onNext(Object o) {
						handleResponse((ShopSalePageBySearch) o);
					}

					public void handleResponse(ShopSalePageBySearch response) {
						SwipeRefreshLayout swipeLayout = getSwipeRefreshLayout();

						// A null swipe layout skips the list update and keeps the spinners
						// running, but searchLoaded is still set.
						if (swipeLayout != null) {
							swipeLayout.setRefreshing(false);
							progressBar.setVisibility(View.GONE);
							if (append) {
								appendSalePages(response);
							} else {
								replaceSalePages(response);
							}
						}

						searchLoaded = true;
						showContentIfReady();
					}
				}));
	}

	/**
	 * A null or empty page means no more data. The toast appears only when items are already
	 * shown. Otherwise the converted items are appended without a count header.
	 */
	private void appendSalePages(ShopSalePageBySearch response) {
		ArrayList<SalePageShortBySearch> salePageList = response.Data.SalePageList;

		if (salePageList == null || salePageList.isEmpty()) {
			if (salePageAdapter.getItemCount() > 0) {
				CharSequence text = getText(AppResources.StringRes2.search_no_more_data);
				AppUtils.showLongToast(getActivity(), text);
			}
		} else {
			ArrayList<SalePageShort> salePages = toSalePageShorts(salePageList);
			salePageAdapter.appendItems(salePages);
		}
	}

	/**
	 * Handles a page that replaces the list. The server's reported threshold is kept and research
	 * is turned off. All later searches and category calls send these values until onResume sets
	 * 0.8 and true again.
	 */
	private void replaceSalePages(ShopSalePageBySearch response) {
		searchQuery.setScoreThreshold(response.Data.CurrentScoreThreshold);
		searchQuery.setResearch(false);

		SalePageBySearch data = response.Data;
		ArrayList<SalePageShortBySearch> salePageList = data.SalePageList;

		bottomLayout.setVisibility(View.VISIBLE);

		if (salePageList == null || salePageList.isEmpty()) {
			CharSequence text;

			// A non-empty list only gets a "no more data" toast. An empty one triggers the hot
			// keyword request, shows the empty view and hides the whole swipe layout.
			if (salePageAdapter.getItemCount() > 0) {
				text = getText(AppResources.StringRes2.search_no_more_data);
			} else {
				loadHotKeywords();
				emptyView.show();
				getSwipeRefreshLayout().setVisibility(View.GONE);
				text = getText(AppResources.StringRes2.search_no_data);
			}

			AppUtils.showLongToast(getActivity(), text);
		} else {
			getSwipeRefreshLayout().setVisibility(View.VISIBLE);

			ArrayList<SalePageShort> salePages = toSalePageShorts(salePageList);

			SalePageCategoryAdapter.CountSalePageShort countSalePage = new SalePageCategoryAdapter.CountSalePageShort();
			countSalePage.setCount(response.Data.TotalSize);
			// A count header goes in at index 0, which loadMore subtracts through getHeaderCount
			// when computing the next start index.
			salePages.add(0, countSalePage);

			// Both header flags match the count item placed at index 0.
			recyclerView.setHasHeaderPicture(true);
			spacingDecoration.setHasHeader(true);

			salePageAdapter.appendItems(salePages);

			hotSuggestLayout.setVisibility(View.GONE);
			emptyView.hide();
		}

		// Re-checks the layout radio after the list has been rebuilt.
		radioBanner.check(radioBanner.getChildAt(listMode.ordinal()).getId());
		if (priceRangeSet == false && data.PriceRange != null) {
			priceRangeSet = true;
			((SearchFilterLayout) filterDropdown.getContent()).setPriceRange(data.PriceRange);
		}
	}

	/**
	 * Copies the shared fields one by one into new SalePageShort objects. The search item's Id
	 * becomes SalePageId. Input order is kept, and an empty input gives an empty list.
	 */
	private ArrayList<SalePageShort> toSalePageShorts(ArrayList<SalePageShortBySearch> searchItems) {

		ArrayList<SalePageShort> result = new ArrayList<>();

		for (SalePageShortBySearch source : searchItems) {
			SalePageShort salePage = new SalePageShort();
			salePage.ShopId = source.ShopId;
			salePage.SalePageId = source.Id;
			salePage.Title = source.Title;
			salePage.SubTitle = source.SubTitle;
			salePage.Price = source.Price;
			salePage.IsFav = source.IsFav;
			salePage.SellingStartDateTime = source.SellingStartDateTime;
			salePage.Sort = source.Sort;
			salePage.PV = source.PV;
			salePage.PicUrl = source.PicUrl;
			salePage.PicList = source.PicList;
			salePage.SuggestPrice = source.SuggestPrice;
			salePage.ImageCount = source.ImageCount;
			salePage.IsFreeFee = source.IsFreeFee;
			salePage.IsHasStoreDelivery = source.IsHasStoreDelivery;
			salePage.IsInstallment = source.IsInstallment;
			salePage.Tags = source.Tags;
			salePage.IsSoldOut = source.IsSoldOut;
			result.add(salePage);
		}

		return result;
	}

	/**
	 * Uses fixed arguments that do not depend on the query. The panel is filled only for return
	 * code API0001 with data. payTypesLoaded is set on every response, so the content can still
	 * appear.
	 */
	private void loadPayTypes() {
		addDisposable(TorlaNixApiClient.fetchPayTypeAndShippingTypes(24096, "f")
				.subscribeWith(new SafeSubscriber() {
					@Override
					public void onNext(Object o) {
						handleResponse((ShopPayTypeAndShippingTypeList) o);
					}

					public void handleResponse(ShopPayTypeAndShippingTypeList response) {
						if (ApiCode.API0001.toString().equals(response.ReturnCode)) {
							if (response.Data != null) {
								((SearchFilterLayout) filterDropdown.getContent()).setPayAndShipping(response.Data);
							}
						}

						payTypesLoaded = true;
						showContentIfReady();
					}
				}));
	}

	/**
	 * Sends the same keyword, price, type and score values as the search. The panel gets
	 * categories only for API0001 with a non-empty list, but categoriesLoaded is set on every
	 * response.
	 */
	private void loadCategories() {
		addDisposable(TorlaNixApiClient.searchCategories(
				searchQuery.getShopId(),
				searchQuery.getKeyword(),
				searchQuery.getMinPrice(),
				searchQuery.getMaxPrice(),
				searchQuery.getPayTypesText(),
				searchQuery.getShippingTypesText(),
				searchQuery.getScoreThreshold(),
				searchQuery.isResearch())
				.subscribeWith(new SafeSubscriber() {
					@Override
					public void onNext(Object o) {
						handleResponse((ShopCategoryListBySearch) o);
					}

					public void handleResponse(ShopCategoryListBySearch response) {
						if (ApiCode.API0001.toString().equals(response.ReturnCode)) {
							if (response.Data.ShopCategories != null && !response.Data.ShopCategories.isEmpty()) {
								((SearchFilterLayout) filterDropdown.getContent())
										.setCategories(response.Data.ShopCategories);
							}
						}

						categoriesLoaded = true;
						showContentIfReady();
					}
				}));
	}

	// Shows the content once sale pages, pay types and categories have all been loaded
	private void showContentIfReady() {
		// searchLoaded stays false when the keyword is null, so in that case the content is never
		// shown.
		if (searchLoaded && payTypesLoaded && categoriesLoaded) {
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only an API0001 reply with a non-empty list hides the progress bar and shows the tags. Any
	 * other reply changes nothing.
	 */
	private void loadHotKeywords() {
		addDisposable(TorlaNixApiClient.fetchShopHotKeywords(24096, 12).subscribeWith(new SafeSubscriber() {
			@Override
			public void onNext(Object o) {
				handleResponse((ShopHotKeywordList) o);
			}

			public void handleResponse(ShopHotKeywordList response) {
				if (ApiCode.API0001.toString().equals(response.ReturnCode)) {
					if (response.Data != null && !response.Data.isEmpty()) {
						hotKeywordsLoaded = true;
						progressBar.setVisibility(View.GONE);
						showHotSuggestions(response.Data);
					}
				}
			}
		}));
	}

	/**
	 * Rebuilds the tag row from scratch. An empty list hides the row. Each term becomes a
	 * one-line, end-ellipsized 13sp TextView, and all of them share one layout params object and
	 * tagClickListener.
	 */
	private void showHotSuggestions(ArrayList<String> terms) {
		hotSuggestView.removeAllViews();
		if (terms.isEmpty()) {
			hotSuggestLayout.setVisibility(View.GONE);
		} else {
			hotSuggestLayout.setVisibility(View.VISIBLE);
			StackLayout.StackLayoutParams params = new StackLayout.StackLayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			int color = Color.parseColor("#666666");

			TextView textView;
			for (String text : terms) {
				textView = new TextView(getContext());
				textView.setText(text);
				textView.setLayoutParams(params);
				textView.setBackgroundResource(AppResources.DrawableRes2.search_hot_suggest_tag);
				textView.setTextColor(color);
				textView.setTextSize(13);
				textView.setOnClickListener(tagClickListener);
				textView.setSingleLine();
				textView.setEllipsize(TextUtils.TruncateAt.END);
				hotSuggestView.addView(textView);
			}
		}
	}

	View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens a new search page for the tapped tag's text.
			AppNavigator.startSearchViewPage(getContext(), ((TextView) v).getText().toString(), false);
		}
	};

	protected void setTitle(String title) {
		setCustomTitle(title);
	}

	/**
	 * Hides the empty state and the tags, clears items and paging state, then requests 40 items
	 * from index 0 as a replacement.
	 */
	@Override
	public void onRefresh() {
		emptyView.hide();
		hotSuggestLayout.setVisibility(View.GONE);
		clearResults();
		loadSalePages(0, 40, false);
	}

	private void clearResults() {
		salePageAdapter.clear();
		// Depends on loadMoreHelper, which onActivityCreated creates.
		loadMoreHelper.reset();
	}

	/**
	 * The next start index counts only sale pages. If the adapter holds 41 items, one of them a
	 * header, the next request starts at 40.
	 */
	@Override
	public void loadMore() {
		loadSalePages(
				salePageAdapter.getItemCount() - salePageAdapter.getHeaderCount(),
				40,
				true);
	}

	@Override
	public MenuItemController createMenu(Menu menu) {
		return new CartSearchMenuController(menu);
	}

	@Override
	public ElevationLevel getActionBarLevel() {
		// The action bar sits at elevation zero. The tab bar's elevation is set separately by
		// toggleListener.
		return ElevationLevel.LevelZero;
	}

}
