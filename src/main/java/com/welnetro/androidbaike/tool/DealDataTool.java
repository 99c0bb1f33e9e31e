package com.welnetro.androidbaike.tool;

import com.welnetro.androidbaike.model.Article;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDataTool {
	/** 接口路径：1 分类列表，2 文章列表，3 推送消息. */
	private static final String[] INTERFACE_PATHS = { null, "category/list",
			"article/list", "message/list" };

	public static String getSiteIntefaceURL(int type, String para) {
		return Constant.SITE_URL + INTERFACE_PATHS[type] + "?" + para;
	}

	/**
	 * 解析文章列表接口返回的数据；value为空时返回空列表，网络错误或数据格式错误时返回null.
	 */
	public static ArrayList<Article> getSiteArtListData(String jsonData) {
		try {
			JSONArray value = new JSONObject(jsonData).getJSONArray("value");
			ArrayList<Article> artList = new ArrayList<Article>();
			for (int i = 0; i < value.length(); i++) {
				JSONObject item = value.getJSONObject(i);
				Article art = new Article();
				art.setArt_id(item.getInt("id"));
				art.setArt_title(item.getString("title"));
				artList.add(art);
			}
			return artList;
		} catch (JSONException e) {
			return null;
		}
	}
}
