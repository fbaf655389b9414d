/*
 * A screen that lists the stored orders with a running total. Tapping a row opens a popup that
 * increments, decrements or deletes that order in DatabaseHelper. After each change the adapter is
 * cleared and getOrders reloads from the database, refilling m_orders, which is also the adapter's
 * backing list, and recomputing the total. The "supermarket" extra sets the pricing mode: an index
 * into a chain's prices, listData.length for each product's cheapest price, or listData.length + 1
 * for the price at the product's own supermarket. getView applies the same modes row by row.
 */
package com.elririo.shoppersdelight;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.shoppersdelight.util.Product;

import java.util.ArrayList;

public class Order extends Activity {
	/**
	 * The same list object backs the adapter, so m_adapter.clear() empties it and getOrders
	 * refills it.
	 */
	private ArrayList<Product> m_orders = null;
	private OrderListAdapter m_adapter;
	/**
	 * getOrders only adds to this, so every reload must reset it to 0 first.
	 */
	private float total = 0;
	private TextView total_txt;
	private Resources r;
	/**
	 * Pricing mode from the intent, defaulting to 0, which uses the first chain's prices.
	 */
	private int supermarket = 0;
	private QuickAction qa;
	/**
	 * Set on each row tap before the popup opens; addItem, removeItem and deleteItem read it to
	 * pick the product.
	 */
	private int selectedRow = 0;

	private ActionItem add;
	private ActionItem remove;
	private ActionItem delete;
	private DatabaseHelper myDatabaseAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		myDatabaseAdapter = DatabaseHelper.getInstance(this);
		r = getResources();
		supermarket = getIntent().getIntExtra("supermarket", 0);

		m_orders = new ArrayList<Product>();
		total_txt = (TextView) findViewById(R.id.order_total);
		// Runs before the adapter exists, filling m_orders directly; later reloads clear the
		// adapter first.
		getOrders();
		this.m_adapter = new OrderListAdapter(this, R.layout.order_row, m_orders);

