/*
 * SAX handler that builds one Holiday per holidays element, filling its date and name from the
 * holidayDate and holidayName children. Each Holiday is added to the list when its holidays
 * element closes. The list is created in startDocument and read back through getHolidays after
 * parsing.
 */
package com.dravenix.calendar.sax;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HoldMailHolidaysHandler extends DefaultHandler {
	
	ArrayList<Holiday> _holidays;
	StringBuffer _buffer = null;
	/**
	 * The Holiday being filled; holidayDate and holidayName must sit inside a holidays element,
	 * because only that element's start creates this object.
	 */
	Holiday holiday;
	
	boolean inHolidayDate = false;
	boolean inHolidayName = false;
	@Override
	public void startDocument() throws SAXException { _holidays = new ArrayList<Holiday>(); }

	@Override
	public void startElement(String uri, String localName, String qName, 
			Attributes attributes) throws SAXException {		
		// Cleared at each element start, so each child's text is collected separately.
		_buffer = new StringBuffer();
		
		if (localName.equals("holidays")) {
			holiday = new Holiday();
		} else if (localName.equals("holidayDate")) {
			inHolidayDate = true;
		} else if (localName.equals("holidayName")) {
			inHolidayName = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("holidays")) {
			_holidays.add(holiday);
		} else if (localName.equals("holidayDate")) {
			holiday.setHolidayDate(_buffer.toString());
			inHolidayDate = false;
		} else if (localName.equals("holidayName")) {
			holiday.setHolidayName(_buffer.toString());
			inHolidayName = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		_buffer.append(new String(ch, start, length));
	}

	@Override
	public void endDocument() throws SAXException {
	}

	public ArrayList<Holiday> getHolidays() { return _holidays; }
}
