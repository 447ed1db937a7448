/*
 * Runs three independent server checks for an UpdateView: the app version, the hardware version,
 * and whether the shop should show. The constructor builds one API client against the HTML host,
 * and all three methods share it. Each method passes its request to the shared HttpController and
 * routes the data of a non-null body to its own success callback. All three send failures to the
 * same requestFail, so the view cannot tell from that call which check failed. The methods do not
 * depend on each other and can be called in any order.
 */
package com.melnotor.smarttrain.mvp.update;

import com.jalraZo.httpmodule.HttpConstans;
import com.jalraZo.httpmodule.HttpController;
import com.jalraZo.httpmodule.HttpException;
import com.jalraZo.httpmodule.HttpResponseBodyCall;
import com.jalraZo.httpmodule.RetrofitClient;
import com.jalraZo.httpmodule.base.ResponseData;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.api.UpdateApi;
import com.melnotor.smarttrain.bean.ShopShopBean;
import com.melnotor.smarttrain.bean.UpdateBean;
import com.melnotor.smarttrain.bean.VersionBean;

public class UpdatePresenter extends BasePresenter<UpdateView> {
    /**
     * Shared by all three checks; created once in the constructor.
     */
    private UpdateApi api;

    public UpdatePresenter(UpdateView view) {
        super(view);
        api = RetrofitClient.getApi(HttpConstans.HTML_HOST).create(UpdateApi.class);
    }

    public void checkAppVersion() {
        HttpController.getInstance().getService().setRequsetApi(api.checkAppVersion())
                .call(new HttpResponseBodyCall<ResponseData<VersionBean.DataBean>>() {

                    @Override
                    public void onSuccessBody(ResponseData<VersionBean.DataBean> body) {
                        // A null body is skipped silently, so checkAppSuccess and requestFail both
                        // stay uncalled.
                        if (body != null) {
                            getView().checkAppSuccess(body.getData());
                        }
                    }

                    @Override
                    public void onFailed(HttpException e) {
                        getView().requestFail(e.getMessage());
                    }
                });
    }

    /**
     * Same flow as checkAppVersion, but it delivers UpdateBean.DataBean to checkHardwareSuccess.
     */
    public void checkHardwardVersion() {
        HttpController.getInstance().getService().setRequsetApi(api.checkHardwardVersion())
                .call(new HttpResponseBodyCall<ResponseData<UpdateBean.DataBean>>() {
                    @Override
                    public void onSuccessBody(ResponseData<UpdateBean.DataBean> body) {
                        if (body != null) {
                            getView().checkHardwareSuccess(body.getData());
                        }
                    }

                    @Override
                    public void onFailed(HttpException e) {
                        getView().requestFail(e.getMessage());
                    }
                });
    }

    /**
     * Same flow again, delivering ShopShopBean as it arrives to checkShopShowSuccess.
     */
    public void checkShopShow() {
        HttpController.getInstance().getService().setRequsetApi(api.checkShopShow())
                .call(new HttpResponseBodyCall<ResponseData<ShopShopBean>>() {
                    @Override
                    public void onSuccessBody(ResponseData<ShopShopBean> body) {
                        if (body != null) {
                            getView().checkShopShowSuccess(body.getData());
                        }
                    }

                    @Override
                    public void onFailed(HttpException e) {
                        // Shares the failure path with the other two checks, passing only the
                        // exception message.
                        getView().requestFail(e.getMessage());
                    }
                });
    }
}
