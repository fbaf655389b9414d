/*
 * Application object holding process-wide static state that the activities read and write
 * directly. onCreate stores the instance and the default SharedPreferences, so both stay null
 * until the application has been created.
 */
package com.elririo.shoppersdelight;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.elririo.shoppersdelight.util.Product;
import com.elririo.shoppersdelight.util.SupermarketChain;

import java.util.ArrayList;
import java.util.Vector;

public class ShoppersDelightApplication extends Application {

	private static ShoppersDelightApplication sInstance;
	public static int deal_no=0;
	public static Drawable[] logos;
	public static ArrayList<Product> deals;
	public static int nearest_supermarket = 0;	
	public static Vector<SupermarketChain> supermarketChains;
    public static Bitmap [] images;
    public static double lat, lng;
    public static String previousMessage="";
    public static SharedPreferences prefs;
    /**
     * Supermarket names whose position selects a product's price from its getPrices() array;
     * ShoppingList maps a row's supermarket to that index, e.g. "Tuskys" to 2.
     */
    public static String[] listData = {"Naivas","Nakumatt", "Tuskys", "Uchumi","Ukwala"};
    public static int supermarket=0;
	@Override
	public void onCreate() {

		super.onCreate();

		sInstance = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

	}

	/**
	 * Returns the instance saved in onCreate.
	 */
	public static ShoppersDelightApplication getInstance(){
		return sInstance;
	}
	
	
}
