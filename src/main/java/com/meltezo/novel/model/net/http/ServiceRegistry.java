/*
 * Caches Retrofit service proxies under each interface's canonical name. On a cache miss, get
 * creates the proxy from HttpClient's Retrofit and stores it, and later calls for the same
 * interface return that stored proxy.
 */
package com.meltezo.novel.model.net.http;

import retrofit2.Retrofit;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    private Gson gson;
    private final Map<String, Object> cache = new HashMap<>();

    public static ServiceRegistry getInstance() {
        return InstanceHolder.instance;
    }

    private ServiceRegistry() {
        gson = new Gson();
    }

    private <T> T fetchFromRetrofit(Class<T> service) {
        Retrofit retrofit = HttpClient.getInstance().getRetrofit();
        if (retrofit != null) {
            return retrofit.create(service);
        }
        // Returned when HttpClient has no Retrofit, so callers of get can receive null.
        return null;
    }

    public <T> T get(final Class<T> service) {    // 生成 Api 服务实例
        Object proxy = cache.get(service.getCanonicalName());
        // A stored null fails this test, so a failed creation is tried again on the next call.
        if (proxy != null) {
            // The unchecked cast holds because each key is filled only with a proxy for the class
            // that has that name.
            return (T) proxy;
        }
        T fromRetrofit = fetchFromRetrofit(service);
        cache.put(service.getCanonicalName(), fromRetrofit);
        return fromRetrofit;
    }

    private static class InstanceHolder {
        private static final ServiceRegistry instance = new ServiceRegistry();
    }
}
