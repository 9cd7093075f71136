package com.dravenix.uspsfindnearpof;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

// ***********************************************************************
// NAME:
// UnderMyLocationOverlay
//
// PURPOSE:
// This overlay will display POL locations information in one 
// display
// ***********************************************************************
public class UnderMyLocationOverlay extends MyLocationOverlay {

	// Map Variables
	private final MapView map;
	private final Context context;
	private static Drawable orangeBalloon = null;
	private static Drawable yellowBalloon = null;
	private static Drawable whiteBalloon = null;

	private static Drawable blueMarker = null; // Used to mark the current
												// location of the user and
												// shaded circle of accuracy
	private static Drawable POmarker = null;
	private static Drawable POLastCollectionMarker = null;
	private static Drawable APCmarker = null;
	private static Drawable APPmarker = null;
	private static Drawable WORKmarker = null;
	private static Drawable BOXmarker = null;
	private static Drawable BOXLastCollectionMarker = null;
	/**
	 * These overlays are static, so each new instance replaces the ones the previous instance
	 * built.
	 */
	public static USPSGeneralOverlay GLOBblueMarker = null;
	private static USPSGeneralOverlay TESTGLOBOverlayWithItems = null;
	public static USPSGeneralOverlay APPGLOBOverlayWithItems = null;
	public static USPSGeneralOverlay APCGLOBOverlayWithItems = null;
	public static USPSGeneralOverlay POGLOBOverlayWithItems = null;
	public static USPSGeneralOverlay POGLOBLastCollectionOverlayWithItems = null;
	public static USPSGeneralOverlay BOXGLOBOverlayWithItems = null;
	public static USPSGeneralOverlay BOXGLOBLastCollectionOverlayWithItems = null;
	public static String strGLOBUseOverlay = "PO"; // Default Overlay
	private static USPSGeneralOverlay testOverlay;
	private Drawable testpin;
	private static Drawable WhiteHouseMarker = null;
	public static MapController mMCLocal = null;
	private static GeoPoint mGP = null;
	private static boolean boolGLOBOverlaydone = false;

	/**
	 * Converts degrees to E6 units, e.g. 40.5 becomes 40500000.
	 */
	private static final int MAP_SCALE = 1000000;
	private static final int maprefreshmeters = 805;
	private static final int DefaultMapZoom = 13;

	private boolean GLOBFoundAnyLocations = false;

	private Drawable drawable;
	private Paint accuracyPaint;
	private Point center;
	private Point left;
	private int width;
	private int height;
	private boolean veryfirsttime = false;

	// Used to control GPS
	private Location lastlocation;
	private Location alternatelocation;

	// Latitude & Longitude Storage Variables
	private String LastLat;
	private String LastLng;
	private double dblLastLat;
	private double dblLastLng;

	private String strLastCurrentLat = "38898748";
	private String strLastCurrentLong = "-77037684";
	private String strLastCurrentDist = "NONE";

	private String[] strLastCurrentLatLongComb = { "38.898748", "-77.037684" };

	private static String strLocationID = null;
	private static String strLocationName = null;

	private static String CONNECTION_URL_NOENCODE = null;
	private static String CONNECTION_URL = null;
	private static String CONNECTION_URL_ENCODE = null;
	private static URLConnection urlConnection;

	private String strLocationTAG = null;
	private String strLocationType = null;
	private String strLocationAddress1 = null;
	private String strLocationAddress2 = null;
	private String strCity = null;
	private String strState = null;
	private String strZIP5 = null;
	private String strZIP4 = null;
	private String strPhone = null;
	private String strFax = null;
	private String strTollFree = null;
	private String strTTY = null;
	private String strServices = null;
	private String strHours = null;
	private String strParking = null;
	private String[] business_open = new String[20];
	private String[] business_close = new String[20];
	private int totalLocations = 0;

