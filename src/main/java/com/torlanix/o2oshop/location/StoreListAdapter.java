/*
 * Feeds a RecyclerView of store rows from an in-memory list that callers append to or clear. Each
 * row's view type comes from the record itself, so the list can mix store rows with a bottom text
 * row. Binding hands each holder its record, the click listener, the last location set and the
 * distance flag.
 */
package com.torlanix.o2oshop.location;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.data.model.newo2o.LocationListDataList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<LocationViewHolder> {
    private Context context;
    private ArrayList<LocationListDataList> stores;

    private StoreClickListener storeClickListener;
    private Comparator<LocationListDataList> sortComparator;
    private Location currentLocation;

    /**
     * One flag covers every row, and each call to addStores overwrites it.
     */
    private boolean showDistance;

    /**
     * For bind LocationViewHolder
     */
    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * 用來產生 LocationViewHolder
     */
    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocationViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    public StoreListAdapter(Context c, StoreClickListener l) {
        this.context = c;
        stores = new ArrayList<>();
        this.storeClickListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        LocationListDataList dataList = stores.get(position);
        // The record's type picks the layout in createHolder: 0 gives a store row and 1 gives the
        // bottom text row.
        return dataList.getType();
    }

    public LocationViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        LocationViewHolder<LocationListDataList> vh;
        switch (viewType) {
            case 0:// Store item
                View storeItemView = inflater.inflate(AppResources.LayoutRes.o2o_newstore_list_item, parent, false);
                vh = new LocationViewHolder.StoreViewHolder(storeItemView);
                break;
            case 1:// This is search bottomText
                View emptyItemView = inflater.inflate(AppResources.LayoutRes.o2o_newlocation_bottom_text, parent, false);
                vh = new LocationViewHolder.EmptyViewHolder(emptyItemView);
                break;
            // Unknown types fall back to the store row layout, so every position still gets a
            // holder.
            default:
                View view = inflater.inflate(AppResources.LayoutRes.o2o_newstore_list_item, parent, false);
                vh = new LocationViewHolder.StoreViewHolder(view);
                break;
        }
        return vh;
    }

    public void bindHolder(LocationViewHolder holder, int position) {
        LocationListDataList data = stores.get(position);
        // The location and the distance flag are read at bind time. setLocation does not notify
        // the adapter, so rows already on screen keep the old values until they are rebound.
        holder.bind(context, data, storeClickListener, getLocation(), showDistance);
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    public void addStores(List<LocationListDataList> locations, boolean showDistance) {
        this.showDistance = showDistance;
        // Appends rather than replaces, so call clearStores first to show a fresh list; the full
        // refresh that follows rebinds every row.
        this.stores.addAll(locations);
        this.notifyDataSetChanged();
    }

    public ArrayList<LocationListDataList> getStores() {
        // Returns the live list, and changes made through it are not shown until the adapter is
        // notified.
        return stores;
    }

    public void clearStores() {
        this.stores.clear();
        notifyDataSetChanged();
    }

    public void setComparator(Comparator<LocationListDataList> p) {
        this.sortComparator = p;
    }

    public void setLocation(Location location) {
        currentLocation = location;
    }

    public Location getLocation() {
        return currentLocation;
    }

    public interface StoreClickListener {
        void onStoreClick(LocationListDataList store);
    }

}
