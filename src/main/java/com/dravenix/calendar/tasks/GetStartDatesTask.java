/*
 * Background request for start dates, the last step of the chain started by GetRulesTask and
 * continued by GetHolidaysTask. The constructor builds an XML request with no parameters, and
 * doInBackground sends it URL-encoded as a GET. onPostExecute parses the reply with
 * HoldMailDatesHandler, passes the dates to the activity and redraws its calendar. A missing
 * response, a status other than 200 or 201, an empty body or a read error shows the same error
 * toast and leaves the calendar as it was.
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

public class GetStartDatesTask extends AsyncTask<Void, String, HttpResponse> {

	private HoldMailCalendarActivity _context;
	ProgressDialog loader;
	private String xml;

	public GetStartDatesTask(HoldMailCalendarActivity context) {
		_context = context;

		xml = "<HMHoldMailStartDatesRequest USERID=\"YOUR_USER_ID\" PASSWORD=\"YOUR_PASSWORD\"></HMHoldMailStartDatesRequest>";
	}

	@Override
	protected void onPreExecute() {
		loader = new ProgressDialog(_context);
		loader.setMessage("Loading Start Dates...");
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
			// UTF-8 URL encoding turns the angle brackets, quotes and spaces of the XML into
			// escapes, so that < becomes %3C, and the request can then be appended to the base
			// URL.
			getURL = Constants.HOLD_MAIL_GET_START_DATES_URL
					+ URLEncoder.encode(xml, "utf-8");

			// the request itself carries the credentials, so only the base URL is logged
			System.out.println("THE URL: " + Constants.HOLD_MAIL_GET_START_DATES_URL);

			HttpGet get = new HttpGet(getURL);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// The body is buffered in memory because the connection manager is shut down in
				// the finally block below.
				response.setEntity(new BufferedHttpEntity(entity));
			}
			responseGet = response;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		// Null after an IOException; onPostExecute treats that as an error.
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

				// A 200 or 201 reply without a body is treated as an error, like any other
				// failure.
				if (resEntityGet != null) {
					try {
						String xml = EntityUtils.toString(resEntityGet);

						HoldMailDatesHandler datesHandler = new HoldMailDatesHandler();
						SaxParser handler = new SaxParser(xml, datesHandler);
						handler.parse();

						// The handler is read back from the parser and cast to the type passed in.
						datesHandler = (HoldMailDatesHandler) handler
								.getHandler();

						ArrayList<String> startDates = datesHandler.getDates();
						_context.setStartDates(startDates);
						// The calendar is redrawn only after the dates are stored, so it is drawn
						// with them.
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
