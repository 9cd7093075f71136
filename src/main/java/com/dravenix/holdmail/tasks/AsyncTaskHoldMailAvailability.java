/*
 * Checks whether mail can be held at an address. On the UI thread a progress dialog opens over
 * whichever of the two host activities was supplied. On a worker thread the address fields are
 * written into an XML request, URL-encoded onto the verify URL and sent as an HTTP GET, and the
 * whole reply body is read as text. Back on the UI thread the dialog is dismissed and the reply
 * goes, with the same address object, to the schedule activity's checkAddressAvailability.
 */
package com.dravenix.holdmail.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dravenix.holdmail.HoldMailScheduleHoldMail;
import com.dravenix.holdmail.HoldMailViewHoldMail;
import com.dravenix.holdmail.objects.HoldMailAvailabilityInformation;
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

public class AsyncTaskHoldMailAvailability extends AsyncTask<Void, String, String> {

	/**
	 * Created in onPreExecute and later read by onProgressUpdate and onPostExecute, all of which
	 * run on the UI thread.
	 */
	ProgressDialog loader;
	private HoldMailAvailabilityInformation holdMailAvailabilityInformation = null;
	private HoldMailScheduleHoldMail holdMailScheduleHoldMail = null;
	private HoldMailViewHoldMail holdMailViewHoldMail = null;
	
	/**
	 * Each constructor sets one host field and leaves the other null, and onPreExecute picks the
	 * dialog's context by testing them in order, schedule activity first.
	 */
	public AsyncTaskHoldMailAvailability(HoldMailScheduleHoldMail cPMA, HoldMailAvailabilityInformation cPAFI) {
		super();
		this.holdMailScheduleHoldMail = cPMA;
		this.holdMailAvailabilityInformation = cPAFI;
	}
	
	public AsyncTaskHoldMailAvailability(HoldMailViewHoldMail cPVCP, HoldMailAvailabilityInformation cPAFI) {
		super();
		this.holdMailViewHoldMail = cPVCP;
		this.holdMailAvailabilityInformation = cPAFI;
	}

    @Override  
    protected void onPreExecute() {
    	if(holdMailScheduleHoldMail != null) {
    		loader = new ProgressDialog(holdMailScheduleHoldMail);
    	}
    	else if(holdMailViewHoldMail != null) {
    		loader = new ProgressDialog(holdMailViewHoldMail);
    	}
    	loader.setMessage("Checking availability for hold mail...");
    	loader.show();
    }  
  
    @Override  
    protected String doInBackground(Void... params) {  
    	Log.d("AsyncTaskHoldMailAvailability", "doInBackground");
    	
    	String page = "";
    	// Each value is trimmed and then XML-escaped before it goes between its tags, so an input
    	// such as "A & B" is sent as "A &amp; B" and cannot break the element structure.
    	String requestString = "<HMAvailabilityForAddressRequest USERID='YOUR_USPS_USERID'>";
		requestString += "<address>";
		requestString += "<addressLineOne>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailAddressLineOne().trim()) + "</addressLineOne>";
		requestString += "<addressLineTwo>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailAddressLineTwo().trim()) + "</addressLineTwo>";
		requestString += "<available>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailAvailable().trim()) + "</available>";
		requestString += "<carrierRoute>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailCarrierRoute().trim()) + "</carrierRoute>";
		requestString += "<city>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailCity().trim()) + "</city>";
		requestString += "<country>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailCountry().trim()) + "</country>";
		requestString += "<standardized>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailStandardized().trim()) + "</standardized>";
		requestString += "<state>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailState().trim()) + "</state>";
		requestString += "<urbanizationCode>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailUrbanizationCode().trim()) + "</urbanizationCode>";
		requestString += "<zip4>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailZip4().trim()) + "</zip4>";
		requestString += "<zip5>" + xmlEscape(holdMailAvailabilityInformation.getHoldMailZip5().trim()) + "</zip5>";
		requestString += "</address>";
		requestString += "</HMAvailabilityForAddressRequest>";
		
		String ConnectionURLNoEncode = Constants.HOLD_MAIL_VERIFY_URL;
		// The one-argument URLEncoder.encode uses the platform default charset, turns spaces into
		// '+' and angle brackets into percent codes, so "<city>A B</city>" becomes
		// "%3Ccity%3EA+B%3C%2Fcity%3E", appended to the URL with no separator.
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
            // Lines are re-joined with the device line separator, so a reply "a\nb" becomes "a" +
            // NL + "b" + NL and always ends with a separator unless the body is empty.
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
            	sb.append(line + NL);
            }
            in.close();
            page = sb.toString();
        }
        catch (Exception e) { }
        finally {
            if (in != null) {
                try {
                    // Closing a BufferedReader that is already closed has no effect, so this close
                    // only matters when reading stopped early on an exception.
                    in.close();
                } catch (IOException e) { }
            }
            // Each task builds its own client, and shutting its connection manager here releases
            // the connection whether the request succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
        
		Log.d("AsyncTaskHoldMailAvailability", page);
		
		return page;
    }  
    
    /**
     * String.valueOf turns null into the text "null" before encoding. For example, "A&B" becomes
     * "A&amp;B".
     */
    private static String xmlEscape(Object value) {
    	return TextUtils.htmlEncode(String.valueOf(value));
    }
  
    @Override  
    protected void onProgressUpdate(String... progress) {  
    	loader.setMessage("Loading...");
    }  
  
    @Override  
    protected void onPostExecute(String result) {
    	// The dialog is dismissed before the result is handed on, so it closes even when
    	// checkAddressAvailability throws; parser and I/O errors are only printed.
    	loader.dismiss();
    	Log.d("AsyncTaskHoldMailAvailability", result);
	    	try {
				holdMailScheduleHoldMail.checkAddressAvailability(result, holdMailAvailabilityInformation);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    }  
}
