/*
 * A callback through which a GPS request reports failure with an error string.
 */
package com.dravenix.mobile.android.interfaces;

public interface GPSHandler {
    public void gpsRequestFailed(String strError);
}
