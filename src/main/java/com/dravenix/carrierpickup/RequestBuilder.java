/*
 * Builds request URLs for postal web services. Each public method concatenates a fixed XML request
 * with caller values passed through escapeXml. It then URL-encodes the finished XML and appends it
 * to a base address that ends in an XML= query parameter. The methods keep no shared state. The
 * hold-mail builders use isNullOrBlank to decide whether optional elements are written, and
 * callers receive only the URL string to send themselves.
 */
package com.dravenix.carrierpickup;

import com.dravenix.carrierpickup.objects.CarrierPickupForm;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.connection.URLEncoder;

public class RequestBuilder{

	public static String BuildAllCitiesInAZipURL(String zip){
		String N; 
		
		// The zip is escaped before insertion, so a stray '&' or '<' in user input cannot break
		// the element structure.
		N = "<AllCitiesInAZipCodeRequest USERID='" + Constants.USPS_USER_ID + "'>";
		N = N + "<Zip5>";
		// escapeXml returns null for a null zip, and string concatenation then writes the text
		// "null" into the element.
		N = N + escapeXml(zip);
		N = N + "</Zip5>";
		N = N + "</AllCitiesInAZipCodeRequest>";
		String ConnectionURLNoEncode = "http://production.shippingapis.com/shippingAPI.dll?API=AllCitiesInAZipCode&XML=";
		// The XML is complete before this call, so XML escaping always happens first and URL
		// encoding is applied once to the whole document as the XML= value.
		ConnectionURLNoEncode += URLEncoder.encode(N);
		
		return ConnectionURLNoEncode;
	}
	
	public static String BuildZipCodeByCityURL(String city, String state){
		String N; 
		
		N = "<AllZipCodesInACityRequest USERID='" + Constants.USPS_USER_ID + "'>";
		N = N + "<City>";
		N = N + escapeXml(city);
		N = N + "</City>";
		N = N + "<State>";
		N = N + escapeXml(state);
		N = N + "</State>";
		N = N + "</AllZipCodesInACityRequest>";
		String ConnectionURLNoEncode = "http://production.shippingapis.com/shippingAPI.dll?API=AllZipCodesInACity&XML=";
		ConnectionURLNoEncode += URLEncoder.encode(N);
		
		return ConnectionURLNoEncode;
	}
	
	/**
	 * The apartment or suite goes into Address1 and the street into Address2, and Zip5 and Zip4
	 * are sent empty, so the caller supplies no ZIP for this lookup.
	 */
	public static String BuildFindAddressURL(String aptSuite, String address, String city, String state){
		String N = "";
		
		N = "<AddressValidateRequest USERID='" + Constants.USPS_USER_ID + "'>";
		N = N + "<Address ID='0'>"; 
			N = N + "<FirmName>XYZ Corp.</FirmName>";
			N = N + "<Address1>" + escapeXml(aptSuite) + "</Address1>";
			N = N + "<Address2>" + escapeXml(address) + "</Address2>";
			N = N + "<City>" + escapeXml(city) + "</City>";
			N = N + "<State>" + escapeXml(state) + "</State>";
			N = N + "<Zip5></Zip5>";
			N = N + "<Zip4></Zip4>";
		N = N + "</Address></AddressValidateRequest>";
		String ConnectionURLNoEncode = "http://production.shippingapis.com/shippingAPI.dll?API=Verify&XML=";
		ConnectionURLNoEncode += URLEncoder.encode(N);
		
		return ConnectionURLNoEncode;
	}
	
