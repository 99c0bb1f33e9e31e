/*
 * Runs the app as its launcher would, under Robolectric and against a local SiteServer, and prints
 * what the home screen shows. After one second of looper time, the activity the splash started is
 * built from the splash's own intent. The run then waits for the grid and the expandable list to
 * fill before reading them through Screens. The server is stopped in finally, so its port is freed
 * even when a wait times out.
 */
package com.welnetro.androidbaike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.baike.shangwuliyi.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import site.SiteServer;

/**
 * The start: runs the app as its host would, against the site's stand-in, and prints the home
 * screen. Not a test (surefire's default run skips it): mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		// Started before any activity, so the home screen's requests have somewhere to go.
		SiteServer site = SiteServer.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(
					context.getPackageName()));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Activity home = launch(shadowOf(splash).getNextStartedActivity());
			View screen = home.getWindow().getDecorView();
			final GridView grid = Screens.find(screen, GridView.class);
			final ExpandableListView panel = Screens.find(screen, ExpandableListView.class);
			Screens.waitFor(() -> grid.getAdapter().getCount() > 0
					&& panel.getExpandableListAdapter() != null);
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			System.out.println("== " + ((TextView) home.findViewById(R.id.head_title)).getText());
			System.out.println("articles: " + Screens.items(grid.getAdapter(), grid));
			System.out.println("categories: "
					+ Screens.groups(panel.getExpandableListAdapter(), panel));
		} finally {
			site.stop();
		}
	}

	/**
	 * Builds, creates, starts and resumes the class named by the intent's component, passing the
	 * intent in so that its extras reach the activity; a class that is not an Activity fails in
	 * asSubclass.
	 */
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
