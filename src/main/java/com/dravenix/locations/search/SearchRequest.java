package com.dravenix.locations.search;

import java.util.ArrayList;

/**
 * Specifies data model class for USPS Locations Search.
 */
public class SearchRequest {
	/**
	 * Chooses whether RequestMgr builds the ZIP code URL or the latitude/longitude URL.
	 */
	public enum SearchTypeID { SEARCH_ZIPCODE, SEARCH_LONGLAT };
	private ArrayList <RadiusInfo> radiusInfoList;
	private SearchTypeID searchTypeId; //SEARCH_ZIPCODE or SEARCH_LONGLAT
	private String zipcode;       //approximate location for search
	private String longitude;     //higher precision map for search
	private String latitude;      //higher precision map for search
	private String facililityTypeFilter; //PO, APC, collection box, etc
	private int radius;           //how far to search

	/**
	 * Creates a request of the given search type using the
	 * default radius for "OTHER" facilities.
	 */
	public SearchRequest(SearchTypeID searchTypeId) {
		// radiusInfoList must exist before getDefaultRadius runs, because it iterates the list.
		// Swapping these lines throws NullPointerException.
		setSearchTypeId(searchTypeId);
		radiusInfoList = createDefaultRadiusInfoList();
		// "OTHER" maps to 20, so a new request searches with radius 20 until setRadius is called.
		radius = getDefaultRadius("OTHER");
	}
	
	/**
	 * Collection boxes get a much smaller radius (default 1, max 10) than PO, APC and OTHER
	 * (default 20, max 100).
	 */
	private ArrayList <RadiusInfo> createDefaultRadiusInfoList() {
		
		ArrayList <RadiusInfo> riList = new ArrayList <RadiusInfo> ();
		RadiusInfo riInfo= new RadiusInfo();
		riInfo.setFacilityType("PO");
		riInfo.setDefaultRadius(20);
		riInfo.setMaxRadius(100);
		riList.add(riInfo);
		
		riInfo= new RadiusInfo();
		riInfo.setFacilityType("COLLECTIONBOX");
		riInfo.setDefaultRadius(1);
		riInfo.setMaxRadius(10);
		riList.add(riInfo);
		
		riInfo= new RadiusInfo();
		riInfo.setFacilityType("APC");
		riInfo.setDefaultRadius(20);
		riInfo.setMaxRadius(100);
		riList.add(riInfo);
		
		riInfo= new RadiusInfo();
		riInfo.setFacilityType("OTHER");
		riInfo.setDefaultRadius(20);
		riInfo.setMaxRadius(100);
		riList.add(riInfo);
		
		return riList;
		
	}
	
	public int getDefaultRadius(String facilityType) {
		// Matching is case-insensitive and stops at the first hit. An unknown or null type falls
		// back to 20.
		int defaultRadius = 20;
		for(RadiusInfo ri : radiusInfoList) {
			if(ri.getFacilityType().equalsIgnoreCase(facilityType)) {
				defaultRadius = ri.getDefaultRadius();
				break;
			}
		}
		return defaultRadius;
	}
	
	public int getMaxRadius(String facilityType) {
		// The fallback is 20, not the 100 that known types use, so getMaxRadius("XYZ") returns 20.
		int maxRadius = 20;
		for(RadiusInfo ri : radiusInfoList) {
			if(ri.getFacilityType().equalsIgnoreCase(facilityType)) {
				maxRadius = ri.getMaxRadius();
				break;
			}
		}
		return maxRadius;
	}
	
	/**
	 * @return the zipcode
	 */
	public String getZipcode() {
		return zipcode;
	}
	/**
	 * @param zipcode the zipcode to set
	 */
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	public void setLongitude(Double longitude) {
		// The Double is unboxed here, so null throws NullPointerException. For example, 38.9 is
		// stored as "38.9".
		this.longitude = Double.toString(longitude);
	}
	
	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public void setLatitude(Double latitude) {
		this.latitude = Double.toString(latitude);
	}
	
	/**
	 * @return the facility type filter
	 */
	public String getFacililityTypeFilter() {
		return facililityTypeFilter;
	}
	/**
	 * @param facilityTypeFilter the facility type filter to set
	 */
	public void setFacililityTypeFilter(String facilityTypeFilter) {
		this.facililityTypeFilter = facilityTypeFilter;
	}
	public void setSearchTypeId(SearchTypeID searchTypeId) {
		this.searchTypeId = searchTypeId;
	}
	public SearchTypeID getSearchTypeId() {
		return searchTypeId;
	}
	public void setRadius(int radius) {
		// The value is stored as given. It is not checked against getMaxRadius here.
		this.radius = radius;
	}
	public int getRadius() {
		return radius;
	}
}
