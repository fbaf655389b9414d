/*
 * Shows each product's best bargain: the supermarket with the lowest discounted price, its
 * undiscounted price struck through, and the price after discount. Product.getBestBargainInfo
 * supplies all three as strings. Rows use one layout and keep a ViewHolder in their tag for reuse,
 * and an ImageManager loads the product image.
 */
package com.elririo.shoppersdelight.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.shoppersdelight.R;
import com.elririo.shoppersdelight.ShoppersDelightApplication;

import java.util.ArrayList;

public class BargainItemAdapter extends ArrayAdapter<Product> {
	

		private ArrayList<Product> items;
		public ImageManager imageManager;
		private Activity activity;
		Resources r;
		
		public BargainItemAdapter(Activity activity, int textViewResourceId, ArrayList<Product> items) {
			super(activity, textViewResourceId, items);

			this.items = items;
			this.activity = activity;
			
			r = activity.getResources();
			imageManager = new ImageManager(this.activity.getApplicationContext());

		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = convertView;
			
			ViewHolder holder;

			if (v == null) { 
			    LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    // A single row layout, so any recycled row already holds a matching ViewHolder.
			    v = vi.inflate(R.layout.bargain_row, null);
			    holder = new ViewHolder();

			    holder.title = (TextView) v.findViewById(R.id.bargain_title);
				holder.oldPrice = (TextView) v.findViewById(R.id.bargain_price);	  
				holder.supermarket = (TextView) v.findViewById(R.id.bargain_supermarket);		    	
				holder.newPrice = (TextView) v.findViewById(R.id.bargain_new_price);
				holder.image = (ImageView) v.findViewById(R.id.bargain_image);
				
				v.setTag(holder);
				v.setBackgroundDrawable(r.getDrawable(R.drawable.centre_list_item));

			}
			else
			{
				holder = (ViewHolder)v.getTag();
			}

			Product item = items.get(position);
			
		    if (item != null) {
		    	// info[0] is the supermarket index, info[1] the undiscounted price and info[2] the
		    	// discounted price; the two prices are parsed back to floats for formatting.
		    	String[] info = item.getBestBargainInfo();
		    	
		        holder.title.setText(item.getTitle());
		        
		        holder.oldPrice.setText(Product.format.format(Float.parseFloat(info[1])));
		        // OR-ing keeps the row's other paint flags. Every row sets the strike-through, so
		        // recycled rows stay consistent.
		        holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		        
		    	holder.newPrice.setText(Product.format.format(Float.parseFloat(info[2])));
		    	holder.image.setTag(item.getImage());
		    	// The index from the price list is used directly in listData, so listData needs an
		    	// entry for each comma-separated price.
		    	holder.supermarket.setText(ShoppersDelightApplication.listData[Integer.parseInt(info[0])]);
		        		
			   	imageManager.displayImage(item.getImage(), activity, holder.image);	
		    }
		    
		    return v;
		    
		}


		public static class ViewHolder{
		    public TextView title;
		    public TextView oldPrice;
		    public TextView newPrice;
		    public TextView supermarket;
		    public ImageView image;
		}

	}
