/*
 * Keeps OkHttp cookies per host in a map, which the constructor fills from SharedPreferences
 * entries keyed by host, one cookie per line. saveFromResponse merges new cookies into the host's
 * list and rewrites that host's stored entry. loadForRequest returns the host's unexpired cookies
 * that match the URL, and removeAll empties both the map and the preferences. All three are
 * synchronized, so they share the map under the instance lock.
 */
package com.jalraZo.httpmodule.cookies;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept per host. Persistent cookies are also stored in SharedPreferences (one entry per
 * host, one cookie per line), so they outlive the process; session cookies stay in memory.
 */
public class CookiesManager implements ICookieJar {
    private final SharedPreferences preferences;
    /**
     * Maps each host to its cookie list; saveFromResponse changes these lists in place.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public CookiesManager(Context context) {
        preferences = context.getSharedPreferences("http_cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // The stored key is a bare host, so a URL is rebuilt around it for Cookie.parse. If
            // that URL fails to parse, every line for the host is dropped, but the host still gets
            // an empty list.
            HttpUrl url = HttpUrl.parse("http://" + entry.getKey() + "/");
            List<Cookie> list = new ArrayList<>();
            // A line that Cookie.parse rejects is skipped and does not stop the others.
            for (String line : String.valueOf(entry.getValue()).split("\n")) {
                Cookie cookie = url == null ? null : Cookie.parse(url, line);
                if (cookie != null) list.add(cookie);
            }
            cookies.put(entry.getKey(), list);
        }
    }

    /**
     * A cookie replaces the stored one with the same name, domain and path; an expired one only
     * removes it.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) cookies.put(url.host(), list = new ArrayList<>());
        long now = System.currentTimeMillis();
        for (Cookie cookie : received) {
            // Walks backwards so that removing entry i does not shift the entries still to be
            // checked.
            for (int i = list.size() - 1; i >= 0; i--) {
                Cookie old = list.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path()))
                    list.remove(i);
            }
            // A cookie sent with Max-Age=0 expires at or before now, so it deletes its match and
            // is not added.
            if (cookie.expiresAt() > now) list.add(cookie);
        }
        // The host's whole entry is rewritten from the list. Cookies for which persistent() is
        // false never reach storage, so they are lost with the process.
        StringBuilder stored = new StringBuilder();
        for (Cookie cookie : list) {
            if (cookie.persistent()) stored.append(cookie).append('\n');
        }
        // apply writes asynchronously. A host left with no persistent cookie stores an empty
        // string.
        preferences.edit().putString(url.host(), stored.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        // An unknown host gets a fresh empty list, never null.
        if (list == null) return matching;
        long now = System.currentTimeMillis();
        for (Cookie cookie : list) {
            // Expired cookies are skipped here but stay in the host's list until a later save for
            // that host runs.
            if (cookie.expiresAt() > now && cookie.matches(url)) matching.add(cookie);
        }
        return matching;
    }

    @Override
    public synchronized void removeAll() {
        // Clears memory and storage together, so the next construction loads nothing.
        cookies.clear();
        preferences.edit().clear().apply();
    }
}
