package com.welnetro.androidbaike.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.baike.shangwuliyi.R;

/** 侧滑菜单的适配器：当前菜单项以底色标出. */
public class MenuListAdapter extends ArrayAdapter<String> {
	private int mCurrentPos = -1;

	public MenuListAdapter(Context context, String[] titles) {
		super(context, android.R.layout.simple_list_item_1, titles);
	}

	public void setCurrentMenuSelectedPos(int pos) {
		mCurrentPos = pos;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundColor(position == mCurrentPos ? getContext().getResources()
				.getColor(R.color.menu_selected) : Color.TRANSPARENT);
		return view;
	}
}
