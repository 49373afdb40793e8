/*
 * A Gson serializer that writes null as JSON null and any date as the string its toString gives.
 */
package com.torlanix.data.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.torlanix.data.model.gson.TorlanixDate;

import java.lang.reflect.Type;

/**
 * Writes a TorlanixDate in the form the API sends it, "/Date(ms+hhmm)/", so a stored model reads
 * back the same.
 */
public class TorlanixDateSerializer implements JsonSerializer<TorlanixDate> {

    @Override
    public JsonElement serialize(TorlanixDate src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        // TorlanixDate.toString must produce text that TorlanixDate.parse accepts; changing either
        // one breaks models read back from storage.
        return new JsonPrimitive(src.toString());
    }
}
