/*
 * Part of the stand-in web service (see StandInServer): the price calculator's calls GetCountry,
 * RateV4 (online, All, postcards and the extra services of one service), IntlRateV2, and the
 * service days PriorityMail and StandardB. Prices are computed from the weight, the shape and the
 * distance between the two ZIP Codes (Places) or the country's price group, with the tables of
 * data/rates.txt, data/intl_rates.txt, data/rate_extras.txt and data/countries.txt. Not the real
 * service.
 */
package com.dravenix.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

class RateApis {

	/** One domestic service of data/rates.txt. */
	static class Service {
		List<String> sorts;
		char kind;
		String name, rule, online;
		double base, step, zoneStep, max;
	}

	/** One international service of data/intl_rates.txt. */
	static class IntlService {
		String id, name, commitment, online, indemnity;
		List<String> mailTypes;
		double base, step, groupStep, max;
	}

	/** One extra service of data/rate_extras.txt. */
	static class Extra {
		String kind, id, name, retail, online;
		List<String> offeredTo;
	}

	/** One destination of data/countries.txt. */
	static class Country {
		String name, code;
		int group;
	}

	static final List<Service> SERVICES = new ArrayList<>();
	static final List<IntlService> INTL = new ArrayList<>();
	static final List<Extra> EXTRAS = new ArrayList<>();
	static final List<Country> COUNTRIES = new ArrayList<>();

	static {
		for (String[] f : read("data/rates.txt")) {
			Service s = new Service();
			s.sorts = Arrays.asList(f[0].split(","));
			s.kind = f[1].charAt(0);
			s.name = f[2];
			s.rule = f[3];
			s.base = Double.parseDouble(f[4]);
			s.step = Double.parseDouble(f[5]);
			s.zoneStep = Double.parseDouble(f[6]);
			s.max = Double.parseDouble(f[7]);
			s.online = f[8];
			SERVICES.add(s);
		}
		for (String[] f : read("data/intl_rates.txt")) {
			IntlService s = new IntlService();
			s.id = f[0];
			s.mailTypes = Arrays.asList(f[1].split(","));
			s.name = f[2];
			s.commitment = f[3];
			s.base = Double.parseDouble(f[4]);
			s.step = Double.parseDouble(f[5]);
			s.groupStep = Double.parseDouble(f[6]);
			s.max = Double.parseDouble(f[7]);
			s.online = f[8];
			s.indemnity = f[9];
			INTL.add(s);
		}
		for (String[] f : read("data/rate_extras.txt")) {
			Extra e = new Extra();
			e.kind = f[0];
			e.id = f[1];
			e.name = f[2];
			e.offeredTo = Arrays.asList(f[0].equals("D") ? f[3].split("") : f[3].split(","));
			e.retail = f[4];
			e.online = f[5];
			EXTRAS.add(e);
		}
		for (String[] f : read("data/countries.txt")) {
			Country c = new Country();
			c.name = f[0];
			c.code = f[1];
			c.group = Integer.parseInt(f[2]);
			COUNTRIES.add(c);
		}
	}

	static void register(Map<String, StandInServer.Api> apis) {
		apis.put("GetCountry", RateApis::getCountry);
		apis.put("RateV4", RateApis::rateV4);
		apis.put("IntlRateV2", RateApis::intlRateV2);
		apis.put("PriorityMail", r -> serviceDays(r, "PriorityMail"));
		apis.put("StandardB", r -> serviceDays(r, "StandardB"));
	}

	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/** The destination list; CountryName All gives every country, another name only that one. */
	static String getCountry(Document request) {
		String wanted = Xml.text(request, "CountryName");
		StringBuilder reply = new StringBuilder(HEAD + "<GetCountryResponse><CountryList>");
		for (Country c : COUNTRIES) {
			if (wanted.isEmpty() || wanted.equalsIgnoreCase("All") || wanted.equalsIgnoreCase(c.name)) {
				reply.append("<CountryInfo>").append(Xml.el("CountryName", c.name)).append(Xml.el("CountryCode", c.code))
						.append("</CountryInfo>");
			}
		}
		return reply.append("</CountryList></GetCountryResponse>").toString();
	}

	/** Days for Priority Mail or Standard Post between two ZIP Codes. */
	static String serviceDays(Document request, String api) {
		Places.Place from = Places.byZip(Xml.text(request, "OriginZip"));
		Places.Place to = Places.byZip(Xml.text(request, "DestinationZip"));
		if (from == null || to == null) {
			return StandInServer.error("-2147219399", "Invalid ZIP Code.");
		}
		int zone = zone(from, to);
		int days = api.equals("PriorityMail") ? (zone <= 3 ? 1 : zone <= 6 ? 2 : 3) : Math.min(zone + 1, 8);
		return HEAD + "<" + api + "Response>" + Xml.el("OriginZip", from.zip5) + Xml.el("DestinationZip", to.zip5)
				+ Xml.el("Days", days) + "</" + api + "Response>";
	}

