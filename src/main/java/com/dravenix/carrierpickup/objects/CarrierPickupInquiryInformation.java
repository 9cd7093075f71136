/*
 * Holds an address and a confirmation number for one pickup as public strings, each with a getter
 * and setter that just read or assign it. Its nine fields have the same names and types as those
 * of the cancel class, yet the two are separate types with no common parent, so an instance of one
 * cannot be passed where the other is expected.
 */
package com.dravenix.carrierpickup.objects;

public class CarrierPickupInquiryInformation 
{
	public String carrierPickupInputCompanyName;
	public String carrierPickupSuiteOrApt;
	public String carrierPickupStreetAddress;
	public String carrierPickupUrbanization;
	public String carrierPickupCity;
	public String carrierPickupState;
	public String carrierPickupZip5;
	/**
	 * Zip4 is independent of Zip5; either can be set, left null or empty without affecting the
	 * other.
	 */
	public String carrierPickupZip4;
	public String carrierPickupConfirmationNumber;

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
	/**
	 * Returns the last value stored by any route, or null if none was ever set.
	 */
	public String getCarrierPickupConfirmationNumber()
	{
		return this.carrierPickupConfirmationNumber;
	}
	/**
	 * No format or length is checked; the value replaces any earlier one.
	 */
	public void setCarrierPickupConfirmationNumber(String carrierPickupConfirmationNumber) 
	{
		this.carrierPickupConfirmationNumber = carrierPickupConfirmationNumber;
	}
}
