/*
 * Shows one saved hold-mail request and the person attached to it, both read from local database
 * tables by the "holdMailId" intent extra. onCreate opens the two database adapters, loads the
 * request and its person, and fills the layout. onResume reloads the request so a nickname set on
 * another screen shows in the title. The duplicate button and the options menu open the scheduling
 * and nickname screens, and a returned request code of 4 closes this screen. postAsync handles an
 * XML reply: it shows an error dialog, or it copies the person and opens the scheduling screen.
 */
package com.dravenix.holdmail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.dravenix.calendar.CalendarFunctions;
import com.dravenix.carrierpickup.GetStates;
import com.dravenix.holdmail.database.HoldMailHoldMailDBAdapter;
import com.dravenix.holdmail.database.HoldMailPersonDBAdapter;
import com.dravenix.holdmail.objects.HoldMailHoldMail;
import com.dravenix.holdmail.objects.HoldMailPerson;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.XMLParser;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.mobile.android.interfaces.RequestResults;
import com.dravenix.uspsfindnearpof.Globals;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class HoldMailViewHoldMail extends UspsActivity implements RequestResults{
	
	private static final int HOME_MENU = 1;
	
 	protected String theAddress;
 	protected String theAptSuite;
 	protected String theCity;
 	protected String theState;
 	
	/**
	 * Made when the activity is built, so it posts to the thread that built it; postAsync uses it
	 * to show its dialog on that thread.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Request code for the nickname screen; onActivityResult has no case for it, so the new
	 * nickname is picked up only by the reload in onResume.
	 */
	protected static final int NEW_NICKNAME = 5;
	
	/**
	 * Set to this in onCreate so the Runnable in postAsync can pass the activity as the dialog
	 * context.
	 */
	public HoldMailViewHoldMail cPVCP;
	private static final int EXIT_MENU = 10;
	
	private TextView holdMailConfirmationPageTitle;
	private TextView holdMailConfirmationDatePageTitle;
	private TextView holdMailStatusLabel;
	private TextView holdMailStatus;
	private ImageView holdMailStatusImage;
	private TextView holdMailConfirmationLabel;
	private TextView holdMailConfirmation;
	private TextView holdMailContactInfoLabel;
	private TextView holdMailContactInfoName;
	private TextView holdMailCompanyName;
	private TextView holdMailContactInfoNumber;
	private TextView holdMailContactInfoEmail;
	private TextView holdMailDateLabel;
	private TextView holdMailDate;
	private TextView holdMailLocationInfoLabel;
	private TextView holdMailAddressStreet;
	private TextView holdMailApartment;
	private TextView holdMailCityStateZip;
	private TextView holdMailPackagesInfoLabel;
	private TextView holdMailNumberOfPackages;
	private TextView holdMailEstimatedWeightLabel;
	private TextView holdMailActualEstimatedWeight;
	private TextView holdMailStartDate;
	private TextView holdMailEndDate;
	private TextView holdMailDelivery;
	private TextView holdMailLocation;
	private TextView holdMailLocationAdditionalDetails;
	private TextView holdMailHelpLabel;
	private TextView holdMailCallNumberLabel;
	private Button holdMailDuplicateButton;
	private Button holdMailCreateNicknameButton;
	private RelativeLayout holdMailDateRelativeLayout;
	
	HoldMailHoldMailDBAdapter dbHelperHoldMail;
	HoldMailPersonDBAdapter dbHelperPerson;
	
	/**
	 * Static, so the one loaded request is shared by every instance of this class and is replaced
	 * each time onCreate or onResume runs.
	 */
	public static HoldMailHoldMail holdmail;
	HoldMailPerson person;
	private String fieldName;
	
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zip5;
	private String zip4;
	
	private EditText editFirstName;
	
	/** A reference to the Resource object. */
	Resources res = null;

	int numOfPackagesFromHoldMail = 0;
	

	
	/** This method is called from the OS once another activity finishes. 
	 * 
	 * We can get data back from the activity that gets returned once the
	 * activity finishes.
	 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Request code 4 is used by the duplicate button and by postAsync; whatever the result
    	// code, returning from that screen also closes this one.
    	switch(requestCode){
				case 4:{
					finish();
				}
				
				break;

			
    	}
    }
	/* Start flurry traffic.
     * This isn't strictly necessary, but can give some traffic data on the feature.
     * (non-Javadoc)
     * @see com.dravenix.mobile.android.app.UspsActivity#onStart()
     */
    @Override
    public void onStart(){
    	super.onStart();
    	FlurryAgent.setReportLocation(false);
    	// A session is started both here and in onResume, and ended in both onPause and onStop.
    	FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
    	FlurryAgent.onEvent("Selected Carrier HoldMail");
    }
    
    /**
     * Update UI components because the data might have changed, such as new nickname
     */
    public void onResume()
    {
    	// Runs after onCreate, which must already have opened dbHelperHoldMail and found the title
    	// view and nickname button used below.
    	super.onResume();
    	FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
    	
    	//Reload the hold mail request from the database
    	Cursor myCursor = dbHelperHoldMail.getHoldMail(getIntent().getLongExtra("holdMailId", 0)); //Grab the cursor
    	myCursor.moveToFirst();
    	
    	holdmail = new HoldMailHoldMail(myCursor);
    	myCursor.close(); //close the cursor
    	
    	//Update UI components
    	if(holdmail.getNickname().equals("")){
	    	holdMailConfirmationPageTitle.setText(holdmail.getHoldMailTitle());	    	
	    	holdMailCreateNicknameButton.setVisibility(Button.VISIBLE);
    	} else {
    		holdMailCreateNicknameButton.setVisibility(Button.GONE);
    		holdMailConfirmationPageTitle.setText(holdmail.getNickname());	    	
    	}
    }
    
    /* Stop the flurry traffic page. 
     * (non-Javadoc)
     * @see com.dravenix.mobile.android.app.UspsActivity#onStop()
     */
    @Override
    public void onStop(){
    	super.onStop();
    	FlurryAgent.onEndSession(this);
    }
    
    public void onPause(){
    	super.onPause();
    	FlurryAgent.onEndSession(this);
    }
    
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	
    	// The adapters are opened in onCreate; the null checks cover a destroy that comes before
    	// they were assigned.
    	if(dbHelperPerson != null){
    		dbHelperPerson.close();
    	}
    	
    	if(dbHelperHoldMail != null){
    		dbHelperHoldMail.close();
    	}
    }
	
    @Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
    	// The rename item is removed first and added again only when a nickname exists, so calling
    	// this many times never leaves two rename items.
    	menu.removeItem(MenuConstants.MenuId.HOLD_MAIL_RENAME.ordinal());
    	if(!holdmail.getNickname().equals(""))
    	{
    		 menu.add(Menu.CATEGORY_SYSTEM, MenuConstants.MenuId.HOLD_MAIL_RENAME.ordinal(), 1, R.string.options_menu_rename).setIcon(R.drawable.akqa_menu_rename);
    	}
    	
		return super.onPrepareOptionsMenu(menu);
	}
    	
    /** Generate a dialog with a message from the message string field 
	 * 
	 * @param view The name of the view that will host this notification.
	 * @param titleName The title of the dialog.
	 * @param fieldName The message shown in the dialog.
	 */
    private void generateNotification (View view, String titleName, String fieldName) {
		
		// The dialog takes its context from the given view; setCancelable(false) means only the OK
		// button, which cancels the dialog, can close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		DialogInterface.OnClickListener alertDialogListener = 
			   new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int id) {
		        //closes the dialog
		    	dialog.cancel();
		    }
		};

		// Add the buttons to the dialog.
		builder.setMessage(fieldName)
				.setCancelable(false)
				.setPositiveButton("OK", alertDialogListener);
		builder.setTitle(titleName);
		
		//Show the dialog to the user.
		AlertDialog alert = builder.create();
		alert.show();
	}	
    
    //To pass to the other screens need:
	// personId, holdMailId
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Map<String, String> params = new HashMap<String, String>();
		// This map is filled but is not passed on anywhere in this method.
		params.put("Section", "Hold mail");
		
		//Gets the resource object off the application object
		res = getResources();
		
		//Create the objects that handle the Database interaction
		dbHelperHoldMail = new HoldMailHoldMailDBAdapter(this);
		// Both adapters must be open before the loads below, and they stay open until onDestroy
		// closes them.
		dbHelperHoldMail.open();
		
		dbHelperPerson = new HoldMailPersonDBAdapter(this);
		dbHelperPerson.open();
		
    	//Load the hold mail request from the database
    	Cursor myCursor = dbHelperHoldMail.getHoldMail(getIntent().getLongExtra("holdMailId", 0)); //Grab the cursor
    	myCursor.moveToFirst();
    	
    	holdmail = new HoldMailHoldMail(myCursor);
    	myCursor.close(); //close the cursor
    	
    	//Load the person attached to the hold mail request
    	Cursor myCursor2 = dbHelperPerson.getPerson(holdmail.getPersonId()); //Grab the cursor
    	myCursor2.moveToFirst();
    	
    	person = new HoldMailPerson(myCursor2);
    	myCursor2.close(); //close the cursor
		
		
		
		// setContentView has to come before any findViewById call below, or those lookups would
		// find no views.
		cPVCP = this;
		//Set the content from the XML of the view
		setContentView(R.layout.holdmailviewholdmail);
		
	
		
		holdMailConfirmationPageTitle = (TextView) findViewById(R.id.holdMailConfirmationPageTitle);
		if(holdmail.getNickname().equals("")){
			holdMailConfirmationPageTitle.setText(holdmail.getHoldMailTitle());
		} else {
			holdMailConfirmationPageTitle.setText(holdmail.getNickname());
		}
		
		holdMailConfirmationDatePageTitle = (TextView) findViewById(R.id.holdMailConfirmationDatePageTitle);
		holdMailConfirmationDatePageTitle.setText(holdmail.getHoldMailDateTitle());
		
		holdMailStatusLabel = (TextView) findViewById(R.id.holdMailStatusLabel);
		
		holdMailStatus = (TextView) findViewById(R.id.holdMailStatus);
		holdMailStatus.setText(holdmail.getStatus());
		// The status is compared with localized resource strings; a status that matches none of
		// the four keeps the layout's default text color.
		if(holdmail.getStatus().equals(res.getString(R.string.inProgress)))
		{
			holdMailStatus.setTextColor(res.getColor(R.color.inProgressTitle));
		} else if(holdmail.getStatus().equals(res.getString(R.string.canceled))){
			holdMailStatus.setTextColor(res.getColor(R.color.canceledTitle));
		} else if(holdmail.getStatus().equals(res.getString(R.string.completed))){
			holdMailStatus.setTextColor(res.getColor(R.color.canceledTitle));
		} else if(holdmail.getStatus().equals(res.getString(R.string.notScheduled))){
			holdMailStatus.setTextColor(res.getColor(R.color.notScheduledTitle));
		}
		
		holdMailConfirmationLabel = (TextView) findViewById(R.id.holdMailConfirmationLabel);
		
		holdMailConfirmation = (TextView) findViewById(R.id.holdMailConfirmation);
		holdMailConfirmation.setText(holdmail.getConfirmationNumber());
		
		holdMailContactInfoLabel = (TextView) findViewById(R.id.holdMailContactInfoLabel);
		
		holdMailContactInfoName = (TextView) findViewById(R.id.holdMailContactInfoName);
		// With first name A, initial B and last name C this gives "A B. C"; with no initial it
		// gives "A C".
		if(!person.getmInitial().equals("")){
			holdMailContactInfoName.setText(person.getfName() + " " + person.getmInitial() + ". " + person.getlName());
		} else {
			holdMailContactInfoName.setText(person.getfName() + " " + person.getlName());
		}
		
		holdMailCompanyName = (TextView) findViewById(R.id.holdMailCompanyName);
		// An empty company name hides the line, so it takes no space in the layout.
		if(person.getCompanyName().equals("")){
			holdMailCompanyName.setVisibility(TextView.GONE);
		} else {
			holdMailCompanyName.setText(person.getCompanyName());
		}
		
		holdMailContactInfoNumber = (TextView) findViewById(R.id.holdMailContactInfoNumber);
		// Concatenating with an empty string makes the value a String, so the text overload of
		// setText is the one called.
		holdMailContactInfoNumber.setText(person.getPhoneNumber() + "");
		
		holdMailContactInfoEmail = (TextView) findViewById(R.id.holdMailContactInfoEmail);
		holdMailContactInfoEmail.setText(person.getEmail());
		
		holdMailDateLabel = (TextView) findViewById(R.id.holdMailDateLabel);
		
		holdMailDate = (TextView) findViewById(R.id.holdMailDate);
		String dateCreated =holdmail.getCreatedDate();
		// The created, start and end dates are each passed through
		// CalendarFunctions.generateDayMonthDayYear before display.
		String formattedDateCreated = CalendarFunctions.generateDayMonthDayYear(dateCreated);
		holdMailDate.setText(formattedDateCreated);
		
		holdMailLocationInfoLabel = (TextView) findViewById(R.id.holdMailLocationInfoLabel);
		
		holdMailAddressStreet = (TextView) findViewById(R.id.holdMailAddressStreet);
		holdMailAddressStreet.setText(person.getAddress());
		
		holdMailApartment = (TextView) findViewById(R.id.holdMailApartment);
		if(person.getAptOrSuite().equals(""))
		{
			holdMailApartment.setVisibility(TextView.GONE);
		} else {
			holdMailApartment.setText(person.getAptOrSuite());
		}
		// This check runs after the one above and also hides the line when its text is exactly
		// "Apt 123".
		if(holdMailApartment.getText().toString().equals("Apt 123"))
		{
			holdMailApartment.setVisibility(TextView.GONE);
		}
		
		holdMailCityStateZip = (TextView) findViewById(R.id.holdMailCityStateZip);
		Log.d("State: ", person.getState());
		GetStates.getStateCode(person.getState().trim());
		
		
		// With city "Springfield", ZIP5 "12345" and ZIP4 "6789" this shows "Springfield, " plus
		// the code GetStates returns for the trimmed state, then " 12345-6789"; with no ZIP4 the
		// dash and suffix are left off.
		if(person.getZip4().equals("")){
			holdMailCityStateZip.setText(person.getCity() + ", " + GetStates.getStateCode(person.getState().trim()) + " " + person.getZip5());
		} else {
			holdMailCityStateZip.setText(person.getCity() + ", " + GetStates.getStateCode(person.getState().trim())  + " " + person.getZip5() + "-" + person.getZip4());
		}
		
		
		holdMailStartDate = (TextView) findViewById(R.id.holdMailStartDate);
		
		String dateStartHoldMail = holdmail.getStartDate();
		String formattedDateStartHoldMail = CalendarFunctions.generateDayMonthDayYear(dateStartHoldMail);
		holdMailStartDate.setText(formattedDateStartHoldMail);
		
	
		holdMailEndDate = (TextView) findViewById(R.id.holdMailEndDate);
		
		String dateEndHoldMail = holdmail.getEndDate();
		String formattedDateEndHoldMail = CalendarFunctions.generateDayMonthDayYear(dateEndHoldMail);
		holdMailEndDate.setText(formattedDateEndHoldMail);
		
		
		holdMailDelivery = (TextView) findViewById(R.id.holdMailDelivery);
		holdMailDelivery.setText(holdmail.getDeliveryOptions());
		
		holdMailLocationAdditionalDetails = (TextView) findViewById(R.id.holdMailLocationAdditionalDetails);
		
		// The details line is hidden for an empty value and for "false" or "FALSE"; any other
		// text, such as "False", is shown.
		if(!(holdmail.getAdditionalInformation().equals("")) && !(holdmail.getAdditionalInformation().equals("false")) && !(holdmail.getAdditionalInformation().equals("FALSE"))){
			holdMailLocationAdditionalDetails.setVisibility(TextView.VISIBLE);
			holdMailLocationAdditionalDetails.setText(holdmail.getAdditionalInformation());
		} else {
			holdMailLocationAdditionalDetails.setVisibility(TextView.GONE);
		}
		
		holdMailDuplicateButton = (Button) findViewById(R.id.holdMailDuplicateButton);
		holdMailDuplicateButton.setOnClickListener(new Button.OnClickListener() {
			  public void onClick(View v) {
				  // Opens the scheduling screen with this request's id, its person id and view id
				  // 4; request code 4 makes onActivityResult close this screen when that screen
				  // returns.
				  Intent myIntent = new Intent(HoldMailViewHoldMail.this, HoldMailScheduleHoldMail.class);
				  myIntent.putExtra("holdMailId", holdmail.getId());
				  myIntent.putExtra("personId", person.getId());
				  myIntent.putExtra("viewId", 4);
				  startActivityForResult(myIntent, 4);
				  
			  }
		});
		
		holdMailCreateNicknameButton = (Button) findViewById(R.id.holdMailCreateNicknameButton);
		// The button starts visible and is hidden only when a nickname exists; onResume repeats
		// this choice after reloading.
		if(!holdmail.getNickname().equals(""))
		{
			holdMailCreateNicknameButton.setVisibility(Button.GONE);
		}
		holdMailCreateNicknameButton.setOnClickListener(new Button.OnClickListener() {
			  public void onClick(View v) {
				  // Only the request id is passed; the nickname screen saves the name, and
				  // onResume reloads it when this screen comes back.
				  Intent myIntent = new Intent(HoldMailViewHoldMail.this, HoldMailAddNickname.class);
				  myIntent.putExtra("holdMailId", holdmail.getId());
				  startActivityForResult(myIntent, NEW_NICKNAME);
				  
			  }
		});
		
		
		
		holdMailHelpLabel = (TextView) findViewById(R.id.holdMailHelpLabel);
		
		holdMailCallNumberLabel = (TextView) findViewById(R.id.holdMailCallNumberLabel);
								

	}
	
	/*
	 * Calls the USPS phone number.
	 */
	public void onClick(View v) {
		
		// ACTION_CALL places the call directly with the tel: URL built below, and NEW_TASK starts
		// the dialer in its own task.
		holdMailCallNumberLabel.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        String url = createTelUrl(Globals.GLOBUSPSPHONENUMBER);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}
	
	/**
	 * Creates the string to call the number
	 */
	private String createTelUrl(String number) {
		// For number N this returns "tel:N", the form Uri.parse needs for a phone call intent.
		return new StringBuilder("tel:" ).append(number).toString();
    }

	
	
	
	/**
	 * Any reply that contains the text "Error" anywhere is treated as a failure and shows its
	 * Description value.
	 */
	public void postAsync(String result) throws XmlPullParserException, IOException {
		
		if(result.contains("Error"))
		{
			String description = XMLParser.getXMLValue(result, "Description");
			
			// The dialog is posted through mHandler so it is built on the thread that created the
			// activity, even when this method runs on another thread.
			mHandler.post(new Runnable(){
				public void run(){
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
		} else {
			
			String confirmationNumber = XMLParser.getXMLValue(result, "ConfirmationNumber"); 
			
			String zip5 = XMLParser.getXMLValue(result, "ZIP5"); 
			String zip4 = XMLParser.getXMLValue(result, "ZIP4"); 
			
			
			String phoneNumber = XMLParser.getXMLValue(result, "Phone"); 
			phoneNumber = removeExtraCharactersFromPhoneNumber(phoneNumber);
			String phoneExtension = XMLParser.getXMLValue(result, "Extension"); 
			
			
			String estimatedWeight = XMLParser.getXMLValue(result, "EstimatedWeight");
																			   
			//We need to set the date of creation for the confirmation
			String holdMailDate = XMLParser.getXMLValue(result, "Date");
			
			// Keeps the part of the date before its last '/', so "MM/DD/YYYY" becomes "HoldMail
			// Scheduled MM/DD"; a date with no '/' gives lastIndexOf -1 and substring throws
			// StringIndexOutOfBoundsException.
			holdMailDate = "HoldMail Scheduled" + " " + holdMailDate.substring(0,holdMailDate.lastIndexOf('/'));
			
			//We first need to create the new person that is attached to the holdmail
			long personId = dbHelperPerson.createPerson(person.getfName(), person.getlName(), person.getmInitial(), person.getCompanyName(), person.getAddress(), person.getAptOrSuite(), person.getCity(), person.getState(), person.getZip5(), person.getZip4(), person.getPhoneNumber(), person.getExtension(), person.getEmail());

			Intent myIntent = new Intent(this, HoldMailScheduleHoldMail.class);
			myIntent.putExtra("holdMailId", holdmail.getId());
			myIntent.putExtra("personId", personId);
			myIntent.putExtra("viewId", 4);
			startActivityForResult(myIntent, 4);
			// finish runs right after startActivityForResult, so this screen closes without
			// waiting for the result.
			finish();
			
			
		}
	}
	
	
	/**
	 * Keeps only the ASCII digits 0 to 9 in their order, so "(555) 123-4567" becomes "5551234567";
	 * input with no digits gives an empty string.
	 */
	private String removeExtraCharactersFromPhoneNumber(String phoneNumber) {
		
		String newPhoneNumber = "";
		for(int i = 0; i < phoneNumber.length(); i++){
			if((phoneNumber.charAt(i) == '0') ||
			   (phoneNumber.charAt(i) == '1') ||
			   (phoneNumber.charAt(i) == '2') ||
			   (phoneNumber.charAt(i) == '3') ||
			   (phoneNumber.charAt(i) == '4') ||
			   (phoneNumber.charAt(i) == '5') ||
			   (phoneNumber.charAt(i) == '6') ||
			   (phoneNumber.charAt(i) == '7') ||
			   (phoneNumber.charAt(i) == '8') ||
			   (phoneNumber.charAt(i) == '9')){
				
				newPhoneNumber += phoneNumber.charAt(i);
			}
		}
		return newPhoneNumber;
	}
	
	

	
	private void enableCheckAvailabilityBtn() {
		// The button is looked up in the current layout on each call; enabled it turns red, and
		// disableCheckAvailabilityBtn below greys it out.
		Button checkavailabilitybtn = (Button) findViewById(R.id.holdmailcheckavailability);
		checkavailabilitybtn.setEnabled(true);
		checkavailabilitybtn.setTextColor(Color.RED);
	}

	private void disableCheckAvailabilityBtn() {
		Button checkavailabilitybtn = (Button) findViewById(R.id.holdmailcheckavailability);
		checkavailabilitybtn.setEnabled(false);
		checkavailabilitybtn.setTextColor(Color.GRAY);
	}
	
	/**
	 * Returns true only for null or a zero-length string; a string of spaces such as " " returns
	 * false.
	 */
	public boolean isNullOrBlank(String param){
		boolean returnValue = false;
		if(param == null){
			returnValue = true;
		}else if(param.length() == 0){
			returnValue = true;
		}
		return returnValue;
	}

	/* (non-Javadoc)
	 * @see com.dravenix.mobile.android.interfaces.RequestResults#requestFailed(java.lang.String)
	 */
	@Override
	public void requestFailed(String xmlError) {
	}

	/* (non-Javadoc)
	 * @see com.dravenix.mobile.android.interfaces.RequestResults#requestSucceeded(java.lang.String)
	 */
	@Override
	public void requestSucceeded(String xml) {
		
	}
	
	/**
	 * Override Creating the options menu - uses the R.string references to use
	 * multiple string languages included in the res/values file
	 */
	public void createOptionsMenu(Menu menu) {
		// Group, Item, Order, Title
		menu.add(Menu.CATEGORY_SYSTEM, MenuConstants.MenuId.HOLD_MAIL_HOLD.ordinal(), 1, R.string.options_menu_holdmail).setIcon(R.drawable.menu_icon_holdmail_no_name);
	}

	/**
	 * The hold item opens the scheduling screen with view id 2 and closes this one; the rename
	 * item opens the nickname screen and keeps this one, so onResume shows the new name on return.
	 */
	public void optionsMenuClick(MenuItem item) {
		if(item.getItemId() == MenuConstants.MenuId.HOLD_MAIL_HOLD.ordinal() ){
			Intent myNewHoldMailIntent = new Intent(this, HoldMailScheduleHoldMail.class);
			myNewHoldMailIntent.putExtra("holdMailId", holdmail.getId());
			myNewHoldMailIntent.putExtra("viewId", 2);
			startActivity(myNewHoldMailIntent);
			finish();
		}
		else if(item.getItemId() == MenuConstants.MenuId.HOLD_MAIL_RENAME.ordinal() ){
			Intent myNicknameIntent = new Intent(this, HoldMailAddNickname.class);
			myNicknameIntent.putExtra("holdMailId", holdmail.getId());
			startActivity(myNicknameIntent);
			
		}
		
	
	}
}
