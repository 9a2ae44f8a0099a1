/*
 * Unchecked exception whose message names the bad URL, or EMPTY_OR_NULL_URL when it is null or
 * empty.
 */
package com.meltezo.novel.model.net.url;

import android.text.TextUtils;

public class InvalidUrlException extends RuntimeException {
    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + (
                TextUtils.isEmpty(url) ? "EMPTY_OR_NULL_URL" : url));
    }
}
