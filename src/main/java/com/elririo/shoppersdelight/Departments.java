/*
 * Shows a fixed list of seven grocery departments, each row with its name and an icon, and opens
 * the Deal screen with the tapped department's name. getOrders builds the rows and their bitmaps
 * on a background thread. It then posts returnRes to the UI thread, which copies them into the
 * adapter. The screen also places a banner ad at the bottom, sized by display rotation. Search
 * runs either through the system search or through a voice dialog, whose recognizer results come
 * back through onActivityResult as a list that starts SearchActivity when tapped.
 */
package com.elririo.shoppersdelight;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.shoppersdelight.util.VoiceListAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen whose row position indexes listData and logos alike, so both arrays and the
 * adapter's rows must stay in the same order.
 */
@SuppressLint({ "DefaultLocale", "SdCardPath" })
public class Departments extends ListActivity {

	private MenuItem searchMenu;
	private MenuItem settingsMenu;
	private static final int				FIRST			= Menu.FIRST;
	private RaceAdapter m_adapter;
	private Runnable viewOrders;
	private Resources r;
	static String							previousMessage	= "";
	static Chronometer						timer;
	static boolean							running			= false;
	static long								startTime		= 0;
	static long								hit_id			= -1;
	// One bitmap per department, index-aligned with listData; written on the background thread in
	// getOrders and read by getView on the UI thread.
	private Bitmap[]						logos;
	static int								stopped			= 0;

	// getOrders replaces this with a fresh list, while the adapter keeps the list passed to it in
	// onCreate, so rows reach the screen only through the add calls in returnRes.
	private ArrayList<DealObject> m_orders = null;
	// Order matters: getOrders picks each icon by index (0 bread through 6 drinks), and
	// onListItemClick sends the entry at the tapped position as the "type" extra.
	private String listData[] ={"Bakery","Dairy & Eggs","Meat, Fish & Poultry","Frozen","Tins, Jars & Cooking","Packets &Cereals","Drinks"};
	
	// Tags the recognizer request so onActivityResult handles only the result of this request.
	private static final int REQUEST_CODE 		= 12345;
	
	// Runs on the UI thread after getOrders finishes and appends each built entry to the adapter,
	// which writes into the list the adapter was constructed with.
	private Runnable returnRes = new Runnable() {

		public void run() {
			if(m_orders != null && m_orders.size() > 0){
				m_adapter.notifyDataSetChanged();
				for(int i=0;i<m_orders.size();i++)
					m_adapter.add(m_orders.get(i));
			}
			m_adapter.notifyDataSetChanged();
		}
	};
	
