/*
 * Base RecyclerView adapter that leaves item storage, view types and holder creation to
 * subclasses, and handles binding and entry animation itself. Binding fetches the item at the
 * position from getItems() and passes it, with the position, to the holder's bind. Attaching a
 * holder's view makes the shared StaggeredItemAnimator animate it in by adapter position, and
 * detaching resets it.
 */
package com.torlanix.shophome.theme;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.l.animation.StaggeredItemAnimator;
import com.torlanix.shopapp.theme.model.ThemeItem;

import java.util.List;

public abstract class ThemeAdapter extends
        RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    protected abstract int getItemType(int position);

    protected abstract ThemeViewHolder createItemViewHolder(
            ViewGroup parent,
            int viewType);

    protected abstract List<ThemeItem> getItems();

    private StaggeredItemAnimator animator;

    protected ThemeAdapter(RecyclerView recyclerView) {
        // One animator per adapter, built from the RecyclerView given to the constructor.
        animator = new StaggeredItemAnimator(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ThemeViewHolder holder, int position) {
        // The holder is raw, so the item reaches bind without a check against the holder's type
        // parameter.
        ThemeItem item = (ThemeItem) getItems().get(position);
        holder.bind(item, position);
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public ThemeViewHolder buildViewHolder(
            ViewGroup parent,
            int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected View inflateItemView(ViewGroup parent, int viewType) {
        LayoutInflater factory = LayoutInflater.from(parent.getContext());
        // viewType is used here as a layout resource id. attachToRoot is false because
        // RecyclerView adds the view to the parent itself.
        return factory.inflate(viewType, parent, false);
    }

    @Override
    public void onViewAttachedToWindow(ThemeViewHolder holder) {
        onItemAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ThemeViewHolder holder) {
        onItemDetached(holder);
    }

    protected void attachTracking(int adapterPosition, ThemeViewHolder viewHolder) {
        animator.animateIn(adapterPosition, viewHolder.itemView);
    }

    public void onItemAttached(ThemeViewHolder holder) {
        // This calls the base adapter method directly. The override above calls onItemAttached, so
        // going through it would recurse; the same holds for onItemDetached.
        super.onViewAttachedToWindow(holder);
        attachTracking(holder.getAdapterPosition(), holder);
    }

    public void onItemDetached(ThemeViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The adapter position can be RecyclerView.NO_POSITION for a removed item and is passed to
        // the animator unchanged.
        animator.resetItem(holder.getAdapterPosition(), holder.itemView);
    }

    public static abstract class ThemeViewHolder<T extends ThemeItem> extends
            RecyclerView.ViewHolder {

        protected ThemeItem item;
        protected int position;
        protected ThemeItemClickListener listener;

        public ThemeViewHolder(View itemView, ThemeItemClickListener listener) {
            super(itemView);
            this.listener = listener;
        }

        public void bind(T item, int position) {
            // Stores the item and the position it was bound at so notifyClick can report them. The
            // position is not refreshed if the item moves without rebinding.
            this.item = item;
            this.position = position;
        }

        protected void notifyClick() {
            // Holders built with a null listener, such as the blank placeholder, ignore clicks.
            if (listener != null) {
                listener.onItemClick(item, position);
            }
        }
    }
}
