/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: the overlay of
 * the device's own location. It is a LocationListener: enableMyLocation() registers it with the
 * LocationManager's enabled providers; each fix it is given becomes getLastFix(), and the first
 * one runs the runOnFirstFix() tasks at once, inside onLocationChanged. draw() calls
 * drawMyLocation() once there is a fix; a tap on the fix calls dispatchTap(). No compass.
 * Only the members the app calls or overrides.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private static final int TAP_RADIUS = 20;

	private final Context context;
	private final MapView mapView;
	private final List<Runnable> firstFixTasks = new ArrayList<Runnable>();
	private Location lastFix;
	private boolean myLocationEnabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	public boolean enableMyLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		myLocationEnabled = false;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (manager.isProviderEnabled(provider)) {
					manager.requestLocationUpdates(provider, 0, 0, this);
					myLocationEnabled = true;
				}
			} catch (SecurityException e) {
				// no permission: this provider stays off
			} catch (IllegalArgumentException e) {
				// no such provider on this device
			}
		}
		return myLocationEnabled;
	}

	public void disableMyLocation() {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		myLocationEnabled = false;
	}

	/** There is no compass here: always false. */
	public boolean enableCompass() {
		return false;
	}

	public Location getLastFix() {
		return lastFix;
	}

	/** Runs the task now if there is a fix (true), else on the first fix (false). */
	public boolean runOnFirstFix(Runnable task) {
		if (lastFix != null) {
			task.run();
			return true;
		}
		firstFixTasks.add(task);
		return false;
	}

	public void onLocationChanged(Location location) {
		boolean first = lastFix == null;
		lastFix = location;
		if (first) {
			List<Runnable> tasks = new ArrayList<Runnable>(firstFixTasks);
			firstFixTasks.clear();
			for (Runnable task : tasks) {
				task.run();
			}
		}
		mapView.postInvalidate();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	private GeoPoint fixPoint() {
		return new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow && lastFix != null) {
			drawMyLocation(canvas, mapView, lastFix, fixPoint(), lastFix.getTime());
		}
	}

	/** Draws a blue dot at the fix. */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point p = mapView.getProjection().toPixels(myLocation, null);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xff3366ff);
		canvas.drawCircle(p.x, p.y, 8, paint);
	}

	/** A tap on the location dot; true when handled. */
	protected boolean dispatchTap() {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint tapped, MapView mapView) {
		if (lastFix == null) {
			return false;
		}
		Point tap = mapView.getProjection().toPixels(tapped, null);
		Point fix = mapView.getProjection().toPixels(fixPoint(), null);
		if (Math.abs(tap.x - fix.x) <= TAP_RADIUS && Math.abs(tap.y - fix.y) <= TAP_RADIUS) {
			return dispatchTap();
		}
		return false;
	}
}
