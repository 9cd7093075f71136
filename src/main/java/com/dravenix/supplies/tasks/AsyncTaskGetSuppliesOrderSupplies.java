/*
 * Builds an XML supplies-order request from a GetSuppliesOrderSuppliesRequest and sends it
 * URL-encoded in an HTTP GET on a background thread. It then hands the raw response text to
 * ReviewOrderActivity. onPreExecute shows a progress dialog on the UI thread, doInBackground does
 * the network work, and onPostExecute dismisses the dialog and calls the activity. The supply list
 * given to the constructor is only carried through to that callback. If the request fails, the
 * result stays an empty string and is still passed on.
 */
package com.dravenix.supplies.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dravenix.mobile.android.Constants;
import com.dravenix.supplies.ReviewOrderActivity;
import com.dravenix.supplies.Supply;
import com.dravenix.supplies.objects.GetSuppliesOrderSuppliesRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParserException;

public class AsyncTaskGetSuppliesOrderSupplies extends AsyncTask<Void, String, String> {

        /**
         * Created in onPreExecute; onProgressUpdate and onPostExecute use it afterwards.
         */
        ProgressDialog loader;
	ReviewOrderActivity reviewOrderActivity;
	GetSuppliesOrderSuppliesRequest getSuppliesOrderSuppliesRequest;
	/**
	 * The empty list set here is always replaced by the constructor argument, so this field holds
	 * whatever the caller passed.
	 */
	ArrayList<Supply> supplyList = new ArrayList<Supply>();

	public AsyncTaskGetSuppliesOrderSupplies(ReviewOrderActivity reviewOrderActivity, GetSuppliesOrderSuppliesRequest getSuppliesOrderSuppliesRequest, ArrayList<Supply> reviewOrder) 
	{
		this.reviewOrderActivity = reviewOrderActivity;
		this.getSuppliesOrderSuppliesRequest = getSuppliesOrderSuppliesRequest;
		supplyList = reviewOrder;
	}
	
        @Override
        protected void onPreExecute() {
		loader = new ProgressDialog(reviewOrderActivity);
		loader.setMessage("Sending request to USPS...");
		loader.show();
        }
	
        protected String doInBackground(Void...params) {
		Log.d("AsyncTask", "doInBackground");
		String result = "";
                
		// Every text getter must return non-null, because trim() is called on each result before
		// escaping. A null here throws before any network call is made.
		String xmlRequest = new String();
                xmlRequest += "<OrderSuppliesRequest USERID='YOUR_USERID'>";
                xmlRequest += "<ReferenceNumber>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesReferenceNumber().trim()) + "</ReferenceNumber>";
                xmlRequest += "<FirstName>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesFirstName().trim()) + "</FirstName>";
                xmlRequest += "<LastName>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesLastName().trim()) + "</LastName>";
                xmlRequest += "<Title>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesTitle().trim()) + "</Title>";
		xmlRequest += "<EmailAddress>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesEmailAddress().trim()) + "</EmailAddress>";
                xmlRequest += "<Organization>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesOrganization().trim()) + "</Organization>";
		xmlRequest += "<Address1>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesAddressOne().trim()) + "</Address1>";
                xmlRequest += "<Address2>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesAddressTwo().trim()) + "</Address2>";
		xmlRequest += "<Address3>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesAddressThree().trim()) + "</Address3>";
		xmlRequest += "<City>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesCity().trim()) + "</City>";
		xmlRequest += "<State>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesState().trim()) + "</State>";
		xmlRequest += "<ZipCode>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesZipCode().trim()) + "</ZipCode>";
		xmlRequest += "<Province>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesProvidence().trim()) + "</Province>";
		xmlRequest += "<Country>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesCountry().trim()) + "</Country>";
		xmlRequest += "<PostalCode>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesPostalCode().trim()) + "</PostalCode>";
		// Dashes are removed before escaping, so "12-34" becomes "1234".
		xmlRequest += "<Phone>" + escapeXml(stripDashesFromNumber(getSuppliesOrderSuppliesRequest.getGetSuppliesPhoneNumber().trim())) + "</Phone>";
		xmlRequest += "<Fax>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesFax().trim()) + "</Fax>";
		xmlRequest += "<Orders>";
		for(int i = 0; i < getSuppliesOrderSuppliesRequest.getGetSuppliesOrderArrayList().size(); i++)
		{
			// Each order item writes its own XML, which is inserted as is between the Orders tags
			// in list order.
			xmlRequest += getSuppliesOrderSuppliesRequest.getGetSuppliesOrderArrayList().get(i).toXMLString();
		}
		xmlRequest += "</Orders>";
		xmlRequest += "<ServiceType>" + escapeXml(getSuppliesOrderSuppliesRequest.getGetSuppliesServiceType().trim()) + "</ServiceType>";
                xmlRequest += "</OrderSuppliesRequest>";

		Log.d("AsyncTaskCarrierPickupAvailability", xmlRequest);

		String ConnectionURLNoEncode = Constants.GET_SUPPLIES_SERVER;
                // The whole XML document is percent-encoded and added directly after
                // GET_SUPPLIES_SERVER with no separator added here. For example, "<A>" becomes
                // "%3CA%3E".
                String ConnectionURL = ConnectionURLNoEncode + URLEncoder.encode(xmlRequest);

		Log.d("AsyncTask", ConnectionURL);

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(ConnectionURL); 
		BufferedReader in = null;
		// Make the HTTP request ...
		try
		{
			HttpResponse response = httpclient.execute(httpget);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";
			// readLine drops line terminators, so the platform separator is added back to keep the
			// response's line breaks.
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) 
			{
				sb.append(line + NL);
			}
			in.close();

			result = sb.toString();
		}
		catch (Exception e) 
		{
			// Any failure, including a missing entity, leaves result as "" and the method still
			// returns it.
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try { in.close(); } catch (IOException e) { e.printStackTrace(); }
			}
			// Runs on both success and failure, releasing the client's connections.
			httpclient.getConnectionManager().shutdown();
		}

		Log.d("AsyncTask", result);

		return result;
        }
	
	protected void onProgressUpdate(String...progress ) {
		loader.setMessage("Loading...");
 	}
	
        @Override
	protected void onPostExecute(String result) {
		// The dialog is dismissed before the activity callback, so it closes even if the callback
		// throws.
		loader.dismiss();
		Log.d("AsyncTaskCarrierPickupAvailability", result);
		
		try {
			// The supply list is handed back as received in the constructor. Parse errors from the
			// activity are printed and reported to the user.
			reviewOrderActivity.returnGetSuppliesResult(getSuppliesOrderSuppliesRequest, result, supplyList);
		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
			Toast.makeText(reviewOrderActivity, "Unable to read the response from USPS.", Toast.LENGTH_LONG).show();
		} 
		catch (IOException e) 
		{
			// An IOException from the callback is only printed, and the user sees no message.
			e.printStackTrace();
		}
        }
	
	/**
	 * Builds a new string that skips only '-' characters, so spaces and parentheses are kept, and
	 * an empty input gives an empty result.
	 */
	private String stripDashesFromNumber(String stringToParse)
	{
		String parsed = "";
		for(int i = 0; i < stringToParse.length(); i++)
		{
			if(!(stringToParse.charAt(i) == '-'))
			{
				parsed += stringToParse.charAt(i);
			}
		}
		return parsed;
	}

	// Escapes user input so it cannot alter the structure of the XML request
	private String escapeXml(String text)
	{
		// Ampersands must be replaced first. Otherwise the entities added for < and > would be
		// escaped again, and "a<b" would become "a&amp;lt;b" instead of "a&lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
