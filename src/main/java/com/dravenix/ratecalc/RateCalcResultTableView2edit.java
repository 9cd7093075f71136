/*
 * Lets the user re-price a saved postage service, change its extra services and save the result
 * under a nickname. onCreate reads the saved request from the intent extras and sends an
 * international or a domestic rate request, depending on whether destCountry is set. It fills the
 * parallel lists extraServiceID, extraServicePrice and extraServiceName from the response, shows
 * the offered rows, and then replays the saved selections by clicking their checkboxes. Checkbox
 * and amount events edit selectedExtraServiceID or an amount field and mostly then call
 * updateExtraService, which re-sends the request with the selection and rebuilds the lists and
 * rows; updateTotalPrice then adds the selected prices to the base price. Globals.whoChanged is
 * shared state naming the amount field edited last. The save button writes a nickname index and
 * per-nickname lists to private files and returns the nickname, total and chosen services to the
 * caller.
 */
package com.dravenix.ratecalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.ratecalc.dialogs.InfoWindowActivity;
import com.dravenix.uspsfindnearpof.Globals;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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
 * Keeps the request inputs copied from the intent, the URL pieces of the request and the lists
 * parsed from the last good response in fields. The listeners created in onCreate and the update
 * methods all read and write this same state, so a change made by one listener is seen by the next
 * request and by the total.
 */
public class RateCalcResultTableView2edit extends Activity {

	private static final int SaveMenu = 0;
	private static final int DeleteMenu = 1;
	private static final int PriceMenu = 2;
	private static final int homeMenu = 3;
	private static final int exitMenu = 4;

	/**
	 * The international path assigns these three fields before each request, while the domestic
	 * path declares local variables of the same names, so after a domestic request the fields
	 * still hold whatever an earlier international request left.
	 */
	DefaultHttpClient httpClient;
	HttpGet httpGet;
	ResponseHandler<String> resHandler;
	ArrayAdapter<String> adapter = null;
	/**
	 * Results of the XPath queries on the last parsed response. tmpNodes holds the child nodes of
	 * the Service element whose ID attribute matches serviceID; it is never reset, so when a later
	 * response has no matching Service the extra service scan reads the children from the earlier
	 * response.
	 */
	NodeList nodes0 = null, nodes1 = null, nodes2 = null, nodes3 = null, nodes4 = null, nodes5 = null, nodes6 = null, tmpNodes = null;
	int selectedDateOffset = 0;
	/**
	 * Ids of the extra services offered in the last good response, kept as strings. For
	 * international responses four ids are renamed (0 to 4, 2 to 8, 6 to 9, 5 to 99) to match the
	 * local checkbox ids. updateExtraServices and updateTotalPrice read extraServicePrice and
	 * extraServiceName at the same index, so the three lists must line up entry for entry.
	 */
	ArrayList<String> extraServiceID = new ArrayList<String>();
	ArrayList<String> extraServicePrice = new ArrayList<String>();
	/**
	 * Only index 0 is read: it is the base service price parsed from the serviceprice extra, and
	 * updateTotalPrice starts every total from it.
	 */
	ArrayList<Double> extraServiceSelectedPrice = new ArrayList<Double>();
	/**
	 * Ids of the checked boxes in the order they were checked. updateExtraService sends them in
	 * the request and updateTotalPrice sums the prices of those that the response offers; the save
	 * button writes this list to the _extraserviceidlist file.
	 */
	ArrayList<String> selectedExtraServiceID = new ArrayList<String>();
	/**
	 * A copy of extraServiceID taken just before each successful refresh replaces it.
	 * updateExtraServices compares the two to find services that were offered before but are
	 * missing from the new response.
	 */
	ArrayList<String> storedExtraServiceID = new ArrayList<String>();
	ArrayList<String> extraServiceName = new ArrayList<String>();
	/**
	 * Rebuilt by each updateTotalPrice call as one "name****id####price" string per selected and
	 * offered service. It goes into the result bundle and the _extraservicenamelist file.
	 */
	ArrayList<String> extraServicesForSave = new ArrayList<String>();
	/**
	 * Ids that were selected when the entry was saved, taken from the intent. onCreate clicks the
	 * matching checkbox for each one after all listeners are attached, so the saved selection is
	 * rebuilt through the normal listener path.
	 */
	ArrayList<String> extraserviceidlist = new ArrayList<String>();

	/**
	 * URL-encoded XML pieces of the rate request, set in onCreate for either the international or
	 * the domestic form. updateExtraService joins the same pieces again, putting a fresh value tag
	 * and extra services tag in place, so the later requests describe the same package as the
	 * first one.
	 */
	String shape1 = "", mailService1 = "", url_part1 = "", url_part2 = "", url_part3 = "", url_part4 = "", url_part5 = "", url_part6 = "", url_part7 = "", url_part9 = "", url_part10 = "", url_part11 = "", url_part12 = "", url_part13 = "";
	/**
	 * value and collectamt hold the declared value and the amount to collect as text. Each
	 * updateExtraService call resets them from the amount fields, or to "0.0" when no field
	 * applies, and the save button writes them to the parameter list.
	 */
	String pricetype = "", value = "0.0", collectamt = "0.0", whichRate="", firstClassMailType ="", origZip ="", destZip ="", shape ="", pounds="", ounces="", size="", length="", width="", hight="", 
			girth ="", destCountry="";

	// Variables for save function
	String serviceID= "", option1 = "", option2 = "", mailServiceFull="", ratetype="", mailService="", nickname="", 
			totalStr="", type="", date="", insurancevalue="", price="", serviceprice="", serviceDays="", withGXGdim="";
	/**
	 * Becomes "yes" in onCreate when the indemnity views were made visible. The Insurance checkbox
	 * listener checks it to decide whether checking insurance must hide those views and move the
	 * indemnity amount across.
	 */
	String indemnityCheck = "no";
	String indemnityvalue = "";
	String dispShape = "";

	/**
	 * Set when destCountry is not empty. From then on it selects the international request, the
	 * ExtraServices tag and the international error checks in updateExtraService.
	 */
	boolean IntlFlag = false;
	/**
	 * True when the last response held an error description, or, for international requests, an
	 * insured value over the limit. While it is true, updateTotalPrice leaves the shown total as
	 * it was, and updateExtraService keeps the old offered lists.
	 */
	boolean errorFlag = false;

