/*
 * Turns shop and sale page data into promotion entries in three groups: collectable e-coupons
 * inside their date range, CRM promotions and normal promotions. For the shop home bar,
 * collectActivities fills lists supplied by the caller, and populateView turns those lists into
 * ShopHomeBanner views inside an IndicatorViewFlipper, styled by applyTagStyle. For the sale page,
 * buildApplicableActivities builds one list of ProductApplicableActivityDetailModel, with gifts
 * first, then e-coupons, CRM promotions and normal promotions. Both paths use filterValidECoupons
 * to keep only collectable coupon types.
 */
package com.torlanix.ecoupon.promotion;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.data.model.salepage.SalePageGift;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.data.model.shopinfo.ShopIntroduceEntity;
import com.torlanix.module.base.utils.CollectionUtils;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.ui.IndicatorViewFlipper;
import com.torlanix.ui.ShopHomeBanner;
import com.torlanix.ui.ecoupon.ECouponDetailActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * People who are interested in promotion bar can collect the data though this class.
 */
public class PromotionActivityBuilder {

    /**
     * The last e-coupon list built by buildApplicableActivities; each call replaces it.
     */
    private ArrayList<ECouponDetail> eCoupons;

    /**
     * Appends to the three result lists rather than replacing them, and returns true if any list
     * is non-empty afterwards, counting entries that were already there before the call.
     */
    public boolean collectActivities(ShopIntroduceEntity shopIntroduceEntity,
                                     ArrayList<ECouponDetail> resultEcouponList,
                                     ArrayList<Promotion> resultCrmPromotionList,
                                     ArrayList<Promotion> resultNormalPromotionList) {
        // Each coupon passes two filters: first a collectable type, then the current time inside
        // its start and end as DateUtils2.isInRange judges it.
        for (ECouponDetail ecouponDetail : filterValidECoupons(shopIntroduceEntity.ECouponList)) {
            long startTime = ecouponDetail.StartDateTime.getTimeLong();
            long endTime = ecouponDetail.EndDateTime.getTimeLong();

            if (DateUtils2.isInRange(startTime, endTime)) {
                resultEcouponList.add(ecouponDetail);
            }
        }

        // The helper splits the promotions into CrmPromotion and NormalPromotion groups, and the
        // loops below read both keys.
        Map<String, ArrayList<Promotion>> latest = PromotionTypeHelper.groupPromotions(shopIntroduceEntity.PromotionList);
        ArrayList<Promotion> crmPromotionList = latest.get("CrmPromotion");
        ArrayList<Promotion> normalPromotionList = latest.get("NormalPromotion");

        for (Promotion promotion : crmPromotionList) {
            resultCrmPromotionList.add(promotion);
        }

        for (Promotion promotion : normalPromotionList) {
            resultNormalPromotionList.add(promotion);
        }

        return !resultEcouponList.isEmpty() || !resultCrmPromotionList.isEmpty() || !resultNormalPromotionList.isEmpty();
    }

