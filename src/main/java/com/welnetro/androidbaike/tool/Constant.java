package com.welnetro.androidbaike.tool;

import com.welnetro.androidbaike.adapter.SiteCategoryListApater;

import java.util.List;

public class Constant {
	/** 百科站点接口地址：本机上的站点服务. */
	public static String SITE_URL = "http://127.0.0.1:8186/";

	/** 消息推送接口的请求参数，由AppConnect生成. */
	public static String URLMESSAGEPUSHPARAMS = null;

	/** 右侧分类列表的一级分类，由CommonTool.initArray创建. */
	public static List<SiteCategoryListApater.TreeNode> right_group = null;

	/** 右侧分类列表的二级分类，与right_group一一对应；没有子分类的一项为null. */
	public static List<List<SiteCategoryListApater.TreeNode>> right_child = null;

	/** 首页标记：0时回退键先回到主界面. */
	public static int FIRSTPAGEFLAG = 0;
}
