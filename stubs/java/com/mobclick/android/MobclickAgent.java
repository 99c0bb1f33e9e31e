/*
 * Stand-in for the analytics SDK; that SDK is not rebuilt here. It sends nothing anywhere:
 * each call only writes a debug log line.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static void log(String call, Context context) {
		Log.d("MobclickAgent", call + " " + context.getClass().getSimpleName());
	}

	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig", context);
	}

	public static void onError(Context context) {
		log("onError", context);
	}

	public static void onResume(Context context) {
		log("onResume", context);
	}

	public static void onPause(Context context) {
		log("onPause", context);
	}
}
