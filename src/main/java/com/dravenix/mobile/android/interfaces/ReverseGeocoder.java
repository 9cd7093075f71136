/*
 * A callback that receives the list of addresses found by a reverse geocode.
 */
package com.dravenix.mobile.android.interfaces;

import android.location.Address;

import java.util.List;

public interface ReverseGeocoder {
	public void setGeocodeResults(List<Address> vectorAddress);
}
