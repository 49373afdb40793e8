/*
 * Backs the my-coupon RecyclerView with a list of CouponListItem, using each item's getType as its
 * view type. Type 1 rows are CouponTicketView tickets that share the adapter's CountdownManager
 * and open the coupon detail screen when clicked. Type 2 is the "more" row, whose button opens the
 * coupon list. setItems replaces the items wholesale, and the caller must notify the adapter
 * afterwards.
 */
package com.torlanix.module.coupon.ui.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.ui.animation.CouponModelListener;
import com.torlanix.module.coupon.ui.list.holder.CouponBaseViewHolder;
import com.torlanix.module.coupon.ui.list.item.CouponItem;
import com.torlanix.module.coupon.ui.list.item.CouponListItem;
import com.torlanix.module.coupon.ui.my.ticket.CouponTicketView;
import com.torlanix.module.coupon.ui.my.ticket.CouponTicketViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final CountdownManager countdownManager;
    private List<CouponListItem> items;

    public MyCouponAdapter(Context context, CountdownManager countdownManager) {
        this.items = new ArrayList<>();
        this.context = context;
        this.countdownManager = countdownManager;
    }

    /**
     * Keeps the given list by reference without copying it or notifying; MyCouponView calls
     * notifyDataSetChanged right after.
     */
    public void setItems(List<CouponListItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCouponHolder((CouponBaseViewHolder) holder, position);
    }

    /**
     * Returns null for any view type other than 1 or 2, so only the type-1 CouponItem and the
     * MoreItem that MyCouponPresenter produces fit this adapter.
     */
    public CouponBaseViewHolder createCouponHolder(ViewGroup parent, int viewType) {
        CouponBaseViewHolder holder = null;

        if (viewType == 1) {
            CouponTicketView couponStatus = new CouponTicketView(context);
            couponStatus.setCountdownManager(countdownManager);
            couponStatus.setOnClickCouponListener(new CouponModelListener() {
                @Override
                public void onCouponLoaded(Coupon coupon) {
                    // The clicked coupon is opened in detail by its getCount value, together with
                    // a fixed origin argument.
                    SchemeNavigator.navigateToCouponDetail(context, coupon.getCount(), "arg_from_other");
                }
            });
            holder = new CouponTicketViewHolder(couponStatus);
        } else if (viewType == 2) {

            // Inflated with a null parent, so layout params from the XML root are not applied to
            // the row.
            View itemView = LayoutInflater.from(context).inflate(CouponResources.Layout2.my_coupon_more_layout, null);
            itemView.findViewById(CouponResources.Id.my_coupon_more_button)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeNavigator.navigateToCouponList(context);
                        }
                    });
            holder = new MoreViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindCouponHolder(CouponBaseViewHolder viewHolder, int position) {

        // Only type-1 rows get data, because the more row's click handler is set at creation. A
        // type-1 item must be a CouponItem and its holder a CouponTicketViewHolder, or the casts
        // fail.
        if (items.get(position).getType() == 1) {
            CouponItem couponItem = (CouponItem) items.get(position);
            CouponTicketViewHolder holder = (CouponTicketViewHolder) viewHolder;
            holder.ticketView.onCouponLoaded(couponItem.getCoupon());
        }
    }

}
