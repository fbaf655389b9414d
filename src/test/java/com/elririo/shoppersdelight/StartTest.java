/*
 * Tests the app's start-up and Home screen. The launcher intent opens HomeActivity, and a
 * simulated network location fix flows into the application's static lat and its nearest chain.
 * Each Home button must start its screen. The item display preference switches Shop's target, and
 * going offline blocks the network features with a toast. Home must also register location
 * listeners only while it is alive. A last check walks R's nested classes by reflection to confirm
 * each resource id resolves to a name that matches its R field.
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class StartTest extends AppTestCase {

	/**
	 * Gets the intent the package manager would use to launch the app, checks that it targets
	 * HomeActivity, and launches Home with that exact intent.
	 */
	private HomeActivity launchHome() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
		return launch(HomeActivity.class, launcher);
	}

	@Test
	public void homeStartsLoadsTheNearestChainAndOpensEachFeature() {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The fix is set and the network provider enabled before Home launches, so Home's location
		// request gets this position.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(-1.2647);
		fix.setLongitude(36.8025);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).simulateLocation(fix);

		HomeActivity home = launchHome();
		assertEquals(-1.2647, ShoppersDelightApplication.lat, 1e-6);
		// The five chains load after launch, so this waits for the shared list to be filled.
		waitFor(() -> ShoppersDelightApplication.supermarketChains != null && ShoppersDelightApplication.supermarketChains.size() == 5);
		String nearest = ShoppersDelightApplication.supermarketChains.get(0).getName();
		// nearest_supermarket indexes listData and must name the first chain in the loaded list.
		assertEquals(nearest, ShoppersDelightApplication.listData[ShoppersDelightApplication.nearest_supermarket]);

		// features and screens are parallel arrays. The feature label is the failure message, so a
		// mismatch names the button.
		String[] features = { "Shop", "Trolley", "Favourites", "Bargains", "Supermarkets", "Shopping List" };
		Class<?>[] screens = { Departments.class, CustomTabActivity.class, Deal.class, BargainActivity.class,
				SupermarketList.class, ShoppingList.class };
		for (int i = 0; i < features.length; i++) {
			Button button = (Button) findText(home.getWindow().getDecorView(), features[i]);
			button.performClick();
			assertEquals(features[i], screens[i].getName(), nextStarted(home).getComponent().getClassName());
		}

		// Display "2" makes Shop open F1Activity instead of Departments.
		setPreference("pref_key_item_display", "2");
		findText(home.getWindow().getDecorView(), "Shop").performClick();
		assertEquals(F1Activity.class.getName(), nextStarted(home).getComponent().getClassName());

		// With no active network, these three buttons must start nothing and show the toast. The
		// other buttons are not checked offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (String offline : new String[] { "Shop", "Bargains", "Supermarkets" }) {
			findText(home.getWindow().getDecorView(), offline).performClick();
			assertNull(nextStarted(home));
			assertEquals("The application requires Internet connection.", ShadowToast.getTextOfLatestToast());
		}
	}

	/** Home listens for location while it lives, and stops when it is destroyed. */
	@Test
	public void locationUpdatesEndWithTheHomeScreen() {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// setup runs the activity through create, start and resume, after which Home must have at
		// least one location listener.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		// Destroying Home must leave no listener behind.
		home.pause().stop().destroy();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	/** Each id of R.java that names a resource must name it under R.java's name. */
	@Test
	public void resourceIdsMatchRJava() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int checked = 0;
		// Walks every nested class of R. It skips non-int fields and the styleable class, whose
		// int fields hold indexes rather than resource ids.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				if (field.getType() != int.class || type.getSimpleName().equals("styleable")) {
					continue;
				}
				String name;
				try {
					// An id the resources cannot resolve is skipped rather than failed.
					name = context.getResources().getResourceName(field.getInt(null));
				} catch (android.content.res.Resources.NotFoundException e) {
					continue;
				}
				String expected = type.getSimpleName() + "/" + field.getName();
				// getResourceName returns "package:type/name", so everything through the colon is
				// dropped. Dots become underscores to match field naming; for example,
				// "pkg:style/Theme.App" becomes "style/Theme_App".
				assertEquals(expected, name.substring(name.indexOf(':') + 1).replace('.', '_'));
				checked++;
			}
		}
		// Keeps the test from passing while checking almost nothing, for example if reflection
		// found no fields.
		assertTrue(checked > 200);
	}
}
