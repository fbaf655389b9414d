/*
 * Tests the supermarket screens. Supermarkets lists the chains with distances and logos, a tapped
 * row opens a map of that chain's branches, and the map's popup offers directions or closing. A
 * Deal's Supermarkets button must also open the map of the deal's chain. tap follows a labelled
 * button to the activity its intent names, and assertPoint compares map coordinates held in
 * microdegrees.
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SupermarketsTest extends AppTestCase {

	/**
	 * Launching Home starts the chain load; each test waits for all five chains before moving on.
	 */
	private static HomeActivity home() {
		HomeActivity home = launch(HomeActivity.class);
		waitFor(() -> ShoppersDelightApplication.supermarketChains != null && ShoppersDelightApplication.supermarketChains.size() == 5);
		return home;
	}

	/**
	 * Clicks the view showing text and checks that the started intent names screen. It then
	 * launches screen with that intent, so the intent's extras reach the new activity.
	 */
	private static <T extends Activity> T tap(Activity from, String text, Class<T> screen) {
		findText(from.getWindow().getDecorView(), text).performClick();
		Intent next = nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return launch(screen, next);
	}

	/**
	 * GeoPoint stores microdegrees, so degrees are scaled by 1e6 with a tolerance of 1; for
	 * example, −1.2608 becomes −1,260,800 ± 1.
	 */
	private static void assertPoint(double lat, double lng, GeoPoint point) {
		assertEquals(lat * 1e6, point.getLatitudeE6(), 1);
		assertEquals(lng * 1e6, point.getLongitudeE6(), 1);
	}

	/** Supermarkets lists the chains nearest first; a tap maps the chain, its popup and directions. */
	@Test
	public void listsChainsNearestFirstAndMapsTheTappedOne() {
		SupermarketList list = tap(home(), "Supermarkets", SupermarketList.class);
		ListView rows = list.getListView();
		waitFor(() -> rows.getCount() == 5);
		String[] expected = { "Nakumatt (Lifestyle)", "Naivas (Moi Avenue)", "Tuskys (Tom Mboya Street)",
				"Ukwala (Ronald Ngala Street)", "Uchumi (Langata Road)" };
		// Distances must rise down the list, matching the nearest-first order.
		String[] distances = { "0.83 KM away", "1.01 KM away", "1.21 KM away", "1.39 KM away", "2.36 KM away" };
		for (int i = 0; i < 5; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
			assertEquals(distances[i], ((TextView) row.findViewById(R.id.distance)).getText().toString());
			assertNotNull(((ImageView) row.findViewById(R.id.supermarket_logo)).getDrawable());
		}
		// Row 4 is Uchumi, and the map intent carries 4 as its "supermarket" extra.
		shadowOf(rows).performItemClick(4);
		Intent next = nextStarted(list);
		assertEquals(4, next.getIntExtra("supermarket", -1));
		SupermarketMap map = launch(SupermarketMap.class, next);
		assertEquals("Uchumi", ((TextView) map.findViewById(R.id.title_text)).getText().toString());
		MapView view = map.findViewById(R.id.map_view);
		// The map has one overlay holding three points for the chain's branches.
		assertEquals(1, view.getOverlays().size());
		PointOverlay overlay = (PointOverlay) view.getOverlays().get(0);
		assertEquals(3, overlay.size());
		assertPoint(-1.2608, 36.8025, overlay.getItem(0).getPoint());
		assertPoint(-1.2195, 36.8885, overlay.getItem(2).getPoint());
		// The map is centred on the chain's location as given in degrees.
		assertPoint(-1.3110, 36.8120, view.getMapCenter());

		// onTap returns true for a tapped item and opens a popup showing the chain name, hours and
		// slogan.
		assertTrue(overlay.onTap(2));
		Dialog popup = ShadowDialog.getLatestDialog();
		for (String text : new String[] { "Uchumi", "8am - 9pm", "Quality you can trust" }) {
			assertNotNull(text, findText(popup.getWindow().getDecorView(), text));
		}
		// Directions starts an ACTION_VIEW intent with a maps URL and closes the popup.
		popup.findViewById(R.id.pop_up_directions).performClick();
		Intent directions = nextStarted(map);
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("http://maps.google.com/maps?saddr=-1.2921,36.8219&daddr=-1.311,36.812", directions.getDataString());
		assertFalse(popup.isShowing());
		// The popup's close button dismisses it without starting anything.
		overlay.onTap(0);
		popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.close).performClick();
		assertFalse(popup.isShowing());
	}

	/** A deal's Supermarkets button maps the supermarket the deal is shown at. */
	@Test
	public void dealOpensTheMapOfItsSupermarket() {
		// Department row 1 leads to the dairy feed. The test waits for the milk deal to show
		// before tapping Supermarkets, so that the map follows the deal being shown.
		Departments departments = tap(home(), "Shop", Departments.class);
		ListView rows = departments.getListView();
		waitFor(() -> rows.getCount() == 7);
		shadowOf(rows).performItemClick(1);
		Deal deal = launch(Deal.class, nextStarted(departments));
		waitFor(() -> ShoppersDelightApplication.deals != null && findText(deal.getWindow().getDecorView(), "Fresh Whole Milk 500ml") != null);
		SupermarketMap map = tap(deal, "Supermarkets", SupermarketMap.class);
		assertEquals("Nakumatt", ((TextView) map.findViewById(R.id.title_text)).getText().toString());
	}
}
