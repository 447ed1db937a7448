package com.jalraZo.httpmodule;

import com.jalraZo.httpmodule.base.ResponseData;

import retrofit2.Response;

public abstract class HttpResponseBodyCall<T> implements IHttpCall<Response<T>> {
    @Override
    public void onStart() {

    }

    /**
     * This is final so subclasses see only body-level results. An HTTP error or an empty body goes
     * to onFailed. A ResponseData whose code is not 0 fails with code 1 and its own message.
     */
    @Override
    public final void onSusess(Response<T> t) {
        if (t.errorBody() != null || t.body() == null) {
            onFailed(new HttpException(t));
            return;
        }
        try {
            ResponseData bean = (ResponseData) t.body();
            switch (bean.getCode()) {
                case 0:
                    onSuccessBody(t.body());
                    break;
                default:
                    onFailed(new HttpException(1, bean.getMessage()));
                    break;
            }
        } catch (Exception e) {
            onSuccessBody(t.body());
        }
    }

    @Override
    public void onFailed(HttpException errorMessage) {

    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccessBody(final T t);

}
