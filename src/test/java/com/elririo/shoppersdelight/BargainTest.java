/*
 * Checks the bargains screen from list to detail: with the search-results preference at "2" the
 * list fills to 20 rows, the first row shows both prices and an image, and tapping the last row
 * opens Deal on that bargain. The helpers await and text come from DealTest by static import.
 */
package com.elririo.shoppersdelight;

import static com.elririo.shoppersdelight.DealTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class BargainTest extends AppTestCase {

	/** Bargains cut to the results preference, each with its best chain and prices; a tap shows it. */
	@Test
	public void bargainsListAndOpenTheDeal() {
		// Set before launch so the new screen reads it; with "2" the row count awaited below is
		// 20.
		setPreference("pref_key_search_results", "2");
		BargainActivity bargains = launch(BargainActivity.class);
		ListView list = bargains.getListView();
		await(() -> list.getAdapter().getCount() == 20);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Brown Bread 400g", text(row, R.id.bargain_title));
		assertEquals("Nakumatt", text(row, R.id.bargain_supermarket));
		assertEquals("58.00", text(row, R.id.bargain_price));
		assertEquals("52.20", text(row, R.id.bargain_new_price));
		assertTrue((((TextView) row.findViewById(R.id.bargain_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		ImageView image = row.findViewById(R.id.bargain_image);
		// The image arrives after the text, so its bitmap is polled for rather than read once.
		await(() -> image.getDrawable() instanceof BitmapDrawable);

		// Row 19 is the last of the 20, which is why the opened Deal's counter reads "20/20".
		shadowOf(list).performItemClick(19);
		Deal deal = launch(Deal.class, nextStarted(bargains));
		await(() -> text(deal, R.id.item_title).length() > 0);
		assertEquals("Frozen Potato Chips 1kg", text(deal, R.id.item_title));
		assertEquals("20/20", text(deal, R.id.out_off));
	}
}
