/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: a layer drawn
 * over the map that may take taps. Only the members the app calls or overrides.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap on the map at the given point; true when this overlay took it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
