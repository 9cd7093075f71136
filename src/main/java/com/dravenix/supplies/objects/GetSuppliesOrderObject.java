/*
 * Holds one ordered supply line and turns it into an XML Order fragment with toXMLString. Only the
 * id, quantity, supplies type and message go into that XML. The image, name, dropdown and
 * orderCode ints are carried alongside but are never serialized here.
 */
package com.dravenix.supplies.objects;

public class GetSuppliesOrderObject {

	public int getSuppliesOrderId = 0;
	public int getSuppliesOrderQuantity = 0;
	public String getSuppliesSuppliesType = "";
	public String getSuppliesMessage = "";
	public int getSuppliesImage = 0;
	public int getSuppliesName = 0;
	public int getSuppliesDropdown = 0;
	public int getSuppliesOrderCode = 0;

	/**
	 * Builds the fragment by plain string concatenation. For id 3, quantity 2, type Toner and an
	 * empty message, the result is <Order
	 * ID="3"><OrderQuantity>2</OrderQuantity><SuppliesType>Toner</SuppliesType></Order>.
	 */
	public String toXMLString() {
		String returnString = "";
		returnString = "<Order ID=\"" + getSuppliesOrderId + "\">";
		returnString += "<OrderQuantity>"
				+ getSuppliesOrderQuantity + "</OrderQuantity>";
		returnString += "<SuppliesType>" + getSuppliesSuppliesType
				+ "</SuppliesType>";
		// The Message element is left out when the message is empty; a null message makes equals
		// throw a NullPointerException instead.
		if (!getSuppliesMessage.equals(""))
			returnString += "<Message>" + getSuppliesMessage + "</Message>";
		returnString += "</Order>";
		return returnString;
	}
	
	/**
	 * These accessors read and write the public fields directly, so a change made through either
	 * path shows up in the next toXMLString call.
	 */
	public int getGetSuppliesOrderId() {
		return getSuppliesOrderId;
	}
	public void setGetSuppliesOrderId(int getSuppliesOrderId) {
		this.getSuppliesOrderId = getSuppliesOrderId;
	}
	public int getGetSuppliesOrderQuantity() {
		return getSuppliesOrderQuantity;
	}
	public void setGetSuppliesOrderQuantity(int getSuppliesOrderQuantity) {
		this.getSuppliesOrderQuantity = getSuppliesOrderQuantity;
	}
	public String getGetSuppliesSuppliesType() {
		return getSuppliesSuppliesType;
	}
	public void setGetSuppliesSuppliesType(String getSuppliesSuppliesType) {
		this.getSuppliesSuppliesType = getSuppliesSuppliesType;
	}
	public String getGetSuppliesMessage() {
		return getSuppliesMessage;
	}
	public void setGetSuppliesMessage(String getSuppliesMessage) {
		this.getSuppliesMessage = getSuppliesMessage;
	}
	public int getGetSuppliesImage() {
		return getSuppliesImage;
	}
	public void setGetSuppliesImage(int getSuppliesImage) {
		this.getSuppliesImage = getSuppliesImage;
	}
	public int getGetSuppliesName() {
		return getSuppliesName;
	}
	public void setGetSuppliesName(int getSuppliesName) {
		this.getSuppliesName = getSuppliesName;
	}
	public int getGetSuppliesDropdown() {
		return getSuppliesDropdown;
	}
	public void setGetSuppliesDropdown(int getSuppliesDropdown) {
		this.getSuppliesDropdown = getSuppliesDropdown;
	}
	public void setGetSuppliesOrderCode(int getSuppliesOrderCode) {
		this.getSuppliesOrderCode = getSuppliesOrderCode;
	}
	public int getGetSuppliesOrderCode() {
		return getSuppliesOrderCode;
	}
	
	
}
