package com.dravenix.uspsfindnearpof;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;

/**
 * Reverse-geocodes a fix into text and records the match in Globals.
 */
public class MyGeoDecoder {

	private Geocoder geodecoder;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public MyGeoDecoder(Context context) {
		// We need a geocoder - one is provided in the Android library
		geodecoder = new Geocoder(context);
	}

	/**
	 * getNameForLocation
	 * 
	 * 
	 * @param loc
	 * @return the readable address, or an error message
	 */
	public String getNameForLocation(Location loc) {
		// Returned unchanged when the geocoder finds no address.
		String name = "<not found>";
		// Asks for a single result. On a match this also publishes the postal code and the
		// address's own coordinates, as doubles and strings, to Globals.
		try {
			// Get places that match our search object
			List<Address> locations = geodecoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
			// Did we get at least one?
			if (locations != null && locations.size() > 0) {
				name = getReadableAddress(locations.get(0));
				Globals.GLOBFoundZipCode = true;
				Globals.GLOBzipcodeforPOLOC = locations.get(0).getPostalCode();
				Globals.GLOBLastLMDblLat = locations.get(0).getLatitude();
				Globals.GLOBLastLMDblLng = locations.get(0).getLongitude();
				Globals.GLOBLastLMLat = Double.toString(Globals.GLOBLastLMDblLat);
				Globals.GLOBLastLMLng = Double.toString(Globals.GLOBLastLMDblLng);
			}
		} catch (IOException e) {
			// If there's an error - just return a nice message
			e.printStackTrace();
			// On I/O failure the exception message is returned instead, so the caller gets text
			// either way, possibly null.
			name = e.getMessage();
		}

		return name;
	}

	/**
	 * getReadableAddress - concatenate all address lines into one string
	 * 
	 * @param address
	 * @return the address lines separated by spaces
	 */
	private String getReadableAddress(Address address) {
		// Joins every address line with a space after each: "1 Main St" and "Town" become "1 Main
		// St Town ".
		StringBuilder str = new StringBuilder();
		// Use a StringBuilder to concatenate all lines
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			str.append(address.getAddressLine(i));
			str.append(' ');
		}
		return str.toString();
	}
}
