/*
 * Shows one saved carrier pickup and offers ways to copy it or give it a nickname. onCreate opens
 * four database adapters and loads the pickup row named by the "pickupId" extra, then its person
 * and its item rows, adding up the package counts before filling the layout. onResume reloads the
 * pickup so a nickname saved on another screen shows in the title. postAsync handles an XML reply:
 * on success it copies the person, pickup, items and list entry into new rows and opens the
 * schedule form for the copy; otherwise it shows the reply's Description. A separate find-address
 * path sends a request from BuildWebToolsURL and swaps in a results layout from requestSucceeded,
 * and onDestroy closes the adapters opened in onCreate.
 */
package com.dravenix.carrierpickup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.carrierpickup.database.CarrierPickupPersonDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupItemsDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupListObjectDBAdapter;
import com.dravenix.carrierpickup.objects.CarrierPickupPerson;
import com.dravenix.carrierpickup.objects.CarrierPickupPickup;
import com.dravenix.carrierpickup.objects.CarrierPickupPickupItems;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.XMLParser;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.mobile.android.connection.HttpRequest;
import com.dravenix.mobile.android.connection.RequestBuilder;
import com.dravenix.mobile.android.interfaces.RequestResults;
import com.dravenix.mobile.android.sax.FindAddressHandler;
import com.dravenix.mobile.android.sax.SaxParser;
import com.dravenix.uspsfindnearpof.Globals;
import com.dravenix.uspsfindzip.FindAddresses;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements RequestResults so that the HttpRequest built in BuildWebToolsURL can report back
 * through requestSucceeded or requestFailed.
 */
public class CarrierPickupViewCarrierPickup extends UspsActivity implements RequestResults{

	private TextView carrierPickupConfirmationPageTitle;
	private TextView carrierPickupStatus;
	private TextView carrierPickupConfirmation;
	private TextView carrierPickupLocation;
	private TextView carrierPickupDate;
	private TextView carrierPickupNumberOfPackages;
	private TextView carrierPickupActualEstimatedWeight;
	private TextView carrierPickupStatusLabel;
	private TextView carrierPickupConfirmationDatePageTitle;
	private TextView carrierPickupConfirmationLabel;
	private TextView carrierPickupContactInfoLabel;
	private TextView carrierPickupContactInfoName;
	private TextView carrierPickupContactInfoNumber;
	private TextView carrierPickupContactInfoEmail;
	private RelativeLayout carrierPickupDateRelativeLayout;
	private TextView carrierPickupDateLabel;
	private TextView carrierPickupLocationInfoLabel;
	private TextView carrierPickupAddressStreet;
	private TextView carrierPickupApartment;
	private TextView carrierPickupCityStateZip;
	private TextView carrierPickupLocationAdditionalDetails;
	private TextView carrierPickupPackagesInfoLabel;
	private TextView carrierPickupEstimatedWeightLabel;
	private TextView carrierPickupHelpLabel;
	private TextView carrierPickupCompanyName;
	private TextView carrierPickupCallNumberLabel;
	private Button carrierPickupDuplicateButton;
	private Button carrierPickupCreateNicknameButton;
	private ImageView carrierPickupStatusImage;
	
	/**
	 * Request code for the nickname screen. onActivityResult only reacts to 4, so coming back from
	 * that screen keeps this one open, and onResume refreshes the title instead.
	 */
	protected static final int NEW_NICKNAME = 5;
	
	private static final int HOME_MENU = Menu.FIRST;
    private static final int EXIT_MENU = HOME_MENU + 9;
    
	/**
	 * Built when the activity object is created, so it posts to the thread that created the
	 * activity; postAsync uses it to show the error dialog.
	 */
	private Handler mHandler = new Handler();
	
	Resources res = null;
	
