/*
 * Shows one deal at a time from the list held on ShoppersDelightApplication, paging with next and
 * previous buttons or horizontal swipes. getDeals fills that list on a background thread from one
 * of three sources: the favorites table, a list and position already held on the application for
 * search and bargain views, or a scan of a category's XML. It then messages dealsHandler, which
 * renders the current deal on the main thread. updateItem and dealsHandler pick the supermarket to
 * price from a preference, then start getImage and getLogo, whose threads fill per-position image
 * and logo caches and post to handlers that update the views. deal_no indexes deals, images and
 * logos together, so getDeals resizes all three at once; trolley quantities and favorites go
 * through DatabaseHelper.
 */
package com.elririo.shoppersdelight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elririo.shoppersdelight.twitter.TwitterApp;
import com.elririo.shoppersdelight.twitter.TwitterApp.TwDialogListener;
import com.elririo.shoppersdelight.util.Product;
import com.elririo.shoppersdelight.util.Share_on_Adapter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Implements OnClickListener itself, so one onClick tells the trolley, next and previous views
 * apart by identity.
 */
public class Deal extends DashboardActivity implements OnClickListener {

	private Resources r;
	private DatabaseHelper myDatabaseAdapter;
	private TextView title, outOff, item_title;
	private TextView desc, oldPrice;
	private Button price;
	private TextView no_deal;
	private ImageView previous, next, logo, pic;
	private Button addToTrolley;
	private TwitterApp mTwitter;

	/**
	 * X coordinate of the last ACTION_DOWN; onTouchEvent compares the ACTION_UP X against it to
	 * detect a swipe.
	 */
	private float xstart = 0;
	/**
	 * The deal currently shown; null until dealsHandler or updateItem picks one, and the touch,
	 * menu and price-dialog code skip work while it is null.
	 */
	private Product deal;
	/**
	 * Overwritten in initialiseUI from the intent's "type" extra, so this initial value only holds
	 * before that call.
	 */
	private String type = "Dairy";
	private ProgressBar wait;
	/**
	 * Trolley quantity of the current deal, parsed from index 3 of getOrderItem; addItem
	 * increments it and writes it back.
	 */
	private int currentQuantity = 0;
	/**
	 * Supermarket index whose price and logo are shown, chosen per deal from the display
	 * preference.
	 */
	private int supermarket;
	private QuickAction qa;
	/**
	 * Filled by the deals thread; for Search and Bargain it is replaced by the application's list
	 * itself.
	 */
	ArrayList<Product> items = new ArrayList<Product>();
	/**
	 * True while a loader thread runs; next, previous and swipes do not move while it is set.
	 */
	private Boolean waiting = false;
	private String username = "";
	/**
	 * Index of the shown deal into the shared deals list and the images and logos caches.
	 */
	private int deal_no = 0;
	/**
	 * Last bitmap set by imageHandler, reused as the picture in the price-comparison dialog.
	 */
	private Bitmap product_image = null;
	private Drawable supermarket_logo = null;
	private Dialog shareDialog, priceDialog;

