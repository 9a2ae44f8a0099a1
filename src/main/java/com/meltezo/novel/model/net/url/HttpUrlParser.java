package com.meltezo.novel.model.net.url;

import okhttp3.HttpUrl;

public class HttpUrlParser {
    /**
     * Never returns null: a null result from HttpUrl.parse becomes an InvalidUrlException that carries the
     * input.
     */
    public static HttpUrl parse(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new InvalidUrlException(url);
        }
        return httpUrl;
    }
}
