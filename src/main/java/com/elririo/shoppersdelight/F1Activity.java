/*
 * Lists supermarket chains read from an XML feed at supermarkets_url. Each row shows the chain's
 * name, its closest value, a formatted distance and a logo. getOrders fetches and parses the feed
 * on a background thread and sorts the chains with Comparer. It stores them in
 * ShoppersDelightApplication.supermarketChains and sets nearest_supermarket, then posts returnRes,
 * which dismisses the wait dialog and fills the adapter. Tapping a row records a numeric code in
 * ShoppersDelightApplication.supermarket and opens Departments; the options menu offers a
 * suggestion email, search and preferences.
 */
package com.elririo.shoppersdelight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.shoppersdelight.util.Comparer;
import com.elririo.shoppersdelight.util.SupermarketChain;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class F1Activity extends BaseList {
	private static final int		FIRST			= Menu.FIRST;
	private SupermarketAdapter		m_adapter;
	private Dialog					waitDialog;
	private Resources				r;
	private Runnable				viewOrders;
	private Bitmap[]				logos;
	private MenuItem				searchMenu;
	private MenuItem				suggestionMenu;
	private MenuItem				settingsMenu;
	
	/**
	 * Rebuilt by getOrders; the adapter keeps the list given in onCreate and receives rows only
	 * through returnRes.
	 */
	private ArrayList <SupermarketChain>	m_orders		= null;
	
	/**
	 * Dismisses the wait dialog first, then appends every loaded chain to the adapter on the UI
	 * thread.
	 */
	private Runnable				returnRes		= new Runnable() {
		
		public void run() {
			waitDialog.dismiss();	
			if (m_orders != null && m_orders.size() > 0) {
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < m_orders.size(); i++)
					m_adapter.add(m_orders.get(i));
			}
			m_adapter.notifyDataSetChanged();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_f1);
		setTitleFromActivityLabel(R.id.title_text);
		m_orders = new ArrayList <SupermarketChain>();
		this.m_adapter = new SupermarketAdapter(this, R.layout.supermarket_row, m_orders);
		setListAdapter(this.m_adapter);
		viewOrders = new Runnable() {
			
			public void run() {
				getOrders();
			}
		};
		// Network fetch and parsing run off the UI thread; returnRes brings the result back.
		Thread thread = new Thread(null, viewOrders, "MagentoBackground");
		thread.start();
		r = getResources();
		
		// Shown while loading; only returnRes dismisses it.
		waitDialog = new Dialog(this);
		waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		waitDialog.setContentView(R.layout.wait_dialog);
		waitDialog.show();
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.f1_root);
		RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		AdSize size = AdSize.BANNER;
		// Rotation 0 uses BANNER; any other rotation uses IAB_BANNER.
		if (display.getOrientation() == Surface.ROTATION_0)
			size = AdSize.BANNER;
		else
			size = AdSize.IAB_BANNER;
		String id = r.getString(R.string.admob_id);
		
		AdView	adView	= new AdView(this, size, id);
		rl.addView(adView, adParam);
		
		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest();
		
		adView.loadAd(request);
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void onClickHome(View v) {
		goHome(this);
	}
	
	public void setTitleFromActivityLabel(int textViewId) {
		TextView tv = (TextView) findViewById(textViewId);
		if (tv != null)
			tv.setText(getTitle());
	}
	
	public void goHome(Context context) {
		final Intent intent = new Intent(context, HomeActivity.class);
		// Clears the activities above an existing HomeActivity instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	protected void onListItemClick(ListView li, View v, int position, long ID) {
		super.onListItemClick(li, v, position, ID);
		// supermarketChains and the list rows share order: getOrders fills m_orders from it by index.
		String s = ShoppersDelightApplication.supermarketChains.get(position).getName();
		
		
		// The five names checked map to 0 through 4 in the order tested; any other name leaves 0,
		// the same code as the first.
		int supermarket = 0;
		if(s.equals("Naivas")){
			supermarket = 0;
		}else if(s.equals("Nakumatt")){
			supermarket = 1;
		}else if(s.equals("Tuskys")){
			supermarket = 2;
		}else if(s.equals("Uchumi")){
			supermarket = 3;
		}else if(s.equals("Ukwala")){
			supermarket = 4;
		}
		
		
		System.out.println("supermarketName:"+s);
		// The code is kept in an application-wide static for later screens, while Departments gets
		// the name itself as the "supermarket" extra.
		ShoppersDelightApplication.supermarket = supermarket;
		Intent departments = new Intent(this, Departments.class);
		departments.putExtra("supermarket", s);
		startActivity(departments);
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
	
	@Override
	public void onClickPreference(View v) {
		startActivity(new Intent(this, SettingsActivity.class));
	}
	
	/**
	 * Row views come from supermarket_row and show the chain's name with its closest value, its
	 * distance and its logo.
	 */
	private class SupermarketAdapter extends ArrayAdapter <SupermarketChain> {
		
		private ArrayList <SupermarketChain>	items;
		
		public SupermarketAdapter(Context context, int textViewResourceId, ArrayList <SupermarketChain> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.supermarket_row, null);
			}
			v.setBackgroundDrawable(r.getDrawable(R.drawable.centre_list_item));
			SupermarketChain o = items.get(position);
			if (o != null) {
				TextView title = (TextView) v.findViewById(R.id.title);
				TextView distance = (TextView) v.findViewById(R.id.distance);
				if (title != null) {
					// Title reads as the name followed by the closest value in parentheses.
					title.setText(o.getName() + " (" + o.getClosest() + ")");
				}
				if(distance != null) {
					// Pattern gives grouping and exactly two decimals. For example, 1234.5 becomes
					// "1,234.50 KM away" and -3 becomes "-3.00 KM away".
					DecimalFormat df = new DecimalFormat("#,##0.00;-#,##0.00");
					distance.setText(df.format(o.shortestDistance()) + " KM away");
				}
				ImageView logo = (ImageView) v.findViewById(R.id.supermarket_logo);
				if (logo != null)
				{
					// logos was filled in chains order, which is the same order as the rows.
					logo.setImageBitmap(logos[position]);
				}
			}
			return v;
		}
	}
	
	/**
	 * Parsing is done by plain string search, not an XML parser. If any substring call throws, the
	 * catch ends parsing and the chains already added stay in the Vector.
	 */
	private void getOrders() {
		m_orders = new ArrayList <SupermarketChain>();
		try {
			int current = 0;
			String xml = Util.getXML(getResources().getString(R.string.supermarkets_url));
		    ShoppersDelightApplication.supermarketChains = new Vector <SupermarketChain>();
		    // Each pass moves current just past the next "<item>", so the six tag searches below
		    // start inside that item and find its own fields first.
		    while (xml.indexOf("<item>", current) != -1)	// another <item> follows
			{
		    	current = xml.indexOf("<item>", current) + "<item>".length();
			    String supermarketname, branch, slogan, hours, lat, lng;
			    supermarketname = xml.substring(xml.indexOf("<supermarketname>", current) + "<supermarketname>".length(), xml.indexOf("</supermarketname>", current));
			    branch = xml.substring(xml.indexOf("<branch>", current) + "<branch>".length(), xml.indexOf("</branch>", current));
			    slogan = xml.substring(xml.indexOf("<supermarketslogan>", current) + "<supermarketslogan>".length(), xml.indexOf("</supermarketslogan>", current));
				hours = xml.substring(xml.indexOf("<hours>", current) + "<hours>".length(), xml.indexOf("</hours>", current));
				lat = xml.substring(xml.indexOf("<latitude>", current) + "<latitude>".length(), xml.indexOf("</latitude>", current));
				lng = xml.substring(xml.indexOf("<longitude>", current) + "<longitude>".length(), xml.indexOf("</longitude>", current));
				
				// The constructor takes slogan before branch, unlike the order they are read
				// above.
				ShoppersDelightApplication.supermarketChains.add(new SupermarketChain(supermarketname, slogan, branch, hours, lat, lng));
			}
		    // After sorting, element 0 is the one whose index in listData becomes
		    // nearest_supermarket.
		    Collections.sort(ShoppersDelightApplication.supermarketChains, new Comparer());
		    // With no items the Vector is empty, elementAt(0) throws into the catch, and
		    // nearest_supermarket keeps its earlier value.
		    String name = ShoppersDelightApplication.supermarketChains.elementAt(0).getName();
		    for (int i = 0; i < ShoppersDelightApplication.listData.length; i++)
		    {		
		    	if (ShoppersDelightApplication.listData[i].equals(name))
		    	{
		    		ShoppersDelightApplication.nearest_supermarket = i;
		    		break;
		    	}
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Read after the try, so a partly parsed Vector, or one left by an earlier load, still
		// gets shown.
		Vector <SupermarketChain> chains = ShoppersDelightApplication.supermarketChains;
		// returnRes, and with it the wait dialog's dismissal, is posted only when chains is
		// non-null.
		if (chains != null) {
			logos = new Bitmap[chains.size()];
			for (int i = 0; i < chains.size(); i++) {
				
				m_orders.add(chains.elementAt(i));
				// Names without a matching branch here leave their logos entry null.
				if (chains.get(i).getName().equals("Naivas")){
					logos[i] = BitmapFactory.decodeResource(getResources(),
							R.drawable.naivash);
				}
				else if (chains.get(i).getName().equals("Nakumatt")){
					logos[i] = BitmapFactory.decodeResource(getResources(),
							R.drawable.nakumatt);
				}
				else if (chains.get(i).getName().equals("Ukwala")){
					logos[i] = BitmapFactory.decodeResource(getResources(),
							R.drawable.ukwala);
				}
				else if (chains.get(i).getName().equals("Uchumi")){
					logos[i] = BitmapFactory.decodeResource(getResources(),
							R.drawable.uchumi);
				}
				else if (chains.get(i).getName().equals("Tuskys")){
					logos[i] = BitmapFactory.decodeResource(getResources(),
							R.drawable.tuskys);
				}
			}
			runOnUiThread(returnRes);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids are FIRST, FIRST + 2 and FIRST + 3; the items are matched later by identity,
		// not by id.
		suggestionMenu = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Suggestion");
		suggestionMenu.setIcon(R.drawable.ic_menu_contact);
		searchMenu = menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, "Search");
		searchMenu.setIcon(R.drawable.ic_menu_search);
		settingsMenu = menu.add(Menu.NONE, Menu.FIRST +3, Menu.NONE, "Preferences");
		settingsMenu.setIcon(R.drawable.options);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == suggestionMenu) {
			// Sends a plain-text message with a fixed recipient list and subject and a
			// single-space body, started directly rather than through a chooser.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		    emailIntent.setType("text/plain");

		    String[] aEmailList = { "feedback@mail.example" , "" };

		    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shoppers' Delight Android App – Suggestion");
		    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, " ");


		    startActivity(emailIntent);			
		}else if (item == searchMenu) {
			onClickSearch(null);
		}else if (item == settingsMenu) {
			onClickPreference(null);
		}
		// Returns true for every item, matched or not.
		return true;
	}
}