	/**
	 * Marks the Insurance amount field as edited last. updateExtraService then copies that field's
	 * text into the Registered Mail, COD and Express Mail Insurance amount fields.
	 */
	private TextWatcher TextWatcher1 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			Globals.whoChanged = 1;
		}
	};

	/**
	 * Marks the Registered Mail amount field as edited last, so updateExtraService copies its text
	 * into the other three amount fields.
	 */
	private TextWatcher TextWatcher5 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			Globals.whoChanged = 5;
		}
	};

	/**
	 * Marks the COD insurance amount field as edited last, so updateExtraService copies its text
	 * into the other three amount fields.
	 */
	private TextWatcher TextWatcher6 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			Globals.whoChanged = 6;
		}
	};

	/**
	 * Marks the Express Mail Insurance amount field as edited last, so updateExtraService copies
	 * its text into the other three amount fields.
	 */
	private TextWatcher TextWatcher11 = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			Globals.whoChanged = 11;
		}
	};

	/**
	 * Builds the whole screen in a fixed order: find the views, attach the amount listeners, read
	 * the extras, send the first request and fill the lists, attach the checkbox listeners, and
	 * only then replay the saved ids. The replay depends on that order, because performClick only
	 * updates selectedExtraServiceID if the checkbox listeners already exist. updateExtraService
	 * also reuses the URL pieces that the first request sets.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_calc_result_2_edit);

		// keeps track of the insurance field edited last:
		// 0 = none, 1 = Insurance, 5 = Registered Mail, 6 = COD, 11 = Express Mail Insurance
		Globals.whoChanged = 0;

		EditText ratecalcresult2editnickname=(EditText)findViewById(R.id.ratecalcsave2txtedit);
		TextView ratecalcresult2txt1=(TextView)findViewById(R.id.ratecalcresult2txt1);
		TextView ratecalcresult2txt2=(TextView)findViewById(R.id.ratecalcresult2txt2);
		TextView ratecalcresult2txt3=(TextView)findViewById(R.id.ratecalcresult2txt3);

		CheckBox ratecalcresult2extraservice0=(CheckBox)findViewById(R.id.ratecalcresult2extraservice0);
		CheckBox ratecalcresult2extraservice1=(CheckBox)findViewById(R.id.ratecalcresult2extraservice1);
		CheckBox ratecalcresult2extraservice3=(CheckBox)findViewById(R.id.ratecalcresult2extraservice3);
		CheckBox ratecalcresult2extraservice4=(CheckBox)findViewById(R.id.ratecalcresult2extraservice4);
		CheckBox ratecalcresult2extraservice5=(CheckBox)findViewById(R.id.ratecalcresult2extraservice5);
		CheckBox ratecalcresult2extraservice6=(CheckBox)findViewById(R.id.ratecalcresult2extraservice6);
		CheckBox ratecalcresult2extraservice7=(CheckBox)findViewById(R.id.ratecalcresult2extraservice7);
		CheckBox ratecalcresult2extraservice8=(CheckBox)findViewById(R.id.ratecalcresult2extraservice8);
		CheckBox ratecalcresult2extraservice9=(CheckBox)findViewById(R.id.ratecalcresult2extraservice9);
		CheckBox ratecalcresult2extraservice10=(CheckBox)findViewById(R.id.ratecalcresult2extraservice10);
		CheckBox ratecalcresult2extraservice11=(CheckBox)findViewById(R.id.ratecalcresult2extraservice11);
		CheckBox ratecalcresult2extraservice12=(CheckBox)findViewById(R.id.ratecalcresult2extraservice12);
		CheckBox ratecalcresult2extraservice13=(CheckBox)findViewById(R.id.ratecalcresult2extraservice13);
		CheckBox ratecalcresult2extraservice14=(CheckBox)findViewById(R.id.ratecalcresult2extraservice14);
		CheckBox ratecalcresult2extraservice15=(CheckBox)findViewById(R.id.ratecalcresult2extraservice15);
		CheckBox ratecalcresult2extraservice16=(CheckBox)findViewById(R.id.ratecalcresult2extraservice16);
		CheckBox ratecalcresult2extraservice19=(CheckBox)findViewById(R.id.ratecalcresult2extraservice19);
		CheckBox ratecalcresult2extraservice20=(CheckBox)findViewById(R.id.ratecalcresult2extraservice20);
		CheckBox ratecalcresult2extraservice99=(CheckBox)findViewById(R.id.ratecalcresult2extraservice99);

		TextView ratecalcresult2extraservice0price = (TextView)findViewById(R.id.ratecalcresult2extraservice0price);
		TextView ratecalcresult2extraservice1price = (TextView)findViewById(R.id.ratecalcresult2extraservice1price);
		TextView ratecalcresult2extraservice3price = (TextView)findViewById(R.id.ratecalcresult2extraservice3price);
		TextView ratecalcresult2extraservice4price = (TextView)findViewById(R.id.ratecalcresult2extraservice4price);
		TextView ratecalcresult2extraservice5price = (TextView)findViewById(R.id.ratecalcresult2extraservice5price);
		TextView ratecalcresult2extraservice6price = (TextView)findViewById(R.id.ratecalcresult2extraservice6price);
		TextView ratecalcresult2extraservice7price = (TextView)findViewById(R.id.ratecalcresult2extraservice7price);
		TextView ratecalcresult2extraservice8price = (TextView)findViewById(R.id.ratecalcresult2extraservice8price);
		TextView ratecalcresult2extraservice9price = (TextView)findViewById(R.id.ratecalcresult2extraservice9price);
		TextView ratecalcresult2extraservice10price = (TextView)findViewById(R.id.ratecalcresult2extraservice10price);
		TextView ratecalcresult2extraservice11price = (TextView)findViewById(R.id.ratecalcresult2extraservice11price);
		TextView ratecalcresult2extraservice12price = (TextView)findViewById(R.id.ratecalcresult2extraservice12price);
		TextView ratecalcresult2extraservice13price = (TextView)findViewById(R.id.ratecalcresult2extraservice13price);
		TextView ratecalcresult2extraservice14price = (TextView)findViewById(R.id.ratecalcresult2extraservice14price);
		TextView ratecalcresult2extraservice15price = (TextView)findViewById(R.id.ratecalcresult2extraservice15price);
		TextView ratecalcresult2extraservice16price = (TextView)findViewById(R.id.ratecalcresult2extraservice16price);
		TextView ratecalcresult2extraservice19price = (TextView)findViewById(R.id.ratecalcresult2extraservice19price);
		TextView ratecalcresult2extraservice20price = (TextView)findViewById(R.id.ratecalcresult2extraservice20price);
		TextView ratecalcresult2extraservice99price = (TextView)findViewById(R.id.ratecalcresult2extraservice99price);

		EditText ratecalcresult2extraservice1insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice1insuranceamt);
		EditText ratecalcresult2extraservice11insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice11insuranceamt);
		EditText ratecalcresult2extraservice6insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice6insuranceamt);
		EditText ratecalcresult2extraservice6collectamt = (EditText)findViewById(R.id.ratecalcresult2extraservice6collectamt);
		EditText ratecalcresult2extraservice5insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice5insuranceamt);
		
		// The three indemnity view objects
		final CheckBox ratecalcresult2indemnitycheckbox = (CheckBox) findViewById(R.id.ratecalcresult2indemnitycheckbox);
		final TextView ratecalcresult2Indemnitytxt1 = (TextView) findViewById(R.id.ratecalcresult2Indemnitytxt1);
		final EditText ratecalcresult2extraservice1indemnityamt = (EditText)findViewById(R.id.ratecalcresult2extraservice1indemnityamt);
		Button whatisindemnitybtn = (Button) findViewById(R.id.whatisindemnitybtn);
		
		final Button ratecalcresult2extraservice1indemnitybtn = (Button)findViewById(R.id.ratecalcresult2extraservice1indemnitybtn);
		final Button ratecalcresult2extraservice1insurancebtn = (Button)findViewById(R.id.ratecalcresult2extraservice1insurancebtn);
		final Button ratecalcresult2extraservice5insurancebtn = (Button)findViewById(R.id.ratecalcresult2extraservice5insurancebtn);
		final Button ratecalcresult2extraservice6insurancebtn = (Button)findViewById(R.id.ratecalcresult2extraservice6insurancebtn);
		final Button ratecalcresult2extraservice11insurancebtn = (Button)findViewById(R.id.ratecalcresult2extraservice11insurancebtn);

		// setRawInputType changes only the soft keyboard that is offered and leaves the key
		// listener as it was, so these fields still hold whatever text reaches them;
		// Double.valueOf later parses some of them.
		ratecalcresult2extraservice1insuranceamt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		ratecalcresult2extraservice11insuranceamt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		ratecalcresult2extraservice6insuranceamt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		ratecalcresult2extraservice6collectamt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		ratecalcresult2extraservice5insuranceamt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		
		ratecalcresult2extraservice1indemnityamt.setRawInputType(InputType.TYPE_CLASS_NUMBER);

		// Reacts to Done, Search or an Enter key press on the Express Mail Insurance amount. It
		// marks this field as the source, hides the keyboard, turns an empty field into "0" so the
		// copied value and the request carry a number, then re-sends the request and recomputes
		// the total. Returning true consumes the action; any other action is left to the default
		// handling.
		ratecalcresult2extraservice11insuranceamt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event!=null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
				{ 
					Globals.whoChanged = 11;
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow( ratecalcresult2extraservice1insuranceamt.getWindowToken(),0);
					if(ratecalcresult2extraservice11insuranceamt.getText().toString().equalsIgnoreCase("")) {
						ratecalcresult2extraservice11insuranceamt.setText("0");
					}
					updateExtraService();
					updateTotalPrice();
					handled = true;
				}
				return handled;
			}
		});

		// The confirm button next to the Express Mail Insurance amount does the same work as the
		// editor action: it marks the field as the source, hides the keyboard, fills an empty
		// field with "0", re-queries and recomputes the total.
		ratecalcresult2extraservice11insurancebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ratecalcresult2extraservice11insurancebtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Globals.whoChanged = 11;
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow( ratecalcresult2extraservice11insuranceamt.getWindowToken(),0);
				if(ratecalcresult2extraservice11insuranceamt.getText().toString().equalsIgnoreCase("")) {
					ratecalcresult2extraservice11insuranceamt.setText("0");
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Same editor handling for the Insurance amount. The field is marked as the source before
		// the update, so updateExtraService copies this text into the other amount fields rather
		// than overwriting it with theirs.
		ratecalcresult2extraservice1insuranceamt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event!=null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
				{ 
					Globals.whoChanged = 1;
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow( ratecalcresult2extraservice1insuranceamt.getWindowToken(),0);
					if(ratecalcresult2extraservice1insuranceamt.getText().toString().equalsIgnoreCase("")) {
						ratecalcresult2extraservice1insuranceamt.setText("0");
					}
					updateExtraService();
					updateTotalPrice();
					handled = true;
				}
				return handled;
			}
		});

		// The confirm button beside the Insurance amount. It repeats the editor action steps, so
		// confirming by button or by keyboard gives the same request and total.
		ratecalcresult2extraservice1insurancebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ratecalcresult2extraservice1insurancebtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Globals.whoChanged = 1;
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow( ratecalcresult2extraservice1insuranceamt.getWindowToken(),0);
				if(ratecalcresult2extraservice1insuranceamt.getText().toString().equalsIgnoreCase("")) {
					ratecalcresult2extraservice1insuranceamt.setText("0");
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Editor handling for the COD insurance amount. Marking source 6 makes updateExtraService
		// copy this text into the Insurance, Registered Mail and Express Mail Insurance fields.
		ratecalcresult2extraservice6insuranceamt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event!=null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
				{ 
					Globals.whoChanged = 6;
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow( ratecalcresult2extraservice1insuranceamt.getWindowToken(),0);
					if(ratecalcresult2extraservice6insuranceamt.getText().toString().equalsIgnoreCase("")) {
						ratecalcresult2extraservice6insuranceamt.setText("0");
					}
					updateExtraService();
					updateTotalPrice();
					handled = true;
				}
				return handled;
			}
		});

		// The confirm button for the COD insurance amount repeats the editor action steps.
		ratecalcresult2extraservice6insurancebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ratecalcresult2extraservice6insurancebtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Globals.whoChanged = 6;
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow( ratecalcresult2extraservice6insuranceamt.getWindowToken(),0);
				if(ratecalcresult2extraservice6insuranceamt.getText().toString().equalsIgnoreCase("")) {
					ratecalcresult2extraservice6insuranceamt.setText("0");
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Editor handling for the Registered Mail amount. Marking source 5 matters for the error
		// dialogs in updateExtraService, which read this field to decide whether to show a message
		// and whether to add the over-25,000 note.
		ratecalcresult2extraservice5insuranceamt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event!=null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
				{ 
					Globals.whoChanged = 5;
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow( ratecalcresult2extraservice1insuranceamt.getWindowToken(),0);
					if(ratecalcresult2extraservice5insuranceamt.getText().toString().equalsIgnoreCase("")) {
						ratecalcresult2extraservice5insuranceamt.setText("0");
					}
					updateExtraService();
					updateTotalPrice();
					handled = true;
				}
				return handled;
			}
		});

		// The confirm button for the Registered Mail amount repeats the editor action steps.
		ratecalcresult2extraservice5insurancebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ratecalcresult2extraservice5insurancebtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Globals.whoChanged = 5;
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow( ratecalcresult2extraservice5insuranceamt.getWindowToken(),0);
				if(ratecalcresult2extraservice5insuranceamt.getText().toString().equalsIgnoreCase("")) {
					ratecalcresult2extraservice5insuranceamt.setText("0");
				}
				updateExtraService();
				updateTotalPrice();
			}
		});
		
		// Confirming the indemnity amount does not set Globals.whoChanged, so the amount fields
		// keep copying from whichever field was marked before. updateExtraService reads the
		// indemnity field for the international value only when the Insurance box is not checked
		// and this field is shown.
		ratecalcresult2extraservice1indemnityamt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event!=null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
				{ 
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow( ratecalcresult2extraservice1insuranceamt.getWindowToken(),0);
					updateExtraService();
					updateTotalPrice();
					handled = true;
				}
				return handled;
			}
		});

		// The indemnity confirm button hides the keyboard and re-sends the request so the
		// indemnity value is priced. An empty field is not replaced with "0" here;
		// updateExtraService then falls back to "0.0".
		ratecalcresult2extraservice1indemnitybtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ratecalcresult2extraservice1indemnitybtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow( ratecalcresult2extraservice1indemnityamt.getWindowToken(),0);
				updateExtraService();
				updateTotalPrice();
			}
		});

		// A tap on the amount to collect empties it, so the user types a new amount instead of
		// editing the old one. An empty field is sent as "0.0" by updateExtraService.
		ratecalcresult2extraservice6collectamt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ratecalcresult2extraservice6collectamt.setText("");
			}
		});

		// get passed infos
		Bundle extras = getIntent().getExtras();
		// The extras carry the saved request. getString returns null for a missing key, and
		// several of these values are later used with string methods, so the caller must supply
		// every key read here.
		whichRate = extras.getString("whichRate");

		mailServiceFull=extras.getString("fullname");
		mailService = extras.getString("mailservice");
		price=extras.getString("price");
		option1 = extras.getString("option1");
		option2 = extras.getString("option2");

		String servicedateStr = extras.getString("datedisplay");

		pricetype = extras.getString("pricetype");
		origZip = extras.getString("origZip");
		destZip = extras.getString("destZip");
		shape = extras.getString("shape");
		pounds = extras.getString("pounds");
		ounces = extras.getString("ounces");
		size = extras.getString("size");
		length = extras.getString("length");
		width = extras.getString("width");
		hight = extras.getString("hight");
		girth = extras.getString("girth");

		serviceDays = extras.getString("serviceDays");
		date = extras.getString("date");
		// Turns a date given as yyyy-MM-dd into yyyy/MM/dd for display and for saving. When the
		// text does not parse, date keeps the value it was passed with.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
		Date newExpDate = null;
		try {
			newExpDate = sdf.parse(date);
		} catch (ParseException e1) {
		}
		if(newExpDate!=null) {
			date = sdf2.format(newExpDate);
		}

		nickname = extras.getString("nickname");
		ratetype = extras.getString("ratetype");
		serviceID = extras.getString("serviceID");
		destCountry =  extras.getString("destCountry");
		withGXGdim =  extras.getString("withGXGdim");

		extraserviceidlist =  extras.getStringArrayList("extraserviceidlist");
		insurancevalue = extras.getString("insurancevalue");
		collectamt = extras.getString("collectionvalue");	
		dispShape = extras.getString("dispShape");

		// value starts as the saved insured value, so the Value tag of the first domestic request
		// already carries it before any amount field is used.
		value = insurancevalue;

		serviceprice = extras.getString("serviceprice");
		System.out.println("serviceprice in edit = "+serviceprice);
		ratecalcresult2editnickname.setText(nickname);

		// check if it is international
		if(!destCountry.equalsIgnoreCase("")) {
			IntlFlag = true;
			whichRate = "international";
		}
		System.out.println("Enterring Result2Edit, whichRate ==> "+whichRate);

		// Only services whose name contains "First" get "Letter"; for all others the
		// FirstClassMailType tag of the domestic request stays empty.
		if(mailService.contains("First")) {
			firstClassMailType = "Letter";
		}

		// Entities are decoded in this order so that a doubly escaped name ends up escaped once:
		// "&amp;lt;" becomes "&lt;", not "<". The last step adds a line break after the trademark
		// superscript, so the rest of the name starts on a new line.
		type = mailServiceFull;
		type = type.replaceAll("&lt;", "<");
		type = type.replaceAll("&gt;", ">");
		type = type.replaceAll("&amp;", "&");
		type = type.replaceAll("<sup>&trade;</sup> ", "<sup>&trade;</sup><br>");

		ratecalcresult2txt1.setText(Html.fromHtml(type));
		// Only a placeholder: both request branches replace this text with "$" and serviceprice
		// before the screen is shown, and the failure path finishes the activity first.
		ratecalcresult2txt2.setText("$$"+price);

		// The indemnity views are shown only for Priority International services where nothing
		// follows the word International, or where the name names the Large or Medium Flat Rate
		// Box. The added 13 is the length of "International", so intlPos points just past that
		// word; for a name that ends in "International" the remaining substring is empty and the
		// views appear.
		if(mailServiceFull.contains("Priority") && mailServiceFull.contains("International")) {
			int intlPos = mailServiceFull.indexOf("International") + 13;
			if(mailServiceFull.substring(intlPos).length() == 0 ||
					mailServiceFull.contains("International Large Flat Rate Box") ||
					mailServiceFull.contains("International Medium Flat Rate Box")) {
				ratecalcresult2indemnitycheckbox.setVisibility(View.VISIBLE);
				ratecalcresult2Indemnitytxt1.setVisibility(View.VISIBLE);
				ratecalcresult2extraservice1indemnityamt.setVisibility(View.VISIBLE);
				whatisindemnitybtn.setVisibility(View.VISIBLE);
				ratecalcresult2extraservice1indemnitybtn.setVisibility(View.VISIBLE);
				indemnityCheck = "yes";
			}
		}

		if(servicedateStr.contains("*")) {
			servicedateStr.replace("*", " ");
		}

		// Express services and all international entries show the delivery date; other domestic
		// services show serviceDays in the same label, which the save button then stores as the
		// date parameter.
		if(type.contains("Express") || whichRate.equalsIgnoreCase("international")) {
			ratecalcresult2txt3.setText(date);
		}else {
			ratecalcresult2txt3.setText(serviceDays);
		}

		if(IntlFlag) { // if international

			System.out.println("entering INTERNATIONAL in RateCalcResultTableView2edit");

			// The country name is placed inside the request URL, so it is URL-encoded as UTF-8
			// first; if encoding fails the Country tag is sent empty.
			String encodedDestCountry = "";

			try {
				encodedDestCountry = URLEncoder.encode(destCountry, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The international request is kept as pieces so updateExtraService can send the same
			// package again. In later requests a filled ValueOfContents tag takes the place of
			// url_part6, and the ExtraServices tag goes just before url_part13 closes the Package
			// and the request.
			url_part1 = "%3CIntlRateV2Request%20USERID%3D%22";
			url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E";
			url_part3 = "%3CPounds%3E"+pounds+"%3C/Pounds%3E%3COunces%3E"+ounces+"%3C/Ounces%3E%3CMachinable%3Etrue%3C/Machinable%3E";
			url_part4 = "%3CMailType%3E"+shape+"%3C/MailType%3E";
			url_part5 = "%3CGXG%3E%3CPOBoxFlag%3EN%3C/POBoxFlag%3E%3CGiftFlag%3EN%3C/GiftFlag%3E%3C/GXG%3E";
			url_part6 = "%3CValueOfContents%3E"+"%3C/ValueOfContents%3E";
			url_part7 = "%3CCountry%3E"+encodedDestCountry+"%3C/Country%3E";
			url_part9 = "%3CContainer%3Erectangular%3C/Container%3E";
			url_part10 = "%3CSize%3E"+size+"%3C/Size%3E";
			url_part11 = "%3CWidth%3E" +width+ "%3C/Width%3E%3CLength%3E" +length+ "%3C/Length%3E%3CHeight%3E" +hight+ "%3C/Height%3E%3CGirth%3E" +girth+ "%3C/Girth%3E";
			url_part12 = "%3CCommercialFlag%3EY%3C/CommercialFlag%3E";
			url_part13 = "%3C/Package%3E%3C/IntlRateV2Request%3E";

			String url4api="";
			// The GXG element is sent only when the saved entry has withGXGdim set to "yes";
			// otherwise the request goes straight from the mail type to the value.
			if(withGXGdim.equalsIgnoreCase("yes")) {
				url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2
						+ url_part3 + url_part4 + url_part5 + url_part6 + url_part7 
						+ url_part9 + url_part10 + url_part11 + url_part12 + url_part13;
			}else {
				url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2
						+ url_part3 + url_part4 + url_part6 + url_part7 + url_part9 + url_part10 + url_part11 + url_part12 + url_part13;
			}

			String page="";
			// The request runs inside onCreate, so the screen is only filled once the response
			// arrives. BasicResponseHandler returns the body as a string and throws for error
			// status codes, which leaves page empty.
			httpClient = new DefaultHttpClient();
			httpGet = new HttpGet(url4api);
			resHandler = new BasicResponseHandler();
			try{
				// On a network or HTTP error, page stays empty and the screen closes with the
				// network error.
				page = httpClient.execute(httpGet, resHandler);
			}catch (ClientProtocolException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			if(page.equalsIgnoreCase("")) {
				Toast.makeText(this, Constants.NETWORK_ERROR, Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			// parse XML using XPATH
			Document doc = null;
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			}

			XPathExpression xpath1 = null, xpath2 = null, xpath3 = null, xpath4 = null, xpath5 = null;
			try {
				// Selects each Service element of the response. Only this list (nodes5) drives the
				// scan below; it reads the ID attribute of each Service and keeps the children of
				// the match.
				xpath1=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcDescription");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			try {
				xpath2=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcCommitments");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			try {
				xpath3=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/CommercialPostage");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			try {
				xpath4=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/Postage");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			try {
				xpath5=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}

			try {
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
				nodes5= (NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}

			// Walks every Service element and keeps the children of the one whose ID attribute
			// equals serviceID; if several match, the last one wins. The extra service scan below
			// reads tmpNodes and is skipped when no service matched.
			int i = 0;
			while(i<nodes5.getLength()) {
				String tmpID = nodes5.item(i).getAttributes().getNamedItem("ID").getNodeValue().toString();
				if(tmpID.equalsIgnoreCase(serviceID)) {
					tmpNodes = nodes5.item(i).getChildNodes();
				}
				i++;
			}

			// Starts from empty lists so a second parse cannot mix old and new offers. The base
			// price is shown and stored at index 0 of extraServiceSelectedPrice; Double.valueOf
			// throws if serviceprice is not a number.
			extraServiceID.clear();
			extraServicePrice.clear();
			selectedExtraServiceID.clear();
			ratecalcresult2txt2.setText("$"+serviceprice);
			extraServiceSelectedPrice.clear();	
			extraServiceName.clear();
			extraServiceSelectedPrice.add(Double.valueOf(serviceprice));
			int j;
			// Walks Service children, then ExtraServices, then each ExtraService, and reads its
			// ServiceID, ServiceName and one price: Price for pricetype "po" or PriceOnline for
			// "ol". Four ids are renamed to the local checkbox ids, so a ServiceID of 2 priced
			// 3.00 becomes id "8" with price "3.00". With any other pricetype no price is
			// collected.
			for(i=0;tmpNodes!=null && i<tmpNodes.getLength();i++) {
				if(tmpNodes.item(i).getNodeName().equalsIgnoreCase("ExtraServices")) {
					NodeList tmpNodes1 = tmpNodes.item(i).getChildNodes();
					for(j=0;j<tmpNodes1.getLength();j++) {
						if(tmpNodes1.item(j).getNodeName().equalsIgnoreCase("ExtraService")) {
							NodeList tmpNodes2 = tmpNodes1.item(j).getChildNodes();
							for(int k=0;k<tmpNodes2.getLength();k++) {
								if(tmpNodes2.item(k).getNodeName().equalsIgnoreCase("ServiceID")) {
									if(tmpNodes2.item(k).getTextContent().equalsIgnoreCase("0")) {
										extraServiceID.add("4");
									}else if(tmpNodes2.item(k).getTextContent().equalsIgnoreCase("2")) {
										extraServiceID.add("8");
									}else if(tmpNodes2.item(k).getTextContent().equalsIgnoreCase("6")) {
										extraServiceID.add("9");
									}else if(tmpNodes2.item(k).getTextContent().equalsIgnoreCase("5")) {
										extraServiceID.add("99");
									}else {
										extraServiceID.add(tmpNodes2.item(k).getTextContent().toString());
									}
								}
								if(tmpNodes2.item(k).getNodeName().equalsIgnoreCase("ServiceName")) {
									extraServiceName.add(tmpNodes2.item(k).getTextContent().toString());
								}
								if(tmpNodes2.item(k).getNodeName().equalsIgnoreCase("Price") && pricetype.equalsIgnoreCase("po")) {
									extraServicePrice.add(tmpNodes2.item(k).getTextContent());
								}
								if(tmpNodes2.item(k).getNodeName().equalsIgnoreCase("PriceOnline") && pricetype.equalsIgnoreCase("ol")) {
									extraServicePrice.add(tmpNodes2.item(k).getTextContent());
								}
							}
						}
					}
				}
			}

			// Shows the rows for the offered services and the total with nothing yet selected; the
			// saved selections are added later by the replay at the end of onCreate.
			updateExtraServices();
			updateTotalPrice();

		}else { // if domestic

			System.out.println("entering DOMESTIC in RateCalcResultTableView2edit");

			// Shortens the service name to the value the domestic request expects. "Media Mail"
			// loses "Mail" and is trimmed to "Media"; any name containing "First" becomes "First
			// Class" and any name containing "Parcel" becomes "Parcel". Spaces are then encoded,
			// so "Priority Mail" becomes "Priority%20Mail", and with pricetype "ol" it becomes
			// "Priority%20Mail%20COMMERCIAL".
			if(mailService.contains("Library Mail") || mailService.contains("Media Mail") || mailService.contains("First Class Mail")) {
				mailService = mailService.replace("Mail", "");
			}

			if(mailService.contains("First")) {
				mailService = "First Class";
			}

			if(mailService.contains("Parcel")) {
				mailService = "Parcel";
			}

			mailService1 = mailService.trim();
			mailService1 = mailService1.replace(" ", "%20");

			if(pricetype.equalsIgnoreCase("ol")) {
				mailService1 = mailService1 + "%20" + "COMMERCIAL";
			}

			// Abbreviates size words before the container check, so "Small Flat Rate Box" becomes
			// "SM Flat Rate Box". That matches "SM FLAT RATE BOX" because the comparison ignores
			// case, and the spaces are then encoded as %20.
			shape1 = shape.trim();
			if(shape1.contains("Large")) {
				shape1 = shape1.replace("Large", "LG");
			}
			if(shape1.contains("Small")) {
				shape1 = shape1.replace("Small", "SM");
			}
			if(shape1.contains("Medium")) {
				shape1 = shape1.replace("Medium", "MD");
			}
			// any container other than these is sent as VARIABLE
			if(shape1.equalsIgnoreCase("FLAT RATE ENVELOPE") || 
					shape1.equalsIgnoreCase("PADDED FLAT RATE ENVELOPE") || 
					shape1.equalsIgnoreCase("LEGAL FLAT RATE ENVELOPE") || 
					shape1.equalsIgnoreCase("SM FLAT RATE ENVELOPE") || 
					shape1.equalsIgnoreCase("WINDOW FLAT RATE ENVELOPE") || 
					shape1.equalsIgnoreCase("GIFT CARD FLAT RATE ENVELOPE") || 
					shape1.equalsIgnoreCase("FLAT RATE BOX") || 
					shape1.equalsIgnoreCase("SM FLAT RATE BOX") || 
					shape1.equalsIgnoreCase("MD FLAT RATE BOX") || 
					shape1.equalsIgnoreCase("LG FLAT RATE BOX") ||
					shape1.equalsIgnoreCase("REGIONALRATEBOXA") ||
					shape1.equalsIgnoreCase("REGIONALRATEBOXB") ||
					shape1.equalsIgnoreCase("REGIONALRATEBOXC") ||
					shape1.equalsIgnoreCase("RECTANGULAR") ||
					shape1.equalsIgnoreCase("NONRECTANGULAR")) {
			}else {
				shape1 = "VARIABLE";
			}
			if(shape1.contains(" ")) {
				shape1 = shape1.replace(" ", "%20");
			}

			// Domestic request pieces. url_part9 carries the Value tag; updateExtraService
			// rebuilds it to add AmountToCollect and places the SpecialServices tag just before
			// url_part7 closes the Package and the request.
			url_part1 = "%3CRateV4Request%20USERID%3D%22";
			url_part2 = "%22%3E%3CRevision%3E2%3C/Revision%3E%3CPackage%20ID%3D%220%22%3E%3CService%3E"+mailService1+"%3C/Service%3E";
			url_part3 = "%3CFirstClassMailType%3E"+firstClassMailType+"%3C/FirstClassMailType%3E%3CZipOrigination%3E"+origZip+"%3C/ZipOrigination%3E";
			url_part4 = "%3CZipDestination%3E"+destZip+"%3C/ZipDestination%3E%3CPounds%3E"+pounds+"%3C/Pounds%3E%3COunces%3E"+ounces+"%3C/Ounces%3E";
			url_part5 = "%3CContainer%3E"+shape1+"%3C%2FContainer%3E";
			url_part6 = "%3CSize%3E"+size +"%3C/Size%3E";
			url_part9 = "%3CValue%3E"+value+"%3C/Value%3E";
			url_part7 = "%3CMachinable%3Etrue%3C/Machinable%3E%3C/Package%3E%3C/RateV4Request%3E";

			String url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 
					+ url_part4 + url_part5 + url_part6 + url_part9 + url_part7;

			// These locals hide the fields of the same names, so the domestic request leaves the
			// international client fields untouched.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url4api);
			ResponseHandler<String> resHandler = new BasicResponseHandler();
			String page="";

			try{
				page = httpClient.execute(httpGet, resHandler);
			}catch (ClientProtocolException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			if(page.equalsIgnoreCase("")) {
				Toast.makeText(this, Constants.NETWORK_ERROR, Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			// parse XML using XPATH
			Document doc = null;
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			}

			// Picks the commercial rate for pricetype "ol" and the retail rate otherwise. The
			// result goes to nodes0, which updateExtraService later overwrites with its error
			// query.
			XPathExpression xpath0 = null;
			try {
				if(pricetype.equalsIgnoreCase("ol")) {
					xpath0=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/CommercialRate");
				}else {
					xpath0=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/Rate");
				}
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}

			try {
				nodes0 = (NodeList) xpath0.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}

			// The base price shown and stored here comes from the serviceprice extra, not from the
			// rate just fetched.
			ratecalcresult2txt2.setText("$"+serviceprice);

			extraServiceSelectedPrice.clear();
			extraServiceSelectedPrice.add(Double.valueOf(serviceprice));

			// Each query returns one node list in document order, one entry per SpecialService.
			// The loops below read the same index from all four lists to get one service's id,
			// prices and name, so this relies on every SpecialService carrying all four elements.
			XPathExpression xpath1 = null, xpath2 = null, xpath3 = null;
			try {
				xpath1=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/SpecialServices/SpecialService/ServiceID");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			try {
				xpath2=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/SpecialServices/SpecialService/PriceOnline");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			try {
				xpath3=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/SpecialServices/SpecialService/Price");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}

			try {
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
				xpath1=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/SpecialServices/SpecialService/ServiceName");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}

			try {
				nodes4 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}

			// Clears the offered and selected lists so the rows are built only from this response;
			// the saved selection is restored later through the checkbox clicks.
			extraServiceID.clear();
			extraServicePrice.clear();
			selectedExtraServiceID.clear();
			extraServiceName.clear();

			// Services whose online price is the string "0" are not offered. The check compares
			// text, so an online price written as "0.00" would still be kept. Names get the same
			// entity decoding as the service name.
			if(pricetype.equalsIgnoreCase("ol")) {
				for(int index = 0; index < nodes1.getLength(); index++) {
					if(!(nodes2.item(index).getTextContent().toString()).equalsIgnoreCase("0")) {
						extraServiceID.add(nodes1.item(index).getTextContent().toString());
						extraServicePrice.add(nodes2.item(index).getTextContent().toString());
						String name = nodes4.item(index).getTextContent().toString();
						name = name.replaceAll("&lt;", "<");
						name = name.replaceAll("&gt;", ">");
						name = name.replaceAll("&amp;", "&");
						extraServiceName.add(name);
					}
				}
			}

			// For pricetype "po", services whose retail Price is the string "0.00" are dropped; a
			// price of "0" would pass this check.
			if(pricetype.equalsIgnoreCase("po")) {
				for(int index = 0; index < nodes1.getLength(); index++) {
					if(!(nodes3.item(index).getTextContent().toString()).equalsIgnoreCase("0.00")) {
						extraServiceID.add(nodes1.item(index).getTextContent().toString());
						extraServicePrice.add(nodes3.item(index).getTextContent().toString());
						String name = nodes4.item(index).getTextContent().toString();
						name = name.replaceAll("&lt;", "<");
						name = name.replaceAll("&gt;", ">");
						name = name.replaceAll("&amp;", "&");
						extraServiceName.add(name);
					}
				}
			}
			
			// Shows the offered rows and the base total, as the international branch does.
			updateExtraServices();
			updateTotalPrice();
		}

		// Checking adds the id to the end of selectedExtraServiceID; unchecking removes entries
		// equal to it. Either way the request is sent again with the new selection and the total
		// is recomputed.
		ratecalcresult2extraservice0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("0");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("0")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// The views are looked up once, when the listener is created. Checking shows the insurance
		// amount inputs; when the indemnity views are in use it hides them and moves the indemnity
		// amount into the insurance field. Checking does not query: the amount's confirm button or
		// Done does that, and selectCheckboxByID calls the update after filling the amount.
		// Unchecking restores the indemnity views with the amount moved back and then re-queries.
		ratecalcresult2extraservice1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			TextView ratecalcresult2extraservice1insurancetitle = (TextView)findViewById(R.id.ratecalcresult2extraservice1insurancetitle);
			EditText ratecalcresult2extraservice1insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice1insuranceamt);
			CheckBox ratecalcresult2indemnitycheckbox = (CheckBox) findViewById(R.id.ratecalcresult2indemnitycheckbox);
			TextView ratecalcresult2Indemnitytxt1 = (TextView) findViewById(R.id.ratecalcresult2Indemnitytxt1);
			EditText ratecalcresult2extraservice1indemnityamt = (EditText)findViewById(R.id.ratecalcresult2extraservice1indemnityamt);
			Button whatisindemnitybtn = (Button) findViewById(R.id.whatisindemnitybtn);
			Button ratecalcresult2extraservice1indemnitybtn = (Button)findViewById(R.id.ratecalcresult2extraservice1indemnitybtn);
			Button ratecalcresult2extraservice1insurancebtn = (Button)findViewById(R.id.ratecalcresult2extraservice1insurancebtn);
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("1");
					ratecalcresult2extraservice1insurancetitle.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice1insuranceamt.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice1insurancebtn.setVisibility(View.VISIBLE);
					if(indemnityCheck.equalsIgnoreCase("yes")) {
						ratecalcresult2indemnitycheckbox.setVisibility(View.GONE);
						ratecalcresult2Indemnitytxt1.setText("When insurance is purchased, it replaces the indemnity.");
						ratecalcresult2extraservice1insuranceamt.setText(ratecalcresult2extraservice1indemnityamt.getText().toString());
						ratecalcresult2extraservice1indemnityamt.setVisibility(View.GONE);
						whatisindemnitybtn.setVisibility(View.GONE);
						ratecalcresult2extraservice1indemnitybtn.setVisibility(View.GONE);
					}
				}else {
					if(!isChecked){
						for(int i = 0; i < selectedExtraServiceID.size(); i++){
							if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("1")) {
								selectedExtraServiceID.remove(i);
								ratecalcresult2extraservice1insurancetitle.setVisibility(View.GONE);
								ratecalcresult2extraservice1insuranceamt.setVisibility(View.GONE);
								ratecalcresult2extraservice1insurancebtn.setVisibility(View.GONE);
								if(indemnityCheck.equalsIgnoreCase("yes")) {
									ratecalcresult2indemnitycheckbox.setVisibility(View.VISIBLE);
									ratecalcresult2Indemnitytxt1.setText("Value of Contents:");
									ratecalcresult2Indemnitytxt1.setVisibility(View.VISIBLE);
									ratecalcresult2extraservice1indemnityamt.setVisibility(View.VISIBLE);
									ratecalcresult2extraservice1indemnityamt.setText(ratecalcresult2extraservice1insuranceamt.getText().toString());
									whatisindemnitybtn.setVisibility(View.VISIBLE);
									ratecalcresult2extraservice1indemnitybtn.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					updateExtraService();
					updateTotalPrice();
				}
			}
		});

		// Plain service row: the id is added or removed and the request and total are refreshed.
		ratecalcresult2extraservice3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("3");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("3")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row for id 4, which international responses use for their ServiceID 0; the
		// request maps it back before sending.
		ratecalcresult2extraservice4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("4");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("4")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Registered Mail shows its own amount inputs while checked and hides them again when it
		// is unchecked, before re-querying.
		ratecalcresult2extraservice5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			TextView ratecalcresult2extraservice5insurancetitle = (TextView)findViewById(R.id.ratecalcresult2extraservice5insurancetitle);
			EditText ratecalcresult2extraservice5insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice5insuranceamt);
			Button ratecalcresult2extraservice5insurancebtn = (Button)findViewById(R.id.ratecalcresult2extraservice5insurancebtn);
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("5");
					ratecalcresult2extraservice5insurancetitle.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice5insuranceamt.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice5insurancebtn.setVisibility(View.VISIBLE);
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("5")) {
							selectedExtraServiceID.remove(i);
							ratecalcresult2extraservice5insurancetitle.setVisibility(View.GONE);
							ratecalcresult2extraservice5insuranceamt.setVisibility(View.GONE);
							ratecalcresult2extraservice5insurancebtn.setVisibility(View.GONE);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// COD shows both an amount to collect and an insurance amount while checked.
		// updateExtraService reads the collect field whether or not this box is checked.
		ratecalcresult2extraservice6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			TextView ratecalcresult2extraservice6collecttitle = (TextView)findViewById(R.id.ratecalcresult2extraservice6collecttitle);
			EditText ratecalcresult2extraservice6collectamt = (EditText)findViewById(R.id.ratecalcresult2extraservice6collectamt);
			TextView ratecalcresult2extraservice6insurancetitle = (TextView)findViewById(R.id.ratecalcresult2extraservice6insurancetitle);
			EditText ratecalcresult2extraservice6insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice6insuranceamt);
			Button ratecalcresult2extraservice6insurancebtn = (Button)findViewById(R.id.ratecalcresult2extraservice6insurancebtn);
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("6");
					ratecalcresult2extraservice6collecttitle.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice6collectamt.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice6insurancetitle.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice6insuranceamt.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice6insurancebtn.setVisibility(View.VISIBLE);
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("6")) {
							selectedExtraServiceID.remove(i);
							ratecalcresult2extraservice6collecttitle.setVisibility(View.GONE);
							ratecalcresult2extraservice6collectamt.setVisibility(View.GONE);
							ratecalcresult2extraservice6insurancetitle.setVisibility(View.GONE);
							ratecalcresult2extraservice6insuranceamt.setVisibility(View.GONE);
							ratecalcresult2extraservice6insurancebtn.setVisibility(View.GONE);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row: add or remove the id, then refresh the request and total.
		ratecalcresult2extraservice7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("7");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("7")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row for id 8, which stands in for international ServiceID 2.
		ratecalcresult2extraservice8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("8");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("8")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row for id 9, which stands in for international ServiceID 6.
		ratecalcresult2extraservice9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("9");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("9")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row: add or remove the id, then refresh the request and total.
		ratecalcresult2extraservice10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("10");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("10")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Express Mail Insurance shows its amount inputs and resets the hint when checked. As with
		// Insurance, checking does not query; the confirm button, Done, or selectCheckboxByID does
		// that once an amount is in place. Unchecking hides the inputs and re-queries.
		ratecalcresult2extraservice11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			TextView ratecalcresult2extraservice11insurancetitle = (TextView)findViewById(R.id.ratecalcresult2extraservice11insurancetitle);
			EditText ratecalcresult2extraservice11insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice11insuranceamt);
			Button ratecalcresult2extraservice11insurancebtn = (Button)findViewById(R.id.ratecalcresult2extraservice11insurancebtn);
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("11");
					ratecalcresult2extraservice11insurancetitle.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice11insuranceamt.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice11insurancebtn.setVisibility(View.VISIBLE);

					ratecalcresult2extraservice11insuranceamt.setHint(R.string.ins_hint);
				}else {
					if(!isChecked){
						for(int i = 0; i < selectedExtraServiceID.size(); i++){
							if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("11")) {
								selectedExtraServiceID.remove(i);
								ratecalcresult2extraservice11insuranceamt.setHint(R.string.ins_hint);
								ratecalcresult2extraservice11insurancetitle.setVisibility(View.GONE);
								ratecalcresult2extraservice11insuranceamt.setVisibility(View.GONE);
								ratecalcresult2extraservice11insurancebtn.setVisibility(View.GONE);
							}
						}
					}
					updateExtraService();
					updateTotalPrice();
				}
			}
		});

		// Plain service row: add or remove the id, then refresh the request and total.
		ratecalcresult2extraservice12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("12");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("12")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row: add or remove the id, then refresh the request and total.
		ratecalcresult2extraservice13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("13");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("13")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row: add or remove the id, then refresh the request and total.
		ratecalcresult2extraservice14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("14");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("14")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row: add or remove the id, then refresh the request and total.
		ratecalcresult2extraservice15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("15");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("15")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row: add or remove the id, then refresh the request and total.
		ratecalcresult2extraservice16.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("16");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("16")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row: add or remove the id, then refresh the request and total.
		ratecalcresult2extraservice19.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("19");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("19")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row: add or remove the id, then refresh the request and total.
		ratecalcresult2extraservice20.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("20");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("20")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Plain service row for id 99, which stands in for international ServiceID 5.
		ratecalcresult2extraservice99.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					selectedExtraServiceID.add("99");
				}else if(!isChecked){
					for(int i = 0; i < selectedExtraServiceID.size(); i++){
						if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("99")) {
							selectedExtraServiceID.remove(i);
						}
					}
				}
				updateExtraService();
				updateTotalPrice();
			}
		});

		// Saving rewrites everything stored under the nickname. It loads the nickname index,
		// removes the old entry of the same name, deletes that name's files, appends a fresh
		// entry, writes the index and three lists, then returns the nickname, total text and
		// service list to the caller and closes the screen.
		final Button savethispricebtn=(Button)findViewById(R.id.savethispricebtn);
		savethispricebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				savethispricebtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				EditText ratecalcresult2editnickname=(EditText)findViewById(R.id.ratecalcsave2txtedit);
				TextView ratecalcresult2extraservicetotalprice=(TextView)findViewById(R.id.ratecalcresult2extraservicetotalprice);

				Bundle bundle = new Bundle();
				bundle.putString("nickname", ratecalcresult2editnickname.getText().toString());
				bundle.putString("total", ratecalcresult2extraservicetotalprice.getText().toString());
				bundle.putStringArrayList("extraservicenamelist", extraServicesForSave);

				int i;
				ArrayList<String> nickname_list = new ArrayList<String>();
				ArrayList<String> params_list = new ArrayList<String>();

				// When the index file does not exist yet, nickname_list stays the empty list
				// created above, so the first save starts a new index.
				try{
					FileInputStream  fis = openFileInput("usps_ratecalc_nicknames");
					ObjectInputStream in = new ObjectInputStream(fis);
					nickname_list = (ArrayList<String>)in.readObject();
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

				// Use shape if user left nickname blank
				if(ratecalcresult2editnickname.getText().toString().equalsIgnoreCase("")) {
					nickname = shape;
				}else {
					nickname=ratecalcresult2editnickname.getText().toString();
				}
				// The nickname becomes part of file names, and openFileOutput rejects names
				// containing a path separator, so a slash is refused here before anything is
				// deleted or written.
				if(nickname.contains("/")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(RateCalcResultTableView2edit.this);
					builder.setMessage("A nickname cannot contain \"/\".").setTitle("Error").setPositiveButton("OK", null);
					builder.create().show();
					return;
				}

				// Add day save is performed to nickname
				Calendar calendar = Calendar.getInstance();
				Date today = calendar.getTime();

				String todayStr = today.toString();
				// Date.toString gives the weekday, month, day and time. Starting at index 4 skips
				// the three-letter weekday and its space, and ending two characters before the
				// first colon drops the hour, so the result is the month, the day and a trailing
				// space.
				todayStr = todayStr.substring(4, todayStr.indexOf(":")-2);

				//check for existing nickname and remove if exists
				for(i=0;i<nickname_list.size();i++) {
					String tmpStr = nickname_list.get(i).toString();
					tmpStr = tmpStr.substring(0, tmpStr.indexOf("||||"));

					// check nickname
					if(tmpStr.equalsIgnoreCase(nickname)) {
						nickname_list.remove(i);
						break;
					}
				}
				// delete possible files
				deleteFile(nickname+"_mainlist");
				deleteFile(nickname+"_disabledlist");
				deleteFile(nickname+"_extraservicenamelist");
				deleteFile(nickname+"_extraserviceidlist");
				deleteFile(nickname+"_paramslist");

				// The new entry is appended at the end of the index with the trimmed date and the
				// E flag after "####".
				nickname_list.add(nickname+"||||"+todayStr+"####E");

				FileOutputStream fos;

				// save nickname list
				try {
					fos = openFileOutput("usps_ratecalc_nicknames", Context.MODE_PRIVATE);
					ObjectOutputStream out;

					out = new ObjectOutputStream(fos);
					out.writeObject(nickname_list);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				//save extras name list
				try {
					String filename=nickname+"_extraservicenamelist";
					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out;

					out = new ObjectOutputStream(fos);
					out.writeObject(extraServicesForSave);
					out.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

				//save extras id list
				try {
					String filename=nickname+"_extraserviceidlist";
					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out;

					out = new ObjectOutputStream(fos);
					out.writeObject(selectedExtraServiceID);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// save bunch of parameters
				System.out.println("in SAVE of Result2Edit, whichRate ==>"+whichRate);
				// Each parameter is stored as "key****value", with the key before the separator.
				// The height key stores the hight field, and the date and servicePrice entries are
				// taken from the labels, so servicePrice includes its "$".
				params_list.clear();
				params_list.add("whichRate****"+whichRate);
				params_list.add("shape****"+shape);
				params_list.add("origZip****"+origZip);
				params_list.add("destZip****"+destZip);
				params_list.add("pounds****"+pounds);
				params_list.add("ounces****"+ounces);
				params_list.add("destCountry****"+destCountry);
				params_list.add("size****"+size);
				params_list.add("length****"+length);
				params_list.add("width****"+width);
				params_list.add("height****"+hight);
				params_list.add("girth****"+girth);
				params_list.add("serviceName****"+type); 
				params_list.add("date****"+ratecalcresult2txt3.getText().toString()); 
				params_list.add("servicePrice****"+ratecalcresult2txt2.getText().toString()); 
				params_list.add("total****"+ratecalcresult2extraservicetotalprice.getText().toString()); 
				params_list.add("insurancevalue****"+value);
				params_list.add("collectionvalue****"+collectamt);
				params_list.add("indemnityvalue****"+indemnityvalue);

				params_list.add("fullname****"+mailServiceFull);
				params_list.add("mailservice****"+mailService);
				params_list.add("option1****"+option1);
				params_list.add("option2****"+option2);

				params_list.add("pricetype****"+pricetype);
				params_list.add("ratetype****"+ratetype);
				params_list.add("serviceID****"+serviceID);
				params_list.add("withGXGdim****"+withGXGdim);
				params_list.add("dispShape****"+dispShape);
				
				params_list.add("serviceDays****"+serviceDays);

				try {
					String filename=nickname+"_paramslist";
					fos = openFileOutput(filename, Context.MODE_PRIVATE);
					ObjectOutputStream out;

					out = new ObjectOutputStream(fos);
					out.writeObject(params_list);
					out.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

				// The result bundle holds the nickname typed in the field (empty if left blank,
				// even though the files use the shape), the total label text and the extra service
				// strings from the last updateTotalPrice.
				Intent myIntent = new Intent();
				myIntent.putExtras(bundle);
				setResult(RESULT_OK, myIntent);

				finish();
			}
		});

		// checkboxes selection
		int i;
		// Clicking each saved id's checkbox fires the listener attached above, so
		// selectedExtraServiceID and the visible inputs are rebuilt. Most clicks also re-send the
		// request, so a save with several services makes several requests here, one per click.
		// performClick toggles, so an id listed twice ends up unchecked.
		for(i=0;i<extraserviceidlist.size();i++) {
			selectCheckboxByID(extraserviceidlist.get(i).toString());
		}

		// value is the saved insured value unless a replayed click ran updateExtraService, in
		// which case it is the value that update sent.
		ratecalcresult2extraservice1indemnityamt.setText(value);
		
		// One more request and total with the full restored selection, so the shown prices match
		// all the replayed choices together.
		updateExtraService();
		updateTotalPrice();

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
	 * Formats a millisecond time as a full month name, day and year in the default locale.
	 * Long.toString never yields null or an empty string, so only a time of zero gives the empty
	 * result.
	 */
	public String convertTimeToDateString(long time) {
		StringBuilder convertedSummaryDate = new StringBuilder();
		if (!isNullOrBlank(Long.toString(time)) && time != 0) {

			Date summaryDate = new Date();
			summaryDate.setTime(time);

			SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy");

			convertedSummaryDate = new StringBuilder(format.format(time));
		} else {
			convertedSummaryDate = new StringBuilder("");
		}
		return convertedSummaryDate.toString();
	}

	/**
	 * Only null and the exact empty string count as blank; a string of spaces returns false.
	 */
	public boolean isNullOrBlank(String text) {
		boolean result = false;
		if (text == null) {
			result = true;
		} else if (text.equals("")) {
			result = true;
		}
		return result;
	}

	/**
	 * Expects text in the Date.toString layout: the month is taken from characters 4 to 6, the day
	 * from 8 and 9, and the year from the last four characters. The built string is compared,
	 * ignoring case, with each entry of the nonDeliverDates array. Text shorter than these
	 * positions makes substring throw.
	 */
	public boolean isHoliday(String dateText) {
		boolean result = false;

		// Watch for correct string
		String year = dateText.substring(dateText.length() - 4);
		String month = dateText.substring(4, 7);
		String day = dateText.substring(8, 10);

		// 'Nov 24 2011' delivery with correct format
		String deliverDate = month + " " + day + " " + year;

		String[] holidays = getResources().getStringArray(R.array.nonDeliverDates);

		for (int i = 0; i < holidays.length; i++) {
			String date = holidays[i];
			// Compare with hard coded holiday string list
			if (date.equalsIgnoreCase(deliverDate)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Rebuilds the extra service rows from extraServiceID, extraServicePrice and extraServiceName.
	 * Every checkbox and price is first hidden with GONE; then the "not available" text is hidden
	 * for each offered id; then a row is shown for each offered id whose price is not the string
	 * "0"; finally ids that were in storedExtraServiceID but are no longer offered get INVISIBLE
	 * views and their text shown.
	 */
	public void updateExtraServices() {
		CheckBox ratecalcresult2extraservice0=(CheckBox)findViewById(R.id.ratecalcresult2extraservice0);
		CheckBox ratecalcresult2extraservice1=(CheckBox)findViewById(R.id.ratecalcresult2extraservice1);
		CheckBox ratecalcresult2extraservice3=(CheckBox)findViewById(R.id.ratecalcresult2extraservice3);
		CheckBox ratecalcresult2extraservice4=(CheckBox)findViewById(R.id.ratecalcresult2extraservice4);
		CheckBox ratecalcresult2extraservice5=(CheckBox)findViewById(R.id.ratecalcresult2extraservice5);
		CheckBox ratecalcresult2extraservice6=(CheckBox)findViewById(R.id.ratecalcresult2extraservice6);
		CheckBox ratecalcresult2extraservice7=(CheckBox)findViewById(R.id.ratecalcresult2extraservice7);
		CheckBox ratecalcresult2extraservice8=(CheckBox)findViewById(R.id.ratecalcresult2extraservice8);
		CheckBox ratecalcresult2extraservice9=(CheckBox)findViewById(R.id.ratecalcresult2extraservice9);
		CheckBox ratecalcresult2extraservice10=(CheckBox)findViewById(R.id.ratecalcresult2extraservice10);
		CheckBox ratecalcresult2extraservice11=(CheckBox)findViewById(R.id.ratecalcresult2extraservice11);
		CheckBox ratecalcresult2extraservice12=(CheckBox)findViewById(R.id.ratecalcresult2extraservice12);
		CheckBox ratecalcresult2extraservice13=(CheckBox)findViewById(R.id.ratecalcresult2extraservice13);
		CheckBox ratecalcresult2extraservice14=(CheckBox)findViewById(R.id.ratecalcresult2extraservice14);
		CheckBox ratecalcresult2extraservice15=(CheckBox)findViewById(R.id.ratecalcresult2extraservice15);
		CheckBox ratecalcresult2extraservice16=(CheckBox)findViewById(R.id.ratecalcresult2extraservice16);
		CheckBox ratecalcresult2extraservice19=(CheckBox)findViewById(R.id.ratecalcresult2extraservice19);
		CheckBox ratecalcresult2extraservice20=(CheckBox)findViewById(R.id.ratecalcresult2extraservice20);
		CheckBox ratecalcresult2extraservice99=(CheckBox)findViewById(R.id.ratecalcresult2extraservice99);

		TextView ratecalcresult2extraservice0price = (TextView)findViewById(R.id.ratecalcresult2extraservice0price);
		TextView ratecalcresult2extraservice1price = (TextView)findViewById(R.id.ratecalcresult2extraservice1price);
		TextView ratecalcresult2extraservice3price = (TextView)findViewById(R.id.ratecalcresult2extraservice3price);
		TextView ratecalcresult2extraservice4price = (TextView)findViewById(R.id.ratecalcresult2extraservice4price);
		TextView ratecalcresult2extraservice5price = (TextView)findViewById(R.id.ratecalcresult2extraservice5price);
		TextView ratecalcresult2extraservice6price = (TextView)findViewById(R.id.ratecalcresult2extraservice6price);
		TextView ratecalcresult2extraservice7price = (TextView)findViewById(R.id.ratecalcresult2extraservice7price);
		TextView ratecalcresult2extraservice8price = (TextView)findViewById(R.id.ratecalcresult2extraservice8price);
		TextView ratecalcresult2extraservice9price = (TextView)findViewById(R.id.ratecalcresult2extraservice9price);
		TextView ratecalcresult2extraservice10price = (TextView)findViewById(R.id.ratecalcresult2extraservice10price);
		TextView ratecalcresult2extraservice11price = (TextView)findViewById(R.id.ratecalcresult2extraservice11price);
		TextView ratecalcresult2extraservice12price = (TextView)findViewById(R.id.ratecalcresult2extraservice12price);
		TextView ratecalcresult2extraservice13price = (TextView)findViewById(R.id.ratecalcresult2extraservice13price);
		TextView ratecalcresult2extraservice14price = (TextView)findViewById(R.id.ratecalcresult2extraservice14price);
		TextView ratecalcresult2extraservice15price = (TextView)findViewById(R.id.ratecalcresult2extraservice15price);
		TextView ratecalcresult2extraservice16price = (TextView)findViewById(R.id.ratecalcresult2extraservice16price);
		TextView ratecalcresult2extraservice19price = (TextView)findViewById(R.id.ratecalcresult2extraservice19price);
		TextView ratecalcresult2extraservice20price = (TextView)findViewById(R.id.ratecalcresult2extraservice20price);
		TextView ratecalcresult2extraservice99price = (TextView)findViewById(R.id.ratecalcresult2extraservice99price);

		TextView ratecalcresult2extraservice0txt = (TextView)findViewById(R.id.ratecalcresult2extraservice0txt);
		TextView ratecalcresult2extraservice1txt = (TextView)findViewById(R.id.ratecalcresult2extraservice1txt);
		TextView ratecalcresult2extraservice3txt = (TextView)findViewById(R.id.ratecalcresult2extraservice3txt);
		TextView ratecalcresult2extraservice4txt = (TextView)findViewById(R.id.ratecalcresult2extraservice4txt);
		TextView ratecalcresult2extraservice5txt = (TextView)findViewById(R.id.ratecalcresult2extraservice5txt);
		TextView ratecalcresult2extraservice6txt = (TextView)findViewById(R.id.ratecalcresult2extraservice6txt);
		TextView ratecalcresult2extraservice7txt = (TextView)findViewById(R.id.ratecalcresult2extraservice7txt);
		TextView ratecalcresult2extraservice8txt = (TextView)findViewById(R.id.ratecalcresult2extraservice8txt);
		TextView ratecalcresult2extraservice9txt = (TextView)findViewById(R.id.ratecalcresult2extraservice9txt);
		TextView ratecalcresult2extraservice10txt = (TextView)findViewById(R.id.ratecalcresult2extraservice10txt);
		TextView ratecalcresult2extraservice11txt = (TextView)findViewById(R.id.ratecalcresult2extraservice11txt);
		TextView ratecalcresult2extraservice12txt = (TextView)findViewById(R.id.ratecalcresult2extraservice12txt);
		TextView ratecalcresult2extraservice13txt = (TextView)findViewById(R.id.ratecalcresult2extraservice13txt);
		TextView ratecalcresult2extraservice14txt = (TextView)findViewById(R.id.ratecalcresult2extraservice14txt);
		TextView ratecalcresult2extraservice15txt = (TextView)findViewById(R.id.ratecalcresult2extraservice15txt);
		TextView ratecalcresult2extraservice16txt = (TextView)findViewById(R.id.ratecalcresult2extraservice16txt);
		TextView ratecalcresult2extraservice19txt = (TextView)findViewById(R.id.ratecalcresult2extraservice19txt);
		TextView ratecalcresult2extraservice20txt = (TextView)findViewById(R.id.ratecalcresult2extraservice20txt);
		TextView ratecalcresult2extraservice99txt = (TextView)findViewById(R.id.ratecalcresult2extraservice99txt);

		ratecalcresult2extraservice0.setVisibility(View.GONE);
		ratecalcresult2extraservice1.setVisibility(View.GONE);
		ratecalcresult2extraservice3.setVisibility(View.GONE);
		ratecalcresult2extraservice4.setVisibility(View.GONE);
		ratecalcresult2extraservice5.setVisibility(View.GONE);
		ratecalcresult2extraservice6.setVisibility(View.GONE);
		ratecalcresult2extraservice7.setVisibility(View.GONE);
		ratecalcresult2extraservice8.setVisibility(View.GONE);
		ratecalcresult2extraservice9.setVisibility(View.GONE);
		ratecalcresult2extraservice10.setVisibility(View.GONE);
		ratecalcresult2extraservice11.setVisibility(View.GONE);
		ratecalcresult2extraservice12.setVisibility(View.GONE);
		ratecalcresult2extraservice13.setVisibility(View.GONE);
		ratecalcresult2extraservice14.setVisibility(View.GONE);
		ratecalcresult2extraservice15.setVisibility(View.GONE);
		ratecalcresult2extraservice16.setVisibility(View.GONE);
		ratecalcresult2extraservice19.setVisibility(View.GONE);
		ratecalcresult2extraservice20.setVisibility(View.GONE);
		ratecalcresult2extraservice99.setVisibility(View.GONE);

		ratecalcresult2extraservice0price.setVisibility(View.GONE);
		ratecalcresult2extraservice1price.setVisibility(View.GONE);
		ratecalcresult2extraservice3price.setVisibility(View.GONE);
		ratecalcresult2extraservice4price.setVisibility(View.GONE);
		ratecalcresult2extraservice5price.setVisibility(View.GONE);
		ratecalcresult2extraservice6price.setVisibility(View.GONE);
		ratecalcresult2extraservice7price.setVisibility(View.GONE);
		ratecalcresult2extraservice8price.setVisibility(View.GONE);
		ratecalcresult2extraservice9price.setVisibility(View.GONE);
		ratecalcresult2extraservice10price.setVisibility(View.GONE);
		ratecalcresult2extraservice11price.setVisibility(View.GONE);
		ratecalcresult2extraservice12price.setVisibility(View.GONE);
		ratecalcresult2extraservice13price.setVisibility(View.GONE);
		ratecalcresult2extraservice14price.setVisibility(View.GONE);
		ratecalcresult2extraservice15price.setVisibility(View.GONE);
		ratecalcresult2extraservice16price.setVisibility(View.GONE);
		ratecalcresult2extraservice19price.setVisibility(View.GONE);
		ratecalcresult2extraservice20price.setVisibility(View.GONE);
		ratecalcresult2extraservice99price.setVisibility(View.GONE);

		TextView ratecalcresult2extraservice1insurancetitle = (TextView)findViewById(R.id.ratecalcresult2extraservice1insurancetitle);
		EditText ratecalcresult2extraservice1insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice1insuranceamt);

		TextView ratecalcresult2extraservice6collecttitle = (TextView)findViewById(R.id.ratecalcresult2extraservice6collecttitle);
		EditText ratecalcresult2extraservice6collectamt = (EditText)findViewById(R.id.ratecalcresult2extraservice6collectamt);
		TextView ratecalcresult2extraservice6insurancetitle = (TextView)findViewById(R.id.ratecalcresult2extraservice6insurancetitle);
		EditText ratecalcresult2extraservice6insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice6insuranceamt);

		TextView ratecalcresult2extraservice11insurancetitle = (TextView)findViewById(R.id.ratecalcresult2extraservice11insurancetitle);
		EditText ratecalcresult2extraservice11insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice11insuranceamt);

		TextView ratecalcresult2extraservice5insurancetitle = (TextView)findViewById(R.id.ratecalcresult2extraservice5insurancetitle);
		EditText ratecalcresult2extraservice5insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice5insuranceamt);

		int i;
		// Hides the text of each id found in the offered list. These texts are not shown again
		// here, so a text stays hidden until its id drops out of a later response and the last
		// loop shows it.
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("0")) {
				ratecalcresult2extraservice0txt.setVisibility(View.GONE);
				break;
			}
		}

		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("1")) {
				ratecalcresult2extraservice1txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("3")) {
				ratecalcresult2extraservice3txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("4")) {
				ratecalcresult2extraservice4txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("5")) {
				ratecalcresult2extraservice5txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("6")) {
				ratecalcresult2extraservice6txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("7")) {
				ratecalcresult2extraservice7txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("8")) {
				ratecalcresult2extraservice8txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("9")) {
				ratecalcresult2extraservice9txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("10")) {
				ratecalcresult2extraservice10txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("11")) {
				ratecalcresult2extraservice11txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("12")) {
				ratecalcresult2extraservice12txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("13")) {
				ratecalcresult2extraservice13txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("14")) {
				ratecalcresult2extraservice14txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("15")) {
				ratecalcresult2extraservice15txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("16")) {
				ratecalcresult2extraservice16txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("19")) {
				ratecalcresult2extraservice19txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("20")) {
				ratecalcresult2extraservice20txt.setVisibility(View.GONE);
				break;
			}
		}
		for(i=0;i<extraServiceID.size();i++) {
			if(extraServiceID.get(i).toString().equalsIgnoreCase("99")) {
				ratecalcresult2extraservice99txt.setVisibility(View.GONE);
				break;
			}
		}

		// Integer.parseInt throws on a non-numeric id, and an id with no case here, such as 2,
		// shows no row. Rows for Insurance, Registered Mail, COD and Express Mail Insurance read
		// "From " plus the price while their amount field is empty and "$" plus the price once an
		// amount is in; the other rows show the price text without a sign.
		for(i=0;i<extraServiceID.size();i++) {
			switch(Integer.parseInt(extraServiceID.get(i))) {
			case 0: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice0.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice0price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice0price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice0.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 1: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice1.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice1price.setVisibility(View.VISIBLE);
					if(ratecalcresult2extraservice1insuranceamt.getText().toString().equalsIgnoreCase("")) {
						ratecalcresult2extraservice1price.setText("From "+extraServicePrice.get(i));
					}else {
						ratecalcresult2extraservice1price.setText("$"+extraServicePrice.get(i));
					}
					ratecalcresult2extraservice1.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 3: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice3.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice3price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice3price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice3.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 4: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice4.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice4price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice4price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice4.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 5: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice5.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice5price.setVisibility(View.VISIBLE);
					if(ratecalcresult2extraservice5insuranceamt.getText().toString().equalsIgnoreCase("")) {
						ratecalcresult2extraservice5price.setText("From "+extraServicePrice.get(i));
					}else {
						ratecalcresult2extraservice5price.setText("$"+extraServicePrice.get(i));
					}
					ratecalcresult2extraservice5.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 6:
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice6.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice6price.setVisibility(View.VISIBLE);
					if(ratecalcresult2extraservice6insuranceamt.getText().toString().equalsIgnoreCase("")) {
						ratecalcresult2extraservice6price.setText("From "+extraServicePrice.get(i));
					}else {
						ratecalcresult2extraservice6price.setText("$"+extraServicePrice.get(i));
					}
					ratecalcresult2extraservice6.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 7: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice7.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice7price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice7price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice7.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 8: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice8.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice8price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice8price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice8.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 9: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice9.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice9price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice9price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice9.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 10:
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice10.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice10price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice10price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice10.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 11: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice11.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice11price.setVisibility(View.VISIBLE);
					if(ratecalcresult2extraservice11insuranceamt.getText().toString().equalsIgnoreCase("")) {
						ratecalcresult2extraservice11price.setText("From "+extraServicePrice.get(i));	
					}else {
						ratecalcresult2extraservice11price.setText("$"+extraServicePrice.get(i));
					}
					ratecalcresult2extraservice11.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 12: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice12.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice12price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice12price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice12.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 13: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice13.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice13price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice13price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice13.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 14: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice14.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice14price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice14price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice14.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 15: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice15.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice15price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice15price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice15.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 16: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice16.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice16price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice16price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice16.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 19: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice19.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice19price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice19price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice19.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 20: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice20.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice20price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice20price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice20.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;
			case 99: 
				if(!extraServicePrice.get(i).equalsIgnoreCase("0")) {
					ratecalcresult2extraservice99.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice99price.setVisibility(View.VISIBLE);
					ratecalcresult2extraservice99price.setText(extraServicePrice.get(i));
					ratecalcresult2extraservice99.setText(Html.fromHtml(extraServiceName.get(i).toString()));
				}
				break;   
			}
		}

		// INVISIBLE hides the checkbox and price while keeping their space, and the "not
		// available" text is shown instead. If the box was checked its id stays in
		// selectedExtraServiceID, but updateTotalPrice adds nothing for it because the id is no
		// longer offered.
		for(i=0;i<storedExtraServiceID.size();i++) {
			Boolean oldInNew = false;
			for(int j=0;j<extraServiceID.size();j++) {
				if(storedExtraServiceID.get(i).toString().equalsIgnoreCase(extraServiceID.get(j).toString())) {
					oldInNew = true;
				}
			}
			if(!oldInNew) {
				switch(Integer.parseInt(storedExtraServiceID.get(i))) {
				case 0: 
					ratecalcresult2extraservice0.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice0price.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice0txt.setVisibility(View.VISIBLE);
					break;
				case 1: 
					ratecalcresult2extraservice1.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice1price.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice1txt.setVisibility(View.VISIBLE);
					break;
				case 3: 
					ratecalcresult2extraservice3.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice3price.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice3txt.setVisibility(View.VISIBLE);
					break;
				case 4: 
					ratecalcresult2extraservice4.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice4price.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice4txt.setVisibility(View.VISIBLE);
					break;
				case 5: 
					ratecalcresult2extraservice5.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice5price.setVisibility(View.INVISIBLE);	
					ratecalcresult2extraservice5txt.setVisibility(View.VISIBLE);
					break;
				case 6: 
					ratecalcresult2extraservice6.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice6price.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice6txt.setVisibility(View.VISIBLE);
					break;
				case 7: 
					ratecalcresult2extraservice7.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice7price.setVisibility(View.INVISIBLE);	
					ratecalcresult2extraservice7txt.setVisibility(View.VISIBLE);
					break;
				case 8: 
					ratecalcresult2extraservice8.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice8price.setVisibility(View.INVISIBLE);	
					ratecalcresult2extraservice8txt.setVisibility(View.VISIBLE);
					break;
				case 9: 
					ratecalcresult2extraservice9.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice9price.setVisibility(View.INVISIBLE);	
					ratecalcresult2extraservice9txt.setVisibility(View.VISIBLE);
					break;
				case 10: 
					ratecalcresult2extraservice10.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice10price.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice10txt.setVisibility(View.VISIBLE);
					break;
				case 11: 
					ratecalcresult2extraservice11.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice11price.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice11txt.setVisibility(View.VISIBLE);
					break;
				case 12: 
					ratecalcresult2extraservice12.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice12price.setVisibility(View.INVISIBLE);				
					ratecalcresult2extraservice12txt.setVisibility(View.VISIBLE);
					break;
				case 13: 
					ratecalcresult2extraservice13.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice13price.setVisibility(View.INVISIBLE);									
					ratecalcresult2extraservice13txt.setVisibility(View.VISIBLE);
					break;
				case 14: 
					ratecalcresult2extraservice14.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice14price.setVisibility(View.INVISIBLE);				
					ratecalcresult2extraservice14txt.setVisibility(View.VISIBLE);
					break;
				case 15: 
					ratecalcresult2extraservice15.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice15price.setVisibility(View.INVISIBLE);				
					ratecalcresult2extraservice15txt.setVisibility(View.VISIBLE);
					break;
				case 16: 
					ratecalcresult2extraservice16.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice16price.setVisibility(View.INVISIBLE);			
					ratecalcresult2extraservice16txt.setVisibility(View.VISIBLE);
					break;
				case 19: 
					ratecalcresult2extraservice19.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice19price.setVisibility(View.INVISIBLE);				
					ratecalcresult2extraservice19txt.setVisibility(View.VISIBLE);
					break;
				case 20: 
					ratecalcresult2extraservice20.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice20price.setVisibility(View.INVISIBLE);			
					ratecalcresult2extraservice20txt.setVisibility(View.VISIBLE);
					break;
				case 99: 
					ratecalcresult2extraservice99.setVisibility(View.INVISIBLE);
					ratecalcresult2extraservice99price.setVisibility(View.INVISIBLE);								
					ratecalcresult2extraservice99txt.setVisibility(View.VISIBLE);
					break;    
				}
			}
		}
	}

	/**
	 * Sums the base price and the selected services. Each selected id adds the price of its first
	 * match in extraServiceID; an id that is no longer offered adds nothing. With a base of 7.50
	 * and selected ids 0 and 8 priced 3.30 and 2.10, the total is 12.90 and the label reads "Total
	 * $12.90". When errorFlag is set the label and the saved list stay as they were.
	 */
	public void updateTotalPrice() {
		if(!errorFlag) {
			TextView ratecalcresult2extraservicetotalprice = (TextView)findViewById(R.id.ratecalcresult2extraservicetotalprice);

			// The US currency format is used whatever the device locale, so the total always shows
			// a dollar sign and two decimals.
			NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US); 
			Double total = 0.0;
			int i,j;

			extraServicesForSave.clear();

			total += extraServiceSelectedPrice.get(0);
			for(i=0;i<selectedExtraServiceID.size();i++) {
				for(j=0;j<extraServiceID.size();j++) {
					if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase(extraServiceID.get(j).toString())) {
						total += Double.parseDouble(extraServicePrice.get(j).toString());
						// Builds "name****id####price", for example "Certified Mail****0####3.30",
						// with the name taken from getExtraServiceNamebyID.
						extraServicesForSave.add(getExtraServiceNamebyID(extraServiceID.get(j).toString())+"****"+extraServiceID.get(j).toString()+"####"+extraServicePrice.get(j).toString());
						break;
					}
				}
			}

			// totalStr keeps Double.toString of the raw sum, which may carry binary rounding
			// digits that the formatter on the next line rounds to cents.
			totalStr = Double.toString(total);
			ratecalcresult2extraservicetotalprice.setText("Total  " + formatter.format(total));
		}
	}

	/**
	 * Syncs the insurance amounts, then builds the request from the stored URL parts plus the
	 * current selection and value, and sends it. On success it replaces the offered service lists.
	 * It ends by rebuilding the rows, unless no answer came: then it shows the network error and
	 * keeps the rows and prices it had.
	 */
	public void updateExtraService() {
		CheckBox ratecalcresult2extraservice0=(CheckBox)findViewById(R.id.ratecalcresult2extraservice0);
		CheckBox ratecalcresult2extraservice1=(CheckBox)findViewById(R.id.ratecalcresult2extraservice1);
		CheckBox ratecalcresult2extraservice3=(CheckBox)findViewById(R.id.ratecalcresult2extraservice3);
		CheckBox ratecalcresult2extraservice4=(CheckBox)findViewById(R.id.ratecalcresult2extraservice4);
		CheckBox ratecalcresult2extraservice5=(CheckBox)findViewById(R.id.ratecalcresult2extraservice5);
		CheckBox ratecalcresult2extraservice6=(CheckBox)findViewById(R.id.ratecalcresult2extraservice6);
		CheckBox ratecalcresult2extraservice7=(CheckBox)findViewById(R.id.ratecalcresult2extraservice7);
		CheckBox ratecalcresult2extraservice8=(CheckBox)findViewById(R.id.ratecalcresult2extraservice8);
		CheckBox ratecalcresult2extraservice9=(CheckBox)findViewById(R.id.ratecalcresult2extraservice9);
		CheckBox ratecalcresult2extraservice10=(CheckBox)findViewById(R.id.ratecalcresult2extraservice10);
		CheckBox ratecalcresult2extraservice11=(CheckBox)findViewById(R.id.ratecalcresult2extraservice11);
		CheckBox ratecalcresult2extraservice12=(CheckBox)findViewById(R.id.ratecalcresult2extraservice12);
		CheckBox ratecalcresult2extraservice13=(CheckBox)findViewById(R.id.ratecalcresult2extraservice13);
		CheckBox ratecalcresult2extraservice14=(CheckBox)findViewById(R.id.ratecalcresult2extraservice14);
		CheckBox ratecalcresult2extraservice15=(CheckBox)findViewById(R.id.ratecalcresult2extraservice15);
		CheckBox ratecalcresult2extraservice16=(CheckBox)findViewById(R.id.ratecalcresult2extraservice16);
		CheckBox ratecalcresult2extraservice19=(CheckBox)findViewById(R.id.ratecalcresult2extraservice19);
		CheckBox ratecalcresult2extraservice20=(CheckBox)findViewById(R.id.ratecalcresult2extraservice20);
		CheckBox ratecalcresult2extraservice99=(CheckBox)findViewById(R.id.ratecalcresult2extraservice99);

		TextView ratecalcresult2extraservice0price = (TextView)findViewById(R.id.ratecalcresult2extraservice0price);
		TextView ratecalcresult2extraservice1price = (TextView)findViewById(R.id.ratecalcresult2extraservice1price);
		TextView ratecalcresult2extraservice3price = (TextView)findViewById(R.id.ratecalcresult2extraservice3price);
		TextView ratecalcresult2extraservice4price = (TextView)findViewById(R.id.ratecalcresult2extraservice4price);
		TextView ratecalcresult2extraservice5price = (TextView)findViewById(R.id.ratecalcresult2extraservice5price);
		TextView ratecalcresult2extraservice6price = (TextView)findViewById(R.id.ratecalcresult2extraservice6price);
		TextView ratecalcresult2extraservice7price = (TextView)findViewById(R.id.ratecalcresult2extraservice7price);
		TextView ratecalcresult2extraservice8price = (TextView)findViewById(R.id.ratecalcresult2extraservice8price);
		TextView ratecalcresult2extraservice9price = (TextView)findViewById(R.id.ratecalcresult2extraservice9price);
		TextView ratecalcresult2extraservice10price = (TextView)findViewById(R.id.ratecalcresult2extraservice10price);
		TextView ratecalcresult2extraservice11price = (TextView)findViewById(R.id.ratecalcresult2extraservice11price);
		TextView ratecalcresult2extraservice12price = (TextView)findViewById(R.id.ratecalcresult2extraservice12price);
		TextView ratecalcresult2extraservice13txt = (TextView)findViewById(R.id.ratecalcresult2extraservice13txt);
		TextView ratecalcresult2extraservice13price = (TextView)findViewById(R.id.ratecalcresult2extraservice13price);
		TextView ratecalcresult2extraservice14price = (TextView)findViewById(R.id.ratecalcresult2extraservice14price);
		TextView ratecalcresult2extraservice15price = (TextView)findViewById(R.id.ratecalcresult2extraservice15price);
		TextView ratecalcresult2extraservice16price = (TextView)findViewById(R.id.ratecalcresult2extraservice16price);
		TextView ratecalcresult2extraservice19price = (TextView)findViewById(R.id.ratecalcresult2extraservice19price);
		TextView ratecalcresult2extraservice20price = (TextView)findViewById(R.id.ratecalcresult2extraservice20price);
		TextView ratecalcresult2extraservice99price = (TextView)findViewById(R.id.ratecalcresult2extraservice99price);

		EditText ratecalcresult2extraservice1insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice1insuranceamt);

		EditText ratecalcresult2extraservice5insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice5insuranceamt);
		EditText ratecalcresult2extraservice6collectamt = (EditText)findViewById(R.id.ratecalcresult2extraservice6collectamt);
		EditText ratecalcresult2extraservice6insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice6insuranceamt);

		EditText ratecalcresult2extraservice11insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice11insuranceamt);
		
		final EditText ratecalcresult2extraservice1indemnityamt = (EditText)findViewById(R.id.ratecalcresult2extraservice1indemnityamt);

		// Makes all four insurance amount fields hold the same text before the value is chosen.
		// The field marked as edited last is copied into the other three; for example, with source
		// 5 holding "200", fields 1, 6 and 11 also become "200". Source 0 empties all four, and
		// any other value leaves them as they are.
		switch(Globals.whoChanged ) {
		case 0: 
			String tmp0 = "";
			ratecalcresult2extraservice1insuranceamt.setText(tmp0);
			ratecalcresult2extraservice5insuranceamt.setText(tmp0);
			ratecalcresult2extraservice6insuranceamt.setText(tmp0);
			ratecalcresult2extraservice11insuranceamt.setText(tmp0);
			break; 
		case 1: 
			String tmp1 = ratecalcresult2extraservice1insuranceamt.getText().toString();
			ratecalcresult2extraservice5insuranceamt.setText(tmp1);
			ratecalcresult2extraservice6insuranceamt.setText(tmp1);
			ratecalcresult2extraservice11insuranceamt.setText(tmp1);
			break; 
		case 5: 
			String tmp5 = ratecalcresult2extraservice5insuranceamt.getText().toString();
			ratecalcresult2extraservice1insuranceamt.setText(tmp5);
			ratecalcresult2extraservice6insuranceamt.setText(tmp5);
			ratecalcresult2extraservice11insuranceamt.setText(tmp5);
			break; 
		case 6: 
			String tmp6 = ratecalcresult2extraservice6insuranceamt.getText().toString();
			ratecalcresult2extraservice1insuranceamt.setText(tmp6);
			ratecalcresult2extraservice5insuranceamt.setText(tmp6);
			ratecalcresult2extraservice11insuranceamt.setText(tmp6);
			break; 
		case 11: 
			String tmp11 = ratecalcresult2extraservice11insuranceamt.getText().toString();
			ratecalcresult2extraservice1insuranceamt.setText(tmp11);
			ratecalcresult2extraservice5insuranceamt.setText(tmp11);
			ratecalcresult2extraservice6insuranceamt.setText(tmp11);
			break; 
		}

		// international service section
		if(IntlFlag) {// if international
			// Builds the ExtraServices element from the selection, turning the local ids back into
			// the response's own ids (4 to 0, 8 to 2, 9 to 6, 99 to 5) and sending the rest
			// unchanged. With nothing selected no ExtraServices element is sent.
			String extraServicesTag="";
			if(selectedExtraServiceID.size()!=0) {
				extraServicesTag = "%3CExtraServices%3E";
				for(int i=0;i<selectedExtraServiceID.size();i++) {
					if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("4")){
						extraServicesTag += "%3CExtraService%3E" + "0" + "%3C/ExtraService%3E";
					}else if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("8")){
						extraServicesTag += "%3CExtraService%3E" + "2" + "%3C/ExtraService%3E";
					}else if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("9")){
						extraServicesTag += "%3CExtraService%3E" + "6" + "%3C/ExtraService%3E";
					}else if(selectedExtraServiceID.get(i).toString().equalsIgnoreCase("99")){
						extraServicesTag += "%3CExtraService%3E" + "5" + "%3C/ExtraService%3E";
					}else{
						extraServicesTag += "%3CExtraService%3E" + selectedExtraServiceID.get(i).toString() + "%3C/ExtraService%3E";
					}
				}
				extraServicesTag +="%3C/ExtraServices%3E";
			}

			// The declared value comes from the Insurance amount when that box is checked and the
			// field is not empty. Otherwise it comes from the indemnity amount when that field is
			// not empty and shown, which for a View means it and all its ancestors are visible.
			// Otherwise "0.0" is sent.
			String valueTag = "%3CValueOfContents%3E";
			if(!ratecalcresult2extraservice1insuranceamt.getText().toString().equalsIgnoreCase("") && ratecalcresult2extraservice1.isChecked()) {
				value = ratecalcresult2extraservice1insuranceamt.getText().toString();
			}else if(!ratecalcresult2extraservice1indemnityamt.getText().toString().equalsIgnoreCase("") && ratecalcresult2extraservice1indemnityamt.isShown()) {
				value = ratecalcresult2extraservice1indemnityamt.getText().toString();
			}else {
				value = "0.0";
			}
			valueTag += value+"%3C/ValueOfContents%3E";

			String url4api="";
			// Same order as the first international request, with the filled value tag in place of
			// the empty one and the extra services just before the closing piece.
			if(withGXGdim.equalsIgnoreCase("yes")) {
				url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2
						+ url_part3 + url_part4 + url_part5 + valueTag + url_part7 
						+ url_part9 + url_part10 + url_part11 + url_part12 + extraServicesTag + url_part13;
			}else {
				url4api = Constants.USPS_GET_RATE_INTL + url_part1 + Constants.USPS_USER_ID + url_part2
						+ url_part3 + url_part4 + valueTag + url_part7 + url_part9 + url_part10 + url_part11 + url_part12 + extraServicesTag + url_part13;
			}

			String page="";
			httpClient = new DefaultHttpClient();
			httpGet = new HttpGet(url4api);
			resHandler = new BasicResponseHandler();
			try{
				page = httpClient.execute(httpGet, resHandler);
			}catch (ClientProtocolException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			if(page.equalsIgnoreCase("")) {
				Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
				return;
			}

			// parse XML using XPATH
			Document doc = null;
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			}

			// Cleared on every response that arrives, so an error from an earlier request no
			// longer blocks the total once a good response comes back.
			errorFlag = false;
			XPathExpression xpath0 = null;
			try {	xpath0=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Error/Description");
			} catch (XPathExpressionException e) {
				e.printStackTrace();}
			nodes0 = null;
			try {	nodes0 = (NodeList) xpath0.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				e.printStackTrace();}
			// An Error description means the rate could not be given: errorFlag blocks the list
			// refresh and the total. The dialog appears only when the Registered Mail amount is
			// filled; above 25,000 the liability note is put in front of the message after
			// removing the leading label, so the label appears once.
			if (nodes0.getLength() != 0) {
				errorFlag = true;
				String tmpMsg = nodes0.item(0).getTextContent().toString();
				
				// Set dialog message
				System.out.print("ratecalcresult2extraservice5insuranceamt = "+ratecalcresult2extraservice5insuranceamt.getText().toString());
				if (!ratecalcresult2extraservice5insuranceamt.getText().toString().equalsIgnoreCase("")) {
					if(Double.valueOf(ratecalcresult2extraservice5insuranceamt.getText().toString())>25000) {
						tmpMsg = tmpMsg.replace("Error information: ", "");
						tmpMsg = "Error Information: Liability for loss or damage is limited to $25,000; amounts over $25,000 are assessed a handling fee according to the declared value. " + tmpMsg;
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);		
					builder.setMessage(tmpMsg).setCancelable(false).setTitle("Error")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
				
			}
						
			xpath0 = null;
			try {
				xpath0=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/InsComment");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			nodes0 = null;
			try {
				nodes0 = (NodeList) xpath0.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}

			// Reports an insured value over 5,000 when the response's InsComment is "INSURED
			// VALUE". The condition checks the Registered Mail field for emptiness but parses the
			// Insurance field; the copy step at the top of this method gave all four fields the
			// same text, so both refer to the same amount.
			if(nodes0.getLength()!=0 && !ratecalcresult2extraservice5insuranceamt.getText().toString().equalsIgnoreCase("") && 
					nodes0.item(0).getTextContent().toString().equalsIgnoreCase("INSURED VALUE") && 
					Double.valueOf(ratecalcresult2extraservice1insuranceamt.getText().toString())>5000) {
				errorFlag = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Error Information: You entered an insurance value over the maximum insurance limit of $5,000.00. Please enter an amount between $0.01 and $5,000.00.").setCancelable(false).setTitle("Error")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();}});
				AlertDialog alert = builder.create();
				alert.show();
			}

			// Runs only for a usable response. The indemnity label takes the
			// ParcelIndemnityCoverage entry picked by serviceID: the first for "2", the second for
			// "11" and the third for "9", and it is set only while the indemnity checkbox is
			// shown.
			if(!errorFlag) {
				// find and set indemnity string
				CheckBox ratecalcresult2indemnitycheckbox = (CheckBox) findViewById(R.id.ratecalcresult2indemnitycheckbox);
				String indemnityStr = "";
				xpath0 = null;
				try {
					xpath0=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/ParcelIndemnityCoverage");
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}

				nodes0 = null;
				try {
					nodes0 = (NodeList) xpath0.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}

				for(int i=0;i<nodes0.getLength();i++) {
					System.out.println("nodes0("+i+") = "+nodes0.item(i).getTextContent().toString());
				}

				System.out.println("serviceID = "+serviceID);
				if(nodes0.getLength()>0) {
					if(serviceID.equalsIgnoreCase("2")) {
						indemnityStr = nodes0.item(0).getTextContent().toString();
					}
					if(serviceID.equalsIgnoreCase("11")) {
						indemnityStr = nodes0.item(1).getTextContent().toString();
					}
					if(serviceID.equalsIgnoreCase("9")) {
						indemnityStr = nodes0.item(2).getTextContent().toString();
					}
				}
				if(ratecalcresult2indemnitycheckbox.isShown()) {
					ratecalcresult2indemnitycheckbox.setText("Includes indemnity up to: $"+indemnityStr);
				}

				XPathExpression xpath1 = null, xpath2 = null, xpath3 = null, xpath4 = null, xpath5 = null;
				try {
					xpath1=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcDescription");
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}
				try {
					xpath2=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/SvcCommitments");
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}
				try {
					xpath3=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/CommercialPostage");
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}
				try {
					xpath4=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service/Postage");
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}
				try {
					xpath5=XPathFactory.newInstance().newXPath().compile("IntlRateV2Response/Package/Service");
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}

				try {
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
					nodes5= (NodeList) xpath5.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}

				// Same Service scan as in onCreate. If no Service matches, tmpNodes keeps the
				// children from the earlier response and the offered list is rebuilt from those.
				int i = 0;
				while(i<nodes5.getLength()) {
					String tmpID = nodes5.item(i).getAttributes().getNamedItem("ID").getNodeValue().toString();
					if(tmpID.equalsIgnoreCase(serviceID)) {
						tmpNodes = nodes5.item(i).getChildNodes();
					}
					i++;
				}

				// save old service ids
				storedExtraServiceID.clear();
				for(int j=0;j<extraServiceID.size();j++) {
					storedExtraServiceID.add(extraServiceID.get(j));
				}

				// update 
				extraServiceID.clear();
				extraServicePrice.clear();
				extraServiceName.clear();

				int j;
				for(i=0;tmpNodes!=null && i<tmpNodes.getLength();i++) {
					if(tmpNodes.item(i).getNodeName().equalsIgnoreCase("ExtraServices")) {
						NodeList tmpNodes1 = tmpNodes.item(i).getChildNodes();
						for(j=0;j<tmpNodes1.getLength();j++) {
							if(tmpNodes1.item(j).getNodeName().equalsIgnoreCase("ExtraService")) {
								NodeList tmpNodes2 = tmpNodes1.item(j).getChildNodes();
								for(int k=0;k<tmpNodes2.getLength();k++) {
									if(tmpNodes2.item(k).getNodeName().equalsIgnoreCase("ServiceID")) {
										if(tmpNodes2.item(k).getTextContent().equalsIgnoreCase("0")) {
											extraServiceID.add("4");
										}else if(tmpNodes2.item(k).getTextContent().equalsIgnoreCase("2")) {
											extraServiceID.add("8");
										}else if(tmpNodes2.item(k).getTextContent().equalsIgnoreCase("6")) {
											extraServiceID.add("9");
										}else if(tmpNodes2.item(k).getTextContent().equalsIgnoreCase("5")) {
											extraServiceID.add("99");
										}else {
											extraServiceID.add(tmpNodes2.item(k).getTextContent().toString());
										}
									}
									if(tmpNodes2.item(k).getNodeName().equalsIgnoreCase("ServiceName")) {
										extraServiceName.add(tmpNodes2.item(k).getTextContent().toString());
									}
									if(tmpNodes2.item(k).getNodeName().equalsIgnoreCase("Price") && pricetype.equalsIgnoreCase("po")) {
										extraServicePrice.add(tmpNodes2.item(k).getTextContent());
									}
									if(tmpNodes2.item(k).getNodeName().equalsIgnoreCase("PriceOnline") && pricetype.equalsIgnoreCase("ol")) {
										extraServicePrice.add(tmpNodes2.item(k).getTextContent());
									}
								}
							}
						}
					}
				}
			}

			// Rebuilds the rows from the lists. After an error the lists are unchanged, so the
			// rows keep their previous prices.
			updateExtraServices();

		}else { // if domestic

			// The domestic request takes the selected ids unchanged inside a SpecialServices
			// element; nothing is sent when no box is checked.
			String extraServicesTag="";
			if(selectedExtraServiceID.size()!=0) {
				extraServicesTag = "%3CSpecialServices%3E";
				for(int i=0;i<selectedExtraServiceID.size();i++) {
					extraServicesTag += "%3CSpecialService%3E" + selectedExtraServiceID.get(i).toString() + "%3C/SpecialService%3E";
				}
				extraServicesTag +="%3C/SpecialServices%3E";
			}

			// get the value from different attributes
			if(!ratecalcresult2extraservice1insuranceamt.getText().toString().equalsIgnoreCase("")  && ratecalcresult2extraservice1.isChecked()) {
				value = ratecalcresult2extraservice1insuranceamt.getText().toString();
			}else if(!ratecalcresult2extraservice11insuranceamt.getText().toString().equalsIgnoreCase("") && ratecalcresult2extraservice11.isChecked()) {
				value = ratecalcresult2extraservice11insuranceamt.getText().toString();
			}else if(!ratecalcresult2extraservice6insuranceamt.getText().toString().equalsIgnoreCase("") && ratecalcresult2extraservice6.isChecked()) {
				value = ratecalcresult2extraservice6insuranceamt.getText().toString();	
			}else if(!ratecalcresult2extraservice5insuranceamt.getText().toString().equalsIgnoreCase("") && ratecalcresult2extraservice5.isChecked()) {
				value = ratecalcresult2extraservice5insuranceamt.getText().toString();
			}else {
				value = "0.0";
			}

			// The collect amount is read whether or not the COD box is checked, and an empty field
			// is sent as "0.0".
			if(!ratecalcresult2extraservice6collectamt.getText().toString().equalsIgnoreCase("")) {
				collectamt = ratecalcresult2extraservice6collectamt.getText().toString();
			}else {
				collectamt = "0.0";
			}

			// url_part9 is replaced, not appended to, so repeated updates never stack Value tags;
			// it now also carries AmountToCollect after the Value.
			url_part9 = "%3CValue%3E" + value + "%3C/Value%3E";
			url_part9 += "%3CAmountToCollect%3E" + collectamt + "%3C/AmountToCollect%3E";

			String url4api = Constants.USPS_GET_RATE + url_part1 + Constants.USPS_USER_ID + url_part2 + url_part3 
					+ url_part4 + url_part5 + url_part6 + url_part9 + extraServicesTag + url_part7;
			String page="";
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url4api);
			ResponseHandler<String> resHandler = new BasicResponseHandler();
			try{
				page = httpClient.execute(httpGet, resHandler);
			}catch (ClientProtocolException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
			if(page.equalsIgnoreCase("")) {
				Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
				return;
			}

			// parse XML using XPATH
			Document doc = null;
			try {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(page)));
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			}

			errorFlag = false;
			XPathExpression xpath0 = null;
			try {	xpath0=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Error/Description");
			} catch (XPathExpressionException e) {
				e.printStackTrace();}
			nodes0 = null;
			try {	nodes0 = (NodeList) xpath0.evaluate(doc, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				e.printStackTrace();}
			// Same error handling as the international branch: errorFlag stops the list refresh
			// and the total, and the dialog appears only when the Registered Mail amount is
			// filled, with the liability note put in front for amounts over 25,000.
			if (nodes0.getLength() != 0) {
				errorFlag = true;
				String tmpMsg = nodes0.item(0).getTextContent().toString();
				if (!ratecalcresult2extraservice5insuranceamt.getText().toString().equalsIgnoreCase("")) {
					if(Double.valueOf(ratecalcresult2extraservice5insuranceamt.getText().toString())>25000) {
						tmpMsg = tmpMsg.replace("Error Information: ", "");
						tmpMsg = "Error Information: Liability for loss or damage is limited to $25,000; amounts over $25,000 are assessed a handling fee according to the declared value. " + tmpMsg;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(this);		
					builder.setMessage(tmpMsg).setCancelable(false).setTitle("Error")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}

			// Rebuilds the offered lists exactly as onCreate's domestic branch does. Each node
			// list is set to null first, so a failed query cannot leave a list from an older
			// response in place.
			if(!errorFlag) {
				XPathExpression xpath1 = null, xpath2 = null, xpath3 = null;
				try {
					xpath1=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/SpecialServices/SpecialService/ServiceID");
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}
				try {
					xpath2=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/SpecialServices/SpecialService/PriceOnline");
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}
				try {
					xpath3=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/SpecialServices/SpecialService/Price");
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}

				nodes1 = null;
				try {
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

				nodes3 = null;
				try {
					nodes3 = (NodeList) xpath3.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}

				try {
					xpath1=XPathFactory.newInstance().newXPath().compile("RateV4Response/Package/Postage/SpecialServices/SpecialService/ServiceName");
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}

				nodes4 = null;
				try {
					nodes4 = (NodeList) xpath1.evaluate(doc, XPathConstants.NODESET);
				} catch (XPathExpressionException e) {
					e.printStackTrace();
				}

				// save old service ids
				storedExtraServiceID.clear();
				for(int j=0;j<extraServiceID.size();j++) {
					storedExtraServiceID.add(extraServiceID.get(j));
				}

				extraServiceID.clear();
				extraServicePrice.clear();
				extraServiceName.clear();

				// Same price filters as onCreate: an online price of "0" or a retail price of
				// "0.00" removes the service from the offer.
				if(pricetype.equalsIgnoreCase("ol")) {
					for(int index = 0; index < nodes1.getLength(); index++) {
						if(!(nodes2.item(index).getTextContent().toString()).equalsIgnoreCase("0")) {
							extraServiceID.add(nodes1.item(index).getTextContent().toString());
							extraServicePrice.add(nodes2.item(index).getTextContent().toString());
							String name = nodes4.item(index).getTextContent().toString();
							name = name.replaceAll("&lt;", "<");
							name = name.replaceAll("&gt;", ">");
							name = name.replaceAll("&amp;", "&");
							extraServiceName.add(name);
						}
					}
				}

				if(pricetype.equalsIgnoreCase("po")) {
					for(int index = 0; index < nodes1.getLength(); index++) {
						if(!(nodes3.item(index).getTextContent().toString()).equalsIgnoreCase("0.00")) {
							extraServiceID.add(nodes1.item(index).getTextContent().toString());
							extraServicePrice.add(nodes3.item(index).getTextContent().toString());
							String name = nodes4.item(index).getTextContent().toString();
							name = name.replaceAll("&lt;", "<");
							name = name.replaceAll("&gt;", ">");
							name = name.replaceAll("&amp;", "&");
							extraServiceName.add(name);
						}
					}
				}
			}
		}
		// should update extra services
		updateExtraServices();
	}

	/**
	 * Counts the '.' characters and accepts zero or one: "12" and "12.5" pass, "1.2.3" fails, and
	 * an empty string passes.
	 */
	public boolean containsOneOrNoneDecimals(String text) {
		int dec = 0;
		for(int i=0;i<text.length();i++) {
			if(text.charAt(i) == '.') {
				dec++;
			}
		}
		return dec < 2;
	}	

	/**
	 * Gives the display name stored with each saved service. An id with no case, such as "2", is
	 * returned unchanged, and a non-numeric id makes Integer.parseInt throw. Ids 9 and 10 map to
	 * the same name.
	 */
	public String getExtraServiceNamebyID(String id) {
		// unknown ids are returned unchanged
		String name = id;
		switch(Integer.parseInt(id)) {
		case 0: 
			name = "Certified Mail";
			break;
		case 1: 
			name = "Insurance";
			break;   
		case 3: 
			name = "Restricted Delivery";
			break;  
		case 4: 
			name = "Registered without Insurance";
			break;   
		case 5: 
			name = "Registered Mail";
			break;  
		case 6: 
			name = "Collect on Delivery";
			break;  
		case 7: 
			name = "Return Receipt for Merchandise";
			break;    
		case 8: 
			name = "Return Receipt";
			break;   
		case 9: 
			name = "Certificate of Mailing";
			break;   
		case 10: 
			name = "Certificate of Mailing";
			break;   
		case 11: 
			name = "Express Mail Insurance";
			break;  
		case 12: 
			name = "Delivery Confirmation Electronic";
			break; 
		case 13: 
			name = "Delivery Confirmation";
			break;  
		case 14: 
			name = "Signature Confirmation Electronic";
			break;  
		case 15: 
			name = "Signature Confirmation";
			break;   
		case 16: 
			name = "Return Receipt Electronic";
			break;
		case 19: 
			name = "Adult Signature Required";
			break;
		case 20: 
			name = "Adult Signature Restricted Delivery";
			break;
		case 99: 
			name = "Pick Up on Demand";
			break;	  
		}
		return name;
	}

	/**
	 * Replays one saved id by clicking its checkbox, which toggles it and runs its listener. For
	 * Insurance, Registered Mail, COD and Express Mail Insurance it also puts the saved insured
	 * value (and for COD the collect amount) into the field, marks that field as the source and
	 * re-queries, because those listeners do not query on their own. Unknown ids do nothing, and
	 * the id is returned unchanged.
	 */
	public String selectCheckboxByID(String id) {
		CheckBox ratecalcresult2extraservice0=(CheckBox)findViewById(R.id.ratecalcresult2extraservice0);
		CheckBox ratecalcresult2extraservice1=(CheckBox)findViewById(R.id.ratecalcresult2extraservice1);
		CheckBox ratecalcresult2extraservice3=(CheckBox)findViewById(R.id.ratecalcresult2extraservice3);
		CheckBox ratecalcresult2extraservice4=(CheckBox)findViewById(R.id.ratecalcresult2extraservice4);
		CheckBox ratecalcresult2extraservice5=(CheckBox)findViewById(R.id.ratecalcresult2extraservice5);
		CheckBox ratecalcresult2extraservice6=(CheckBox)findViewById(R.id.ratecalcresult2extraservice6);
		CheckBox ratecalcresult2extraservice7=(CheckBox)findViewById(R.id.ratecalcresult2extraservice7);
		CheckBox ratecalcresult2extraservice8=(CheckBox)findViewById(R.id.ratecalcresult2extraservice8);
		CheckBox ratecalcresult2extraservice9=(CheckBox)findViewById(R.id.ratecalcresult2extraservice9);
		CheckBox ratecalcresult2extraservice10=(CheckBox)findViewById(R.id.ratecalcresult2extraservice10);
		CheckBox ratecalcresult2extraservice11=(CheckBox)findViewById(R.id.ratecalcresult2extraservice11);
		CheckBox ratecalcresult2extraservice12=(CheckBox)findViewById(R.id.ratecalcresult2extraservice12);
		CheckBox ratecalcresult2extraservice13=(CheckBox)findViewById(R.id.ratecalcresult2extraservice13);
		CheckBox ratecalcresult2extraservice14=(CheckBox)findViewById(R.id.ratecalcresult2extraservice14);
		CheckBox ratecalcresult2extraservice15=(CheckBox)findViewById(R.id.ratecalcresult2extraservice15);
		CheckBox ratecalcresult2extraservice16=(CheckBox)findViewById(R.id.ratecalcresult2extraservice16);
		CheckBox ratecalcresult2extraservice19=(CheckBox)findViewById(R.id.ratecalcresult2extraservice19);
		CheckBox ratecalcresult2extraservice20=(CheckBox)findViewById(R.id.ratecalcresult2extraservice20);
		CheckBox ratecalcresult2extraservice99=(CheckBox)findViewById(R.id.ratecalcresult2extraservice99);

		EditText ratecalcresult2extraservice1insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice1insuranceamt);

		EditText ratecalcresult2extraservice11insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice11insuranceamt);
		EditText ratecalcresult2extraservice6insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice6insuranceamt);
		EditText ratecalcresult2extraservice6collectamt = (EditText)findViewById(R.id.ratecalcresult2extraservice6collectamt);
		EditText ratecalcresult2extraservice5insuranceamt = (EditText)findViewById(R.id.ratecalcresult2extraservice5insuranceamt);

		switch(Integer.parseInt(id)) {
		case 0: 
			ratecalcresult2extraservice0.performClick();
			break;   
		case 1: 
			ratecalcresult2extraservice1.performClick();
			ratecalcresult2extraservice1insuranceamt.setText(insurancevalue);
			Globals.whoChanged = 1 ;
			updateExtraService();
			updateTotalPrice();
			break;  
		case 3: 
			ratecalcresult2extraservice3.performClick();
			break;  
		case 4: 
			ratecalcresult2extraservice4.performClick();
			break;    
		case 5: 
			ratecalcresult2extraservice5.performClick();
			ratecalcresult2extraservice5insuranceamt.setText(insurancevalue);
			Globals.whoChanged = 5 ;
			updateExtraService();
			updateTotalPrice();
			break;   
		case 6: 
			ratecalcresult2extraservice6.performClick();
			ratecalcresult2extraservice6collectamt.setText(collectamt);
			ratecalcresult2extraservice6insuranceamt.setText(insurancevalue);
			Globals.whoChanged = 6 ;
			updateExtraService();
			updateTotalPrice();
			break;   
		case 7: 
			ratecalcresult2extraservice7.performClick();
			break;  
		case 8: 
			ratecalcresult2extraservice8.performClick();
			break; 
		case 9: 
			ratecalcresult2extraservice9.performClick();
			break;  
		case 10: 
			ratecalcresult2extraservice10.performClick();
			break;  
		case 11: 
			ratecalcresult2extraservice11.performClick();
			ratecalcresult2extraservice11insuranceamt.setText(insurancevalue);
			Globals.whoChanged = 11 ;
			updateExtraService();
			updateTotalPrice();
			break;  
		case 12: 
			ratecalcresult2extraservice12.performClick();
			break;  
		case 13: 
			ratecalcresult2extraservice13.performClick();
			break; 
		case 14: 
			ratecalcresult2extraservice14.performClick();
			break; 
		case 15: 
			ratecalcresult2extraservice15.performClick();
			break;   
		case 16: 
			ratecalcresult2extraservice16.performClick();
			break; 
		case 19: 
			ratecalcresult2extraservice19.performClick();
			break; 
		case 20: 
			ratecalcresult2extraservice20.performClick();
			break; 
		case 99: 
			ratecalcresult2extraservice99.performClick();
			break; 
		}
		return id;
	}
	
	/**
	 * Opens the information screen about indemnity. The title and description are passed as string
	 * resource ids, so the extras are ints rather than text.
	 */
	public void launchIndemnityInfo(View view){
		Intent intent = new Intent(this, InfoWindowActivity.class);
		intent.putExtra("title", R.string.rate_calc_indemnity_title);
		intent.putExtra("desc", R.string.rate_calc_indemnity_description);
		startActivity(intent);
	}
}
