/*
 * Sends changed details for an existing carrier pickup and passes the raw reply to the schedule
 * form's postChange. The request carries contact, address, package and confirmation details from a
 * CarrierPickupChangeInformation. onPreExecute shows a progress dialog. doInBackground builds the
 * XML on a worker thread, adding one Package element per pickup item through
 * determinePackageXMLList, then sends it URL-encoded with an HTTP GET. onPostExecute dismisses the
 * dialog and forwards the reply.
 */
package com.dravenix.carrierpickup.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dravenix.carrierpickup.CarrierPickupSchedulePickupForm;
import com.dravenix.carrierpickup.objects.CarrierPickupChangeInformation;
import com.dravenix.carrierpickup.objects.CarrierPickupPickupItems;
import com.dravenix.mobile.android.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParserException;

public class AsyncTaskCarrierPickupChange extends AsyncTask<Void, String, String>{

	/**
	 * Set in onPreExecute and used later by onProgressUpdate and onPostExecute on the UI thread.
	 */
	ProgressDialog loader;
	private CarrierPickupSchedulePickupForm carrierPickupMainActivity;
	private CarrierPickupChangeInformation carrierPickupChangeInformation;
	
    /**
     * The information object is read on the worker thread when the task runs, so later edits to it
     * before execution are included in the request.
     */
    public AsyncTaskCarrierPickupChange(CarrierPickupSchedulePickupForm cPMA, CarrierPickupChangeInformation cPAFI) {
    	
        this.carrierPickupMainActivity = cPMA;
        this.carrierPickupChangeInformation = cPAFI;
        
    }
    
    @Override
    protected void onPreExecute() {
    	
    	loader = new ProgressDialog(carrierPickupMainActivity);
        loader.setMessage("Changing carrier pickup information...");
        loader.show();
    }
    