	public static String BuildPOLocLatLonURL( String latitude,  String longitude,  String maxLocations, String facilityType)
	{
				StringBuffer s = new StringBuffer();
				
				// USERID is delimited with double quotes here, while the other builders use single
				// quotes; both are valid XML attribute delimiters.
				s.append("<POLocatorRequest USERID=");
				s.append("\"");
				s.append(Constants.USPS_USER_ID);
				s.append("\"");
				s.append(">");
				s.append("<Latitude>");
				s.append(escapeXml(latitude));	
				s.append("</Latitude>");
				s.append("<Longitude>");
				s.append(escapeXml(longitude));	
				s.append("</Longitude>");
				s.append("<Radius>");
				// RADIUS comes from Constants and is appended without escaping, unlike the
				// caller-supplied values around it.
				s.append(Constants.RADIUS);
				s.append("</Radius>");
				s.append("<MaxLocations>");
				s.append(escapeXml(maxLocations));
				s.append("</MaxLocations>");
				s.append("<Filters>");
				s.append("<FilterType>");
				// The filter type is fixed, so callers can vary only the facility value.
				s.append("FACILITYTYPE");
				s.append("</FilterType>");
				s.append("<FilterValue>");
				s.append(escapeXml(facilityType));
				s.append("</FilterValue>");
				s.append("</Filters>");				
				s.append("</POLocatorRequest>");

				//                STRING FOR PO LOCATOR FINISHED
				String encodedUrl = com.dravenix.mobile.android.connection.URLEncoder.encode(s.toString());
				String finalUrl = Constants.PO_LOCATOR_URL + encodedUrl;

		return finalUrl;

	}

	public static String BuildTRACKINGURL(String trackingNumber){
				// build XML string for package tracking
				StringBuffer s = new StringBuffer();
				
				s.append("<TrackFieldRequest USERID='");
				s.append(Constants.USPS_USER_ID);
				s.append("'>");
				// The tracking number sits inside a single-quoted attribute, and escapeXml turns '
				// into &apos; so it cannot close the attribute early, e.g. 94'01 becomes
				// 94&apos;01.
				s.append("<TrackID ID='");
				s.append(escapeXml(trackingNumber));
				s.append("'></TrackID>");
				s.append("</TrackFieldRequest>");			
				
				String encodedUrl = com.dravenix.mobile.android.connection.URLEncoder.encode(s.toString());
				String finalUrl = Constants.TRACK_AND_CONFIRM_URL + encodedUrl;
				
				return finalUrl;
	}
	
	public static String BuildHoldMailVerifyURL(CarrierPickupForm customerInfo){
		String N; 
		
		// Hold-mail requests use the separate hold-mail user id rather than USPS_USER_ID.
		N = "<HMAvailabilityForAddressRequest USERID='" + Constants.USPS_HOLDMAIL_USER_ID + "' PASSWORD=\"1234\">";
		N = N + "<address>"; 

		N = N + "<addressLineOne>" + escapeXml(customerInfo.getAddress1()) + "</addressLineOne>";
		// addressLineTwo is written only when address2 is non-null and non-empty, so a missing
		// second line omits the element instead of sending an empty one.
		if(!isNullOrBlank(customerInfo.getAddress2()))
		{
		N = N + "<addressLineTwo>" + escapeXml(customerInfo.getAddress2()) + "</addressLineTwo>";
		}
		N = N + "<available>false</available>";
		N = N + "<carrierRoute></carrierRoute>";
		N = N + "<city>" + escapeXml(customerInfo.getCity()) + "</city>";
		N = N + "<country>US</country>";
		N = N + "<standardized>false</standardized>";
		N = N + "<state>" + escapeXml(customerInfo.getState()) + "</state>";
		N = N + "<urbanizationCode></urbanizationCode>";
		N = N + "<zip4></zip4>";
		N = N + "<zip5>" + escapeXml(customerInfo.getZip()) + "</zip5>";
		
		N = N + "</address>";
		N = N + "</HMAvailabilityForAddressRequest>";
			
		String ConnectionURLNoEncode = Constants.HOLD_MAIL_VERIFY_URL;
		ConnectionURLNoEncode += URLEncoder.encode(N);
		
		return ConnectionURLNoEncode;
		
	}
	
