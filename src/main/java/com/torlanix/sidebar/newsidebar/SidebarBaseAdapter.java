/*
 * Gives the sidebar's RecyclerView adapter a holder type whose bind takes only an adapter
 * position, so each concrete holder looks up its own item and fills its own views.
 */
package com.torlanix.sidebar.newsidebar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the sidebar list adapter: every row holder binds itself from its adapter position.
 */
public abstract class SidebarBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder of one sidebar row; bind fills the row from the item at the given position.
     */
    public abstract static class SidebarViewHolder extends RecyclerView.ViewHolder {

        public SidebarViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }
}
