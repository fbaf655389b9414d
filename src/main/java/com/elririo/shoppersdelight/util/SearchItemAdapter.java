/*
 * Shows search results as rows with the product's title, its description and an image loaded by
 * ImageManager. A newly inflated row gets a ViewHolder stored in its tag and the shared
 * background, and recycled rows reuse both.
 */
package com.elririo.shoppersdelight.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.shoppersdelight.R;

import java.util.ArrayList;

public class SearchItemAdapter extends ArrayAdapter<Product> {
	

		private ArrayList<Product> items;
		public ImageManager imageManager;
		private Activity activity;
		Resources r;
		
		public SearchItemAdapter(Activity activity, int textViewResourceId, ArrayList<Product> items) {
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
			    // One layout for all rows, so a recycled row's tag is always a ViewHolder.
			    v = vi.inflate(R.layout.search_row, null);
			    holder = new ViewHolder();

			    holder.title = (TextView) v.findViewById(R.id.search_result_title);
				holder.description = (TextView) v.findViewById(R.id.search_result_desc);				    	
				holder.image = (ImageView) v.findViewById(R.id.search_image);
				
				v.setTag(holder);
				v.setBackgroundDrawable(r.getDrawable(R.drawable.centre_list_item));

			}
			else
			{
				holder = (ViewHolder)v.getTag();
			}

			Product item = items.get(position);
			
		    if (item != null) {
		        holder.title.setText(item.getTitle());
		        holder.description.setText(item.getDesc());
		    	// The view's tag is set to the image URL just before the same URL goes to
		    	// displayImage.
		    	holder.image.setTag(item.getImage());
			   	imageManager.displayImage(item.getImage(), activity, holder.image);				
		    }
		    
		    return v;
		}

		public static class ViewHolder{
		    public TextView title;
		    public TextView description;
		    public ImageView image;
		}

	}
