package com.dravenix.mobile.android.interfaces;

public class Constants {
	public static final int NETACCURACYMIN = 1500;
	/**
	 * Milliseconds.
	 */
	public static final long updateTime = 60000; // 60 seconds
	public static final int updateDistance = 50;

	// =========================================
	// Set DEBUG to true/false
	// to turn debug info display on/off.
	// =========================================
	public static boolean DEBUG = true; // Change this to disable or enable
										// messages

	public static final double[] DEFAULT_LOCATION = new double[] { 38.894900, -77.070598 };

	// The zoom the map will jump to
	public static int DefaultMapZoom = 17;

	/**
	 * PO Locator
	 */
	public static String USPS_USER_ID = "YOUR_USPS_USER_ID"; // USPS USER ID
	/**
	 * Request XML is appended after "XML=", so it has to be URL-encoded first.
	 */
	public static String PO_LOCATOR_URL = "http://production.shippingapis.com/shippingAPI.dll?API=POLocator&XML=";
	public static String USPS_USER_ID_POLOC = "YOUR_USPS_USER_ID"; // USPS USER ID

	/**
	 * TrackAndConfirm(TRK_CONFIRM)
	 */
	public static String TRACK_AND_CONFIRM_URL = "http://production.shippingapis.com/shippingAPI.dll?API=TrackV2&XML=";
	public static String USPS_USER_ID_TRACK = "YOUR_USPS_USER_ID"; // USPS USER ID

	/**
	 * Locations
	 */
	public static String RADIUS = "5";
	/**
	 * Kept as strings rather than ints.
	 */
	public static String MAX_LOCATIONS = "5";

	/**
	 * Separate from DefaultMapZoom (17); changing one does not change the other.
	 */
	public static int DEFAULT_MAP_ZOOM = 4;
	public static int DEFAULT_LATITUDE = 3889864;
	public static int DEFAULT_LONGITUDE = -7703769;
	public static int DEFAULT_VERTICAL_ACCURACY = 50;
	public static int DEFAULT_HORIZONTAL_ACCURACY = 50;

	// for special filtering this is used for "Street Collection Box"

	public static String FILTER_PO = "PO";
	/**
	 * This is the code the comment above calls "Street Collection Box".
	 */
	public static String FILTER_BOX = "COLLECTIONBOX";
	public static String FILTER_APC = "APC";

}
