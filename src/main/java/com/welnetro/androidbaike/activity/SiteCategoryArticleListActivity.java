/*
 * Shows a paged grid of articles for one category of the encyclopedia site, with a sliding side
 * panel of categories that switches the category shown. onCreate reads the category name and query
 * from the launching intent and builds a query template with the site id. reloadUI then starts
 * page 0. Each load builds the URL from the template, page size and page counter, and runs
 * LoadCatArtListData off the main thread. That task calls getData and, in onPostExecute, merges
 * the page into mCatArtListData, which the grid adapter shares, and advances pageIndexGlobal.
 */
package com.welnetro.androidbaike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.baike.shangwuliyi.R;
import com.welnetro.androidbaike.adapter.SiteArticleGridListAdapter;
import com.welnetro.androidbaike.adapter.SiteCategoryListApater;
import com.welnetro.androidbaike.model.Article;
import com.welnetro.androidbaike.model.ArticleId;
import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.Constant;
import com.welnetro.androidbaike.tool.DealDataTool;
import com.welnetro.androidbaike.tool.WeakAsyncTask;
import com.welnetro.androidbaike.view.HeadView;
import com.welnetro.androidbaike.view.PullToRefreshBase;
import com.welnetro.androidbaike.view.PullToRefreshExpandListView;
import com.welnetro.androidbaike.view.PullToRefreshGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 
 * Title: 百科站点-按分类展示的文章列表
 * 
 */