	/**
	 * Reads address, name, email, cell and dates from the same form; start and end dates are
	 * escaped but otherwise inserted exactly as the form stores them.
	 */
	public static String BuildHoldMailCreateURL(CarrierPickupForm customerInfo){
		String N; 
		
		N = "<HMCreateHoldMailRequest USERID='" + Constants.USPS_HOLDMAIL_USER_ID + "' PASSWORD=\"1234\">";
		N = N + "<Request>";
		
		N = N + "<aceId></aceId>";
		N = N + "<transactionId></transactionId>";
		N = N + "<address>";
		
		N = N + "<addressLineOne>" + escapeXml(customerInfo.getAddress1()) + "</addressLineOne>";
		if(!isNullOrBlank(customerInfo.getAddress2()))
		{
		N = N + "<addressLineTwo>" + escapeXml(customerInfo.getAddress2()) + "</addressLineTwo>";
		}
		N = N + "<carrierRoute></carrierRoute>";
		N = N + "<city>" + escapeXml(customerInfo.getCity()) + "</city>";
		N = N + "<country></country>";
		N = N + "<state>" + escapeXml(customerInfo.getState()) + "</state>";
		N = N + "<urbanizationCode></urbanizationCode>";
		N = N + "<zip4></zip4>";
		N = N + "<zip5>" + escapeXml(customerInfo.getZip()) + "</zip5>";
		
		N = N + "</address>";
		N = N + "<beginHoldDate>" + escapeXml(customerInfo.getStartDate()) + "</beginHoldDate>";
		N = N + "<confirmationNumber></confirmationNumber>";
		
		N = N + "<customer>";

		N = N + "<companyName></companyName>";
		N = N + "<firstName>" + escapeXml(customerInfo.getFirstName()) + "</firstName> "; 
		N = N + "<lastName>" + escapeXml(customerInfo.getLastName()) + "</lastName>";
		// middleName follows the same rule as addressLineTwo and is left out entirely when the
		// middle initial is null or empty.
		if(!isNullOrBlank(customerInfo.getMiddleInitial()))
		{
		N = N + "<middleName>" + escapeXml(customerInfo.getMiddleInitial()) + "</middleName>";
		}
		N = N + "<suffix></suffix>";
		N = N + "<title></title>";
		
		N = N + "</customer>";
		
		N = N + "<customerPickup>false</customerPickup>";
		N = N + "<emailAddress>" + escapeXml(customerInfo.getEmail()) + "</emailAddress>";
		N = N + "<instructions>Test create Hold Mail</instructions>";
		N = N + "<languageType>1</languageType>";
		N = N + "<phone>";
		
		N = N + "<extension></extension>";
		// The form's cell number is the only phone value sent, and the extension stays empty.
		N = N + "<phoneNumber>" + escapeXml(customerInfo.getCell()) + "</phoneNumber>";
		N = N + "</phone>";
		N = N + "<resumeDeliveryDate>" + escapeXml(customerInfo.getEndDate()) + "</resumeDeliveryDate>";
		N = N + "<serviceCenter>Colorado National Service Center</serviceCenter>";
	
		N = N + "</Request>";
		N = N + "</HMCreateHoldMailRequest>";
		
		String ConnectionURLNoEncode = Constants.HOLD_MAIL_CREATE_URL;
		ConnectionURLNoEncode += URLEncoder.encode(N);
		
		return ConnectionURLNoEncode;
		
	}
	
	/**
	 * Needs only the confirmation number; every other request field is sent empty.
	 */
	public static String BuildHoldMailDeleteURL(String confirmationNumber){
		String N; 
		
		N = "<HMCancelHoldMailRequest USERID='" + Constants.USPS_HOLDMAIL_USER_ID + "' PASSWORD=\"1234\">";
		
		N = N + "<Request>";
		
		N = N + "<aceId></aceId>";
		N = N + "<transactionId></transactionId>";
		N = N + "<confirmationNumber>" + escapeXml(confirmationNumber) + "</confirmationNumber>";
		N = N + "<serviceCenter></serviceCenter>";
		
		N = N + "</Request>";
		N = N + "</HMCancelHoldMailRequest>";
			
		String ConnectionURLNoEncode = Constants.HOLD_MAIL_DELETE_URL;
		ConnectionURLNoEncode += URLEncoder.encode(N);
		
		return ConnectionURLNoEncode;
		
	}
	
	/**
	 * Replaces the five XML special characters with entities and copies every other char
	 * unchanged, e.g. a<b&c becomes a&lt;b&amp;c. The buffer is presized to the input length and
	 * grows when entities expand it. Null input passes through as null.
	 */
	private static String escapeXml(String value)
	{
		if(value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Only null and the empty string count as blank, so a value of a single space returns false
	 * and the optional element is still written.
	 */
	public static boolean isNullOrBlank(String str)
	{
		boolean result = false;

		if(str == null)
			result = true;
		else if(str.equals(""))
			result = true;
		return result;
	}
	
}
