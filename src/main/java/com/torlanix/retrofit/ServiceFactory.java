/*
 * Creates Retrofit service proxies, one method per API, each with its own HTTPS base URL and the
 * caller's OkHttpClient. Most hosts come from ShopConfig fields, while the Facebook service uses a
 * fixed Graph API URL. Every builder goes through applyDefaults, so all services share the same
 * converters and call adapter. Each call builds a fresh Retrofit and Gson instance.
 */
package com.torlanix.retrofit;

import com.google.gson.Gson;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.ShopConfig;
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.FacebookApiService;
import com.torlanix.retrofit.apiservice.LoginApiService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;
import com.torlanix.retrofit.gson.GsonConverterFactory;
import com.torlanix.retrofit.calladapter.NyRxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ServiceFactory {

    public static LoginApiService createLoginService(ShopConfig config, OkHttpClient client) {
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl("https://" + config.apiServerHostName);

        return applyDefaults(retrofit, client).build().create(LoginApiService.class);
    }

    public static FacebookApiService createFacebookService(OkHttpClient client) {
        // The trailing slash is needed so Retrofit resolves relative endpoint paths under the
        // versioned path.
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl("https://graph.facebook.com/v2.10/");
        return applyDefaults(retrofit, client).build().create(FacebookApiService.class);
    }

    /**
     * This uses the same host as the login service, and only the interface differs.
     */
    public static WebApiService createWebService(ShopConfig config, OkHttpClient client) {
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl("https://" + config.apiServerHostName);
        return applyDefaults(retrofit, client).build().create(WebApiService.class);
    }

    public static TrackService createTrackService(ShopConfig config, OkHttpClient client) {
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl("https://" + config.trackServerHostName);
        return applyDefaults(retrofit, client).build().create(TrackService.class);
    }

    public static Api2Service createApi2Service(ShopConfig config, OkHttpClient client) {
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl("https://" + config.api2ServerHostName);
        return applyDefaults(retrofit, client).build().create(Api2Service.class);
    }

    public static CdnService createCdnService(ShopConfig config, OkHttpClient client) {
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl("https://" + config.cdnServerHostName);
        return applyDefaults(retrofit, client).build().create(CdnService.class);
    }

    public static ECouponService createECouponService(ShopConfig config, OkHttpClient client) {
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl("https://" + config.ecouponServerHostName);
        return applyDefaults(retrofit, client).build().create(ECouponService.class);
    }

    /**
     * Retrofit asks converter factories in registration order and uses the first non-null
     * converter. The plain-text factory must come first to claim String bodies, because
     * GsonConverterFactory accepts every type. Reversed, String responses would be parsed as JSON
     * strings.
     */
    private static Retrofit.Builder applyDefaults(Retrofit.Builder builder, OkHttpClient client) {
        return builder
                .client(client)
                .addConverterFactory(new PlainTextConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(NyRxJava2CallAdapterFactory.create());
    }

    /**
     * Gson settings come from ApiUrls' shared builder, so they apply to every service's JSON.
     */
    private static Gson createGson() {
        return ApiUrls.createGsonBuilder().create();
    }
}
