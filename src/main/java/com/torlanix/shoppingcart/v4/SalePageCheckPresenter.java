/*
 * Fragment that turns cart actions into requests on TorlaNixApiClient and reports results through
 * this package's small callback interfaces. Most methods start either one request or a chain in
 * which a trace request must emit before the cart-item removal runs. They forward each emitted
 * result to the callback and skip that call when the callback is null. Those subscriptions are
 * held in one DisposableContainer that onStop clears; checkSalePageList's chain is subscribed
 * without being added to it. Bulk removal also edits the local snapshot held by
 * ShoppingCartJsonManager.
 */
package com.torlanix.shoppingcart.v4;

import android.view.Menu;

import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.apirequest.ShoppingCartUpdateQtyValue;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.p.menu.NoOpProductPlusPlusMenu;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageItem;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public class SalePageCheckPresenter extends BaseFragment {

    /**
     * 將部分可能會一次要執行大量的 network request 的 observable 一次全部釋放掉
     */
    private DisposableContainer disposables = new DisposableContainer();

    /**
     * 更新商品的數量
     *
     * @param item {@link SalePageItem}
     */
    public void updateSalePageQty(final ReturnCodeCallback callback, final SalePageItem item) {
        // Builds the request body from the item's ids and quantity, then serializes it to JSON for
        // the API call.
        final ShoppingCartUpdateQtyValue shoppingCartPostV2 = buildUpdateQtyValue(item);
        String shoppingCartPostV2_json = ApiUrls.JsonUtils.toJson(shoppingCartPostV2);

        // The subscription is kept so onStop can clear it; the callback receives each ReturnCode
        // the request emits.
        disposables.add(
                TorlaNixApiClient.updateShoppingCartQty(shoppingCartPostV2_json)
                    .subscribeWith(new SafeSubscriber<ReturnCode>() {
                        @Override
                        public void onNext(ReturnCode returnCode) {
                            if (callback != null) {
                                callback.onReturnCode(returnCode);
                            }
                        }
                    })
        );
    }

    /**
     * Remove an item from the shopping cart and pass the response to the callback.
     */
    public void loadSaleProductInfo(final StringResultCallback callback, int shopId, int SalePageId, int SaleProductSKUId, int SalePageGroupSeq) {
        // Sends a removal request for the item identified by shop, sale page, SKU and group
        // sequence, and passes the raw response string through unchanged.
        disposables.add(
                TorlaNixApiClient.removeShoppingCartItem(
                        shopId,
                        SalePageId,
                        SaleProductSKUId,
                        SalePageGroupSeq)
                        .subscribeWith(new SafeSubscriber<String>() {
                            @Override
                            public void onNext(String result) {
                                if (callback != null) {
                                    callback.onResult(result);
                                }
                            }
                        }));
    }

    /**
     * Remove Items in shopping cart.
     */
    public void checkSalePage(final FinishCallback callback, final int shopId, final int salePageId,
            final int saleProductSkuId, final int salePageGroupSeg) {

        // 先記錄 page, 再移除 item
        disposables.add(
                TorlaNixApiClient.insertTraceSalePageItem(salePageId, shopId)
                        .flatMap(new Function<String, Publisher<String>>() {
                            @Override
                            public Publisher<String> apply(@NonNull String o) throws Exception {
                                // Runs only after the trace request emits, and each trace emission
                                // starts one removal, so a removal never goes out before its
                                // trace.
                                return TorlaNixApiClient.removeShoppingCartItem(
                                        shopId,
                                        salePageId,
                                        saleProductSkuId,
                                        salePageGroupSeg);
                            }
                        })
                        .subscribeWith(new SafeSubscriber<String>() {

                            @Override
                            public void onNext(String result) {
                                // onFinished fires once per removal response rather than on
                                // completion, so it never fires if the trace emits nothing.
                                if (callback != null) {
                                    callback.onFinished();
                                }
                            }
                        }));
    }

    public void checkSalePageList(final FinishCallback callback, List<SalePageList> salePageListToCheck) {

        // For each page a trace request is sent first, and the page is re-emitted only once that
        // trace emits, so only traced pages reach the removal step. flatMap merges the inner
        // requests concurrently, so pages may be removed in any order.
        Flowable.fromIterable(salePageListToCheck)
                .flatMap(new Function<SalePageList, Publisher<SalePageList>>() {
                    @Override
                    public Publisher<SalePageList> apply(@NonNull final SalePageList salePage) throws Exception {
                        return TorlaNixApiClient.insertTraceSalePageItem(
                                salePage.getSalePageId(),
                                getFunctionId())
                                .flatMap(new Function<String, Publisher<SalePageList>>() {
                                    @Override
                                    public Publisher<SalePageList> apply(@NonNull String s) throws Exception {
                                        // Discards the trace response and passes the page
                                        // downstream so the removal step still has its ids.
                                        return Flowable.just(salePage);
                                    }
                                });
                    }
                })
                .flatMap(new Function<SalePageList, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(@NonNull final SalePageList salePage) throws Exception {
                        // Empties the whole SoldoutSalePageList of the local snapshot. This runs
                        // once for every page reaching this step, before that page's removal
                        // request is built.
                        ShoppingCartJsonManager.getInstance().removeSoldoutItems();
                        return TorlaNixApiClient.removeShoppingCartItem(getFunctionId(),
                                salePage.getSalePageId(),
                                salePage.getSaleProductSKUId(),
                                salePage.getSalePageGroupSeq());
                    }
                })
                .subscribeWith(new SafeSubscriber<String>() {
                    // The callback fires only after every trace and removal has completed. An
                    // empty list completes at once, so onFinished runs without any request being
                    // sent.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }

                    // Individual removal responses are ignored; only completion of the whole chain
                    // matters here.
                    @Override
                    public void onNext(String result) {

                    }
                });
    }

    /**
     * Forwards the string emitted for the given checkout step to the pay-type callback, once per
     * emission.
     */
    public void loadCheckoutStep(final PayTypeResultCallback callback, int checkoutStep) {
        disposables.add(
                TorlaNixApiClient.fetchShoppingCartItemCount(checkoutStep)
                        .subscribeWith(new SafeSubscriber<String>() {
                            @Override
                            public void onNext(String result) {
                                if (callback != null) {
                                    callback.onPayTypeResult(result);
                                }
                            }
                        }));
    }

    /**
     * Fixed id that checkSalePageList passes where checkSalePage passes shopId, in both its trace
     * and its removal requests.
     */
    public int getFunctionId() {
        return 24096;
    }

    @Override
    public void onStop() {
        super.onStop();
        // 將部分可能會一次要執行大量的 network request 的 observable 一次全部釋放掉
        disposables.clear();
    }

    /**
     * Copies the item's identifying ids and quantity into a new request value; ShopId is taken
     * from the item's display code.
     */
    protected ShoppingCartUpdateQtyValue buildUpdateQtyValue(SalePageItem salePageItem) {
        ShoppingCartUpdateQtyValue shoppingCartUpdate = new ShoppingCartUpdateQtyValue();
        shoppingCartUpdate.SalePageId = salePageItem.getSalePageId();
        shoppingCartUpdate.ShopId = salePageItem.getDisplayCode();
        shoppingCartUpdate.SaleProductSKUId = salePageItem.getSaleProductSkuId();
        shoppingCartUpdate.SalePageGroupSeq = salePageItem.getSalePageGroupSeq();
        shoppingCartUpdate.Qty = salePageItem.getQty();
        return shoppingCartUpdate;
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        // Returns a new NoOpProductPlusPlusMenu controller on each call.
        return new NoOpProductPlusPlusMenu();
    }
}
