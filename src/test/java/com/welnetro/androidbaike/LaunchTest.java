/*
 * Checks in Robolectric the two screens that work with no server: the splash hands off to the
 * article list after one second and finishes, and the category list, built without its launch
 * extras, shows a toast and finishes.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welnetro.androidbaike.activity.ArticleListActivity;
import com.welnetro.androidbaike.activity.LoadImage;
import com.welnetro.androidbaike.activity.SiteCategoryArticleListActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The screens that start without the site. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void splashAsksForTheHomePageAfterOneSecondAndFinishes() {
		Activity splash = Robolectric.buildActivity(LoadImage.class).setup().get();
		// Moves the paused main looper's clock one second ahead so that work the splash posted
		// with that delay runs before its started activity is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(ArticleListActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void categoryScreenWithoutItsExtrasSaysSoAndFinishes() {
		Activity category = Robolectric.buildActivity(SiteCategoryArticleListActivity.class)
				.create().get();
		// Runs what was posted to the main looper during create, so the toast is there to read.
		ShadowLooper.idleMainLooper();
		assertEquals("百科站点参数传递错误!", ShadowToast.getTextOfLatestToast());
		assertTrue(category.isFinishing());
	}
}
