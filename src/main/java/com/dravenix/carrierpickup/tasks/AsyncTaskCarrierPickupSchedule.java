/*
 * Builds an XML carrier-pickup schedule request from a CarrierPickupScheduleInformation and sends
 * it as a URL-encoded HTTP GET on a background thread. The raw reply text goes back to the screen
 * that started the task. The constructor used decides which screen that is. onPreExecute shows a
 * progress dialog on that screen, and doInBackground assembles the request, with
 * determinePackageXMLList adding the package elements, then reads the reply. onPostExecute
 * dismisses the dialog and hands the reply, or an empty string after a failed request, to that
 * screen's callback.
 */
package com.dravenix.carrierpickup.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dravenix.carrierpickup.CarrierPickupSchedulePickupForm;
import com.dravenix.carrierpickup.CarrierPickupViewCarrierPickup;
import com.dravenix.carrierpickup.objects.CarrierPickupPickupItems;
import com.dravenix.carrierpickup.objects.CarrierPickupScheduleInformation;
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

public class AsyncTaskCarrierPickupSchedule extends AsyncTask<Void, String, String> {
	
	/**
	 * Read only in doInBackground to fill the request; every getter's result except the email is
	 * trimmed, so those getters must not return null.
	 */
	private CarrierPickupScheduleInformation carrierPickupScheduleInformation = null;
	/**
	 * Each constructor sets one of these two screen fields and leaves the other null; onPreExecute
	 * and onPostExecute branch on which one is set.
	 */
	private CarrierPickupSchedulePickupForm carrierPickupMainActivity = null;
	private CarrierPickupViewCarrierPickup carrierPickupViewCarrierPickup = null;
	
	/**
	 * Used from the schedule form; its validCarrierPickupScheduled receives the reply.
	 */
	public AsyncTaskCarrierPickupSchedule(CarrierPickupSchedulePickupForm cpMainActivity, 
								 CarrierPickupScheduleInformation cpsi){
		this.carrierPickupMainActivity = cpMainActivity;
		this.carrierPickupScheduleInformation = cpsi;
	}
	
	
	/**
	 * Used from the view screen; its postAsync receives the reply.
	 */
	public AsyncTaskCarrierPickupSchedule(CarrierPickupViewCarrierPickup cpMainActivity, 
			 CarrierPickupScheduleInformation cpsi){
		this.carrierPickupViewCarrierPickup = cpMainActivity;
		this.carrierPickupScheduleInformation = cpsi;
	}
	
	/**
	 * Created on the UI thread in onPreExecute and reused by the later callbacks; its context also
	 * serves as the context for the error toasts.
	 */
	ProgressDialog loader;
	@Override
	protected void onPreExecute(){
		if(carrierPickupMainActivity != null)
			loader = new ProgressDialog(carrierPickupMainActivity);
		else if(carrierPickupViewCarrierPickup != null)
			loader = new ProgressDialog(carrierPickupViewCarrierPickup);
		
		loader.setMessage("Scheduling a carrier pickup...");
		loader.show();
	}
	
	@Override
	protected String doInBackground(Void... args) {
		Log.d("AsyncTaskCarrierPickupSchedule", "doInBackground");
		//** Input Section **//
		String targetAPI = "";
		String requestString = "<CarrierPickupScheduleRequest USERID='YOUR_USER_ID'>";
		
		// user-entered values are escaped so they cannot break the XML request
		requestString += "<FirstName>"+ TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupFirstName()
											.trim()) + "</FirstName>";
		
