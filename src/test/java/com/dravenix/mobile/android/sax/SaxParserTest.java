/*
 * Checks that both SaxParser classes, the one in this package and the calendar one, parse an XML
 * string into the handler they are given and return it through getHandler. The cases cover a root
 * with no namespace, an escaped entity inside a text element, and replies that are empty or cut
 * off, which must not throw.
 */
package com.dravenix.mobile.android.sax;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dravenix.calendar.sax.HoldMailDatesHandler;
import com.dravenix.uspsfindzip.CitiesInAZip;

/** Both SaxParsers fill the first commit's handlers, which match on localName. */
@RunWith(RobolectricTestRunner.class)
public class SaxParserTest {

	@Test
	public void handlersAreFilledFromXmlWithANamespaceFreeRoot() {
		// The response yields one CitiesInAZip, and its city records keep document order, so index
		// 1 is the second CityRec.
		SaxParser parser = new SaxParser("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AllCitiesInAZipCodeResponse>"
				+ "<Zip5>20770</Zip5><ZipType>STANDARD</ZipType>"
				+ "<CityRec><City>GREENBELT</City><State>MD</State><CityStatus>D</CityStatus></CityRec>"
				+ "<CityRec><City>BERWYN HEIGHTS</City><State>MD</State><CityStatus>A</CityStatus></CityRec>"
				+ "</AllCitiesInAZipCodeResponse>", new CitiesInAZipHandler());
		parser.parse();
		CitiesInAZip cities = ((CitiesInAZipHandler) parser.getHandler()).getCitiesInAZip().get(0);
		assertEquals("20770", cities.getZip5());
		assertEquals(2, cities.getCityRec().size());
		assertEquals("BERWYN HEIGHTS", cities.getCityRec().get(1).getCity());
		assertEquals("MD", cities.getCityRec().get(1).getState());

		// Fully qualified because both parsers share the simple name SaxParser.
		com.dravenix.calendar.sax.SaxParser calendar = new com.dravenix.calendar.sax.SaxParser(
				"<response><holdMailDates>12/21/2026</holdMailDates><holdMailDates>12/22/2026</holdMailDates></response>",
				new HoldMailDatesHandler());
		calendar.parse();
		ArrayList<String> dates = ((HoldMailDatesHandler) calendar.getHandler()).getDates();
		assertEquals(2, dates.size());
		assertEquals("12/22/2026", dates.get(1));
	}

	@Test
	public void aLocationKeepsItsNameAroundAnEntityAndItsBarePhone() {
		PoLocHandler handler = new PoLocHandler();
		// Around the &amp; entity, the element's text may arrive in more than one characters
		// callback, so the handler has to join the pieces to keep the whole name.
		new SaxParser("<POLocatorV2Response><Location><LocationName>SMITH &amp; SONS</LocationName>"
				+ "<Phone>301-555-0100</Phone><PassportApptRequired>N</PassportApptRequired></Location>"
				+ "</POLocatorV2Response>", handler).parse();
		assertEquals("SMITH & SONS", handler.getLocationClass().get(0).getStrLocationName());
		assertEquals("301-555-0100", handler.getLocationClass().get(0).getStrPhone());
	}

	@Test
	public void anEmptyOrCutReplyDoesNotThrowIntoTheCallers() {
		// AddressMatchingService parses "" when the call failed; the callers catch nothing.
		new SaxParser("", new AmsResponseHandler()).parse();
		CitiesInAZipHandler handler = new CitiesInAZipHandler();
		// A reply cut inside Zip5 ends the parse early, no response object is added, and the list
		// stays empty.
		new SaxParser("<AllCitiesInAZipCodeResponse><Zip5>207", handler).parse();
		assertEquals(0, handler.getCitiesInAZip().size());
	}
}
