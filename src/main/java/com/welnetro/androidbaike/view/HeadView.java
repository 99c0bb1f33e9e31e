package com.welnetro.androidbaike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baike.shangwuliyi.R;

/**
 * 页面标题栏：标题，左边“菜单”按钮开关侧滑菜单，右边“分类”按钮开关分类栏.
 */
public class HeadView extends LinearLayout implements View.OnClickListener {
	private TextView mTitle;

	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.head_background);
		inflate(context, R.layout.head_view, this);
		mTitle = (TextView) findViewById(R.id.head_title);
		findViewById(R.id.head_left_button).setOnClickListener(this);
		findViewById(R.id.head_right_button).setOnClickListener(this);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void showBothMenu() {
		findViewById(R.id.head_left_button).setVisibility(VISIBLE);
		findViewById(R.id.head_right_button).setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		ViewParent parent = getParent();
		while (!(parent instanceof SlidingView)) {
			parent = parent.getParent();
		}
		SlidingView slidingView = (SlidingView) parent;
		if (v.getId() == R.id.head_right_button) {
			slidingView.showRightOrMain();
		} else if (slidingView.getNowState() == 1) {
			slidingView.showMain();
		} else {
			slidingView.showLeft();
		}
	}
}
