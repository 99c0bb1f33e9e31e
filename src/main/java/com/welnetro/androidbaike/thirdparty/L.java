package com.welnetro.androidbaike.thirdparty;

import android.util.Log;

/** 调试日志. */
public class L {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
