/*
 * Shows one chain's branches as map markers and opens directions to its nearest branch. The chain
 * is taken from the shared supermarketChains list at the index given in the intent.
 * getNearestBranch picks the branch whose name equals the chain's closest one; that branch both
 * centres the map and is the destination for showDirection.
 */
package com.elririo.shoppersdelight;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.elririo.shoppersdelight.util.SupermarketChain;
import com.elririo.shoppersdelight.util.SupermarketObject;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * Shows the branches of the chain at index "supermarket" of
 * ShoppersDelightApplication.supermarketChains as markers, centred on its nearest branch.
 */
public class SupermarketMap extends MapActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.supermarkets_map);

		// Without the extra, chain 0 is shown; a null list or an out-of-range index throws at get.
		int no = getIntent().getIntExtra("supermarket", 0);
		SupermarketChain chain = ShoppersDelightApplication.supermarketChains.get(no);
		SupermarketObject nearest = getNearestBranch(chain);

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(chain.getName());

		PointOverlay overlay = new PointOverlay(getResources().getDrawable(R.drawable.marker), this,
				chain.getName(), nearest.getHours(), getResources().getDrawable(getLogo(chain.getName())),
				chain.getSlogan(), no);
		// Adds one marker per branch, titled with the chain name and carrying the branch name as
		// its snippet.
		for (SupermarketObject branch : chain.getSupermarkets()) {
			overlay.addOverlay(new OverlayItem(branch.getPoint(), chain.getName(), branch.getBranchName()));
		}

		MapView mapView = (MapView) findViewById(R.id.map_view);
		mapView.setBuiltInZoomControls(true);
		mapView.getOverlays().add(overlay);
		mapView.getController().setCenter(nearest.getPoint());
		mapView.getController().setZoom(14);
	}

	/**
	 * Opens directions from the user's position to chain no's nearest branch.
	 */
	public void showDirection(int no) {
		SupermarketObject nearest = getNearestBranch(ShoppersDelightApplication.supermarketChains.get(no));
		// The start is the app's stored position and the destination is the nearest branch, both
		// written the way Java prints doubles, e.g. -1.2921,36.8219.
		Uri uri = Uri.parse("http://maps.google.com/maps?saddr=" + ShoppersDelightApplication.lat + ","
				+ ShoppersDelightApplication.lng + "&daddr=" + nearest.getLatitude() + "," + nearest.getLongitude());
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	private SupermarketObject getNearestBranch(SupermarketChain chain) {
		for (SupermarketObject branch : chain.getSupermarkets()) {
			// The first branch whose name equals the chain's closest one wins. With no match the
			// first branch is used, and an empty list throws NoSuchElementException.
			if (branch.getBranchName().equals(chain.getClosest())) {
				return branch;
			}
		}
		return chain.getSupermarkets().firstElement();
	}

	/**
	 * The logo by chain name, as F1Activity picks them; an unknown name gets the marker.
	 */
	private int getLogo(String name) {
		// Names match exactly and case-sensitively; a null name throws.
		if (name.equals("Naivas")) {
			return R.drawable.naivash;
		} else if (name.equals("Nakumatt")) {
			return R.drawable.nakumatt;
		} else if (name.equals("Ukwala")) {
			return R.drawable.ukwala;
		} else if (name.equals("Uchumi")) {
			return R.drawable.uchumi;
		} else if (name.equals("Tuskys")) {
			return R.drawable.tuskys;
		}
		return R.drawable.marker;
	}

	/**
	 * Tells the map framework that no route is drawn on this map.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
