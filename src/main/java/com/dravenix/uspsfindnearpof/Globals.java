/*
 * Holds process-wide constants and mutable state that the app's activities share through plain
 * static fields. These include map zoom levels and request codes, the last geocoded coordinates,
 * and the facility records fetched from the web service. They also hold the user's location
 * preferences and the current position. Fields have no locking, so a reader sees whatever value
 * was written last.
 */
package com.dravenix.uspsfindnearpof;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.maps.OverlayItem;

import java.util.Vector;

import org.w3c.dom.NodeList;

public class Globals {
	
	/*
	 * map attributes
	 */
	public static final int GLOBALLMAPZOOM = 17;
	public static final int DLWGLOBALLMAPZOOM = 12;
	public static final int HONE_LOCATION_REQUEST_CODE = 9999;
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	/**
	 * MILLION is the same 1E6 factor used to convert degrees into GeoPoint microdegrees.
	 */
	public static final int MILLION = 1000000;
	public static OverlayItem GLOBTEMPOverlayItem;
	public static int GLOBLastZoomLevel = 0;
	/**
	 * MyGeoDecoder.getNameForLocation fills these fields from the first geocoder match. It stores
	 * each coordinate both as a double and as its Double.toString form.
	 */
	public static double GLOBLastLMDblLat = 0.0;
	public static double GLOBLastLMDblLng = 0.0;
	public static String GLOBLastLMLat;
	public static String GLOBLastLMLng;
	/*
	 * communication with the webservice
	 */
	public static Vector<POLocXMLClass> POLocVector = new Vector<POLocXMLClass>();
	public static NodeList nodes1 = null;
    public static NodeList nodes2 = null;

	public static boolean HONEONLATLONG = false;
	public static MyGeoDecoder geodecoder;
	public static String YESHONE = "YESHONE";
	public static String strGLOBUseOverlay = "PO";
	public static int locSelected = 0;
    public static String GLOBUSPSPHONENUMBER = "18002758777";
	public static boolean GLOBFoundZipCode = true;
	public static boolean GLOBFoundAnyLocations = true;
	public static String streetForFacility;
	/**
	 * MyGeoDecoder overwrites this starting ZIP with the postal code of its first geocoder match.
	 */
	public static String GLOBzipcodeforPOLOC = "20500";
    public static Location currentLocation;
	public static boolean GLOBSearchAREAPOF = false;
    public static String[] GLOBbusiness_open = new String[40];
    public static String[] GLOBbusiness_close = new String[40];
 	public static boolean GLOBNoGPS = false;
 	/**
 	 * When this is false, the directions button in FacilityDetailActivity is disabled. When it is
 	 * true, GLOBLCurrentDblLat and GLOBLCurrentDblLng are used as the starting point.
 	 */
 	public static boolean GLOBuseMyLocation = false;
 	public static boolean GLOBuseMyLocationPerm = false; //Permanent
 	
 	/*
 	 * Error Messages
 	 */
 	public static final String GLOBNOCOMMTITLE = "The Zip Code can Not be found ";
	public static final String GLOBNOCOMMMSG = "Device can not yet communicate with Sattelitte, Network, WI-FI to identify Zip Code";
 	public static boolean GLOBdrawLocationMarker = false;
 	public static double GLOBlocationMarkerLat = 0.0;
 	public static double GLOBlocationMarkerLon = 0.0;
	public static double  GLOBLCurrentDblLat = 0.0;
	public static double  GLOBLCurrentDblLng = 0.0;
	
	public static boolean GLOBveryFirstTime = false;
	public static boolean GLOBmyLocationHasChanged = false;
	public static LocationListener GLOBll;
	public static LocationManager GLOBlm;
    public static int GLOBwaitForLocationCounter = 0;
    public static boolean isMapBtnPressed = false;


	public static boolean startedNetworkListener = false;
	
	public static boolean deviceHomePressed = false;
	public static boolean exitApp = false;

	
	public static boolean liveGPS = false;
	public static boolean ask4GPS = true;
	
	public static int whoChanged = 0;

	/**
	 * Every member is static, so the class is used through its fields without creating an
	 * instance.
	 */
	Globals() {}
   	
}
