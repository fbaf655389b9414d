/*
 * Tests both alternative checkers end to end. From the trolley and from the shopping list, the
 * matching button opens the Alternative screen with a single suggestion. Tapping that suggestion
 * replaces the ordered product while keeping its quantity.
 */
package com.elririo.shoppersdelight;

import static com.elririo.shoppersdelight.ShoppingListTest.texts;
import static com.elririo.shoppersdelight.TrolleyTest.addDeal;
import static com.elririo.shoppersdelight.TrolleyTest.click;
import static com.elririo.shoppersdelight.TrolleyTest.row;
import static com.elririo.shoppersdelight.TrolleyTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AlternativeTest extends AppTestCase {

	/** Opens the alternatives from the screen's button and taps the only row, after checking it. */
	private static void swap(Activity from, String button, String title, String row) {
		click(from, button);
		// Launches the Alternative screen with the intent the button started, as the system would.
		Alternative alternative = launch(Alternative.class, nextStarted(from));
		assertEquals(title, text(alternative, R.id.title_text));
		ListView list = alternative.findViewById(R.id.alternative_list);
		assertEquals(1, list.getAdapter().getCount());
		// The row's values are joined with a bar after each one, in the order the ids are given.
		assertEquals(row, texts(row(list, 0), R.id.alternative_product_title, R.id.alternative_product_price,
				R.id.alternative_alt_product_title, R.id.alternative_alt_product_price, R.id.alternative_desc));
		list.performItemClick(row(list, 0), 0, 0);
		// After the tap, the suggestion is gone from the list.
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Each checker lists only its kind of alternative; a tap swaps the order, keeping its quantity. */
	@Test
	public void checkersListTheirAlternativesAndATapSwapsTheOrder() {
		addDeal(0, 0, 0, 2);
		addDeal(0, 3, 1, 4);
		ActivityController<CustomTabActivity> trolley = Robolectric.buildActivity(CustomTabActivity.class).setup();
		swap(trolley.get(), "Health Checker", "HEALTH CHECKER", "White Bread 600g|58.00|Wholemeal Bread 600g|70.30|"
				+ "Whole grain flour gives three times the fibre of white bread|");
		// The swapped product is checked after the trolley screen goes through pause and resume,
		// as when the user comes back to it.
		trolley.pause().resume();
		assertEquals("Wholemeal Bread 600g (Tuskys)",
				text(row(trolley.get().getCurrentActivity().findViewById(R.id.order_list), 0), R.id.order_item_name));
		assertEquals("560.30", text(trolley.get().getCurrentActivity(), R.id.order_total));

		ActivityController<ShoppingList> list = Robolectric.buildActivity(ShoppingList.class).setup();
		// The saving is the price difference: 245.00 - 109.80 = 135.20.
		swap(list.get(), "Smart Saver", "SMART SAVER", "Butter Croissants 4 Pack|245.00|Plain Scones 6 Pack|109.80|Make a saving of 135.20|");
		list.pause().resume();
		// The replacement keeps quantity 2, so its total is 2 x 109.80 = 219.60.
		assertEquals("Plain Scones 6 Pack|X2|219.60|", texts(row(list.get().getListView(), 1),
				R.id.shopping_list_item_name, R.id.shopping_list_quantity, R.id.shopping_list_item_total));
	}
}
