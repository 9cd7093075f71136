/*
 * Builds request URLs as strings. One method joins map parameters into a query for a static map
 * image. The rest write a small XML request document, URL-encode it whole with the one-argument
 * URLEncoder.encode, and append it to an endpoint prefix from Constants or Globals. Nothing is
 * sent from here and no state is kept between calls. Field values are inserted as given, except in
 * BuildFindAddressURL, which passes its address parts through escapeXml first.
 */
package com.dravenix.mobile.android.connection;

import com.dravenix.mobile.android.Constants;
import com.dravenix.uspsfindzip.Globals;

import java.net.URLEncoder;

public class RequestBuilder {

	/**
	 * 
	 * @param thezoom
	 * @param thesize
	 * @param themaptype
	 * @param theformat
	 * @param thesensor
	 * @param Lat
	 * @param Lng
	 * @return This method build a url string for a static google maps image
	 */
	public static String BuildGoogleStatusMaps(String thezoom, String thesize,
			String themaptype, String theformat, String thesensor, String Lat, String Lng) {
		
		// Example: Lat 38.9 and Lng -77.0 give center=38.9,-77.0. No value in this query is
		// URL-encoded.
		String thecenter = Lat + "," + Lng;
		StringBuffer s = new StringBuffer();
 
		s.append("center=");
		s.append(thecenter);

		s.append("&zoom=");
		s.append(thezoom);

		s.append("&size=");
		s.append(thesize);

		s.append("&maptype=");
		s.append(themaptype);

		s.append("&format=");
		s.append(theformat);

		s.append("&sensor=");
		s.append(thesensor);
		
		// The query is appended straight after GOOGLE_STATIC_MAPS_URL with no separator added, so
		// that constant must supply any question mark.
		return new StringBuilder(Constants.GOOGLE_STATIC_MAPS_URL).append(s.toString()).toString();
	}	
	
	public static String BuildTRACKINGURL(String trackingNumber) {
		StringBuffer s = new StringBuffer();

		// The user id goes in a single-quoted attribute, and the tracking number goes in the ID
		// attribute of an empty TrackID element.
		s.append("<TrackFieldRequest USERID='");
		s.append(Constants.USPS_USER_ID_TRACK);
		s.append("'>");

		s.append("<TrackID ID='");
		s.append(trackingNumber);
		s.append("'></TrackID>");
		s.append("</TrackFieldRequest>");	

		// The one-argument encode uses the platform default charset and turns spaces into plus
		// signs and markup characters into percent escapes, so '<' becomes %3C.
		String encodedUrl = URLEncoder.encode(s.toString());

		return new StringBuilder(Constants.TRACK_AND_CONFIRM_URL).append(encodedUrl).toString();
	}
	
