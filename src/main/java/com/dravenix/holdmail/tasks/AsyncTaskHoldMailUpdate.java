/*
 * Sends a hold mail update off the UI thread and hands the reply back to the calendar activity.
 * One of three constructors stores the host activity, and onPreExecute shows a progress dialog on
 * it. doInBackground flattens the update information into a nested XML request, URL-encodes it
 * onto the update URL and reads the HTTP GET reply as text. onPostExecute dismisses the dialog
 * and, only when the host is the calendar activity, passes the text and the same update
 * information to checkUpdateStatus. Failures are logged and leave an empty reply.
 */
package com.dravenix.holdmail.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dravenix.calendar.activities.HoldMailCalendarActivity;
import com.dravenix.holdmail.HoldMailScheduleHoldMail;
import com.dravenix.holdmail.HoldMailViewHoldMail;
import com.dravenix.holdmail.objects.HoldMailUpdateInformation;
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

public class AsyncTaskHoldMailUpdate extends AsyncTask<Void, String, String>
{
	ProgressDialog loader;
	private HoldMailUpdateInformation holdMailUpdateInformation = null;
	private HoldMailScheduleHoldMail holdMailMainActivity = null;
	private HoldMailViewHoldMail holdMailViewHoldMail = null;
	private HoldMailCalendarActivity holdMailCalendarActivity = null;

	/**
	 * Each constructor fills one activity field and leaves the others null; that choice picks the
	 * dialog's context and whether the result is checked afterwards.
	 */
	public AsyncTaskHoldMailUpdate(HoldMailCalendarActivity hMCA, HoldMailUpdateInformation cPAFI)
	{
		holdMailCalendarActivity = hMCA;
		holdMailUpdateInformation = cPAFI;
	}

	public AsyncTaskHoldMailUpdate(HoldMailScheduleHoldMail cPMA, HoldMailUpdateInformation cPAFI)
	{
		holdMailMainActivity = cPMA;
		holdMailUpdateInformation = cPAFI;
	}

	public AsyncTaskHoldMailUpdate(HoldMailViewHoldMail cPVCP, HoldMailUpdateInformation cPAFI)
	{
		holdMailViewHoldMail = cPVCP;
		holdMailUpdateInformation = cPAFI;
	}

	@Override
	protected void onPreExecute()
	{
		// Checked in the order schedule, view, calendar; each constructor sets only one field, so
		// at most one branch matches.
		if(holdMailMainActivity != null)
		{
			loader = new ProgressDialog(holdMailMainActivity);
		}
		else if(holdMailViewHoldMail != null)
		{
			loader = new ProgressDialog(holdMailViewHoldMail);
		}
		else if(holdMailCalendarActivity != null)
		{
			loader = new ProgressDialog(holdMailCalendarActivity);
		}

		loader.setMessage("Updating a hold mail request...");
		loader.show();
	}

