/*
 * Tests the Trolley screen, a tab host of seven list activities. They price the same orders as the
 * user's list, as the cheapest chain and at each chain. addDeal fills the trolley through
 * Departments and Deal, and the shopping list tests reuse it together with the row, quickAction,
 * click and text helpers. The tests check each tab's total, the menu and share text, per-row Add,
 * Remove and Delete, the bottom buttons, and that prices of 1,000 or more are handled.
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class TrolleyTest extends AppTestCase {

	/** Opens a department's deal, taps next until deal index shows, taps Add to Trolley, then picks a chain in Compare Prices if chain >= 0. */
	static void addDeal(int department, int index, int taps, int chain) {
		// Each call launches a fresh Departments, waits for all seven rows and clicks the
		// requested department.
		Departments departments = launch(Departments.class);
		waitFor(() -> departments.getListView().getCount() == 7);
		departments.getListView().performItemClick(null, department, department);
		Deal deal = launch(Deal.class, nextStarted(departments));
		View add = deal.findViewById(R.id.add_to_trolley);
		waitFor(() -> add.getVisibility() == View.VISIBLE);
		String at = index + 1 + "/";
		// Polls until the counter starts with "index+1/" ("1/" for index 0). Otherwise it clicks
		// next; performClick returns true when a listener ran, so the negation keeps the wait
		// going. If next has no listener, the wait ends at once.
		waitFor(() -> text(deal, R.id.out_off).startsWith(at) || !deal.findViewById(R.id.next).performClick());
		for (int i = 0; i < taps; i++)
			add.performClick();
		if (chain >= 0) {
			findText(deal.getWindow().getDecorView(), "Compare Prices").performClick();
			ListView prices = ShadowDialog.getLatestDialog().findViewById(R.id.price_list);
			// The view passed is null; only the position and id choose the chain.
			prices.performItemClick(null, chain, chain);
		}
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * populateItems lays out the rows so getChildAt can return one. The child index equals the row
	 * position only while every row is laid out from the top.
	 */
	static View row(ListView list, int row) {
		shadowOf(list).populateItems();
		return list.getChildAt(row);
	}

	/** Taps a row, then the named QuickAction item. */
	static void quickAction(ListView list, int row, String action) {
		// The row click opens a QuickAction popup window. The item is clicked through the parent
		// of its label, which is the view that receives the click.
		list.performItemClick(row(list, row), row, row);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((View) findText(popup, action).getParent()).performClick();
	}

	static void click(Activity activity, String button) {
		findText(activity.getWindow().getDecorView(), button).performClick();
	}

	/** Seven tabs price the orders Deal added; menu, row QuickActions and buttons act on them. */
	@Test
	public void tabsPriceTheTrolleyAndRowsAndButtonsActOnIt() {
		addDeal(0, 0, 2, -1);
		addDeal(2, 0, 0, 1);
		CustomTabActivity trolley = launch(CustomTabActivity.class);
		String[] tabs = { "MY LIST", "CHEAPEST", "NAIVAS", "NAKUMATT", "TUSKYS", "UCHUMI", "UKWALA" };
		// Totals for the two orders per tab: MY LIST's 732.00 matches the shopping list, and
		// CHEAPEST's 728.00 is the lowest.
		String[] totals = { "732.00", "728.00", "770.00", "736.00", "756.00", "792.00", "778.00" };
		for (int i = 0; i < 7; i++) {
			trolley.getTabHost().setCurrentTab(i);
			assertEquals(tabs[i], text(trolley.getTabWidget().getChildTabViewAt(i), R.id.tabsText));
			assertEquals(totals[i], text(trolley.getCurrentActivity(), R.id.order_total));
		}
		Activity ukwala = trolley.getCurrentActivity();
		ListView rows = ukwala.findViewById(R.id.order_list);
		// The steak row on the Ukwala tab is priced at 660.00.
		assertEquals("660.00", text(row(rows, 1), R.id.order_price));
		trolley.getTabHost().setCurrentTab(1);
		// On CHEAPEST, each order is named with the chain that sells it cheapest, here Tuskys for
		// the bread.
		assertEquals("White Bread 600g (Tuskys)", text(row(trolley.getCurrentActivity().findViewById(R.id.order_list), 0), R.id.order_item_name));

		Menu menu = new RoboMenu(trolley);
		trolley.onCreateOptionsMenu(menu);
		// The menu items are found by id: NONE+1 starts Settings, and NONE+2 starts a chooser
		// whose wrapped intent carries the share text. That text lists each order with quantity,
		// unit price and chain.
		trolley.onOptionsItemSelected(menu.findItem(Menu.NONE + 1));
		assertEquals(SettingsActivity.class.getName(), nextStarted(trolley).getComponent().getClassName());
		trolley.onOptionsItemSelected(menu.findItem(Menu.NONE + 2));
		Intent shared = nextStarted(trolley).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("\nWhite Bread 600g X 2 @ 58.00 from Tuskys\nBeef Steak 1kg X 1 @ 612.00 from Nakumatt",
				shared.getStringExtra(Intent.EXTRA_TEXT));

		// The tab is switched back to Ukwala, so rows again refers to a list that is shown. Add on
		// the bread raises 778 to 837, a unit of 59. Remove on the steak takes off its 660, giving
		// 177. Delete then leaves one row.
		trolley.getTabHost().setCurrentTab(6);
		quickAction(rows, 0, "Add");
		assertEquals("837.00", text(ukwala, R.id.order_total));
		quickAction(rows, 1, "Remove");
		assertEquals("177.00", text(ukwala, R.id.order_total));
		quickAction(rows, 0, "Delete");
		assertEquals(1, rows.getAdapter().getCount());

		// Both buttons start the same kind of screen, told apart by the "type" extra.
		click(trolley, "Smart Saver");
		assertEquals("save", nextStarted(trolley).getStringExtra("type"));
		click(trolley, "Health Checker");
		assertEquals("health", nextStarted(trolley).getStringExtra("type"));
		click(trolley, "Empty Trolley");
		assertTrue(trolley.isFinishing());
		assertEquals("0.00", text(launch(CustomTabActivity.class).getCurrentActivity(), R.id.order_total));
	}

	/** A unit price of 1,000 or more, set in the shopping list, is priced on every tab. */
	@Test
	public void pricesOfAThousandOrMoreArePricedOnEveryTab() {
		// The price is set through the shopping list. On tabs 0 and 2, the two loaves come to 2 ×
		// 1,250 = 2,500 with a thousands separator, while CHEAPEST still uses 2 × 58 = 116.
		addDeal(0, 0, 2, -1);
		ListView rows = launch(ShoppingList.class).getListView();
		quickAction(rows, 0, "Price");
		ShoppingListTest.enter("1250");
		CustomTabActivity trolley = launch(CustomTabActivity.class);
		String[] totals = { "2,500.00", "116.00", "2,500.00" };
		for (int i = 0; i < 3; i++) {
			trolley.getTabHost().setCurrentTab(i);
			Activity tab = trolley.getCurrentActivity();
			assertEquals(totals[i], text(tab, R.id.order_total));
			assertEquals(totals[i], text(row(tab.findViewById(R.id.order_list), 0), R.id.order_price));
		}
	}
}
