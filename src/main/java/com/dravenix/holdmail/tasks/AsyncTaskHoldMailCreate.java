/*
 * Creates a hold-mail request from a create-information object. The task is built for one of three
 * host activities and shows a progress dialog over it. On a worker thread it writes the address,
 * customer, contact and date fields into one XML request, URL-encodes it onto the create URL and
 * reads the full reply of an HTTP GET. Back on the UI thread the dialog is dismissed, and if the
 * calendar activity started the task, the reply and the information object go to its returnResult;
 * for other hosts the reply is only logged. Request failures are logged and yield an empty reply
 * string instead of an exception.
 */
package com.dravenix.holdmail.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dravenix.calendar.activities.HoldMailCalendarActivity;
import com.dravenix.holdmail.HoldMailScheduleHoldMail;
import com.dravenix.holdmail.HoldMailViewHoldMail;
import com.dravenix.holdmail.objects.HoldMailCreateInformation;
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

public class AsyncTaskHoldMailCreate extends AsyncTask<Void, String, String> {

	/**
	 * Set in onPreExecute and then used by onProgressUpdate and onPostExecute, all of which run on
	 * the UI thread.
	 */
	ProgressDialog loader;
	private HoldMailCreateInformation holdMailCreateInformation = null;
	private HoldMailScheduleHoldMail holdMailMainActivity = null;
	private HoldMailViewHoldMail holdMailViewHoldMail = null;
	private HoldMailCalendarActivity holdMailCalendarActivity = null;
	
	/**
	 * Each constructor stores one host and the information object; which host is non-null picks
	 * the dialog's context and decides whether returnResult is called at the end.
	 */
	public AsyncTaskHoldMailCreate(HoldMailCalendarActivity hMCA, HoldMailCreateInformation cPAFI) {
		super();
		this.holdMailCalendarActivity = hMCA;
		this.holdMailCreateInformation = cPAFI;
	}
	
	public AsyncTaskHoldMailCreate(HoldMailScheduleHoldMail cPMA, HoldMailCreateInformation cPAFI) {
		super();
		this.holdMailMainActivity = cPMA;
		this.holdMailCreateInformation = cPAFI;
	}
	
	public AsyncTaskHoldMailCreate(HoldMailViewHoldMail cPVCP, HoldMailCreateInformation cPAFI) {
		super();
		this.holdMailViewHoldMail = cPVCP;
		this.holdMailCreateInformation = cPAFI;
	}

    @Override  
    protected void onPreExecute() {
    	// Checked in the order schedule, view, calendar; every constructor sets just one of these
    	// hosts.
    	if(holdMailMainActivity != null) {
    		loader = new ProgressDialog(holdMailMainActivity);
    	}
    	else if(holdMailViewHoldMail != null) {
    		loader = new ProgressDialog(holdMailViewHoldMail);
    	}
    	else if(holdMailCalendarActivity != null) {
    		loader = new ProgressDialog(holdMailCalendarActivity);
    	}
    	loader.setMessage("Creating a hold mail request...");
    	loader.show();
    }  
  
