/*
 * RecyclerView adapter for a list of FBData posts. getItemViewType maps each post's type strings
 * to one of five codes, createViewHolderForType inflates the matching layout for that code, and
 * bindItem hands the post and the shared FacebookPictureUrl to the holder's bind.
 */
package com.torlanix.fanpage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources.LayoutRes;
import com.torlanix.data.model.fanpage.FBData;
import com.torlanix.util.FacebookPictureUrl;

import java.util.List;

public class FanPageAdapter extends RecyclerView.Adapter {

    private List<FBData> items;

    /**
     * Shared by every bound holder and passed unchanged on each bind.
     */
    private FacebookPictureUrl tracker;

    public FanPageAdapter(List<FBData> items, FacebookPictureUrl tracker) {
        this.items = items;
        this.tracker = tracker;
    }

    @Override
    public FanPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FanPageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 0: status, 1: photo, 2: link, 3: added video, 4: video link
    @Override
    public int getItemViewType(int position) {
        // Checks type first and reads statusType only when type is none of status, photo or link;
        // for example type video with statusType added_video gives 3, and any other statusType
        // gives 4.
        return items.get(position).getType().equals("status") ? 0 : items.get(position).getType().equals("photo") ? 1 : items.get(position)
                .getType().equals("link") ? 2 : items.get(position).getStatusType().equals("added_video") ? 3 : 4;
    }

    /**
     * Each code from 0 to 4 that getItemViewType can return has its own layout; all are inflated
     * against parent without attaching, as RecyclerView attaches holders itself.
     */
    public FanPageViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutRes.fanpage_status_layout, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutRes.fanpage_photo_layout, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutRes.fanpage_link_layout, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutRes.fanpage_video_full_layout, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutRes.fanpage_video_videolink, parent, false);
                break;
        }
        return new FanPageViewHolder(view);
    }

    /**
     * Looks up the post by adapter position on every bind, so changes to items show once the
     * adapter is notified.
     */
    public void bindItem(FanPageViewHolder holder, int position) {
        FBData data = items.get(position);
        holder.bind(data, this.tracker);
    }

}
