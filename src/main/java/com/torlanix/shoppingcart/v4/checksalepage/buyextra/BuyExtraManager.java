/*
 * Loads the buy-extra offer for one campaign, keeps the response and builds the horizontal list
 * view that shows its sale pages. loadBuyExtra stores the response and binds it to the view if
 * createView has already run, and createView binds stored data if the response came first, so
 * either order works. Row views call back into it to open a product page, to report pages through
 * the OnceGate and to notify change listeners after cart actions. The list view feeds it the
 * furthest scrolled position, which trackBuyExtraView reports.
 */
package com.torlanix.shoppingcart.v4.checksalepage.buyextra;

import android.app.Activity;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics.OnceGate;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra;
import com.torlanix.data.model.shoppingcart.buyextra.SalePage;
import com.torlanix.module.base.ecpage.EcPageType;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.ArrayList;
import java.util.List;

public class BuyExtraManager {

    public interface OnBuyExtraChangedListener {
        void onChanged();
    }

    public interface OnResultListener {
        void onResult(boolean show);
    }

    private final Activity activity;
    private final DisposableContainer apiClient;
    /**
     * Receives every bound page with its position; the analytics callback in onSalePageClicked
     * runs only when the gate accepts the page.
     */
    private final OnceGate<SalePage> clickHandler;
    private BuyExtra buyExtra;
    private boolean salePagesAvailable;
    private BuyExtraView view;
    private List<OnBuyExtraChangedListener> listeners;
    /**
     * Highest last-visible row index seen while scrolling, or -1 before any scroll is recorded.
     */
    private int lastVisiblePosition;
    private final int campaignId;

    public BuyExtraManager(Activity activity, DisposableContainer apiClient, int campaignId, OnceGate<SalePage> clickHandler) {
        listeners = new ArrayList<>();
        lastVisiblePosition = -1;
        this.activity = activity;
        this.apiClient = apiClient;
        this.campaignId = campaignId;
        this.clickHandler = clickHandler;
    }

    /**
     * The subscription is added to the container so it is disposed with it; the result arrives
     * only through onNext, and handleResult passes it on to the listener.
     */
    public void loadBuyExtra(final OnResultListener listener) {
        this.apiClient.add(TorlaNixApiClient.fetchBuyExtra(this.campaignId)
                .subscribeWith(new SafeSubscriber<BuyExtra>() {
                    @Override
                    public void onNext(BuyExtra buyExtra) {
                        handleResult(buyExtra, listener);
                    }
                })
        );
    }

    private void handleResult(final BuyExtra buyExtra, final OnResultListener listener) {
        // Matches the response's return code to an ApiCode by name, ignoring case.
        ApiCode apiCode = ToStringMatcher.findIgnoreCase(buyExtra.getReturnCode(), ApiCode.values());
        switch (apiCode) {
            case API0001:
                this.buyExtra = buyExtra;
                // Sale pages count as available only when data is present and its list is non-null
                // and non-empty.
                if (this.buyExtra.getData() != null && this.buyExtra.getData().getSalePageList() != null && !this.buyExtra.getData().getSalePageList().isEmpty()) {
                    salePagesAvailable = true;
                    if (view != null) {
                        view.bindData(this.buyExtra.getData());
                    }
                } else {
                    salePagesAvailable = false;
                }

                if (listener != null) {
                    listener.onResult(salePagesAvailable);
                }
                break;
            // Keeps the response, so hasBuyExtra becomes true while hasSalePages stays false.
            case API0002:
                this.buyExtra = buyExtra;
                salePagesAvailable = false;
                if (listener != null) {
                    listener.onResult(false);
                }
                break;
            default:
                // Any other code drops the stored response, so hasBuyExtra and hasSalePages both
                // become false.
                this.buyExtra = null;
                salePagesAvailable = false;

                if (listener != null) {
                    listener.onResult(false);
                }
                break;
        }
    }

    public boolean hasBuyExtra() {
        return buyExtra != null;
    }

    public boolean hasSalePages() {
        return salePagesAvailable;
    }

    public View createView() {
        view = new BuyExtraView(activity);
        view.setBuyExtraComponent(this);

        // Binds now only if a response with sale pages arrived before the view was created;
        // otherwise handleResult binds it when the response arrives.
        if (hasBuyExtra() && hasSalePages()) {
            view.bindData(buyExtra.getData());
        }
        return view;
    }

    public void addListener(OnBuyExtraChangedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnBuyExtraChangedListener listener) {
        // Removes only the first matching entry; addListener does not check for duplicates, so a
        // listener added twice stays registered once.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void openSalePage(int id) {
        AppNavigator.startProductPageById(activity, id);
    }

    public void notifyListeners() {
        for (OnBuyExtraChangedListener listener : listeners) {
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    public void updateLastVisiblePosition(int lastVisiblePosition) {
        // Keeps the maximum: after 4 and then 2 the value stays 4, and a -1 from the layout
        // manager never lowers it.
        if (lastVisiblePosition > this.lastVisiblePosition)
            this.lastVisiblePosition = lastVisiblePosition;
    }

    public void trackBuyExtraView() {
        // Converts the zero-based index to a count, so a last visible index of 2 reports 3 out of
        // the list size. Nothing is sent while no scroll has been recorded.
        int position = lastVisiblePosition + 1;
        if (lastVisiblePosition != -1) {
            AnalyticsFacade.trackCustomEvent(
                    activity.getString(AppResources.StringRes2.ga_navibar_action_shoppingcart),
                    activity.getString(
                            AppResources.StringRes2.ga_action_buy_extra_view,
                            position,
                            buyExtra.getData().getSalePageList().size()));
        }
    }

    public void onSalePageClicked(SalePage salePage, final int position) {
        clickHandler.acceptOnce(salePage, position, new OnceGate.Callback<SalePage>() {
            @Override
            public void onAccepted(SalePage page, int position) {
                AnalyticsFacade.trackEventWithIndex(
                        String.valueOf(page.getId()),
                        page.getTitle(),
                        position,
                        EcPageType.BuyExtra.format(activity));

            }
        });
    }
}