    @Override  
    protected String doInBackground(Void... params) {  
    	Log.d("AsyncTaskHoldMailCreate", "doInBackground");
    	
    	String page = "";
    	String requestString = "<HMCreateHoldMailRequest USERID='YOUR_USPS_USERID'>"; 
	    requestString += "<holdMailInput>"; 
	    // Ace id, address, hold dates and name fields are trimmed before escaping. The fields from
	    // customerPickup onward are escaped without trimming, so their spaces are sent as typed.
	    requestString += "<aceId>" + xmlEscape(holdMailCreateInformation.getHoldMailAceId().trim()) + "</aceId>"; 
	    requestString += "<address>"; 
	    requestString += "<addressLineOne>" + xmlEscape(holdMailCreateInformation.getHoldMailAddressLineOne().trim()) + "</addressLineOne>";
	    requestString += "<addressLineTwo>" + xmlEscape(holdMailCreateInformation.getHoldMailAddressLineTwo().trim()) + "</addressLineTwo>";
	    requestString += "<available>" + xmlEscape(holdMailCreateInformation.getHoldMailAvailable().trim()) + "</available>";
	    requestString += "<carrierRoute>" + xmlEscape(holdMailCreateInformation.getHoldMailCarrierRoute().trim()) + "</carrierRoute>";
	    requestString += "<city>" + xmlEscape(holdMailCreateInformation.getHoldMailCity().trim()) + "</city>"; 
	    requestString += "<country>" + xmlEscape(holdMailCreateInformation.getHoldMailCountry().trim()) + "</country>"; 
	    requestString += "<standardized>" + xmlEscape(holdMailCreateInformation.getHoldMailStandardized().trim()) + "</standardized>"; 
	    requestString += "<state>" + xmlEscape(holdMailCreateInformation.getHoldMailState().trim()) + "</state>"; 
	    requestString += "<urbanizationCode>" + xmlEscape(holdMailCreateInformation.getHoldMailUrbanizationCode().trim()) + "</urbanizationCode>"; 
	    requestString += "<zip4>" + xmlEscape(holdMailCreateInformation.getHoldMailZip4().trim()) + "</zip4>"; 
	    requestString += "<zip5>" + xmlEscape(holdMailCreateInformation.getHoldMailZip5().trim()) + "</zip5>"; 
	    requestString += "</address>"; 
	    requestString += "<beginHoldDate>" + xmlEscape(holdMailCreateInformation.getHoldMailBeginHoldDate().trim()) + "</beginHoldDate>"; 
	    requestString += "<confirmationNumber>" + xmlEscape(holdMailCreateInformation.getHoldMailConfirmationNumber().trim()) + "</confirmationNumber>"; 
	    requestString += "<customerDTO>"; 
	    requestString += "<companyName>" + xmlEscape(holdMailCreateInformation.getHoldMailCompanyName().trim()) + "</companyName>";
	    requestString += "<firstName>" + xmlEscape(holdMailCreateInformation.getHoldMailFirstName().trim()) + "</firstName>"; 
	    requestString += "<lastName>" + xmlEscape(holdMailCreateInformation.getHoldMailLastName().trim()) + "</lastName>"; 
	    requestString += "<middleName>" + xmlEscape(holdMailCreateInformation.getHoldMailMiddleName().trim()) + "</middleName>"; 
	    requestString += "<suffix>" + xmlEscape(holdMailCreateInformation.getHoldMailSuffix().trim()) + "</suffix>"; 
	    requestString += "<title>" + xmlEscape(holdMailCreateInformation.getHoldMailTitle().trim()) + "</title>"; 
	    requestString += "</customerDTO>"; 
	    requestString += "<customerPickup>" + xmlEscape(holdMailCreateInformation.getHoldMailCustomerPickup()) + "</customerPickup>"; 
	    requestString += "<emailAddress>" + xmlEscape(holdMailCreateInformation.getHoldMailEmail()) + "</emailAddress>"; 
	    requestString += "<instructions>" + xmlEscape(holdMailCreateInformation.getHoldMailInstructions()) + "</instructions>"; 
	    requestString += "<languageType>" + xmlEscape(holdMailCreateInformation.getHoldMailLanguageType()) + "</languageType>"; 
	    requestString += "<phone>"; 
	    requestString += "<extension>" + xmlEscape(holdMailCreateInformation.getHoldMailExtension()) + "</extension>"; 
	    // The phone number is reduced to digits and inserted without xmlEscape; digits never need
	    // XML escaping, so the element stays well formed.
	    String phoneNumberWithoutSymbols = removeExtraCharactersFromPhoneNumber(holdMailCreateInformation.getHoldMailPhoneNumber());
	    requestString += "<phoneNumber>" + phoneNumberWithoutSymbols + "</phoneNumber>"; 
	    requestString += "</phone>"; 
	    requestString += "<resumeDeliveryDate>" + xmlEscape(holdMailCreateInformation.getHoldMailResumeDeliveryDate()) + "</resumeDeliveryDate>"; 
	    // The service center is always the fixed text "Mobile Service Center", whatever the
	    // information object holds.
	    requestString += "<serviceCenter>Mobile Service Center</serviceCenter>"; 
	    requestString += "</holdMailInput>"; 
	    requestString += "</HMCreateHoldMailRequest>"; 
		
		String ConnectionURLNoEncode = Constants.HOLD_MAIL_CREATE_URL;
		// URLEncoder.encode with the platform default charset turns spaces into '+' and markup
		// characters into percent codes, e.g. "<zip5>" becomes "%3Czip5%3E". The result is
		// appended to the create URL with no separator.
		String completedString = ConnectionURLNoEncode + URLEncoder.encode(requestString);
		
		HttpClient httpclient = new DefaultHttpClient();
	    
		HttpGet httpget = new HttpGet(completedString);

		  
        HttpResponse response;
        BufferedReader in = null;
        try {
            response = httpclient.execute(httpget);
            
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            // Lines are re-joined with the device line separator, so the page ends with one after
            // its last line, or stays empty when the body has no lines.
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
            	sb.append(line + NL);
            }
            in.close();
            page = sb.toString();
        }
        catch (Exception e) {
            // On any failure the error is logged and page stays empty, so returnResult receives ""
            // rather than an exception.
            Log.e("AsyncTaskHoldMailCreate", "Create request failed", e);
        }
        finally {
            if (in != null) {
                try {
                    // This runs even after the close on the success path; closing an already
                    // closed BufferedReader has no effect, so it only matters when reading stopped
                    // early.
                    in.close();
                } catch (IOException e) {
                    Log.e("AsyncTaskHoldMailCreate", "Closing response failed", e);
                }
            }
            // Each task owns its client, and shutting down its connection manager here releases
            // the connection on both success and failure.
            httpclient.getConnectionManager().shutdown();
        }
        
