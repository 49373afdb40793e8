/*
 * Read-only holder for one promotion from the sale page v2 reply: Gson fills the private fields by
 * their SerializedName keys and only getters are offered, so values come from parsing alone.
 */
package com.torlanix.data.model.salepagev2info;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.promote.PromotionTargetType;
import com.torlanix.promote.PromotionType;

/**
 * A promotion a sale page takes part in: its id and name, condition type (TypeDef), discount
 * type (DiscountTypeDef) and period. The two types arrive as names or numeric codes and are read
 * through the adapters ApiUrls registers.
 */
public class Promotion {

    /**
     * A primitive, so it reads 0 when the reply has no Id.
     */
    @SerializedName("Id")
    private int id;

    @SerializedName("Name")
    private String name;

    @SerializedName("TypeDef")
    private PromotionTargetType typeDef;

    @SerializedName("DiscountTypeDef")
    private PromotionType discountTypeDef;

    /**
     * Both period bounds are TorlanixDate objects and are null when their key is missing, so check
     * them before comparing.
     */
    @SerializedName("StartDateTime")
    private TorlanixDate startDateTime;

    @SerializedName("EndDateTime")
    private TorlanixDate endDateTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PromotionTargetType getTypeDef() {
        return typeDef;
    }

    public PromotionType getDiscountTypeDef() {
        return discountTypeDef;
    }

    public TorlanixDate getStartDateTime() {
        return startDateTime;
    }

    public TorlanixDate getEndDateTime() {
        return endDateTime;
    }
}
