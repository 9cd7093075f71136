package com.dravenix.locations.search;

import android.content.Context;

import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.mobile.android.connection.RequestBuilder;
import com.dravenix.mobile.android.sax.PoLocHandler;
import com.dravenix.mobile.android.sax.SaxParser;
import com.dravenix.uspsfindnearpof.POLocXMLClass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * Turns a SearchRequest into a POLocator URL, fetches it, and parses the XML reply into locations.
 */
public class RequestMgr {
	private Context context;
	/**
	 * Holds the result of the last parse. Each call that reaches the parse replaces it.
	 */
	private Vector <POLocXMLClass> resultVector = null;
	
	public RequestMgr(Context context) {
		this.context = context;
	}
	
    private Vector <POLocXMLClass> parseXMLtoVector(String query) {

		//Create Sax Parser
		PoLocHandler poLocHandler = new PoLocHandler();
        SaxParser myParser = new SaxParser(query, poLocHandler);
        myParser.parse();
        poLocHandler = (PoLocHandler) myParser.getHandler();
        
        return poLocHandler.getLocationClass();
    }
    
    /*
     *  
     * Format query string using data in the request
     * Send request
     * wait for reply
     * parse reply
     * create vector and pass it back
     * 
     */
	public Vector <POLocXMLClass> getPOLocSearchResults(SearchRequest request) throws Exception {
		// If the search type matches neither branch (including null), url stays empty and new URL
		// below throws MalformedURLException.
		String url = new String(""); // url contains query string.
		
		if( request.getSearchTypeId() == SearchRequest.SearchTypeID.SEARCH_LONGLAT) {
			url = RequestBuilder.BuildPOLOC_V2_URLLATLNG(request.getLatitude(), 
												   request.getLongitude(), 
												   String.valueOf(request.getRadius()), 
												   request.getFacililityTypeFilter());
		} else if (request.getSearchTypeId() == SearchRequest.SearchTypeID.SEARCH_ZIPCODE) {
			url = RequestBuilder.BuildPOLOC_V2_URL(request.getZipcode(), 
												   String.valueOf(request.getRadius()), 
												   request.getFacililityTypeFilter());
		}
        
		// test for connectivity before sending the request.
        if(! GetServiceBars.getServiceBars(context)) {
        	// The check runs before any connection is opened, so having no network fails fast with
        	// an IOException.
        	throw new IOException("Network not available.");
        }
        
        // create connection to service request and return result.
        // set timeout to avoid waiting!
        URL myURL = new URL(url);
        HttpURLConnection connection = (HttpURLConnection)myURL.openConnection();
        // The 5000 ms limit applies to connecting and to each read of the body.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.connect();

        InputStream inputStream = null;
        // read the input stream in the outputstream manually
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
        inputStream = connection.getInputStream();
        byte[] buffer = new byte[20000];
        int len;
        while (true) {
                // The loop ends when read returns -1 at end of stream. The 20000-byte buffer sets
                // the chunk size, not a limit on the total body.
                len = inputStream.read(buffer);
                if (len > 0) {
                        baos.write(buffer, 0, len);
                } else {
                        break;
                }
        }
        } finally {
                if (inputStream != null) {
                        inputStream.close();
                }
                connection.disconnect();
        }
        // Bytes are decoded with the platform default charset.
        String resultString = new String(baos.toByteArray());
        
        // parse the result string and put into vector
        if (resultString != null) {
                resultVector = parseXMLtoVector(resultString);
        }
        return resultVector;
	}
}
