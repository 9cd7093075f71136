/*
 * A callback that receives a location as an integer latitude and longitude.
 */
package com.dravenix.mobile.android.interfaces;

public interface ScreenLocation {
	public void setLocation(int iLatitude, int iLongitude);
}
