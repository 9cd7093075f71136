/*
 * Plain holder for three strings, the Ace id, confirmation number and service center, each
 * starting empty and reachable through public fields or matching accessors. It does not implement
 * Parcelable, unlike the availability object.
 */
package com.dravenix.holdmail.objects;

public class HoldMailCancelInformation {

	public String holdMailAceId = "",
					holdMailConfirmationNumber = "",
					holdMailServiceCenter = "";
	
	public HoldMailCancelInformation(){}
	
	public String getHoldMailAceId() {
		return holdMailAceId;
	}
	
	public void setHoldMailAceId(String aceId) {
		this.holdMailAceId = aceId;
	}
	
	public String getHoldMailConfirmationNumber() {
		return holdMailConfirmationNumber;
	}
	
	public void setHoldMailConfirmationNumber(String confirmationNumber) {
		this.holdMailConfirmationNumber = confirmationNumber;
	}
	
	public String getHoldMailServiceCenter() {
		return holdMailServiceCenter;
	}
	
	public void setHoldMailServiceCenter(String serviceCenter) {
		this.holdMailServiceCenter = serviceCenter;
	}
}
