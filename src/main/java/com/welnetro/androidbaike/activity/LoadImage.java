/*
 * Splash screen that shows the load_image layout, starts MobclickAgent's online config and error
 * reporting, and reports resume and pause to it. After one second it opens ArticleListActivity and
 * finishes itself.
 */
package com.welnetro.androidbaike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.baike.shangwuliyi.R;
import com.mobclick.android.MobclickAgent;

/**
 * 第一次加载时候显示Loading界面。
 */
public class LoadImage extends Activity {
	private Handler handler = new Handler();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.load_image);

		MobclickAgent.updateOnlineConfig(this);

		// 错误处理模块.(自动处理)
		MobclickAgent.onError(this);

		// The Thread is never started; it only serves as the Runnable that handler later runs on
		// the main thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(LoadImage.this, ArticleListActivity.class); // 加载完毕后进入该类
				startActivity(intent);
				LoadImage.this.finish();
			}
		});
		handler.postDelayed(t, 1000); // 延迟1秒后执行
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// Leaving before the delay ends opens no article list.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
