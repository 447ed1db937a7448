/*
 * Keeps one shared registry of live HttpService instances and a single global token-timeout
 * listener. getService creates a service, optionally wires its timeout callback to the global
 * listener, and registers it. The service removes itself through removeApi when it completes.
 */
package com.jalraZo.httpmodule;

import java.util.ArrayList;

public class HttpController {
    private final static HttpController axApiController = new HttpController();
    private ArrayList<HttpService> axApis;
    //登录超时处理
    private HttpService.OnTokenTimeout onTokenTimeout;


    private HttpController() {
        axApis = new ArrayList<>();
    }

    public static HttpController getInstance() {  //获取实例
        return axApiController;
    }


    public HttpService getService(boolean isHandle) {
        HttpService service = new HttpService();
        if (isHandle) {
            handleTimeout(service);
        }
        add(service);
        return service;
    }

    public HttpService getService() {
        return getService(true);
    }

    private void add(HttpService api) {
        if (api != null && axApis != null) {
            axApis.add(api);
        }
    }

    //移除网络请求
    void removeApi(HttpService api) {
        axApis.remove(api);
    }


    //设置全局token超时监听
    public void setOnTokenTimeOut(HttpService.OnTokenTimeout timeout) {
        this.onTokenTimeout = timeout;

    }

    /**
     * The anonymous listener reads onTokenTimeout when the timeout fires, not when the service is
     * created, so a listener set later through setOnTokenTimeOut still applies; with none set, the
     * timeout is ignored.
     */
    private void handleTimeout(HttpService axApi) {
        axApi.onTokenTimeout(new HttpService.OnTokenTimeout() {
            @Override
            public void tokenTimeOut() {
                if (onTokenTimeout != null)
                    onTokenTimeout.tokenTimeOut();
            }
        });
    }

}
