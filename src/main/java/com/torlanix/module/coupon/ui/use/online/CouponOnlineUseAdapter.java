/*
 * Builds the row list for choosing an online coupon and tracks which row is selected. setCoupons
 * splits coupons into usable and unusable ones and lays out section labels, coupon rows,
 * information rows and spacers. It also marks the starting selection; select and getSelectedCoupon
 * then move and read that selection in the same list. View types come from the item classes:
 * coupon rows are views built in code, while separator and spacer rows are inflated. Taps on
 * usable and "don't use" rows go back to the listener through withRowClick, so the activity can
 * call select.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.CouponInfo;
import com.torlanix.module.coupon.service.CouponImageLoader;
import com.torlanix.module.coupon.ui.use.online.item.CouponCodeItem;
import com.torlanix.module.coupon.ui.use.online.item.CouponItem;
import com.torlanix.module.coupon.ui.use.online.item.CouponItemDivider;
import com.torlanix.module.coupon.ui.use.online.item.CouponItemFooter;
import com.torlanix.module.coupon.ui.use.online.item.CouponItemHeader;
import com.torlanix.module.coupon.ui.use.online.item.CouponItemSpacer;
import com.torlanix.module.coupon.ui.use.online.item.CouponModelItem;
import com.torlanix.module.coupon.ui.use.online.item.EmptyCouponItem;
import com.torlanix.module.coupon.ui.use.online.view.CouponInformationView;
import com.torlanix.module.coupon.ui.use.online.view.NotUseCouponView;
import com.torlanix.module.coupon.ui.use.online.view.UnusableCouponView;
import com.torlanix.module.coupon.ui.use.online.view.UsableCouponView;
import com.torlanix.module.coupon.ui.use.online.viewholder.InformationViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.NotUseViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.SeparatorViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.SpaceViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.UnusableViewHolder;
import com.torlanix.module.coupon.ui.use.online.viewholder.UsableViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the online coupon choice: the usable coupons, the "don't use a coupon" row, then the
 * unusable coupons, each coupon followed by its information row. One row is selected at a time:
 * a usable coupon or the "don't use" row.
 */
public class CouponOnlineUseAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {

    /**
     * One view type per row kind; getItemViewType maps item classes onto them, and any unknown
     * kind falls to TYPE_SPACE.
     */
    private static final int TYPE_SEPARATOR = 0;
    private static final int TYPE_USABLE = 1;
    private static final int TYPE_INFORMATION = 2;
    private static final int TYPE_SPACE = 3;
    private static final int TYPE_NOT_USE = 4;
    private static final int TYPE_UNUSABLE = 5;

    private final Context context;
    private final OnOnlineCouponItemClickListener listener;
    private final CouponImageLoader couponTint;
    /**
     * One instance is handed to every information view this adapter creates.
     */
    private final CountdownManager countdownManager = new CountdownManager();
    /**
     * Flat row list that setCoupons rebuilds and select updates in place; positions index it
     * directly.
     */
    private final List<CouponItem> items = new ArrayList<>();

    public CouponOnlineUseAdapter(Context context, OnOnlineCouponItemClickListener listener,
                                  CouponImageLoader couponTint) {
        this.context = context;
        this.listener = listener;
        this.couponTint = couponTint;
    }

    /**
     * A coupon can be used online when it is not offline-only and the cart reaches its minimum
     * price.
     */
    public static boolean isUsable(CouponInfo couponInfo) {
        // Both checks must hold; every other coupon goes to the unusable section.
        return couponInfo.isEnabled() && couponInfo.isAvailable();
    }

    /**
     * Rebuilds the rows. The usable coupon whose slave id (getCount) equals selectedSlaveId is
     * selected; when none does, the "don't use" row is.
     */
    public void setCoupons(List<CouponInfo> coupons, int selectedSlaveId) {
        List<CouponInfo> usable = new ArrayList<>();
        List<CouponInfo> unusable = new ArrayList<>();
        // The split keeps the input order within each section.
        for (CouponInfo couponInfo : coupons) {
            if (isUsable(couponInfo)) {
                usable.add(couponInfo);
            } else {
                unusable.add(couponInfo);
            }
        }

        items.clear();
        boolean anySelected = false;
        // Example: usable A and C, unusable B, with C's slave id chosen, gives 13 rows: label, A,
        // A info, spacer, C (selected), C info, spacer, "don't use", spacer, label, B, B info,
        // spacer.
        if (!usable.isEmpty()) {
            items.add(new CouponCodeItem(context.getString(CouponResources.String.coupon_online_use_separator_can_use)));
            for (CouponInfo couponInfo : usable) {
                CouponItemSpacer usableItem = new CouponItemSpacer(couponInfo);
                // Several usable coupons with the same slave id would all be marked, and
                // getSelectedCoupon then returns the first of them.
                usableItem.setSelected(couponInfo.getCount() == selectedSlaveId);
                anySelected |= usableItem.getSelected();
                items.add(usableItem);
                items.add(new CouponItemHeader(couponInfo));
                items.add(new EmptyCouponItem());
            }
        }
        // The "don't use" row carries no coupon.
        CouponItemFooter notUseItem = new CouponItemFooter(null);
        // Selected only when no usable coupon matched, so exactly one row starts selected unless
        // slave ids repeat; an empty coupon list leaves just this row and its spacer.
        notUseItem.setSelected(!anySelected);
        items.add(notUseItem);
        items.add(new EmptyCouponItem());
        // Unusable coupons carry no selection flag, and select ignores their rows.
        if (!unusable.isEmpty()) {
            items.add(new CouponCodeItem(context.getString(CouponResources.String.coupon_online_use_separator_cant_use)));
            for (CouponInfo couponInfo : unusable) {
                items.add(new CouponItemDivider(couponInfo));
                items.add(new CouponItemHeader(couponInfo));
                items.add(new EmptyCouponItem());
            }
        }
        // The whole list is rebound, since row counts and positions can change.
        notifyDataSetChanged();
    }

