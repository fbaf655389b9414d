/*
 * The app's home dashboard screen. Tapping the logo opens a quick-action popup with about, info
 * and contact actions, and an ad banner is sized by display rotation. onCreate also registers
 * location updates on the enabled providers and starts a background thread that downloads the
 * supermarket list. Dashboard buttons open other screens, and some of them first check network
 * connectivity. onConfigurationChanged rebuilds only the views through initialiseUI. The download
 * and testProviders write shared static fields on ShoppersDelightApplication (supermarketChains,
 * nearest_supermarket, lat, lng), and onDestroy removes the listener that testProviders
 * registered.
 */
package com.elririo.shoppersdelight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elririo.shoppersdelight.util.Comparer;
import com.elririo.shoppersdelight.util.SupermarketChain;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class HomeActivity extends DashboardActivity {
	/**
	 * Holds this activity so that info() can build its dialog from inside click listeners.
	 */
	private Context context;
	private MenuItem aboutMenu;
	private MenuItem infoMenu;
	private MenuItem settingsMenu;
	private MenuItem searchMenu;
	private LocationManager locationManager;
	/**
	 * Overwritten on each provider pass in testProviders, so it ends up holding whatever the last
	 * queried provider returned, possibly null.
	 */
	private Location location;
	/**
	 * Base id for the options menu items, which use FIRST to FIRST + 3; selection compares the
	 * stored MenuItem references rather than these ids.
	 */
	private static final int FIRST = Menu.FIRST;
	private Runnable viewOrders;
	/**
	 * Recreated on every logo click, and each action item dismisses it; an item can only be
	 * clicked from a shown popup, so qa is set by then.
	 */
	private QuickAction qa;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		/* Getting the current context. */
		context = this;

		// Create action list
		final ActionItem about = new ActionItem();
		about.setTitle("About");
		about.setIcon(getResources().getDrawable(R.drawable.about));
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				about();
				qa.dismiss();
			}
		});

		final ActionItem info = new ActionItem();
		info.setTitle("Info");
		info.setIcon(getResources().getDrawable(R.drawable.info_quick_action));
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info();
				qa.dismiss();
			}
		});

		final ActionItem contact = new ActionItem();
		contact.setTitle("Contact Us");
		contact.setIcon(getResources().getDrawable(R.drawable.contact_quick_action));
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				String to[] = { "feedback@acme-mobile.example", "" };
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shoppers' Delight Android App \u2013 Feedback");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, " ");
				startActivity(emailIntent);
				qa.dismiss();
			}
		});

		ImageView logo = (ImageView) findViewById(R.id.app_logo);
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup anchored to the tapped logo is built on every click, while the same
				// three action items are reused across popups.
				qa = new QuickAction(v);
				qa.addActionItem(about);
				qa.addActionItem(info);
				qa.addActionItem(contact);
				qa.setAnimStyle(QuickAction.ANIM_AUTO);
				qa.show();
			}
		});

		// Create admob Banner
		Resources r = getResources();
		LinearLayout root = (LinearLayout) findViewById(R.id.db1_root);

		/* Getting the default display. */
		WindowManager man = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display dis = man.getDefaultDisplay();

		AdSize size = null;
		/* Checking the orientation. */
		if (dis.getOrientation() == Surface.ROTATION_0) {
			size = AdSize.BANNER;
		} else {
			size = AdSize.IAB_BANNER;
		}

		String id = r.getString(R.string.admob_id);
		// The ad unit id comes from a string resource, and addView appends the banner after the
		// existing children of the root layout.
		AdView ad = new AdView(this, size, id);
		root.addView(ad);

		AdRequest request = new AdRequest();
		ad.loadAd(request);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Must run after locationManager is assigned on the line above, because testProviders uses
		// it directly.
		testProviders();

		viewOrders = new Runnable() {
			@Override
			public void run() {

				getOrders();
			}
		};

		// The download runs off the UI thread because getOrders performs a network fetch. Its
		// results go only into static fields, so no view is touched from this thread.
		Thread thread = new Thread(null, viewOrders, "MagentoBackground");
		thread.start();

	}

	private void about() {
		Intent myIntent = new Intent(getApplicationContext(), About.class);
		startActivity(myIntent);
	}

	private Dialog dialog;

	/**
	 * Shows a title-less dialog using the about layout. The close button is optional in that
	 * layout, but the terms text view is assumed to exist.
	 */
	private void info() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.about);
		TextView terms = (TextView) dialog.findViewById(R.id.terms);
		Button close = (Button) dialog.findViewById(R.id.close);
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		terms.setText("This application is developed by Jane Doe of Acme Mobile Limited. \n\nAcme Mobile Limited  is a professional mobile development and IT consulting company located in Sampletown. \n\nWe develop mobile applications for platforms like Android, iPhone, Blackberry as well as J2ME. \n\nFor more information about our services, please email us at info@acme-mobile.example ");
		// Makes the web and email addresses in the text tappable.
		Linkify.addLinks(terms, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		dialog.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// One call unregisters the listener from every provider it was registered on in
		// testProviders.
		locationManager.removeUpdates(locationListener);

	}

	@Override
	protected void onPause() {
		super.onPause();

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
	protected void onStop() {
		super.onStop();

	}

	/* To check if the application is connected to the internet. */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public void onClickShop(View view) {
		// The display preference is stored as a string and parsed, defaulting to "0". Only the
		// value 2 (comparison only) requires connectivity and opens F1Activity. Any other value,
		// such as 0, opens Departments without a network check. The stored value must parse as an
		// integer.
		if (Integer.parseInt(ShoppersDelightApplication.prefs.getString("pref_key_item_display", String.valueOf(SHOW_THUMBNAILS_AND_COMPARISON))) == SHOW_COMPARISON_ONLY) {
			if (isOnline()) {
				System.out.println("THJIS IS COONECTED");
				Intent myIntent = new Intent(this, F1Activity.class);
				startActivity(myIntent);
			} else {
				Toast.makeText(this, "The application requires Internet connection.", Toast.LENGTH_LONG).show();
			}
		} else {
			Intent myIntent = new Intent(this, Departments.class);
			startActivity(myIntent);
		}
	}

	public void onClickViewTrolley(View view) {
		Intent myIntent = new Intent(this, CustomTabActivity.class);
		startActivity(myIntent);
	}

	public void onClickFavorite(View view) {
		Intent myIntent = new Intent(this, Deal.class);
		// Opens Deal with a type extra of "Favorite"; no connectivity check is made here, unlike
		// bargains.
		myIntent.putExtra("type", "Favorite");
		startActivity(myIntent);
	}

	public void onClickBargains(View view) {
		if (!isOnline()) {
			Toast.makeText(this, "The application requires Internet connection.", Toast.LENGTH_LONG).show();
		} else {
			// Reached only when online, and passes a type extra of "Bargains" to BargainActivity.
			Intent myIntent = new Intent(this, BargainActivity.class);
			myIntent.putExtra("type", "Bargains");
			startActivity(myIntent);
		}
	}

	public void onClickSupermarkets(View view) {
		if (!isOnline()) {
			Toast.makeText(this, "The application requires Internet connection.", Toast.LENGTH_LONG).show();
		} else {
			Intent myIntent = new Intent(this, SupermarketList.class);
			startActivity(myIntent);
		}
	}

	public void onClickShoppingList(View view) {
		Intent myIntent = new Intent(this, ShoppingList.class);
		startActivity(myIntent);
	}

	/**
	 * Overrides the dashboard's preference handler; the options menu also calls it with a null
	 * view.
	 */
	@Override
	public void onClickPreference(View view) {
		Intent myIntent = new Intent(this, SettingsActivity.class);
		startActivity(myIntent);
	}

	/** Registered on every provider by testProviders and removed from all of them in onDestroy. */
	private final LocationListener locationListener = new LocationListener() {
		// Every callback is empty, so fixes pushed to this listener are discarded. Stored
		// coordinates come only from the last-known locations read in testProviders.
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
		}
	};

	/**
	 * Walks the enabled providers and requests updates from each one, at most every 1000 ms with
	 * no minimum distance. It stores each provider's last-known fix into the shared lat and lng,
	 * so a later provider with a fix overwrites an earlier one. For example, with providers
	 * [network, gps] and both having fixes, gps wins. When pref_key_use_gps is false, gps and
	 * passive are skipped entirely and never registered.
	 */
	private void testProviders() {

		String providers_long = "";
		List<String> providers = locationManager.getProviders(true);
		/* If the user does not want to use gps (the passive provider hands over gps fixes too). */
		boolean use_gps = ShoppersDelightApplication.prefs.getBoolean("pref_key_use_gps", true);
		for (String provider : providers) {
			if (!use_gps && (provider.equals(LocationManager.GPS_PROVIDER) || provider.equals(LocationManager.PASSIVE_PROVIDER))) {
				continue;
			}
			// Builds a comma-prefixed list, for example ",network,gps".
			providers_long += "," + provider;

			locationManager.requestLocationUpdates(provider, 1000, 0, locationListener);

			location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				ShoppersDelightApplication.lat = location.getLatitude();
				ShoppersDelightApplication.lng = location.getLongitude();
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void initialiseUI() {
		setContentView(R.layout.activity_home);

		/* Getting the current context. */
		context = this;

		// Create action list
		final ActionItem about = new ActionItem();
		about.setTitle("About");
		about.setIcon(getResources().getDrawable(R.drawable.about));
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				about();
				qa.dismiss();
			}
		});

		final ActionItem info = new ActionItem();
		info.setTitle("Info");
		info.setIcon(getResources().getDrawable(R.drawable.info_quick_action));
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info();
				qa.dismiss();
			}
		});

		// The title text is set only on this path, not in onCreate.
		TextView banner_text = (TextView) findViewById(R.id.title_text);
		banner_text.setText("SHOPPERS' DELIGHT");

		final ActionItem contact = new ActionItem();
		contact.setTitle("Contact Us");
		contact.setIcon(getResources().getDrawable(R.drawable.contact_quick_action));
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				String to[] = { "feedback@acme-mobile.example", "" };
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shoppers' Delight Android App \u2013 Feedback");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, " ");
				startActivity(emailIntent);
				qa.dismiss();
			}
		});

		ImageView logo = (ImageView) findViewById(R.id.app_logo);
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qa = new QuickAction(v);
				qa.addActionItem(about);
				qa.addActionItem(info);
				qa.addActionItem(contact);
				qa.setAnimStyle(QuickAction.ANIM_AUTO);
				qa.show();
			}
		});

		// Create admob Banner
		Resources r = getResources();
		LinearLayout root = (LinearLayout) findViewById(R.id.db1_root);

		/* Getting the default display. */
		WindowManager man = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display dis = man.getDefaultDisplay();

		AdSize size = null;
		/* Checking the orientation. */
		if (dis.getOrientation() == Surface.ROTATION_0) {
			size = AdSize.BANNER;
		} else {
			size = AdSize.IAB_BANNER;
		}

		String id = r.getString(R.string.admob_id);
		AdView ad = new AdView(this, size, id);
		root.addView(ad);

		AdRequest request = new AdRequest();
		ad.loadAd(request);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		/*
		 * On Configuration changed, just update the user interface with new changes.
		 */
		super.onConfigurationChanged(newConfig);
		// Re-inflating the layout discards the old views, so listeners and the banner are
		// reattached, and the banner size is recomputed for the new rotation.
		initialiseUI();
	}

	/**
	 * Values of the pref_key_item_display preference; only SHOW_COMPARISON_ONLY changes behaviour
	 * in onClickShop, and any other value is treated like this one.
	 */
	private static final int SHOW_THUMBNAILS_AND_COMPARISON = 0;
	private static final int SHOW_COMPARISON_ONLY = 2;

	/*
	 * Loads the supermarket list and records the index of the nearest chain.
	 */
	private void getOrders() {
		try {

			int start = 0;
			String replyXML = Util.getXML(getResources().getString(R.string.supermarkets_url));
			// A fresh vector replaces the shared list before parsing, so entries are not appended
			// to an earlier download.
			ShoppersDelightApplication.supermarketChains = new Vector<SupermarketChain>();
			while (replyXML.indexOf("<item>", start) != -1) {
				// Moves start just past the found tag. For example, with "<item>" at 0, start
				// becomes 6, and the next loop test searches from 6 for the following item.
				start = replyXML.indexOf("<item>", start) + "<item>".length();
				String name = replyXML.substring(replyXML.indexOf("<supermarketname>", start) + "<supermarketname>".length(), replyXML.indexOf("</supermarketname>", start));
				String branch = replyXML.substring(replyXML.indexOf("<branch>", start) + "<branch>".length(), replyXML.indexOf("</branch>", start));
				String slogan = replyXML.substring(replyXML.indexOf("<supermarketslogan>", start) + "<supermarketslogan>".length(), replyXML.indexOf("</supermarketslogan>", start));
				String hours = replyXML.substring(replyXML.indexOf("<hours>", start) + "<hours>".length(), replyXML.indexOf("</hours>", start));
				String latitude = replyXML.substring(replyXML.indexOf("<latitude>", start) + "<latitude>".length(), replyXML.indexOf("</latitude>", start));
				String longitude = replyXML.substring(replyXML.indexOf("<longitude>", start) + "<longitude>".length(), replyXML.indexOf("</longitude>", start));
				SupermarketChain retail = new SupermarketChain(name, slogan, branch, hours, latitude, longitude);
				ShoppersDelightApplication.supermarketChains.add(retail);
			}

			Collections.sort(ShoppersDelightApplication.supermarketChains, new Comparer());

			// Only the first element after Comparer's ordering is used to pick the chain.
			String supermarket_name = ShoppersDelightApplication.supermarketChains.elementAt(0).getName();

			for (int x = 0; x < ShoppersDelightApplication.listData.length; x++) {
				if (ShoppersDelightApplication.listData[x].equals(supermarket_name)) {
					ShoppersDelightApplication.nearest_supermarket = x;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// All four items share order 0, so they appear in the order they are added.
		aboutMenu = menu.add(0, FIRST, 0, "About");
		aboutMenu.setIcon(R.drawable.ic_menu_about);
		infoMenu = menu.add(0, FIRST + 1, 0, "Info");
		infoMenu.setIcon(R.drawable.ic_menu_info);
		searchMenu = menu.add(0, FIRST + 2, 0, "Search");
		searchMenu.setIcon(R.drawable.ic_menu_search);
		settingsMenu = menu.add(0, FIRST + 3, 0, "Preferences");
		settingsMenu.setIcon(R.drawable.options);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Matches by reference against the items kept from onCreateOptionsMenu.
		if (item == aboutMenu) {
			about();
		} else if (item == infoMenu) {
			info();
		} else if (item == searchMenu) {
			// onClickSearch is inherited from DashboardActivity and gets a null view here.
			onClickSearch(null);
		} else if (item == settingsMenu) {
			onClickPreference(null);
		}
		// Returns true for every item, including any that matches none of the four.
		return true;
	}
}