public class SiteCategoryArticleListActivity extends BaseActivity implements
		View.OnClickListener {
	// 网络状态检查请求码
	private int mRequestCode = 10003;
	// PullToRefreshGridView：下拉刷新、上拉加载的分类文章列表GridView容器对象（外层对象）
	private PullToRefreshGridView mPullToRefreshGridView;
	// 加载数据集合变量
	private ArrayList<Article> mCatArtListData = new ArrayList<Article>();
	// 文章列表请求参数
	private String artListPara = null;
	// 文章列表请求参数模板
	private String artListParaTemplet = null;
	// 百科站点ID
	private int app_baike_id = 0;
	// 分类名称
	private String artCatName = null;
	// 每页条数和起始页码
	private int pagePerCount = 0;
	/**
	 * Zero-based index of the next page to request, so start = pagePerCount * pageIndexGlobal;
	 * e.g. with 10 per page and two pages shown, the next request uses start=20.
	 */
	private int pageIndexGlobal = 0;
	// 是否刷新
	private boolean mIsRefresh;
	// The load on its way; a newer load cancels it, so that its page is never shown
	private LoadCatArtListData mLoadTask;
	// 分别定义文章列表的容器GridView和适配器
	private GridView articleListView = null;
	/**
	 * Built on the same mCatArtListData object, so the list is changed in place with clear/addAll
	 * and then notifyDataSetChanged, never replaced.
	 */
	SiteArticleGridListAdapter articleListAdapter = null;
	// 无数据时显示的布局
	LinearLayout defaultC = null;
	// HeadView
	HeadView headView = null;

	// 加载分类列表右边Listview
	private ExpandableListView right_expandCatList = null;
	private PullToRefreshExpandListView pullToRefreshExpandListView;
	private SiteCategoryListApater mAdapterCat;

	private String articleList_Url = null;
	// 接口数据变量
	String jsonArtListData = null;
	Handler handler = new Handler();
	String jsonDataCatList = null;
	String mBaikeName = null;

	/**
	 * Group position last expanded by a group click in the side panel, or -1 when none is open.
	 */
	private int sign = -1;// /控制展开栏

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去掉应用程序标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View mainView = layoutInflater.inflate(
				R.layout.baike_site_category_article_list, null);
		// slidingMenu右侧栏
		View rightView = layoutInflater.inflate(R.layout.article_category_list,
				null);
		// 初始化slidingMenu的三个视图
		slidingView.initScreenSize(mainView, menuView, rightView);

		// 百科站点-一页请求返回的列表数目
		String artCountStr = getString(R.string.site_article_list_per_count);
		// The page size comes from a string resource; parseInt throws NumberFormatException if it
		// is not a plain integer.
		pagePerCount = Integer.parseInt(artCountStr);

		// 百科站点-获取参数传递信息
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Missing extras, a missing category name or a zero site id each end the activity with a
		// toast before any content view is set.
		if (intent == null || bundle == null) {
			// 参数传递失败判断
			CommonTool.showToastTip(SiteCategoryArticleListActivity.this,
					"百科站点参数传递错误!");
			finish();
		} else {
			artCatName = bundle.getString("artCatName");

			// 百科站点-参数传递失败（分类名称字段为空）
			if (artCatName == null) {
				CommonTool.showToastTip(SiteCategoryArticleListActivity.this,
						"百科站点参数传递错误!");
				finish();
			} else {
				// 获取站点编号
				String id = getString(R.string.app_baike_id);
				if (id != null) {
					// A site id of 0 is treated below as missing.
					app_baike_id = Integer.parseInt(id);
				}
				if (app_baike_id == 0) {
					CommonTool.showToastTip(getBaseContext(), "百科站点参数传递失败");
					finish();
				} else {
					// 获取百科站点名称
					mBaikeName = intent.getStringExtra("baike_name");
					artListPara = bundle.getString("artListPara");
					// The template keeps the unpaged query; e.g. artListPara "category_id=5" with
					// site id 7 gives "category_id=5&baike_id=7", and initPageDepartPara adds
					// start and limit to it on every load.
					artListParaTemplet = artListPara + "&baike_id="
							+ app_baike_id;
					initMainWidge(mainView); // 初始化主布局
					initRightWidge(rightView); // 初始化右边布局

					setTheme(R.style.Theme_Foo);

					// Both panels are initialised before this, because reloadUI uses
					// mPullToRefreshGridView and setCatExpandableListLV uses the side panel views.
					setContentView(slidingView);

					// 刷新数据
					reloadUI();
					setCatExpandableListLV();// 设置容器
				}
			}
		}
	}

	/**
	 * 
	 * 初始化主页面layout
	 * 
	 */
	private void initMainWidge(View view) {
		defaultC = (LinearLayout) view.findViewById(R.id.layout_no_data);

		// init article list.
		mPullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.category_article_list_gridview);
		Log.d("mPullToRefreshListVeiw", "mPullToRefreshListVeiw=="
				+ mPullToRefreshGridView);
		articleListView = mPullToRefreshGridView.getRefreshableView();
		articleListAdapter = new SiteArticleGridListAdapter(this,
				mCatArtListData);
		articleListView.setAdapter(articleListAdapter);

		mPullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull gestures are ignored while the sliding view is being moved; their
						// indicator is put away.
						if (!slidingView.getIsMoved()) {
							// 检查是下拉事件还是上拉事件
							if (mPullToRefreshGridView.hasPullFromTop()) {
								// Pulling from the top restarts at page 0 and replaces the list
								// when the page arrives.
								reloadUI();
							} else {
								// mIsRefresh false makes onPostExecute append rather than clear,
								// and makes its error toasts ask for a pull-up retry.
								mIsRefresh = false;
								// 加载上拉列表中更多数据（多页列表）
								onPageChanging();
							}
						} else {
							mPullToRefreshGridView.onRefreshComplete();
						}
					}
				});

		// set header.
		headView = (HeadView) view.findViewById(R.id.layout_nav);
		headView.showBothMenu();
		headView.setTitle(artCatName);
	}

	/**
	 * 初始化侧滑栏view
	 */
	private void initRightWidge(View view) {
		pullToRefreshExpandListView = (PullToRefreshExpandListView) view
				.findViewById(R.id.article_category_expandableListView);

		pullToRefreshExpandListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						setCatExpandableListLV();
					}
				});
		right_expandCatList = pullToRefreshExpandListView.getRefreshableView();

		// 单击父类栏时响应事件
		right_expandCatList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						int catID = 0;
						String catName = null;
						// A group whose right_child entry is null has no children and acts as a
						// category itself: it closes the side panel, loads that category and
						// returns true so no default expand happens.
						if (Constant.right_child.get(groupPosition) == null) {
							catID = Constant.right_group.get(groupPosition).id;
							catName = Constant.right_group.get(groupPosition).catname;
							slidingView.showRightOrMain();
							changeViewContent(catID, catName);
							return true;
						} else if (groupPosition < Constant.right_child.size()) {
							if (sign == -1) {
								// 展开被选的group
								right_expandCatList
										.expandGroup(groupPosition);
								// 设置被选中的group置于顶端
								right_expandCatList
										.setSelectedGroup(groupPosition);
								sign = groupPosition;
							} else if (sign == groupPosition) {
								right_expandCatList.collapseGroup(sign);
								sign = -1;
							} else {
								right_expandCatList.collapseGroup(sign);
								// 展开被选的group
								right_expandCatList
										.expandGroup(groupPosition);
								// 设置被选中的group置于顶端
								right_expandCatList
										.setSelectedGroup(groupPosition);
								sign = groupPosition;
							}
							return true;
						}
						// Returning false leaves the click to ExpandableListView's default
						// handling.
						return false;
					}
				});

		// 单击子类栏时响应事件
		right_expandCatList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						int catID = Constant.right_child.get(groupPosition)
								.get(childPosition).id;
						// Only a child with a positive id switches the category; in every case
						// false is returned.
						if (catID > 0) {
							String catName = Constant.right_child.get(groupPosition)
									.get(childPosition).catname;
							slidingView.showRightOrMain();
							changeViewContent(catID, catName);
						}
						return false;
					}
				});

		right_expandCatList
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					int count = 0;

					@Override
					public void onGroupExpand(int groupPosition) {
						// The count is read from mAdapterCat at expand time because
						// setCatExpandableListLV replaces the adapter; collapsing all other groups
						// keeps at most one open, however a group was expanded.
						count = mAdapterCat.getGroupCount();
						for (int i = 0; i < count; i++) {
							if (groupPosition != i) {
								right_expandCatList
										.collapseGroup(i);
							}
						}
					}
				});
	}

	/**
	 * 右边栏被点击后，改变布局
	 */
	private void changeViewContent(int catId, String title) {

		headView.setTitle(title);

		// 初始化listview缓存内容
		if (mCatArtListData == null) {
			mCatArtListData = new ArrayList<Article>();
		} else {
			// Cleared in place so the adapter, which holds this same list, empties with it.
			mCatArtListData.clear();
		}
		// 设置文章列表的参数和地址
		artListPara = "category_id=" + catId;
		// A new template for the chosen category; reloadUI resets the page counter, so the first
		// request uses start=0.
		artListParaTemplet = artListPara + "&baike_id=" + app_baike_id;

		// 刷新数据
		reloadUI();
	}

	/**
	 * 初始化分页请求参数
	 * @return none.
	 */
	private void initPageDepartPara() {
		// Example: template "category_id=5&baike_id=7", 10 per page, pageIndexGlobal 2 gives
		// "category_id=5&baike_id=7&start=20&limit=10". artListPara is overwritten, while the
		// template stays unpaged for the next call.
		artListPara = artListParaTemplet + "&start="
				+ (pagePerCount * pageIndexGlobal) + "&limit=" + pagePerCount;
		// Kept in a field because getData reads articleList_Url on the background thread.
		articleList_Url = DealDataTool.getSiteIntefaceURL(
				2, artListPara);
	}

	/**
	 * 加载上拉列表中更多数据地址请求
	 * 
	 * @return none.
	 */
	private void onPageChanging() {
		initPageDepartPara();
		// A load starts only when the network check passes.
		if (CommonTool.checkNetWorkStatus(getApplicationContext(), mRequestCode)) {
			if (mLoadTask != null) {
				mLoadTask.cancel(true);
			}
			mLoadTask = new LoadCatArtListData(this);
			// The two values must stay in this order, as doInBackground reads size then index.
			// getData takes its URL from articleList_Url built just above, and the task keeps
			// pageIndex to decide scrolling to the top.
			mLoadTask.execute(pagePerCount, pageIndexGlobal);
		}
	}

	/**
	 * 根据分类点击事件进入分类列表,非左右拉动事件触发。
	 * 
	 * @return none.
	 */
	private void goToArtList(int catID, String catName) {
		// 百科站点-一页请求返回的列表数目
		String artCountStr = getString(R.string.site_article_list_per_count);
		// Opens a fresh instance of this activity for the given category, passing the extras that
		// onCreate reads.
		int artCount = Integer.parseInt(artCountStr);

		// 拼接文章预览请求参数
		String artListCheckPara = "category_id=" + catID + "&baike_id="
				+ app_baike_id + "&start=0&limit=" + artCount;
		// 拼接百科站点文章预览列表接口URL
		DealDataTool.getSiteIntefaceURL(2, artListCheckPara);

		// The new screen starts only when the network check passes.
		if (CommonTool.checkNetWorkStatusWithoutNetSetting(this)) {
			String artListPara = "category_id=" + catID;

			// 跳转到文章列表界面
			Intent articleListIntent = new Intent();
			Bundle bundle = new Bundle();
			articleListIntent.setClass(this,
					SiteCategoryArticleListActivity.class);
			bundle.putString("artListPara", artListPara);
			bundle.putString("artCatName", catName);
			Log.d("Site", "app_baike_id=" + app_baike_id);
			articleListIntent.putExtra("baike_id", app_baike_id);
			articleListIntent.putExtra("baike_name", mBaikeName);
			articleListIntent.putExtras(bundle);
			startActivity(articleListIntent);
			// This instance finishes, so the new category screen replaces it.
			this.finish();
		}
	}

	/**
	 * 加载数据URL请求方法
	 * 
	 * @param pageSize
	 *            页显示数
	 * @param pageIndex
	 *            页起始数
	 * @return 文章列表数据集合
	 */
	public ArrayList<Article> getData(int pageSize, int pageIndex) {
		// 文章列表接口请求URL
		Log.d("articleList_Url", articleList_Url);
		// 接口请求数据获取
		jsonArtListData = CommonTool.getDataFromUrl(articleList_Url,
				getApplicationContext());
		Log.d("jsonArtListData", jsonArtListData);
		// The raw response was kept in jsonArtListData so onPostExecute can check it for network
		// errors; parsing is left to DealDataTool.
		return DealDataTool.getSiteArtListData(jsonArtListData);
	}

	/**
	 * // 返回数据以最后状态更新界面
	 * 
	 */
	protected void reloadUI() {
		// Only when the network check passes: hides the no-data layout, shows the refresh
		// indicator, marks a refresh and restarts at page 0.
		if (CommonTool.checkNetWorkStatus(this, mRequestCode)) {
			if (defaultC != null) {
				defaultC.setVisibility(View.GONE);
			}
			mPullToRefreshGridView.setRefreshing();
			// 记录刷新行为
			mIsRefresh = true;
			// 初始化分类页数所有配置参数
			pageIndexGlobal = 0;
			// 下拉刷新加载数据
			onPageChanging();
		}
	}

	/**
	 * 加载数据异步请求
	 *
	 */
	private class LoadCatArtListData
			extends
				WeakAsyncTask<Integer, Void, ArrayList<Article>, SiteCategoryArticleListActivity> {
		private int pageSize;
		private int pageIndex;
		protected WeakReference<PullToRefreshGridView> mPullToRefreshGridView;

		/**
		 * The activity passed here is handed by WeakAsyncTask to doInBackground and onPostExecute.
		 */
		public LoadCatArtListData(SiteCategoryArticleListActivity target) {
			super(target);
		}

		@Override
		protected ArrayList<Article> doInBackground(
				SiteCategoryArticleListActivity siteCategoryArticleListActivity,
				Integer... values) {
			pageSize = values[0];
			pageIndex = values[1];

			// A failed request returns null, an empty page an empty list; onPostExecute moves the
			// page counter on once a page is shown.
			return siteCategoryArticleListActivity.getData(pageSize, pageIndex);
		}

		@Override
		protected void onPostExecute(
				SiteCategoryArticleListActivity siteCategoryArticleListActivity,
				ArrayList<Article> artList) {

			// 获取下拉分类列表外部容器对象
			mPullToRefreshGridView = new WeakReference<PullToRefreshGridView>(
					(PullToRefreshGridView) siteCategoryArticleListActivity
							.findViewById(R.id.category_article_list_gridview));
			if (mPullToRefreshGridView != null) {
				PullToRefreshGridView ptrgv = mPullToRefreshGridView.get();
				if (ptrgv != null) {
					// The indicator is stopped first, whatever the outcome.
					ptrgv.onRefreshComplete();

					// An error message derived from the raw response takes priority over the
					// parsed result, and its toast asks for a retry matching the gesture that
					// started the load.
					String info_tip = CommonTool
							.dealNetworkError(siteCategoryArticleListActivity.jsonArtListData);
					if (!TextUtils.isEmpty(info_tip)) {

						if (!siteCategoryArticleListActivity.mIsRefresh) {
							CommonTool
									.showToastTip(siteCategoryArticleListActivity, info_tip
											+ "，请稍后上拉加载更多重试");
						} else {
							CommonTool
									.showToastTip(siteCategoryArticleListActivity, info_tip
											+ "，请稍后下拉刷新重试");
						}
					} else {
						// 判断请求结果是否为空
						if (artList == null) {
							// 请求出错
							if (siteCategoryArticleListActivity.mCatArtListData != null
									&& !siteCategoryArticleListActivity.mCatArtListData
											.isEmpty()) {
								// A null page means the request failed: with items already shown
								// the toast suggests pulling up, otherwise pulling down.
								CommonTool
										.showToastTip(siteCategoryArticleListActivity, "获取更多分类文章列表出错，请上拉更多重试");
							} else {
								CommonTool
										.showToastTip(siteCategoryArticleListActivity, "获取分类文章列表出错，请下拉刷后重试");
							}
						} else if (artList.isEmpty()) {
							// An empty page on an empty list shows the no-data layout, while on a
							// filled list it reports no more items; the page counter is unchanged.
							if (siteCategoryArticleListActivity.mCatArtListData != null
									&& siteCategoryArticleListActivity.mCatArtListData
											.isEmpty()) {
								siteCategoryArticleListActivity.defaultC
										.setVisibility(View.VISIBLE);
							} else if (siteCategoryArticleListActivity.mCatArtListData != null
									&& !siteCategoryArticleListActivity.mCatArtListData
											.isEmpty()) {
								CommonTool
										.showToastTip(siteCategoryArticleListActivity, "没有更多分类文章列表");
							}
						} else {
							// 添加数据到现有缓存列表数据集合末端
							if (siteCategoryArticleListActivity.mIsRefresh) {
								// On a refresh the old items are cleared only here, after a new
								// page has arrived, so a failed refresh keeps the old list on
								// screen.
								if (siteCategoryArticleListActivity.mCatArtListData != null) {
									siteCategoryArticleListActivity.mCatArtListData
											.clear();
								}
							}
							int intArtListLength = artList.size();
							for (int i = 0; i < intArtListLength; i++) {
								Article art = artList.get(i);
								art.setArt_is_fav_show(0);
								// 缓存最新文章列表IDlist
								ArticleId artid = new ArticleId();
								artid.setArt_id(art.getArt_id());
								// Each article id is added to the adapter's id list unless
								// contains already finds an equal entry.
								if (!siteCategoryArticleListActivity.articleListAdapter.mArtIdListData
										.contains(artid)) {
									siteCategoryArticleListActivity.articleListAdapter.mArtIdListData
											.add(artid);
								}
							}
							siteCategoryArticleListActivity.mCatArtListData.addAll(artList);
							// The counter advances only after a non-empty page; e.g. a first page
							// at index 0 moves it to 1, so the next pull-up requests
							// start=pagePerCount.
							siteCategoryArticleListActivity.pageIndexGlobal++;
							siteCategoryArticleListActivity.articleListAdapter.notifyDataSetChanged();
							// 新列表定位滚动条到顶端
							if (pageIndex == 0) {
								// pageIndex is the index this task was started with, so only a
								// first page scrolls the grid back to the top.
								ptrgv.getRefreshableView().setSelection(0);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 加载分类列表信息
	 */
	protected void setCatExpandableListLV() {
		// Called from onCreate and from a pull on the side panel. It stops that panel's indicator,
		// runs CommonTool.initArray and builds a new adapter over Constant.right_group and
		// right_child. The click listeners read these same lists by position.
		pullToRefreshExpandListView.onRefreshComplete();
		CommonTool.initArray();
		mAdapterCat = new SiteCategoryListApater(
				this,
				SiteCategoryArticleListActivity.this.getApplicationContext(),
				Constant.right_group, Constant.right_child);
		right_expandCatList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
		right_expandCatList.setAdapter(mAdapterCat);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	/*
	 * 回退键：侧滑栏展开时返回主界面，否则退出当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// State 2 returns to the main view; any other state finishes the activity. Back is
			// consumed either way, while other keys return false without calling super.
			if (slidingView.getNowState() == 2) {
				slidingView.showMain();
			} else
				finish();
			return true;
		}
		return false;
	}

}
