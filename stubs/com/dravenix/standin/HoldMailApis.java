/*
 * Part of the stand-in web service (see StandInServer): the hold mail calls HMAvailabilityForAddress,
 * HMCreateHoldMail, HMUpdateHoldMail, HMCancelHoldMail and the calendar's HMGetRules,
 * HMGetHolidays, HMHoldMailStartDates and HMHoldMailResumeDates. An address is served when its
 * ZIP Code is one of Places (data/places.txt) and its city and state (name from data/states.txt)
 * are that ZIP's. Rules and holidays come from data/holdmail.txt; start and resume dates are
 * computed from the real today, leaving out Sundays and holidays. Holds are kept by confirmation
 * number in this server's memory. Not the real service.
 */
package com.dravenix.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;

class HoldMailApis {

	/** A requested hold. */
	static class Hold {
		String addressLineOne, addressLineTwo, city, state, zip5, zip4;
		String firstName, lastName, companyName, phone, email, instructions;
		LocalDate begin, resume;
		boolean customerPickup, canceled;
	}

	/** Rule name to days, in the order of data/holdmail.txt. */
	static final Map<String, Integer> RULES = new LinkedHashMap<>();

	/** Holiday rules: name, month, then a day of month or a weekday and its number. */
	static final List<String[]> HOLIDAYS = new ArrayList<>();

	/** Requested holds by confirmation number. */
	static final Map<String, Hold> HOLDS = new HashMap<>();

	/**
	 * Confirmation numbers are HM plus a counter seeded from the clock at class load. They are
	 * kept only in HOLDS, so they are lost when the JVM ends.
	 */
	private static long nextNumber = 100000L + (System.currentTimeMillis() / 1000) % 900000L;

