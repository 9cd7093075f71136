/*
 * Holds the data for creating a hold-mail request as public string fields that all start as empty
 * strings. Two copy methods fill the address block and the customer block in bulk from a
 * HoldMailAvailabilityInformation. The remaining fields are set one at a time, either through the
 * setters or directly, since the fields are public. The two copy methods write different fields,
 * so their relative order does not matter. The customer copy clears middle name, suffix and title,
 * so any values for those must be set after it.
 */
package com.dravenix.holdmail.objects;

public class HoldMailCreateInformation {
	/**
	 * Each field starts as an empty string rather than null, so a new object reads "" for anything
	 * not yet filled; a setter or a copy method can still store null here.
	 */
	public String holdMailAceId = "";
	/**
	 * The fields from here through holdMailZip5 form the address block that
	 * addAddressFromAvailability overwrites in a single call.
	 */
	public String holdMailAddressLineOne = "";
	public String holdMailAddressLineTwo = "";
	public String holdMailAvailable = "";
	public String holdMailCarrierRoute = "";
	public String holdMailCity = "";
	public String holdMailCountry = "";
	public String holdMailStandardized = "";
	public String holdMailState = "";
	public String holdMailUrbanizationCode = "";
	public String holdMailZip4 = "";
	public String holdMailZip5 = "";
	/**
	 * Neither copy method fills the begin and resume dates, confirmation number, customer pickup,
	 * holdMailEcapId, instructions, language type, extension, service center or holdMailAceId, so
	 * these stay empty unless set directly.
	 */
	public String holdMailBeginHoldDate = "";
	public String holdMailConfirmationNumber = "";
	/**
	 * Company, first, last and middle name, suffix, title, and the phone and email fields further
	 * down make up the group that addCustomerInformationFromAvailability writes.
	 */
	public String holdMailCompanyName = "";
	public String holdMailFirstName = "";
	public String holdMailLastName = "";
	public String holdMailMiddleName = "";
	public String holdMailSuffix = "";
	public String holdMailTitle = "";
	public String holdMailCustomerPickup = "";
	public String holdMailEcapId = "";
	public String holdMailEmail = "";
	public String holdMailInstructions = "";
	public String holdMailLanguageType = "";
	public String holdMailPhoneNumber = "";
	public String holdMailExtension = "";
	public String holdMailResumeDeliveryDate = "";
	public String holdMailServiceCenter = "";
	/**
	 * Leaves every field at its empty-string default; nothing is derived at construction.
	 */
	public HoldMailCreateInformation() {
		super();
	}
	/**
	 * Copies eleven fields from the source: the address parts plus the available and standardized
	 * values. holdMailAceId is not copied and keeps whatever it held before. A null availability
	 * throws NullPointerException on the first getter, before any field has changed.
	 */
	public void addAddressFromAvailability(HoldMailAvailabilityInformation availability){
			holdMailAddressLineOne = availability.getHoldMailAddressLineOne();
			holdMailAddressLineTwo = availability.getHoldMailAddressLineTwo();
			holdMailAvailable = availability.getHoldMailAvailable();
			holdMailCarrierRoute = availability.getHoldMailCarrierRoute();
			holdMailCity = availability.getHoldMailCity();
			holdMailCountry = availability.getHoldMailCountry();
			holdMailStandardized = availability.getHoldMailStandardized(); 
			holdMailState = availability.getHoldMailState();
			holdMailUrbanizationCode = availability.getHoldMailUrbanizationCode();
			holdMailZip4 = availability.getHoldMailZip4();
			holdMailZip5 = availability.getHoldMailZip5();
	}
	/**
	 * Copies company, first and last name, phone and email from the source, then resets middle
	 * name, suffix and title to empty, discarding values set earlier. For example,
	 * setHoldMailMiddleName("Q") followed by this call leaves getHoldMailMiddleName() returning
	 * "". The extension is not touched, so an earlier extension survives even though the phone
	 * number is replaced.
	 */
	public void addCustomerInformationFromAvailability(HoldMailAvailabilityInformation availability){
		holdMailCompanyName = availability.getHoldMailCompanyName();
		holdMailFirstName = availability.getHoldMailFirstName();
		holdMailLastName = availability.getHoldMailLastName();
		holdMailMiddleName = ""; 
		holdMailSuffix = ""; 
		holdMailTitle = ""; 
		holdMailPhoneNumber = availability.getHoldMailPhoneNumber(); 
		holdMailEmail = availability.getHoldMailEmailAddress();
	}

