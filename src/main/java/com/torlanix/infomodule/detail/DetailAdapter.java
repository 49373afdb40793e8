/*
 * Recycler adapter for a content detail screen: each DetailItem's view type picks a layout and
 * holder, and binding passes the item and its position to that holder. It also keeps a selected
 * page index, set through SelectedPositionListener by the album holders it hands itself to, and
 * reapplies it to every album holder on bind. Callers supply rows with setItems and click
 * callbacks with setListener.
 */
package com.torlanix.infomodule.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torlanix.AppResources;
import com.torlanix.category.ui.SalePageSmallItemCardView;
import com.torlanix.data.model.infomodule.InfoModuleCommonDetailDataItemList;
import com.torlanix.infomodule.detail.model.AlbumData;
import com.torlanix.infomodule.detail.model.DetailItem;
import com.torlanix.infomodule.detail.viewholder.AlbumViewHolder;
import com.torlanix.infomodule.detail.viewholder.ArticleViewHolder;
import com.torlanix.infomodule.detail.viewholder.CategoryViewHolder;
import com.torlanix.infomodule.detail.viewholder.EmptyViewHolder;
import com.torlanix.infomodule.detail.viewholder.VideoViewHolder;

import java.util.ArrayList;

public class DetailAdapter extends RecyclerView.Adapter implements SelectedPositionListener {

    private ArrayList<DetailItem> items = new ArrayList<>();
    private int selectedPosition;
    private DetailItemListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by createDetailViewHolder extends BaseDetailViewHolder, so this cast
        // holds.
        this.bindItem((BaseDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createDetailViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own code selects the holder in createDetailViewHolder, so both must agree on
        // the codes 1 to 5.
        return this.items.get(position).getViewType();
    }

    // viewType is the value returned by DetailItem.getViewType()
    public BaseDetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
        // Holders get the listener when created, so setListener must run before the first holders
        // exist; later calls do not reach them. Type 5 builds its card in code, not from a layout.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        BaseDetailViewHolder holder = null;
        if (viewType == 1) {
            view = inflater.inflate(AppResources.LayoutRes.infomodule_viewholder_section, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == 2) {
            view = inflater.inflate(AppResources.LayoutRes.infomodule_viewholder_article, parent, false);
            holder = new ArticleViewHolder(view, listener);
        } else if (viewType == 3) {
            view = inflater.inflate(AppResources.LayoutRes.infomodule_viewholder_album, parent, false);
            holder = new AlbumViewHolder(view, listener, this);
        } else if (viewType == 4) {
            view = inflater.inflate(AppResources.LayoutRes.infomodule_viewholder_video, parent, false);
            holder = new VideoViewHolder(view, listener);
        } else if (viewType == 5) {
            SalePageSmallItemCardView cardView = new SalePageSmallItemCardView(parent.getContext());
            holder = new CategoryViewHolder(cardView, listener);
        }

        return holder;
    }

    public void bindItem(BaseDetailViewHolder holder, int position) {
        holder.bind(items.get(position), position);
        // Album holders also get the stored page on every bind, so a rebound album returns to that
        // page.
        if (holder instanceof AlbumViewHolder) {
            ((AlbumViewHolder) holder).showPage(selectedPosition);
        }
    }

    public void setItems(ArrayList<DetailItem> items) {
        // Keeps the given list by reference and does not notify; the caller must trigger a notify
        // afterwards.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        // Only stored here; it reaches album holders at their next bind.
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns the first index whose item has that view type, or -1 if none does, e.g. types [2, 1,
     * 5, 5] searched for 5 give 2.
     */
    public int findPositionByType(int type) {
        for (int i = 0; i < this.getItemCount(); i++) {
            if (items.get(i).getViewType() == type) {
                return i;
            }
        }
        return -1;
    }

    public void setListener(DetailItemListener listener) {
        this.listener = listener;
    }

    public interface DetailItemListener {

        void onItemClick(InfoModuleCommonDetailDataItemList product);

        boolean onUrlClick(WebView view, String url);

        void onGalleryClick(ArrayList<String> urls, AlbumData albumData, int currentPosition);
    }
}
