package com.example.eastsound.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor: the response takes the Cache-Control the request asked for (ApiEngine's
 * CACHE_CONTROL_NETWORK when online), so OkHttp stores it in its cache even when the server says
 * otherwise, and a later offline request with CACHE_CONTROL_CACHE can be answered from the cache.
 */
public class NetWorkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String cacheControl = request.cacheControl().toString();
        // 请求未指定时使用默认值
        if (cacheControl.isEmpty()) {
            cacheControl = ApiEngine.CACHE_CONTROL_NETWORK;
        }
        return response.newBuilder()
                .header("Cache-Control", cacheControl)
                .removeHeader("Pragma")
                .build();
    }
}
