/*
 * RecyclerView adapter that shows RecommandationItem rows using a single layout. Every holder is a
 * RecommandationViewHolder, which gets the click listener when it is created. setItems keeps the
 * caller's list as it is. Callers must call notifyDataSetChanged themselves after replacing or
 * changing the list.
 */
package com.torlanix.infomodule;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.infomodule.item.RecommandationItem;
import com.torlanix.infomodule.recommendation.RecommandationViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InfoModuleAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(RecommandationItem item);
    }

    private OnItemClickListener listener;
    private List<RecommandationItem> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type argument is ignored; every row uses the same layout.
        return createItemHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemHolder, so the cast always matches.
        bindItem((RecommandationViewHolder) holder, position);
    }

    public RecommandationViewHolder createItemHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.infomodule_recommandation_image_item, parent, false);
        // The listener is captured when the holder is created. Holders made before
        // setOnItemClickListener keep the earlier value, which may be null.
        return new RecommandationViewHolder(view, listener);
    }

    public void bindItem(RecommandationViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<RecommandationItem> items) {
        // Stores the caller's list itself. Later additions to that list appear after the next
        // notify without calling setItems again.
        this.items = items;
    }

}
