/*
 * Shopping list screen showing saved orders with a list total, a budget, the amount already bought
 * and the remaining balance. getOrders reads the orders and budget from DatabaseHelper, picks each
 * order's price by matching its supermarket against ShoppersDelightApplication.listData, sums the
 * totals into the summary labels and posts returnRes to refill the adapter. Tapping a row records
 * selectedRow and opens a QuickAction whose Buy, Quantity and Price items write to the database.
 * Each of those actions, the budget dialog and onResume then follow the same sequence: clear the
 * adapter, call getOrders, invalidate.
 */
package com.elririo.shoppersdelight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.shoppersdelight.util.Product;

import java.util.ArrayList;

public class ShoppingList extends BaseList {

	private DatabaseHelper myDatabaseAdapter;

	private TextView listTotal;
	private TextView balanceTxt;
	private TextView budgetTxt;
	private TextView purchasedTxt;
	/**
	 * Rebuilt on each getOrders call in database order; action items index it with selectedRow,
	 * which matches the adapter position because returnRes appends in the same order.
	 */
	private ArrayList<Product> m_orders = null;
	private ShoppingListAdapter m_adapter;
	private Runnable viewOrders;
	private Resources r;
	private QuickAction qa;
	private ActionItem buy;
	private ActionItem changePrice;
	private ActionItem changeQuantity;
	private Dialog budgetDialog;
	private Dialog quantityDialog;
	private Dialog priceDialog;
	/**
	 * Starts at 1000 and is overwritten by getOrders from the stored budget, with 1000 again when
	 * none is usable.
	 */
	private float budget =1000;
	private float purchased=0;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopping_list);
		setTitleFromActivityLabel(R.id.title_text);

		listTotal = (TextView) findViewById(R.id.shopping_list_total);
		balanceTxt = (TextView) findViewById(R.id.shopping_list_total_balance);
		budgetTxt = (TextView) findViewById(R.id.shopping_list_total_budget);
		purchasedTxt = (TextView) findViewById(R.id.shopping_list_total_purchased);
		m_orders = new ArrayList<Product>();
		m_adapter = new ShoppingListAdapter(this, R.layout.shopping_list_row,
				m_orders);
		myDatabaseAdapter = DatabaseHelper.getInstance(this);

		setListAdapter(m_adapter);

		// Fills the list and summary labels from the database before the action items are built.
		getOrders();

		Thread thread = new Thread(null, viewOrders, "MagentoBackground");
		thread.start();
		r = getResources();
		buy = new ActionItem();

		buy.setTitle("Buy");
		buy.setIcon(getResources().getDrawable(R.drawable.about));
		// Marks the tapped row bought, then reloads; clearing first matters because returnRes
		// appends, so skipping clear would list every row twice.
		buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				qa.dismiss();

				buyItem(selectedRow);
				m_adapter.clear();
				getOrders();
				m_adapter.notifyDataSetInvalidated();
			}
		});

		changePrice = new ActionItem();

		changePrice.setTitle("Price");
		changePrice.setIcon(getResources().getDrawable(R.drawable.edit_icon));
		changePrice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				qa.dismiss();
				priceDialog = new Dialog(ShoppingList.this);

				priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				priceDialog.setContentView(R.layout.price_change_dialog);

				final EditText price = (EditText) priceDialog
						.findViewById(R.id.price_change);
				Button close = (Button) priceDialog.findViewById(R.id.close);
				Button change = (Button) priceDialog
						.findViewById(R.id.changeprice);

				// A null check on each button keeps the dialog usable if the layout lacks it.
				if (close != null) { // we want to close the dialog when clicked
					close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							priceDialog.dismiss();
						}
					});
				}
				if (change != null) { // we want to close the dialog when
										// clicked
					change.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Empty input closes the dialog without touching the database; any
							// other text is stored as typed, and a non-numeric value later drops
							// that row from the totals.
							if (price.getText().toString().equals("")) {
								priceDialog.dismiss();
								return;
							}

							changePrice(selectedRow, price.getText()
									.toString());

							m_adapter.clear();
							getOrders();
							m_adapter.notifyDataSetInvalidated();
							priceDialog.dismiss();
						}
					});
				}
				priceDialog.show();
			}
		});
		changeQuantity = new ActionItem();
		changeQuantity.setTitle("Quantity");
		changeQuantity.setIcon(getResources().getDrawable(R.drawable.edit_icon));
		changeQuantity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				qa.dismiss();
				quantityDialog = new Dialog(ShoppingList.this);

				quantityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				quantityDialog.setContentView(R.layout.change_quantity_dialog);

				// The quantity dialog reuses the price dialog's view ids inside its own layout.
				final EditText quantity = (EditText) quantityDialog
						.findViewById(R.id.price_change);
				Button close = (Button) quantityDialog.findViewById(R.id.close);
				Button change = (Button) quantityDialog
						.findViewById(R.id.changeprice);

				if (close != null) { // we want to close the dialog when clicked
					close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							quantityDialog.dismiss();
						}
					});
				}
				if (change != null) { // we want to close the dialog when
										// clicked
					change.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (quantity.getText().toString().equals("")) {
								quantityDialog.dismiss();
								return;
							}

							// The quantity is stored as typed; getOrders multiplies it by the
							// price, e.g. "3" at 20 adds 60 to the total.
							changeQuantity(selectedRow, quantity.getText().toString());

							m_adapter.clear();
							getOrders();
							m_adapter.notifyDataSetInvalidated();
							quantityDialog.dismiss();
						}
					});
				}
				quantityDialog.show();

			}
		});
	}

	/**
	 * Home click listener
	 * 
	 * @param view
	 */
	public void onClickHome(View view) {

		goHome(this);
	}

	/**
	 * 
	 * Invoked for changing the orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Reuses the price-change layout, retitled for the budget; the entered text goes to
	 * changeBudget and the summary is recomputed.
	 */
	public void onBudget(View v) {
		budgetDialog = new Dialog(this);

		budgetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Unlike the action-item dialogs, the title and text views are used without a null check,
		// so this layout must contain them.
		budgetDialog.setContentView(R.layout.price_change_dialog);
		TextView title = (TextView) budgetDialog.findViewById(R.id.title_text);
		title.setText("Set Budget");
		TextView text = (TextView) budgetDialog
				.findViewById(R.id.price_change_text);
		text.setText("Please enter your shopping budget below");

		final EditText price = (EditText) budgetDialog
				.findViewById(R.id.price_change);
		Button close = (Button) budgetDialog.findViewById(R.id.close);
		Button change = (Button) budgetDialog.findViewById(R.id.changeprice);

		change.setText("Save");
		if (close != null) { // we want to close the dialog when clicked
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					budgetDialog.dismiss();
				}
			});
		}
		if (change != null) { // we want to close the dialog when clicked
			change.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (price.getText().toString().equals("")) {
						budgetDialog.dismiss();
						return;
					}

					changeBudget(price.getText().toString());

					m_adapter.clear();
					getOrders();
					m_adapter.notifyDataSetInvalidated();
					budgetDialog.dismiss();
				}
			});
		}
		budgetDialog.show();

	}

	/**
	 * This method took a text view which indicates the title text view Set the
	 * tittle name as Activity name
	 */
	public void setTitleFromActivityLabel(int textViewId) {
		TextView tv = (TextView) findViewById(textViewId);
		// The activity's label is shown upper-cased, e.g. "Shopping List" becomes "SHOPPING LIST".
		if (tv != null)
			tv.setText(getTitle().toString().toUpperCase());
	}

	/**
	 * 
	 * This method will take the activity context and navigate to the Home
	 * activity
	 */
	public void goHome(Context context) {
		final Intent intent = new Intent(context, HomeActivity.class);
		// CLEAR_TOP closes the activities above an existing HomeActivity instead of stacking a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		context.startActivity(intent);

	}

	/**
	 * To change the default preference
	 */
	@Override
	public void onClickPreference(View view) {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	/**
	 * Both buttons open Alternative, telling it through the "type" extra which kind of
	 * alternatives to offer.
	 */
	public void smartSaver(View v) {
		Intent myIntent = new Intent(this, Alternative.class);
		myIntent.putExtra("type", "save");
		startActivity(myIntent);
	}

	public void healthChecker(View v) {
		Intent myIntent = new Intent(this, Alternative.class);
		myIntent.putExtra("type", "health");
		startActivity(myIntent);
	}

	public void emptyTrolley(View v) {
		// Deletes every stored order and closes the screen rather than showing an empty list.
		DatabaseHelper dh = DatabaseHelper.getInstance(this);
		dh.deleteAllOrders();
		finish();
	}

	@Override
	protected void onRestart() {

		super.onRestart();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Smart Saver or Health Checker may have swapped orders while this list was hidden.
		m_adapter.clear();
		getOrders();
		m_adapter.notifyDataSetInvalidated();

	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	/**
	 * Runs on the UI thread and appends the freshly loaded orders to the adapter, which callers
	 * clear beforehand.
	 */
	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {

			if (m_orders != null && m_orders.size() > 0) {
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < m_orders.size(); i++)
					m_adapter.add(m_orders.get(i));
			}
			m_adapter.notifyDataSetChanged();
		}
	};

	private int selectedRow = 0;

	// Shows the buy / quantity / price actions for the clicked row.
	@Override
	protected void onListItemClick(ListView li, View v, int position, long id) {
		super.onListItemClick(li, v, position, id);
		selectedRow = position;
		// A new popup anchored to the tapped row is built on each click; the three action items
		// are shared and act on selectedRow.
		qa = new QuickAction(v);

		qa.addActionItem(buy);
		qa.addActionItem(changeQuantity);
		qa.addActionItem(changePrice);
		qa.setAnimStyle(QuickAction.ANIM_AUTO);
		qa.show();
	}

	/**
	 * Holds the list it was built with; rows are filled from the Product at each position.
	 */
	private class ShoppingListAdapter extends ArrayAdapter<Product> {

		private ArrayList<Product> items;

		public ShoppingListAdapter(Context context, int textViewResourceId,
				ArrayList<Product> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A fresh row is inflated on every call, so convertView is not reused.
			v = vi.inflate(R.layout.shopping_list_row, null);
			v.setBackgroundDrawable(r
					.getDrawable(R.drawable.centre_list_item));
			Product o = items.get(position);
			if (o != null) {
				TextView item_name = (TextView) v
						.findViewById(R.id.shopping_list_item_name);
				TextView supermarket = (TextView) v
						.findViewById(R.id.shopping_list_supermarket);
				TextView price = (TextView) v
						.findViewById(R.id.shopping_list_item_price);
				TextView quantity = (TextView) v
						.findViewById(R.id.shopping_list_quantity);
				TextView total = (TextView) v
						.findViewById(R.id.shopping_list_item_total);

				if (item_name != null) {
					item_name.setText(o.getTitle());
					// An order whose buy flag is "T", as written by buyItem, is shown struck
					// through.
					if(o.getBuy()!=null && o.getBuy().equals("T"))
						item_name.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|item_name.getPaintFlags());
				}
				if (supermarket != null) {
					supermarket.setText(o.getSupermarket());
				}
				// An unmatched supermarket name leaves index 0, so the first price is used.
				int index=0;
				for(int i=0; i<ShoppersDelightApplication.listData.length; i++)
				
				{
					if(ShoppersDelightApplication.listData[i].equals(o.getSupermarket()))
					{
						index = i;
						break;
					}
				}
				
				// A price or quantity that fails to parse leaves the price or total it feeds empty.
				try {
					if (price != null) {
						// Shows the unit price, e.g. "@" followed by 50 formatted, and the total
						// is that price times the quantity.
						price.setText("@" + Product.format.format(Float.parseFloat(o.getPrices()[index])));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (quantity != null) {
					quantity.setText("X" + o.getQuantity());
				}
				try {
					if (total != null) {
						total.setText(Product.format.format(Float.parseFloat(o.getPrices()[index])*Float.parseFloat(o.getQuantity())));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return v;
		}
	}

	/**
	 * Reloads the orders and budget from the database and recomputes the totals. Any exception is
	 * only printed, and returnRes is still posted.
	 */
	private void getOrders() {
		try {
			Product[] orders = myDatabaseAdapter.getOrders();
			m_orders = new ArrayList<Product>();
			float total=0;
			purchased=0;
			// A missing, empty or non-numeric budget falls back to 1000.
			String storedBudget = myDatabaseAdapter.getBudget();
			// Example: a stored budget of "1500" gives 1500, while "" or "abc" gives 1000.
			if(storedBudget==null || storedBudget.equals(""))
				budget=1000;
			else {
				try {
					budget= Float.parseFloat(myDatabaseAdapter.getBudget());
				} catch (NumberFormatException e) {
					budget=1000;
				}
			}
			
			for (int i = 0; i < orders.length; i++) 
			{
				// The supermarket's position in listData selects the price, e.g. "Uchumi" reads
				// prices[3] and an unknown name reads prices[0].
				int index=0;
				for(int j=0; j<ShoppersDelightApplication.listData.length; j++)
				
				{
					if(ShoppersDelightApplication.listData[j].equals(orders[i].getSupermarket()))
					{
						index = j;
						break;
					}
				}
				
				m_orders.add(orders[i]);
				// The row stays listed; a price or quantity that fails to parse only drops its share
				// of the totals.
				try {
					String [] prices = orders[i].getPrices();
					// Every row counts toward the list total; rows flagged "T" also count toward
					// purchased, e.g. price 50 and quantity 2 add 100 to both.
					total+=Float.parseFloat(prices[index])*Float.parseFloat(orders[i].getQuantity());
					
					if(orders[i].getBuy()!=null && orders[i].getBuy().equals("T"))
						purchased+=Float.parseFloat(prices[index])*Float.parseFloat(orders[i].getQuantity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			listTotal.setText(Product.format.format(total));
			// Balance is budget minus bought items only, e.g. 1000 - 300 gives 700, whatever the
			// list total is.
			balanceTxt.setText(Product.format.format(budget-purchased));
			budgetTxt.setText(Product.format.format(budget));
			purchasedTxt.setText(Product.format.format(purchased));
		} catch (Exception e) {
			e.printStackTrace();
		}

		runOnUiThread(returnRes);
	}

	private void changeQuantity(int index, String quantity) {
		Product o = m_orders.get(index);

		// Writes only the quantity, keyed by getId, unlike buyItem, which keys by getDBID.
		myDatabaseAdapter.updateOrders(o.getId(), quantity);
	}

	

	/**
	 * With no budget stored yet, a settings row is created; otherwise the existing one is updated.
	 */
	private void changeBudget(String budget) {
		String storedBudget = myDatabaseAdapter.getBudget();
		if(storedBudget==null || storedBudget.equals(""))
			myDatabaseAdapter.addSettings("NO", budget);
			
		else
			myDatabaseAdapter.updateBudget(budget);
		
	}


	private void buyItem(int index) {
		Product o = m_orders.get(index);

		myDatabaseAdapter.updateOrderBuy(o.getDBID(),"T");
	}

	/**
	 * Replaces only the price for the order's own supermarket and writes all prices back
	 * comma-joined, e.g. ["10","12","9"] with "11" at index 1 becomes "10,11,9".
	 */
	private void changePrice(int position, String price) {
		Product o = m_orders.get(position);
		
		int index=0;
		for(int j=0; j<ShoppersDelightApplication.listData.length; j++)
		
		{
			if(ShoppersDelightApplication.listData[j].equals(o.getSupermarket()))
			{
				index = j;
				break;
			}
		}
		
		String [] prices = o.getPrices();
		
		prices[index] = price;
		String newPrice = "";
		for(int i=0; i<prices.length; i++)
		{
			if(i==0)
				newPrice = prices[i];
			else
				newPrice+="," + prices[i];
		}
		
		// The prices written are already discounted, so the discounts are cleared with them.
		myDatabaseAdapter.updateOrders(o.getId(), o.getTitle(), newPrice, o.getQuantity(), o.getDiscount().replaceAll("[^,]+", "0"), o.getAlternative(), o.getSupermarket());
	}
	
}
