package com.torlanix.product.sku;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.salepage.SKUData;
import com.torlanix.data.model.salepage.SKUProperty;
import com.torlanix.data.model.salepage.SKUPropertySet;
import com.torlanix.data.model.salepage.SKUPropertySetWithPic;
import com.torlanix.data.model.salepage.SalePageImage;
import com.torlanix.data.model.salepage.SalePageMajor;
import com.torlanix.data.model.salepage.SellingQty;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.utils.StringUtils;

import java.util.ArrayList;

/**
 *
 * manager for easily accessing sku data
 *
 */

public class SkuManager {

    /**
     * Links handlers into a chain, where each one passes the notification on to the next handler
     * set here.
     */
    public interface ChainNotifier {
        void notifyNext();

        void setNextNotifier(ChainNotifier notifier);
    }

    /**
     * A listener that is told when the selection changes and can report the selected property
     * string.
     */
    public interface SelectedPropCallback {
        void onSelectionChanged();

        String getSelectedProp();
    }

    /**
     * Keyed by SaleProductSKUId, so a later entry with the same id replaces an earlier one.
     */
    private ArrayMap<Integer, SKUPropertySetWithPic> picsBySkuId;
    /**
     * Keyed by PropertyNameSet, so two SKUs with the same name set keep only the last SKU id
     * loaded.
     */
    private ArrayMap<String, Integer> skuIdByPropertySet;
    private ArrayMap<String, String> propertyNameByKey;

    public SkuManager() {
        picsBySkuId = new ArrayMap<>();
        skuIdByPropertySet = new ArrayMap<>();
        propertyNameByKey = new ArrayMap<>();
    }

    /**
     * @return likely empty array if sku is not loaded
     */
    public ArrayList<Integer> getSkuIds() {
        // Returns a fresh copy on each call, so callers can change the list without touching the
        // map.
        return new ArrayList<>(picsBySkuId.keySet());
    }

