/*
 * Shows the latest articles as a paged pull-to-refresh grid in the main panel of a sliding view,
 * and a two-level category list in its right panel. A pull from the top reloads from page 0, and a
 * pull from the bottom asks for the next page. LoadArticleListData fetches each page off the main
 * thread through getData, then merges it into mArtListNewData, the list the grid adapter draws
 * from. Categories are parsed on a plain thread into the static Constant.right_group and
 * Constant.right_child lists, and the adapter is rebuilt on the main thread. Tapping a category
 * opens SiteCategoryArticleListActivity for it.
 */
package com.welnetro.androidbaike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baike.shangwuliyi.R;
import com.welnetro.androidbaike.adapter.SiteArticleGridListAdapter;
import com.welnetro.androidbaike.adapter.SiteCategoryListApater;
import com.welnetro.androidbaike.model.Article;
import com.welnetro.androidbaike.model.ArticleId;
import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.Constant;
import com.welnetro.androidbaike.tool.DealDataTool;
import com.welnetro.androidbaike.tool.UITool;
import com.welnetro.androidbaike.tool.WeakAsyncTask;
import com.welnetro.androidbaike.tools.AppConnect;
import com.welnetro.androidbaike.tools.AppLog;
import com.welnetro.androidbaike.view.HeadView;
import com.welnetro.androidbaike.view.PullToRefreshBase;
import com.welnetro.androidbaike.view.PullToRefreshExpandListView;
import com.welnetro.androidbaike.view.PullToRefreshGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code handed to CommonTool.checkNetWorkStatus by reloadUI and onPageChanging.
	 */
	private int mRequestCode = 10003;

	/** 下拉刷新的GridView组件. */
	private PullToRefreshGridView mPullToRefreshGridVeiw;

	/** 下拉刷新的ExpandableListView组件. */
	private PullToRefreshExpandListView pullToRefreshExpandListView;

	/**
	 * True while the pending load came from reloadUI, so onPostExecute clears the grid before
	 * appending; false for bottom-pull paging. It also picks the wording of the error toast.
	 */
	private boolean mIsRefresh;

	/** 最新文章列表的总数据. */
	private ArrayList<Article> mArtListNewData = new ArrayList<Article>();

	/**
	 * Query of the page being requested, rebuilt by initPageDepartPara before each load.
	 */
	private String artListPara = null;

	/**
	 * Holds "baike_id=" plus the id from resources; it is the base of the category URL and of
	 * every page query.
	 */
	private String artListParaTemplet = null;

	private String app_baike_id = null;

	/**
	 * Page size read from resources, used both as the limit and as the multiplier for the start
	 * offset.
	 */
	private int pagePerCount = 0;

	/**
	 * Index of the next page to request. reloadUI resets it to 0, and doInBackground advances it
	 * only after a non-empty page.
	 */
	private int pageIndexGlobal = 0;

	private GridView articleGridView = null;

	/**
	 * Besides drawing mArtListNewData, this adapter keeps mArtIdListData, the id list that
	 * onPostExecute fills without duplicates.
	 */
	SiteArticleGridListAdapter articleListAdapter = null;

	/**
	 * No-data layout, hidden by reloadUI and shown when a page comes back empty while the grid
	 * holds nothing.
	 */
	LinearLayout defaultC = null;

	HeadView headView = null;

	private ExpandableListView right_expandCatList = null;

	private SiteCategoryListApater apater = null;

	ProgressBar main_progressBar = null;

	Button main_btn_loadMore = null;

	/**
	 * Built by initPageDepartPara on the main thread and read by getData on the task's worker
	 * thread.
	 */
	private String articleList_Url = null;

	/**
	 * Raw response of the last page fetch, kept so onPostExecute can turn a network error string
	 * into a toast.
	 */
	String jsonArtListData = null;

	/**
	 * Created with the activity on the main thread, so runnables posted by the category thread run
	 * on the main thread.
	 */
	Handler handler = new Handler();

	/**
	 * Raw category response, written by initData on the worker thread and read back in
	 * setCatExpandableListLV.
	 */
	String jsonDataCatList = null;

	String category_Url = null;

	String mBaikeName = null;

	/**
	 * Slides back to the main panel whenever a message arrives; onCreate sends one two seconds
	 * after start.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			slidingView.showMain();
			super.handleMessage(msg);
		}
	};

	/** 当前展开的一级分类位置，-1表示没有展开的分类. */
	private int sign = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		AppLog.enableLogging(true);
		String uid = CommonTool.getGlobal("User", "userId", this);
		// When getInstance yields null, the no-connect instance still supplies the push parameters
		// stored in Constant.
		AppConnect appConnect = AppConnect.getInstance(this, uid);
		if (appConnect == null) {
			appConnect = AppConnect.getInstanceNoConnect(this);
		}
		Constant.URLMESSAGEPUSHPARAMS = appConnect.getUrlMessagePushParams();
		CommonTool.handleHDMsgService(this);

		// Must come before setContentView, because Android accepts window features only before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View mainView = layoutInflater.inflate(R.layout.article_list, null);
		View rightView = layoutInflater.inflate(R.layout.article_category_list,
				null);

		int model = 1;
		this.slidingView.initScreenSize(mainView, menuView, rightView, model);

		mHandler.sendMessageDelayed(mHandler.obtainMessage(), 2000);

		initMainWidge(mainView);

		initRightWidge(rightView);

		// Extra show_right_view equal to 1 marks menu entry 1 as selected; any other value or a
		// missing extra selects entry 0.
		if (getIntent() != null
				&& getIntent().getIntExtra("show_right_view", 0) == 1) {
			menu.setCurrentMenuSelectedPos(1);
		} else {
			menu.setCurrentMenuSelectedPos(0);
		}

		setTheme(R.style.Theme_Foo);
		setContentView(slidingView);

		app_baike_id = getString(R.string.app_baike_id);

		String artCountStr = getString(R.string.site_article_list_per_count);

		// Throws NumberFormatException if the resource string is not an integer.
		pagePerCount = Integer.parseInt(artCountStr);

		artListParaTemplet = "baike_id=" + app_baike_id;

		category_Url = DealDataTool
				.getSiteIntefaceURL(1, artListParaTemplet);

		mBaikeName = getString(R.string.app_name);

		// Runs only after pagePerCount and artListParaTemplet are set, because initPageDepartPara
		// builds the first page URL from them.
		reloadUI();

		CommonTool.initArray();

		Log.d("Constant.right_group", "Constant.right_group="
				+ Constant.right_group);

		Log.d("Constant.right_group", "Constant.right_group="
				+ Constant.right_group.size());

		loadCategoryList();

		// Opening the right panel waits until slidingView is the content view and both panels have
		// been set up.
		if (getIntent() != null
				&& getIntent().getIntExtra("show_right_view", 0) == 1) {
			slidingView.showRight();
		}

	}

	/**
	 * Handles the same show_right_view extra for an intent delivered to the running activity, but
	 * only for the menu and panel.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null
				&& intent.getIntExtra("show_right_view", 0) == 1) {
			menu.setCurrentMenuSelectedPos(1);
			slidingView.showRight();
		} else {
			menu.setCurrentMenuSelectedPos(0);
		}
		super.onNewIntent(intent);
	}

	/**
	 * The adapter wraps mArtListNewData itself, so pages appended to that list appear after
	 * notifyDataSetChanged without a new adapter.
	 */
	private void initMainWidge(View view) {
		// 以下为默认界面.
		defaultC = (LinearLayout) view.findViewById(R.id.layout_no_data);

		// 下拉刷新界面
		mPullToRefreshGridVeiw = (PullToRefreshGridView) view
				.findViewById(R.id.article_list_gridview);

		Log.d("mPullToRefreshListVeiw", "mPullToRefreshListVeiw=="
				+ mPullToRefreshGridVeiw);

		// 得到列表.
		articleGridView = mPullToRefreshGridVeiw.getRefreshableView();

		articleListAdapter = new SiteArticleGridListAdapter(ArticleListActivity.this,
				mArtListNewData);
		articleGridView.setAdapter(articleListAdapter);

		// 设置下拉刷新回调.
		mPullToRefreshGridVeiw
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() { // 下拉刷新

					@Override
					public void onRefresh() {

						// Pulls are ignored while the sliding view is being moved; their indicator
						// is put away.
						if (!slidingView.getIsMoved()) {

							// A top pull restarts from page 0 and replaces the grid; a bottom pull
							// appends the page at pageIndexGlobal.
							if (mPullToRefreshGridVeiw.hasPullFromTop()) {
								reloadUI();
							} else {
								mIsRefresh = false;
								onPageChanging();
							}
						} else {
							mPullToRefreshGridVeiw.onRefreshComplete();
						}
					}
				});

		// 首页title.
		headView = (HeadView) view.findViewById(R.id.layout_nav);
		headView.setTitle("最新文章");
		headView.showBothMenu();
	}

	/**
	 * Wires the category panel: a pull reloads the categories, and group and child taps either
	 * open a category or expand its group.
	 */
	private void initRightWidge(View view) {

		pullToRefreshExpandListView = (PullToRefreshExpandListView) view
				.findViewById(R.id.article_category_expandableListView);

		pullToRefreshExpandListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadCategoryList();
					}
				});

		right_expandCatList = pullToRefreshExpandListView.getRefreshableView();

		// 展开分类列表.
		right_expandCatList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// Constant.right_child holds one entry per group, with null for a group without
				// subcategories; such a group opens its own article list at once.
				int catID = -1;
				// 如果被点击的group下面没有child，直接进入该分类的文章列表
				if (Constant.right_child.get(groupPosition) == null) {

					catID = Constant.right_group.get(groupPosition).id;
					String catName = Constant.right_group.get(groupPosition).catname;

					goToArtList(catID, catName);

					return true;
				} else if (groupPosition < Constant.right_child.size()) {
					// sign remembers the expanded group. From -1, tapping group 2 expands it and
					// sets sign to 2; tapping 2 again collapses it and resets sign to -1; tapping
					// 3 while 2 is open collapses 2, expands 3 and sets sign to 3.
					if (sign == -1) {
						// expand the group
						right_expandCatList.expandGroup(groupPosition);
						// set Selection to groupPosition Item
						right_expandCatList.setSelectedGroup(groupPosition);
						sign = groupPosition;
					} else if (sign == groupPosition) {
						// collapse the group
						right_expandCatList.collapseGroup(sign);
						sign = -1;
					} else {
						// collapse current expanded Group
						right_expandCatList.collapseGroup(sign);
						// expand the group
						right_expandCatList.expandGroup(groupPosition);
						// set Selection to groupPosition Item
						right_expandCatList.setSelectedGroup(groupPosition);
						sign = groupPosition;
					}
					// Returning true consumes the tap, so the list's default toggle does not undo
					// the expand or collapse done above.
					return true;
				}
				return false;
			}
		});

		// 二级分类点击事件：
		right_expandCatList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// 判断分类Id是否大于0；

				int catID = Constant.right_child.get(groupPosition).get(
						childPosition).id;

				// Children with an id of 0 or less open nothing.
				if (catID > 0) {
					String catName = Constant.right_child.get(groupPosition).get(
							childPosition).catname;

					goToArtList(catID, catName);
				}

				return false;
			}
		});

		// 设置一个分类列表只有一项可以展开，别的都要合上.
		right_expandCatList
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {

						// getgroupcount :获取一级的总项数.

						int k = apater.getGroupCount();

						// Collapses every other group, so only one stays open even when an expand
						// does not come from the tap handler.
						for (int i = 0; i < k; i++) {

							if (groupPosition != i) {
								right_expandCatList.collapseGroup(i);
							}
						}

					}

				});

	}

	/**
	 * Example: with pagePerCount 10 and pageIndexGlobal 2 the query is
	 * "baike_id=<id>&start=20&limit=10". The page URL then comes from interface number 2, while
	 * the category URL uses 1.
	 */
	private void initPageDepartPara() {
		artListPara = artListParaTemplet + "&start=" + pagePerCount
				* pageIndexGlobal + "&limit=" + pagePerCount;
		articleList_Url = DealDataTool.getSiteIntefaceURL(
				2, artListPara);
	}

	/**
	 * The task starts only when the network check passes; getData then reads the articleList_Url
	 * built here, not the parameters passed to execute.
	 */
	private void onPageChanging() {
		initPageDepartPara();

		if (CommonTool.checkNetWorkStatus(getApplicationContext(),
				mRequestCode)) {
			LoadArticleListData task = new LoadArticleListData(this);
			task.execute(pagePerCount, pageIndexGlobal);
		}
	}

	// 打开文章分类列表.
	private void goToArtList(int catID, String catName) {
		String artCountStr = getString(R.string.site_article_list_per_count);

		int artCount = Integer.parseInt(artCountStr);

		String artListCheckPara = "category_id=" + catID + "&baike_id="
				+ app_baike_id + "&start=0&limit=" + artCount;

		DealDataTool.getSiteIntefaceURL(
				2, artListCheckPara);

		if (CommonTool.checkNetWorkStatusWithoutNetSetting(ArticleListActivity.this)) {
			// 具体的时候再加载相关文章列表.
			String artListPara = "category_id=" + catID;

			Intent articleListIntent = new Intent();
			Bundle bundle = new Bundle();

			articleListIntent.setClass(ArticleListActivity.this,
					SiteCategoryArticleListActivity.class);

			bundle.putString("artListPara", artListPara);
			bundle.putString("artCatName", catName);

			articleListIntent.putExtra("baike_id", app_baike_id);
			articleListIntent.putExtra("baike_name", mBaikeName);

			articleListIntent.putExtras(bundle);

			startActivityForResult(articleListIntent, 0);

			slidingView.showRightOrMain();

		}
	}

	/**
	 * Blocking fetch run on the task's worker thread. It stores the raw response in
	 * jsonArtListData before parsing, so onPostExecute can test it for a network error.
	 */
	public ArrayList<Article> getData(int pageSize, int pageIndex) {
		jsonArtListData = CommonTool.getDataFromUrl(articleList_Url,
				getApplicationContext());

		return DealDataTool.getSiteArtListData(jsonArtListData);
	}

	/**
	 * 重新加载UI，依据服务器端返回数据进行加载.
	 */
	protected void reloadUI() {
		if (!CommonTool.checkNetWorkStatus(ArticleListActivity.this,
				mRequestCode)) {
			mPullToRefreshGridVeiw.onRefreshComplete();
		} else {
			defaultC.setVisibility(View.GONE);

			mPullToRefreshGridVeiw.setRefreshing();

			mIsRefresh = true;

			pageIndexGlobal = 0;
			onPageChanging();
		}
	}

	/**
	 * Called from the category thread; all view work is posted to the main thread through handler.
	 */
	protected void setCatExpandableListLV(final ExpandableListView expandList) {
		handler.post(new Runnable() {

			@Override
			public void run() {

				// The indicator is stopped first, whatever the response was.
				pullToRefreshExpandListView.onRefreshComplete();

				if (jsonDataCatList != null
						&& !TextUtils.isEmpty(jsonDataCatList)) {
					if (TextUtils.equals(jsonDataCatList, CommonTool.NETWORK_ERROR)
							|| TextUtils.equals(jsonDataCatList,
									CommonTool.NETWORK_NOT_CONNECT)) {
						CommonTool.showToastTip(ArticleListActivity.this,
								CommonTool.dealNetworkError(jsonDataCatList));
					} else {
						apater = new SiteCategoryListApater(
								ArticleListActivity.this,
								getApplicationContext(), Constant.right_group,
								Constant.right_child);
						right_expandCatList
								.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						right_expandCatList.setAdapter(apater);
					}

				}

				// Also runs after an error toast, so groups still in the static lists get an
				// adapter.
				if (Constant.right_group != null
						&& Constant.right_group.size() > 0) {
					apater = new SiteCategoryListApater(ArticleListActivity.this,
							getApplicationContext(), Constant.right_group,
							Constant.right_child);
					right_expandCatList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					right_expandCatList.setAdapter(apater);
				}

			}
		});
	}

	/**
	 * Runs on a worker thread and parses the "value" array in two passes. Pass one makes each
	 * entry with parent_id "0" a group in Constant.right_group and maps its id to its group
	 * position. right_child is then padded with one null per group. Pass two adds every entry
	 * whose parent is a group to that group's list, created on its first child. Example: [A id 5
	 * parent 0, B id 7 parent 5, C id 9 parent 0] gives groups [A, C] and children [[B], null].
	 * Entries whose parent is not a group are left out.
	 */
	private void initData() {
		jsonDataCatList = CommonTool.getDataFromUrl(category_Url, ArticleListActivity.this);

		try {
			/**
			 * 判断返回Json数据是否为空
			 */
			if (jsonDataCatList != null
					&& !TextUtils.equals(jsonDataCatList, CommonTool.NETWORK_ERROR)) {
				JSONObject jobject = new JSONObject(jsonDataCatList);
				if (jobject != null) {

					JSONArray articleClassArray = jobject
							.getJSONArray("value");

					if (articleClassArray != null
							&& articleClassArray.length() > 0) {
						int groupIndex = -1;

						Map<String, String> hmGroupIndex = new HashMap<String, String>();

						Map<String, String> hmClassArrayIndex = new HashMap<String, String>();

						for (int i = 0; i < articleClassArray.length(); i++) {
							JSONObject articleClassParent = (JSONObject) articleClassArray
									.get(i);

							int catParentID = articleClassParent
									.getInt("parent_id");

							String catName = articleClassParent
									.getString("category_name");

							int catID = articleClassParent.getInt("id");

							int catBaikeID = articleClassParent
									.getInt("baike_id");

							int catStatus = articleClassParent
									.getInt("status");

							if (articleClassParent.getString("parent_id")
									.equals("0")) {// 0代表没有上级节点；即为一级
													// Group

								groupIndex++;

								SiteCategoryListApater.TreeNode treeNodeGroup = new SiteCategoryListApater.TreeNode();

								treeNodeGroup.catname = catName;
								treeNodeGroup.baikeId = catBaikeID;
								treeNodeGroup.id = catID;
								treeNodeGroup.parentId = catParentID;
								treeNodeGroup.status = catStatus;

								// 直接添加至分类列表.
								Constant.right_group.add(treeNodeGroup);

								hmGroupIndex.put(String.valueOf(catID),
										String.valueOf(groupIndex));

								hmClassArrayIndex.put(String.valueOf(catID),
										String.valueOf(i));
							}

						}

						int childSize = hmGroupIndex.size();

						for (int i = 0; i < childSize; i++) {
							Constant.right_child.add(null);
						}

						for (int i = 0; i < articleClassArray.length(); i++) {

							JSONObject articleClassChild = (JSONObject) articleClassArray
									.get(i);

							int catParentID = articleClassChild
									.getInt("parent_id");

							String catName = articleClassChild
									.getString("category_name");

							int catID = articleClassChild.getInt("id");

							int catBaikeID = articleClassChild
									.getInt("baike_id");

							int catStatus = articleClassChild
									.getInt("status");

							String catParentIDStr = String
									.valueOf(catParentID);

							String catParentInfo = hmGroupIndex
									.get(catParentIDStr);

							if (catParentInfo != null) {
								groupIndex = Integer.parseInt(catParentInfo);

								List<SiteCategoryListApater.TreeNode> itemChild = Constant.right_child
										.get(groupIndex);

								SiteCategoryListApater.TreeNode treeNodeChild = new SiteCategoryListApater.TreeNode();

								treeNodeChild.catname = catName;
								treeNodeChild.baikeId = catBaikeID;
								treeNodeChild.id = catID;
								treeNodeChild.parentId = catParentID;
								treeNodeChild.status = catStatus;

								if (itemChild == null) {
									List<SiteCategoryListApater.TreeNode> itemChild1 = new ArrayList<SiteCategoryListApater.TreeNode>();

									itemChild1.add(treeNodeChild);

									Constant.right_child.set(groupIndex, itemChild1);
								} else {
									itemChild.add(treeNodeChild);
								}
							}

						}

					} else {
						String info_tip = CommonTool
								.dealNetworkError(jsonDataCatList);

						if (info_tip != null) {
							CommonTool.showToastTip(getApplicationContext(),
									info_tip);
						} else {
							CommonTool.showToastTip(getApplicationContext(),
									"获取百科分类出错，请下拉刷新后重试");
						}
					}
				}

			}
		} catch (JSONException ee) {
			Log.e(ArticleListActivity.class.getName(), ee.getMessage(), ee);

			CommonTool.showToastTip(getApplicationContext(), "获取百科分类出错，请下拉刷新后重试");
		}

	}

	/**
	 * 异步加载分类列表.
	 */
	private void loadCategoryList() {

		// right_child is cleared only together with a non-empty right_group.
		if (Constant.right_group != null && Constant.right_group.size() > 0) {
			Constant.right_group.clear();
			if (Constant.right_child != null)
				Constant.right_child.clear();
		}

		// The panel lets go of these lists while initData fills them on its thread;
		// setCatExpandableListLV gives it a new adapter on the main thread.
		right_expandCatList.setAdapter((ExpandableListAdapter) null);

		if (right_expandCatList.getChildCount() > 0) {
			right_expandCatList.removeAllViewsInLayout();
		}

		// Any exception from initData is only logged. setCatExpandableListLV still runs
		// afterwards, so the pull indicator always stops.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					initData();
				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage(), e);
				}
				setCatExpandableListLV(right_expandCatList);
			}
		}).start();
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

	/**
	 * Static nested so it keeps no implicit reference to the activity; doInBackground and
	 * onPostExecute receive it as target from WeakAsyncTask.
	 */
	private static class LoadArticleListData extends
			WeakAsyncTask<Integer, Void, ArrayList<Article>, ArticleListActivity> {

		private int pageSize;
		/**
		 * Keeps the index as requested, before doInBackground advances pageIndexGlobal;
		 * onPostExecute compares it with 0.
		 */
		private int pageIndex;
		protected WeakReference<PullToRefreshGridView> mPullToRefreshGridView;

		public LoadArticleListData(ArticleListActivity target) {
			super(target);
		}

		@Override
		protected void onPostExecute(ArticleListActivity target,
				ArrayList<Article> artList) {

			// The grid is looked up by id on each completion.
			mPullToRefreshGridView = new WeakReference<PullToRefreshGridView>(
					(PullToRefreshGridView) target
							.findViewById(R.id.article_list_gridview));

			if (mPullToRefreshGridView != null) {

				PullToRefreshGridView ptrgv = mPullToRefreshGridView.get();
				if (ptrgv != null) {
					ptrgv.onRefreshComplete();

					String info_tip = CommonTool
							.dealNetworkError(target.jsonArtListData);
					// A network error leaves the grid unchanged and only shows a toast that says
					// to retry by pull-up or pull-down, as mIsRefresh tells.
					if (!TextUtils.isEmpty(info_tip)) {
						if (target.mIsRefresh == false) {
							CommonTool.showToastTip(target, info_tip + "，请稍后上拉加载更多重试");
						} else {
							CommonTool.showToastTip(target, info_tip + "，请稍后下拉刷新重试");
						}
					} else {
						if (artList != null && !artList.isEmpty()) {

							// Only a refresh clears the list, so bottom pulls append to what is
							// shown.
							if (target.mIsRefresh && target.mArtListNewData != null) {
								target.mArtListNewData.clear();
							}

							int intArtListLength = artList.size();

							// Each article gets fav flag 0, and its id joins the adapter's id list
							// unless ArticleId.equals finds it already there. addAll then appends
							// every article of the page.
							for (int i = 0; i < intArtListLength; i++) {
								Article art = artList.get(i);

								art.setArt_is_fav_show(0);

								ArticleId artid = new ArticleId();

								artid.setArt_id(art.getArt_id());

								// 确保没有重复的文章ID存储.
								if (!target.articleListAdapter.mArtIdListData
										.contains(artid)) {
									target.articleListAdapter.mArtIdListData
											.add(artid);
								}
							}

							target.mArtListNewData.addAll(artList);

							target.articleListAdapter.notifyDataSetChanged();

							// Jumps to the top only after the first page.
							if (pageIndex == 0) {
								ptrgv.getRefreshableView().setSelection(0);
							}
						} else if (artList != null && artList.isEmpty()) {
							// 显示没有数据的提示图片.
							if (target.mArtListNewData != null && target.mArtListNewData.isEmpty()) {
								target.defaultC.setVisibility(View.VISIBLE);
							} else if (target.mArtListNewData != null && !target.mArtListNewData.isEmpty()) {
								CommonTool.showToastTip(target, "没有更多最新文章列表");
							}
						} else if (target.mArtListNewData != null
								&& !target.mArtListNewData.isEmpty()) {
							CommonTool.showToastTip(target, "获取更多最新文章列表出错，请上拉更多重试");
						} else {
							CommonTool.showToastTip(target, "获取最新文章列表出错，请下拉刷后重试");
						}
					}

				}

			}

		}

		@Override
		protected ArrayList<Article> doInBackground(ArticleListActivity target,
				Integer... params) {
			pageSize = params[0];
			pageIndex = params[1];
			ArrayList<Article> artList = target.getData(pageSize, pageIndex);
			// The page index advances only when at least one article came back, so an empty or
			// failed page is requested again next time. A failed page comes back as null, an empty
			// one as an empty list.
			if (artList != null && artList.size() > 0) {
				// pageIndexGlobal is written here on the worker thread.
				target.pageIndexGlobal++;
			}
			return artList;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// With FIRSTPAGEFLAG 0, Back is consumed: a getNowState of 1 or 2 slides to the main
		// panel, and any other state is handed to UITool. Any other flag value, and other keys,
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Constant.FIRSTPAGEFLAG == 0) {
				int keyCodeNowState = slidingView.getNowState();
				if (keyCodeNowState == 1
						|| keyCodeNowState == 2) {
					slidingView.showMain();
				} else {
					UITool.onBackButtonPressedAtTabIndex(this);
				}
				return true;
			} else {
				return super.onKeyDown(keyCode, e);
			}
		}
		return super.onKeyDown(keyCode, e);
	}
}
