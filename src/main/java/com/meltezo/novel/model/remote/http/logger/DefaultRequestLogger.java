/*
 * Turns request and response details into DebugLog lines under one tag. Requests log method, URL
 * and headers, plus the body when one is given. Responses with or without a body both end in
 * logResponseWithBody, which builds one status line and picks debug or error by the success flag.
 */
package com.meltezo.novel.model.remote.http.logger;

import com.meltezo.commonutil.log.DebugLog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * Writes each request and response to DebugLog under one tag; failed responses log as errors.
 */
public class DefaultRequestLogger implements RequestLogger {
    private static final String TAG = "HttpLog";

    @Override
    public void logRequest(Request chainRequest) {
        DebugLog.debug(TAG, chainRequest.method() + " " + chainRequest.url(), chainRequest.headers());
    }

    @Override
    public void logRequestWithBody(Request chainRequest, String requestBodyString) {
        DebugLog.debug(TAG, chainRequest.method() + " " + chainRequest.url(), chainRequest.headers(), requestBodyString);
    }

    @Override
    public void logResponse(long chainMs, boolean isSuccessful, int code, String headersString, List<String> segmentList, String message, String responseUrl) {
        // Passes a null content type and an empty body so the bodiless case logs through the same
        // status line; segmentList and contentType are not written out.
        logResponseWithBody(chainMs, isSuccessful, code, headersString, null, "", segmentList, message, responseUrl);
    }

    @Override
    public void logResponseWithBody(long chainMs, boolean isSuccessful, int code, String headersString, MediaType contentType, String bodyString, List<String> segmentList, String message, String responseUrl) {
        // For example, code 404, message "Not Found" and 120 ms give "404 Not Found <url>
        // (120ms)".
        String status = code + " " + message + " " + responseUrl + " (" + chainMs + "ms)";
        if (isSuccessful) {
            DebugLog.debug(TAG, status, headersString, bodyString);
        } else {
            DebugLog.error(TAG, status, headersString, bodyString);
        }
    }
}
