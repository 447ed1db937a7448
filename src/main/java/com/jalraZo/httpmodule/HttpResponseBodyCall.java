package com.jalraZo.httpmodule;

import com.jalraZo.httpmodule.base.ResponseData;

import retrofit2.Response;

public abstract class HttpResponseBodyCall<T> implements IHttpCall<Response<T>> {
    @Override
    public void onStart() {

    }

    /**
     * This is final so subclasses see only body-level results. An HTTP error or an empty body goes
     * to onFailed, an empty one (such as 204) with NO_RESPONSEBODY_CODE. A ResponseData whose code
     * is not 0 fails with code 1 and its own message; any other body type goes to onSuccessBody.
     */
    @Override
    public final void onSusess(Response<T> t) {
        if (t.errorBody() != null || t.body() == null) {
            onFailed(t.errorBody() != null ? new HttpException(t) : new HttpException(HttpException.NO_RESPONSEBODY_CODE, null));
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
        } catch (ClassCastException e) {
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
