/*
 * Classifies promotions by pairing a condition type with a discount type, comparing both against
 * enum constant names. Small pair predicates are combined into family checks for total price and
 * total quantity, a V1 versus V2/CRM split, and a display name chosen by priority. Two grouping
 * methods sort in-range promotions from two different promotion models into a CRM list and a
 * combined normal list. getMemberTierLabel replaces tier names that are too long with a loyalty
 * string.
 */
package com.torlanix.promote.util;

import android.content.Context;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.promote.PromotionTargetType;
import com.torlanix.promote.PromotionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each predicate calls equals on the enum constant's name, so a null argument yields false instead
 * of throwing.
 */
public final class PromotionTypeHelper {
    /**
     * ReachQty counts only when paired with FixedPrice; ReachQty with any other discount type
     * matches no check in this class.
     */
    public static boolean isReachQtyFixedPrice(String promotionConditionType, String discountType) {
        return PromotionTargetType.ReachQty.name().equals(promotionConditionType) &&
                PromotionType.FixedPrice.name().equals(discountType);
    }

    /**
     * True for TotalQty or TotalQtyV2 paired with DiscountPrice or DiscountRate; e.g.
     * ("TotalQtyV2", "DiscountRate") is true, while ("TotalQty", "FreeGift") is false.
     */
    public static boolean isTotalQtyDiscount(String promotionConditionType, String discountType) {
        return isTotalQtyWithPriceDiscount(promotionConditionType, discountType) ||
                isTotalQtyWithRateDiscount(promotionConditionType, discountType) ||
                isTotalQtyV2WithPriceDiscount(promotionConditionType, discountType) ||
                isTotalQtyV2WithRateDiscount(promotionConditionType, discountType);
    }

    /**
     * Same four-way check for TotalPrice and TotalPriceV2; e.g. ("TotalPriceV2", "DiscountPrice")
     * is true.
     */
    public static boolean isTotalPriceDiscount(String promotionConditionType, String discountType) {
        return isTotalPriceWithPriceDiscount(promotionConditionType, discountType) ||
                isTotalPriceWithRateDiscount(promotionConditionType, discountType) ||
                isTotalPriceV2WithPriceDiscount(promotionConditionType, discountType) ||
                isTotalPriceV2WithRateDiscount(promotionConditionType, discountType);
    }

    public static boolean isTotalPriceWithPriceDiscount(String promotionConditionType, String discountType) {
        return PromotionTargetType.TotalPrice.name().equals(promotionConditionType) &&
                PromotionType.DiscountPrice.name().equals(discountType);
    }

    public static boolean isTotalPriceWithRateDiscount(String promotionConditionType, String discountType) {
        return PromotionTargetType.TotalPrice.name().equals(promotionConditionType) &&
                PromotionType.DiscountRate.name().equals(discountType);
    }

    public static boolean isTotalPriceV2WithPriceDiscount(String promotionConditionType, String discountType) {
        return PromotionTargetType.TotalPriceV2.name().equals(promotionConditionType) &&
                PromotionType.DiscountPrice.name().equals(discountType);
    }

    public static boolean isTotalPriceV2WithRateDiscount(String promotionConditionType, String discountType) {
        return PromotionTargetType.TotalPriceV2.name().equals(promotionConditionType) &&
                PromotionType.DiscountRate.name().equals(discountType);
    }

    public static boolean isTotalQtyWithPriceDiscount(String promotionConditionType, String discountType) {
        return PromotionTargetType.TotalQty.name().equals(promotionConditionType) &&
                PromotionType.DiscountPrice.name().equals(discountType);
    }

    public static boolean isTotalQtyWithRateDiscount(String promotionConditionType, String discountType) {
        return PromotionTargetType.TotalQty.name().equals(promotionConditionType) &&
                PromotionType.DiscountRate.name().equals(discountType);
    }

    public static boolean isTotalQtyV2WithPriceDiscount(String promotionConditionType, String discountType) {
        return PromotionTargetType.TotalQtyV2.name().equals(promotionConditionType) &&
                PromotionType.DiscountPrice.name().equals(discountType);
    }

    public static boolean isTotalQtyV2WithRateDiscount(String promotionConditionType, String discountType) {
        return PromotionTargetType.TotalQtyV2.name().equals(promotionConditionType) &&
                PromotionType.DiscountRate.name().equals(discountType);
    }

    /**
     * A free gift is recognised only with TotalPrice; TotalPriceV2 paired with FreeGift matches no
     * check.
     */
    public static boolean isTotalPriceFreeGift(String promotionConditionType, String discountType) {
        return PromotionTargetType.TotalPrice.name().equals(promotionConditionType) &&
                PromotionType.FreeGift.name().equals(discountType);
    }

