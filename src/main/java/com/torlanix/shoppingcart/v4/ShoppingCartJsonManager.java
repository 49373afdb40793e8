/*
 * Holds the latest shopping cart response as a raw JSON string in one shared instance and edits
 * that string directly instead of a model object. Every editing method runs the same cycle: it
 * parses cartJson into a Gson tree, changes objects under the top-level Data object, then
 * serializes the whole tree back into cartJson. Each edit therefore sees the results of the
 * previous one, and getCart and getCheckoutJson reflect all edits so far. setCartJson must have
 * been given an object containing Data before any reader or editor runs.
 */
package com.torlanix.shoppingcart.v4;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageItem2;
import com.torlanix.shoppingcart.v4.checksalepage.UnMappingSalePageItem;

import java.util.HashMap;

/**
 * 保存購物車 json 的本地快照(local snapshot), 並提供修改其內容的方法.
 */
public final class ShoppingCartJsonManager {

    /**
     * Created lazily by the synchronized getInstance, then shared by every caller, so all of them
     * read and edit the same snapshot.
     */
    private static ShoppingCartJsonManager instance;

    /**
     * 紀錄這個 json, 是由那一個 api 取得 (ex: GetShoppingCart, Calculate)
     */
    private DataSource dataSource = DataSource.FromJson;

    /**
     * 原始 shopping cart json 資料
     */
    private String cartJson;

    /**
     * Private so that the only instance comes from getInstance.
     */
    private ShoppingCartJsonManager() {
        // no-op
    }

    public static synchronized ShoppingCartJsonManager getInstance() {
        if (instance == null) {
            instance = new ShoppingCartJsonManager();
        }

        return instance;
    }

    /**
     * The manager itself never reads dataSource; it only returns what setDataSource last stored,
     * or FromJson until then.
     */
    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Sets Qty on every record in each group's SalePageList whose three ids match the item, then
     * writes the tree back. Records in other lists, such as SoldoutSalePageList, are not touched.
     */
    public void updateCartQty(SalePageItem salePageItem) {
        JsonObject shoppingCartJson = parseCartJson();
        JsonArray groupList = getDataObject(shoppingCartJson).get("SalePageGroupList").getAsJsonArray();
        if (null != groupList) {
            for (int i = 0; i < groupList.size(); i++) {
                JsonArray salePageList = groupList.get(i).getAsJsonObject().getAsJsonArray("SalePageList");
                updateQtyInArray(salePageList, salePageItem);
            }
        }
        cartJson = ApiUrls.JsonUtils.toJson(shoppingCartJson);
    }

