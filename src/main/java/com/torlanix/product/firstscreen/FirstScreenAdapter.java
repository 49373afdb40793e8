/*
 * Adapter for the product first screen that gives the sale page header its click, menu, favorite
 * and page listeners and moves the header pager to a page without a full rebind. The setters only
 * store listeners in fields, and createItemViewHolder copies them into each header holder as it is
 * made, so set them before the list first lays out; a later setter call does not reach holders
 * that already exist. notifyPagerChanged posts a page index as a payload for position 0, and
 * bindWithPayloads turns an Integer payload into a setCurrentPage call before the base bind runs.
 */
package com.torlanix.product.firstscreen;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.views.FavoritePopBox;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.ProductBaseAdapter;
import com.torlanix.product.firstscreen.PagerListeners.ImageClickListener;
import com.torlanix.product.firstscreen.PagerListeners.PageSelectedListener;
import com.torlanix.product.firstscreen.viewholder.SalePageHeaderViewHolder;
import com.torlanix.product.firstscreen.viewholder.SalePageHeaderViewHolder.ProductActionListener;

import java.util.List;

public class FirstScreenAdapter extends ProductBaseAdapter {
    private ImageClickListener pictureListener;
    private ProductActionListener youtubeListener;
    private View.OnCreateContextMenuListener contextMenuListener;
    private FavoritePopBox.OnFavoriteClickListener favoriteListener;
    private PageSelectedListener pageChangeListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position, List<Object> payloads) {
        // The cast holds for holders made here, since onCreateViewHolder hands out what
        // createItemViewHolder returns, which is a BaseItemViewHolder.
        bindWithPayloads((BaseItemViewHolder) viewHolder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder baseItemViewHolder = super.createItemViewHolder(parent, viewType);
        // Only the header holder takes these listeners; holders of every other type are returned
        // as the base class built them.
        if (baseItemViewHolder instanceof SalePageHeaderViewHolder) {
            SalePageHeaderViewHolder headerViewHolder = (SalePageHeaderViewHolder) baseItemViewHolder;
            headerViewHolder.setItemClickListener(pictureListener);
            headerViewHolder.setActionListener(youtubeListener);
            headerViewHolder.setContextMenuListener(contextMenuListener);
            headerViewHolder.setFavoritePopListener(favoriteListener);
            headerViewHolder.setPageSelectedListener(pageChangeListener);
        }
        return baseItemViewHolder;
    }

    public void setPictureListener(ImageClickListener pictureListener) {
        this.pictureListener = pictureListener;
    }

    public void setYoutubeListener(ProductActionListener youtubeListener) {
        this.youtubeListener = youtubeListener;
    }

    public void setContextMenuListener(View.OnCreateContextMenuListener contextMenuListener) {
        this.contextMenuListener = contextMenuListener;
    }

    public void setFavoriteListener(FavoritePopBox.OnFavoriteClickListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    public void bindWithPayloads(BaseItemViewHolder viewHolder, int position, List<Object> payloads) {

        // An empty or null payload list means a full bind, which goes straight to the base class.
        if (payloads != null && payloads.isEmpty() == false) {

            // Only the first payload is checked; notifyPagerChanged(2) arrives as [2] and sets the
            // header to page 2, while a non-Integer first payload changes no page.
            Object obj = payloads.get(0);

            if (viewHolder != null && obj instanceof Integer && viewHolder instanceof SalePageHeaderViewHolder) {

                SalePageHeaderViewHolder headerViewHolder = (SalePageHeaderViewHolder) viewHolder;

                headerViewHolder.setCurrentPage((int) obj);
            }

            // The base bind still runs with the same payloads after the page is set, so both
            // branches end in the same call.
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }

    /**
     * Position 0 holds the header because ProductFirstScreenFragment adds it as the first item.
     */
    public void notifyPagerChanged(int index) {
        notifyItemChanged(0, index);
    }

    public void setPageChangeListener(PageSelectedListener pageSelectedListener) {
        this.pageChangeListener = pageSelectedListener;
    }
}