    /**
     * Clears the flipper and adds one banner per item in a fixed order: e-coupons, CRM promotions,
     * then normal promotions; a null or empty list adds nothing.
     */
    public void populateView(IndicatorViewFlipper promotionBar, ArrayList<ECouponDetail> ecouponList,
                             ArrayList<Promotion> crmPromotionList, ArrayList<Promotion> normalPromotionList,
                             FragmentActivity activity) {
        promotionBar.removeAllViews();

        promotionBar.setIndicatorGravity(IndicatorViewFlipper.IndicatorGravity.None);

        if (ecouponList != null && ecouponList.size() > 0) {
            for (int i = 0, size = ecouponList.size(); i < size; i++) {
                ECouponDetail ecouponDetail = ecouponList.get(i);
                long startTime = ecouponDetail.StartDateTime.getTimeLong();
                long endTime = ecouponDetail.EndDateTime.getTimeLong();

                // The date range is checked again here, so a coupon that was collected earlier but
                // has expired since is logged and left out.
                if (DateUtils2.isInRange(startTime, endTime)) {
                    ShopHomeBanner banner = new ShopHomeBanner(activity);

                    // E-coupons get a fixed tag label from resources and CRM promotions another,
                    // while each normal promotion gets a label derived from its condition and
                    // discount types.
                    applyTagStyle(banner, activity.getString(R.string.custom_view_tag_ecoupon));

                    banner.setTitle(ecouponList.get(i).EcouponWording);

                    // Each click handler receives the flipper, the activity and its own item, so a
                    // tap acts on that item.
                    banner.setClickStrategy(new ECouponDetailActions.ECouponDetailActionHandler(promotionBar, activity, ecouponList.get(i)));

                    promotionBar.addView(banner);
                } else {
                    Log.d("TorlaNix", "Skip promotion: " + ecouponDetail.Id + ", " + ecouponDetail.Name);
                }

            }
        }

        if (crmPromotionList != null && crmPromotionList.size() > 0) {
            for (Promotion promotion : crmPromotionList) {
                ShopHomeBanner promotionBanner = new ShopHomeBanner(activity);

                promotionBanner.setTitle(promotion.Title);

                promotionBanner.setClickStrategy(new ECouponDetailActions.PromotionActionHandler(promotionBar, activity, promotion.Id));

                applyTagStyle(promotionBanner, activity.getString(R.string.banner_flipper_crm_promotion_tag));

                promotionBar.addView(promotionBanner);
            }
        }

        if (normalPromotionList != null && normalPromotionList.size() > 0) {
            for (Promotion promotion : normalPromotionList) {
                ShopHomeBanner promotionBanner = new ShopHomeBanner(activity);

                promotionBanner.setTitle(promotion.Title);

                promotionBanner.setClickStrategy(new ECouponDetailActions.PromotionActionHandler(promotionBar, activity, promotion.Id));

                String promotionTagTitle = PromotionTypeHelper.getPromotionTypeName(promotion.PromotionConditionType, promotion.PromotionConditionDiscountType);
                applyTagStyle(promotionBanner, promotionTagTitle);

                promotionBar.addView(promotionBanner);
            }
        }

        // A single banner has nothing to flip to, so both of its arrows are hidden; the cast holds
        // because only ShopHomeBanner views are added above.
        if (promotionBar.getChildCount() == 1) {
            ShopHomeBanner child = (ShopHomeBanner) promotionBar.getChildAt(0);
            child.setLeftArrowVisibility(View.GONE);
            child.setRightArrowVisibility(View.GONE);
        }
    }

    /**
     * Applies the theme colors shared by all banners; the title text reuses the tag background
     * color.
     */
    private void applyTagStyle(ShopHomeBanner banner, String promotionTagTitle) {
        banner.setTagColors(ThemeColors.getAsidebarPromotionTagBackgroundColor(), ThemeColors.getToBeConfirmedH());
        banner.setTagText(promotionTagTitle);
        banner.setTagTextColor(ThemeColors.getAsidebarPromotionTagFontColor());
        banner.setTitleTextColor(ThemeColors.getAsidebarPromotionTagBackgroundColor());
        banner.setBackgroundColor(ThemeColors.getGlobalSectionHeaderBackgroundColor());
    }

