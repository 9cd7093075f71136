/*
 * Holds one ZIP lookup result: three error strings that stay null until set, the ZIP code with its
 * status and type, and a list of city records that grows by one per setCityRec call. The getters
 * and setters just move values in and out; no field is checked or derived.
 */
package com.dravenix.uspsfindzip;

import java.util.Vector;

public class CitiesInAZip {

	private String strErrorNumber = null;
	private String strErrorSource = null;
	private String strErrorDescription = null;
	
	private String zip5 = "";
	private String zipStatus = "";
	private String zipType = "";
	
	/**
	 * Created empty with the object, so getCityRec never returns null unless replaced, and a
	 * result with no cities is an empty list.
	 */
	private Vector<CityRec> cityRec = new Vector<CityRec>();
	
	public String getStrErrorNumber() {
		return strErrorNumber;
	}
	public void setStrErrorNumber(String strErrorNumber) {
		this.strErrorNumber = strErrorNumber;
	}
	public String getStrErrorSource() {
		return strErrorSource;
	}
	public void setStrErrorSource(String strErrorSource) {
		this.strErrorSource = strErrorSource;
	}
	public String getStrErrorDescription() {
		return strErrorDescription;
	}
	public void setStrErrorDescription(String strErrorDescription) {
		this.strErrorDescription = strErrorDescription;
	}
	public String getZip5() {
		return zip5;
	}
	public void setZip5(String zip5) {
		this.zip5 = zip5;
	}
	public String getZipStatus() {
		return zipStatus;
	}
	public void setZipStatus(String zipStatus) {
		this.zipStatus = zipStatus;
	}
	public String getZipType() {
		return zipType;
	}
	public void setZipType(String zipType) {
		this.zipType = zipType;
	}
	/**
	 * Returns the live list itself, not a copy, so a caller adding or removing entries changes
	 * this object.
	 */
	public Vector<CityRec> getCityRec() {
		return cityRec;
	}
	/**
	 * Appends rather than replaces: each call adds one element, so passing the same record twice
	 * stores it twice, and a null argument is stored as an element too.
	 */
	public void setCityRec(CityRec cityRec) {
		this.cityRec.add(cityRec);
	}
	
}
