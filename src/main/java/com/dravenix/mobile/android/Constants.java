/*
 * Holds the app's shared settings as static fields: web service addresses, API names, search
 * limits, map defaults, location refresh values, filter codes and message text. Addresses built
 * with at are redirected to the base in the dravenix.server system property when it is set, and
 * those built by appending to WEB_TOOLS_URL follow it too. Most fields are not final, so any code
 * can change them at run time.
 */
package com.dravenix.mobile.android;

public class Constants { 
	 /**
	  * Base of every web call (scheme, host and port), from the system property dravenix.server;
	  * unset, the addresses below stay as written.
	  */
	 public static final String SERVER = System.getProperty("dravenix.server");

	 /** The given address, moved to SERVER when it is set. */
	 public static String at(String url) {
		 return SERVER == null ? url : SERVER + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	 }

	 public static final String WEB_TOOLS_URL = at("https://secure.shippingapis.com/shippingAPI.dll?API=");
     /**
      * Built on WEB_TOOLS_URL, so these follow SERVER as well; each ends with "&XML=" and no
      * value.
      */
     public static final String FIND_ZIP = WEB_TOOLS_URL + "AllZipCodesInACity&XML=";
     public static final String FIND_CITY = WEB_TOOLS_URL + "AllCitiesInAZipCode&XML=";
     public static final String FIND_ADDRESS = WEB_TOOLS_URL + "Verify&XML=";
     public static String USPS_USER_ID = "YOUR_USPS_USER_ID";
     
     public static String PO_LOCATOR_URL =  Constants.WEB_TOOLS_URL + "POLocator&XML=";
     public static String PO_LOCATOR_URL_V2 =  Constants.WEB_TOOLS_URL + "POLocatorV2&XML="; 
     
     public static String USPS_USER_ID_POLOC = "YOUR_USPS_USER_ID";
     
     public static  String TRACK_AND_CONFIRM_URL = WEB_TOOLS_URL + "TrackV2&XML=";
     public static String USPS_USER_ID_TRACK ="YOUR_USPS_USER_ID";
     
     public static String USPS_GET_COUNTRY = Constants.WEB_TOOLS_URL + "GetCountry&XML=";
     
     public static String USPS_GET_RATE = Constants.WEB_TOOLS_URL + "RateV4&XML=";
     public static String USPS_GET_RATE_INTL = Constants.WEB_TOOLS_URL + "IntlRateV2&XML=";
     
     public static String USPS_HOLDMAIL_USER_ID ="YOUR_USPS_USER_ID";
     /**
      * The hold-mail addresses pass through at themselves rather than building on WEB_TOOLS_URL,
      * so each carries its own API name.
      */
     public static String HOLD_MAIL_CREATE_URL = at("https://secure.shippingapis.com/shippingapi.dll?API=HMCreateHoldMail&XML=");
     public static String HOLD_MAIL_DELETE_URL = at("https://secure.shippingapis.com/shippingapi.dll?API=HMCancelHoldMail&XML=");
     public static String HOLD_MAIL_VERIFY_URL = at("https://secure.shippingapis.com/shippingapi.dll?API=HMAvailabilityForAddress&XML=");
     public static String HOLD_MAIL_UPDATE_URL = at("https://secure.shippingapis.com/shippingapi.dll?API=HMUpdateHoldMail&XML=");
     public static String HOLD_MAIL_INQUIRY_URL = at("https://secure.shippingapis.com/shippingapi.dll?API=HMHoldMailForConfirmation&XML=");
     public static String HOLD_MAIL_GET_END_DATES_URL = at("https://secure.shippingapis.com/shippingAPI.dll?API=HMHoldMailResumeDates&XML=");
     public static String HOLD_MAIL_GET_HOLIDAYS_URL = at("https://secure.shippingapis.com/shippingAPI.dll?API=HMGetHolidays&XML=");
     public static String HOLD_MAIL_GET_RULES_URL = at("https://secure.shippingapis.com/shippingAPI.dll?API=HMGetRules&XML=");
     public static String HOLD_MAIL_GET_START_DATES_URL = at("https://secure.shippingapis.com/shippingAPI.dll?API=HMHoldMailStartDates&XML=");

     public static String AMS_GETADDRESS_URL = at("https://secure.shippingapis.com/ShippingAPI.dll?API=GetAddress&XML=") ;
     
     public static String RADIUS = "10";
     public static String MAX_LOCATIONS = "20";

     public static int DEFAULT_MAP_ZOOM = 4;
     
     public static String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
      
     public static int DEFAULT_LATITUDE = 3889864;
     public static int DEFAULT_LONGITUDE = -7703769;         
     
     
     public static int DEFAULT_VERTICAL_ACCURACY = 50;
     public static int DEFAULT_HORIZONTAL_ACCURACY = 50;
     
     /**
      * Both refresh intervals equal 30000, one written as a literal and one as 30*1000.
      */
     public static int GPS_LOCATION_REFRESH_INTERVAL = 30000;
     public static int NETWORK_LOCATION_REFRESH_INTERVAL = 30*1000;
     
     public static int GPS_LOCATION_REFRESH_DISTANCE = 20;
     public static int NETWORK_LOCATION_REFRESH_DISTANCE = 20;
     
     public static String FILTER_PO = "PO";
     public static String FILTER_BOX = "COLLECTIONBOX";
     public static String FILTER_APC = "APC";
     
     /**
      * Not passed through at, so SERVER does not redirect it.
      */
     public static String GOOGLE_STATIC_MAPS_URL =
     		"http://maps.google.com/maps/api/staticmap?";
     
     public static String NETWORK_ERROR ="Sorry, the application is unable to retrieve data at this time. Please try your search again later.";
     public static String ERROR_TITLE ="Alert";
     
     public static String CARRIER_PICKUP_SERVER =at("https://secure.shippingapis.com/shippingAPI.dll?API=");
     /**
      * These hold only an API name and "&XML=", with no scheme or host, unlike the full addresses
      * above; CARRIER_PICKUP_SERVER supplies a base ending in "API=" that they can follow.
      */
     public static String CARRIER_PICKUP_AVAILABILITY = "CarrierPickupAvailability&XML=";
     public static String CARRIER_PICKUP_INQUIRY = "CarrierPickupInquiry&XML=";
     public static String CARRIER_PICKUP_SCHEDULE = "CarrierPickupSchedule&XML=";
     public static String CARRIER_PICKUP_CANCEL = "CarrierPickupCancel&XML=";
     public static String CARRIER_PICKUP_CHANGE = "CarrierPickupChange&XML=";
     
     public static String GET_SUPPLIES_SERVER = at("https://secure.shippingapis.com/ShippingAPI.dll?API=OrderSupplies&XML=");
     
     /**
      * Preference key under which TermsConditionsActivity stores the accepted app version code as
      * a long.
      */
     public static String tcVersionPrefKey = "TERMS_CONDITIONS_VERSION_NUMBER";
}
