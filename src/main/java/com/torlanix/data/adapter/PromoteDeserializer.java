/*
 * A Gson JsonDeserializer. Numbers and digit strings go to PromotionTargetType.fromValue, other
 * strings are matched against the constant names, and non-primitives give null instead of an
 * exception.
 */
package com.torlanix.data.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.torlanix.promote.PromotionTargetType;

import java.lang.reflect.Type;

/**
 * Reads a PromotionTargetType from its name (e.g. "TotalPrice", any case) or from its numeric
 * code (e.g. 1, or "1"). Anything else, and JSON null, gives null.
 */
public class PromoteDeserializer implements JsonDeserializer<PromotionTargetType> {

    @Override
    public PromotionTargetType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // JSON null is not a primitive, so it reads as null here, and objects and arrays read as
        // null too.
        if (json == null || !json.isJsonPrimitive()) {
            return null;
        }
        String value = json.getAsString().trim();
        // The pattern allows a leading minus, so "-1" also goes to fromValue, which decides the
        // result for an unknown code. A digit string beyond int range makes parseInt throw
        // NumberFormatException.
        if (value.matches("-?\\d+")) {
            return PromotionTargetType.fromValue(Integer.parseInt(value));
        }
        for (PromotionTargetType type : PromotionTargetType.values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
