/*
 * Shows one saved rate calculation, identified by a nickname, and offers menu actions to edit it,
 * delete it or start a new calculation. onCreate unpacks the Intent's "name****value" parameter
 * strings into fields. It then fills the header and summary labels according to whichRate and
 * binds the saved extra-service entries to the list through MyCustomAdapter. The getServicesByDate
 * task can rebuild that list from live rate requests: its background step stores XPath results in
 * the nodes fields, and onPostExecute turns them into list entries and refreshes the adapter. The
 * edit action packs the fields into a Bundle for RateCalcResultTableView2edit, the delete action
 * rewrites the stored nickname list and removes that nickname's files, and onActivityResult
 * refreshes nickname, total and list on RESULT_OK.
 */
package com.dravenix.ratecalc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsListActivity;
import com.dravenix.ratecalc.dialogs.HowBigIsAWindowActivity;
import com.dravenix.ratecalc.dialogs.ShapeActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.StringReader;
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

/**
 * Expects the Intent extras "nickname", "paramslist", "extraservicenamelist" and
 * "extraserviceidlist". onCreate reads them without null checks, so a missing bundle or list ends
 * in a NullPointerException.
 */
public class RateCalcRetrieve2Activity extends UspsListActivity {
	/**
	 * Shape label, kept as a field because launchShapeInfo reads its displayed text back to choose
	 * which shape page to open.
	 */
	private TextView ratecalcresult1lable2;
	ListView PriceListView;
	/**
	 * HTTP client, request and handler assigned by the international branch of getServicesByDate;
	 * the domestic branch declares locals with the same names instead.
	 */
	DefaultHttpClient httpClient;
	HttpGet httpGet;
	ResponseHandler<String> resHandler;
	/**
	 * Holds the list's adapter. onCreate and onActivityResult store a MyCustomAdapter here and
	 * onPostExecute calls notifyDataSetChanged on it, so it must be set before that task finishes.
	 */
	ArrayAdapter<String> adapter = null;
	ArrayAdapter<String> adapter1 = null;
	MyCustomAdapter listAdapter;
	
	/**
	 * XPath results written by getServicesByDate.doInBackground and read by onPostExecute. For
	 * international rates nodes1 to nodes5 are descriptions, commitments, commercial postage,
	 * postage and the Service elements; for domestic rates nodes1, nodes2 and nodes5 hold online
	 * mail services, commercial rates and commitment dates, and nodes3, nodes4 and nodes6 the post
	 * office mail services, rates and commitment dates.
	 */
	NodeList nodes1 = null;
    NodeList nodes2 = null;
    NodeList nodes3 = null;
    NodeList nodes4 = null;
    NodeList nodes5 = null;
    NodeList nodes6 = null;
    
    NodeList tmpNodes = null;
    
    /**
     * Position 0 to 3 in the date spinner, which equals the number of days after today; the edit
     * action forwards it as the "dateoffset" string.
     */
    int selectedDateOffset = 0;
	String servicedateStr = "";
	
    ArrayList<String> items = new ArrayList<String>();
    /**
     * Backing list of the adapter once onCreate or onActivityResult replace it with the extras
     * list. onPostExecute clears and refills it with entries of the form
     * "name****commitmentzzzzpricexxxx" plus a suffix.
     */
    ArrayList<String> items1 = new ArrayList<String>();
    ArrayList<String> disabledlist = new ArrayList<String>();
    
    /**
     * Saved parameters, each "name****value"; onCreate copies the recognised names into the String
     * fields below, matching names case-insensitively.
     */
    ArrayList<String> paramslist = new ArrayList<String>();
    /**
     * Saved extra-service entries of the form "name****id####price"; onCreate derives
     * extraserviceidlist from the id part of each entry.
     */
    ArrayList<String> extraservicenamelist = new ArrayList<String>();
    ArrayList<String> extraserviceidlist = new ArrayList<String>();
    
    String origZip = "";
    String destZip = "";
    String shape = "";
    String pounds = "";
    String ounces = "";
    String size = "";
    String length = "";
    String width = "";
    /**
     * Filled from the "height" parameter and sent to the edit screen under the key "hight".
     */
    String hight = "";
    String girth = "";
    String destCountry = "";
	String container = "";
	String nickname = "";
	
	String extraServiceName = "";
	
	/**
	 * Service name, read from the "serviceName" parameter; optionsMenuClick splits it into the
	 * mail service code and the shape.
	 */
	String type = "";
	String date = "";
	String serviceprice = "";
	String total = "";
	String insurancevalue = "";
	String collectamt = "";
	String indemnityvalue = "";
	
	/**
	 * option1 and option2 are set by optionsMenuClick when the service name contains the
	 * Sunday/Holiday Delivery or Hold For Pickup text.
	 */
	String option1 = "";
	String option2 = "";
	String pricetype = "";
	String serviceID = "";
	String serviceDays = "";
	String dispShape = "";
	String dispOrig = "";
	String dispDest = "";
	String dispWeight = "";
	String whichRate = "";
	
