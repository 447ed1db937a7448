/*
 * A WebView whose four constructors all pass their context through getFixedContext before calling
 * the superclass. On API 21 and 22 the WebView is therefore built on a context created from a new,
 * empty Configuration; on every other version it is built on the caller's context unchanged.
 */
package com.melnotor.smarttrain.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
	public LollipopFixedWebView(Context context) {
		super(getFixedContext(context));
	}
	
	public LollipopFixedWebView(Context context, AttributeSet attrs) {
		super(getFixedContext(context), attrs);
	}
	
	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(getFixedContext(context), attrs, defStyleAttr);
	}
	
	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
	}
	
	/**
	 * On API 21 and 22 returns a context with a fresh configuration, otherwise the given context.
	 */
	public static Context getFixedContext(Context context) {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? context.createConfigurationContext(new Configuration()) : context;
	}
	
}
