/*
 * Shows MemberConsumeInfo rows in a RecyclerView and picks one of three row layouts from each
 * item's shop name: the footer code gives an update-date row, the custom code gives a title/value
 * row, and anything else gives a consume row. The second list, otherItems, is not displayed here;
 * it is passed to every bind so store rows can open it.
 */
package com.torlanix.memberzone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.memberzone.models.MemberConsumeInfo;

import java.util.ArrayList;

public class ConsumeRecordAdapter extends RecyclerView.Adapter<ConsumeViewHolder> {
	private ArrayList<MemberConsumeInfo> items;
	private Context context;
	private ArrayList<MemberConsumeInfo> otherItems;

	public ConsumeRecordAdapter(ArrayList<MemberConsumeInfo> memberCosumeInfo,Context context, ArrayList<MemberConsumeInfo> otherItems) {
		this.items = memberCosumeInfo;
		this.context = context;
		this.otherItems = otherItems;
	}

	@Override
	public ConsumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createConsumeViewHolder(parent, viewType);
	}

	public ConsumeViewHolder createConsumeViewHolder(ViewGroup parent, int viewType) {
		ConsumeViewHolder viewHolder;
		View view;
		// View type codes match getItemViewType: 0 is the footer, 2 the custom row, and 1 or any
		// other value falls to the consume row.
		switch (viewType) {
		case 0:
			view = LayoutInflater.from(parent.getContext())
					.inflate(AppResources.LayoutRes.memberzone_custom_recyclerview_footer, parent, false);
			viewHolder = new ConsumeViewHolder.UpdateDateHolder(view);
			break;
		case 2:
			view = LayoutInflater.from(parent.getContext())
					.inflate(AppResources.LayoutRes.member_custom_list_item, parent, false);
			viewHolder = new ConsumeViewHolder.CustomItemHolder(view);
			break;
		default:
			view = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.LayoutRes.memberzone_custom_item, parent, false);
			viewHolder = new ConsumeViewHolder.ConsumeItemHolder(view);
			break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ConsumeViewHolder holder, int position) {
		bindConsumeViewHolder(holder, position);
	}

	public void bindConsumeViewHolder(ConsumeViewHolder viewHolder, int position) {
		viewHolder.bind(this.items.get(position), this.context, this.otherItems);
	}

	@Override
	public int getItemViewType(int position) {
        // Example: an item whose shop name is "store" matches neither code, so this returns 1 and
        // ConsumeItemHolder draws it.
        if (ConsumeType.FOOTER.getCode().equals(items.get(position).getShopName())){
            return 0;
        }
        else if(ConsumeType.CUSTOM.getCode().equals(items.get(position).getShopName())){
            return 2;
        }
        else{
            return 1;
        }
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}
}
