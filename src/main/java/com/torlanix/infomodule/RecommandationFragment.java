/*
 * Shows a swipe-to-refresh list of recommended info-module entries, either as a standalone screen
 * or nested in a parent fragment; the nesting decides the row spacing, the title and whether menu
 * items show. onCreateView builds the list and starts the first fetch, toItems wraps each response
 * entry in an InfoModuleDataItem, and showRecommandations swaps in a new adapter and toggles the
 * empty view. A pull-to-refresh repeats the fetch with the refresh flag set, so the spinner is
 * stopped on success or error. Tapping a row opens its detail screen under this fragment's title.
 */
package com.torlanix.infomodule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.data.model.infomodule.InfoModuleData;
import com.torlanix.data.model.infomodule.InfoModuleRecommandation;
import com.torlanix.infomodule.item.InfoModuleDataItem;
import com.torlanix.infomodule.item.RecommandationItem;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.screen.list.BaseListFragment;
import com.torlanix.module.base.screen.list.ListScrollController;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.views.NySwipeRefreshLayout;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shopapp.ShopTabManager;
import com.torlanix.views.TorlanixEmptyView;

import java.util.ArrayList;
import java.util.List;

public class RecommandationFragment extends BaseListFragment implements ListScrollController {

    private TorlanixEmptyView emptyView;

    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with attachToRoot true returns the root passed in, which is the swipe-refresh
        // layout and not the inflated content; that is why the result is cast to
        // NySwipeRefreshLayout below while child lookups still work.
        View view = inflater
                .inflate(AppResources.LayoutRes.infomodule_recommandation_layout, inflateSwipeRefreshLayout(inflater, container),
                        true);

        setupSwipeRefresh();

        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes.infomodule_recommandation_recyclerview);
        NySwipeRefreshLayout nySwipeRefreshLayout = (NySwipeRefreshLayout) view;
        nySwipeRefreshLayout.setScrollableChild(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Spacing depends on hosting: a standalone screen uses the middle top margin, a nested one
        // the shop home top margin.
        if (getParentFragment() == null) {
            int dimensionSize = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.middle_margin_top);
            InfoModuleItemDecoration itemDecoration = new InfoModuleItemDecoration(dimensionSize);
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            int dimensionSize = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.shop_home_top_margin);
            InfoModuleItemDecoration itemDecoration = new InfoModuleItemDecoration(dimensionSize);
            recyclerView.addItemDecoration(itemDecoration);
        }

        // The first load passes false, so it never touches the refresh spinner.
        loadData(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Forwards each vertical delta, with the column count, to the helper and scroll
                // listener inherited from the base list fragment.
                decorationHelper.dispatchScroll(scrollListener, recyclerView, columnCount, dy);
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        emptyView = (TorlanixEmptyView) view.findViewById(AppResources.IdRes.infomodule_recommandation_empty_img);

        attachRecyclerView(recyclerView);
        setSpanCount(1);

        return view;
    }


    private void loadData(final boolean refresh) {
        // The refresh flag only controls the spinner: a success stops it and then shows the rows,
        // and an error stops it after the base subscriber's own handling, so a failed pull does
        // not leave the indicator spinning.
        addDisposable(TorlaNixApiClient.fetchInfoModuleRecommendation(24096)
                .subscribeWith(new SafeSubscriber<InfoModuleRecommandation>() {

                    @Override
                    public void onNext(InfoModuleRecommandation data) {
                        onLoaded(data);
                    }

                    public void onLoaded(InfoModuleRecommandation data) {
                        if (refresh) {
                            stopRefreshing();
                        }

                        showRecommandations(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        if (refresh) {
                            stopRefreshing();
                        }
                    }

                }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getParentFragment() == null) {
            // Standalone, both menu items are hidden; nested, nothing is changed here.
            menuHelper.setItemsVisible(false, false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getParentFragment() == null) {
            setCustomTitle(getTitleText());
        }

        // setOnScrollListener holds one listener kept apart from those added with
        // addOnScrollListener, so the forwarder added in onCreateView keeps running alongside this
        // one.
        this.recyclerView.setOnScrollListener(new ScrollPauseListener(null));
    }

    /**
     * Standalone, always the fixed recommendation string; nested, the shop tab's title unless it
     * is empty, in which case the fixed string again.
     */
    private String getTitleText() {
        if (getParentFragment() == null) {
            return getString(AppResources.StringRes.infomodule_recommandation);
        } else if (ShopTabManager.getInfoModuleTitle().isEmpty()) {
            return getString(AppResources.StringRes.infomodule_recommandation);
        } else {
            return ShopTabManager.getInfoModuleTitle();
        }
    }

    private void showRecommandations(InfoModuleRecommandation recommandations) {

        // toItems gives null only for a null server list, and then nothing on screen changes. An
        // empty list shows the empty view and hides the list, and any rows do the reverse. Each
        // load installs a new adapter, so a refresh rebuilds the list instead of appending.
        final List<RecommandationItem> datas = toItems(recommandations.getData());

        /** Data is success and not null from server */
        if (datas != null) {
            if (datas.size() > 0) {
                emptyView.hide();
            } else {
                emptyView.show();
            }

            recyclerView.setVisibility(datas.size() > 0 ? View.VISIBLE : View.GONE);

            InfoModuleAdapter recommandationAdapter = new InfoModuleAdapter();
            recommandationAdapter.setItems(datas);
            recommandationAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(recommandationAdapter);

            recommandationAdapter.setOnItemClickListener(new InfoModuleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecommandationItem recommandationItem) {
                    // Navigation passes the row's type and id plus the title computed for this
                    // fragment.
                    AppNavigator.startInfoModuleDetail(getActivity(), recommandationItem.getType(), recommandationItem.getId(), getTitleText());
                }
            });
        }

    }

    /**
     * Keeps null apart from empty: null input gives null, otherwise each entry becomes an
     * InfoModuleDataItem in the same order, e.g. three entries give three items.
     */
    public List<RecommandationItem> toItems(List<InfoModuleData> data) {
        List<RecommandationItem> items = data == null ? null : new ArrayList<RecommandationItem>();
        if (items != null) {
            for (InfoModuleData raw : data) {
                InfoModuleDataItem item = new InfoModuleDataItem(raw);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after onActivityCreated, so this title is applied again each time
        // the fragment becomes visible.
        setActionBarTitle(getString(AppResources.StringRes.ga_screen_name_infomodule_recommandation));
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }
}
