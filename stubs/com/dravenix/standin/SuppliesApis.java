/*
 * Part of the stand-in web service (see StandInServer): OrderSupplies, the free shipping supplies
 * order. Not the real service. It checks the ship-to address against the stand-in's ZIP codes
 * (Places), checks each ordered supplies code and pack count against its catalogue
 * (data/supplies.txt), and answers with today's order date and the ZIP code it ships to, or with
 * the service's error reply.
 */
package com.dravenix.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SuppliesApis {

	/** The supplies catalogue (data/supplies.txt): each code with the most packs one order may ask for. */
	static final Map<String, Integer> MAX_PACKS = load();

	private static Map<String, Integer> load() {
		Map<String, Integer> codes = new HashMap<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				SuppliesApis.class.getResourceAsStream("data/supplies.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().isEmpty()) {
					continue;
				}
				String[] f = line.split("\\|");
				codes.put(f[0], Integer.parseInt(f[1]));
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data", e);
		}
		return codes;
	}

	static void register(Map<String, StandInServer.Api> apis) {
		apis.put("OrderSupplies", SuppliesApis::orderSupplies);
	}

	static String orderSupplies(Document request) {
		String first = Xml.text(request, "FirstName");
		String last = Xml.text(request, "LastName");
		String street = Xml.text(request, "Address2");
		String city = Xml.text(request, "City");
		String state = Xml.text(request, "State").toUpperCase(Locale.US);
		String zip = Xml.text(request, "ZipCode");
		if (first.isEmpty() || last.isEmpty()) {
			return StandInServer.error("-2147219100", "Please enter a first and a last name.");
		}
		if (street.isEmpty() || city.isEmpty()) {
			return StandInServer.error("-2147219101", "Please enter a street address and a city.");
		}
		if (!zip.matches("\\d{5}(-\\d{4})?")) {
			return StandInServer.error("-2147219102", "Invalid Zip Code.");
		}
		Places.Place place = Places.byZip(zip.substring(0, 5));
		if (place == null) {
			return StandInServer.error("-2147219103", "The Zip Code " + zip.substring(0, 5) + " is not a deliverable address.");
		}
		if (!place.state.equals(state)) {
			return StandInServer.error("-2147219104", "The State does not match the Zip Code " + zip.substring(0, 5) + ".");
		}
		if (Xml.text(request, "Phone").replaceAll("\\D", "").length() < 10) {
			return StandInServer.error("-2147219105", "Please enter a ten-digit phone number.");
		}

		StringBuilder orders = new StringBuilder();
		int packs = 0;
		NodeList list = request.getElementsByTagName("Order");
		for (int i = 0; i < list.getLength(); i++) {
			Element order = (Element) list.item(i);
			String code = Xml.text(order, "SuppliesType");
			int quantity;
			try {
				quantity = Integer.parseInt(Xml.text(order, "OrderQuantity"));
			} catch (NumberFormatException e) {
				return StandInServer.error("-2147219106", "Invalid order quantity for " + code + ".");
			}
			Integer most = MAX_PACKS.get(code);
			if (most == null) {
				return StandInServer.error("-2147219107", "Unknown supplies type " + code + ".");
			}
			if (quantity < 0 || quantity > most) {
				return StandInServer.error("-2147219108", "The order quantity for " + code
						+ " must be between 0 and " + most + ".");
			}
			// Orders with quantity 0 are still checked against the catalogue but are left out of
			// the reply.
			if (quantity > 0) {
				packs += quantity;
				orders.append("<Order ID=\"").append(order.getAttribute("ID")).append("\">")
						.append(Xml.el("OrderQuantity", quantity)).append(Xml.el("SuppliesType", code))
						.append("</Order>");
			}
		}
		if (packs == 0) {
			return StandInServer.error("-2147219109", "Please order at least one item.");
		}

		// ZipCode echoes the request as given, including any +4 part, while City and State come
		// from Places. OrderDate is today on this server's clock.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OrderSuppliesResponse>"
				+ Xml.el("City", place.city) + Xml.el("State", place.state) + Xml.el("ZipCode", zip)
				+ Xml.el("OrderDate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()))
				+ "<Orders>" + orders + "</Orders></OrderSuppliesResponse>";
	}
}
