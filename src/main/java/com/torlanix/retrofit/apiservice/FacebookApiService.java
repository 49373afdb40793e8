/*
 * Declares Retrofit GET calls to the Facebook Graph API: one trades a client id, secret and grant
 * type for a token, and two read a page's posts or a post's attachments by id, each carrying an
 * access token as a query parameter.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.fanpage.FBContainer;
import com.torlanix.data.model.fanpage.FBLogin;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Facebook Graph API, under the base URL https://graph.facebook.com/v2.10/ set by
 * ServiceFactory.
 * <p>
 * Path scheme: the Graph API's own paths, all GET: {@code oauth/access_token} for an app token,
 * {@code {id}/posts} for a fan page's posts and {@code {id}/attachments} for a post's photos, each
 * with the query parameters named below.
 */
public interface FacebookApiService {

    /**
     * The path has no leading slash, so it resolves under the base URL's own path rather than at
     * the host root.
     */
    @GET("oauth/access_token")
    Flowable<FBLogin> getFBToken(
            @Query("client_id") String clientId,
            @Query("client_secret") String clientSecret,
            @Query("grant_type") String grantType
    );

    /**
     * A null id fails before any request is made, because Retrofit rejects null path values.
     */
    @GET("{id}/posts")
    Flowable<FBContainer> getFBData(
            @Path("id") String id,
            @Query("access_token") String accessToken
    );

    /** Read as raw JSON text; the caller parses it itself. */
    @GET("{id}/attachments")
    Flowable<String> getFBPhotos(
            @Path("id") String id,
            @Query("access_token") String accessToken
    );
}
