/*
 * Connects the update_app library's HttpManager interface to OkHttpUtils. Each method builds an
 * OkHttpUtils request, runs it asynchronously, and turns the OkHttpUtils callbacks into the update
 * library's Callback or FileCallback. Failures go through validateError, which combines the
 * exception and the response into the error passed on. asyncGet and asyncPost return the body as a
 * string. download saves the file under the given path and name and reports progress along the
 * way.
 */
package com.melnotor.smarttrain.update;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Has no state, so one instance can serve any number of requests at the same time.
 */
public class UpdateAppHttpUtil implements HttpManager {
    public static final String TAG = "UpdateAppHttpUtil";

    public UpdateAppHttpUtil() {

    }

    @Override
    public void asyncGet(@NonNull String url, Map<String, String> params, @NonNull final Callback callBack) {
        String credential = "Basic " + Base64.encodeToString("test:test".getBytes(), Base64.NO_WRAP);
        OkHttpUtils.get().addHeader("Authorization", credential)
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // The exception and the HTTP response both go to validateError, so the
                        // error handed on can reflect either a network fault or a server reply.
                        callBack.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body string is passed on unparsed; the update library does its
                        // own parsing.
                        callBack.onResponse(response);
                    }
                });
    }

    @Override
    public void asyncPost(@NonNull String url, Map<String, String> params, @NonNull final Callback callBack) {

        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        callBack.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(path, fileName) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress and total pass straight through. The OkHttpUtils request id is
                        // dropped here, as it is in every callback in this class.
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        callback.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // The callback receives the saved File itself, not its bytes.
                        callback.onResponse(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // The base handler runs first, then the update library is told the
                        // download request is about to start.
                        super.onBefore(request, id);
                        callback.onBefore();
                    }
                });
    }
}