	private String strTemp;
	private String strHr;
	private String strMin;
	private static StringBuilder savetext;
	public static boolean suspendmovinglocation = false;
	private Document POdoc = null;
	private Document APCdoc = null;
	private Document BOXdoc = null;
	private static Document doc = null;
	private static NodeList nl = null;

	// Error Detection When Parsing
	private boolean bugged = true;

	// Progress Dialog Variables
	public int mProgressCounter;
	private ProgressDialog networkWaitDialog; // Dialog box to let the user know
												// something is happening

	private boolean lastCollection;

	private String locationType;

	// Working values for the location currently being placed on the map
	private String tmplatitude;
	private String tmplongitude;
	private String tmpfacility;
	private String tmplocname;

	private Boolean FoundZipCode = false;
	private String zipcodeforPOLOC = "90210";

	private ImageButton btnSearchBar;

	// ===============================================================
	// Function: UnderMyLocationOverlay
	// Description: Current Location Information
	// Called By: System
	// Vars Interfaces:
	// ===============================================================
	public UnderMyLocationOverlay(Context context, MapView mapView) {
		super(context, mapView);

		map = mapView;
		this.context = context;

		strGLOBUseOverlay = Globals.strGLOBUseOverlay;

		blueMarker = mapView.getContext().getResources()
				.getDrawable(R.drawable.akqa_blue_dot_icon);
		blueMarker.setBounds(0, 0, blueMarker.getIntrinsicWidth(),
				blueMarker.getIntrinsicHeight());

		POmarker = mapView.getContext().getResources()
				.getDrawable(R.drawable.map_red_pin);
		POmarker.setBounds(0, 0, POmarker.getIntrinsicWidth(),
				POmarker.getIntrinsicHeight());

		POLastCollectionMarker = mapView.getContext().getResources()
				.getDrawable(R.drawable.map_red_pin_clock);
		POLastCollectionMarker.setBounds(0,
				0, POLastCollectionMarker.getIntrinsicWidth(),
				POmarker.getIntrinsicHeight());

		APCmarker = mapView.getContext().getResources()
				.getDrawable(R.drawable.map_automtd_gray_pin);
		APCmarker.setBounds(0, 0, APCmarker.getIntrinsicWidth(),
				APCmarker.getIntrinsicHeight());

		APPmarker = mapView.getContext().getResources()
				.getDrawable(R.drawable.red_map_pin);
		APPmarker.setBounds(0, 0, APPmarker.getIntrinsicWidth(),
				APPmarker.getIntrinsicHeight());

		BOXmarker = mapView.getContext().getResources()
				.getDrawable(R.drawable.map_blue_pin);
		BOXmarker.setBounds(0, 0, BOXmarker.getIntrinsicWidth(),
				BOXmarker.getIntrinsicHeight());
		
		BOXLastCollectionMarker = mapView.getContext().getResources()
				.getDrawable(R.drawable.map_blue_pin_clock);
		BOXLastCollectionMarker.setBounds(0, 0, BOXLastCollectionMarker.getIntrinsicWidth(),
				BOXmarker.getIntrinsicHeight());

		yellowBalloon = new SpotBalloon(255, 255, 255, 0);
		orangeBalloon = new SpotBalloon(255, 255, 140, 0);
		whiteBalloon = new SpotBalloon(255, 255, 255, 255);

		WORKmarker = POmarker; // Default

		// The overlay constructor re-bounds each marker with its bottom center on the point,
		// replacing the bounds set above.
		GLOBblueMarker = new USPSGeneralOverlay(blueMarker, this.context);
		POGLOBOverlayWithItems = new USPSGeneralOverlay(POmarker, this.context);
		POGLOBLastCollectionOverlayWithItems = new USPSGeneralOverlay(POLastCollectionMarker, this.context);
		APCGLOBOverlayWithItems = new USPSGeneralOverlay(APCmarker,
				this.context);
		APPGLOBOverlayWithItems = new USPSGeneralOverlay(APPmarker,
				this.context);
		BOXGLOBOverlayWithItems = new USPSGeneralOverlay(BOXmarker,
				this.context);
		BOXGLOBLastCollectionOverlayWithItems = new USPSGeneralOverlay(BOXLastCollectionMarker,
				this.context);
		TESTGLOBOverlayWithItems = new USPSGeneralOverlay(yellowBalloon,
				this.context);

		mMCLocal = map.getController();

		// Runs once, on the first fix. It only sets the flag; loading and centering happen in the
		// next onLocationChanged.
		runOnFirstFix(new Runnable() {
			public void run() {
				veryfirsttime = true;
				System.out.println("IN RUNONFIRSTFIX");
			}
		});// runonfirstfix

	}

