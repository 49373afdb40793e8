/*
 * Holds the current sale page and runs the two network flows the cart presenter needs, adding each
 * subscription to one container that dispose clears. loadSalePage fetches the V2 info and wraps
 * it. Only when the wrapper's return code is API0001 does it store the wrapper as the current page
 * and chain a real-time fetch, whose status is copied onto that page before onLoaded. addToCart
 * posts one unit of the page's first SKU and reports the outcome through AddCartCallback.
 */
package com.torlanix.ui.cart;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepage.SKUPropertySet;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class SalePageService {
    /**
     * Written by setSalePage and by a successful loadSalePage, and read by AddCartPresenter for
     * its non-tracking path.
     */
    private SalePageWrapper salePage;
    private DisposableContainer apiSubscriptions = new DisposableContainer();

    public SalePageWrapper getSalePage() {
        return salePage;
    }

    public void setSalePage(SalePageWrapper salePage) {
        this.salePage = salePage;
    }

    public void addToCart(final SalePageWrapper salePageWrapper, final AddCartCallback callback) {
        apiSubscriptions.add(
                TorlaNixApiClient.addToShoppingCart(salePageWrapper.getShopId(),
                salePageWrapper.getSalePageId(),
                ((SKUPropertySet) salePageWrapper.getSKUPropertySetList().get(0)).SaleProductSKUId, 1)
                .subscribeWith(new SafeSubscriber<ReturnCode>() {
                    @Override
                    public void onNext(ReturnCode returnCode) {
                        handleReturnCode(returnCode);
                    }

                    public void handleReturnCode(ReturnCode returnCode) {
                        // Only API5101 counts as success, and any other code goes to onMessage
                        // with the reply's message text.
                        if (returnCode != null && returnCode.ReturnCode.equals(ApiCode.API5101.toString())) {
                            callback.onSuccess(salePageWrapper);
                        } else {
                            callback.onMessage(returnCode.Message);
                        }

                        // Called after either branch, so callers get the raw code for every reply,
                        // including successful ones.
                        callback.onReturnCode(returnCode);
                    }
                }));
    }

    public void loadSalePage(int shopId, int quantity, final SalePageCallback callback) {
        apiSubscriptions.add(
                TorlaNixApiClient.fetchSalePageV2Info(shopId, quantity)
                .flatMap(new Function<SalePageV2Info, Publisher<SalePageWrapper>>() {
                    @Override
                    public Publisher<SalePageWrapper> apply(SalePageV2Info salePageV2Info) throws Exception {
                        return toSalePageWrapper(salePageV2Info);
                    }

                    public Publisher<SalePageWrapper> toSalePageWrapper(SalePageV2Info v2Info) throws Exception {
                        // Each emitted V2 info becomes exactly one wrapper, and no filtering
                        // happens at this step.
                        SalePageWrapper salePageV2Wrapper = new SalePageWrapper(v2Info);
                        return Flowable.just(salePageV2Wrapper);
                    }
                })
                .flatMap(new Function<SalePageWrapper, Publisher<SalePageRealTimeDatum>>() {
                    @Override
                    public Publisher<SalePageRealTimeDatum> apply(SalePageWrapper salePageWrapper) throws Exception {
                        return toRealTimeData(salePageWrapper);
                    }

                    public Publisher<SalePageRealTimeDatum> toRealTimeData(SalePageWrapper salePageV2Wrapper) throws Exception {
                        // Compared through name() here, while addToCart compares through
                        // toString().
                        if (salePageV2Wrapper.getSalePageV2InfoReturnCode()
                                .equals(ApiCode.API0001.name())) {

                            // Stored before the real-time fetch, so getSalePage already returns
                            // this page even if no real-time datum arrives.
                            salePage = salePageV2Wrapper;
                            return TorlaNixApiClient.fetchSalePageRealTimeData(salePage.getSalePageId());
                        } else {
                            // The unavailable callback fires from inside the chain, and the empty
                            // publisher ends it without ever reaching onLoaded.
                            callback.onUnavailable();
                            return Flowable.empty();
                        }
                    }
                }).subscribeWith(new SafeSubscriber<SalePageRealTimeDatum>() {
                    @Override
                    public void onNext(SalePageRealTimeDatum datum) {
                        handleRealTimeDatum(datum);
                    }

                    public void handleRealTimeDatum(SalePageRealTimeDatum datum) {
                        if (datum != null) {
                            // The real-time status replaces the one from the V2 info, and
                            // AddCartPresenter branches on this value.
                            salePage.setStatusDef(datum.getStatusDef());
                            callback.onLoaded(salePage);
                        }
                    }
                }));
    }

    public void dispose() {
        // Clears the container that holds every subscription made by both flows.
        apiSubscriptions.clear();
    }

    public interface SalePageCallback {
        void onUnavailable();
        void onLoaded(SalePageWrapper salePage);
    }
    /**
     * For each reply, onReturnCode follows exactly one of onSuccess or onMessage.
     */
    public interface AddCartCallback {
        void onSuccess(SalePageWrapper salePage);
        void onMessage(String message);
        void onReturnCode(ReturnCode code);
    }
}