	/**
	 * Asks for locations near a point. It uses the fixed RADIUS and MAX_LOCATIONS from Constants
	 * and one FACILITYTYPE filter whose value is facilityType as given.
	 */
	public static String BuildPOLOCURLLATLNG(String latitude, String longitude, String facilityType) {

		StringBuffer s = new StringBuffer();

		s.append("<POLocatorRequest USERID=");
			s.append("\"");
			s.append(Constants.USPS_USER_ID);
			s.append("\"");
			s.append(">");

			s.append("<Latitude>");
				s.append(latitude);
			s.append("</Latitude>");

			s.append("<Longitude>");
				s.append(longitude);
			s.append("</Longitude>");

			s.append("<Radius>");
				s.append(Constants.RADIUS);
			s.append("</Radius>");

			s.append("<MaxLocations>");
				s.append(Constants.MAX_LOCATIONS);
			s.append("</MaxLocations>");

			s.append("<Filters>");
				s.append("<FilterType>");
					s.append("FACILITYTYPE");
				s.append("</FilterType>");
				s.append("<FilterValue>");
					s.append(facilityType);
				s.append("</FilterValue>");
			s.append("</Filters>");
		s.append("</POLocatorRequest>");

		String encodedUrl = URLEncoder.encode(s.toString());

		return new StringBuilder(Constants.PO_LOCATOR_URL).append(encodedUrl).toString();
	}
	/**
	 * The V2 request near a point works differently: the caller sets the radius, ResponseDetail is
	 * fixed at ALL, and facilityType is a comma-separated list whose entries may carry bracketed
	 * services.
	 */
	public static String BuildPOLOC_V2_URLLATLNG(String latitude, String longitude, String radius, String facilityType) {

		StringBuffer s = new StringBuffer();

		s.append("<POLocatorV2Request USERID=");
			s.append("\"");
			s.append(Constants.USPS_USER_ID);
			s.append("\"");
			s.append(">");

			s.append("<ResponseDetail>ALL</ResponseDetail>");
			
			s.append("<Latitude>");
				s.append(latitude);
			s.append("</Latitude>");

			s.append("<Longitude>");
				s.append(longitude);
			s.append("</Longitude>");

			s.append("<Radius>");
				s.append(radius);
			s.append("</Radius>");

			s.append("<MaxLocations>");
				s.append(Constants.MAX_LOCATIONS);
			s.append("</MaxLocations>");

			s.append("<Filters>");
			
				// Example: "PO[X],ST" splits into PO[X] and ST. This gives FacilityType PO with
				// Service X, then FacilityType ST with no services.
				String[] facTypes = facilityType.split(",");
				String[] serviceTypes = {};
				
				for (String facility : facTypes) {
					// Reset per entry so services parsed for one facility are not written again
					// under the next.
					serviceTypes = new String[0];
					
					// If the facility type has service types included.
					if (facility.contains("[") && facility.contains("]")) {
						// indexOf finds the first bracket of each kind. If ']' comes before '[',
						// substring throws StringIndexOutOfBoundsException.
						int i = facility.indexOf("[");
						int k = facility.indexOf("]");
						
						// Get the service types.
						serviceTypes = facility.substring(i+1, k).split(",");
						
						// Get the facility code only.
						facility = facility.substring(0,i);
					}
				
					
					s.append("<FacilityType>");
					s.append(facility);
					s.append("</FacilityType>");
					
					// If present, add the servicesTypes to the filter.
					for (String service : serviceTypes) {
						s.append("<Service>");
						s.append(service);
						s.append("</Service>");
					}
				}
				
			s.append("</Filters>");
		s.append("</POLocatorV2Request>");	

		String encodedUrl = URLEncoder.encode(s.toString());

		return new StringBuilder(Constants.PO_LOCATOR_URL_V2).append(encodedUrl).toString();
	}
	
	
	/**
	 * Unlike the locator builders, this one takes its user id and endpoint from Globals. The zip
	 * text is placed unescaped in Zip5.
	 */
	public static String BuildAllCitiesInAZipURL(String zip)
	{
		String requestString = "<AllCitiesInAZipCodeRequest USERID='" + Globals.WebToolsUserId + "'>";
		requestString += "<Zip5>" + zip + "</Zip5>";
		requestString += "</AllCitiesInAZipCodeRequest>"; 
		String connectionURLNoEncode = Globals.FindCityAPIName;
		connectionURLNoEncode += URLEncoder.encode(requestString);
		return connectionURLNoEncode;		
	}
	public static String BuildFindAddressURL(String address1, String address2, String city, String state)
	{
		// Sends one address with ID 0, and each part is escaped before insertion.
		String requestString = "<ZipCodeLookupRequest USERID='" + Globals.WebToolsUserId + "'>";
		requestString += "<Address ID='0'>";
		requestString += "<Address1>" + escapeXml(address1) + "</Address1>"; 
		requestString += "<Address2>" + escapeXml(address2) + "</Address2>"; 
		requestString +="<City>" + escapeXml(city) + "</City>"; 
		requestString +="<State>" + escapeXml(state) + "</State>"; 		
		requestString += "</Address></ZipCodeLookupRequest>";
		
		String ConnectionURLNoEncode = Globals.FindAddressAPIName;
		
		ConnectionURLNoEncode += URLEncoder.encode(requestString);
		
		return ConnectionURLNoEncode;
		
	}
	