	static {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				HoldMailApis.class.getResourceAsStream("data/holdmail.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("\\|");
				if (f[0].equals("rule")) {
					RULES.put(f[1], Integer.parseInt(f[2]));
				} else if (f[0].equals("holiday")) {
					HOLIDAYS.add(java.util.Arrays.copyOfRange(f, 1, f.length));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data", e);
		}
	}

	static void register(Map<String, StandInServer.Api> apis) {
		apis.put("HMAvailabilityForAddress", HoldMailApis::availability);
		apis.put("HMCreateHoldMail", HoldMailApis::create);
		apis.put("HMUpdateHoldMail", HoldMailApis::update);
		apis.put("HMCancelHoldMail", HoldMailApis::cancel);
		apis.put("HMGetRules", HoldMailApis::rules);
		apis.put("HMGetHolidays", HoldMailApis::holidays);
		apis.put("HMHoldMailStartDates", HoldMailApis::startDates);
		apis.put("HMHoldMailResumeDates", HoldMailApis::resumeDates);
	}

	static String availability(Document request) {
		String bad = checkAddress(request);
		return reply("HMAvailabilityForAddressResponse", Xml.el("available", bad == null)
				+ Xml.el("message", bad == null ? "Successful" : bad));
	}

	static synchronized String create(Document request) {
		String bad = checkAddress(request);
		if (bad == null) {
			bad = checkHold(request);
		}
		if (bad != null) {
			return failure("HMCreateHoldMailResponse", bad);
		}
		Hold hold = new Hold();
		hold.addressLineOne = Xml.text(request, "addressLineOne");
		hold.addressLineTwo = Xml.text(request, "addressLineTwo");
		hold.city = Xml.text(request, "city");
		hold.state = Xml.text(request, "state");
		hold.zip5 = Xml.text(request, "zip5");
		hold.zip4 = Xml.text(request, "zip4");
		fill(hold, request);
		String number = "HM" + (nextNumber++);
		HOLDS.put(number, hold);
		return success("HMCreateHoldMailResponse", number);
	}

	static synchronized String update(Document request) {
		String number = Xml.text(request, "confirmationNumber");
		Hold hold = HOLDS.get(number);
		String bad = hold == null || hold.canceled ? "No requested hold mail has the confirmation number " + number + "."
				: !hold.begin.isAfter(LocalDate.now()) ? "This hold has started and can no longer be changed."
				: checkHold(request);
		if (bad != null) {
			return failure("HMUpdateHoldMailResponse", bad);
		}
		fill(hold, request);
		return success("HMUpdateHoldMailResponse", number);
	}

	static synchronized String cancel(Document request) {
		String number = Xml.text(request, "confirmationNumber");
		Hold hold = HOLDS.get(number);
		if (hold == null || hold.canceled) {
			return StandInServer.error("-2147219601", "No requested hold mail has the confirmation number " + number + ".");
		}
		// Cancel still works after the hold has started, until the resume day is reached.
		if (!hold.resume.isAfter(LocalDate.now())) {
			return StandInServer.error("-2147219602", "This hold has ended and can no longer be canceled.");
		}
		hold.canceled = true;
		return reply("HMCancelHoldMailResponse", Xml.el("message", "Successful") + Xml.el("confirmationNumber", number));
	}

	static String rules(Document request) {
		// The request is not read, so every caller gets the same rules.
		StringBuilder xml = new StringBuilder();
		for (Map.Entry<String, Integer> rule : RULES.entrySet()) {
			xml.append("<rules>").append(Xml.el("ruleName", rule.getKey())).append(Xml.el("ruleValue", rule.getValue())).append("</rules>");
		}
		return reply("HMGetRulesResponse", xml.toString());
	}

	/** The holidays of this year and the next. */
	static String holidays(Document request) {
		StringBuilder xml = new StringBuilder();
		int year = LocalDate.now().getYear();
		for (int y = year; y <= year + 1; y++) {
			for (String[] h : HOLIDAYS) {
				xml.append("<holidays>").append(Xml.el("holidayDate", holiday(h, y))).append(Xml.el("holidayName", h[0])).append("</holidays>");
			}
		}
		return reply("HMGetHolidaysResponse", xml.toString());
	}

	static String startDates(Document request) {
		return reply("HMHoldMailStartDatesResponse", dates(startDates()));
	}

	static String resumeDates(Document request) {
		LocalDate start;
		try {
			start = LocalDate.parse(Xml.text(request, "holdMailDate"));
		} catch (Exception e) {
			return StandInServer.error("-2147219603", "The start date must be given as yyyy-mm-dd.");
		}
		if (!startDates().contains(start)) {
			return StandInServer.error("-2147219604", "A hold cannot start on " + start + ".");
		}
		return reply("HMHoldMailResumeDatesResponse", dates(resumeDates(start)));
	}

	/** Days from firstStartDay to lastStartDay after today on which mail is delivered. */
	static List<LocalDate> startDates() {
		LocalDate today = LocalDate.now();
		return deliveryDays(today.plusDays(RULES.get("firstStartDay")), today.plusDays(RULES.get("lastStartDay")));
	}

	/** Delivery days from minimumHoldDays to maximumHoldDays after the start. */
	static List<LocalDate> resumeDates(LocalDate start) {
		return deliveryDays(start.plusDays(RULES.get("minimumHoldDays")), start.plusDays(RULES.get("maximumHoldDays")));
	}

	private static List<LocalDate> deliveryDays(LocalDate from, LocalDate to) {
		List<String> holidays = new ArrayList<>();
		for (int y = from.getYear(); y <= to.getYear(); y++) {
			for (String[] h : HOLIDAYS) {
				holidays.add(holiday(h, y));
			}
		}
		List<LocalDate> days = new ArrayList<>();
		for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
			if (d.getDayOfWeek() != DayOfWeek.SUNDAY && !holidays.contains(d.toString())) {
				days.add(d);
			}
		}
		return days;
	}

	/** The date (yyyy-MM-dd) of a holiday rule in a year. */
	private static String holiday(String[] h, int year) {
		// A rule with three fields is a fixed month and day. Otherwise it names a weekday and its
		// number in the month, where a negative number means the last such day. For example, month
		// 5, MONDAY, -1 gives the last Monday of May. A fixed date that falls on a weekend is not
		// moved here.
		LocalDate first = LocalDate.of(year, Integer.parseInt(h[1]), 1);
		if (h.length == 3) {
			return first.withDayOfMonth(Integer.parseInt(h[2])).toString();
		}
		DayOfWeek day = DayOfWeek.valueOf(h[2]);
		int n = Integer.parseInt(h[3]);
		return (n < 0 ? first.with(TemporalAdjusters.lastInMonth(day))
				: first.with(TemporalAdjusters.dayOfWeekInMonth(n, day))).toString();
	}

