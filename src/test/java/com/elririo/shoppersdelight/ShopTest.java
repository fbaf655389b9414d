/*
 * Robolectric tests for the shopping entry screens: Home's Shop button, the chain list screen
 * F1Activity and the department list. Each test launches a screen, waits for its list to load,
 * reads every row's text and icon, then clicks and checks which activity the started intent names.
 * Helpers such as launch, nextStarted, findText, await, setPreference and menu come from
 * AppTestCase or from DealTest's static members. Preferences and connectivity are set before the
 * launch because the screens read them when a button is clicked.
 */
package com.elririo.shoppersdelight;

import static com.elririo.shoppersdelight.DealTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShopTest extends AppTestCase {

	/**
	 * Compares pixels, not drawable identity: the ImageView's drawable is cast to BitmapDrawable
	 * and its bitmap is checked with sameAs against the resource decoded fresh. A drawable that is
	 * not a BitmapDrawable throws ClassCastException instead of returning false.
	 */
	static boolean icon(View row, int id, int res) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeResource(row.getResources(), res));
	}

	/** Any item display but 2 opens the departments from Shop, even offline. */
	@Test
	public void shopOpensDepartmentsOfflineForOtherDisplays() {
		// "1" stands for any item display other than "2"; StartTest shows that "2" makes Shop open
		// F1Activity instead.
		setPreference("pref_key_item_display", "1");
		Context context = RuntimeEnvironment.getApplication();
		// A null active network makes the app see itself as offline. Shop must still start
		// Departments, unlike the offline case in StartTest.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		HomeActivity home = launch(HomeActivity.class);
		findText(home.getWindow().getDecorView(), "Shop").performClick();
		assertEquals(Departments.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	/** Chains nearest first with branch, distance and logo; a tap chooses the chain; the menu. */
	@Test
	public void chainsNearestFirstAndTapChoosesOne() {
		F1Activity f1 = launch(F1Activity.class);
		ListView list = f1.getListView();
		// The chain list fills in later than launch, so the test polls until all five rows exist
		// before reading them.
		await(() -> list.getAdapter().getCount() == 5);
		String[] rows = { "Nakumatt (Lifestyle)", "Naivas (Moi Avenue)", "Tuskys (Tom Mboya Street)",
				"Ukwala (Ronald Ngala Street)", "Uchumi (Langata Road)" };
		int[] logos = { R.drawable.nakumatt, R.drawable.naivash, R.drawable.tuskys, R.drawable.ukwala, R.drawable.uchumi };
		// Rows must come nearest first, each with the logo of its own chain; the row text is used
		// as the failure message.
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i], text(row, R.id.title));
			assertTrue(rows[i], icon(row, R.id.supermarket_logo, logos[i]));
		}
		assertEquals("0.83 KM away", text(list.getAdapter().getView(0, null, list), R.id.distance));
		// Tapping row 4, "Uchumi (Langata Road)", stores 3 in supermarket, not the row position.
		shadowOf(list).performItemClick(4);
		assertEquals(3, ShoppersDelightApplication.supermarket);
		assertEquals(Departments.class.getName(), nextStarted(f1).getComponent().getClassName());

		menu(f1, "Suggestion");
		Intent mail = nextStarted(f1);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Shoppers' Delight Android App \u2013 Suggestion", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		menu(f1, "Preferences");
		assertEquals(SettingsActivity.class.getName(), nextStarted(f1).getComponent().getClassName());
		// The search dialog has a speak button only while the voice search preference is on, so it
		// is set before Search is picked.
		setPreference("pref_key_use_voice_search", true);
		menu(f1, "Search");
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.speakButton));
	}

	/** The seven departments with icons; each opens Deal showing that department's feed. */
	@Test
	public void departmentsOpenTheirDeals() {
		// The names must match the screen exactly, including "Packets &Cereals" with no space
		// after the ampersand.
		String[] names = { "Bakery", "Dairy & Eggs", "Meat, Fish & Poultry", "Frozen", "Tins, Jars & Cooking",
				"Packets &Cereals", "Drinks" };
		int[] icons = { R.drawable.bread, R.drawable.eggs, R.drawable.fish, R.drawable.frozen, R.drawable.cooking,
				R.drawable.cereal, R.drawable.drinks };
		String[] first = { "White Bread 600g", "Fresh Whole Milk 500ml", "Beef Steak 1kg", "Frozen Garden Peas 1kg",
				"Baked Beans 420g", "Frosted Corn Flakes 500g", "Cola 2L" };
		Departments departments = launch(Departments.class);
		ListView list = departments.getListView();
		await(() -> list.getAdapter().getCount() == 7);
		for (int i = 0; i < 7; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], text(row, R.id.title));
			assertTrue(names[i], icon(row, R.id.logo, icons[i]));
			// Each row is clicked in turn, and the started intent is opened as a Deal. Its title
			// must be the department name, and its first item must be that department's first
			// entry.
			shadowOf(list).performItemClick(i);
			Deal deal = open(nextStarted(departments));
			assertEquals(names[i], text(deal, R.id.title_text));
			assertEquals(first[i], text(deal, R.id.item_title));
		}
	}
}
