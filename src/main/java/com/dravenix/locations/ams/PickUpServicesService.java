package com.dravenix.locations.ams;

import android.util.Log;

import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.sax.PoLocHandler;
import com.dravenix.mobile.android.sax.SaxParser;
import com.dravenix.uspsfindnearpof.POLocXMLClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Searches post offices offering pick-up services
 * and prepares the results for display.
 */
public class PickUpServicesService {

	public PickUpServicesService() {
	}
	
	/**
	 * Selects which Service filter tags the request carries.
	 */
	public enum PickupServicesTypes { PICKUPACCOUNTABLE, PICKUPHOLDMAIL, PICKUP_ALL_TYPES };
	
	
	/**
	 * Parses the response text with SAX and returns the locations that the handler collected. The
	 * handler is read back from the parser after parse(), so the result comes from the handler
	 * that actually received the events.
	 */
	private Vector <POLocXMLClass> parseXMLtoVector(String query) {

			//Create Sax Parser
			PoLocHandler poLocHandler = new PoLocHandler();
	        SaxParser myParser = new SaxParser(query, poLocHandler);
	        myParser.parse();
	        poLocHandler = (PoLocHandler) myParser.getHandler();
	        
	        return poLocHandler.getLocationClass();
	}
	
	/*
	 *  search with carrier route, address2 filter by pick up service
	 */
	
	public Vector <POLocXMLClass> performPickUpServicesSearch(AmsRequestResult.AMSAddress amsAddress, PickupServicesTypes pickupServiceType) {
		
		Log.d("PickUpServicesService", "performPickUpServicesSearch");
		
	    String query = ""; // response data; stays empty if the request fails
	    StringBuffer pickupServicesReqBuffer = new StringBuffer();

	    pickupServicesReqBuffer.append("<POLocatorV2Request USERID=");
	    pickupServicesReqBuffer.append("\"" );
	    pickupServicesReqBuffer.append(Constants.USPS_USER_ID);
	    pickupServicesReqBuffer.append("\"" );
	    pickupServicesReqBuffer.append(">" );
	    
	    
	    pickupServicesReqBuffer.append("<CarrierRoute>");
	    pickupServicesReqBuffer.append(amsAddress.getCarrierRoute());
	    pickupServicesReqBuffer.append("</CarrierRoute>");
	    
	    pickupServicesReqBuffer.append("<Address2>");
	    pickupServicesReqBuffer.append(amsAddress.getAddress2());
	    pickupServicesReqBuffer.append("</Address2>");
	    
	    pickupServicesReqBuffer.append("<ZIP5>");
	    pickupServicesReqBuffer.append(amsAddress.getZip5());
	    pickupServicesReqBuffer.append("</ZIP5>");
	    	    
	    /////Filters Tag////////
	    pickupServicesReqBuffer.append( "<Filters>" );
	    pickupServicesReqBuffer.append("<FacilityType>");
	    pickupServicesReqBuffer.append("PO");
	    pickupServicesReqBuffer.append("</FacilityType>");
	    
        // PICKUP_ALL_TYPES adds both Service tags, and each single type adds only its own. A null
        // type adds no Service tag, which leaves FacilityType as the only filter.
        if((pickupServiceType == PickupServicesTypes.PICKUP_ALL_TYPES) || (pickupServiceType == PickupServicesTypes.PICKUPACCOUNTABLE))
           pickupServicesReqBuffer.append(createServiceFilterTag("PICKUPACCOUNTABLE"));
        if((pickupServiceType == PickupServicesTypes.PICKUP_ALL_TYPES) || (pickupServiceType == PickupServicesTypes.PICKUPHOLDMAIL))
           pickupServicesReqBuffer.append(createServiceFilterTag("PICKUPHOLDMAIL"));
	    
	    /////////////////////////////////
	    pickupServicesReqBuffer.append("</Filters>");
	    
	    pickupServicesReqBuffer.append( "</POLocatorV2Request>" );
	    
	    Log.d("performPickUpServicesSearch", pickupServicesReqBuffer.toString());
	    
	    // The finished XML document becomes the URL query value, so encoding must happen after the
	    // closing tag is appended.
	    String requestParams = URLEncoder.encode(pickupServicesReqBuffer.toString());

	    String requestUrl = Constants.PO_LOCATOR_URL_V2 + requestParams;
        

        Log.d("PickUpServicesService", requestUrl);
        HttpClient httpclient = new DefaultHttpClient();

	    // Prepare a request object
	    HttpGet httpget = new HttpGet(requestUrl);

	    // Execute the request
	    HttpResponse response;
	    BufferedReader in = null;
	    try {
	        response = httpclient.execute(httpget);

	        in = new BufferedReader
			(
				new InputStreamReader
				(
					response.getEntity().getContent()
				)
			);
	        StringBuffer string_buff = new StringBuffer("");
	        // readLine strips line terminators, so each line gets the platform separator added
	        // back.
	        String newLine = System.getProperty("line.separator");
	        String read = null;
	        while ((read = in.readLine()) != null)
	        {
	        	string_buff.append(read + newLine);
	        }
	        in.close();
	        query = string_buff.toString();
	    } catch (IOException e) {
	    	
	    } finally {
	        if (in != null) {
	            try {
	                in.close();
	            } catch (IOException e) {
	            }
	        }
	        httpclient.getConnectionManager().shutdown();
	    }
	    Log.d("PickUpServicesService", query);
        // If the request threw IOException, this parses the empty string set at the start.
        return parseXMLtoVector(query);
	}

	private String createServiceFilterTag(String serviceFilter)
	{
	   StringBuffer sbTemp = new StringBuffer();
	   sbTemp.append("<Service>");
	   sbTemp.append(serviceFilter); // serviceFilter = "PICKUPHOLDMAIL", for ex
	   sbTemp.append("</Service>");
	   
	   return sbTemp.toString();
	}

	//Process the vector specifically for Landing page results
	//and compose in new vector
	public static ArrayList <POLocXMLClass> createLandingListDisplayDTO(Vector <POLocXMLClass> result) {
		//Return either 1 location or 2 locations
		ArrayList <POLocXMLClass> landingPageList = null; 
		// With one result, the same location fills both landing slots. With two or more, the
		// first two whose services mention PICKUPACCOUNTABLE or PICKUPHOLDMAIL are kept, and a
		// slot still empty takes the result at its own position, so each landing row has one.
		// Empty returns null.
		if(result.size() == 1) {
			landingPageList = new ArrayList <POLocXMLClass>();
			//Add the single location twice
			landingPageList.add(result.get(0)); 
			landingPageList.add(result.get(0)); 
		} else if (result.size() >= 2) {
			landingPageList = new ArrayList <POLocXMLClass>();
			for (POLocXMLClass polClass : result) {
				if (landingPageList.size() == 2) {
					break;
				} else if(polClass.getServices().contains("PICKUPACCOUNTABLE")) {
					landingPageList.add(polClass);
				} else if (polClass.getServices().contains("PICKUPHOLDMAIL")) {
					landingPageList.add(polClass);
				}
			}//for
			while (landingPageList.size() < 2) {
				landingPageList.add(result.get(landingPageList.size()));
			}
		}
		return landingPageList;
	} //createLandingListDisplayDTO
} //PickupServices
