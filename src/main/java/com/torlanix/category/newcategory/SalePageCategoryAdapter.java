/*
 * Holds the sale page entries for a RecyclerView and picks a row kind for each one. A
 * HeadSalePageShort at position 0 becomes a banner (type 3), any CountSalePageShort becomes a
 * count row (type 4), and every other entry uses defaultViewType. createSalePageViewHolder maps
 * each type to a holder, and bindViewHolder fills that holder and then notifies bindCallback.
 * Every list change calls notifyDataSetChanged. The click listener is handed to holders when they
 * are created, so it must be set before the first layout.
 */
package com.torlanix.category.newcategory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.Callback;
import com.torlanix.category.ui.SalePageLargeItemCardView;
import com.torlanix.category.ui.SalePageNormalItemCardView;
import com.torlanix.category.ui.SalePageSmallItemCardView;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.salepage.SalePageShort;

import java.util.ArrayList;

public class SalePageCategoryAdapter extends RecyclerView.Adapter {

    private ArrayList<SalePageShort> items;
    private OnSalePageClickListener itemClickListener;
    private Callback bindCallback;
    /**
     * Starts at 0, so without setDefaultViewType plain entries use large cards.
     */
    private int defaultViewType;

    /**
     * Marker subtype for the banner entry; it carries the layout data that HeadViewHolder posts
     * when the banner is tapped.
     */
    public static class HeadSalePageShort extends SalePageShort {

        private LayoutTemplateData layoutData;

        public void setLayoutData(LayoutTemplateData layoutData) {
            this.layoutData = layoutData;
        }

        public LayoutTemplateData getLayoutData() {
            return layoutData;
        }
    }

    /**
     * Marker subtype for the count row; count is the number CountViewHolder shows in red.
     */
    public static class CountSalePageShort  extends SalePageShort {

        private int count;

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {

            return count;
        }
    }

    public SalePageCategoryAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SalePageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSalePageViewHolder(parent, viewType);
    }

    public void setDefaultViewType(int viewType) {
        defaultViewType = viewType;
    }

    public void setBindCallback(Callback bindCallback) {
        this.bindCallback = bindCallback;
    }

    public void setItemClickListener(OnSalePageClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = defaultViewType;
        // A head entry gets type 3 only at position 0. If a second addHeader call pushes the first
        // head to position 1, that head falls through to defaultViewType and is shown as an
        // ordinary card.
        if (items.get(position) instanceof HeadSalePageShort && position == 0) {
            viewType = 3;
        } else if (items.get(position) instanceof CountSalePageShort) {
            viewType = 4;
        }

        return viewType;
    }

    public SalePageViewHolder createSalePageViewHolder(ViewGroup parent, int viewType) {
        SalePageViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType 0 -> SalePageLargeItemCardView
        // viewType 1 -> SalePageSmallItemCardView
        // viewType 2 -> SalePageNormalItemCardView
        // viewType 3 -> header item
        // viewType 4 -> count item
        if (viewType == 0) {
            SalePageLargeItemCardView v = new SalePageLargeItemCardView(parent.getContext());
            holder = new SalePageViewHolder.ItemViewHolder(v, itemClickListener);
        } else if (viewType == 2) {
            SalePageNormalItemCardView v = new SalePageNormalItemCardView(parent.getContext());
            holder = new SalePageViewHolder.ItemViewHolder(v, itemClickListener);
        } else if (viewType == 1) {
            SalePageSmallItemCardView v = new SalePageSmallItemCardView(parent.getContext());
            holder = new SalePageViewHolder.ItemViewHolder(v, itemClickListener);
        } else if (viewType == 3) {
            View v = inflater.inflate(AppResources.LayoutRes.salepage_list_header_item, parent, false);
            holder = new SalePageViewHolder.HeadViewHolder(v);
        } else if (viewType == 4) {
            View v = inflater.inflate(AppResources.LayoutRes.salepage_list_count_item, parent, false);
            holder = new SalePageViewHolder.CountViewHolder(v);
        } else {
            // Any value outside 0 to 4 ends here and gets a small card.
            SalePageSmallItemCardView v = new SalePageSmallItemCardView(parent.getContext());
            holder = new SalePageViewHolder.ItemViewHolder(v, itemClickListener);
        }
        return holder;
    }

    public void bindViewHolder(SalePageViewHolder holder, int position) {
        SalePageShort item = items.get(position);
        holder.bind(item, position);
        if (bindCallback != null) {
            // Runs after the holder is bound, with the same entry and adapter position.
            bindCallback.accept(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds the given entries after the existing ones, so a header already at the front stays
     * first.
     */
    public void appendItems(ArrayList<SalePageShort> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addHeader(LayoutTemplateData headerData) {
        HeadSalePageShort headSalePage = new HeadSalePageShort();
        headSalePage.PicUrl = AppUtils.formatText(headerData.PicturePath.FullUrl);
        headSalePage.setLayoutData(headerData);
        // Inserting at index 0 keeps the banner first, so getItemViewType gives it type 3.
        items.add(0, headSalePage);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        // Needs a non-empty list, because get(0) throws IndexOutOfBoundsException when items is
        // empty. Returns 1 when the first entry is a head or a count row, and 0 otherwise.
        if (items.get(0) instanceof HeadSalePageShort || items.get(0) instanceof CountSalePageShort) {
            return 1;
        }

        return 0;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public interface OnSalePageClickListener {
        void onSalePageClick(SalePageShort salePage, int position);
    }
}
