package com.jalraZo.httpmodule.interceptor;

import com.jalraZo.httpmodule.HttpModule;
import com.jalraZo.httpmodule.utils.NetUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network the request is answered from the client's cache only: the last stored answer,
 * or 504 when there is none. With a network the request passes unchanged.
 */
public class NetCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetUtils.isNetworkAvailable(HttpModule.getContext())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
