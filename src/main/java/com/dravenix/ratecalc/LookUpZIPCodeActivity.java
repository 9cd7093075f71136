/*
 * Looks up the ZIP Code for a street address the user types and hands it back to the activity that
 * started this one. The search button's listener stores the upper-cased form values in the
 * protected fields and passes them to BuildWebToolsURL. That method checks the network and runs an
 * HttpRequest, with this activity as the RequestResults callback. requestSucceeded parses the XML
 * reply and keeps the first address only. On a match it swaps in a results layout whose button
 * returns "zipcode" with RESULT_OK; every other outcome shows an alert and leaves the form in
 * place.
 */
package com.dravenix.ratecalc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.UspsMapActivity;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.mobile.android.connection.HttpRequest;
import com.dravenix.mobile.android.connection.RequestBuilder;
import com.dravenix.mobile.android.interfaces.RequestResults;
import com.dravenix.mobile.android.sax.FindAddressHandler;
import com.dravenix.mobile.android.sax.SaxParser;
import com.dravenix.uspsfindzip.FindAddresses;

import java.util.Vector;

public class LookUpZIPCodeActivity extends UspsMapActivity  implements RequestResults
{
	/**
	 * Filled only when the search button is pressed; requestSucceeded echoes them back on the
	 * results screen, so a reply must follow a search for these to be set.
	 */
	protected String theAddress;				
	protected String theAptSuite;
	protected String theCity;
	protected String theState;
	
	private EditText editAddress;

	private String backToWhere = "preciousActivity";


	private final static int zipSearchMenu = 6;
	private final static int homeMenu = Menu.FIRST;
	private final static int exitMenu = 10;

	/**
	 * The Back key is consumed and the activity finishes without calling setResult, so the caller
	 * receives the default canceled result and no ZIP Code.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		} 
		else 
		{
			return super.dispatchKeyEvent(event);
		}
	}

	 /**
	  * Keys other than Back reach here through super.dispatchKeyEvent; the menu key hides the
	  * keyboard using editAddress, which onCreate must already have assigned.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		   switch(keyCode)
		    {
		      case KeyEvent.KEYCODE_MENU:
		           InputMethodManager imm = (InputMethodManager) 
		                    getSystemService(INPUT_METHOD_SERVICE); 
		            imm.hideSoftInputFromWindow(editAddress.getWindowToken(), 0); 
		      break;
		    } 
		   return super.onKeyDown(keyCode, event);
		}

	/**
	 * Opens an analytics session with location reporting turned off; onStop closes the same
	 * session.
	 */
	@Override
	public void onStart()
	{
		super.onStart();     // Starts / resumes activity, so add this in all cases
	    FlurryAgent.setReportLocation(false);
	    FlurryAgent.onStartSession(this,  Constants.FLURRY_API_KEY);
	    FlurryAgent.onEvent("Selected ZIP Code by Address");
	}

	 public void onStop()
	 {
		 super.onStop();
	     FlurryAgent.onEndSession(this);
	 }