	/**
	 * Returns null unchanged, and string concatenation then writes the text null into the element.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return value;
		}
		// Ampersands are replaced first so the ampersands of the new entities are not escaped
		// again; A&B<1 becomes A&amp;B&lt;1.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Same request as BuildPOLOCURLLATLNG, but located by ZIP5 instead of latitude and longitude.
	 */
	public static String BuildPOLOCURL(String zipCode, String facilityType) {

		StringBuffer s = new StringBuffer();

		s.append("<POLocatorRequest USERID=");
			s.append("\"");
			s.append(Constants.USPS_USER_ID);
			s.append("\"");
			s.append(">");

			s.append("<ZIP5>");
				s.append(zipCode);
			s.append("</ZIP5>");

			s.append("<Radius>");
				s.append(Constants.RADIUS);
			s.append("</Radius>");

			s.append("<MaxLocations>");
				s.append(Constants.MAX_LOCATIONS);
			s.append("</MaxLocations>");

			s.append("<Filters>");
				s.append("<FilterType>");
					s.append("FACILITYTYPE");
				s.append("</FilterType>");
				s.append("<FilterValue>");
					s.append(facilityType);
				s.append("</FilterValue>");
			s.append("</Filters>");
		s.append("</POLocatorRequest>");	

		String encodedUrl = URLEncoder.encode(s.toString());

		return new StringBuilder(Constants.PO_LOCATOR_URL).append(encodedUrl).toString();
	}
	
	/**
	 * ZIP-based twin of BuildPOLOC_V2_URLLATLNG, with the same bracket parsing of facilityType.
	 */
	public static String BuildPOLOC_V2_URL(String zipCode, String radius, String facilityType) {

		StringBuffer s = new StringBuffer();

		s.append("<POLocatorV2Request USERID=");
			s.append("\"");
			s.append(Constants.USPS_USER_ID);
			s.append("\"");
			s.append(">");

			s.append("<ResponseDetail>ALL</ResponseDetail>");
				
			s.append("<ZIP5>");
				s.append(zipCode);
			s.append("</ZIP5>");

			s.append("<Radius>");
				s.append(radius);
			s.append("</Radius>");

			s.append("<MaxLocations>");
				s.append(Constants.MAX_LOCATIONS);
			s.append("</MaxLocations>");

			s.append("<Filters>");
				
				String[] facTypes = facilityType.split(",");
				String[] serviceTypes = {};
				
				for (String facility : facTypes) {
					// Cleared for each entry, as in the point-based builder, so earlier services
					// do not repeat.
					serviceTypes = new String[0];
					
					// If the facility type has service types included.
					if (facility.contains("[") && facility.contains("]")) {
						int i = facility.indexOf("[");
						int k = facility.indexOf("]");
						
						// Get the service types.
						serviceTypes = facility.substring(i+1, k).split(",");
						
						// Get the facility code only.
						facility = facility.substring(0,i);
					}

					s.append("<FacilityType>");
					s.append(facility);
					s.append("</FacilityType>");
					
					// If present, add the servicesTypes to the filter.
					for (String service : serviceTypes) {
						s.append("<Service>");
						s.append(service);
						s.append("</Service>");
					}
				}
				
			s.append("</Filters>");
		s.append("</POLocatorV2Request>");	

		String encodedUrl = URLEncoder.encode(s.toString());

		return new StringBuilder(Constants.PO_LOCATOR_URL_V2).append(encodedUrl).toString();
	}
	
	/**
	 * Both zips go in unescaped as OriginZip and DestinationZip. Only the root element and the
	 * Globals endpoint name differ from BuildPackageServiceDatesURL.
	 */
	public static String BuildPMServiceDatesURL(String zip1, String zip2)
	{
		String requestString = "<PriorityMailRequest USERID='" + Globals.WebToolsUserId + "'>";
		requestString += "<OriginZip>" + zip1 + "</OriginZip>"; 
		requestString += "<DestinationZip>" + zip2 + "</DestinationZip>"; 
		requestString += "</PriorityMailRequest>"; 
		String connectionURLNoEncode = Globals.pmServiceDatesApiName;
		connectionURLNoEncode += URLEncoder.encode(requestString);
		return connectionURLNoEncode;
		
	}
	
	/**
	 * StandardBRequest counterpart, appended to Globals.packageServiceDatesApiName.
	 */
	public static String BuildPackageServiceDatesURL(String zip1, String zip2)
	{
		String requestString = "<StandardBRequest USERID='" + Globals.WebToolsUserId + "'>";
		requestString += "<OriginZip>" + zip1 + "</OriginZip>"; 
		requestString += "<DestinationZip>" + zip2 + "</DestinationZip>"; 
		requestString += "</StandardBRequest>"; 
		String connectionURLNoEncode = Globals.packageServiceDatesApiName;
		connectionURLNoEncode += URLEncoder.encode(requestString);
		return connectionURLNoEncode;
		
	}
}
