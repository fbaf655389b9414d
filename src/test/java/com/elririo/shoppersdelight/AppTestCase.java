/*
 * Base for the app's Robolectric tests. Before each test it starts the shop service and resets the
 * shared static state; after each test it closes the shared database. Its static helpers launch
 * activities, drive the main looper, poll for background results and search view trees by text.
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import shopservice.ShopService;

/**
 * Runs the app against the shop-service replacement, with the state it keeps in statics reset
 * before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startShopService() {
		ShopService.start();
		ShoppersDelightApplication.supermarketChains = null;
		ShoppersDelightApplication.deals = null;
		ShoppersDelightApplication.deal_no = 0;
		ShoppersDelightApplication.supermarket = 0;
		ShoppersDelightApplication.nearest_supermarket = 0;
		// A fixed position, so every test starts from the same place.
		ShoppersDelightApplication.lat = -1.2921;
		ShoppersDelightApplication.lng = 36.8219;
		ShoppersDelightApplication.previousMessage = "";
	}

	@After
	public void closeDatabase() {
		// The helper comes from getInstance, so it is closed here to leave no database open for
		// the next test.
		DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).close();
	}

	static void setPreference(String key, Object value) {
		// Any value that is not a Boolean is cast to String, so other types throw
		// ClassCastException; commit writes before returning.
		if (value instanceof Boolean) {
			ShoppersDelightApplication.prefs.edit().putBoolean(key, (Boolean) value).commit();
		} else {
			ShoppersDelightApplication.prefs.edit().putString(key, (String) value).commit();
		}
	}

	static <T extends Activity> T launch(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	static <T extends Activity> T launch(Class<T> activity) {
		return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	/** Runs the main looper until the background work has given a value, for 20 s at most. */
	static <T> T waitFor(Supplier<T> value) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = value.get();
			// Null and Boolean.FALSE both mean not ready. A Boolean supplier therefore waits for
			// true, and any other value is returned as it is.
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			// The deadline is checked only after a failed poll, so a value that is ready is always
			// taken first.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The 20 ms pause leaves background threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view under root showing exactly this text, or null. */
	static TextView findText(View root, String text) {
		// Matches the whole text exactly; children are searched depth-first in order, so the first
		// match wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static Intent nextStarted(Activity activity) {
		// Returns and removes the next intent the activity started, or null when it started none.
		return shadowOf(activity).getNextStartedActivity();
	}
}
