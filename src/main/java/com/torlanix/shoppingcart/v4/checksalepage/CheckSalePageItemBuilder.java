/*
 * Turns the ShoppingCartV4 given to the constructor into flat lists of ViewTypedItem rows, one
 * public getter per section: sale pages, sold-out pages, unmapped-checkout pages, promotions,
 * e-coupons, shipping hints and the summary. Each getter reads shoppingCart.getShoppingCartData()
 * afresh and returns a new list. The builder keeps no state beyond the cart, so the getters can be
 * called in any order and more than once. Sections split by temperature always come out Normal
 * first, then Refrigerator, then Freezer, whatever order the cart data lists them in.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import com.torlanix.TorlaNixApp;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.data.model.ecoupon.ECouponCouponDetail;
import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.PromotionList;
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.data.model.shoppingcart.v4.FeeTypeDef;
import com.torlanix.module.base.utils.CollectionUtils;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.ShippingOption;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.ECouponItem;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.PromotionMatchItem;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.PromotionNonMatchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckSalePageItemBuilder {

    /**
     * The only state the builder holds. It is set once in the constructor and read by every
     * getter.
     */
    private ShoppingCartV4 shoppingCart;

    public CheckSalePageItemBuilder(ShoppingCartV4 shoppingCart) {
        this.shoppingCart = shoppingCart;
    }

    /**
     * Each group's rows go into one of three temperature lists, and the lists are joined at the
     * end, so the cart's group order matters only within one temperature. Normal groups get no
     * header row. A Refrigerator group is preceded by a TemperatureItem and a Freezer group by a
     * SectionHeaderItem, both carrying the group's raw temperature string and a 14dp margin. With
     * no groups the result is empty.
     */
    public ArrayList<ViewTypedItem> getSalePageItems() {

        ArrayList<ViewTypedItem> viewTypedItems = new ArrayList<>();
        ArrayList<ViewTypedItem> normalViewTypedItems = new ArrayList<>();
        ArrayList<ViewTypedItem> refrigeratorViewTypedItems = new ArrayList<>();
        ArrayList<ViewTypedItem> freezerViewTypedItems = new ArrayList<>();

        if (hasSalePageGroups()) {
            TemperatureTypeDef temperatureTypeDef;

            for (SalePageGroupList salePageGroupList : getSalePageGroups()) {
                // A group whose temperature string matches no TemperatureTypeDef is skipped. A None
                // match falls through and that group is dropped.
                temperatureTypeDef = ToStringMatcher.findIgnoreCase(salePageGroupList.getTemperatureTypeDef(), TemperatureTypeDef.values());
                if (temperatureTypeDef == null) {
                    continue;
                }
                switch (temperatureTypeDef) {
                    case Normal:
                        addSalePageItems(normalViewTypedItems, salePageGroupList);
                        break;
                    case Refrigerator:
                        // The header is added per group, so two Refrigerator groups produce two
                        // TemperatureItem rows.
                        refrigeratorViewTypedItems.add(new TemperatureItem(salePageGroupList.getTemperatureTypeDef(), dpToPx(14)));
                        addSalePageItems(refrigeratorViewTypedItems, salePageGroupList);
                        break;
                    case Freezer:
                        freezerViewTypedItems.add(new SectionHeaderItem(salePageGroupList.getTemperatureTypeDef(), dpToPx(14)));
                        addSalePageItems(freezerViewTypedItems, salePageGroupList);
                        break;
                }
            }
        }

        // Joining the lists fixes the display order. Example: groups [Freezer F, Normal N] give
        // N's pages, then the Freezer header, then F's pages.
        viewTypedItems.addAll(normalViewTypedItems);
        viewTypedItems.addAll(refrigeratorViewTypedItems);
        viewTypedItems.addAll(freezerViewTypedItems);

        return viewTypedItems;
    }

    /**
     * Appends one SalePageListItem per page, in the group's order. An empty page list adds
     * nothing. hasCoupon depends only on cart-level coupon data, so every row gets the same flag.
     */
    private void addSalePageItems(ArrayList<ViewTypedItem> viewTypedItems, SalePageGroupList salePageGroup) {
        List<SalePageList> salePages = salePageGroup.getSalePageList();

        boolean hasCoupon = hasCoupon();
        if (!salePages.isEmpty()) {
            for (SalePageList salePage : salePages) {
                viewTypedItems.add(new SalePageListItem(salePage, hasCoupon));
            }
        }
    }

    /**
     * True when the cart has an active e-coupon code or at least one coupon detail. Unlike
     * getECouponItems, it does not look at whether coupon selection is enabled.
     */
    private boolean hasCoupon() {
        return hasActiveECouponCode() || getECouponCouponDetailCount() > 0;
    }

    /**
     * Adds one SalePageItem2 per sold-out page, in cart order. Only the first row gets the 14dp
     * top margin, so the section is spaced from what comes before it and the remaining rows sit
     * flush. The result is empty when there are no sold-out pages.
     */
    public ArrayList<ViewTypedItem> getSoldoutItems() {

        ArrayList<ViewTypedItem> viewTypedItems = new ArrayList<>();

        if (hasSoldoutItems()) {
            List<SalePageList> soldoutItems = shoppingCart.getShoppingCartData().getSoldoutSalePageList();

            ArrayList<ViewTypedItem> soldoutViewTypedItems = new ArrayList<>();

            for (int pos = 0; pos < soldoutItems.size(); pos++) {
                int topMargin = pos == 0 ? dpToPx(14) : 0;
                soldoutViewTypedItems.add(new SalePageItem2(soldoutItems.get(pos), topMargin));
            }

            viewTypedItems.addAll(soldoutViewTypedItems);

        }

        return viewTypedItems;
    }

    /**
     * Each row carries the display name of the selected checkout shipping type. The name stays
     * empty when no shipping group is selected or when its profile type matches no ShippingOption.
     * As with sold-out rows, only the first row gets the 14dp margin.
     */
    public ArrayList<ViewTypedItem> getUnMappingCheckoutItems() {
        List<SalePageList> unMappingCheckoutItemList = shoppingCart.getShoppingCartData().getUnMappingCheckoutSalePageList();
        ArrayList<ViewTypedItem> viewTypedItems = new ArrayList<>();

        if (!unMappingCheckoutItemList.isEmpty()) {
            String shippingTypeName = "";
            ArrayList<ViewTypedItem> unMappingShippingViewTypedItems = new ArrayList<>();

            if (shoppingCart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup() != null) {
                shippingTypeName = getShippingTypeName(shoppingCart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getShippingProfileTypeDef());
            }

            for (int pos = 0; pos < unMappingCheckoutItemList.size(); pos++) {
                int topMargin = pos == 0 ? dpToPx(14) : 0;
                unMappingShippingViewTypedItems.add(new UnMappingSalePageItem(unMappingCheckoutItemList.get(pos), shippingTypeName, topMargin));
            }

            viewTypedItems.addAll(unMappingShippingViewTypedItems);

        }

        return viewTypedItems;
    }

    /**
     * Splits promotions by getIsPromotionMatchCondition, keeping cart order within each half, and
     * puts the matched block before the unmatched one. An empty half adds nothing, not even its
     * header.
     */
    public ArrayList<ViewTypedItem> getPromotionItems() {
        List<PromotionList> promotionList = shoppingCart.getShoppingCartData().getPromotionList();
        ArrayList<PromotionList> achieveList = new ArrayList<>();
        ArrayList<PromotionList> notAchieveList = new ArrayList<>();
        ArrayList<ViewTypedItem> promotionArrayList = new ArrayList<>();

        for (PromotionList promotion : promotionList) {
            if (promotion.getIsPromotionMatchCondition()) {
                achieveList.add(promotion);
            } else {
                notAchieveList.add(promotion);
            }
        }

        promotionArrayList.addAll(buildPromotionItems(achieveList, 10012));
        promotionArrayList.addAll(buildPromotionItems(notAchieveList, 10013));
        return promotionArrayList;
    }

    /**
     * The header depends on type: 10012 gives PromotionMatchItem, 10013 gives
     * PromotionNonMatchItem, and any other value gives no header. Each promotion goes into the
     * bucket of the first PromotionTypeHelper check it passes, so it appears at most once. A
     * promotion that passes no check is dropped, but the header is still shown. Buckets are
     * appended in this order: CRM tier, reach-qty fixed price, total-price discount, total-qty
     * discount, total-price free gift.
     */
    private ArrayList<ViewTypedItem> buildPromotionItems(ArrayList<PromotionList> promotionArrayList, int type) {
        ArrayList<ViewTypedItem> finalArrayList = new ArrayList<>();
        ArrayList<ViewTypedItem> shippingFreePromotions = new ArrayList<>();
        ArrayList<ViewTypedItem> crmPromotions = new ArrayList<>();
        ArrayList<ViewTypedItem> productFreePromotions = new ArrayList<>();
        ArrayList<ViewTypedItem> priceFreePromotions = new ArrayList<>();
        ArrayList<ViewTypedItem> sampleCasePromotions = new ArrayList<>();

        if (!promotionArrayList.isEmpty()) {
            switch (type) {
                case 10012:
                    finalArrayList.add(new PromotionMatchItem());
                    break;
                case 10013:
                    finalArrayList.add(new PromotionNonMatchItem());
                    break;
            }

            for (PromotionList promotion : promotionArrayList) {
                String typeDef = promotion.getPromotionConditionTypeDef();
                String discountTypeDef = promotion.getPromotionConditionDiscountTypeDef();
                if (PromotionTypeHelper.isCrmMemberTierDiscount(typeDef, discountTypeDef)) {
                    // The PromotionTypeDef given to each row is not one per bucket. CRM,
                    // total-price and total-qty rows all get TotalPrice, reach-qty rows get
                    // ReachQty, and free-gift rows get TotalPriceFreeGift.
                    crmPromotions.add(new CrmPromotionItem(promotion, PromotionTypeDef.TotalPrice));
                } else if (PromotionTypeHelper.isReachQtyFixedPrice(typeDef, discountTypeDef)) {
                    shippingFreePromotions.add(new PromotionItem(promotion, PromotionTypeDef.ReachQty));
                } else if (PromotionTypeHelper.isTotalPriceDiscount(typeDef, discountTypeDef)) {
                    priceFreePromotions.add(new PromotionItem(promotion, PromotionTypeDef.TotalPrice));
                } else if (PromotionTypeHelper.isTotalQtyDiscount(typeDef, discountTypeDef)) {
                    productFreePromotions.add(new PromotionItem(promotion, PromotionTypeDef.TotalPrice));
                } else if (PromotionTypeHelper.isTotalPriceFreeGift(typeDef, discountTypeDef)) {
                    sampleCasePromotions.add(new PromotionItem(promotion, PromotionTypeDef.TotalPriceFreeGift));
                }
            }

            finalArrayList.addAll(crmPromotions);
            finalArrayList.addAll(shippingFreePromotions);
            finalArrayList.addAll(priceFreePromotions);
            finalArrayList.addAll(productFreePromotions);
            finalArrayList.addAll(sampleCasePromotions);
        }

        return finalArrayList;
    }

    /**
     * Branches are tested in order and the first true one wins. Selection disabled while any code
     * or coupon exists gives DISABLE. Otherwise, coupons present with none meeting its minimum
     * price gives CANNOT_USE_NOW. Otherwise, a selected id above zero gives TICKET rows.
     * Otherwise, an active code with no coupons gives CODE. Otherwise, any code or coupon with a
     * selected id of zero gives NONE. Each item carries the cart's eCouponDiscount. With no code
     * and no coupons the list is empty.
     */
    public ArrayList<ViewTypedItem> getECouponItems() {
        final int slaveId = shoppingCart.getShoppingCartData().getSelectedECouponSlaveId();
        final int couponCount = getECouponCouponDetailCount();
        final Double eCouponDiscount = shoppingCart.getShoppingCartData().getECouponDiscount();
        boolean enableECouponSelect = shoppingCart.getShoppingCartData().getEnableECouponSelect();

        ArrayList<ECouponItem> originECouponItemList = new ArrayList<>();
        ArrayList<ECouponCouponDetail> couponCouponDetailArrayList = new ArrayList<>();
        ArrayList<ViewTypedItem> eCouponItemArrayList = new ArrayList<>();

        if ((hasActiveECouponCode() || couponCount > 0) && !enableECouponSelect) {
            originECouponItemList.add(new ECouponItem(SalePagePromotionStatus.DISABLE, null, eCouponDiscount));
        } else if (noneAchieveUsingMinPrice() && couponCount > 0) {
            originECouponItemList.add(new ECouponItem(SalePagePromotionStatus.CANNOT_USE_NOW, null, eCouponDiscount));
        } else if (slaveId > 0) {
            // The details are copied, and retainIf is given the copy, not the cart's own list.
            couponCouponDetailArrayList.addAll(shoppingCart.getShoppingCartData().getECouponCouponDetailList());
            CollectionUtils.retainIf(couponCouponDetailArrayList, new CollectionUtils.Predicate<ECouponCouponDetail>() {
                @Override
                public boolean test(ECouponCouponDetail eCouponCouponDetail) {
                    return slaveId == eCouponCouponDetail.Id;
                }
            });

            for (ECouponCouponDetail couponCouponDetail : couponCouponDetailArrayList) {
                originECouponItemList.add(new ECouponItem(SalePagePromotionStatus.TICKET, couponCouponDetail, eCouponDiscount));
            }
        } else if (hasActiveECouponCode() && couponCount == 0) {
            originECouponItemList.add(new ECouponItem(SalePagePromotionStatus.CODE, null, eCouponDiscount));
        } else if ((hasActiveECouponCode() || couponCount > 0) && slaveId == 0) {
            originECouponItemList.add(new ECouponItem(SalePagePromotionStatus.NONE, null, eCouponDiscount));
        }

        eCouponItemArrayList.addAll(originECouponItemList);

        return eCouponItemArrayList;
    }

    /**
     * Hint rows are built only when a checkout shipping group is selected and it is not location
     * pickup. The null check has to run first because isLocationPickup dereferences the selected
     * group. Only delivery types that are selected, use the OverPrice fee type and have not
     * reached the free-fee threshold are kept. If none are left, the result is empty.
     */
    public ArrayList<ViewTypedItem> getShippingItems() {
        ArrayList<ViewTypedItem> viewTypedItems = new ArrayList<>();

        if (shoppingCart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup() != null) {
            if (!isLocationPickup()) {
                ArrayList<DeliveryTypeList> deliveryTypeLists = new ArrayList<>();
                deliveryTypeLists.addAll(shoppingCart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getDeliveryTypeLists());
                CollectionUtils.retainIf(deliveryTypeLists, new CollectionUtils.Predicate<DeliveryTypeList>() {
                    @Override
                    public boolean test(DeliveryTypeList deliveryTypeList) {
                        boolean isSelected = deliveryTypeList.getIsSelected();
                        // This compares against the enum constant's exact name, so unlike the
                        // temperature matching elsewhere, this test is case-sensitive.
                        boolean isOverPriceType = FeeTypeDef.OverPrice.name().equals(deliveryTypeList.getFeeTypeDef());
                        boolean isNotReachFeePrice = !deliveryTypeList.getIsReachFreeFee();

                        return isSelected && isOverPriceType && isNotReachFeePrice;
                    }
                });

                if (!deliveryTypeLists.isEmpty()) {
                    // Replaces the empty list instead of appending to it.
                    viewTypedItems = buildShippingItems(deliveryTypeLists, shoppingCart.getShoppingCartData().getSalePageGroupList());
                }
            }

        }

        return viewTypedItems;
    }

    /**
     * Each kept delivery type becomes a ShippingHintItem holding its shortfall to the fee
     * threshold and all sale-page groups. Rows of the dominant temperature, the first non-empty
     * one in Normal, Refrigerator, Freezer order, get a 14dp top margin. All other rows get 7dp.
     */
    private ArrayList<ViewTypedItem> buildShippingItems(ArrayList<DeliveryTypeList> deliveryTypeLists, List<SalePageGroupList> salePageGroupLists) {
        ArrayList<ViewTypedItem> shippingViewTypeItems = new ArrayList<>();
        ArrayList<ViewTypedItem> normalShippingViewTypeItems = new ArrayList<>();
        ArrayList<ViewTypedItem> refrigeratorShippingViewTypeItems = new ArrayList<>();
        ArrayList<ViewTypedItem> freezerShippingViewTypeItems = new ArrayList<>();
        ArrayList<DeliveryTypeList> normalDeliveryTypeLists = new ArrayList<>();
        ArrayList<DeliveryTypeList> refrigeratorDeliveryTypeLists = new ArrayList<>();
        ArrayList<DeliveryTypeList> freezerDeliveryTypeLists = new ArrayList<>();
        ArrayList<DeliveryTypeList> finalDeliveryTypeLists = new ArrayList<>();
        HashMap<String, String> mapForTotalPayment = buildTotalPaymentMap();

        for (DeliveryTypeList deliveryTypeList : deliveryTypeLists) {
            // The map lookup is an exact string match, while the enum match below ignores case. A
            // delivery type is kept only if it spells its temperature exactly as a sale-page group
            // does.
            if (hasTemperatureGroup(mapForTotalPayment, deliveryTypeList)) {
                TemperatureTypeDef deliveryTemperatureType = ToStringMatcher.findIgnoreCase(deliveryTypeList.getTemperatureTypeDef(), TemperatureTypeDef.values());
                if (deliveryTemperatureType == null) {
                    continue;
                }
                switch (deliveryTemperatureType) {
                    case Normal:
                        normalDeliveryTypeLists.add(deliveryTypeList);
                        break;
                    case Refrigerator:
                        refrigeratorDeliveryTypeLists.add(deliveryTypeList);
                        break;
                    case Freezer:
                        freezerDeliveryTypeLists.add(deliveryTypeList);
                        break;
                }
            }
        }
        finalDeliveryTypeLists.addAll(normalDeliveryTypeLists);
        finalDeliveryTypeLists.addAll(refrigeratorDeliveryTypeLists);
        finalDeliveryTypeLists.addAll(freezerDeliveryTypeLists);

        TemperatureTypeDef dominantTemperatureType = getDominantTemperatureType(normalDeliveryTypeLists, refrigeratorDeliveryTypeLists, freezerDeliveryTypeLists);
        double overPriceShortfall;
        TemperatureTypeDef temperatureType;
        int topMargin;

        // finalDeliveryTypeLists is already in temperature order and holds only Normal,
        // Refrigerator or Freezer entries. Example: with only a Freezer type and a Refrigerator
        // type, Refrigerator is dominant, so its row gets 14dp and the Freezer row gets 7dp.
        for (int i = 0; i < finalDeliveryTypeLists.size(); i++) {
            temperatureType = ToStringMatcher.findIgnoreCase(finalDeliveryTypeLists.get(i).getTemperatureTypeDef(), TemperatureTypeDef.values());
            overPriceShortfall = getOverPriceShortfall(mapForTotalPayment, finalDeliveryTypeLists.get(i));
            if (temperatureType != null) {
                topMargin = 0;
                if (temperatureType.equals(dominantTemperatureType)) {
                    topMargin = dpToPx(14);
                } else {
                    topMargin = dpToPx(7);
                }

                switch (temperatureType) {
                    case Normal:
                        normalShippingViewTypeItems.add(new ShippingHintItem(finalDeliveryTypeLists.get(i), overPriceShortfall, salePageGroupLists, topMargin));
                        break;
                    case Refrigerator:
                        refrigeratorShippingViewTypeItems.add(new ShippingHintItem(finalDeliveryTypeLists.get(i), overPriceShortfall, salePageGroupLists, topMargin));
                        break;
                    case Freezer:
                        freezerShippingViewTypeItems.add(new ShippingHintItem(finalDeliveryTypeLists.get(i), overPriceShortfall, salePageGroupLists, topMargin));
                        break;
                }
            }
        }

        shippingViewTypeItems.addAll(normalShippingViewTypeItems);
        shippingViewTypeItems.addAll(refrigeratorShippingViewTypeItems);
        shippingViewTypeItems.addAll(freezerShippingViewTypeItems);

        return shippingViewTypeItems;
    }

    /**
     * When all three buckets are empty the result is None, and there are then no rows to compare
     * it against.
     */
    private TemperatureTypeDef getDominantTemperatureType(ArrayList<DeliveryTypeList> normalDeliveryTypeLists, ArrayList<DeliveryTypeList> refrigeratorDeliveryTypeLists, ArrayList<DeliveryTypeList> freezerDeliveryTypeLists) {
        TemperatureTypeDef dominantTemperatureType = TemperatureTypeDef.None;

        if (normalDeliveryTypeLists.size() > 0) {
            dominantTemperatureType = TemperatureTypeDef.Normal;
        } else if (refrigeratorDeliveryTypeLists.size() > 0) {
            dominantTemperatureType = TemperatureTypeDef.Refrigerator;
        } else if (freezerDeliveryTypeLists.size() > 0) {
            dominantTemperatureType = TemperatureTypeDef.Freezer;
        }

        return dominantTemperatureType;
    }

    /**
     * Maps each group's temperature string to its total payment, stored as text. If two groups
     * share a temperature string, the later group overwrites the earlier one.
     */
    private HashMap<String, String> buildTotalPaymentMap() {
        HashMap<String, String> map = new HashMap<>();

        for (SalePageGroupList salePageGroupList : shoppingCart.getShoppingCartData().getSalePageGroupList()) {
            map.put(salePageGroupList.getTemperatureTypeDef(), String.valueOf(salePageGroupList.getTotalPayment()));
        }

        return map;
    }

    /**
     * True only when some group has exactly this delivery type's temperature string as its key.
     */
    public boolean hasTemperatureGroup(HashMap<String, String> mapForTotalPayment, DeliveryTypeList deliveryTypeList) {
        return mapForTotalPayment.get(deliveryTypeList.getTemperatureTypeDef()) != null;
    }

    /**
     * Precondition: hasTemperatureGroup is true for this delivery type, since a missing key passes
     * null to Double.valueOf, which throws. Example: OverPrice 1000 with a group payment of 650
     * gives 350. A payment above the threshold gives a negative value.
     */
    private double getOverPriceShortfall(HashMap<String, String> mapForTotalPayment, DeliveryTypeList deliveryTypeList) {
        double totalPayment = Double.valueOf(mapForTotalPayment.get(deliveryTypeList.getTemperatureTypeDef()));
        return deliveryTypeList.getOverPrice() - totalPayment;
    }

    /**
     * Always returns exactly one ShoppingCartSummaryItem with a 14dp top margin.
     */
    public ArrayList<ViewTypedItem> getSummaryItems() {
        ShoppingCartData shoppingCartData = shoppingCart.getShoppingCartData();
        ArrayList<ViewTypedItem> summaryViewTypedItems = new ArrayList<>();
        ArrayList<ViewTypedItem> viewTypedItems = new ArrayList<>();

        summaryViewTypedItems.add(new ShoppingCartSummaryItem(shoppingCartData, dpToPx(14)));

        viewTypedItems.addAll(summaryViewTypedItems);

        return viewTypedItems;
    }

    /**
     * Matches the profile type against ShippingOption ignoring case, and returns an empty string
     * when nothing matches.
     */
    private String getShippingTypeName(String shippingType) {
        ShippingOption shippingOption = ToStringMatcher.findIgnoreCase(shippingType, ShippingOption.values());
        return shippingOption != null ? shippingOption.getDisplayName() : "";
    }

    private List<SalePageGroupList> getSalePageGroups() {
        return shoppingCart.getShoppingCartData().getSalePageGroupList();
    }

    private boolean hasSalePageGroups() {
        return !shoppingCart.getShoppingCartData().getSalePageGroupList().isEmpty();
    }

    private boolean hasSoldoutItems() {
        return !shoppingCart.getShoppingCartData().getSoldoutSalePageList().isEmpty();
    }

    private boolean hasActiveECouponCode() {
        return shoppingCart.getShoppingCartData().getHasActiveEcouponCode();
    }

    /**
     * Callers must first check that the selected shipping group is non-null.
     */
    private boolean isLocationPickup() {
        return ShippingOption.LocationPickup.name()
                .equals(shoppingCart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getShippingProfileTypeDef());
    }

    /**
     * Counts every coupon detail, whether or not it is usable.
     */
    private int getECouponCouponDetailCount() {
        return shoppingCart.getShoppingCartData().getECouponCouponDetailList().size();
    }

    public int getSoldoutCount() {
        return shoppingCart.getShoppingCartData().getSoldoutSalePageList().size();
    }

    public List<SalePageList> getSoldoutSalePages() {
        return shoppingCart.getShoppingCartData().getSoldoutSalePageList();
    }

    /**
     * Uses the app-wide display metrics, so the pixel values depend on the device's density. Every
     * margin in this builder goes through this method.
     */
    private int dpToPx(int dp) {
        return DimensionUtils.dpToPx(dp, TorlaNixApp.getAppResources().getDisplayMetrics());
    }

    /**
     * Returns false at the first detail that meets its minimum price. Returns true when none does,
     * which includes an empty list.
     */
    private boolean noneAchieveUsingMinPrice() {
        for (ECouponCouponDetail couponCouponDetail : shoppingCart.getShoppingCartData().getECouponCouponDetailList()) {
            if (couponCouponDetail.IsAchieveUsingMinPrice) {
                return false;
            }
        }
        return true;
    }
}
