/*
 * Receives what LoggingInterceptor collects. Request methods get the Request and, when readable,
 * its decoded body. Response methods get elapsed milliseconds, status, headers text, path
 * segments, message and URL, plus the content type and body when readable.
 */
package com.meltezo.novel.model.remote.http.logger;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

public interface RequestLogger {

    void logRequest(Request chainRequest);

    void logRequestWithBody(Request chainRequest, String requestBodyString);

    void logResponse(long chainMs, boolean isSuccessful, int code, String headersString, List<String> segmentList, String message, String responseUrl);

    void logResponseWithBody(long chainMs, boolean isSuccessful, int code, String headersString, MediaType contentType, String bodyString, List<String> segmentList, String message, String responseUrl);

}
