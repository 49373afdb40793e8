/*
 * Gives the settings adapters a common base whose generic view holder binds one item; subclasses
 * supply the RecyclerView adapter methods.
 */
package com.torlanix.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the settings list adapters; its rows are BaseViewHolders that bind one setting item.
 */
public abstract class SettingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A settings row bound to one item of type T.
     */
    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default; a subclass overrides it to fill the row's views from the item.
         */
        public void bind(T item) {
        }
    }
}
