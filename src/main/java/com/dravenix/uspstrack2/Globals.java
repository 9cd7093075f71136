/*
 * Holds application-wide static settings and mutable state: dialog text, the tracking web service
 * address and user id, the last database cursor, scan and tracking lists, and navigation flags.
 */
package com.dravenix.uspstrack2;

import android.database.Cursor;

import java.util.ArrayList;

public class Globals {
	public static String NetworkDialogTitle = "Network Processing";
	public static String NetworkDialogMessage = "Retrieving Tracking detail from Network ";
	
	/**
	 * The address ends at XML=, so a request document is appended straight after it.
	 */
	public static String WebToolsConnectionURL = "https://production.shippingapis.com/shippingAPI.dll?API=TrackV2&XML=";
	public static String WebToolsUserId = "YOUR_WEBTOOLS_USER_ID";
	
	public static Cursor lastDBCursor;
	
	public static ArrayList<String> scanlist = new ArrayList<String>();
	public static ArrayList<String> trackinglist = new ArrayList<String>();
	public static boolean scanDone = false;
	public static boolean fromHomePage = false;
	public static boolean trackingWasRefreshed = false;

}
