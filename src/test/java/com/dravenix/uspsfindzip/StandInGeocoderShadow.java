/*
 * Robolectric shadow that answers Geocoder.getFromLocationName over HTTP: it asks an XML geocoding
 * endpoint and turns the first lat and lng in the reply into at most one Address.
 */
package com.dravenix.uspsfindzip;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Document;

/**
 * Test stand-in for the phone's geocoder (the platform service behind android.location.Geocoder,
 * which Robolectric does not answer by name): a place is looked up at the stand-in geocoding
 * service (/maps/api/geocode/xml).
 */
@Implements(Geocoder.class)
public class StandInGeocoderShadow {

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> found = new ArrayList<Address>();
		double lat = 0, lng = 0;
		// The base URL comes from the dravenix.server system property; the name is URL-encoded as
		// UTF-8.
		URL url = new URL(System.getProperty("dravenix.server") + "/maps/api/geocode/xml?address="
				+ URLEncoder.encode(locationName, "UTF-8") + "&sensor=true");
		try (InputStream in = url.openStream()) {
			Document reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			if (reply.getElementsByTagName("lat").getLength() > 0) {
				lat = Double.parseDouble(reply.getElementsByTagName("lat").item(0).getTextContent());
				lng = Double.parseDouble(reply.getElementsByTagName("lng").item(0).getTextContent());
			}
		} catch (Exception e) {
			// Every failure, including a parse error or a lat with no lng, surfaces as
			// IOException, the exception Geocoder callers already handle.
			throw new IOException(e);
		}
		// A reply with no lat, or one at exactly 0,0, yields an empty list.
		if (lat != 0 || lng != 0) {
			Address a = new Address(Locale.US);
			a.setLatitude(lat);
			a.setLongitude(lng);
			found.add(a);
		}
		return found;
	}
}
