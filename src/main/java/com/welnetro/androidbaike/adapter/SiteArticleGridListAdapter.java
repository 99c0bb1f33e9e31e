package com.welnetro.androidbaike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnetro.androidbaike.model.Article;
import com.welnetro.androidbaike.model.ArticleId;

import java.util.ArrayList;
import java.util.List;

/** 文章列表的适配器：每项显示文章标题. */
public class SiteArticleGridListAdapter extends BaseAdapter {
	/** 已加载文章的ID. */
	public List<ArticleId> mArtIdListData = new ArrayList<ArticleId>();

	private Context mContext;

	private ArrayList<Article> mArtList;

	public SiteArticleGridListAdapter(Context context, ArrayList<Article> artList) {
		mContext = context;
		mArtList = artList;
	}

	@Override
	public int getCount() {
		return mArtList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArtList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mArtList.get(position).getArt_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater
				.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(mArtList.get(position).getArt_title());
		return view;
	}
}