    /**
     * Selects the usable coupon or "don't use" row at this position and clears the others.
     */
    public void select(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        CouponItem chosen = items.get(position);
        // Separator, information, spacer and unusable rows cannot be chosen.
        if (!(chosen instanceof CouponItemSpacer) && !(chosen instanceof CouponItemFooter)) {
            return;
        }
        // Selection is exclusive: the chosen row, matched by identity, is set and every other
        // selectable row is cleared.
        for (CouponItem item : items) {
            if (item instanceof CouponItemSpacer || item instanceof CouponItemFooter) {
                ((CouponModelItem) item).setSelected(item == chosen);
            }
        }
        // A full rebind redraws both the previously selected row and the new one.
        notifyDataSetChanged();
    }

    /**
     * The selected usable coupon, or null when "don't use a coupon" is selected.
     */
    public CouponInfo getSelectedCoupon() {
        for (CouponItem item : items) {
            // Only usable rows hold a coupon to return; a selected "don't use" row, or nothing
            // selected, ends in null.
            if (item instanceof CouponItemSpacer && ((CouponItemSpacer) item).getSelected()) {
                return ((CouponItemSpacer) item).getCouponModel();
            }
        }
        return null;
    }

    public List<CouponItem> getItems() {
        // Returns the adapter's own list, not a copy; changes to it need a notify call before they
        // show.
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        CouponItem item = items.get(position);
        if (item instanceof CouponCodeItem) {
            return TYPE_SEPARATOR;
        } else if (item instanceof CouponItemSpacer) {
            return TYPE_USABLE;
        } else if (item instanceof CouponItemHeader) {
            return TYPE_INFORMATION;
        } else if (item instanceof CouponItemFooter) {
            return TYPE_NOT_USE;
        } else if (item instanceof CouponItemDivider) {
            return TYPE_UNUSABLE;
        }
        // EmptyCouponItem and any other class become spacer rows.
        return TYPE_SPACE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SEPARATOR:
                return new SeparatorViewHolder(LayoutInflater.from(context)
                        .inflate(CouponResources.Layout2.coupon_online_use_item_separator, parent, false));
            case TYPE_USABLE: {
                // Coupon row views are built in code and given the item listener.
                UsableCouponView usableView = new UsableCouponView(context);
                usableView.setOnOnlineCouponItemClickListener(listener);
                return withRowClick(new UsableViewHolder(usableView));
            }
            case TYPE_INFORMATION: {
                CouponInformationView informationView = new CouponInformationView(context);
                informationView.setCountdownManager(countdownManager);
                return new InformationViewHolder(informationView);
            }
            case TYPE_NOT_USE: {
                NotUseCouponView notUseView = new NotUseCouponView(context);
                notUseView.setOnOnlineCouponItemClickListener(listener);
                return withRowClick(new NotUseViewHolder(notUseView));
            }
            // Unusable rows get the listener and the image loader but are not wrapped by
            // withRowClick.
            case TYPE_UNUSABLE: {
                UnusableCouponView unusableView = new UnusableCouponView(context);
                unusableView.setOnOnlineCouponItemClickListener(listener);
                unusableView.setCouponTint(couponTint);
                return new UnusableViewHolder(unusableView);
            }
            default:
                return new SpaceViewHolder(LayoutInflater.from(context)
                        .inflate(CouponResources.Layout2.coupon_online_use_item_empty, parent, false));
        }
    }

    /**
     * The holder's constructor takes over the row's click listener, so a selectable row's tap is
     * passed on to the item listener here, with the row's coupon and position.
     */
    private BaseItemViewHolder withRowClick(final BaseItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so rows moved by later updates still report
                // correctly; NO_POSITION during a pending update is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The cast holds because only usable and "don't use" holders get this
                    // listener; the "don't use" row passes a null coupon.
                    CouponModelItem item = (CouponModelItem) items.get(position);
                    listener.onItemClick(v, item.getCouponModel(), position);
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        // Each holder receives its item and position and draws itself from them.
        holder.bind(items.get(position), position);
    }
}
