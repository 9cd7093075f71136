/*
 * Part of the stand-in web service (see StandInServer): the ZIP Code look-ups ZipCodeLookup
 * (address to ZIP+4, from data/streets.txt), AllCitiesInAZipCode and AllZipCodesInACity (from
 * Places, data/places.txt). Not the real service.
 */
package com.dravenix.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;

class ZipApis {

	/** One street range of data/streets.txt. */
	static class Street {
		String name, city, state, zip5;
		int first, last, zip4;
	}

	static final List<Street> STREETS = load();

	static void register(Map<String, StandInServer.Api> apis) {
		apis.put("ZipCodeLookup", ZipApis::zipCodeLookup);
		apis.put("AllCitiesInAZipCode", ZipApis::allCitiesInAZipCode);
		apis.put("AllZipCodesInACity", ZipApis::allZipCodesInACity);
	}

	/** Address to the standardized address with ZIP+4; an unknown address gets the item's error. */
	static String zipCodeLookup(Document request) {
		String apt = normalize(Xml.text(request, "Address1"));
		String street = normalize(Xml.text(request, "Address2"));
		String city = normalize(Xml.text(request, "City"));
		String state = normalize(Xml.text(request, "State"));
		int space = street.indexOf(' ');
		Street found = null;
		int number = -1;
		if (space > 0 && street.substring(0, space).matches("\\d+")) {
			number = Integer.parseInt(street.substring(0, space));
			String name = street.substring(space + 1);
			for (Street s : STREETS) {
				if (s.name.equals(name) && s.city.equals(city) && s.state.equals(state)
						&& number >= s.first && number <= s.last) {
					found = s;
				}
			}
		}
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ZipCodeLookupResponse><Address ID=\"0\">");
		if (found == null) {
			reply.append("<Error><Number>-2147219401</Number><Source>StandIn</Source>")
					.append("<Description>Address Not Found.</Description><HelpFile/><HelpContext/></Error>");
		} else {
			if (apt.length() > 0) {
				reply.append(Xml.el("Address1", apt));
			}
			reply.append(Xml.el("Address2", number + " " + found.name)).append(Xml.el("City", found.city))
					.append(Xml.el("State", found.state)).append(Xml.el("Zip5", found.zip5))
					.append(Xml.el("Zip4", String.format(Locale.US, "%04d", found.zip4 + (number - found.first) / 10)));
		}
		return reply.append("</Address></ZipCodeLookupResponse>").toString();
	}

	/**
	 * The cities of a ZIP code: its first place is the default city name, any later place with the
	 * same ZIP code an acceptable one. An unknown or malformed ZIP code gets the error reply.
	 */
	static String allCitiesInAZipCode(Document request) {
		String zip = Xml.text(request, "Zip5");
		Places.Place p = zip.matches("\\d{5}") ? Places.byZip(zip) : null;
		if (p == null) {
			return StandInServer.error("-2147219399", "Invalid Zip Code.");
		}
		StringBuilder recs = new StringBuilder();
		for (Places.Place c : Places.ALL) {
			if (c.zip5.equals(p.zip5)) {
				recs.append("<CityRec>").append(Xml.el("City", c.city)).append(Xml.el("State", c.state))
						.append(Xml.el("CityStatus", c == p ? "DEFAULT" : "ACCEPTABLE")).append("</CityRec>");
			}
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><AllCitiesInAZipCodeResponse>" + Xml.el("Zip5", p.zip5)
				+ Xml.el("ZipStatus", "ACTIVE") + Xml.el("ZipType", p.type) + recs + "</AllCitiesInAZipCodeResponse>";
	}

	/** Every ZIP code of a city and state; an unknown city gets the error reply. */
	static String allZipCodesInACity(Document request) {
		String city = normalize(Xml.text(request, "City"));
		String state = normalize(Xml.text(request, "State"));
		StringBuilder recs = new StringBuilder();
		for (Places.Place p : Places.ALL) {
			if (p.city.equals(city) && p.state.equals(state)) {
				recs.append("<ZipRec>").append(Xml.el("Zip5", p.zip5)).append(Xml.el("ZipType", p.type)).append("</ZipRec>");
			}
		}
		if (recs.length() == 0) {
			return StandInServer.error("-2147219400", "Invalid City.");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><AllZipCodesInACityResponse>" + recs + "</AllZipCodesInACityResponse>";
	}

	/** Upper case, no punctuation, single spaces and the service's short street words. */
	static String normalize(String s) {
		String[][] shortWords = { { "LANE", "LN" }, { "STREET", "ST" }, { "AVENUE", "AVE" }, { "PARKWAY", "PKWY" },
				{ "ROAD", "RD" }, { "DRIVE", "DR" }, { "BOULEVARD", "BLVD" }, { "NORTH", "N" }, { "SOUTH", "S" },
				{ "EAST", "E" }, { "WEST", "W" }, { "NORTHWEST", "NW" }, { "NORTHEAST", "NE" }, { "APARTMENT", "APT" },
				{ "SUITE", "STE" } };
		StringBuilder out = new StringBuilder();
		for (String word : s.toUpperCase(Locale.US).replaceAll("[.,#]", " ").trim().split("\\s+")) {
			for (String[] w : shortWords) {
				if (word.equals(w[0])) {
					word = w[1];
				}
			}
			out.append(out.length() > 0 ? " " : "").append(word);
		}
		return out.toString();
	}

	private static List<Street> load() {
		List<Street> list = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				ZipApis.class.getResourceAsStream("data/streets.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().isEmpty()) {
					continue;
				}
				String[] f = line.split("\\|");
				Street s = new Street();
				s.name = f[0];
				s.first = Integer.parseInt(f[1]);
				s.last = Integer.parseInt(f[2]);
				s.city = f[3];
				s.state = f[4];
				s.zip5 = f[5];
				s.zip4 = Integer.parseInt(f[6]);
				list.add(s);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data", e);
		}
		return list;
	}
}
