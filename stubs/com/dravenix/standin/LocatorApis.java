/*
 * Part of the stand-in web service (see StandInServer): the location services. Not the real
 * services.
 * - POLocatorV2: the locations of data/locator_locations.txt within the radius of a point (or of
 *   a ZIP code's centre, from Places), filtered by facility type and service, nearest first, with
 *   their services and hour sets (special hours dated from today); or, for a CarrierRoute request,
 *   the Post Offices where that address picks up accountable and held mail.
 * - GetAddress (address matching): the ranges of data/locator_addresses.txt give an exact match,
 *   a default match (a building with suites), multiple responses, not found, or an invalid
 *   address, ZIP code, state or city.
 * - The geocoding service (/maps/api/geocode/xml): address= gives the point of a known street
 *   address, city or ZIP code (a ZIP code alone its centre). latlng= gives the ZIP code of the
 *   nearest place.
 */
package com.dravenix.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class LocatorApis {

	/** One location of data/locator_locations.txt. */
	static class Loc {
		String id, type, name, address1, address2, city, state, zip5, zip4, phone, passportAppt;
		double lat, lng;
		List<String> services = new ArrayList<>();
		String sets;
	}

	/** One address range of data/locator_addresses.txt. */
	static class Addr {
		String kind, address1, street, city, state, zip5, zip4, route;
		int first, last;
		double lat, lng;
	}

	static final List<Loc> LOCATIONS = new ArrayList<>();
	static final List<Addr> ADDRESSES = new ArrayList<>();

	static {
		for (String[] f : rows("data/locator_locations.txt")) {
			Loc l = new Loc();
			l.id = f[0];
			l.type = f[1];
			l.name = f[2];
			l.address1 = f[3];
			l.address2 = f[4];
			l.city = f[5];
			l.state = f[6];
			l.zip5 = f[7];
			l.zip4 = f[8];
			l.lat = Double.parseDouble(f[9]);
			l.lng = Double.parseDouble(f[10]);
			l.phone = f[11];
			l.passportAppt = f[12];
			if (!f[13].isEmpty()) {
				l.services.addAll(Arrays.asList(f[13].split(",")));
			}
			l.sets = f[14];
			LOCATIONS.add(l);
		}
		for (String[] f : rows("data/locator_addresses.txt")) {
			Addr a = new Addr();
			a.kind = f[0];
			a.address1 = f[1];
			a.street = f[2];
			a.first = Integer.parseInt(f[3]);
			a.last = Integer.parseInt(f[4]);
			a.city = f[5];
			a.state = f[6];
			a.zip5 = f[7];
			a.zip4 = f[8];
			a.route = f[9];
			a.lat = Double.parseDouble(f[10]);
			a.lng = Double.parseDouble(f[11]);
			ADDRESSES.add(a);
		}
	}

	private static List<String[]> rows(String file) {
		List<String[]> rows = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				LocatorApis.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					rows.add(line.split("\\|", -1));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data " + file, e);
		}
		return rows;
	}

	static void register(Map<String, StandInServer.Api> apis, Map<String, StandInServer.PathHandler> paths) {
		apis.put("POLocatorV2", LocatorApis::poLocatorV2);
		apis.put("GetAddress", LocatorApis::getAddress);
		paths.put("/maps/api/geocode/xml", LocatorApis::geocode);
	}

	// ---------------------------------------------------------------- POLocatorV2

	static String poLocatorV2(Document request) {
		List<String> types = texts(request, "FacilityType");
		List<String> services = texts(request, "Service");
		if (request.getElementsByTagName("CarrierRoute").getLength() > 0) {
			return pickupLocations(request, services);
		}
		double lat, lng;
		String latText = Xml.text(request, "Latitude");
		String lngText = Xml.text(request, "Longitude");
		String zip = Xml.text(request, "ZIP5");
		if (!latText.isEmpty() || !lngText.isEmpty()) {
			try {
				lat = Double.parseDouble(latText);
				lng = Double.parseDouble(lngText);
			} catch (NumberFormatException e) {
				return StandInServer.error("-2147219498", "Invalid Latitude or Longitude.");
			}
		} else if (!zip.isEmpty()) {
			Places.Place place = Places.byZip(zip);
			if (place == null) {
				return StandInServer.error("-2147219499", "Invalid ZIP Code.");
			}
			lat = place.lat;
			lng = place.lng;
		} else {
			return StandInServer.error("-2147219497", "A ZIP Code or a Latitude and Longitude is required.");
		}
		int radius, max;
		try {
			radius = Integer.parseInt(or(Xml.text(request, "Radius"), "10"));
			max = Integer.parseInt(or(Xml.text(request, "MaxLocations"), "20"));
		} catch (NumberFormatException e) {
			return StandInServer.error("-2147219496", "Radius and MaxLocations must be whole numbers.");
		}
		List<Loc> found = new ArrayList<>();
		for (Loc l : LOCATIONS) {
			if ((types.isEmpty() || types.contains(l.type)) && offersAny(l, services)
					&& Places.miles(lat, lng, l.lat, l.lng) <= radius) {
				found.add(l);
			}
		}
		final double fromLat = lat, fromLng = lng;
		found.sort(Comparator.comparingDouble(l -> Places.miles(fromLat, fromLng, l.lat, l.lng)));
		if (found.size() > max) {
			found = found.subList(0, max);
		}
		if (found.isEmpty()) {
			return StandInServer.error("-2147219495", "No locations were found within " + radius + " miles.");
		}
		return response(found, lat, lng);
	}

	/**
	 * The Post Offices where the address picks up each requested service: the one in its ZIP code,
	 * else the nearest within 100 miles. Offices serving both appear once.
	 */
	private static String pickupLocations(Document request, List<String> services) {
		String route = Xml.text(request, "CarrierRoute");
		Places.Place place = Places.byZip(Xml.text(request, "ZIP5"));
		if (route.isEmpty() || Xml.text(request, "Address2").isEmpty() || place == null) {
			return StandInServer.error("-2147219494", "A carrier route, address and valid ZIP Code are required.");
		}
		List<Loc> found = new ArrayList<>();
		for (String service : services) {
			Loc best = null;
			for (Loc l : LOCATIONS) {
				if (!l.type.equals("PO") || !l.services.contains(service)) {
					continue;
				}
				double d = Places.miles(place.lat, place.lng, l.lat, l.lng);
				if (d > 100) {
					continue;
				}
				if (best == null || (l.zip5.equals(place.zip5) && !best.zip5.equals(place.zip5))
						|| (l.zip5.equals(place.zip5) == best.zip5.equals(place.zip5)
								&& d < Places.miles(place.lat, place.lng, best.lat, best.lng))) {
					best = l;
				}
			}
			if (best != null && !found.contains(best)) {
				found.add(best);
			}
		}
		if (found.isEmpty()) {
			return StandInServer.error("-2147219493", "No pick-up location was found within 100 miles.");
		}
		return response(found, place.lat, place.lng);
	}

	private static boolean offersAny(Loc l, List<String> services) {
		if (services.isEmpty()) {
			return true;
		}
		for (String s : services) {
			if (l.services.contains(s)) {
				return true;
			}
		}
		return false;
	}

	private static String response(List<Loc> found, double lat, double lng) {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><POLocatorV2Response>");
		for (Loc l : found) {
			out.append("<Location>")
					.append(Xml.el("Distance", String.format(Locale.US, "%.2f", Places.miles(lat, lng, l.lat, l.lng))))
					.append(Xml.el("LocationID", l.id))
					.append(Xml.el("LocationName", l.name))
					.append(Xml.el("LocationType", l.type));
			if (!l.address1.isEmpty()) {
				out.append(Xml.el("Address1", l.address1));
			}
			out.append(Xml.el("Address2", l.address2))
					.append(Xml.el("City", l.city))
					.append(Xml.el("State", l.state))
					.append(Xml.el("ZIP5", l.zip5));
			if (!l.zip4.isEmpty()) {
				out.append(Xml.el("ZIP4", l.zip4));
			}
			if (!l.phone.isEmpty()) {
				out.append("<PhoneData>").append(Xml.el("Phone", l.phone)).append("</PhoneData>");
			}
			out.append(Xml.el("Latitude", String.format(Locale.US, "%.6f", l.lat)))
					.append(Xml.el("Longitude", String.format(Locale.US, "%.6f", l.lng)))
					.append(Xml.el("PassportApptRequired", l.passportAppt));
			for (String s : l.services) {
				out.append("<Service name=\"").append(Xml.escape(s)).append("\"/>");
			}
			for (String set : l.sets.split(";")) {
				if (!set.isEmpty()) {
					appendSet(out, set);
				}
			}
			out.append("</Location>");
		}
		return out.append("</POLocatorV2Response>").toString();
	}

	private static final List<String> DAYS = Arrays.asList("MO", "TU", "WE", "TH", "FR", "SA", "SU");

	/** One hour set from its data form, e.g. "SPCBUSINESS[+2,+6]=MO-FR 10:00-14:00,SA 10:00-12:00". */
	private static void appendSet(StringBuilder out, String set) {
		String head = set.substring(0, set.indexOf('='));
		String name = head.contains("[") ? head.substring(0, head.indexOf('[')) : head;
		out.append("<Set name=\"").append(name).append("\">");
		if (head.contains("[")) {
			String[] offsets = head.substring(head.indexOf('[') + 1, head.indexOf(']')).split(",");
			LocalDate today = LocalDate.now();
			out.append(Xml.el("Starting", today.plusDays(Integer.parseInt(offsets[0].replace("+", "")))))
					.append(Xml.el("Ending", today.plusDays(Integer.parseInt(offsets[1].replace("+", "")))));
		}
		Map<String, String> byDay = new LinkedHashMap<>();
		for (String part : set.substring(set.indexOf('=') + 1).split(",")) {
			String[] dayAndTimes = part.trim().split(" ");
			String[] range = dayAndTimes[0].split("-");
			int from = DAYS.indexOf(range[0]);
			int to = range.length > 1 ? DAYS.indexOf(range[1]) : from;
			for (int d = from; d <= to; d++) {
				byDay.put(DAYS.get(d), dayAndTimes[1]);
			}
		}
		for (String day : DAYS) {
			String times = byDay.get(day);
			if (times == null) {
				out.append("<").append(day).append("/>");
			} else if (times.contains("-")) {
				out.append("<").append(day).append(">")
						.append(Xml.el("Open", times.split("-")[0] + ":00"))
						.append(Xml.el("Close", times.split("-")[1] + ":00"))
						.append("</").append(day).append(">");
			} else {
				out.append("<").append(day).append(">").append(Xml.el("Close", times + ":00"))
						.append("</").append(day).append(">");
			}
		}
		out.append("</Set>");
	}

	private static List<String> texts(Document doc, String tag) {
		List<String> list = new ArrayList<>();
		NodeList nodes = doc.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			String t = nodes.item(i).getTextContent().trim();
			if (!t.isEmpty()) {
				list.add(t);
			}
		}
		return list;
	}

	private static String or(String value, String otherwise) {
		return value.isEmpty() ? otherwise : value;
	}

	// ---------------------------------------------------------------- GetAddress

	static String getAddress(Document request) {
		if (request.getElementsByTagName("Address2").getLength() == 0
				|| request.getElementsByTagName("State").getLength() == 0) {
			return StandInServer.error("-2147219400", "Address2 and State are required.");
		}
		String street = normalize(Xml.text(request, "Address2"));
		String city = normalize(Xml.text(request, "City"));
		String state = normalize(Xml.text(request, "State"));
		String zip5 = Xml.text(request, "Zip5");
		String zip4 = Xml.text(request, "Zip4");
		Addr given = new Addr();
		given.address1 = "";
		given.street = street;
		given.city = city;
		given.state = state;
		given.zip5 = zip5;
		given.zip4 = zip4;
		given.route = "";

		String status = null;
		if (!zip5.isEmpty()) {
			Places.Place place = Places.byZip(zip5);
			if (place == null) {
				status = "INVALID-ZIPCODE";
			} else if (!place.state.equals(state)) {
				status = "INVALID-STATE";
			}
		} else if (!city.isEmpty()) {
			boolean cityAnywhere = false, cityInState = false;
			for (Places.Place p : Places.ALL) {
				if (p.city.equals(city)) {
					cityAnywhere = true;
					cityInState |= p.state.equals(state);
				}
			}
			status = cityInState ? null : cityAnywhere ? "INVALID-STATE" : "INVALID-CITY";
		} else {
			status = "INVALID-ZIPCODE";
		}
		int space = street.indexOf(' ');
		if (status == null && (space < 1 || !street.substring(0, space).matches("\\d+"))) {
			status = "INVALID-ADDRESS";
		}
		List<Addr> matches = new ArrayList<>();
		int number = -1;
		if (status == null) {
			number = Integer.parseInt(street.substring(0, space));
			String name = street.substring(space + 1);
			for (Addr a : ADDRESSES) {
				boolean sameName = a.street.equals(name) || a.street.matches("[NSEW] " + java.util.regex.Pattern.quote(name));
				if (sameName && number >= a.first && number <= a.last
						&& (zip5.isEmpty() || a.zip5.equals(zip5)) && (city.isEmpty() || a.city.equals(city))
						&& a.state.equals(state)) {
					matches.add(a);
				}
			}
			if (matches.isEmpty()) {
				status = "ADDRESS NOT FOUND";
			} else if (matches.get(0).kind.equals("H")) {
				status = "DEFAULT MATCH";
			} else {
				status = matches.size() == 1 ? "EXACT MATCH" : "MULTIPLE RESPONSE";
			}
		}

		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><GetAddressResponse>");
		out.append(Xml.el("AddressStatus", status));
		Addr defaultAddress = given;
		if (status.equals("EXACT MATCH")) {
			defaultAddress = matches.get(0);
		} else if (status.equals("DEFAULT MATCH")) {
			for (Addr a : matches) {
				if (a.address1.isEmpty()) {
					defaultAddress = a;
				}
			}
		}
		out.append("<DefaultAddress>").append(address(defaultAddress, defaultAddress == given ? street : number + " " + defaultAddress.street))
				.append("</DefaultAddress>");
		if (status.equals("MULTIPLE RESPONSE") || status.equals("DEFAULT MATCH")) {
			out.append("<AddressList>");
			for (Addr a : matches) {
				out.append("<AddressRec>").append(address(a, number + " " + a.street)).append("</AddressRec>");
			}
			out.append("</AddressList>");
		}
		return out.append("</GetAddressResponse>").toString();
	}

	private static String address(Addr a, String address2) {
		StringBuilder out = new StringBuilder();
		if (!a.address1.isEmpty()) {
			out.append(Xml.el("Address1", a.address1));
		}
		out.append(Xml.el("Address2", address2));
		if (!a.city.isEmpty()) {
			out.append(Xml.el("City", a.city));
		}
		out.append(Xml.el("State", a.state));
		if (!a.zip5.isEmpty()) {
			out.append(Xml.el("Zip5", a.zip5));
		}
		if (!a.zip4.isEmpty()) {
			out.append(Xml.el("Zip4", a.zip4));
		}
		if (!a.route.isEmpty()) {
			out.append(Xml.el("CarrierRoute", a.route));
		}
		return out.toString();
	}

	private static final String[][] WORDS = { { "STREET", "ST" }, { "AVENUE", "AVE" }, { "ROAD", "RD" },
			{ "DRIVE", "DR" }, { "NORTHWEST", "NW" }, { "NORTHEAST", "NE" }, { "SOUTHWEST", "SW" },
			{ "SOUTHEAST", "SE" }, { "NORTH", "N" }, { "SOUTH", "S" }, { "EAST", "E" }, { "WEST", "W" } };

	/** Upper case, no punctuation, single spaces, the usual abbreviations. */
	static String normalize(String s) {
		String out = " " + s.toUpperCase(Locale.US).replaceAll("[.,#]", " ").replaceAll("\\s+", " ").trim() + " ";
		for (String[] w : WORDS) {
			out = out.replace(" " + w[0] + " ", " " + w[1] + " ");
		}
		return out.trim();
	}

	// ---------------------------------------------------------------- geocoding

	static String geocode(Map<String, String> query) {
		// The query is read only for address and latlng; a key parameter is never checked, so a
		// request without one still gets results, unlike the public geocoding service this path
		// imitates, which answers REQUEST_DENIED when the key is missing or invalid.
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><GeocodeResponse>");
		String address = query.get("address");
		String latlng = query.get("latlng");
		if (address != null) {
			String text = normalize(address);
			Places.Place place = null;
			Addr street = null;
			double lat = 0, lng = 0;
			String type;
			int space = text.indexOf(' ');
			if (space > 0 && text.substring(0, space).matches("\\d+") && !text.matches("\\d{5}")) {
				int number = Integer.parseInt(text.substring(0, space));
				for (Addr a : ADDRESSES) {
					if (number >= a.first && number <= a.last && (" " + text + " ").contains(" " + a.street + " ")
							&& (street == null || (" " + text + " ").contains(" " + a.city + " "))) {
						street = a;
					}
				}
			}
			if (street != null) {
				place = Places.byZip(street.zip5);
				lat = street.lat;
				lng = street.lng;
				type = "street_address";
			} else if (text.matches("\\d{5}")) {
				// A ZIP Code alone is placed at its centre.
				place = Places.byZip(text);
				if (place != null) {
					lat = place.lat;
					lng = place.lng;
				}
				type = "postal_code";
			} else {
				for (Places.Place p : Places.ALL) {
					if (place == null && ((" " + text + " ").contains(" " + p.zip5 + " ")
							|| (" " + text + " ").contains(" " + p.city + " "))) {
						place = p;
					}
				}
				if (place != null) {
					lat = place.lat;
					lng = place.lng;
				}
				type = "locality";
			}
			if (place == null) {
				return out.append("<status>ZERO_RESULTS</status></GeocodeResponse>").toString();
			}
			// The street part is cut from the normalized text, so it comes out upper case with the
			// short forms of normalize (e.g. "12 MAIN ST"), unlike the public service, which gives
			// the address in mixed case.
			String formatted = (street != null ? text.substring(0, text.indexOf(street.street) + street.street.length()) + ", " : "")
					+ place.city + ", " + place.state + " " + place.zip5 + ", USA";
			// Only one result is given, and its geometry holds only the location; the public
			// service can list several results and also gives a location_type and a viewport in
			// each geometry.
			out.append("<status>OK</status><result>").append(Xml.el("type", type))
					.append(Xml.el("formatted_address", formatted)).append(components(place))
					.append("<geometry><location>")
					.append(Xml.el("lat", String.format(Locale.US, "%.7f", lat)))
					.append(Xml.el("lng", String.format(Locale.US, "%.7f", lng)))
					.append("</location></geometry></result>");
		} else if (latlng != null) {
			double lat, lng;
			try {
				lat = Double.parseDouble(latlng.split(",")[0].trim());
				lng = Double.parseDouble(latlng.split(",")[1].trim());
			} catch (RuntimeException e) {
				return out.append("<status>INVALID_REQUEST</status></GeocodeResponse>").toString();
			}
			Places.Place nearest = null;
			// Reverse lookup returns only the postal_code result of the nearest STANDARD place,
			// and nothing beyond 30 miles, while the public service returns several results for a
			// point, from a street address up to the country.
			for (Places.Place p : Places.ALL) {
				if (p.type.equals("STANDARD") && (nearest == null
						|| Places.miles(lat, lng, p.lat, p.lng) < Places.miles(lat, lng, nearest.lat, nearest.lng))) {
					nearest = p;
				}
			}
			if (nearest == null || Places.miles(lat, lng, nearest.lat, nearest.lng) > 30) {
				return out.append("<status>ZERO_RESULTS</status></GeocodeResponse>").toString();
			}
			out.append("<status>OK</status><result>").append(Xml.el("type", "postal_code"))
					.append(Xml.el("formatted_address", nearest.city + ", " + nearest.state + " " + nearest.zip5 + ", USA"))
					.append(components(nearest))
					.append("<geometry><location>")
					.append(Xml.el("lat", String.format(Locale.US, "%.7f", nearest.lat)))
					.append(Xml.el("lng", String.format(Locale.US, "%.7f", nearest.lng)))
					.append("</location></geometry></result>");
		} else {
			return out.append("<status>INVALID_REQUEST</status></GeocodeResponse>").toString();
		}
		return out.append("</GeocodeResponse>").toString();
	}

	private static String components(Places.Place p) {
		return component(p.zip5, p.zip5, "postal_code") + component(p.city, p.city, "locality")
				+ component(p.state, p.state, "administrative_area_level_1")
				+ component("United States", "US", "country");
	}

	/**
	 * Each component gets a single type element; the public service gives several where they
	 * apply, such as political beside locality, administrative_area_level_1 and country.
	 */
	private static String component(String longName, String shortName, String type) {
		return "<address_component>" + Xml.el("long_name", longName) + Xml.el("short_name", shortName)
				+ Xml.el("type", type) + "</address_component>";
	}
}