    /**
     * Returns false and changes nothing when the major list is null or empty. A second call adds
     * to the maps and never clears them.
     */
    public boolean loadWrapper(final SalePageWrapper salePageWrapper) {
        boolean isGoodData = salePageWrapper.getMajorList() != null && salePageWrapper.getMajorList().size() > 0;

        if (!isGoodData) {
            return false;
        }

        for (final SalePageMajor m : salePageWrapper.getMajorList()) {
            for (final SKUData d : m.SKUList) {
                for (final SKUProperty p : d.PropertyList) {
                    propertyNameByKey.put(p.PropertyNameSet, p.Name);
                }
            }
        }

        SparseArray<String> imageBySKU = new SparseArray<>();
        ArrayMap<String, String> picUrlByPropName = new ArrayMap<>();
        // from sale page image list
        for (final SalePageImage salePageImage : salePageWrapper.getImageList()) {
            // The check is keyed by the image Id, but entries are stored under the first property
            // name, so the check only skips an image when a property name equals that Id.
            if (StringUtils.isBlank(picUrlByPropName.get(salePageImage.Id))) {
                //picUrl from SalePageImage if Type is not "SalePage", there is no sKUId mapping
                //we get the first propName to do the mapping
                if (!"SalePage".equals(salePageImage.Type)) {
                    // Only the text before the first "/" is used. For "Red/M" the image is mapped
                    // under "Red".
                    String[] propNames = salePageImage.SKUPropertyNameSet.split("/");
                    String firstPropName = propNames[0];
                    picUrlByPropName.put(firstPropName, salePageImage.PicUrl);
                    AppUtils.logCaller("SalePageImage id:" + salePageImage.Id + " , propertyNameSet: " + salePageImage.SKUPropertyNameSet + " , image.Type: " + salePageImage.Type);
                }
                // the first image per id is kept
                if (imageBySKU.indexOfKey(salePageImage.Id) == -1) {
                    imageBySKU.put(salePageImage.Id, salePageImage.PicUrl);
                }
            }

        }

        // from sale page sku list
        for (final SKUPropertySet skuPropertySet : salePageWrapper.getSKUPropertySetList()) {
            SKUPropertySetWithPic skuPropSetWithPic = new SKUPropertySetWithPic();
            skuPropSetWithPic.GoodsSKUId = skuPropertySet.GoodsSKUId;
            skuPropSetWithPic.IsShow = skuPropertySet.IsShow;
            skuPropSetWithPic.OnceQty = skuPropertySet.OnceQty;
            skuPropSetWithPic.PropertyNameSet = skuPropertySet.PropertyNameSet;
            skuPropSetWithPic.PropertySet = skuPropertySet.PropertySet;
            skuPropSetWithPic.SaleProductSKUId = skuPropertySet.SaleProductSKUId;

            // Fallback order is: the image for the SKU id, then an image whose property name
            // matches the last ":" part of the first ";" group, then the image for the sale page
            // id.
            if (imageBySKU.get(skuPropertySet.SaleProductSKUId) == null) {
                // no image by the sku id, maybe picUrl is set for a specific variant
                boolean isFound = false;
                // get first prop name eg. 綠色:M:Blue
                String firstPropName = skuPropSetWithPic.PropertyNameSet.split(";")[0];

                // For "綠色:M:Blue;..." the first group is "綠色:M:Blue" and the last item is "Blue".
                String[] propNames = firstPropName.split(":");
                String firstPropNameLastItem = propNames[propNames.length - 1];

                for (String key : picUrlByPropName.keySet()) {
                    // firstPropName matches the last column/variant eg. Blue
                    if (firstPropNameLastItem.contentEquals(key)) {
                        skuPropSetWithPic.PicUrl = picUrlByPropName.get(key);
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    // If the sale page id has no image either, PicUrl ends up null.
                    skuPropSetWithPic.PicUrl = imageBySKU.get(salePageWrapper.getSalePageId());
                }

            } else {
                // image by sku id
                skuPropSetWithPic.PicUrl = imageBySKU.get(skuPropertySet.SaleProductSKUId);
            }

            picsBySkuId.put(skuPropertySet.SaleProductSKUId, skuPropSetWithPic);
            skuIdByPropertySet.put(skuPropSetWithPic.PropertyNameSet, skuPropSetWithPic.SaleProductSKUId);

            AppUtils.logCaller(" ---> skuPropSetWithPic.PropertyNameSet:  " + skuPropSetWithPic.PropertyNameSet + " , skuPropSetWithPic:PropertySet: " + skuPropSetWithPic.PropertySet + ",   qty: " + skuPropSetWithPic.OnceQty + " : goosId: " + skuPropSetWithPic.GoodsSKUId + " , skuId: " + skuPropSetWithPic.SaleProductSKUId);
        }

        return true;
    }

    /**
     * Quantities for SKU ids that were never loaded are ignored, so call this after loadWrapper.
     */
    public void updateSellingQty(ArrayList<SellingQty> sellingQties) {
        for (final SellingQty qty : sellingQties) {
            SKUPropertySet skuPropertySet = picsBySkuId.get(qty.SaleProductSKUId);
            if (skuPropertySet != null) {
                skuPropertySet.SellingQty = qty.SellingQty;
            }
        }
    }

    /**
     * @param propertySet
     * @return -1 if not found
     */
    public int getSkuIdByPropertySet(String propertySet) {
        AppUtils.logCaller(" --->  skuPropSet propertySet: " + propertySet);
        // The -1 sentinel only works as long as real SKU ids are never -1.
        return skuIdByPropertySet.get(propertySet) == null ? -1 : skuIdByPropertySet.get(propertySet);
    }

    /**
     * @param skuId
     * @return empty string if picUrl/sku not found
     */
    public String getPicUrl(int skuId) {
        SKUPropertySetWithPic skuPropSetWithPic = picsBySkuId.get(skuId);
        // Returns "" only when the SKU is unknown. A known SKU with no picture still returns null.
        return skuPropSetWithPic == null ? "" : skuPropSetWithPic.PicUrl;
    }

    /**
     * @param propNameSet eg. "尺寸:均碼"
     * @return SKUPropertySet
     */
    @Nullable
    public SKUPropertySet getPropertySetByNameSet(String propNameSet) {
        // An unknown name set gives -1, so the result is null unless some SKU really has id -1.
        return getPropertySet(getSkuIdByPropertySet(propNameSet));
    }

    public SKUPropertySet getPropertySet(int skuId) {
        return picsBySkuId.get(skuId);
    }

    public int getAvailableQty(int skuId) {
        SKUPropertySet skuPropSet = picsBySkuId.get(skuId);
        // OnceQty 0 means there is no per-order limit, so SellingQty is returned. Otherwise the
        // smaller of the two is returned, e.g. SellingQty 10 and OnceQty 3 give 3.
        return skuPropSet == null ? 0 : skuPropSet.OnceQty == 0 ? skuPropSet.SellingQty : skuPropSet.SellingQty > skuPropSet.OnceQty ? skuPropSet.OnceQty : skuPropSet.SellingQty;
    }

    /**
     * get prop name based on key stored internally
     * @param key eg. 綠色:M:均碼
     * @return eg. 綠色
     */
    public String getPropertyName(String key) {
        return propertyNameByKey.get(key);
    }

    /**
     * given a prop name eg. 綠色, check the SellingQty of all SKUPropertySets that contains
     * the value, return as soon as we find an item with SellingQty larger than 0.
     * @param propName eg. 綠色
     * @return if any has stock, return true
     */
    public boolean hasStock(String propName) {
        // Walks a snapshot of the ids, so the loop does not depend on the map staying the same
        // while it runs.
        for (final int skuId : getSkuIds()) {
            SKUPropertySet skuPropertySet = getPropertySet(skuId);
            // propName will be the first prop of the propset, ex. 綠色:M:均碼
            String firstProp = skuPropertySet.PropertyNameSet.split(";")[0];
            if (firstProp.equals(propName) && skuPropertySet.SellingQty > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * given propNameSet eg. 尺寸:均碼, check if it's IsShow is true
     * @param propNameSet the ome we are looking for
     * @return is item with given propNameSet is currently shown
     */
    public boolean isShown(String propNameSet) {
        SKUPropertySet sku = getPropertySetByNameSet(propNameSet);
        return sku != null && sku.IsShow;
    }
}
