/*
 * Stand-in for okhttputils' callback base: parseNetworkResponse runs on the network thread, the
 * other methods on the main thread. onError gets the response too (null when none came).
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * The failure as a message: the HTTP status when the server answered with an error, else the
     * exception.
     */
    public String validateError(Exception e, Response response) {
        if (response != null && !response.isSuccessful())
            return "HTTP " + response.code() + " " + response.message();
        return String.valueOf(e);
    }
}
