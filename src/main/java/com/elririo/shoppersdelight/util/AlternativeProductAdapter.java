/*
 * Fills a list with rows that each pair a product with an alternative, both read from the
 * product's getAlternative() string, which carries tag-delimited fields such as <img>, <halttitle>
 * or <calttitle>. A row whose string has <halttitle> uses the health layout and shows the
 * alternative's own description and price, while a <calttitle> row shows the saving against the
 * product instead. Prices come from comma-separated lists with one entry per supermarket, picked
 * by where the product's supermarket sits in ShoppersDelightApplication.listData. Inflated rows
 * keep an AlternativeViewHolder in their tag, and an ImageManager loads both images.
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
import com.elririo.shoppersdelight.ShoppersDelightApplication;

import java.util.ArrayList;

public class AlternativeProductAdapter extends ArrayAdapter<Product> {
	

		/**
		 * The list given to the superclass; getView and getItemViewType read rows from it by
		 * position.
		 */
		private ArrayList<Product> items;
		/**
		 * Built from the application context.
		 */
		public ImageManager imageManager;
		private Activity activity;
		Resources r;
		
		/**
		 * textViewResourceId goes only to the superclass, because getView inflates its own row
		 * layouts.
		 */
		public AlternativeProductAdapter(Activity activity, int textViewResourceId, ArrayList<Product> items) {
			super(activity, textViewResourceId, items);

			this.items = items;
			this.activity = activity;
			
			r = activity.getResources();
			imageManager = new ImageManager(this.activity.getApplicationContext());
			
		}
		
		/** Health rows and the others have their own layouts, so a row is recycled only within its kind. */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Returns 1 for a health row (the string contains "<halttitle>") and 0 otherwise. This
		 * must make the same choice as the inflate in getView and stay below getViewTypeCount, or
		 * a recycled row would carry the wrong layout. getAlternative() must not be null.
		 */
		@Override
		public int getItemViewType(int position) {
			return items.get(position).getAlternative().indexOf("<halttitle>") != -1 ? 1 : 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {			
			View v = convertView;
			
			Product item = items.get(position);
			String xml = item.getAlternative();
			
			int index=0;
			
			// Finds the supermarket's position in listData. For example, with listData
			// {"A","B","C"} and supermarket "B", index is 1. With no match, index stays 0 and the
			// first supermarket's prices are shown.
			for(int j=0;j<ShoppersDelightApplication.listData.length;j++)
			{
				if(ShoppersDelightApplication.listData[j].equals(item.getSupermarket()))
				{
					index = j;
					break;
				}
			}
			
			AlternativeViewHolder holder;

			// Only a newly inflated row gets its views looked up and its background set. Recycled
			// rows, always of this row's layout (getItemViewType), keep both and reuse the holder
			// stored in the tag.
			if (v == null) { 
			    LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    
			    // Same test as getItemViewType, so each inflated layout matches its view type.
			    if(xml.indexOf("<halttitle>") != -1)
			    {
			    	v = vi.inflate(R.layout.alternative_health_row, null);
			    }
			    else
			    {
				    v = vi.inflate(R.layout.alternative_row, null);
			    }
			    
			    holder = new AlternativeViewHolder();

			    holder.productName = (TextView) v.findViewById(R.id.alternative_product_title);
			    holder.alternativeProductName = (TextView) v.findViewById(R.id.alternative_alt_product_title);
				holder.productDesc = (TextView) v.findViewById(R.id.alternative_desc);	  
				holder.productPrice = (TextView) v.findViewById(R.id.alternative_product_price);
				holder.alternativeProductPrice = (TextView) v.findViewById(R.id.alternative_alt_product_price);
				holder.productImage = (ImageView) v.findViewById(R.id.alternative_product_image);
				holder.alternativeImage = (ImageView) v.findViewById(R.id.alternative_alt_product_image);

				v.setTag(holder);
				v.setBackgroundDrawable(r.getDrawable(R.drawable.centre_list_item));

			}
			else
			{
				holder = (AlternativeViewHolder)v.getTag();
			}

		    if (item != null) {
		        holder.productName.setText(item.getTitle());
		        	
		        String alternative_image_url = "";
		        
		    	// Takes the text between the first <img> and the first </img>. If "<img>" is
		    	// present, "</img>" must follow it, or substring throws. Without the tag the URL
		    	// stays empty.
		    	if(xml.indexOf("<img>") != -1)
		    	{
		    		alternative_image_url = xml.substring(xml.indexOf("<img>",0)+"<img>".length() , xml.indexOf("</img>",0));
		    	}
		    	
		    	// Set here but may be replaced below by <haltDesc> text or by the savings message.
		    	holder.productDesc.setText(item.getDesc());
		    	holder.productImage.setTag(item.getImage());
		    	// Discounted price for the matched supermarket, already formatted by Product.
		    	holder.productPrice.setText(item.getPrice(index));
		        		
		    	String alternative_title="";
		    	
			   	// Health branch: the <haltprice> and <haltdiscount> tags must be present and hold
			   	// at least index+1 comma-separated entries, or the price line throws.
			   	if(xml.indexOf("<halttitle>") != -1)
		    	{
		    			alternative_title = xml.substring(xml.indexOf("<halttitle>",0)+"<halttitle>".length() , xml.indexOf("</halttitle>",0));
		    			
		    			
		    		if(xml.indexOf("<haltDesc>") != -1)
		    		{
		    			holder.productDesc.setText(xml.substring(xml.indexOf("<haltDesc>",0)+"<haltDesc>".length() , xml.indexOf("</haltDesc>",0)));
		    			
		    		}
		    			
		    		//display alternative product price
		    		holder.alternativeProductPrice.setText(Product.format.format(Product.calculatePrice(xml.substring(xml.indexOf("<haltprice>",0)+"<haltprice>".length() , xml.indexOf("</haltprice>",0)).split(",")[index], xml.substring(xml.indexOf("<haltdiscount>",0)+"<haltdiscount>".length() , xml.indexOf("</haltdiscount>",0)).split(",")[index])));
		    	}
		    	else if(xml.indexOf("<calttitle>") != -1)
		    	{
		    		// <caltprice> holds one comma-separated price per supermarket, discounted by the
		    		// same entry of <caltdiscount>. For example, with index 1, "2.00,1.50" and
		    		// "0,0", the value is 1.50.
		    		alternative_title = xml.substring(xml.indexOf("<calttitle>",0)+"<calttitle>".length() , xml.indexOf("</calttitle>",0));
		    		
		    		//display savings
		    		float differential = Product.calculatePrice(item.getOldPrice(index), item.getDiscount(index)) - Product.calculatePrice(xml.substring(xml.indexOf("<caltprice>",0)+"<caltprice>".length() , xml.indexOf("</caltprice>",0)).split(",")[index], xml.substring(xml.indexOf("<caltdiscount>",0)+"<caltdiscount>".length() , xml.indexOf("</caltdiscount>",0)).split(",")[index]);
		    		
		    		// The saving is the product's discounted price minus the alternative's. For
		    		// example, 2.50 against 1.50 gives "Make a saving of 1.00", and a dearer
		    		// alternative shows a negative amount.
		    		holder.productDesc.setText("Make a saving of "+Product.format.format(differential));
		    		
		    		//display alternative product price
		    		holder.alternativeProductPrice.setText(Product.format.format(Product.calculatePrice(xml.substring(xml.indexOf("<caltprice>",0)+"<caltprice>".length() , xml.indexOf("</caltprice>",0)).split(",")[index], xml.substring(xml.indexOf("<caltdiscount>",0)+"<caltdiscount>".length() , xml.indexOf("</caltdiscount>",0)).split(",")[index])));
		    	}
		    	
			   	// Left empty when the string has neither <halttitle> nor <calttitle>.
			   	holder.alternativeProductName.setText(alternative_title);
			   	//set simple product image
			   	imageManager.displayImage(item.getImage(), activity, holder.productImage);
			   	
			   	
			   	//set alternative product image
			   holder.alternativeImage.setTag(alternative_image_url);
			   
			   	// Called even when the URL is empty because the string had no <img> tag.
			   	imageManager.displayImage(alternative_image_url, activity, holder.alternativeImage);

		    }
		    
		    return v;
				    
		}


		/**
		 * Caches a row's views so that recycled rows skip findViewById. A health row and a plain
		 * row each fill in the views their layout has.
		 */
		public static class AlternativeViewHolder
		{
		    public TextView productName;
		    public TextView productDesc;
		    public TextView productPrice;
		    public ImageView productImage;
		    public TextView alternativeProductName;		    
		    public TextView alternativeProductPrice;
		    public ImageView alternativeImage;
		    
		}

	}
