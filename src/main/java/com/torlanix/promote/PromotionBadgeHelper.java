/*
 * Marks sidebar category items with a promotion badge. loadPromotions must run first: it sorts
 * each promotion of a shop introduction into one of four id sets, chosen by its condition type and
 * discount type, and keyed by target id as a string. applyBadges then walks a category tree depth
 * first and reads those sets to pick one badge per category. The sets are only added to and never
 * cleared, so a second loadPromotions call adds to the earlier targets instead of replacing them.
 */
package com.torlanix.promote;

import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.sidebar.SidebarBadge;
import com.torlanix.sidebar.item.CategoryItem;
import com.torlanix.sidebar.item.SideBarItem;
import com.torlanix.promote.util.PromotionTypeHelper;

import java.util.HashMap;

public class PromotionBadgeHelper {

    private PromotionTypeHelper conditionHelper;

    /**
     * Target ids of total-quantity discounts, stored as decimal strings with key and value equal,
     * so the map works as a set.
     */
    private HashMap<String, String> discountIds = new HashMap<>();

    private HashMap<String, String> promotionIds = new HashMap<>();

    /**
     * Filled from reach-quantity fixed-price promotions; applyBadges reads only the
     * price-discount, quantity-discount and free-gift sets.
     */
    private HashMap<String, String> giftIds = new HashMap<>();

    private HashMap<String, String> freeGiftIds = new HashMap<>();

    public void loadPromotions(ShopIntroduction shopIntroduction) {
        conditionHelper = new PromotionTypeHelper();
        // countPromotions gives 0 when the introduction, its entity or its list is null, so such
        // input leaves every set as it was.
        for (int i = 0; i < countPromotions(shopIntroduction); i++) {
            String type = shopIntroduction.ShopIntroduceEntity_2.PromotionList.get(i).PromotionConditionType;
            String subType = shopIntroduction.ShopIntroduceEntity_2.PromotionList.get(i).PromotionConditionDiscountType;

            // The checks run in this order and the first match wins, so a promotion lands in at
            // most one set; a promotion that matches none is skipped.
            if (PromotionTypeHelper.isTotalQtyDiscount(type, subType)) {
                addTargets(shopIntroduction.ShopIntroduceEntity_2.PromotionList.get(i), discountIds);
            } else if (PromotionTypeHelper.isTotalPriceDiscount(type, subType)) {
                addTargets(shopIntroduction.ShopIntroduceEntity_2.PromotionList.get(i), promotionIds);
            } else if (PromotionTypeHelper.isReachQtyFixedPrice(type, subType)) {
                addTargets(shopIntroduction.ShopIntroduceEntity_2.PromotionList.get(i), giftIds);
            } else if (PromotionTypeHelper.isTotalPriceFreeGift(type, subType)) {
                addTargets(shopIntroduction.ShopIntroduceEntity_2.PromotionList.get(i), freeGiftIds);
            }
        }
    }

    private void addTargets(Promotion promotion, HashMap<String, String> ids) {
        for(Long idL: promotion.PromotionTargetList){
            // Long ids become strings so they can match category ids, which are ints that
            // isPromotion and isFreeGift also turn into strings; target 42L and category 42 both
            // give the key "42".
            if(!ids.containsKey(String.valueOf(idL)))
                ids.put(String.valueOf(idL), String.valueOf(idL));
        }
    }

    public void applyBadges(CategoryItem categoryItem) {

        // The combined case has to be tested first, because a category in both sets would
        // otherwise stop at the free-gift branch.
        if (isPromotionAndFreeGift(categoryItem.getCategoryId())) {
            categoryItem.setBadge(SidebarBadge.PromotionAndFreeGift.name());
        } else if (isFreeGift(categoryItem.getCategoryId())) {
            categoryItem.setBadge(SidebarBadge.FreeGift.name());
        } else if (isPromotion(categoryItem.getCategoryId())) {
            categoryItem.setBadge(SidebarBadge.Promotion.name());
        } else {
            categoryItem.setBadge(SidebarBadge.None.name());
        }

        // Recursion stops at a leaf, and only CategoryItem children are visited, so other
        // SideBarItem kinds are not touched.
        if (categoryItem.getNextList()==null)
            return;

        if (categoryItem.getNextList().size() <= 0)
            return;

        for (SideBarItem child : categoryItem.getNextList()) {
            if (child instanceof CategoryItem) {
                applyBadges((CategoryItem) child);
            }
        }

    }

    private boolean isPromotionAndFreeGift(int categoryId) {
        return isPromotion(categoryId) && isFreeGift(categoryId);
    }

    private boolean isFreeGift(int categoryId) {
        return freeGiftIds.containsKey(String.valueOf(categoryId));
    }

    private boolean isPromotion(int categoryId) {
        // A category counts as promoted when it is a target of a total-price or total-quantity
        // discount; reach-quantity fixed-price targets are not consulted.
        return promotionIds.containsKey(String.valueOf(categoryId)) || discountIds.containsKey(String.valueOf(categoryId));
    }

    private final int countPromotions(ShopIntroduction shopIntroduction) {
        if (shopIntroduction != null && shopIntroduction.ShopIntroduceEntity_2 != null && shopIntroduction.ShopIntroduceEntity_2.PromotionList != null)
            return shopIntroduction.ShopIntroduceEntity_2.PromotionList.size();
        return 0;
    }

}
