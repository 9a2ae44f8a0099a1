package com.meltezo.novel.model.net.url;

import okhttp3.t;

class HttpUrlParser {
    /**
     * Never returns null: a null result from t.e becomes an InvalidUrlException that carries the
     * input.
     */
    static t parse(String url) {
        t httpUrl = t.e(url);
        if (httpUrl == null) {
            throw new InvalidUrlException(url);
        }
        return httpUrl;
    }
}
