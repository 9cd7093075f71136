/*
 * Background request for the service's rules, and the first step of a chain. After the rules are
 * parsed and reach the activity, it starts GetHolidaysTask, which in turn starts
 * GetStartDatesTask. The constructor builds the XML request, doInBackground sends it URL-encoded
 * as a GET, and onPostExecute parses the reply with HoldMailRulesHandler. Any failure shows one
 * generic error toast and stops the chain, so the later steps never run.
 */
package com.dravenix.calendar.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dravenix.calendar.activities.HoldMailCalendarActivity;
import com.dravenix.calendar.sax.HoldMailRulesHandler;
import com.dravenix.calendar.sax.Rules;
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

public class GetRulesTask extends AsyncTask< Void, String, HttpResponse> {

	private HoldMailCalendarActivity _context;
	ProgressDialog loader;
	private String xml;

	public GetRulesTask(HoldMailCalendarActivity context) {
		_context = context;
		// The request carries no date or other parameters, only the USERID and PASSWORD
		// attributes.
		xml = "<HMGetRulesRequest USERID=\"YOUR_USER_ID\" "
				+ "PASSWORD=\"YOUR_PASSWORD\""
				+ "></HMGetRulesRequest>";
	}

	@Override
	protected void onPreExecute() {
		loader = new ProgressDialog(_context);
		loader.setMessage("Loading Rules...");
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
			getURL = Constants.HOLD_MAIL_GET_RULES_URL
					+ URLEncoder.encode(xml, "utf-8");
			HttpGet get = new HttpGet(getURL);
			HttpResponse response = client.execute(get);
			if (response.getEntity() != null) {
				// Buffering now keeps the body readable after the finally block shuts the
				// connection manager down.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			responseGet = response;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		// Null means the request failed with IOException.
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
						// Reading the entity as text may throw ParseException or IOException; both
						// are caught below and end in the error toast.
						String xml = EntityUtils.toString(resEntityGet);

						HoldMailRulesHandler rulesHandler = new HoldMailRulesHandler();
						SaxParser handler = new SaxParser(xml, rulesHandler);
						handler.parse();

						rulesHandler = (HoldMailRulesHandler) handler
								.getHandler();

						ArrayList<Rules> rules = rulesHandler.getRules();
						// The rules are stored before the holidays task starts, so they are in
						// place for every later step.
						_context.setRules(rules);
						
						// Started only on this success path; every error branch leaves the chain
						// stopped.
						GetHolidaysTask task = new GetHolidaysTask(_context);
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
