// Stand-in for the Google Maps v1 MapController (the maps library can't be had here): passes the
// centre and zoom on to its MapView, which keeps them.
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
	}

	public void setZoom(int zoomLevel) {
		mapView.zoomLevel = zoomLevel;
	}
}
