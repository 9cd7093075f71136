/*
 * Plain holder for one contact entry, filled through setters and read back through getters. No
 * field is checked or defaulted, so a getter returns null, or 0 for type, until its setter runs.
 * Company has a setter but no getter.
 */
package com.dravenix.carrierpickup.objects;

/**
 * One address, phone number or e-mail address of a contact, as listed by the contact form.
 */
public class CarrierPickupContactObject 
{
	private String fullName;
	private String company;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String phoneNumber;
	private String emailAddress;
	/**
	 * Kind of entry as a plain int, stored as given by setType.
	 */
	private int type;

	public CarrierPickupContactObject() 
	{
		
	}
	
	/**
	 * Spelled getfullName and setfullName with a lower-case f, so callers must use exactly those
	 * names.
	 */
	public String getfullName ()
	{
		return this.fullName;
	}
	
	public void setfullName (String fullName)
	{
		this.fullName = fullName;
	}
	
	public void setCompany (String company)
	{
		this.company = company;
	}
	
	public String getAddress ()
	{
		return this.address;
	}
	
	public void setAddress (String address)
	{
		this.address = address;
	}
	
	public String getCity ()
	{
		return this.city;
	}
	
	public void setCity (String city)
	{
		this.city = city;
	}
	
	public String getState ()
	{
		return this.state;
	}
	
	public void setState (String state)
	{
		this.state = state;
	}
	
	public String getZip ()
	{
		return this.zip;
	}
	
	public void setZip (String zip)
	{
		this.zip = zip;
	}
	
	public String getPhoneNumber ()
	{
		return this.phoneNumber;
	}
	
	public void setPhoneNumber (String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}
	
	public String getEmailAddress ()
	{
		return this.emailAddress;
	}
	
	public void setEmailAddress (String emailAddress)
	{
		this.emailAddress = emailAddress;
	}
	
	public int getType ()
	{
		return this.type;
	}
	
	public void setType (int type)
	{
		this.type = type;
	}
}
