/*
 * Unlike the promotion readers, this one is strict. JSON null gives null, but a non-primitive or
 * unparsable value throws JsonParseException, which fails the whole Gson parse. TorlanixDate.parse
 * does the parsing, and its null result is treated as failure.
 */
package com.torlanix.data.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.torlanix.data.model.gson.TorlanixDate;

import java.lang.reflect.Type;

/**
 * Reads a TorlanixDate from the .NET JSON date string "/Date(ms+hhmm)/" (offset optional) or from
 * a number of milliseconds. JSON null gives null.
 */
public class TorlanixDateDeserializer implements JsonDeserializer<TorlanixDate> {

    @Override
    public TorlanixDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("Not a date: " + json);
        }
        // getAsString turns a number primitive into its text as well, so both forms go through the
        // same parse.
        TorlanixDate date = TorlanixDate.parse(json.getAsString());
        if (date == null) {
            throw new JsonParseException("Not a date: " + json);
        }
        return date;
    }
}
