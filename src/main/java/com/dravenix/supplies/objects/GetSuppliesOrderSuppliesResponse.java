/*
 * Carries what comes back for a supplies order: a postal address split into three lines plus city,
 * state, zip, providence, country and postal code, an order date kept as text, and the list of
 * GetSuppliesOrderObject lines. Like the request type, it holds only public fields and accessors.
 * Unlike the request type, it has no name, contact or reference fields.
 */
package com.dravenix.supplies.objects;

import java.util.ArrayList;

public class GetSuppliesOrderSuppliesResponse {
	/**
	 * Fields start as empty strings, so unset values read back as empty rather than null.
	 */
	public String getSuppliesAddressOne="";
	public String getSuppliesAddressTwo="";
	public String getSuppliesAddressThree="";
	public String getSuppliesCity="";
	public String getSuppliesState="";
	public String getSuppliesZipCode="";
	public String getSuppliesProvidence="";
	public String getSuppliesCountry="";
	public String getSuppliesPostalCode="";
	/**
	 * The order date is a plain string, and nothing here parses or checks its format.
	 */
	public String getSuppliesOrderDate="";
	/**
	 * Starts as an empty list; the getter returns this same list, so appends made through it
	 * change the response.
	 */
	public ArrayList<GetSuppliesOrderObject> getSuppliesOrderArrayList = new ArrayList<GetSuppliesOrderObject>();
	
	public String getGetSuppliesAddressOne() {
		return getSuppliesAddressOne;
	}
	public void setGetSuppliesAddressOne(String getSuppliesAddressOne) {
		this.getSuppliesAddressOne = getSuppliesAddressOne;
	}
	public String getGetSuppliesAddressTwo() {
		return getSuppliesAddressTwo;
	}
	public void setGetSuppliesAddressTwo(String getSuppliesAddressTwo) {
		this.getSuppliesAddressTwo = getSuppliesAddressTwo;
	}
	public String getGetSuppliesAddressThree() {
		return getSuppliesAddressThree;
	}
	public void setGetSuppliesAddressThree(String getSuppliesAddressThree) {
		this.getSuppliesAddressThree = getSuppliesAddressThree;
	}
	public String getGetSuppliesCity() {
		return getSuppliesCity;
	}
	public void setGetSuppliesCity(String getSuppliesCity) {
		this.getSuppliesCity = getSuppliesCity;
	}
	public String getGetSuppliesState() {
		return getSuppliesState;
	}
	public void setGetSuppliesState(String getSuppliesState) {
		this.getSuppliesState = getSuppliesState;
	}
	public String getGetSuppliesZipCode() {
		return getSuppliesZipCode;
	}
	public void setGetSuppliesZipCode(String getSuppliesZipCode) {
		this.getSuppliesZipCode = getSuppliesZipCode;
	}
	public String getGetSuppliesProvidence() {
		return getSuppliesProvidence;
	}
	public void setGetSuppliesProvidence(String getSuppliesProvidence) {
		this.getSuppliesProvidence = getSuppliesProvidence;
	}
	public String getGetSuppliesCountry() {
		return getSuppliesCountry;
	}
	public void setGetSuppliesCountry(String getSuppliesCountry) {
		this.getSuppliesCountry = getSuppliesCountry;
	}
	public String getGetSuppliesPostalCode() {
		return getSuppliesPostalCode;
	}
	public void setGetSuppliesPostalCode(String getSuppliesPostalCode) {
		this.getSuppliesPostalCode = getSuppliesPostalCode;
	}
	public String getGetSuppliesOrderDate() {
		return getSuppliesOrderDate;
	}
	public void setGetSuppliesOrderDate(String getSuppliesOrderDate) {
		this.getSuppliesOrderDate = getSuppliesOrderDate;
	}
	public ArrayList<GetSuppliesOrderObject> getGetSuppliesOrderArrayList() {
		return getSuppliesOrderArrayList;
	}
	/**
	 * Keeps the caller's list reference without copying it; passing null replaces the empty
	 * default.
	 */
	public void setGetSuppliesOrderArrayList(
			ArrayList<GetSuppliesOrderObject> getSuppliesOrderArrayList) {
		this.getSuppliesOrderArrayList = getSuppliesOrderArrayList;
	}
	
}
