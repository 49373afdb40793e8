/*
 * Declares one form-encoded POST that sends an analytics hit's parameters as fields and hands back
 * the server's reply unparsed.
 */
package com.torlanix.retrofit.apiservice;

import java.util.Map;

import io.reactivex.Flowable;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The analytics hit collector, on the track host (ShopConfig.trackServerHostName).
 * <p>
 * Path scheme: every method is {@code POST /track/<Java method name>} with a form-encoded body,
 * so collect is {@code POST /track/collect} carrying the hit's parameters (tid, v, cid, ...) as
 * form fields. The response is read as raw text.
 */
public interface TrackService {

    /**
     * Each map entry becomes a URL-encoded form field, in the map's iteration order; a null map,
     * key or value makes Retrofit throw instead of sending.
     */
    @FormUrlEncoded
    @POST("track/collect")
    Flowable<String> collect(@FieldMap Map<String, String> event);
}
