/*
 * Read-only result of the basket calculation. Gson fills the private fields from the annotated
 * keys, and the getters return them unchanged, null where the reply lacked a key.
 */
package com.torlanix.data.model.promotion.basket;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the basket calculation: ReturnCode, Message, and in Data the promotion's discount
 * and condition texts for the current basket.
 */
public class Basket {

    @SerializedName("ReturnCode")
    private String returnCode;
    /**
     * Has no initializer, so getData returns null when the reply has no Data object.
     */
    @SerializedName("Data")
    private BasketData data;
    @SerializedName("Message")
    private String message;

    public String getReturnCode() {
        return returnCode;
    }

    public BasketData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The banner texts; amounts in them follow a dollar sign.
     */
    public static class BasketData {
        /**
         * Both texts come straight from the reply; nothing here formats or parses the amounts in
         * them.
         */
        @SerializedName("PromotionDiscountTitle")
        private String promotionDiscountTitle;
        @SerializedName("PromotionConditionTitle")
        private String promotionConditionTitle;

        public String getPromotionDiscountTitle() {
            return promotionDiscountTitle;
        }

        public String getPromotionConditionTitle() {
            return promotionConditionTitle;
        }
    }
}