	/**
	 * Decides whether the international request includes the GXG flag block and whether
	 * onPostExecute adds its fixed placeholder rows; forwarded to the edit screen as "yes" or
	 * "no".
	 */
	boolean withGXGdim = false;
	String over12inches = "no";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_calc_retrieve_2);
		
		LinearLayout ratecalcresult1panel = (LinearLayout) findViewById(R.id.ratecalcresult1panel);
		
		// Summary labels for the saved service name, date, price and total, filled from the
		// parameters further down.
		TextView ratecalcresult1lable1 = (TextView) findViewById(R.id.ratecalcresult1lable1);
		TextView ratecalcsave2servicename = (TextView) findViewById(R.id.ratecalcsave2servicename);
		TextView ratecalcsave2date = (TextView) findViewById(R.id.ratecalcsave2date);
		TextView ratecalcsave2serviceprice = (TextView) findViewById(R.id.ratecalcsave2serviceprice);
		TextView ratecalcsave2extraservicetotalprice = (TextView) findViewById(R.id.ratecalcsave2extraservicetotalprice);
		
		final Button getanotherpricebtn = (Button) findViewById(R.id.getanotherpricebtn);
		// Relabels the layout's button; its click handler only finishes this activity, returning
		// to whichever screen started it.
		getanotherpricebtn.setText("See Saved Prices");
		
		PriceListView = (ListView) findViewById(R.id.list);
		
		// getExtras returns null when the Intent carries no extras, and the lists below are
		// dereferenced directly, so callers must supply all of them.
		Bundle extras = getIntent().getExtras();
		nickname = extras.getString("nickname");
		ratecalcresult1lable1.setText(nickname);
		paramslist = extras.getStringArrayList("paramslist");
		extraservicenamelist = extras.getStringArrayList("extraservicenamelist");
		extraserviceidlist = extras.getStringArrayList("extraserviceidlist");
		
		// The received id list is emptied and rebuilt from the name list so the two stay
		// index-aligned. Each id is the text between "****" and "####", e.g. "Extra****42####1.25"
		// gives "42"; an entry lacking either marker in that order makes substring throw.
		extraserviceidlist.clear();
		
		for (int i = 0; i < extraservicenamelist.size();i++) {
			String tempStr = extraservicenamelist.get(i).toString();
			tempStr = tempStr.substring(tempStr.indexOf("****")+4, tempStr.indexOf("####"));
			extraserviceidlist.add(tempStr);
		}

		// each saved parameter is stored as "name****value"
		for (int i = 0; i < paramslist.size();i++) {
			String tmp = paramslist.get(i).toString();
			// An entry without "****" makes indexOf return -1 and substring(0, -1) throw. The
			// value is everything after the first "****", so "pounds****2" gives name "pounds" and
			// value "2".
			String tmpName = tmp.substring(0,tmp.indexOf("****"));
			String tmpValue = tmp.substring(tmp.indexOf("****")+4);
			
			// Names not tested here are ignored, and a name that appears twice keeps its last
			// value; "height" fills hight, "serviceName" fills type and "collectionvalue" fills
			// collectamt.
			if(tmpName.equalsIgnoreCase("whichRate")) whichRate = tmpValue;
			if(tmpName.equalsIgnoreCase("shape")) shape = tmpValue;
			if(tmpName.equalsIgnoreCase("pounds")) pounds = tmpValue;
			if(tmpName.equalsIgnoreCase("ounces")) ounces = tmpValue;
			if(tmpName.equalsIgnoreCase("origZip")) origZip = tmpValue;
			if(tmpName.equalsIgnoreCase("destZip")) destZip = tmpValue;
			if(tmpName.equalsIgnoreCase("destCountry")) destCountry = tmpValue;
			if(tmpName.equalsIgnoreCase("size")) size = tmpValue;
			if(tmpName.equalsIgnoreCase("length")) length = tmpValue;
			if(tmpName.equalsIgnoreCase("width")) width = tmpValue;
			if(tmpName.equalsIgnoreCase("height")) hight = tmpValue;
			if(tmpName.equalsIgnoreCase("girth")) girth = tmpValue;
			if(tmpName.equalsIgnoreCase("serviceName")) type = tmpValue;
			if(tmpName.equalsIgnoreCase("date")) date = tmpValue;
			if(tmpName.equalsIgnoreCase("servicePrice")) serviceprice = tmpValue;
			if(tmpName.equalsIgnoreCase("total")) total = tmpValue;
			if(tmpName.equalsIgnoreCase("insurancevalue")) insurancevalue = tmpValue;
			if(tmpName.equalsIgnoreCase("collectionvalue")) collectamt = tmpValue;
			if(tmpName.equalsIgnoreCase("option1")) option1 = tmpValue;
			if(tmpName.equalsIgnoreCase("option2")) option2 = tmpValue;
			if(tmpName.equalsIgnoreCase("pricetype")) pricetype = tmpValue;
			if(tmpName.equalsIgnoreCase("serviceID")) serviceID = tmpValue;
			if(tmpName.equalsIgnoreCase("indemnityvalue")) indemnityvalue = tmpValue;
			if(tmpName.equalsIgnoreCase("serviceDays")) serviceDays = tmpValue;
			if(tmpName.equalsIgnoreCase("dispShape")) dispShape = tmpValue;
		}
		
		System.out.println("shape = " + shape);
		
		ratecalcresult1lable2 = (TextView) findViewById(R.id.ratecalcresult1lable2);
		TextView ratecalcresult1weight = (TextView) findViewById(R.id.ratecalcresult1weight);
		TextView ratecalcresult1toziponpanel = (TextView) findViewById(R.id.ratecalcresult1toziponpanel);
		TextView ratecalcresult1fromziponpanel = (TextView) findViewById(R.id.ratecalcresult1fromziponpanel);
		ImageButton ratecalc1shapeinfobtn = (ImageButton) findViewById(R.id.ratecalc1shapeinfobtn);
		ImageButton ratecalcflatrateinfobtn1 = (ImageButton) findViewById(R.id.ratecalcflatrateinfobtn1);
		
		// Maps three shape codes to display text. Any other shape keeps the dispShape loaded from
		// the parameters, which stays empty if none was saved.
		if(shape.equalsIgnoreCase("LargeEnvelope")) dispShape = "Large Envelope";
		if(shape.equalsIgnoreCase("LargePostcard")) dispShape = "Large Postcard";
		if(shape.equalsIgnoreCase("Envelope")) dispShape = "Letter";

		// Html.fromHtml renders the <b> tags, so the label's text is "Shape: " followed by the
		// display name, which launchShapeInfo later searches.
		ratecalcresult1lable2.setText(Html.fromHtml("Shape: <b>" + dispShape + "</b>"));
		ratecalcresult1weight.setText(Html.fromHtml("Weight: <b>" + pounds + "lb " + ounces + "oz</b>"));
		
		System.out.println("in Retrieve 2, whichRate ==> " + whichRate);
		
		// whichRate selects the header layout. regular shows both ZIP codes; international shows
		// the country and hides the origin; flatrate hides route, weight and the shape-info button
		// and shows the flat-rate info button; any other value leaves the layout defaults.
		if(whichRate.equalsIgnoreCase("regular")){
			ratecalcresult1toziponpanel.setText(Html.fromHtml("To: <b>" + destZip + "</b>"));
			ratecalcresult1fromziponpanel.setText(Html.fromHtml("From : <b>" + origZip + "</b>"));
		}
		
		if(whichRate.equalsIgnoreCase("international")){
			ratecalcresult1toziponpanel.setText(Html.fromHtml("To: <b>" + destCountry + "</b>"));
			ratecalcresult1fromziponpanel.setVisibility(View.INVISIBLE);
		}
		
		if(whichRate.equalsIgnoreCase("flatrate")){
			ratecalcresult1toziponpanel.setVisibility(View.GONE);
			ratecalcresult1fromziponpanel.setVisibility(View.GONE);
			ratecalcresult1weight.setVisibility(View.GONE);
			ratecalc1shapeinfobtn.setVisibility(View.GONE);
			ratecalcflatrateinfobtn1.setVisibility(View.VISIBLE);
		}
		
		final Spinner selectDate = (Spinner) findViewById(R.id.ratecalcresult1date_spinner);
		
		// Display strings for today and the next three days, so a spinner position equals the day
		// offset that the selection listener uses.
		String [] Dates ={"","","",""};
		
		// One Calendar is advanced a day at a time, letting Calendar handle month and year
		// rollovers.
		Calendar c = Calendar.getInstance(); 
		Date today = c.getTime();
		c.add(Calendar.DATE, 1);
		Date tomorrow = c.getTime();
		c.add(Calendar.DATE, 1);
		Date thirdDay = c.getTime();
		c.add(Calendar.DATE, 1);
		Date forthDay = c.getTime();
		
		// Date.toString has the fixed form "EEE MMM dd HH:mm:ss zzz yyyy", so the first ':' sits
		// at index 13 and cutting at 13 - 2 = 11 keeps "EEE MMM dd " with its trailing space. The
		// cut index is taken from today's string for all four dates; the zero-padded fixed-width
		// form gives the same index for each.
		String tmpDateStr1 = today.toString().substring(0,today.toString().indexOf(":")-2);
		String tmpDateStr2 = tomorrow.toString().substring(0,today.toString().indexOf(":")-2);
		String tmpDateStr3 = thirdDay.toString().substring(0,today.toString().indexOf(":")-2);
		String tmpDateStr4 = forthDay.toString().substring(0,today.toString().indexOf(":")-2);
		
		// Day abbreviations are expanded before month names, each expansion adding a comma, so the
		// result reads "Dayname, Monthname, dd ". String.replace does not rescan its output, and
		// Date.toString always uses English abbreviations, so the matches are stable.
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
		
		// The same expansion, repeated for the remaining three day strings.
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
		
		Dates[0]= tmpDateStr1;
		Dates[1]= tmpDateStr2;
		Dates[2]= tmpDateStr3;
		Dates[3]= tmpDateStr4;
		
		// The international request carries no ship date, so the date label and spinner are hidden
		// and no adapter is attached.
		if(whichRate.equalsIgnoreCase("international")){
			TextView ratecalcresult1lable3 = (TextView) findViewById(R.id.ratecalcresult1lable3);
			ratecalcresult1lable3.setVisibility(View.INVISIBLE);
			selectDate.setVisibility(View.GONE);
		}else{
			// This local adapter shadows the adapter1 field, which stays null.
			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Dates);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			selectDate.setAdapter(adapter1);
		}

		// International results also show a line of text naming the destination country.
		if(whichRate.equalsIgnoreCase("international")){
			TextView ratecalcresult1txt1 = (TextView) findViewById(R.id.ratecalcresult1txt1);
			ratecalcresult1txt1.setVisibility(View.VISIBLE);
			ratecalcresult1txt1.setText("Price charts and complete information for " + destCountry + " >");
		}
		
		final Calendar zeCallandar = Calendar.getInstance();
		final int mailingYr = zeCallandar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, which the switch turns into a
		// three-letter upper-case month.
		final int mailingMo = zeCallandar.get(Calendar.MONTH) + 1;
		final int mailingDt = zeCallandar.get(Calendar.DATE);
		
		String tmpYr = Integer.toString(mailingYr);
		String tmpMo = Integer.toString(mailingMo);
		String tmpDt = Integer.toString(mailingDt);
		
		switch (Integer.parseInt(tmpMo)) {
		case 1:  tmpMo = "JAN";
		         break;
		case 2:  tmpMo = "FEB";
		         break;
		case 3:  tmpMo = "MAR";
		         break;
		case 4:  tmpMo = "APR";
		         break;
		case 5:  tmpMo = "MAY";
		         break;
		case 6:  tmpMo = "JUN";
		         break;
		case 7:  tmpMo = "JUL";
	     		break;
		case 8:  tmpMo = "AUG";
	     		break;
		case 9:  tmpMo = "SEP";
	     		break;
		case 10:  tmpMo = "OCT";
	     		break;
		case 11:  tmpMo = "NOV";
	     		break;
		case 12:  tmpMo = "DEC";
	     		break;
		}
		
		ratecalcsave2servicename.setText(type);
		
		// A saved delivery date takes precedence; when it is empty the label shows serviceDays
		// instead.
		if (!date.equalsIgnoreCase("")) {
			ratecalcsave2date.setText(date);
		} else {
			ratecalcsave2date.setText(serviceDays);
		}
		
		ratecalcsave2serviceprice.setText(serviceprice);
	
		ratecalcsave2extraservicetotalprice.setText(total);
		
		//populate pricelist
		
		items1 = extras.getStringArrayList("extraservicenamelist");
		
		ImageView ratecalcresult2divider1 = (ImageView) findViewById(R.id.ratecalcresult2divider1);
		
		// items1 here is the extras list and must be non-null. The divider is shown only when
		// there are no extra-service entries.
		if(items1.size() != 0){
			ratecalcresult2divider1.setVisibility(View.GONE);
		}
		
		// ArrayAdapter keeps the list it is given rather than a copy, so clearing and refilling
		// items1 in onPostExecute and then calling notifyDataSetChanged updates these rows.
		adapter = new MyCustomAdapter(this, R.layout.list_item_ratecalc2forsave, items1);
		
		// Rebinds PriceListView to the view returned by getListView before the adapter is set on
		// it.
		PriceListView = getListView();
        PriceListView.setAdapter(adapter);
		
	    selectDate.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() { 
	        @Override
	        public void onItemSelected( AdapterView<?> parentView, View selectedItemView, int position, long id) {
			  selectDate.performHapticFeedback(1);
			  // Remembered for the edit action, which forwards it as "dateoffset".
			  selectedDateOffset = position;
			  
			  Calendar zeCallandar = Calendar.getInstance();
			  // Calendar.add rolls over month and year, e.g. offset 3 from the last day of a month
			  // lands on the third day of the next month.
			  zeCallandar.add( Calendar.DATE, selectedDateOffset);
			  
			  int mailingYr = zeCallandar.get(Calendar.YEAR);
			  int mailingMo = zeCallandar.get(Calendar.MONTH) + 1;
			  int mailingDt = zeCallandar.get(Calendar.DATE);
			  
			  String tmpYr = Integer.toString(mailingYr);
			  String tmpMo = Integer.toString(mailingMo);
			  String tmpDt = Integer.toString(mailingDt);
			  
			  switch (Integer.parseInt(tmpMo)) {
						case 1:  tmpMo = "JAN";
				         		break;
						case 2:  tmpMo = "FEB";
				         		break;
						case 3:  tmpMo = "MAR";
				         		break;
						case 4:  tmpMo = "APR";
				         		break;
						case 5:  tmpMo = "MAY";
				         		break;
						case 6:  tmpMo = "JUN";
				         		break;
						case 7:  tmpMo = "JUL";
				     			break;
						case 8:  tmpMo = "AUG";
				     	  		break;
						case 9:  tmpMo = "SEP";
				     			break;
						case 10:  tmpMo = "OCT";
				     	  		break;
						case 11:  tmpMo = "NOV";
				     	  		break;
						case 12:  tmpMo = "DEC";
				     	  		break;
			   }
			  
			  // Builds "d-MON-yyyy" without zero padding, so day 5 in month 3 gives "5-MAR-"
			  // followed by the four-digit year.
			  String servicedate = tmpDt + "-" + tmpMo + "-" + tmpYr;
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
	    
		getanotherpricebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getanotherpricebtn.performHapticFeedback(1);
				// Only closes this screen; no result is set for the caller.
				finish();
			}
		});
		
	}
	
    @Override
    protected void onDestroy() {
            super.onDestroy();
    }

    @Override
    protected void onResume() {
            super.onResume();
    }
	
    /**
     * Builds one row per extra-service entry. It inflates a new row on every call rather than
     * reusing convertView.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {

		private Context context;
		private List<String> objects;
		
        public MyCustomAdapter(Context context, int textViewResourceId,
                        ArrayList<String> nodes) {
                super(context, textViewResourceId, nodes);
                this.context = context;
                // The same list object that was passed to super, so getView reads exactly the
                // entries the adapter counts.
                objects = nodes;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
			
                LayoutInflater inflater = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.list_item_ratecalc2forsave, parent,
                                false);
				
				String tmpItem = objects.get(position).toString();
				// An entry "name****id####price" is split into the name before "****" and the
				// price after "####", e.g. "Extra****42####1.25" shows "Extra" and "$1.25". The
				// name is written to the activity's extraServiceName field, which therefore holds
				// whichever row was drawn last.
				extraServiceName = tmpItem.substring(0,tmpItem.indexOf("****"));
                String price = tmpItem.substring(tmpItem.indexOf("####")+4);

                TextView extraservice = (TextView) row.findViewById(R.id.txtItem);
                TextView extraserviceprice = (TextView) row.findViewById(R.id.txtItem1);
				
                extraservice.setText(extraServiceName);
				extraserviceprice.setText("$" + price);
				
                return row;
        }

        private void While(boolean equalsIgnoreCase) {
        }
    }

    
    /**
     * Runs the rate lookups for the ship date passed as params[0]. onPreExecute shows a progress
     * dialog on the UI thread, doInBackground performs the HTTP requests and XPath queries off it
     * and stores NodeLists in the activity fields, and onPostExecute turns those into list entries
     * and dismisses the dialog. AsyncTask runs the three steps in that order, so the fields are
     * complete before onPostExecute reads them.
     */
    private class getServicesByDate extends AsyncTask<String, String, String> {
    	
        private ProgressDialog mDialog;
        protected void onPreExecute() {
                super.onPreExecute();
                mDialog = new ProgressDialog(RateCalcRetrieve2Activity.this);
                mDialog.setMessage("Loading...");
                mDialog.show();
        }
        
        protected void onProgressUpdate(String... msg) {
                mDialog.setMessage(msg.toString());
        }
        
        protected String doInBackground(String... params) {
                // Only params[0] is read. It is inserted as the ShipDate of the domestic requests
                // and returned unchanged.
                String dt = params[0];
                
                String url4api = null;

                String url_part1 = "";
                String url_part2 = "";
                String url_part3 = "";
                String url_part4 = "";
                String url_part5 = "";
                String url_part6 = "";
                String url_part7 = "";
                String url_part9 = "";
                String url_part10 = "";
                String url_part11 = "";
                String url_part12 = "";
                String url_part13 = "";
                
                // Each request is an XML document percent-encoded into the URL, %3C and %3E
                // standing for '<' and '>'. It is split into parts so that optional elements can
                // be left out.
                if(whichRate.equalsIgnoreCase("international")){
                	
                	url_part1 = "%3CIntlRateV2Request%20USERID%3D%22";
                	url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E";
                	url_part3 = "%3CPounds%3E" + pounds + "%3C/Pounds%3E%3COunces%3E" + ounces + "%3C/Ounces%3E%3CMachinable%3Etrue%3C/Machinable%3E";
                	url_part4 = "%3CMailType%3E" + shape + "%3C/MailType%3E";
                	url_part5 = "%3CGXG%3E%3CPOBoxFlag%3EN%3C/POBoxFlag%3E%3CGiftFlag%3EN%3C/GiftFlag%3E%3C/GXG%3E";
                	url_part6 = "%3CValueOfContents%3E%3C/ValueOfContents%3E";
                	// Only the country name goes through Uri.encode. The other values are inserted
                	// as stored, so they must not contain characters that need escaping in a URL.
                	url_part7 = "%3CCountry%3E" + android.net.Uri.encode(destCountry) + "%3C/Country%3E";
                	url_part9 = "%3CContainer%3E" + container + "%3C/Container%3E";
                	url_part10 = "%3CSize%3E" + size + "%3C/Size%3E";
                	url_part11 = "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E%3CGirth%3E" + girth + "%3C/Girth%3E";
                	url_part12 = "%3CCommercialFlag%3EY%3C/CommercialFlag%3E";
                	url_part13 = "%3C/Package%3E%3C/IntlRateV2Request%3E";
                	
                	// url_part5, the GXG flag block, is included only when withGXGdim is true;
                	// otherwise the request runs from url_part4 straight to url_part6.
                	if(!withGXGdim){
                		url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 + url_part4 + url_part6 + url_part7 + url_part9 + url_part10 + url_part11 + url_part12 + url_part13;
                	}else{
                		url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 + url_part4 + url_part5 + url_part6 + url_part7 + url_part9 + url_part10 + url_part11 + url_part12 + url_part13;
                	}
                	
                	// These assign the activity fields, not locals.
                	httpClient = new DefaultHttpClient();
                	httpGet = new HttpGet(url4api);
                	resHandler = new BasicResponseHandler();

                	String page = null;
                	try {
                		page = httpClient.execute(httpGet, resHandler);
                	} catch (ClientProtocolException e) {
                		e.printStackTrace();
                	} catch (IOException e) {
                		e.printStackTrace();
                	}
                
                	/*create a document from response*/
                	Document doc = null;
                	try {
                		// The whole response body is parsed into a DOM. A failed request leaves
                		// page null and a failed parse leaves doc null; the exceptions are only
                		// printed.
                		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
                	} catch (SAXException e) {
                		e.printStackTrace();
                	} catch (IOException e) {
                		e.printStackTrace();
                	} catch (ParserConfigurationException e) {
                		e.printStackTrace();
                	}
                	
                	/*prepare xml parse expressions*/
                	XPathExpression xpath1 = null;
                	try {
                		// The paths are relative to the document node, so they match only when the
                		// root element is IntlRateV2Response; a response with any other root
                		// yields empty lists.
                		xpath1 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcDescription");
                	} catch (XPathExpressionException e) {
                		e.printStackTrace();
                	}
            	    
                	XPathExpression xpath2 = null;
                	try {
                		xpath2 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcCommitments");
                	} catch (XPathExpressionException e) {
                		e.printStackTrace();
                	}
                    
                	XPathExpression xpath3 = null;
                	try {
                		xpath3 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/CommercialPostage");
                	} catch (XPathExpressionException e) {
                		e.printStackTrace();
                	}
                    
                	XPathExpression xpath4 = null;
                	try {
                		xpath4 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/Postage");
                	} catch (XPathExpressionException e) {
                		e.printStackTrace();
                	}
            	    
                	XPathExpression xpath5 = null;
                	try {
                		xpath5 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service");
                	} catch (XPathExpressionException e) {
                		e.printStackTrace();
                	}

                	/*get the NodeLists of parse results*/    
                	try {
                		// The four Service child lists and the Service list are later read at the
                		// same index, so each Service is expected to carry all four children.
                		nodes1 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
                	} catch (XPathExpressionException e) {
                		e.printStackTrace();
                	}
                	try {
                		nodes2 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);
                	} catch (XPathExpressionException e) {
                		e.printStackTrace();
                	}
                	try {
                		nodes3 = (NodeList) xpath3.evaluate(doc, XPathConstants.NODESET);
                	} catch (XPathExpressionException e) {
                		e.printStackTrace();
                	}
                	try {
                		nodes4 = (NodeList) xpath4.evaluate(doc, XPathConstants.NODESET);
                	} catch (XPathExpressionException e) {
                		e.printStackTrace();
                	}
                	try {
                		nodes5 = (NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);
                	} catch (XPathExpressionException e) {
                		e.printStackTrace();
                	}
                    	
                }else{
                    String page = null;

                    /*online prices*/
                    if (!shape.equalsIgnoreCase("Postcard") && !shape.equalsIgnoreCase("LargePostcard")) {
	                    	url_part1 = "%3CRateV4Request%20USERID%3D%22";
	                    	url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E%3CService%3Eonline%3C/Service%3E";
	                    	url_part3 = "%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E%3CZipDestination%3E" + destZip + "%3C/ZipDestination%3E";
	                    	url_part4 = "%3CPounds%3E" + pounds + "%3C/Pounds%3E%3COunces%3E" + ounces + "%3C/Ounces%3E%3CContainer%3E%3C%2FContainer%3E";
	                    	url_part5 = "%3CSize%3E" + size + "%3C/Size%3E";
	                    	url_part6 = "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E%3CGirth%3E" + girth + "%3C/Girth%3E";
	                    	url_part7 = "%3CSortBy%3E" + shape + "%3C/SortBy%3E%3CMachinable%3Etrue%3C/Machinable%3E" + "%3CShipDate%3E" + dt + "%3C/ShipDate%3E";
	                    	url_part12 = "%3C/Package%3E%3C/RateV4Request%3E";
	                    	
	                    	url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 + url_part4 + url_part5 + url_part6 + url_part7 + url_part12;

	                    	// These locals shadow the fields of the same names.
	                    	DefaultHttpClient httpClient = new DefaultHttpClient();
	                    	HttpGet httpGet = new HttpGet(url4api);
	                    	ResponseHandler<String> resHandler = new BasicResponseHandler();

	                    	try {
	                    		page = httpClient.execute(httpGet, resHandler);
	                    	} catch (ClientProtocolException e) {
	                    		e.printStackTrace();
	                    	} catch (IOException e) {
	                    		e.printStackTrace();
	                    	}

	                    	/*create a document from response*/
	                    	Document doc = null;
	                    	try {
	                    		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
	                    	} catch (SAXException e) {
	                    		e.printStackTrace();
	                    	} catch (IOException e) {
	                    		e.printStackTrace();
	                    	} catch (ParserConfigurationException e) {
	                    		e.printStackTrace();
	                    	}

	                    	/*prepare xml parse expressions*/
	                    	XPathExpression xpath1 = null;
	                    	try {
	                    		xpath1 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/MailService");
	                    	} catch (XPathExpressionException e) {
	                    		e.printStackTrace();
	                    	}
	                    	XPathExpression xpath2 = null;
	                    	try {
	                    		xpath2 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommercialRate");
	                    	} catch (XPathExpressionException e) {
	                    		e.printStackTrace();
	                    	}

	                    	/*get the NodeLists of parse results*/
	                    	nodes1 = null;
	                    	try {
	                    		// nodes1 and nodes2 were reset just above, so a failed evaluation
	                    		// leaves null rather than the results of an earlier run.
	                    		nodes1 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
	                    	} catch (XPathExpressionException e) {
	                    		e.printStackTrace();
	                    	}
	                    	nodes2 = null;
	                    	try {
	                    		nodes2 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);
	                    	} catch (XPathExpressionException e) {
	                    		e.printStackTrace();
	                    	}

	                    	XPathExpression xpath5 = null;
	                    	try {
	                    		xpath5 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommitmentDate");
	                    	} catch (XPathExpressionException e) {
	                    		e.printStackTrace();
	                    	}

	                    	try {
	                    		nodes5 = (NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);
	                    	} catch (XPathExpressionException e) {
	                    		e.printStackTrace();
	                    	}
                    }

                    /*post office prices*/
                    page = null;
                    // The post office request is made for every domestic rate. Postcards use a
                    // fixed First Class postcard request of 0 lb 1 oz with Size Regular or Large,
                    // ignoring the saved weight and dimensions; this also overwrites the size
                    // field, which the edit action later forwards.
                    if (shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard")) {
                			
                			if(shape.equalsIgnoreCase("Postcard")){
                				size = "Regular";
                			} else {
                				size = "Large";
                			}
                			
	                    	url_part1 = "%3CRateV4Request%20USERID%3D%22";
	                    	url_part2 = "%22%3E%3CPackage%20ID%3D%220%22%3E%3CService%3EFIRST%20CLASS%3C/Service%3E";
	                    	url_part3 = "%3CFirstClassMailType%3EPOSTCARD%3C/FirstClassMailType%3E%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E%3CZipDestination%3E" + destZip + "%3C/ZipDestination%3E";
	                    	url_part4 = "%3CPounds%3E0%3C/Pounds%3E%3COunces%3E1%3C/Ounces%3E%3CContainer%3EREGULAR%3C%2FContainer%3E";
	                    	url_part5 = "%3CSize%3E" + size + "%3C/Size%3E";
	                    	url_part6 = "%3CMachinable%3Etrue%3C/Machinable%3E%3C/Package%3E%3C/RateV4Request%3E";
	                    	
	                    	url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 + url_part4 + url_part5 + url_part6;

                    }else{
	                    	url_part1 = "%3CRateV4Request%20USERID%3D%22";
	                    	// Other shapes ask for Service All, using the saved weight, dimensions
	                    	// and ship date.
	                    	url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E%3CService%3EAll%3C/Service%3E";
	                    	url_part3 = "%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E%3CZipDestination%3E" + destZip + "%3C/ZipDestination%3E";
	                    	url_part4 = "%3CPounds%3E" + pounds + "%3C/Pounds%3E%3COunces%3E" + ounces + "%3C/Ounces%3E%3CContainer%3E%3C%2FContainer%3E";
	                    	url_part5 = "%3CSize%3E" + size + "%3C/Size%3E";
	                    	url_part6 = "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E%3CGirth%3E" + girth + "%3C/Girth%3E";
	                    	url_part7 = "%3CSortBy%3E" + shape + "%3C/SortBy%3E%3CMachinable%3Etrue%3C/Machinable%3E" + "%3CShipDate%3E" + dt + "%3C/ShipDate%3E";
	                    	url_part12 = "%3C/Package%3E%3C/RateV4Request%3E";
	                    	
	                    	url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 + url_part4 + url_part5 + url_part6 + url_part7 + url_part12;
                    }

                    DefaultHttpClient httpClient = new DefaultHttpClient();	
                	HttpGet httpGet = new HttpGet(url4api);

                    ResponseHandler<String> resHandler = new BasicResponseHandler();

                	try {
						page = httpClient.execute(httpGet, resHandler);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            
	                /*create a document from response*/
	                Document doc = null;
	            	try {
						doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
					} catch (SAXException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					}
	        
	                /*prepare xml parse expressions*/
	                XPathExpression xpath1 = null;
	            	try {
						xpath1 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/MailService");
					} catch (XPathExpressionException e) {
						e.printStackTrace();
					}
	            	XPathExpression xpath2 = null;
	            	try {
						xpath2 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/Rate");
					} catch (XPathExpressionException e) {
						e.printStackTrace();
					}
	                /*get the NodeLists of parse results*/    
	                nodes3 = null;
	                try {
	                	// Post office results go to nodes3 (MailService), nodes4 (Rate) and nodes6
	                	// (CommitmentDate), separate from the online lists, so both sets reach
	                	// onPostExecute.
	                	nodes3 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
					} catch (XPathExpressionException e) {
						e.printStackTrace();
					}
	                nodes4 = null;
	                try {
	                	nodes4 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);
					} catch (XPathExpressionException e) {
						e.printStackTrace();
					}

					XPathExpression xpath6 = null;
					try {
						xpath6 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommitmentDate");
					} catch (XPathExpressionException e) {
						e.printStackTrace();
					}
						
					try {
						nodes6 = (NodeList) xpath6.evaluate(doc, XPathConstants.NODESET);
					} catch (XPathExpressionException e) {
						e.printStackTrace();
					}
                    
                }
                
                return dt;
                
        }
        
        protected void onPostExecute(String dt) {
        		
        		// items1 is refilled in place because the adapter holds this same list. Header
        		// rows such as "Online Prices****zzzzxxxx" have empty commitment and price parts.
        		items1.clear();
        		items1.add("Online Prices****zzzzxxxx");
        		
        		if(whichRate.equalsIgnoreCase("international")){
        			if(!withGXGdim) 
        				items1.add("Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)****zzzzFindxxxxol");

            		// For service i, an online row is added only when its CommercialPostage is
            		// non-empty. The row takes the description, the commitments and the ID
            		// attribute of the Service element at the same index; e.g. ID 4 with
            		// commercial postage "30.00" yields "desc****commitzzzz30.00xxxxol4".
            		for(int i = 0; i< nodes1.getLength();i++){
            			if (!nodes3.item(i).getTextContent().toString().equalsIgnoreCase("")) {
            				String serviceID = nodes5.item(i).getAttributes().getNamedItem("ID").getNodeValue().toString();
            				items1.add(nodes1.item(i).getTextContent().toString() + "****" + nodes2.item(i).getTextContent().toString() +"zzzz"+ nodes3.item(i).getTextContent().toString() + "xxxx" + "ol" + serviceID);
            			}
					}
            		items1.add("Post Office Prices****zzzzxxxx");
        			if(!withGXGdim) 
        				items.add("Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)****zzzzFindxxxxpo");

            		// The post office pass repeats the loop using Postage from nodes4 and the
            		// suffix "po", skipping services whose Postage is empty.
            		for(int i = 0; i< nodes1.getLength();i++){
            			if (!nodes4.item(i).getTextContent().toString().equalsIgnoreCase("")) {
            				String serviceID = nodes5.item(i).getAttributes().getNamedItem("ID").getNodeValue().toString();
            				items1.add(nodes1.item(i).getTextContent().toString() + "****" + nodes2.item(i).getTextContent().toString() +"zzzz"+ nodes4.item(i).getTextContent().toString() + "xxxx" + "po" + serviceID);
            			}
					}
        		}else{
            		if(!shape.equalsIgnoreCase("Postcard") && !shape.equalsIgnoreCase("LargePostcard")){

	            		// j walks the commitment dates and advances only for Express services, and
	            		// k walks the commercial rates and advances only for Express or Priority
	            		// services. Both lists are therefore taken to hold entries for just those
	            		// services, in order. For mail services [A Express, B Priority, C] with
	            		// dates [d] and rates [r0, r1], this builds an Express row with d and r0,
	            		// a Priority row with r1, and nothing for C; these rows are appended to
	            		// items.
	            		int j = 0;
	            		int k = 0;
	            		
	            		for(int i = 0; i< nodes1.getLength();i++){
	            			
	            			String tmp ="";
	            			
	            			if (nodes1.item(i).getTextContent().toString().contains("Express")){
	            				tmp = nodes5.item(j).getTextContent().toString();
	            				j++;
	            			}
	            			
	            			if (nodes1.item(i).getTextContent().toString().contains("Express") || nodes1.item(i).getTextContent().toString().contains("Priority")) {
		            			items.add(nodes1.item(i).getTextContent().toString() + "****" + tmp + "zzzz"+ nodes2.item(k).getTextContent().toString() + "xxxx" + "ol");
	                            k++;
	            			}
						}
            		
            		}
            		
            		// The post office header is added whether or not any online rows were built.
            		items1.add("Post Office Prices****zzzzxxxx");
            			
            		// Every post office service gets a row with its rate from nodes4 at the same
            		// index i. Only Express services take a commitment date, from nodes6,
            		// advancing j.
            		int j = 0;
            		
            		for(int i = 0; i< nodes3.getLength();i++){
            			String tmp ="";
            			
            			if (nodes3.item(i).getTextContent().toString().contains("Express")){
            				tmp = nodes6.item(j).getTextContent().toString();
            				j++;
            			}
            			
            			items1.add(nodes3.item(i).getTextContent().toString() + "****" + tmp + "zzzz"+ nodes4.item(i).getTextContent().toString() + "xxxx" + "po");
					}
    		
        		}

        		// notifyDataSetChanged makes the adapter re-read items1, and invalidateViews
        		// forces the visible rows to redraw.
        		adapter.notifyDataSetChanged();
        		PriceListView.invalidateViews();

        		// The dialog is dismissed only if it is still showing.
        		if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
        }

	}

    /**
     * Adds three secondary-category items, all with order 1. Their ids are MenuId ordinals, which
     * optionsMenuClick compares against.
     */
    @Override 
    public void createOptionsMenu(Menu menu) { 
    	
		menu.add(Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.RATE_CALC_EDIT.ordinal(), 1, R.string.options_menu_edit).setIcon(R.drawable.akqa_menu_rename); 
		menu.add(Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.RATE_CALC_DELETE.ordinal(), 1, R.string.options_menu_delete).setIcon(R.drawable.akqa_menu_delete);
		menu.add(Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.RATE_CALC_CALCULATE.ordinal(), 1, R.string.options_menu_calculate).setIcon(R.drawable.menu_icon_calculate_noword);
		
    }

    @Override 
    public void optionsMenuClick(MenuItem item) {
    	
		if(item.getItemId() == MenuConstants.MenuId.RATE_CALC_EDIT.ordinal()){
			
			Bundle bundle = new Bundle();
	    	
	    	String tmpStr = type;
	    	String tmp1 = "";
	    	String tmp2 = "";
	    	String tmp3 = "";
	    	String tmp4 = "";
			
	    	String servicedate = "";
			
	    	String price = "";
			
			// The text before the first "Mail" becomes tmp1 and the rest becomes tmp3; with no
			// "Mail" in the name, tmp1 is the whole name and tmp3 ends up empty. E.g. "Alpha-Beta
			// Mail Box" gives tmp1 "Alpha-Beta " and tmp3 "Mail Box".
			if (tmpStr.contains("Mail")) {
				tmp1 = tmpStr.substring(0, tmpStr.indexOf("Mail"));
			} else {
				tmp1 = tmpStr;
			}
			
			if (tmpStr.contains(tmp1)){
				tmp3 = tmpStr.replace(tmp1, "");
			}
			
			// Each option phrase found in the name sets a suffix for mailService (" SH" or "HFP")
			// and the matching option field. The phrase is then cut from tmp3 so that the
			// remainder can yield the shape below.
			if (tmpStr.contains("Sunday/Holiday Delivery")){
				tmp2 = " SH";
				tmp3 = tmp3.replace("Sunday/Holiday Delivery", "");
				option1 = "Sunday/Holiday Delivery";
			}

			if (tmpStr.contains("Hold For Pickup")){
				tmp4 = "HFP";
				tmp3 = tmp3.replace("Hold For Pickup", "");
				option2 = "Hold For Pickup";
			} 
			
			if (tmp1.contains("Priority Mail Express") || tmp1.contains("Priority Mail") ||  tmp1.contains("First Class Mail")) 
				tmp1 = tmp1.replace("Mail", "").trim();
			
			String mailService = tmp1 + tmp2 + tmp4;
			// Hyphens become %20, so the example above yields "Alpha%20Beta " with its trailing
			// space kept.
			if (mailService.contains("-")) mailService = mailService.replace("-", "%20");
			System.out.println(mailService);
			
	    	if(whichRate.equalsIgnoreCase("international")){
	    		// For international edits, a stored Letter shape is passed on as the code
	    		// Envelope.
	    		if(shape.equalsIgnoreCase("Letter")) shape = "Envelope";
	    	}else{
				// Domestic names carry escaped markup, such as
				// "Mail&lt;sup&gt;&amp;reg;&lt;/sup&gt; Flat Rate Envelope". When "/sup&gt;" is
				// present and the text does not end in ';', shape becomes the text after it.
				// "/sup&gt;" is 8 characters, so +9 also skips the one character after it, giving
				// "Flat Rate Envelope" here.
				if(tmp3.contains("/sup&gt;") && !tmp3.endsWith(";")){
					tmp3 = tmp3.substring(tmp3.indexOf("/sup&gt;")+9);
					shape = tmp3;
				}

	    	}

	    	// The edit screen reads these exact keys, including "hight" and "dispDEst"; "ratetype"
	    	// and "pricetype" both carry pricetype. "shape" and "mailservice" are each put twice
	    	// with the same value, and the later put replaces the earlier one.
	    	bundle.putString("ratetype", pricetype);
	    	bundle.putString("origZip", origZip);
	    	bundle.putString("destZip", destZip);
	    	bundle.putString("shape", shape);
	    	bundle.putString("pounds", pounds);
	    	bundle.putString("ounces", ounces);
	    	bundle.putString("size", size);
	    	bundle.putString("length", length);
	    	bundle.putString("width", width);
	    	bundle.putString("hight", hight);
	    	bundle.putString("girth", girth);
	    	System.out.println("price in Retrieve2 = " + price);
	    	System.out.println("serviceprice in Retrieve2 = " + serviceprice);
	    	// price is still the empty string at this point.
	    	bundle.putString("price", price);
	    	// Drops the first character, e.g. "$7.50" becomes "7.50"; an empty serviceprice makes
	    	// substring(1) throw.
	    	bundle.putString("serviceprice", serviceprice.substring(1));
	    	bundle.putString("fullname", tmpStr);
	    	bundle.putString("mailservice", mailService);
	    	bundle.putString("shape", shape);
		    bundle.putString("option1", option1);
		    bundle.putString("option2", option2);
			
			bundle.putString("dateoffset", Integer.toString(selectedDateOffset));
			bundle.putString("pricetype", pricetype);
			bundle.putString("serviceID", serviceID);
			bundle.putString("serviceDays", serviceDays);
			System.out.println("pricetype in retrieve2=" + pricetype);
			
			// servicedate is still empty here, so servicedateStr and "datedisplay" are both set to
			// "".
			servicedateStr = servicedate;
			bundle.putString("datedisplay", servicedateStr);
			bundle.putString("dispOrig", dispOrig);
			bundle.putString("dispDEst", dispDest);
			bundle.putString("dispShape", dispShape);
			bundle.putString("dispWeight", dispWeight);
			
			bundle.putString("destCountry", destCountry);
			bundle.putString("whichBtn", whichRate);
			bundle.putString("whichRate", whichRate);
			
			if(withGXGdim){
				bundle.putString("withGXGdim", "yes");
			}else{
				bundle.putString("withGXGdim", "no");
			}
			
			// The two lists are put into the bundle as they are; the id list is the one rebuilt in
			// onCreate.
			bundle.putStringArrayList("extraservicenamelist", extraservicenamelist);
			bundle.putStringArrayList("extraserviceidlist", extraserviceidlist);
			
			bundle.putString("nickname", nickname);
			bundle.putString("serviceName", type);
			bundle.putString("date", date);
			bundle.putString("servicePrice", serviceprice);
			bundle.putString("total", total);
			bundle.putString("insurancevalue", insurancevalue);
			bundle.putString("collectionvalue", collectamt);
			bundle.putString("mailservice", mailService);
			
			Intent myIntent = new Intent(this, RateCalcResultTableView2edit.class);
			myIntent.putExtras(bundle);
			// Starts the edit screen with request code 100, and this screen then finishes.
			startActivityForResult(myIntent, 100);
			
			finish();
			
        } else if(item.getItemId() == MenuConstants.MenuId.RATE_CALC_DELETE.ordinal()){
        	//delete
           	
        	ArrayList<String> nickname_list = new ArrayList<String>();
        	
	    	try
	           {
	              // The nickname index is a serialized ArrayList<String> kept in the app-private
	              // file "usps_ratecalc_nicknames". A read error is only printed and leaves the
	              // list empty.
	              FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
	              ObjectInputStream in = new ObjectInputStream(fis);
	              
	              nickname_list = (ArrayList<String>) in.readObject();

	              in.close();
	              }
	             catch(FileNotFoundException e)
	              {
	              e.printStackTrace();
	              }
	             catch(StreamCorruptedException e)
	              {
	              e.printStackTrace();
	              }
	              catch(IOException e)
	              {
	              e.printStackTrace();
	              }
	             catch (ClassNotFoundException e)
	              {
	               e.printStackTrace();
	              }

	    	for(int i=0;i<nickname_list.size();i++){	    		

	    		String tmp = nickname_list.get(i).toString();
	    		// Each entry begins with a nickname followed by "||||". The part before it is
	    		// compared case-insensitively with this screen's nickname, and an entry without
	    		// "||||" makes substring throw.
	    		tmp = tmp.substring(0,tmp.indexOf("||||"));

		    	if(tmp.equalsIgnoreCase(nickname)){

		    		nickname_list.remove(i);
		    			
		    	}
			}
	    	
	    	
	    	try
            {
               // MODE_PRIVATE replaces the whole file with the list as it stands after the
               // removals.
               FileOutputStream fos = openFileOutput("usps_ratecalc_nicknames", Context.MODE_PRIVATE);
               ObjectOutputStream out = new ObjectOutputStream(fos);
               out.writeObject(nickname_list);
               out.close();
               }
      
              catch(IOException e)
               {
                  e.printStackTrace();
                  }
              
    		
    		//delete the files
    		deleteFile(nickname + "_mainlist");
    		// Each saved calculation also has files named after its nickname with the suffixes
    		// "_mainlist", "_disabledlist" and "_paramslist"; deleteFile returns false for one
    		// that does not exist.
    		deleteFile(nickname + "_disabledlist");
    		deleteFile(nickname + "_paramslist");

    		// Closes this screen after the deletion, because the calculation it showed no longer
    		// exists.
    		finish();
            
		}else if(item.getItemId() == MenuConstants.MenuId.RATE_CALC_CALCULATE.ordinal()){
		 	//calculate
		 	
        	ArrayList<String> tmp_nickname_list = new ArrayList<String>();
	    	
	    	try
	           {
	              FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
	              ObjectInputStream in = new ObjectInputStream(fis);
	              tmp_nickname_list = (ArrayList<String>) in.readObject();
	              in.close();
	              }
	             catch(FileNotFoundException e)
	              {
	              e.printStackTrace();
	              }
	             catch(StreamCorruptedException e)
	              {
	              e.printStackTrace();
	              }
	              catch(IOException e)
	              {
	              e.printStackTrace();
	              }
	             catch (ClassNotFoundException e)
	              {
	               e.printStackTrace();
	              }
	    	
	    	// With at least one saved nickname, the calculate action opens RateCalcpage1Activity.
	    	// With none, or when the file could not be read, it opens RateCalcInputActivity.
	    	if(tmp_nickname_list.size() != 0){
	    		Intent RatePageIntent = new Intent(this,RateCalcpage1Activity.class);
				startActivity(RatePageIntent);
		    }else{
		    	Intent RatePageIntent = new Intent(this,RateCalcInputActivity.class);
				startActivity(RatePageIntent);
		    }
			
		}
    }

	public void launchShapeInfo(View view){

		// The label reads "Shape: " plus the rendered name, so matching is by substring.
		String shapeStr = ratecalcresult1lable2.getText().toString();
		int tmpPosition = 0;
		
	    Intent intent = new Intent(this, ShapeActivity.class);
		
		if (shapeStr != null && !shapeStr.equals("")){
			// Tests run in order: "Large Postcard" matches the "Postcard" test before its own, and
			// both give 3. An empty or unmatched label leaves position 0.
			if(shapeStr.contains("Package")) tmpPosition = 0;
			else if(shapeStr.contains("Large Envelope")) tmpPosition = 1;
			else if(shapeStr.contains("Letter")) tmpPosition = 2;
			else if(shapeStr.contains("Postcard")) tmpPosition = 3;
			else if(shapeStr.contains("Large Postcard")) tmpPosition = 3;
		}
		
		intent.putExtra("position", tmpPosition);
		
		startActivity(intent);
		
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) { 
            super.onActivityResult(requestCode, resultCode, intent); 

            // Only RESULT_OK is handled; any other result leaves the screen unchanged. The
            // returned extras must contain "nickname", "total" and "extraservicenamelist".
            switch (resultCode) { 
               case RESULT_OK: 
                  { 
                     Bundle extras = intent.getExtras(); 
     				
     				TextView ratecalcresult1lable1 = (TextView) findViewById(R.id.ratecalcresult1lable1);
     				nickname = extras.getString("nickname");
     				ratecalcresult1lable1.setText(nickname);
     				
     				TextView ratecalcsave2extraservicetotalprice = (TextView) findViewById(R.id.ratecalcsave2extraservicetotalprice);
     				total = extras.getString("total");
     				ratecalcsave2extraservicetotalprice.setText(total);

     				items1 = extras.getStringArrayList("extraservicenamelist");
     				// A new adapter over the returned list replaces the field, so later refreshes
     				// act on that list.
     				adapter = new MyCustomAdapter(this, R.layout.list_item_ratecalc2forsave, items1);
     				PriceListView = getListView();
     		        PriceListView.setAdapter(adapter);

                  }         
                  break;
               } 
    } 

    public void launchHowBigIsAInfo(View view){
		
	    // Opens the size guide screen with no extras.
	    Intent intent = new Intent(RateCalcRetrieve2Activity.this, HowBigIsAWindowActivity.class);
		
		startActivity(intent);
		
	}
	
	public String convertTimeToDateString(long milliSeconds){
		
		StringBuilder convertedSummaryDate = null;

		// Long.toString never returns null or an empty string, so only milliSeconds != 0 decides,
		// and 0 returns "". Otherwise "MMMM d, yyyy" gives the full month name, the unpadded day
		// and a four-digit year in the default locale and time zone.
		if (! isNullOrBlank(Long.toString(milliSeconds)) && milliSeconds != 0){
			Date summaryDate = new Date();			
			summaryDate.setTime(milliSeconds);
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy");
			convertedSummaryDate = new StringBuilder(sdf.format(milliSeconds));			
		} else {
			convertedSummaryDate = new StringBuilder("");
		}
		
		return convertedSummaryDate.toString();
	}
	
	public boolean isNullOrBlank(String param){
		// Returns true only for null or the exact empty string; whitespace such as " " counts as
		// not blank.
		boolean returnValue = false;
		if (param == null){
			returnValue = true;
		} else if (param.equals("")){
			returnValue = true;
		}
		
		return returnValue;
	}

}
