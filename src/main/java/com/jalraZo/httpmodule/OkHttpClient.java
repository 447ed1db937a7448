/*
 * Holds process-wide OkHttp settings in statics and lazily builds one shared okhttp3 client from
 * them. init must run first, because building the cache needs the context. The cookie jar and
 * debug flag are read only at first build, so later changes don't reach an existing client.
 */
package com.jalraZo.httpmodule;

import android.content.Context;

import com.jalraZo.httpmodule.cookies.ICookieJar;
import okhttp3.logging.HttpLoggingInterceptor;
import com.jalraZo.httpmodule.interceptor.NetCacheInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class OkHttpClient {
    private static final OkHttpClient ourInstance = new OkHttpClient();
    private static boolean debug = false;
    private static ICookieJar cookiesManager;
    static Context context;
    private static okhttp3.OkHttpClient httpClient;
    public static final String GZIP_KEY = "X-APP-GZIP";


    public static OkHttpClient getInstance() {
        return ourInstance;
    }

    private OkHttpClient() {
    }


    protected static void init(Context context, boolean debug) {
        OkHttpClient.debug = debug;
        OkHttpClient.context = context;
    }

    static private Context getContext() {
        return context;
    }


    static void setCookiesManager(ICookieJar cookiesManager) {
        OkHttpClient.cookiesManager = cookiesManager;
    }


    /**
     * Both cookie helpers delegate to the jar set by setCookiesManager and need it set first.
     */
    static List<Cookie> getCookies(HttpUrl httpUrl) {
        return cookiesManager.loadForRequest(httpUrl);
    }

    public static void removeAllCookies() {
        cookiesManager.removeAll();
    }


    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public synchronized okhttp3.OkHttpClient getHttpClient() {
        if (httpClient == null)
            httpClient = getClient();
        return httpClient;
    }


    private okhttp3.OkHttpClient getClient() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .cache(provideCache())
                .cookieJar(cookiesManager)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        // Application interceptors run in the order added, so in debug the logger comes before
        // NetCacheInterceptor in the chain.
        if (debug) {
            builder.addInterceptor(getHttpLoggingInterceptor());
        }
        builder.addInterceptor(new NetCacheInterceptor());

        return builder.build();
    }


    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    }


    public static boolean isDebug() {
        return debug;
    }


    private Cache provideCache() {
        // Disk cache of 10 * 1024 * 1024 = 10,485,760 bytes in the app's cache directory.
        return new Cache(context.getApplicationContext().getCacheDir(), 10 * 1024 * 1024); // 10M
    }
}