   	boolean							show_rate_us	= true;
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the display awake while this activity is in the foreground.
		getWindow()
		.setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_f1);
		setTitleFromActivityLabel(R.id.title_text);

		m_orders = new ArrayList<DealObject>();
		// The adapter starts over an empty list and is filled later by returnRes.
		this.m_adapter = new RaceAdapter(this, R.layout.supermarket_row, m_orders);
		setListAdapter(this.m_adapter);
		viewOrders = new Runnable(){
			public void run() {
				getOrders();
			}
		};
		// The department list and its bitmaps are built off the UI thread; m_adapter is already
		// set here, which returnRes needs when the thread finishes.
		Thread thread =  new Thread(null, viewOrders, "MagentoBackground");
		thread.start();
		r=getResources();

		RelativeLayout rl = (RelativeLayout)findViewById(R.id.f1_root);
		RelativeLayout.LayoutParams adParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		Display display=((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		AdSize size = AdSize.BANNER;
		// Only rotation 0 gets BANNER; a display turned to 90, 180 or 270 degrees gets IAB_BANNER.
		if(display.getOrientation()==Surface.ROTATION_0)
			size=AdSize.BANNER;
		else
			size=AdSize.IAB_BANNER;
		String id=r.getString(R.string.admob_id);
		
		// The ad unit id comes from the admob_id string resource; the ad is pinned to the bottom
		// of the root layout.
		AdView adView = new AdView(this, size, id);
		rl.addView(adView,adParam);
		
		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest();
		 
		adView.loadAd(request);

	}
	public void onClickHome (View v){
		goHome(this);
	}
	// FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity in the task and closes the
	// activities above it instead of stacking a new copy.
	public void goHome(Context context) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	// The window title is hidden in onCreate, so the activity label is copied into the layout's
	// own title view; a missing view is skipped.
	public void setTitleFromActivityLabel(int textViewId) {
		TextView tv = (TextView) findViewById(textViewId);
		if (tv != null)
			tv.setText(getTitle());
	}
	
	// Row item holding only the display name.
	class DealObject{

		public String getName() {
			return name;
		}

		private String name;
		
		public DealObject(String name){
			this.name = name;
		}
	}
	
	public void onClickPreference(View v){
		startActivity(new Intent(this, SettingsActivity.class));
	}
	// The voice preference defaults to false when unset; false falls back to the platform search
	// through onSearchRequested.
	public void onClickSearch (View v){
		boolean speak = ShoppersDelightApplication.prefs.getBoolean("pref_key_use_voice_search", false);
		if (speak)
			voiceSearch();
		else
			onSearchRequested();
	}
	// position indexes listData directly, which holds because getOrders adds the rows in listData
	// order.
	protected void onListItemClick(ListView li, View v, int position,
			long id) {
		super.onListItemClick(li, v, position, id);
		Intent deal = new Intent(this, Deal.class);
		deal.putExtra("type", listData[position]);
		startActivity(deal);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// getView always inflates departments_row, whatever resource id is passed to the constructor.
	private class RaceAdapter extends ArrayAdapter<DealObject> {
		private ArrayList<DealObject> items;

		public RaceAdapter(Context context, int textViewResourceId, ArrayList<DealObject> items) {
			super(context, textViewResourceId, items);
			this.items=items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given and inflates a new one only otherwise.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.departments_row, null);
			}
			// The background is set on every call so recycled rows get it too.
			v.setBackgroundDrawable(r.getDrawable(R.drawable.centre_list_item));
			DealObject o = items.get(position);
			if (o != null) {
				
				TextView title = (TextView) v.findViewById(R.id.title);
				if (title != null) {
					title.setText(o.getName());
				}
				ImageView logo = (ImageView) v.findViewById(R.id.logo);
				if (logo != null) {
					// logos is complete before any row exists, because returnRes adds rows only
					// after the loop in getOrders ends.
					logo.setImageBitmap(logos[position]);

				}
			}
			return v;
		}
	}

	// Any exception is printed and returnRes is still posted, so the adapter gets whatever was
	// built. For example, if decoding at i = 3 throws, four entries are shown and logos[3] stays
	// null.
	private void getOrders() {
		try{


			m_orders = new ArrayList<DealObject>();
			logos = new Bitmap[listData.length];
			for (int i=0; i<listData.length; i++) {

				m_orders.add(new DealObject(listData[i]));
				
				// Each index from 0 to 6 maps to its own drawable; an index above 6 would get no
				// bitmap.
				if(i == 0){
				logos[i] = BitmapFactory.decodeResource(getResources(),R.drawable.bread);
				}else if(i == 1){
					logos[i] = BitmapFactory.decodeResource(getResources(),R.drawable.eggs);	
				}else if(i == 2){
					logos[i] = BitmapFactory.decodeResource(getResources(),R.drawable.fish);
				}else if(i == 3){
					logos[i] = BitmapFactory.decodeResource(getResources(),R.drawable.frozen);
				}else if(i == 4){
					logos[i] = BitmapFactory.decodeResource(getResources(),R.drawable.cooking);	
				}else if(i == 5){
					logos[i] = BitmapFactory.decodeResource(getResources(),R.drawable.cereal);
				}else if(i == 6){
					logos[i] = BitmapFactory.decodeResource(getResources(),R.drawable.drinks);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Adapter changes must happen on the UI thread, so the update is handed over here rather
		// than done on the loader thread.
		runOnUiThread(returnRes);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The items are kept in fields so onOptionsItemSelected can match them by identity.
		searchMenu = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Search");
		searchMenu.setIcon(R.drawable.ic_menu_search);
		settingsMenu = menu.add(Menu.NONE, Menu.FIRST +1, Menu.NONE, "Preferences");
		settingsMenu.setIcon(R.drawable.options);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == searchMenu) {
			onClickSearch(null);
		}else if (item == settingsMenu) {
			onClickPreference(null);
		}
		// Returns true for every item, including ones not matched above.
		return true;
	}
	
	
// Builds a new dialog on each call. Its speak button starts the recognizer, and wordsList points
// at the dialog's list so onActivityResult can fill it. When no activity handles
// ACTION_RECOGNIZE_SPEECH, the button is disabled and relabelled instead.
public void voiceSearch(){
	   final Dialog captureDialog = new Dialog(this);
	   captureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   captureDialog
		.setContentView(R.layout.voice_search);
	   
	   Button speak = (Button)captureDialog.findViewById(R.id.speakButton);
	   speak.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			// Fire an intent to start the voice recognition activity.
			startVoiceRecognitionActivity();
	    	
			
		}
	});
	   wordsList = (ListView)captureDialog.findViewById(R.id.list);
	// Check to see if a recognition activity is present
	PackageManager pm = getPackageManager();
	List<ResolveInfo> activities = pm.queryIntentActivities(
			new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
	if (activities.size() == 0)
	{
		speak.setEnabled(false);
		speak.setText("Recognizer not present");
	}
	captureDialog.show();
}


// Null until voiceSearch has run; onActivityResult checks it.
ListView wordsList;
// Handle the click on the start recognition button.
public void speakButtonClicked (View v)
{
	startVoiceRecognitionActivity();
}
// Fire an intent to start the voice recognition activity.
private void startVoiceRecognitionActivity()
{
	Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
	RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak the product...");
	// The result returns through onActivityResult under REQUEST_CODE.
	startActivityForResult(intent, REQUEST_CODE);
}
     
// Handle the results from the voice recognition activity.
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
	// Cancelled results and other request codes skip straight to the super call.
	if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
	{
		// Populate the wordsList with the String values the recognition engine thought it heard
		final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		// A screen recreated while the recognizer was open has lost its dialog: build it again.
		if (wordsList == null)
		{
			voiceSearch();
		}
		// Each recognized phrase becomes one row.
		wordsList.setAdapter(new VoiceListAdapter(this, android.R.layout.simple_list_item_1, matches));
		wordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent search = new Intent(Departments.this, SearchActivity.class);
				search.setAction(Intent.ACTION_SEARCH);
				// The tapped phrase is sent as the "query" extra, and this screen is finished so
				// Back does not return to it.
				search.putExtra("query", matches.get(position));
				startActivity(search);
				Departments.this.finish();
			}
		});
	}
	// Every result, handled or not, is also passed to the superclass.
	super.onActivityResult(requestCode, resultCode, data);
}
	
}
