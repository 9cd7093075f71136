/*
 * Asks a remote carrier pickup service whether the address in a
 * CarrierPickupAvailabilityInformation can get a pickup, then hands the raw reply to the schedule
 * form. onPreExecute shows a progress dialog on the UI thread. doInBackground builds an XML
 * request on a worker thread, URL-encodes it onto the availability endpoint and reads the reply
 * with an HTTP GET. onPostExecute then dismisses the dialog and passes the reply to
 * checkAddressAvailability.
 */
package com.dravenix.carrierpickup.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dravenix.carrierpickup.CarrierPickupSchedulePickupForm;
import com.dravenix.carrierpickup.objects.CarrierPickupAvailabilityInformation;
import com.dravenix.mobile.android.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParserException;

public class AsyncTaskCarrierPickupAvailability extends AsyncTask<Void, String, String>{

	/**
	 * Created in onPreExecute; onProgressUpdate and onPostExecute run after it on the UI thread
	 * and rely on it being set.
	 */
	ProgressDialog loader;
	private CarrierPickupSchedulePickupForm carrierPickupMainActivity;
	private CarrierPickupAvailabilityInformation carrierPickupAvailabilityInformation;
	
    /**
     * The form is the Context for the dialog and toasts and the receiver of the reply. The
     * information object is only read in doInBackground, so the request carries its values at
     * execution time, not at construction.
     */
    public AsyncTaskCarrierPickupAvailability(CarrierPickupSchedulePickupForm cPMA, CarrierPickupAvailabilityInformation cPAFI) {
    	
        this.carrierPickupMainActivity = cPMA;
        this.carrierPickupAvailabilityInformation = cPAFI;
        
    }
    
    @Override
    protected void onPreExecute() {
    	
    	loader = new ProgressDialog(carrierPickupMainActivity);
        loader.setMessage("Checking address for carrier pickup availability...");
        loader.show();
    }
    
    @Override
    protected String doInBackground(Void... params ) {
    	
    	Log.d("AsyncTask", "doInBackground");
    	
    	String page = "";
    	// Each value is trimmed and escaped with TextUtils.htmlEncode so characters such as < or &
    	// cannot break the XML. Every getter must return non-null, since trim is called on it.
    	// Urbanization and ZIP4 are sent empty.
    	String requestString = "<CarrierPickupAvailabilityRequest USERID='YOUR_USERID'>";
    	requestString = requestString + "<FirmName>" + TextUtils.htmlEncode(carrierPickupAvailabilityInformation.getCarrierPickupInputCompanyName().trim()) + "</FirmName>";
    	requestString = requestString + "<SuiteOrApt>" + TextUtils.htmlEncode(carrierPickupAvailabilityInformation.getCarrierPickupSuiteOrApt().trim()) + "</SuiteOrApt>";
    	requestString = requestString + "<Address2>" + TextUtils.htmlEncode(carrierPickupAvailabilityInformation.getCarrierPickupStreetAddress().trim()) + "</Address2>";
    	requestString = requestString + "<Urbanization></Urbanization>";
    	requestString = requestString + "<City>" + TextUtils.htmlEncode(carrierPickupAvailabilityInformation.getCarrierPickupCity().trim()) + "</City>";
    	requestString = requestString + "<State>" + TextUtils.htmlEncode(carrierPickupAvailabilityInformation.getCarrierPickupState().trim()) + "</State>";
    	requestString = requestString + "<ZIP5>" + TextUtils.htmlEncode(carrierPickupAvailabilityInformation.getCarrierPickupZip5().trim()) + "</ZIP5>";
    	requestString = requestString + "<ZIP4></ZIP4>";
    	requestString = requestString + "</CarrierPickupAvailabilityRequest>";
    	
    	Log.d("AsyncTaskCarrierPickupAvailability", requestString);
    	
    	String ConnectionURLNoEncode = Constants.CARRIER_PICKUP_SERVER + Constants.CARRIER_PICKUP_AVAILABILITY;
    	// The whole XML document becomes a single URL-encoded value after the endpoint; for
    	// example <ZIP5> becomes %3CZIP5%3E and a space becomes +.
    	String completedString = ConnectionURLNoEncode + URLEncoder.encode(requestString);
    	
    	Log.d("AsyncTask", completedString);
    	
    	HttpClient httpclient = new DefaultHttpClient();
    	HttpGet httpget = new HttpGet(completedString);
    	
    	BufferedReader in = null;
    	try {
    	    HttpResponse response = httpclient.execute(httpget);
    	    in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
    	    StringBuffer sb = new StringBuffer("");
    	    String line = "";
    	    String NL = System.getProperty("line.separator");
    	    // Every line, the last included, gets the system line separator appended, so a reply
    	    // of lines "a" and "b" yields "a", NL, "b", NL.
    	    while ((line = in.readLine()) != null) {
    	        sb.append(line + NL);
    	    }
    	    in.close();
    	    page = sb.toString();
    	} catch (Exception e) {
    	} finally {
    	    // On any failure, page keeps its empty initial value and onPostExecute receives "".
    	    // The second close covers the path where an exception skipped the one inside try.
    	    if (in != null) {
    	        try { in.close(); } catch (IOException e) {}
    	    }
    	    httpclient.getConnectionManager().shutdown();
    	}
    	
    	Log.d("AsyncTask", page);
    	
    	return page;
    }
    
    @Override
    protected void onProgressUpdate(String... result ) {
         
    	loader.setMessage("Loading...");
    }
    
    @Override
    protected void onPostExecute( String result ) {
    	
    	// The dialog is dismissed before parsing so it closes on every path; parse or read errors
    	// from checkAddressAvailability are shown to the user as a long toast.
    	loader.dismiss();
    	Log.d("AsyncTaskCarrierPickupAvailability", result);
    	try {
			carrierPickupMainActivity.checkAddressAvailability(result);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Toast.makeText(carrierPickupMainActivity, "Unable to check carrier pickup availability.", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(carrierPickupMainActivity, "Unable to check carrier pickup availability.", Toast.LENGTH_LONG).show();
		}
    }

}
