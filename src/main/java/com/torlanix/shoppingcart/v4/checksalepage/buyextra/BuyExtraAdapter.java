/*
 * Shows a list of SalePage items in a RecyclerView, building a BuyExtraSalePageView for each row
 * and wiring it to the shared BuyExtraManager. Binding a row fills the card and also reports that
 * page and its position to the manager's onSalePageClicked.
 */
package com.torlanix.shoppingcart.v4.checksalepage.buyextra;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torlanix.data.model.shoppingcart.buyextra.SalePage;

import java.util.List;

class BuyExtraAdapter extends RecyclerView.Adapter<BuyExtraItemViewHolder> {

    private List<SalePage> salePages;
    private BuyExtraManager component;

    public BuyExtraAdapter(BuyExtraManager component, List<SalePage> salePages) {
        this.component = component;
        this.salePages = salePages;
    }

    @Override
    public BuyExtraItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BuyExtraItemViewHolder holder, int position) {
        bindSalePage(holder, position);
    }

    /**
     * Every row view gets the same manager, which its taps use to open product pages and to notify
     * change listeners.
     */
    public BuyExtraItemViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        BuyExtraSalePageView salePageView = new BuyExtraSalePageView(parent.getContext());
        salePageView.setBuyExtraComponent(component);
        return new BuyExtraItemViewHolder(salePageView);
    }

    public void bindSalePage(BuyExtraItemViewHolder holder, int position) {
        holder.salePageView.bind(salePages.get(position), position);

        // Runs on every bind, so a row scrolled back into view calls this again for the same page;
        // repeat calls are left to the manager's OnceGate.
        component.onSalePageClicked(salePages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return salePages.size();
    }
}
