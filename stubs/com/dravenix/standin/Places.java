/*
 * Part of the stand-in web service (see StandInServer): its ZIP codes and where they are, read
 * from data/places.txt.
 */
package com.dravenix.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Places {

	public static class Place {
		public String zip5, type, city, state;
		public double lat, lng;
	}

	public static final List<Place> ALL = load();

	private static List<Place> load() {
		List<Place> list = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				Places.class.getResourceAsStream("data/places.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().isEmpty()) {
					continue;
				}
				String[] f = line.split("\\|");
				Place p = new Place();
				p.zip5 = f[0];
				p.type = f[1];
				p.city = f[2];
				p.state = f[3];
				p.lat = Double.parseDouble(f[4]);
				p.lng = Double.parseDouble(f[5]);
				list.add(p);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data", e);
		}
		return list;
	}

	/** The place of a ZIP code, or null. */
	public static Place byZip(String zip5) {
		for (Place p : ALL) {
			// Matching is exact after trimming, so a ZIP+4 such as 12345-6789 finds nothing.
			// SuppliesApis cuts the code to five digits first.
			if (p.zip5.equals(zip5 == null ? null : zip5.trim())) {
				return p;
			}
		}
		return null;
	}

	/** Great-circle distance in miles. */
	public static double miles(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.toRadians(1);
		double a = Math.sin((lat2 - lat1) * r / 2) * Math.sin((lat2 - lat1) * r / 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin((lng2 - lng1) * r / 2) * Math.sin((lng2 - lng1) * r / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
