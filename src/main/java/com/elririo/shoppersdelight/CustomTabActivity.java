/*
 * Shows the trolley as a tabbed screen in which each tab hosts an Order activity, and offers
 * sharing, emptying, navigation and search from the options menu and click handlers. onCreate
 * builds seven tabs whose Intents carry a "supermarket" extra. onTabChanged stores the selected
 * index in tab, and getOrders uses it to choose how each Product's price and store go into the
 * share text. Search uses the system search dialog, or, when the voice preference is on, a dialog
 * whose wordsList is filled later by onActivityResult with the recognizer's matches.
 */
package com.elririo.shoppersdelight;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.elririo.shoppersdelight.util.Product;
import com.elririo.shoppersdelight.util.VoiceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomTabActivity extends TabActivity implements OnTabChangeListener {

	private TabHost mTabHost;
	private DatabaseHelper dh;
	private MenuItem search;
	private MenuItem preference;
	private MenuItem share;
	Resources resources;
	/**
	 * Index of the selected tab; 0 until onTabChanged first runs, and read by getOrders.
	 */
	int tab = 0;
	/**
	 * Links the result seen in onActivityResult to the request made in
	 * startVoiceRecognitionActivity.
	 */
	private static final int REQUEST_CODE = 12345;
	/**
	 * Assigned only by voiceSearch, so it is null until the voice dialog has been built once.
	 */
	ListView wordsList;
	private Dialog shareDialog;

	private void setupTabHost() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() binds the tab widget and content frame, which addTab needs when the host was
		// found by id.
		mTabHost.setup();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trolley);
		setupTabHost();
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.left_strip);		
		setTitleFromActivityLabel (R.id.title_text);
		resources = getResources();

		Intent tab1 = new Intent(this,Order.class);
		tab1.putExtra("supermarket",0); 
		
		Intent tab2 = new Intent(this,Order.class);
		tab2.putExtra("supermarket",1); 
		
		Intent tab3 = new Intent(this,Order.class);
		tab3.putExtra("supermarket",2); 

		Intent tab4 = new Intent(this,Order.class);
		tab4.putExtra("supermarket",3); 
		
		Intent tab5 = new Intent(this,Order.class);
		tab5.putExtra("supermarket",4); 
		
		Intent tab6 = new Intent(this,Order.class);
		tab6.putExtra("supermarket",5); 
		
		Intent tab7 = new Intent(this,Order.class);
		tab7.putExtra("supermarket",6); 
		
		// Tabs are added in display order, so tab index and supermarket extra differ: "My List" is
		// index 0 with extra 6, the tab6 string is index 1 with extra 5, and listData[k] is index
		// k+2 with extra k.
		mTabHost.addTab(mTabHost.newTabSpec("tab_test7")
				.setIndicator(createTabView(mTabHost.getContext(),"My List".toUpperCase()))
				.setContent(tab7));	
		
		mTabHost.addTab(mTabHost.newTabSpec("tab_test6")
				.setIndicator(createTabView(mTabHost.getContext(),resources.getString(R.string.tab6).toUpperCase()))
				.setContent(tab6));	

		mTabHost.addTab(mTabHost.newTabSpec("tab_test1")
				.setIndicator(createTabView(mTabHost.getContext(),ShoppersDelightApplication.listData[0].toUpperCase()))
				.setContent(tab1));
		mTabHost.addTab(mTabHost.newTabSpec("tab_test2")
				.setIndicator(createTabView(mTabHost.getContext(),ShoppersDelightApplication.listData[1].toUpperCase()))
				.setContent(tab2));
		mTabHost.addTab(mTabHost.newTabSpec("tab_test3")
				.setIndicator(createTabView(mTabHost.getContext(),ShoppersDelightApplication.listData[2].toUpperCase()))
				.setContent(tab3));
		mTabHost.addTab(mTabHost.newTabSpec("tab_test4")
				.setIndicator(createTabView(mTabHost.getContext(),ShoppersDelightApplication.listData[3].toUpperCase()))
				.setContent(tab4));
		mTabHost.addTab(mTabHost.newTabSpec("tab_test5")
				.setIndicator(createTabView(mTabHost.getContext(),ShoppersDelightApplication.listData[4].toUpperCase()))
				.setContent(tab5));	
		mTabHost.setOnTabChangedListener(this);
		
		// The helper is shared by getOrders and emptyTrolley, so it must be set before either
		// runs.
		dh = DatabaseHelper.getInstance(this);
	}
	
	public void setTitleFromActivityLabel (int textViewId) {
	    TextView tv = (TextView) findViewById (textViewId);
	    // A layout without that view leaves the title unset instead of failing.
	    if (tv != null) tv.setText(getTitle().toString().toUpperCase());
	}

	
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		
		search = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Search");
		search.setIcon(R.drawable.ic_menu_search);
	
		preference = menu.add(Menu.NONE, Menu.NONE + 1, Menu.NONE + 1, "Preference");
		preference.setIcon(R.drawable.options);
		
		share = menu.add(Menu.NONE, Menu.NONE + 2, Menu.NONE + 2, "Share");
		share.setIcon(R.drawable.ic_menu_share);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Items are matched by reference to those stored in onCreateOptionsMenu, not by id, and
		// every selection is reported as handled.
		if (item == share) {
			onShare(null);
			
		} else if (item == search) {
			onClickSearch(null);
			
		} else if (item == preference) {
			onClickPreference(null);
		}
		return true;
	}
	
	public void smartSaver(View v) {
		Intent alternative = new Intent(this, Alternative.class);
		alternative.putExtra("type", "save");
		startActivity(alternative);
	}
	
	public void healthChecker(View v) {
		Intent alternative = new Intent(this, Alternative.class);
		alternative.putExtra("type", "health");
		startActivity(alternative);
	}
	
	public void emptyTrolley(View v) {
		// Removes every stored order and then closes this screen.
		dh.deleteAllOrders();
		finish();
	}

	public void onShare(View v) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getOrders());
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Shop smart, check this out");
		startActivity(Intent.createChooser(sharingIntent, "Share trolley using"));			
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// Recorded first so a later share reads the tab now on screen.
		tab = mTabHost.getCurrentTab();
		mTabHost.invalidate();
		System.out.println("ON TAB Change");
		// The cast holds because every tab's content is an Intent for Order.
		Order o = (Order) getCurrentActivity();
		o.refresh();
	}
	
	@Override
	public Activity getCurrentActivity() {
		return super.getCurrentActivity();
	}
	
	private void shareSettings() {
		Intent settingsIntent = new Intent(this, ShareSettings.class);
		startActivity(settingsIntent);
	}

	// Tab 0 is the user's list, tab 1 the cheapest picks; later tabs map to listData[tab - 2].
	public String getOrders() {
		String text = "";
		// For example, tab 3 gives the header "From " + listData[1], matching that tab's
		// supermarket extra of 1.
		if (tab > 1)
			text = "From " + ShoppersDelightApplication.listData[tab-2];
		Product[] orders = dh.getOrders();
		for (int i=0; i<orders.length; i++) {
			if (tab == 1) {
				// The least-price index picks both the price and the store name, so each line
				// names its cheapest store.
				text += "\n" + orders[i].getTitle() + " X " + orders[i].getQuantity() 
				+ " @ " + orders[i].getPrice(orders[i].getLeastPriceIndex()) 
				+ " from " + ShoppersDelightApplication.listData[orders[i].getLeastPriceIndex()];
			} else if (tab == 0){
				// If no store name in listData equals the product's supermarket, index stays 0 and
				// the first store's price and name are used.
				int index = 0;
				for (int j=0; j<ShoppersDelightApplication.listData.length; j++) {
					if (ShoppersDelightApplication.listData[j].equals(orders[i].getSupermarket())) {
						index = j;
						break;
					}
				}
				text += "\n" + orders[i].getTitle() + " X " + orders[i].getQuantity() 
				+ " @ " + orders[i].getPrice(index)  
				+ " from " + ShoppersDelightApplication.listData[index];
			} else {
				// No store appears per line here, because the header already names it.
				text += "\n" + orders[i].getTitle() + " X " + orders[i].getQuantity() 
				+ " @ " + orders[i].getPrice(tab-2);
			}

		}
		return text;
	}
	
	private void shareOnEmail() {
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("image/jpeg");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Shop smartly, check this out");
			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getOrders()));
			startActivity(Intent.createChooser(emailIntent, "Email:"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void shareViaSMS() {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", getOrders());
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent); 
	}
	
	public void onClickHome(View v) {
		Intent intent = new Intent(this, HomeActivity.class);
		// CLEAR_TOP removes activities above an existing HomeActivity in the task rather than
		// stacking a new one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void onClickPreference(View v) {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	public void onClickSearch(View v) {
		// Voice search is off unless the preference is set, so the default path is
		// onSearchRequested.
		boolean speak = ShoppersDelightApplication.prefs.getBoolean("pref_key_use_voice_search",false);
		if (speak) {
			voiceSearch();
		} else {
			onSearchRequested();
		}
	}
	
	public void voiceSearch() {
		Dialog voiceDialog = new Dialog(this);
		voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		voiceDialog.setContentView(R.layout.voice_search);

		Button speakButton = (Button) voiceDialog.findViewById(R.id.speakButton);

		speakButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				startVoiceRecognitionActivity();
			}
		});

		// Kept in a field so onActivityResult can fill this dialog's list once the recognizer
		// returns.
		wordsList= (ListView) voiceDialog.findViewById(R.id.list);

		PackageManager pm = getPackageManager();
		// Looks for any installed activity that can handle speech recognition.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		// With no recognizer the button is disabled and relabelled, but the dialog still opens.
		if (activities.size() == 0) {
			speakButton.setEnabled(false);
			speakButton.setText("Recognizer not present");
		}
		voiceDialog.show();
	}

	public void speakButtonClicked(View v) {
		startVoiceRecognitionActivity();
	}

	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Speak the product...");
		// The result comes back through onActivityResult under REQUEST_CODE.
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed recognition, and any other request code, go straight to the
		// superclass.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			final ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// A screen recreated while the recognizer was open has lost its dialog: build it again.
			if (wordsList == null) {
				voiceSearch();
			}
			// Each recognized phrase becomes one row of the list.
			wordsList.setAdapter(new VoiceListAdapter(this, android.R.layout.simple_list_item_1, matches));

			wordsList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent search = new Intent(CustomTabActivity.this, SearchActivity.class);
					search.setAction(Intent.ACTION_SEARCH);
					// The tapped phrase becomes the search query, so matches must stay final to
					// reach this listener.
					search.putExtra(SearchManager.QUERY,matches.get(position));
					startActivity(search);
					// Closes this screen after the search starts, so going back does not return to
					// the trolley.
					finish();
				}

			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
