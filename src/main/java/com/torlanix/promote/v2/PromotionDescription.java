/*
 * Builds the HTML rule text for a promotion. It walks the promotion's condition list and picks a
 * string template for each condition from the promotion type and discount type pair, then fills in
 * quantities, prices or a discount percentage. The filled templates are joined in list order. The
 * final "/" character in the joined text is removed, and the result is parsed with Html.fromHtml.
 * A condition whose type pair matches none of the branches adds nothing.
 */
package com.torlanix.promote.v2;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.torlanix.AppResources;
import com.torlanix.data.model.promotion.v2.PromotionConditionList;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.promote.util.PromotionTypeHelper;

public class PromotionDescription {

    /**
     * Decides between the general total-price template and the template for a total price of
     * exactly 1.
     */
    private static boolean isNotOne(int number) {
        return number != 1;
    }

    // formats the rate as a percentage and drops its zeros
    private static String formatDiscountRate(Context context, double rate) {
        // The rate is scaled by 100 and formatted as a whole number, and then every '0' character
        // is removed, not only trailing ones. For example, 0.85 shows as 85 and 0.9 as 9.
        return String.format(context.getString(AppResources.StringRes2.strings_promote_discount_num), rate * 100).replace("0", "");
    }

    /**
     * The type pair is the same for every condition, so each condition takes the same branch. The
     * first matching branch wins. An empty condition list yields an empty Spanned.
     */
    public static Spanned buildDescription(Context context, PromotionV2Data data) {
        StringBuilder builder = new StringBuilder();

        String promotionType = data.getTypeDef();
        String discountType = data.getDiscountTypeDef();

        // The V2 variant of each type check shares the template of its non-V2 form.
        for (PromotionConditionList condition : data.getConditionList()) {
            if (PromotionTypeHelper.isTotalQtyWithPriceDiscount(promotionType, discountType)
                || PromotionTypeHelper.isTotalQtyV2WithPriceDiscount(promotionType, discountType)) {
                String string = context
                        .getString(AppResources.StringRes2.strings_promote_total_qty_discount_price);
                builder.append(String.format(string, condition.getTotalQty(), condition.getDiscountPrice()));

            } else if (PromotionTypeHelper.isTotalQtyWithRateDiscount(promotionType, discountType)
                || PromotionTypeHelper.isTotalQtyV2WithRateDiscount(promotionType, discountType)) {
                String string = context
                        .getString(AppResources.StringRes2.strings_promote_total_qty_discount_rate);
                builder.append(String.format(string, condition.getTotalQty(), formatDiscountRate(context, condition.getDiscountRate())));

            } else if (PromotionTypeHelper.isTotalPriceWithPriceDiscount(promotionType, discountType)
                       || PromotionTypeHelper.isTotalPriceV2WithPriceDiscount(promotionType, discountType)) {
                String string = context
                        .getString(AppResources.StringRes2.strings_promote_total_price_discount_price);
                builder.append(String.format(string, condition.getTotalPrice(), condition.getDiscountPrice()));

            } else if (PromotionTypeHelper.isTotalPriceWithRateDiscount(promotionType, discountType)
                || PromotionTypeHelper.isTotalPriceV2WithRateDiscount(promotionType, discountType)
                || PromotionTypeHelper.isCrmMemberTierDiscount(promotionType, discountType)) {
                // A total price of exactly 1 uses a template that takes only the rate. Any other
                // value, including 0, uses the template that also takes the total price.
                if (isNotOne(condition.getTotalPrice())) {
                    String string = context
                            .getString(AppResources.StringRes2.strings_promote_total_price_discount_rate);
                    builder.append(String.format(string, condition.getTotalPrice(), formatDiscountRate(context, condition.getDiscountRate())));

                } else {
                    String string = context
                            .getString(AppResources.StringRes2.strings_promote_one_dollar_discount_rate);
                    builder.append(String.format(string, formatDiscountRate(context, condition.getDiscountRate())));

                }
            }
        }

        // remove the last "/" separator
        String descriptionString = builder.toString();
        // lastIndexOf returns -1 when there is no "/", and the guard below then skips the removal.
        int lastSplitIndex = descriptionString.lastIndexOf("/");
        int nextSplitIndex = lastSplitIndex + 1;
        if (lastSplitIndex >= 0) {
            // Deletes exactly one character, the last "/" anywhere in the text, even if text
            // follows it.
            builder.replace(lastSplitIndex, nextSplitIndex, "");
        }

        return Html.fromHtml(builder.toString());
    }
}