    /**
     * 去指定 JsonArray 中找出對應的 salePage 資料, 並且更新其 qty
     *
     * @param jsonArray
     * @param salePageItem
     */
    private void updateQtyInArray(JsonArray jsonArray, SalePageItem salePageItem) {

        // A group without a SalePageList yields a null array here and is skipped.
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject record = jsonArray.get(i).getAsJsonObject();
                updateQtyInObject(record, salePageItem);
            }
        }
    }

    /**
     * 檢查指定的 JsonObject 是否為對應的 salePage 資料, 是的話更新其 qty
     *
     * @param record
     * @param salePageItem
     */
    private void updateQtyInObject(JsonObject record, SalePageItem salePageItem) {
        // Each record must carry all three ids as numbers, or reading them fails.
        int salePageId = record.get("SalePageId").getAsInt();
        int saleProductSKUId = record.get("SaleProductSKUId").getAsInt();
        int salePageGroupSeq = record.get("SalePageGroupSeq").getAsInt();
        // All three ids must match. For example, an item with SalePageId 10, SKU 3, group 1 and
        // Qty 2 sets Qty to 2 on a record 10/3/1 but leaves a record 10/4/1 unchanged.
        if (salePageId == salePageItem.getSalePageId()
                && saleProductSKUId == salePageItem.getSaleProductSkuId()
                && salePageGroupSeq == salePageItem.getSalePageGroupSeq()) {
            record.addProperty("Qty", salePageItem.getQty());
        }
    }

    public void setCartJson(String cartJson) {
        // Replaces the snapshot wholesale; every later read and edit starts from this string.
        this.cartJson = cartJson;
    }

    public String getCartJson() {
        return this.cartJson;
    }

    /**
     * 取出購物車項目資訊
     *
     * @return json format
     * json 結構的 假想碼
     * {
     *      "Data": {
     *
     *          //  ...
     *          "CheckoutType": {
     *
     *          },
     *          // ...
     *          "SalePageGroupList" : {...},
     *          // ...
     *          "SelectedCheckoutShippingTypeGroup": {
     *          },
     *          "SelectedCheckoutPayTypeGroup": {
     *          }
     *      }
     * }
     */
    public String getCheckoutJson() {
        // Only the Data object is re-serialized, so the outer wrapper is dropped from the result.
        JsonObject shoppingCartJson = parseCartJson();
        JsonObject dataObject = getDataObject(shoppingCartJson);
        return ApiUrls.JsonUtils.toJson(dataObject);
    }

    public ShoppingCartV4 getCart() {
        // Converts the current string on each call, so the returned model reflects edits made
        // since the last load.
        return ApiUrls.JsonUtils.fromJson(cartJson, ShoppingCartV4.class);
    }

    /**
     * 改變所選的付款方式, 使用此方法來改變並 refresh 該資料
     *
     * @param position
     */
    public void selectPayType(int position) {

        JsonObject shoppingCartJson = parseCartJson();
        JsonObject dataObject = getDataObject(shoppingCartJson);

        JsonObject checkoutTypeJson = dataObject.get("CheckoutType").getAsJsonObject();
        JsonArray displayPayTypeList = checkoutTypeJson.get("DisplayPayTypeList").getAsJsonArray();
        // position must be a valid index into CheckoutType.DisplayPayTypeList. The chosen element
        // replaces any earlier Data.SelectedCheckoutPayTypeGroup.
        JsonElement payType = displayPayTypeList.get(position);
        dataObject.add("SelectedCheckoutPayTypeGroup", payType);

        cartJson = ApiUrls.JsonUtils.toJson(shoppingCartJson);
    }

    /**
     * 將 dataObject 取出, 因為所有的 purchase item 資料都存在於其中
     *
     * @param shoppingCartJson
     * @return
     */
    private JsonObject getDataObject(JsonObject shoppingCartJson) {
        // Every caller assumes Data exists and is an object; otherwise this call throws.
        return shoppingCartJson.get("Data").getAsJsonObject();
    }

    private JsonObject parseCartJson() {
        // A fresh tree is parsed on each call, so a change lasts only once the caller writes the
        // tree back into cartJson.
        return new JsonParser().parse(getCartJson()).getAsJsonObject();
    }

    /**
     * Select Shipping Type
     * @param shippingGroupPosition
     * @param choiceMap
     */
    public void selectShippingType(int shippingGroupPosition, HashMap<String, Boolean> choiceMap) {

        JsonObject shoppingCartJson = parseCartJson();
        JsonObject dataObject = getDataObject(shoppingCartJson);

        // Unlike selectShippingGroup, this also rewrites the IsSelected flags of the group's
        // deliveries before selecting the group.
        updateShippingDelivery(shippingGroupPosition, dataObject, choiceMap);

        cartJson = ApiUrls.JsonUtils.toJson(shoppingCartJson);
    }

    private void updateShippingDelivery(int shippingGroupPosition, JsonObject dataObject, HashMap<String, Boolean> choiceMap) {
        JsonObject checkoutTypeJson = dataObject.get("CheckoutType").getAsJsonObject();
        JsonArray shippingTypeList = checkoutTypeJson.get("DisplayShippingTypeList").getAsJsonArray();
        // Only the delivery list of the group at shippingGroupPosition changes; other groups keep
        // their flags.
        JsonArray deliveryTypeList = shippingTypeList.get(shippingGroupPosition).getAsJsonObject().get("DeliveryTypeList").getAsJsonArray();
        for (int i = 0; i < deliveryTypeList.size(); i++) {
            JsonObject deliveryJson = deliveryTypeList.get(i).getAsJsonObject();
            // Each delivery's flag is looked up in choiceMap by its Id read as a string, so the
            // map keys must match those Id values.
            deliveryJson.addProperty("IsSelected", choiceMap.get(deliveryJson.get("Id").getAsString()));
        }
        // The flags are written before the group is stored as the selection, so the serialized
        // selection carries the new values.
        setSelectedShippingGroup(dataObject, shippingTypeList.get(shippingGroupPosition));
    }

    /**
     * The parameter holds a single group element, which becomes
     * Data.SelectedCheckoutShippingTypeGroup.
     */
    private void setSelectedShippingGroup(JsonObject dataObject, JsonElement shippingTypeList) {
        // 更新 selectedShippingType
        dataObject.add("SelectedCheckoutShippingTypeGroup", shippingTypeList);
    }

    /**
     * 選取指定 shippingGroup 的 Group
     *
     * @param shippingGroupPosition
     */
    public void selectShippingGroup(int shippingGroupPosition) {

        JsonObject shoppingCartJson = parseCartJson();
        JsonObject dataObject = getDataObject(shoppingCartJson);

        JsonObject checkoutTypeJson = dataObject.get("CheckoutType").getAsJsonObject();
        JsonArray shippingTypeList = checkoutTypeJson.get("DisplayShippingTypeList").getAsJsonArray();
        // Only replaces the selected group; the IsSelected flags inside it stay as they were.
        JsonElement shippingType = shippingTypeList.get(shippingGroupPosition);
        dataObject.add("SelectedCheckoutShippingTypeGroup", shippingType);
        cartJson = ApiUrls.JsonUtils.toJson(shoppingCartJson);
    }

    /**
     * 從 cartJson 中移除指定的 salePageItem 的資料
     *
     * @param salePageItem
     */
    public void removeCartItem(SalePageItem salePageItem) {

        JsonObject shoppingCartJson = parseCartJson();
        // Matches items with the same three ids that the quantity update uses.
        JsonArray groupList = getDataObject(shoppingCartJson).get("SalePageGroupList").getAsJsonArray();

        if (null != groupList) {
            for (int i = 0; i < groupList.size(); i++) {
                JsonArray salePageList = groupList.get(i).getAsJsonObject().getAsJsonArray("SalePageList");
                removeMatchingItems(salePageList, salePageItem);
                // A group whose SalePageList is left empty is removed from SalePageGroupList
                // itself.
                if (salePageList.size() == 0) {
                    groupList.remove(groupList.get(i).getAsJsonObject());
                }
            }
        }

        cartJson = ApiUrls.JsonUtils.toJson(shoppingCartJson);
    }

    /**
     * 去指定 JsonArray 中找出對應的 salePage 資料, 並且移除他們
     *
     * @param jsonArray
     * @param salePageItem
     */
    private void removeMatchingItems(JsonArray jsonArray, SalePageItem salePageItem) {
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject record = jsonArray.get(i).getAsJsonObject();
                // Each record must carry numeric SalePageId, SaleProductSKUId and SalePageGroupSeq
                // values.
                int salePageId = record.get("SalePageId").getAsInt();
                int saleProductSKUId = record.get("SaleProductSKUId").getAsInt();
                int salePageGroupSeq = record.get("SalePageGroupSeq").getAsInt();
                if (salePageId == salePageItem.getSalePageId()
                        && saleProductSKUId == salePageItem.getSaleProductSkuId()
                        && salePageGroupSeq == salePageItem.getSalePageGroupSeq()) {
                    jsonArray.remove(record);
                }
            }
        }
    }

    /**
     * Labels for where the held JSON came from; the manager sets none of them itself apart from
     * the initial FromJson.
     */
    public static enum DataSource {
        FromJson,
        GetShoppingCart,
        Calculate
    }

    /**
     * Stores the coupon id as Data.SelectedECouponSlaveId, replacing any earlier value.
     */
    public void selectECoupon(int eCouponSlaveId) {

        JsonObject shoppingCartJson = parseCartJson();
        JsonObject dataObject = getDataObject(shoppingCartJson);

        dataObject.addProperty("SelectedECouponSlaveId", eCouponSlaveId);
        cartJson = ApiUrls.JsonUtils.toJson(shoppingCartJson);
    }

    public void removeInvalidItems(SalePageItem salePageItem) {

        JsonObject shoppingCartJson = parseCartJson();
        JsonObject dataObject = getDataObject(shoppingCartJson);

        JsonArray soldoutSalePageList = null;
        // The list is chosen by the item's runtime type: SalePageItem2 uses SoldoutSalePageList
        // and UnMappingSalePageItem uses UnMappingCheckoutSalePageList. For any other type nothing
        // is removed, but cartJson is still rewritten.
        if (salePageItem instanceof SalePageItem2) {
            soldoutSalePageList = dataObject.get("SoldoutSalePageList").getAsJsonArray();
        } else if (salePageItem instanceof UnMappingSalePageItem) {
            soldoutSalePageList = dataObject.get("UnMappingCheckoutSalePageList").getAsJsonArray();
        }
        if (null != soldoutSalePageList) {
            for (int i = 0; i < soldoutSalePageList.size(); i++) {
                removeMatchingItems(soldoutSalePageList, salePageItem);
            }
        }
        cartJson = ApiUrls.JsonUtils.toJson(shoppingCartJson);
    }

    /**
     * Empties SoldoutSalePageList entirely, whatever its entries, and leaves the other lists in
     * Data as they were.
     */
    public void removeSoldoutItems() {

        JsonObject shoppingCartJson = parseCartJson();
        JsonObject dataObject = getDataObject(shoppingCartJson);

        JsonArray soldoutSalePageList = null;

        // Data must contain a SoldoutSalePageList array, or this read throws.
        soldoutSalePageList = dataObject.get("SoldoutSalePageList").getAsJsonArray();

        if (null != soldoutSalePageList) {
            // 由後往前移除, 才不會跳過項目
            for (int i = soldoutSalePageList.size() - 1; i >= 0; i--) {
                soldoutSalePageList.remove(soldoutSalePageList.get(i).getAsJsonObject());
            }
        }
        cartJson = ApiUrls.JsonUtils.toJson(shoppingCartJson);
    }
}
