/*
 * Shows a saved rate calculation. It reads a nickname, a list of name****value parameters and an
 * encoded price list from the launching intent, then fills a header panel, a list of price rows
 * and a mailing-date spinner. Each price row is one string shaped
 * name****datezzzzpricexxxxtype[id]||serial. MyCustomAdapter splits it for display, and the
 * item-click listener splits it again to build the bundle for the next screen. Picking another
 * date runs getServicesByDate, which queries the remote rate service at the Constants base URLs,
 * keeps the parsed XML node lists in fields, and in onPostExecute refills the row list in place so
 * the adapter redraws. The options menu edits, deletes or recalculates the saved entry; deleting
 * rewrites a serialized nickname index in internal storage.
 */
package com.dravenix.ratecalc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class RateCalcRetrieve1Activity extends UspsListActivity
{
	/**
	 * Assigned only on the international request path; the domestic path declares local variables
	 * with these same names.
	 */
	HttpGet						httpGet;
	DefaultHttpClient			httpClient;
	ResponseHandler<String>		resHandler;
	/**
	 * Repointed in onCreate to the view returned by getListView, which is the list that gets the
	 * adapter and the click listener.
	 */
	ListView     				PriceListView;
	/**
	 * Holds a MyCustomAdapter over items1 or onlyDisplaylist; onPostExecute refills that same list
	 * object in place and then calls notifyDataSetChanged on this adapter.
	 */
	ArrayAdapter<String>		adapter 		= null;
	ArrayAdapter<String>		adapter1 		= null;
	/**
	 * Node lists filled by getServicesByDate and read by index in onPostExecute. Domestic: nodes1,
	 * nodes2 and nodes5 come from the online request (service names, commercial rates, commitment
	 * dates), and nodes3, nodes4 and nodes6 come from the second request (names, rates, commitment
	 * dates). International: nodes1 to nodes5 are descriptions, commitments, commercial postage,
	 * postage and the Service elements.
	 */
	NodeList					nodes1 			= null;
	NodeList					nodes2			= null;
	NodeList					nodes3			= null;
	NodeList					nodes4			= null;
	NodeList					nodes5			= null;
	NodeList					nodes6			= null;
	NodeList					tmpNodes		= null;
	/**
	 * Days after today chosen in the spinner, 0 for today; sent as dateoffset when a row is
	 * clicked.
	 */
	int							selectedDateOffset = 0;
	String						servicedateStr	= "";
	MyCustomAdapter				listAdapter;
	ArrayList<String> 			items 			= new ArrayList<String>();
	/**
	 * Current price rows, each name****datezzzzpricexxxxtype[id]||serial, where serial is the
	 * row's position at the moment serials were appended.
	 */
	ArrayList<String> 			items1			= new ArrayList<String>();
	/**
	 * Serial numbers (the text after ||) of rows that are drawn gray and ignore clicks; emptied
	 * when a new date is fetched.
	 */
	ArrayList<String> 			disabledlist 	= new ArrayList<String>();
	/**
	 * Entries of the form name****value, parsed in onCreate into the separate string fields below.
	 */
	ArrayList<String> 			paramslist 		= new ArrayList<String>();
	/**
	 * Scratch list that onPostExecute uses while appending serials, before copying the rows back
	 * into items1.
	 */
	ArrayList<String> 			itemsTmp 		= new ArrayList<String>();
	/**
	 * items1 without the rows whose serial is in disabledlist; it is the list shown when rowAction
	 * is onlyDisplay.
	 */
	ArrayList<String> 			onlyDisplaylist= new ArrayList<String>();
	String						origZip			= "";
	String						destZip			= "";
	String						shape			= "";
	String						pounds			= "";
	String						ounces			= "";
	String						size			= "";
	String						length			= "";
	String						width			= "";
	/**
	 * Receives the params entry named height and is sent onward under the key hight.
	 */
	String						hight			= "";
	String						girth			= "";
	String						destCountry		= "";
	String						container		= "";
	String						nickname		= "";
	String						priorityDays	= "";
	String						packageDays		= "";
	/**
	 * Taken from the intent extra action; the value onlyDisplay makes the list show
	 * onlyDisplaylist instead of items1.
	 */
	String						rowAction		= "edit";
	/**
	 * Day the prices were calculated. onCreate reads a three-letter month from positions 0 to 2
	 * and the day number from position 4 on.
	 */
	String						dateCalculatedStr="";
	String						dispShape 		= "";
	String 						dispOrig 		= "";
	String						dispDest 		= "";
	String 						dispWeight		= "";
	/**
	 * SortBy value sent in the domestic requests, derived from shape in onCreate.
	 */
	String 						sortByShape 	= "";
	/**
	 * Delivery-time text put in the click bundle, filled per click from priorityDays, packageDays
	 * or an Express commitment date.
	 */
	String						serviceDays		= "";
	/**
	 * Rate mode from the params list; the code tests it for regular, international and flatrate.
	 */
	String						whichRate		= "";
	/**
	 * When false, the international list gets extra Global Express Guaranteed rows priced Find,
	 * and the request leaves out the GXG element.
	 */
	boolean						withGXGdim		= false;
	String						over12inches	= "no";
	private TextView			ratecalcresult1lable2;
	/**
	 * Stays false until the spinner's first selection callback, which fires when its adapter is
	 * set, so that first callback starts no request.
	 */
	boolean						dateRefreshEnabled 	= false;
	/**
	 * True unless the calculation date's month and day both equal today's. When true, the spinner
	 * leads with Select a Date and the warning view is shown.
	 */
	boolean						dateWarning			= false;
	
	
	   /** method to launch the shape info to follow relevant size info in btn click**/
	public void launchShapeInfo(View v) 
	{
		// The label holds the text set in onCreate, such as Shape: Large Envelope, which is why
		// contains is used rather than equals.
		String tmpshape = ratecalcresult1lable2.getText().toString();
	    int position = 0;
	    Intent shapeinfo = new Intent(this,ShapeActivity.class);
	    
	    if(tmpshape != null && !tmpshape.equals(""))
	    {
	    	// Order matters: Large Envelope is tested before Letter. Large Postcard also contains
	    	// Postcard, so it is caught by the Postcard branch, and both map to index 3. Unmatched
	    	// or empty text keeps index 0.
	    	if (tmpshape.contains("Package"))
	    		position = 0;
	    	else if (tmpshape.contains("Large Envelope"))
	    		position = 1;
	         else if (tmpshape.contains("Letter"))
	    		 position = 2;
	    	 else if (tmpshape.contains("Postcard"))
	    		 position = 3;
	    	 else if (tmpshape.contains("Large Postcard"))
	    		 position = 3;
	    	 
	    }
	    // Index handed to ShapeActivity under the extra key position.
	    shapeinfo.putExtra("position", position);
	    startActivity(shapeinfo);	
	}
	   /** method to launch the HowBigIsAInfo to follow relevant size info in btn click**/
	   public void launchHowBigIsAInfo(View v) 
	   {
		    // Opens the size-guide screen with no extras.
		    Intent HowBigIsAInfo = new Intent(this,HowBigIsAWindowActivity.class);
		    startActivity(HowBigIsAInfo);
	   }    
	@Override
	public void onCreate(Bundle icicle)
	{		
		super.onCreate(icicle);
		setContentView(R.layout.rate_calc_retrieve_1);
	    Context context 							= getApplicationContext();

		LinearLayout layout 						= (LinearLayout)findViewById(R.id.ratecalcresult1panel);
		TextView	 ratecalcresult1lable1 			= (TextView)findViewById(R.id.ratecalcresult1lable1); 
		TextView	 ratecalcresult1datewarning 	= (TextView)findViewById(R.id.ratecalcresult1datewarning);
		
		PriceListView = (ListView)findViewById(R.id.list);
		
		// The extras nickname, paramslist, action, dateCalculatedStr, pricelist and disabledlist
		// are all read below without a null check, so the caller must supply every one.
		Bundle extras = getIntent().getExtras();
		nickname			= extras.getString("nickname");
		ratecalcresult1lable1.setText(nickname);
		paramslist 			= extras.getStringArrayList("paramslist");
		rowAction 			= extras.getString("action");
		dateCalculatedStr	= extras.getString("dateCalculatedStr");

		// Each entry is split at its first ****, so every entry must contain that marker. Names
		// match ignoring case, unknown names are skipped, and a later duplicate overwrites an
		// earlier one.
		for (int i = 0; i < paramslist.size(); i++)
		{
			String tmp			= paramslist.get(i).toString();
			String tmpName 		= tmp.substring(0, tmp.indexOf("****"));
			String tmpValue		= tmp.substring(tmp.indexOf("****") + 4);
			if (tmpName.equalsIgnoreCase("whichRate"))
				whichRate			= tmpValue;
			if (tmpName.equalsIgnoreCase("shape"))
				shape				= tmpValue;
			if (tmpName.equalsIgnoreCase("pounds"))
				pounds				= tmpValue;
			if (tmpName.equalsIgnoreCase("ounces"))
				ounces				= tmpValue;
			if (tmpName.equalsIgnoreCase("origZip"))
				origZip				= tmpValue;
			if (tmpName.equalsIgnoreCase("destZip"))
				destZip				= tmpValue;
			if (tmpName.equalsIgnoreCase("destCountry"))
				destCountry 		= tmpValue;
			if (tmpName.equalsIgnoreCase("size"))
				size 				= tmpValue;
			if (tmpName.equalsIgnoreCase("length"))
				length 				= tmpValue;
			if (tmpName.equalsIgnoreCase("width"))
				width 				= tmpValue;
			if (tmpName.equalsIgnoreCase("height"))
				hight 				= tmpValue;
			if (tmpName.equalsIgnoreCase("girth"))
				girth 				= tmpValue;
			if (tmpName.equalsIgnoreCase("priorityDays"))
				priorityDays 		= tmpValue;
			if (tmpName.equalsIgnoreCase("packageDays"))
				packageDays 		= tmpValue;
		}
		// dispShape starts as the raw shape and is rewritten only for the two compound names; for
		// example, LargeEnvelope is shown as Large Envelope.
		dispShape 	= shape;
		ratecalcresult1lable2 			= (TextView)findViewById(R.id.ratecalcresult1lable2); 
		TextView	 ratecalcresult1weight= (TextView)findViewById(R.id.ratecalcresult1weight);
		TextView	 ratecalcresult1toziponpanel= (TextView)findViewById(R.id.ratecalcresult1toziponpanel);
		TextView	 ratecalcresult1fromziponpanel= (TextView)findViewById(R.id.ratecalcresult1fromziponpanel);
		ImageButton  ratecalcflatrateinfobtn2 = (ImageButton)findViewById(R.id.ratecalcflatrateinfobtn2);
		LinearLayout ratecalcresult1panel 		= (LinearLayout)findViewById(R.id.ratecalcresult1panel);
		
		if (shape.equalsIgnoreCase("LargeEnvelope"))
			dispShape = "Large Envelope";
		if (shape.equalsIgnoreCase("LargePostcard"))
			dispShape = "Large Postcard";
	    // Letter, LargeEnvelope and Package are sent as their own SortBy value, and any shape
	    // containing lowercase flat becomes FLATRATE.
	    if (shape.equalsIgnoreCase("letter"))
			sortByShape = shape;       
	    else if (shape.equalsIgnoreCase("largeenvelope"))
	    	sortByShape = shape;
	    else if (shape.equalsIgnoreCase("package"))
	    	sortByShape = shape;
	    else if (shape.contains("flat"))
	    	sortByShape = "FLATRATE";
	    else
	    	sortByShape = "CONTAINER";  // for all postcard and custom ones        
		ratecalcresult1lable2.setText(Html.fromHtml("Shape: <b>" + dispShape + "</b>"));
		ratecalcresult1weight.setText(Html.fromHtml("Weight: <b>" + pounds + "lb " + ounces + "oz</b>"));
		// Regular rates show both ZIP codes. International rates show the country and hide the
		// origin. Flatrate hides the whole panel and shows the info button instead.
		if (whichRate.equalsIgnoreCase("regular"))
		{
			ratecalcresult1toziponpanel.setText(Html.fromHtml("To: <b>" + destZip + "</b>"));
			ratecalcresult1fromziponpanel.setText(Html.fromHtml("From : <b>" + origZip + "</b>"));
		}
		if (whichRate.equalsIgnoreCase("international"))
		{
			ratecalcresult1toziponpanel.setText(Html.fromHtml("To: <b>" + destCountry + "</b>"));
			ratecalcresult1fromziponpanel.setVisibility(View.INVISIBLE);
		}
		
		if (whichRate.equalsIgnoreCase("flatrate"))
		{
			ratecalcresult1panel.setVisibility(View.GONE);
			ratecalcflatrateinfobtn2.setVisibility(ImageButton.VISIBLE);
		}
		final Spinner selectDate = (Spinner) findViewById(R.id.ratecalcresult1date_spinner);	
		
		String [] Dates = {"","","",""};  // for datelist which always OK to use
		String [] Dates1 = {"","","","",""};  // for datelist which will have the "Select a Date" first
	    // The calendar is moved forward one day at a time, so now, tomorrow, threeDays and
	    // fourDays are today plus 0, 1, 2 and 3 days.
	    Calendar cal = Calendar.getInstance();
	    Date now = cal.getTime();
	    cal.add( Calendar.DAY_OF_YEAR, 1 ); // Add tomorrow's date (1 day later)
	    Date tomorrow = cal.getTime(); // this is tomorrow
	    cal.add( Calendar.DAY_OF_YEAR, 1 ); // Add 2nd day's date (1 day later)
	    Date threeDays = cal.getTime(); // this is 3rd day (one day later)
	    cal.add( Calendar.DAY_OF_YEAR, 1 ); // Add one more day's date (1 day later)
	    Date fourDays = cal.getTime(); // this is 4th day (one day later)
	    String nowStr = now.toString();
	    String tomorrowStr = tomorrow.toString();
	    String threeDaysStr = threeDays.toString();
	    String fourDaysStr = fourDays.toString();
	    // Date.toString uses the layout EEE MMM dd HH:mm:ss zzz yyyy, so cutting two characters
	    // before the first colon keeps the weekday, month and day of month plus a trailing space.
	    // The other three strings are cut at the index found in today's text, which has the same
	    // fixed-width layout.
	    nowStr = nowStr.substring(0, nowStr.indexOf(":")-2);
	    tomorrowStr = tomorrowStr.substring(0, now.toString().indexOf(":")-2);
	    threeDaysStr = threeDaysStr.substring(0, now.toString().indexOf(":")-2);
	    fourDaysStr = fourDaysStr.substring(0, now.toString().indexOf(":")-2);
	    // Abbreviations are expanded by plain text replacement, weekdays first and then months, so
	    // the three-letter weekday and month get their full names followed by a comma. All four
	    // strings go through the same nineteen replacements.
	    nowStr = nowStr.replace("Mon","Monday,");
	    nowStr = nowStr.replace("Tue","Tuesday,");
	    nowStr = nowStr.replace("Wed","Wednesday,");
	    nowStr = nowStr.replace("Thu","Thursday,");
	    nowStr = nowStr.replace("Fri","Friday,");
	    nowStr = nowStr.replace("Sat","Saturday,");
	    nowStr = nowStr.replace("Sun","Sunday,");
	    nowStr = nowStr.replace("Jan","January,");
	    nowStr = nowStr.replace("Feb","February,");
	    nowStr = nowStr.replace("Mar","March,");
	    nowStr = nowStr.replace("Apr","April,");
	    nowStr = nowStr.replace("May","May,");
	    nowStr = nowStr.replace("Jun","June,");
	    nowStr = nowStr.replace("Jul","July,");
	    nowStr = nowStr.replace("Aug","August,");
	    nowStr = nowStr.replace("Sep","September,");
	    nowStr = nowStr.replace("Oct","October,");
	    nowStr = nowStr.replace("Nov","November,");
	    nowStr = nowStr.replace("Dec","December,");
	    tomorrowStr = tomorrowStr.replace("Mon","Monday,");
	    tomorrowStr = tomorrowStr.replace("Tue","Tuesday,");
	    tomorrowStr = tomorrowStr.replace("Wed","Wednesday,");
	    tomorrowStr = tomorrowStr.replace("Thu","Thursday,");
	    tomorrowStr = tomorrowStr.replace("Fri","Friday,");
	    tomorrowStr = tomorrowStr.replace("Sat","Saturday,");
	    tomorrowStr = tomorrowStr.replace("Sun","Sunday,");
	    tomorrowStr = tomorrowStr.replace("Jan","January,");
	    tomorrowStr = tomorrowStr.replace("Feb","February,");
	    tomorrowStr = tomorrowStr.replace("Mar","March,");
	    tomorrowStr = tomorrowStr.replace("Apr","April,");
	    tomorrowStr = tomorrowStr.replace("May","May,");
	    tomorrowStr = tomorrowStr.replace("Jun","June,");
	    tomorrowStr = tomorrowStr.replace("Jul","July,");
	    tomorrowStr = tomorrowStr.replace("Aug","August,");
	    tomorrowStr = tomorrowStr.replace("Sep","September,");
	    tomorrowStr = tomorrowStr.replace("Oct","October,");
	    tomorrowStr = tomorrowStr.replace("Nov","November,");
	    tomorrowStr = tomorrowStr.replace("Dec","December,");
	    threeDaysStr = threeDaysStr.replace("Mon","Monday,");
	    threeDaysStr = threeDaysStr.replace("Tue","Tuesday,");
	    threeDaysStr = threeDaysStr.replace("Wed","Wednesday,");
	    threeDaysStr = threeDaysStr.replace("Thu","Thursday,");
	    threeDaysStr = threeDaysStr.replace("Fri","Friday,");
	    threeDaysStr = threeDaysStr.replace("Sat","Saturday,");
	    threeDaysStr = threeDaysStr.replace("Sun","Sunday,");
	    threeDaysStr = threeDaysStr.replace("Jan","January,");
	    threeDaysStr = threeDaysStr.replace("Feb","February,");
	    threeDaysStr = threeDaysStr.replace("Mar","March,");
	    threeDaysStr = threeDaysStr.replace("Apr","April,");
	    threeDaysStr = threeDaysStr.replace("May","May,");
	    threeDaysStr = threeDaysStr.replace("Jun","June,");
	    threeDaysStr = threeDaysStr.replace("Jul","July,");
	    threeDaysStr = threeDaysStr.replace("Aug","August,");
	    threeDaysStr = threeDaysStr.replace("Sep","September,");
	    threeDaysStr = threeDaysStr.replace("Oct","October,");
	    threeDaysStr = threeDaysStr.replace("Nov","November,");
	    threeDaysStr = threeDaysStr.replace("Dec","December,");
	    fourDaysStr = fourDaysStr.replace("Mon","Monday,");
	    fourDaysStr = fourDaysStr.replace("Tue","Tuesday,");
	    fourDaysStr = fourDaysStr.replace("Wed","Wednesday,");
	    fourDaysStr = fourDaysStr.replace("Thu","Thursday,");
	    fourDaysStr = fourDaysStr.replace("Fri","Friday,");
	    fourDaysStr = fourDaysStr.replace("Sat","Saturday,");
	    fourDaysStr = fourDaysStr.replace("Sun","Sunday,");
	    fourDaysStr = fourDaysStr.replace("Jan","January,");
	    fourDaysStr = fourDaysStr.replace("Feb","February,");
	    fourDaysStr = fourDaysStr.replace("Mar","March,");
	    fourDaysStr = fourDaysStr.replace("Apr","April,");
	    fourDaysStr = fourDaysStr.replace("May","May,");
	    fourDaysStr = fourDaysStr.replace("Jun","June,");
	    fourDaysStr = fourDaysStr.replace("Jul","July,");
	    fourDaysStr = fourDaysStr.replace("Aug","August,");
	    fourDaysStr = fourDaysStr.replace("Sep","September,");
	    fourDaysStr = fourDaysStr.replace("Oct","October,");
	    fourDaysStr = fourDaysStr.replace("Nov","November,");
	    fourDaysStr = fourDaysStr.replace("Dec","December,");
	    Dates[0] = nowStr;
	    Dates[1] = tomorrowStr;
	    Dates[2] = threeDaysStr;
	    Dates[3] = fourDaysStr;
	    // Index 0 of Dates1 is the prompt, so each spinner position in that list is one higher
	    // than its day offset.
	    Dates1[0] = "Select a Date";
	    Dates1[1] = nowStr;
	    Dates1[2] = tomorrowStr;
	    Dates1[3] = threeDaysStr;
	    Dates1[4] = fourDaysStr;
	    // Today's month (1 to 12) and day of month, for comparison with the calculation date.
	    Calendar cal1      = Calendar.getInstance();
        int mailingYr      = cal1.get(Calendar.YEAR);
        int mailingMo      = cal1.get(Calendar.MONTH) + 1;
        int mailingDt      = cal1.get(Calendar.DATE);
        String mailingYrStr  = Integer.toString(mailingYr);
        String mailingMoStr  = Integer.toString(mailingMo);
        String mailingDtStr  = Integer.toString(mailingDt);        
           // Converts the month number to a three-letter upper-case abbreviation.
           switch(Integer.parseInt(mailingMoStr)) {
           case 1:  mailingMoStr = "JAN";
                    break;
           case 2:  mailingMoStr = "FEB";
                    break;
           case 3:  mailingMoStr = "MAR";
                    break;
           case 4:  mailingMoStr = "APR";
                    break;
           case 5:  mailingMoStr = "MAY";
                    break;
           case 6:  mailingMoStr = "JUN";
                    break;
           case 7:  mailingMoStr = "JUL";
                    break;
           case 8:  mailingMoStr = "AUG";
                    break;
           case 9:  mailingMoStr = "SEP";
                    break;
           case 10: mailingMoStr = "OCT";
                    break;
           case 11: mailingMoStr = "NOV";
                    break;
           case 12: mailingMoStr = "DEC";
                    break;
           }
	    
           // dateCalculatedStr needs at least five characters. Its first three are the month
           // abbreviation, and the text from index 4, trimmed, must parse as the day number.
           String dateCalculatedMoStr = dateCalculatedStr.substring(0, 3);
           String dateCalculatedDtStr = dateCalculatedStr.substring(4).trim();
           
           int dateCalculatedMoInt = 0;
           int dateCalculatedDtInt = Integer.parseInt(dateCalculatedDtStr);
           
           // Matched ignoring case. An unrecognized abbreviation leaves 0, which matches no
           // calendar month.
           if (dateCalculatedMoStr.equalsIgnoreCase("Jan")) {dateCalculatedMoInt = 1;}
           if (dateCalculatedMoStr.equalsIgnoreCase("Feb")) {dateCalculatedMoInt = 2;}
           if (dateCalculatedMoStr.equalsIgnoreCase("Mar")) {dateCalculatedMoInt = 3;}
           if (dateCalculatedMoStr.equalsIgnoreCase("Apr")) {dateCalculatedMoInt = 4;}
           if (dateCalculatedMoStr.equalsIgnoreCase("May")) {dateCalculatedMoInt = 5;}
           if (dateCalculatedMoStr.equalsIgnoreCase("Jun")) {dateCalculatedMoInt = 6;}
           if (dateCalculatedMoStr.equalsIgnoreCase("Jul")) {dateCalculatedMoInt = 7;}
           if (dateCalculatedMoStr.equalsIgnoreCase("Aug")) {dateCalculatedMoInt = 8;}
           if (dateCalculatedMoStr.equalsIgnoreCase("Sep")) {dateCalculatedMoInt = 9;}
           if (dateCalculatedMoStr.equalsIgnoreCase("Oct")) {dateCalculatedMoInt = 10;}
           if (dateCalculatedMoStr.equalsIgnoreCase("Nov")) {dateCalculatedMoInt = 11;}
           if (dateCalculatedMoStr.equalsIgnoreCase("Dec")) {dateCalculatedMoInt = 12;}
        	   
           // dateWarning ends false only when both month and day equal today's; every other
           // combination sets it, and the year is not compared.
           if (mailingMo == dateCalculatedMoInt)
           {
        	   if (mailingDt != dateCalculatedDtInt)
        		   dateWarning = true;
        	   else
        		   dateWarning = false;
           }
           else if (mailingMo > dateCalculatedMoInt)
        	   dateWarning = true;
           else
        	   dateWarning = true;
           
           if (dateWarning)
        	   System.out.println("dateWarning is true");
           else
        	   System.out.println("dateWarning is false");
        	   
      // For international rates the spinner is hidden and gets no adapter, along with its label.
      if (whichRate.equalsIgnoreCase("international"))
      {
    	    	TextView	 ratecalcresult1lable3 	= (TextView)findViewById(R.id.ratecalcresult1lable3); 
    	    	ratecalcresult1lable3.setVisibility(View.INVISIBLE);
    	    	selectDate.setVisibility(View.GONE);
      }
      else 
      {
    	    // With a warning, the list that starts with Select a Date is used and the warning text
    	    // stays visible until a real date is picked.
    	    if(dateWarning)
    	    {
	    		ratecalcresult1datewarning.setVisibility(View.VISIBLE);
	    		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Dates1);
	    		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		selectDate.setAdapter(adapter1);
    	    }
    	    else
    	    {
	    		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Dates);
	    		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		selectDate.setAdapter(adapter1);
    	    }
      }
		
	    if (whichRate.equalsIgnoreCase("international"))
	    {
		    TextView ratecalcresult1txt1 = (TextView)findViewById(R.id.ratecalcresult1txt1); 
		    ratecalcresult1txt1.setVisibility(TextView.VISIBLE);
		    ratecalcresult1txt1.setText("Price charts and complete information for " + destCountry + " >");
	    }
	    
		// These hold rows and serials in the same formats that items1 and disabledlist keep.
		items1 			= extras.getStringArrayList("pricelist");
		disabledlist	= extras.getStringArrayList("disabledlist");
		onlyDisplaylist.clear();
		for (int i = 0; i < items1.size(); i++)
			onlyDisplaylist.add(items1.get(i).toString());

		// Removes from onlyDisplaylist each row whose serial (the text after ||) matches a
		// disabled serial, ignoring case.
		for (int k = 0; k < disabledlist.size(); k++)
		{
			for (int j = 0; j < onlyDisplaylist.size(); j++)
			{
				String tmpLineContent 	= onlyDisplaylist.get(j).toString();
				String serialnumber = tmpLineContent.substring(tmpLineContent.indexOf("||") + 2);		
				if (serialnumber.equalsIgnoreCase(disabledlist.get(k).toString()))
				{
					onlyDisplaylist.remove(j);
				}
			}
		}
		
		// onlyDisplay shows just the enabled rows; otherwise every row is listed and
		// MyCustomAdapter grays out the disabled ones.
		if (rowAction.equalsIgnoreCase("onlyDisplay"))
			adapter = new MyCustomAdapter(this, R.layout.list_item_ratecalc1forsave, onlyDisplaylist);			
		else
			adapter = new MyCustomAdapter(this, R.layout.list_item_ratecalc1forsave, items1);
		PriceListView = getListView();
		PriceListView.setAdapter(adapter);	
		
		// The spinner calls back once when its adapter is set and again on each user choice; only
		// the later calls can start a fetch.
		selectDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
	    {
	          public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) 
	          {
	        	 selectDate.performHapticFeedback(1);
	             selectedDateOffset = position;
	             // with the warning list the first entry is "Select a Date", so hide the warning and shift the offset back by one
	             if (dateWarning && selectedDateOffset > 0)
	             {
	            	 TextView ratecalcresult1datewarning 	= (TextView)findViewById(R.id.ratecalcresult1datewarning);
	            	 ratecalcresult1datewarning.setVisibility(View.GONE);
	                 selectedDateOffset--;
	             }
	        	      // Adds the offset to today to get the mailing day. For example, offset 2
	        	      // comes from position 3 in the warning list or position 2 in the plain list.
	        	      Calendar cal1          = Calendar.getInstance();
	        	      cal1.add(Calendar.DAY_OF_YEAR, selectedDateOffset);  // change day number to the one we selected
	        	      int mailingYr      = cal1.get(Calendar.YEAR);
	        	      int mailingMo      = cal1.get(Calendar.MONTH) + 1;
	        	      int mailingDt      = cal1.get(Calendar.DATE);
	        	      String mailingYrStr  = Integer.toString(mailingYr);
	        	      String mailingMoStr  = Integer.toString(mailingMo);
	        	      String mailingDtStr  = Integer.toString(mailingDt);        
	        	         switch(Integer.parseInt(mailingMoStr)) {
	        	         case 1:  mailingMoStr = "JAN";
	        	                  break;
	        	         case 2:  mailingMoStr = "FEB";
	        	                  break;
	        	         case 3:  mailingMoStr = "MAR";
	        	                  break;
	        	         case 4:  mailingMoStr = "APR";
	        	                  break;
	        	         case 5:  mailingMoStr = "MAY";
	        	                  break;
	        	         case 6:  mailingMoStr = "JUN";
	        	                  break;
	        	         case 7:  mailingMoStr = "JUL";
	        	                  break;
	        	         case 8:  mailingMoStr = "AUG";
	        	                  break;
	        	         case 9:  mailingMoStr = "SEP";
	        	                  break;
	        	         case 10: mailingMoStr = "OCT";
	        	                  break;
	        	         case 11: mailingMoStr = "NOV";
	        	                  break;
	        	         case 12: mailingMoStr = "DEC";
	        	                  break;
	        	         }
	        	         // Ship date sent in the request as day-MON-year, with the day not
	        	         // zero-padded and the month text from the switch above.
	        	         String mailingDate = mailingDtStr + "-" + mailingMoStr + "-" + mailingYrStr;        	   
	                    // In warning mode position 0 is the prompt, so choosing it starts no
	                    // request.
	                    if (dateRefreshEnabled)
	                    {
		                    if (dateWarning)
		                    {
			                    if (position > 0)
				                   new getServicesByDate().execute(new String[] { mailingDate, null, null });
		                    }
		                    else
			                   new getServicesByDate().execute(new String[] { mailingDate, null, null });
	                    }
	                    dateRefreshEnabled = true;  // do not call the async task on the first call which is only for initialization
	          }

	          public void onNothingSelected(AdapterView<?> arg0) {
	              // do nothing
	          }                    
	    });		


	    PriceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
	          public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
	          {
	        	  // postcard rows are not clickable
	        	  if (shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard"))
	        	  {
	        	  }
	        	  else
	        	  {
		        	  // The row string is split with the same markers MyCustomAdapter uses; the
		        	  // items1 field comment gives the layout.
		        	  String tmp 		= parent.getItemAtPosition(pos).toString();  // get the current row value
		        	  String tmpID 		= "";
		        	  String tmpName	= "";
		        	  // A row is ignored when its serial is disabled or its text contains Prices,
		        	  // which matches the Online Prices and Post Office Prices header rows.
		        	  String serialnumber = tmp.substring(tmp.indexOf("||") + 2);
		        	  String rowClickable = "yes";
		        	  for (int i = 0; i < disabledlist.size(); i++)
		        	  {
		        			String rowToTest 	= disabledlist.get(i).toString();
		        			if (rowToTest.equalsIgnoreCase(serialnumber))
		        			{
		        				rowClickable = "no";
		        				break;
		        			}
		        	  }
		        	  if (tmp.contains("Prices"))
		        		  rowClickable = "no";
		        	  if (rowClickable.equalsIgnoreCase("yes"))
		        	  {
			        	  PriceListView.performHapticFeedback(1);
			    		  String servicedate 	= "";
			    		  String pricetype 		= "";
			    		  String price 			= "";
			    		  String priceTmp		= "";
			    		  String serviceID 		= "";
			    		  String option1 		= "";
			    		  String option2 		= "";
			    		  String dateDisp		= "";
			    		  String smallOption2   = "";
			    		  String rowShape       = shape;
			    		  if (tmp.contains("/sup&gt;"))
			    			  tmpName 	= tmp.substring(0, tmp.indexOf("/sup&gt;") + 9);
			    		  else
			    			  tmpName	= tmp.substring(0, tmp.indexOf("****"));  
			    		  // If the text after xxxx is exactly two characters, that is the whole
			    		  // price type. Otherwise the two characters after xxxx are the type and
			    		  // the text up to || is the service ID. So ...xxxxpo12||5 gives po and
			    		  // 12, and ...xxxxol||3 gives ol and an empty ID.
			    		  if (tmp.substring(tmp.indexOf("xxxx")+4).length() == 2)
			    			  pricetype   = tmp.substring(tmp.length()-2);
			    		  else
			    		  {
			    			  pricetype   = tmp.substring(tmp.indexOf("xxxx")+4, tmp.indexOf("xxxx")+6);
			    			  serviceID   = tmp.substring(tmp.indexOf("xxxx")+6, tmp.indexOf("||"));
			    		  }
			    		  // The date lies between **** and zzzz and the price between zzzz and
			    		  // xxxx; tmp is then cut down to the service name alone.
			    		  servicedate = tmp.substring(tmp.indexOf("****")+4, tmp.indexOf("zzzz"));
			    		  price = tmp.substring(tmp.indexOf("zzzz")+4, tmp.indexOf("xxxx"));
			    		  tmp	 = tmp.substring(0, tmp.indexOf("****"));
			    		  // tmpID is the name up to the first &, which drops escaped HTML such as
			    		  // superscript markup. priceTmp is whatever remains of the name once
			    		  // tmpID is removed.
			    		  if (tmp.contains("&"))
			    			  tmpID = tmp.substring(0, tmp.indexOf("&"));
			    		  else
			    			  tmpID = tmp;
			    		  if (tmp.contains(tmpID))
			    			  priceTmp = tmp.replace(tmpID, "");
			    		  // Option phrases found in the name are stripped from priceTmp and stored
			    		  // in option1 and option2, with SH and HFP appended to the mail service
			    		  // text.
			    		  if (tmp.contains("Sunday/Holiday Delivery"))
			    		  {
			    			  dateDisp = " SH";
			    			  priceTmp = priceTmp.replace("Sunday/Holiday Delivery","");
			    			  option1	="Sunday/Holiday Delivery";
			    		  }
			    		  if (tmp.contains("Hold For Pickup"))
			    		  {
			    			  smallOption2 = " HFP";
			    			  priceTmp = priceTmp.replace("Hold For Pickup","");
			    			  option2 ="Hold For Pickup";
			    		  }
			    		  
			    		  // Removes the word Mail from these names, so Priority Mail becomes
			    		  // Priority. Hyphens are then replaced by %20, the percent-encoded space.
			    		  if (tmpID.contains("Priority Mail Express") || tmpID.contains("Priority Mail") || tmpID.contains("First Class Mail"))
			    			  tmpID = tmpID.replace("Mail","").trim();
			    		  String mailservice = tmpID + dateDisp + smallOption2;
			    		  if (mailservice.contains("-"))
			    			  mailservice = mailservice.replace("-", "%20");
			    		  // International letters are passed on with shape Envelope. For domestic
			    		  // rows, text after a superscript tag that does not end in a semicolon
			    		  // becomes the row's shape.
			    		  if (whichRate.equalsIgnoreCase("international"))
			    		  {
						      if (shape.equalsIgnoreCase("Letter"))
			    			     rowShape = "Envelope";
			    		  }		
			    		  else
			    		  {
			    			  if (priceTmp.contains("/sup&gt;") && !priceTmp.endsWith(";")) 
			    			  {
			    				 priceTmp = priceTmp.substring(priceTmp.indexOf("/sup&gt;") + 9);
			    				 rowShape = priceTmp;
			    			  }		
			    		  }
			    		  
			    		  // Outside international rates: Priority rows use 1-3 Days for flatrate
			    		  // and priorityDays otherwise, Express rows leave serviceDays as it was,
			    		  // and other rows use packageDays. Values shorter than three characters
			    		  // get Days appended, so 2 becomes 2 Days while 1-3 stays as it is.
			    		  if (!whichRate.equalsIgnoreCase("international"))
			    		  {
				    		  String priorityDaysStr = priorityDays;
				    		  if (priorityDays.length() < 3)
				    			  priorityDaysStr = priorityDays + " Days";
				    		  String packageDaysStr = packageDays;
				    		  if (packageDays.length() < 3)
				    			  packageDaysStr = packageDays + " Days";
				    		  
				    		  if (tmpID.contains("Priority"))
				    		  {
				    			  if (whichRate.equalsIgnoreCase("flatrate"))
				    				  serviceDays = "1-3 Days";
				    			  else
				    			  	  serviceDays = priorityDaysStr;
				    		  }
				    		  else if (tmpID.contains("Express"))
				    			  {}
				    		  else
				    			  serviceDays = packageDaysStr;
			    		  }
			    		  
			    		  // For Express, a commitment date shaped DD-MMM... becomes MMM DD. A Find
			    		  // price, an Overnight date or a date with no hyphen leaves serviceDays
			    		  // unchanged.
			    		  if (tmpID.contains("Express")) 
			    		  {
			    			  if (price.contains("Find") || servicedate.contains("Overnight") || !servicedate.contains("-"))
			    			  {				    			  
			    			  }
			    			  else
			    			  {
			    				  String svcDt = servicedate.substring(0, servicedate.indexOf("-"));
			    				  String svcMo = servicedate.substring(servicedate.indexOf("-")+1, servicedate.indexOf("-")+4);
			    				  serviceDays = svcMo + " " + svcDt;
			    			  }
			    			  
			    		  }

			    		  // Carries the request inputs and the values parsed from this row; the
			    		  // keys are sent with exactly these spellings, including hight and
			    		  // dispDEst.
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
			    		  System.out.println("shape = " + shape);
			    		  bundle.putString("price", price);
			    		  bundle.putString("fullname", tmp);
			    		  bundle.putString("mailservice", mailservice);
			    		  bundle.putString("shape", rowShape);
			    		  bundle.putString("option1", option1);
			    		  bundle.putString("option2", option2);
			    		  // Sent as text, for example 1 for tomorrow.
			    		  bundle.putString("dateoffset",Integer.toString(selectedDateOffset));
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
			    		  
			    		  if (withGXGdim)				    	  
			    			  bundle.putString("withGXGdim", "yes");
			    		  else
			    			  bundle.putString("withGXGdim", "no");
			    		  bundle.putString("serviceDays", serviceDays);
			    		  // A Find price, used by the GXG placeholder rows, opens the dimension
			    		  // input screen instead of the result table; both screens are started
			    		  // with request code 100.
			    		  if (price.contains("Find"))
			    		  {
			            	  Intent myIntent = new Intent(view.getContext(), RateCalcInputDimActivity.class);
			            	  myIntent.putExtras(bundle);
			            	  startActivityForResult(myIntent, 100);
			    		  }
			    		  else
			    		  {
			            	  Intent myIntent = new Intent(view.getContext(), RateCalcResultTableView2.class);
			            	  myIntent.putExtras(bundle);
			            	  startActivityForResult(myIntent, 100);
			    		  }
		    		  } 
	        	  }
	          }  		
		});
	}
	 
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
		
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Draws each encoded row string into the list_item_ratecalc1forsave layout. It reads shape,
	 * whichRate, priorityDays, packageDays and disabledlist from the enclosing activity.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> 
	{
       private List<String>  objects;
       private Context context;
     
		public MyCustomAdapter(Context context,int textViewResourceId,ArrayList<String> nodes) 
	    {
	    	super(context,textViewResourceId,nodes);
	        this.context = context;
	        // Keeps the same list object given to the superclass, so changes the activity makes to
	        // that list show up after notifyDataSetChanged.
	        this.objects = nodes;
		}

		public View getView(final int position, View convertView, ViewGroup parent) 
	    {
		    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.list_item_ratecalc1forsave, parent, false);
			// For Priority Mail****zzzz7.50xxxxol||3 this gives service Priority Mail, price 7.50,
			// an empty date and serial 3.
			final String tmp 		= objects.get(position).toString();  // get the current row value
			String tmpService 	= tmp.substring(0, tmp.indexOf("****"));
			String priceTmp		= tmp.substring(tmp.indexOf("zzzz")+4, tmp.indexOf("xxxx"));
			String dateTmp 		= "";
			// When six asterisks appear in a row, the date starts after all six rather than after
			// the first four.
			if (tmp.contains("******"))
				dateTmp = tmp.substring(tmp.indexOf("****")+6, tmp.indexOf("zzzz"));
			else
				dateTmp = tmp.substring(tmp.indexOf("****")+4, tmp.indexOf("zzzz"));
			TextView 	servicetype = (TextView) row.findViewById(R.id.txtItem);
			TextView 	serviceprice = (TextView) row.findViewById(R.id.txtItem1);
			TextView 	servicedate = (TextView) row.findViewById(R.id.txtItem2);
			ImageView 	savecheckbox = (ImageView)row.findViewById(R.id.ratecalcsave1checkbox);
			savecheckbox.setVisibility(ImageView.GONE);
			ImageView 	chevronicon = (ImageView)row.findViewById(R.id.chevronicon);
			TextView 	serialnum = (TextView) row.findViewById(R.id.serialnum);

			String originalTmpService = "";  // keeps the escaped form of the service name
			
			originalTmpService = tmpService;
			
			// The unescaped name is rendered as HTML so superscripts display as markup, while
			// originalTmpService keeps the escaped form for the keyword tests below.
			tmpService				= tmpService.replaceAll("&lt;", "<");
			tmpService				= tmpService.replaceAll("&gt;", ">");
			tmpService				= tmpService.replaceAll("&amp;", "&");
			servicetype.setText(Html.fromHtml(tmpService));
			serviceprice.setText(priceTmp);
			
			// Postcard rows get no chevron, matching the click listener, which ignores them.
			if (shape.equalsIgnoreCase("Postcard") || shape.equalsIgnoreCase("LargePostcard"))
			{
				chevronicon.setVisibility(ImageView.INVISIBLE);
			}
			else
			{
				chevronicon.setImageResource(R.drawable.chevronicon);
				chevronicon.setVisibility(ImageView.VISIBLE);
			}
			
			// Header rows are restyled as blue section titles with no chevron, and Post Office
			// Prices gets a small TM superscript.
			if (tmpService.equalsIgnoreCase("Online Prices") || tmpService.equalsIgnoreCase("Post Office Prices"))
			{
				chevronicon.setVisibility(ImageButton.INVISIBLE);
				savecheckbox.setVisibility(ImageView.INVISIBLE);
				servicetype.setTextColor(Color.rgb(64, 150, 204));
				servicetype.setTextSize(16);
				servicetype.setGravity(Gravity.BOTTOM);
				servicetype.setWidth(500);
				if (tmpService.equalsIgnoreCase("Post Office Prices"))
				    servicetype.setText(Html.fromHtml("Post Office<sup><small><small>TM</small></small></sup> Prices"));
			}

			servicedate.setText(dateTmp);	
			
			// For non-international rows the date column is rebuilt. Priority shows its own date
			// if it has one, else 1-3 Days for flatrate or priorityDays. Express in regular or
			// flatrate mode reformats its date. Header rows get an empty date, and all other rows
			// show packageDays.
			if (!whichRate.equalsIgnoreCase("international"))
			{
	    		  String priorityDaysStr = priorityDays;
	    		  if (priorityDays.length() < 3)
	    			  priorityDaysStr = priorityDays + " Days";
	    		  String packageDaysStr = packageDays;
	    		  if (packageDays.length() < 3)
	    			  packageDaysStr = packageDays + " Days";
				if (originalTmpService.contains("Priority"))
				{
					if (dateTmp.equalsIgnoreCase(""))
					{
						if (whichRate.equalsIgnoreCase("flatrate"))
							servicedate.setText("1-3 Days");
						else
							servicedate.setText(priorityDaysStr);
					}
					else
						servicedate.setText(dateTmp);
				}
				else if (originalTmpService.contains("Express"))
					{
						
							if ((whichRate.equalsIgnoreCase("regular") || whichRate.equalsIgnoreCase("flatrate")) && !dateTmp.contains("Overnight") && dateTmp.contains("-"))
							{
								String dispDate = "";
								// Dropping the last five characters removes -YYYY, so DD-MMM-YYYY
								// becomes DD-MMM and then MMM DD after the swap.
								dispDate = dateTmp.substring(0,dateTmp.length()-5);
								String dispMo = dispDate.substring(dispDate.indexOf("-")+1);
								String dispDt = dispDate.substring(0, dispDate.indexOf("-"));
								dispDate = dispMo + " " + dispDt;
								servicedate.setText(dispDate);
							}
							else
								servicedate.setText(dateTmp); 
					}
				else
				{
					if  (originalTmpService.contains("Prices"))
						servicedate.setText(""); 
					else
					    servicedate.setText(packageDaysStr);
				}
			}
			// The serial (the text after ||) is put in the serialnum view and compared against
			// disabledlist.
			String serialnumber = tmp.substring(tmp.indexOf("||") + 2);
			
			serialnum.setText(serialnumber);

			// Disabled rows are drawn with gray text and no chevron.
			for (int k = 0; k < disabledlist.size(); k++)
			{
				String rowToTest 	= disabledlist.get(k).toString();
				if (serialnumber.equalsIgnoreCase(rowToTest))
				{
					savecheckbox.setImageResource(R.drawable.check_box_off);
					servicetype.setTextColor(getResources().getColor(R.color.Gray));
					serviceprice.setTextColor(getResources().getColor(R.color.Gray));
					servicedate.setTextColor(getResources().getColor(R.color.Gray));
					chevronicon.setVisibility(ImageButton.INVISIBLE);
				}
			}
			return row;
		}
	}
	
	/**
	 * Fetches prices for a new ship date away from the UI thread. doInBackground sends the
	 * percent-encoded XML requests, parses the responses into the activity's node-list fields, and
	 * returns the date or null. onPostExecute then turns the nodes into new rows.
	 */
	private class getServicesByDate extends AsyncTask<String, String, String>
	{
		private ProgressDialog mDialog;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Progress dialog shown while the request runs and dismissed in onPostExecute.
			mDialog = new ProgressDialog(RateCalcRetrieve1Activity.this);
			mDialog.setMessage("Loading...");
			mDialog.show();
		}
		
		@Override
		protected void onProgressUpdate(final String... msg)
		{
			mDialog.setMessage(msg.toString());
		}

		@Override
		protected String doInBackground(final String... params)
		{
			// params[0] is the ship date built by the spinner listener; the other two entries are
			// passed as null.
			final String dt = params[0];
			String page = null;
			
			String url4api = "";

			// The request XML is percent-encoded inline: %3C and %3E are angle brackets, %22 is a
			// double quote and %20 is a space. Field values are inserted between the tags.
			if (whichRate.equalsIgnoreCase("international"))
			{
					String	url_part1	= "%3CIntlRateV2Request%20USERID%3D%22";  
				    String	url_part2	= "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E";
				    String	url_part3	= "%3CPounds%3E" + pounds + "%3C/Pounds%3E%3COunces%3E" + ounces + "%3C/Ounces%3E%3CMachinable%3Etrue%3C/Machinable%3E";
				    String	url_part4	= "%3CMailType%3E" + shape + "%3C/MailType%3E";
 					String	url_part5	= "%3CGXG%3E%3CPOBoxFlag%3EN%3C/POBoxFlag%3E%3CGiftFlag%3EN%3C/GiftFlag%3E%3C/GXG%3E";
				    String	url_part6	= "%3CValueOfContents%3E%3C/ValueOfContents%3E";
				    // Only the country goes through Uri.encode; the other values are inserted
				    // unchanged.
				    String  url_part7 	= "%3CCountry%3E" + android.net.Uri.encode(destCountry) + "%3C/Country%3E";
				    String  url_part9 	= "%3CContainer%3E" + container + "%3C/Container%3E";
				    String  url_part10 	= "%3CSize%3E" + size + "%3C/Size%3E";
				    String  url_part11 	= "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight +"%3C/Height%3E%3CGirth%3E" + girth + "%3C/Girth%3E";
					String	url_part12	= "%3CCommercialFlag%3EY%3C/CommercialFlag%3E" ;        
					String	url_part13	= "%3C/Package%3E%3C/IntlRateV2Request%3E";      
					// The GXG element is included only when withGXGdim is true.
					if (!withGXGdim)
					    url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 + url_part4 + url_part6 + url_part7
					    		  + url_part9 + url_part10 + url_part11 + 
					    		  url_part12 +  url_part13;
				        
					else
					    url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 + url_part4 + url_part5 + 
					              url_part6 + url_part7
					    		  + url_part9 + url_part10 + url_part11 + 
					    		  url_part12 +  url_part13;
					    httpClient = new DefaultHttpClient();
					    httpGet = new HttpGet(url4api);
					    resHandler = new BasicResponseHandler();
	
					    // If the request fails, the exception is printed and page stays null.
					    try {    page = httpClient.execute(httpGet, resHandler);} catch (ClientProtocolException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
	
					    Document doc = null;
					    try {
								doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
						} 
					    catch (SAXException e) {e.printStackTrace();}
					    catch (IOException e) {e.printStackTrace();} 
					    catch (ParserConfigurationException e) {e.printStackTrace();}
	
					    // onPostExecute reads these lists by a shared index, treating entry i of
					    // each list as the same service.
					    XPathExpression xpath1 = null;
					    try {xpath1 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcDescription");} catch (XPathExpressionException e) {e.printStackTrace();}
					    XPathExpression xpath2 = null;
					    try {xpath2 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcCommitments");} catch (XPathExpressionException e) {e.printStackTrace();}
					    XPathExpression xpath3 = null;
					    try {xpath3 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/CommercialPostage");} catch (XPathExpressionException e) {	e.printStackTrace();}
					    XPathExpression xpath4 = null;
					    try {xpath4 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/Postage");} catch (XPathExpressionException e) {	e.printStackTrace();}
					    XPathExpression xpath5 = null;
					    try {xpath5 = XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service");} catch (XPathExpressionException e) {	e.printStackTrace();}					    
					    try {nodes1 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
					    try {nodes2 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
					    try {nodes3 = (NodeList) xpath3.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
					    try {nodes4 = (NodeList) xpath4.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
					    try {nodes5 = (NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
			}
			else
			{
					// Postcards skip this first request. Otherwise it asks for online prices and
					// keeps names in nodes1, commercial rates in nodes2 and commitment dates in
					// nodes5.
					if (!shape.equalsIgnoreCase("Postcard") && !shape.equalsIgnoreCase("LargePostcard"))
					{
				        String	url_part1		= "%3CRateV4Request%20USERID%3D%22";  
				        String	url_part2		= "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E%3CService%3Eonline%3C/Service%3E";
				        String	url_part21		= "%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E%3CZipDestination%3E" + destZip + "%3C/ZipDestination%3E";
				        String	url_part3		= "%3CPounds%3E" + pounds + "%3C/Pounds%3E%3COunces%3E" + ounces + "%3C/Ounces%3E%3CContainer%3E%3C%2FContainer%3E";
				        String	url_part4		= "%3CSize%3E" + size + "%3C/Size%3E";
			 	        String	url_part41		= "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E%3CGirth%3E" + girth + "%3C/Girth%3E"; 	    
				        String	url_part5		= "%3CSortBy%3E" + sortByShape + "%3C/SortBy%3E%3CMachinable%3Etrue%3C/Machinable%3E" + 
					    		                  "%3CShipDate%3E" + dt + "%3C/ShipDate%3E";
				        String	url_part6		= "%3C/Package%3E%3C/RateV4Request%3E";      
						    url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part21 + url_part3 + url_part4 + url_part41 + url_part5 + url_part6;
				    		
						    DefaultHttpClient httpClient = new DefaultHttpClient();
						    HttpGet httpGet = new HttpGet(url4api);
						    ResponseHandler<String> resHandler = new BasicResponseHandler();
		
						    try {    page = httpClient.execute(httpGet, resHandler);} catch (ClientProtocolException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
						    // A null page ends the task with null, which onPostExecute treats as
						    // nothing to update.
						    if (page == null)
						    	return null;
		
						    Document doc = null;
						    try {
									doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
							} 
						    catch (SAXException e) {e.printStackTrace();}
						    catch (IOException e) {e.printStackTrace();} 
						    catch (ParserConfigurationException e) {e.printStackTrace();}
		
						    XPathExpression xpath1 = null;
						    try {xpath1 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/MailService");} catch (XPathExpressionException e) {e.printStackTrace();}
						    XPathExpression xpath2 = null;
						    try {xpath2 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommercialRate");} catch (XPathExpressionException e) {e.printStackTrace();}
						    nodes1 = null;
						    try {nodes1 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
						    nodes2 = null;
						    try {nodes2 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
						    XPathExpression xpath5 = null;
						    try {xpath5 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommitmentDate");} catch (XPathExpressionException e) {e.printStackTrace();}
						    try {nodes5 = (NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
					}
					
					    // The second request supplies the rows under Post Office Prices: Service
					    // All for normal shapes, or a first-class postcard request for the two
					    // postcard shapes.
					    page = null;
					    
						if (!shape.equalsIgnoreCase("Postcard") && !shape.equalsIgnoreCase("LargePostcard"))
						{
						    String	url_part1		= "%3CRateV4Request%20USERID%3D%22";  
						    String	url_part2		= "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E%3CService%3EAll%3C/Service%3E";
					        String	url_part21		= "%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E%3CZipDestination%3E" + destZip + "%3C/ZipDestination%3E";
						    String	url_part3		= "%3CPounds%3E" + pounds + "%3C/Pounds%3E%3COunces%3E" + ounces + "%3C/Ounces%3E%3CContainer%3E%3C%2FContainer%3E";
				 	        String	url_part4		= "%3CSize%3E" + size + "%3C/Size%3E"; 
				    	    String	url_part41		= "%3CWidth%3E" + width + "%3C/Width%3E%3CLength%3E" + length + "%3C/Length%3E%3CHeight%3E" + hight + "%3C/Height%3E%3CGirth%3E" + girth + "%3C/Girth%3E"; 	    
						    String	url_part5		= "%3CSortBy%3E" + sortByShape + "%3C/SortBy%3E%3CMachinable%3Etrue%3C/Machinable%3E" + 
						                              "%3CShipDate%3E" + dt + "%3C/ShipDate%3E"; 
						    String	url_part6		= "%3C/Package%3E%3C/RateV4Request%3E";
						    url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part21 + url_part3 + url_part4 + url_part41 + url_part5 + url_part6;
						}
						else
						{
							// Writes the activity's size field, so after a postcard request size
							// stays Regular or Large.
							if (shape.equalsIgnoreCase("Postcard"))
								size = "Regular";
							else
								size = "Large";
				        	String	url_part1="%3CRateV4Request%20USERID%3D%22";
				        	String	url_part2="%22%3E%3CPackage%20ID%3D%220%22%3E%3CService%3EFIRST%20CLASS%3C/Service%3E";
							String	url_part21="%3CFirstClassMailType%3EPOSTCARD%3C/FirstClassMailType%3E%3CZipOrigination%3E" + origZip + "%3C/ZipOrigination%3E%3CZipDestination%3E" + destZip + "%3C/ZipDestination%3E";
							// Postcards are priced at a fixed 0 lb 1 oz in a REGULAR container,
							// ignoring the saved weight.
							String	url_part3="%3CPounds%3E0%3C/Pounds%3E%3COunces%3E1%3C/Ounces%3E%3CContainer%3EREGULAR%3C%2FContainer%3E";
							String	url_part4="%3CSize%3E" + size + "%3C/Size%3E"; 
						    String	url_part6="%3CMachinable%3Etrue%3C/Machinable%3E%3C/Package%3E%3C/RateV4Request%3E";		        		
						    url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part21 + url_part3 + url_part4 + url_part6;                
						}
						    
					    System.out.println("in Retrieve1 with Date selector");
						    
					    DefaultHttpClient httpClient = new DefaultHttpClient();
					    HttpGet httpGet = new HttpGet(url4api);
					    ResponseHandler<String> resHandler = new BasicResponseHandler();

					    try {    page = httpClient.execute(httpGet, resHandler);} catch (ClientProtocolException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
					    if (page == null)
					    	return null;
					    Document doc = null;
					    try {
								doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
						} 
					    catch (SAXException e) {e.printStackTrace();}
					    catch (IOException e) {e.printStackTrace();} 
					    catch (ParserConfigurationException e) {e.printStackTrace();}
					    // From this response, names go to nodes3, rates to nodes4 and commitment
					    // dates to nodes6.
					    XPathExpression xpath1 = null;
					    try {xpath1 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/MailService");} catch (XPathExpressionException e) {e.printStackTrace();}
					    XPathExpression xpath2 = null;
					    try {xpath2 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/Rate");} catch (XPathExpressionException e) {e.printStackTrace();}
					    nodes3 = null;
					    try {nodes3 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
					    nodes4 = null;
					    try {nodes4 = (NodeList) xpath2.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
					    XPathExpression xpath6 = null;
					    try {xpath6 = XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommitmentDate");} catch (XPathExpressionException e) {e.printStackTrace();}
					    try {nodes6 = (NodeList) xpath6.evaluate(doc, XPathConstants.NODESET);} catch (XPathExpressionException e) {e.printStackTrace();}
			}		    
		    // Returning the date tells onPostExecute that node lists are ready.
		    return dt;

		}
		
		@Override
		protected void onPostExecute(final String dt)
		{
			// Errors while dismissing the dialog are swallowed so the list update still runs.
			try
			{
				if (mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				mDialog = null;
			}
			catch (Exception ex)
			{// ignored
			}
			if (dt == null)
				return;
				    
			// items1 is refilled in place rather than replaced, because the adapter may hold this
			// same list object.
			items1.clear();
			// Header rows carry empty date and price fields, and the word Prices in their name
			// keeps them from being clicked.
			items1.add("Online Prices" + "****" + "zzzzxxxx"); 
			if (whichRate.equalsIgnoreCase("international"))
			{
				// Each international section may begin with a GXG placeholder whose price is Find.
				if (!withGXGdim)
					items1.add("Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)" + "****" + "zzzzFindxxxxol");	
				// Services without a commercial price are skipped; the others become
				// name****commitmentzzzzpricexxxxol followed by the Service ID attribute.
				for (int i = 0; i < nodes1.getLength(); i++)
				{
					if (!nodes3.item(i).getTextContent().toString().equalsIgnoreCase(""))
					{
						String serviceID  = nodes5.item(i).getAttributes().getNamedItem("ID").getNodeValue().toString(); 
			    		items1.add(nodes1.item(i).getTextContent().toString()+ "****" + nodes2.item(i).getTextContent().toString() + "zzzz" + nodes3.item(i).getTextContent().toString() + "xxxx" + "ol" + serviceID); 
					}
				}		
				items1.add("Post Office Prices" + "****" + "zzzzxxxx");	
				if (!withGXGdim)
					items1.add("Global Express Guaranteed&lt;sup&gt;&amp;reg;&lt;/sup&gt; (GXG)" + "****" + "zzzzFindxxxxpo");
				// Same pass for the Postage values, tagged po.
				for (int i = 0; i < nodes1.getLength(); i++)
				{
					if (!nodes4.item(i).getTextContent().toString().equalsIgnoreCase(""))
					{
						String serviceID  = nodes5.item(i).getAttributes().getNamedItem("ID").getNodeValue().toString();
						items1.add(nodes1.item(i).getTextContent().toString()+ "****" + nodes2.item(i).getTextContent().toString() + "zzzz" + nodes4.item(i).getTextContent().toString() + "xxxx" + "po"+serviceID);
					}
				}		
			}
			else
			{
				// k walks the commitment dates and advances only on Express rows. r walks the
				// commercial rates and advances only when a row is added, so the third added row
				// takes nodes2 item 2.
				int k = 0;  
				int r = 0;
				String prices = "";
				
				if (!shape.equalsIgnoreCase("Postcard") && !shape.equalsIgnoreCase("LargePostcard"))
				{
					for (int i = 0; i < nodes1.getLength(); i++)
					{
						prices = "";
						if (nodes1.item(i).getTextContent().toString().contains("Express"))
						{
							prices = nodes5.item(k).getTextContent().toString(); 
							k = k + 1;
						}
						// Only Express and Priority services appear in the online section.
						if (nodes1.item(i).getTextContent().toString().contains("Express") || (nodes1.item(i).getTextContent().toString().contains("Priority")))
						{
							items1.add(nodes1.item(i).getTextContent().toString()+ "****" + prices + "zzzz" + nodes2.item(r).getTextContent().toString() + "xxxx" + "ol");
							r = r + 1;
						}
					}
				}
				
				items1.add("Post Office Prices" + "****" + "zzzzxxxx");	
				// k restarts for the second response's commitment list, nodes6.
				k = 0;
				for (int i = 0; i < nodes3.getLength(); i++)
				{
					prices = "";
					if (nodes3.item(i).getTextContent().toString().contains("Express"))
					{
						prices = nodes6.item(k).getTextContent().toString(); 
						k = k + 1;
					}
					items1.add(nodes3.item(i).getTextContent().toString()+ "****" + prices + "zzzz" + nodes4.item(i).getTextContent().toString() + "xxxx" + "po");

				}	
				for (int i = 0; i < items1.size(); i++)
				{
				   System.out.println(items1.get(i).toString());   	
				}
			}						
			// Appends ||index to every row, numbering from 0 in list order, so the first header
			// becomes Online Prices****zzzzxxxx||0.
			itemsTmp.clear();
			for (int i = 0; i < items1.size(); i++) 
				itemsTmp.add(items1.get(i).toString() + "||" + i); 
			items1.clear();
			for (int i = 0; i < itemsTmp.size(); i++) 
				items1.add(itemsTmp.get(i).toString());  
			// A fresh list has no disabled rows, so onlyDisplaylist becomes a full copy and
			// onlyDisplay mode shows every row.
			disabledlist.clear();
			onlyDisplaylist.clear();
			for (int i = 0; i < items1.size(); i++)
				onlyDisplaylist.add(items1.get(i).toString());
			// Redraws from the refilled list.
			adapter.notifyDataSetChanged();
			PriceListView.invalidateViews();
		}
	}
	
	 /**
	  * Formats a millisecond timestamp as full month name, day and four-digit year, and returns an
	  * empty string for 0. Long.toString never yields null or empty text, so only the zero check
	  * decides.
	  */
	 public String convertTimeToDateString(final long actualTime) 
	 {
		Date summaryDate 		= new Date();
		StringBuilder convertedSummaryDate = new StringBuilder();
		if (!isNullOrBlank(Long.toString(actualTime)) && actualTime != 0) 
		{
			summaryDate.setTime(actualTime);
			SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy");
			convertedSummaryDate.append(format.format(actualTime));
		} 
		else 
			convertedSummaryDate.append("");
		return convertedSummaryDate.toString();
	 }
	 
	 /**
	  * True for null or zero-length text; a string of spaces counts as not blank.
	  */
	 public boolean isNullOrBlank(final String value) 
	 {
		boolean result = false;
		if (value == null) 
			result = true;
		else 
		{
			result = value.length() == 0;
		}
		return result;
	 }	 
	 /**
	  * Adds Edit, Delete and Calculate items in the system category with order 1, identified by
	  * the MenuId ordinals that optionsMenuClick compares against.
	  */
	 @Override
	 public void createOptionsMenu(final Menu menu) 
	 {	
		 menu.add(Menu.CATEGORY_SYSTEM, MenuConstants.MenuId.RATE_CALC_EDIT.ordinal(), 1, R.string.options_menu_edit).setIcon(R.drawable.akqa_menu_rename);
		 menu.add(Menu.CATEGORY_SYSTEM, MenuConstants.MenuId.RATE_CALC_DELETE.ordinal(), 1, R.string.options_menu_delete).setIcon(R.drawable.akqa_menu_delete);
		 menu.add(Menu.CATEGORY_SYSTEM, MenuConstants.MenuId.RATE_CALC_CALCULATE.ordinal(), 1, R.string.options_menu_calculate).setIcon(R.drawable.menu_icon_calculate_noword);
	 }
	 
	 /** 
	 * Handles a click on one of the options menu items
	 * 
	 * @param item the menu item that was clicked
	 */
	 @Override
	 public void optionsMenuClick(final MenuItem item)
	 {
		 if (item.getItemId() == MenuConstants.MenuId.RATE_CALC_EDIT.ordinal() )   // Menu " Edit " clicked
		 {
			// Edit passes the current rows, disabled serials and parameters to RateCalcSave1 with
			// whatShouldIdo set to edit.
			Bundle bundle = new Bundle();
			bundle.putString("whichBtn", whichRate);  // just the info of which btn was chosen
			bundle.putString("shape",shape);
			bundle.putString("nickname",nickname);
			bundle.putString("whatShouldIdo","edit");
			bundle.putString("priorityDays", priorityDays);
			bundle.putString("packageDays", packageDays);
			bundle.putStringArrayList("pricelist", items1);
			bundle.putStringArrayList("disabledlist", disabledlist);
			bundle.putStringArrayList("paramslist", paramslist);
			Intent myIntent = new Intent(RateCalcRetrieve1Activity.this, RateCalcSave1.class);
			myIntent.putExtras(bundle);
		    startActivityForResult(myIntent, 100);
		 }
		//  "Delete" clicked
		 else if (item.getItemId() == MenuConstants.MenuId.RATE_CALC_DELETE.ordinal())  
		 {
			// The nickname index is a serialized ArrayList in the private file
			// usps_ratecalc_nicknames. If it cannot be read, the list stays empty and the empty
			// list is what gets written back.
			ArrayList<String> nickname_list = new ArrayList<String>();
			try
			{
				FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
				ObjectInputStream in = new ObjectInputStream(fis);
				nickname_list = (ArrayList<String>) in.readObject();
				in.close();

			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (StreamCorruptedException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			
			for (int i = 0; i < nickname_list.size(); i++) 
			{
				String tmp = nickname_list.get(i).toString();  // get current line
				// Entries have the form nickname||||rest, and the nickname part is compared
				// ignoring case.
				tmp = tmp.substring(0, tmp.indexOf("||||"));  // get the nickname in the line
				if (tmp.equalsIgnoreCase(nickname))
					nickname_list.remove(i);
			}
			
			try
			{
				// The whole list is written back, replacing the file's previous contents.
				FileOutputStream fos = openFileOutput("usps_ratecalc_nicknames", Context.MODE_PRIVATE);
				// writing the non-sorted nickname_list to the internal file
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(nickname_list);
				out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// The three files stored under this nickname are deleted, then the screen closes.
			deleteFile(nickname + "_mainlist");
			deleteFile(nickname + "_disabledlist");
			deleteFile(nickname + "_paramslist");
			finish();
		 }  // Menu "Calculate"  clicked
		 else if (item.getItemId() == MenuConstants.MenuId.RATE_CALC_CALCULATE.ordinal())  
		 {
			// Calculate reads the same index only to see whether any saved entries exist. If any
			// do, it opens RateCalcpage1Activity; otherwise it opens RateCalcInputActivity. A
			// missing or unreadable file counts as empty.
			ArrayList<String> tmp_nickname_list = new ArrayList<String>();
			try
			{
				FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
				ObjectInputStream in = new ObjectInputStream(fis);
				tmp_nickname_list = (ArrayList<String>) in.readObject();
				in.close();

			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (StreamCorruptedException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			if (tmp_nickname_list.size() != 0) 
			{
				Intent myIntent = new Intent(this, RateCalcpage1Activity.class);
				startActivity(myIntent);
			}
			else 
			{
				Intent myIntent = new Intent(this, RateCalcInputActivity.class);
				startActivity(myIntent);
			}
		 }
	 }
}
