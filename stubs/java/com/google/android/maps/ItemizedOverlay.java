// Stand-in for the Google Maps v1 ItemizedOverlay (the maps library can't be had here): keeps the
// items a subclass supplies through size() and createItem(); it draws nothing.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that its centre sits on the point, and returns it. */
	protected static Drawable boundCenter(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		return marker;
	}

	/** Re-reads every item from size() and createItem(). */
	protected final void populate() {
		items.clear();
		int count = size();
		for (int i = 0; i < count; i++)
			items.add(createItem(i));
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** The item read by the last populate(). */
	public Item getItem(int position) {
		return items.get(position);
	}

	/** Called for a tap on item index; true means handled. */
	protected boolean onTap(int index) {
		return false;
	}
}