	/** What is wrong with the address of a request, or null. */
	static String checkAddress(Document request) {
		String zip5 = Xml.text(request, "zip5");
		String state = Xml.text(request, "state").toUpperCase(Locale.US);
		String code = CarrierPickupApis.STATES.containsKey(state) ? CarrierPickupApis.STATES.get(state) : state;
		if (Xml.text(request, "addressLineOne").isEmpty() || Xml.text(request, "city").isEmpty()) {
			return "Please enter the street address and city.";
		}
		if (!zip5.matches("\\d{5}")) {
			return "Please enter a valid 5-digit ZIP Code.";
		}
		Places.Place place = Places.byZip(zip5);
		if (place == null || !place.state.equals(code)) {
			return "Hold Mail is not available for this address.";
		}
		if (!place.city.equalsIgnoreCase(Xml.text(request, "city"))) {
			return "The city does not match the ZIP Code " + zip5 + ".";
		}
		return null;
	}

	/** What is wrong with the customer, dates or options of a create or update request, or null. */
	static String checkHold(Document request) {
		if (Xml.text(request, "firstName").isEmpty() || Xml.text(request, "lastName").isEmpty()) {
			return "Please enter the first and last name.";
		}
		if (!Xml.text(request, "phoneNumber").matches("\\d{10}")) {
			return "Please enter a 10-digit phone number.";
		}
		if (!Xml.text(request, "emailAddress").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return "Please enter a valid email address.";
		}
		LocalDate begin, resume;
		try {
			begin = LocalDate.parse(Xml.text(request, "beginHoldDate"));
			resume = LocalDate.parse(Xml.text(request, "resumeDeliveryDate"));
		} catch (Exception e) {
			return "The dates must be given as yyyy-mm-dd.";
		}
		if (!startDates().contains(begin)) {
			return "A hold cannot start on " + begin + ".";
		}
		if (!resumeDates(begin).contains(resume)) {
			return "Delivery cannot resume on " + resume + " for a hold starting on " + begin + ".";
		}
		if (!Xml.text(request, "customerPickup").matches("true|false")) {
			return "Please choose how to receive the held mail.";
		}
		if (Xml.text(request, "instructions").length() > 255) {
			return "The instructions can be at most 255 characters.";
		}
		return null;
	}

	private static void fill(Hold hold, Document request) {
		hold.firstName = Xml.text(request, "firstName");
		hold.lastName = Xml.text(request, "lastName");
		hold.companyName = Xml.text(request, "companyName");
		hold.phone = Xml.text(request, "phoneNumber");
		hold.email = Xml.text(request, "emailAddress");
		hold.instructions = Xml.text(request, "instructions");
		hold.begin = LocalDate.parse(Xml.text(request, "beginHoldDate"));
		hold.resume = LocalDate.parse(Xml.text(request, "resumeDeliveryDate"));
		hold.customerPickup = Xml.text(request, "customerPickup").equals("true");
	}

	private static String dates(List<LocalDate> days) {
		StringBuilder xml = new StringBuilder();
		for (LocalDate d : days) {
			xml.append(Xml.el("holdMailDates", d));
		}
		return xml.toString();
	}

	private static String success(String root, String number) {
		return reply(root, Xml.el("result", true) + Xml.el("message", "Successful")
				+ Xml.el("confirmationNumber", number) + Xml.el("status", 1));
	}

	/** The failure form the calendar reads: result false, the message, and the Source as title. */
	private static String failure(String root, String message) {
		return reply(root, Xml.el("result", false) + Xml.el("message", message) + Xml.el("Source", "Hold Mail"));
	}

	private static String reply(String root, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + body + "</" + root + ">";
	}
}
