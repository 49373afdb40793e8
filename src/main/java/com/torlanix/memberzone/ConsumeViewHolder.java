/*
 * Defines the three row holders the consume adapter creates, and each fills its views from one
 * MemberConsumeInfo in bind. Consume rows pick an icon from the shop name code, and selected store
 * rows can open the other-consume page with the list passed in as otherItems. Custom rows show
 * time and amount as title and value, and footer rows show only the time field.
 */
package com.torlanix.memberzone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.memberzone.models.MemberConsumeInfo;
import com.torlanix.memberzone.ui.MemberzoneConsumeView;

import java.util.ArrayList;

abstract class ConsumeViewHolder extends RecyclerView.ViewHolder {
	public ConsumeViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * context and otherItems are passed on every bind, but only ConsumeItemHolder uses them.
	 */
	public abstract void bind(MemberConsumeInfo memberConsumeInfo, Context context, ArrayList<MemberConsumeInfo> otherItems);

	static class ConsumeItemHolder extends ConsumeViewHolder {
		private MemberzoneConsumeView mMemberzoneConsumeView;
		private RelativeLayout mClickLayout;

		/**
		 * Refreshed on each bind and read later by the click listener, so a click uses the list
		 * from the latest binding.
		 */
		private Context context;
        private ArrayList<MemberConsumeInfo> consumeList;

		public ConsumeItemHolder(View v) {
			super(v);
			mMemberzoneConsumeView = (MemberzoneConsumeView) v.findViewById(AppResources.IdRes.memberzone_custom_consume);
			mClickLayout = (RelativeLayout) v.findViewById(AppResources.IdRes.custom_concume_relativelayout);
		}

		@Override
		public void bind(MemberConsumeInfo memberConsumeInfo, Context context, ArrayList<MemberConsumeInfo> otherItems) {
			this.context = context;
            this.consumeList = otherItems;
			bindConsume(memberConsumeInfo);
		}

		private void bindConsume(MemberConsumeInfo consume) {
			// The consume time and amount are combined with + into the single value passed to
			// setShopConsume.
			mMemberzoneConsumeView.setShopConsume(consume.getConsumeTime() + consume.getConsumeAmount());

			// Total and custom rows share the "other" icon; the location, other and footer codes
			// set no icon here.
			if (ConsumeType.TOTAL.getCode().equals(consume.getShopName())) {
				mMemberzoneConsumeView.setIcon(AppResources.DrawableRes.icon_buydetail_other);
			} else if (ConsumeType.ONLINE.getCode().equals(consume.getShopName())) {
				mMemberzoneConsumeView.setIcon(AppResources.DrawableRes.icon_buydetail_online);
			} else if (ConsumeType.STORE.getCode().equals(consume.getShopName())) {
				mMemberzoneConsumeView.setIcon(AppResources.DrawableRes.icon_buydetail_shop);
			} else if (ConsumeType.CUSTOM.getCode().equals(consume.getShopName())) {
                mMemberzoneConsumeView.setIcon(AppResources.DrawableRes.icon_buydetail_other);
            }

            mMemberzoneConsumeView.setArrowShow(false);
            mClickLayout.setOnClickListener(null);
            mClickLayout.setClickable(false);
            // Worked case: a store row with isSelected true and a three-item otherItems list gets
            // the arrow and a click that opens the other-consume page with those three items; with
            // an empty list it gets neither.
            if (ConsumeType.STORE.getCode().equals(consume.getShopName())) {
                boolean isOtherShow = consume.isSelected();
                // The arrow and click are cleared above, so a recycled row keeps neither from its
                // earlier binding.
                if (isOtherShow && consumeList.size() > 0) {
                    mMemberzoneConsumeView.setArrowShow(true);
                    mClickLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.startOtherConsumePage(context, consumeList);
                        }
                    });
                }
            }
		}
	}

	static class CustomItemHolder extends ConsumeViewHolder {
		private TextView tv_title;
		private TextView tv_value;

		public CustomItemHolder(View v) {
			super(v);
			tv_title = (TextView) v.findViewById(AppResources.IdRes.member_custom_list_item_title);
			tv_value = (TextView) v.findViewById(AppResources.IdRes.member_custom_list_item_value);
		}

		@Override
		public void bind(MemberConsumeInfo memberConsumeInfo, Context context, ArrayList<MemberConsumeInfo> otherItems) {
			// getConsumeTime fills the title and getConsumeAmount the value, so for custom items
			// those two fields hold the title and value text.
			tv_title.setText(memberConsumeInfo.getConsumeTime());
			tv_value.setText(memberConsumeInfo.getConsumeAmount());
		}
	}

	static class UpdateDateHolder extends ConsumeViewHolder {
		private TextView tv_content;

		public UpdateDateHolder(View v) {
			super(v);
			tv_content = (TextView) v.findViewById(AppResources.IdRes.update_date);
		}

		@Override
		public void bind(MemberConsumeInfo memberConsumeInfo, Context context, ArrayList<MemberConsumeInfo> otherItems) {
			// Only the time field is shown, as the text of the update_date view.
			tv_content.setText(memberConsumeInfo.getConsumeTime());
		}
	}
}
