/*
 * A SAX handler that fills one AmsRequestResult from an address response. startElement sets a flag
 * for the element that has opened, characters writes the gathered text to the setter for the
 * flagged field, and endElement clears the flag. A DefaultAddress record is stored when it closes,
 * and each AddressRec is appended. Call getAmsRequestResult after parsing. The result is created
 * once in the constructor and startDocument does nothing, so a reused handler keeps earlier data
 * and flags.
 */
package com.dravenix.mobile.android.sax;

import com.dravenix.locations.ams.AmsRequestResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**************************************************************************************
 * This handler is a XML SAX Handler used for parsing the Address Report Results
 **************************************************************************************/
public class AmsResponseHandler extends DefaultHandler {

	/**
	 * Private non-static variables used for logic purposes to track data
	 */
	boolean inError = false;
	boolean inErrorDesc = false;
	boolean inErrorNumber = false;
	boolean inErrorSource = false;
	boolean inDefaultAddress = false;
	boolean inMultipleAddress = false;
	boolean inAddressStatus = false;
	boolean inAddress1 = false;
	boolean inAddress2 = false;
	boolean inCity = false;
	boolean inState = false;
	boolean inZip5 = false;
	boolean inZip4 = false;
	boolean inCarrierRoute = false;
	/**
	 * Created only in the constructor, so every parse with this instance writes into the same
	 * result.
	 */
	AmsRequestResult amsRequestResult;
	/**
	 * The record being filled is replaced at each DefaultAddress or AddressRec start tag, and it
	 * stays null before the first of these.
	 */
	AmsRequestResult.AMSAddress address;
	StringBuilder text = new StringBuilder();

