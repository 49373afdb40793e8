/*
 * A streaming Gson TypeAdapter for PromotionType. read accepts a number or string token and
 * resolves it by code first, then by name. write emits the constant name, which the name match in
 * read accepts again.
 */
package com.torlanix.data.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.torlanix.promote.PromotionType;

import java.io.IOException;

/**
 * Reads a PromotionType from its name (e.g. "DiscountRate", any case) or its numeric code (e.g. 2,
 * or "2"); anything else gives null. Writes the name, the form the promotion models compare with.
 */
public class PromoteInfoAdapter extends TypeAdapter<PromotionType> {

    @Override
    public void write(JsonWriter out, PromotionType value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.name());
        }
    }

    @Override
    public PromotionType read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        // nextNull consumes the token; returning without reading it would leave the reader
        // positioned on the null.
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
            // Objects, arrays and booleans are skipped whole, so the surrounding parse continues
            // and the field becomes null.
            in.skipValue();
            return null;
        }
        // nextString also returns a NUMBER token as text, so 2 and "2" take the same path. A value
        // such as 2.0 fails the digit pattern, falls to the name loop and ends as null.
        String value = in.nextString().trim();
        if (value.matches("-?\\d+")) {
            // A digit string beyond int range makes parseInt throw NumberFormatException out of
            // read.
            return PromotionType.fromValue(Integer.parseInt(value));
        }
        for (PromotionType type : PromotionType.values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
