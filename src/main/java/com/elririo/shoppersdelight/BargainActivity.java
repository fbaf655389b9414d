/*
 * Fetches a bargain feed as XML, turns up to a preference-set number of its items into Product
 * rows and lists them. onCreate starts a background thread running getOrders and shows a wait
 * dialog. getOrders downloads and parses the feed, stores the result in m_orders and posts
 * returnRes. returnRes dismisses the dialog and copies the products into the adapter on the UI
 * thread. Tapping a row hands the whole list and the tapped position to Deal through static fields
 * of ShoppersDelightApplication.
 */
package com.elririo.shoppersdelight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.shoppersdelight.util.BargainItemAdapter;
import com.elririo.shoppersdelight.util.Product;

import java.util.ArrayList;

public class BargainActivity extends BaseList  {
	
	private ArrayList<Product> m_orders = null;
	private BargainItemAdapter m_adapter;
	
	private Dialog waitDialog;
	private MenuItem suggestionMenu;
	private MenuItem settingsMenu;
	private MenuItem searchMenu;
	
	private static final int FIRST = Menu.FIRST;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_f1);
        
        setTitleFromActivityLabel (R.id.title_text);
        
        m_orders = new ArrayList<Product>();
        m_adapter = new BargainItemAdapter(this, R.layout.bargain_row, m_orders);
    	this.setListAdapter(this.m_adapter);
    	
    	viewOrders = new Runnable(){
			@Override
			public void run() {
				getOrders();
	        }
	    };	   
	
		Thread thread =  new Thread(null, viewOrders, "MagentoBackground");
	    thread.start();
	    
	    // returnRes runs on the UI thread, so it cannot run before onCreate returns. That means
	    // waitDialog is assigned and shown before returnRes dismisses it, even though the thread
	    // starts first.
	    waitDialog = new Dialog(this);
	    waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    waitDialog.setContentView(R.layout.wait_dialog);
	    waitDialog.show();
	}
	
	public void onClickHome(View v){
		goHome(this);
	}
	
	public void setTitleFromActivityLabel (int textViewId) {
		TextView tv = (TextView)findViewById(textViewId);
	    if (tv != null) {
	    	tv.setText(getTitle());
	    }
	}
	
	public void goHome(Context context) {
	    final Intent intent = new Intent(context, HomeActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    context.startActivity(intent);
	}
	
	@Override
	protected void onListItemClick(ListView li, View v, int position, long id) {
		super.onListItemClick(li, v, position, id);
		
		// Deal reads the chosen product from these static fields, so they must be set before the
		// activity starts. The "Bargain" type extra tells Deal which screen opened it.
		ShoppersDelightApplication.deals = m_orders;
		ShoppersDelightApplication.deal_no = position;
		
		Intent deal = new Intent(this, Deal.class);
		deal.putExtra("type", "Bargain");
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
	
	private Runnable viewOrders;
	
	@Override
    public void onClickPreference(View v) {
		startActivity(new Intent(this, SettingsActivity.class));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	private Runnable returnRes = new Runnable() {
		   
		@Override
		public void run() {
			// The dialog is dismissed first, so it closes even when the feed gave no items.
			waitDialog.dismiss();
			if(m_orders != null && m_orders.size() > 0){
		        m_adapter.notifyDataSetChanged();
		        for(int i=0;i<m_orders.size();i++)
		        	m_adapter.add(m_orders.get(i));
		    }
	        m_adapter.notifyDataSetChanged();
	    }
	};
	
	private void getOrders() {
		ArrayList<Product> items = new ArrayList<Product>();

		String xml = "";

		Resources r = this.getResources();

		try {
			// If the download throws, xml stays empty, the loop below finds no item, and an empty
			// list is posted.
			xml = Util.getXML(r.getString(R.string.bargains_url));
		} catch (Exception e) {
			e.printStackTrace();
		}

		int i = 0;

		int searchCount = Integer
				.parseInt(ShoppersDelightApplication.prefs.getString(
						"pref_key_search_results", String.valueOf(0)));

		// The preference stores an index rather than a count: "0" gives 5 items, "1" gives 10 and
		// "2" gives 20. Any other number is used as the count itself. A missing preference reads
		// as "0", giving 5.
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
		
		
		System.out.println("searchCount:" + searchCount);
		
		// Each pass moves i past the next "<item>" tag and reads every field from the first
		// matching tag after it. For example, a feed of three items with searchCount 5 yields
		// three products.
		while (xml.indexOf("<item>", i) != -1) {
			i = xml.indexOf("<item>", i) + "<item>".length();

			String itemtitle = xml.substring(xml.indexOf("<itemtitle>", i)
					+ "<itemtitle>".length(), xml.indexOf("</itemtitle>", i));
			String itemdescription = xml.substring(xml
					.indexOf("<itemdescription>", i)
					+ "<itemdescription>".length(), xml.indexOf(
					"</itemdescription>", i));
			String itemprice = xml.substring(xml.indexOf("<itemprice>", i)
					+ "<itemprice>".length(), xml.indexOf("</itemprice>", i));
			String img = xml.substring(xml.indexOf("<img>", i)
					+ "<img>".length(), xml.indexOf("</img>", i));

			String id = xml.substring(xml.indexOf("<id>", i) + "<id>".length(),
					xml.indexOf("</id>", i));
			String discount = xml
					.substring(xml.indexOf("<discount>", i)
							+ "<discount>".length(), xml.indexOf(
							"</discount>", i));
			String alternative = xml.substring(xml.indexOf("<alternative>", i)
					+ "<alternative>".length(), xml.indexOf("</alternative>", i));

			// The product is marked "Search", and the constructor slots not filled from the feed
			// get empty strings.
			items.add(new Product(id + "", itemtitle, itemdescription, img,
					itemprice, discount, alternative, "", "", "Search", "", ""));
			
			// Stops once the count is reached. With searchCount 10, the tenth item ends the loop
			// and later items are never parsed.
			if (items.size() >= searchCount)
				break;
		}

		m_orders = items;

		runOnUiThread(returnRes);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// The items are kept so that onOptionsItemSelected can match the selected item by
		// reference.
		suggestionMenu = menu.add(0, FIRST, 0, "Suggestion");
		suggestionMenu.setIcon(R.drawable.ic_menu_contact);
		
		searchMenu = menu.add(0, Menu.FIRST + 2, 0, "Search");
		searchMenu.setIcon(R.drawable.ic_menu_search);
		
		settingsMenu = menu.add(0, Menu.FIRST + 3, 0, "Preferences");
		settingsMenu.setIcon(R.drawable.options);
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item == suggestionMenu) {
			// Hands a plain-text message to an app that handles ACTION_SEND, with a fixed
			// recipient, a fixed subject and a blank body.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
			emailIntent.setType("text/plain");
			String[] recipients = new String[]{"shoppers.delight@examplemobile.example", ""};
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shoppers' Delight Android App \u2013 Suggestion");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, " "); 
			startActivity(emailIntent);
			
		} else if (item == searchMenu) {
			onClickSearch(null);
		} else if (item == settingsMenu) {
			onClickPreference(null);
		}
		// Every item, matched or not, is reported as handled.
		return true;
	}
}
