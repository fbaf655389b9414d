/*
 * Draws map markers for one supermarket and, when a marker is tapped, opens a dialog with its
 * logo, name, hours and slogan. Items are added through addOverlay, which calls populate so that
 * ItemizedOverlay reads them again through size and createItem. Every item shows the same popup,
 * built from the fields given to the constructor. The directions button passes no back to
 * SupermarketMap.showDirection and then closes the dialog.
 */
package com.elririo.shoppersdelight;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class PointOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private SupermarketMap mContext;
	private Dialog dialog;
	String supermarket;
	Drawable image;
	String hours;
	String slogan;
	int no;

	public PointOverlay(Drawable defaultMarker, SupermarketMap context,
			String supermarket, String hours, Drawable image, String slogan,
			int no) {
		// boundCenter sets the marker's bounds so that its centre sits on the map point rather
		// than its bottom edge.
		super(boundCenter(defaultMarker));
		mContext = context;
		this.supermarket = supermarket;
		this.image = image;
		this.hours = hours;
		this.slogan = slogan;
		this.no = no;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate has to run after each change to the list, or the map keeps drawing the old set
		// of items.
		populate();
	}

	/**
	 * Create a Google OverlayItem based on an index
	 */
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	/**
	 * How many overlays?
	 */
	public int size() {
		return mOverlays.size();
	}

	/**
	 * The tap event on the overlay
	 */
	@Override
	public boolean onTap(int index) {

		// A new dialog is built on each tap. The button listeners read the dialog field when
		// clicked, so they dismiss the most recently created one.
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.map_popup);

		ImageView logo = (ImageView) dialog.findViewById(R.id.pop_up_logo);
		logo.setImageDrawable(image);

		TextView name = (TextView) dialog.findViewById(R.id.pop_up_name);
		name.setText(supermarket);

		TextView hrs = (TextView) dialog.findViewById(R.id.pop_up_hours);
		hrs.setText(hours);

		TextView sloganTxt = (TextView) dialog.findViewById(R.id.pop_up_slogan);
		sloganTxt.setText(slogan);


		Button direction = (Button) dialog
				.findViewById(R.id.pop_up_directions);

		direction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.showDirection(no);
				dialog.dismiss();
			}

		});

		Button cancel = (Button) dialog.findViewById(R.id.close);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		dialog.show();

		// Returning true marks the tap as handled, so it is not passed on to other overlays.
		return true;

	}

}
