/*
 * Looks up an existing carrier pickup by address and confirmation number taken from a
 * CarrierPickupInquiryInformation. onPreExecute shows a progress dialog on the UI thread.
 * doInBackground builds the XML request, URL-encodes it onto the inquiry endpoint and reads the
 * reply with an HTTP GET on a worker thread. onPostExecute dismisses the dialog and logs the reply
 * without passing it on.
 */
package com.dravenix.carrierpickup.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dravenix.carrierpickup.CarrierPickupSchedulePickupForm;
import com.dravenix.carrierpickup.objects.CarrierPickupInquiryInformation;
import com.dravenix.mobile.android.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncTaskCarrierPickupInquiry extends AsyncTask<Void, String, String>{

	/**
	 * Created in onPreExecute and closed in onPostExecute; onProgressUpdate also assumes it has
	 * been set.
	 */
	ProgressDialog loader;
	private CarrierPickupSchedulePickupForm carrierPickupMainActivity;
	private CarrierPickupInquiryInformation carrierPickupInquiryInformation;
	
    /**
     * The form supplies the Context for the dialog; the information object is only read in
     * doInBackground, when the task runs.
     */
    public AsyncTaskCarrierPickupInquiry(CarrierPickupSchedulePickupForm cPMA, CarrierPickupInquiryInformation cPAFI) {
    	
        this.carrierPickupMainActivity = cPMA;
        this.carrierPickupInquiryInformation = cPAFI;
        
    }
    
    @Override
    protected void onPreExecute() {
    	
    	loader = new ProgressDialog(carrierPickupMainActivity);
        loader.setMessage("Loading carrier pickup inquiry...");
        loader.show();
    }
    
    @Override
    protected String doInBackground( Void... params ) {
    	
    	Log.d("AsyncTaskCarrierPickupInquiry", "doInBackground");
    	
    	String page = "";
    	// Values are trimmed and escaped with TextUtils.htmlEncode, so a getter returning null
    	// would throw at trim. Urbanization and ZIP4 are sent empty.
    	String requestString = "<CarrierPickupInquiryRequest USERID='YOUR_USERID'>";
    	requestString = requestString + "<FirmName>" + TextUtils.htmlEncode(carrierPickupInquiryInformation.getCarrierPickupInputCompanyName().trim()) + "</FirmName>";
    	requestString = requestString + "<SuiteOrApt>" + TextUtils.htmlEncode(carrierPickupInquiryInformation.getCarrierPickupSuiteOrApt().trim()) + "</SuiteOrApt>";
    	requestString = requestString + "<Address2>" + TextUtils.htmlEncode(carrierPickupInquiryInformation.getCarrierPickupStreetAddress().trim()) + "</Address2>";
    	requestString = requestString + "<Urbanization></Urbanization>";
    	requestString = requestString + "<City>" + TextUtils.htmlEncode(carrierPickupInquiryInformation.getCarrierPickupCity().trim()) + "</City>";
    	requestString = requestString + "<State>" + TextUtils.htmlEncode(carrierPickupInquiryInformation.getCarrierPickupState().trim()) + "</State>";
    	requestString = requestString + "<ZIP5>" + TextUtils.htmlEncode(carrierPickupInquiryInformation.getCarrierPickupZip5().trim()) + "</ZIP5>";
    	requestString = requestString + "<ZIP4></ZIP4>";
    	// The confirmation number follows the address block and picks out which pickup is looked
    	// up.
    	requestString = requestString + "<ConfirmationNumber>" + TextUtils.htmlEncode(carrierPickupInquiryInformation.getCarrierPickupConfirmationNumber().trim()) + "</ConfirmationNumber>";
    	requestString = requestString + "</CarrierPickupInquiryRequest>";
    	Log.d("AsyncTaskCarrierPickupInquiry", requestString);
    	
    	String ConnectionURLNoEncode = Constants.CARRIER_PICKUP_SERVER + Constants.CARRIER_PICKUP_INQUIRY;
    	// URLEncoder.encode makes the whole XML a single query value after the inquiry path, so a
    	// space in the city is sent as +.
    	String completedString = ConnectionURLNoEncode + URLEncoder.encode(requestString);
    	
    	Log.d("AsyncTaskCarrierPickupInquiry", completedString);
    	
    	HttpClient httpclient = new DefaultHttpClient();
    	HttpGet httpget = new HttpGet(completedString);
    	
    	BufferedReader in = null;
    	try {
    	    HttpResponse response = httpclient.execute(httpget);
    	    in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
    	    StringBuffer sb = new StringBuffer("");
    	    String line = "";
    	    String NL = System.getProperty("line.separator");
    	    // Each line gets the system line separator appended, so the page ends with a separator
    	    // whenever the reply is non-empty.
    	    while ((line = in.readLine()) != null) {
    	        sb.append(line + NL);
    	    }
    	    in.close();
    	    page = sb.toString();
    	} catch (Exception e) {} finally {
    	    // If the request or read throws, page stays "" and that is what gets logged and
    	    // returned. This close also covers a reader opened before the exception.
    	    if (in != null) {
    	        try { in.close(); } catch (Exception e) {}
    	    }
    	}
    	
    	Log.d("AsyncTaskCarrierPickupInquiry", page);
    	return page;
    }
    
    @Override
    protected void onProgressUpdate(String... result ) {
         
    	loader.setMessage("Loading...");
    }
    
    @Override
    protected void onPostExecute(String result) {
    	
    	// The dialog is dismissed first, then the raw reply is written to the debug log.
    	loader.dismiss();
    	Log.d("AsyncTaskCarrierPickupInquiry", result);
    }

}
