/*
 * Lists orders that have cheaper or healthier alternatives and lets the user swap an order for its
 * alternative. The "type" intent extra picks the kind: "save" for cheaper, anything else for
 * healthier. Orders come from DatabaseHelper as an array and are copied into items for
 * AlternativeProductAdapter. A click parses the product's alternative XML, calls swapOrders and
 * reloads the list from the database. The type field steers the query, the XML tag names and the
 * title, so it must be set before setTitleFromActivityLabel runs.
 */
package com.elririo.shoppersdelight;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elririo.shoppersdelight.util.AlternativeProductAdapter;
import com.elririo.shoppersdelight.util.Product;

import java.util.ArrayList;

public class Alternative extends DashboardActivity  {
	
	private Product[] orders;
	private DatabaseHelper myDatabaseAdapter;
	private AlternativeProductAdapter m_adapter;
	private ArrayList<Product> items;
	private String type = "save";
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.alternative);
        myDatabaseAdapter = DatabaseHelper.getInstance(this); 

        // Any value other than "save" selects healthier alternatives, both here and in the reload
        // after a swap.
        type = getIntent().getStringExtra("type");
    	
    	if (type.equals("save"))
    		orders = myDatabaseAdapter.getOrdersWithSaveAlternatives();
    	else 
    		orders = myDatabaseAdapter.getOrdersWithHealthierAlternatives();
        
        setTitleFromActivityLabel (R.id.title_text);
        
        items = new ArrayList<Product>();
    	
    	for (int i = 0; i < orders.length; i++){ 
    		items.add(orders[i]); 
    	}
    	
    	// The list and adapter are still built when there are no orders, so the screen shows with
    	// no rows after the toast.
    	if (orders.length == 0)
			Toast.makeText(this, "No alternative suggestion available for items select", Toast.LENGTH_LONG).show();
    	
		m_adapter = new AlternativeProductAdapter(this, R.layout.alternative_row, items);
    	
    	ListView listView = (ListView)findViewById(R.id.alternative_list);
    	listView.setAdapter(m_adapter);
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long idlong) {
				
				final Product o = items.get(position);
				
				String xml = o.getAlternative();

				int i = 0;
				
				System.out.println("Swapped");
        		
        		if (type.equals("health")) {
        			// Moves i just past the first "<item>" tag, and each field below is the first
        			// matching tag after that point. For example, with
        			// "<item><halttitle>Milk</halttitle>", i becomes 6 and itemtitle is "Milk".
        			i = xml.indexOf("<item>", i) + "<item>".length();
        			
        			String itemtitle = xml.substring(xml.indexOf("<halttitle>", i) + "<halttitle>".length(), xml.indexOf("</halttitle>", i));           
        			String itemprice = xml.substring(xml.indexOf("<haltprice>", i) + "<haltprice>".length(), xml.indexOf("</haltprice>", i));
    				
        			String id = xml.substring(xml.indexOf("<haltid>", i) + "<haltid>".length(), xml.indexOf("</haltid>", i));
        			String discount = xml.substring(xml.indexOf("<haltdiscount>", i) + "<haltdiscount>".length(), xml.indexOf("</haltdiscount>", i));
					
        			// The swap keeps the order's own id and quantity and takes the title, price,
        			// discount and id from the alternative. The sixth argument is always an empty
        			// string.
        			myDatabaseAdapter.swapOrders(o.getId(), itemtitle, itemprice, o.getQuantity(), discount, "", id);
        		}
        		else {
        			// The saver branch reads the same fields as the health branch, but from the
        			// calt-prefixed tags instead of the halt-prefixed ones.
        			i = xml.indexOf("<item>", i) + "<item>".length();
        			
        			String itemtitle = xml.substring(xml.indexOf("<calttitle>", i) + "<calttitle>".length(), xml.indexOf("</calttitle>", i));           
        			String itemprice = xml.substring(xml.indexOf("<caltprice>", i) + "<caltprice>".length(), xml.indexOf("</caltprice>", i));
					
        			String id = xml.substring(xml.indexOf("<caltid>", i) + "<caltid>".length(), xml.indexOf("</caltid>", i));
        			String discount = xml.substring(xml.indexOf("<caltdiscount>", i) + "<caltdiscount>".length(), xml.indexOf("</caltdiscount>", i));
					
        			myDatabaseAdapter.swapOrders(o.getId(), itemtitle, itemprice, o.getQuantity(), discount, "", id);
        		}
				
				// The adapter was built over items, so clearing it empties items, and the loop
				// below refills that same list from a fresh database query.
				m_adapter.clear();
				
				if (type.equals("save"))
		    		orders = myDatabaseAdapter.getOrdersWithSaveAlternatives();
		    	else 
		    		orders = myDatabaseAdapter.getOrdersWithHealthierAlternatives();
				
				for (int i1 = 0; i1 < orders.length; i1++)
		    		items.add(orders[i1]); 
				
				m_adapter.notifyDataSetInvalidated();
				
			}
		});
	}
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
    
    @Override
    public void setTitleFromActivityLabel (int textViewId) {
		TextView tv = (TextView)findViewById(textViewId);
	    if (tv != null) {
	    	// Uses the same test as onCreate: "save" gives the saver title, and anything else
	    	// gives the health title.
	    	if (type.equals("save"))
	    		tv.setText("Smart Saver".toUpperCase());
	    	else
	    		tv.setText("Health Checker".toUpperCase());
	    }
	}

	
}
