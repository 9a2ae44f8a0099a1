package com.meltezo.novel.model.net.url.merge;

import okhttp3.HttpUrl;

/**
 * Builds one HttpUrl from a base and a target; each implementation decides which parts come from which.
 */
public interface UrlMerger {

    /**
     * 执行合并操作
     */
    HttpUrl merge(HttpUrl baseUrl, HttpUrl targetUrl);
}
