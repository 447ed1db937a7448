/*
 * Stand-in for okhttputils' GET builder: url, headers and params (as query parameters) become an
 * okhttp3 request.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Gathers URL, headers and params; build() adds each param as a query parameter and wraps the
 * okhttp3 request.
 */
public class GetBuilder {
    private final Request.Builder request = new Request.Builder();
    private String url;
    private Map<String, String> params;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addHeader(String name, String value) {
        request.addHeader(name, value);
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet())
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
        }
        return new RequestCall(request.url(httpUrl.build()).build());
    }
}
