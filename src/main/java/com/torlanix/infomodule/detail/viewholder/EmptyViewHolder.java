/*
 * Placeholder holder for empty entries; its bind leaves the layout exactly as inflated.
 */
package com.torlanix.infomodule.detail.viewholder;

import android.view.View;

import com.torlanix.infomodule.detail.BaseDetailViewHolder;
import com.torlanix.infomodule.detail.model.EmptyData;

public class EmptyViewHolder extends BaseDetailViewHolder<EmptyData> {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(EmptyData data, int position) {
        // do nothing
    }
}
