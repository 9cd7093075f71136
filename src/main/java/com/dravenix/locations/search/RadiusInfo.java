package com.dravenix.locations.search;

/**
 * DTO class used in SearchRequest holding
 * the default and maximum search radius
 * for a facility type.
 */

public class RadiusInfo {
	private String facilityType; //PO, COLLECTIONBOX, APC, etc
	/**
	 * SearchRequest fills these per facility type. For example, PO gets a default of 20 and a max
	 * of 100.
	 */
	private int defaultRadius;
	private int maxRadius;
	/**
	 * @return the facilityType
	 */
	public String getFacilityType() {
		return facilityType;
	}
	/**
	 * @param facilityType the facilityType to set
	 */
	public void setFacilityType(String facilityType) {
		this.facilityType = facilityType;
	}
	/**
	 * @return the defaultRadius
	 */
	public int getDefaultRadius() {
		return defaultRadius;
	}
	/**
	 * @param defaultRadius the defaultRadius to set
	 */
	public void setDefaultRadius(int defaultRadius) {
		this.defaultRadius = defaultRadius;
	}
	/**
	 * @return the maxRadius
	 */
	public int getMaxRadius() {
		return maxRadius;
	}
	/**
	 * @param maxRadius the maxRadius to set
	 */
	public void setMaxRadius(int maxRadius) {
		this.maxRadius = maxRadius;
	}
	
}
