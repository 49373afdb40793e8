/*
 * Shows a shop's physical stores in a RecyclerView, picking a server query from the
 * storeType/storeId pair: nearby stores for 0/0, types 2 and 1, or oversea stores for type 3 with
 * storeId 0. onActivityCreated builds the adapter and calls updateMyLocation, which clears the
 * list, installs a distance comparator around the tracker's location and runs loadStores. The same
 * reload runs after a NewStoreTreeEvent, a tracker connection failure or the nearby snackbar's OK.
 * Every load also refetches the city/area tree that the header's store count opens, and
 * pull-to-refresh and scroll paging go through onRefresh and loadMore.
 */
package com.torlanix.o2oshop.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.newo2o.CityAreaListRoot;
import com.torlanix.data.model.newo2o.LocationListByCityRoot;
import com.torlanix.data.model.newo2o.LocationListDataList;
import com.torlanix.data.model.newo2o.LocationListRoot;
import com.torlanix.event.NewStoreTreeEvent;
import com.torlanix.module.base.location.LocationTracker;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.screen.list.BaseListFragment;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.utils.PlayServicesUtils;
import com.torlanix.module.base.views.LoadMoreListener;
import com.torlanix.o2oshop.storetree.CityAreaManager;
import com.torlanix.o2oshop.storetree.StoreTreeDialog;
import com.torlanix.o2oshop.map.StoreMapFragment;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.views.TorlanixEmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The LoadMoreListener created in onCreateView takes this fragment as its callback, and onRefresh
 * and loadMore are the two entry points for reloading after the first load.
 */
public class LocationListFragment extends BaseListFragment implements LoadMoreListener.OnItemClickListener {

    private static final String TAG = LocationListFragment.class.getCanonicalName();

    private StoreListAdapter adapter;

    private TextView storeCountView;
    private TextView leftTitleView;

    private RelativeLayout headerLayout;

    private TorlanixEmptyView emptyView;

    private RecyclerView recyclerView;

    /**
     * Rebuilt on every updateMyLocation with the current origin, shared with the adapter, and used
     * by showNearbyStores to sort when the server has not.
     */
    private StoreDistanceComparator distanceComparator;

    /**
     * Latest city/area tree; the header click reads it at click time, so the dialog always gets
     * the most recent fetch.
     */
    private CityAreaListRoot cityAreaList;

    private LoadMoreListener scrollListener;

    private LocationTracker locationHelper;

    private Context context;

    /**
     * Cleared the first time the snackbar is shown, so the nearby hint appears at most once per
     * fragment instance.
     */
    private boolean shouldShowNearbyHint = true;

    /**
     * storeType and storeId hold the current selection, with 0/0 meaning nearby stores; they are
     * restored in onCreate and saved in onSaveInstanceState.
     */
    private int shopId;
    private int storeType = 0;
    private int storeId = 0;

    /**
     * The shop id travels in the arguments bundle so it survives recreation; onCreate reads it
     * back with the same key.
     */
    public static final LocationListFragment newInstance(int shopId) {

        LocationListFragment ret = new LocationListFragment();

        Bundle args = new Bundle();
        args.putInt("com.torlanix.o2oshop.shoplist.ShopId", shopId);
        ret.setArguments(args);

        return ret;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for dialogs, the location manager and the adapter, which are all built after
        // attach.
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The selection is restored before any load, so the first loadStores from
        // onActivityCreated already uses it.
        if (savedInstanceState != null) {
            this.storeType = savedInstanceState.getInt("storetype");
            this.storeId = savedInstanceState.getInt("storeid");
        }

        Bundle argument = this.getArguments();
        // Requires an arguments bundle, which newInstance always sets.
        this.shopId = argument.getInt("com.torlanix.o2oshop.shoplist.ShopId", 24096);
        AppUtils.logCaller(TAG + " onCreate");
        this.locationHelper = LocationTracker.getInstance();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutRes.o2o_newlocation_recycleview_layout, null, false);
        this.headerLayout = (RelativeLayout) v.findViewById(AppResources.IdRes.o2o_newstore_list_header);
        this.storeCountView = (TextView) v.findViewById(AppResources.IdRes.o2o_newstore_list_header_storecount);
        this.emptyView = (TorlanixEmptyView) v.findViewById(AppResources.IdRes.o2o_empty_view);
        this.leftTitleView = (TextView) v.findViewById(AppResources.IdRes.o2o_newstore_left_title);
        this.recyclerView = (RecyclerView) v.findViewById(AppResources.IdRes.location_recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // resetList resets this listener together with clearing the adapter, so paging restarts
        // from the top on every full reload.
        this.scrollListener = new LoadMoreListener(this);
        this.recyclerView.addOnScrollListener(this.scrollListener);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) v.findViewById(AppResources.IdRes.o2o_p2r_layout);
        this.setSwipeRefreshLayout(refreshLayout);
        this.setupSwipeRefresh();