		requestString += "<LastName>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupLastName()
										.trim())  + "</LastName>";
		
		requestString += "<FirmName>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupInputCompanyName()
				.trim()) + "</FirmName>";

		requestString += "<SuiteOrApt>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupSuiteOrApt()
				.trim()) + "</SuiteOrApt>";

		requestString += "<Address2>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupStreetAddress()
				.trim()) + "</Address2>";

		// Urbanization and ZIP4 are always sent as empty elements, since no input feeds them.
		requestString += "<Urbanization></Urbanization>";
		requestString += "<City>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupCity()
				.trim())+ "</City>";

		requestString += "<State>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupState()
				.trim()) + "</State>";
		
		requestString += "<ZIP5>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupZip5()
				.trim()) + "</ZIP5>";

		requestString += "<ZIP4></ZIP4>";

		requestString += "<Phone>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupPhoneNumber()
				.trim()) + "</Phone>";
		
		// An extension of "0" counts as none, so "0" becomes <Extension></Extension>, while "123"
		// becomes <Extension>123</Extension>.
		if(carrierPickupScheduleInformation.getCarrierPickupExtension().trim().equals("0")){
			requestString += "<Extension></Extension>";
		}else{
			requestString += "<Extension>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupExtension()
					.trim())+ "</Extension>";
		}

		// The package elements go between Extension and EstimatedWeight; the request's element
		// order is simply the order of these appends.
		requestString += determinePackageXMLList(carrierPickupScheduleInformation.getCarrierPickupPickupItemsList());

		requestString += "<EstimatedWeight>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupWeight()
				.trim()) + "</EstimatedWeight>";

		requestString += "<PackageLocation>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupPickupLocation()
				.trim()) + "</PackageLocation>";

		requestString += "<SpecialInstructions>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupAdditionalInformation()
				.trim()) + "</SpecialInstructions>";
		
		// The EmailAddress element is left out entirely when the email is the empty string.
		if(!carrierPickupScheduleInformation.getCarrierPickupEmail().equals(""))
			requestString += "<EmailAddress>" + TextUtils.htmlEncode(carrierPickupScheduleInformation.getCarrierPickupEmail())
				+ "</EmailAddress>";
		
		requestString += "</CarrierPickupScheduleRequest>";
		
		Log.d("AsyncTaskCarrierPickupSchedule", requestString); 
		String ConnectionURLNoEncode = Constants.CARRIER_PICKUP_SERVER + 
									   Constants.CARRIER_PICKUP_SCHEDULE;
		
		// The whole XML document is URL-encoded and appended to the base address, so the request
		// travels in the query string of a GET.
		String completedString = ConnectionURLNoEncode + URLEncoder.encode(requestString);
		Log.d("AsyncTaskCarrierPickupSchedule", completedString); 
		
		HttpClient httpclient = new DefaultHttpClient();
	        
	    HttpGet httpget = new HttpGet(completedString);
	    
	    // Any failure in the request or the read is logged, and the task then returns an empty
	    // string.
	    BufferedReader in = null;
	    try{
	    	// Execute HTTP Get Request
	    	HttpResponse response = httpclient.execute(httpget);
	    	
	    	in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			// The reply is rebuilt line by line with the platform separator after each line, so
			// any non-empty result ends with a separator.
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			
			while ((line = in.readLine()) != null) {
			    sb.append(line + NL);
			}
			in.close(); 

	    	targetAPI = sb.toString();

	    }catch(Exception e){
	    	Log.e("AsyncTaskCarrierPickupSchedule", "Schedule request failed", e);
	    }finally{
	    	// Closing again after a successful read has no effect; this close matters when a
	    	// failure happens after the reader was opened.
	    	if(in != null) try{ in.close(); }catch(IOException e){}
	    	// Each run creates its own client, so its connections are shut down here on success
	    	// and on failure alike.
	    	httpclient.getConnectionManager().shutdown();
	    }

		Log.d("AsyncTaskCarrierPickupSchedule", targetAPI);
		
		return targetAPI;
	}
	
	/**
	 * Returns one Package element per item, each holding ServiceType and Count, in list order; two
	 * items give "<Package>…</Package><Package>…</Package>", and an empty list gives "". These
	 * values are inserted without escaping.
	 */
	private String determinePackageXMLList(ArrayList<CarrierPickupPickupItems> cppi){
		String packageXMLList = "";
		Iterator<CarrierPickupPickupItems> packageIterator = cppi.iterator();

		while(packageIterator.hasNext()){
			packageXMLList += "<Package>";
			CarrierPickupPickupItems item = packageIterator.next();
			packageXMLList += "<ServiceType>" + item.getPackageType() + "</ServiceType>";
			packageXMLList += "<Count>" + item.getPackageTypeNumber() + "</Count>";
			packageXMLList += "</Package>";
		}
			
		return packageXMLList;
	}
	
	@Override
	protected void onProgressUpdate(String... args) {
		// Replaces the dialog text each time progress is published.
		loader.setMessage("Loading...");
	}
	
	@Override
	protected void onPostExecute(String cpsi){
		// The dialog is dismissed before the callback runs, so the screen handles the reply with
		// no dialog left showing.
		loader.dismiss();
		
		Log.d("AsyncTaskCarrierPickupSchedule", cpsi);
		
		// Only the screen passed to the constructor is non-null, so exactly one callback runs.
		// Parse errors are printed and shown to the user.
		try {
			if(carrierPickupMainActivity != null)
				carrierPickupMainActivity.validCarrierPickupScheduled(cpsi);
			if(carrierPickupViewCarrierPickup != null)
				carrierPickupViewCarrierPickup.postAsync(cpsi);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// The dialog's context is the screen that started the task, so the toast appears
			// there.
			Toast.makeText(loader.getContext(), "Unable to schedule the carrier pickup.", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(loader.getContext(), "Unable to schedule the carrier pickup.", Toast.LENGTH_LONG).show();
		}
		
	}
}
