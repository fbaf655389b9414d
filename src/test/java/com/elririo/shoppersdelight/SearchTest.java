/*
 * Checks search end to end: the system ACTION_SEARCH route into the results list, word matching,
 * image binding in reused rows, the saved query suggestion, and voice search. A recognizer result,
 * even one delivered to a screen recreated in the meantime, lists phrases in a dialog, and tapping
 * one starts a search for it. search() launches the activity this package registers for
 * ACTION_SEARCH and returns its list once an adapter is set. addRecognizer makes the package
 * manager report a speech-recognition activity.
 */
package com.elririo.shoppersdelight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchTest extends AppTestCase {

	static ListView search(String query) {
		Context c = RuntimeEnvironment.getApplication();
		// setPackage keeps resolution inside this app, and the resolved activity name then becomes
		// the target, so the list comes from whatever the manifest routes searches to.
		Intent intent = new Intent(Intent.ACTION_SEARCH).setPackage(c.getPackageName()).putExtra(SearchManager.QUERY, query);
		String name = c.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		ListView list = launch(SearchActivity.class, intent.setClassName(c, name)).findViewById(R.id.search_list);
		// The supplier gives null until the adapter is set, so waitFor yields the list only once
		// results are bound.
		return waitFor(() -> list.getAdapter() == null ? null : list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null until the row's image has become a BitmapDrawable, which lets waitFor poll on
	 * it.
	 */
	static Bitmap image(View row) {
		ImageView image = row.findViewById(R.id.search_image);
		return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
	}

	@Test
	public void systemSearchListsCutResultsWithImagesOpensDealAndSavesQuery() {
		ListView list = search("500g");
		assertEquals(5, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Margarine Spread 500g", text(row, R.id.search_result_title));
		assertEquals("Soft vegetable spread for bread and baking", text(row, R.id.search_result_desc));
		waitFor(() -> image(row));
		list.performItemClick(row, 1, 1);
		// The list's context is the search activity, which started the Deal intent with type
		// "Search".
		Intent deal = nextStarted((Activity) list.getContext());
		assertEquals(Deal.class.getName(), deal.getComponent().getClassName());
		assertEquals("Search", deal.getStringExtra("type"));
		TextView shown = launch(Deal.class, deal).findViewById(R.id.item_title);
		waitFor(() -> "Margarine Spread 500g".equals(shown.getText().toString()));
		// The query is looked for under column display1 of the suggestions provider, polled
		// because it can be stored after the Deal opens.
		Uri uri = Uri.parse("content://" + SimpleSuggestionProvider.AUTHORITY + "/suggestions");
		waitFor(() -> {
			Cursor saved = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
			return saved.moveToFirst() && "500g".equals(saved.getString(saved.getColumnIndex("display1")));
		});
	}

	@Test
	public void noMatchListsNothingAndMultiWordQueryMatchesAllWords() {
		// No match gives an empty list, and "brown bread" matches a single title.
		assertEquals(0, search("xyz").getCount());
		ListView list = search("brown bread");
		assertEquals(1, list.getCount());
		assertEquals("Brown Bread 400g", text(list.getAdapter().getView(0, null, list), R.id.search_result_title));
		list = search("fish & chips");
		assertEquals(1, list.getCount());
		assertEquals("Fish Fingers 10 Pack", text(list.getAdapter().getView(0, null, list), R.id.search_result_title));
	}

	@Test
	public void recycledRowShowsOnlyItsOwnImage() {
		// With "2", "in" yields 20 rows, so position 19 is the last.
		setPreference("pref_key_search_results", "2");
		ListView list = search("in");
		ListAdapter rows = list.getAdapter();
		Bitmap first = waitFor(() -> image(rows.getView(0, null, list)));
		// This view is bound to 19 and, before its image arrives, reused for 0; the late image for
		// 19 must not replace 0's bitmap in it. Rebinding it to 19 must then show the very same
		// Bitmap object as a fresh view for 19.
		View row = rows.getView(19, null, list);
		rows.getView(0, row, list);
		View last = rows.getView(19, null, list);
		waitFor(() -> image(last));
		assertSame(first, image(row));
		rows.getView(19, row, list);
		assertSame(image(last), image(row));
	}

	static void addRecognizer() {
		Context c = RuntimeEnvironment.getApplication();
		// A made-up component with an ACTION_RECOGNIZE_SPEECH filter, so the app finds a
		// recognizer installed.
		ComponentName recognizer = new ComponentName("com.example.voice", "Recognizer");
		shadowOf(c.getPackageManager()).addActivityIfNotPresent(recognizer);
		shadowOf(c.getPackageManager()).addIntentFilterForActivity(recognizer, new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
	}

	/** A screen recreated while the recognizer is open lists the phrases in a new dialog. */
	@Test
	public void voiceResultReachesAScreenRecreatedMeanwhile() throws Exception {
		setPreference("pref_key_use_voice_search", true);
		addRecognizer();
		for (Class<? extends Activity> screen : Arrays.asList(ShoppingList.class, CustomTabActivity.class,
				Departments.class, HomeActivity.class)) {
			// Each screen must declare a public onClickSearch(View); it is called reflectively
			// with a null view.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			screen.getMethod("onClickSearch", View.class).invoke(controller.get(), (Object) null);
			ShadowDialog.getLatestDialog().findViewById(R.id.speakButton).performClick();
			Intent asked = nextStarted(controller.get());
			// recreate() replaces the activity between the request and the answer, and the result
			// is delivered to the new instance.
			controller.recreate();
			shadowOf(controller.get()).receiveResult(asked, Activity.RESULT_OK, new Intent()
					.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("cola"))));
			ListView words = ShadowDialog.getLatestDialog().findViewById(R.id.list);
			// The screen's name is the failure message, so a failure shows which screen lost the
			// result.
			assertEquals(screen.getName(), 1, words.getCount());
		}
	}

	@Test
	public void voiceSearchListsPhrasesAndSearchesTheTappedOne() {
		setPreference("pref_key_use_voice_search", true);
		// Before addRecognizer no recognizer resolves, so the speak button is disabled and shows
		// that label.
		launch(SearchActivity.class, new Intent("VoiceSearch"));
		TextView speak = ShadowDialog.getLatestDialog().findViewById(R.id.speakButton);
		assertFalse(speak.isEnabled());
		assertEquals("Recognizer not present", speak.getText().toString());

		addRecognizer();
		HomeActivity home = launch(HomeActivity.class);
		findText(home.getWindow().getDecorView(), "Search").performClick();
		Dialog voice = ShadowDialog.getLatestDialog();
		voice.findViewById(R.id.speakButton).performClick();
		Intent asked = nextStarted(home);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("brown bread", "brown red"))));
		ListView words = voice.findViewById(R.id.list);
		// populateItems lays out the rows so findText can see "brown red" and the click can reach
		// row 0.
		shadowOf(words).populateItems();
		assertEquals(2, words.getCount());
		assertNotNull(findText(words, "brown red"));
		shadowOf(words).performItemClick(0);
		Intent query = nextStarted(home);
		assertEquals(SearchActivity.class.getName(), query.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEARCH, query.getAction());
		assertEquals("brown bread", query.getStringExtra(SearchManager.QUERY));
	}
}