	/**
	 * The getters and setters below read and write the same public fields, so field access and
	 * accessor calls can be mixed. Setters store their argument unchanged, including null, with no
	 * trimming or validation.
	 */
	public String getHoldMailAceId() {
		return holdMailAceId;
	}

	public void setHoldMailAceId(String holdMailAceId) {
		this.holdMailAceId = holdMailAceId;
	}

	public String getHoldMailAddressLineOne() {
		return holdMailAddressLineOne;
	}

	public void setHoldMailAddressLineOne(String holdMailAddressLineOne) {
		this.holdMailAddressLineOne = holdMailAddressLineOne;
	}

	public String getHoldMailAddressLineTwo() {
		return holdMailAddressLineTwo;
	}

	public void setHoldMailAddressLineTwo(String holdMailAddressLineTwo) {
		this.holdMailAddressLineTwo = holdMailAddressLineTwo;
	}

	public String getHoldMailAvailable() {
		return holdMailAvailable;
	}

	public void setHoldMailAvailable(String holdMailAvailable) {
		this.holdMailAvailable = holdMailAvailable;
	}

	public String getHoldMailCarrierRoute() {
		return holdMailCarrierRoute;
	}

	public void setHoldMailCarrierRoute(String holdMailCarrierRoute) {
		this.holdMailCarrierRoute = holdMailCarrierRoute;
	}

	public String getHoldMailCity() {
		return holdMailCity;
	}

	public void setHoldMailCity(String holdMailCity) {
		this.holdMailCity = holdMailCity;
	}

	public String getHoldMailCountry() {
		return holdMailCountry;
	}

	public void setHoldMailCountry(String holdMailCountry) {
		this.holdMailCountry = holdMailCountry;
	}

	public String getHoldMailStandardized() {
		return holdMailStandardized;
	}

	public void setHoldMailStandardized(String holdMailStandardized) {
		this.holdMailStandardized = holdMailStandardized;
	}

	public String getHoldMailState() {
		return holdMailState;
	}

	public void setHoldMailState(String holdMailState) {
		this.holdMailState = holdMailState;
	}

	public String getHoldMailUrbanizationCode() {
		return holdMailUrbanizationCode;
	}

	public void setHoldMailUrbanizationCode(String holdMailUrbanizationCode) {
		this.holdMailUrbanizationCode = holdMailUrbanizationCode;
	}

	public String getHoldMailZip4() {
		return holdMailZip4;
	}

	public void setHoldMailZip4(String holdMailZip4) {
		this.holdMailZip4 = holdMailZip4;
	}

	public String getHoldMailZip5() {
		return holdMailZip5;
	}

	public void setHoldMailZip5(String holdMailZip5) {
		this.holdMailZip5 = holdMailZip5;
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

	public String getHoldMailLastName() {
		return holdMailLastName;
	}

	public void setHoldMailLastName(String holdMailLastName) {
		this.holdMailLastName = holdMailLastName;
	}

	public String getHoldMailMiddleName() {
		return holdMailMiddleName;
	}

	public void setHoldMailMiddleName(String holdMailMiddleName) {
		this.holdMailMiddleName = holdMailMiddleName;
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

	public String getHoldMailEcapId() {
		return holdMailEcapId;
	}

	public void setHoldMailEcapId(String holdMailEcapId) {
		this.holdMailEcapId = holdMailEcapId;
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
	 * Neither copy method fills the service center, so it is set only here or through the public
	 * field.
	 */
	public void setHoldMailServiceCenter(String holdMailServiceCenter) {
		this.holdMailServiceCenter = holdMailServiceCenter;
	}

	
}
