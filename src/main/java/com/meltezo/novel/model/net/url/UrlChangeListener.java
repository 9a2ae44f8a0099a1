package com.meltezo.novel.model.net.url;

import okhttp3.t;

/**
 * Gets both the previous value and the new one on each change.
 */
public interface UrlChangeListener {
    void onChange(final t origin, final t update);
}
