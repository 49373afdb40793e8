/*
 * Hosts the shop home page as a six-span grid list inside a pull-to-refresh layout and shows the
 * ThemeItem list passed to applyThemeItems through ThemeHomeAdapter. The base ShopThemeFragment
 * drives loading and refreshing, and this class responds through applyThemeItems,
 * onRecommendationsLoaded, clearThemeData and onRefresh. onResume requests the home content while
 * the adapter is empty. onPause and onResume pause and resume any banner rows on screen. Items
 * reported through the adapter's shop handler go through one shared gate that sends analytics
 * events, and a top button scrolls back to the first row.
 */
package com.torlanix.shopapp.theme;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics.Callback;
import com.torlanix.analytics.OnceGate;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.l.holder.BannerViewHolder;
import com.torlanix.module.base.ecpage.EcPageType;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.screen.list.ListScrollController;
import com.torlanix.module.base.views.LoadMoreListener;
import com.torlanix.module.base.views.NySwipeRefreshLayout;
import com.torlanix.shophome.theme.SectionDecoration;
import com.torlanix.shophome.theme.ThemeHomeAdapter;
import com.torlanix.shophome.theme.ThemeSpacingDecoration;
import com.torlanix.shophome.theme.ThemeSpanSizeLookup;
import com.torlanix.shopapp.theme.model.HotSaleRankingViewModel;
import com.torlanix.shopapp.theme.model.ProductInfoViewModel;
import com.torlanix.shopapp.theme.model.ThemeItem;

import java.util.ArrayList;

public class ShopHomeFragment extends ShopThemeFragment implements ListScrollController {

    private ThemeHomeAdapter adapter;

    /**
     * Created once per fragment and reused by every handler installed in applyThemeItems, for both
     * product and ranking items.
     */
    private OnceGate clickDispatcher = new OnceGate();

    private RecyclerView recyclerView;

    /**
     * Holds a SectionDecoration; applyThemeItems clears it and gives it each new item list.
     */
    private SectionDecoration spacingDecoration;

    private ThemeSpacingDecoration sectionDecoration;

    /**
     * Stores the introduction in the arguments bundle under the shop-introduction key, so the
     * framework keeps it when it re-creates the fragment.
     */
    public static final ShopHomeFragment newInstance(ShopIntroduction intro) {
        ShopHomeFragment fragment = new ShopHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.torlanix.extra.shopIntroduction", intro);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;

        // With attachToRoot set to true, inflate returns the root from inflateSwipeRefreshLayout
        // rather than the inflated layout, which is why view can be cast to NySwipeRefreshLayout
        // below and returned as the fragment's view.
        view = inflater.inflate(AppResources.LayoutRes.shop_homepage_v2, inflateSwipeRefreshLayout(inflater,
                container), true);

        setupSwipeRefresh();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.recycler_view);
        this.recyclerView = recyclerView;
        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip a full
        // relayout of itself when items change.
        recyclerView.setHasFixedSize(true);

        NySwipeRefreshLayout layout = (NySwipeRefreshLayout) view;
        layout.setScrollableChild(recyclerView);
        // Each row has six spans, and the lookup set below decides how many each item takes; for
        // example, an item of size 3 fills half a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        recyclerView.setLayoutManager(layoutManager);

        sectionDecoration = new ThemeSpacingDecoration();
        spacingDecoration = new SectionDecoration();
        // Both decorations stay attached, so their item offsets add up and their drawing runs in
        // the order they were added.
        recyclerView.addItemDecoration(this.sectionDecoration);
        recyclerView.addItemDecoration(spacingDecoration);

        adapter = new ThemeHomeAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        ThemeSpanSizeLookup lookup = new ThemeSpanSizeLookup();
        lookup.setAdapter(adapter);
        // GridLayoutManager drops this cache when the adapter reports changes, so span positions
        // are worked out again after setItems or notifyDataSetChanged.
        lookup.setSpanIndexCacheEnabled(true);
        layoutManager.setSpanSizeLookup(lookup);

        final ImageView topButton = (ImageView) view.findViewById(AppResources.IdRes2.top_btn);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        attachRecyclerView(recyclerView);
        setSpanCount(1);
        // The fragment itself is passed to LoadMoreListener as the ListScrollController; the
        // innermost listener only toggles the top button.
        addScrollListener(new ScrollPauseListener(new LoadMoreListener(this, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A 10-pixel dead zone stops small scrolls from flickering the button: dy = 15
                // (moving down the list) hides it, dy = -15 shows it, and dy = 5 leaves it
                // unchanged.
                if (dy > 10) {
                    // Visibility is checked first so setVisibility is not called again on every
                    // scroll event.
                    if (topButton.getVisibility() != View.GONE) {
                        topButton.setVisibility(View.GONE);
                    }
                } else if (dy < -10) {
                    if (topButton.getVisibility() != View.VISIBLE) {
                        topButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        })));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        buildRecommendationFlow();
    }

