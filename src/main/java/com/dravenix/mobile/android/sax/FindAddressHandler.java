package com.dravenix.mobile.android.sax;

import com.dravenix.uspsfindzip.FindAddresses;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**************************************************************************************
 * This handler is a XML SAX Handler used to parse the
 * 'Find Addresses by Zip Code' request result
 **************************************************************************************/
public class FindAddressHandler extends DefaultHandler {

	/*********
	 * Private non-static variables used for logic purposes
	 ************/
	boolean inError = false;
	boolean inNumber = false;
	boolean inSource = false;
	boolean inDescription = false;
	boolean inAddress1 = false;
	boolean inAddress2 = false;
	boolean inCity = false;
	boolean inState = false;
	boolean inZip5 = false;
	boolean inZip4 = false;

	FindAddresses addresses;

	// Text of the current element, collected across characters(...) calls
	StringBuilder text = new StringBuilder();

	// The parsed data that is to be returned from the handler
	Vector<FindAddresses> vector;

	/**
	 * Constructor
	 */
	public FindAddressHandler() {
	}

	/**
	 * Order:
	 * 
	 * 1st method called when entering into the document (the result vector
	 * is initialized at this point)
	 * 
	 * 2nd startElement(...) is called for each XML tag found on the document
	 * 
	 * 3rd characters(...) is called (this parses the data between each XML tag)
	 */
	public void startDocument() throws SAXException {
		// Each parse replaces the vector, dropping results from an earlier parse on this handler.
		vector = new Vector<FindAddresses>();
	}

	/**
	 * Opening tags match case-insensitively. Address fields seen before ZipCodeLookupResponse or
	 * Error find addresses null.
	 */
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		text.setLength(0);
		if (localName.equalsIgnoreCase("ZipCodeLookupResponse")) {
			addresses = new FindAddresses();
		} else if (localName.equalsIgnoreCase("Error")) {
			// Replaces any object made for the response root, so address data read before the
			// Error element is lost.
			addresses = new FindAddresses();
			inError = true;
		} else if (localName.equalsIgnoreCase("Number") && inError) {
			inNumber = true;
		} else if (localName.equalsIgnoreCase("Source") && inError) {
			inSource = true;
		} else if (localName.equalsIgnoreCase("Description") && inError) {
			inDescription = true;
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
		}
	}

	// Error data is stored in the FindAddresses object;
	// otherwise the data for the address is used to populate the
	// FindAddresses object
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one text node across several calls. The pieces are collected, so the
		// field holds the whole text.
		text.append(ch, start, length);
		String chars = text.toString().trim();

		if (inNumber) {
			addresses.setStrErrorNumber(chars);
		} else if (inSource) {
			addresses.setStrErrorSource(chars);
		} else if (inDescription) {
			addresses.setStrErrorDescription(chars);
		} else if (inAddress1) {
			addresses.setStrAddress1(chars);
		} else if (inAddress2) {
			addresses.setStrAddress2(chars);
		} else if (inCity) {
			addresses.setStrCity(chars);
		} else if (inState) {
			addresses.setStrState(chars);
		} else if (inZip5) {
			addresses.setStrZIP5(chars);
		} else if (inZip4) {
			addresses.setStrZIP4(chars);
		}
	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Closing tags are compared case-sensitively, unlike startElement.
		if (localName.equals("Number")) {
			inNumber = false;
		} else if (localName.equals("Source")) {
			inSource = false;
		} else if (localName.equals("Description")) {
			inDescription = false;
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
		}

	}

	public void endDocument() throws SAXException {
		// Adds exactly one entry. It is null if neither the response root nor an Error element was
		// seen.
		vector.addElement(addresses);
	}

	/**
	 * Null until a parse has started; holds one element after it ends.
	 */
	public Vector<FindAddresses> getAddress() {
		return vector;
	}

}
