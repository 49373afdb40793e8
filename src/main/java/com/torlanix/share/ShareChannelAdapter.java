/*
 * Binds the share dialog's list. ArrayAdapter fills each row's text from names, and getView then
 * styles that same row and sets icons[position] as its left drawable, so the two arrays must line
 * up index by index.
 */
package com.torlanix.share;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torlanix.module.base.ui.DimensionUtils;

/**
 * List rows of the share-app dialog: each channel's name with its icon on the left, in the order
 * of the two given arrays.
 */
public class ShareChannelAdapter extends ArrayAdapter<String> {

    private final Integer[] icons;

    public ShareChannelAdapter(Activity activity, String[] names, Integer[] icons) {
        super(activity, android.R.layout.simple_list_item_1, names);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a single TextView; super.getView reuses
        // convertView when one is given.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(Color.parseColor("#333333"));
        // Zero for the other three sides means no drawable there; a names entry with no matching
        // icon throws ArrayIndexOutOfBoundsException.
        row.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        row.setCompoundDrawablePadding(DimensionUtils.dpToPx(12.0F, row.getResources().getDisplayMetrics()));
        return row;
    }
}
