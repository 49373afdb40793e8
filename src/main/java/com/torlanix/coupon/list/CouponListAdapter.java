/*
 * Feeds a RecyclerView from a flat list of ListItem entries, each reporting view type 0 for a
 * coupon row or 1 for a section header. onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder passes the entry's coupon, the shared image loader and the position
 * to that holder. The list type and click listener must be set before holders are created, since
 * they are handed to each coupon holder's constructor.
 */
package com.torlanix.coupon.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.module.base.ImageLoader;

import java.util.ArrayList;

public class CouponListAdapter extends RecyclerView.Adapter<CouponViewHolder> {

    public interface ItemClickListener {
        void onItemClick(PhpCouponItem item);
    }

    private ArrayList<ListItem> items = new ArrayList<>();

    private ImageLoader imageLoader;
    private int listType;
    private ItemClickListener clickListener;

    public CouponListAdapter(Context context) {
        imageLoader = ImageLoader.getInstance(context);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setListType(int type) {
        listType = type;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void clear() {
        // Both clear and addItems refresh the whole list; the screen calls clear before addItems
        // so a reload replaces rows rather than appending to them.
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<ListItem> moreItems) {
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public void bindItem(CouponViewHolder holder, int position) {
        // Section header entries supply a null coupon here; their holder ignores it.
        holder.bind(items.get(position).getItem(), imageLoader, position);
    }

    public CouponViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        CouponViewHolder holder = null;
        // These type values must match what CouponListItem and SectionHeaderItem return from
        // getViewType.
        if (viewType == 0) {
            View hostView = layoutInflater.inflate(AppResources.LayoutRes.coupon_list_item, parent, false);
            holder = new CouponViewHolder.CouponItemViewHolder(hostView, clickListener, listType);
        } else if (viewType == 1) {
            View hostView = layoutInflater.inflate(AppResources.LayoutRes.coupon_list_section_item, parent, false);
            holder = new CouponViewHolder.SectionViewHolder(hostView);
        }

        return holder;
    }
}
