/*
 * Builds the app's single OkHttp client and Retrofit instance once, on first getInstance. The
 * constructor must run initOkHttp before initRetrofit, since Retrofit is given the okHttpClient
 * field. One GsonConverterFactory serves both: its host interceptor goes into OkHttp and the
 * factory itself into Retrofit. The base URL is then registered in UrlRouter under the key
 * browser. Requests pass through the logging, encoding and host interceptors, then the network
 * check and the Cache-Control rewrite.
 */
package com.meltezo.novel.model.net.http;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import com.meltezo.commonutil.NetworkUtil;
import com.meltezo.novel.model.net.exception.NoNetworkException;
import com.meltezo.novel.model.remote.http.config.ApiConfig;
import com.meltezo.novel.model.remote.http.converter.GsonConverterFactory;
import com.meltezo.novel.model.remote.http.interceptor.LoggingInterceptor;
import com.meltezo.novel.model.remote.http.interceptor.RequestEncodingInterceptor;
import com.meltezo.novel.model.net.http.url.UrlRouter;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpClient {

    /**
     * Assigned once in the constructor. Only retrofit has a getter.
     */
    private Retrofit retrofit;
    private Gson gson;
    private OkHttpClient okHttpClient;
    // Replaces missing or non-cacheable Cache-Control headers with a short public cache
    private static final Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
            Response originalResponse = chain.proceed(chain.request());
            String cacheControl = originalResponse.header("Cache-Control");
            // These are case-sensitive substring tests. For example, "no-cache, max-age=60" is
            // rewritten because it contains no-cache, while "public, max-age=300" passes
            // unchanged.
            if (cacheControl == null
                    || cacheControl.contains("no-store")
                    || cacheControl.contains("no-cache")
                    || cacheControl.contains("must-revalidate")
                    || cacheControl.contains("max-age=0")) {
                // header() replaces any existing Cache-Control value instead of adding a second
                // one.
                return originalResponse.newBuilder().header("Cache-Control", "public, max-age=10").build();
            }
            return originalResponse;
        }
    };

    /**
     * The holder class is initialized on the first call, so the constructor runs once and every
     * caller gets the same instance.
     */
    public static HttpClient getInstance() {
        return InstanceHolder.instance;
    }

    private static class SystemHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            // Delegates to the platform's default verifier, so host name checks are the same as
            // for HttpsURLConnection.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
    }

    private HttpClient() {
        GsonConverterFactory converterFactory = GsonConverterFactory.createDefault();
        // Must come before initRetrofit, otherwise Retrofit would be handed a null client.
        initOkHttp(converterFactory);
        initRetrofit(converterFactory);
        initGson();
        registerDomains();
    }

    private void initRetrofit(GsonConverterFactory converterFactory) {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(ApiConfig.getBaseUrl())
                .build();
    }

    private void initOkHttp(GsonConverterFactory converterFactory) {
        // The builder goes through UrlRouter.with first, and the remaining settings are applied to
        // the builder it returns.
        okHttpClient = UrlRouter.getInstance()
                .with(new OkHttpClient.Builder())
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
                        // Checked before each network call, and the NoNetworkException raised here
                        // is what ExceptionMapper maps to code 1002.
                        if (!NetworkUtil.isNetworkAvailable()) {
                            throw new NoNetworkException();
                        }
                        return chain.proceed(chain.request());
                    }
                })
                .addInterceptor(new LoggingInterceptor(LoggingInterceptor.Level.ALL))
                .addInterceptor(new RequestEncodingInterceptor())
                .addInterceptor(converterFactory.getHostInterceptor())
                .addNetworkInterceptor(cacheInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .sslSocketFactory(createSslSocketFactory(), createTrustManager())
                .hostnameVerifier(new SystemHostnameVerifier())
                .build();
    }

    private void registerDomains() {
        // Runs last, after okHttpClient and retrofit exist, and maps browser to the same base URL
        // Retrofit uses.
        UrlRouter.getInstance().putDomain("browser", ApiConfig.getBaseUrl());
    }

    private void initGson() {
        gson = new GsonBuilder()
                .serializeNulls()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Fields that carry @Expose are skipped when serializing, so adding
                        // @Expose to a field removes it from output, and other fields are written
                        // even when null.
                        return f.getAnnotation(com.google.gson.annotations.Expose.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }

    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // With no key managers, the client presents no certificate of its own.
            sslContext.init(null, new TrustManager[]{createTrustManager()}, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    // Platform default trust manager backed by the system key store
    private static X509TrustManager createTrustManager() {
        X509TrustManager x509TrustManager = null;
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                // The first X509TrustManager found is used and the loop stops.
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return x509TrustManager;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    private static class InstanceHolder {
        private static final HttpClient instance = new HttpClient();
    }
}
