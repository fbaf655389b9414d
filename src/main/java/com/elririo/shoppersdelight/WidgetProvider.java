/*
 * Runs a home-screen widget that cycles through bargain products read from a URL, showing each
 * product's title, description, lowest price, supermarket and image. onUpdate starts one shared
 * Timer whose MyTime task ticks every minute: it loads the products on the first successful tick
 * through getOrders, then advances position and calls displayApps to rebuild and push the views.
 * onReceive handles the back and forward button broadcasts by moving the same position and
 * redrawing. The product list, images, position, manager and database helper are static, so every
 * provider instance the system creates shares them, and position changes plus redraws run under
 * the class lock.
 */
package com.elririo.shoppersdelight;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.elririo.shoppersdelight.util.Product;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetProvider extends AppWidgetProvider {

	Resources r;
	Context context;
	int[] appWidgetIds;
	HashMap<String, String> past = new HashMap<String, String>();
	/** One timer for every instance: the system makes a new provider for each broadcast. */
	static Timer timer;
	/**
	 * True only while displayApps is building and pushing the views.
	 */
	boolean updating = false;
	static AppWidgetManager appWidgetManager;
	String xml;
	private static final String ACTION_WIDGET_CONTROL = "com.elririo.twitter.WIDGET_CONTROL";
	private static final String ACTION_WIDGET_CONTROL_FORWARD = "com.elririo.twitter.WIDGET_CONTROL_FORWARD";
	RemoteViews remoteViews;
	ComponentName watchWidget;
	public static String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";
	public static String ACTION_VOICE_SEARCH = "VoiceSearch";
	/**
	 * -1 means no product has been shown yet; the first timer tick moves it to 0.
	 */
	public static int position = -1;
	public static Bitmap[] images;
	static DatabaseHelper dh;

	public static ArrayList<Product> m_orders = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Assigns the static field, so the timer task and later broadcasts reuse this manager.
		this.appWidgetManager = appWidgetManager;
		this.context = context;
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		watchWidget = new ComponentName(context, WidgetProvider.class);
		// Create time interval for the widget updates, unless an earlier update already did
		if (timer == null) {
			timer = new Timer();
			// The task first runs after 1 ms and then every 60000 ms (1 * 60 * 1000), so a product
			// appears almost at once.
			timer.scheduleAtFixedRate(new MyTime(context, appWidgetManager), 1,
					1 * 60 * 1000);
		}
		r = context.getResources();
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Stop updates when deleted; the next update starts them again
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (dh == null) {
			dh = DatabaseHelper.getInstance(context);
		}
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		// The timer thread moves the same position, so both move and show it under one lock.
		synchronized (WidgetProvider.class) {
			// Actions are matched by substring, so the back intent's action ending in
			// WIDGET_CONTROL_BACK matches here and ACTION_WIDGET_CONTROL_FORWARD matches the next
			// branch. Any other action moves nothing but still redraws.
			if (intent.getAction().contains("BACK")) {
				if (position > 0) {
					position--;
				}
				if (context != null) {
					this.context = context;
				}

			} else if (intent.getAction().contains("FORWARD")) {
				// Forward moves only when another product follows the current one, so position stays
				// within the list.
				if (m_orders != null) {
					if (m_orders.size() > position + 1) {
						position++;
						if (context != null) {
							this.context = context;
						}
					}
				}
			}
			// appWidgetManager is static and set only by onUpdate or MyTime, so no redraw happens
			// before one of them has run.
			if (appWidgetManager != null && context != null) {
				displayApps();
			}
		}
		// The base class dispatches standard widget broadcasts to onUpdate and onDeleted.
		super.onReceive(context, intent);
	}

	/**
	 * Runs on the Timer thread; the constructor writes into the provider instance that created it,
	 * so every tick uses that instance's context, views and resources.
	 */
	class MyTime extends TimerTask {

		DateFormat format = SimpleDateFormat.getTimeInstance(
				DateFormat.MEDIUM, Locale.getDefault());
		public static final String URI_SCHEME = "images_widget ";

		public MyTime(Context context, AppWidgetManager appWidgetManager) {
			WidgetProvider.this.context = context;
			remoteViews = new RemoteViews(
					WidgetProvider.this.context.getPackageName(),
					R.layout.widget);
			watchWidget = new ComponentName(WidgetProvider.this.context,
					WidgetProvider.class);
			WidgetProvider.appWidgetManager = appWidgetManager;

		}

		@Override
		public void run() {
			// The fetch runs before the lock is taken, so button broadcasts are not held up by
			// network work.
			try {
				if (r == null) {
					r = context.getResources();
				}
				if (m_orders == null) {
					getOrders();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If the fetch failed, m_orders is still null, the size call throws, and the catch
			// skips this tick's redraw; the next tick tries the fetch again.
			synchronized (WidgetProvider.class) {
				try {
					// Moves to the next product, wrapping to the first after the last. With 5
					// products, position goes 0, 1, 2, 3, 4, 0; from the starting -1 the first tick shows
					// product 0.
					if (m_orders.size() > position + 1) {
						position++;
					} else {
						position = 0;
					}
					displayApps();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Both callers hold the class lock, so position cannot change while a view is built. Fresh
	 * RemoteViews are built on each call, which drops whatever the previous call set.
	 */
	private void displayApps() {
		updating = true;
		if (context != null) {
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget);
			watchWidget = new ComponentName(context, WidgetProvider.class);

			int index;
			if (m_orders != null && m_orders.size()!=0) {
				// One index picks both the price shown and the supermarket name from listData, so
				// the two always refer to the same shop.
				index = m_orders.get(position).getLeastPriceIndex();

				remoteViews.setTextViewText(R.id.widget_product_title,
						m_orders.get(position).getTitle());
				remoteViews.setTextViewText(R.id.widget_product_desc, m_orders
						.get(position).getDesc());
				remoteViews.setTextViewText(R.id.widget_product_price, m_orders
						.get(position).getPrice(index));
				remoteViews.setTextViewText(R.id.widget_supermarket,
						ShoppersDelightApplication.listData[index]);
				// A slot is null when its download or decode failed; the image view then keeps
				// what the layout itself defines.
				if (images[position] != null) {
					remoteViews.setImageViewBitmap(R.id.widget_product_image,
							images[position]);
					
				}

			} else {
				remoteViews.setTextViewText(R.id.widget_product_desc,
						"No items at the moment" + position);
			}

			try {
				Intent imagesIntent = new Intent(context, SearchActivity.class);
				imagesIntent.setAction(ACTION_WIDGET_CONFIGURE);
				PendingIntent imagesPendingIntent = PendingIntent.getActivity(
						context, 0, imagesIntent, 0);
				remoteViews.setOnClickPendingIntent(R.id.icon,
						imagesPendingIntent);

				remoteViews.setOnClickPendingIntent(R.id.widget_search,
						imagesPendingIntent);

				Intent homeIntent = new Intent(context, HomeActivity.class);
				homeIntent.setAction(ACTION_WIDGET_CONFIGURE);
				PendingIntent homePendingIntent = PendingIntent.getActivity(
						context, 0, homeIntent, 0);
				remoteViews.setOnClickPendingIntent(R.id.widget_icon,
						homePendingIntent);

				Intent shoppingListIntent = new Intent(context, ShoppingList.class);
				shoppingListIntent.setAction(ACTION_WIDGET_CONFIGURE);
				PendingIntent shoppingListPendingIntent = PendingIntent
						.getActivity(context, 0, shoppingListIntent, 0);
				remoteViews.setOnClickPendingIntent(
						R.id.widget_shopping_list, shoppingListPendingIntent);
				
				Intent shopIntent;
				
				// The preference is stored as a string; option 2 opens F1Activity, and any other
				// value, including the default "0", opens Departments.
				int shop_option = Integer.parseInt(ShoppersDelightApplication.prefs.getString(
						"pref_key_item_display",
						String.valueOf(0)));
				
				if(shop_option == 2){
					shopIntent = new Intent(context, F1Activity.class);
				} else {
					shopIntent = new Intent(context, Departments.class);
				}
				
				shopIntent.setAction(ACTION_WIDGET_CONFIGURE);
				PendingIntent shopPendingIntent = PendingIntent
						.getActivity(context, 0, shopIntent, 0);
				remoteViews.setOnClickPendingIntent(
						R.id.widget_shop, shopPendingIntent);
				
				Intent voiceSearchIntent = new Intent(context,
						SearchActivity.class);
				// The extra marks this launch as a voice search, on top of the distinct action.
				voiceSearchIntent.putExtra("voiceSearch", true);
				voiceSearchIntent.setAction(ACTION_VOICE_SEARCH);
				PendingIntent voiceSearchPendingIntent = PendingIntent
						.getActivity(context, 0, voiceSearchIntent, 0);
				remoteViews.setOnClickPendingIntent(R.id.widget_voice_search,
						voiceSearchPendingIntent);

				Intent bargainIntent = new Intent(context,
						BargainActivity.class);
				bargainIntent.setAction(ACTION_WIDGET_CONFIGURE);
				PendingIntent bargainPendingIntent = PendingIntent
						.getActivity(context, 0, bargainIntent, 0);
				remoteViews.setOnClickPendingIntent(R.id.widget_product_image,
						bargainPendingIntent);

				// Next shows only when a later product exists, and previous only when position is above
				// 0, matching the bounds used by onReceive.
				if (m_orders != null && position < m_orders.size() - 1) {
					remoteViews.setViewVisibility(R.id.widget_next,
							View.VISIBLE);
				} else {
					remoteViews.setViewVisibility(R.id.widget_next,
							View.INVISIBLE);
				}

				if (position > 0) {
					remoteViews.setViewVisibility(R.id.widget_previous,
							View.VISIBLE);
				} else {
					remoteViews.setViewVisibility(R.id.widget_previous,
							View.INVISIBLE);
				}

				Intent forwardIntent = new Intent(context, WidgetProvider.class);
				forwardIntent.setAction(ACTION_WIDGET_CONTROL_FORWARD);
				PendingIntent forwardPendingIntent = PendingIntent
						.getBroadcast(context, 0, forwardIntent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				remoteViews.setOnClickPendingIntent(R.id.widget_next,
						forwardPendingIntent);

				Intent forwardIntent1 = new Intent(context, WidgetProvider.class);
				forwardIntent1.setAction(ACTION_WIDGET_CONTROL_FORWARD);
				PendingIntent forwardPendingIntent1 = PendingIntent
						.getBroadcast(context, 0, forwardIntent1,
								PendingIntent.FLAG_UPDATE_CURRENT);

				Intent backIntent = new Intent(context, WidgetProvider.class);
				backIntent.putExtra("direction", "0");
				backIntent.setAction("com.elririo.twitter.WIDGET_CONTROL_BACK");
				PendingIntent backPendingIntent = PendingIntent.getBroadcast(
						context, 0, backIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// This later call on widget_next replaces the one made above; both carry the same
				// forward action.
				remoteViews.setOnClickPendingIntent(R.id.widget_next,
						forwardPendingIntent1);
				remoteViews.setOnClickPendingIntent(R.id.widget_previous,
						backPendingIntent);

				// Updating by ComponentName pushes the same views to every placed instance of this
				// widget.
				appWidgetManager.updateAppWidget(watchWidget, remoteViews);
			} catch (Exception e) {
				e.printStackTrace();
				updating = false;
			}
			updating = false;
		}
	}

	/**
	 * Downloads the bargain XML, pulls fields out of each item block by plain string search, stops
	 * at the configured count, downloads every product image, and only then publishes the list.
	 */
	private void getOrders() {
		String xml;
		try {
			// On a failed fetch the method returns early, leaving m_orders null so the next tick
			// tries again.
			xml = Util.getXML(r.getString(R.string.bargains_url));
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		
		ArrayList<Product> items = new ArrayList<Product>();

		int current = 0;

		// The preference holds an option number: 0 maps to 5 results, 1 to 10, 2 to 20. Since the
		// switch has no default, any other number is used as the count directly.
		int searchCount = Integer.parseInt(ShoppersDelightApplication.prefs.getString("pref_key_search_results", String.valueOf(0)));

		// Map the stored preference option to the number of results
		switch (searchCount) {
		case 0:
			searchCount=5;
			break;
		case 1:
			searchCount=10;
			break;
		case 2:
			searchCount=20;
			break;
		}
		
		while (xml.indexOf("<item>", current) != -1) {
			// current moves just past this item's opening tag, and each field below is looked up
			// from there, so it takes the first such tag after that point.
			current = xml.indexOf("<item>", current) + "<item>".length();

			String itemtitle = xml.substring(
					xml.indexOf("<itemtitle>", current)
							+ "<itemtitle>".length(),
					xml.indexOf("</itemtitle>", current));

			String itemdescription = xml.substring(
					xml.indexOf("<itemdescription>", current)
							+ "<itemdescription>".length(),
					xml.indexOf("</itemdescription>", current));

			String itemprice = xml.substring(xml
					.indexOf("<itemprice>", current)
					+ "<itemprice>".length(), xml.indexOf("</itemprice>",
					current));

			String img = xml.substring(xml.indexOf("<img>", current) + "<img>".length(),
					xml.indexOf("</img>", current));

			String id = xml.substring(xml.indexOf("<id>", current)
					+ "<id>".length(), xml.indexOf("</id>", current));
			
			String discount = xml.substring(xml.indexOf("<discount>", current)
					+ "<discount>".length(), xml.indexOf("</discount>", current));
			
			String alternative = xml.substring(xml.indexOf("<alternative>", current)
					+ "<alternative>".length(), xml.indexOf("</alternative>", current));

			items.add(new Product(id + "", itemtitle, itemdescription, img,
					itemprice,discount,alternative, "", "", "Search", "", ""));

			// The check comes after the add, so with a count of 5 the loop stops once the fifth
			// item is stored.
			if (items.size() >= searchCount)
				break;

		}

		// The images array lines up with items by index, so images[i] belongs to m_orders.get(i).
		images = new Bitmap[items.size()];

		for (int i = 0; i < images.length; i++) {
			URL aURL;
			try {
				aURL = new URL(items.get(i).getImage());
				URLConnection conn = aURL.openConnection();
				InputStream is = conn.getInputStream();
				// decodeStream returns null for data it cannot decode, which leaves the slot
				// empty, as a failed download does.
				images[i] = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// images is filled before this assignment, so any non-null m_orders already has its images
		// array. MyTime calls getOrders only while m_orders is null, so the list loads once.
		m_orders = items;		
	}
}