		Log.d("AsyncTaskHoldMailCreate", page);
		
		return page;
    }  
    
    private static String xmlEscape(Object value) {
    	return TextUtils.htmlEncode(String.valueOf(value));
    }
    
    // Keeps only the digits of the phone number
    private String removeExtraCharactersFromPhoneNumber(String phoneNumber) {
    	// Walks the string once and appends each character from '0' to '9', dropping everything
    	// else. For example, "(555) 123-4567" gives "5551234567", an extension typed as " x12"
    	// adds "12" to the end, and an empty string gives "".
    	String newPhoneNumber = "";
    	for (int i = 0; i < phoneNumber.length(); i++) {
    		if(phoneNumber.charAt(i) == '0' || phoneNumber.charAt(i) == '1' || phoneNumber.charAt(i) == '2' || phoneNumber.charAt(i) == '3' || phoneNumber.charAt(i) == '4' || phoneNumber.charAt(i) == '5'|| phoneNumber.charAt(i) == '6' || phoneNumber.charAt(i) == '7' || phoneNumber.charAt(i) == '8' || phoneNumber.charAt(i) == '9') {
    			newPhoneNumber += phoneNumber.charAt(i);
    		}
    	}
    	return newPhoneNumber;
    }
  
    @Override  
    protected void onProgressUpdate(String... progress) {  
    	// This only changes the dialog text, and it runs only when publishProgress is called.
    	loader.setMessage("Loading...");
    }  
  
    @Override  
    protected void onPostExecute(String result) {
    	// The dialog is dismissed before the result is handed on, so it closes even if
    	// returnResult throws; parser and I/O errors from it are printed and not rethrown.
    	loader.dismiss();
    	Log.d("AsyncTaskHoldMailCreate", result);
    	try {
    		if(holdMailCalendarActivity != null) {
    			holdMailCalendarActivity.returnResult(result, holdMailCreateInformation);
    		}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }  
}