        ViewTintUtils.setBackgroundColorValue(headerLayout, ThemeColors.getGlobalCategoryTreeBackgroundColor());

        this.attachRecyclerView(this.recyclerView);
        this.setSpanCount(1);

        // Only a fragment hosted directly by an activity gives the header its own elevation; a
        // nested instance leaves its parent's styling alone.
        if (this.getParentFragment() == null) {
            ElevationLevel.applyViewElevation(this.headerLayout, ElevationLevel.LevelOne);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, after onCreateView, because updateMyLocation below needs
        // both the adapter and the scroll listener to exist.
        this.adapter = new StoreListAdapter(this.context, new StoreListAdapter.StoreClickListener() {

            @Override
            public void onStoreClick(LocationListDataList item) {
                AppNavigator.startO2oStore(getActivity(), item);
            }
        });

        this.recyclerView.setAdapter(this.adapter);

        // Starts the first load for the restored or default selection, then sets the title when
        // top-level.
        this.updateMyLocation();
        this.updateTitle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The map menu is added only when top-level, so a nested instance shows no map icon.
        if (this.getParentFragment() == null) {
            this.menuHelper.setItemsVisible(false, false);
            inflater.inflate(AppResources.MenuRes.new_o2o_map_menu, menu);
            MenuItem menuItem = menu.findItem(AppResources.IdRes.new_o2o_menu_item);
            ViewTintUtils.tintMenuIcon(menuItem, ThemeColors.getGlobalNaviIconColor());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The map icon opens the store map with the rows currently held by the adapter.
        if (item.getItemId() == AppResources.IdRes.new_o2o_menu_item) {
            this.openStoreMap();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        // A top-level instance drops the action bar to LevelZero because the header carries
        // LevelOne elevation instead.
        if (this.getParentFragment() == null) {
            return ElevationLevel.LevelZero;
        }
        return ElevationLevel.DontChange;
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, paired with release in onStop.
        this.locationHelper.setCallback(new LocationTracker.LocationCallback() {

            @Override
            public void onLocationFound(Location loc) {
                // Updates stop after the first fix; the list is not reloaded with it until the
                // user accepts the snackbar.
                locationHelper.stopLocationUpdates();
                showNearbySnackbar();
            }

            @Override
            public void onConnectionFailure(ConnectionResult result) {
                // Reloads with whatever location the tracker still returns.
                updateMyLocation();
            }

            @Override
            public void onConnected(Bundle bundle) {

            }
        });

        if (this.getParentFragment() == null) {
            this.setActionBarTitle(this.getString(AppResources.StringRes.ga_screen_name_o2o_location_list));
        }

        // Paired with unregister in onStop, so NewStoreTreeEvent is handled only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.locationHelper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.locationHelper.pause();
    }

    public void updateTitle() {
        // The title is set only when arguments exist and the fragment is top-level.
        if (this.getArguments() != null) {
            if (this.getParentFragment() == null) {
                this.setCustomTitleRes(AppResources.StringRes.actionbar_title_physicalstore_info);
            }
        }
    }

    /**
     * Dispatches on the selection. Example: type 2 fetches by area from index 0, 100 rows. Any
     * other pair, such as type 0 with a non-zero storeId or type 3 with a non-zero storeId, loads
     * only the city/area tree. The adapter check skips loading before onActivityCreated.
     */
    private void loadStores() {
        if (this.adapter != null) {
            this.loadCityAreas();
            if (this.storeId == 0 && this.storeType == 0) {
                this.loadNearbyStores(false);
            } else if (this.storeType == 2) {
                this.loadStoresByCity(0, 100, false);
            } else if (this.storeType == 1) {
                this.loadStoresByRegion(0, 100, false);
            } else if (this.storeId == 0 && this.storeType == 3) {
                // 海外店家
                this.loadOverseaStores(0, 100, false);
            }
        }
    }

    private void loadCityAreas() {
        // The response is cast to CityAreaListRoot and handed to setCityAreaList, which also sets
        // up the header click.
        this.addDisposable(TorlaNixApiClient.fetchCityAreaList(this.shopId).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object responseData) {
                CityAreaListRoot result = (CityAreaListRoot) responseData;
                this.handleResult(result);
            }

            public void handleResult(CityAreaListRoot cityAreaListRoort) {
            	LocationListFragment.this.setCityAreaList(cityAreaListRoort);
            }
        }));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the selection survives recreation; onCreate reads both values back.
        if (outState != null) {
            outState.putInt("storetype", this.storeType);
            outState.putInt("storeid", this.storeId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases the tracker; onStart installs a fresh callback.
        this.locationHelper.release();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the shared CityAreaManager singleton when the view goes away.
        CityAreaManager.getInstance().reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setCityAreaList(CityAreaListRoot cityAreaList) {
        this.cityAreaList = cityAreaList;
        // The listener reads cityAreaList, storeId and storeType when clicked, so the dialog gets
        // the current selection. Until the first tree response arrives the header has no click
        // listener.
        this.storeCountView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new StoreTreeDialog(context, LocationListFragment.this.cityAreaList, storeId, storeType).show();
            }
        });
    }

    private void showNearbyStores(LocationListRoot result) {
        // Rows get type 0; when the server's total count exceeds 100, one extra row of type 1 is
        // appended after them. Example: a total of 120 gives the returned rows plus one type-1
        // row.
        ArrayList<LocationListDataList> locationList = result.getDatum().getLists();
        ArrayList<LocationListDataList> showDataList = new ArrayList<>();
        this.leftTitleView.setText(this.getString(AppResources.StringRes.o2o_newlocation_header_left));
        if (locationList != null && locationList.size() > 0) {
            this.emptyView.hide();
            // Sorts locally by distance only when the server says the list is not already sorted
            // and a comparator exists.
            if (!result.getDatum().isStoreSort() && this.distanceComparator != null) {
                Collections.sort(locationList, this.distanceComparator);
                AppUtils.logCaller("---> sort");
            }
            for (LocationListDataList list : locationList) {
                list.setType(0);
                showDataList.add(list);
            }
            if (result.getDatum().getLocationCount() > 100) {
                LocationListDataList footer = new LocationListDataList();
                footer.setType(1);
                showDataList.add(footer);
            }
            // Nearby stores come whole, so they replace the rows of a load that was overtaken.
            this.adapter.clearStores();
            // The second argument of addStores is true when a GPS or network provider is on.
            if (this.isGpsEnabled()) {
                this.adapter.addStores(showDataList, true);
            } else {
                this.adapter.addStores(showDataList, false);
            }
        } else {
            // An empty result shows the empty view, and the header keeps the nearby label set
            // above.
            this.emptyView.show();
        }
    }

    /**
     * Appends without clearing, so loadMore pages accumulate. The header shows the first row's
     * city name followed by its area name.
     */
    private void showAreaStores(LocationListByCityRoot result) {
        ArrayList<LocationListDataList> locationList = result.getDatum().getLists();
        if (locationList != null) {
            this.emptyView.hide();
            if (locationList.size() > 0) {
                this.leftTitleView.setText(locationList.get(0).getCityName() + locationList.get(0).getAreaName());
                this.adapter.addStores(locationList, false);
            }
        }
    }

    /**
     * Same as showAreaStores, but the header shows only the first row's city name.
     */
    private void showCityStores(LocationListByCityRoot result) {
        ArrayList<LocationListDataList> locationList = result.getDatum().getLists();
        if (locationList != null) {
            this.emptyView.hide();
            if (locationList.size() > 0) {
                this.leftTitleView.setText(locationList.get(0).getCityName());
                this.adapter.addStores(locationList, false);
            }
        }
    }

    /**
     * Same as showAreaStores, but the header shows a fixed oversea label.
     */
    private void showOverseaStores(LocationListByCityRoot result) {
        ArrayList<LocationListDataList> locationList = result.getDatum().getLists();
        if (locationList != null) {
            this.emptyView.hide();
            if (locationList.size() > 0) {
                this.leftTitleView.setText(this.getString(AppResources.StringRes.o2o_newlocation_footer_oversea));
                this.adapter.addStores(locationList, false);
            }
        }
    }

    private LocationManager getLocationManager() {
        return (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True when either the GPS or the network provider is enabled, not only GPS.
     */
    private boolean isGpsEnabled() {
        return this.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                this.getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Does nothing on an empty list. Without an enabled provider it asks first: the positive
     * button opens location settings, and the negative button still opens the list map when Play
     * Services are available. setCancelable(false) forces one of the two.
     */
    private void openStoreMap() {
        // check data
        if (this.adapter == null || this.adapter.getItemCount() == 0) {
            return;
        }

        // check GPS
        if (!this.isGpsEnabled()) {
            new AlertDialog.Builder(this.context)
                    .setTitle(this.context.getString(AppResources.StringRes.gps_service_alert_title))
                    .setMessage(this.context.getString(AppResources.StringRes.gps_service_alert_message, this.getString(AppResources.StringRes.app_name)))
                    .setPositiveButton(this.context.getString(AppResources.StringRes.enable_rightnow), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LocationListFragment.this.openLocationSettings();
                        }
                    })
                    .setNegativeButton(this.context.getString(AppResources.StringRes.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PlayServicesUtils.isAvailable(LocationListFragment.this.context)) {
                                AppNavigator.startO2oShopList(LocationListFragment.this.getActivity(),
                                        LocationListFragment.this.adapter.getStores(),
                                        StoreMapFragment.ShopType.SHOP_TYPE_LIST.getLabel());
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
            return;
        }

        // check Play Services
        if (PlayServicesUtils.isAvailable(this.context)) {
            // Opens the map only when Play Services are available; otherwise the menu tap has no
            // effect.
            AppNavigator.startO2oShopList(this.getActivity(), this.adapter.getStores(),
                    StoreMapFragment.ShopType.SHOP_TYPE_LIST.getLabel());
        }
    }

    private void openLocationSettings() {
        // This is the action string held by Settings.ACTION_LOCATION_SOURCE_SETTINGS.
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.startActivity(intent);
    }

    private void showNearbySnackbar() {
        // A fix may arrive after the fragment has detached, and getString and getView need an
        // attached fragment.
        if (this.getActivity() == null) {
            return;
        }

        if (this.isGpsEnabled() && this.shouldShowNearbyHint) {
            this.shouldShowNearbyHint = false;
            String msg = this.getString(AppResources.StringRes.o2o_shop_store_search_nearby);
            // LENGTH_INDEFINITE keeps the snackbar until it is dismissed; pressing OK reloads the
            // list from the new location.
            Snackbar.make(getView(), msg, Snackbar.LENGTH_INDEFINITE)
                    .setAction(this.getString(AppResources.StringRes.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateMyLocation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Reloads everything around the tracker's current location: clears the rows and paging, builds
     * a comparator with that origin, hands it and the location to the adapter, sets the adapter
     * again and calls loadStores.
     */
    private void updateMyLocation() {
        Location location = this.locationHelper.getLocation();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        AppUtils.logCaller("updateMyLocation " + latitude + " " + longitude);

        this.resetList();
        this.distanceComparator = new StoreDistanceComparator();
        this.distanceComparator.setOrigin(latitude, longitude);
        this.adapter.setComparator(this.distanceComparator);
        if (location != null) {
            this.adapter.setLocation(location);
        }

        this.recyclerView.setAdapter(this.adapter);
        this.loadStores();
    }

    /**
     * EventBus calls this on the main thread for each NewStoreTreeEvent posted while registered.
     * Only events with a store_id entry change the selection, and store_type must be present too
     * because it is unboxed to int. The dialog is then dismissed and the list reloads for the new
     * selection.
     */
    public void onEventMainThread(NewStoreTreeEvent event) {
        if (event.getMap().containsKey("com.torlanix.storetree.store_id")) {
            this.storeId = (Integer) event.getMap().get("com.torlanix.storetree.store_id");
            this.storeType = (Integer) event.getMap().get("com.torlanix.storetree.store_type");
            StoreTreeDialog.dismiss();
            this.updateMyLocation();
        }
    }

    /**
     * Type 2 query. bool is true only from onRefresh, so the refresh spinner stops on success and
     * on error; first loads and loadMore pass false.
     */
    private void loadStoresByCity(int startIndex, int size, final boolean bool) {
        this.addDisposable(TorlaNixApiClient.fetchLocationListByArea(this.shopId, this.storeId, startIndex, size).subscribeWith(
                new SafeSubscriber() {
                    @Override
                    public void onNext(Object responseData) {
                        LocationListByCityRoot result = (LocationListByCityRoot) responseData;
                        this.handleResult(result);
                    }

                    public void handleResult(LocationListByCityRoot locationListByCityRoot) {
                        if (bool) {
                            stopRefreshing();
                        }
                        showAreaStores(locationListByCityRoot);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (bool) {
                            stopRefreshing();
                        }
                    }
                }));
    }

    /**
     * Type 1 query, with the same refresh rule as loadStoresByCity.
     */
    private void loadStoresByRegion(int startIndex, int size, final boolean bool) {
        this.addDisposable(TorlaNixApiClient.fetchLocationListByCity(this.shopId, this.storeId, startIndex, size).subscribeWith(
                new SafeSubscriber() {

                    @Override
                    public void onNext(Object responseData) {
                        LocationListByCityRoot result = (LocationListByCityRoot) responseData;
                        this.handleResult(result);
                    }

                    public void handleResult(LocationListByCityRoot locationListByCityRoot) {
                        if (bool) {
                            stopRefreshing();
                        }
                        showCityStores(locationListByCityRoot);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (bool) {
                            stopRefreshing();
                        }
                    }
                }));
    }

    /**
     * Coordinates are sent only when the tracker reports location enabled; otherwise both are
     * passed as null. This query has no start index, so it is never paged.
     */
    private void loadNearbyStores(final boolean bool) {
        Double lat = null;
        Double lng = null;
        if (this.locationHelper.isLocationEnabled()) {
            lat = this.locationHelper.getLocation().getLatitude();
            lng = this.locationHelper.getLocation().getLongitude();
        }

        this.addDisposable(TorlaNixApiClient.fetchLocationList(this.shopId, lat, lng).subscribeWith(
                new SafeSubscriber() {

                    @Override
                    public void onNext(Object responseData) {
                        LocationListRoot result = (LocationListRoot) responseData;
                        this.handleResult(result);
                    }

                    public void handleResult(LocationListRoot locationListRoot) {
                        if (bool) {
                            stopRefreshing();
                        }
                        showNearbyStores(locationListRoot);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (bool) {
                            stopRefreshing();
                        }
                    }
                }));
    }

    /**
     * Type 3 query with storeId 0; only shopId and the range are sent.
     */
    private void loadOverseaStores(int startIndex, int size, final boolean bool) {
        this.addDisposable(TorlaNixApiClient.fetchOverseaLocationList(this.shopId, startIndex, size).subscribeWith(
                new SafeSubscriber() {

                    @Override
                    public void onNext(Object responseData) {
                        LocationListByCityRoot result = (LocationListByCityRoot) responseData;
                        this.handleResult(result);
                    }

                    public void handleResult(LocationListByCityRoot locationListByCityRoot) {
                        if (bool) {
                            stopRefreshing();
                        }
                        showOverseaStores(locationListByCityRoot);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (bool) {
                            stopRefreshing();
                        }
                    }
                }));
    }

    /**
     * Same dispatch as loadStores but with bool true so the spinner stops. It clears the list
     * first but keeps the existing comparator.
     */
    @Override
    public void onRefresh() {
        this.resetList();
        this.loadCityAreas();
        if (this.storeId == 0 && this.storeType == 0) {
            this.loadNearbyStores(true);
        } else if (this.storeType == 2) {
            this.loadStoresByCity(0, 100, true);
        } else if (this.storeType == 1) {
            this.loadStoresByRegion(0, 100, true);
        } else if (this.storeId == 0 && this.storeType == 3) {
            // 海外店家
            this.loadOverseaStores(0, 100, true);
        }
    }

    /**
     * Runs before every full reload so new rows do not stack on old ones and paging restarts.
     */
    private void resetList() {
        this.adapter.clearStores();
        this.scrollListener.reset();
    }

    /**
     * Only types 2 and 1 page. The start index is the adapter's item count: after a first page of
     * 100 rows, the next request asks for 100 more starting at 100.
     */
    @Override
    public void loadMore() {
        if (this.storeType == 2) {
            this.loadStoresByCity(this.adapter.getItemCount(), 100, false);
        } else if (this.storeType == 1) {
            this.loadStoresByRegion(this.adapter.getItemCount(), 100, false);
        }
    }
}
