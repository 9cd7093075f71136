package com.dravenix.uspsfindzip;

/**
 * global variables for find zip features
 * 
 */ 
 public class Globals {

	/**
	 * The API names below are built from this value once, when the class loads, so they must stay
	 * after it; later changes to it do not reach them.
	 */
	public static String WebToolsConnectionURL = com.dravenix.mobile.android.Constants.at("https://production.shippingapis.com/shippingAPI.dll?API=");
	public static String WebToolsUserId = "YOUR_WEBTOOLS_USER_ID";
	
	// webTool api's
	public static String FindCityAPIName = Globals.WebToolsConnectionURL + "AllCitiesInAZipCode&XML=";
	/**
	 * Each name ends in "&XML=", so callers append the XML request.
	 */
	public static String FindZipAPIName = Globals.WebToolsConnectionURL + "AllZipCodesInACity&XML=";
	public static String FindAddressAPIName = Globals.WebToolsConnectionURL + "ZipCodeLookup&XML=";
	public static String pmServiceDatesApiName = Globals.WebToolsConnectionURL + "PriorityMail&XML=";
	public static String packageServiceDatesApiName = Globals.WebToolsConnectionURL + "StandardB&XML=";
	
	
	// global strings for field data retained on orientation change
	public static String whichTab = "none"; // tracks which tab the data represents
	/**
	 * Static fields outlive the activity, so form input survives orientation changes.
	 */
	public static String tab1Addr1 = "";
	public static String tab1Addr2 = "";
	public static String tab1City = "";
	/**
	 * Stores the spinner position, not the state name.
	 */
	public static int tab1State = 0;	// spinner retains value
	public static String tab2City = "";
	public static int tab2State = 0;	// spinner retains value
	public static String tab3Zip = "";
	
	public static int displaySearchMenu = 0;	//  1 means display the Zip Search menu item
	public static boolean displaySearchMenuSwitch = false;	//not available by default
}
