/*
 * Gathers what one supplies order request carries: a reference number, the requester's name, title
 * and email, an organization, a postal address with up to three lines, phone and fax, a service
 * type, and a list of GetSuppliesOrderObject lines. It has no behaviour of its own. Callers fill
 * the public fields directly or through the getters and setters, which only read and assign. Each
 * order line can render itself through GetSuppliesOrderObject.toXMLString, but nothing in this
 * class assembles a whole document.
 */
package com.dravenix.supplies.objects;

import java.util.ArrayList;

public class GetSuppliesOrderSuppliesRequest {

	/**
	 * Every string field starts empty, so an untouched request reads back empty strings rather
	 * than null.
	 */
	public String getSuppliesReferenceNumber = "";
	public String getSuppliesFirstName = "";
	public String getSuppliesLastName = "";
	public String getSuppliesTitle = "";
	public String getSuppliesEmailAddress = "";
	public String getSuppliesOrganization = "";
	/**
	 * Address lines one to three are separate fields; any line that is not set stays an empty
	 * string.
	 */
	public String getSuppliesAddressOne = "";
	public String getSuppliesAddressTwo = "";
	public String getSuppliesAddressThree = "";
	public String getSuppliesCity = "";
	public String getSuppliesState = "";
	/**
	 * Zip code, state, providence, country and postal code sit side by side with no rule tying one
	 * to another, so any combination may be filled.
	 */
	public String getSuppliesZipCode = "";
	public String getSuppliesProvidence = "";
	public String getSuppliesCountry = "";
	public String getSuppliesPostalCode = "";
	public String getSuppliesPhoneNumber = "";
	public String getSuppliesFax = "";
	/**
	 * Starts as an empty list and stays non-null unless a setter passes null; an empty list means
	 * the request holds no order lines.
	 */
	public ArrayList<GetSuppliesOrderObject> getSuppliesOrderArrayList = new ArrayList<GetSuppliesOrderObject>();
	public String getSuppliesServiceType = "";
	
	
	public String getGetSuppliesReferenceNumber() {
		return getSuppliesReferenceNumber;
	}
	/**
	 * Setters assign without checking, so null or blank values are accepted.
	 */
	public void setGetSuppliesReferenceNumber(String getSuppliesReferenceNumber) {
		this.getSuppliesReferenceNumber = getSuppliesReferenceNumber;
	}
	public String getGetSuppliesFirstName() {
		return getSuppliesFirstName;
	}
	public void setGetSuppliesFirstName(String getSuppliesFirstName) {
		this.getSuppliesFirstName = getSuppliesFirstName;
	}
	public String getGetSuppliesLastName() {
		return getSuppliesLastName;
	}
	public void setGetSuppliesLastName(String getSuppliesLastName) {
		this.getSuppliesLastName = getSuppliesLastName;
	}
	public String getGetSuppliesTitle() {
		return getSuppliesTitle;
	}
	public void setGetSuppliesTitle(String getSuppliesTitle) {
		this.getSuppliesTitle = getSuppliesTitle;
	}
	public String getGetSuppliesEmailAddress() {
		return getSuppliesEmailAddress;
	}
	public void setGetSuppliesEmailAddress(String getSuppliesEmailAddress) {
		this.getSuppliesEmailAddress = getSuppliesEmailAddress;
	}
	public String getGetSuppliesOrganization() {
		return getSuppliesOrganization;
	}
	public void setGetSuppliesOrganization(String getSuppliesOrganization) {
		this.getSuppliesOrganization = getSuppliesOrganization;
	}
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
	public String getGetSuppliesPhoneNumber() {
		return getSuppliesPhoneNumber;
	}
	public void setGetSuppliesPhoneNumber(String getSuppliesPhoneNumber) {
		this.getSuppliesPhoneNumber = getSuppliesPhoneNumber;
	}
	public String getGetSuppliesFax() {
		return getSuppliesFax;
	}
	public void setGetSuppliesFax(String getSuppliesFax) {
		this.getSuppliesFax = getSuppliesFax;
	}
	/**
	 * Returns the live list, not a copy, so adding lines to the returned list changes this
	 * request.
	 */
	public ArrayList<GetSuppliesOrderObject> getGetSuppliesOrderArrayList() {
		return getSuppliesOrderArrayList;
	}
	/**
	 * Stores the given reference as it is, so later changes to the caller's list show up here.
	 * Passing null replaces the default empty list with null.
	 */
	public void setGetSuppliesOrderArrayList(
			ArrayList<GetSuppliesOrderObject> getSuppliesOrderArrayList) {
		this.getSuppliesOrderArrayList = getSuppliesOrderArrayList;
	}
	public String getGetSuppliesServiceType() {
		return getSuppliesServiceType;
	}
	public void setGetSuppliesServiceType(String getSuppliesServiceType) {
		this.getSuppliesServiceType = getSuppliesServiceType;
	}
	
}