		add = new ActionItem();
		add.setTitle("Add");
		add.setIcon(getResources().getDrawable(R.drawable.add_icon));
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order matters: reset the total, write the change, empty the list, reload it,
				// then redraw; skipping the reset would add the old total again.
				qa.dismiss();
				total = 0;
				addItem();
				m_adapter.clear();
				getOrders();
				m_adapter.notifyDataSetInvalidated();
			}
		});

		remove = new ActionItem();
		remove.setTitle("Remove");
		remove.setIcon(getResources().getDrawable(R.drawable.remove_icon));
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qa.dismiss();
				total = 0;
				removeItem();
				m_adapter.clear();
				getOrders();
				m_adapter.notifyDataSetInvalidated();
			}
		});

		delete = new ActionItem();
		delete.setTitle("Delete");
		delete.setIcon(getResources().getDrawable(R.drawable.delete_icon));
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				total = 0;
				qa.dismiss();
				deleteItem();
				m_adapter.clear();
				getOrders();
				m_adapter.notifyDataSetInvalidated();
			}
		});

		ListView listView = (ListView) findViewById(R.id.order_list);
		if (listView != null) {
			listView.setAdapter(this.m_adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					selectedRow = position;
					qa = new QuickAction(v);
					qa.addActionItem(add);
					qa.addActionItem(remove);
					qa.addActionItem(delete);
					qa.setAnimStyle(QuickAction.ANIM_AUTO);
					qa.show();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Smart Saver or Health Checker may have swapped orders while this list was hidden.
		refresh();
	}

	/**
	 * The same reset, clear, reload and invalidate sequence the action items use.
	 */
	public void refresh() {
		total = 0;
		m_adapter.clear();
		getOrders();
		m_adapter.notifyDataSetInvalidated();
	}

	/**
	 * Quantity is kept as a string, so it is parsed, incremented and written back, for example "3"
	 * becomes "4".
	 */
	public void addItem() {
		Product product = m_orders.get(selectedRow);
		int new_value = Integer.parseInt(product.getQuantity()) + 1;
		myDatabaseAdapter.updateOrders(product.getId(), "" + new_value);
	}

	/**
	 * The quantity never goes below zero: "1" writes "0", while "0" would give -1 and nothing is
	 * written, so the row stays at 0 until deleted.
	 */
	public void removeItem() {
		Product product = m_orders.get(selectedRow);
		int new_value = Integer.parseInt(product.getQuantity()) - 1;
		if (new_value >= 0) {
			myDatabaseAdapter.updateOrders(product.getId(), "" + new_value);
		}
	}

	public void deleteItem() {
		Product product = m_orders.get(selectedRow);
		myDatabaseAdapter.deleteOrders(product.getId());
	}

	/**
	 * Appends every stored product and adds price times quantity to total. Example with three
	 * chains: supermarket 3 uses the cheapest price, 4 uses the product's own chain, and 0 to 2
	 * use that chain. A price of "2.50" with quantity "3" adds 7.5. If a price or quantity fails
	 * to parse or an index is out of range, the product stays listed but adds nothing.
	 */
	public void getOrders() {
		Product[] product_data = myDatabaseAdapter.getOrders();
		for (int y = 0; y < product_data.length; y++) {
			m_orders.add(product_data[y]);
			try {
				if (ShoppersDelightApplication.listData.length == supermarket) {
					total += Float.parseFloat(product_data[y].getPrices()[product_data[y].getLeastPriceIndex()]) * Float.parseFloat(product_data[y].getQuantity());
				} else if (ShoppersDelightApplication.listData.length + 1 == supermarket) {

					// If the product's supermarket name is not found in listData, the price falls
					// back to index 0.
					int index = 0;
					for (int x = 0; x < ShoppersDelightApplication.listData.length; x++) {
						if (ShoppersDelightApplication.listData[x].equals(product_data[y].getSupermarket())) {
							index = x;
							break;
						}
					}
					total += Float.parseFloat(product_data[y].getPrices()[index]) * Float.parseFloat(product_data[y].getQuantity());
				} else {
					total += Float.parseFloat(product_data[y].getPrices()[supermarket]) * Float.parseFloat(product_data[y].getQuantity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The total is shown with Product's shared formatter and is skipped when the layout lacks
		// the view.
		if (total_txt != null) {
			total_txt.setText(Product.format.format(total));
		}
	}

	private class OrderListAdapter extends ArrayAdapter<Product> {
		private ArrayList<Product> items;

		public OrderListAdapter(Context context, int textViewResourceId, ArrayList<Product> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycled rows are reused, so every field below is rewritten for the new position.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.order_row, null);
			}
			v.setBackgroundDrawable(r.getDrawable(R.drawable.centre_list_item));
			Product o = items.get(position);
			if (o != null) {
				TextView title = (TextView) v.findViewById(R.id.order_item_name);
				if (title != null) {
					title.setText(o.getTitle());
				}

				TextView quantity = (TextView) v.findViewById(R.id.order_item_quantity);
				if (quantity != null) {
					quantity.setText(o.getQuantity());
				}

				TextView price_txt = (TextView) v.findViewById(R.id.order_price);

				// Same three pricing modes as getOrders; the title also names the chain the price
				// comes from.
				// As in getOrders, a price or quantity that fails to parse leaves the row without a
				// price rather than failing the whole list.
				try {
					if (ShoppersDelightApplication.listData.length == supermarket) {
						if (title != null) {
							// In cheapest-price mode the title names the chain the cheapest price
							// comes from.
							title.setText(o.getTitle() + " (" + ShoppersDelightApplication.listData[o.getLeastPriceIndex()] + ")");
						}
						if (price_txt != null) {
							price_txt.setText(Product.format.format(Float.parseFloat(o.getPrices()[o.getLeastPriceIndex()]) * Float.parseFloat(o.getQuantity())));
						}
					} else if (ShoppersDelightApplication.listData.length + 1 == supermarket) {

						int index = 0;

						for (int x = 0; x < ShoppersDelightApplication.listData.length; x++) {
							if (ShoppersDelightApplication.listData[x].equals(o.getSupermarket())) {
								index = x;
								break;
							}
						}
						if (price_txt != null) {
							price_txt.setText(Product.format.format(Float.parseFloat(o.getPrices()[index]) * Float.parseFloat(o.getQuantity())));
						}
						if (quantity != null) {
							quantity.setText(o.getQuantity());
						}
						if (title != null) {
							title.setText(o.getTitle() + " (" + ShoppersDelightApplication.listData[index] + ")");
						}
					} else {
						if (price_txt != null) {
							price_txt.setText(Product.format.format(Float.parseFloat(o.getPrices()[supermarket]) * Float.parseFloat(o.getQuantity())));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Clears the price so that a recycled row does not keep the previous product's
					// value.
					if (price_txt != null) {
						price_txt.setText("");
					}
				}
			}
			return v;
		}
	}
}
