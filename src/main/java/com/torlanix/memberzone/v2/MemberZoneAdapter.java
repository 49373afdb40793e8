/*
 * Extends the shared recycler adapter so that when it builds a member-card view holder, it hands
 * that holder's root view to the parallax scroll listener the fragment supplies. Other view
 * holders pass through unchanged.
 */
package com.torlanix.memberzone.v2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torlanix.memberzone.v2.viewholder.MemberCardViewHolder;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.module.base.views.adapter.BaseRecyclerAdapter;

public class MemberZoneAdapter<Base> extends BaseRecyclerAdapter {
    private MemberZoneFragment.ParallaxScrollListener headerListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routes creation through createItemViewHolder so the header hook below runs for every
        // holder this adapter builds.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder viewHolder = super.createItemViewHolder(parent, viewType);
        // If no listener is set yet, the card view is never registered, so setHeaderListener must
        // run before the card holder is created.
        if (viewHolder instanceof MemberCardViewHolder && this.headerListener != null) {
            MemberCardViewHolder memberHeader = (MemberCardViewHolder) viewHolder;
            this.headerListener.setHeaderView(memberHeader.getRootView());
        }
        return viewHolder;
    }

    public void setHeaderListener(MemberZoneFragment.ParallaxScrollListener headerListener) {
        this.headerListener = headerListener;
    }
}
