package com.dravenix.mobile.android.sax;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**************************************************************************************
 * This handler is a XML SAX Handler used to parse the
 * 'Priority Mail' and 'Standard B' service dates request result
 **************************************************************************************/
public class ServiceDatesHandler extends DefaultHandler {

	boolean inDays = false;

	// The parsed days; null when the response has no Days element
	String days;

	/**
	 * Constructor
	 */
	public ServiceDatesHandler() {
	}

	@Override
	public void startDocument() throws SAXException {
		days = null;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equalsIgnoreCase("Days")) {
			inDays = true;
			days = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inDays) {
			days = days + new String(ch, start, length);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("Days")) {
			inDays = false;
			days = days.trim();
		}
	}

	public String getDays() {
		return days;
	}
}
