/*
 * A Retrofit converter factory that maps String bodies to and from raw text. Responses are read
 * whole as a string and requests are sent as text/plain. For any other type it returns null, which
 * tells Retrofit to ask the next registered factory.
 */
package com.torlanix.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class PlainTextConverterFactory extends Converter.Factory {

    static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody body) throws IOException {
                    // This reads the entire body into memory, decodes it with the charset from its
                    // content type (UTF-8 when none is given) and closes the body.
                    return body.string();
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String string) throws IOException {
                    // Because TEXT_PLAIN declares no charset, OkHttp encodes the string as UTF-8
                    // and adds that charset to the content type.
                    return RequestBody.create(TEXT_PLAIN, string);
                }
            };
        } else {
            return null;
        }
    }
}
