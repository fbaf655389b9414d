// Stand-in for the Google Maps v1 Overlay (the maps library can't be had here): the base of
// everything a MapView holds in getOverlays(). It draws nothing.
package com.google.android.maps;

public class Overlay {

	public Overlay() {
	}
}
