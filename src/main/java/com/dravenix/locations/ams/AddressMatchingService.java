package com.dravenix.locations.ams;

import android.text.TextUtils;
import android.util.Log;

import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.sax.AmsResponseHandler;
import com.dravenix.mobile.android.sax.SaxParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AddressMatchingService {
	
	//Assume cityOrZip is a city OR a zip.
	public AmsRequestResult performAMSRequest(String address, String cityOrZip, String state)
	{
		Log.d("AddressMatchingService", "performAMSRequest");
		String responseXml = "";
		
		//Get onto the business of building the request into the correct format
		String city = null;
		String zip5 = null;
		String zip4 = null;
		
		// Dashes are stripped from digits only, so a ZIP+4 typed as "12345-6789" becomes
		// "123456789" and a city keeps its dashes.
		if(cityOrZip != null) cityOrZip = cityOrZip.trim();
		
		//Regex to determine if all our characters are digits.
		boolean isAllNumeric = false;
		if (cityOrZip.replaceAll("-", "").matches("\\d*")) isAllNumeric = true;
		if(isAllNumeric)
		{
			cityOrZip = cityOrZip.replaceAll("-", "");
			// Only 5 or 9 digits give a ZIP; an all-digit entry of any other length sets neither
			// city nor ZIP.
			if(cityOrZip.length() == 5 || cityOrZip.length() == 9) zip5 = cityOrZip.substring(0, 5);
			// Nine digits split into Zip5 and Zip4, e.g. "123456789" gives "12345" and "6789".
			if(cityOrZip.length() == 9) zip4 = cityOrZip.substring(5, 9);
		}
		else
			city = cityOrZip;
		
		//Build XML for request
		String requestString = "<GetAddressRequest USERID=\"".concat(Constants.USPS_USER_ID).concat("\">");
		requestString += "<Revision>1</Revision><FirmName/>";
		// User-typed values are escaped; the ZIP parts hold only digits, so they are added as they
		// are.
		requestString += "<Address2>" + escapeXml(address) + "</Address2>";
		if(city != null) requestString += "<City>" + escapeXml(city) + "</City>";
		requestString += "<State>" + escapeXml(state) + "</State>";
		if(zip5 != null) requestString += "<Zip5>".concat(zip5).concat("</Zip5>");
		if(zip4 != null) requestString += "<Zip4>".concat(zip4).concat("</Zip4>");
		requestString += "</GetAddressRequest>";
		
		Log.d("AsyncTaskHoldMailAvailability", requestString);
		String ConnectionURLNoEncode = Constants.AMS_GETADDRESS_URL;
		// The whole XML request is URL-encoded and appended to the service URL, so it travels in
		// the query string.
		String completedString = ConnectionURLNoEncode + URLEncoder.encode(requestString);
		Log.d("AddressMatchingService", completedString);
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(completedString);

		try {
			//Look into using HttpPost!!!
			HttpResponse response = httpclient.execute(httpget);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			//Read the contents of the file from input stream
			StringBuffer sb = new StringBuffer("");
			String line = "";
			// readLine drops line endings, so they are added back to keep the XML intact.
			String NL = System.getProperty("line.separator");
			try {
				while ((line = in.readLine()) != null) {
					sb.append(line + NL);
				}
			} finally {
				in.close();
			}

			//Prepare the content
			responseXml = sb.toString();
		} catch (IOException e) {
			//Do nothing
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		
    	Log.d("AddressMatchingService", responseXml);
    	
    	//Parse!!!
    	AmsResponseHandler amsResponseHandler = new AmsResponseHandler();
    	// After an IOException, responseXml is still "", and that is what the parser receives.
    	SaxParser parser = new SaxParser(responseXml, amsResponseHandler);
    	parser.parse();
    	amsResponseHandler = (AmsResponseHandler)parser.getHandler();
    	return amsResponseHandler.getAmsRequestResult();
	}
	
	//Escapes XML special characters in user input; null stays null.
	private static String escapeXml(String value)
	{
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
