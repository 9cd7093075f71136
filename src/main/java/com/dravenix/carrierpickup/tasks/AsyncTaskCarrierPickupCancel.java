/*
 * Cancels a scheduled carrier pickup and passes the raw reply to the confirmation form's
 * verifyIfCancelSucceded. The request uses the address and confirmation number held in a
 * CarrierPickupCancelInformation. onPreExecute shows a progress dialog. doInBackground builds the
 * XML request, URL-encodes it onto the cancel endpoint and fetches it with an HTTP GET on a worker
 * thread. onPostExecute dismisses the dialog before handing the reply on.
 */
package com.dravenix.carrierpickup.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dravenix.carrierpickup.CarrierPickupConfirmationForm;
import com.dravenix.carrierpickup.objects.CarrierPickupCancelInformation;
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

public class AsyncTaskCarrierPickupCancel extends AsyncTask<Void, String, String>{

	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread, so it is set
	 * before any later callback uses it.
	 */
	ProgressDialog loader;
	private CarrierPickupConfirmationForm carrierPickupConfirmationForm;
	private CarrierPickupCancelInformation carrierPickupCancelInformation;
	
    /**
     * The confirmation form is the Context for the dialog and the receiver of the reply. The
     * information object is read only later, on the worker thread.
     */
    public AsyncTaskCarrierPickupCancel(CarrierPickupConfirmationForm cPMA, CarrierPickupCancelInformation cPAFI) {
    	
        this.carrierPickupConfirmationForm = cPMA;
        this.carrierPickupCancelInformation = cPAFI;
        
    }
    
    @Override
    protected void onPreExecute() {
    	
    	loader = new ProgressDialog(carrierPickupConfirmationForm);
        loader.setMessage("Canceling carrier pickup request...");
        loader.show();
    }
    
    @Override
    protected String doInBackground( Void... params ) {
    	
    	Log.d("AsyncTaskCarrierPickupCancel", "doInBackground");
    	
    	String page = "";
    	// Values are trimmed and escaped with TextUtils.htmlEncode; a null from any getter would
    	// throw at trim. The address block matches the availability request, and the confirmation
    	// number is added last to say which pickup to cancel.
    	String requestString = "<CarrierPickupCancelRequest USERID='YOUR_USERID'>";
    	requestString = requestString + "<FirmName>" + TextUtils.htmlEncode(carrierPickupCancelInformation.getCarrierPickupInputCompanyName().trim()) + "</FirmName>";
    	requestString = requestString + "<SuiteOrApt>" + TextUtils.htmlEncode(carrierPickupCancelInformation.getCarrierPickupSuiteOrApt().trim()) + "</SuiteOrApt>";
    	requestString = requestString + "<Address2>" + TextUtils.htmlEncode(carrierPickupCancelInformation.getCarrierPickupStreetAddress().trim()) + "</Address2>";
    	requestString = requestString + "<Urbanization></Urbanization>";
    	requestString = requestString + "<City>" + TextUtils.htmlEncode(carrierPickupCancelInformation.getCarrierPickupCity().trim()) + "</City>";
    	requestString = requestString + "<State>" + TextUtils.htmlEncode(carrierPickupCancelInformation.getCarrierPickupState().trim()) + "</State>";
    	requestString = requestString + "<ZIP5>" + TextUtils.htmlEncode(carrierPickupCancelInformation.getCarrierPickupZip5().trim()) + "</ZIP5>";
    	requestString = requestString + "<ZIP4></ZIP4>";
    	requestString = requestString + "<ConfirmationNumber>" + TextUtils.htmlEncode(carrierPickupCancelInformation.getCarrierPickupConfirmationNumber().trim()) + "</ConfirmationNumber>";
    	requestString = requestString + "</CarrierPickupCancelRequest>";
    	Log.d("AsyncTaskCarrierPickupCancel", requestString);
    	
    	String ConnectionURLNoEncode = Constants.CARRIER_PICKUP_SERVER + Constants.CARRIER_PICKUP_CANCEL;
    	// URLEncoder.encode turns the whole XML into one query value appended to the server and
    	// cancel path constants, so <City> is sent as %3CCity%3E.
    	String completedString = ConnectionURLNoEncode + URLEncoder.encode(requestString);
    	
    	Log.d("AsyncTaskCarrierPickupCancel", completedString);
    	
    	HttpClient httpclient = new DefaultHttpClient();
    	HttpGet httpget = new HttpGet(completedString);
    	
    	try {
    	    HttpResponse response = httpclient.execute(httpget);
    	    // Each line read gets the system line separator appended, the last one included.
    	    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
    	    StringBuffer sb = new StringBuffer("");
    	    String line = "";
    	    String NL = System.getProperty("line.separator");
    	    while ((line = in.readLine()) != null) {
    	        sb.append(line + NL);
    	    }
    	    in.close();
    	    page = sb.toString();
    	} catch (Exception e) {
    	} finally {
    	    // If the request or the read fails, page stays empty and onPostExecute gets "". The
    	    // connection manager is shut down whether or not the request succeeded.
    	    httpclient.getConnectionManager().shutdown();
    	}
    	
    	Log.d("AsyncTaskCarrierPickupCancel", page);
    	return page;
    }
    
    @Override
    protected void onProgressUpdate(String... result ) {
         
    	loader.setMessage("Loading...");
    }
    
    @Override
    protected void onPostExecute(String result) {
    	
    	// Dismissal comes first so the dialog closes even if verification throws.
    	// XmlPullParserException and IOException are only printed, with no message to the user.
    	loader.dismiss();
    	Log.d("AsyncTaskCarrierPickupCancel", result);
    	try {
			carrierPickupConfirmationForm.verifyIfCancelSucceded(result);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
