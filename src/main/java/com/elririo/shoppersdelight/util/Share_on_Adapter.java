/*
 * Fills the rows of the share dialog, giving each name its title and an icon chosen by an exact
 * match on that name.
 */
package com.elririo.shoppersdelight.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.shoppersdelight.R;

import java.util.ArrayList;

/**
 * Rows of the share dialog: each way of sharing with its icon.
 */
public class Share_on_Adapter extends ArrayAdapter<String> {

	private ArrayList<String> items;
	private Context context;

	/**
	 * Keeps the same list it hands to ArrayAdapter, so getView reads the rows the adapter counts.
	 */
	public Share_on_Adapter(Context context, int textViewResourceId, ArrayList<String> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused, so both the title and the icon are set again for every
		// position.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.share_row, null);
		}
		String name = items.get(position);
		((TextView) v.findViewById(R.id.share_title)).setText(name);

		// An unknown name keeps the e-mail icon.
		int icon = R.drawable.email;
		// The match is case-sensitive: three names get their own icon, and any other name keeps
		// the default.
		if (name.equals("SMS")) {
			icon = R.drawable.sms;
		} else if (name.equals("Facebook")) {
			icon = R.drawable.facebook;
		} else if (name.equals("Twitter")) {
			icon = R.drawable.twitter_icon;
		}
		((ImageView) v.findViewById(R.id.share_image)).setImageResource(icon);
		return v;
	}
}
