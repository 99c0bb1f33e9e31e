/*
 * Helpers for the Robolectric runs: waitFor drains the main looper until a condition holds, find
 * searches a view tree by type, items and groups render every adapter row to read its text, and
 * drag plays a touch gesture onto a view. items and groups ask the adapter for fresh rows with no
 * view to reuse, so the rows on screen are not touched.
 */
package com.welnetro.androidbaike;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests and the start example share: waiting for loads and reading the screen. */
public class Screens {
	/** Runs the main looper until the condition holds: workers post their results there. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// A wall-clock deadline of ten seconds, since the workers run on their own threads and not
		// on the looper's clock.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				// The condition is always checked after the last idle, so one that becomes true
				// just at the deadline still passes; fail throws, which ends the loop.
				fail("timed out waiting for the screen");
			}
			Thread.sleep(20);
		}
	}

	/** The first view of the type in the tree, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		// The root itself counts, and null comes back when nothing in the tree matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of each item as the adapter shows it. */
	public static List<String> items(Adapter adapter, ViewGroup parent) {
		List<String> texts = new ArrayList<String>();
		// A null adapter gives an empty list; a row view that is not a TextView throws on the
		// cast.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, parent)).getText().toString());
		}
		return texts;
	}

	/** Each group as shown, followed by its children as shown: "group[child, child]". */
	public static List<String> groups(ExpandableListAdapter adapter, ViewGroup parent) {
		List<String> texts = new ArrayList<String>();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			List<String> children = new ArrayList<String>();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				children.add(((TextView) adapter.getChildView(g, c, false, null, parent))
						.getText().toString());
			}
			// Groups and children are built collapsed; a group "Tools" with children "A" and "B"
			// gives "Tools[A, B]", and a group without children gives just "Tools".
			texts.add(((TextView) adapter.getGroupView(g, false, null, parent)).getText()
					+ (children.isEmpty() ? "" : children.toString()));
		}
		return texts;
	}

	/** A finger put down on the view, moved by (dx, dy) in steps, and lifted. */
	public static void drag(View view, float dx, float dy) {
		long now = SystemClock.uptimeMillis();
		// Moves land at quarters of the distance, 10 ms apart: drag(v, 0, -80) goes from (100,
		// 200) through y 180, 160 and 140 to 120, and lifts there at 50 ms.
		float x = 100, y = 200;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10,
					MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP,
				x + dx, y + dy, 0));
	}
}