    /**
     * A CRM member tier promotion is recognised only with DiscountRate; other discount types on
     * that condition match nothing here.
     */
    public static boolean isCrmMemberTierDiscount(String promotionConditionType, String discountType) {
        return PromotionTargetType.CrmMemberTierTotalPrice.name().equals(promotionConditionType) &&
                PromotionType.DiscountRate.name().equals(discountType);
    }

    /**
     * The checks run in this order: total price, total quantity, reach quantity, free gift, with
     * the generic promotion text as the fallback. V2 types get the same names as V1, and a CRM
     * member tier discount falls through to the generic text; e.g. ("TotalPriceV2",
     * "DiscountRate") gives the total price discount name.
     */
    public static String getPromotionTypeName(String promotionConditionType, String discountType) {
        return isTotalPriceDiscount(promotionConditionType, discountType) ? TorlaNixApp.getAppContext().getString(AppResources.string.promotion_type_totalprice_discount) :
                isTotalQtyDiscount(promotionConditionType, discountType) ? TorlaNixApp.getAppContext().getString(AppResources.string.promotion_type_totalqty_discount) :
                        isReachQtyFixedPrice(promotionConditionType, discountType) ? TorlaNixApp.getAppContext().getString(AppResources.string.promotion_type_reachqty) :
                                isTotalPriceFreeGift(promotionConditionType, discountType) ? TorlaNixApp.getAppContext().getString(AppResources.string.promotion_type_totalprice_freegift) :
                                        TorlaNixApp.getAppContext().getString(AppResources.string.promotion_type_promotion);
    }

    /**
     * Together with isV1Discount this splits the recognised pairs with no overlap; an unrecognised
     * pair is false in both.
     */
    public static boolean isV2OrCrmDiscount(String promotionConditionType, String discountType) {
        return isTotalPriceV2WithPriceDiscount(promotionConditionType, discountType) ||
                isTotalPriceV2WithRateDiscount(promotionConditionType, discountType) ||
                isTotalQtyV2WithPriceDiscount(promotionConditionType, discountType) ||
                isTotalQtyV2WithRateDiscount(promotionConditionType, discountType) ||
                isCrmMemberTierDiscount(promotionConditionType, discountType);
    }

    /**
     * Reach quantity fixed price and total price free gift count as V1, along with the plain
     * TotalPrice and TotalQty discounts.
     */
    public static boolean isV1Discount(String promotionConditionType, String discountType) {
        return isReachQtyFixedPrice(promotionConditionType, discountType) ||
                isTotalPriceWithPriceDiscount(promotionConditionType, discountType) ||
                isTotalPriceWithRateDiscount(promotionConditionType, discountType) ||
                isTotalQtyWithPriceDiscount(promotionConditionType, discountType) ||
                isTotalQtyWithRateDiscount(promotionConditionType, discountType) ||
                isTotalPriceFreeGift(promotionConditionType, discountType);
    }

    /**
     * Null input returns both keys with empty lists. Otherwise each promotion that passes the
     * range check goes into the first section it matches, with CRM checked first, and a promotion
     * matching no section is dropped.
     */
    public static Map<String, ArrayList<Promotion>> groupPromotions(ArrayList<Promotion> promotions) {
        ArrayList<Promotion> discountSection = new ArrayList<>();
        ArrayList<Promotion> freeGiftSection = new ArrayList<>();
        ArrayList<Promotion> reachQtyFixPriceSection = new ArrayList<>();
        ArrayList<Promotion> normalPromotionSection = new ArrayList<>();
        ArrayList<Promotion> crmPromotionSection = new ArrayList<>();
        Map<String, ArrayList<Promotion>> promotionMap = new HashMap<>();


        if (promotions != null) {
            for (Promotion promotion : promotions) {
                // Promotions that fail DateUtils2.isInRange for their start and end times are
                // skipped before any type check.
                if (DateUtils2.isInRange(promotion.StartTime.getTimeLong(), promotion.EndTime.getTimeLong())) {
                    if (PromotionTypeHelper.isCrmMemberTierDiscount(promotion.PromotionConditionType, promotion.PromotionConditionDiscountType)) {
                        crmPromotionSection.add(promotion);
                    } else if (PromotionTypeHelper.isTotalPriceDiscount(promotion.PromotionConditionType, promotion.PromotionConditionDiscountType)
                            || PromotionTypeHelper.isTotalQtyDiscount(promotion.PromotionConditionType, promotion.PromotionConditionDiscountType)) {
                        discountSection.add(promotion);
                    } else if (PromotionTypeHelper.isTotalPriceFreeGift(promotion.PromotionConditionType, promotion.PromotionConditionDiscountType)) {
                        freeGiftSection.add(promotion);
                    } else if (PromotionTypeHelper.isReachQtyFixedPrice(promotion.PromotionConditionType, promotion.PromotionConditionDiscountType)) {
                        reachQtyFixPriceSection.add(promotion);
                    }
                }
            }

            // Normal promotions are ordered as discounts, then free gifts, then reach quantity,
            // each keeping input order; e.g. input [gift A, discount B, reachQty C] gives [B, A,
            // C].
            normalPromotionSection = new ArrayList<>();
            normalPromotionSection.addAll(discountSection);
            normalPromotionSection.addAll(freeGiftSection);
            normalPromotionSection.addAll(reachQtyFixPriceSection);
        }

        // A new map with exactly these two keys is returned on every call, including for null
        // input.
        promotionMap.put("CrmPromotion", crmPromotionSection);
        promotionMap.put("NormalPromotion", normalPromotionSection);

        return promotionMap;
    }

