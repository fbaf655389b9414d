package com.elririo.shoppersdelight;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.shoppersdelight.util.Product;
import com.elririo.shoppersdelight.util.SearchItemAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Runs a search from a search, widget or voice intent, fetches results off the main thread and
 * lists them, up to the count chosen in settings.
 */
public class SearchActivity extends DashboardActivity {

	private Intent queryIntent;
	private Dialog waitDialog;
	private Runnable viewOrders;
	private ArrayList<Product> items;
	private Thread searchThread;
	private MenuItem searchMenu;
	private MenuItem settingsMenu;
	private static final int FIRST = Menu.FIRST;

	// Handler on completion of loading the search results
	Handler resultsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// resultsHandler is created with the activity on the main thread, so this runs there and
			// may touch views. It reads items, which the search thread assigns before sending.
			waitDialog.dismiss();

			ListView list = (ListView) findViewById(R.id.search_list);
			list.setAdapter(new SearchItemAdapter(SearchActivity.this, R.layout.search_row,
					items));

			// listens to clicks on the result items
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					// deal number
					ShoppersDelightApplication.deals = items;
					// The list and chosen position go to Deal through static fields; the intent
					// carries only the "Search" type.
					ShoppersDelightApplication.deal_no = position;

					Intent intent = new Intent(SearchActivity.this, Deal.class);
					intent.putExtra("type", "Search");
					startActivity(intent);

				}
			});

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		setTitleFromActivityLabel(R.id.title_text);

		/*
		 * Configure the activity to capture the user's key presses and forward
		 * them to the search manager to launch the search user interface.
		 */
		setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
		queryIntent = getIntent();
		// Built here, shown inside viewOrders, and dismissed by resultsHandler once results arrive.
		waitDialog = new Dialog(this);

		String queryAction = queryIntent.getAction();
		if (Intent.ACTION_SEARCH.equals(queryAction)) {
			viewOrders = new Runnable() {
				public void run() {
					waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					waitDialog.setContentView(R.layout.wait_dialog);
					waitDialog.show();
					doSearchQuery(queryIntent);
				}
			};
			// runOnUiThread only calls run() of the Thread object, so no new thread starts here.
			// The network work moves off the main thread later in getData.
			Thread thread = new Thread(null, viewOrders, "MagentoBackground");
			runOnUiThread(thread);
		} else if (queryIntent.getAction().equals("ConfigureWidget")) {
			// This literal key equals SettingsActivity.VOICE_SEARCH; both must change together.
			boolean speak = ShoppersDelightApplication.prefs.getBoolean(
					"pref_key_use_voice_search", false);
			if (speak)
				voiceSearch();
			else
				onSearchRequested();
		} else if (queryIntent.getAction().equals("VoiceSearch"))
			voiceSearch();

		Resources r = getResources();

		// Load an ad
		RelativeLayout root = (RelativeLayout) findViewById(R.id.search_root);

		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		AdView adView = new AdView(this, AdSize.BANNER,
				r.getString(R.string.admob_id));

		root.addView(adView, relativeParams);

		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

	// Fetch the search results in the background
	private void getData(final String queryString) {
		// searchThread keeps only the latest search, so a new query replaces the one still
		// running: the interrupted one drops its results.
		if (searchThread != null)
			searchThread.interrupt();
		searchThread = new Thread(new Runnable() {
			public void run() {
				ArrayList<Product> found = getItems(queryString);
				if (Thread.currentThread().isInterrupted())
					return;
				items = found;
				Message myMsg = resultsHandler.obtainMessage();
				// resultsHandler ignores obj; the message only signals that items is ready.
				myMsg.obj = "sum is: ";
				resultsHandler.sendMessage(myMsg);
			}
		});
		searchThread.start();
	}

	@Override
	public void setTitleFromActivityLabel(int textViewId) {
		TextView tv = (TextView) findViewById(textViewId);
		if (tv != null)
			tv.setText("SEARCH");
	}

	/**
	 * Saves the new query intent, and executes the search.
	 */
	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// setIntent makes later getIntent calls return this query instead of the launching one.
		setIntent(newIntent);

		Intent queryIntent = getIntent();

		String queryAction = queryIntent.getAction();
		if (Intent.ACTION_SEARCH.equals(queryAction)) {
			doSearchQuery(queryIntent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Execute a search. This starts the search, and does not wait for the
	 * results.
	 */
	private void doSearchQuery(Intent queryIntent) {
		String queryString = queryIntent.getStringExtra(SearchManager.QUERY);

		// Record the query string in the recent queries suggestions provider.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
				SimpleSuggestionProvider.AUTHORITY,
				SimpleSuggestionProvider.MODE);
		// The authority and mode must match the suggestion provider's configuration, or the query
		// is not recorded.
		suggestions.saveRecentQuery(queryString, null);

		getData(queryString);
	}

	// Launch Settings
	@Override
	public void onClickPreference(View v) {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	public ArrayList<Product> getItems(String q) {

		ArrayList<Product> items = new ArrayList<Product>();
		String xml = "";
		Resources r = getResources();

		try {
			// If the fetch fails, xml stays empty, the loop below finds no item, and an empty list
			// is returned.
			xml = Util.getXML(r.getString(R.string.search_url) + URLEncoder.encode(q, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// search maximum count
		int count = 0;
		// The setting stores an index as a string, defaulting to "0"; a non-numeric value throws
		// NumberFormatException.
		int searchCount = Integer
				.parseInt(ShoppersDelightApplication.prefs.getString(
						SettingsActivity.SEARCH_RESULT_COUNT,
						String.valueOf(count)));

		// Indexes 0, 1 and 2 become 5, 10 and 20 results. Any other number is used as the limit
		// itself.
		switch (searchCount) {
		case 0:
			searchCount = 5;
			break;
		case 1:
			searchCount = 10;
			break;
		case 2:
			searchCount = 20;
			break;
		}

		// parse the search string
		count = 0;
		// Each item must contain all seven tags. Fields are searched from just past its <item>, so
		// a missing closing tag makes substring throw.
		while (xml.indexOf("<item>", count) != -1) {

			// Moves past the opening tag so the next search finds the following item. For example,
			// "<item>" at 40 makes count 46.
			count = xml.indexOf("<item>", count) + "<item>".length();
			String itemtitle = xml.substring(
					xml.indexOf("<itemtitle>", count) + "<itemtitle>".length(),
					xml.indexOf("</itemtitle>", count));
			String itemdescription = xml.substring(xml.indexOf(
					"<itemdescription>", count) + "<itemdescription>".length(),
					xml.indexOf("</itemdescription>", count));
			String itemprice = xml.substring(xml.indexOf("<itemprice>", count)
					+ "<itemprice>".length(), xml.indexOf("</itemprice>", count));
			String img = xml.substring(xml.indexOf("<img>", count)
					+ "<img>".length(), xml.indexOf("</img>", count));
			String id = xml.substring(xml.indexOf("<id>", count)
					+ "<id>".length(), xml.indexOf("</id>", count));
			String discount = xml.substring(xml.indexOf("<discount>", count)
					+ "<discount>".length(), xml.indexOf("</discount>", count));
			String alternative = xml.substring(xml.indexOf("<alternative>", count)
					+ "<alternative>".length(), xml.indexOf("</alternative>", count));
			System.out.println("ALTERNATIVE:" + alternative);
			items.add(new Product(id + "", itemtitle, itemdescription, img,
					itemprice, discount,alternative, "", "", "Search", "", ""));
			// Stops at the limit; with index 1 at most 10 products are kept.
			if (items.size() >= searchCount)
				break;

		}

		return items;

	}


	// Implementation for the top MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Add SEARCH menu option
		searchMenu = menu.add(0, FIRST, 0, "Search");
		searchMenu.setIcon(R.drawable.ic_menu_search);

		// Add PREFERENCES menu item
		settingsMenu = menu.add(0, FIRST + 1, 0, "Preferences");
		settingsMenu.setIcon(R.drawable.options);

		// Return true for the menu to be displayed;
		// if you return false it will not be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu items are matched by identity with those stored in onCreateOptionsMenu.
		if (item == searchMenu) {
			onClickSearch(null);
		} else if (item == settingsMenu) {
			onClickPreference(null);
		}

		// Every menu selection is reported as consumed.
		return true;
	}

}
