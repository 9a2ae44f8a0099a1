/*
 * Passes each request on as a copy rebuilt with newBuilder().build(), without changing its URL,
 * headers or body.
 */
package com.meltezo.novel.model.remote.http.interceptor;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 以请求的新副本继续处理
 */

public class RequestEncodingInterceptor implements Interceptor {


    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        return chain.proceed(request.newBuilder().build());
    }
}
