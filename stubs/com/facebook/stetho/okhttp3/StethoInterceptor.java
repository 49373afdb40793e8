package com.facebook.stetho.okhttp3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Stetho's OkHttp 3 network interceptor: passes every request on unchanged and keeps
 * the method, URL and response code of each exchange, in order, so the traffic can be read back.
 */
public class StethoInterceptor implements Interceptor {

    private static final List<String> exchanges = new ArrayList<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        synchronized (exchanges) {
            exchanges.add(request.method() + " " + request.url() + " " + response.code());
        }
        return response;
    }

    public static List<String> getExchanges() {
        synchronized (exchanges) {
            return new ArrayList<>(exchanges);
        }
    }
}
