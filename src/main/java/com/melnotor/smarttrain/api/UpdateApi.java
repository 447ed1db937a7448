/*
 * Declares Retrofit GET endpoints, relative to the client's base URL, for shop visibility, the iOS
 * and app versions, the hardware version and the help list. Each returns an RxJava Observable of
 * the whole Response, so callers can check the HTTP status before unwrapping ResponseData.
 */
package com.melnotor.smarttrain.api;

import com.jalraZo.httpmodule.base.ResponseData;
import com.melnotor.smarttrain.bean.HelpBean;
import com.melnotor.smarttrain.bean.ShopShopBean;
import com.melnotor.smarttrain.bean.UpdateBean;
import com.melnotor.smarttrain.bean.VersionBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateApi {

    @GET("showShop")
    Observable<Response<ResponseData<ShopShopBean>>> checkShopShow();

    @GET("iosVersion")
    Observable<Response<ResponseData<VersionBean.DataBean>>> checkIosVersion();

    @GET("appVersion")
    Observable<Response<ResponseData<VersionBean.DataBean>>> checkAppVersion();

    @GET("embVersion")
    Observable<Response<ResponseData<UpdateBean.DataBean>>> checkHardwardVersion();

    /**
     * The language string is sent as the lang query parameter.
     */
    @GET("h5Url")
    Observable<Response<ResponseData<List<HelpBean>>>> getHelpList(@Query("lang") String language);
}