	// ===============================================================
	// Function: drawMyLocation
	// Description: Draws the current location marker and accuracy circle
	// Called By: System
	// Vars Interfaces:
	// ===============================================================
	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView,
			Location lastFix, GeoPoint myLocation, long when) {

		// Catch the exception before any drawing
		if (!bugged) {
			try {
				super.drawMyLocation(canvas, mapView, lastFix, myLocation, when);
			} catch (Exception e) {
				// After one failure, the custom drawing below is used for the rest of this
				// overlay's life.
				bugged = true;
			}
		}

		// Draw the location ourselves when the default drawing is not used
		if (bugged) {
			// Paint, marker and points are created on the first custom draw and reused every
			// frame.
			if (drawable == null) {
				accuracyPaint = new Paint();
				accuracyPaint.setAntiAlias(true);
				accuracyPaint.setStrokeWidth(2.0f);
				drawable = mapView.getContext().getResources()
						.getDrawable(R.drawable.akqa_blue_dot_icon);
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

			// Gives the meters spanned by one degree of longitude at this latitude. Accuracy
			// divided by that is the radius in degrees. For example, 50 m at 87,000 m per degree
			// is about 0.000575 degrees.
			Location.distanceBetween(latitude, longitude, latitude,
					longitude + 1, result);
			float longitudeLineDistance = result[0];

			GeoPoint leftGeo = new GeoPoint(
					(int) (latitude * 1.0e6),
					(int) ((longitude - accuracy / longitudeLineDistance) * 1.0e6));
			projection.toPixels(leftGeo, left);
			projection.toPixels(myLocation, center);
			// Pixel radius is the horizontal distance between the fix and a point one accuracy
			// radius west of it.
			int radius = center.x - left.x;

			// Opaque outline first, then a fill with alpha 0x18 (24 of 255) over the same circle.
			accuracyPaint.setColor(0xff6666ff);
			accuracyPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(center.x, center.y, radius, accuracyPaint);

			accuracyPaint.setColor(0x186666ff);
			accuracyPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(center.x, center.y, radius, accuracyPaint);

			// Centers the dot on the fix. With an odd width or height the integer halves drop one
			// pixel.
			drawable.setBounds(center.x - width / 2, center.y - height / 2,
					center.x + width / 2, center.y + height / 2);
			drawable.draw(canvas);
		}

	}

	@Override
	protected boolean dispatchTap() {
		Toast.makeText(this.context, "Current Location", Toast.LENGTH_LONG)
				.show();
		// Consumes taps on the location dot.
		return (true);
	}

	// ===============================================================
	// Function: onLocationChanged
	// Description: Detects change in location
	// Called By: System
	// Vars Interfaces: float distance, distance from previous location position
	// ===============================================================
	@Override
	public void onLocationChanged(Location location) {

		// Super runs first so getLastFix() already returns this location when centerMe(true) reads
		// it below.
		super.onLocationChanged(location);

		String locInfo = String
				.format("Current loc = (%f, %f) @ (%f meters up)",
						location.getLatitude(), location.getLongitude(),
						location.getAltitude());

		// Get the location of the current spot

		if (veryfirsttime) {

			System.out.println("IN THE FIRST");

			Double tmpaddressDBLlat = location.getLatitude();
			Double tmpaddressDBLlng = location.getLongitude();

			String tmpaddressDBLlatS = Double.toString(tmpaddressDBLlat);
			String tmpaddressDBLlngS = Double.toString(tmpaddressDBLlng);

			updateOverlayData();
			centerMe(true);
			// Cleared so the first-fix load runs only once.
			veryfirsttime = false;
		}// only load if very first time

		if (Globals.GLOBSearchAREAPOF) {

			System.out.println("IN THIRD");

			// setAlternatelocation must be called before GLOBSearchAREAPOF is set, or this throws
			// NullPointerException.
			Double tmpaddressDBLlat = alternatelocation.getLatitude();
			Double tmpaddressDBLlng = alternatelocation.getLongitude();

			String tmpaddressDBLlatS = Double.toString(tmpaddressDBLlat);
			String tmpaddressDBLlngS = Double.toString(tmpaddressDBLlng);

			updateOverlayData();
			centerMe(alternatelocation);
			// Reset so one area search request loads once.
			Globals.GLOBSearchAREAPOF = false;

		}// going to search by area using addresses

		if (lastlocation != null) {
			float distance = location.distanceTo(lastlocation);
			locInfo += String.format("\n Distance from Last = %f meters",
					distance);
		}

		lastlocation = location;

	}// update location

	// ===============================================================
	// Function: centerToAndZoomHigh
	// Description: Center the map
	// Called By: System
	// Vars Interfaces:
	// ===============================================================
	public void centerToAndZoomHigh(GeoPoint geoPoint, int givenzoom) {

		// A NullPointerException is logged, and the map stays where it was.
		try {
			map.getController().animateTo(geoPoint);
			map.getController().setZoom(givenzoom);

		} catch (NullPointerException npe) {
			Log.e("preload.error", "preLoad again..");
		}

	}

	// ===============================================================
	// Function: centerTo
	// Description: Fits the map to the given point and all loaded locations
	// Called By: System
	// Vars Interfaces:
	// ===============================================================
	public void centerTo(GeoPoint geoPoint) {

		// double check to make sure vector isn't empty
		if (vector == null || vector.size() == 0
				|| vector.elementAt(0).getStrErrorNumber() != null) {
		} else {

			// Nothing moves when the vector is empty or its first record carries an error number.
			// The given point is included so the view spans it and every location.
			ArrayList<GeoPoint> geoVector = new ArrayList<GeoPoint>();
			geoVector.add(geoPoint);

			for (POLocXMLClass polocation : vector) {

				// **************** Lateral Placement *******************
				double lat = Double.parseDouble(polocation
						.getStrLocationLatitude());
				// Throws NumberFormatException if a stored coordinate is not numeric.
				double lng = Double.parseDouble(polocation
						.getStrLocationLongitude());
				mGP = new GeoPoint((int) (lat * MAP_SCALE),
						(int) (lng * MAP_SCALE)); // Set GPS POL points

				geoVector.add(mGP);
			}// Loop add overlay objects dynamically to array list

			// ================= Center and Zoom ===================

			int minLatitude = Integer.MAX_VALUE;
			int maxLatitude = Integer.MIN_VALUE;
			int minLongitude = Integer.MAX_VALUE;
			int maxLongitude = Integer.MIN_VALUE;

			// Find the boundaries of the locations
			for (GeoPoint g : geoVector) {
				int latitude = g.getLatitudeE6();
				int longitude = g.getLongitudeE6();

				// Builds the bounding box of all points in E6 units.
				maxLatitude = Math.max(latitude, maxLatitude);
				minLatitude = Math.min(latitude, minLatitude);
				maxLongitude = Math.max(longitude, maxLongitude);
				minLongitude = Math.min(longitude, minLongitude);
			}

			// Zoom to the span and move to the center of the locations
			map.getController().zoomToSpan(Math.abs(maxLatitude - minLatitude),
					Math.abs(maxLongitude - minLongitude));
			// The center is the box midpoint, e.g. latitudes 40000000 and 40020000 give 40010000.
			// E6 sums stay within int range.
			map.getController().animateTo(
					new GeoPoint((maxLatitude + minLatitude) / 2,
							(maxLongitude + minLongitude) / 2));

		}// there is data

	}

	// ===============================================================
	// Function: centerMe
	// Description: Center the map on a new location
	// Called By: System
	// Vars Interfaces:
	// ===============================================================
	public void centerMe(Location location) {

		// Degrees times MAP_SCALE give E6 units. intValue truncates toward zero, so 40.1234567
		// gives 40123456.
		Double lat = location.getLatitude() * MAP_SCALE;
		Double lng = location.getLongitude() * MAP_SCALE;

		// Set the center
		GeoPoint geoPoint = new GeoPoint(lat.intValue(), lng.intValue());

		// Try to center the map (this need not succeed)
		centerTo(geoPoint);
	}

	// ===============================================================
	// Function: centerMe
	// Description: Center the map on the last known fix, if any
	// Called By: System
	// Vars Interfaces:
	// ===============================================================
	public void centerMe(boolean zoomHigh) {

		// Without a fix yet nothing moves.
		Location location = getLastFix();
		if (location != null) {
			centerMe(location);
		}

	}

	public Location getAlternatelocation() {
		return alternatelocation;
	}

	public void setAlternatelocation(Location alternatelocation) {
		this.alternatelocation = alternatelocation;
	}

	public void requestFailed(String message) {

		System.out.println("FAILED: " + message);

		Inform.inform(context, Constants.ERROR_TITLE,
				Constants.NETWORK_ERROR);

	}// request failed

	// ------------ MAIN DATA AREA -------------------------------

	
	// ===============================================================
	// Function: setVectorData
	// Description: Stores the location data shown on the overlays
	// Called By: System Screen Activity
	// Vars Interfaces: Vector<POLocXMLClass> vector
	// ===============================================================
	public void setVectorData (Vector<POLocXMLClass> tmpvector )
	{
		// Keeps the caller's vector itself, not a copy. Later changes to it show in the next
		// updateOverlayData() or centerTo().
		this.vector = tmpvector;
	}//store current vector
	
	Vector<POLocXMLClass> vector;

	public void updateOverlayData() {

		// Cleared before the data check, so an empty or error result leaves every type list empty
		// and, once populated below, the map without pins.
		POGLOBOverlayWithItems.clear();
		POGLOBLastCollectionOverlayWithItems.clear();
		APCGLOBOverlayWithItems.clear();
		APPGLOBOverlayWithItems.clear();
		BOXGLOBOverlayWithItems.clear();
		BOXGLOBLastCollectionOverlayWithItems.clear();

		if (vector == null || vector.size() == 0
				|| vector.elementAt(0).getStrErrorNumber() != null) {

		} else {// vector contains data

			System.out.println("SIZE: " + vector.size());

			for (int i = 0; i < vector.size(); i++) {

				tmplatitude = vector.get(i).getStrLocationLatitude();
				tmplongitude = vector.get(i).getStrLocationLongitude();
				tmpfacility = vector.get(i).getStrLocationID();
				tmplocname = vector.get(i).getStrLocationName();
				lastCollection = vector.get(i).getLatestCollection();
				locationType = vector.get(i).getStrLocationType();

				// Coordinates are cut to five decimals: the suffix is padded with zeros to six
				// digits, then its first five are kept. For example "40.1" becomes "40.10000" and
				// "-75.1234567" becomes "-75.12345". A value without "." throws
				// StringIndexOutOfBoundsException.
				String tempLatPrefix = tmplatitude.substring(0, tmplatitude
						.indexOf("."));
				String tempLatSuffix = tmplatitude.substring(tmplatitude
						.indexOf(".") + 1, tmplatitude.length());

				while (tempLatSuffix.length() < 6) {
					tempLatSuffix = tempLatSuffix + "0";
				}// force a 6 off

				String tempLatWorkFinal = tempLatPrefix + "."
						+ tempLatSuffix.substring(0, 5);
				tmplatitude = tempLatWorkFinal;

				String tempLongPrefix = tmplongitude.substring(0, tmplongitude
						.indexOf("."));
				String tempLongSuffix = tmplongitude.substring(tmplongitude
						.indexOf(".") + 1, tmplongitude.length());

				while (tempLongSuffix.length() < 6) {
					tempLongSuffix = tempLongSuffix + "0";
				}// force a 6 off

				tempLatWorkFinal = tempLongPrefix + "."
						+ tempLongSuffix.substring(0, 5);
				tmplongitude = tempLatWorkFinal;

				// **************** Lateral Placement *******************
				double lat = Double.parseDouble(tmplatitude);
				double lng = Double.parseDouble(tmplongitude);
				mGP = new GeoPoint(
						(int) (lat * MAP_SCALE), (int) (lng * MAP_SCALE)); // Set
																			// GPS
																			// POL
																			// points

				UspsOverlayItem tempitem = new UspsOverlayItem(mGP, tmpfacility,
						tmplocname, vector.get(i));

				// PO and COLLECTIONBOX are split by the last-collection flag. Any other type,
				// unknown ones included, goes to the APP overlay. A null type throws
				// NullPointerException.
				if (locationType
						.equalsIgnoreCase("PO")) {

					if (lastCollection) {
						POGLOBLastCollectionOverlayWithItems.addOverlayItem(tempitem);
					} else {// regular collection
						POGLOBOverlayWithItems.addOverlayItem(tempitem);
					}

				} else if (locationType.equalsIgnoreCase("APC")) {

					APCGLOBOverlayWithItems.addOverlayItem(tempitem);

				} else if (locationType.equalsIgnoreCase("COLLECTIONBOX")) {

					if (lastCollection) {
						BOXGLOBLastCollectionOverlayWithItems.addOverlayItem(tempitem);						
					} else {// regular collection
						BOXGLOBOverlayWithItems.addOverlayItem(tempitem);
					}

				} else {

					APPGLOBOverlayWithItems.addOverlayItem(tempitem);

				}// check for type of location

			}// Loop add overlay objects dynamically to array list

			// The blue marker is added once per request; the flag is reset below. Its "Center"
			// title makes a tap show a toast instead of the detail screen.
			if (Globals.GLOBdrawLocationMarker) {

				GLOBblueMarker.clear();
				// Create Point for Marking the Current Blue Dot Location
				double latForBlueMarker = Globals.GLOBlocationMarkerLat;
				double lonForBlueMarker = Globals.GLOBlocationMarkerLon;
				GeoPoint ptForBlueMarker = new GeoPoint(
						(int) (latForBlueMarker * 1E6),
						(int) (lonForBlueMarker * 1E6));

				OverlayItem ptForBlueMarkerItem = new OverlayItem(
						ptForBlueMarker, "Center", "Center");
				// Add Location To Overlay Item Collection
				GLOBblueMarker.addOverlayItem(ptForBlueMarkerItem);
				GLOBblueMarker.populateNow();
				map.getOverlays().add(GLOBblueMarker);

				Globals.GLOBdrawLocationMarker = false;
			}

			// postInvalidate may be called off the UI thread and schedules the redraw on it.
			map.postInvalidate();

			// Finished loading data

		}// has data

		// Every type overlay is populated, so pins of each type in the results show and the
		// cleared ones drop their old pins. Each is added to the map once.
		for (USPSGeneralOverlay typeOverlay : new USPSGeneralOverlay[] { POGLOBLastCollectionOverlayWithItems,
				POGLOBOverlayWithItems, APCGLOBOverlayWithItems, BOXGLOBLastCollectionOverlayWithItems,
				BOXGLOBOverlayWithItems, APPGLOBOverlayWithItems }) {
			typeOverlay.populateNow();
			if (!map.getOverlays().contains(typeOverlay)) {
				map.getOverlays().add(typeOverlay);
			}
		}

	}// prepare and trigger data update


}// for underlay information