    /**
     * For the salepage screen
     */
    @NonNull
    public ArrayList<ProductApplicableActivityDetailModel> buildApplicableActivities(SalePageWrapper salepage) {
        // Reset before filling, so a call without e-coupon data leaves an empty list instead of
        // the previous one.
        eCoupons = new ArrayList<ECouponDetail>();
        // Only the first element of getECoupons is read, and its ECouponList supplies the coupons.
        if (salepage.getECoupons() != null && salepage.getECoupons().size() > 0) {
            eCoupons = filterValidECoupons(salepage.getECoupons().get(0).ECouponList);
        }

        Map<String, ArrayList<com.torlanix.data.model.salepagev2info.Promotion>> latest = PromotionTypeHelper.groupSalePagePromotions(salepage.getPromotions());
        ArrayList<com.torlanix.data.model.salepagev2info.Promotion> crmPromotionList = latest.get("CrmPromotion");
        ArrayList<com.torlanix.data.model.salepagev2info.Promotion> normalPromotionList = latest.get("NormalPromotion");

        final ArrayList<ProductApplicableActivityDetailModel> result = new ArrayList<>();

        // 贈品
        List<SalePageGift> gifts = salepage.getGifts();
        // Sorts in place by SalePageId, descending: for ids 3, 7 and 5 the order becomes 7, 5, 3.
        // Collections.sort is stable, so gifts with equal ids keep their relative order.
        Collections.sort(gifts, new Comparator<SalePageGift>() {
            @Override
            public int compare(SalePageGift obj1, SalePageGift obj2) {
                return obj1.SalePageId > obj2.SalePageId ?
                        -1 : (obj1.SalePageId < obj2.SalePageId) ?
                        1 : 0;
            }
        });
        for (SalePageGift model : gifts) {
            result.add(new ProductApplicableActivityDetailModel(model));
        }

        // E-Coupon
        if (eCoupons != null && eCoupons.size() > 0) {
            for (int i = 0, size = eCoupons.size(); i < size; i++) {
                ECouponDetail ecouponDetail = eCoupons.get(i);
                long startTime = ecouponDetail.StartDateTime.getTimeLong();
                long endTime = ecouponDetail.EndDateTime.getTimeLong();

                // A coupon outside its date window is logged and skipped rather than added.
                if (DateUtils2.isInRange(startTime, endTime)) {
                    result.add(new ProductApplicableActivityDetailModel(
                            eCoupons.get(i),
                            TorlaNixApp.getAppContext().getString(R.string.custom_view_tag_ecoupon)));
                } else {
                    Log.d("TorlaNix", "Skip promotion: " + ecouponDetail.Id + ", " + ecouponDetail.Name);
                }
            }
        }

        // CRM
        if (crmPromotionList != null && crmPromotionList.size() > 0) {
            for (com.torlanix.data.model.salepagev2info.Promotion promotion : crmPromotionList) {
                result.add(new ProductApplicableActivityDetailModel(
                        promotion, TorlaNixApp.getAppContext().getString(R.string.banner_flipper_crm_promotion_tag)));
            }
        }

        // 促銷
        if (normalPromotionList != null && normalPromotionList.size() > 0) {
            for (com.torlanix.data.model.salepagev2info.Promotion promotion : normalPromotionList) {
                // The tag title comes from the enum names of the promotion's type and discount
                // type.
                String promotionTagTitle = PromotionTypeHelper.getPromotionTypeName(
                        promotion.getTypeDef().name(),
                        promotion.getDiscountTypeDef().name());
                result.add(new ProductApplicableActivityDetailModel(promotion, promotionTagTitle));
            }
        }

        // The result is never null, and its order is gifts, e-coupons, CRM promotions, normal
        // promotions.
        return result;
    }

    /**
     * Copies the input into a new list before filtering, and keeps only entries whose TypeDef
     * counts as collectable; a null input gives a new empty list.
     */
    public ArrayList<ECouponDetail> filterValidECoupons(ArrayList<ECouponDetail> ecoupons) {
        if (ecoupons != null) {
            ArrayList<ECouponDetail> temp = new ArrayList<>();
            temp.addAll(ecoupons);
            return CollectionUtils.filterToList(temp, new CollectionUtils.Predicate<ECouponDetail>() {
                @Override
                public boolean test(ECouponDetail p) {
                    return CouponRepository.isCollectableType(p.TypeDef);
                }
            });
        } else {
            return new ArrayList<>();
        }
    }
}
