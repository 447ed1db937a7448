/*
 * Fetches help entries in the user's saved language and hands them to a HelpView. The constructor
 * builds the API client against the HTML host. getHelpList reads the language setting and chooses
 * the matching language code for the request. It then runs the request through the shared
 * HttpController, whose callback sends the data of a non-null body to getHelpListSuccess and any
 * failure message to requestFail.
 */
package com.melnotor.smarttrain.mvp.help;

import com.blankj.utilcode.util.SPUtils;
import com.jalraZo.httpmodule.HttpConstans;
import com.jalraZo.httpmodule.HttpController;
import com.jalraZo.httpmodule.HttpException;
import com.jalraZo.httpmodule.HttpResponseBodyCall;
import com.jalraZo.httpmodule.RetrofitClient;
import com.jalraZo.httpmodule.base.ResponseData;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.api.UpdateApi;
import com.melnotor.smarttrain.base.Constans;
import com.melnotor.smarttrain.bean.HelpBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;

public class HelpPresenter extends BasePresenter<HelpView> {
    /**
     * Built once per presenter in the constructor and reused for every getHelpList call.
     */
    private UpdateApi api;

    public HelpPresenter(HelpView view) {
        super(view);
        api = RetrofitClient.getApi(HttpConstans.HTML_HOST).create(UpdateApi.class);
    }

    public void getHelpList() {
        // Reads the stored language index from the Constans.NAME preferences, using 0 when no
        // value has been stored.
        int language = SPUtils.getInstance(Constans.NAME).getInt(Constans.LANGUAGE_SETTING, 0);
        // Every switch branch, default included, assigns this, so the compiler sees it as
        // definitely set before use.
        Observable<Response<ResponseData<List<HelpBean>>>> responseObservable;
        // 0: simplified Chinese, 1: traditional Chinese, 2: English; anything else falls back to simplified Chinese
        switch (language) {
            case Constans.CHINESE1:
                responseObservable = api.getHelpList("cn");
                break;
            case Constans.CHINESE2:
                responseObservable = api.getHelpList("tc");
                break;
            case Constans.ENGLISH:
                responseObservable = api.getHelpList("en");
                break;
            default:
                responseObservable = api.getHelpList("cn");
                break;
        }
        // The request runs asynchronously, and the view is reached only from the callbacks below,
        // not from this method.
        HttpController.getInstance().getService().setRequsetApi(responseObservable)
                .call(new HttpResponseBodyCall<ResponseData<List<HelpBean>>>() {
                    @Override
                    public void onSuccessBody(ResponseData<List<HelpBean>> body) {
                        // A null body reaches neither view callback, so the view gets no success
                        // and no failure for that response.
                        if (body != null) {
                            getView().getHelpListSuccess(body.getData());
                        }
                    }

                    @Override
                    public void onFailed(HttpException e) {
                        // Only the exception's message text is forwarded, so the view cannot tell
                        // failure kinds apart except by that string.
                        getView().requestFail(e.getMessage());
                    }
                });
    }
}
