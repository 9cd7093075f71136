/*
 * Lets the user pick a destination country from a filterable list and returns the choice to the
 * caller. When the list is not cached yet, onCreate fetches every country name and code from the
 * USPS country service, parses the XML with DOM and XPath, and stores both NodeLists in Globals so
 * that later launches skip the request. Typing in the filter box narrows the list through the
 * adapter's filter. A tap adds the "*US*" prefix to countries whose code is US and returns the
 * result as "countryAfter". The result is RESULT_OK only when the choice differs from the
 * "countryPrior" extra.
 */
package com.dravenix.ratecalc;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.uspsfindnearpof.Globals;
import com.dravenix.uspsfindzip.MyCustomAdapter;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RateCalcInputCountryActivity extends ListActivity 
{
	ListView CountryListView;
	MyCustomAdapter listAdapter;

	private EditText filterText = null;
	/**
	 * Assigned in onCreate after the watcher is registered, but before any typing can reach the
	 * watcher.
	 */
	ArrayAdapter<String> adapter = null;

	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Each keystroke re-filters the adapter with the whole current text; Android's Filter runs
		// the filtering asynchronously and then refreshes the list.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			adapter.getFilter().filter(s);
		}

	};

	/**
	 * Back returns RESULT_CANCELED with the extras the activity was started with, so the caller
	 * sees its own values unchanged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			Bundle bundle = getIntent().getExtras();
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(RESULT_CANCELED, mIntent);
			finish();
			return true;
		} else
		{
			return super.dispatchKeyEvent(event);
		}

	}

	@Override
	public void onCreate(Bundle saveInstanceState)
	{
		super.onCreate(saveInstanceState);
		setContentView(R.layout.ratecalc_countries);

		filterText = (EditText) findViewById(R.id.ratecalcselectedcountry);

		// The request is made only while the cache is empty; on success nodes1 and nodes2 are set
		// together.
		if(Globals.nodes1 == null) {
			// The request XML travels in the query string already percent-encoded, with the user
			// id spliced between the two halves.
			String url_part1 = "%3CGetCountryRequest%20USERID=%22";
			String url_part2 = "%22%3E%3CCountryName%3EAll%3C/CountryName%3E%3CListType%3EIMM%3C/ListType%3E%3C/GetCountryRequest%3E";

			String url4api = Constants.USPS_GET_COUNTRY+url_part1+Constants.USPS_USER_ID+url_part2;

			DefaultHttpClient httpClient = new DefaultHttpClient();

			HttpGet httpGet = new HttpGet(url4api);

			// BasicResponseHandler returns the body as a string and throws for any status of 300
			// or above, which lands in the catch below.
			ResponseHandler<String> resHandler = new BasicResponseHandler();

			String page;
			try {
				page = httpClient.execute(httpGet, resHandler);

				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// refuse DOCTYPE declarations where the parser supports it
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(new InputSource(new StringReader(page)));

				XPathFactory xfactory = XPathFactory.newInstance();
				XPath xpath = xfactory.newXPath();
				// The paths are relative to the document, so the root element must be
				// GetCountryResponse; names and codes are read as parallel lists, matched by
				// position.
				XPathExpression expr1 = xpath.compile("GetCountryResponse/CountryList/CountryInfo/CountryName");
				XPathExpression expr2 = xpath.compile("GetCountryResponse/CountryList/CountryInfo/CountryCode");

				Globals.nodes1 = (NodeList) expr1.evaluate(doc, XPathConstants.NODESET);
				Globals.nodes2 = (NodeList) expr2.evaluate(doc, XPathConstants.NODESET);
			} catch(Exception e) {
				// On any failure an error is shown and the filter box is made unfocusable. The
				// method then returns before the list is built, so the screen stays empty and the
				// next launch tries again.
				e.printStackTrace();
				System.out.println("RateCalcInputCountryActivity FAILED: " + e.getMessage());
				Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
				filterText.clearFocus();
				filterText.setFocusable(false);
				return;
			} finally {
				// Runs on both the success and the failure path, releasing the client's
				// connections.
				httpClient.getConnectionManager().shutdown();
			}

		}

		// A fixed domestic row comes first, followed by the country names in the order the service
		// returned them.
		ArrayList<String> items = new ArrayList<String>();
		items.add("United States (Domestic Mail)");
		for (int i=0; i<Globals.nodes1.getLength(); i++) {
			items.add(Globals.nodes1.item(i).getTextContent().toString());
		}

		filterText.addTextChangedListener(filterTextWatcher);

		CountryListView = (ListView)findViewById(android.R.id.list);
		adapter = new ArrayAdapter<String>(this,
				R.layout.simple_list_item_single_choice_country, items);
		CountryListView = getListView();

		CountryListView.setAdapter(adapter);
		CountryListView.setTextFilterEnabled(true);

		CountryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// pos refers to the list as currently filtered, so the country is read from the row
			// itself rather than from the cached NodeList.
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) 
			{
				String countryPrior = getIntent().getExtras().getString("countryPrior");
				String countryAfter = parent.getItemAtPosition(pos).toString(); 	
				// mark countries that use the US country code
				for (int i=0; i<Globals.nodes1.getLength(); i++) {
					if(Globals.nodes1.item(i).getTextContent().toString().equalsIgnoreCase(countryAfter)
							&& Globals.nodes2.item(i).getTextContent().toString().equalsIgnoreCase("US")) {
						countryAfter = "*US*"+countryAfter;
						break;
					}
				}
				// The fixed first row is domestic mail too, though the country list does not hold it.
				if (countryAfter.equalsIgnoreCase("United States (Domestic Mail)"))
					countryAfter = "*US*"+countryAfter;

				Bundle bundle = new Bundle();
				bundle.putString("countryAfter", countryAfter);
				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				
				// An unchanged choice still carries countryAfter, but as RESULT_CANCELED, so the
				// caller can skip its update; "countryPrior" must be present in the launching
				// extras.
				if(!countryPrior.equalsIgnoreCase(countryAfter))
					setResult(RESULT_OK , mIntent);
				else
					setResult(RESULT_CANCELED , mIntent);

				finish();
			}

		});
	}

	/**
	 * Shows the message as a long toast centered on screen.
	 */
	private void DisplayToast(String msg) {
		String text = msg;
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(this, text, duration);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
