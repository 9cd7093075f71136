/*
 * Builds a scrollable price list for one mail item by querying the USPS domestic or international
 * rate service with the weight, shape, dimensions and ZIP codes or country passed in the launching
 * Intent's extras. onCreate derives size and container values, sends one or two XML rate requests
 * written into the URL, picks response fields out with XPath into the shared nodes fields, and
 * turns them into row strings of the form name****commitment zzzz price xxxx type. MyCustomAdapter
 * splits those strings again to draw each row. The date spinner reruns the domestic requests for a
 * later ship date through getServicesByDate, which refills the same row list and refreshes the
 * adapter. Tapping a row parses its string again and opens either the dimension screen for rows
 * priced "Find" or the detail screen; the save button forwards the whole list instead.
 */
package com.dravenix.ratecalc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.MenuConstants.MenuId;
import com.dravenix.mobile.android.app.UspsListActivity;
import com.dravenix.ratecalc.dialogs.HowBigIsAWindowActivity;
import com.dravenix.ratecalc.dialogs.RestrictionInfoWindowActivity;
import com.dravenix.ratecalc.dialogs.ShapeActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RateCalcResultTableView1 extends UspsListActivity {

	/**
	 * Set first from the layout and then again from getListView at the end of onCreate; the
	 * adapter, the row click listener and the refresh after a date change all go through it.
	 */
	ListView PriceListView;

	private TextView ratecalcresult1lable2;

	/**
	 * Extras of the launching Intent; besides the inputs copied in onCreate, its nonMachinable
	 * flag is read again each time a domestic request URL is built, including in
	 * getServicesByDate.
	 */
	private Bundle bundle2;

	/**
	 * Holds the MyCustomAdapter made at the end of onCreate; onPostExecute calls
	 * notifyDataSetChanged on it after refilling the shared row list.
	 */
	ArrayAdapter<String> adapter = null;

	ArrayAdapter<String> adapter1 = null;

	MyCustomAdapter listAdapter;

	/**
	 * Restrictions elements of a domestic response; only the first element is checked, for APO/FPO
	 * text.
	 */
	NodeList nodes0 = null;

	/**
	 * Response lists shared by onCreate, doInBackground and onPostExecute and read by position.
	 * Domestic: nodes1 MailService, nodes2 CommercialRate and nodes5 CommitmentDate from the
	 * online request, then nodes3 MailService, nodes4 Rate and nodes6 CommitmentDate from the
	 * second request. International: nodes1 to nodes4 are description, commitments, commercial and
	 * retail postage of each Service, and nodes5 the Service elements themselves, whose ID
	 * attribute is read.
	 */
	NodeList nodes1 = null;

	NodeList nodes2 = null;

	NodeList nodes3 = null;

	NodeList nodes4 = null;

	NodeList nodes5 = null;

	NodeList nodes6 = null;

	NodeList tmpNodes = null;

	/**
	 * Spinner position, which is also the number of days after today; the spinner lists today and
	 * the next three days, so the value is 0 to 3, and it is sent to the detail screen as
	 * dateoffset.
	 */
	int selectedDateOffset = 0;

	/**
	 * Commitment text of the last tapped row, printed and sent to the detail screen as
	 * datedisplay.
	 */
	String servicedateStr = "";

	/**
	 * Row strings shown by the list: service name, ****, commitment text, zzzz, price, xxxx, then
	 * a two-letter price type (ol for online, po for Post Office) and, for international services,
	 * the service ID. Header rows have empty commitment and price.
	 */
	ArrayList<String> items = new ArrayList<String>();

	/**
	 * Points to the same list object as items from the end of onCreate on, so adding through
	 * either name changes the rows the adapter shows and the list the save button sends.
	 */
	ArrayList<String> items1 = new ArrayList<String>();

	/**
	 * Replaced for each request made in onCreate and in the international refresh; the domestic
	 * refresh uses locals of the same names instead.
	 */
	DefaultHttpClient httpClient;

	HttpGet httpGet;

	ResponseHandler<String> resHandler;

	// listview inputs
	String origZip = "";

	String destZip = "";

	String shape = "";

	String pounds = "";

	String ounces = "";

	String size = "";

	String length = "";

	String width = "";

	String hight = "";

	String girth = "";

	String destCountry = "";

	String container = "";

	String encodedDestCountry = "";

	String dispShape = "";

	String dispOrig = "";

	String dispDest = "";

	String dispWeight = "";

	/**
	 * SortBy value of domestic requests, derived from shape in onCreate.
	 */
	String sortByShape = "";

	/**
	 * Which input screen started this one: flatrate, regular or international, compared ignoring
	 * case; it chooses the input source, the requests and the rows.
	 */
	String whichRate = "";

	/**
	 * Delivery-day texts, read from the extras only for regular requests. Texts shorter than three
	 * characters get " Days" appended before display, e.g. "2" becomes "2 Days" while "1-3" stays
	 * as it is.
	 */
	String priorityDays = "";

	String packageDays = "";

	/**
	 * Delivery-day text chosen for the last tapped row; sent to the detail screen and also to the
	 * save screen.
	 */
	String serviceDays = "";

	/**
	 * True when over12inches is "yes"; international requests then carry the GXG block and no
	 * Global Express Guaranteed "Find" rows are added.
	 */
	boolean withGXGdim = false;

	String over12inches = "no";
	
	String nonRectangular = "no";
	
	/**
	 * Set when the first Restrictions text of a domestic response contains "APO, FPO"; the end of
	 * onCreate then opens the two information screens.
	 */
	boolean restrictionFlag = false;
	
	String restrictionStr = "";

	/**
	 * Opens the size help screen with no extras; the clicked view is not used.
	 */
	public void launchHowBigIsAInfo(View v) {
		Intent myIntent = new Intent(this, HowBigIsAWindowActivity.class);
		startActivity(myIntent);
	}
	
	// ***************************************************************
	// Standard onStart and onStop methods named for what they do
	// ***************************************************************
	@Override
	public void onStart() {
		// Location reporting is turned off before the session begins so it applies to this
		// session; onStop ends the session with the same activity.
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	// ===========================================================
	// Use onCreate method to process/fetch the price list which will be
	// displayed
	// in the scrollable list ( returned as a ListActivity)
	// ===========================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold every view looked up below, including android's list id used by
		// getListView.
		this.setContentView(R.layout.rate_calc_result_1);

		getApplicationContext();

		LinearLayout rlayout1 = (LinearLayout) findViewById(R.id.ratecalcresult1panel);

		PriceListView = (ListView) this.findViewById(R.id.list);

		// The extras must carry whichBtn; regular and international screens must also send every
		// string read in their branch, or the parsing below fails.
		bundle2 = getIntent().getExtras();
		
		ImageButton info2 = (ImageButton) findViewById(R.id.ratecalcflatrateinfobtn2);

		whichRate = bundle2.getString("whichBtn");

		// Flat-rate prices use fixed inputs: the same ZIP for origin and destination, 2 lb and
		// zero dimensions, so only the service list matters. The input panel is hidden and the
		// flat-rate info button shown. size stays "Regular" and container stays empty here. A
		// whichBtn other than the three names leaves every input empty.
		if (whichRate.equalsIgnoreCase("flatrate")) {
			origZip = "20009";
			destZip = "20009";
			shape = "flatrate";
			pounds = "2";
			ounces = "0";
			size = "Regular";
			length = "0.0";
			width = "0.0";
			hight = "0.0";
			girth = "0.0";
			
			info2.setVisibility(View.VISIBLE);
			rlayout1.setVisibility(LinearLayout.GONE);

		} else if (whichRate.equalsIgnoreCase("regular")) {
			origZip = bundle2.getString("origZip");
			destZip = bundle2.getString("destZip");
			shape = bundle2.getString("shape");
			pounds = bundle2.getString("pounds");
			ounces = bundle2.getString("ounces");
			size = "Regular";
			length = bundle2.getString("length");
			width = bundle2.getString("width");
			hight = bundle2.getString("hight");
			girth = bundle2.getString("girth");
			
			info2.setVisibility(View.GONE);

			priorityDays = bundle2.getString("priorityDays");
			packageDays = bundle2.getString("packageDays");

			over12inches = bundle2.getString("over12inches");
			
			// over12inches only switches on the GXG dimension block; it has no effect on size or
			// container.
			if (over12inches.equalsIgnoreCase("yes"))
				withGXGdim = true;

			// A nonzero girth marks a non-rectangular item. Size becomes LARGE when any dimension
			// exceeds 12 and the container is kept; otherwise size is REGULAR and container is
			// cleared. For length 14, width 10, height 4, girth 0 this gives RECTANGULAR and
			// LARGE; for 10, 8, 4, 0 it gives REGULAR with an empty container. Each text must
			// parse as a number.
			if (Double.parseDouble(girth) == 0) {
				container = "RECTANGULAR";
			} else {
				container = "NONRECTANGULAR";
			}

			if (Double.parseDouble(length) > 12 || Double.parseDouble(width) > 12 || Double.parseDouble(hight) > 12
					|| Double.parseDouble(girth) > 12) {
				size = "LARGE";
			} else {
				size = "REGULAR";
				container = "";
			}

		} else if (whichRate.equalsIgnoreCase("international")) {
			destCountry = bundle2.getString("destCountry");
			shape = bundle2.getString("shape");
			pounds = bundle2.getString("pounds");
			ounces = bundle2.getString("ounces");
			size = "Regular";
			length = bundle2.getString("length");
			width = bundle2.getString("width");
			hight = bundle2.getString("hight");
			girth = bundle2.getString("girth");
			
			info2.setVisibility(View.GONE);

			over12inches = bundle2.getString("over12inches");

			if (over12inches.equalsIgnoreCase("yes"))
				withGXGdim = true;

			// Same container and size rule as the regular branch.
			if (Double.parseDouble(girth) == 0) {
				container = "RECTANGULAR";
			} else {
				container = "NONRECTANGULAR";
			}

			if (Double.parseDouble(length) > 12 || Double.parseDouble(width) > 12 || Double.parseDouble(hight) > 12
					|| Double.parseDouble(girth) > 12) {
				size = "LARGE";
			} else {
				size = "REGULAR";
				container = "";
			}
		}

		// Display name of the shape; the two Large shapes get a space added just below.
		dispShape = shape;

		// Initial page title
		ratecalcresult1lable2 = (TextView) findViewById(R.id.ratecalcresult1lable2);
		TextView ratecalcresult1weight = (TextView) findViewById(R.id.ratecalcresult1weight);
		TextView ratecalcresult1toziponpanel = (TextView) findViewById(R.id.ratecalcresult1toziponpanel);
		TextView ratecalcresult1fromziponpanel = (TextView) findViewById(R.id.ratecalcresult1fromziponpanel);

		if (shape.equalsIgnoreCase("LargeEnvelope"))
			dispShape = "Large Envelope";

		if (shape.equalsIgnoreCase("LargePostcard"))
			dispShape = "Large Postcard";

		// letter, largeenvelope and package pass through as they are, any shape containing "flat"
		// becomes FLATRATE, and every other shape becomes CONTAINER, e.g. "LargePostcard" gives
		// CONTAINER and "flatrate" gives FLATRATE.
		if (shape.equalsIgnoreCase("letter")) {
			sortByShape = shape;
		} else if (shape.equalsIgnoreCase("largeenvelope")) {
			sortByShape = shape;
		} else if (shape.equalsIgnoreCase("package")) {
			sortByShape = shape;
		} else if (shape.contains("flat")) {
			sortByShape = "FLATRATE";
		} else {
			sortByShape = "CONTAINER";
		}

		// Html.fromHtml drops the bold tags, so the label's plain text reads "Shape: ..." and
		// launchShapeInfo can match it by substring.
		ratecalcresult1lable2.setText(Html.fromHtml("Shape: <b>" + dispShape + "</b>"));
		ratecalcresult1weight.setText(Html.fromHtml("Weight: <b>" + pounds + "lb " + ounces + "oz</b>"));
		// Only regular and international requests fill the From and To labels; flat-rate ones keep
		// the layout text inside the hidden panel.
		if (whichRate.equalsIgnoreCase("regular")) {
			ratecalcresult1toziponpanel.setText(Html.fromHtml("To: <b>" + destZip + "</b>"));
			ratecalcresult1fromziponpanel.setText(Html.fromHtml("From : <b>" + origZip + "</b>"));
		}
		if (whichRate.equalsIgnoreCase("international")) {
			ratecalcresult1toziponpanel.setText(Html.fromHtml("To: <b>" + destCountry + "</b>"));
			ratecalcresult1fromziponpanel.setVisibility(View.INVISIBLE);
		}

		// create the list for shipping date
		Spinner selectDate = (Spinner) findViewById(R.id.ratecalcresult1date_spinner);
		// Spinner labels for today and the next three days; the position chosen later is used as
		// the day offset.
		String Dates[] = { "", "", "", "" };

		// Build today and the next three days
		Calendar calendar = Calendar.getInstance();
		// Calendar.add works in whole days and rolls over month and year ends, so the four labels
		// are always consecutive days.
		Date today = calendar.getTime(); // today
		calendar.add(Calendar.DAY_OF_YEAR, 1); // next day
		Date tomorrow = calendar.getTime();
		calendar.add(Calendar.DAY_OF_YEAR, 1); // next day
		Date thirdDay = calendar.getTime();
		calendar.add(Calendar.DAY_OF_YEAR, 1); // next day
		Date forthDay = calendar.getTime();

		// Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", so cutting two characters before the
		// first colon keeps weekday, month and day. For "Mon Jan 06 10:15:..." the colon is at
		// index 13 and the first 11 characters, "Mon Jan 06 ", remain. One cut length serves all
		// four because that prefix has a fixed width.
		String tmpDateStr1 = today.toString().substring(0, today.toString().indexOf(":") - 2);
		String tmpDateStr2 = tomorrow.toString().substring(0, today.toString().indexOf(":") - 2);
		String tmpDateStr3 = thirdDay.toString().substring(0, today.toString().indexOf(":") - 2);
		String tmpDateStr4 = forthDay.toString().substring(0, today.toString().indexOf(":") - 2);

		// Each abbreviation is replaced once, so "Mon Jan 06 " becomes "Monday, January, 06 "; the
		// same table repeats for the other three labels.
		tmpDateStr1 = tmpDateStr1.replace("Mon", "Monday,");
		tmpDateStr1 = tmpDateStr1.replace("Tue", "Tuesday,");
		tmpDateStr1 = tmpDateStr1.replace("Wed", "Wednesday,");
		tmpDateStr1 = tmpDateStr1.replace("Thu", "Thursday,");
		tmpDateStr1 = tmpDateStr1.replace("Fri", "Friday,");
		tmpDateStr1 = tmpDateStr1.replace("Sat", "Saturday,");
		tmpDateStr1 = tmpDateStr1.replace("Sun", "Sunday,");

		tmpDateStr1 = tmpDateStr1.replace("Jan", "January,");
		tmpDateStr1 = tmpDateStr1.replace("Feb", "February,");
		tmpDateStr1 = tmpDateStr1.replace("Mar", "March,");
		tmpDateStr1 = tmpDateStr1.replace("Apr", "April,");
		tmpDateStr1 = tmpDateStr1.replace("May", "May,");
		tmpDateStr1 = tmpDateStr1.replace("Jun", "June,");
		tmpDateStr1 = tmpDateStr1.replace("Jul", "July,");
		tmpDateStr1 = tmpDateStr1.replace("Aug", "August,");
		tmpDateStr1 = tmpDateStr1.replace("Sep", "September,");
		tmpDateStr1 = tmpDateStr1.replace("Oct", "October,");
		tmpDateStr1 = tmpDateStr1.replace("Nov", "November,");
		tmpDateStr1 = tmpDateStr1.replace("Dec", "December,");

		tmpDateStr2 = tmpDateStr2.replace("Mon", "Monday,");
		tmpDateStr2 = tmpDateStr2.replace("Tue", "Tuesday,");
		tmpDateStr2 = tmpDateStr2.replace("Wed", "Wednesday,");
		tmpDateStr2 = tmpDateStr2.replace("Thu", "Thursday,");
		tmpDateStr2 = tmpDateStr2.replace("Fri", "Friday,");
		tmpDateStr2 = tmpDateStr2.replace("Sat", "Saturday,");
		tmpDateStr2 = tmpDateStr2.replace("Sun", "Sunday,");

		tmpDateStr2 = tmpDateStr2.replace("Jan", "January,");
		tmpDateStr2 = tmpDateStr2.replace("Feb", "February,");
		tmpDateStr2 = tmpDateStr2.replace("Mar", "March,");
		tmpDateStr2 = tmpDateStr2.replace("Apr", "April,");
		tmpDateStr2 = tmpDateStr2.replace("May", "May,");
		tmpDateStr2 = tmpDateStr2.replace("Jun", "June,");
		tmpDateStr2 = tmpDateStr2.replace("Jul", "July,");
		tmpDateStr2 = tmpDateStr2.replace("Aug", "August,");
		tmpDateStr2 = tmpDateStr2.replace("Sep", "September,");
		tmpDateStr2 = tmpDateStr2.replace("Oct", "October,");
		tmpDateStr2 = tmpDateStr2.replace("Nov", "November,");
		tmpDateStr2 = tmpDateStr2.replace("Dec", "December,");

		tmpDateStr3 = tmpDateStr3.replace("Mon", "Monday,");
		tmpDateStr3 = tmpDateStr3.replace("Tue", "Tuesday,");
		tmpDateStr3 = tmpDateStr3.replace("Wed", "Wednesday,");
		tmpDateStr3 = tmpDateStr3.replace("Thu", "Thursday,");
		tmpDateStr3 = tmpDateStr3.replace("Fri", "Friday,");
		tmpDateStr3 = tmpDateStr3.replace("Sat", "Saturday,");
		tmpDateStr3 = tmpDateStr3.replace("Sun", "Sunday,");

		tmpDateStr3 = tmpDateStr3.replace("Jan", "January,");
		tmpDateStr3 = tmpDateStr3.replace("Feb", "February,");
		tmpDateStr3 = tmpDateStr3.replace("Mar", "March,");
		tmpDateStr3 = tmpDateStr3.replace("Apr", "April,");
		tmpDateStr3 = tmpDateStr3.replace("May", "May,");
		tmpDateStr3 = tmpDateStr3.replace("Jun", "June,");
		tmpDateStr3 = tmpDateStr3.replace("Jul", "July,");
		tmpDateStr3 = tmpDateStr3.replace("Aug", "August,");
		tmpDateStr3 = tmpDateStr3.replace("Sep", "September,");
		tmpDateStr3 = tmpDateStr3.replace("Oct", "October,");
		tmpDateStr3 = tmpDateStr3.replace("Nov", "November,");
		tmpDateStr3 = tmpDateStr3.replace("Dec", "December,");

		tmpDateStr4 = tmpDateStr4.replace("Mon", "Monday,");
		tmpDateStr4 = tmpDateStr4.replace("Tue", "Tuesday,");
		tmpDateStr4 = tmpDateStr4.replace("Wed", "Wednesday,");
		tmpDateStr4 = tmpDateStr4.replace("Thu", "Thursday,");
		tmpDateStr4 = tmpDateStr4.replace("Fri", "Friday,");
		tmpDateStr4 = tmpDateStr4.replace("Sat", "Saturday,");
		tmpDateStr4 = tmpDateStr4.replace("Sun", "Sunday,");

		tmpDateStr4 = tmpDateStr4.replace("Jan", "January,");
		tmpDateStr4 = tmpDateStr4.replace("Feb", "February,");
		tmpDateStr4 = tmpDateStr4.replace("Mar", "March,");
		tmpDateStr4 = tmpDateStr4.replace("Apr", "April,");
		tmpDateStr4 = tmpDateStr4.replace("May", "May,");
		tmpDateStr4 = tmpDateStr4.replace("Jun", "June,");
		tmpDateStr4 = tmpDateStr4.replace("Jul", "July,");
		tmpDateStr4 = tmpDateStr4.replace("Aug", "August,");
		tmpDateStr4 = tmpDateStr4.replace("Sep", "September,");
		tmpDateStr4 = tmpDateStr4.replace("Oct", "October,");
		tmpDateStr4 = tmpDateStr4.replace("Nov", "November,");
		tmpDateStr4 = tmpDateStr4.replace("Dec", "December,");

		Dates[0] = tmpDateStr1;
		Dates[1] = tmpDateStr2;
		Dates[2] = tmpDateStr3;
		Dates[3] = tmpDateStr4;

		// International requests take no ship date, so the label and spinner are hidden and the
		// spinner gets no adapter.
		if (whichRate.equalsIgnoreCase("international")) {
			TextView ratecalcresult1lable3 = (TextView) findViewById(R.id.ratecalcresult1lable3);

			ratecalcresult1lable3.setVisibility(View.INVISIBLE);
			selectDate.setVisibility(Spinner.GONE);
		} else {
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Dates);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectDate.setAdapter(adapter1);
		}

		// International results also show a line naming the destination country.
		if (whichRate.equalsIgnoreCase("international")) {
			// pricesLabelInfo
			TextView pricesLabelInfo = (TextView) findViewById(R.id.ratecalcresult1txt1);
			pricesLabelInfo.setVisibility(View.VISIBLE);
			pricesLabelInfo.setText("Price charts and complete information for " + destCountry + " >");
		}

		// Ship date for the first domestic requests, in day-MON-year form with an unpadded day;
		// day 7 of month 1 gives "7-JAN-" followed by the year.
		Calendar cal = Calendar.getInstance();

		int mailingYr = cal.get(Calendar.YEAR);
		int mailingMo = cal.get(Calendar.MONTH) + 1;
		int mailingDt = cal.get(Calendar.DAY_OF_MONTH);
		String yr = Integer.toString(mailingYr);
		String mo = Integer.toString(mailingMo);
		String dt = Integer.toString(mailingDt);

		// Calendar months are 0-based, so one was added above; the switch then maps 1 to 12 onto
		// the three-letter names the request uses.
		switch (Integer.parseInt(mo)) {
		case 1:
			mo = "JAN";
			break;
		case 2:
			mo = "FEB";
			break;
		case 3:
			mo = "MAR";
			break;
		case 4:
			mo = "APR";
			break;
		case 5:
			mo = "MAY";
			break;
		case 6:
			mo = "JUN";
			break;
		case 7:
			mo = "JUL";
			break;
		case 8:
			mo = "AUG";
			break;
		case 9:
			mo = "SEP";
			break;
		case 10:
			mo = "OCT";
			break;
		case 11:
			mo = "NOV";
			break;
		case 12:
			mo = "DEC";
			break;
		}

		// ===================================================================================
		// Request the prices from the rate service and fill the list
		// ===================================================================================
		String page = null;

		String url4api = "";

		// International path: one IntlRateV2Request gives both the commercial and the retail price
		// of each service.
		if (whichRate.equalsIgnoreCase("international")) {
			try {
				// URLEncoder turns a space into '+', so "Hong Kong" becomes "Hong+Kong" before it
				// goes inside the already encoded XML.
				encodedDestCountry = URLEncoder.encode(destCountry, "UTF-8");
			} catch (UnsupportedEncodingException e3) {
				e3.printStackTrace();
			}

			// The request is XML written with percent escapes (%3C for '<', %3E for '>', %22 for
			// '"', %20 for a space) so it can be appended to the URL as it stands; the parts are
			// joined in the order the elements must appear.
			String url_part1 = "%3CIntlRateV2Request%20USERID%3D%22";
			String url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E";
			String url_part3 = "";
			String url_part4 = "";
			String url_part5 = "";
			String url_part6 = "";
			String url_part7 = "%3CCountry%3E" + encodedDestCountry + "%3C/Country%3E";
			String url_part9 = "%3CContainer%3E" + container + "%3C/Container%3E";
			String url_part10 = "%3CSize%3E" + size + "%3C/Size%3E";
			String url_part11 = "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E"
					+ "%3CGirth%3E" + girth + "%3C/Girth%3E";
			String url_part12 = "%3CCommercialFlag%3EY%3C/CommercialFlag%3E";
			String url_part13 = "%3C/Package%3E%3C/IntlRateV2Request%3E";

			// A missing nonMachinable extra reads as false, so Machinable true is sent by default.
			if (bundle2.getBoolean("nonMachinable")) {
				url_part3 = "%3CPounds%3E" + pounds + "%3C/Pounds%3E" + "%3COunces%3E" + ounces + "%3C/Ounces%3E%3CMachinable%3Efalse%3C/Machinable%3E";
			} else {
				url_part3 = "%3CPounds%3E" + pounds + "%3C/Pounds%3E" + "%3COunces%3E" + ounces + "%3C/Ounces%3E%3CMachinable%3Etrue%3C/Machinable%3E";
			}

			url_part4 = "%3CMailType%3E" + shape + "%3C/MailType%3E";
			url_part5 = "%3CGXG%3E%3CPOBoxFlag%3EN%3C/POBoxFlag%3E%3CGiftFlag%3EN%3C/GiftFlag%3E%3C/GXG%3E";	
			url_part6 = "%3CValueOfContents%3E%3C/ValueOfContents%3E";
			
			// Without withGXGdim the GXG block is left out and MailType is followed directly by
			// ValueOfContents.
			if (!withGXGdim) {
				url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 + url_part4 +  url_part6
						+ url_part7 + url_part9 + url_part10 + url_part11 + url_part12 + url_part13;
			} else {
				url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 + url_part4 + url_part5
						+ url_part6 + url_part7 + url_part9 + url_part10  + url_part11 + url_part12 + url_part13;
			}

			// The printed URL has the user ID replaced by the word USERID.
			System.out.println("International Rate Request = " + url4api.replace(String.valueOf(Constants.USPS_USER_ID), "USERID"));

			try {
				httpClient = new DefaultHttpClient();
				httpGet = new HttpGet(url4api);
				Log.d("yoyo", url4api.replace(String.valueOf(Constants.USPS_USER_ID), "USERID"));

				resHandler = new BasicResponseHandler();
				// BasicResponseHandler returns the body as a String and throws an
				// HttpResponseException, a ClientProtocolException, for status 300 or higher; any
				// failure leaves page null.
				page = httpClient.execute(httpGet, resHandler);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
				System.out.println(e1.getMessage().toString());
			} catch (IOException e3) {
				e3.printStackTrace();
			}
			// With no response an error dialog is shown and onCreate returns before the adapter,
			// the save button, the spinner listener and the row click listener are set up.
			if (page == null) {
				Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
				return;
			}

			Document doc = null;
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
			} catch (SAXException e3) {
				e3.printStackTrace();
			} catch (IOException e3) {
				e3.printStackTrace();
			} catch (ParserConfigurationException e3) {
				e3.printStackTrace();
			}

			XPathExpression xpath1 = null;
			try {
				// The paths are relative to the document node, so they match only when the root
				// element is IntlRateV2Response; any other root yields empty lists.
				xpath1 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcDescription");
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			XPathExpression xpath2 = null;
			try {
				xpath2 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcCommitments");
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			XPathExpression xpath3 = null;
			try {
				xpath3 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/CommercialPostage");
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			XPathExpression xpath4 = null;
			try {
				xpath4 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/Postage");
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			XPathExpression xpath5 = null;
			try {
				// Selecting the Service elements themselves gives the ID attribute used as the
				// service ID in each row.
				xpath5 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service");
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			try {
				nodes1 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			try {
				nodes2 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			try {
				nodes3 = (NodeList) xpath3.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}
			try {
				nodes4 = (NodeList) xpath4.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			try {
				nodes5 = (NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);

			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			// each entry: service name****commitment zzzz price xxxx price type (+ service ID)
			items.clear();
			// Header row with empty commitment and price; clearing first keeps the list to this
			// one response.
			items.add("Online Prices" + "****" + "zzzz" + "xxxx");
			
			// A "Find" price makes the row open the dimension screen when tapped; postcards and
			// requests that already carry GXG dimensions get no such row.
			if (withGXGdim == false && !shape.contains("Postcard")) {
				items.add("Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)" + "****" + "zzzz" + "Find" + "xxxx" + "ol");
			}
			
			// The i-th description, commitment, price and Service element are paired by position,
			// so every Service must have all four. Services with an empty commercial price are
			// left out. A service with commitment "6 - 10 business days", commercial price "45.50"
			// and ID 12 becomes "name****6 - 10 business dayszzzz45.50xxxxol12".
			for (int i = 0; i < nodes1.getLength(); i++) {
				if (!(nodes3.item(i).getTextContent().toString().equalsIgnoreCase(""))) {
				
					String serviceID = nodes5.item(i).getAttributes().getNamedItem("ID").getNodeValue().toString();
				
					items.add(nodes1.item(i).getTextContent().toString() + "****" + nodes2.item(i).getTextContent().toString() + "zzzz"
						+ nodes3.item(i).getTextContent().toString() + "xxxx" + "ol" + serviceID);
				}
			}

			items.add("Post Office Prices" + "****" + "zzzz" + "xxxx");
			
			if (withGXGdim == false && !shape.contains("Postcard")) {
				items.add("Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)" + "****" + "zzzz" + "Find" + "xxxx" + "po");
			}
			
			// Same pairing with the retail Postage, giving rows of type po.
			for (int i = 0; i < nodes1.getLength(); i++) {
				if (!(nodes4.item(i).getTextContent().toString().equalsIgnoreCase(""))) {
				
					String serviceID = nodes5.item(i).getAttributes().getNamedItem("ID").getNodeValue().toString();
				
					items.add(nodes1.item(i).getTextContent().toString() + "****" + nodes2.item(i).getTextContent().toString() + "zzzz"
						+ nodes4.item(i).getTextContent().toString() + "xxxx" + "po" + serviceID);
				}
			}
		} else {
		
			// Postcards skip this online request; their only request is the First-Class one built
			// further down.
			if ((shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard"))) {

			} else {
				// First domestic request: Service online returns the commercial rates and
				// commitment dates.
				String url_part1 = "%3CRateV4Request%20USERID%3D%22";
				String url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E%3CService%3Eonline%3C/Service%3E";
				String url_part21 = "%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E" + "%3CZipDestination%3E" + destZip
					+ "%3C/ZipDestination%3E";
				String url_part3 = "%3CPounds%3E" + pounds + "%3C/Pounds%3E" + "%3COunces%3E" + ounces + 
					"%3C/Ounces%3E%3CContainer%3E" + container + "%3C/Container%3E";
				String url_part4 = "%3CSize%3E" + size + "%3C/Size%3E";
				String url_part41 = "";
				// The dimension block is left out only when all three texts are exactly "0"; "0.0"
				// is not "0", so the flat-rate inputs still send it. Girth is appended on the same
				// text test.
				if (!width.equalsIgnoreCase("0") || !length.equalsIgnoreCase("0") || !hight.equalsIgnoreCase("0"))
					url_part41 = "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E";
				if (!girth.equalsIgnoreCase("0"))
					url_part41 = url_part41.concat("%3CGirth%3E" + girth + "%3C/Girth%3E");
				String url_part5 = "";
				if (bundle2.getBoolean("nonMachinable")) {
					// ShipDate carries today's date built above; the spinner path sends its own
					// date through getServicesByDate.
					url_part5 = "%3CSortBy%3E" + sortByShape + "%3C/SortBy%3E" + "%3CMachinable%3Efalse%3C/Machinable%3E" + "%3CShipDate%3E" + dt
						+ "-" + mo + "-" + yr + "%3C/ShipDate%3E";
				} else {
					url_part5 = "%3CSortBy%3E" + sortByShape + "%3C/SortBy%3E" + "%3CMachinable%3Etrue%3C/Machinable%3E" + "%3CShipDate%3E" + dt
						+ "-" + mo + "-" + yr + "%3C/ShipDate%3E";
				}
				String url_part6 = "%3C/Package%3E%3C/RateV4Request%3E";

				url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part21 + url_part3 + url_part4 + url_part41
					+ url_part5 + url_part6;
				
				httpClient = new DefaultHttpClient();
				httpGet = new HttpGet(url4api);

				resHandler = new BasicResponseHandler();

				try {
					page = httpClient.execute(httpGet, resHandler);
				} catch (ClientProtocolException e3) {
					e3.printStackTrace();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
				if (page == null) {
					Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
					return;
				}
				
				System.out.println(url4api.replace(String.valueOf(Constants.USPS_USER_ID), "USERID"));

				Document doc = null;
				try {
					doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
				} catch (SAXException e3) {
					e3.printStackTrace();
				} catch (IOException e3) {
					e3.printStackTrace();
				} catch (ParserConfigurationException e3) {
					e3.printStackTrace();
				}
				
				XPathExpression xpath0 = null;
				try {
					xpath0 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Restrictions");
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}		
				
				try {
					nodes0 = (NodeList) xpath0.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}				
				
				// A text containing "APO, FPO" is kept for the restrictions screen opened at the
				// end of onCreate.
				if (nodes0.getLength() != 0){
					if(nodes0.item(0).getTextContent().toString().contains("APO, FPO")){
						restrictionStr = nodes0.item(0).getTextContent().toString();
						restrictionFlag = true;
					}
				}

				XPathExpression xpath1 = null;
				try {
					// Online results: service names, commercial rates and commitment dates, read
					// into nodes1, nodes2 and nodes5.
					xpath1 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/MailService");
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				XPathExpression xpath2 = null;
				try {
					xpath2 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommercialRate");
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				XPathExpression xpath5 = null; 
				try {
					xpath5 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommitmentDate");
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}
				
				try {
					nodes1 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				try {
					nodes2 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				try {
					nodes5 = (NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}				
			}
			
			// ----------------------------------------------------------------------------------------------------------------------------------------------		
			
			page = null;
			// Second domestic request; page was reset just above so the failure test below covers
			// this request alone. Postcards ask for a First-Class POSTCARD price with a fixed 0 lb
			// 1 oz weight and REGULAR container, size Regular or Large from the shape.
			if ((shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard"))) {
				if (shape.equalsIgnoreCase("Postcard")) {
					size = "Regular";
				} else {
					size = "Large";
				}

				String url_part1 = "%3CRateV4Request%20USERID%3D%22";
				String url_part2 = "%22%3E%3CPackage%20ID%3D%220%22%3E%3CService%3EFIRST%20CLASS%3C/Service%3E";
				String url_part21 = "%3CFirstClassMailType%3EPOSTCARD%3C/FirstClassMailType%3E" + "%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E" + "%3CZipDestination%3E" + destZip
						+ "%3C/ZipDestination%3E";
				String url_part3 = "%3CPounds%3E" + "0" + "%3C/Pounds%3E" + "%3COunces%3E" + "1" + "%3C/Ounces%3E" + "%3CContainer%3E" + "REGULAR"
						+ "%3C%2FContainer%3E";
				String url_part4 = "%3CSize%3E" + size + "%3C/Size%3E";
				String url_part5 = "%3CMachinable%3Etrue%3C/Machinable%3E%3C/Package%3E%3C/RateV4Request%3E";

				url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part21 + url_part3 + url_part4 + url_part5;
			} else {
			
				// All other shapes ask for Service All, which returns the retail Rate of every
				// service; the parts match the online request except for the Service element.
				String url_part1 = "%3CRateV4Request%20USERID%3D%22";
				String url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E%3CService%3EAll%3C/Service%3E";
				String url_part21 = "%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E" + "%3CZipDestination%3E" + destZip
					+ "%3C/ZipDestination%3E";
				String url_part3 = "%3CPounds%3E" + pounds + "%3C/Pounds%3E" + "%3COunces%3E" + ounces + "%3C/Ounces%3E" + "%3CContainer%3E"
					+ container + "%3C%2FContainer%3E";	
				String url_part4 = "%3CSize%3E" + size + "%3C/Size%3E";
				String url_part41 = "";
				if (!width.equalsIgnoreCase("0") || !length.equalsIgnoreCase("0") || !hight.equalsIgnoreCase("0"))
					url_part41 = "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E";
				if (!girth.equalsIgnoreCase("0"))
					url_part41 = url_part41.concat("%3CGirth%3E" + girth + "%3C/Girth%3E");
				String url_part5 = "";

				if (bundle2.getBoolean("nonMachinable")) {
					url_part5 = "%3CSortBy%3E" + sortByShape + "%3C/SortBy%3E" + "%3CMachinable%3Efalse%3C/Machinable%3E" + "%3CShipDate%3E"
						+ dt + "-" + mo + "-" + yr + "%3C/ShipDate%3E";
				} else {
					url_part5 = "%3CSortBy%3E" + sortByShape + "%3C/SortBy%3E" + "%3CMachinable%3Etrue%3C/Machinable%3E" + "%3CShipDate%3E"
						+ dt + "-" + mo + "-" + yr + "%3C/ShipDate%3E";
				}

				String url_part6 = "%3C/Package%3E%3C/RateV4Request%3E";
			
				url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part21 + url_part3 + url_part4 + url_part41
						+ url_part5 + url_part6;
			}

			httpClient = new DefaultHttpClient();		
			httpGet = new HttpGet(url4api);
		
			resHandler = new BasicResponseHandler();
		
			try {
				page = httpClient.execute(httpGet, resHandler);
			} catch (ClientProtocolException e3) {
				e3.printStackTrace();
			} catch (IOException e3) {
				e3.printStackTrace();
			}
			if (page == null) {
				Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
				return;
			}

			Document doc = null;
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
			} catch (SAXException e3) {
				e3.printStackTrace();
			} catch (IOException e3) {
				e3.printStackTrace();
			} catch (ParserConfigurationException e3) {
				e3.printStackTrace();
			}
			
			XPathExpression xpath0 = null;
			try {
				xpath0 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Restrictions");
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}		
			
			try {
				nodes0 = (NodeList) xpath0.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}				
			
			// Checked on this response too; for postcards this is the only check, since they send
			// no online request.
			if (nodes0.getLength() != 0){
				if(nodes0.item(0).getTextContent().toString().contains("APO, FPO")){
					restrictionFlag = true;
					restrictionStr = nodes0.item(0).getTextContent().toString();
				}
			}
			
			XPathExpression xpath1 = null;
			try {
				xpath1 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/MailService");
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			XPathExpression xpath2 = null;
			try {
				xpath2 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/Rate");
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			try {
				// This response fills nodes3, nodes4 and nodes6, leaving the online lists from the
				// first request in place for the rows below.
				nodes3 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			try {
				nodes4 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}
			
			XPathExpression xpath5 = null;
			try {
				xpath5 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommitmentDate");
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}

			try {
				nodes6 =(NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e3) {
				e3.printStackTrace();
			}								
		
	 		// onCreate runs once per activity instance and items starts empty, so the domestic
	 		// path adds without clearing.
	 		items.add("Online Prices" + "****" + "zzzz" + "xxxx");

			// Postcards have no online request, so their online section is only the header.
			if (shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard")) {
				
			} else {
				// j follows the commitment dates and moves with i while dates remain, so each
				// service takes the date at its own position and later ones get an empty date once
				// the dates run out. k follows CommercialRate and moves only when a row is added,
				// so the n-th Express or Priority service takes the n-th commercial rate; other
				// services get no online row.
				int j = 0, k = 0;
				for (int i = 0; i < nodes1.getLength(); i++) {
					String tmp = "";
					if (nodes5.item(j) != null) {
						tmp = nodes5.item(j).getTextContent().toString();
						j++;
					}
					
					if ((nodes1.item(i).getTextContent().toString().contains("Express")) || (nodes1.item(i).getTextContent().toString().contains("Priority")) ) {
						items.add(nodes1.item(i).getTextContent().toString() + "****" + tmp + "zzzz" + nodes2.item(k).getTextContent().toString() + "xxxx" + "ol" );
						k++;
					}					
				}
				
			}

			items.add("Post Office Prices" + "****" + "zzzz" + "xxxx");

			// Every service of the second response gets a Post Office row, its date paired by
			// position as above; the Rate list must be at least as long as the service list.
			int j = 0;
			for (int i = 0; i < nodes3.getLength(); i++) {
				String tmp = "";
				if (nodes6.item(j) != null) {
					tmp = nodes6.item(j).getTextContent().toString();
					j++;
				}
				items.add(nodes3.item(i).getTextContent().toString() + "****" + tmp + "zzzz" + nodes4.item(i).getTextContent().toString()
						+ "xxxx" + "po");
			}
		}
		 
		items1 = items;

		// The adapter keeps a reference to items rather than a copy, so later changes to that list
		// show after notifyDataSetChanged.
		adapter = new MyCustomAdapter(this, R.layout.list_item_ratecalc1, items);

		PriceListView = getListView();

		PriceListView.setAdapter(adapter);

		Button getanotherpricebtn = (Button) findViewById(R.id.getanotherpricebtn);

		// Save button: hands the inputs and the current rows to the save screen.
		getanotherpricebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getanotherpricebtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				FlurryAgent.onEvent("Prices:CalculatePrice:SavedPrice");
				ArrayList<String> paramslist = new ArrayList<String>();
				Bundle bundle = new Bundle();
				// The height goes under "height" here, while the row click below sends it as
				// "hight". pricelist is the shared row list, so after a date change it carries the
				// refreshed rows.
				bundle.putString("whichBtn", whichRate);
				bundle.putString("shape", shape);
				bundle.putString("origZip", origZip);
				bundle.putString("destZip", destZip);
				bundle.putString("pounds", pounds);
				bundle.putString("ounces", ounces);
				bundle.putString("destCountry", destCountry);
				bundle.putString("size", size);
				bundle.putString("length", length);
				bundle.putString("width", width);
				bundle.putString("height", hight);
				bundle.putString("girth", girth);
				bundle.putStringArrayList("pricelist", items1);
				bundle.putString("whatShouldIdo", "add");
				bundle.putString("serviceDays", serviceDays);
				bundle.putString("priorityDays", priorityDays);
				bundle.putString("packageDays", packageDays);
				paramslist.clear();
				// paramslist is sent empty.
				bundle.putStringArrayList("paramslist", paramslist);
				Intent myIntent = new Intent(v.getContext(), RateCalcSave1.class);
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, 100);
			}
		});

		selectDate.setOnItemSelectedListener(new OnItemSelectedListener() {

			// The position is also the day offset: the same day-MON-year text as the first request
			// is built for today plus that many days and handed to getServicesByDate.
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				selectDate.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				selectedDateOffset = position;
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DAY_OF_YEAR, selectedDateOffset);

				// get the selected mailing date
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String yr = Integer.toString(year);
				String mo = Integer.toString(month);
				String dt = Integer.toString(day);

				switch (Integer.parseInt(mo)) {
				case 1:
					mo = "JAN";
					break;
				case 2:
					mo = "FEB";
					break;
				case 3:
					mo = "MAR";
					break;
				case 4:
					mo = "APR";
					break;
				case 5:
					mo = "MAY";
					break;
				case 6:
					mo = "JUN";
					break;
				case 7:
					mo = "JUL";
					break;
				case 8:
					mo = "AUG";
					break;
				case 9:
					mo = "SEP";
					break;
				case 10:
					mo = "OCT";
					break;
				case 11:
					mo = "NOV";
					break;
				case 12:
					mo = "DEC";
					break;
				}

				String mailingDate = dt + "-" + mo + "-" + yr;

				System.out.println("mailingDate = " + mailingDate);

				// Only the first array element is read by doInBackground.
				new getServicesByDate().execute(new String[] { mailingDate, null, null });
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		PriceListView.setOnItemClickListener(new OnItemClickListener() {
			// Postcard rows do nothing when tapped; so does any row whose text contains "Prices",
			// which covers both headers.
			public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
				
				if ((shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard")) )
				{
					
				}else{
					String tmp = parent.getItemAtPosition(pos).toString();
					
					if(!tmp.contains(("Prices"))){
				
						PriceListView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

						System.out.println(tmp);
						
						//Price Type , Mailing Date, Option1, Option2, Mailing Services, Price, Full services name
						String tmp1 = "";
						String tmp2 = "";
						String tmp3 = "";
						String tmp4 = "";
						if (tmp.contains("/sup&gt;")) {
							tmp.substring(0, tmp.indexOf("/sup&gt;") + 9);
						} else {
							tmp.substring(0, tmp.indexOf("****"));
						}	
						String option1 = "", option2 = "";
						String pricetype = "", servicedate = "", price = "", fullname = "";
						String serviceID = "";
						
						// A price type alone leaves exactly two characters after xxxx; longer
						// tails carry the international service ID. For "...xxxxol12", pricetype
						// is "ol" and serviceID "12"; for "...xxxxpo", pricetype is "po" and
						// serviceID stays empty.
						if (tmp.substring(tmp.indexOf("xxxx") + 4).length() == 2) {
							
							pricetype = tmp.substring(tmp.length() - 2);	
							
						} else {
							
							pricetype = tmp.substring(tmp.indexOf("xxxx") + 4, tmp.indexOf("xxxx") + 6);
							serviceID = tmp.substring(tmp.indexOf("xxxx") + 6);
						}
						// Commitment, price and full name are cut between the markers; for
						// "Name****3 Dayszzzz7.50xxxxpo" they are "3 Days", "7.50" and "Name".
						servicedate = tmp.substring(tmp.indexOf("****") + 4, tmp.indexOf("zzzz"));
						
						System.out.println("servicedate   " + servicedate);
						
						price = tmp.substring(tmp.indexOf("zzzz") + 4, tmp.indexOf("xxxx"));
						fullname = tmp.substring(0, tmp.indexOf("****"));				
						
						// tmp2 is the name before the first escaped entity and tmp3 the rest. For
						// "Priority Mail Express 1-Day&lt;sup&gt;&amp;trade;&lt;/sup&gt; Flat Rate
						// Envelope", tmp2 is "Priority Mail Express 1-Day" and tmp3 keeps the
						// entity and "Flat Rate Envelope". Without '&', both start as the full
						// name.
						if (fullname.contains("&")) {
							tmp2 = fullname.substring(0, fullname.indexOf("&"));
							tmp3 = fullname;
						} else {
							tmp2 = fullname;
							tmp3 = fullname;
						}
		
						// tmp2 is always a prefix of fullname, so this removes the name part from
						// tmp3; without '&' tmp3 ends up empty and the row keeps the input shape.
						if (fullname.contains(tmp2))
							tmp3 = tmp3.replace(tmp2, "");
					
						//Postal delivery options and hold for pick up options											
						if (fullname.contains("Sunday/Holiday Delivery")) {
							tmp1 = " SH";
							tmp3 = tmp3.replace("Sunday/Holiday Delivery", "");
							option1 = "Sunday/Holiday Delivery";
						}
						
						if (fullname.contains("Hold For Pickup")) {
							tmp4 = " HFP";
							tmp3 = tmp3.replace("Hold For Pickup", "");
							option2 = "Hold For Pickup";
						}				

						String mailService = "";
						// Priority Mail Express is tested first because it also starts with
						// "Priority"; either way the name shrinks to the short form, e.g.
						// "Priority Mail 2-Day" becomes "Priority".
						if(tmp2.startsWith("Priority Mail Express") ) {
							tmp2 = "Priority Express";
						} else if( tmp2.startsWith("Priority" )) {
							tmp2 = "Priority";
						}
						
						// After the renames above only other names can still contain "Mail";
						// "First Class Mail Letter" loses it and the doubled space, giving "First
						// Class Letter".
						if (tmp2.contains("Priority Mail Express") || tmp2.contains("Priority Mail") || tmp2.contains("First Class Mail")) {
							tmp2 = tmp2.replace("Mail", "");
							tmp2 = tmp2.replace("  ", " ").trim();
						}
						// E.g. "Priority Express" with Sunday/Holiday Delivery and Hold For Pickup
						// gives "Priority Express SH HFP".
						mailService = tmp2 + tmp1 + tmp4;						
						
						// Every hyphen becomes "%20", so "First-Class" turns into "First%20Class".
						if (mailService.contains("-")) 
							mailService = mailService.replace("-", "%20");				
						
						// International letters are reported as Envelope; domestic rows take the
						// shape named after the entity in tmp3, and an empty result falls back to
						// the display shape.
						String rowShape = shape;
						if (whichRate.equalsIgnoreCase("international")) {
							
							if (shape.equalsIgnoreCase("Letter"))
								rowShape = "Envelope";	
							
						} else {
						
							// "/sup&gt;" is 8 characters long, so +9 also skips the space after
							// it. For example, "...&lt;/sup&gt; Flat Rate Envelope" leaves "Flat
							// Rate Envelope" as the shape.
							if (tmp3.contains("/sup&gt;") && !tmp3.endsWith(";")) {
								tmp3 = tmp3.substring(tmp3.indexOf("/sup&gt;") + 9);
							
								rowShape = tmp3;			
							}
						}
					
						if (rowShape.equalsIgnoreCase("")){
							rowShape = dispShape;
						}
					
						// Priority rows get the Priority days, or "1-3 Days" for flat rate; rows
						// that are neither Priority nor Express get the package days; Express rows
						// keep whatever serviceDays already held.
						if (!whichRate.equalsIgnoreCase("international")) {
							String priorityDaysStr = "";
							String packageDaysStr = "";
							if (priorityDays.length() < 3) {
								priorityDaysStr = priorityDays + " Days";
							} else {
								priorityDaysStr = priorityDays;
							}
							if (packageDays.length() < 3) {
								packageDaysStr = packageDays + " Days";
							} else {
								packageDaysStr = packageDays;
							}
						
							if (tmp2.contains("Priority")) {
								if (whichRate.equalsIgnoreCase("flatrate") == true) {
									serviceDays = "1-3 Days";
								} else {
									serviceDays = priorityDaysStr;
								}
							} else if (!tmp2.contains("Express")) {
								serviceDays = packageDaysStr;
							}	
						}
						
						System.out.println("servicedateStr = " + servicedateStr);
						System.out.println("serviceDays = " + serviceDays);
						// Inputs, the parsed row and the display values for the next screen; the
						// second "shape" put stores the same value again.
						Bundle bundle = new Bundle();
					
						bundle.putString("ratetype", whichRate);
						bundle.putString("origZip", origZip);
						bundle.putString("destZip", destZip);
						bundle.putString("shape", rowShape);
						bundle.putString("pounds", pounds);
						bundle.putString("ounces", ounces);
						bundle.putString("size", size);
						bundle.putString("length", length);
						bundle.putString("width", width);
						bundle.putString("hight", hight);
						bundle.putString("girth", girth);
					
						bundle.putString("price", price);
						bundle.putString("fullname", fullname);
						bundle.putString("mailservice", mailService);	
					
						bundle.putString("shape", rowShape);
						bundle.putString("option1", option1);
						bundle.putString("option2", option2);
						bundle.putString("dateoffset", Integer.toString(selectedDateOffset));
						bundle.putString("pricetype", pricetype);
						bundle.putString("serviceID", serviceID);				
					
						servicedateStr = servicedate;
						bundle.putString("datedisplay", servicedateStr);
						bundle.putString("dispOrig", dispOrig);
						bundle.putString("dispDEst", dispDest);
						bundle.putString("dispShape", dispShape);
						bundle.putString("dispWeight", dispWeight);
						bundle.putString("destCountry", destCountry);
						bundle.putString("whichBtn", whichRate);
						bundle.putString("serviceDays", serviceDays);	
						
						if (withGXGdim) {
							bundle.putString("withGXGdim", "yes");
						} else {
							bundle.putString("withGXGdim", "no");
						}
					
						// The GXG "Find" row has no price yet, so it opens the dimension input
						// screen; priced rows open the detail screen.
						if (price.contains("Find")) {
							Intent myIntent = new Intent(view.getContext(), RateCalcInputDimActivity.class);
							myIntent.putExtras(bundle);
							startActivityForResult(myIntent, 100);
						} else {
							FlurryAgent.onEvent("Prices:CalculatedPrice:ExtraServicesDetails: " + fullname);
							Intent myIntent = new Intent(view.getContext(), RateCalcResultTableView2.class);
							myIntent.putExtras(bundle);
							startActivityForResult(myIntent, 100);
						}
					}
				}
			}
		});
	
	
		// Two information screens are started; the one started last sits on top, so the service
		// standards note shows first and the restriction text appears when it is closed.
		if (restrictionFlag) {
			Bundle bundle = new Bundle();
			Bundle bundle1 = new Bundle();
						
			bundle.putString("title", "Service Standards Information");
			bundle.putString("desc", "The origin and/or destination ZIP Code supplied is an APO/FPO/DPO ZIP Code. Service commitments standards, except for Prioirty Mail Express, to this location are not available at this time.");
						
			// The list labels "B. a.", "B. b." and "B. c." are shortened to "a.", "b." and "c.".
			restrictionStr = restrictionStr.replace("B. a.", "a.");
			restrictionStr = restrictionStr.replace("B. b.", "b.");
			restrictionStr = restrictionStr.replace("B. c.", "c.");
						
			bundle1.putString("desc", restrictionStr);
			bundle1.putString("title", "Shipping restrictions to " + destZip );
						
			Intent myIntent = new Intent(this, RestrictionInfoWindowActivity.class);
			myIntent.putExtras(bundle);		
						
			Intent myIntent2 = new Intent(this, RestrictionInfoWindowActivity.class);
			myIntent2.putExtras(bundle1);
			startActivity(myIntent2);
			startActivity(myIntent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// ===========================================================
	// convert millisecond time to date-string
	// ===========================================================
	public String convertTimeToDateString(long summaryDate) {
		StringBuilder convertedSummaryDate;
		// Long.toString never gives null or an empty string, so only a zero value returns "". Any
		// other value is formatted as full month name, day and four-digit year in the default
		// locale.
		if (!(isNullOrBlank(Long.toString(summaryDate))) && !(summaryDate == 0)) {
			Date dateDate = new Date();
			dateDate.setTime(summaryDate);
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy");
			convertedSummaryDate = new StringBuilder(sdf.format(summaryDate));
		} else {
			convertedSummaryDate = new StringBuilder("");
		}

		return convertedSummaryDate.toString();
	}

	// ===========================================================
	// Utility method to check for null values
	// returns : true if the string is blank or null
	// else return false
	// ===========================================================

	public boolean isNullOrBlank(String value) {
		// Only null and "" count as blank; a string of spaces returns false.
		boolean isNullOrBlank = false;

		if (value == null) // now check if empty
		{
			isNullOrBlank = true;
		} else if (value.equals("")) {
			isNullOrBlank = true;
		}
		return isNullOrBlank;
	}

	public void launchShapeInfo(View v) {
		// Finds the shape in the label's plain text and passes its index to ShapeActivity. Package
		// is 0, Large Envelope 1, Letter 2, and Postcard 3; "Large Postcard" already matches the
		// Postcard test and also gets 3. Flat-rate and other shapes fall through to 0.
		String tmpStr = ratecalcresult1lable2.getText().toString();
		int position = 0;
		Intent myIntent = new Intent(this, ShapeActivity.class);
		if (tmpStr != null && !tmpStr.equals("")) {
			if (tmpStr.contains("Package"))
				position = 0;
			else if (tmpStr.contains("Large Envelope"))
				position = 1;
			else if (tmpStr.contains("Letter"))
				position = 2;
			else if (tmpStr.contains("Postcard"))
				position = 3;
			else if (tmpStr.contains("Large Postcard"))
				position = 3;
		}
		myIntent.putExtra("position", position);
		startActivity(myIntent);
	}

	public boolean isHoliday(String newDate) {
		boolean isHoliday = false;
		// Expects text laid out like Date.toString: characters 4 to 6 are the month, 8 and 9 the
		// day and the last four the year. "Mon Jan 06 ..." gives "Jan 06" plus the year, compared
		// ignoring case with each nonDeliverDates entry. Shorter text throws.
		String year = newDate.substring(newDate.length() - 4);
		String month = newDate.substring(4, 7);
		String day = newDate.substring(8, 10);
		String deliverDate = month + " " + day + " " + year;
		String[] nonDeliverDates = getResources().getStringArray(R.array.nonDeliverDates);
		for (int i = 0; i < nonDeliverDates.length; i++) {
			if (nonDeliverDates[i].equalsIgnoreCase(deliverDate)) {
				isHoliday = true;
				break;
			}
		}
		return isHoliday;
	}

	@Override
	public void createOptionsMenu(Menu menu) {
		// Adds a single Calculate item to the options menu.
		menu.add(Menu.CATEGORY_SYSTEM, MenuId.RATE_CALC_CALCULATE.ordinal(), 1, R.string.options_menu_calculate).setIcon(
				R.drawable.menu_icon_calculate_noword);
	}

	@Override
	public void optionsMenuClick(MenuItem mi) {
		// Reads the saved nickname list from the private file; a missing file or any read error
		// leaves the list empty. Saved nicknames lead to RateCalcpage1Activity, an empty list to
		// RateCalcInputActivity.
		if (mi.getItemId() == MenuId.RATE_CALC_CALCULATE.ordinal()) {
			// check whether saved nicknames exist
			ArrayList<String> tmp_nickname_list = new ArrayList<String>();
			try {
				FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
				// create an ObjectInputStream from the FileInputStream
				ObjectInputStream in = new ObjectInputStream(fis);
				// read it into an object then cast it appropriately
				tmp_nickname_list = (ArrayList<String>) in.readObject();
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (tmp_nickname_list.size() != 0) {
				startActivity(new Intent(this, RateCalcpage1Activity.class));
			} else {
				startActivity(new Intent(this, RateCalcInputActivity.class));
			}

		}

	}

	/**
	 * Draws one row per string of the shared list, splitting it at the markers; the two header
	 * rows get a larger blue style and domestic rows get a delivery-day text.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {

		private Context context;

		private List<String> objects;

		private void While(boolean equalsIgnoreCase) {

		}

		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<String> nodes) {
			super(context, textViewResourceId, nodes);

			this.context = context;

			objects = nodes;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated only when convertView is null; recycled rows reuse the ViewHolder
			// stored in their tag, so every style set for one kind of row is reset for the other.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final ViewHolder holder;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
			Date d = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_ratecalc1, parent, false);

				holder = new ViewHolder();

				holder.servicetype = (TextView) convertView.findViewById(R.id.txtItem);
				holder.header1 = (LinearLayout) convertView.findViewById(R.id.header1);
				holder.serviceprice = (TextView) convertView.findViewById(R.id.txtItem1);
				holder.servicedate = (TextView) convertView.findViewById(R.id.txtItem2);
				holder.chevronicon = (ImageView) convertView.findViewById(R.id.chevronicon);
				// The text style at first inflation is kept so a recycled header row can be turned
				// back into a normal one; the size is fixed at 12 instead.
				holder.defaultTextColor = holder.servicetype.getCurrentTextColor();
				holder.defaultTextSize = 12.0f;
				holder.defaultGravity = holder.servicetype.getGravity();
				holder.defaultWidth = holder.servicetype.getWidth();
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Every row string must contain ****, zzzz and xxxx in that order, or the substring
			// calls throw.
			String content = objects.get(position).toString();

			String type = content.substring(0, content.indexOf("****"));
			
			String type1 = type;
			
			// Turns the escaped entities of the service names into HTML for Html.fromHtml;
			// "&lt;sup&gt;&amp;reg;&lt;/sup&gt;" becomes "<sup>&reg;</sup>". A trademark sign
			// followed by a space gets a line break there.
			type = type.replaceAll("&lt;", "<");
			type = type.replaceAll("&gt;", ">");
			type = type.replaceAll("&amp;", "&");
			type = type.replaceAll("<sup>&trade;</sup> ", "<sup>&trade;</sup>" + "<br>");

			String price = content.substring(content.indexOf("zzzz") + 4, content.indexOf("xxxx"));

			String expDate = null;
			// When six stars follow the name, the commitment starts two characters later, so
			// "Name******3 Dayszzzz..." shows "3 Days".
			if(content.contains("******")) {
				expDate = content.substring(content.indexOf("****") + 6, content.indexOf("zzzz"));
			} else {
				expDate = content.substring(content.indexOf("****") + 4, content.indexOf("zzzz"));
			}

			// set the texts in the View
			holder.servicetype.setText(Html.fromHtml(type));
			holder.serviceprice.setText(price);
						
			if (shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard")) {
				holder.chevronicon.setVisibility(View.INVISIBLE);
			} else {
				holder.chevronicon.setImageResource(R.drawable.chevronicon);
				holder.chevronicon.setVisibility(View.VISIBLE);
			}

			// Header rows have no chevron and no header1 part; the Post Office header is redrawn
			// with a small raised TM.
			if (type.equalsIgnoreCase("Online Prices") || type.equalsIgnoreCase("Post Office Prices")) {
				holder.chevronicon.setVisibility(View.INVISIBLE);
				holder.header1.setVisibility(LinearLayout.GONE);
				holder.servicetype.setTextColor(Color.rgb(64, 150, 204));
				holder.servicetype.setTextSize(16.0f);
				holder.servicetype.setGravity(Gravity.BOTTOM);
				holder.servicetype.setWidth(500);

				if (type.equalsIgnoreCase("Post Office Prices")) {
					holder.servicetype.setText(Html.fromHtml("Post Office<sup><small><small>TM</small></small></sup> Prices"));
				}
			} else {
				holder.servicetype.setTextColor(holder.defaultTextColor);
				holder.servicetype.setTextSize(holder.defaultTextSize);
				holder.servicetype.setGravity(holder.defaultGravity);
				holder.servicetype.setWidth(holder.defaultWidth);
				holder.header1.setVisibility(LinearLayout.VISIBLE);
			}

			// A commitment in yyyy-MM-dd form is shown with slashes instead; other texts fail the
			// parse and stay as they are.
			try {
				d = sdf.parse(expDate);
			} catch (ParseException e) {
			}

			if (d != null) {
				expDate = sdf2.format(d);
			}

			holder.servicedate.setText(expDate);

			// International rows keep the commitment text. Names containing Priority are tested
			// before Express, so "Priority Mail Express" takes the Priority branch.
			if (!whichRate.equalsIgnoreCase("international")) {
				String priorityDaysStr = "";
				String packageDaysStr = "";
				if (priorityDays.length() < 3) {
					priorityDaysStr = priorityDays + " Days";
				} else {
					priorityDaysStr = priorityDays;
				}
				if (packageDays.length() < 3) {
					packageDaysStr = packageDays + " Days";
				} else {
					packageDaysStr = packageDays;
				}

				if (type1.contains("Priority")) {
					// A Priority row with no commitment date shows "1-3 Days" for flat rate or the
					// Priority days text; with a date it shows the date.
					if (expDate.equalsIgnoreCase("") == true) {
						if (whichRate.equalsIgnoreCase("flatrate") == true) {
							holder.servicedate.setText("1-3 Days");
						} else {
							holder.servicedate.setText(priorityDaysStr);
						}
					} else {
						holder.servicedate.setText(expDate);
					}
				} else if (type1.contains("Express")) {
					if (whichRate.equalsIgnoreCase("regular") == true || whichRate.equalsIgnoreCase("flatrate") == true) {
						// A commitment shown as yyyy/MM/dd above, or none, has no '-' and is shown
						// as it is.
						if (expDate.contains("Overnight") || !expDate.contains("-")) {
							holder.servicedate.setText(expDate);
						} else {
							String displayExpDate = expDate;
							// Expects day-month-year text of at least 5 characters. For
							// "7-JAN-2014", "-2014" is cut and the result is "JAN 7".
							displayExpDate = displayExpDate.substring(0, displayExpDate.length() - 5);
							String displayExpMo = displayExpDate.substring(displayExpDate.indexOf("-") + 1);
							String displatExpDt = displayExpDate.substring(0, displayExpDate.indexOf("-"));
							displayExpDate = displayExpMo + " " + displatExpDt;

							holder.servicedate.setText(displayExpDate);
						}
					} else {
						holder.servicedate.setText(expDate);
					}
				} else if (type1.contains("Prices")) {
					// Header rows show no delivery text.
					holder.servicedate.setText("");
				} else {
					// Every other service shows the package days text.
					holder.servicedate.setText(packageDaysStr);
				}
			}
			return convertView;
		}
	}

	/**
	 * Repeats the rate requests for the chosen ship date off the UI thread. onPostExecute then
	 * rebuilds the shared row list on the UI thread, after every node field has been filled. When a
	 * request gets no answer, doInBackground returns null and the list stays as it was.
	 */
	private class getServicesByDate extends AsyncTask<String, String, String> {
		/**
		 * Shown from onPreExecute and dismissed in onPostExecute.
		 */
		private ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(RateCalcResultTableView1.this);
			mDialog.setMessage("Loading...");
			mDialog.show();
		}

		@Override
		protected void onProgressUpdate(String... msg) {
			mDialog.setMessage(msg.toString());
		}

		@Override
		protected String doInBackground(final String... params) {

			// A day-MON-year text built by the spinner listener, sent as ShipDate in the domestic
			// requests.
			String dt = params[0];

			String page = null;
			
			String url4api = "";

			// Unlike onCreate, the international request always sends Machinable true and sends
			// girth only when it is not "0".
			if (whichRate.equalsIgnoreCase("international")) {

				try {
					encodedDestCountry = URLEncoder.encode(destCountry, "UTF-8");
				} catch (UnsupportedEncodingException e3) {
					e3.printStackTrace();
				}

				String url_part1 = "%3CIntlRateV2Request%20USERID%3D%22";
				String url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E";
				
				String url_part3 = "%3CPounds%3E" + pounds + "%3C/Pounds%3E" + "%3COunces%3E" + ounces
				+ "%3C/Ounces%3E%3CMachinable%3Etrue%3C/Machinable%3E";				
				String url_part4 = "%3CMailType%3E" + shape + "%3C/MailType%3E";
				
				String url_part5 = "%3CGXG%3E%3CPOBoxFlag%3EN%3C/POBoxFlag%3E%3CGiftFlag%3EN%3C/GiftFlag%3E%3C/GXG%3E";	
				String url_part6 = "%3CValueOfContents%3E%3C/ValueOfContents%3E";
				String url_part7 = "%3CCountry%3E" + encodedDestCountry + "%3C/Country%3E";
				String url_part9 = "%3CContainer%3E" + container + "%3C/Container%3E";
				String url_part10 = "%3CSize%3E" + size + "%3C/Size%3E";
				String url_part11 = "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E";
				
				if (!girth.equalsIgnoreCase("0")) {
					url_part11 = url_part11.concat("%3CGirth%3E" + girth + "%3C/Girth%3E");
				}
				String url_part12 = "%3CCommercialFlag%3EY%3C/CommercialFlag%3E";
				String url_part13 = "%3C/Package%3E%3C/IntlRateV2Request%3E";

			
				if (!withGXGdim) {
					url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2 +url_part3+url_part4 +  url_part6+ 
					url_part7 + url_part9 + url_part10 + url_part11 + url_part12 + url_part13;
				} else {
					url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2 +url_part3+url_part4 + url_part5+url_part6 + 
					url_part7 + url_part9 + url_part10 + url_part11 + url_part12 + url_part13;
				}

				// This path reuses the activity's client fields; the domestic paths below use
				// locals of the same names.
				httpClient = new DefaultHttpClient();
				httpGet = new HttpGet(url4api);

				resHandler = new BasicResponseHandler();

				try {
					page = httpClient.execute(httpGet, resHandler);
				} catch (ClientProtocolException e3) {
					e3.printStackTrace();
				} catch (IOException e3) {
					e3.printStackTrace();
				}

				Document doc = null;
				try {
					doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
				} catch (SAXException e3) {
					e3.printStackTrace();
				} catch (IOException e3) {
					e3.printStackTrace();
				} catch (ParserConfigurationException e3) {
					e3.printStackTrace();
				}

				XPathExpression xpath1 = null;
				try {
					xpath1 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcDescription");
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				XPathExpression xpath2 = null;
				try {
					xpath2 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcCommitments");
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				XPathExpression xpath3 = null;
				try {
					xpath3 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/CommercialPostage");
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				XPathExpression xpath4 = null;
				try {
					xpath4 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/Postage");
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				XPathExpression xpath5 = null;
				try {
					xpath5 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service");
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}
				
				try {
					nodes1 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				try {
					nodes2 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				try {
					nodes3 = (NodeList) xpath3.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}
				try {
					nodes4 = (NodeList) xpath4.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}

				try {
					nodes5 = (NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e3) {
					e3.printStackTrace();
				}
			} else {		
				// Postcards skip the online request here too.
				if ((shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard")) )
				{
					
				} else {			
					String url_part1 = "%3CRateV4Request%20USERID%3D%22";
					String url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E%3CService%3Eonline%3C/Service%3E";
					String url_part21 = "%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E" + "%3CZipDestination%3E" + destZip
							+ "%3C/ZipDestination%3E";
					String url_part3 = "%3CPounds%3E" + pounds + "%3C/Pounds%3E" + "%3COunces%3E" + ounces + "%3C/Ounces%3E" + "%3CContainer%3E" + container
							+ "%3C%2FContainer%3E";
					String url_part4 = "%3CSize%3E" + size + "%3C/Size%3E";
					String url_part41 = "";
					if (!width.equalsIgnoreCase("0") || !length.equalsIgnoreCase("0") || !hight.equalsIgnoreCase("0")) {
						url_part41 = "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E";
					}
					if (!girth.equalsIgnoreCase("0")) {
						url_part41 = url_part41.concat("%3CGirth%3E" + girth + "%3C/Girth%3E");
					}
					String url_part5 = "";

					if (bundle2.getBoolean("nonMachinable")) {
						url_part5 = "%3CSortBy%3E" + sortByShape + "%3C/SortBy%3E" + "%3CMachinable%3Efalse%3C/Machinable%3E" + "%3CShipDate%3E" + dt
								+ "%3C/ShipDate%3E";
					} else {
						url_part5 = "%3CSortBy%3E" + sortByShape + "%3C/SortBy%3E" + "%3CMachinable%3Etrue%3C/Machinable%3E" + "%3CShipDate%3E" + dt
								+ "%3C/ShipDate%3E";
					}

					String url_part6 = "%3C/Package%3E%3C/RateV4Request%3E";

					url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part21 + url_part3 + url_part4 + url_part41 + url_part5
							+ url_part6;

					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(url4api);

					ResponseHandler<String> resHandler = new BasicResponseHandler();

					try {
						page = httpClient.execute(httpGet, resHandler);
					} catch (ClientProtocolException e3) {
						e3.printStackTrace();
					} catch (IOException e3) {
						e3.printStackTrace();
					}
					// With no online response the task stops and onPostExecute leaves the list as
					// it is.
					if (page == null) {
						return null;
					}

					Document doc = null;
					try {
						doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
					} catch (SAXException e3) {
						e3.printStackTrace();
					} catch (IOException e3) {
						e3.printStackTrace();
					} catch (ParserConfigurationException e3) {
						e3.printStackTrace();
					}

					XPathExpression xpath1 = null;
					try {
						xpath1 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/MailService");
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}

					XPathExpression xpath2 = null;
					try {
						xpath2 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommercialRate");
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}
							
					// Each list is cleared first, so a failed evaluation leaves null instead of
					// the previous date's list.
					nodes1 = null;
					try {
						nodes1 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}

					nodes2 = null;
					try {
						nodes2 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}
					
					XPathExpression xpath5 = null;
					try {
						xpath5 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommitmentDate");
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}

					try {
						nodes5 =(NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}				
				}			
		// ----------------------------------------------------------------------------------------------------------------------------------------------				
				
				page = null;
				// Builds the Service All URL for other shapes; postcards get the First-Class URL
				// in the next block. Only one URL is then sent.
				if ((shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard"))) {
					
				} else {
				
					String url_part1 = "%3CRateV4Request%20USERID%3D%22";
					String url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E%3CService%3EAll%3C/Service%3E";
					String url_part21 = "%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E" + "%3CZipDestination%3E" + destZip
							+ "%3C/ZipDestination%3E";
					String url_part3 = "%3CPounds%3E" + pounds + "%3C/Pounds%3E" + "%3COunces%3E" + ounces + "%3C/Ounces%3E" + "%3CContainer%3E" + container
							+ "%3C%2FContainer%3E";
					String url_part4 = "%3CSize%3E" + size + "%3C/Size%3E";
					String url_part41 = "";
					if (!width.equalsIgnoreCase("0") || !length.equalsIgnoreCase("0") || !hight.equalsIgnoreCase("0")) {
						url_part41 = "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E";
					}
					if (!girth.equalsIgnoreCase("0")) {
						url_part41 = url_part41.concat("%3CGirth%3E" + girth + "%3C/Girth%3E");
					}
					String url_part5 = "";
					if (bundle2.getBoolean("nonMachinable")) {
						url_part5 = "%3CSortBy%3E" + sortByShape + "%3C/SortBy%3E" + "%3CMachinable%3Efalse%3C/Machinable%3E" + "%3CShipDate%3E" + dt
								+ "%3C/ShipDate%3E";
					} else {
						url_part5 = "%3CSortBy%3E" + sortByShape + "%3C/SortBy%3E" + "%3CMachinable%3Etrue%3C/Machinable%3E" + "%3CShipDate%3E" + dt
								+ "%3C/ShipDate%3E";
					}
					String url_part6 = "%3C/Package%3E%3C/RateV4Request%3E";
	
					url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part21 + url_part3 + url_part4 + url_part41 + url_part5
							+ url_part6;
					
				}
				
				// ----------------------------------------------------------------------------------------------------------------------------------------------									
				
				if ((shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard")) ) {
					// Same fixed postcard request as in onCreate: 0 lb 1 oz, REGULAR container,
					// size from the shape.
					if(shape.equalsIgnoreCase("Postcard")){
						size = "Regular";
					} else {
						size = "Large";
					}
				
					String url_part1 = "%3CRateV4Request%20USERID%3D%22";
					String url_part2 = "%22%3E%3CPackage%20ID%3D%220%22%3E%3CService%3EFIRST%20CLASS%3C/Service%3E"; 
					String url_part21 = "%3CFirstClassMailType%3EPOSTCARD%3C/FirstClassMailType%3E" + "%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E" + "%3CZipDestination%3E" + destZip
							+ "%3C/ZipDestination%3E";
					String url_part3 = "%3CPounds%3E" + "0" + "%3C/Pounds%3E" + "%3COunces%3E" + "1" + "%3C/Ounces%3E" + "%3CContainer%3E" + "REGULAR"
							+ "%3C%2FContainer%3E";					
					String url_part4 = "%3CSize%3E" + size + "%3C/Size%3E";
					String url_part5 = "%3CMachinable%3Etrue%3C/Machinable%3E%3C/Package%3E";
					String url_part6 = "%3C/RateV4Request%3E";
				
					url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part21 + url_part3 + url_part4 + url_part5 + url_part6;
					
				} 	
				// The printed URL has the user ID replaced by the word USERID.
				System.out.println("In Result1 ==>  " + url4api.replace(String.valueOf(Constants.USPS_USER_ID), "USERID"));
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(url4api);
				
					ResponseHandler<String> resHandler = new BasicResponseHandler();
				
					try {
						page = httpClient.execute(httpGet, resHandler);
					} catch (ClientProtocolException e3) {
						e3.printStackTrace();
					} catch (IOException e3) {
						e3.printStackTrace();
					}
					// A failed second request also ends the task without touching the rows.
					if (page == null) {
						return null;
					}
				
					System.out.println("Response ==>  "+page.toString());
			
					Document doc = null;
					try {
						doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
					} catch (SAXException e3) {
						e3.printStackTrace();
					} catch (IOException e3) {
						e3.printStackTrace();
					} catch (ParserConfigurationException e3) {
						e3.printStackTrace();
					}
				
					XPathExpression xpath1 = null;
					try {
						xpath1 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/MailService");
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}
				
					XPathExpression xpath2 = null;
					try {
						xpath2 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/Rate");
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}
	
					nodes3 = null;
					try {
						nodes3 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}
	
					nodes4 = null;
					try {
						nodes4 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}

					XPathExpression xpath6 = null;
					try {
						xpath6 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommitmentDate");
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}

					try {
						nodes6 =(NodeList) xpath6.evaluate(doc, XPathConstants.NODESET);
					} catch (XPathExpressionException e3) {
						e3.printStackTrace();
					}	
			}

			// The date text is returned as a success marker; onPostExecute redraws only when it is
			// not null.
			return dt;
		}

		@Override
		protected void onPostExecute(final String dt) {			
			// The dialog is dismissed first in every case, ignoring any error, so it also closes
			// when the request failed.
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mDialog = null;
			} catch (Exception e) {
			} // dialog may already be gone
			if (dt == null) {
				return;
			}

			// items1 is the list the adapter holds, so clearing it and adding below redraws the
			// rows in place.
			items1.clear();

			items1.add("Online Prices" + "****" + "zzzz" + "xxxx");

			if (whichRate.equalsIgnoreCase("international") == true) {
				
				// Unlike onCreate, these GXG rows depend only on withGXGdim, not on the shape.
				if (withGXGdim == false) {
					items1.add("Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)" + "****" + "zzzz" + "Find" + "xxxx" + "ol");
				}
				
				for (int i = 0; i < nodes1.getLength(); i++) {
					if (!(nodes3.item(i).getTextContent().toString().equalsIgnoreCase(""))) {
					
						String serviceID = nodes5.item(i).getAttributes().getNamedItem("ID").getNodeValue().toString();
					
						items1.add(nodes1.item(i).getTextContent().toString() + "****" + nodes2.item(i).getTextContent().toString() + "zzzz"
							+ nodes3.item(i).getTextContent().toString() + "xxxx" + "ol" + serviceID);
					}
				}

				items1.add("Post Office Prices" + "****" + "zzzz" + "xxxx");
				
				if (withGXGdim == false) {
					// items is the same list as items1, so this row lands in the Post Office
					// section like the others.
					items.add("Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)" + "****" + "zzzz" + "Find" + "xxxx" + "po");
				}
				
				for (int i = 0; i < nodes1.getLength(); i++) {
					if (!(nodes4.item(i).getTextContent().toString().equalsIgnoreCase(""))) {
					
						String serviceID = nodes5.item(i).getAttributes().getNamedItem("ID").getNodeValue().toString();
					
						items1.add(nodes1.item(i).getTextContent().toString() + "****" + nodes2.item(i).getTextContent().toString() + "zzzz"
							+ nodes4.item(i).getTextContent().toString() + "xxxx" + "po" + serviceID);
					}
				}

			} else {
				if ((shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard"))) {

				} else {
					// Same position pairing as in onCreate: j for commitment dates, k for
					// commercial rates of Express and Priority services; items is the same list as
					// items1.
					int j = 0, k = 0;
					for (int i = 0; i < nodes1.getLength(); i++) {
						String tmp = "";
						if (nodes5.item(j) != null) {
							tmp = nodes5.item(j).getTextContent().toString();
							j++;
						}
						if ((nodes1.item(i).getTextContent().toString().contains("Express")) || (nodes1.item(i).getTextContent().toString().contains("Priority")) ) {
							items.add(nodes1.item(i).getTextContent().toString() + "****" + tmp + "zzzz" + nodes2.item(k).getTextContent().toString() + "xxxx" + "ol" );
							k++;
						}
					}
				}

				items1.add("Post Office Prices" + "****" + "zzzz" + "xxxx");

				int j = 0;
				for (int i = 0; i < nodes3.getLength(); i++) {
					String tmp = "";
					if (nodes6.item(j) != null) {
						tmp = nodes6.item(j).getTextContent().toString();
						j++;
					}
					items1.add(nodes3.item(i).getTextContent().toString() + "****" + tmp + "zzzz" + nodes4.item(i).getTextContent().toString()
							+ "xxxx" + "po");
				}
			}
			// The adapter's list was changed in place, so notifying it and invalidating the views
			// is enough to redraw.
			adapter.notifyDataSetChanged();
			PriceListView.invalidateViews();
		}
	}

	/**
	 * Views of one row, looked up once per inflated row and kept in its tag, plus the text style
	 * captured at inflation for restoring recycled header rows.
	 */
	static class ViewHolder {
		TextView servicetype;
		LinearLayout header1;
		TextView serviceprice;
		TextView servicedate;
		ImageView chevronicon;
		int defaultTextColor;
		float defaultTextSize;
		int defaultGravity;
		int defaultWidth;
	}
}
