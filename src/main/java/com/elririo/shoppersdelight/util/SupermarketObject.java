/*
 * Holds one branch's name, hours and coordinates as strings and parses the coordinates on each
 * call, either as float degrees or as a map GeoPoint.
 */
package com.elririo.shoppersdelight.util;

import com.google.android.maps.GeoPoint;

public class SupermarketObject {
	
	private String branch;
	private String name;
	
	private String hours;
	
	private String lat;
	private String lng;
	
	public SupermarketObject(String branch, String lat, String lng, String hours)
	{
		this.branch = branch;
		this.lat = lat;
		this.lng = lng;
		this.hours = hours;
	}
	
	public String getBranchName()
	{
		return branch;
	}

	public float getLongitude()
	{

		return Float.parseFloat(lng);

	}

	public float getLatitude()
	{

		return Float.parseFloat(lat);

	}


	public String getHours()

	{

		return this.hours;

	}

	public String getName()
	{
		return this.name;
	}
	
	public GeoPoint getPoint()
	{
		// GeoPoint takes integer microdegrees, so 51.5 becomes 51500000. intValue truncates any
		// fraction toward zero.
		Double latitude = Double.parseDouble(lat) * 1E6;
		Double longitude = Double.parseDouble(lng) * 1E6;
		
		return new GeoPoint(latitude.intValue(),longitude.intValue());

	}

}
