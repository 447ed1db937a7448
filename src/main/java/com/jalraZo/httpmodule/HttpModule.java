package com.jalraZo.httpmodule;

import android.content.Context;

import com.jalraZo.httpmodule.cookies.ICookieJar;

/**
 * The public front of OkHttpClient's package-private settings. Both setters must run before the
 * first request, because the shared client is built once from them.
 */
public class HttpModule {

    public static void init(Context context, boolean debug) {
        OkHttpClient.init(context, debug);
    }

    public static void setCookiesManager(ICookieJar cookiesManager) {
        OkHttpClient.setCookiesManager(cookiesManager);
    }

    public static Context getContext() {
        return OkHttpClient.context;
    }
}
