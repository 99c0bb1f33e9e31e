/*
 * Stand-in for the ad and push platform SDK's log switch; that SDK is not rebuilt here.
 * Only the member that the app calls.
 */
package com.welnetro.androidbaike.tools;

public class AppLog {
	static boolean enabled;

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}
}
