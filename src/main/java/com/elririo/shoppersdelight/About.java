/*
 * Shows the About screen as a three-row list: a version row, a row that opens a terms dialog and a
 * row that opens the app's store listing. onCreate builds an empty adapter, then starts a
 * background thread that fills a fresh list from listData. That thread posts returnRes to the UI
 * thread, which copies the rows into the adapter. The adapter's getView styles each row and uses
 * the row position to choose between the version text and the arrow image. Search and Preferences
 * menu items, plus handlers for the home, search and preferences buttons, are also wired here.
 */
package com.elririo.shoppersdelight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class About extends BaseList {

	private ArrayList<SettingsObject> m_orders = null;
	private AboutAdapter m_adapter;

	/**
	 * Row order matters: onListItemClick and getView key on positions 0, 1 and 2 of this array, so
	 * reordering or inserting entries changes which row does what.
	 */
	private String[] listData = { "Version", "Terms & Conditions",
			"Rate Shoppers' Delight App" };

	private Resources r;
	private static final int FIRST = Menu.FIRST;

	private Dialog dialog;
	private MenuItem settingsMenu;
	private MenuItem searchMenu;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_f1);

		m_orders = new ArrayList<SettingsObject>();
		// The adapter is built over the empty m_orders list. getOrders later replaces m_orders
		// with a new list, so rows reach the screen only when returnRes adds them to the adapter.
		this.m_adapter = new AboutAdapter(this, R.layout.about_row, m_orders);
		setListAdapter(this.m_adapter);

		viewOrders = new Runnable() {
			public void run() {
				getOrders();
			}
		};
		r = getResources();

		// Row building runs off the UI thread. It touches no views itself and hands its result
		// back through runOnUiThread.
		Thread thread = new Thread(null, viewOrders, "MagentoBackground");
		thread.start();
		// title
		TextView title = (TextView) findViewById(R.id.title_text);

		title.setText("ABOUT");
	}

	@Override
	protected void onListItemClick(ListView li, View v, int position, long id) {
		super.onListItemClick(li, v, position, id);
		// Position 0, the version row, has no click action.
		if (position == 1) {
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.terms);
			dialog.show();
		} else if (position == 2) {
			try {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.elririo.shoppersdelight"));
				startActivity(goToMarket);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private class AboutAdapter extends ArrayAdapter<SettingsObject> {

		private ArrayList<SettingsObject> items;

		public AboutAdapter(Context context, int textViewResourceId,
				ArrayList<SettingsObject> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.about_row, null);
			}

			// The background is set on every call, including for recycled views.
			v.setBackgroundDrawable(r.getDrawable(R.drawable.centre_list_item));

			SettingsObject o = items.get(position);
			if (o != null) {
				TextView title = (TextView) v.findViewById(R.id.title);

				if (title != null) {
					title.setText(o.getName());
				}
				ImageView image = (ImageView) v.findViewById(R.id.next);
				TextView version = (TextView) v.findViewById(R.id.version);
				if (image != null) {
					// Only row 0 hides the arrow and shows the version text. Every other row
					// clears the version text, so a view recycled from row 0 does not keep it.
					if (position == 0) {
						image.setVisibility(View.INVISIBLE);
						version.setText("Version 1.0");
					} else {
						version.setText("");
					}
				}
			}
			return v;
		}
	}

	private Runnable returnRes = new Runnable() {

		@Override
		public void run() {
			// With the three listData entries, this adds three rows to the adapter one by one.
			if (m_orders != null && m_orders.size() > 0) {
				m_adapter.notifyDataSetChanged();
				for (int i = 0; i < m_orders.size(); i++)
					m_adapter.add(m_orders.get(i));
			}
			m_adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Builds one SettingsObject per listData entry, so three entries give three rows. It always
	 * posts returnRes, even after an exception, so the adapter is refreshed either way.
	 */
	private void getOrders() {
		try {
			m_orders = new ArrayList<SettingsObject>();

			for (int i = 0; i < listData.length; i++) {
				m_orders.add(new SettingsObject(listData[i]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(returnRes);
	}

	private Runnable viewOrders;

	private class SettingsObject {
		private String name;

		public String getName() {
			return name;
		}

		public SettingsObject(String name) {
			this.name = name;
		}

	}

	public void onClickHome(View v) {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void onClickSettings(View v) {
		// Opens the system search directly, skipping the voice-search preference check that
		// onClickSearch does.
		onSearchRequested();

	}

	@Override
	public void onClickPreference(View v) {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		searchMenu = menu.add(0, Menu.FIRST, 0, "Search");
		searchMenu.setIcon(R.drawable.ic_menu_search);

		settingsMenu = menu.add(0, Menu.FIRST + 1, 0, "Preferences");
		settingsMenu.setIcon(R.drawable.options);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu items are matched by the references saved in onCreateOptionsMenu rather than by id.
		// True is returned for every item.
		if (item == searchMenu) {
			onClickSearch(null);
		} else if (item == settingsMenu) {
			onClickPreference(null);
		}

		return true;
	}
}