    /**
     * Same grouping for the sale page promotion model, whose type fields are enums turned into
     * names with name() before the same checks.
     */
    public static Map<String, ArrayList<com.torlanix.data.model.salepagev2info.Promotion>> groupSalePagePromotions(List<com.torlanix.data.model.salepagev2info.Promotion> promotions) {
        ArrayList<com.torlanix.data.model.salepagev2info.Promotion> discountSection = new ArrayList<>();
        ArrayList<com.torlanix.data.model.salepagev2info.Promotion> freeGiftSection = new ArrayList<>();
        ArrayList<com.torlanix.data.model.salepagev2info.Promotion> reachQtyFixPriceSection = new ArrayList<>();
        ArrayList<com.torlanix.data.model.salepagev2info.Promotion> normalPromotionSection = new ArrayList<>();
        ArrayList<com.torlanix.data.model.salepagev2info.Promotion> crmPromotionSection = new ArrayList<>();
        Map<String, ArrayList<com.torlanix.data.model.salepagev2info.Promotion>> promotionMap = new HashMap<>();

        if (promotions != null) {
            for (com.torlanix.data.model.salepagev2info.Promotion promotion : promotions) {
                if (DateUtils2.isInRange(promotion.getStartDateTime().getTimeLong(), promotion.getEndDateTime().getTimeLong())) {

                    if (PromotionTypeHelper.isCrmMemberTierDiscount(promotion.getTypeDef().name(), promotion.getDiscountTypeDef().name())) {
                        crmPromotionSection.add(promotion);
                    } else if (PromotionTypeHelper.isTotalPriceDiscount(promotion.getTypeDef().name(), promotion.getDiscountTypeDef().name())
                            || PromotionTypeHelper.isTotalQtyDiscount(promotion.getTypeDef().name(), promotion.getDiscountTypeDef().name())) {
                        discountSection.add(promotion);
                    } else if (PromotionTypeHelper.isTotalPriceFreeGift(promotion.getTypeDef().name(), promotion.getDiscountTypeDef().name())) {
                        freeGiftSection.add(promotion);
                    } else if (PromotionTypeHelper.isReachQtyFixedPrice(promotion.getTypeDef().name(), promotion.getDiscountTypeDef().name())) {
                        reachQtyFixPriceSection.add(promotion);
                    }
                }
            }

            normalPromotionSection = new ArrayList<>();
            normalPromotionSection.addAll(discountSection);
            normalPromotionSection.addAll(freeGiftSection);
            normalPromotionSection.addAll(reachQtyFixPriceSection);
        }

        promotionMap.put("CrmPromotion", crmPromotionSection);
        promotionMap.put("NormalPromotion", normalPromotionSection);

        return promotionMap;
    }

    /**
     * Returns the label unchanged when it is short enough and otherwise the loyalty string; a null
     * label throws, because matches is called on it.
     */
    public static String getMemberTierLabel(Context context, String label) {
        String memberLabel = label;
        // matches() requires the whole label to fit a run of letters and digits followed by
        // exactly one character of any kind, so "Gold" and "VIP!" use the 6-character limit, while
        // "Gold Card" or an empty label use the 3-character limit.
        if (label.matches("^[a-zA-Z0-9]*.")) {
            // alphanumeric labels may be up to 6 characters long
            if (label.length() > 6) {
                // E.g. "Platinum" (8 characters) becomes the loyalty text, while "Silver" (6)
                // stays as it is.
                memberLabel = context.getString(AppResources.string.loyalty);
            }
        } else {
            // other labels may be up to 3 characters long
            if (label.length() > 3) {
                // E.g. "Gold Card" (9 characters) becomes the loyalty text, while "A B" (3) stays
                // as it is.
                memberLabel = context.getString(AppResources.string.loyalty);
            }
        }
        return memberLabel;
    }
}
