/*
 * Reads a response body fully into a UTF-8 string and parses it with the type's Gson adapter. A
 * JSON syntax error is rethrown as NyJsonSyntaxException carrying the raw body text.
 */
package com.torlanix.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.torlanix.module.base.retrofit.NyJsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The text is read before parsing so it is still available to attach to the exception if
        // parsing fails.
        String json = readStream(value.byteStream());

        try {
            return adapter.fromJson(json);
        } catch (JsonSyntaxException e) {
            NyJsonSyntaxException nyJsonException = new NyJsonSyntaxException(e);
            nyJsonException.setBody(json);
            throw nyJsonException;
        } finally {
            // This runs whether parsing succeeds or throws.
            value.close();
        }
    }

    private String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // Copies the stream in 1024-byte chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }
        // The bytes are decoded as UTF-8 whatever charset the response declares.
        return result.toString("UTF-8");
    }
}
