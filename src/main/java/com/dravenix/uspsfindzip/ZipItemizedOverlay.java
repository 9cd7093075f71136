package com.dravenix.uspsfindzip;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Overlay of the pins shown on the ZIP look-up maps. Each added item is drawn with the marker
 * given to the constructor, its bottom center on the item's point.
 */
public class ZipItemizedOverlay extends ItemizedOverlay<OverlayItem>
{
	private Context mContext = null;
	private ArrayList<OverlayItem> overLayList = new ArrayList<OverlayItem>();

	public ZipItemizedOverlay(Drawable mDefaultMarker, Context mContext) {
		super(boundCenterBottom(mDefaultMarker));
		this.mContext = mContext;
	}

	/**
	 * Adds a pin and rebuilds the overlay's item cache, so the map draws it at once.
	 */
	public void addOverlay(OverlayItem overlay) {
		overLayList.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overLayList.get(i);
	}

	@Override
	public int size() {
		return overLayList.size();
	}
}
