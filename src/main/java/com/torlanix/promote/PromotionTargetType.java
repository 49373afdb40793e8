/*
 * Maps promotion target kinds to integer codes, each a distinct power of two. fromValue turns a
 * code back into its constant, and getValue returns the code.
 */
package com.torlanix.promote;

public enum PromotionTargetType {

    ReachQty(4),
    TotalQty(2),
    TotalQtyV2(16),
    TotalPrice(1),
    TotalPriceV2(8),
    CrmMemberTierTotalPrice(32);


    private int typeValue;

    PromotionTargetType(int type) {
        typeValue = type;
    }

    public static PromotionTargetType fromValue(int type) {
        switch (type) {
            case 1:
                return TotalPrice;
            case 2:
                return TotalQty;
            case 4:
                return ReachQty;
            case 8:
               return TotalPriceV2;
            case 16:

                return TotalQtyV2;
            case 32:
                return CrmMemberTierTotalPrice;
        }

        // Any unlisted code, such as 0 or a sum like 3, yields null.
        return null;
    }

    public int getValue() {
        return typeValue;
    }
}
