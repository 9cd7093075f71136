/*
 * Runs a hold mail inquiry off the UI thread. onPreExecute shows a progress dialog on whichever
 * activity the constructor received. doInBackground builds an XML request from the inquiry
 * information, URL-encodes it onto the inquiry URL and returns the body of an HTTP GET.
 * onPostExecute dismisses the dialog and only logs that body.
 */
package com.dravenix.holdmail.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dravenix.holdmail.HoldMailScheduleHoldMail;
import com.dravenix.holdmail.HoldMailViewHoldMail;
import com.dravenix.holdmail.objects.HoldMailInquiryInformation;
import com.dravenix.mobile.android.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncTaskHoldMailInquiry extends AsyncTask<Void, String, String>
{
	ProgressDialog loader;
	private HoldMailInquiryInformation holdMailInquiryInformation = null;
	private HoldMailScheduleHoldMail holdMailMainActivity = null;
	private HoldMailViewHoldMail holdMailViewHoldMail = null;

	/**
	 * Each constructor sets one host activity and leaves the other null; onPreExecute uses the
	 * non-null one as the dialog's context.
	 */
	public AsyncTaskHoldMailInquiry(HoldMailScheduleHoldMail cPMA, HoldMailInquiryInformation cPAFI)
	{
		holdMailMainActivity = cPMA;
		holdMailInquiryInformation = cPAFI;
	}

	public AsyncTaskHoldMailInquiry(HoldMailViewHoldMail cPVCP, HoldMailInquiryInformation cPAFI)
	{
		holdMailViewHoldMail = cPVCP;
		holdMailInquiryInformation = cPAFI;
	}

	@Override
	protected void onPreExecute()
	{
		if(holdMailMainActivity != null)
		{
			loader = new ProgressDialog(holdMailMainActivity);
		}
		else if(holdMailViewHoldMail != null)
		{
			loader = new ProgressDialog(holdMailViewHoldMail);
		}

		loader.setMessage("Inquiring a hold mail request...");
		loader.show();
	}

	@Override
	protected String doInBackground(Void... params)
	{
		Log.d("AsyncTaskHoldMailInquiry", "doInBackground");
		String page = "";

		/* Building the URL string. */

		String requestString = "<HMHoldMailForConfirmationRequest USERID='YOUR_USPS_USER_ID'>";
		// Each value is trimmed and XML-escaped, so "A&B" is sent as "A&amp;B". The getters must
		// not return null because trim() runs first.
		requestString += ("<confirmationNumber>" +
						   escapeXml(holdMailInquiryInformation.getHoldMailConfirmationNumber().trim()) +
						   "</confirmationNumber>");
		requestString += ("<daysOld>" + escapeXml(holdMailInquiryInformation.getHoldMaildaysOld().trim()) + "</daysOld>");
		requestString += ("<isActiveOnly>" + escapeXml(holdMailInquiryInformation.getHoldMailIsActiveOnly().trim()) + "</isActiveOnly>");
		requestString += "</HMHoldMailForConfirmationRequest>";

		Log.d("AsyncTaskHoldMailInquiry", requestString);

		String ConnectionURLNoEncode = Constants.HOLD_MAIL_INQUIRY_URL;
		// The one-argument URLEncoder.encode uses the platform default charset and makes the whole
		// XML query-safe, so '<' becomes %3C and a space becomes '+'; the constant is joined with
		// no separator added here.
		String completedString = ConnectionURLNoEncode + URLEncoder.encode(requestString);

		Log.d("AsyncTaskHoldMailInquiry", completedString);
		
		/* Building the HTTP connection. */

		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(completedString);

		try
		{
			HttpResponse response = httpclient.execute(httpget);
			BufferedReader in =
				new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			
			// readLine strips line endings and the loop re-adds the platform separator, so a body
			// "a\nb" comes back as "a"+NL+"b"+NL.
			while ((line = in.readLine()) != null)
			{
				sb.append(line + NL);
			}

			in.close();
		    page = sb.toString();
		}
		catch (Exception e){}
		finally
		{
			// Runs on success and failure alike; if the request failed, page is still "" and that
			// is what gets returned.
			httpclient.getConnectionManager().shutdown();
		}
		Log.d("AsyncTaskHoldMailInquiry", page);
		return page;
	}

	// Escapes a value for use as XML element content; null becomes "null".
	private static String escapeXml(Object value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	protected void onProgressUpdate(String... progress)
	{
		loader.setMessage("Loading...");
	}

	@Override
	protected void onPostExecute(String result)
	{
		// Runs on the UI thread after doInBackground, so the dialog from onPreExecute is dismissed
		// whether the reply has text or is "".
		loader.dismiss();
		Log.d("AsyncTaskHoldMailInquiry", result);
	}
}
