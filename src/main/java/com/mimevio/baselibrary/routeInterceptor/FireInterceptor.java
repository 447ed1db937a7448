/*
 * Intercepts route navigation. process logs the card's group, path, URI and extra, then hands the
 * extra to handlerExtras. Values below RoutePath.Extras.LOGIN let the navigation continue, and all
 * other values go to handleLoginExtras.
 */
package com.mimevio.baselibrary.routeInterceptor;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.blankj.utilcode.util.ToastUtils;
import com.mimevio.baselibrary.RoutePath;

/**
 * This is 页面跳转拦截器
 */
public class FireInterceptor implements IInterceptor {

    private Context context;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        String group = postcard.getGroup();
        Uri uri = postcard.getUri();
        String path = postcard.getPath();
        int extra = postcard.getExtra();
        Log.d("页面跳转拦截器", "group:" + group + "; path:" + path + "; uri:" + uri + "; extra :" + extra);

        // 业务处理
        handlerExtras(extra, postcard, callback);
    }

    /**
     * 处理 跳转时传递的 Extras
     *
     * @param extra
     * @param callback
     */
    private void handlerExtras(int extra, Postcard postcard, InterceptorCallback callback) {
        // Example: an extra of 0 continues straight on, while 800 or more goes to the login
        // branch.
        if (extra < RoutePath.Extras.LOGIN) {
            callback.onContinue(postcard);
        } else {
            handleLoginExtras(postcard, callback);
        }
    }

    /**
     * 需要登录时的处理
     *
     * @param postcard
     * @param callback
     */
    private void handleLoginExtras(Postcard postcard, InterceptorCallback callback) {

        // Shows a short toast.
        ToastUtils.showShort("登录拦截啦，未处理！");
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
