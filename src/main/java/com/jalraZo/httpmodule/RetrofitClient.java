/*
 * Builds a fresh Retrofit per base URL, all sharing the single OkHttp client.
 */
package com.jalraZo.httpmodule;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    public static Retrofit getApi(String baseUrl) {
        return getRetrofit()
                .baseUrl(baseUrl)
                .build();
    }

    private static Retrofit.Builder getRetrofit() {
        // Converters are tried in the order added, so scalar types such as String use the scalars
        // converter and other types fall to Gson; calls subscribe on the io scheduler.
        return new Retrofit.Builder()
                .client(OkHttpClient.getInstance().getHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));
    }
}
