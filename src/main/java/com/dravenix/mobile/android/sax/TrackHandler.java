package com.dravenix.mobile.android.sax;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**************************************************************************************
 * This handler is a XML SAX Handler used to parse the
 * 'TrackV2' (track and confirm) request result
 **************************************************************************************/
public class TrackHandler extends DefaultHandler {

	/*********
	 * Private non-static variables used for logic purposes
	 ************/
	MyTrackClass track;
	Event event;
	boolean inSummary = false;
	StringBuilder chars = new StringBuilder();

	// The parsed data that is to be returned from the handler
	Vector<MyTrackClass> vector;

	/**
	 * Constructor
	 */
	public TrackHandler() {
	}

	@Override
	public void startDocument() throws SAXException {
		vector = new Vector<MyTrackClass>();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		String name = localName.length() != 0 ? localName : qName;
		chars.setLength(0);
		if (name.equalsIgnoreCase("TrackInfo")) {
			track = new MyTrackClass();
			track.setStrTrackInfo(atts.getValue("ID"));
			vector.addElement(track);
		} else if (track != null && name.equalsIgnoreCase("TrackSummary")) {
			event = newEvent();
			inSummary = true;
		} else if (track != null && name.equalsIgnoreCase("TrackDetail")) {
			event = newEvent();
			inSummary = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text may arrive in several pieces; they are joined until the element ends.
		chars.append(ch, start, length);
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		String name = localName.length() != 0 ? localName : qName;
		String value = chars.toString().trim();
		chars.setLength(0);
		if (event == null) {
			return;
		}
		if (name.equals("Event")) {
			event.setEvent(new String[] { value });
		} else if (name.equals("EventTime")) {
			event.setEventTime(new String[] { value });
		} else if (name.equals("EventDate")) {
			event.setEventDate(dateOnly(value));
		} else if (name.equals("EventCity")) {
			event.setEventCity(new String[] { value });
		} else if (name.equals("EventState")) {
			event.setEventState(new String[] { value });
		} else if (name.equals("EventZIPCode")) {
			event.setEventZip(new String[] { value });
		} else if (name.equals("EventCountry")) {
			event.setEventCountry(new String[] { value });
		} else if (name.equals("TrackSummary") || name.equals("TrackDetail")) {
			if (inSummary) {
				track.setStrTrackSummary(event);
			} else {
				track.setStrTrackDetail(event);
			}
			event = null;
		}
	}

	/**
	 * An event whose Event text is "" until the reply gives one.
	 */
	private static Event newEvent() {
		Event e = new Event();
		e.setEvent(new String[] { "" });
		return e;
	}

	/**
	 * Milliseconds of local midnight of a date such as "May 5, 2012"; 0 when it cannot be read.
	 */
	private static long dateOnly(String date) {
		try {
			return new SimpleDateFormat("MMMM d, yyyy", Locale.US).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * One element per TrackInfo. A reply with none (a root Error, or nothing readable) still
	 * yields one element, with a null ID, which the caller reports as an error.
	 */
	public Vector<MyTrackClass> getTrackClass() {
		if (vector == null) {
			vector = new Vector<MyTrackClass>();
		}
		if (vector.size() == 0) {
			vector.addElement(new MyTrackClass());
		}
		return vector;
	}
}
