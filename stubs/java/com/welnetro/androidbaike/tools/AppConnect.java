/*
 * Stand-in for the ad and push platform SDK's connection object; that SDK is not rebuilt here.
 * It connects nowhere: it only builds the message-push URL parameters from what it was given
 * (the app's package name and the user id).
 */
package com.welnetro.androidbaike.tools;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppConnect {
	private final String packageName;

	private final String uid;

	private AppConnect(Context context, String uid) {
		this.packageName = context.getPackageName();
		this.uid = uid == null ? "" : uid;
		if (AppLog.enabled) {
			Log.d("AppConnect", "instance for " + packageName);
		}
	}

	public static AppConnect getInstance(Context context, String uid) {
		return new AppConnect(context, uid);
	}

	public static AppConnect getInstanceNoConnect(Context context) {
		return new AppConnect(context, null);
	}

	public String getUrlMessagePushParams() {
		try {
			return "app_id=" + URLEncoder.encode(packageName, "UTF-8") + "&uid="
					+ URLEncoder.encode(uid, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
