/*
 * Holds the data for a hold-mail update. It has the same seventeen customer, date and service
 * fields as the create form, but no address fields and no holdMailEcapId.
 * addCustomerInformationFromPerson fills the customer group from a HoldMailPerson. The rest, such
 * as the confirmation number and the dates, are set individually through the setters or the public
 * fields.
 */
package com.dravenix.holdmail.objects;

public class HoldMailUpdateInformation {
	/**
	 * Each field defaults to an empty string, so unset values read as "" rather than null.
	 */
	public String holdMailAceId="";
	public String holdMailBeginHoldDate="";
	public String holdMailConfirmationNumber="";
	public String holdMailCompanyName="";
	public String holdMailFirstName="";
	public String holdMailMiddleName="";
	public String holdMailLastName="";
	public String holdMailSuffix="";
	public String holdMailTitle="";
	public String holdMailCustomerPickup="";
	public String holdMailEmail="";
	public String holdMailInstructions="";
	public String holdMailLanguageType ="";
	public String holdMailPhoneNumber="";
	public String holdMailExtension="";
	public String holdMailResumeDeliveryDate="";
	public String holdMailServiceCenter="";

	/**
	 * Leaves every field at its empty-string default.
	 */
	public HoldMailUpdateInformation() {
		super();
	}
	
	/**
	 * Copies company, first name, last name, phone and email from the person, takes the middle
	 * name from p.getmInitial(), and clears suffix and title, overwriting anything set before.
	 * Unlike the create form's copy, the middle name here comes from the source instead of being
	 * blanked. A null p throws NullPointerException on the first getter, before any field changes.
	 */
	public void addCustomerInformationFromPerson(HoldMailPerson p){
		holdMailCompanyName = p.getCompanyName();
		holdMailFirstName = p.getfName();
		holdMailLastName = p.getlName();
		holdMailMiddleName = p.getmInitial();
		holdMailSuffix = ""; 
		holdMailTitle = ""; 
		holdMailPhoneNumber = p.getPhoneNumber();
		holdMailEmail = p.getEmail();
	}

	/**
	 * The accessors below read and write the public fields directly and store their arguments
	 * unchanged, including null.
	 */
	public String getHoldMailAceId() {
		return holdMailAceId;
	}

	public void setHoldMailAceId(String holdMailAceId) {
		this.holdMailAceId = holdMailAceId;
	}

	public String getHoldMailBeginHoldDate() {
		return holdMailBeginHoldDate;
	}

	public void setHoldMailBeginHoldDate(String holdMailBeginHoldDate) {
		this.holdMailBeginHoldDate = holdMailBeginHoldDate;
	}

	public String getHoldMailConfirmationNumber() {
		return holdMailConfirmationNumber;
	}

	public void setHoldMailConfirmationNumber(String holdMailConfirmationNumber) {
		this.holdMailConfirmationNumber = holdMailConfirmationNumber;
	}

	public String getHoldMailCompanyName() {
		return holdMailCompanyName;
	}

	public void setHoldMailCompanyName(String holdMailCompanyName) {
		this.holdMailCompanyName = holdMailCompanyName;
	}

	public String getHoldMailFirstName() {
		return holdMailFirstName;
	}

	public void setHoldMailFirstName(String holdMailFirstName) {
		this.holdMailFirstName = holdMailFirstName;
	}

	public String getHoldMailMiddleName() {
		return holdMailMiddleName;
	}

	public void setHoldMailMiddleName(String holdMailMiddleName) {
		this.holdMailMiddleName = holdMailMiddleName;
	}

	public String getHoldMailLastName() {
		return holdMailLastName;
	}

	public void setHoldMailLastName(String holdMailLastName) {
		this.holdMailLastName = holdMailLastName;
	}

	public String getHoldMailSuffix() {
		return holdMailSuffix;
	}

	public void setHoldMailSuffix(String holdMailSuffix) {
		this.holdMailSuffix = holdMailSuffix;
	}

	public String getHoldMailTitle() {
		return holdMailTitle;
	}

	public void setHoldMailTitle(String holdMailTitle) {
		this.holdMailTitle = holdMailTitle;
	}

	public String getHoldMailCustomerPickup() {
		return holdMailCustomerPickup;
	}

	public void setHoldMailCustomerPickup(String holdMailCustomerPickup) {
		this.holdMailCustomerPickup = holdMailCustomerPickup;
	}

	public String getHoldMailEmail() {
		return holdMailEmail;
	}

	public void setHoldMailEmail(String holdMailEmail) {
		this.holdMailEmail = holdMailEmail;
	}

	public String getHoldMailInstructions() {
		return holdMailInstructions;
	}

	public void setHoldMailInstructions(String holdMailInstructions) {
		this.holdMailInstructions = holdMailInstructions;
	}

	public String getHoldMailLanguageType() {
		return holdMailLanguageType;
	}

	public void setHoldMailLanguageType(String holdMailLanguageType) {
		this.holdMailLanguageType = holdMailLanguageType;
	}

	public String getHoldMailPhoneNumber() {
		return holdMailPhoneNumber;
	}

	public void setHoldMailPhoneNumber(String holdMailPhoneNumber) {
		this.holdMailPhoneNumber = holdMailPhoneNumber;
	}

	public String getHoldMailExtension() {
		return holdMailExtension;
	}

	public void setHoldMailExtension(String holdMailExtension) {
		this.holdMailExtension = holdMailExtension;
	}

	public String getHoldMailResumeDeliveryDate() {
		return holdMailResumeDeliveryDate;
	}

	public void setHoldMailResumeDeliveryDate(String holdMailResumeDeliveryDate) {
		this.holdMailResumeDeliveryDate = holdMailResumeDeliveryDate;
	}

	public String getHoldMailServiceCenter() {
		return holdMailServiceCenter;
	}

	/**
	 * addCustomerInformationFromPerson does not fill the service center, so it stays empty unless
	 * set here or through the field.
	 */
	public void setHoldMailServiceCenter(String holdMailServiceCenter) {
		this.holdMailServiceCenter = holdMailServiceCenter;
	}

	
}
