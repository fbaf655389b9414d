/*
 * Checks the Deal screen and Product's price rules, and supplies helpers that BargainTest imports:
 * waiting with a timeout, reading a TextView's text, picking a menu item by title, opening a
 * department's deal, and stepping through deals by tap or swipe until the "n/total" counter reads
 * as expected. Most tests start from openDeal(0), which taps the first of seven departments and
 * waits for the deal's spinner to hide and its logo to load. The tests then assert on prices, the
 * chain logo, the trolley and favourites stored through DatabaseHelper, and the intents that
 * sharing and the bottom buttons start.
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.shoppersdelight.util.Product;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

public class DealTest extends AppTestCase {

	/**
	 * Turns a result from waitFor that is not true into a failure with the message "timed out", so
	 * callers need no assertion of their own.
	 */
	static void await(Supplier<Boolean> done) {
		assertTrue("timed out", waitFor(done));
	}

	/**
	 * The found view is cast to TextView, so the id must name a TextView inside root; a missing id
	 * or another widget type throws instead of failing an assertion.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Searches from the window's decor view, so any view in the activity's window can be found.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * onCreateOptionsMenu has to fill the fresh RoboMenu before findMenuItem can find the item by
	 * its title; onOptionsItemSelected is then called directly, with no menu shown.
	 */
	static void menu(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findMenuItem(title));
	}

	/** Starts Deal and waits for its first deal's image and logo. */
	static Deal open(Intent intent) {
		Deal deal = launch(Deal.class, intent);
		// Both conditions must hold: the spinner hidden and a logo drawable set. The text alone
		// can be ready earlier.
		await(() -> deal.findViewById(R.id.seek).getVisibility() == View.INVISIBLE
				&& ((ImageView) deal.findViewById(R.id.logo)).getDrawable() != null);
		return deal;
	}

	/** Taps this row of Departments and opens its Deal. */
	static Deal openDeal(int row) {
		Departments departments = launch(Departments.class);
		ListView list = departments.getListView();
		// Seven is the department count in the loaded data; a click made before the adapter is
		// full could land on a row that does not exist yet.
		await(() -> list.getAdapter().getCount() == 7);
		shadowOf(list).performItemClick(row);
		return open(nextStarted(departments));
	}

	/**
	 * The gesture runs on every poll until the counter equals the target, so a tap or swipe the
	 * screen drops while busy is repeated. Targets have the form "2/6".
	 */
	static void move(Deal deal, Runnable gesture, String counter) {
		await(() -> {
			gesture.run();
			return text(deal, R.id.out_off).equals(counter);
		});
	}

	/**
	 * Sends only a DOWN at x=from and an UP at x=to, both at y=100 with zero times. In the tests,
	 * 300→150 steps forward (2/6 to 3/6) and 150→300 steps back.
	 */
	static void swipe(Deal deal, float from, float to) {
		deal.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
		deal.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 100, 0));
	}

	/**
	 * Reads the drawable resource the logo was created from through its Robolectric shadow, so it
	 * can be compared with R.drawable ids.
	 */
	static int logo(Deal deal) {
		return shadowOf(((ImageView) deal.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Looks only in the most recently shown dialog, so call it right after the action that opens
	 * that dialog.
	 */
	static ListView dialogList(int id) {
		return (ListView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	/**
	 * Tapping the picture opens a popup. The label found by its text sits inside the clickable
	 * entry, so the label's parent receives the click.
	 */
	static void quickAction(Deal deal, String action) {
		deal.findViewById(R.id.pic).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((View) findText(popup, action).getParent()).performClick();
	}

	/** A department's deals one at a time, moved by next, previous and swipes. */
	@Test
	public void dealShowsCheapestAndMoves() {
		Deal deal = openDeal(0);
		assertEquals("White Bread 600g", text(deal, R.id.item_title));
		assertEquals("Soft sliced white loaf baked fresh every morning", text(deal, R.id.desc));
		assertEquals("58.00", text(deal, R.id.price));
		// On 1/6 the old-price view is hidden; on 2/6 it shows 58.00 struck out beside 52.20.
		assertEquals(View.INVISIBLE, deal.findViewById(R.id.old_price).getVisibility());
		assertEquals(R.drawable.tuskys, logo(deal));
		assertEquals("1/6", text(deal, R.id.out_off));
		assertNotNull(((ImageView) deal.findViewById(R.id.pic)).getDrawable());

		move(deal, () -> deal.findViewById(R.id.next).performClick(), "2/6");
		assertEquals("Brown Bread 400g", text(deal, R.id.item_title));
		assertEquals("52.20", text(deal, R.id.price));
		TextView old = deal.findViewById(R.id.old_price);
		// Old price and logo are awaited because they can settle after the title and price change.
		await(() -> old.getVisibility() == View.VISIBLE && logo(deal) == R.drawable.nakumatt);
		assertEquals("58.00", old.getText().toString());
		assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

		move(deal, () -> swipe(deal, 300, 150), "3/6");
		assertEquals("Wholemeal Bread 600g", text(deal, R.id.item_title));
		move(deal, () -> swipe(deal, 150, 300), "2/6");
		move(deal, () -> deal.findViewById(R.id.previous).performClick(), "1/6");
		assertEquals("White Bread 600g", text(deal, R.id.item_title));
	}

	/** Moving over pictures already loaded always ends with the picture shown, not the spinner. */
	@Test
	public void loadedPictureIsNotLeftUnderTheSpinner() throws Exception {
		Deal deal = openDeal(0);
		View pic = deal.findViewById(R.id.pic), seek = deal.findViewById(R.id.seek);
		// Even passes tap next and expect "2/6"; odd passes tap previous and expect "1/6". That
		// makes 100 moves between the same two loaded pictures.
		for (int i = 0; i < 100; i++) {
			int id = i % 2 == 0 ? R.id.next : R.id.previous;
			move(deal, () -> deal.findViewById(id).performClick(), i % 2 == 0 ? "2/6" : "1/6");
			// The short sleep lets any late load result land before the check, so a spinner shown
			// again over a loaded picture is caught.
			Thread.sleep(20);
			await(() -> pic.getVisibility() == View.VISIBLE && seek.getVisibility() == View.INVISIBLE);
		}
	}

	/** Add to Trolley, price comparison, image quick actions, menu and buttons. */
	@Test
	public void dealTrolleyComparisonAndActions() {
		Deal deal = openDeal(0);
		DatabaseHelper db = DatabaseHelper.getInstance(deal);
		TextView add = deal.findViewById(R.id.add_to_trolley);
		// Each tap adds one to the same order: two taps give "(2)" in the label and quantity "2"
		// in the first stored order.
		add.performClick();
		add.performClick();
		assertEquals("Add to Trolley (2)", add.getText().toString());
		assertEquals("2", db.getOrders()[0].getQuantity());

		menu(deal, "Compare Price");
		ListView prices = dialogList(R.id.price_list);
		assertEquals(5, prices.getAdapter().getCount());
		View row = prices.getAdapter().getView(2, null, prices);
		assertEquals("Tuskys", text(row, R.id.price_compare_supermarket_name));
		assertEquals("58.00", text(row, R.id.supermarket_price));
		// Tapping comparison row 3 adds one unit to the existing order and switches its chain
		// rather than storing a second order. The result is still one order, now with quantity 3.
		shadowOf(prices).performItemClick(3);
		assertEquals(1, db.getOrders().length);
		assertEquals("3", db.getOrders()[0].getQuantity());
		assertEquals("Uchumi", db.getOrders()[0].getSupermarket());

		// The quick action and the menu item each add one more: 3 + 1 + 1 = 5.
		quickAction(deal, "Trolley");
		menu(deal, "Trolley");
		assertEquals("Add to Trolley (5)", add.getText().toString());
		// Favourite toggles: the quick action stores the current deal and the Favorites menu item
		// then removes it, leaving 0.
		quickAction(deal, "Favorite");
		assertEquals("White Bread 600g", db.getFavorite().get(0).getTitle());
		menu(deal, "Favorites");
		assertEquals(0, db.getFavorite().size());

		View root = deal.getWindow().getDecorView();
		// Trolley and Shopping List start their own screens. Favourites starts an intent with type
		// "Favorite" and finishes this screen.
		findText(root, "Trolley").performClick();
		assertEquals(CustomTabActivity.class.getName(), nextStarted(deal).getComponent().getClassName());
		findText(root, "Shopping List").performClick();
		assertEquals(ShoppingList.class.getName(), nextStarted(deal).getComponent().getClassName());
		findText(root, "Favourites").performClick();
		assertEquals("Favorite", nextStarted(deal).getStringExtra("type"));
		assertTrue(deal.isFinishing());
	}

	/** Sharing by e-mail, SMS and the send chooser, from the quick action and the menu. */
	@Test
	public void dealShares() {
		Deal deal = openDeal(0);
		// The share list has 4 ways: index 0 is e-mail, 1 is SMS and 2 is the generic send. The
		// dialog's settings button opens ShareSettings.
		quickAction(deal, "Share");
		ListView ways = dialogList(R.id.share_on_list);
		assertEquals(4, ways.getAdapter().getCount());
		shadowOf(ways).performItemClick(0);
		// The started intent carries the real message in EXTRA_INTENT, as a chooser does.
		Intent email = nextStarted(deal).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Shop smartly, check this out", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("for only 60.00\nSoft sliced"));

		menu(deal, "Share");
		shadowOf(dialogList(R.id.share_on_list)).performItemClick(1);
		Intent sms = nextStarted(deal);
		// The SMS quotes 60.00 like the e-mail, while the generic send below quotes the 58.00
		// shown on screen.
		assertEquals("Get White Bread 600g for 60.00 from Naivas", sms.getStringExtra("sms_body"));

		menu(deal, "Share");
		shadowOf(dialogList(R.id.share_on_list)).performItemClick(2);
		Intent send = nextStarted(deal).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Buy White Bread 600g at 58.00 from Tuskys", send.getStringExtra(Intent.EXTRA_TEXT));

		menu(deal, "Share");
		ShadowDialog.getLatestDialog().findViewById(R.id.share_settings).performClick();
		assertEquals(ShareSettings.class.getName(), nextStarted(deal).getComponent().getClassName());
	}

	/** Favourites listed; none: "No favorites saved", also when loaded after a touch and the first draw, as are empty search results; removal reloads. */
	@Test
	public void favouritesListAndReloadOnRemove() {
		Intent favourites = new Intent(RuntimeEnvironment.getApplication(), Deal.class).putExtra("type", "Favorite");
		SQLiteDatabase sql = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
		// The open transaction holds the database lock, so a favourites read on another thread
		// waits. The swipe and idle() therefore reach the screen before its data. endTransaction
		// without setTransactionSuccessful rolls back, so nothing is written.
		sql.beginTransaction();
		Deal none = launch(Deal.class, favourites);
		swipe(none, 0, 0);
		idle();
		sql.endTransaction();
		await(() -> none.findViewById(R.id.no_deal).getVisibility() == View.VISIBLE);
		assertEquals("No favorites saved", text(none, R.id.no_deal));
		CountDownLatch drawn = new CountDownLatch(1);
		// An empty deals list whose size() blocks on the latch. The search screen cannot learn
		// there are no results until idle() has let it draw once; countDown then releases every
		// waiting call.
		ShoppersDelightApplication.deals = new ArrayList<Product>() {
			@Override
			public int size() {
				try {
					drawn.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				return super.size();
			}
		};
		Deal noResults = launch(Deal.class, new Intent(favourites).putExtra("type", "Search"));
		idle();
		drawn.countDown();
		await(() -> noResults.findViewById(R.id.no_deal).getVisibility() == View.VISIBLE);

		Deal bakery = openDeal(0);
		// Favorites is tapped on 1/6 and on 2/6, so two bakery deals are saved. They show as 1/2
		// and 2/2 under the title "Favorites - Bakery".
		menu(bakery, "Favorites");
		move(bakery, () -> bakery.findViewById(R.id.next).performClick(), "2/6");
		menu(bakery, "Favorites");
		Deal saved = launch(Deal.class, favourites);
		await(() -> text(saved, R.id.item_title).equals("White Bread 600g"));
		assertEquals("Favorites - Bakery", text(saved, R.id.title_text));
		move(saved, () -> saved.findViewById(R.id.next).performClick(), "2/2");
		assertEquals("Brown Bread 400g", text(saved, R.id.item_title));
		assertEquals("Favorites - Bakery", text(saved, R.id.title_text));
		move(saved, () -> saved.findViewById(R.id.previous).performClick(), "1/2");

		// Removing the shown favourite (back on 1/2) finishes the screen and starts it again. The
		// relaunched screen holds only the other deal, at "1/1".
		menu(saved, "Favorites");
		assertTrue(saved.isFinishing());
		Deal reloaded = launch(Deal.class, nextStarted(saved));
		await(() -> text(reloaded, R.id.item_title).equals("Brown Bread 400g"));
		assertEquals("1/1", text(reloaded, R.id.out_off));
	}

	/** The supermarket shown: cheapest for item display 0, nearest for 1, the chosen chain for 2. */
	@Test
	public void dealSupermarketFollowsPreference() {
		// Both fields are set once for all three passes. Each pass sets the display preference
		// before openDeal launches a new screen, so prices[i] and logos[i] are what display i must
		// show.
		ShoppersDelightApplication.nearest_supermarket = 1;
		ShoppersDelightApplication.supermarket = 3;
		String[] prices = { "58.00", "62.00", "61.00" };
		int[] logos = { R.drawable.tuskys, R.drawable.nakumatt, R.drawable.uchumi };
		for (int i = 0; i < 3; i++) {
			setPreference("pref_key_item_display", "" + i);
			Deal deal = openDeal(0);
			assertEquals(prices[i], text(deal, R.id.price));
			assertEquals(logos[i], logo(deal));
		}
	}

	/** calculatePrice's discount forms, the first cheapest on ties, and the best bargain's fields. */
	@Test
	public void productPriceRules() {
		// The fifth argument holds comma-separated prices and the sixth their discounts, paired by
		// position: "%25" turns 100 into 75.0, "0" leaves 80.0, "@70" turns 90 into 70.0, and "&2"
		// turns 90 into 45.0.
		Product p = new Product("1", "t", "", "", "100,80,90,90", "%25,0,@70,&2", "", "", "", "", "", "");
		assertArrayEquals(new String[] { "75.0", "80.0", "70.0", "45.0" }, p.getPrices());
		assertEquals("75.00", p.getPrice(0));
		assertEquals(3, p.getLeastPriceIndex());
		// Holds the index of the least price, its undiscounted price and its discounted price: 3,
		// 90 and 45.0.
		assertArrayEquals(new String[] { "3", "90", "45.0" }, p.getBestBargainInfo());
		Product tie = new Product("2", "t", "", "", "60,50,100", "0,0,%50", "", "", "", "", "", "");
		// 50 at index 1 ties with 100 halved at index 2; the first one, index 1, wins.
		assertEquals(1, tie.getLeastPriceIndex());
		assertArrayEquals(new String[] { "1", "50", "50.0" }, tie.getBestBargainInfo());
	}
}
