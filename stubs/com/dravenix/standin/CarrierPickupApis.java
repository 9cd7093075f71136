/*
 * Part of the stand-in web service (see StandInServer): the carrier pickup calls
 * CarrierPickupAvailability, CarrierPickupSchedule, CarrierPickupChange, CarrierPickupCancel and
 * CarrierPickupInquiry.
 * An address is served when its ZIP Code is one of Places (data/places.txt) and its state (name
 * from data/states.txt, or code) is that ZIP's. The pickup day is the first day after the real
 * today that is not a Sunday. Scheduled pickups are kept by confirmation number in this server's
 * memory. Not the real service.
 */
package com.dravenix.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class CarrierPickupApis {

	/** A scheduled pickup. */
	static class Pickup {
		String zip5;
		LocalDate day;
		List<String[]> packages;
		int weight;
		String location, instructions;
		boolean canceled;
	}

	/** State name (upper case) to code, from data/states.txt. */
	static final Map<String, String> STATES = loadStates();

	/** Scheduled pickups by confirmation number. */
	static final Map<String, Pickup> PICKUPS = new HashMap<>();

	/**
	 * Confirmation numbers are PU plus a counter seeded from the clock when the class loads and
	 * raised under the class lock. They exist only in PICKUPS, so a number from an earlier run of
	 * this server is never found.
	 */
	private static long nextNumber = 1000000L + (System.currentTimeMillis() / 1000) % 9000000L;

	static void register(Map<String, StandInServer.Api> apis) {
		apis.put("CarrierPickupAvailability", CarrierPickupApis::availability);
		apis.put("CarrierPickupSchedule", CarrierPickupApis::schedule);
		apis.put("CarrierPickupChange", CarrierPickupApis::change);
		apis.put("CarrierPickupCancel", CarrierPickupApis::cancel);
		apis.put("CarrierPickupInquiry", CarrierPickupApis::inquiry);
	}

	static String availability(Document request) {
		String bad = checkAddress(request);
		if (bad != null) {
			return StandInServer.error("-2147219500", bad);
		}
		Places.Place place = Places.byZip(Xml.text(request, "ZIP5"));
		LocalDate day = nextPickupDay();
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CarrierPickupAvailabilityResponse>"
				+ Xml.el("City", place.city) + Xml.el("State", place.state) + Xml.el("ZIP5", place.zip5)
				+ "<ZIP4></ZIP4>" + dayAndDate(day) + "</CarrierPickupAvailabilityResponse>";
	}

	static synchronized String schedule(Document request) {
		String bad = checkPickup(request);
		if (bad != null) {
			return StandInServer.error("-2147219501", bad);
		}
		Pickup p = new Pickup();
		fill(p, request);
		// The day is always the next non-Sunday and the request has no say in it. Later changes
		// keep this day, because fill never sets it.
		p.day = nextPickupDay();
		String number = "PU" + (nextNumber++);
		PICKUPS.put(number, p);
		// Extension and ZIP4 always come back empty, whatever the request held. Phone is reduced
		// to its digits.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CarrierPickupScheduleResponse>"
				+ Xml.el("ZIP5", p.zip5) + "<ZIP4></ZIP4>"
				+ Xml.el("Phone", Xml.text(request, "Phone").replaceAll("[^0-9]", ""))
				+ "<Extension></Extension>" + packages(p) + Xml.el("EstimatedWeight", p.weight)
				+ Xml.el("ConfirmationNumber", number) + dayAndDate(p.day)
				+ "</CarrierPickupScheduleResponse>";
	}

	static synchronized String change(Document request) {
		String number = Xml.text(request, "ConfirmationNumber");
		Pickup p = PICKUPS.get(number);
		String bad = p == null || p.canceled ? "No scheduled pickup has the confirmation number " + number + "."
				: p.day.isBefore(LocalDate.now()) ? "This pickup has passed and can no longer be changed."
				: checkPickup(request);
		if (bad != null) {
			return StandInServer.error("-2147219502", bad);
		}
		fill(p, request);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CarrierPickupChangeResponse>"
				+ Xml.el("ZIP5", p.zip5) + packages(p) + Xml.el("EstimatedWeight", p.weight)
				+ Xml.el("ConfirmationNumber", number) + dayAndDate(p.day) + "</CarrierPickupChangeResponse>";
	}

	static synchronized String cancel(Document request) {
		String number = Xml.text(request, "ConfirmationNumber");
		Pickup p = PICKUPS.get(number);
		if (p == null || p.canceled) {
			return StandInServer.error("-2147219503", "No scheduled pickup has the confirmation number " + number + ".");
		}
		p.canceled = true;
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CarrierPickupCancelResponse>"
				+ Xml.el("ConfirmationNumber", number) + dayAndDate(p.day)
				+ "<Status>Your pickup has been canceled.</Status></CarrierPickupCancelResponse>";
	}

	static synchronized String inquiry(Document request) {
		String number = Xml.text(request, "ConfirmationNumber");
		Pickup p = PICKUPS.get(number);
		if (p == null || p.canceled) {
			return StandInServer.error("-2147219504", "No scheduled pickup has the confirmation number " + number + ".");
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CarrierPickupInquiryResponse>"
				+ Xml.el("ZIP5", p.zip5) + packages(p) + Xml.el("EstimatedWeight", p.weight)
				+ Xml.el("ConfirmationNumber", number) + dayAndDate(p.day) + "</CarrierPickupInquiryResponse>";
	}

	/** What is wrong with the address of a request, or null. */
	static String checkAddress(Document request) {
		String zip5 = Xml.text(request, "ZIP5");
		String state = Xml.text(request, "State").toUpperCase(Locale.US);
		String code = STATES.containsKey(state) ? STATES.get(state) : state;
		if (Xml.text(request, "Address2").isEmpty() || Xml.text(request, "City").isEmpty()) {
			return "Please enter the street address and city.";
		}
		if (!zip5.matches("\\d{5}")) {
			return "Please enter a valid 5-digit ZIP Code.";
		}
		if (!STATES.containsValue(code)) {
			return "Please enter a valid state.";
		}
		Places.Place place = Places.byZip(zip5);
		if (place == null || !place.state.equals(code)) {
			return "Carrier pickup is not available for this address.";
		}
		return null;
	}

	/** What is wrong with a schedule or change request, or null. */
	static String checkPickup(Document request) {
		String bad = checkAddress(request);
		if (bad != null) {
			return bad;
		}
		if (Xml.text(request, "FirstName").isEmpty() || Xml.text(request, "LastName").isEmpty()) {
			return "Please enter the first and last name.";
		}
		if (!Xml.text(request, "Phone").replaceAll("[^0-9]", "").matches("\\d{10}")) {
			return "Please enter a 10-digit phone number.";
		}
		int count = 0;
		for (String[] item : packages(request)) {
			if (item[0].isEmpty() || !item[1].matches("\\d{1,3}") || Integer.parseInt(item[1]) == 0) {
				return "Each package needs a service type and a count.";
			}
			count += Integer.parseInt(item[1]);
		}
		if (count == 0) {
			return "Please enter the number of packages.";
		}
		String weight = Xml.text(request, "EstimatedWeight");
		if (!weight.matches("\\d{1,3}") || Integer.parseInt(weight) < 1 || Integer.parseInt(weight) >= 70) {
			return "The estimated weight must be between 1 and 69 lbs.";
		}
		String location = Xml.text(request, "PackageLocation");
		if (location.isEmpty()) {
			return "Please choose where the packages will be.";
		}
		if (location.equals("Other") && Xml.text(request, "SpecialInstructions").isEmpty()) {
			return "Please enter special instructions.";
		}
		return null;
	}

	private static void fill(Pickup p, Document request) {
		p.zip5 = Xml.text(request, "ZIP5");
		p.packages = packages(request);
		p.weight = Integer.parseInt(Xml.text(request, "EstimatedWeight"));
		p.location = Xml.text(request, "PackageLocation");
		p.instructions = Xml.text(request, "SpecialInstructions");
	}

	/** ServiceType and Count of every Package of the request. */
	private static List<String[]> packages(Document request) {
		List<String[]> list = new ArrayList<>();
		NodeList nodes = request.getElementsByTagName("Package");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			list.add(new String[] { Xml.text(e, "ServiceType"), Xml.text(e, "Count") });
		}
		return list;
	}

	private static String packages(Pickup p) {
		StringBuilder xml = new StringBuilder();
		for (String[] item : p.packages) {
			xml.append("<Package>").append(Xml.el("ServiceType", item[0])).append(Xml.el("Count", item[1])).append("</Package>");
		}
		return xml.toString();
	}

	/** The first day after today that is not a Sunday. */
	static LocalDate nextPickupDay() {
		LocalDate day = LocalDate.now().plusDays(1);
		return day.getDayOfWeek() == DayOfWeek.SUNDAY ? day.plusDays(1) : day;
	}

	private static String dayAndDate(LocalDate day) {
		return Xml.el("DayOfWeek", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US))
				+ Xml.el("Date", day.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
	}

	private static Map<String, String> loadStates() {
		Map<String, String> states = new HashMap<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				CarrierPickupApis.class.getResourceAsStream("data/states.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.startsWith("#") && line.contains("|")) {
					states.put(line.substring(0, line.indexOf('|')).toUpperCase(Locale.US), line.substring(line.indexOf('|') + 1));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data", e);
		}
		return states;
	}
}