	/**
	 * These four adapters are opened in onCreate and closed in onDestroy; onResume and postAsync
	 * query them, so they must stay open between those two calls.
	 */
	CarrierPickupPersonDBAdapter dbHelperPerson;
	CarrierPickupPickupDBAdapter dbHelperPickup;
	CarrierPickupPickupItemsDBAdapter dbHelperPickupItems;
	CarrierPickupPickupListObjectDBAdapter dbHelperPickupListObjects;
	CarrierPickupPerson person;
	/**
	 * Filled once in onCreate. The package total adds each item row's packageTypeNumber, so rows
	 * with 2 and 3 give 5.
	 */
	ArrayList<CarrierPickupPickupItems> pickupItemsList = new ArrayList<CarrierPickupPickupItems>();
	int numOfPackagesFromPickup = 0;
    private String fieldName;
    
	/**
	 * Points at this activity so the Runnable in postAsync can hand a Context to the dialog
	 * builder, where "this" would be the Runnable.
	 */
	public CarrierPickupViewCarrierPickup cPVCP;
	private EditText editFirstName;
	/**
	 * Set by requestSucceeded from the first address found; zip5 is read later when "Use this ZIP
	 * Code" is tapped.
	 */
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zip5;
	private String zip4;
	/**
	 * Echoed on the address results screen as the user's input line; a null or empty theAptSuite
	 * leaves the apartment part out.
	 */
	protected String theAddress;
	protected String theAptSuite;
	protected String theCity;
	protected String theState;
	
