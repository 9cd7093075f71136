/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: one pin of an
 * ItemizedOverlay. Only the members the app calls.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	/** The item's own marker (its bounds give the anchor), or null for the overlay's default. */
	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	Drawable getMarker() {
		return mMarker;
	}
}
