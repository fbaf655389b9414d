/*
 * Tests the home-screen widget through a Robolectric widget host. WidgetProvider keeps its state
 * in static fields (position, m_orders, timer), so each test resets them first. Updates are driven
 * by onUpdate or by control broadcasts whose action ends in BACK or FORWARD, and the view the host
 * holds is read after each one. One test checks that updates share a single java.util.Timer thread
 * that deletion stops. The other steps through the loaded bargains and checks the activity and
 * action each button's intent starts.
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Timer;

/**
 * Installs Host as the AppWidgetManager shadow for every test in this class.
 */
@Config(shadows = WidgetTest.Host.class)
public class WidgetTest extends AppTestCase {

	/** A host that, like the system's, updates each widget of a provider updated by name. */
	@Implements(AppWidgetManager.class)
	public static class Host extends ShadowAppWidgetManager {
		/**
		 * Turns an update by provider name into an update of each widget id of that provider, so
		 * host.getViewFor returns the new views.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	/**
	 * Uses a new provider for each broadcast, so any state carried between sends has to live in
	 * its static fields. Returns the view the host now holds for id.
	 */
	private static View send(ShadowAppWidgetManager host, int id, String action) {
		WidgetProvider provider = new WidgetProvider();
		provider.onReceive(RuntimeEnvironment.getApplication(), new Intent("com.elririo.twitter.WIDGET_CONTROL_" + action));
		return host.getViewFor(id);
	}

	/**
	 * java.util.Timer names its thread "Timer-" plus a number, so live threads with that prefix
	 * count the timers still running.
	 */
	private static int timerThreads() {
		int running = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Timer-") && thread.isAlive())
				running++;
		return running;
	}

	/** Updates share one timer, which deleting the widget stops; a broadcast before the first load sets the buttons. */
	@Test
	public void updatesShareOneTimerAndAnEarlyBroadcastSetsTheButtons() {
		// Static state from an earlier test would change what loads and shows, so it is reset
		// first.
		WidgetProvider.position = -1;
		WidgetProvider.m_orders = null;
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		// Taken before the Timer below is made, so that timer's thread is the "+1" checked later.
		int before = timerThreads();
		// An earlier update's timer whose first load has not finished.
		WidgetProvider.timer = new Timer();
		// Creating the widget makes the host call the provider's update for the new id.
		int id = host.createWidget(WidgetProvider.class, R.layout.widget);
		// With a timer already set, this update must reuse it rather than start another; the count
		// checked below allows one thread only.
		new WidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] { id });
		View widget = send(host, id, "BACK");
		assertEquals(before + 1, timerThreads());
		// Before any orders load, the description shows the empty message and the buttons are
		// wired already.
		assertTrue(text(widget, R.id.widget_product_desc).startsWith("No items at the moment"));
		widget.findViewById(R.id.widget_shopping_list).performClick();
		assertEquals(ShoppingList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Deleting the widget must cancel the shared timer; the test waits until the thread count
		// returns to its baseline.
		new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		waitFor(() -> timerThreads() == before);
	}

	/** The widget shows the bargains one at a time and its buttons open the app's screens. */
	@Test
	public void showsBargainsAndOpensScreens() {
		WidgetProvider.position = -1;
		WidgetProvider.m_orders = null;
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
		// Creating the widget triggers the first load of bargains.
		int id = host.createWidget(WidgetProvider.class, R.layout.widget);
		View widget = host.getViewFor(id);
		try {
			// The previous button turns invisible at the first bargain, which signals that the
			// load has finished.
			waitFor(() -> widget.findViewById(R.id.widget_previous).getVisibility() == View.INVISIBLE);
			assertEquals("Brown Bread 400g", text(widget, R.id.widget_product_title));
			assertEquals("52.20", text(widget, R.id.widget_product_price));
			assertEquals("Nakumatt", text(widget, R.id.widget_supermarket));
			assertEquals("Wholemeal Bread 600g", text(send(host, id, "FORWARD"), R.id.widget_product_title));
			View third = send(host, id, "FORWARD");
			assertEquals("Butter Croissants 4 Pack", text(third, R.id.widget_product_title));
			assertEquals("199.00", text(third, R.id.widget_product_price));
			assertEquals("Naivas", text(third, R.id.widget_supermarket));
			assertEquals(View.VISIBLE, third.findViewById(R.id.widget_previous).getVisibility());
			assertEquals("Wholemeal Bread 600g", text(send(host, id, "BACK"), R.id.widget_product_title));

			int[] buttons = { R.id.icon, R.id.widget_search, R.id.widget_voice_search, R.id.widget_icon,
					R.id.widget_shopping_list, R.id.widget_shop, R.id.widget_product_image, R.id.widget_shop };
			Class<?>[] screens = { SearchActivity.class, SearchActivity.class, SearchActivity.class, HomeActivity.class,
					ShoppingList.class, Departments.class, BargainActivity.class, F1Activity.class };
			for (int i = 0; i < buttons.length; i++) {
				// The last case re-sends BACK after setting display "2", so the rebuilt
				// widget_shop intent targets F1Activity instead of Departments.
				if (i == 7) {
					setPreference("pref_key_item_display", "2");
					send(host, id, "BACK");
				}
				host.getViewFor(id).findViewById(buttons[i]).performClick();
				Intent started = shadowOf(app).getNextStartedActivity();
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
				// Every started intent has the action "ConfigureWidget" except the voice search
				// one, which has "VoiceSearch".
				assertEquals(i == 2 ? "VoiceSearch" : "ConfigureWidget", started.getAction());
			}
		} finally {
			// Deleting the widget in finally stops its timer even if an assertion fails.
			host.getAppWidgetProviderFor(id).onDeleted(app, new int[] { id });
		}
	}
}