	private TextWatcher notBlankTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
		}
	};
	
	private TextWatcher additionalinstructionTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
			s.toString().equalsIgnoreCase("");
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 4) {
			finish();
		}
	}
    @Override
    public void onStart() {
      super.onStart();
      FlurryAgent.setReportLocation(false);
      //Start the flurry session
      FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
    }
	
    @Override
	public void onResume(){
    	super.onResume();

    	Cursor cursorPickup = dbHelperPickup.getPickup(getIntent().getLongExtra("pickupId", 0));
		// The pickup constructor reads the cursor's current row, so a row for this id is expected
		// to exist.
		cursorPickup.moveToFirst();
		pickup = new CarrierPickupPickup(cursorPickup);
		cursorPickup.close();
		
		// An empty nickname means the title falls back to the pickup title and the nickname button
		// is offered; otherwise the nickname is the title and the button is hidden.
		if(pickup.getNickname().equals("")){
			carrierPickupConfirmationPageTitle.setText(pickup.getPickupTitle());
			carrierPickupCreateNicknameButton.setVisibility(View.VISIBLE);
		}
		else{
			carrierPickupCreateNicknameButton.setVisibility(View.GONE);
			carrierPickupConfirmationPageTitle.setText(pickup.getNickname());
		}
    	
    }
    @Override
    public void onStop() {
      super.onStop();
      //End the flurry session
      FlurryAgent.onEndSession(this);
    }
    @Override
    public void onPause() {
      super.onPause();
    //End the flurry session
      FlurryAgent.onEndSession(this);
    }
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	  if (dbHelperPickupListObjects != null) {
    		  dbHelperPickupListObjects.close();
      	  }
    	  if (dbHelperPickupItems != null) {
    		  dbHelperPickupItems.close();
      	  }
    	  if (dbHelperPerson != null) {
    		  dbHelperPerson.close();
      	  }
    	  if (dbHelperPickup != null) {
    		  dbHelperPickup.close();
      	  }
    }
    
    /**
     * Builds a dialog the user cannot dismiss with Back; its only button, OK, just cancels it.
     */
    private void generateNotification(View view, String title, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setMessage(message)
			   .setCancelable(false)
			   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
				   }
		});
		builder.setTitle(title);
		AlertDialog alert = builder.create();
		
		alert.show();
	}
    
	/**
	 * Static, so it is shared by all instances of this screen. onCreate and onResume overwrite it,
	 * and the click listeners and menu read it only when clicked, so they see the latest reload.
	 */
	public static CarrierPickupPickup pickup;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		
		res = getResources();
		
		dbHelperPickup = new CarrierPickupPickupDBAdapter(this);
		dbHelperPickup.open();
		dbHelperPerson = new CarrierPickupPersonDBAdapter(this);
		dbHelperPerson.open();
		dbHelperPickupItems = new CarrierPickupPickupItemsDBAdapter(this);
		dbHelperPickupItems.open();
		dbHelperPickupListObjects = new CarrierPickupPickupListObjectDBAdapter(this);
		dbHelperPickupListObjects.open();
		
    	Cursor cursorPickup = dbHelperPickup.getPickup(getIntent().getLongExtra("pickupId", 0));
		cursorPickup.moveToFirst();

		pickup = new CarrierPickupPickup(cursorPickup);
		
		cursorPickup.close();
		
		// The person row comes from the pickup's personId, so it can only be loaded after the
		// pickup.
		Cursor cursorPerson = dbHelperPerson.getPerson(pickup.getPersonId());
		cursorPerson.moveToFirst();
		
		person = new CarrierPickupPerson(cursorPerson);
		
		cursorPerson.close();
		
		//gets all the pickup items for a specific pickup desired. Loops throughs set until set is over and loads all objects into the pickup items list.
		Cursor cursorPickupItems = dbHelperPickupItems.getPickupItemsFromPickupId(pickup.getId());
		// Hands the cursor to the activity lifecycle; it is also closed explicitly once the loop
		// ends.
		startManagingCursor(cursorPickupItems);
		
		// Each pass builds an item from the current row, adds its packageTypeNumber column to the
		// running total and moves on, stopping once the cursor is past the last row.
		while(!cursorPickupItems.isAfterLast()){
			CarrierPickupPickupItems pickupItemFromPickup = new CarrierPickupPickupItems(cursorPickupItems);
			pickupItemsList.add(pickupItemFromPickup);
			numOfPackagesFromPickup += cursorPickupItems.getInt(cursorPickupItems.getColumnIndex("packageTypeNumber"));
			cursorPickupItems.moveToNext();
		}
		cursorPickupItems.close();
		
		// Set before any dialog can be shown, since postAsync's Runnable uses it as the Context.
		cPVCP = this;
		setContentView(R.layout.carrierpickupviewcarrierpickup);
		
		carrierPickupStatusImage = (ImageView) findViewById(R.id.carrierPickupStatusImage);
		// The status is compared with resource strings, so the stored status must match that text
		// exactly. A status matching none of the four keeps the image from the layout.
		if(pickup.getStatus().equals(res.getString(R.string.inProgress))){
			carrierPickupStatusImage.setImageDrawable(res.getDrawable(R.drawable.icon_inprogress));
		}
		else if(pickup.getStatus().equals(res.getString(R.string.canceled))){
			carrierPickupStatusImage.setImageDrawable(res.getDrawable(R.drawable.icon_cancelled));
		}
		else if(pickup.getStatus().equals(res.getString(R.string.completed))){
			carrierPickupStatusImage.setImageDrawable(res.getDrawable(R.drawable.icon_completed));
		}
		else if(pickup.getStatus().equals(res.getString(R.string.notScheduled))){
			carrierPickupStatusImage.setImageDrawable(res.getDrawable(R.drawable.akqa_alert_icon));
		}
		
		
		carrierPickupConfirmationPageTitle = (TextView) findViewById(R.id.carrierPickupConfirmationPageTitle);
		if(pickup.getNickname().equals("")){
			carrierPickupConfirmationPageTitle.setText(pickup.getPickupTitle());
		}
		else{
			carrierPickupConfirmationPageTitle.setText(pickup.getNickname());
		}
		
		carrierPickupStatusLabel = (TextView) findViewById(R.id.carrierPickupStatusLabel);
		carrierPickupStatus = (TextView) findViewById(R.id.carrierPickupStatus);
		carrierPickupStatus.setText(pickup.getStatus());
		// Same four-way match for the text color; completed uses the same color as canceled.
		if(pickup.getStatus().equals(res.getString(R.string.inProgress))){
			carrierPickupStatus.setTextColor(res.getColor(R.color.inProgressTitle));
		}
		else if(pickup.getStatus().equals(res.getString(R.string.canceled))){
			carrierPickupStatus.setTextColor(res.getColor(R.color.canceledTitle));
		}
		else if(pickup.getStatus().equals(res.getString(R.string.completed))){
			carrierPickupStatus.setTextColor(res.getColor(R.color.canceledTitle));
		}
		else if(pickup.getStatus().equals(res.getString(R.string.notScheduled))){
			carrierPickupStatus.setTextColor(res.getColor(R.color.notScheduledTitle));
		}
		
		carrierPickupConfirmationLabel = (TextView) findViewById(R.id.carrierPickupConfirmationLabel);
		carrierPickupConfirmation = (TextView) findViewById(R.id.carrierPickupConfirmation);
		carrierPickupConfirmation.setText(pickup.getConfirmationNumber());
		
		carrierPickupContactInfoLabel = (TextView) findViewById(R.id.carrierPickupContactInfoLabel);
		carrierPickupContactInfoName = (TextView) findViewById(R.id.carrierPickupContactInfoName);
		// A middle initial gets a trailing period: first "Ann", initial "B", last "Lee" gives "Ann
		// B. Lee", and an empty initial gives "Ann Lee".
		if(!person.getmInitial().equals("")){
			carrierPickupContactInfoName.setText(person.getfName() +" "+ person.getmInitial() +". "+ person.getlName());
		}
		else{
			carrierPickupContactInfoName.setText(person.getfName() +" "+ person.getlName());
		}
		carrierPickupCompanyName = (TextView) findViewById(R.id.carrierPickupCompanyName);
		// An empty company name hides the view rather than leaving a blank line.
		if(person.getCompanyName().equals("")){
			carrierPickupCompanyName.setVisibility(View.GONE);
		}
		else{
			carrierPickupCompanyName.setText(person.getCompanyName());
		}
		carrierPickupContactInfoNumber = (TextView) findViewById(R.id.carrierPickupContactInfoNumber);
		// Appending "" turns the phone number into text whatever its type.
		carrierPickupContactInfoNumber.setText(person.getPhoneNumber() +"");
		carrierPickupContactInfoEmail = (TextView) findViewById(R.id.carrierPickupContactInfoEmail);
		carrierPickupContactInfoEmail.setText(person.getEmail());
		
		carrierPickupDateRelativeLayout = (RelativeLayout) findViewById(R.id.carrierPickupDateRelativeLayout);
		carrierPickupDateLabel = (TextView) findViewById(R.id.carrierPickupDateLabel);
		carrierPickupDate = (TextView) findViewById(R.id.carrierPickupDate);
		carrierPickupDate.setText(pickup.getDate());
		
		carrierPickupLocationInfoLabel = (TextView) findViewById(R.id.carrierPickupLocationInfoLabel);
		carrierPickupAddressStreet = (TextView) findViewById(R.id.carrierPickupAddressStreet);
		carrierPickupAddressStreet.setText(person.getAddress());
		carrierPickupApartment = (TextView) findViewById(R.id.carrierPickupApartment);
		// An empty apartment hides the line. The check below also hides it when the text reads
		// exactly "Apt 123".
		if(person.getAptOrSuite().equals("")){
			carrierPickupApartment.setVisibility(View.GONE);
		}
		else{
			carrierPickupApartment.setText(person.getAptOrSuite());
		}
		if(carrierPickupApartment.getText().toString().equals("Apt 123")){
			carrierPickupApartment.setVisibility(View.GONE);
		}
		carrierPickupCityStateZip = (TextView) findViewById(R.id.carrierPickupCityStateZip);
		
		GetStates.getStateCode(person.getState().trim());
		
		// Zip4 is appended after a hyphen only when present. For city Springfield with zips 12345
		// and 6789 the line is "Springfield, <code> 12345-6789", where <code> is what
		// GetStates.getStateCode returns for the trimmed state.
		if(person.getZip4().equals("")){
			carrierPickupCityStateZip.setText( person.getCity() +", "+ GetStates.getStateCode(person.getState().trim()) +" "+ person.getZip5());
		}
		else{
			carrierPickupCityStateZip.setText( person.getCity() +", "+ GetStates.getStateCode(person.getState().trim()) +" "+ person.getZip5() +"-"+ person.getZip4());
		}
		carrierPickupLocation = (TextView) findViewById(R.id.carrierPickupLocation);
		carrierPickupLocation.setText(pickup.getPickupLocation());
		carrierPickupLocationAdditionalDetails = (TextView) findViewById(R.id.carrierPickupLocationAdditionalDetails);
		// Only the location "Other" shows the additional information; for any other location the
		// details view keeps the visibility set in the layout.
		if(pickup.getPickupLocation().equals("Other")){
			carrierPickupLocationAdditionalDetails.setVisibility(View.VISIBLE);
			carrierPickupLocationAdditionalDetails.setText(pickup.getAdditionalInformation());
		}
		carrierPickupPackagesInfoLabel = (TextView) findViewById(R.id.carrierPickupPackagesInfoLabel);
		carrierPickupNumberOfPackages = (TextView) findViewById(R.id.carrierPickupNumberOfPackages);
		// Shows the total summed in the item loop above, not the number of item rows.
		carrierPickupNumberOfPackages.setText(numOfPackagesFromPickup +"");
		carrierPickupActualEstimatedWeight = (TextView) findViewById(R.id.carrierPickupActualEstimatedWeight);
		carrierPickupActualEstimatedWeight.setText(pickup.getWeight() +"");
		carrierPickupEstimatedWeightLabel = (TextView) findViewById(R.id.carrierPickupEstimatedWeightLabel);
		
		carrierPickupDuplicateButton = (Button) findViewById(R.id.carrierPickupDuplicateButton);
		// Passes the pickup and person ids with viewId 4 and request code 4, so this screen
		// finishes when the form returns.
		carrierPickupDuplicateButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Intent myIntent = new Intent(CarrierPickupViewCarrierPickup.this, CarrierPickupSchedulePickupForm.class);
		    	myIntent.putExtra("pickupId", pickup.getId());
				myIntent.putExtra("personId", person.getId());
				myIntent.putExtra("viewId", 4);
		    	startActivityForResult(myIntent, 4);
		    }
		});
		
		carrierPickupCreateNicknameButton = (Button) findViewById(R.id.carrierPickupCreateNicknameButton);
		// Hidden when a nickname already exists; onResume applies the same rule again after
		// returning from the nickname screen.
		if(!pickup.getNickname().equals("")){
			carrierPickupCreateNicknameButton.setVisibility(View.GONE);
		}
		// Started for a result with NEW_NICKNAME, which onActivityResult ignores; the new name
		// reaches the title through onResume.
		carrierPickupCreateNicknameButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				Intent myIntent = new Intent(CarrierPickupViewCarrierPickup.this, CarrierPickupAddNickname.class);
		    	myIntent.putExtra("pickupId", pickup.getId());
		    	startActivityForResult(myIntent,NEW_NICKNAME);
		    }
		});
		
		carrierPickupHelpLabel = (TextView) findViewById(R.id.carrierPickupHelpLabel);
		carrierPickupCallNumberLabel = (TextView) findViewById(R.id.carrierPickupCallNumberLabel);
	}
    /**
     * Gives haptic feedback on the call label, then starts ACTION_CALL, which places the call
     * directly rather than opening the dialer. Android requires the CALL_PHONE permission for
     * that.
     */
    public void onClick(View v) {
    	carrierPickupCallNumberLabel.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    	
		String url = createTelUrl(Globals.GLOBUSPSPHONENUMBER);
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
    }
    
    /**
     * Prefixes the tel scheme, so "5551234" becomes "tel:5551234".
     */
    private String createTelUrl(String number) {
		return "tel:" + number;
	}
    
    /**
     * Any reply containing "Error" anywhere takes the error branch. Otherwise the reply's date,
     * confirmation number and weight are used to make a new in-progress copy of this pickup.
     */
    public void postAsync(String x) throws XmlPullParserException, IOException{

		if(!x.contains("Error")){

			String confirmationNumber = XMLParser.getXMLValue(x, "ConfirmationNumber");
			String zip5 = XMLParser.getXMLValue(x, "ZIP5");
			String zip4 = XMLParser.getXMLValue(x, "ZIP4");
			String phoneNumber = XMLParser.getXMLValue(x, "Phone");
			phoneNumber = removeExtraCharactersFromPhoneNumber(phoneNumber);
			String extension = XMLParser.getXMLValue(x, "Extension");
			String estimatedWeight = XMLParser.getXMLValue(x, "EstimatedWeight");
			String date = XMLParser.getXMLValue(x, "Date");

			String pickupTitle = "Pickup Scheduled";
			// Keeps the date up to its last slash, so MM/DD/YYYY adds " MM/DD"; a date without a
			// slash makes substring throw.
			pickupTitle +=" "+date.substring(0, date.lastIndexOf('/'));

			//Creates a copy of the person of this pickup.
			long personId = dbHelperPerson.createPerson(person.getfName(), person.getlName(), person.getmInitial(), person.getCompanyName(), person.getAddress(), 
					person.getAptOrSuite(), person.getCity(), person.getState(), person.getZip5(), person.getZip4(), person.getPhoneNumber(), person.getExtension(), person.getEmail());

			//Creates a copy of this pickup with the scheduled date and confirmation number.
			long pickupId = dbHelperPickup.createPickup(personId, pickup.getPickupTitle(), date, confirmationNumber, 
					res.getString(R.string.inProgress),pickup.getNickname(), Integer.parseInt(estimatedWeight), pickup.getPickupLocation(), pickup.getAdditionalInformation());

			// Reads the original pickup's items again and writes each one under the new pickup id
			// with the same type and count.
			Cursor cursorPickupItems = dbHelperPickupItems.getPickupItemsFromPickupId(pickup.getId());
			startManagingCursor(cursorPickupItems);
		
			while(!cursorPickupItems.isAfterLast()){
				CarrierPickupPickupItems pickupItemFromPickup = new CarrierPickupPickupItems(cursorPickupItems);
				
				Log.d("Duplicate: ",pickupItemFromPickup.getPackageType() +" #"+ pickupItemFromPickup.getPackageTypeNumber());

				//Copies the pickup items to the new pickup.
				dbHelperPickupItems.createPickupItems(pickupId, pickupItemFromPickup.getPackageType(), pickupItemFromPickup.getPackageTypeNumber());
				
				cursorPickupItems.moveToNext();
			}
			cursorPickupItems.close();
			
			// Adds the list entry for the new pickup, using the original title and nickname.
			dbHelperPickupListObjects.createPickupListObject(pickupId, pickup.getPickupTitle(), res.getString(R.string.inProgress), pickup.getNickname());
			
			// Opens the schedule form on the new pickup and person ids, then closes this screen.
			Intent myIntent = new Intent(this, CarrierPickupSchedulePickupForm.class);
			myIntent.putExtra("pickupId", pickupId);
			myIntent.putExtra("personId", personId);
			myIntent.putExtra("viewId", 4);
	    	startActivityForResult(myIntent, 4);
			
			
			this.finish();
		}
		else{
			// Read here because it is final, which lets the Runnable use it; the dialog itself is
			// built on the handler's thread.
			final String description = XMLParser.getXMLValue(x, "Description");
			
			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(cPVCP);
					  builder.setMessage(description)
					  		   .setTitle("There was an error")
							   .setCancelable(false)
						       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
						           }
					               });
					     AlertDialog alert = builder.create();

					     alert.show();
				}
			});
		}

	}
    
    /**
     * Keeps only the characters 0 to 9, so "(555) 123-4567" becomes "5551234567"; input with no
     * digits gives "", and null throws.
     */
    private String removeExtraCharactersFromPhoneNumber(String phoneNumberWithExtraCharacters){
    	String completePhoneNumber = "";
    	
		for(int i = 0; i<phoneNumberWithExtraCharacters.length(); i++){
			if(phoneNumberWithExtraCharacters.charAt(i) == '0' || phoneNumberWithExtraCharacters.charAt(i) == '1'|| phoneNumberWithExtraCharacters.charAt(i) == '2'||
					phoneNumberWithExtraCharacters.charAt(i) == '3'|| phoneNumberWithExtraCharacters.charAt(i) == '4'|| phoneNumberWithExtraCharacters.charAt(i) == '5'||
					phoneNumberWithExtraCharacters.charAt(i) == '6'|| phoneNumberWithExtraCharacters.charAt(i) == '7'|| phoneNumberWithExtraCharacters.charAt(i) == '8'||
					phoneNumberWithExtraCharacters.charAt(i) == '9'){
				completePhoneNumber += phoneNumberWithExtraCharacters.charAt(i);
			}
		}
		return completePhoneNumber;
    }
    
	private void enableCheckAvailabilityBtn() { 
		Button checkavailabilitybtn = (Button)findViewById(R.id.carrierpickupcheckavailability);
		checkavailabilitybtn.setEnabled(true);
		checkavailabilitybtn.setTextColor(Color.RED);
	}

	private void disableCheckAvailabilityBtn() { 
		Button checkavailabilitybtn = (Button)findViewById(R.id.carrierpickupcheckavailability);
		checkavailabilitybtn.setEnabled(false);
		checkavailabilitybtn.setTextColor(Color.GRAY);
	}
	
	
  	// Builds the find-address request and sends it; the response arrives in requestSucceeded
  	// Input: User entered address information
  	public void BuildWebToolsURL(String Address1, String Address2, String City, String State){
  		String url=RequestBuilder.BuildFindAddressURL(Address1, Address2, City, State);
  		if(GetServiceBars.getServiceBars(this)){
  			HttpRequest mReq = new HttpRequest(url, "GET", this, this);
  			mReq.run();
  		}
  		else{
  			Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
  		}
  	}
  	/**
  	 * Logs the error and shows the same network error dialog used when there is no connectivity.
  	 */
  	public void requestFailed(String error) {
  		System.out.println("FAILED: " + error);
  		Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
  	}
  	@SuppressWarnings("unchecked")
	public void requestSucceeded(String xml) {
  		FindAddressHandler mFindAddressHandler = new FindAddressHandler();
  		SaxParser mySax = new SaxParser(xml,mFindAddressHandler);
  		mySax.parse();

  		mFindAddressHandler = (FindAddressHandler) mySax.getHandler();
  		Vector<FindAddresses> result = mFindAddressHandler.getAddress();
  		FindAddresses address = result.size() == 0 ? null : result.elementAt(0);

  		if(address == null || address.getStrErrorNumber() != null){
  			Inform.inform(this, "Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");
  		
  		}else if(result.size()==0 || result == null){
  			Inform.inform(this, "Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");
  		
  		}else{

  			address1 = address.getStrAddress1();
  			address2 = address.getStrAddress2();
  			city = address.getStrCity();
  			state = address.getStrState();
  			zip5 = address.getStrZIP5();
  			zip4 = address.getStrZIP4();
  			
  			// Address2, city, state and zip5 must all be non-empty; address1 and zip4 may be empty
  			// or null.
  			if(isNullOrBlank(address2) || isNullOrBlank(city) || isNullOrBlank(state) || isNullOrBlank(zip5)){
  				Inform.inform(this, "Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");
  			}else{


  			// Show the find address results screen
  			setContentView(R.layout.find_zip_address_results);

  			Button ratecalctopbar = (Button)findViewById(R.id.ratecalctopbar);
  			ratecalctopbar.setVisibility(View.VISIBLE);

  			TextView textInput = (TextView)findViewById(R.id.txtResultInput);
  			TextView textAddress = (TextView)findViewById(R.id.txtResultAddress);
  			Button mbtnViewMap = (Button) findViewById(R.id.btnVewMap);
  			Button mbtnAddCont = (Button) findViewById(R.id.btnAddCont);
  			mbtnAddCont.setVisibility(View.GONE);
  			mbtnViewMap.setText("Use this ZIP Code");
  			if (theAptSuite != null && !theAptSuite.equals("")) {
  				textInput.setText(theAddress + " " + theAptSuite + " " + theCity +" " + theState);
  			} else {
  				textInput.setText(theAddress + " " + theCity +" " + theState);
  			}
  			// Address2 is printed first and address1 after it when present; zip4 is always added
  			// after a hyphen, even when empty.
  			if (address1 != null) 
  				textAddress.setText(address2 + "  " + address1 + "\n" + city + " " + state + " " + zip5 + "-" + zip4);
  			else
  				textAddress.setText(address2 + "\n" + city + " " + state + " " + zip5 + "-" + zip4);

  			mbtnViewMap.setOnClickListener(new View.OnClickListener(){
  				public void onClick(View v) {
  					Button btnVew = (Button)findViewById(R.id.btnVewMap);
  					btnVew.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);				

  					// Sends the "whichField" extra joined to zip5 back as "zipcode": "from" and
  					// "12345" give "from12345". The screen then finishes with RESULT_OK.
  					String whichfor = getIntent().getExtras().getString("whichField");
					Bundle bundle2 = new Bundle();
					bundle2.putString("zipcode",whichfor + zip5);
					//Make an intent and put the bundle in the intent.
					Intent myIntent=new Intent();
					myIntent.putExtras(bundle2);
					setResult(RESULT_OK, myIntent);
					finish();
					
  				}
  			}); 





  		}
  	}
  	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.removeItem(MenuConstants.MenuId.CARRIER_PICKUP_RENAME.ordinal());
		if(!pickup.getNickname().equals("")){
			menu.add(Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.CARRIER_PICKUP_RENAME.ordinal(),Menu.FIRST,R.string.options_menu_rename)
			.setIcon(R.drawable.akqa_menu_rename);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void createOptionsMenu(Menu menu) {
		menu.add(Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.CARRIER_PICKUP_PICKUP.ordinal(),Menu.FIRST,R.string.options_menu_pickup)
		.setIcon(R.drawable.menu_icon_pickup_no_label);
	}
	
	@Override
	public void optionsMenuClick(MenuItem item) {
	    if(item.getItemId() == MenuConstants.MenuId.CARRIER_PICKUP_PICKUP.ordinal()) {
	    	Intent myNewPickupIntent = new Intent(this,CarrierPickupSchedulePickupForm.class);
	    	
			myNewPickupIntent.putExtra("pickupId", pickup.getId());	    	
			myNewPickupIntent.putExtra("viewId", 2);
	    	
			startActivity(myNewPickupIntent);
	    	this.finish();
	    }
	    else if (item.getItemId() == MenuConstants.MenuId.CARRIER_PICKUP_RENAME.ordinal()) {
	    	Intent myNicknameIntent = new Intent(this,CarrierPickupAddNickname.class);
	    	
			myNicknameIntent.putExtra("pickupId", pickup.getId());
			
			startActivity(myNicknameIntent);
	    }
	}
	
    /**
     * True only for null or a zero-length string; whitespace such as "  " counts as not blank.
     */
    public boolean isNullOrBlank(String param){
        boolean result = false;
        if(param == null){
            result = true;
        }else if(param.length()==0){
            result = true;
        }
        return result;
    }
	
}
