package com.welnetro.androidbaike.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/** 分类列表的适配器：一级分类为组，二级分类为子项. */
public class SiteCategoryListApater extends BaseExpandableListAdapter {
	/** 一个分类. */
	public static class TreeNode {
		public String catname;
		public int baikeId;
		public int id;
		public int parentId;
		public int status;
	}

	private LayoutInflater mInflater;

	private List<TreeNode> mGroups;

	private List<List<TreeNode>> mChildren;

	public SiteCategoryListApater(Activity activity, Context context,
			List<TreeNode> groups, List<List<TreeNode>> children) {
		mInflater = LayoutInflater.from(activity);
		mGroups = groups;
		mChildren = children;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<TreeNode> children = mChildren.get(groupPosition);
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildren.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return bind(convertView, parent, android.R.layout.simple_expandable_list_item_1,
				mGroups.get(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return bind(convertView, parent, android.R.layout.simple_list_item_1,
				mChildren.get(groupPosition).get(childPosition));
	}

	private View bind(View convertView, ViewGroup parent, int layout, TreeNode node) {
		TextView view = (TextView) (convertView != null ? convertView : mInflater
				.inflate(layout, parent, false));
		view.setText(node.catname);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
