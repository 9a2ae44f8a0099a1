package com.meltezo.novel.model.net.url.merge;

import okhttp3.HttpUrl;

public class DefaultUrlMerger implements UrlMerger {

    @Override
    public HttpUrl merge(HttpUrl baseUrl, HttpUrl targetUrl) {
        // With no base, the target comes back unchanged; a null target with a non-null base throws
        // NullPointerException.
        if (baseUrl == null) {
            return targetUrl;
        }

        // rebuild the target url with parts taken from the base url
        return targetUrl.newBuilder()
                .scheme(baseUrl.scheme())
                .host(baseUrl.host())
                .port(baseUrl.port())
                .build();
    }
}
