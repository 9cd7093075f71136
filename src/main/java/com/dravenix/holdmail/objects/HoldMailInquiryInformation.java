/*
 * Carries the three inputs for a hold-mail inquiry, each a public string starting empty and
 * readable or writable directly or through the matching getter and setter.
 */
package com.dravenix.holdmail.objects;

public class HoldMailInquiryInformation {
	public String holdMailConfirmationNumber = "";
	/**
	 * Stored as text with no numeric check, so the setter keeps whatever string it receives.
	 */
	public String holdMaildaysOld = "";
	public String holdMailIsActiveOnly = "";
	public String getHoldMailConfirmationNumber() {
		return holdMailConfirmationNumber;
	}
	public void setHoldMailConfirmationNumber(String holdMailConfirmationNumber) {
		this.holdMailConfirmationNumber = holdMailConfirmationNumber;
	}
	public String getHoldMaildaysOld() {
		return holdMaildaysOld;
	}
	public void setHoldMaildaysOld(String holdMaildaysOld) {
		this.holdMaildaysOld = holdMaildaysOld;
	}
	public String getHoldMailIsActiveOnly() {
		return holdMailIsActiveOnly;
	}
	public void setHoldMailIsActiveOnly(String holdMailIsActiveOnly) {
		this.holdMailIsActiveOnly = holdMailIsActiveOnly;
	}

}
