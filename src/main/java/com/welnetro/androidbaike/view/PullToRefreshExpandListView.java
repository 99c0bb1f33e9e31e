package com.welnetro.androidbaike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** 下拉刷新的ExpandableListView. */
public class PullToRefreshExpandListView extends PullToRefreshBase<ExpandableListView> {
	public PullToRefreshExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ExpandableListView(context, attrs);
	}
}
