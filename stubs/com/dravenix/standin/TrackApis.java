/*
 * Part of the stand-in web service (see StandInServer): TrackV2, the tracking of a shipment, from
 * the shipments and events of data/shipments.txt, dated back from today. Not the real service.
 */
package com.dravenix.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class TrackApis {

	/** Each number's events, newest first: days before today, time, event, city, state, zip. */
	static final Map<String, List<String[]>> SHIPMENTS = load();

	static void register(Map<String, StandInServer.Api> apis) {
		apis.put("TrackV2", TrackApis::trackV2);
	}

	/** One TrackInfo per TrackID; a number the service does not know gets the item's error. */
	static String trackV2(Document request) {
		NodeList ids = request.getElementsByTagName("TrackID");
		if (ids.getLength() == 0) {
			return StandInServer.error("-2147219401", "No TrackID in the request.");
		}
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><TrackResponse>");
		for (int i = 0; i < ids.getLength(); i++) {
			String id = ((Element) ids.item(i)).getAttribute("ID");
			List<String[]> events = SHIPMENTS.get(id.replaceAll("\\W", "").toUpperCase(Locale.US));
			reply.append("<TrackInfo ID=\"").append(Xml.escape(id)).append("\">");
			if (events == null) {
				reply.append("<Error><Number>-2147219302</Number><Description>The Postal Service could not locate the "
						+ "tracking information for your request. Please verify your tracking number and try again "
						+ "later.</Description><HelpFile/><HelpContext/></Error>");
			} else {
				for (int e = 0; e < events.size(); e++) {
					reply.append(event(e == 0 ? "TrackSummary" : "TrackDetail", events.get(e)));
				}
			}
			reply.append("</TrackInfo>");
		}
		return reply.append("</TrackResponse>").toString();
	}

	private static String event(String tag, String[] f) {
		Calendar day = Calendar.getInstance();
		// Each request works the date out again from the clock, so a days-before value of 3 always
		// gives the day three days before the request. The same number's events therefore move
		// forward day by day, while the real service reports the fixed dates on which the events
		// happened.
		day.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(f[1]));
		return "<" + tag + ">" + Xml.el("EventTime", f[2])
				+ Xml.el("EventDate", new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(day.getTime()))
				+ Xml.el("Event", f[3]) + Xml.el("EventCity", f[4]) + Xml.el("EventState", f[5])
				+ Xml.el("EventZIPCode", f[6]) + "<EventCountry/><FirmName/><Name/><AuthorizedAgent/></" + tag + ">";
	}

	private static Map<String, List<String[]>> load() {
		Map<String, List<String[]>> map = new LinkedHashMap<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				TrackApis.class.getResourceAsStream("data/shipments.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().isEmpty()) {
					continue;
				}
				String[] f = line.split("\\|");
				map.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data", e);
		}
		return map;
	}
}
