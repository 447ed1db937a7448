/*
 * An OkHttp CookieJar that can also drop all its cookies at once.
 */
package com.jalraZo.httpmodule.cookies;

import okhttp3.CookieJar;

public interface ICookieJar extends CookieJar {
    void removeAll();
}
