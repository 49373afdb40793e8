/*
 * Shows a two-column grid of sale pages passed in through the arguments bundle, and opens a
 * product page when one is tapped. onCreate reads the category id and the page list. onCreateView
 * builds the grid with spacing decoration and a SalePageAdapter filled from that list. Item taps
 * arrive as SalePageListClickEvent on the EventBus; the subscription is active only between
 * onStart and onStop, so taps outside that window are not handled here.
 */
package com.torlanix.category;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppNavigator;
import com.torlanix.category.decoration.GridSpacingDecoration;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.event.salepagelistevent.SalePageListClickEvent;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.ui.TripleLayoutRecyclerView;

import java.util.ArrayList;

public class FreeGiftSalePageListFragment extends DisposableActivity {

    private TripleLayoutRecyclerView recyclerView;
    private ArrayList<SalePageShort> salePages;
    private SalePageAdapter adapter;
    private RecyclerView.ItemDecoration decoration;

    private int categoryId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both argument keys must be set by the caller. A missing list leaves salePages null, and
        // addItems would then throw when addAll receives null.
        categoryId = getArguments().getInt("com.torlanix.category.freegiftsalepalgelistfragment.categoryid");
        salePages = getArguments().getParcelableArrayList("com.torlanix.category.freegiftsalepalgelistfragment.data");

        decoration = new GridSpacingDecoration();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.freegift_salepage_list_main, container, false);

        recyclerView = (TripleLayoutRecyclerView) view.findViewById(AppResources.IdRes.recyclerview);
        // This replaces the decoration made in onCreate, so each new view gets a freshly
        // configured one. The header offset is 8 dp converted to pixels with the app's display
        // metrics.
        decoration = new GridSpacingDecoration();
        ((GridSpacingDecoration) decoration).setLayoutMode(1);
        ((GridSpacingDecoration) decoration).setSpacingRes(AppResources.Dimens.xsmall_space);
        ((GridSpacingDecoration) decoration).setHeaderOffset(DimensionUtils.dpToPx(8.0F, TorlaNixApp.getAppResources().getDisplayMetrics()));

        recyclerView.addItemDecoration(decoration);
        // A span of 2 matches the GridLayoutManager column count below.
        recyclerView.setViewSpan(2);

        adapter = new SalePageAdapter();
        adapter.addItems(salePages);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setActionBarTitle(this.getString(AppResources.StringRes.ga_free_gift_salepage_list));
        // Registration is paired with unregister in onStop so the bus keeps no reference to a
        // stopped screen.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCustomTitleRes(AppResources.StringRes.freegift_mustbuy_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(SalePageListClickEvent event) {
        SalePageShort salePageShort = event.getSalePageShort();
        // Passes the category id from the arguments along with the tapped page's id, and opens it
        // as a Shop mall product.
        AppNavigator.startProductPageWithType(getActivity(), salePageShort.SalePageId, categoryId, MallType.Shop);
    }
}
