package com.welnetro.androidbaike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baike.shangwuliyi.R;
import com.welnetro.androidbaike.adapter.MenuListAdapter;
import com.welnetro.androidbaike.view.SlidingView;

/**
 * 带侧滑菜单的页面：创建侧滑视图和菜单，不设置内容视图，由子类设置.
 */
public class BaseActivity extends Activity {
	protected SlidingView slidingView;

	/** 菜单的布局. */
	protected View menuView;

	/** 菜单列表的适配器. */
	protected MenuListAdapter menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingView = new SlidingView(this);
		ListView menuList = (ListView) LayoutInflater.from(this).inflate(R.layout.menu,
				null);
		menuView = menuList;
		menu = new MenuListAdapter(this, getResources().getStringArray(R.array.menu_titles));
		menuList.setAdapter(menu);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BaseActivity.this,
						position == 2 ? UserInforActivity.class : ArticleListActivity.class);
				if (position == 1) {
					intent.putExtra("show_right_view", 1);
				}
				startActivity(intent);
				slidingView.showMain();
			}
		});
	}
}