    @Override
    protected String doInBackground( Void... params ) {
    	
    	Log.d("AsyncTaskCarrierPickupChange", "doInBackground");
    	
    	String page = "";
    	String requestString = "<CarrierPickupChangeRequest USERID='YOUR_USERID'>";
    	// Contact and address values are trimmed and escaped with TextUtils.htmlEncode, so every
    	// getter used here must return non-null. Urbanization and ZIP4 are always empty.
    	requestString = requestString + "<FirstName>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupFirstName().trim()) + "</FirstName>";
    	requestString = requestString + "<LastName>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupLastName().trim()) + "</LastName>";
    	requestString = requestString + "<FirmName>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupInputCompanyName().trim()) + "</FirmName>";
    	requestString = requestString + "<SuiteOrApt>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupSuiteOrApt().trim()) + "</SuiteOrApt>";
    	requestString = requestString + "<Address2>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupStreetAddress().trim()) + "</Address2>";
    	requestString = requestString + "<Urbanization></Urbanization>";
    	requestString = requestString + "<City>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupCity().trim()) + "</City>";
    	requestString = requestString + "<State>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupState().trim()) + "</State>";
    	requestString = requestString + "<ZIP5>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupZip5().trim()) + "</ZIP5>";
    	requestString = requestString + "<ZIP4></ZIP4>";
    	requestString = requestString + "<Phone>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupPhoneNumber().trim()) + "</Phone>";
    	// an extension of "0" is sent as an empty element
    	if(carrierPickupChangeInformation.getCarrierPickupExtension().trim().equals("0"))
    	{
    		requestString = requestString + "<Extension></Extension>";
    	}
    	else
    	{
    		requestString = requestString + "<Extension>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupExtension().trim()) + "</Extension>";
    	}
    	// Package elements come after Extension and before EstimatedWeight; with an empty item
    	// list nothing is inserted here.
    	requestString = requestString + determinePackageXMLList(carrierPickupChangeInformation.getCarrierPickupPickupItemsList());
    	requestString = requestString + "<EstimatedWeight>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupWeight().trim()) + "</EstimatedWeight>";
    	requestString = requestString + "<PackageLocation>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupPickupLocation().trim()) + "</PackageLocation>";
    	// Special instructions go through String.valueOf and are escaped but not trimmed, unlike
    	// the other fields.
    	requestString = requestString + "<SpecialInstructions>" + TextUtils.htmlEncode(String.valueOf(carrierPickupChangeInformation.getCarrierPickupAdditionalInformation())) + "</SpecialInstructions>";
    	requestString = requestString + "<ConfirmationNumber>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupConfirmationNumber().trim()) + "</ConfirmationNumber>";
    	
    	// the e-mail element is only sent when an address was given
    	if(!carrierPickupChangeInformation.getCarrierPickupEmail().equals(""))
    	{
    		// The check compares the untrimmed value, so an address made only of spaces still
    		// produces the element. The address itself is escaped but not trimmed.
    		requestString = requestString + "<EmailAddress>" + TextUtils.htmlEncode(carrierPickupChangeInformation.getCarrierPickupEmail()) + "</EmailAddress>";
    	}
    	requestString = requestString + "</CarrierPickupChangeRequest>";
    	Log.d("AsyncTaskCarrierPickupChange", requestString);
    	
    	String ConnectionURLNoEncode = Constants.CARRIER_PICKUP_SERVER + Constants.CARRIER_PICKUP_CHANGE;
    	// The whole XML is URL-encoded as one value after the change endpoint; & in a name is
    	// first escaped to &amp; and then encoded as %26amp%3B.
    	String completedString = ConnectionURLNoEncode + URLEncoder.encode(requestString);
    	
    	Log.d("AsyncTaskCarrierPickupChange", completedString);
    	
    	HttpClient httpclient = new DefaultHttpClient();
    	HttpGet httpget = new HttpGet(completedString);
    	
    	BufferedReader in = null;
    	try {
    	    HttpResponse response = httpclient.execute(httpget);
    	    in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
    	    StringBuffer sb = new StringBuffer("");
    	    String line = "";
    	    String NL = System.getProperty("line.separator");
    	    // Each line, including the last, is followed by the system line separator.
    	    while ((line = in.readLine()) != null) {
    	        sb.append(line + NL);
    	    }
    	    in.close();
    	    page = sb.toString();
    	} catch (Exception e) {
    	} finally {
    	    // Any failure leaves page as "", which postChange then receives. The close here covers
    	    // an exception thrown after the reader was opened.
    	    if (in != null) {
    	        try {
    	            in.close();
    	        } catch (IOException e) {}
    	    }
    	}
    	
    	Log.d("AsyncTaskCarrierPickupChange", page);
    	return page;
    }
    
    /**
     * Concatenates one Package element per item, in list order; the list must be non-null. For
     * example, an item of type X with count 3 gives
     * <Package><ServiceType>X</ServiceType><Count>3</Count></Package>, and an empty list gives "".
     * The type and count are inserted as returned, without escaping.
     */
    private String determinePackageXMLList(ArrayList<CarrierPickupPickupItems> carrierPickupPickupItemsList) {
    	
    	String packageXMLList = "";
    	
    	Iterator<CarrierPickupPickupItems> i = carrierPickupPickupItemsList.iterator();
    	
    	while (i.hasNext()){
    		
    		packageXMLList = packageXMLList + "<Package>";
    		
    		CarrierPickupPickupItems pickupItems = i.next();
    		packageXMLList = packageXMLList + "<ServiceType>" + pickupItems.getPackageType() + "</ServiceType>";
        	packageXMLList = packageXMLList + "<Count>" + pickupItems.getPackageTypeNumber() + "</Count>";
        	
        	packageXMLList = packageXMLList + "</Package>";
    	}
    	
    	return packageXMLList;
       	
	}

	@Override
    protected void onProgressUpdate(String... result ) {
         
    	loader.setMessage("Loading...");
    }
    
    @Override
    protected void onPostExecute( String result ) {
    	
    	// The dialog is dismissed before postChange so it closes even when parsing throws; both
    	// exception types are only printed.
    	loader.dismiss();
    	Log.d("AsyncTaskCarrierPickupChange", result);
    	try {
			carrierPickupMainActivity.postChange(result);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
