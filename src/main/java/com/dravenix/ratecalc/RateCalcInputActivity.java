/*
 * Collects the inputs for a postage price quote (destination country, mail shape, weight, optional
 * package dimensions and two ZIP Codes) and shows or hides the controls each choice needs. Every
 * spinner, checkbox and text watcher ends by calling showGetPrice, which re-decides from the
 * current widget state whether the Get Price tap is honoured, recorded in enableGetPrice. A Get
 * Price tap starts a worker thread that validates the ZIP Codes over HTTP for domestic mail,
 * fetches service days, packs the inputs into a Bundle and starts RateCalcResultTableView1.
 * Results from the ZIP lookup (request 0) and country picker (request 1) come back through
 * onActivityResult. The listeners share state through the fields USFLAG, strShape, shape, pounds
 * and ounces.
 */
package com.dravenix.ratecalc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.mobile.android.connection.RequestBuilder;
import com.dravenix.mobile.android.sax.CitiesInAZipHandler;
import com.dravenix.mobile.android.sax.SaxParser;
import com.dravenix.mobile.android.sax.ServiceDatesHandler;
import com.dravenix.ratecalc.dialogs.InfoWindowActivity;
import com.dravenix.ratecalc.dialogs.RulerActivity;
import com.dravenix.ratecalc.dialogs.ShapeActivity;
import com.dravenix.uspsfindzip.CitiesInAZip;
import com.dravenix.uspsfindzip.CityRec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RateCalcInputActivity extends UspsActivity {
	/**
	 * Assigned in onCreate and again when a country is picked; launchShapeInfo reads it, so it
	 * relies on onCreate having run first.
	 */
	private Spinner editShape;
	/**
	 * Created and shown on the UI thread just before the worker thread starts, and dismissed by
	 * that worker on both its success and invalid-ZIP paths.
	 */
	protected ProgressDialog loader;
	private int request_code;
	/**
	 * Set by the shape listener only for Package, Large Envelope (domestic) and Letter; both
	 * checkbox listeners compare it to "Package" to decide whether to toggle the dimension fields.
	 */
	private String strShape = "";
	/**
	 * Selected shape label with spaces removed, e.g. "Large Envelope" becomes "LargeEnvelope";
	 * this form is what the worker compares against and sends as the "shape" extra.
	 */
	private String shape = "";
	/**
	 * Pounds and ounces are kept as decimal strings parsed from the weight label, e.g. "3 oz"
	 * gives pounds "0" and ounces "3"; the worker re-derives them before building the request.
	 */
	private String pounds = "";
	private String ounces = "";
	/**
	 * True for domestic mail. It decides whether the worker validates ZIP Codes and whether it
	 * builds the domestic or the international Bundle; only the country-picker result changes it.
	 */
	Boolean USFLAG = true;
	/**
	 * Changed only by enableBtn and disableBtn; the Get Price click handler does nothing while it
	 * is false, because the button itself stays clickable in both states.
	 */
	boolean enableGetPrice = false;

	/**
	 * Request 0 returns a "zipcode" extra made of a one-letter field tag followed by the ZIP, e.g.
	 * "f12345" fills the from field with 12345 and "t12345" fills the to field. Request 1 returns
	 * the picked country. Other request codes, such as 2 from the result screen, fall through
	 * without effect.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EditText fromzip = (EditText) findViewById(R.id.fromzip);
		EditText tozip = (EditText) findViewById(R.id.tozip);

		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The first character picks the target field, and substring(1, 6) takes the
					// five characters after it, so the extra must be at least six characters long
					// or substring throws.
					String whichOne = extras.getString("zipcode").substring(0,1);
					if (whichOne.equalsIgnoreCase("f")) {
						fromzip.setText(extras.getString("zipcode").substring(1, 6));
					}
					else if (whichOne.equalsIgnoreCase("t")) {
						tozip.setText(extras.getString("zipcode").substring(1, 6));
					}
				}
			}
		}

		else if (requestCode == 1) { // coming from Country Activity
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Spinner editCountry = (Spinner) findViewById(R.id.ratecalccountry_spinner);
					editShape = (Spinner) findViewById(R.id.ratecalcshape_spinner);

					// Rebuilt on every pick because item 0 of the country spinner is overwritten
					// with the chosen country; other code reads the current country back through
					// getItemAtPosition(0), never through the selection.
					String COUNTRIES[] = {"United States (Domestic Mail)", "Other Countries"};
					String SHAPES[]= {"Select Shape", "Package", "Large Envelope", "Letter", "Postcard", "Large Postcard"};
					String SHAPES1[]= {"Select Shape", "Package", "Large Envelope", "Letter", "Postcard"};

					String tstCountry = extras.getString("countryAfter");
					// A "*US*" prefix marks a domestic choice and is stripped, e.g. "*US*United
					// States (Domestic Mail)" becomes "United States (Domestic Mail)", the exact
					// label that showGetPrice and the shape listener compare against. Values
					// shorter than four characters make substring throw.
					if (tstCountry.substring(0, 4).equalsIgnoreCase("*US*")) {
						USFLAG = true;
						COUNTRIES[0] = extras.getString("countryAfter").substring(4, extras.getString("countryAfter").length());
					}
					else {
						USFLAG = false;
						COUNTRIES[0] = extras.getString("countryAfter");
					}

					// Giving the shape spinner a fresh adapter puts its selection back on "Select
					// Shape", so the shape, weight and dimension controls have to be chosen again
					// after a country change.
					ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(RateCalcInputActivity.this,
							android.R.layout.simple_spinner_item,COUNTRIES);
					adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					editCountry.setAdapter(adapter1);
					// Domestic mail gets six shapes; the international list omits "Large
					// Postcard", so positions 0 to 4 mean the same thing in both lists.
					if (USFLAG) {
						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(RateCalcInputActivity.this,
								android.R.layout.simple_spinner_item,SHAPES);
						adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						editShape.setAdapter(adapter2);
					}
					else {
						ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(RateCalcInputActivity.this,
								android.R.layout.simple_spinner_item,SHAPES1);
						adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						editShape.setAdapter(adapter2);
					}

					// if user selects a country other than US
					if ( !USFLAG ) {
						// hide all elements related to zip codes
						TextView txtShipFrom = (TextView) findViewById(R.id.txtshipfrom);
						TextView txtShipTo = (TextView) findViewById(R.id.txtshipto);
						Button lookupfromzipbtn = (Button) findViewById(R.id.lookupfromzipbtn); 
						Button lookuptozipbtn = (Button) findViewById(R.id.lookuptozipbtn);
						Button flatratebtn = (Button) findViewById(R.id.flatratebtn);
						ImageView ratecalcinputdivider1 = (ImageView) findViewById(R.id.ratecalcinputdivider1);
						TextView txttoptextstatus = (TextView) findViewById(R.id.txttoptextstatus);
						ImageView ratecalcinputdivider2 = (ImageView) findViewById(R.id.ratecalcinputdivider2);
						// Beyond the ZIP fields, the flat-rate button, the status text and both
						// dividers are hidden too, so the flat-rate path can only be reached while
						// a domestic country is shown.
						flatratebtn.setVisibility(Button.GONE);
						ratecalcinputdivider1.setVisibility(ImageView.GONE);
						txttoptextstatus.setVisibility(TextView.GONE);
						ratecalcinputdivider2.setVisibility(ImageView.GONE);
						txtShipFrom.setVisibility(TextView.GONE);
						txtShipTo.setVisibility(TextView.GONE);
						fromzip.setVisibility(EditText.GONE);
						tozip.setVisibility(EditText.GONE);
						lookupfromzipbtn.setVisibility(Button.GONE);
						lookuptozipbtn.setVisibility(Button.GONE);
					}
					// USA is selected
					else {
						// display all textview and edittext related to zip codes
						TextView txtShipFrom = (TextView) findViewById(R.id.txtshipfrom);
						TextView txtShipTo = (TextView) findViewById(R.id.txtshipto);
						Button lookupfromzipbtn = (Button) findViewById(R.id.lookupfromzipbtn); 
						Button lookuptozipbtn = (Button) findViewById(R.id.lookuptozipbtn);
						Button flatratebtn = (Button) findViewById(R.id.flatratebtn);
						ImageView ratecalcinputdivider1 = (ImageView) findViewById(R.id.ratecalcinputdivider1);
						TextView txttoptextstatus = (TextView) findViewById(R.id.txttoptextstatus);
						ImageView ratecalcinputdivider2 = (ImageView) findViewById(R.id.ratecalcinputdivider2);
						flatratebtn.setVisibility(Button.VISIBLE);
						ratecalcinputdivider1.setVisibility(ImageView.VISIBLE);
						txttoptextstatus.setVisibility(TextView.VISIBLE);
						ratecalcinputdivider2.setVisibility(ImageView.VISIBLE);
						txtShipFrom.setVisibility(TextView.VISIBLE);
						txtShipTo.setVisibility(TextView.VISIBLE);
						fromzip.setVisibility(EditText.VISIBLE);
						tozip.setVisibility(EditText.VISIBLE);
						lookupfromzipbtn.setVisibility(Button.VISIBLE);
						lookuptozipbtn.setVisibility(Button.VISIBLE);
					}
				}
			}
			else if (data != null) {
				data.getExtras();
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Starts an analytics session with location reporting turned off and logs a screen event each
	 * time the activity becomes visible; onStop ends the session so that every start has a
	 * matching end.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
		FlurryAgent.onEvent("Selected New Price");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Both menu hooks are left empty, so this screen adds nothing through them.
	 */
	@Override
	public void createOptionsMenu(Menu menu) {

	}

	@Override
	public void optionsMenuClick(MenuItem item) {

	}

	/**
	 * Maps the shape spinner position onto a page index for ShapeActivity: 0 and 1 go to page 0, 2
	 * to page 1, 3 to page 2, and 4 and 5 both go to page 3. Any other position starts the
	 * activity without a "position" extra.
	 */
	public void launchShapeInfo(View view) {    	
		int position = editShape.getSelectedItemPosition();

		Intent intent = new Intent(this, ShapeActivity.class);

		switch (position) {
		case 1: // Package
			intent.putExtra("position", 0);
			break;
		case 0: // Select Shape
			intent.putExtra("position", 0);
			break;
		case 2: // Large Envelope
			intent.putExtra("position", 1);
			break;
		case 3: // Letter
			intent.putExtra("position", 2);
			break;	
		case 4: // Post Card
			intent.putExtra("position", 3);
			break;
		case 5: // Large Post Card
			intent.putExtra("position", 3);
			break;
		}

		startActivity(intent);
	}

	public void launchWeightInfo(View view) {
		Intent intent = new Intent(this, InfoWindowActivity.class);
		intent.putExtra("title", R.string.rate_calc_weight_info_title);
		intent.putExtra("desc", R.string.rate_calc_weight_info_desc);

		startActivity(intent);
	}

	/**
	 * Dispatches on the tag that the shape listener sets on the examples button: "nonrectangular"
	 * opens the girth info page with two images, "ruler" opens the ruler screen, and "oddshape"
	 * opens the odd-shapes text. The checks use contains, so the first match in that order wins.
	 */
	public void launchNonRectangularInfo(View view) {
		// After clicking a "See examples" button, user is taken to examples page
		Button b = (Button) view;
		String text = b.getTag().toString();

		// show non-rectangular info page
		if (text.contains("nonrectangular")) {
			Intent intent = new Intent(this, InfoWindowActivity.class);
			intent.putExtra("title", R.string.rate_calc_nonrectangular_info_title);
			intent.putExtra("desc", R.string.rate_calc_nonrectangular_info_desc);
			intent.putExtra("image1", R.drawable.girth_1);
			intent.putExtra("image2", R.drawable.girth_2);

			startActivity(intent);
		}
		// show ruler info page
		else if (text.contains("ruler")) {
			FlurryAgent.onEvent("Selected show ruler");
			Intent intent = new Intent(this, RulerActivity.class);
			startActivity(intent);
		}
		// show odd shapes info page
		else if (text.contains("oddshape")) {
			Intent intent = new Intent(this, InfoWindowActivity.class);
			intent.putExtra("title", R.string.rate_calc_odd_shapes_info_title);
			intent.putExtra("desc", R.string.rate_calc_odd_shapes_info_desc);

			startActivity(intent);
		}
	}

	/**
	 * Sets the layout, fills the three spinners, hides every control that depends on a shape, and
	 * then wires the listeners. The layout must be set first because every findViewById here, and
	 * in the listener field initialisers, reads from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_calc_input);

		CheckBox ratecalccheck1_1 = (CheckBox) this.findViewById(R.id.ratecalccheck1);

		CheckBox ratecalccheck2_1 = (CheckBox) this.findViewById(R.id.ratecalccheck2);

		Button ratecalcseeexamplebtn_1 = (Button) this.findViewById(R.id.ratecalcseeexamplebtn);

		Spinner editCountry = (Spinner) findViewById(R.id.ratecalccountry_spinner);
		editShape = (Spinner) findViewById(R.id.ratecalcshape_spinner);
		Spinner editWeight = (Spinner) findViewById(R.id.ratecalcweight_spinner);

		Button lookupfromzipbtn = (Button) findViewById(R.id.lookupfromzipbtn);
		// Html.fromHtml renders the trademark mark as small superscript text on both lookup
		// buttons.
		lookupfromzipbtn.setText(Html.fromHtml("Look up a ZIP Code<sup><small><small>TM</small></small></sup> >"));
		Button lookuptozipbtn = (Button) findViewById(R.id.lookuptozipbtn);
		lookuptozipbtn.setText(Html.fromHtml("Look up a ZIP Code<sup><small><small>TM</small></small></sup> >"));

		String selectedShape = "";

		final String COUNTRIES[] = {"United States (Domestic Mail)", "Other Countries"};
		final String SHAPES[]= {"Select Shape", "Package", "Large Envelope", "Letter", "Postcard", "Large Postcard"};
		final String SHAPES1[]= {"Select Shape", "Package", "Large Envelope", "Letter", "Postcard"};
		// Index 0 is a placeholder, 1 to 15 are ounces and 16 to 85 are 1 to 70 pounds, 86 entries
		// in all. Every label is "<number> <unit>", which is the form that the parsing in the
		// weight listener and in the worker relies on.
		String WEIGHT[] = {
				"Select a weight",
				"1 oz","2 oz","3 oz","4 oz","5 oz","6 oz","7 oz","8 oz","9 oz","10 oz","11 oz","12 oz","13 oz","14 oz","15 oz",
				"1 lb","2 lb","3 lb","4 lb","5 lb","6 lb","7 lb","8 lb","9 lb","10 lb","11 lb","12 lb","13 lb","14 lb","15 lb",
				"16 lb","17 lb","18 lb","19 lb","20 lb","21 lb","22 lb","23 lb","24 lb","25 lb",
				"26 lb","27 lb","28 lb","29 lb","30 lb","31 lb","32 lb","33 lb","34 lb","35 lb"
				,"36 lb","37 lb","38 lb","39 lb","40 lb","41 lb","42 lb","43 lb","44 lb","45 lb"
				,"46 lb","47 lb","48 lb","49 lb","50 lb","51 lb","52 lb","53 lb","54 lb","55 lb"
				,"56 lb","57 lb","58 lb","59 lb","60 lb","61 lb","62 lb","63 lb","64 lb","65 lb"
				,"66 lb","67 lb","68 lb","69 lb","70 lb"
		};

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(RateCalcInputActivity.this,
				android.R.layout.simple_spinner_item,COUNTRIES);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		editCountry.setAdapter(adapter1);

		if (COUNTRIES[0].equalsIgnoreCase("United States (Domestic Mail)")) {
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(RateCalcInputActivity.this,
					android.R.layout.simple_spinner_item,SHAPES);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			editShape.setAdapter(adapter2);
		}
		else {
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(RateCalcInputActivity.this,
					android.R.layout.simple_spinner_item,SHAPES1);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			editShape.setAdapter(adapter2);
		}

		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(RateCalcInputActivity.this,
				android.R.layout.simple_spinner_item,WEIGHT);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		editWeight.setAdapter(adapter3);

		if ( !COUNTRIES[0].equalsIgnoreCase("United States (Domestic Mail)")) {
			TextView txtShipFrom = (TextView) findViewById(R.id.txtshipfrom);
			TextView txtShipTo = (TextView) findViewById(R.id.txtshipto);
			EditText fromzip = (EditText) findViewById(R.id.fromzip);
			EditText tozip = (EditText) findViewById(R.id.tozip);
			Button lookupfromzipbtn1 = (Button) findViewById(R.id.lookupfromzipbtn); 
			Button lookuptozipbtn1 = (Button) findViewById(R.id.lookuptozipbtn);

			txtShipFrom.setVisibility(TextView.GONE);
			txtShipTo.setVisibility(TextView.GONE);
			fromzip.setVisibility(EditText.GONE);
			tozip.setVisibility(EditText.GONE);
			lookupfromzipbtn1.setVisibility(Button.GONE);
			lookuptozipbtn1.setVisibility(Button.GONE);
		}

		// selectedShape is still empty here, so the screen always starts with the weight row, both
		// checkboxes, the examples button and all four dimension rows hidden until a shape is
		// picked.
		if (selectedShape.equalsIgnoreCase("")) {
			TextView txtweight = (TextView) findViewById(R.id.txtweight);
			Spinner ratecalcweight_spinner = (Spinner) findViewById(R.id.ratecalcweight_spinner);
			Button notsureweightbtn = (Button) findViewById(R.id.notsureweightbtn);
			CheckBox ratecalccheck1 = (CheckBox) findViewById(R.id.ratecalccheck1);
			CheckBox ratecalccheck2 = (CheckBox) findViewById(R.id.ratecalccheck2);
			Button ratecalcseeexamplebtn = (Button) findViewById(R.id.ratecalcseeexamplebtn);
			TextView txtlength = (TextView) findViewById(R.id.txtlength);
			EditText editlength = (EditText) findViewById(R.id.editlength);
			TextView txtlengthdim = (TextView) findViewById(R.id.txtlengthdim);
			TextView txtwidth = (TextView) findViewById(R.id.txtwidth);
			EditText editwidth = (EditText) findViewById(R.id.editwidth);
			TextView txtwidthdim = (TextView) findViewById(R.id.txtwidthdim);
			TextView txtheight = (TextView) findViewById(R.id.txtheight);
			EditText editheight = (EditText) findViewById(R.id.editheight);
			TextView txtheightdim = (TextView) findViewById(R.id.txtheightdim);
			TextView txtgirth = (TextView) findViewById(R.id.txtgirth);
			EditText editgirth = (EditText) findViewById(R.id.editgirth);
			TextView txtgirthdim = (TextView) findViewById(R.id.txtgirthdim);

			txtweight.setVisibility(TextView.GONE);
			ratecalcweight_spinner.setVisibility(Spinner.GONE);
			notsureweightbtn.setVisibility(Button.GONE);

			ratecalccheck1.setVisibility(CheckBox.GONE);
			ratecalccheck2.setVisibility(CheckBox.GONE);
			ratecalcseeexamplebtn.setVisibility(Button.GONE);

			txtlength.setVisibility(TextView.GONE);
			editlength.setVisibility(EditText.GONE);
			txtlengthdim.setVisibility(TextView.GONE);
			txtwidth.setVisibility(TextView.GONE);
			editwidth.setVisibility(EditText.GONE);
			txtwidthdim.setVisibility(TextView.GONE);
			txtheight.setVisibility(TextView.GONE);
			editheight.setVisibility(EditText.GONE);
			txtheightdim.setVisibility(TextView.GONE);
			txtgirth.setVisibility(TextView.GONE);
			editgirth.setVisibility(EditText.GONE);
			txtgirthdim.setVisibility(TextView.GONE);
		}

		// The anonymous listener looks up its views once, when it is created, and reuses them on
		// every selection. Each selection first hides all dependent controls and then re-shows
		// only what the new position needs, so no controls are left over from the previous shape.
		editShape.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			TextView txtweight = (TextView) findViewById(R.id.txtweight);
			Spinner ratecalcweight_spinner = (Spinner) findViewById(R.id.ratecalcweight_spinner);
			Button notsureweightbtn = (Button) findViewById(R.id.notsureweightbtn);

			CheckBox ratecalccheck1_1 = (CheckBox) findViewById(R.id.ratecalccheck1);
			CheckBox ratecalccheck2_1 = (CheckBox) findViewById(R.id.ratecalccheck2);
			Button ratecalcseeexamplebtn_1 = (Button) findViewById(R.id.ratecalcseeexamplebtn);

			TextView txtlength = (TextView) findViewById(R.id.txtlength);
			EditText editlength = (EditText) findViewById(R.id.editlength);
			TextView txtlengthdim = (TextView) findViewById(R.id.txtlengthdim);
			TextView txtwidth = (TextView) findViewById(R.id.txtwidth);
			EditText editwidth = (EditText) findViewById(R.id.editwidth);
			TextView txtwidthdim = (TextView) findViewById(R.id.txtwidthdim);
			TextView txtheight = (TextView) findViewById(R.id.txtheight);
			EditText editheight = (EditText) findViewById(R.id.editheight);
			TextView txtheightdim = (TextView) findViewById(R.id.txtheightdim);
			TextView txtgirth = (TextView) findViewById(R.id.txtgirth);
			EditText editgirth = (EditText) findViewById(R.id.editgirth);
			TextView txtgirthdim = (TextView) findViewById(R.id.txtgirthdim);

			Button getpricebtn = (Button) findViewById(R.id.getpricebtn);

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				txtweight.setVisibility(TextView.GONE);
				ratecalcweight_spinner.setVisibility(Spinner.GONE);
				notsureweightbtn.setVisibility(Button.GONE);

				ratecalccheck1_1.setVisibility(CheckBox.GONE);
				ratecalccheck2_1.setVisibility(CheckBox.GONE);
				ratecalcseeexamplebtn_1.setVisibility(Button.GONE);

				txtlength.setVisibility(TextView.GONE);
				editlength.setVisibility(EditText.GONE);
				txtlengthdim.setVisibility(TextView.GONE);
				txtwidth.setVisibility(TextView.GONE);
				editwidth.setVisibility(EditText.GONE);
				txtwidthdim.setVisibility(TextView.GONE);
				txtheight.setVisibility(TextView.GONE);
				editheight.setVisibility(EditText.GONE);
				txtheightdim.setVisibility(TextView.GONE);
				txtgirth.setVisibility(TextView.GONE);
				editgirth.setVisibility(EditText.GONE);
				txtgirthdim.setVisibility(TextView.GONE);

				// Only Package, Large Envelope and Letter show the weight row; the placeholder and
				// both postcards keep it hidden because the worker forces postcards to 0 lb 1 oz.
				if (position == 1 || position == 2 || position == 3) {
					txtweight.setVisibility(TextView.VISIBLE);
					ratecalcweight_spinner.setVisibility(Spinner.VISIBLE);
					notsureweightbtn.setVisibility(Button.VISIBLE);
					if (position == 1) {
						ratecalccheck1_1.setText("My item is over 12 inches in any dimension.");
						// Unchecking both boxes fires their listeners if they were checked, which
						// hides any dimension and girth rows left over from the earlier shape.
						ratecalccheck1_1.setChecked(false);
						ratecalccheck2_1.setChecked(false);
						ratecalccheck1_1.setVisibility(CheckBox.VISIBLE);
						strShape = "Package";
					}

					// The package default for the examples button, reached through the first
					// checkbox listener; the envelope and letter branch below overrides the label
					// and the tag.
					ratecalcseeexamplebtn_1.setText("See examples  >");
					ratecalcseeexamplebtn_1.setTag("nonrectangular");

					// check if it is large envelope and US is selected
					// OR if it is a letter
					if ((position == 2 && editCountry.getItemAtPosition(0).toString().equalsIgnoreCase("United States (Domestic Mail)")) || position == 3) {
						ratecalccheck1_1.setText("Your envelope is lumpy or rigid; it doesn't bend easily.");

						// if large envelope, add a second check box
						if (position == 2) {
							ratecalccheck2_1.setText("This envelope is more than 3/4 inches thick.");
							strShape = "Large Envelope";
							//if a large envelope, linked button is "see ruler"
							ratecalcseeexamplebtn_1.setText("See ruler >");
							ratecalcseeexamplebtn_1.setTag("ruler");
						}
						// if a letter, linked button is "see odd shapes"
						else {
							ratecalccheck2_1.setText("This envelope is an odd shape.");
							strShape = "Letter";
							ratecalcseeexamplebtn_1.setTag("oddshape");
						}
						if (position == 4) {
							strShape = "Postcard";
						}
						if (position == 5) {
							strShape = "Large Postcard";
							pounds = "0";
							ounces = "1";
						}

						ratecalccheck1_1.setChecked(false);
						ratecalccheck2_1.setChecked(false);
						ratecalccheck1_1.setVisibility(CheckBox.VISIBLE);
						ratecalccheck2_1.setVisibility(CheckBox.VISIBLE);
						ratecalcseeexamplebtn_1.setVisibility(Button.VISIBLE);
					}
				}

				// Removing spaces gives the form the worker compares, e.g. "Large Envelope"
				// becomes "LargeEnvelope" and "Select Shape" becomes "SelectShape".
				shape = editShape.getSelectedItem().toString();
				if (shape.contains(" ")) {
					shape = shape.replace(" ", "");
				}

				showGetPrice();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				return;
			}
		});

		// weight spinner
		editWeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				String tmpStr = editWeight.getSelectedItem().toString();

				if (tmpStr.substring(tmpStr.length() - 2).equalsIgnoreCase("oz")) {
					pounds = "0";
					ounces = tmpStr.substring(0, tmpStr.indexOf("oz")-1);
				}
				else if (tmpStr.substring(tmpStr.length() - 2).equalsIgnoreCase("lb")) {
					ounces = "0";
					pounds = tmpStr.substring(0, tmpStr.indexOf("lb")-1);
				}
				else {
					pounds = "0";
					ounces = "0";
				}

				showGetPrice();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		// edit country
		editCountry.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean intercept = true;
				final int Action = event.getAction();

				if (Action ==  MotionEvent.ACTION_DOWN) {
					// open the country picker with the current country
					Bundle bundle = new Bundle();
					bundle.putString("countryPrior", editCountry.getItemAtPosition(0).toString());
					editCountry.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					Intent myIntent = new Intent(v.getContext(), RateCalcInputCountryActivity.class);
					myIntent.putExtras(bundle);
					startActivityForResult(myIntent, 1);
					return intercept;
				}
				return !intercept;
			}
		});

		// For Package, checking "over 12 inches" reveals length, width and height plus the
		// nonrectangular checkbox and the examples button, and unchecking hides all of them
		// including girth. For other shapes the box is only a flag that the worker reads, so only
		// showGetPrice runs.
		ratecalccheck1_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				TextView txtlength = (TextView) findViewById(R.id.txtlength);
				EditText editlength = (EditText) findViewById(R.id.editlength);
				TextView txtlengthdim = (TextView) findViewById(R.id.txtlengthdim);
				TextView txtwidth = (TextView) findViewById(R.id.txtwidth);
				EditText editwidth = (EditText) findViewById(R.id.editwidth);
				TextView txtwidthdim = (TextView) findViewById(R.id.txtwidthdim);
				TextView txtheight = (TextView) findViewById(R.id.txtheight);
				EditText editheight = (EditText) findViewById(R.id.editheight);
				TextView txtheightdim = (TextView) findViewById(R.id.txtheightdim);
				TextView txtgirth = (TextView) findViewById(R.id.txtgirth);
				EditText editgirth = (EditText) findViewById(R.id.editgirth);
				TextView txtgirthdim = (TextView) findViewById(R.id.txtgirthdim);

				// if check and a package, show text boxes
				if (isChecked && strShape.equalsIgnoreCase("Package")) {
					ratecalccheck2_1.setText("This package is nonrectangular.");
					ratecalcseeexamplebtn_1.setText("See examples  >");

					// Resetting the second box means the girth row stays hidden until the user
					// asks for it again.
					ratecalccheck2_1.setChecked(false);
					ratecalccheck2_1.setVisibility(CheckBox.VISIBLE);
					ratecalcseeexamplebtn_1.setVisibility(Button.VISIBLE);

					txtlength.setVisibility(TextView.VISIBLE);
					editlength.setVisibility(EditText.VISIBLE);
					txtlengthdim.setVisibility(TextView.VISIBLE);
					txtwidth.setVisibility(TextView.VISIBLE);
					editwidth.setVisibility(EditText.VISIBLE);
					txtwidthdim.setVisibility(TextView.VISIBLE);
					txtheight.setVisibility(TextView.VISIBLE);
					editheight.setVisibility(EditText.VISIBLE);
					txtheightdim.setVisibility(TextView.VISIBLE);
				}
				// if uncheck and a package, hide text boxes
				else if ( !isChecked && strShape.equalsIgnoreCase("Package")) {
					txtlength.setVisibility(TextView.GONE);
					editlength.setVisibility(EditText.GONE);
					txtlengthdim.setVisibility(TextView.GONE);
					txtwidth.setVisibility(TextView.GONE);
					editwidth.setVisibility(EditText.GONE);
					txtwidthdim.setVisibility(TextView.GONE);
					txtheight.setVisibility(TextView.GONE);
					editheight.setVisibility(EditText.GONE);
					txtheightdim.setVisibility(TextView.GONE);

					ratecalccheck2_1.setVisibility(CheckBox.GONE);
					ratecalcseeexamplebtn_1.setVisibility(Button.GONE);

					txtgirth.setVisibility(TextView.GONE);
					editgirth.setVisibility(EditText.GONE);
					txtgirthdim.setVisibility(TextView.GONE);
				}

				showGetPrice();
			}

		});

		// Girth is only toggled for Package; for envelopes and letters this box is the thickness
		// or odd-shape flag, which affects the request only when the worker builds it.
		ratecalccheck2_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			TextView txtgirth = (TextView) findViewById(R.id.txtgirth);
			EditText editgirth = (EditText) findViewById(R.id.editgirth);
			TextView txtgirthdim = (TextView) findViewById(R.id.txtgirthdim);

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// if check and a package, show text boxes
				if (isChecked && strShape.equalsIgnoreCase("Package")) {
					txtgirth.setVisibility(TextView.VISIBLE);
					editgirth.setVisibility(EditText.VISIBLE);
					txtgirthdim.setVisibility(TextView.VISIBLE);
				}
				// if uncheck and a package, hide text boxes
				else if ( !isChecked && strShape.equalsIgnoreCase("Package")) {
					txtgirth.setVisibility(TextView.GONE);
					editgirth.setVisibility(EditText.GONE);
					txtgirthdim.setVisibility(TextView.GONE);
				}

				showGetPrice();
			}

		});

		final EditText fromzip = (EditText) findViewById(R.id.fromzip);
		final EditText tozip = (EditText) findViewById(R.id.tozip);
		final EditText editlength = (EditText) findViewById(R.id.editlength);
		final EditText editwidth = (EditText) findViewById(R.id.editwidth);
		final EditText editheight = (EditText) findViewById(R.id.editheight);
		final EditText editgirth = (EditText) findViewById(R.id.editgirth);

		// Both ZIP fields share one watcher and all four dimension fields share another. Both
		// watchers just call showGetPrice, so every keystroke re-evaluates the button.
		fromzip.addTextChangedListener(zipTextWatcher);
		tozip.addTextChangedListener(zipTextWatcher);
		editlength.addTextChangedListener(dimTextWatcher);
		editwidth.addTextChangedListener(dimTextWatcher);
		editheight.addTextChangedListener(dimTextWatcher);
		editgirth.addTextChangedListener(dimTextWatcher);

		// lookupfromzipbtn opens LookUpZIPCodeActivity
		lookupfromzipbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("whichField", "f");
				lookupfromzipbtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Intent myIntent = new Intent(v.getContext(), LookUpZIPCodeActivity.class);
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, 0);
			}
		});

		Button lookuptozipbtn1 = (Button) findViewById(R.id.lookuptozipbtn); 
		lookuptozipbtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("whichField", "t");
				lookupfromzipbtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Intent myIntent = new Intent(v.getContext(), LookUpZIPCodeActivity.class);
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, 0);
			}
		});

		// flatratebtn
		Button flatratebtn = (Button) findViewById(R.id.flatratebtn);
		// The flat-rate path skips validation and the other inputs entirely; only "whichBtn" is
		// sent. onActivityResult ignores request 2.
		flatratebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.onEvent("Prices:CalculatePrice:FlatRate");

				Bundle bundle = new Bundle();
				bundle.putString("whichBtn", "flatrate");
				flatratebtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Intent myIntent = new Intent(v.getContext(), RateCalcResultTableView1.class);
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, 2);
			}
		});

		// getpricebtn
		final Button getpricebtn = (Button) findViewById(R.id.getpricebtn);
		final EditText fromzip1 = (EditText) findViewById(R.id.fromzip);
		final EditText tozip1 = (EditText) findViewById(R.id.tozip);
		final EditText editlength1 = (EditText) findViewById(R.id.editlength);
		final EditText editwidth1 = (EditText) findViewById(R.id.editwidth);
		final EditText editheight1 = (EditText) findViewById(R.id.editheight);
		final EditText editgirth1 = (EditText) findViewById(R.id.editgirth);

		final CheckBox ratecalccheck1 = (CheckBox) findViewById(R.id.ratecalccheck1);
		// NonRectangular
		final CheckBox ratecalccheck2 = (CheckBox) findViewById(R.id.ratecalccheck2);

		// Taps are ignored until showGetPrice has enabled the flag. The HTTP calls are blocking,
		// so they run on a separate thread while a progress dialog is shown, and the analytics
		// event is logged on the UI thread right after that thread starts.
		getpricebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (enableGetPrice) {
					//-------------- log event call for flurry
					HashMap<String,String> parameters = new HashMap<String, String>();
					parameters.put("NonRectangular","No");
					parameters.put("RigidEnvelope","No");
					parameters.put("EvelopeOver3/4Inch","No");
					parameters.put("EnvelopeIsOddShape","No");
					//----------------------------------------------

					loader = new ProgressDialog(RateCalcInputActivity.this);
					loader.setMessage("Loading...");
					loader.show();

					Thread t = new Thread() {
						private String days;

						public void run() {
							// The worker needs its own looper because it creates Toasts, an
							// AlertDialog and a Handler; Looper.loop at the end keeps that looper
							// running until one of the quit calls ends it.
							Looper.prepare();

							Bundle bundle = new Bundle();  // to send needed data to RateCalcResultTableView1
							boolean fromZipResult = true;
							boolean toZipResult = true;

							// For international mail both results stay true, so validation is
							// skipped and the worker goes straight to building the Bundle.
							if (USFLAG) {
								fromZipResult = validateZipCodes(fromzip1.getText().toString());
								toZipResult = validateZipCodes(tozip1.getText().toString());
							}

							if (fromZipResult && toZipResult) {
								// contains matches both "Postcard" and "LargePostcard", so every
								// postcard is sent as 0 lb 1 oz whatever the weight spinner shows.
								if (shape.contains("Postcard")) {
									pounds = "0";
									ounces = "1";
								}
								else {// determine pounds and ounces
									// Re-parses the weight label with the same rule as the weight
									// listener, so the values sent always match the current
									// selection.
									String tmpStr = editWeight.getSelectedItem().toString();

									if (tmpStr.substring(tmpStr.length() - 2).equalsIgnoreCase("oz")) {
										pounds = "0";
										ounces = tmpStr.substring(0, tmpStr.indexOf("oz")-1);
									}
									else if (tmpStr.substring(tmpStr.length() - 2).equalsIgnoreCase("lb")) {
										ounces = "0";
										pounds = tmpStr.substring(0, tmpStr.indexOf("lb")-1);
									}
									else {
										pounds = "0";
										ounces = "0";
									}
								}

								// Empty dimension fields are sent as "0". The height key is
								// spelled "hight" in both branches, so the result screen has to
								// read that exact key.
								if (USFLAG) { // if domestic/regular;
									parameters.put("FromZip",fromzip1.getText().toString());
									parameters.put("ToZip",tozip1.getText().toString());
									parameters.put("DomesticOrInternational","Domestic");

									bundle.putString("whichBtn", "regular");
									bundle.putString("origZip", fromzip1.getText().toString());
									bundle.putString("destZip", tozip1.getText().toString());
									bundle.putString("shape", shape);
									bundle.putString("pounds", pounds);
									bundle.putString("ounces", ounces);

									if (!editlength1.getText().toString().equalsIgnoreCase("")) {
										bundle.putString("length", editlength1.getText().toString());
									}
									else {
										bundle.putString("length", "0");
									}
									if (!editwidth1.getText().toString().equalsIgnoreCase("")) {
										bundle.putString("width", editwidth1.getText().toString());
									}
									else {
										bundle.putString("width", "0");
									}
									if (!editheight1.getText().toString().equalsIgnoreCase("")) {
										bundle.putString("hight", editheight1.getText().toString());
									}
									else {
										bundle.putString("hight", "0");
									}
									if (!editgirth1.getText().toString().equalsIgnoreCase("")) {
										bundle.putString("girth", editgirth1.getText().toString());
									}
									else {
										bundle.putString("girth", "0");
									}
								}

								else { // international
									// International requests carry the country from item 0 of the
									// country spinner and empty ZIP strings; the dimension
									// handling matches the domestic branch.
									parameters.put("DomesticOrInternational","International");

									bundle.putString("whichBtn", "international");
									bundle.putString("destCountry", editCountry.getItemAtPosition(0).toString());
									bundle.putString("origZip", "");
									bundle.putString("destZip", "");
									bundle.putString("shape", shape);
									bundle.putString("pounds", pounds);
									bundle.putString("ounces", ounces);

									if (!editlength1.getText().toString().equalsIgnoreCase("")) {
										bundle.putString("length", editlength1.getText().toString());
									}
									else {
										bundle.putString("length", "0");
									}
									if (!editwidth1.getText().toString().equalsIgnoreCase("")) {
										bundle.putString("width", editwidth1.getText().toString());
									}
									else {
										bundle.putString("width", "0");
									}
									if (!editheight1.getText().toString().equalsIgnoreCase("")) {
										bundle.putString("hight", editheight1.getText().toString());
									}
									else {
										bundle.putString("hight", "0");
									}
									if (!editgirth1.getText().toString().equalsIgnoreCase("")) {
										bundle.putString("girth", editgirth1.getText().toString());
									}
									else {
										bundle.putString("girth", "0");
									}
								}// international

								// over 12 inches is checked
								if (ratecalccheck1.isChecked() && shape.equalsIgnoreCase("Package")) {
									bundle.putString("over12inches", "yes");
									parameters.put("Over12Inches","Yes");
									// over 12 inches and nonrectangular are checked
									if (ratecalccheck2.isChecked()) {
										parameters.put("NonRectangular","Yes");
										bundle.putString("NonRectangular", "Yes");
									}
									// over 12 inches is checked but nonrectangular is not checked
									else {
										bundle.putString("girth", "0");
									}
								}
								// over 12 inches is unchecked. don't pass hight, widht, length and girth to result
								else {
									bundle.putString("over12inches", "no");
									parameters.put("Over12Inches","No");
									bundle.putString("hight", "0");
									bundle.putString("width", "0");
									bundle.putString("length", "0");
									bundle.putString("girth", "0");
								}

								// -------------- log event call for flurry
								parameters.put("shape",shape);
								// ----------------------------------------------

								// letter is rigid or an odd shape
								if (shape.equalsIgnoreCase("Letter") && (ratecalccheck1.isChecked() || ratecalccheck2.isChecked())) {
									bundle.putBoolean("nonMachinable", true);
									//-------------- log event call for flurry
									parameters.put("EnvelopeIsOddShape","Yes");
									//----------------------------------------------
								}
								// large envelope over 3/4 inch check box is checked
								if ( shape.equalsIgnoreCase("LargeEnvelope") && ratecalccheck2.isChecked()) {

									//-------------- log event call for flurry
									parameters.put("EvelopeOver3/4Inch","Yes");
									//----------------------------------------------
								}
								// checked as rigid
								if (shape.equalsIgnoreCase("LargeEnvelope") && ratecalccheck1.isChecked()) {

									//-------------- log event call for flurry
									parameters.put("RigidEnvelope","Yes");
									//----------------------------------------------
								}

								// Both service-day lookups use the current ZIP field text and run
								// one after the other. Each returns null on failure, so either
								// extra may be null when the result screen starts.
								String priorityDays = getCommittmentServiceDates(fromzip1.getText().toString(), tozip1.getText().toString(), "priority");
								String packageDays = getCommittmentServiceDates(fromzip1.getText().toString(), tozip1.getText().toString(), "package");

								getpricebtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
								Intent myIntent = new Intent(v.getContext(), RateCalcResultTableView1.class);
								myIntent.putExtras(bundle);
								myIntent.putExtra("priorityDays", priorityDays);
								myIntent.putExtra("packageDays", packageDays);
								// The loader is dismissed only after the result activity has been
								// started; the delayed quit below then ends Looper.loop after
								// 10000 ms.
								startActivityForResult(myIntent, 2);
								loader.dismiss();
								// A toast shown above still needs this looper for a while.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Looper.myLooper().quit();
									}
								}, 10000);
							}
							else {
								loader.dismiss();
								String msgZip = "";

								// Names whichever ZIP failed; both failing gives e.g. "12345,
								// 67890". The case where both passed cannot reach this branch.
								if (!fromZipResult && !toZipResult) {
									msgZip = fromzip1.getText().toString() + ", " + tozip1.getText().toString();
								}
								else if (!fromZipResult && toZipResult) {
									msgZip = fromzip1.getText().toString();
								}
								else if (fromZipResult && !toZipResult) {
									msgZip = tozip1.getText().toString();
								}

								AlertDialog.Builder builder = new AlertDialog.Builder(RateCalcInputActivity.this);
								builder.setTitle("Sorry!");
								builder.setMessage(msgZip + " is not a valid ZIP Code™. Please double-check it and try again.").setCancelable(false)
								.setPositiveButton("OK", new DialogInterface.OnClickListener(){			        
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
										// Quitting the looper from the OK handler lets Looper.loop
										// return and the worker thread finish once the dialog is
										// closed.
										Looper.myLooper().quit();
									}
								});
								AlertDialog alert = builder.create();
								alert.show();
							}
							// Blocks the worker until the delayed quit on success or the OK button
							// on failure.
							Looper.loop();
							Looper.myLooper().quit();
						}

						// Fetches delivery days for a ZIP pair; api must be "priority" or
						// "package". Only HTTP 200 and 201 responses are parsed, and any other
						// outcome shows a toast. The return value is the days field, which holds
						// the value parsed by this call and is null when this call fails.
						private String getCommittmentServiceDates(String zip1, String zip2, String api) {
							// Reset first so that a failing call returns null rather than the
							// value left by the previous call.
							days = null;
							String url = "";
							if (api.equals("priority")) {
								url = RequestBuilder.BuildPMServiceDatesURL(zip1, zip2);
							}
							else if (api.equals("package")) {
								url = RequestBuilder.BuildPackageServiceDatesURL(zip1, zip2);
							}
							org.apache.http.HttpResponse responseGet = null;
							try {
								DefaultHttpClient client = new DefaultHttpClient();
								client.getParams().setParameter("Content-type", "application/xml");
								HttpGet get = new HttpGet(url);
								responseGet = client.execute(get);
							} catch (IOException e) {
								e.printStackTrace();
							}
							if( responseGet == null ) { 
								Toast.makeText(RateCalcInputActivity.this, "An error has occurred. Please try again later.", Toast.LENGTH_SHORT).show(); 
							}
							else {
								int statusCode = responseGet.getStatusLine().getStatusCode();
								if( statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED ) {
									HttpEntity resEntityGet = responseGet.getEntity();
									if (resEntityGet != null) {
										try {
											// The whole body is read as a string and parsed with
											// ServiceDatesHandler; whatever the handler reports as
											// days becomes the return value.
											String xml = EntityUtils.toString(resEntityGet);
											ServiceDatesHandler handler = new ServiceDatesHandler();
											SaxParser p = new SaxParser(xml, handler);
											p.parse();
											handler = (ServiceDatesHandler) p.getHandler();

											days = handler.getDays();
										} catch (ParseException e) {
											Toast.makeText(RateCalcInputActivity.this, "An error has occurred. Please try again later.", Toast.LENGTH_SHORT).show();
											e.printStackTrace();
										} catch (IOException e) {
											Toast.makeText(RateCalcInputActivity.this, "An error has occurred. Please try again later.", Toast.LENGTH_SHORT).show();
											e.printStackTrace();
										}
									} 
									else {
										Toast.makeText(RateCalcInputActivity.this, "An error has occurred. Please try again later.", Toast.LENGTH_SHORT).show();
									}
								}
								else {
									Toast.makeText(RateCalcInputActivity.this, "An error has occurred. Please try again later.", Toast.LENGTH_SHORT).show();
								}
							}
							return days;
						}

					};
					t.start();

					FlurryAgent.onEvent("Prices:CalculatePrice:GetAPrice", parameters);
				}
			}
		});
	}

	/**
	 * Runs on the worker thread and makes a blocking HTTP request for the cities in a ZIP. It
	 * returns false on any network, status or parse failure (showing a toast), when the reply
	 * lists no entries, or when the first entry carries an error number; otherwise it returns true
	 * only if at least one entry has a city record.
	 */
	private boolean validateZipCodes(String zip) {
		String url = RequestBuilder.BuildAllCitiesInAZipURL(zip);
		org.apache.http.HttpResponse responseGet = null;
		boolean result = false;

		try {
			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("Content-type", "application/xml");
			HttpGet get = new HttpGet(url);
			responseGet = client.execute(get);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if( responseGet == null ) { 
			Toast.makeText(RateCalcInputActivity.this, "An error has occurred. Please try again later.", Toast.LENGTH_SHORT).show();
		}
		else {
			int statusCode = responseGet.getStatusLine().getStatusCode();
			if( statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED ) {
				HttpEntity resEntityGet = responseGet.getEntity();
				if (resEntityGet != null) {
					try {
						String xml = EntityUtils.toString(resEntityGet);
						CitiesInAZipHandler handler = new CitiesInAZipHandler();
						SaxParser p = new SaxParser(xml, handler);
						p.parse();
						handler = (CitiesInAZipHandler) p.getHandler();
						Vector<CitiesInAZip> cities = handler.getCitiesInAZip();
						// loc is null only when the list is null or empty, and the check below
						// tests those cases first, so getStrErrorNumber is never called on null.
						CitiesInAZip loc = (cities == null || cities.size() == 0) ? null : cities.elementAt(0);

						// Operation fails.
						if (cities == null || cities.size() == 0 || loc.getStrErrorNumber() != null) {
							result = false;
						}
						else {
							// The list only grows, so once any entry has contributed a city record
							// result stays true. For example, a single entry with two records
							// gives true, and a single entry with none gives false.
							ArrayList<String> zips = new ArrayList<String>();
							for (int i=0; i < cities.size(); i++) {
								String zip5 = cities.get(i).getZip5();
								String zipstatus = cities.get(i).getZipStatus();
								String zipType = cities.get(i).getZipType();

								Vector<CityRec> c = cities.get(i).getCityRec();
								for (int a=0; a < c.size(); a++) {
									String cityName = c.get(a).getCity();
									String cityState = c.get(a).getState();
									// Each added string has the form "CITY, STATE" in upper case;
									// only the size of the list feeds the result.
									if (zipstatus.contains("DEFAULT")) {
										zips.add(cityName.toUpperCase() + ", " + cityState.toString().toUpperCase());
									}
									else {
										zips.add(cityName.toString().toUpperCase() + ", " + cityState.toString().toUpperCase());
									}
								}
								if (zips.size() == 0) {
									result = false;
								}
								else {
									result = true;
								}
							}
						}
					} catch (ParseException e) {
						Toast.makeText(RateCalcInputActivity.this, "An error has occurred. Please try again later.", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					} catch (IOException e) {
						Toast.makeText(RateCalcInputActivity.this, "An error has occurred. Please try again later.", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} 
				else {
					Toast.makeText(RateCalcInputActivity.this, "An error has occurred. Please try again later.", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(RateCalcInputActivity.this, "An error has occurred. Please try again later.", Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	/**
	 * Sets the flag and the active look together. The two are changed only here and in disableBtn,
	 * so the button's appearance always matches what the click handler will do.
	 */
	private void enableBtn() {
		Button getpricebtn = (Button) findViewById(R.id.getpricebtn);

		enableGetPrice = true;
		getpricebtn.setBackgroundResource(R.drawable.ratecalcbtnselector);
		getpricebtn.setTextColor(getResources().getColor(R.color.White));
	}

	private void disableBtn() {
		Button getpricebtn = (Button) findViewById(R.id.getpricebtn);
		enableGetPrice = false;
		getpricebtn.setBackgroundResource(R.drawable.ratecalcdeactivatedbtnselector);
		getpricebtn.setTextColor(getResources().getColor(R.color.DarkGray));
	}

	/**
	 * Starts from disabled and then tests each rule in turn; the button ends up enabled if any
	 * rule matches. Domestic mail is recognised by item 0 of the country spinner equalling the
	 * domestic label, and the domestic rules require both ZIP fields to be exactly five characters
	 * long (length only, not content).
	 */
	private void showGetPrice() {
		Spinner editCountry = (Spinner) findViewById(R.id.ratecalccountry_spinner);
		final EditText fromzip = (EditText) findViewById(R.id.fromzip);
		final EditText tozip = (EditText) findViewById(R.id.tozip);
		Spinner editShape = (Spinner) findViewById(R.id.ratecalcshape_spinner);
		Spinner editWeight = (Spinner) findViewById(R.id.ratecalcweight_spinner);
		CheckBox ratecalccheck1 = (CheckBox) findViewById(R.id.ratecalccheck1);
		CheckBox ratecalccheck2 = (CheckBox) findViewById(R.id.ratecalccheck2);
		EditText editlength = (EditText) findViewById(R.id.editlength);
		EditText editwidth = (EditText) findViewById(R.id.editwidth);
		EditText editheight = (EditText) findViewById(R.id.editheight);
		EditText editgirth = (EditText) findViewById(R.id.editgirth);

		Button button = (Button) findViewById(R.id.getpricebtn);

		disableBtn();

		//================= check if user has selected all necessary inputs ======================
		// allow international postcards to proceed to "Get Price" because nothing else is needed for International postcards
		if (editShape.getSelectedItem().toString().equalsIgnoreCase("Postcard") && !editCountry.getItemAtPosition(0).toString().equalsIgnoreCase("United States (Domestic Mail)")) {
			enableBtn();
		}
		// allow domestic postcards and large postcards to proceed to "Get Price" because nothing else is needed
		if ((editShape.getSelectedItem().toString().equalsIgnoreCase("Postcard") || editShape.getSelectedItem().toString().equalsIgnoreCase("Large Postcard")) 
				&& editCountry.getItemAtPosition(0).toString().equalsIgnoreCase("United States (Domestic Mail)")
				&& fromzip.getText().toString().length() == 5 && tozip.getText().toString().length() == 5) {
			enableBtn();
		}
		// allow domestic letter or large envelope that has been weighed to proceed to "Get Price" 
		// because nothing else is needed for a domestic letter or large envelope
		if ((editShape.getSelectedItem().toString().equalsIgnoreCase("Letter") || editShape.getSelectedItem().toString().equalsIgnoreCase("Large Envelope")) 
				&& editCountry.getItemAtPosition(0).toString().equalsIgnoreCase("United States (Domestic Mail)")
				&& fromzip.getText().toString().length() == 5 && tozip.getText().toString().length() == 5 
				&& !editWeight.getSelectedItem().toString().equalsIgnoreCase("Select a weight")) {
			enableBtn();
		}
		// allow international letter or large envelope that has been weighed to proceed to "Get Price" 
		// because nothing else is needed for international letters or large envelope
		if ((editShape.getSelectedItem().toString().equalsIgnoreCase("Letter") || editShape.getSelectedItem().toString().equalsIgnoreCase("Large Envelope")) 
				&& !editCountry.getItemAtPosition(0).toString().equalsIgnoreCase("United States (Domestic Mail)")
				&& !editWeight.getSelectedItem().toString().equalsIgnoreCase("Select a weight")) {
			enableBtn();
		}
		// allow domestic package that has been weighed to proceed to "Get Price" 
		// if a package is selected and domestic is selected and fromzip is has 5 digits and tozip has 5 digits
		// if over 12 inches check box is checked
		//    - nonrectangular not checked; check to make sure length, width and hight has values
		//    - nonrectangular checked; check to make sure length, width, hight and girth have values
		// make sure weight is selected
		if (editShape.getSelectedItem().toString().equalsIgnoreCase("Package") && editCountry.getItemAtPosition(0).toString().equalsIgnoreCase("United States (Domestic Mail)") 
				&& fromzip.getText().toString().length() == 5 && tozip.getText().toString().length() == 5 && !editWeight.getSelectedItem().toString().equalsIgnoreCase("Select a weight")) {
			// over 12 inches is checked
			if (ratecalccheck1.isChecked()) {
				// nonrectangular is checked
				if (ratecalccheck2.isChecked()) {
					if (editlength.getText().toString().length() != 0 && editwidth.getText().toString().length() != 0 && editheight.getText().toString().length() != 0 && editgirth.getText().toString().length() != 0) {
						enableBtn();
					}
				}
				// nonrectangular is not checked
				else {
					if (editlength.getText().toString().length() != 0 && editwidth.getText().toString().length() != 0 && editheight.getText().toString().length() != 0) {
						enableBtn();
					}
				}
			}
			// over 12 inches is not checked. nonrectangular controls don't show up.
			else {
				enableBtn();
			}
		}
		// allow international package that has been weighed to proceed to "Get Price" 
		// if a package is selected and an international country is selected
		// if over 12 inches check box is checked
		//    - nonrectangular not checked; check to make sure length, width and hight has values
		//    - nonrectangular checked; check to make sure length, width, hight and girth have values
		// make sure weight is selected
		if (editShape.getSelectedItem().toString().equalsIgnoreCase("Package") && !editCountry.getItemAtPosition(0).toString().equalsIgnoreCase("United States (Domestic Mail)") 
				&& !editWeight.getSelectedItem().toString().equalsIgnoreCase("Select a weight")) {
			// over 12 inches is checked
			if (ratecalccheck1.isChecked()) {
				// nonrectangular is checked
				if (ratecalccheck2.isChecked()) {
					if (editlength.getText().toString().length() != 0 && editwidth.getText().toString().length() != 0 && editheight.getText().toString().length() != 0 && editgirth.getText().toString().length() != 0) {
						enableBtn();
					}
				}
				// nonrectangular is not checked
				else {
					if (editlength.getText().toString().length() != 0 && editwidth.getText().toString().length() != 0 && editheight.getText().toString().length() != 0) {
						enableBtn();
					}
				}
			}
			// over 12 inches is not checked. nonrectangular controls don't show up.
			else {
				enableBtn();
			}
		}
	}

	/**
	 * Created with the activity instance but attached to the fields only in onCreate, so the
	 * findViewById calls in showGetPrice always run after the layout is set. Only afterTextChanged
	 * does any work.
	 */
	private TextWatcher zipTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			showGetPrice();
		}
	};

	/**
	 * Same behaviour as the ZIP watcher; it is kept separate only so the dimension fields have
	 * their own instance.
	 */
	private TextWatcher dimTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			showGetPrice();
		}
	};


}
