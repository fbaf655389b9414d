/*
 * Groups a chain's branches and tracks which branch is nearest the user. The constructor splits
 * parallel comma-separated lists of branch names, hours, latitudes and longitudes into
 * SupermarketObjects. Each addSupermarket call measures the branch's distance from the user
 * position stored at construction and updates closest and shortestDistance. Comparer sorts chains
 * by that distance.
 */
package com.elririo.shoppersdelight.util;

import android.location.Location;

import com.elririo.shoppersdelight.ShoppersDelightApplication;

import java.util.Vector;

public class SupermarketChain {
	
	private Vector<SupermarketObject> supermarkets = new Vector<SupermarketObject>();
	
	private String name;
	
	private String slogan;
	
	private double lng;
	private double lat;
	
	String closest = "";

	/**
	 * Kilometres to the closest branch. The field is public and read directly by Comparer.
	 */
	public float shortestDistance = 0;
	
	/**
	 * hours, lat and lng must each have at least as many comma-separated entries as branch, or the
	 * loop throws ArrayIndexOutOfBoundsException.
	 */
	public SupermarketChain(String name, String slogan, String branch, String hours, String lat, String lng) {
		
		this.name = name;
		this.slogan = slogan;
		
		String[] branches = branch.split(",");		
		String[] hrs = hours.split(",");
		String[] lats = lat.split(",");
		String[] lngs = lng.split(",");
		
		System.out.println("BRANCH:"+branch);
		System.out.println("hrs:"+hours);
		System.out.println("lats:"+lat);
		System.out.println("logs:"+lng);


		// The user position is read once here, so it must be set before a chain is built, and
		// later moves are not reflected.
		this.lat = ShoppersDelightApplication.lat;
		this.lng = ShoppersDelightApplication.lng;
		
		for(int i=0; i < branches.length ; i++) {
			
			this.addSupermarket(new SupermarketObject(branches[i], lats[i], lngs[i], hrs[i]));

		}
		
	}
	
	public String getName()
	{
		return name;
	}
	
	public void addSupermarket(SupermarketObject supermarket) {
		
		supermarkets.addElement(supermarket);
		
		// The first branch sets the baseline distance, kept untruncated; for example, 1234 m is
		// stored as 1.234.
		if(supermarkets.size() == 1)
		{

			float results[] = new float[] { 0 };

			// Location.distanceBetween writes the distance in metres into results[0].
			Location.distanceBetween(this.lat, this.lng, supermarket.getLatitude(), supermarket.getLongitude(), results);
			
			shortestDistance = results[0]/1000;
			closest = supermarket.getBranchName();
			
		}
		else
		{

			float results[] = new float[] { 0 };

			Location.distanceBetween(this.lat, this.lng, supermarket.getLatitude(), supermarket.getLongitude(), results);
			
			// Strict < keeps the earlier branch on ties. A closer branch at 1234 m is stored as
			// (int)123.4 / 100, which is 1.23.
			if((results[0]/1000) < shortestDistance)
			{
				// kilometres, truncated to two decimals
				shortestDistance = ((int)(results[0]/10)); 
				shortestDistance /= 100;
				closest = supermarket.getBranchName();
			}
		}
	}
	
	public int getCount() {
		return supermarkets.size();
	}

	public String getClosest()
	{
		return closest;
	}

	public String getSlogan()
	{
		return slogan;
	}

	public float shortestDistance()
	{
		return shortestDistance;

	}

	public Vector<SupermarketObject> getSupermarkets() {
		
		return supermarkets;
	}
	
}