	/** Domestic prices: the online, All and postcard lists, or the extra services of one service. */
	static String rateV4(Document request) {
		String service = Xml.text(request, "Service").toUpperCase(Locale.US);
		if (request.getElementsByTagName("Value").getLength() > 0 || (!service.equals("ONLINE")
				&& !service.equals("ALL") && !service.equals("FIRST CLASS"))) {
			return specialServices(request, service);
		}
		Places.Place from = Places.byZip(Xml.text(request, "ZipOrigination"));
		Places.Place to = Places.byZip(Xml.text(request, "ZipDestination"));
		StringBuilder reply = new StringBuilder(HEAD + "<RateV4Response><Package ID=\"0\">");
		if (from == null || to == null) {
			return reply.append(packageError("-2147219399", "Please enter a valid ZIP Code for the sender and the recipient."))
					.append("</Package></RateV4Response>").toString();
		}
		int zone = zone(from, to);
		double pounds = number(Xml.text(request, "Pounds")) + number(Xml.text(request, "Ounces")) / 16;
		String sortBy;
		if (service.equals("FIRST CLASS")) {
			sortBy = Xml.text(request, "Size").equalsIgnoreCase("Large") ? "LARGEPOSTCARD" : "POSTCARD";
		} else {
			sortBy = Xml.text(request, "SortBy").toUpperCase(Locale.US);
			if (!Arrays.asList("LETTER", "LARGEENVELOPE", "FLATRATE").contains(sortBy)) {
				sortBy = "PACKAGE";
			}
		}
		// A large package is priced by its size when that outweighs it (cubic inches / 194).
		double billed = pounds;
		double cubic = number(Xml.text(request, "Length")) * number(Xml.text(request, "Width")) * number(Xml.text(request, "Height"));
		if (Xml.text(request, "Size").equalsIgnoreCase("LARGE") && cubic > 1728) {
			double factor = Xml.text(request, "Container").equalsIgnoreCase("NONRECTANGULAR") ? 0.785 : 1;
			billed = Math.max(pounds, cubic * factor / 194);
		}
		boolean machinable = !Xml.text(request, "Machinable").equalsIgnoreCase("false");
		boolean online = service.equals("ONLINE");
		Calendar ship = shipDate(Xml.text(request, "ShipDate"));

		if (to.city.matches("APO|FPO|DPO")) {
			reply.append(Xml.el("Restrictions", "B. a. Mail addressed to APO, FPO and DPO ZIP Codes must show the unit and box number. "
					+ "B. b. Priority Mail Express is not offered to every military ZIP Code. "
					+ "B. c. Contents are subject to the customs rules of the host country."));
		}
		// Express first, each with its commitment date: the price lists pair dates by position.
		for (char kind : new char[] { 'E', 'P', 'F', 'S', 'M' }) {
			for (Service s : SERVICES) {
				if (s.kind != kind || !s.sorts.contains(sortBy) || (online && s.online.equals("-"))) {
					continue;
				}
				Double price = price(s, s.rule.equals("ZONE") ? billed : pounds, zone, sortBy.equals("LETTER") && !machinable);
				if (price == null) {
					continue;
				}
				reply.append("<Postage CLASSID=\"0\">").append(Xml.el("MailService", s.name.replace("{d}", days(kind, zone))))
						.append(Xml.el("Rate", money(price)));
				if (online) {
					reply.append(Xml.el("CommercialRate", money(price * Double.parseDouble(s.online))));
				}
				if (kind == 'E') {
					Calendar c = (Calendar) ship.clone();
					c.add(Calendar.DATE, zone <= 4 ? 1 : 2);
					if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
						c.add(Calendar.DATE, 1);
					}
					reply.append(Xml.el("CommitmentDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime())));
				}
				reply.append("</Postage>");
			}
		}
		return reply.append("</Package></RateV4Response>").toString();
	}

	/** The extra services one domestic service offers, priced on the declared value. */
	static String specialServices(Document request, String service) {
		String svc = service.replace(" COMMERCIAL", "").trim();
		char kind = svc.startsWith("PRIORITY EXPRESS") || svc.startsWith("EXPRESS") ? 'E' : svc.startsWith("PRIORITY") ? 'P'
				: svc.startsWith("FIRST") ? 'F' : svc.startsWith("MEDIA") || svc.startsWith("LIBRARY") ? 'M'
				: svc.startsWith("PARCEL") || svc.startsWith("STANDARD") ? 'S' : ' ';
		double value = number(Xml.text(request, "Value"));
		double collect = number(Xml.text(request, "AmountToCollect"));
		List<String> chosen = texts(request, "SpecialService");
		StringBuilder reply = new StringBuilder(HEAD + "<RateV4Response><Package ID=\"0\">");
		String error = kind == ' ' ? "Please select a valid service."
				: (chosen.contains("1") || chosen.contains("11")) && value > 5000
						? "Error Information: The insured value is more than the maximum of $5,000.00."
				: chosen.contains("5") && value > 25000 ? "Error Information: The registered value is more than the maximum of $25,000.00."
				: chosen.contains("6") && collect > 1000 ? "Error Information: The amount to collect is more than the maximum of $1,000.00."
				: null;
		if (error != null) {
			return reply.append(packageError("-2147218040", error)).append("</Package></RateV4Response>").toString();
		}
		reply.append("<Postage CLASSID=\"0\">").append(Xml.el("MailService", svc)).append("<SpecialServices>");
		for (Extra e : EXTRAS) {
			if (e.kind.equals("D") && e.offeredTo.contains(String.valueOf(kind))) {
				reply.append("<SpecialService>").append(Xml.el("ServiceID", e.id)).append(Xml.el("ServiceName", e.name))
						.append(Xml.el("Available", "true"))
						.append(Xml.el("Price", extraPrice(e.retail, value, collect, true)))
						.append(Xml.el("PriceOnline", extraPrice(e.online, value, collect, false)))
						.append("</SpecialService>");
			}
		}
		return reply.append("</SpecialServices></Postage></Package></RateV4Response>").toString();
	}

	/** International prices for a country, with each service's extra services. */
	static String intlRateV2(Document request) {
		String name = Xml.text(request, "Country");
		Country country = null;
		for (Country c : COUNTRIES) {
			if (c.name.equalsIgnoreCase(name)) {
				country = c;
			}
		}
		StringBuilder reply = new StringBuilder(HEAD + "<IntlRateV2Response><Package ID=\"0\">");
		if (country == null) {
			return reply.append(packageError("-2147218046", "Invalid Country Name.")).append("</Package></IntlRateV2Response>")
					.toString();
		}
		double pounds = number(Xml.text(request, "Pounds")) + number(Xml.text(request, "Ounces")) / 16;
		String mailType = Xml.text(request, "MailType").toUpperCase(Locale.US);
		boolean gxg = request.getElementsByTagName("GXG").getLength() > 0;
		double value = number(Xml.text(request, "ValueOfContents"));
		// These three are always empty here, whereas the real international price call fills them
		// with the destination country's mailing rules.
		reply.append(Xml.el("Prohibitions", "")).append(Xml.el("Restrictions", "")).append(Xml.el("Observations", ""));
		for (IntlService s : INTL) {
			if (!(s.mailTypes.contains("GXG") ? gxg : s.mailTypes.contains(mailType))) {
				continue;
			}
			Double price;
			if (s.max < 1) {
				double ounces = Math.max(1, Math.ceil(pounds * 16 - 1e-9));
				price = ounces > s.max * 16 ? null : s.base + s.step * (ounces - 1) + s.groupStep * (country.group - 1);
			} else {
				double lbs = Math.max(1, Math.ceil(pounds - 1e-9));
				price = lbs > s.max ? null : s.base + s.step * (lbs - 1) + s.groupStep * (country.group - 1) * lbs;
			}
			if (price == null) {
				continue;
			}
			reply.append("<Service ID=\"").append(s.id).append("\">").append(Xml.el("Pounds", Xml.text(request, "Pounds")))
					.append(Xml.el("Ounces", Xml.text(request, "Ounces"))).append(Xml.el("MailType", Xml.text(request, "MailType")))
					.append(Xml.el("Country", country.name))
					.append(Xml.el("Postage", money(price)))
					.append(Xml.el("CommercialPostage", s.online.equals("-") ? "" : money(price * Double.parseDouble(s.online))))
					.append(Xml.el("SvcCommitments", s.commitment)).append(Xml.el("SvcDescription", s.name));
			boolean insurable = false;
			StringBuilder extras = new StringBuilder();
			for (Extra e : EXTRAS) {
				if (e.kind.equals("I") && e.offeredTo.contains(s.id)) {
					insurable |= e.id.equals("1");
					extras.append("<ExtraService>").append(Xml.el("ServiceID", e.id)).append(Xml.el("ServiceName", e.name))
							.append(Xml.el("Available", "True"))
							.append(Xml.el("Price", extraPrice(e.retail, value, 0, true)))
							.append(Xml.el("PriceOnline", extraPrice(e.online, value, 0, false)))
							.append("</ExtraService>");
				}
			}
			if (insurable) {
				reply.append(Xml.el("InsComment", "INSURED VALUE"));
			}
			if (!s.indemnity.equals("-")) {
				double cap = Double.parseDouble(s.indemnity);
				reply.append(Xml.el("ParcelIndemnityCoverage", money(value > 0 ? Math.min(value, cap) : cap)));
			}
			reply.append("<ExtraServices>").append(extras).append("</ExtraServices></Service>");
		}
		return reply.append("</Package></IntlRateV2Response>").toString();
	}

	/** A service's price for the weight and zone, or null when the piece is too heavy for it. */
	static Double price(Service s, double pounds, int zone, boolean nonMachinable) {
		switch (s.rule) {
		case "OZ":
			double ounces = Math.max(1, Math.ceil(pounds * 16 - 1e-9));
			return ounces > s.max ? null : s.base + s.step * (ounces - 1) + (nonMachinable ? 0.21 : 0);
		case "FLAT":
			return pounds > s.max ? null : s.base;
		default:
			double lbs = Math.max(1, Math.ceil(pounds - 1e-9));
			if (lbs > s.max) {
				return null;
			}
			return s.rule.equals("LB") ? s.base + s.step * (lbs - 1) : s.base + s.step * (lbs - 1) + s.zoneStep * (zone - 1) * lbs;
		}
	}

	/** An extra service's price: a fixed one, or by rule on the declared value or the amount to collect. */
	static String extraPrice(String rule, double value, double collect, boolean retail) {
		double price;
		switch (rule) {
		case "INS":
			price = value <= 50 ? 2.05 : value <= 100 ? 2.45 : value <= 200 ? 2.95 : 2.95 + Math.ceil((value - 200) / 100) * 1.20;
			break;
		case "REG":
			price = value <= 100 ? 11.20 : value <= 500 ? 12.75 : value <= 1000 ? 14.30 : 14.30 + Math.ceil((value - 1000) / 1000) * 1.55;
			break;
		case "COD":
			price = collect <= 50 ? 6.95 : collect <= 100 ? 8.55 : collect <= 200 ? 10.15 : collect <= 300 ? 11.75
					: 11.75 + Math.ceil((collect - 300) / 100) * 1.60;
			break;
		case "EXINS":
			price = 0.75 + Math.ceil(Math.max(0, value - 100) / 100) * 1.00;
			break;
		default:
			price = Double.parseDouble(rule);
		}
		// The service marks an extra not bought online with a plain 0.
		return price == 0 && !retail ? "0" : money(price);
	}

	/** Zones 1 to 8 by the distance between the two places. */
	static int zone(Places.Place from, Places.Place to) {
		double miles = Places.miles(from.lat, from.lng, to.lat, to.lng);
		double[] limits = { 50, 150, 300, 600, 1000, 1400, 1800 };
		for (int i = 0; i < limits.length; i++) {
			if (miles <= limits[i]) {
				return i + 1;
			}
		}
		return 8;
	}

	static String days(char kind, int zone) {
		if (kind == 'E') {
			return zone <= 4 ? "1-Day" : "2-Day";
		}
		return zone <= 3 ? "1-Day" : zone <= 6 ? "2-Day" : "3-Day";
	}

	/** The ship date of a request (d-MON-yyyy), today when absent or unreadable. */
	static Calendar shipDate(String text) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("d-MMM-yyyy", Locale.US).parse(text));
		} catch (Exception e) {
			// today
		}
		return c;
	}

	static String packageError(String number, String description) {
		return "<Error>" + Xml.el("Number", number) + Xml.el("Source", "StandIn") + Xml.el("Description", description)
				+ "<HelpFile/><HelpContext/></Error>";
	}

	static List<String> texts(Document request, String tag) {
		List<String> list = new ArrayList<>();
		NodeList nodes = request.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(nodes.item(i).getTextContent().trim());
		}
		return list;
	}

	static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double price) {
		return String.format(Locale.US, "%.2f", price);
	}

	/** The data lines of a file beside this class, split at '|'; '#' lines are comments. */
	static List<String[]> read(String name) {
		List<String[]> lines = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(RateApis.class.getResourceAsStream(name),
				StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					lines.add(line.split("\\|", -1));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data " + name, e);
		}
		return lines;
	}
}
