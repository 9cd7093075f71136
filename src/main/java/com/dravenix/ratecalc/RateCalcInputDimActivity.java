/*
 * Collects a parcel's length, width, height and optional girth for the rate calculator, then
 * forwards them with the shipment values received from the previous screen. onCreate copies the
 * incoming extras into fields, and it wires a shared text watcher and the girth checkbox to
 * showContinue. showContinue greys out Continue until every required dimension field has text.
 * Continue bundles the carried values with the typed dimensions, falling back to the received
 * values for empty fields, then starts RateCalcResultTableView1 and finishes this screen.
 */
package com.dravenix.ratecalc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.ratecalc.dialogs.InfoWindowActivity;

public class RateCalcInputDimActivity extends UspsActivity {

	/**
	 * Values handed in by the previous screen; onCreate overwrites each one with the extra of the
	 * same key, so the empty defaults last only until then. Continue sends them on unchanged or
	 * uses them as fallbacks for empty dimension fields.
	 */
	private String shape = "";
	private String pounds = "";
	private String ounces = "";
	private String whichBtn = "";
	private String origZip = "";
	private String destZip = "";
	private String destCountry = "";
	private String length = "";
	private String width = "";
	/**
	 * Spelled like the bundle key it carries: "hight" is read in onCreate and written on Continue,
	 * so renaming only one side breaks the handoff.
	 */
	private String hight = "";
	private String girth = "";

