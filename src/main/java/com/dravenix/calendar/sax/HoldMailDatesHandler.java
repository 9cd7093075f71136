/*
 * SAX handler that collects the text of every holdMailDates element into a list of strings, in
 * document order. The list is created in startDocument and read back through getDates once parsing
 * ends.
 */
package com.dravenix.calendar.sax;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HoldMailDatesHandler extends DefaultHandler {
	
	ArrayList<String> _dates;
	StringBuffer _buffer = null;
	
	boolean inHoldMailDates = false;
	@Override
	public void startDocument() throws SAXException { _dates = new ArrayList<String>(); }

	@Override
	public void startElement(String uri, String localName, String qName, 
			Attributes attributes) throws SAXException {		
		// Reset at every element start, so a date holds only the text after its own opening tag;
		// text is appended because SAX may split it across several characters calls.
		_buffer = new StringBuffer();
		
		if (localName.equals("holdMailDates")) {
			inHoldMailDates = true;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("holdMailDates")) {
			_dates.add(_buffer.toString());
			inHoldMailDates = false;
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

	/**
	 * Null until startDocument has run.
	 */
	public ArrayList<String> getDates() { return _dates;	}
}
