/*
 * Carries the address of one pickup location as eight plain string fields, each with a matching
 * getter and setter that only read or assign it. The fields are public, so direct access and the
 * accessors reach the same storage, and no value is checked, trimmed or formatted on the way in or
 * out.
 */
package com.dravenix.carrierpickup.objects;

public class CarrierPickupAvailabilityInformation 
{
	public String carrierPickupInputCompanyName;
	public String carrierPickupSuiteOrApt;
	public String carrierPickupStreetAddress;
	public String carrierPickupUrbanization;
	public String carrierPickupCity;
	public String carrierPickupState;
	/**
	 * Both postal code parts are strings, so a code with leading zeros keeps them exactly as
	 * given; neither length is enforced.
	 */
	public String carrierPickupZip5;
	public String carrierPickupZip4;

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
	/**
	 * Like every setter here, this accepts null or an empty string without complaint, replacing
	 * any earlier value.
	 */
	public void setCarrierPickupZip4(String carrierPickupZip4) 
	{
		this.carrierPickupZip4 = carrierPickupZip4;
	}
}
