/*
 * Builds a vertical list of promotion rows in a fixed display order. setPromotions splits the
 * input into condition-matched and unmatched groups. sortPromotions then appends each group to the
 * shared sortedPromotions field, ordered by promotion type, so matched rows always come before
 * unmatched ones. Each promotion in the result gets its own ShoppingCartActivityItemView, bound
 * with the same click listener.
 */
package com.torlanix.shoppingcart.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivitiesView extends LinearLayout {

    /**
     * Rebuilt on every setPromotions call and filled only by sortPromotions, which appends, so it
     * must be reset before the first sortPromotions call.
     */
    private ArrayList<SalePagePromotionList> sortedPromotions;

    public ShoppingCartActivitiesView(Context context) {
        super(context);
        this.initView();
    }

    public ShoppingCartActivitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public ShoppingCartActivitiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView();
    }

    public ShoppingCartActivitiesView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.initView();
    }

    private void initView() {
        this.setOrientation(ShoppingCartActivitiesView.VERTICAL);
    }

    public void setPromotions(List<SalePagePromotionList> promotions, CheckSalePageListAdapter.CheckSalePageListener listener) {
        // Clears rows from the previous call; without it, rows would pile up on each update.
        this.removeAllViews();

        ArrayList<SalePagePromotionList> matchPromotions = new ArrayList<>();
        ArrayList<SalePagePromotionList> unmatchPromotions = new ArrayList<>();
        sortedPromotions = new ArrayList<>();

        // A null list throws NullPointerException here; an empty list leaves the view with no
        // rows.
        for (SalePagePromotionList promotion : promotions) {
            if (promotion.getIsConditionMatched()) {
                matchPromotions.add(promotion);
            } else {
                unmatchPromotions.add(promotion);
            }
        }

        // The order of these two calls sets the display order. For example, matched [TotalPrice B,
        // CRM C] and unmatched [TotalQty A] display as C, B, A.
        sortPromotions(matchPromotions);
        sortPromotions(unmatchPromotions);

        for (SalePagePromotionList promotion : sortedPromotions) {
            ShoppingCartActivityItemView itemView = new ShoppingCartActivityItemView(this.getContext());
            itemView.bind(promotion, listener);
            this.addView(itemView);
        }

    }

    /**
     * Appends its input to sortedPromotions in this group order: CRM member-tier, reach-quantity
     * fixed price, total-price discount, total-quantity discount. Input order is kept within each
     * group. Because of the else-if chain, a promotion lands only in the first group it matches.
     */
    private void sortPromotions(ArrayList<SalePagePromotionList> unmatchPromotions) {
        ArrayList<SalePagePromotionList> totalPriceFixedPrices = new ArrayList<>();
        ArrayList<SalePagePromotionList> totalPriceDiscounts = new ArrayList<>();
        ArrayList<SalePagePromotionList> totalQtyDiscounts = new ArrayList<>();
        ArrayList<SalePagePromotionList> crmDiscounts = new ArrayList<>();

        for (SalePagePromotionList promotion : unmatchPromotions) {
            String conditionType = promotion.getPromotionConditionTypeDef();
            String conditionDiscountType = promotion.getPromotionConditionDiscountTypeDef();
            // Total-price free-gift promotions are skipped, and so is any promotion that matches
            // none of the checks, so neither ever gets a row.
            if (PromotionTypeHelper.isTotalPriceFreeGift(conditionType, conditionDiscountType)) {
                continue;
            }
            else if (PromotionTypeHelper.isReachQtyFixedPrice(promotion.getPromotionConditionTypeDef(), promotion.getPromotionConditionDiscountTypeDef())) {
                totalPriceFixedPrices.add(promotion);
            } else if (PromotionTypeHelper.isTotalPriceDiscount(conditionType, conditionDiscountType)) {
                totalPriceDiscounts.add(promotion);
            } else if (PromotionTypeHelper.isTotalQtyDiscount(conditionType, conditionDiscountType)) {
                totalQtyDiscounts.add(promotion);
            } else if (PromotionTypeHelper.isCrmMemberTierDiscount(conditionType, conditionDiscountType)){
                crmDiscounts.add(promotion);
            }
        }

        this.sortedPromotions.addAll(crmDiscounts);
        this.sortedPromotions.addAll(totalPriceFixedPrices);
        this.sortedPromotions.addAll(totalPriceDiscounts);
        this.sortedPromotions.addAll(totalQtyDiscounts);
    }
}
