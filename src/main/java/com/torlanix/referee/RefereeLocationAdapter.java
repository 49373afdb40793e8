/*
 * Feeds a ListView of RefereeLocationListInfo rows and shows each entry's Name. Some positions act
 * as titles and use the title layout, while the rest use an item layout whose background marks one
 * highlighted position. Each row's holder implements LocationRowBinder and is stored as the view
 * tag, so getView inflates only for new views and then calls bind for both kinds. Which positions
 * are titles depends on the location feature flag, whether location is enabled, and the
 * showExtraRow flag passed to setLocations.
 */
package com.torlanix.referee;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.FeatureFlags;
import com.torlanix.R;
import com.torlanix.data.model.referee.RefereeLocationListInfo;
import com.torlanix.module.base.location.LocationTracker;

import java.util.ArrayList;

public class RefereeLocationAdapter extends BaseAdapter {
    public RefereeLocationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        locations = new ArrayList<>();

        locationManager = LocationTracker.getInstance();
    }

    /**
     * Empties the current list in place; once setLocations has been called, that is the caller's
     * own list, so it is emptied as well.
     */
    public void clearLocations() {
        this.locations.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference and writes showDistance into a static field shared by
     * every instance of this adapter, then asks attached views to redraw.
     */
    public void setLocations(ArrayList<RefereeLocationListInfo> locations, boolean showDistance) {
        this.locations = locations;
        RefereeLocationAdapter.showExtraRow = showDistance;
        this.notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the new highlight shows only when rows are next
     * bound.
     */
    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }


    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        RefereeLocationListInfo location = locations.get(position);
        return location.Id;
    }

    public String getLocationName(int position) {
        RefereeLocationListInfo location = locations.get(position);
        return location.Name;
    }

    @Override
    public int getItemViewType(int position) {
        // With the feature flag on and location enabled, titles are position 0 plus position 2
        // when showExtraRow is false; for example, positions 0 to 3 then give types 0, 1, 0, 1. In
        // every other case only position 0 is a title.
        if (FeatureFlags.hasLbs() && locationManager.isLocationEnabled() == true) {
            if (position == 0 || (position == 2 && RefereeLocationAdapter.showExtraRow == false)) {
                return 0;
            }
        } else {
            if (position == 0) {
                return 0;
            }
        }

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationRowBinder holder = null;

        int viewType = getItemViewType(position);
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    holder = new LocationTitleHolder();
                    convertView = inflater.inflate(R.layout.referee_location_list_item_title, parent, false);
                    ((LocationTitleHolder)holder).titleView = (TextView) convertView.findViewById(R.id.referee_location_list_item_title);
                    convertView.setTag(holder);
                    break;

                case 1:
                    holder = new LocationItemHolder();
                    convertView = inflater.inflate(R.layout.referee_location_list_item, parent, false);
                     ((LocationItemHolder)holder).nameView = (TextView) convertView.findViewById(R.id.referee_location_list_item_text);
                    ((LocationItemHolder)holder).rowLayout = (RelativeLayout) convertView.findViewById(R.id.referee_item_layout);
                    convertView.setTag(holder);
                    break;

                default:
                    break;
            }
        } else {
            // Reuses the holder from the tag; the ListView only returns a view of the same type,
            // so it matches this position's binder.
            holder = (LocationRowBinder) convertView.getTag();
        }

        // Title holders ignore the position arguments, while item holders compare them to decide
        // the row background.
        holder.bind(locations.get(position), position, highlightPosition);

        return convertView;
    }

    /**
     * Static, so it holds the last value set through any instance and affects the row types of all
     * of them.
     */
    private static boolean showExtraRow = false;

    private LayoutInflater inflater;
    private ArrayList<RefereeLocationListInfo> locations;
    private LocationTracker locationManager;
    /**
     * Defaults to 0, but position 0 is a title row in both branches of getItemViewType, and title
     * rows ignore highlighting.
     */
    private int highlightPosition;

    interface LocationRowBinder {
        void bind(RefereeLocationListInfo info, int position, int highlightPosition);
    }

    static class LocationTitleHolder implements LocationRowBinder {
        TextView titleView;

        @Override
        public void bind(RefereeLocationListInfo info, int position, int highlightPosition) {
            titleView.setText(info.Name);
        }
    }

    static class LocationItemHolder implements LocationRowBinder {
        TextView nameView;
        RelativeLayout rowLayout;

        @Override
        public void bind(RefereeLocationListInfo info, int position, int highlightPosition) {
            nameView.setText(info.Name);
            // The chosen row turns white; every other row gets the row background back, so a
            // recycled or formerly chosen row does not stay white.
            if (position == highlightPosition) {
                rowLayout.setBackgroundColor(Color.WHITE);
            } else {
                rowLayout.setBackgroundResource(R.drawable.bg_referee_item_state);
            }
        }
    }

}
