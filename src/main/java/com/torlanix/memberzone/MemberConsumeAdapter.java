/*
 * Feeds a RecyclerView one row per MemberConsumeInfo in the given list. The framework's create and
 * bind callbacks pass straight to createItemHolder and bindItemHolder. Those inflate the
 * memberzone item layout and hand the list entry at the bound position to MemberConsumeViewHolder.
 */
package com.torlanix.memberzone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.memberzone.models.MemberConsumeInfo;

import java.util.List;

public class MemberConsumeAdapter extends RecyclerView.Adapter<MemberConsumeViewHolder> {

    private List<MemberConsumeInfo> memberConsumeList;

    /**
     * Keeps the caller's list reference rather than a copy, and both getItemCount and every bind
     * read that same list.
     */
    public MemberConsumeAdapter(List<MemberConsumeInfo> list){
        memberConsumeList = list;
    }

    public MemberConsumeViewHolder createItemHolder(ViewGroup parent, int viewType){
        // attachToRoot is false so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.memberzone_custom_item, parent, false);

        return new MemberConsumeViewHolder(view);
    }

    public void bindItemHolder(MemberConsumeViewHolder memberConsumeViewHolder, int position){
        memberConsumeViewHolder.bindConsumeInfo(memberConsumeList.get(position));
    }

    @Override
    public MemberConsumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MemberConsumeViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return memberConsumeList.size();
    }
}
