/*
 * Tests the shopping list screen over orders added through the Deal screen. They check each row's
 * fields and the four totals (list, purchased, budget, balance) after Buy, Quantity, Price, Set
 * Budget and Empty Trolley. Each change is made through a QuickAction or button that opens a
 * dialog, then through enter, which types into the dialog and submits it. The balance is always
 * the budget minus the purchased total, so each assertion shows how an edit flows into the totals.
 * The second test shows that non-numeric input blanks a row's total or resets the budget, and that
 * the Trolley screen sees the same data.
 */
package com.elririo.shoppersdelight;

import static com.elririo.shoppersdelight.TrolleyTest.addDeal;
import static com.elririo.shoppersdelight.TrolleyTest.click;
import static com.elririo.shoppersdelight.TrolleyTest.quickAction;
import static com.elririo.shoppersdelight.TrolleyTest.row;
import static com.elririo.shoppersdelight.TrolleyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ShoppingListTest extends AppTestCase {

	/** Types into the open dialog and taps its Change / Save button, which closes it. */
	static void enter(String text) {
		// The latest dialog is the one opened by the quickAction or click just before. The final
		// assertion requires the button to close the dialog even when the input is empty or
		// ignored.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.price_change)).setText(text);
		dialog.findViewById(R.id.changeprice).performClick();
		assertFalse(dialog.isShowing());
	}

	static String texts(View root, int... ids) {
		// Each value is followed by "|". For example, two ids reading "a" and "b" give "a|b|", so
		// an empty field still keeps its slot.
		String all = "";
		for (int id : ids)
			all += text(root, id) + "|";
		return all;
	}

	/**
	 * The order is list total, purchased total, budget, balance, which is the order every totals
	 * assertion below uses.
	 */
	static String totals(Activity list) {
		View root = list.getWindow().getDecorView();
		return texts(root, R.id.shopping_list_total, R.id.shopping_list_total_purchased,
				R.id.shopping_list_total_budget, R.id.shopping_list_total_balance);
	}

	/** Rows, totals and budget; Buy, Quantity, Price and Set Budget change them, empty input nothing. */
	@Test
	public void listShowsOrdersTotalsAndBudgetAndRowActionsChangeThem() {
		// The first order is department 0's first deal with Add tapped twice and no chain chosen.
		// The second is department 2's first deal with no Add taps, priced at chain index 1
		// through Compare Prices.
		addDeal(0, 0, 2, -1);
		addDeal(2, 0, 0, 1);
		ShoppingList list = launch(ShoppingList.class);
		ListView rows = list.getListView();
		assertEquals("White Bread 600g|Naivas|@60.00|X2|120.00|", texts(row(rows, 0), R.id.shopping_list_item_name,
				R.id.shopping_list_supermarket, R.id.shopping_list_item_price, R.id.shopping_list_quantity,
				R.id.shopping_list_item_total));
		// 732.00 is 120.00 for the bread plus 612.00 for the steak. Nothing is bought yet, and the
		// budget defaults to 1,000, so the balance is 1,000 − 0.
		assertEquals("732.00|0.00|1,000.00|1,000.00|", totals(list));

		quickAction(rows, 1, "Buy");
		TextView bought = row(rows, 1).findViewById(R.id.shopping_list_item_name);
		assertTrue((bought.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// Buying row 1 strikes its name through and adds its 612.00 to purchased; the balance
		// becomes 1,000 − 612 = 388.
		assertEquals("732.00|612.00|1,000.00|388.00|", totals(list));

		// Quantity 3 and then empty input leaves 3, so the bread becomes 3 × 60 = 180. Price 600
		// and then empty leaves @600 on the bought steak. The totals become 180 + 600 = 780,
		// purchased 600 and balance 400.
		quickAction(rows, 0, "Quantity");
		enter("3");
		quickAction(rows, 0, "Quantity");
		enter("");
		quickAction(rows, 1, "Price");
		enter("600");
		quickAction(rows, 1, "Price");
		enter("");
		assertEquals("@600.00", text(row(rows, 1), R.id.shopping_list_item_price));
		assertEquals("780.00|600.00|1,000.00|400.00|", totals(list));

		// A budget below purchased gives a negative balance: 500 − 600 = −100. Then 800 followed
		// by empty input keeps 800, so the balance is 800 − 600 = 200.
		click(list, "Set Budget");
		enter("500");
		assertEquals("780.00|600.00|500.00|-100.00|", totals(list));
		click(list, "Set Budget");
		enter("800");
		click(list, "Set Budget");
		enter("");
		assertEquals("780.00|600.00|800.00|200.00|", totals(list));

		click(list, "Health Checker");
		assertEquals("health", nextStarted(list).getStringExtra("type"));
		// Empty Trolley finishes the screen. A fresh launch shows zero orders, but the 800 budget
		// is kept.
		click(list, "Empty Trolley");
		assertTrue(list.isFinishing());
		assertEquals("0.00|0.00|800.00|800.00|", totals(launch(ShoppingList.class)));
	}

	/** A price or budget that is not a number blanks its row or falls back to 1000; the rest stays. */
	@Test
	public void priceAndBudgetThatAreNotNumbersLeaveTheOtherRowsAndTotals() {
		addDeal(0, 0, 2, -1);
		addDeal(2, 0, 0, 1);
		ShoppingList list = launch(ShoppingList.class);
		ListView rows = list.getListView();
		quickAction(rows, 0, "Price");
		// "." is not a number: row 0's total goes blank and drops out of the list total, leaving
		// only 612.00. A budget of "." falls back to 1,000, not to the 500 entered just before.
		enter(".");
		click(list, "Set Budget");
		enter("500");
		click(list, "Set Budget");
		enter(".");
		assertEquals("", text(row(rows, 0), R.id.shopping_list_item_total));
		assertEquals("612.00", text(row(rows, 1), R.id.shopping_list_item_total));
		assertEquals("612.00|0.00|1,000.00|1,000.00|", totals(list));

		// The Trolley tab reads the same orders, so the unpriced order shows a blank price there
		// too, and its total is 612.00.
		CustomTabActivity trolley = launch(CustomTabActivity.class);
		ListView orders = trolley.getCurrentActivity().findViewById(R.id.order_list);
		assertEquals("", text(row(orders, 0), R.id.order_price));
		assertEquals("612.00", text(trolley.getCurrentActivity(), R.id.order_total));
	}
}
