/*
 * Shows a web page in a WebView under a toolbar title, with both the title and the address taken
 * from the intent extras "title" and "url". onCreateView finds the views, reads the extras and
 * calls initWeb. initWeb sets JavaScript, caching, mixed content and zoom options, loads the url
 * and installs the two clients. The Chrome client drives the progress bar, and the back key walks
 * the WebView's history before passing to the superclass.
 */
package com.melnotor.smarttrain.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.LogUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.jalraZo.mvpbasemodule.mvp.BasePresenter;
import com.melnotor.smarttrain.R;
import com.melnotor.smarttrain.base.BaseMVPActivity;
import com.melnotor.smarttrain.widget.Toolbar;

public class TitleWebActivity extends BaseMVPActivity {

    /**
     * Filled from the intent; each is null when its extra is absent.
     */
    public String title;
    public String url;
    public int id;
    Toolbar webviewTitle;
    WebView webView;
    ProgressBar progressBar;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_web);
        webviewTitle = findViewById(R.id.webview_title);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // Read before initWeb, which uses both values.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initWeb();
    }

    private void initWeb() {
        webviewTitle.setTitleText(title);

        // 进度条
        progressBar.setMax(100);
        // 定义进度条样式
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));

        // 获取web设置
        LogUtils.i("---url:" + url + ",webView:" + webView);
        WebSettings webSettings = webView.getSettings();
        // 设置web可以执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);

        // 加载
        webView.loadUrl(url);
        // Exposes this activity to page scripts as a JavaScript object named Page.
        webView.addJavascriptInterface(this, "Page");
        // 设置进度视图
        webView.setWebChromeClient(webChromeClient);
        // 继续在此WebView中加载 函数
        webView.setWebViewClient(webViewClient);

        // setMixedContentMode exists only from API 21, hence the check. With NEVER_ALLOW, an HTTPS
        // page cannot load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置混合模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Every load goes to the network instead of reading the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //让webview可以支持DOM storage API
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title) && (!title.contains("http") && !title.contains("https"))) {

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        // Returning false keeps the navigation inside this WebView. Navigations whose hit-test
        // type is unknown, such as redirects not caused by a tap, take the explicit false branch.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 非点击触发的跳转（如重定向）继续在webview中加载
            if (view.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        // 重写title
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title) && (!title.contains("http") && !title.contains("https"))) {

            }
        }

        /**
         * 重写加载进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 设置加载进度条
            if (newProgress == 100) {
                // At 100 the bar is hidden; any lower value, such as 40, shows the bar and fills
                // it to 40 of its maximum of 100.
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            progressBar.setProgress(newProgress);
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs on every key press, not only the back key.
        Log.e("TitleWeb", "是否有上一个页面:" + webView.canGoBack());
        // Only the back key with history available is consumed here. Other keys, or back on the
        // first page, are passed to the superclass.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
