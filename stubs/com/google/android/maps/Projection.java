/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: converts
 * between map points and the MapView's pixels.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {

	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
