package com.meltezo.novel.model.net.url.merge;

import okhttp3.t;

/**
 * Builds one t from a base and a target; each implementation decides which parts come from which.
 */
public interface UrlMerger {

    /**
     * 执行合并操作
     */
    t merge(t baseUrl, t targetUrl);
}
