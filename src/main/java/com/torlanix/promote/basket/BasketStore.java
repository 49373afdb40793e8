/*
 * Builds the basket payload in memory: a BasicBasketItem holding a promotion id, a shop id and a
 * list of sale-page lines. addSalePage creates the first line when the list is empty. Otherwise it
 * merges into the list, adding to the quantity when a line with the same sale page and SKU already
 * exists. It also records whether the latest merge hit an existing line. toJson serialises the
 * current state, and callers read lines back from that JSON rather than from the model itself.
 */
package com.torlanix.promote.basket;

import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.promotion.basket.item.BasicBasketItem;
import com.torlanix.data.model.promotion.basket.item.BasicBasketSalePageList;

import java.util.List;

public class BasketStore {

    /**
     * The model being built. Its sale-page list must already exist after construction, because
     * addSalePage and clear call it without a null check.
     */
    private BasicBasketItem basket;
    /**
     * True when the latest merge raised an existing line's quantity. It is left unchanged by
     * createBasket, removeSalePage and clear.
     */
    private boolean alreadyAdded = false;

    public BasketStore(int promotionId, int shopId) {
        basket = new BasicBasketItem();
        setPromotion(promotionId, shopId);
    }

    private void setPromotion(int promotionId, int shopId) {
        basket.setPromotionId(promotionId);
        basket.setShopId(shopId);
    }

    public void addSalePage(int promotionId, int salePageId, int skuId, int qty, Double price, String salePageImageUrl, String skuProperty) {
        // An empty list takes the create path, which also resets the promotion and shop ids. The
        // merge path leaves those ids as they are.
        if (basket.getSalePageList().size() == 0) {
            createBasket(promotionId, salePageId, skuId, qty, price, salePageImageUrl, skuProperty);
        } else {
            mergeSalePage(salePageId, skuId, qty, price, salePageImageUrl, skuProperty);
        }
    }

    /**
     * Removes only the first line whose sale page and SKU both match; nothing changes when no line
     * matches.
     */
    public void removeSalePage(long blockedSalePageId, long blockedSkuId) {
        List<BasicBasketSalePageList> salePageList = basket.getSalePageList();
        if (salePageList != null) {
            for (int i = 0; i < salePageList.size(); i++) {
                long salePageId = salePageList.get(i).getSalePageId();
                long skuId = salePageList.get(i).getSaleProductSKUId();
                if (salePageId == blockedSalePageId && skuId == blockedSkuId) {
                    salePageList.remove(salePageList.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Example: with lines [(page 10, sku 1, qty 2)], adding (10, 1, 3) gives qty 5 and sets
     * alreadyAdded true. Adding (10, 2, 1) instead appends a new line and sets it false.
     */
    private void mergeSalePage(int salePageId, int skuId, int qty, Double price, String salePageImageUrl, String skuProperty) {
        BasicBasketSalePageList basketSalePage;
        List<BasicBasketSalePageList> salePageList = basket.getSalePageList();
        if (salePageList != null) {
            alreadyAdded = addQtyIfAlreadyAdded(salePageList, salePageId, skuId, qty);
            if (!alreadyAdded) {
                basketSalePage = new BasicBasketSalePageList();
                basketSalePage.setSalePageId(salePageId);
                basketSalePage.setSaleProductSKUId(skuId);
                basketSalePage.setQty(qty);
                basketSalePage.setPrice(price);
                basketSalePage.setSalePageImageUrl(salePageImageUrl);
                basketSalePage.setSkuProperty(skuProperty);
                salePageList.add(basketSalePage);
            }
        }
    }

    private boolean addQtyIfAlreadyAdded(List<BasicBasketSalePageList> salePageList, int salePageId, int skuId, int qty) {
        boolean isAdded = false;
        for (int i = 0; i < salePageList.size(); i++) {
            long foundSalePageId = salePageList.get(i).getSalePageId();
            long foundSkuId = salePageList.get(i).getSaleProductSKUId();
            if (foundSalePageId == salePageId && foundSkuId == skuId) {
                BasicBasketSalePageList salePage = salePageList.get(i);
                addQty(salePage, qty);
                isAdded = true;
                break;
            }
        }
        return isAdded;
    }

    private void addQty(BasicBasketSalePageList salePage, int qty) {
        // Plain int addition with no cap on the total.
        salePage.setQty(salePage.getQty() + qty);
    }

    public String toJson() {
        return ApiUrls.JsonUtils.toJson(basket);
    }

    public boolean isAlreadyAdded() {
        return alreadyAdded;
    }

    /**
     * Takes the promotion id from the caller and sets the shop id to a fixed value, replacing the
     * values given to the constructor. It then appends the first line.
     */
    private BasicBasketItem createBasket(int promotionId, int salePageId, int skuId, int qty, Double price, String salePageImageUrl, String skuProperty) {
        basket.setPromotionId(promotionId);
        basket.setShopId(24096);

        List<BasicBasketSalePageList> salePageList = basket.getSalePageList();

        BasicBasketSalePageList basketSalePage = new BasicBasketSalePageList();
        basketSalePage.setSalePageId(salePageId);
        basketSalePage.setSaleProductSKUId(skuId);
        basketSalePage.setQty(qty);
        basketSalePage.setPrice(price);
        basketSalePage.setSalePageImageUrl(salePageImageUrl);
        basketSalePage.setSkuProperty(skuProperty);
        salePageList.add(basketSalePage);

        return basket;
    }

    /**
     * Empties the line list but keeps the promotion id, the shop id and the alreadyAdded flag.
     */
    public void clear() {
        List<BasicBasketSalePageList> salePage = basket.getSalePageList();
        salePage.clear();
    }
}