	@Override
	public void onResume() {
		super.onResume();

	}
	
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_calc_input_dim);
		
		// Expects the launching intent to carry extras; getString returns null for any absent key,
		// and that null is later forwarded as is.
		Bundle bundle = getIntent().getExtras();
		whichBtn = bundle.getString("whichBtn");
		origZip = bundle.getString("origZip");
		destZip = bundle.getString("destZip");
		shape = bundle.getString("shape");
		pounds = bundle.getString("pounds");
		ounces = bundle.getString("ounces");
		destCountry = bundle.getString("destCountry");
		length = bundle.getString("length");
		width = bundle.getString("width");
		hight = bundle.getString("hight");
		girth = bundle.getString("girth");

		final CheckBox ratecalcinputdimcheck2 = (CheckBox)findViewById(R.id.ratecalcinputdimcheck2);
		final Button ratecalcseeexamplebtn = (Button)findViewById(R.id.ratecalcseeexamplebtn);
		final EditText ratecalcinputdimlength = (EditText)findViewById(R.id.ratecalcinputdimlength);
		final EditText ratecalcinputdimwidth = (EditText)findViewById(R.id.ratecalcinputdimwidth);
		final EditText ratecalcinputdimheight = (EditText)findViewById(R.id.ratecalcinputdimheight);
		final TextView ratecalcinputdimtxtgirth = (TextView)findViewById(R.id.ratecalcinputdimtxtgirth);
		final EditText ratecalcinputdimgirth = (EditText)findViewById(R.id.ratecalcinputdimgirth);
		final TextView ratecalcinputdimtxtgirthdim = (TextView)findViewById(R.id.ratecalcinputdimtxtgirthdim);
		final Button continuebtn = (Button)findViewById(R.id.continuebtn);

		// All four inputs share one watcher, so any edit re-evaluates whether Continue may be
		// enabled.
		ratecalcinputdimlength.addTextChangedListener(dimTextWatcher);
		ratecalcinputdimwidth.addTextChangedListener(dimTextWatcher);
		ratecalcinputdimheight.addTextChangedListener(dimTextWatcher);
		ratecalcinputdimgirth.addTextChangedListener(dimTextWatcher);

		// Hiding the girth fields does not clear their text; a girth is sent on Continue only while
		// the box is checked.
		ratecalcinputdimcheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ratecalcinputdimtxtgirth.setVisibility(View.VISIBLE);
					ratecalcinputdimgirth.setVisibility(View.VISIBLE);
					ratecalcinputdimtxtgirthdim.setVisibility(View.VISIBLE);
				} 
				else if(!isChecked){
					ratecalcinputdimtxtgirth.setVisibility(View.GONE);
					ratecalcinputdimgirth.setVisibility(View.GONE);
					ratecalcinputdimtxtgirthdim.setVisibility(View.GONE);
				}
				// Checking the box adds girth to the required fields, so the Continue state is
				// recomputed right after the visibility change.
				showContinue();			
			}
		});		

		continuebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Add all the values for every activity Pressed
				Bundle bundle = new Bundle();
				bundle.putString("whichBtn",whichBtn);
				bundle.putString("origZip",origZip);
				bundle.putString("destZip",destZip);
				bundle.putString("shape", shape);
				bundle.putString("pounds", pounds);
				bundle.putString("ounces", ounces);
				bundle.putString("destCountry", destCountry);
				// If value inputed add at else pull from old spot.
				bundle.putString("girth",girth);
				// Each dimension prefers the typed text and otherwise falls back to the value
				// received in onCreate. For example, a typed length "14" with an incoming length
				// "10" sends "14", while an empty width field sends the incoming width.
				if (!ratecalcinputdimlength.getText().toString().equalsIgnoreCase("")){
					bundle.putString("length",ratecalcinputdimlength.getText().toString());
				}else{
					bundle.putString("length",length);
				}
				if (!ratecalcinputdimwidth.getText().toString().equalsIgnoreCase("")){
					bundle.putString("width",ratecalcinputdimwidth.getText().toString());
				}else{
					bundle.putString("width",width);
				}
				if (!ratecalcinputdimheight.getText().toString().equalsIgnoreCase("")){
					bundle.putString("hight",ratecalcinputdimheight.getText().toString());
				}else{
					bundle.putString("hight",hight);
				}
				// An unchecked box always sends "0", overriding both the hidden field's text and
				// the incoming girth put earlier; when checked, girth follows the same
				// typed-else-incoming rule as the other dimensions.
				if (!ratecalcinputdimcheck2.isChecked()){
					bundle.putString("girth","0");
				}else if (!ratecalcinputdimgirth.getText().toString().equalsIgnoreCase("")){
					bundle.putString("girth",ratecalcinputdimgirth.getText().toString());
				}else{
					bundle.putString("girth",girth);
				}
				//If you make it to the last page you must be over 12 inches.
				bundle.putString("over12inches", "yes");

				continuebtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				// finish() closes this screen right after the result screen starts, so Back from
				// the results does not return here.
				Intent myIntent = new Intent(v.getContext(), RateCalcResultTableView1.class);
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, 2);
				finish();
			}
		});

	}

	/*****************************************************************************
	 *  Text Watcher for all user input
	 */
	private TextWatcher dimTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, deletions included, so clearing a field disables Continue
			// again.
			showContinue();
		}
	};


	/*****************************************************************************
	 *  Enables the continue button.
	 */
	private void enableBtn() {
		// Looks the button up again rather than holding a reference, and restores the drawable
		// background that showContinue replaces with gray.
		final Button continuebtn = (Button)findViewById(R.id.continuebtn);
		continuebtn.setEnabled(true);								
		continuebtn.setBackgroundResource(R.drawable.locationdetailbuttonsrc);

	}

	private void showContinue() {
		final CheckBox ratecalcinputdimcheck2 = (CheckBox)findViewById(R.id.ratecalcinputdimcheck2);
		final Button ratecalcseeexamplebtn = (Button)findViewById(R.id.ratecalcseeexamplebtn);
		final EditText ratecalcinputdimlength = (EditText)findViewById(R.id.ratecalcinputdimlength);
		final EditText ratecalcinputdimwidth = (EditText)findViewById(R.id.ratecalcinputdimwidth);
		final EditText ratecalcinputdimheight = (EditText)findViewById(R.id.ratecalcinputdimheight);
		final TextView ratecalcinputdimtxtgirth = (TextView)findViewById(R.id.ratecalcinputdimtxtgirth);
		final EditText ratecalcinputdimgirth = (EditText)findViewById(R.id.ratecalcinputdimgirth);
		final TextView ratecalcinputdimtxtgirthdim = (TextView)findViewById(R.id.ratecalcinputdimtxtgirthdim);
		final Button continuebtn = (Button)findViewById(R.id.continuebtn);
		
		// Starts from disabled and gray on every call, so Continue stays off unless one of the
		// checks below re-enables it.
		continuebtn.setEnabled(false);
		continuebtn.setBackgroundColor(getResources().getColor(R.color.Gray));
		
		// With girth checked, four fields must have text, otherwise three. For example, length 12,
		// width 8, height 6 and an empty girth keep Continue disabled while checked, but enable it
		// once unchecked. Only emptiness is tested, not whether the text is a number.
		if (ratecalcinputdimcheck2.isChecked()){
			if(ratecalcinputdimlength.getText().toString().length() != 0 && ratecalcinputdimwidth.getText().toString().length() != 0 && ratecalcinputdimheight.getText().toString().length() != 0 && ratecalcinputdimgirth.getText().toString().length() != 0){
				enableBtn();			
			}
		}else{
			if(ratecalcinputdimlength.getText().toString().length() != 0 && ratecalcinputdimwidth.getText().toString().length() != 0 && ratecalcinputdimheight.getText().toString().length() != 0 ){
				enableBtn();			
			}
		}
	}	

	/*****************************************************************************
	 *  This method is inherited from the UspsActivity class.  createOptionsMenu 
	 *  is used to create a menu when the options key is pressed on the device. The
	 *  implementation is intentionally left empty.
	 */
	@Override
	public void createOptionsMenu(Menu menu) { }

	/*****************************************************************************
	 *  This method is inherited from the UspsActivity class. optionsMenuClick is 
	 *  used as an alternate to onOptionsItemSelected(MenuItem item). The 
	 *  implementation is intentionally left empty.
	 */
	@Override
	public void optionsMenuClick(MenuItem item) { }
	
	public void launchNonRectangularInfo(View v){
		// Passes resource ids rather than resolved text or images, as int extras for the title,
		// the description and two girth pictures.
		Intent myIntent = new Intent(this, InfoWindowActivity.class);
		myIntent.putExtra("title", R.string.rate_calc_nonrectangular_info_title);
		myIntent.putExtra("desc", R.string.rate_calc_nonrectangular_info_desc);
		myIntent.putExtra("image1", R.drawable.girth_1);
		myIntent.putExtra("image2", R.drawable.girth_2);
		startActivity(myIntent);
	}
}
