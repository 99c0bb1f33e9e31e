package com.welnetro.androidbaike.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.welnetro.androidbaike.adapter.SiteCategoryListApater;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonTool {
	public static final String NETWORK_NOT_CONNECT = "NETWORK_NOT_CONNECT";

	public static final String NETWORK_ERROR = "NETWORK_ERROR";

	/**
	 * GET请求，返回UTF-8的内容；没有网络时返回NETWORK_NOT_CONNECT，请求失败时返回NETWORK_ERROR.
	 */
	public static String getDataFromUrl(String url, Context context) {
		if (!isConnected(context)) {
			return NETWORK_NOT_CONNECT;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return NETWORK_ERROR;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e(CommonTool.class.getName(), "request failed: " + url, e);
			return NETWORK_ERROR;
		}
	}

	/** 把网络错误标记转换为给用户的提示，其它内容返回null. */
	public static String dealNetworkError(String reply) {
		if (NETWORK_NOT_CONNECT.equals(reply)) {
			return "网络未连接";
		}
		if (NETWORK_ERROR.equals(reply)) {
			return "网络连接出错";
		}
		return null;
	}

	private static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 检查网络；未连接时，在Activity中弹出对话框提供网络设置（以requestCode打开），其它情况提示.
	 */
	public static boolean checkNetWorkStatus(Context context, final int requestCode) {
		if (isConnected(context)) {
			return true;
		}
		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			new AlertDialog.Builder(activity).setMessage("网络未连接，是否进行网络设置？")
					.setPositiveButton("设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivityForResult(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS), requestCode);
						}
					}).setNegativeButton("取消", null).show();
		} else {
			showToastTip(context, dealNetworkError(NETWORK_NOT_CONNECT));
		}
		return false;
	}

	public static boolean checkNetWorkStatusWithoutNetSetting(Context context) {
		if (isConnected(context)) {
			return true;
		}
		showToastTip(context, dealNetworkError(NETWORK_NOT_CONNECT));
		return false;
	}

	/** 在主线程显示提示，工作线程中也可调用. */
	public static void showToastTip(final Context context, final String tip) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static String getGlobal(String prefsName, String key, Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getString(key, null);
	}

	/** 创建分类列表；已有的列表保持不变，分类页沿用首页加载的分类. */
	public static void initArray() {
		if (Constant.right_group == null) {
			Constant.right_group = new ArrayList<SiteCategoryListApater.TreeNode>();
		}
		if (Constant.right_child == null) {
			Constant.right_child = new ArrayList<List<SiteCategoryListApater.TreeNode>>();
		}
	}

	/** 在工作线程中获取推送给本应用的消息，并逐条提示. */
	public static void handleHDMsgService(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = getDataFromUrl(DealDataTool.getSiteIntefaceURL(3,
						Constant.URLMESSAGEPUSHPARAMS), context);
				if (dealNetworkError(reply) != null) {
					return;
				}
				try {
					JSONArray messages = new JSONObject(reply).getJSONArray("value");
					for (int i = 0; i < messages.length(); i++) {
						showToastTip(context, messages.getJSONObject(i).getString("content"));
					}
				} catch (JSONException e) {
					Log.e(CommonTool.class.getName(), e.getMessage(), e);
				}
			}
		}).start();
	}
}
