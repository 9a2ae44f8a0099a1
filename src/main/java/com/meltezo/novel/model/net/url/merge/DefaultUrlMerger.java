package com.meltezo.novel.model.net.url.merge;

import okhttp3.t;

public class DefaultUrlMerger implements UrlMerger {

    @Override
    public t merge(t baseUrl, t targetUrl) {
        // With no base, the target comes back unchanged; a null target with a non-null base throws
        // NullPointerException.
        if (baseUrl == null) {
            return targetUrl;
        }

        // rebuild the target url with parts taken from the base url
        return targetUrl.o()
                .a(baseUrl.b())
                .d(baseUrl.f())
                .a(baseUrl.g())
                .c();
    }
}
