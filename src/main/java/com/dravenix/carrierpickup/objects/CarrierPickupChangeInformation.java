/*
 * Collects the full set of details for changing a pickup: contact name, address, phone, the list
 * of items, weight, location, extra notes, a confirmation number and an email. Every field is
 * public and paired with a getter and setter that only read or assign it, with no checks, so a
 * value can be null, empty or in any format. The item list is held by reference: the setter keeps
 * the caller's list and the getter hands that same list back, so changes made through either side
 * are seen by both.
 */
package com.dravenix.carrierpickup.objects;

import java.util.ArrayList;

public class CarrierPickupChangeInformation 
{
	public String carrierPickupFirstName;
	public String carrierPickupLastName;
	public String carrierPickupInputCompanyName;
	public String carrierPickupSuiteOrApt;
	public String carrierPickupStreetAddress;
	public String carrierPickupUrbanization;
	public String carrierPickupCity;
	public String carrierPickupState;
	public String carrierPickupZip5;
	public String carrierPickupZip4;
	/**
	 * Phone number and extension are separate strings, so an extension can be set with no number,
	 * or left null while the number is set.
	 */
	public String carrierPickupPhoneNumber;
	public String carrierPickupExtension;
	/**
	 * Starts out null rather than empty, so code that iterates it must handle the case where no
	 * list was ever set.
	 */
	public ArrayList<CarrierPickupPickupItems> carrierPickupPickupItemsList;
	/**
	 * Weight is a string, not a number; any parsing or unit handling is left to the code that
	 * reads it.
	 */
	public String carrierPickupWeight;
	public String carrierPickupPickupLocation;
	public String carrierPickupAdditionalInformation;
	/**
	 * This confirmation number is the one field the schedule class lacks; the other seventeen
	 * fields match that class by name and type, yet neither class extends the other.
	 */
	public String carrierPickupConfirmationNumber;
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
	 * Returns the stored list itself rather than a copy, so adding or removing items through the
	 * result changes this object.
	 */
	public ArrayList<CarrierPickupPickupItems> getCarrierPickupPickupItemsList() 
	{
		return this.carrierPickupPickupItemsList;
	}
	/**
	 * Keeps the given list reference as is; later edits the caller makes to that list show up
	 * here, and passing null clears it.
	 */
	public void setCarrierPickupPickupItemsList(ArrayList<CarrierPickupPickupItems> carrierPickupPickupItemsList) 
	{
		this.carrierPickupPickupItemsList = carrierPickupPickupItemsList;
	}
	public String getCarrierPickupWeight() 
	{
		return this.carrierPickupWeight;
	}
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
	public String getCarrierPickupConfirmationNumber() 
	{
		return this.carrierPickupConfirmationNumber;
	}
	public void setCarrierPickupConfirmationNumber(String carrierPickupConfirmationNumber) 
	{
		this.carrierPickupConfirmationNumber = carrierPickupConfirmationNumber;
	}
	public String getCarrierPickupEmail() 
	{
		return this.carrierPickupEmail;
	}
	/**
	 * Stores the address unvalidated; null or an empty string is kept as given.
	 */
	public void setCarrierPickupEmail(String carrierPickupEmail) 
	{
		this.carrierPickupEmail = carrierPickupEmail;
	}
}
