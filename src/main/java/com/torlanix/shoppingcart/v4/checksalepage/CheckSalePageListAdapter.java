/*
 * Adapter for the check-sale-page list. It holds a flat list of ViewTypedItem rows and reports
 * each row's view type from the item. buildViewHolder turns each type code into a matching holder,
 * and binding hands the item at a position to that holder's own bind. Many holders also receive
 * the single CheckSalePageListener, whose methods cover clicks, quantity changes, promotion
 * toggles and item-bound events. Code 10018 instead wraps a view made by the BuyExtraManager, and
 * an unmapped code gets a hidden placeholder.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.v4.checksalepage.buyextra.BuyExtraManager;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.CheckSalePageHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.ECouponViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.EmptyViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.FreezerViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.MemberPromotionViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.PromotionItemViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.PromotionMatchViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.PromotionNonMatchViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.RefrigeratorViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.SalePageItemViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.SalePageItemViewHolder2;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.SecondarySalePageItemViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.ShippingViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.SummaryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CheckSalePageListAdapter extends SalePageAdapter {
    /**
     * Starts empty, so getItemCount is zero until setItems is called.
     */
    private List<ViewTypedItem> items = new ArrayList<>();
    /**
     * Handed to holders when they are created; a holder built before setListener receives null.
     */
    private CheckSalePageListener listener;
    private FragmentActivity activity;
    /**
     * Supplies the whole view for type 10018 rows in place of an inflated layout.
     */
    private final BuyExtraManager buyExtraSource;

    public CheckSalePageListAdapter(FragmentActivity activity, BuyExtraManager buyExtraSource) {
        this.activity = activity;
        this.buyExtraSource = buyExtraSource;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through. It does
     * not notify observers, so the RecyclerView redraws only after a notify call. Passing null
     * makes getItemCount and getViewTypeAt throw.
     */
    public void setItems(ArrayList<ViewTypedItem> items) {
        this.items = items;
    }

    @Override
    protected int getViewTypeAt(int position) {
        // The RecyclerView passes positions from 0 to getItemCount minus one, so the index stays
        // inside the list.
        return items.get(position).getViewType();
    }

    @Override
    protected List<ViewTypedItem> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(SalePageItemHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public SalePageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Several codes share one layout and differ only in holder class. Codes 10001 and 10002 both
     * inflate the temperature layout, while 10003, 10004 and 10007 all inflate the sale page view.
     * Inflating with a null root drops the layout root's own layout params, so the layout
     * manager's defaults apply.
     */
    public SalePageItemHolder buildViewHolder(ViewGroup parent, int viewType) {
        SalePageItemHolder viewHolder;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 10001:
                view = inflater.inflate(AppResources.Layouts.shoppingcart_temperature_layout, null);
                viewHolder = new RefrigeratorViewHolder(view);
                break;
            case 10002:
                view = inflater.inflate(AppResources.Layouts.shoppingcart_temperature_layout, null);
                viewHolder = new FreezerViewHolder(view);
                break;
            case 10003:
                view = inflater.inflate(AppResources.Layouts.shoppingcart_salepage_view, null);
                viewHolder = new SalePageItemViewHolder(view, listener);
                break;
            case 10004:
                view = inflater.inflate(AppResources.Layouts.shoppingcart_salepage_view, null);
                viewHolder = new SalePageItemViewHolder2(view, listener);
                break;
            case 10007:
                view = inflater.inflate(AppResources.Layouts.shoppingcart_salepage_view, null);
                viewHolder = new SecondarySalePageItemViewHolder(view, listener);
                break;
            case 10012:
                view = inflater.inflate(AppResources.Layouts.shoppingcart_promotion_layout_title, null);
                viewHolder = new PromotionMatchViewHolder(view);
                break;
            case 10013:
                view = inflater.inflate(AppResources.Layouts.shoppingcart_promotion_layout_title, null);
                viewHolder = new PromotionNonMatchViewHolder(view);
                break;
            case 10017:
                view = inflater.inflate(AppResources.Layouts.shoppingcart_crm_promotion, null);
                viewHolder = new MemberPromotionViewHolder(view, listener);
                break;
            case 10014:
                view = inflater.inflate(AppResources.Layouts.shoppingcart_promotion, null);
                viewHolder = new PromotionItemViewHolder(view, listener);
                break;
            case 10011:
                view = inflater.inflate(AppResources.Layouts.shoppingcart_ecoupon, null);
                viewHolder = new ECouponViewHolder(view, listener);
                break;
            case 10018:
                // Nothing is inflated for this code; the BuyExtraManager builds the view, for
                // example for a TopMarginItem, whose type is 10018.
                viewHolder = new CheckSalePageHolder(buyExtraSource.createView());
                break;
            case 10010:
                view = inflater.inflate(AppResources.Layouts.salepage_shipping_hint, null);
                viewHolder = new ShippingViewHolder(view, listener);
                break;
            case 10015:
                view = inflater.inflate(AppResources.Layouts.check_salepage_summary, null);
                viewHolder = new SummaryViewHolder(view);
                break;
            default:
                // Any code not listed above, such as 10005, yields a GONE view, so the row takes
                // up no space.
                view = new View(activity);
                view.setVisibility(View.GONE);
                viewHolder = new EmptyViewHolder(view);
                break;
        }

        return viewHolder;
    }

    public void setListener(CheckSalePageListener listener) {
        this.listener = listener;
    }

    /**
     * The base bind does nothing, so a holder that does not override it shows only its inflated
     * layout.
     */
    public void bindItem(SalePageItemHolder holder, int position) {
        holder.bind(getItems().get(position));
    }

    public ViewTypedItem getItem(int position) {
        return getItems().get(position);
    }

    /**
     * The listener is called without a null check, so setListener must have been called before any
     * bind is dispatched.
     */
    public void dispatchBind(RecyclerView.ViewHolder vh, int position) {
        listener.onItemBound(vh, position);
    }

    /**
     * Callbacks for user actions in the list. Each holder that takes a listener gets the same
     * instance, and onItemBound is reached through dispatchBind.
     */
    public interface CheckSalePageListener {

        void onItemBound(RecyclerView.ViewHolder vh, int position);

        void onSalePageClick(SalePageItem item);

        void onQtyChange(SalePageItem item);

        void onPromotionClick(int promotionId, String promotionType);

        void onPromotionToggle(int promotionId, String promotionType, boolean isEnable);

        void onRemoveSalePage(SalePageItem item);

        void onGiftClick(SalePageItem item);

        void onHeaderClick();

        void onFooterClick();

    }
}