	private MenuItem favorite, share, add_to_trolley, compare_price;
	private ActionItem toCart_action, favorite_action, share_action;
	/**
	 * Each loader interrupts the previous thread of its kind before replacing it.
	 */
	private Thread imageThread, spinnerThread, dealsThread, logoThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which initialiseUI calls next, because window features
		// cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Views are found before getDeals starts, so the deals thread and dealsHandler can touch
		// them.
		initialiseUI();
		getDeals();
	}

	/**
	 * Inflates the layout, finds every view, hides price, navigation and trolley controls until a
	 * deal loads, builds the quick actions for the product picture and appends a banner ad. Also
	 * rerun on configuration changes, so every view field must be reassigned here.
	 */
	private void initialiseUI() {

		r = this.getResources();
		myDatabaseAdapter = DatabaseHelper.getInstance(this);

		setContentView(R.layout.deal);

		// retrieve text label assets
		desc = (TextView) findViewById(R.id.desc);
		price = (Button) findViewById(R.id.price);
		// Price and old price stay hidden until a deal has been rendered.
		price.setVisibility(View.INVISIBLE);
		oldPrice = (TextView) findViewById(R.id.old_price);
		oldPrice.setVisibility(View.INVISIBLE);
		pic = (ImageView) findViewById(R.id.pic);
		// retrieve text label assets
		no_deal = (TextView) findViewById(R.id.no_deal);
		outOff = (TextView) findViewById(R.id.out_off);

		// retrieve intent parameters
		type = getIntent().getStringExtra("type");
		title = (TextView) findViewById(R.id.title_text);

		// update view title based on type of deal viewed
		title.setText(type + (type.equals("Favorite") ? "s" : ""));
		item_title = (TextView) findViewById(R.id.item_title);
		no_deal.setVisibility(View.INVISIBLE);
		wait = (ProgressBar) findViewById(R.id.seek);
		next = (ImageView) findViewById(R.id.next);
		previous = (ImageView) findViewById(R.id.previous);
		previous.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
		next.setOnClickListener(this);
		previous.setOnClickListener(this);

		logo = (ImageView) findViewById(R.id.logo);
		addToTrolley = (Button) findViewById(R.id.add_to_trolley);
		addToTrolley.setVisibility(View.INVISIBLE);
		addToTrolley.setOnClickListener(this);

		// actions to perform for the product image
		toCart_action = new ActionItem();
		toCart_action.setTitle("Trolley");
		toCart_action.setIcon(getResources().getDrawable(R.drawable.cart_add));
		toCart_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adds under the application-wide supermarket, not the per-deal supermarket field.
				addItem(ShoppersDelightApplication.supermarket);
				qa.dismiss();
			}
		});

		favorite_action = new ActionItem();
		favorite_action.setTitle("Favorite");
		favorite_action.setIcon(getResources().getDrawable(R.drawable.add_icon));
		favorite_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickFavorite(v);
				qa.dismiss();
			}
		});
		
		share_action = new ActionItem();
		share_action.setTitle("Share");
		share_action.setIcon(getResources().getDrawable(R.drawable.share2));
		share_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareProduct(v);
				qa.dismiss();
			}
		});
		
		// onclick listener for product image
		pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
			    qa = new QuickAction(v);
			    qa.addActionItem(toCart_action);
			    qa.addActionItem(favorite_action);
			    qa.addActionItem(share_action);

			    //use setAnimStyle to set which Animation do you want
			    qa.setAnimStyle(QuickAction.ANIM_AUTO);

			    //To Show QuickAction do. 
			    qa.show();
			}
		});

		// The ad banner is pinned to the bottom of the root layout at its natural size.
		RelativeLayout root = (RelativeLayout) findViewById(R.id.linearLayout);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		AdSize adSize;
		// Rotation 0 gets the standard banner size; any other rotation gets the IAB banner size.
		if (display.getOrientation() == Surface.ROTATION_0) {
			adSize = AdSize.BANNER;
		} else {
			adSize = AdSize.IAB_BANNER;
		}

		// The ad unit id comes from string resources, and the request is sent as soon as the view
		// is added.
		String admobId = r.getString(R.string.admob_id);
		AdView adView = new AdView(this, adSize, admobId);
		root.addView(adView,relativeParams);

		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Rebuilds the whole layout for the new configuration, then redraws the current deal into
		// the new views, since the old view fields no longer point at the shown layout.
		super.onConfigurationChanged(newConfig);
		initialiseUI();
		updateItem();
	}	
	@Override
	protected void onResume() {
		// Refreshes the trolley count and position counter on return, since another screen may
		// have changed this deal's order.
		super.onResume();
		System.out.println("onResume()");

		if(deal != null) {
			String[] curOrd = myDatabaseAdapter.getOrderItem(Integer.parseInt(deal.getId()));
			addToTrolley.setText("Add to Trolley (" + curOrd[3] + ")");
			outOff.setText((deal_no + 1) + "/" + ShoppersDelightApplication.deals.size());
			currentQuantity = Integer.parseInt(curOrd[3]);
		}
	}

	public void viewTrolley(View v)
	{
		// Opens the trolley tabs; the View parameter lets it serve as a click handler.
		startActivity(new Intent(this, CustomTabActivity.class));
	}

	@Override
	// onTouch listener for moving across products viewed
	public boolean onTouchEvent(MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_MOVE) {

		}
		else if(event.getAction() == MotionEvent.ACTION_DOWN){
			xstart = event.getX();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Nothing to page through before a deal is loaded.
			if(deal == null) {
				return true;
			}
			if((event.getX()-xstart)>100  && !waiting) {
				if(deal_no>0) {
					deal_no--;
					 updateItem();
				}
			}
			else if ((xstart-event.getX())>100 && !waiting){
				if(ShoppersDelightApplication.deals.size()-1>deal_no) {
					deal_no++;
					 updateItem();
				}
			}
			// Title and trolley count refresh on every lift, even a plain tap, so they track the
			// deal just selected.
			item_title.setText(deal.getTitle());
			String[] curOrd = myDatabaseAdapter.getOrderItem(Integer.parseInt(deal.getId()));
			addToTrolley.setText("Add to Trolley (" + curOrd[3] + ")");
			currentQuantity = Integer.parseInt(curOrd[3]);
		}
		// A touch before the deals have loaded has no counter to update.
		if(deal != null) {
			outOff.setText((deal_no + 1) + "/" + ShoppersDelightApplication.deals.size());
		}

		return super.onTouchEvent(event);
	}
	/**
	 * Shows the spinner, then fetches the current deal's picture on a background thread and posts
	 * to imageHandler to display it. Earlier spinner and image threads are interrupted before new
	 * ones are made.
	 */
	private void getImage() {
		
		if(imageThread!=null) {
			imageThread.interrupt();
		}
		if(spinnerThread!=null) {
			spinnerThread.interrupt();
		}
		
		// Only posts to spinnerHandler. It is run here, before imageThread starts, so its message is
		// always queued first: the spinner replaces the picture on the main thread before imageHandler
		// shows the loaded one.
		spinnerThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				    Message myMsg = spinnerHandler.obtainMessage();
				    myMsg.obj = "sum is: ";
				    spinnerHandler.sendMessage(myMsg);
			}
		});
		spinnerThread.run();
		
		imageThread = new Thread(new Runnable() {

			public void run() {
				// Blocks navigation until this load has posted its message.
				waiting = true;
				// Downloaded bitmaps are cached per position, so revisiting a deal skips the
				// network. A failed download leaves the slot null, so the next visit retries it,
				// and imageHandler then shows no image.
				if (ShoppersDelightApplication.images[deal_no]==null) {

					try {
						ShoppersDelightApplication.images[deal_no] = BitmapFactory.decodeStream(new URL(deal.getImage()).openConnection().getInputStream());
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
				}
				// imageHandler never reads the message content; only its arrival matters.
				Message myMsg = imageHandler.obtainMessage();
				myMsg.obj = "sum is: ";
				imageHandler.sendMessage(myMsg);
				waiting = false;
			}
		});
		imageThread.start();
	}
	
	/**
	 * Stores the Drawable for the given supermarket index in the current position's logos slot if
	 * empty, then posts to logoHandler. Indexes 0 to 4 each map to a drawable; any other index
	 * leaves the slot null.
	 */
	private void getLogo(final int supermarket) 
	{
		if(logoThread!=null) {
			logoThread.interrupt();
		}
		logoThread = new Thread(new Runnable() {

			public void run() 
			{
				waiting = true;
				if(ShoppersDelightApplication.logos[deal_no]==null)
				{
					if(supermarket==0)
					{	
						ShoppersDelightApplication.logos[deal_no] = r.getDrawable(R.drawable.naivash);
					}
					else if(supermarket==1)
					{	
						ShoppersDelightApplication.logos[deal_no] = r.getDrawable(R.drawable.nakumatt);
					}
					else if(supermarket==2)
					{
						ShoppersDelightApplication.logos[deal_no] = r.getDrawable(R.drawable.ukwala);
					}
					else if(supermarket==3)
					{
						ShoppersDelightApplication.logos[deal_no] = r.getDrawable(R.drawable.uchumi);
					}
					else if(supermarket==4)
					{
						ShoppersDelightApplication.logos[deal_no] = r.getDrawable(R.drawable.tuskys);
					}
				}

				Message myMsg = logoHandler.obtainMessage();
				myMsg.obj = "sum is: ";
				logoHandler.sendMessage(myMsg);
				waiting = false;
			}
		});
		logoThread.start();
	}
	// Loads the deals for the current type in the background
	private ArrayList<Product> getDeals() {
		
		if(dealsThread!=null) {
			dealsThread.interrupt();
		}
		
		// Chooses the source by type, and each branch resizes the image and logo caches to the
		// list size. Favorite copies rows from the favorites table, Search and Bargain reuse the
		// application's list, and other types fetch and scan a category's XML.
		dealsThread = new Thread(new Runnable() {
			
			public void run() {	
				
				Vector<Product> favorites;
				if(type.equals("Favorite")) {
					// deal_no is not touched in this branch, so favorites open at the field's
					// initial position 0.
					favorites = myDatabaseAdapter.getFavorite();
					for(int i=0;i<favorites.size();i++) {
						items.add(favorites.elementAt(i));
					}
					ShoppersDelightApplication.images = new Bitmap[items.size()];
					ShoppersDelightApplication.logos = new Drawable[items.size()];
					if(items.size() == 0) {
						// The message is set on the main thread because views cannot be changed
						// from here; dealsHandler later makes it visible.
						runOnUiThread(new Runnable() {
							public void run() {
								no_deal.setText("No favorites saved");
								logo.setVisibility(View.INVISIBLE);
								addToTrolley.setVisibility(View.INVISIBLE);
							}
						});
					}
					// Published only after all favorites are copied, so the shared list is
					// complete when dealsHandler reads it.
					ShoppersDelightApplication.deals = items;
				}
				else if(type.equals("Search")||type.equals("Bargain")) {
					// Loads nothing: takes the list and position already held on the application
					// and restores the shown index.
					items =  ShoppersDelightApplication.deals;
					deal_no = ShoppersDelightApplication.deal_no;

					ShoppersDelightApplication.images = new Bitmap[items.size()];
					ShoppersDelightApplication.logos = new Drawable[items.size()];
					if(items.size() == 0) {
						runOnUiThread(new Runnable() {
							public void run() {
								no_deal.setText("No deals found");
								logo.setVisibility(View.INVISIBLE);
								addToTrolley.setVisibility(View.INVISIBLE);
							}
						});
					}
				}
				else{
					// If the fetch fails or the type matches none of the names below, xml stays
					// empty, the loop never runs and dealsHandler shows the no-deal state.
					String xml = "";
					try {
						if(type.equals("Bakery")) {
							xml = Util.getXML(r.getString(R.string.bakery_url));
						}
						else if(type.equals("Dairy & Eggs")) {
							xml = Util.getXML(r.getString(R.string.dairy_url));
						}
						else if(type.equals("Meat, Fish & Poultry")) {
							xml = Util.getXML(r.getString(R.string.meat_url));
						}
						else if(type.equals("Frozen")) {
							xml = Util.getXML(r.getString(R.string.frozen_url));
						}
						else if(type.equals("Tins, Jars & Cooking")) {
							xml = Util.getXML(r.getString(R.string.tins_url));
						}
						else if(type.equals("Packets &Cereals")) {
							xml = Util.getXML(r.getString(R.string.packets_url));
						}
						else if(type.equals("Drinks")) {
							xml = Util.getXML(r.getString(R.string.drinks_url));
						}

					} catch (Exception e) {
						e.printStackTrace();
					} 

					// Scans the text with indexOf instead of an XML parser. Each "<item>" match
					// moves startItem past that tag, and each field is the text between the first
					// opening and closing tag at or after startItem. For
					// "<item><itemtitle>Milk</itemtitle>" the title is "Milk".
					int startItem = 0;
					while(xml.indexOf("<item>", startItem)!=-1) {
						startItem = xml.indexOf("<item>", startItem) + "<item>".length();
						String itemtitle = xml.substring(xml.indexOf("<itemtitle>", startItem)+"<itemtitle>".length(), xml.indexOf("</itemtitle>", startItem));
						String itemdescription = xml.substring(xml.indexOf("<itemdescription>", startItem)+"<itemdescription>".length(), xml.indexOf("</itemdescription>", startItem));
						String itemprice = xml.substring(xml.indexOf("<itemprice>", startItem)+"<itemprice>".length(), xml.indexOf("</itemprice>", startItem));
						String img = xml.substring(xml.indexOf("<img>", startItem)+"<img>".length(), xml.indexOf("</img>", startItem));
						String id = xml.substring(xml.indexOf("<id>", startItem)+"<id>".length(), xml.indexOf("</id>", startItem));
						String discount = xml.substring(xml.indexOf("<discount>", startItem)+"<discount>".length(), xml.indexOf("</discount>", startItem));
						String alternative = xml.substring(xml.indexOf("<alternative>", startItem)+"<alternative>".length(), xml.indexOf("</alternative>", startItem));
						System.out.println("ALTERNATIVE:" +alternative);
						// Values go to the Product constructor in the order id, title,
						// description, image URL, price, discount, alternative, with type tenth
						// and empty strings in the other four positions.
						items.add(new Product(id + "",itemtitle,itemdescription,img,itemprice,discount,alternative,"" , "",type, "", ""));
					}
					ShoppersDelightApplication.images = new Bitmap[items.size()];
					ShoppersDelightApplication.logos = new Drawable[items.size()];
					// A freshly fetched category always opens at its first deal, both here and on
					// the application.
					ShoppersDelightApplication.deal_no = 0;
					deal_no = 0;
					ShoppersDelightApplication.deals = items;
				}
				
				// Posted after the shared list and caches are set in every branch, so dealsHandler
				// sees the finished data.
				Message myMsg = dealsHandler.obtainMessage();
				myMsg.obj = "sum is: ";
				dealsHandler.sendMessage(myMsg);
				waiting = false;
			}
		});
		dealsThread.start();
		
		return items;
	}

	// Adds an item to the trolley and the database. 
	private void addItem(int index) {

		if(currentQuantity==0) {
			currentQuantity = 1;
			// Only the insert passes the deal's image URL.
			myDatabaseAdapter.addOrder(deal.getId(),deal.getTitle(),deal.getPrice(),""+currentQuantity,deal.getDiscount(),deal.getAlternative(),ShoppersDelightApplication.listData[index], deal.getImage());
		}
		else {
			currentQuantity ++;
			myDatabaseAdapter.updateOrders(deal.getId(),deal.getTitle(),deal.getPrice(),""+currentQuantity,deal.getDiscount(),deal.getAlternative(),ShoppersDelightApplication.listData[index]);
		}
		addToTrolley.setText("Add to Trolley (" + currentQuantity + ")");
	}

	@Override
	// onClick listeners for next and previous buttons
	public void onClick(View view) {

		if (view == addToTrolley) {
			addItem(ShoppersDelightApplication.supermarket);
		}
		else if(view == next) {
			if(!waiting) {
				// size()-1 > deal_no means a later deal exists; with 5 deals, next moves up to
				// deal_no 3 and then stops at 4.
				if(ShoppersDelightApplication.deals.size()-1>deal_no) {
					deal_no++;
					updateItem();
				}
			}
			item_title.setText(deal.getTitle());
			String[] curOrd = myDatabaseAdapter.getOrderItem(Integer.parseInt(deal.getId()));
			addToTrolley.setText("Add to Trolley (" + curOrd[3] + ")");
			currentQuantity = Integer.parseInt(curOrd[3]);
			outOff.setText((deal_no + 1) + "/" + ShoppersDelightApplication.deals.size());

		}
		else if(view == previous) {

			if(!waiting) {
				if(deal_no>0) {
					deal_no--;
					updateItem();
				}
			}
			item_title.setText(deal.getTitle());
			String[] curOrd = myDatabaseAdapter.getOrderItem(Integer.parseInt(deal.getId()));
			addToTrolley.setText("Add to Trolley (" + curOrd[3] + ")");
			currentQuantity = Integer.parseInt(curOrd[3]);
			outOff.setText((deal_no + 1) + "/" + ShoppersDelightApplication.deals.size());
		}
	}

	private void updateItem() {
		
		// Renders deals[deal_no] at once: picks the supermarket, sets texts, arrows and favourite
		// icon, then starts the image and logo loads. An empty list leaves the screen unchanged.
		if(ShoppersDelightApplication.deals.size()!=0) {
			deal = ShoppersDelightApplication.deals.get(deal_no);
				
			// The preference is stored as a string: 0 uses deal.getLeastPriceIndex(), 1 uses
			// nearest_supermarket, and any other value keeps the application-wide supermarket.
			int shop_option = Integer.parseInt(ShoppersDelightApplication.prefs.getString("pref_key_item_display", String.valueOf(0)));
			supermarket = ShoppersDelightApplication.supermarket;
			if(shop_option==0)
			{
				supermarket = deal.getLeastPriceIndex();
			}
			else if(shop_option==1)
			{
				supermarket = ShoppersDelightApplication.nearest_supermarket;
			}		
			item_title.setText(deal.getTitle());
			desc.setText(deal.getDesc());
			price.setText(deal.getPrice(supermarket));
			// The old price is parsed as a float and reformatted with Product.format, so it must
			// be numeric text.
			oldPrice.setText(Product.format.format(Float.parseFloat(deal.getOldPrice(supermarket))));
			
			if(type.equals("Favorite")) {
				title.setText(type + "s - " + deal.getType());
			}
			
			// setting previous button visibility
			if( deal_no!=0) {
				previous.setVisibility(View.VISIBLE);
			}
			else {
				previous.setVisibility(View.INVISIBLE);
			}
			
			// setting next button visibility
			if( deal_no!=ShoppersDelightApplication.images.length - 1) {
				next.setVisibility(View.VISIBLE);
			}
			else {
				next.setVisibility(View.INVISIBLE);
			}
			
			// The favorite menu item stays null until onCreateOptionsMenu runs, so the
			// quick-action icon only switches once the menu exists.
			if(myDatabaseAdapter.getFavorite(deal.getTitle()).size()==0) {
				if(favorite!=null)
				{	
					favorite.setTitle("Favorite");
					favorite_action.setIcon(getResources().getDrawable(R.drawable.add_icon));
				}
			}
			else {
				if(favorite!=null)
				{	
					favorite.setTitle("Favorite");
					favorite_action.setIcon(getResources().getDrawable(R.drawable.remove_icon));
				}
			}
			
			// show the trolley button and price
			addToTrolley.setVisibility(View.VISIBLE);
			price.setVisibility(View.VISIBLE);
			
			// downloading image/retrieve stored
			getImage();
			
			getLogo(supermarket);

			String[] curOrd = myDatabaseAdapter.getOrderItem(Integer.parseInt(deal.getId()));
			addToTrolley.setText("Add to Trolley (" + curOrd[3] + ")");
			outOff.setText((deal_no + 1) + "/" + ShoppersDelightApplication.deals.size());
			currentQuantity = Integer.parseInt(curOrd[3]);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// Returns false, so no menu shows, while the shared list is still null.
		if(ShoppersDelightApplication.deals==null) {
			return false;
		}
		else {
			// A null deal counts as not saved. Outside the Favorites view an unsaved deal gets the
			// add icon; every other case gets the remove icon.
			if(!type.equals("Favorite") && (deal==null || myDatabaseAdapter.getFavorite(deal.getTitle()).size()==0)) {
				favorite = menu.add(Menu.NONE, 1, Menu.NONE, "Favorites");
				favorite.setIcon(R.drawable.ic_menu_add2);
			}
			else
			{
				favorite = menu.add(Menu.NONE, 1, Menu.NONE, "Favorites");
				favorite.setIcon(R.drawable.ic_menu_remove);
			}

			share = menu.add(Menu.NONE, 2, Menu.NONE, "Share");
			share.setIcon(R.drawable.ic_menu_share);

			add_to_trolley = menu.add(Menu.NONE, 3, Menu.NONE, "Trolley");
			add_to_trolley.setIcon(R.drawable.ic_menu_add);
			
			compare_price = menu.add(Menu.NONE, 4, Menu.NONE, "Compare Price");
			compare_price.setIcon(R.drawable.ic_menu_compare);

			// With an empty list all four items are hidden.
			if(ShoppersDelightApplication.deals != null && ShoppersDelightApplication.deals.size() == 0) {
				add_to_trolley.setVisible(false);
				share.setVisible(false);
				compare_price.setVisible(false);
				favorite.setVisible(false);
			}
		}
		return true;
	}

	public void onClickFavorite2(View v)
	{
		// Opens a fresh Favorites view and closes this one.
		Intent deal = new Intent(this, Deal.class);
		deal.putExtra("type", "Favorite");
		startActivity(deal);	
		finish();
	}
	public void onClickFavorite(View v) {

		// Add the deal to favorites, or remove it if already saved
		if(!type.equals("Favorite") && (deal==null || myDatabaseAdapter.getFavorite(deal.getTitle()).size()==0)) {
			myDatabaseAdapter.addFavorite(deal);
			favorite_action.setTitle("Favorite");
			favorite_action.setIcon(getResources().getDrawable(R.drawable.remove_icon));
		}
		else {

			if(ShoppersDelightApplication.deals.size()!=0) {
				myDatabaseAdapter.deleteFavorite(deal.getTitle());
				favorite_action.setTitle("Add Favorite");
				favorite_action.setIcon(getResources().getDrawable(R.drawable.add_icon));
				if(type.equals("Favorite")) {
					// The activity restarts itself with the same type, so getDeals reloads the
					// favorites table without the removed deal.
					finish();
					Intent deal = new Intent(this, Deal.class);
					deal.putExtra("type", type);
					startActivity(deal);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each item calls the same method as its button or quick action, passing null for the
		// View, which none of them read. Every item returns true.
		if(item == favorite) {
			if(!type.equals("Favorite") && (deal==null || myDatabaseAdapter.getFavorite(deal.getTitle()).size()==0)) {
				// The title shows the state after the toggle that follows: saving shows the
				// removal text, removing shows the add text.
				item.setTitle("Remove from favorites");
			}
			else {

				if(ShoppersDelightApplication.deals.size()!=0) {
					item.setTitle("Add to favorites");
				}
			}
			onClickFavorite(null);
		}
		else if(item == share) {
			shareProduct(null);
		}
		else if(item == compare_price) {
			prices(null);
		}
		else if(item == add_to_trolley) {
			addItem(ShoppersDelightApplication.supermarket);
		}
		return true;
	}

	// Context menu for share actions
	public void shareProduct(View v) {
		// Builds a dialog listing four share targets. The tapped row's position picks the handler,
		// so the order of the menu list must match the switch cases. The settings button opens
		// ShareSettings without closing the dialog.
		shareDialog = new Dialog(this); 
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		shareDialog.setContentView(R.layout.share);
		ArrayList<String> menu = new ArrayList<String>();
		menu.add("Email");
		menu.add("SMS");
		menu.add("Facebook");
		menu.add("Twitter");
		ImageButton settings = (ImageButton) shareDialog.findViewById(R.id.share_settings);
		settings.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) 
			{
				shareSettings();
			}		
		});
		ListView shareList = (ListView) shareDialog.findViewById(R.id.share_on_list);
		Share_on_Adapter adapter = new Share_on_Adapter(this, R.layout.share_row, menu);

		// The close button and row taps are wired only when the layout has the list; the dialog is
		// shown either way.
		if(shareList!= null) {
			shareList.setAdapter(adapter);
			shareList.setSelector(R.drawable.centre_list_item);
			shareList.setTextFilterEnabled(true);

			Button close = (Button) shareDialog.findViewById(R.id.close);

			if(close!= null){
				close.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						shareDialog.dismiss();
					}
				});
			}
			shareList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v,int position, long id) {

					switch(position) {
					case 0:
						shareDialog.dismiss();
						shareOnEmail();
						break;
					case 1:
						shareDialog.dismiss();
						shareViaSMS();
						break;
					case 2:
						// code for facebook
						shareDialog.dismiss();
						shareOnFacebook();
						break;
					case 3:
						shareDialog.dismiss();
						shareOnTwitter();
						break;
					}
				}
			});
		}
		shareDialog.show();
	}

	private void shareSettings() {
		Intent settingsIntent = new Intent(this, ShareSettings.class);	
		startActivity(settingsIntent);
	}
	
	private void shareOnFacebook() 
	{
		// Sends plain text through the system chooser, so any app that accepts ACTION_SEND text
		// can receive it. It is priced at the per-deal supermarket.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Buy " + deal.getTitle() + " at " + deal.getPrice(supermarket) + " from " + ShoppersDelightApplication.listData[supermarket]);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Shop smart, check this out");
		startActivity(Intent.createChooser(sharingIntent, "Share item using"));
	}

	private void shareOnTwitter() 
	{
		 // The client is created once per activity with keys from string resources. Without a
		 // stored access token, authorize runs and the listener opens the compose screen on
		 // success; with a token the screen opens at once with the same message.
		 if(mTwitter==null) {
			 mTwitter = new TwitterApp(this, r.getString(R.string.twitter_consumer_key), r.getString(R.string.twitter_secret_key));
		 }

		 mTwitter.setListener(new TwDialogListener() {

				@Override
				public void onComplete(String value) {
					username = mTwitter.getUsername();
					// An empty username is shown as "No Name".
					username = (username.equals("")) ? "No Name" : username;
					Toast.makeText(Deal.this,"Connected to Twitter as " + username,Toast.LENGTH_LONG).show();
					Intent tweetIntent = new Intent(Deal.this, ShareOnTwitter.class);
					tweetIntent.putExtra("twitterMessage", "For only " + deal.getPrice(ShoppersDelightApplication.supermarket)  + " get " + deal.getDesc());
					startActivity(tweetIntent);
				}

				@Override
				public void onError(String value) 
				{
					Toast.makeText(Deal.this, "Twitter connection failed", Toast.LENGTH_LONG).show();
				}
			});
		 	
		 	// check whether there is already a twitter token
		 	if(!mTwitter.hasAccessToken())
			{
				mTwitter.authorize();
			}
		 	else
		 	{
		 		Intent tweetIntent = new Intent(this, ShareOnTwitter.class);
		 		tweetIntent.putExtra("twitterMessage", "For only " + deal.getPrice(ShoppersDelightApplication.supermarket) + " get " + deal.getDesc());
		 		startActivity(tweetIntent);
		 	}
	}

	private void shareOnEmail() {
		try
		{
			// Html.fromHtml turns the <br/> tags into line breaks. The price and supermarket are
			// the application-wide ones, and any exception while building or launching is printed
			// and the email is dropped.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("image/jpeg");
			String subject = "Shop smartly, check this out";
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("Check out this deal. Buy <br/><br/>" + deal.getTitle() + " for only " + deal.getPrice(ShoppersDelightApplication.supermarket) + "<br/>" + deal.getDesc() + "<br/> from " + ShoppersDelightApplication.listData[ShoppersDelightApplication.supermarket]));
			startActivity(Intent.createChooser(emailIntent, "Email:"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void shareViaSMS() 
	{
		// The messaging app opens with this text prefilled through the sms_body extra and the
		// vnd.android-dir/mms-sms type.
		String message = "Get " + deal.getTitle() + " for " + deal.getPrice(ShoppersDelightApplication.supermarket) + " from " + ShoppersDelightApplication.listData[ShoppersDelightApplication.supermarket];
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", message);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}

	public void viewList(View v) {
		startActivity(new Intent(this,ShoppingList.class));
	}
	public void viewSupermarket(View v) {
		// Opens SupermarketMap for the supermarket whose price and logo are shown.
		Intent deal = new Intent(this,SupermarketMap.class);
		
		// Matches the shown supermarket's name against the first five entries of supermarketChains,
		// so it must hold at least five. With no match the map opens at index 0.
		int id = 0;
		for(int i=0;i<5;i++) {
			String supermarketName = ShoppersDelightApplication.supermarketChains.get(i).getName();
			if(supermarketName.equals(ShoppersDelightApplication.listData[supermarket])) {
				id = i;
				break;
			}
		}
		deal.putExtra("supermarket", id);
		startActivity(deal);
	}

	/**
	 * Renders the "name:price" strings built by prices(), giving the supermarket name and a price
	 * reformatted through Product.format.
	 */
	private class PriceCompareAdapter extends ArrayAdapter<String> {

		private ArrayList<String> items;

		public PriceCompareAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			// A recycled row is reused; a new one is inflated only when none is given.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.price_compare_row, null);
			}
			v.setBackgroundDrawable(r.getDrawable(R.drawable.centre_list_item));
			String o = items.get(position);
			if (o != null) {
				TextView supermarketName = (TextView) v.findViewById(R.id.price_compare_supermarket_name); 
				// Names must not contain a colon: "X:12.5" gives name X and price 12.5.
				String[] data = o.split(":");
				TextView price = (TextView) v.findViewById(R.id.supermarket_price);

				if (supermarketName != null) supermarketName.setText(data[0]);
				if (price != null) price.setText(Product.format.format(Float.parseFloat(data[1])));
			}
			return v;
		}
	}

	public void prices(View v) 
	{ 	
		// Shows the price comparison for the current deal: one row per entry of getPrices, paired
		// by index with listData, plus the title and the last loaded picture. Tapping a row adds
		// the deal under that row's supermarket and closes the dialog. Before a deal loads it does
		// nothing.
		if(deal != null) {
			priceDialog = new Dialog(this); 
			priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			priceDialog.setContentView(R.layout.price_comparison_popup);
			Button close = (Button) priceDialog.findViewById(R.id.close);
			ArrayList<String> menu = new ArrayList<String>();
			String[] prices = ShoppersDelightApplication.deals.get(deal_no).getPrices();


			for(int u=0;u<prices.length;u++) {
				// If listData[1] is "X" and prices[1] is "120", the row is "X:120".
				menu.add(ShoppersDelightApplication.listData[u] + ":" + prices[u]);
			}
			TextView tv = (TextView) priceDialog.findViewById(R.id.item_name);
			if(tv!= null) {
				tv.setText(ShoppersDelightApplication.deals.get(deal_no).getTitle());
			}

			ImageView image = (ImageView) priceDialog.findViewById(R.id.item);
			if(image!= null) {
				// product_image is whatever imageHandler last showed, null if that download
				// failed.
				image.setImageBitmap(product_image);
			}
			ListView priceList = (ListView) priceDialog.findViewById(R.id.price_list);
			PriceCompareAdapter adapter = new PriceCompareAdapter(this, R.layout.price_compare_row, menu);

			if(priceList!= null) {
				priceList.setAdapter(adapter);
				priceList.setSelector(R.drawable.centre_list_item);
				priceList.setTextFilterEnabled(true);

			priceList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v,int position, long id) {
					addItem(position);
					priceDialog.dismiss();
				}
			});	
			}
			if(close!= null){
				close.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						priceDialog.dismiss();
					}
				});
			}
			priceDialog.show();
		}
	}
	Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// On the main thread, shows the cached bitmap for the current position, hides the
			// spinner and shows the old price struck through only when its text differs from the
			// price.
			product_image = ShoppersDelightApplication.images[deal_no];
			pic.setImageBitmap(product_image);
			pic.setVisibility(View.VISIBLE);
			wait.setVisibility(View.INVISIBLE);
			System.out.println("price" + price.getText().toString());
			System.out.println("odl price" + oldPrice.getText().toString());

			// Compares the displayed strings, not numeric values.
			if(price.getText().toString().equals(oldPrice.getText().toString())) {
				oldPrice.setVisibility(View.INVISIBLE);
			}
			else {
				oldPrice.setVisibility(View.VISIBLE);
                // OR-ing adds strike-through while keeping the view's other paint flags.
                oldPrice.setPaintFlags(oldPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
	};
	private Handler spinnerHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Swaps the picture for the progress spinner and clears the no-deal message.
			pic.setVisibility(View.INVISIBLE);
			wait.setVisibility(View.VISIBLE);
			no_deal.setVisibility(View.INVISIBLE);
		}	
	};
	private Handler dealsHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			
			// Main-thread end of getDeals: renders the deal at deal_no much as updateItem does,
			// also setting the favourite icon. With an empty list it shows the no-deal message and
			// hides the controls instead.
			if(ShoppersDelightApplication.deals.size()!= 0)
			{
				deal = ShoppersDelightApplication.deals.get(deal_no);
				desc.setText(deal.getDesc());
				
				int shop_option = Integer.parseInt(ShoppersDelightApplication.prefs.getString("pref_key_item_display", String.valueOf(0)));
				
				supermarket = ShoppersDelightApplication.supermarket;
				if(shop_option==0)
				{
					supermarket = deal.getLeastPriceIndex();
				}
				else if(shop_option==1)
				{
					supermarket = ShoppersDelightApplication.nearest_supermarket;
				}
				
				// Whether any price shows depends on the application-wide supermarket's price
				// having at least two characters; the text shown is the chosen supermarket's
				// price.
				price.setText(deal.getPrice(ShoppersDelightApplication.supermarket).length()<2 ? "" : deal.getPrice(supermarket));
				oldPrice.setText(Product.format.format(Float.parseFloat((deal.getOldPrice(supermarket)))));
				
				if(price.getText().toString().equals(oldPrice.getText().toString())) {
					oldPrice.setVisibility(View.INVISIBLE);
				}
				else {
	                oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				
				addToTrolley.setVisibility(View.VISIBLE);
				price.setVisibility(View.VISIBLE);
				item_title.setText(deal.getTitle());
				
				if(type.equals("Favorite")) {
					title.setText(type +"s - "+ deal.getType());
				}
								
				getImage();
				getLogo(supermarket);

				if( deal_no!=0) {
					previous.setVisibility(View.VISIBLE);
				}
				else {
					previous.setVisibility(View.INVISIBLE);
				}
				if( deal_no!=ShoppersDelightApplication.images.length - 1) {
					next.setVisibility(View.VISIBLE);
				}
				else {
					next.setVisibility(View.INVISIBLE);
				}

				String[] curOrd = myDatabaseAdapter.getOrderItem(Integer.parseInt(deal.getId()));
				addToTrolley.setText("Add to Trolley (" + curOrd[3] + ")");
				outOff.setText((deal_no + 1) + "/" + ShoppersDelightApplication.deals.size());
				currentQuantity = Integer.parseInt(curOrd[3]);
				
				// update the favorite icon for the current deal
				if(type.equals("Favorite") || (deal!=null && myDatabaseAdapter.getFavorite(deal.getTitle()).size()!=0)) {
					if(ShoppersDelightApplication.deals.size()!=0) {
						favorite_action.setIcon(getResources().getDrawable(R.drawable.remove_icon));
					}
				}
				else	{
					favorite_action.setIcon(getResources().getDrawable(R.drawable.add_icon));
				}
			}
			else {
				addToTrolley.setVisibility(View.INVISIBLE);
				no_deal.setVisibility(View.VISIBLE);
				wait.setVisibility(View.INVISIBLE);
				previous.setVisibility(View.INVISIBLE);
				next.setVisibility(View.INVISIBLE);
			}
		}
	};
	private Handler logoHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			// Picks a drawable for supermarket indexes 0 to 4; any other value shows whatever
			// supermarket_logo held before, which is null at first.
			System.out.println("Supermaket ID" + supermarket);
			switch(supermarket)
			{
				case 0:
					supermarket_logo = r.getDrawable(R.drawable.naivash);
					break;
				case 1:
					supermarket_logo = r.getDrawable(R.drawable.nakumatt);
					break;
				case 2:
					supermarket_logo = r.getDrawable(R.drawable.tuskys);
					break;
				case 3:
					supermarket_logo = r.getDrawable(R.drawable.uchumi);
					break;
				case 4:
					supermarket_logo = r.getDrawable(R.drawable.ukwala);
					break;
			}
			logo.setImageDrawable(supermarket_logo);
			logo.setVisibility(View.VISIBLE);
		}	
	};
}
