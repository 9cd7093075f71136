/*
 * Sends a request to cancel an existing hold, identified by its ace id, confirmation number and
 * service center. A progress dialog opens over whichever of the three host activities was
 * supplied. On a worker thread the XML request is URL-encoded onto the delete URL and fetched with
 * an HTTP GET, and the reply text is returned. On the UI thread the dialog is dismissed, and the
 * reply goes to verifyIfCancelSucceded only when the task was built for the confirmation form; for
 * the other two hosts it is only logged.
 */
package com.dravenix.holdmail.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dravenix.holdmail.HoldMailConfirmationForm;
import com.dravenix.holdmail.HoldMailScheduleHoldMail;
import com.dravenix.holdmail.HoldMailViewHoldMail;
import com.dravenix.holdmail.objects.HoldMailCancelInformation;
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

public class AsyncTaskHoldMailCancel extends AsyncTask<Void, String, String> {

	ProgressDialog loader;
	private HoldMailCancelInformation holdMailCancelInformation = null;
	private HoldMailScheduleHoldMail holdMailMainActivity = null;
	private HoldMailViewHoldMail holdMailViewHoldMail = null;
	private HoldMailConfirmationForm holdMailConfirmationForm = null;
	
	/**
	 * Each constructor stores one host and the cancel information and leaves the other hosts null;
	 * which host is set decides the dialog's context and whether the reply is checked afterwards.
	 */
	public AsyncTaskHoldMailCancel(HoldMailConfirmationForm hMCF, HoldMailCancelInformation cPAFI) {
		super();
		this.holdMailConfirmationForm = hMCF;
		this.holdMailCancelInformation = cPAFI;
	}
	
	public AsyncTaskHoldMailCancel(HoldMailScheduleHoldMail cPMA, HoldMailCancelInformation cPAFI) {
		super();
		this.holdMailMainActivity = cPMA;
		this.holdMailCancelInformation = cPAFI;
	}
	
	public AsyncTaskHoldMailCancel(HoldMailViewHoldMail cPVCP, HoldMailCancelInformation cPAFI) {
		super();
		this.holdMailViewHoldMail = cPVCP;
		this.holdMailCancelInformation = cPAFI;
	}

    @Override  
    protected void onPreExecute() {
    	// Hosts are tested in the order schedule, view, confirmation form. Since every constructor
    	// sets just one of them, only that branch can match.
    	if(holdMailMainActivity != null) {
    		loader = new ProgressDialog(holdMailMainActivity);
    	}
    	else if(holdMailViewHoldMail != null) {
    		loader = new ProgressDialog(holdMailViewHoldMail);
    	}
    	else if(holdMailConfirmationForm != null) {
    		loader = new ProgressDialog(holdMailConfirmationForm);
    	}
    	loader.setMessage("Canceling a hold mail request...");
    	loader.show();
    }  
  
    @Override  
    protected String doInBackground(Void... params) {  
    	Log.d("AsyncTaskHoldMailCancel", "doInBackground");
    	
    	String page = "";
    	String requestString = "<HMCancelHoldMailRequest USERID='YOUR_USPS_USERID'>"; 
	    requestString += "<holdMailCancel>"; 
	    // The ace id and confirmation number are trimmed before escaping, while the service center
	    // is escaped as given, so spaces around it are sent unchanged.
	    requestString += "<aceId>" + xmlEscape(holdMailCancelInformation.getHoldMailAceId().trim()) + "</aceId>"; 
	    requestString += "<confirmationNumber>" + xmlEscape(holdMailCancelInformation.getHoldMailConfirmationNumber().trim()) + "</confirmationNumber>"; 
	    requestString += "<serviceCenter>" + xmlEscape(holdMailCancelInformation.getHoldMailServiceCenter()) + "</serviceCenter>"; 
	    requestString += "</holdMailCancel>"; 
	    requestString += "</HMCancelHoldMailRequest>"; 
		
		String ConnectionURLNoEncode = Constants.HOLD_MAIL_DELETE_URL;
		// The XML text is URL-encoded with the platform default charset, so spaces become '+' and
		// angle brackets become percent codes. It is then appended directly to the delete URL with
		// no separator added.
		String completedString = ConnectionURLNoEncode + URLEncoder.encode(requestString);
		
		HttpClient httpclient = new DefaultHttpClient();
	    
		HttpGet httpget = new HttpGet(completedString);
        HttpResponse response;
        try {
            response = httpclient.execute(httpget);
            
            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            // Lines are re-joined with the device line separator, so a non-empty reply always ends
            // with one and any original line endings are replaced.
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
            	sb.append(line + NL);
            }
            in.close();
            page = sb.toString();
        }
        catch (Exception e) { }
        finally {
            // Shutting down the connection manager frees the connection whether or not the request
            // completed.
            httpclient.getConnectionManager().shutdown();
        }
        
		Log.d("AsyncTaskHoldMailCancel", page);
		
		return page;
    }  
    
    private static String xmlEscape(Object value) {
    	return TextUtils.htmlEncode(String.valueOf(value));
    }
  
    @Override  
    protected void onProgressUpdate(String... progress) {  
    	loader.setMessage("Loading...");
    }  
  
    @Override  
    protected void onPostExecute(String result) {
    	loader.dismiss();
    	Log.d("AsyncTaskHoldMailCancel", result);
    	
    	if(holdMailConfirmationForm != null) {
    		try {
				// Parser and I/O errors thrown by the form's check are printed and not rethrown,
				// so the task itself always finishes normally.
				holdMailConfirmationForm.verifyIfCancelSucceded(result);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }  
}
