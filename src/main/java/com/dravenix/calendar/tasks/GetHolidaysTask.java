/*
 * Background request for the holiday list. The constructor builds the XML request, doInBackground
 * sends it URL-encoded as a GET, and onPostExecute parses the reply with HoldMailHolidaysHandler.
 * On success it passes the holidays to the activity and then starts GetStartDatesTask, so start
 * dates are requested only after the holidays have loaded. A missing response, a status other than
 * 200 or 201, an empty body or a read error shows the same error toast and stops the chain there.
 */
package com.dravenix.calendar.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dravenix.calendar.activities.HoldMailCalendarActivity;
import com.dravenix.calendar.sax.HoldMailHolidaysHandler;
import com.dravenix.calendar.sax.Holiday;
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

public class GetHolidaysTask extends AsyncTask< Void, String, HttpResponse> {

	private HoldMailCalendarActivity _context;
	ProgressDialog loader;
	private String xml;

	public GetHolidaysTask(HoldMailCalendarActivity context) {
		_context = context;
		xml = "<HMGetHolidaysRequest USERID=\"YOUR_USER_ID\" "
				+ "PASSWORD=\"YOUR_PASSWORD\" " + "APPID=\"\" " + "VERSION=\"\">"
				+ "</HMGetHolidaysRequest>";
	}

	@Override
	protected void onPreExecute() {
		loader = new ProgressDialog(_context);
		loader.setMessage("Loading Holidays...");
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
			getURL = Constants.HOLD_MAIL_GET_HOLIDAYS_URL
					+ URLEncoder.encode(xml, "utf-8");
			HttpGet get = new HttpGet(getURL);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// Buffered into memory because the finally block shuts down the connection
				// manager, which would leave an unbuffered stream unreadable later.
				response.setEntity(new BufferedHttpEntity(entity));
			}
			responseGet = response;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		// Null after an IOException; onPostExecute shows the error toast for it.
		return responseGet;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		loader.setMessage("Loading...");
	}

	@Override
	protected void onPostExecute(HttpResponse responseGet) {
		// Closed before any branch, so the dialog never outlives the task.
		loader.dismiss();
		if (responseGet == null) {
			Toast.makeText(_context,
					"An error has occurred. Please try again later.",
					Toast.LENGTH_SHORT).show();
		} else {

			int statusCode = responseGet.getStatusLine().getStatusCode();
			// Only 200 and 201 count as success; any other status, such as 404 or 500, goes to the
			// error toast.
			if (statusCode == 200 || statusCode == 201) {
				// good, continue
				HttpEntity resEntityGet = responseGet.getEntity();

				if (resEntityGet != null) {
					try {
						String xml = EntityUtils.toString(resEntityGet);

						HoldMailHolidaysHandler holidaysHandler = new HoldMailHolidaysHandler();
						SaxParser handler = new SaxParser(xml, holidaysHandler);
						handler.parse();

						holidaysHandler = (HoldMailHolidaysHandler) handler
								.getHandler();

						ArrayList<Holiday> holidays = holidaysHandler
								.getHolidays();

						// Parallel to holidays: index i holds the date of holidays.get(i), so
						// three parsed holidays give three date strings in the same order.
						ArrayList<String> holidayDates = new ArrayList<String>();
						for (int i = 0; i < holidays.size(); i++) {
							holidayDates.add(holidays.get(i).getHolidayDate());
						}

						// Set before the next task starts, since that task's completion redraws
						// the calendar.
						_context.setHolidays(holidayDates, holidays);
						
						// The next task is created and executed here on the UI thread, as
						// AsyncTask requires.
						GetStartDatesTask task = new GetStartDatesTask(_context);
						task.execute();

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
