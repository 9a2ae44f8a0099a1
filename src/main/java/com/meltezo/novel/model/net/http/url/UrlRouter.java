package com.meltezo.novel.model.net.http.url;

import com.meltezo.novel.model.net.url.HttpUrlParser;
import com.meltezo.novel.model.net.url.merge.DefaultUrlMerger;
import com.meltezo.novel.model.net.url.merge.UrlMerger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request whose "Domain-Name" header names a registered domain to that domain's base URL.
 * The header is removed before the request goes out; requests without it pass unchanged.
 */
public class UrlRouter {
    private static final String DOMAIN_NAME = "Domain-Name";
    private static final UrlRouter instance = new UrlRouter();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private final UrlMerger merger = new DefaultUrlMerger();
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(route(chain.request()));
        }
    };

    public static UrlRouter getInstance() {
        return instance;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /**
     * Throws InvalidUrlException for a url OkHttp cannot parse.
     */
    public void putDomain(String domainName, String url) {
        domains.put(domainName, HttpUrlParser.parse(url));
    }

    private Request route(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        if (domainName == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domainUrl = domains.get(domainName);
        if (domainUrl != null) {
            builder.url(merger.merge(domainUrl, request.url()));
        }
        return builder.build();
    }
}
