/*
 * Feeds a ListView from a list of RefereeEmployeeListInfo and shows each entry's FullName.
 * Position 0 uses the title layout and every later position uses the plain item layout. Each new
 * row caches its TextView in a holder stored as the view's tag, so recycled rows skip
 * findViewById.
 */
package com.torlanix.referee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.data.model.referee.RefereeEmployeeListInfo;

import java.util.ArrayList;

public class RefereeEmployeeAdapter extends BaseAdapter {
    private ArrayList<RefereeEmployeeListInfo> employees;
    private LayoutInflater inflater;

    static class TitleHolder {
        TextView titleView;
    }

    static class ItemHolder {
        TextView textView;
    }

    public RefereeEmployeeAdapter(
            Context context,
            ArrayList<RefereeEmployeeListInfo> employees) {
        inflater = LayoutInflater.from(context);
        this.employees = new ArrayList<>();
        // Keeps a reference to the caller's list rather than a copy, so changes the caller makes
        // to it are seen by the next getCount or getView call.
        this.employees = employees;
    }

    @Override
    public int getCount() {
        return employees.size();
    }

    @Override
    public Object getItem(int position) {
        return employees.get(position);
    }

    @Override
    public long getItemId(int position) {
        RefereeEmployeeListInfo location = employees.get(position);
        // The employee's Id becomes the row id, which the ListView passes to item click listeners.
        return location.Id;
    }

    public String getFullName(int position) {
        RefereeEmployeeListInfo location = employees.get(position);
        return location.FullName;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a title row; for example, with four employees, positions 1 to 3 all
        // return type 1.
        if (position == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, so the ListView keeps a separate recycle
        // pool for title and item rows.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleHolder titleHolder = null;
        ItemHolder itemHolder = null;

        int viewType = getItemViewType(position);
        // A non-null convertView comes from the pool of the same view type, so the holder cast in
        // the else branch matches what was stored in the tag.
        if (convertView == null) {
            switch (viewType) {
            case 0:
                titleHolder = new TitleHolder();
                convertView = inflater.inflate(R.layout.referee_location_list_item_title, parent, false);
                titleHolder.titleView = (TextView) convertView
                        .findViewById(R.id.referee_location_list_item_title);
                convertView.setTag(titleHolder);
                break;

            case 1:
                itemHolder = new ItemHolder();
                convertView = inflater.inflate(R.layout.referee_location_list_item, parent, false);
                itemHolder.textView = (TextView) convertView.findViewById(R.id.referee_location_list_item_text);
                convertView.setTag(itemHolder);
                break;
            }
        } else {
            switch (viewType) {
            case 0:
                titleHolder = (TitleHolder) convertView.getTag();
                break;
            case 1:
                itemHolder = (ItemHolder) convertView.getTag();
                break;
            }
        }

        switch (viewType) {
        case 0:
            // Title and item rows both show FullName; only the layout and holder differ.
            titleHolder.titleView.setText(employees.get(position).FullName);
            break;
        case 1:
            itemHolder.textView.setText(employees.get(position).FullName);
            break;
        }

        return convertView;
    }

}
