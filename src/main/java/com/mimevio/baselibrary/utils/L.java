/*
 * Logs through android.util.Log under a fixed default tag or a given one, and every call is
 * skipped while the static isDebug flag is false.
 */
package com.mimevio.baselibrary.utils;

import android.util.Log;

public class L {
	
	private L() {
		// Throwing blocks instantiation even by reflection; the class is used only through its
		// static methods.
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	
	/**
	 * Public and mutable, so any code may switch all of this logging off at run time.
	 */
	public static boolean isDebug = true;// 是否需要打印bug，可以在application的onCreate函数里面初始化  
	private static final String TAG = "yfg";  
	
	// 下面四个是默认tag的函数  
	public static void i(String msg) {  
		if (isDebug)  
			Log.i(TAG, msg);  
	}  
	  
	public static void d(String msg) {  
		if (isDebug)  
			Log.d(TAG, msg);  
	}  
	  
	public static void e(String msg) {  
		if (isDebug)  
			Log.e(TAG, msg);  
	}  
	
	public static void v(String msg) {  
		if (isDebug)  
			Log.v(TAG, msg);  
	}
	
	// 下面是传入自定义tag的函数  
	public static void i(String tag, String msg) {  
		if (isDebug)  
			Log.i(tag, msg);  
	}  
	  
	public static void d(String tag, String msg) {  
		if (isDebug)  
			Log.d(tag, msg);  
	}  
	  
	public static void e(String tag, String msg) {  
		if (isDebug)  
			Log.e(tag, msg);  
	}  
	
	public static void v(String tag, String msg) {  
		if (isDebug)  
			Log.v(tag, msg);  
	}
}
