package com.jalraZo.httpmodule;

/**
 * Callback of one request run by HttpService: onStart, then onSusess or onFailed, then onComplete.
 */
public interface IHttpCall<T> {
    void onStart();

    void onSusess(T t);

    void onFailed(HttpException e);

    void onComplete();
}
