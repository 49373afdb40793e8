/*
 * Shows the shop's weekly hot sale ranking in a swipe-to-refresh list. onCreateView wires the
 * adapter, view holder and decoration, and chooses the first-row top gap by whether the fragment
 * is nested. Each resume and each pull-to-refresh call loadRanking; the result is mapped to items,
 * replaces the adapter contents and toggles the empty image.
 */
package com.torlanix.module.hotsale;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.data.model.ranking.SaleRanking;
import com.torlanix.data.model.ranking.SaleRankingData;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.screen.list.BaseListFragment;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.views.NySwipeRefreshLayout;
import com.torlanix.module.base.views.adapter.BaseRecyclerAdapter;
import com.torlanix.module.base.views.adapter.ItemBinder;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;

public class HotSaleRankingFragment extends BaseListFragment {

    private RecyclerView recyclerView;
    private View emptyView;
    private BaseRecyclerAdapter<HotSaleRankingItem> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Because attachToRoot is true, the returned view is the swipe refresh root rather than
        // the inner layout, which is why it can be cast to NySwipeRefreshLayout.
        View weeklyView = inflater.inflate(R.layout.hotsale_ranking_period_layout,
                this.inflateSwipeRefreshLayout(inflater, container),
                true);

        setupSwipeRefresh();

        // The recycler view is looked up here and then registered as the swipe layout's scrollable
        // child.
        recyclerView = (RecyclerView) weeklyView.findViewById(R.id.hot_sale_ranking_recyclerview);
        ((NySwipeRefreshLayout) weeklyView).setScrollableChild(recyclerView);

        emptyView = weeklyView.findViewById(R.id.hot_sale_empty_img);

        adapter = new BaseRecyclerAdapter<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new ScrollPauseListener());

        // Called by the adapter with an item and its position; while the fragment is still
        // attached, it opens that item's product page with its fav id, the fixed -1 from
        // getInvalidId and the Shop mall type.
        adapter.registerViewHolder(HotSaleRankingItem.class, HotSaleRankingViewHolder.class, R.layout.hot_sale_ranking_item, new ItemBinder<HotSaleRankingItem>() {
            @Override
            public void bind(HotSaleRankingItem item, int position) {
                if (getActivity() != null) {
                    SchemeNavigator.navigateToProduct(
                            getActivity(),
                            item.getFavId(),
                            item.getInvalidId(),
                            MallType.Shop,
                            null
                    );
                }
            }
        });
        attachRecyclerView(recyclerView);

        setSpanCount(2);

        // With no parent fragment the screen stands alone, so it sets its own title and uses an
        // 11dp top gap converted with the display density; when nested, the gap comes from the
        // shop home dimension.
        if (getParentFragment() == null) {
            setCustomTitle(getString(R.string.ranking_mall_home_title));

            // hot sale on mall home

            int marginBottom = DimensionUtils.dpToPx(11.0f, getResources().getDisplayMetrics());
            RecyclerView.ItemDecoration itemDecoration = new HotSaleItemDecoration(marginBottom);
            recyclerView.addItemDecoration(itemDecoration);

        } else {

            // hot sale on shop home

            int marginTop = DimensionUtils.getDimensionPixelSizeRes(R.dimen.shop_home_top_margin);
            RecyclerView.ItemDecoration itemDecoration = new HotSaleItemDecoration(marginTop);
            recyclerView.addItemDecoration(itemDecoration);
        }

        return weeklyView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(getString(R.string.ga_shop_hot_sale_ranking));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, and passes false so the refresh state is
        // left alone.
        loadRanking(false);
    }

    private void loadRanking(final boolean refresh) {

        int shopId = AppContextProxy.getInstance().getConfig().shopId;

        // Requests the ranking for the configured shop id with a count of 20 and the "weekly"
        // period.
        addDisposable(TorlaNixApiClient.fetchHotSaleRanking(shopId, 20, "weekly").subscribeWith(new SafeSubscriber<SaleRanking>() {

            @Override
            public void onNext(SaleRanking result) {
                handleRanking(result);
            }

            public void handleRanking(SaleRanking result) {
                // Only onRefresh passes true, so only a pull-to-refresh load stops refreshing
                // before the data is shown.
                if (refresh) {
                    stopRefreshing();
                }
                showRanking(result);
            }
        }));
    }

    private void showRanking(SaleRanking result) {

        ArrayList<HotSaleRankingItem> items = toItems(result);
        // The adapter's items are replaced wholesale; the empty image shows only when the mapped
        // list is empty.
        adapter.setItems(items);

        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private ArrayList<HotSaleRankingItem> toItems(SaleRanking result) {

        ArrayList<HotSaleRankingItem> items = new ArrayList<>();
        // One item per ranking entry, in response order, which the rank icons follow by position.
        for (SaleRankingData data : result.data) {
            items.add(new HotSaleRankingItem(data));
        }
        return items;
    }

    @Override
    public void onRefresh() {
        loadRanking(true);
    }
}
