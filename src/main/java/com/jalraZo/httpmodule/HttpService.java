/*
 * Runs one Rx request and relays its events to an IHttpCall callback, acting as the Observer
 * itself. Callers set the observable with setRequsetApi, then call(), which stores the callback
 * and subscribes; onSubscribe keeps the Disposable that cancel later uses. onNext passes each item
 * to onSusess. onError maps the failure to an HttpException on the main thread, fires the
 * token-timeout listener on 401, reports onFailed and finishes through onComplete. onComplete runs
 * at most once and unregisters the service from HttpController.
 */
package com.jalraZo.httpmodule;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.jalraZo.httpmodule.utils.NetUtils;
import com.jalraZo.httpmodule.utils.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class HttpService implements Observer<Object>, OnExceptionListener {

    private Disposable mDisposable;
    private Observable mObservable;
    private IHttpCall call;
    private boolean isTokenTimeout;
    private OnTokenTimeout tokenTimeout;
    private long timeoutStamp;

    private static String TAG = "HttpService";
    private boolean isComplete = false;
    private Object tag;
    private boolean mNeedDisposable;


    // 设置回调并执行请求
    public void call(final IHttpCall call) {
        this.call = call;
        execute();
    }


    public HttpService setRequsetApi(Observable observable) {
        this.mObservable = observable;
        return this;
    }


    public HttpService setTag(Object tag) {
        this.tag = tag;
        return this;
    }


    public void onTokenTimeout(OnTokenTimeout timeout) {
        this.tokenTimeout = timeout;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Subscribing without a stored observable does nothing. The return value is whatever
     * onSubscribe has stored by the time subscribe returns, or null if it never ran.
     */
    public Disposable execute() {
        if (mObservable != null) {
            mObservable.compose(RxSchedulers.io_main()).subscribe(this);
        }
        return mDisposable;
    }

    /**
     * 取消Api请求
     */
    public void cancel() {
        //如果订阅者存在并且没有被解除订阅,则解除订阅
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // The actual dispose happens inside onComplete.
            mNeedDisposable = true;
            onComplete();
        }
    }


    @Override
    public void onSubscribe(Disposable d) {
        if (call != null && !isTokenTimeout)
            call.onStart();
        this.mDisposable = d;
        Log.d(TAG, "onSubscribe " + this.toString());
    }

    @Override
    public void onComplete() {
        // isComplete guards against a second run, since cancel, onError and the upstream can each
        // end here; without it the callback's onComplete could fire twice.
        if (isComplete)
            return;
        isComplete = true;

        HttpController.getInstance().removeApi(this);
        if (call != null) {
            call.onComplete();
        }
        // Only cancel sets mNeedDisposable, so natural completion never disposes here.
        if (mNeedDisposable)
            mDisposable.dispose();
    }

    @Override
    public void onNext(Object t) {
        if (call != null) {
            isTokenTimeout = false;
            call.onSusess(t);
        }
        Log.d(TAG, "onNext api toString " + this.toString());

    }

    @Override
    public void onError(final Throwable throwable) {
        //按异常类型转换错误码，并处理token超时

        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                // Without a network, every failure is reported as a connection error, code 601,
                // whatever its type.
                if (NetUtils.isNetworkAvailable(HttpModule.getContext())) {
                    if (throwable instanceof HttpException) {
                        int code = ((HttpException) throwable).getCode();
                        switch (code) {
                            case HttpException.TOKEN_TIMEOUT_CODE:
                                if (tokenTimeout != null)
                                    tokenTimeout.tokenTimeOut();
                                break;
                            default:
                                break;

                        }
                        // Even a 401 is still passed to onFailed after the timeout listener runs.
                        handleApiException(getAxApiException(throwable, code));


                    } else if (throwable instanceof ConnectException) {
                        handleApiException(getAxApiException(throwable, HttpException.NETWORK_CONNECTION_ERROR_CODE));
                    } else if (throwable instanceof SocketTimeoutException) {
                        handleApiException(getAxApiException(throwable, HttpException.NETWORK_CONNECTION_TIME_OUT_CODE));
                    } else if (throwable instanceof JsonSyntaxException) {
                        handleApiException(getAxApiException(throwable, HttpException.PARSE_ERROR_CODE));
                    } else if (throwable instanceof EOFException) {
                        handleApiException(getAxApiException(throwable, HttpException.NO_RESPONSEBODY_CODE));
                    } else {
                        throwable.printStackTrace();
                        handleApiException(getAxApiException(throwable, HttpException.UNKNOWN_ERROR_CODE));
                    }
                } else {
                    handleApiException(getAxApiException(throwable, HttpException.NETWORK_CONNECTION_ERROR_CODE));
                }

                //完成
                onComplete();
            }
        });


    }

    /**
     * Wraps the failure in a synthetic error Response carrying the chosen code, so HttpException
     * derives its message from that code; e.g. a ConnectException gives code 601 and the
     * connection-error text. The body is the throwable's message, or the literal "null" when it
     * has none, and is only consulted for codes without fixed text.
     */
    private HttpException getAxApiException(Throwable throwable, int axcode) {
        String errMsg = "" + throwable.getMessage();
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
        ResponseBody responseBody = ResponseBody.create(mediaType, errMsg);
        Response response = Response.error(axcode, responseBody);
        return new HttpException(throwable, response);
    }


    private void handleApiException(HttpException exception) {
        if (call != null)
            call.onFailed(exception);
    }


    //登录超时监听
    public interface OnTokenTimeout {
        void tokenTimeOut();
    }

    public long getTimeoutStamp() {
        return timeoutStamp;
    }

    public void setTimeoutStamp(long timeoutStamp) {
        Log.w("TokenController", this.toString() + "set apiTimeoutStamp： " + timeoutStamp);

        this.timeoutStamp = timeoutStamp;
    }

    /**
     * Rethrows the given exception unchanged; HttpException is unchecked, so no throws clause is
     * needed.
     */
    @Override
    public void onException(HttpException e) {
        throw e;
    }
}
