/*
 * Background request for the end dates that belong to a given start date; the results go to the
 * calendar activity, which then redraws. The constructor builds the XML request, onPreExecute
 * shows a progress dialog on the UI thread, doInBackground sends the request URL-encoded as a GET,
 * and onPostExecute parses the reply with HoldMailDatesHandler. Every failure ends in the same
 * error toast and leaves the activity unchanged: no response, a status other than 200 or 201, an
 * empty body or a read error.
 */
package com.dravenix.calendar.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dravenix.calendar.activities.HoldMailCalendarActivity;
import com.dravenix.calendar.sax.HoldMailDatesHandler;
import com.dravenix.calendar.sax.SaxParser;
import com.dravenix.mobile.android.Constants;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GetEndDatesTask extends AsyncTask< Void, String, HttpResponse> {

	private HoldMailCalendarActivity _context;
	ProgressDialog loader;
	private String xml;

	/**
	 * startDate is placed as-is as the text of the holdMailDate element.
	 */
	public GetEndDatesTask(HoldMailCalendarActivity context, String startDate) {
		_context = context;

		xml = "<HMHoldMailResumeDatesRequest USERID=\"YOUR_USER_ID\" PASSWORD=\"YOUR_PASSWORD\">";
		xml = xml + "<holdMailResumeDate>";
		xml = xml + "<holdMailDate>" + startDate + "</holdMailDate>";
		xml = xml + "</holdMailResumeDate>";
		xml = xml + "</HMHoldMailResumeDatesRequest>";
	}

	@Override
	protected void onPreExecute() {
		loader = new ProgressDialog(_context);
		loader.setMessage("Loading End Dates...");
		loader.show();
	}

	@Override
	protected HttpResponse doInBackground(Void... params) {
		HttpResponse responseGet = null;
		// Create request to server and get response
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter("Content-type", "application/xml");
			String getURL = "";
			// The whole XML request is URL-encoded as UTF-8 and appended to the base URL.
			getURL = Constants.HOLD_MAIL_GET_END_DATES_URL
					+ URLEncoder.encode(xml, "utf-8");
			HttpGet get = new HttpGet(getURL);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// Buffering reads the body into memory now, because the finally block shuts the
				// connection manager down before onPostExecute reads the body.
				response.setEntity(new BufferedHttpEntity(entity));
			}
			responseGet = response;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		// Null when the request threw IOException; onPostExecute reports that as an error.
		return responseGet;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		loader.setMessage("Loading...");
	}

	@Override
	protected void onPostExecute(HttpResponse responseGet) {
		// Dismissed first, so the dialog closes on every outcome.
		loader.dismiss();
		if (responseGet == null) {
			Toast.makeText(_context,
					"An error has occurred. Please try again later.",
					Toast.LENGTH_SHORT).show();
		} else {

			int statusCode = responseGet.getStatusLine().getStatusCode();
			if (statusCode == 200 || statusCode == 201) {
				// good, continue
				HttpEntity resEntityGet = responseGet.getEntity();

				if (resEntityGet != null) {
					try {
						String xml = EntityUtils.toString(resEntityGet);

						HoldMailDatesHandler datesHandler = new HoldMailDatesHandler();
						SaxParser handler = new SaxParser(xml, datesHandler);
						handler.parse();

						// The handler is read back from the parser and cast to the type passed in.
						datesHandler = (HoldMailDatesHandler) handler
								.getHandler();

						ArrayList<String> endDates = datesHandler.getDates();
						_context.setEndDates(endDates);
						// Redraws with both button flags false once the new end dates are set.
						_context.drawCalendar(false, false);

					} catch (ParseException e) {
						Toast.makeText(_context,
								"An error has occurred. Please try again later.",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					} catch (IOException e) {
						Toast.makeText(_context,
								"An error has occurred. Please try again later.",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(_context,
							"An error has occurred. Please try again later.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(_context,
						"An error has occurred. Please try again later.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
