/*
 * Generic base for detail list row holders; each subclass wraps one row view and fills it from a
 * typed item in bind.
 */
package com.torlanix.infomodule.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.infomodule.detail.model.DetailItem;

public abstract class BaseDetailViewHolder<T extends DetailItem> extends RecyclerView.ViewHolder {
    public BaseDetailViewHolder(View view) {
        super(view);
    }

    public abstract void bind(T detailItem, int position);
}
