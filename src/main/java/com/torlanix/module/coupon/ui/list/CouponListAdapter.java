/*
 * Turns the presenter's flat list of CouponListItem rows into RecyclerView views, with each row's
 * getType() serving as the view type. Type 0 is a section title, type 1 an available coupon, types
 * 2 and 3 a collected or invalid coupon card, and type 4 a static empty layout. The three coupon
 * types are custom views that share one CountdownManager. Tapping any of them opens the coupon
 * detail screen through SchemeNavigator. The adapter never notifies on its own, so whoever calls
 * setItems must also trigger a notify.
 */
package com.torlanix.module.coupon.ui.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CouponEventListener;
import com.torlanix.module.coupon.ui.animation.AvailableCouponView;
import com.torlanix.module.coupon.ui.animation.CollectedCouponView;
import com.torlanix.module.coupon.ui.animation.CouponModelListener;
import com.torlanix.module.coupon.ui.animation.InvalidCouponView;
import com.torlanix.module.coupon.ui.list.holder.CouponBaseViewHolder;
import com.torlanix.module.coupon.ui.list.holder.CouponCardViewHolder;
import com.torlanix.module.coupon.ui.list.holder.CouponViewHolder;
import com.torlanix.module.coupon.ui.list.holder.PlainViewHolder;
import com.torlanix.module.coupon.ui.list.holder.TitleViewHolder;
import com.torlanix.module.coupon.ui.list.item.CouponFlagItem;
import com.torlanix.module.coupon.ui.list.item.CouponItem;
import com.torlanix.module.coupon.ui.list.item.CouponListItem;
import com.torlanix.module.coupon.ui.list.item.TitleItem;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponBaseViewHolder> {

    private final Context context;
    private final CouponListContract.Presenter presenter;
    private final CountdownManager countdownManager;
    private final LayoutInflater inflater;
    private CouponEventListener couponAnalytics;

    /**
     * Starts as an empty list so getItemCount returns 0 until setItems supplies rows.
     */
    private List<CouponListItem> items = new ArrayList<>();

    public CouponListAdapter(Context context,
                             CouponListContract.Presenter presenter,
                             CountdownManager countdownManager,
                             CouponEventListener couponAnalytics) {
        this.context = context;
        this.presenter = presenter;
        this.countdownManager = countdownManager;
        this.couponAnalytics = couponAnalytics;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the row, so the type values set on the items must
        // match the cases in createItemViewHolder and bindItemViewHolder.
        return items.get(position).getType();
    }

    @Override
    public CouponBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CouponBaseViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the adapter's own list reference, not a copy, so changes made through it show up in
     * the adapter.
     */
    public List<CouponListItem> getItems() {
        return items;
    }

    /**
     * Swaps the list reference without notifying; the RecyclerView only redraws after a notify
     * call.
     */
    public void setItems(List<CouponListItem> items) {
        this.items = items;
    }

    /**
     * Builds one holder per view type. For example, a row whose getType() is 2 gets a
     * CollectedCouponView wrapped in a CouponCardViewHolder.
     */
    public CouponBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Inflates with attachToRoot false; the parent supplies the layout params and the
                // RecyclerView attaches the view itself.
                return new TitleViewHolder(
                    inflater.inflate(R.layout.coupon_list_item_separator, parent, false));
            case 1:
                // Only the available-coupon view receives the presenter and the analytics
                // listener, since it is the only card built with them here.
                final AvailableCouponView availableCoupon = new AvailableCouponView(context);
                availableCoupon.setPresenter(presenter);
                availableCoupon.setCouponAnalytics(couponAnalytics);
                availableCoupon.setOnClickCouponListener(new CouponModelListener() {
                    @Override
                    public void onCouponLoaded(Coupon model) {
                        // The coupon's getCount() value is passed as the detail id, along with the
                        // "arg_from_other" source argument. The other two card types use the same
                        // navigation.
                        SchemeNavigator.navigateToCouponDetail(context, model.getCount(),
                                                               "arg_from_other");
                    }
                });
                availableCoupon.setCountdownManager(countdownManager);
                return new CouponViewHolder(availableCoupon);
            case 2:
                CollectedCouponView collected = new CollectedCouponView(context);
                collected.setCountdownManager(countdownManager);
                collected.setOnClickCouponListener(new CouponModelListener() {
                    @Override
                    public void onCouponLoaded(Coupon model) {
                        SchemeNavigator.navigateToCouponDetail(context, model.getCount(),
                                                               "arg_from_other");
                    }
                });
                return new CouponCardViewHolder(collected);
            case 3:
                // The invalid card gets no CountdownManager, unlike the available and collected
                // cards.
                InvalidCouponView invalidCouponView = new InvalidCouponView(context);
                invalidCouponView.setOnClickCouponListener(new CouponModelListener() {
                    @Override
                    public void onCouponLoaded(Coupon model) {
                        SchemeNavigator.navigateToCouponDetail(context, model.getCount(),
                                                               "arg_from_other");
                    }
                });
                return new CouponCardViewHolder(invalidCouponView);
            case 4:
                return new PlainViewHolder(
                        inflater.inflate(R.layout.coupon_list_item_empty, parent, false));
            default:
                // Any view type other than 0 to 4 gets no holder.
                return null;
        }
    }

    public void bindItemViewHolder(CouponBaseViewHolder holder, int position) {
        // Dispatches on the holder's view type, which was fixed at creation from the same row
        // type, so each cast matches the row at this position.
        switch (holder.getItemViewType()) {
            case 0:
                TitleItem titleItem = (TitleItem) this.items.get(position);
                ((TitleViewHolder) holder).titleView.setText(titleItem.getTitle());
                break;
            case 1:
                CouponFlagItem couponFlagItem = (CouponFlagItem) this.items.get(position);
                CouponViewHolder couponHolderA = (CouponViewHolder) holder;
                // Passes the presenter's expanded and checked flags along with the coupon;
                // collectCoupon toggles these flags while a collect request is running.
                couponHolderA.coupon.updateCoupon(couponFlagItem.getCoupon(),
                                                    couponFlagItem.isExpanded(),
                                                    couponFlagItem.isChecked());
                break;
            // Collected and invalid cards bind the same way, through the card's couponStatus
            // listener. Type 4 has no case because its layout is static.
            case 3:
            case 2:
                CouponItem couponCardItem = (CouponItem) this.items.get(position);
                CouponCardViewHolder couponHolderB = (CouponCardViewHolder) holder;
                couponHolderB.couponStatus.onCouponLoaded(couponCardItem.getCoupon());
                break;
        }
    }
}
