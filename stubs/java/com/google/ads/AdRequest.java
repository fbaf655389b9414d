// Stand-in for the ad library's AdRequest (the ad service can't be had here): an empty request.
package com.google.ads;

public class AdRequest {

	public AdRequest() {
	}
}
