/*
 * Holds one product's text fields as loaded. Price and discount are comma-separated lists aligned
 * by index, one entry per supermarket, and calculatePrice turns each price and discount pair into
 * the price actually paid. The lookups by index, the cheapest-entry search and the bargain summary
 * all split both lists again on every call, and they need both lists to have at least as many
 * entries as the index used.
 */
package com.elririo.shoppersdelight.util;

import java.text.DecimalFormat;

public class Product{

	private String name;
	private String description;
	private String image;

	private String id;
	private String supermarket;
		
	private String price;
	private String discount;
	private String alternative;
	private String buy;
	private String quantity;
	private String type;

	/**
	 * Two decimals with thousands grouping, and a leading minus for negatives. For example, 1234.5
	 * becomes "1,234.50" and -0.5 becomes "-0.50".
	 */
	public static DecimalFormat format = new DecimalFormat ( "#,##0.00;-#,##0.00" ) ;

	private String db_id;
	
	public Product(String id, String name, String description, String image,
			String price, String discount, String alternative, String buy,String quantity,String type,
			String supermarket,String db_id) {
		
		this.id = id;
		this.name = name;
		this.description = description;
		this.image = image;
		this.price = price;
		this.discount = discount;
		this.alternative = alternative;
		this.buy = buy;
		this.quantity = quantity;
		this.type = type;
		this.supermarket = supermarket;
		this.db_id = db_id;
	}
	  
	  public String getDBID() {
		return db_id;
	}

   
	public String getDesc() {
	    return description;
	}
	  
	/**
	 * Raw, undiscounted price entry i, as stored.
	 */
	public String getOldPrice(int i) {
		
		String[] prices = price.split(",");
	
	    return prices[i];
	}
	
	
	/**
	 * Discounted price for supermarket i, formatted. For example, "2.00,3.00" with "0,%50" at i=1
	 * gives "1.50".
	 */
	public String getPrice(int i) {
		
		String[] prices = price.split(",");
		String[] discounts = discount.split(",");

	    return format.format(calculatePrice(prices[i],discounts[i]));
	}
	
	
	public String[] getPrices() {
		
		String[] prices = price.split(",");
		String[] discounts = discount.split(",");
		
		String[] new_prices = new String[prices.length];
		
		for(int i=0; i< prices.length; i++) {
						
			// Stored as the float's own string, such as "1.5", not through format.
			new_prices[i] = calculatePrice(prices[i],discounts[i])+"";
		}
						
	    return new_prices;
	}
	

	/**
	 * Index of the lowest discounted price. Strict > keeps the earliest index on ties, so
	 * "2.00,1.50,1.50" with "0,0,0" gives 1.
	 */
	public int getLeastPriceIndex() {
		
		String[] prices = price.split(",");
		String[] discounts = discount.split(",");
		
		int least = 0;

		float least_price = calculatePrice(prices[0],discounts[0]);
	    
	    for(int i=0; i< prices.length; i++) {
	    	
	    	if(least_price > calculatePrice(prices[i],discounts[i])) {
		    			
	    		least = i;
	    		least_price = calculatePrice(prices[i],discounts[i]);
	    	}
	    }
			
	    return least;
	}
	
	  public String getPrice() {
	    return price;
	}
	  
	public String getSupermarket() {
	    return supermarket;
	}
  
	 public String getTitle() {
	    return name;
	}
	  
	 public String getImage() {
	    return image;
	}
		  
	 public String getId() {
	    return id;
	}
	 
	 public String getDiscount(int i) {
		 
		String[] discounts = discount.split(",");
	    
		return discounts[i];
	}
	
	public String getDiscount() {
		
	    return discount;
	}

	public String[] getBestBargainInfo() {
		
		String[] discounts = discount.split(",");
		
		String[] prices = price.split(",");
				
		int least = 0;
		
		float least_price = calculatePrice(prices[0],discounts[0]);
	    
	    for(int i=0; i< prices.length; i++) {
	    	
	    	if(least_price > calculatePrice(prices[i],discounts[i])) {
		    			
	    		least = i;
	    		least_price = calculatePrice(prices[i],discounts[i]);
	    	}
	    }
	    
		String[] bargain = new String[3];
		
		// The index, the raw price and the discounted float, all as strings; BargainItemAdapter
		// parses them back.
		bargain[0] = least + "";
		bargain[1] = prices[least];
		bargain[2] = calculatePrice(prices[least],discounts[least]) + "";
		
		return bargain;
	}

	public String getAlternative() {
		
	    return alternative;
	}
	
	public String getType() {
		
	    return type;
	}
	
	public String getQuantity() {
		
	    return quantity;
	}
		
	public String getBuy() {
		
	    return buy;
	}
	
	public static float calculatePrice(String price, String discount) {
				
		float new_price;

		if(discount.startsWith("%"))
		{		
			float percentage = Float.parseFloat(discount.substring(1));
			new_price = (Float.parseFloat(price) * (1-(percentage/100)));
		}
		else if(discount.startsWith("@"))
		{
			new_price = Float.parseFloat(discount.substring(1));
		}
		else if(discount.startsWith("&"))
		{
			float dividing_factor = Integer.parseInt(discount.substring(1));
			new_price = Float.parseFloat(price) / dividing_factor;
		}
		else if(discount.equals("0") || discount.equals(""))
		{		
			new_price = Float.parseFloat(price);
		}
		else
		{
			// Any other code is read as a whole-number new price: "3" gives 3.0, while "2.5"
			// throws NumberFormatException.
			new_price = Integer.parseInt(discount);
		}
		
		return new_price;
	}

}