	/**
	 * Adds no items, so this screen has no options menu entries of its own.
	 */
	@Override
	public void createOptionsMenu(Menu menu)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_zip_address);

		

		((Button)findViewById(R.id.ratecalctopbar)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.ratecalctopbar)).setText(Html.fromHtml("Look up a ZIP Code<sup><small><small>TM</small></small></sup>"));
	    
		((TextView)findViewById(R.id.txtPageTitle)).setText(Html.fromHtml("ZIP Code<sup><small><small>TM</small></small></sup> by Address"));
		
		
		// Kept in a field rather than a local because onKeyDown needs its window token; the other
		// inputs are final locals captured by the search listener.
		editAddress = (EditText)this.findViewById(R.id.txtStreetAddress);
		final EditText editApt =  (EditText)this.findViewById(R.id.txtAptSuite);
		final EditText editCity =  (EditText)this.findViewById(R.id.txtCity);
		final Spinner editState =  (Spinner)this.findViewById(R.id.state_spinner);

		final TextView view =  (TextView)this.findViewById(R.id.curentZIP);
		final TextView  mCurrentZipLabel = (TextView)this.findViewById(R.id.txtCurrentZIP);
		final TextView  mCurrentZip = (TextView)this.findViewById(R.id.curentZIP);

		// The spinner entries come from the statesArray resource; the search listener keeps only
		// their last two characters, so each entry must be at least two characters long.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.statesArray, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		editState.setAdapter(adapter);

		TextView lable1 = (TextView)this.findViewById(R.id.txtStreetAddyLabel);
		lable1.setText(Html.fromHtml("<font color=#4096CC>*</font>Address 1"));
		TextView lable2 = (TextView)this.findViewById(R.id.txtCityLabel);
		lable2.setText(Html.fromHtml("<font color=#4096CC>*</font>City"));
		TextView lable3 = (TextView)this.findViewById(R.id.txtStateLabel);
		lable3.setText(Html.fromHtml("<font color=#4096CC>*</font>State"));
		
		// The current-ZIP label and value stay hidden on the address form.
		mCurrentZipLabel.setVisibility(View.INVISIBLE);
		mCurrentZip.setVisibility(View.INVISIBLE);

		// Search button
		final Button btnSearch = (Button)findViewById(R.id.btnSearch);

		btnSearch.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				btnSearch.performHapticFeedback(1); // haptic feedback

				//This code closes the keyboard when the search button is pressed
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Any view in this window gives the same window token, so hiding through editCity
				// closes the keyboard whichever field has focus.
				imm.hideSoftInputFromWindow(editCity.getWindowToken(), 0);
				
				FlurryAgent.onEvent("Searched ZIP Code By Address");

				// Values are upper-cased before validation; the check below compares against "",
				// so a field holding only spaces still counts as entered.
				theAddress = editAddress.getText().toString().toUpperCase();
				theAptSuite= editApt.getText().toString().toUpperCase();
				theCity = editCity.getText().toString().toUpperCase();
				theState = editState.getSelectedItem().toString().toUpperCase();

				// the state abbreviation is the last two characters of the spinner entry
				theState = theState.substring(theState.length() - 2);


				// Make sure address, city and state are entered
				if ((!theAddress.equals("")) && (!theCity.equals("")) && (!theState.equals(""))) 
				{
					// The apartment/suite goes in the first address slot and the street in the
					// second; the reply follows the same order, which is why requestSucceeded
					// requires address2 and treats address1 as optional.
					BuildWebToolsURL(theAptSuite, theAddress,  theCity,  theState);
					backToWhere="myInput";
				} else
					{
					// Display error dialog
					Inform.inform(LookUpZIPCodeActivity.this,"Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");
					}

			}
		});
	}

	/**
	 * The URL is built before the network check; with no connection a network error is shown and
	 * nothing is sent. Otherwise the reply comes back through requestSucceeded or requestFailed,
	 * because this activity is passed as the callback.
	 */
	public void BuildWebToolsURL (String address1, String address2, String city, String state)
	{
		//  build the url to search the usps webmethod
		String url = RequestBuilder.BuildFindAddressURL(address1, address2, city, state);;

		// do we have a network connection? 
		if (GetServiceBars.getServiceBars(this))
		{
			//Creating object of this class and passing to it URL
			HttpRequest loader = new HttpRequest (url, "GET", this, this);
			//start thread with this object
			loader.run();
		} else
		{
			Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
		}
	}

	/**
	 * Request failed
	 */
	public void requestFailed(String Message)
	{
		// Logs the message to standard output and shows the generic network error; the form is
		// left as it was so the user can search again.
		System.out.println("FAILED: " + Message);
		Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
	}

	/**
	 * These hold the first matched address; the result button's listener reads zip5 later, after
	 * requestSucceeded has returned.
	 */
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zip5;
	private String zip4;

	/**
	 * Request succeeded
	 */
	public void requestSucceeded(String content)
	{
		// The parser is given a fresh FindAddressHandler, and the same handler is fetched back
		// afterwards to read the addresses it collected.
		FindAddressHandler findAddressHandler = new FindAddressHandler();
		SaxParser handler = new SaxParser(content, findAddressHandler);
		handler.parse();
		FindAddressHandler myFindAddressHandler = (FindAddressHandler)handler.getHandler(); 
		
		// get the vector and test if it is good to go
		Vector<FindAddresses> vector = myFindAddressHandler.getAddress();
		// Only the first address is used; a null or empty vector gives a null loc, and a loc that
		// carries an error number is also treated as not found.
		FindAddresses loc = (vector != null && vector.size() != 0) ? vector.elementAt(0) : null;
				
		// if it is OK...
		if( loc != null && (loc.getStrErrorNumber() == null))
		{
				address1 = loc.getStrAddress1();
				address2 = loc.getStrAddress2();
				city = loc.getStrCity();
				state = loc.getStrState();
				zip5 = loc.getStrZIP5();
				zip4 = loc.getStrZIP4();
				
			// Street line, city, state and five-digit ZIP are required, while the apartment line
			// and ZIP+4 may be missing; blank here means null or zero length.
			if (isNullOrBlank(address2) || isNullOrBlank(city) || isNullOrBlank(state) || isNullOrBlank(zip5))
			{
				Inform.inform(LookUpZIPCodeActivity.this,"Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");
				return;
			}
				
				
			// show the result of the search
			setContentView(R.layout.find_zip_address_results_rate_calc);
			// Replacing the content view discards the form, so every view below must be looked up
			// again in the results layout.
			Button ratecalctopbar = (Button)findViewById(R.id.ratecalctopbar);
			ratecalctopbar.setVisibility(View.VISIBLE);
			TextView textInput = (TextView)findViewById(R.id.txtResultInput);
			TextView textAddress = (TextView)findViewById(R.id.txtResultAddress);
			((TextView)findViewById(R.id.ratecalctopbar)).setText(Html.fromHtml("Look up a ZIP Code<sup><small><small>TM</small></small></sup>"));
			((TextView)findViewById(R.id.ratecalctxtpagetitle)).setText(Html.fromHtml("ZIP Code<sup><small><small>TM</small></small></sup> by Address"));
			
			Button mbtnViewMap = (Button)findViewById(R.id.btnVewMap);
			// Set the button text
			mbtnViewMap.setText("Use this ZIP Code");

			// Set the text of the input
			if ( theAptSuite==null || theAptSuite.equals("") ) {
				// The user's own input is echoed back, with the apartment/suite left out when it
				// is empty.
				textInput.setText(theAddress+" "+theCity+" "+theState);
			} else {
				textInput.setText(theAddress+" "+theAptSuite+" "+theCity+" "+theState);			
			}

			// Set the text of the results
			if (address1 != null) {
				// When an apartment line exists it follows the street line after two spaces, e.g.
				// ZIP5 "12345" and ZIP4 "6789" end the second line as "12345-6789".
				textAddress.setText(address2+"  "+address1+"\n"+city+" "+state+" "+zip5+"-"+zip4);
			} else {
				textAddress.setText(address2+"\n"+city+" "+state+" "+zip5+"-"+zip4);
			}
			
			// Return the found ZIP Code to the caller
			mbtnViewMap.setOnClickListener(new View.OnClickListener() {
		    		// Reads the "whichField" extra of the launching intent and puts it in front of
		    		// the ZIP, so a value "A" with zip5 "12345" returns "A12345"; the launching
		    		// intent must carry extras.
		    		public void onClick(View v) {
		    			
		    			// haptic feedback
		    			((Button)findViewById(R.id.btnVewMap)).performHapticFeedback(1);

		    			String whichfor = getIntent().getExtras().getString("whichField");
		    			Bundle bundle = new Bundle();

		    			bundle.putString("zipcode", whichfor+zip5);
		    			Intent mIntent = new Intent();
		    			mIntent.putExtras(bundle);
		    			setResult(RESULT_OK, mIntent);
		    			finish();

		    		}
		    	});
			
		}
		else
			//Couldn't find search result
			Inform.inform(LookUpZIPCodeActivity.this,"Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");
	}
	/**
	 * Only null or a zero-length string counts as blank; a string of spaces returns false.
	 */
	public boolean isNullOrBlank(String str){
		boolean is=false;
		if(str==null){
			is=true;
		}else if(str.length()==0){
			is=true;
		}
		return is;
	}

	

	/**
	 * Reports that no route is drawn on this screen.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Options menu selections are ignored here.
	 */
	public void optionsMenuClick(MenuItem item) 
	{
		
	}
}