	/**
	 * Constructor
	 */
	public AmsResponseHandler() {
		this.amsRequestResult = new AmsRequestResult();
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// The text is cleared at every start tag so that a field holds only its own element's
		// text, not text from earlier siblings.
		text.setLength(0);
		if (localName.equalsIgnoreCase("AddressStatus")) {
			inAddressStatus = true;
		} else if (localName.equalsIgnoreCase("DefaultAddress")) {
			inDefaultAddress = true;
			// AMSAddress is an inner class, so it needs the result instance as its enclosing
			// object.
			address = amsRequestResult.new AMSAddress();
		} else if (localName.equalsIgnoreCase("Address1")) {
			inAddress1 = true;
		} else if (localName.equalsIgnoreCase("Address2")) {
			inAddress2 = true;
		} else if (localName.equalsIgnoreCase("City")) {
			inCity = true;
		} else if (localName.equalsIgnoreCase("State")) {
			inState = true;
		} else if (localName.equalsIgnoreCase("Zip5")) {
			inZip5 = true;
		} else if (localName.equalsIgnoreCase("Zip4")) {
			inZip4 = true;
		} else if (localName.equalsIgnoreCase("CarrierRoute")) {
			inCarrierRoute = true;
		} else if (localName.equalsIgnoreCase("AddressRec")) {
			inMultipleAddress = true;
			address = amsRequestResult.new AMSAddress();
		} else if (localName.equalsIgnoreCase("Error")) {
			inError = true;
		} else if (inError && localName.equalsIgnoreCase("Number")) {
			inErrorNumber = true;
		} else if (inError && localName.equalsIgnoreCase("Description")) {
			inErrorDesc = true;
		} else if (inError && localName.equalsIgnoreCase("Source")) {
			inErrorSource = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one text node across several calls. Chunks are gathered since the last
		// opening tag, and the field is set to the whole trimmed text so far.
		text.append(ch, start, length);
		String chars = text.toString().trim();

		// check if the address is Invalid
		if (inError) {
			// The error branch is a separate if, so the address checks below still run while
			// inside Error.
			if (inErrorDesc) {
				amsRequestResult.setErrorDesc(chars);
			} else if (inErrorNumber) {
				amsRequestResult.setErrorNumber(chars);
			} else if (inErrorSource) {
				amsRequestResult.setErrorSource(chars);
			}
		}
		// Status text is matched case-insensitively and only once complete. With the chunks "EXACT
		// " and "MATCH", the first call sees "EXACT" and matches nothing, and the second sees
		// "EXACT MATCH" and sets EXACT_MATCH. Text that matches no status leaves the status
		// unchanged.
		if (inAddressStatus) {
			if (chars.equalsIgnoreCase("EXACT MATCH")) {
				amsRequestResult
						.setAddressStatus(AmsRequestResult.EXACT_MATCH);
			} else if (chars.equalsIgnoreCase("DEFAULT MATCH")) {
				amsRequestResult.setAddressStatus(AmsRequestResult.DEFAULT_MATCH);
			} else if (chars.equalsIgnoreCase("MULTIPLE RESPONSE")) {
				amsRequestResult
						.setAddressStatus(AmsRequestResult.MULTIPLE_RESPONSE);
			} else if (chars.equalsIgnoreCase("ADDRESS NOT FOUND")) {
				amsRequestResult
						.setAddressStatus(AmsRequestResult.ADDRESS_NOT_FOUND);
			} else if (chars.equalsIgnoreCase("INVALID-ADDRESS")) {
				amsRequestResult.setAddressStatus(AmsRequestResult.INVALID_ADDRESS);
			} else if (chars.equalsIgnoreCase("INVALID-ZIPCODE")) {
				amsRequestResult.setAddressStatus(AmsRequestResult.INVALID_ZIPCODE);
			} else if (chars.equalsIgnoreCase("INVALID-STATE")) {
				amsRequestResult.setAddressStatus(AmsRequestResult.INVALID_STATE);
			} else if (chars.equalsIgnoreCase("INVALID-CITY")) {
				amsRequestResult.setAddressStatus(AmsRequestResult.INVALID_CITY);
			}
		} else if (inAddress1) {
			// Address fields go to whichever record was opened last, whether it is the default or
			// a multiple record.
			address.setAddress1(chars);
		} else if (inAddress2) {
			address.setAddress2(chars);
		} else if (inCity) {
			address.setCity(chars);
		} else if (inState) {
			address.setState(chars);
		} else if (inZip5) {
			address.setZip5(chars);
		} else if (inZip4) {
			address.setZip4(chars);
		} else if (inCarrierRoute) {
			address.setCarrierRoute(chars);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// End tags are compared case-sensitively, unlike start tags, so only exact casing clears a
		// flag.
		if (localName.equals("AddressStatus")) {
			inAddressStatus = false;
		} else if (inDefaultAddress && localName.equals("DefaultAddress")) {
			inDefaultAddress = false;
			// The default address is stored only on its closing tag, once all its fields are set.
			amsRequestResult.setDefaultAddress(address);
		} else if (inMultipleAddress && localName.equals("AddressRec")) {
			inMultipleAddress = false;
			// Each AddressRec is added when it closes, in document order.
			amsRequestResult.addMultipleAddress(address);
		} else if (localName.equals("Source")) {
			inErrorSource = false;
		} else if (localName.equals("Address1")) {
			inAddress1 = false;
		} else if (localName.equals("Address2")) {
			inAddress2 = false;
		} else if (localName.equals("City")) {
			inCity = false;
		} else if (localName.equals("State")) {
			inState = false;
		} else if (localName.equals("Zip5")) {
			inZip5 = false;
		} else if (localName.equals("Zip4")) {
			inZip4 = false;
		} else if (localName.equals("CarrierRoute")) {
			inCarrierRoute = false;
		} else if (localName.equals("Error")) {
			inError = false;
		} else if (localName.equals("Number")) {
			inErrorNumber = false;
		} else if (localName.equals("Description")) {
			inErrorDesc = false;
		}
	}

	/**
	 * Returns the handler's own result object, which is complete only after the parse has
	 * finished.
	 */
	public AmsRequestResult getAmsRequestResult() {
		return amsRequestResult;
	}
}
