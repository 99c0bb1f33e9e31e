package com.welnetro.androidbaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baike.shangwuliyi.R;
import com.welnetro.androidbaike.activity.ArticleListActivity;
import com.welnetro.androidbaike.activity.SiteCategoryArticleListActivity;
import com.welnetro.androidbaike.activity.UserInforActivity;
import com.welnetro.androidbaike.adapter.SiteArticleGridListAdapter;
import com.welnetro.androidbaike.tool.Constant;
import com.welnetro.androidbaike.view.SlidingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

/** The home page and the screens reached from it, against the site's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	private static final List<String> CATEGORIES = Arrays.asList("礼仪基础",
			"商务交往[见面礼仪, 名片礼仪]", "职场形象[服饰礼仪]", "宴请礼仪");

	private SiteServer site;
	private ActivityController<ArticleListActivity> controller;
	private Activity home;
	private SlidingView sliding;
	private GridView grid;
	private ExpandableListView panel;

	@Before
	public void openHomePage() throws Exception {
		site = SiteServer.start();
		controller = Robolectric.buildActivity(ArticleListActivity.class).setup();
		home = controller.get();
		sliding = Screens.find(home.getWindow().getDecorView(), SlidingView.class);
		grid = Screens.find(sliding, GridView.class);
		panel = Screens.find(sliding, ExpandableListView.class);
		Screens.waitFor(() -> grid.getCount() > 0 && panel.getExpandableListAdapter() != null);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@After
	public void stopSite() {
		site.stop();
	}

	private static List<String> titles(GridView grid) {
		return Screens.items(grid.getAdapter(), grid);
	}

	private static void pull(View list, float dy) {
		Screens.drag((View) list.getParent(), 0, dy);
	}

	/** A click on the item at the list's flat position, as a finger on it would do. */
	private static void click(ExpandableListView list, int group, int child) {
		long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		list.performItemClick(null, list.getFlatListPosition(packed), 0);
	}

	/** A short screen, so that the user scrolls to the bottom before pulling up for more. */
	@Test
	@Config(qualifiers = "h240dp")
	public void gridPagesThroughTheLatestArticles() throws Exception {
		assertEquals(Arrays.asList("色彩搭配", "配饰的分寸", "站姿与坐姿", "皮鞋与袜子", "鞠躬礼", "点菜之道",
				"礼貌用语", "半温莎结", "职业套裙", "名片的存放"), titles(grid));
		for (int count : new int[] { 20, 25 }) {
			grid.setSelection(grid.getCount() - 1);
			ShadowLooper.idleMainLooper();
			pull(grid, -300);
			Screens.waitFor(() -> grid.getCount() == count);
			assertNotEquals("the grid stays where it was", 0, grid.getFirstVisiblePosition());
		}
		assertEquals("pages 2 and 3 follow page 1", 25, new HashSet<String>(titles(grid)).size());
		assertEquals("礼仪的起源", titles(grid).get(24));
		grid.setSelection(grid.getCount() - 1);
		ShadowLooper.idleMainLooper();
		pull(grid, -300);
		Screens.waitFor(() -> ShadowToast.showedToast("没有更多最新文章列表"));

		grid.setSelection(0);
		ShadowLooper.idleMainLooper();
		pull(grid, 300);
		Screens.waitFor(() -> grid.getCount() == 10);
		assertEquals("色彩搭配", titles(grid).get(0));
		assertEquals("ids that two loads both return are kept once", 25,
				((SiteArticleGridListAdapter) grid.getAdapter()).mArtIdListData.size());
	}

	@Test
	public void categoryPanelShowsEachCategoryOnceAfterPulls() throws Exception {
		assertEquals(CATEGORIES, Screens.groups(panel.getExpandableListAdapter(), panel));
		for (int i = 0; i < 2; i++) {
			ExpandableListAdapter before = panel.getExpandableListAdapter();
			pull(panel, 300);
			// Not Screens.waitFor: the main looper must not run, so the new adapter is not bound yet.
			for (int t = 0; Constant.right_group.size() < CATEGORIES.size() && t < 500; t++) {
				Thread.sleep(20);
			}
			ExpandableListAdapter filling = panel.getExpandableListAdapter();
			assertTrue("while its lists refill, the panel reads them through no adapter that has not"
					+ " told it their count", filling == null || filling.getGroupCount() == panel.getCount());
			Screens.waitFor(() -> panel.getExpandableListAdapter() != null
					&& panel.getExpandableListAdapter() != before);
			assertEquals(CATEGORIES, Screens.groups(panel.getExpandableListAdapter(), panel));
		}

		click(panel, 1, -1);
		click(panel, 2, -1);
		assertTrue(panel.isGroupExpanded(2));
		assertFalse("the group before is shut", panel.isGroupExpanded(1));
	}

	@Test
	public void categoryOpensItsArticleListAndItsPanelChangesIt() throws Exception {
		click(panel, 0, -1);
		Intent group = shadowOf(home).getNextStartedActivity();
		assertEquals("category_id=1", group.getStringExtra("artListPara"));
		assertEquals("礼仪基础", group.getStringExtra("artCatName"));
		click(panel, 1, -1);
		click(panel, 1, 0);
		Intent child = shadowOf(home).getNextStartedActivity();
		assertEquals(SiteCategoryArticleListActivity.class.getName(),
				child.getComponent().getClassName());
		assertEquals("category_id=5", child.getStringExtra("artListPara"));
		assertEquals("见面礼仪", child.getStringExtra("artCatName"));
		assertEquals("1", child.getStringExtra("baike_id"));
		assertEquals("商务礼仪百科", child.getStringExtra("baike_name"));

		Activity category = Robolectric.buildActivity(SiteCategoryArticleListActivity.class,
				child).setup().get();
		GridView catGrid = Screens.find(category.getWindow().getDecorView(), GridView.class);
		Screens.waitFor(() -> catGrid.getCount() > 0);
		assertEquals("见面礼仪", ((TextView) category.findViewById(R.id.head_title)).getText());
		assertEquals(Arrays.asList("鞠躬礼", "问候的方式", "介绍的先后", "握手的顺序"), titles(catGrid));

		ExpandableListView catPanel = Screens.find(category.getWindow().getDecorView(),
				ExpandableListView.class);
		pull(catPanel, 300);
		assertEquals("the panel's refresh ends", View.GONE,
				((ViewGroup) catPanel.getParent()).getChildAt(0).getVisibility());
		click(catPanel, 0, -1);
		Screens.waitFor(() -> titles(catGrid).get(0).equals("站姿与坐姿"));
		assertEquals("礼仪基础", ((TextView) category.findViewById(R.id.head_title)).getText());
		assertEquals(5, catGrid.getCount());
		pull(catGrid, -300);
		Screens.waitFor(() -> ShadowToast.showedToast("没有更多分类文章列表"));

		ListView menu = Screens.find(category.getWindow().getDecorView(), ListView.class);
		menu.performItemClick(null, 1, 1);
		Intent toPanel = shadowOf(category).getNextStartedActivity();
		assertEquals(ArticleListActivity.class.getName(), toPanel.getComponent().getClassName());
		controller.newIntent(toPanel);
		assertEquals("文章分类 opens the home page's panel", 2, sliding.getNowState());
	}

	@Test
	public void switchingCategoryDropsTheLoadStillOnItsWay() throws Exception {
		List<Runnable> loads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		Intent intent = new Intent(home, SiteCategoryArticleListActivity.class)
				.putExtra("artListPara", "category_id=5").putExtra("artCatName", "见面礼仪");
		Activity category = Robolectric.buildActivity(SiteCategoryArticleListActivity.class,
				intent).setup().get();
		GridView catGrid = Screens.find(category.getWindow().getDecorView(), GridView.class);
		loads.get(0).run();
		click(Screens.find(category.getWindow().getDecorView(), ExpandableListView.class), 0, -1);
		ShadowLooper.idleMainLooper();
		assertEquals("the earlier category's page is dropped", Arrays.asList(), titles(catGrid));
		loads.get(1).run();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("站姿与坐姿", "礼貌用语", "称呼的讲究", "礼仪的原则", "礼仪的起源"),
				titles(catGrid));
	}

	@Test
	public void refreshWithTheSiteDownShowsTheNetworkErrorTip() throws Exception {
		site.stop();
		pull(grid, 300);
		Screens.waitFor(() -> ShadowToast.showedToast("网络连接出错，请稍后下拉刷新重试"));
	}

	@Test
	public void headButtonsDragsAndBackMoveBetweenTheViews() throws Exception {
		home.findViewById(R.id.head_left_button).performClick();
		assertEquals(1, sliding.getNowState());
		home.findViewById(R.id.head_left_button).performClick();
		assertEquals(0, sliding.getNowState());
		home.findViewById(R.id.head_right_button).performClick();
		assertEquals(2, sliding.getNowState());
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK)));
		assertEquals(0, sliding.getNowState());

		Screens.drag(sliding, 200, 0);
		assertEquals("pulled past half the menu's width", 1, sliding.getNowState());
		Screens.drag(sliding, -200, 0);
		assertEquals(0, sliding.getNowState());
		Screens.drag(sliding, -100, 0);
		assertEquals("released before half the panel's width", 0, sliding.getNowState());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
	}

	@Test
	public void menuOpensUserInformation() {
		ListView menu = Screens.find(sliding, ListView.class);
		menu.performItemClick(null, 2, 2);
		assertEquals(UserInforActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homePageShowsThePushedMessage() throws Exception {
		Screens.waitFor(() -> ShadowToast.showedToast("欢迎使用商务礼仪百科"));
	}
}
