/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: moves and
 * zooms its MapView at once (no animation). Only the members the app calls.
 */
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	/** Returns the zoom level set (1 to 21). */
	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}

	/** Sets the highest zoom level at which the given span still fits the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = MapView.MAX_ZOOM;
		while (zoom > MapView.MIN_ZOOM) {
			double lonPixels = lonSpanE6 / 1E6 / 360.0 * MapView.worldSize(zoom);
			double centreLat = mapView.getMapCenter().getLatitudeE6() / 1E6;
			double latPixels = MapView.pixelY(centreLat - latSpanE6 / 2E6, zoom)
					- MapView.pixelY(centreLat + latSpanE6 / 2E6, zoom);
			if (lonPixels <= mapView.viewWidth() && latPixels <= mapView.viewHeight()) {
				break;
			}
			zoom--;
		}
		setZoom(zoom);
	}
}
