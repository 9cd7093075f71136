package com.dravenix.holdmail.objects;

/**
 * One address, phone number or email address of a contact, as listed by the contact form. Which
 * fields are filled depends on the kind of list; type is the contact provider's TYPE value.
 */
public class HoldMailContactObject 
{
	private String fullName;
	private String company;
	private String address;
	private String aptOrSuite;
	private String city;
	private String state;
	private String zip;
	private int type;
	private String phoneNumber;
	private String emailAddress;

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
	
	public String getAptOrSuite ()
	{
		return this.aptOrSuite;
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
	
	public int getType ()
	{
		return this.type;
	}
	
	public void setType (int type)
	{
		this.type = type;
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
}
