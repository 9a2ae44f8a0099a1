/*
 * Callback receiving two HttpUrl values: origin first, update second.
 */
package com.meltezo.novel.model.net.url;

import okhttp3.HttpUrl;

public interface UrlChangeListener {
    void onChange(final HttpUrl origin, final HttpUrl update);
}