    private void buildRecommendationFlow() {
        // Rebinds every row from the adapter's current items each time the fragment starts again,
        // for example after the user returns from another screen.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only child views that are attached are visited, so banners scrolled off screen are not
        // resumed here.
        resumeHolders(recyclerView);
        // An empty adapter means nothing has loaded yet or the items were cleared in
        // onDestroyView, so the home content is requested again; a non-empty adapter keeps what it
        // shows.
        if (adapter.getItemCount() == 0) loadShopHome();
    }

    private void resumeHolders(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i += 1) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
            // Rows of other holder types are passed over.
            if (holder instanceof BannerViewHolder) {
                BannerViewHolder bvh = (BannerViewHolder) holder;
                bvh.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors resumeHolders, so each banner on screen is paused while the fragment is not in
        // the foreground.
        pauseHolders(recyclerView);
    }

    private void pauseHolders(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i += 1) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
            if (holder instanceof BannerViewHolder) {
                BannerViewHolder bvh = (BannerViewHolder) holder;
                bvh.pause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Items are dropped through the clearThemeData override below before super.onDestroyView
        // runs.
        clearThemeData();
        super.onDestroyView();
    }

    @Override
    protected void applyThemeItems(ArrayList<ThemeItem> items) {
        // The spacing decoration is cleared before the new items are handed over, so spacing is
        // worked out from the new list only.
        spacingDecoration.clear();
        spacingDecoration.setItems(items);
        // The adapter gets the host activity and the main ViewPager, looked up in the activity;
        // findViewById yields null if the activity layout has no such pager.
        adapter.setHost(getActivity(), findMainPager());
        // A new handler is installed each time items are applied; it acts only on
        // ProductInfoViewModel and HotSaleRankingViewModel items and ignores all other item types.
        adapter.setShopHandler(new Callback<ThemeItem>() {
            @Override
            public void accept(ThemeItem item, final int index) {
                if (item instanceof ProductInfoViewModel) {
                    /** GA Tracking **/
                    clickDispatcher.acceptOnce(item, index, new OnceGate.Callback<ProductInfoViewModel>() {
                        @Override
                        public void onAccepted(ProductInfoViewModel item, int index) {
                            AnalyticsFacade.trackEventWithIndex(
                                    String.valueOf(item.getFavId()),
                                    item.getTitle2(),
                                    index,
                                    EcPageType.HomeRecommendSalePage.format(getActivity())
                            );
                        }
                    });
                } else if (item instanceof HotSaleRankingViewModel) {
                    /** GA Tracking **/
                    clickDispatcher.acceptOnce(item, index, new OnceGate.Callback<HotSaleRankingViewModel>() {
                        @Override
                        public void onAccepted(HotSaleRankingViewModel item, int index) {
                            // Same event shape as the product case, but tagged with the hot-sale
                            // page type.
                            AnalyticsFacade.trackEventWithIndex(
                                    String.valueOf(item.getFavId()),
                                    item.getTitle2(),
                                    index,
                                    EcPageType.HomeHotSalePage.format(getActivity())
                            );
                        }
                    });
                }
            }
        });
        // Items go to the adapter last, after the decoration and handler are in place, so the
        // first bind sees both.
        adapter.setItems(items);
    }

    private ViewPager findMainPager() {
        // Searches the activity's view hierarchy rather than this fragment's own view.
        return (ViewPager) getActivity().findViewById(AppResources.IdRes2.shop_main_pager);
    }

    @Override
    protected void onRecommendationsLoaded() {
        // Rebinds all rows after recommendations arrive; the base class decides when this runs.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void clearThemeData() {
        adapter.clearItems();
    }

    @Override
    public void onRefresh() {
        // super performs the refresh, then a page event is sent with the UI-action category, the
        // pull-to-refresh action and the main-home refresh label.
        super.onRefresh();

        AnalyticsFacade.trackPageEvent(
                getString(AppResources.StringRes2.ga_category_ui_action),
                getString(AppResources.StringRes2.ga_action_pull_to_refresh),
                getString(AppResources.StringRes2.ga_label_refresh_main_home)
        );
    }
}
