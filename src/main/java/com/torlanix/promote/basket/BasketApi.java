/*
 * Sends basket requests through the shared API client and hands the results to callbacks.
 * loadBasket posts a basket JSON for calculation and passes the returned Basket on.
 * addToShoppingCart makes one add-to-cart request per basket line. It reports how many replies
 * carried the API5102 code once every request has finished. Only the load subscriptions go into
 * the container, so only those are cleared by dispose.
 */
package com.torlanix.promote.basket;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class BasketApi {

    /**
     * Collects the subscriptions made by loadBasket so dispose can clear them together.
     */
    private DisposableContainer client = new DisposableContainer();

    public void loadBasket(final BasketCallback callback, String basketApi) {
        // Each call adds a new subscription. The cast in onNext assumes the stream emits Basket
        // objects.
        client.add(TorlaNixApiClient.fetchBasketAfterCalculate(basketApi, "2.25.0").subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object obj) {
                Basket basket = (Basket) obj;
                handleBasket(basket);
            }

            public void handleBasket(Basket basket) {
                if (callback != null) {
                    callback.onBasketLoaded(basket);
                }
            }
        }));
    }

    public void addToShoppingCart(final BasketCountCallback callback, List<BasicBasketSalePageList> salePageList) {
        // flatMap merges the per-line requests, so replies can arrive in any order; only the
        // number of failures is kept.
        Flowable.fromIterable(salePageList)
                .flatMap(new Function<BasicBasketSalePageList, Flowable<ReturnCode>>() {
                    @Override
                    public Flowable<ReturnCode> apply(@NonNull BasicBasketSalePageList basicBasketSalePageList) throws Exception {
                        return TorlaNixApiClient.addToShoppingCart(getShopId(),
                                basicBasketSalePageList.getSalePageId(),
                                basicBasketSalePageList.getSaleProductSKUId(),
                                basicBasketSalePageList.getQty());
                    }
                })
                .subscribeWith(new SafeSubscriber() {
                    // Lives inside this subscriber, so each addToShoppingCart call starts counting
                    // from zero.
                    int failCount = 0;
                    @Override
                    public void onNext(Object obj) {
                        ReturnCode res = (ReturnCode) obj;
                        checkReturnCode(res);
                    }

                    public void checkReturnCode(ReturnCode res) {
                        // Comparing from the constant's side means a null ReturnCode string counts
                        // as a success instead of throwing.
                        if (ApiCode.API5102.name().equals(res.ReturnCode)) {
                            failCount++;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The count is reported only on completion, so an empty list reports 0 at
                        // once. Under the RxJava contract a failed request ends the stream with an
                        // error instead, and then this is not reached.
                        super.onComplete();
                        if (callback != null) {
                            callback.onResult(failCount);
                        }
                    }
                });
    }


    public void dispose() {
        client.clear();
    }

    /**
     * The same fixed shop id is passed to every add-to-cart request.
     */
    private int getShopId() {
        return 24096;
    }
}
