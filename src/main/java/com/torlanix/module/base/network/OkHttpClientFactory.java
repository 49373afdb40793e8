/*
 * Builds an OkHttpClient from a ShopConfig. Config flags pick an optional hostname verifier and
 * socket factory. Then the caller's network interceptors and application interceptors are
 * registered, and a body-level logging interceptor is appended last. The one-argument overload
 * passes no extra interceptors.
 */
package com.torlanix.module.base.network;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import com.torlanix.data.ShopConfig;

/**
 * Builds OkHttp clients according to the shop configuration.
 */
public class OkHttpClientFactory {

    public static OkHttpClient create(ShopConfig config) {
        // The null checks below skip null lists, so this client gets only the logging interceptor.
        return create(config, null, null);
    }

    public static OkHttpClient create(
            ShopConfig config,
            List<Interceptor> interceptors,
            List<Interceptor> networkInterceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // When the flag is set, hostname checks are delegated to OkHttp's own verifier instance.
        if (config.overrideHostNameVerify) {
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
                }
            });
        }
        try {
            // With SSL disabled, server certificates are still checked by the platform's trust store
            if (!config.sslEnabled) {
                TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore makes the factory load the platform's default trusted
                // certificates.
                trustFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustFactory.getTrustManagers();

                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, trustManagers, new java.security.SecureRandom());
                builder.sslSocketFactory(sc.getSocketFactory());
            }
        } catch (KeyManagementException e) {
            // Any of these failures is only printed. The builder then keeps its default socket
            // factory, and the client is still built.
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Interceptors/Networks
        if (null != networkInterceptors && networkInterceptors.size() > 0) {
            // OkHttp runs network interceptors around each network exchange, inside all
            // application interceptors.
            for (Interceptor i : networkInterceptors) {
                builder.addNetworkInterceptor(i);
            }
        }

        if (null != interceptors && interceptors.size() > 0) {
            for (Interceptor i : interceptors) {
                builder.addInterceptor(i);
            }
        }
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Because it is added after the caller's interceptors, the logger sees each request as
        // those interceptors left it. BODY level records headers and full bodies.
        builder.addInterceptor(loggingInterceptor);

        return builder.build();
    }
}
