/*
 * Shows the device's position on a Google map and keeps the map and a single marker following it.
 * The constructor stores the map and the LocationManager. enableMyLocation then registers this
 * object for updates from every enabled provider and seeds a starting fix at the configured
 * default point. Each onLocationChanged call swaps in a new marker and recenters the map unless
 * movement is suspended, and the first call also zooms and reverse-geocodes. draw adds an accuracy
 * circle and a blue dot around the stored fix. The fix, address, postal code and coordinates are
 * kept in public static fields.
 */
package com.dravenix.uspsfindnearpof;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.dravenix.R;
import com.dravenix.mobile.android.interfaces.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CenterOverlay extends ItemizedOverlay<OverlayItem> implements LocationListener, GpsStatus.Listener
{
	/**
	 * Passed to requestLocationUpdates as the minimum distance, in meters, between updates.
	 */
	private static final int updateDistance = 50;
	private boolean bugged = true;

	/**
	 * Index 0 is read as latitude and index 1 as longitude.
	 */
	private static final double[] DEFAULT_LOCATION = Constants.DEFAULT_LOCATION;

	
	private Drawable drawable;
	private int width;
	private int height;
	private Point center;
	private Point left;
	private Paint accuracyPaint;
	/**
	 * The same position as lastKnownLocation in integer microdegrees, as GeoPoint needs; the two
	 * are always assigned together.
	 */
	private GeoPoint lastKnownPoint;
	public static Location lastKnownLocation;
	public static Location alternateLocation;
	public static boolean locationisready = false;
	public static String currentaddressname;
	public static String currentgeolat;
	public static String currentgeolng;
	/**
	 * Keeps this starting value until geocode stores the first address's postal code, which may be
	 * null.
	 */
	public static String currentzipcode = "22079";
	private Context mContext;
	private final List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private LocationManager mLocationManager;
	private static final String TAG = "CenterOverlay: ";
	/**
	 * Set by runOnFirstFix when no fix exists yet; firstFixRun makes sure checkFirstRunnable
	 * starts it at most once.
	 */
	private Runnable firstFixRunnable = null;
	private boolean firstFixRun = false;
	private Drawable centerDrawable;
	/**
	 * Meters between the two most recent fixes handled by onLocationChanged.
	 */
	private static float distancetraveled;
	/**
	 * Makes the zoom and geocode in onLocationChanged happen only on its first call.
	 */
	private boolean veryfirsttimehere = true;

	/**
	 * Minimum time in milliseconds between updates; the constructor lowers it to 10000 (10 s) in
	 * debug builds.
	 */
	private long updateTime = Constants.updateTime;

	private MapView map;

	/**
	 * When true, onLocationChanged still records each fix but neither moves the marker nor the
	 * map.
	 */
	public static boolean suspendlocationmoving = false;

	/**
	 * Satellite count from the last GPS status event; enableMyLocation uses it to pick the
	 * provider name for its fallback fix.
	 */
	public static int activeSatellites = 0;
	
	public CenterOverlay(Drawable defaultMarker, MapView mapView, Context c)
	{
		// boundCenter sets the marker's bounds so the image is centered on its point.
		super(boundCenter(defaultMarker));
		
		centerDrawable = defaultMarker;
		mContext = c;
		map = mapView;
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (Constants.DEBUG) {
			updateTime = 10000;
		} else {
			updateTime = Constants.updateTime;
		}
	}

	/**
	 * populate must follow every change to mOverlays so the base class re-reads size() and
	 * createItem().
	 */
	public void addOverlay(OverlayItem overlay)
	{
		mOverlays.add(overlay);
		populate();
	}

	private void checkFirstRunnable()
	{
		// onLocationChanged calls this before storing the new fix, so with no seeded fix the
		// runnable starts on the second update.
		if (!firstFixRun && lastKnownLocation != null && firstFixRunnable != null)
		{
			firstFixRun = true;
			firstFixRunnable.run();
		}
	}

	/**
	 * An ItemizedOverlay has no compass to enable, and this overlay draws none, so there is
	 * nothing to do.
	 */
	public void enableCompass()
	{
	}


	/**
	 * Shows a single pin at loc with the given marker, then centers there at zoom 12.
	 */
	public void dropPinNow(Location loc, Drawable marker)
	{
		GeoPoint gp = createGeoPoint(loc);
		OverlayItem i = new OverlayItem(gp, null, null);
		i.setMarker(marker);
		replaceOverlay(i);
		centerMe(loc);
	}


	private OverlayItem createCenterOverlay(GeoPoint point)
	{
		OverlayItem i = new OverlayItem(point, "Location", null);
		i.setMarker(centerDrawable);
		return i;
	}

	private GeoPoint createGeoPoint(Location loc)
	{
		// Degrees become microdegrees, and the int cast truncates toward zero: 38.7654321 gives
		// 38765432.
		int lat = (int) (loc.getLatitude() * 1E6);
		int lng = (int) (loc.getLongitude() * 1E6);
		return new GeoPoint(lat, lng);
	}

	/**
	 * Called by populate for each index below size().
	 */
	protected OverlayItem createItem(int i)
	{
		return mOverlays.get(i);
	}

	public void disableLocation()
	{
		// Cancels every requestLocationUpdates registration made in enableMyLocation.
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow)
	{
		super.draw(canvas, mapView, shadow);
		// drawMyLocation reads the fix without a null check, so it is skipped until
		// lastKnownLocation and lastKnownPoint are set.
		if (!shadow && lastKnownLocation != null && lastKnownPoint != null)
			drawMyLocation(canvas, mapView, lastKnownLocation, lastKnownPoint, 0);
	}

	/**
	 * The paint, dot image and reusable points are created lazily on the first draw and kept for
	 * later frames.
	 */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLoc, long when)
	{
		if (bugged)
		{
			if (drawable == null)
			{
				accuracyPaint = new Paint();
				accuracyPaint.setAntiAlias(true);
				accuracyPaint.setStrokeWidth(2.0f);

				drawable = mapView.getContext().getResources().getDrawable(R.drawable.akqa_blue_dot_icon);
				width = drawable.getIntrinsicWidth();
				height = drawable.getIntrinsicHeight();
				center = new Point();
				left = new Point();
			}

			Projection projection = mapView.getProjection();
			double latitude = lastFix.getLatitude();
			double longitude = lastFix.getLongitude();
			float accuracy = lastFix.getAccuracy();
			float[] result = new float[1];

			// Meters spanned by one degree of longitude at this latitude, used to turn accuracy in
			// meters into degrees.
			Location.distanceBetween(latitude, longitude, latitude, longitude + 1, result);
			float longitudeLineDistance = result[0];

			// With about 87,000 m per degree and 50 m accuracy, this point sits about 0.000575
			// degrees west of the fix.
			GeoPoint leftGeo = new GeoPoint((int) (latitude * 1e6), (int) ((longitude - accuracy / longitudeLineDistance) * 1e6));
			projection.toPixels(leftGeo, left);
			projection.toPixels(myLoc, center);
			// The pixel distance between the fix and that western point becomes the circle's
			// radius.
			int radius = center.x - left.x;

			// The opaque outline is drawn first, then a mostly transparent fill with the same
			// radius, then the dot on top.
			accuracyPaint.setColor(0xff6666ff);
			accuracyPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(center.x, center.y, radius, accuracyPaint);

			accuracyPaint.setColor(0x186666ff);
			accuracyPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(center.x, center.y, radius, accuracyPaint);

			// Configure the drawable's bounds, and draw it on the canvas
			drawable.setBounds(center.x - width / 2, center.y - height / 2, center.x + width / 2, center.y + height / 2);
			drawable.draw(canvas);
		}
	}

	public void enableMyLocation()
	{
		// Passing true returns only the providers that are enabled.
		List<String> matchingProviders = mLocationManager.getProviders(true);
		Iterator<String> it = matchingProviders.iterator();

		while (it.hasNext())
		{
			String item = it.next();
			mLocationManager.requestLocationUpdates(item, updateTime, updateDistance, CenterOverlay.this);
		}

		// The first provider with a cached fix wins; its coordinates are replaced by the default
		// point, the map is centered and the search ends.
		matchingProviders = mLocationManager.getProviders(true);
		it = matchingProviders.iterator();
		while (it.hasNext())
		{
			String item = it.next();
			Location lastFix = mLocationManager.getLastKnownLocation(item);

			if (lastFix == null)
			{
				continue;
			}
			else
			{
				// here we force it to open to a default point
				lastFix.setLatitude(DEFAULT_LOCATION[0]);
				lastFix.setLongitude(DEFAULT_LOCATION[1]);
				lastKnownLocation = lastFix;
				lastKnownPoint = createGeoPoint(lastKnownLocation);
				centerMe(true);
				locationisready = true;
				return;
			}
		}
		
		
		// With no cached fix, the provider name of the fallback fix depends on whether any
		// satellites were seen.
		if(activeSatellites > 0) {
			Location alternateLocation = new Location("gps");
			alternateLocation.setLatitude(DEFAULT_LOCATION[0]);
			alternateLocation.setLongitude(DEFAULT_LOCATION[1]);
			lastKnownLocation = alternateLocation;
			lastKnownPoint = createGeoPoint(lastKnownLocation);
			locationisready = true;
		} else {

			Location alternateLocation = new Location("network");
			
			// A newly built Location has no accuracy set, so this test passes and the default
			// point is stored.
			if (!alternateLocation.hasAccuracy() || alternateLocation.getAccuracy() > Constants.NETACCURACYMIN) {
				alternateLocation.setLatitude(DEFAULT_LOCATION[0]);
				alternateLocation.setLongitude(DEFAULT_LOCATION[1]);
				lastKnownLocation = alternateLocation;
				lastKnownPoint = createGeoPoint(lastKnownLocation);
				locationisready = true;
			}
		}

	}

	public Location getLastKnownLocation()
	{
		return lastKnownLocation;
	}


	public GeoPoint getLastKnownPoint()
	{
		return lastKnownPoint;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		checkFirstRunnable();

		// The old fix is kept so the distance moved can be measured after it is replaced.
		Location previousLocation = lastKnownLocation;
		this.lastKnownLocation = location;
		this.lastKnownPoint = createGeoPoint(location);

		if (!CenterOverlay.isSuspendlocation())
		{
			replaceOverlay(createCenterOverlay(lastKnownPoint));
			centerMe(location);
		}

		if (previousLocation != null)
		{
			// distanceTo returns meters along the ellipsoid.
			distancetraveled = (float) (location.distanceTo(previousLocation));
		}

		// Zoom 4 overrides the zoom 12 that centerMe just applied; geocode runs on the calling
		// thread.
		if (veryfirsttimehere)
		{
			map.getController().setZoom(4);
			this.geocode(location);
			veryfirsttimehere = false;
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	/**
	 * Keeps exactly one item in the list, so the map shows only the newest marker.
	 */
	private void replaceOverlay(OverlayItem overlay)
	{		
		// Not thread-safe
		mOverlays.clear();
		mOverlays.add(overlay);
		populate();
	}

	/**
	 * Runs the task at once if a fix exists; otherwise stores it for checkFirstRunnable, replacing
	 * any earlier stored task.
	 */
	public boolean runOnFirstFix(Runnable runnable)
	{
		if (lastKnownLocation != null)
		{
			runnable.run();
			return true;
		}
		else
		{
			firstFixRunnable = runnable;
			return false;
		}
	}

	@Override
	public int size()
	{
		return mOverlays.size();
	}

	public void updateLocation()
	{
	}


	@Override
	public void onGpsStatusChanged(int event)
	{
		Toast.makeText(mContext, "GPS Status has changed", Toast.LENGTH_LONG).show();
		switch (event)
		{
			case GpsStatus.GPS_EVENT_STARTED:
				Toast.makeText(mContext, "GPS Has started", Toast.LENGTH_LONG).show();
				break;
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Toast.makeText(mContext, "GPS First Location Fix", Toast.LENGTH_LONG).show();
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				Toast.makeText(mContext, "GPS STOPPED", Toast.LENGTH_LONG).show();
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				Toast.makeText(mContext, "GPS TOTAL STATUS", Toast.LENGTH_LONG).show();
				// Every satellite listed in the current status is counted, not only those used in
				// a fix; the count is reset first.
				GpsStatus xGpsStatus = mLocationManager.getGpsStatus(null);
				Iterable<GpsSatellite> iSatellites = xGpsStatus.getSatellites();
				Iterator<GpsSatellite> it = iSatellites.iterator();
				activeSatellites = 0;
				while (it.hasNext())
				{
					activeSatellites++;
					GpsSatellite oGpsSatellite = it.next();
					if (Constants.DEBUG)
						Toast.makeText(mContext, "GPS Satellites now: " + activeSatellites, Toast.LENGTH_LONG).show();
				}
				if (activeSatellites == 0)
				{
					Toast.makeText(mContext, "GPS IS DOWN, Request Permission to try to revive GPS Satellites " + activeSatellites, Toast.LENGTH_LONG).show();
				}
		}
	}

	/**
	 * A NullPointerException from the controller is caught and logged instead of propagating.
	 */
	public void centerToAndZoomHigh(GeoPoint loc, int zoomlevel)
	{

		try
		{

			map.getController().animateTo(loc);
			map.getController().setZoom(zoomlevel);
		}
		catch (NullPointerException npe)
		{
			Log.e("preload.error", "preLoad again..");
		}
	}

	public void centerTo(GeoPoint loc)
	{

		try
		{

			map.getController().animateTo(loc);
			// centerTo always applies zoom 12.
			map.getController().setZoom(12);
		}
		catch (NullPointerException npe)
		{
			Log.e("preload.error", "preLoad again..");
		}
	}

	/**
	 * Centers the map on the given location.
	 */
	public void centerMe(Location loc)
	{
		// Uses the same microdegree conversion as createGeoPoint.
		Double lat = (loc.getLatitude() * 1E6);
		Double lng = (loc.getLongitude() * 1E6);
		GeoPoint gp = new GeoPoint(lat.intValue(), lng.intValue());

		centerTo(gp);
	}

	/**
	 * The flag is ignored; the map centers on lastKnownLocation, which must be set.
	 */
	public void centerMe(boolean bool)
	{
		centerMe(lastKnownLocation);
	}

	/**
	 * Returning true marks the tap as handled after showing the toast.
	 */
	protected boolean dispatchTap()
	{
		Toast.makeText(mContext, "Current Location", Toast.LENGTH_LONG).show();
		return (true);
	}

	
	
	/**
	 * Asks the Geocoder for one address and retries once if the list is empty. A result sets the
	 * address text, postal code and coordinate strings. An IOException is logged and leaves the
	 * earlier values in place.
	 */
	public void geocode(Location location)
	{
		Geocoder geodecoder;

		geodecoder = new Geocoder(mContext, Locale.getDefault());

		List<Address> locations;

		try
		{
			locations = geodecoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			
			// retry once if the geocoder returns no address
			if (locations.size() == 0)
			{
				locations = geodecoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			}

			
			if (locations.size() > 0)
			{
				getReadableAddress(locations.get(0));
				
				currentaddressname = getReadableAddress(locations.get(0));
				currentzipcode = locations.get(0).getPostalCode();
			

				Double latlon[] =
					{ locations.get(0).getLatitude(), locations.get(0).getLongitude() };

				boolean validAddress = true;

				String errTemp = null;

				String test = String.valueOf(latlon[0]);
				errTemp += test;

				String tes = String.valueOf(latlon[1]);
				errTemp += "  " + tes;

				// These strings come from the geocoded address's coordinates, not from the fix
				// passed in.
				currentgeolat = String.valueOf(latlon[0]);
				currentgeolng = String.valueOf(latlon[1]);

				if (validAddress)
				{
					GeoPoint mRepairCenter = new GeoPoint(latlon[0].intValue(), latlon[1].intValue());
				}
				else
				{
					currentzipcode = "UnIdentified";
				}
			}
		}
		catch (IOException e)
		{
			Log.e(TAG, "Geocoder lookup failed", e);
		}
	}

	private String getReadableAddress(Address address)
	{
		StringBuilder sb = new StringBuilder();

		// A line is followed by a space, so two lines give "line0 line1 "; an address with no
		// lines gives an empty string.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
		{
			sb.append(address.getAddressLine(i)).append(' ');
		}

		return sb.toString();
	}

	/**
	 * Read by onLocationChanged before it moves the marker or map.
	 */
	public static boolean isSuspendlocation()
	{
		return suspendlocationmoving;
	}

	public static void setSuspendlocation(boolean suspendlocation)
	{
		CenterOverlay.suspendlocationmoving = suspendlocation;
	}
}
