/*
 * Plain holder for one contact entry, which may be a name and postal address, a phone number or an
 * email address, together with an int type. Reference fields start null and type starts at 0. Each
 * changes only through its own setter, and nothing checks that the filled fields match the type.
 */
package com.dravenix.supplies.objects;

/**
 * One entry of a contact's addresses, phone numbers or email addresses, as listed by
 * GetSuppliesContactForm.
 */
public class GetSuppliesContactObject {

	private String fullName;
	private String company;
	private String address;
	private String aptOrSuite;
	private String city;
	private String state;
	private String zip;
	/**
	 * The meaning of each type value is decided by the callers. The field stays 0 until setType
	 * runs.
	 */
	private int type;
	private String phoneNumber;
	private String emailAddress;

	public GetSuppliesContactObject() {

	}

	public String getfullName() {
		return fullName;
	}

	public void setfullName(String fullName) {
		this.fullName = fullName;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAptOrSuite() {
		return aptOrSuite;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Stored exactly as given, with no formatting or validation here.
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

}
