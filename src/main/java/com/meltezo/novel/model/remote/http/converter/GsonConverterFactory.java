package com.meltezo.novel.model.remote.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URL;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换器工厂，同时记录最近一次请求的 host 和 path
 */

public class GsonConverterFactory extends Converter.Factory {

    /**
     * Host plus path of the latest request HostInterceptor saw on each thread; a call converts its
     * response on the thread that ran its interceptors. Null until a request has passed through it.
     */
    private final ThreadLocal<String> lastRequestPath = new ThreadLocal<>();
    private final Gson gson;

    private HostInterceptor hostInterceptor = new HostInterceptor();

    private GsonConverterFactory(Gson gson) {
        // Fails when the factory is built rather than on the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Passes the per-thread path; the converter reads it when it converts a response.
        return new GsonResponseBodyConverter<>(gson, adapter, lastRequestPath);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * 拦截器
     */
    public HostInterceptor getHostInterceptor() {
        return hostInterceptor;
    }

    /**
     * 拦截器内部实现类
     */
    public class HostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            URL url = new URL(original.url().toString());
            lastRequestPath.set(url.getHost() + url.getPath());
            return chain.proceed(original);
        }
    }
}
