package com.dravenix.mobile.android.sax;

import com.dravenix.uspsfindzip.CitiesInAZip;
import com.dravenix.uspsfindzip.CityRec;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**************************************************************************************
 * This handler is a XML SAX Handler used to parse the
 * 'Cities in a Zip' request result
 **************************************************************************************/
public class CitiesInAZipHandler extends DefaultHandler {

	/*********
	 * Private non-static variables used for logic purposes
	 ************/
	boolean inError = false;
	boolean inNumber = false;
	boolean inSource = false;
	boolean inDescription = false;
	boolean inZip5 = false;
	boolean inZipStatus = false;
	boolean inZipType = false;
	boolean inCityRec = false;
	boolean inCity = false;
	boolean inState = false;
	boolean inCityStatus = false;

	CitiesInAZip cities;
	CityRec cityRec;

	// Text gathered since the last start tag
	StringBuilder text = new StringBuilder();

	// The parsed data that is to be returned from the handler
	Vector<CitiesInAZip> vector;

	/**
	 * Constructor
	 */
	public CitiesInAZipHandler() {
	}

	@Override
	public void endDocument() throws SAXException {
		// Adds exactly one entry, the object current at document end. It is null if neither the
		// response root nor an Error element was seen.
		vector.addElement(cities);
	}

	@Override
	public void startDocument() throws SAXException {
		// Each parse replaces the vector, so results from an earlier parse on this handler are
		// dropped.
		vector = new Vector<CitiesInAZip>();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		text.setLength(0);
		if (localName.equalsIgnoreCase("AllCitiesInAZipCodeResponse")) {
			cities = new CitiesInAZip();
		} else if (localName.equalsIgnoreCase("Error")) {
			// Replaces any object made for the response root, so zip data read before the Error
			// element is lost.
			cities = new CitiesInAZip();
			inError = true;
		} else if (localName.equalsIgnoreCase("Number") && inError) {
			inNumber = true;
		} else if (localName.equalsIgnoreCase("Source") && inError) {
			inSource = true;
		} else if (localName.equalsIgnoreCase("Description") && inError) {
			inDescription = true;
		} else if (localName.equalsIgnoreCase("CityRec")) {
			inCityRec = true;
			// Each CityRec gets its own object, filled by the City, State and CityStatus that
			// follow.
			cityRec = new CityRec();
		} else if (localName.equalsIgnoreCase("Zip5")) {
			inZip5 = true;
		} else if (localName.equalsIgnoreCase("ZipStatus")) {
			inZipStatus = true;
		} else if (localName.equalsIgnoreCase("ZipType")) {
			inZipType = true;
		} else if (inCityRec && localName.equalsIgnoreCase("City")) {
			inCity = true;
		} else if (inCityRec && localName.equalsIgnoreCase("State")) {
			inState = true;
		} else if (inCityRec && localName.equalsIgnoreCase("CityStatus")) {
			inCityStatus = true;
		}
	}

	// Error data is stored in the CitiesInAZip object;
	// otherwise the zip and city data is used to populate the
	// CitiesInAZip and CityRec objects
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one text node across several calls. Chunks are gathered since the last
		// start tag, and the field is set to the whole trimmed text so far. Zip fields go to
		// cities whether or not they sit inside a CityRec.
		text.append(ch, start, length);
		String chars = text.toString().trim();

		if (inNumber) {
			cities.setStrErrorNumber(chars);
		} else if (inSource) {
			cities.setStrErrorSource(chars);
		} else if (inDescription) {
			cities.setStrErrorDescription(chars);
		} else if (inZip5) {
			cities.setZip5(chars);
		} else if (inZipStatus) {
			cities.setZipStatus(chars);
		} else if (inZipType) {
			cities.setZipType(chars);
		} else if (inCity) {
			cityRec.setCity(chars);
		} else if (inState) {
			cityRec.setState(chars);
		} else if (inCityStatus) {
			cityRec.setCityStatus(chars);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Closing tags are compared case-sensitively, unlike startElement.
		if (localName.equals("Number")) {
			inNumber = false;
		} else if (localName.equals("Source")) {
			inSource = false;
		} else if (localName.equals("Description")) {
			inDescription = false;
		} else if (localName.equals("CityRec")) {
			// The record is handed over once, when its CityRec closes.
			cities.setCityRec(cityRec);
		} else if (localName.equals("Zip5")) {
			inZip5 = false;
		} else if (localName.equals("ZipStatus")) {
			inZipStatus = false;
		} else if (localName.equals("ZipType")) {
			inZipType = false;
		} else if (localName.equals("City")) {
			inCity = false;
		} else if (localName.equals("State")) {
			inState = false;
		} else if (localName.equals("CityStatus")) {
			inCityStatus = false;
		}

	}

	/**
	 * Null until a parse has started; holds one element after it ends.
	 */
	public Vector<CitiesInAZip> getCitiesInAZip() {
		return vector;
	}

}
