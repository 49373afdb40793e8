/*
 * Lists pickup locations fetched page by page from TorlaNixApiClient in a StoreListAdapter.
 * onResume starts the first request only while the adapter is empty and replaces the items on
 * success. loadMore appends further pages, passing the current item count as the second request
 * argument. All requests go into one DisposableContainer that onStop clears. Both callbacks turn
 * each LocationList into a LocationDataItem and update the adapter only when the return code is
 * API0001 and the payload list is present.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.storelist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlanix.AppResources;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.shoppingcart.v4.LocationList;
import com.torlanix.data.model.shoppingcart.v4.LocationListForPickup;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.views.LoadMoreListener;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.location.DataItem;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.location.LocationDataItem;

import java.util.ArrayList;

public class StoreListFragment extends BaseFragment implements LoadMoreListener.OnItemClickListener  {

    private StoreListAdapter adapter;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * Holds the active subscriptions so that onStop can drop them together.
     */
    private DisposableContainer disposables = new DisposableContainer();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.shoppingcart_storelist, null);

        progressBar = (ProgressBar) view.findViewById(AppResources.IdRes2.shoppingcart_storelist_progressbar);

        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.shoppingcart_storelist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new StoreListAdapter();
        recyclerView.setAdapter(adapter);
        // The fragment itself is the LoadMoreListener callback, and its loadMore method below
        // requests the next page.
        recyclerView.addOnScrollListener(new ScrollPauseListener(new LoadMoreListener(this, null)));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The empty check keeps a return to this screen from refetching once rows are shown; if
        // onStop dropped the first request, the next onResume starts it again.
        if(adapter.getItemCount() == 0) {
            progressBar.setVisibility(View.VISIBLE);

            // First page: the second argument is 0 and the third is 50.
            disposables.add(TorlaNixApiClient.fetchPickupLocationList(24096, 0, 50)
                    .subscribeWith(new SafeSubscriber<LocationListForPickup>() {
                        @Override
                        public void onNext(LocationListForPickup data) {
                            showLocations(data);
                        }

                        public void showLocations(LocationListForPickup data) {
                            // The progress bar is hidden for any reply, but the items are replaced
                            // only on API0001 with a non-null list; any other reply leaves the
                            // list empty.
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                                ArrayList<DataItem> items = new ArrayList<DataItem>();
                                if (ApiCode.API0001.name().equals(data.getReturnCode())) {
                                    if (null != data.getLocationListForPickUpData() &&
                                            null != data.getLocationListForPickUpData().getLocationLists()) {
                                        for (LocationList item : data.getLocationListForPickUpData().getLocationLists()) {
                                            LocationDataItem info = new LocationDataItem(item);
                                            items.add(info);
                                        }
                                        // setItems swaps the list in, and notifyDataSetChanged is
                                        // still needed because the adapter does not notify by
                                        // itself.
                                        adapter.setItems(items);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the container drops the requests still held in it when the screen stops.
        disposables.clear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setCustomTitleRes(AppResources.StringRes2.shoppingcart_store_list);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menuHelper.setItemsVisible(false, false);
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }

    @Override
    public void loadMore() {
        // The second argument is the number of rows already loaded, so after one page of 50 the
        // next call passes 50.
        disposables.add(TorlaNixApiClient.fetchPickupLocationList(24096, adapter.getItemCount(), 50)
                .subscribeWith(new SafeSubscriber<LocationListForPickup>() {
                    @Override
                    public void onNext(LocationListForPickup data) {
                        appendLocations(data);
                    }

                    public void appendLocations(LocationListForPickup data) {
                        // Unlike the first load, this leaves the progress bar as it is and appends
                        // with addItems; a non-API0001 reply or a null list adds nothing.
                        if (progressBar != null) {
                            ArrayList<DataItem> items = new ArrayList<DataItem>();
                            if (ApiCode.API0001.name().equals(data.getReturnCode())) {
                                if (null != data.getLocationListForPickUpData() &&
                                        null != data.getLocationListForPickUpData().getLocationLists()) {
                                    for (LocationList item : data.getLocationListForPickUpData().getLocationLists()) {
                                        LocationDataItem info = new LocationDataItem(item);
                                        items.add(info);
                                    }
                                    adapter.addItems(items);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }));
    }
}