	@Override
	protected String doInBackground(Void... params)
	{
		Log.d("AsyncTaskHoldMailUpdate", "doInBackground");
		String page = "";

		// Building the URL string.

		String requestString = "<HMUpdateHoldMailRequest USERID='YOUR_USPS_USER_ID'>";

		// The appends fix element order and nesting: aceId, beginHoldDate, confirmationNumber,
		// then customerDTO with six name fields, then pickup, email, instructions and language,
		// then the phone block, then resume date and service center.
		requestString += "<holdMailUpdate>";

		// These nine values are trimmed before escaping, so their getters must return non-null;
		// the values from customerPickup on are escaped untrimmed.
		requestString += ("<aceId>" + escapeXml(holdMailUpdateInformation.getHoldMailAceId().trim()) + "</aceId>");
		requestString += ("<beginHoldDate>" + escapeXml(holdMailUpdateInformation.getHoldMailBeginHoldDate().trim()) + "</beginHoldDate>");
		requestString += ("<confirmationNumber>" +
						  escapeXml(holdMailUpdateInformation.getHoldMailConfirmationNumber().trim()) +
						  "</confirmationNumber>");

		requestString += "<customerDTO>";

		requestString += ("<companyName>" + escapeXml(holdMailUpdateInformation.getHoldMailCompanyName().trim()) + "</companyName>");
		requestString += ("<firstName>" + escapeXml(holdMailUpdateInformation.getHoldMailFirstName().trim()) + "</firstName>");
		requestString += ("<lastName>" + escapeXml(holdMailUpdateInformation.getHoldMailLastName().trim()) + "</lastName>");
		requestString += ("<middleName>" + escapeXml(holdMailUpdateInformation.getHoldMailMiddleName().trim()) + "</middleName>");
		requestString += ("<suffix>" + escapeXml(holdMailUpdateInformation.getHoldMailSuffix().trim()) + "</suffix>");
		requestString += ("<title>" + escapeXml(holdMailUpdateInformation.getHoldMailTitle().trim()) + "</title>");

		requestString += "</customerDTO>";

		requestString += ("<customerPickup>" + escapeXml(holdMailUpdateInformation.getHoldMailCustomerPickup()) + "</customerPickup>");
		requestString += ("<emailAddress>" + escapeXml(holdMailUpdateInformation.getHoldMailEmail()) + "</emailAddress>");
		requestString += ("<instructions>" + escapeXml(holdMailUpdateInformation.getHoldMailInstructions()) + "</instructions>");
		requestString += ("<languageType>" + escapeXml(holdMailUpdateInformation.getHoldMailLanguageType()) + "</languageType>");

		requestString += "<phone>";

		requestString += ("<extension>" + escapeXml(holdMailUpdateInformation.getHoldMailExtension()) + "</extension>");
		// The phone number is reduced to digits, so "(555) 010-2030" is sent as 5550102030; with
		// only digits left it needs no XML escaping.
		String phoneNumberWithoutSymbols = removeExtraCharactersFromPhoneNumber(holdMailUpdateInformation.getHoldMailPhoneNumber());
		requestString += ("<phoneNumber>" + phoneNumberWithoutSymbols + "</phoneNumber>");

		requestString += "</phone>";

		requestString += ("<resumeDeliveryDate>" + escapeXml(holdMailUpdateInformation.getHoldMailResumeDeliveryDate()) + "</resumeDeliveryDate>");
		requestString += ("<serviceCenter>" + escapeXml(holdMailUpdateInformation.getHoldMailServiceCenter()) + "</serviceCenter>");

		requestString += "</holdMailUpdate>";

		requestString += "</HMUpdateHoldMailRequest>";

		Log.d("AsyncTaskHoldMailUpdate", requestString);

		String ConnectionURLNoEncode = Constants.HOLD_MAIL_UPDATE_URL;
		String completedString = ConnectionURLNoEncode + URLEncoder.encode(requestString);

		Log.d("AsyncTaskHoldMailUpdate", completedString);
		
		// Building the HTTP connection.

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
			
			// Each line gets the platform separator re-appended, so the reply keeps its line
			// breaks plus one trailing separator.
			while ((line = in.readLine()) != null)
			{
				sb.append(line + NL);
			}

			in.close();
		    page = sb.toString();
		}
		catch (Exception e)
		{
			// On any failure page keeps its initial "", since it is only assigned after the whole
			// body is read, and that empty text reaches onPostExecute.
			Log.e("AsyncTaskHoldMailUpdate", "Hold mail update request failed", e);
		}
		finally
		{
			httpclient.getConnectionManager().shutdown();
		}

		Log.d("AsyncTaskHoldMailUpdate", page);
		return page;
	}

	// Escapes a value for use as XML element content; null becomes "null".
	private static String escapeXml(Object value)
	{
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Keeps the ASCII digits 0 to 9 in their original order and drops everything else, so "+1
	 * (555) 010-2030 x4" becomes "155501020304"; input with no digits yields "", and phoneNumber
	 * must not be null because length() is called on it.
	 */
	private String removeExtraCharactersFromPhoneNumber(String phoneNumber)
	{
		String newPhoneNumber = "";
		for(int i = 0; i < phoneNumber.length(); i++)
		{
			// Allowed numbers.
			if(phoneNumber.charAt(i) == '0' || phoneNumber.charAt(i) == '1' ||
			   phoneNumber.charAt(i) == '2' || phoneNumber.charAt(i) == '3' ||
			   phoneNumber.charAt(i) == '4' || phoneNumber.charAt(i) == '5' ||
			   phoneNumber.charAt(i) == '6' || phoneNumber.charAt(i) == '7' ||
			   phoneNumber.charAt(i) == '8' || phoneNumber.charAt(i) == '9')
			{
				newPhoneNumber += phoneNumber.charAt(i);
			}
		}
		return newPhoneNumber;
	}

	@Override
	protected void onProgressUpdate(String... progress)
	{
		loader.setMessage("Loading...");
	}

	@Override
	protected void onPostExecute(String result)
	{
		// Dismissed first, on the UI thread, before the reply is handed on.
		loader.dismiss();

		Log.d("AsyncTaskHoldMailUpdate", result);

		try
		{
			// Only the calendar activity checks the update result.
			if(holdMailCalendarActivity != null)
			{
				// Receives the raw reply text, possibly "", with the same update information that
				// built the request; its XmlPullParserException or IOException is caught below and
				// only printed.
				holdMailCalendarActivity.checkUpdateStatus(result, holdMailUpdateInformation);
			}
		}
		catch(XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
