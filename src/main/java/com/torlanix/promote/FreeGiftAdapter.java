/*
 * Feeds free gifts to an AdapterView. The constructor sorts the given list by TotalPrice in
 * ascending order and keeps it. getView binds each gift's image, price title and sold-out state
 * into an item view, reusing views and their GiftViewHolder when the list recycles them.
 */
package com.torlanix.promote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.promotion.FreeGift;
import com.torlanix.module.base.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FreeGiftAdapter extends BaseAdapter {

    private ArrayList<FreeGift> gifts;
    private Context context;

    public FreeGiftAdapter(Context ctx, ArrayList<FreeGift> giftList) {
        context = ctx;
        // Collections.sort works in place, so the caller's list is reordered too, and the adapter
        // keeps that same list object.
        giftList = sortByPrice(giftList);
        gifts = giftList;
    }

    private ArrayList<FreeGift> sortByPrice(ArrayList<FreeGift> gifts) {
        Collections.sort(gifts, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return this.compareGifts((FreeGift)lhs, (FreeGift)rhs);
            }

            public int compareGifts(FreeGift lhs, FreeGift rhs) {
                // Gives ascending order, e.g. a TotalPrice of 120.0 sorts before 350.0; equal
                // prices keep their input order because Collections.sort is stable.
                return Double.compare(lhs.TotalPrice, rhs.TotalPrice);
            }
        });

        return gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The gift's Id is widened to long and used as the row id.
        return gifts.get(i).Id;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GiftViewHolder holder;
        // Only a new view is inflated and given a holder; recycled views reuse the holder kept in
        // their tag and skip the findViewById calls.
        if (view == null) {
            holder = new GiftViewHolder();
            view = LayoutInflater.from(context).inflate(AppResources.layout.promotion_detail_freegift_header_grid_item, null);
            holder.titleText = (TextView) view.findViewById(AppResources.id.promotion_detail_freegift_header_grid_title);
            holder.image = (ImageView) view.findViewById(AppResources.id.promotion_detail_freegift_header_grid_img);
            holder.soldOutText = (TextView) view.findViewById(AppResources.id.promotion_detail_freegift_header_grid_mask);
            holder.soldOutMask = view.findViewById(AppResources.id.promote_detail_sold_out_mask_view);
            // The view id comes from the gift at the position where the view was first inflated,
            // and a recycled view keeps that id.
            view.setId(gifts.get(position).SalePageId);
            view.setTag(holder);
        } else {
            holder = (GiftViewHolder) view.getTag();
        }

        final FreeGift gift = gifts.get(position);
        // The image URL is "https:" followed by PicUrl exactly as stored.
        ImageLoader.getInstance(context).load("https:" + gift.PicUrl, holder.image);
        holder.titleText.setText(String.format(context.getString(AppResources.string.gift_total_price), gift.TotalPrice));
        // Both branches set visibility on every bind, so a recycled view never keeps the previous
        // gift's sold-out mask.
        if (gift.IsSoldOut) {
            holder.soldOutText.setVisibility(View.VISIBLE);
            holder.soldOutMask.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutText.setVisibility(View.GONE);
            holder.soldOutMask.setVisibility(View.GONE);
        }

        return view;
    }

    public class GiftViewHolder {
        TextView titleText;
        ImageView image;
        TextView soldOutText;
        View soldOutMask;
    }

}
