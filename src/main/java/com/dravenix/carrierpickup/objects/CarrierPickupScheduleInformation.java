/*
 * Gathers everything needed to schedule a pickup: contact name, address, phone and extension, the
 * list of items, weight, location, extra notes and an email. Every field is public with a plain
 * getter and setter, and none of them validates or converts a value, so fields not set remain
 * null. The item list holds CarrierPickupPickupItems objects by reference, shared with whoever set
 * it or reads it.
 */
package com.dravenix.carrierpickup.objects;

import java.util.ArrayList;

public class CarrierPickupScheduleInformation 
{
	/**
	 * First and last name are stored separately and never combined here.
	 */
	public String carrierPickupFirstName;
	public String carrierPickupLastName;
	public String carrierPickupInputCompanyName;
	public String carrierPickupSuiteOrApt;
	public String carrierPickupStreetAddress;
	public String carrierPickupUrbanization;
	public String carrierPickupCity;
	public String carrierPickupState;
	public String carrierPickupZip5;
	/**
	 * Postal code parts are strings so leading zeros survive; nothing checks their lengths.
	 */
	public String carrierPickupZip4;
	public String carrierPickupPhoneNumber;
	public String carrierPickupExtension;
	/**
	 * Null until a list is set; an empty list and a missing one are different states a reader must
	 * tell apart.
	 */
	public ArrayList<CarrierPickupPickupItems> carrierPickupPickupItemsList;
	/**
	 * Kept as text, so a caller can store any string here; turning it into a number is up to the
	 * reader.
	 */
	public String carrierPickupWeight;
	public String carrierPickupPickupLocation;
	public String carrierPickupAdditionalInformation;
	/**
	 * There is no confirmation number field here; otherwise the fields match the change class by
	 * name and type.
	 */
	public String carrierPickupEmail;
	
	public String getCarrierPickupFirstName() 
	{
		return this.carrierPickupFirstName;
	}
	public void setCarrierPickupFirstName(String carrierPickupFirstName) 
	{
		this.carrierPickupFirstName = carrierPickupFirstName;
	}
	public String getCarrierPickupLastName() 
	{
		return this.carrierPickupLastName;
	}
	public void setCarrierPickupLastName(String carrierPickupLastName) 
	{
		this.carrierPickupLastName = carrierPickupLastName;
	}
	public String getCarrierPickupInputCompanyName() 
	{
		return this.carrierPickupInputCompanyName;
	}
	public void setCarrierPickupInputCompanyName(String carrierPickupInputCompanyName) 
	{
		this.carrierPickupInputCompanyName = carrierPickupInputCompanyName;
	}
	public String getCarrierPickupSuiteOrApt() 
	{
		return this.carrierPickupSuiteOrApt;
	}
	public void setCarrierPickupSuiteOrApt(String carrierPickupSuiteOrApt) 
	{
		this.carrierPickupSuiteOrApt = carrierPickupSuiteOrApt;
	}
	public String getCarrierPickupStreetAddress() 
	{
		return this.carrierPickupStreetAddress;
	}
	public void setCarrierPickupStreetAddress(String carrierPickupStreetAddress) 
	{
		this.carrierPickupStreetAddress = carrierPickupStreetAddress;
	}
	public String getCarrierPickupUrbanization() 
	{
		return this.carrierPickupUrbanization;
	}
	public void setCarrierPickupUrbanization(String carrierPickupUrbanization) 
	{
		this.carrierPickupUrbanization = carrierPickupUrbanization;
	}
	public String getCarrierPickupCity() 
	{
		return this.carrierPickupCity;
	}
	public void setCarrierPickupCity(String carrierPickupCity) 
	{
		this.carrierPickupCity = carrierPickupCity;
	}
	public String getCarrierPickupState() 
	{
		return this.carrierPickupState;
	}
	public void setCarrierPickupState(String carrierPickupState) 
	{
		this.carrierPickupState = carrierPickupState;
	}
	public String getCarrierPickupZip5() 
	{
		return this.carrierPickupZip5;
	}
	public void setCarrierPickupZip5(String carrierPickupZip5) 
	{
		this.carrierPickupZip5 = carrierPickupZip5;
	}
	public String getCarrierPickupZip4() 
	{
		return this.carrierPickupZip4;
	}
	public void setCarrierPickupZip4(String carrierPickupZip4) 
	{
		this.carrierPickupZip4 = carrierPickupZip4;
	}
	public String getCarrierPickupPhoneNumber() 
	{
		return this.carrierPickupPhoneNumber;
	}
	public void setCarrierPickupPhoneNumber(String carrierPickupPhoneNumber) 
	{
		this.carrierPickupPhoneNumber = carrierPickupPhoneNumber;
	}
	public String getCarrierPickupExtension() 
	{
		return this.carrierPickupExtension;
	}
	public void setCarrierPickupExtension(String carrierPickupExtension) 
	{
		this.carrierPickupExtension = carrierPickupExtension;
	}
	/**
	 * Hands back the stored list object itself, so edits through it alter this instance's items.
	 */
	public ArrayList<CarrierPickupPickupItems> getCarrierPickupPickupItemsList() 
	{
		return this.carrierPickupPickupItemsList;
	}
	/**
	 * Stores the caller's list without copying; null is allowed and leaves the item list unset.
	 */
	public void setCarrierPickupPickupItemsList(ArrayList<CarrierPickupPickupItems> carrierPickupPickupItemsList) 
	{
		this.carrierPickupPickupItemsList = carrierPickupPickupItemsList;
	}
	public String getCarrierPickupWeight() 
	{
		return this.carrierPickupWeight;
	}
	/**
	 * Accepts any string, including one that is not numeric.
	 */
	public void setCarrierPickupWeight(String carrierPickupWeight) 
	{
		this.carrierPickupWeight = carrierPickupWeight;
	}
	public String getCarrierPickupPickupLocation() 
	{
		return this.carrierPickupPickupLocation;
	}
	public void setCarrierPickupPickupLocation(String carrierPickupPickupLocation) 
	{
		this.carrierPickupPickupLocation = carrierPickupPickupLocation;
	}
	public String getCarrierPickupAdditionalInformation() 
	{
		return this.carrierPickupAdditionalInformation;
	}
	public void setCarrierPickupAdditionalInformation(String carrierPickupAdditionalInformation) 
	{
		this.carrierPickupAdditionalInformation = carrierPickupAdditionalInformation;
	}
	public String getCarrierPickupEmail() 
	{
		return this.carrierPickupEmail;
	}
	/**
	 * Replaces the stored email as given; no address format check is made and null is accepted.
	 */
	public void setCarrierPickupEmail(String carrierPickupEmail) 
	{
		this.carrierPickupEmail = carrierPickupEmail;
	}
}
