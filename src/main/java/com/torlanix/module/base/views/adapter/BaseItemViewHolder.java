/*
 * Base RecyclerView holder that turns taps on the whole item view into an adapter-position
 * callback, leaving subclasses to fill the row in bind.
 */
package com.torlanix.module.base.views.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {

    @Nullable
    private OnItemClickListener listener;

    public BaseItemViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setItemClickListener are ignored; getAdapterPosition can be
                // RecyclerView.NO_POSITION (-1) while the item is being removed or not yet laid
                // out.
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            }
        });
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public abstract void bind(T data, int position);

    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
