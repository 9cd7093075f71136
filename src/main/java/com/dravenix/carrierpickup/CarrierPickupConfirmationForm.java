/*
 * Shows a saved carrier pickup as a read-only confirmation screen and lets the user rename, edit
 * or cancel it. onCreate opens four database adapters and binds the views; onResume then reloads
 * the pickup named by the "pickupId" extra, its person and its item rows, and fills the views, so
 * edits made on other screens show up on return. Cancelling sends the person's address and the
 * confirmation number to AsyncTaskCarrierPickupCancel, and verifyIfCancelSucceded marks both the
 * pickup row and its list row canceled and posts dialogs through mHandler. A second flow,
 * BuildWebToolsURL and requestSucceeded, looks up an address, swaps in a results layout and
 * returns a ZIP code to the caller.
 */
package com.dravenix.carrierpickup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.carrierpickup.database.CarrierPickupPersonDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupItemsDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupListObjectDBAdapter;
import com.dravenix.carrierpickup.objects.CarrierPickupCancelInformation;
import com.dravenix.carrierpickup.objects.CarrierPickupPerson;
import com.dravenix.carrierpickup.objects.CarrierPickupPickup;
import com.dravenix.carrierpickup.objects.CarrierPickupPickupItems;
import com.dravenix.carrierpickup.tasks.AsyncTaskCarrierPickupCancel;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.XMLParser;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.mobile.android.connection.GetServiceBars;
import com.dravenix.mobile.android.connection.HttpRequest;
import com.dravenix.mobile.android.interfaces.RequestResults;
import com.dravenix.mobile.android.sax.FindAddressHandler;
import com.dravenix.mobile.android.sax.SaxParser;
import com.dravenix.uspsfindnearpof.Globals;
import com.dravenix.uspsfindzip.FindAddresses;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

public class CarrierPickupConfirmationForm extends UspsActivity implements RequestResults
{
	
	// Carrier Pickup Page Confirmation Fields
	private TextView carrierPickupConfirmationPageTitle, carrierPickupReviewInstructions, carrierPickupNicknameLabel, carrierPickupStatusLabel, carrierPickupStatus, carrierPickupConfirmationLabel,
		carrierPickupConfirmation, carrierPickupContactInfoLabel, carrierPickupContactInfoName, carrierPickupCompanyName,
		carrierPickupContactInfoNumber, carrierPickupContactInfoEmail, carrierPickupDateLabel, carrierPickupDate, carrierPickupLocationInfoLabel,
		carrierPickupAddressStreet, carrierPickupApartment, carrierPickupCityStateZip, carrierPickupLocation, carrierPickupLocationAdditionalDetails, carrierPickupPackagesInfoLabel,
		carrierPickupNumberOfPackages, carrierPickupActualEstimatedWeight, carrierPickupHelpLabel, carrierPickupCallNumberLabel, carrierPickupEstimatedWeightLabel, carrierPickupConfirmationDatePageTitle;
	/**
	 * Buttons get their click listeners in onCreate; each listener reads the pickup and person
	 * loaded by onResume, so they assume onResume has already run.
	 */
	private Button carrierPickupAddNicknameButton, carrierPickupEditDetailsButton, carrierPickupCancelPickupButton;
	private RelativeLayout carrierPickupDateRelativeLayout;
	private EditText editFirstName;
	private String fieldName;
	private String zip5;
	private String zip4;
	private String city;
	private String address2;
	private String address1;
	private String state;
	/**
	 * The address fields echoed back as the user's input on the address results layout in
	 * requestSucceeded.
	 */
	protected String theAddress;
	protected String theCity;
	protected String theState;
	protected String theAptSuite;
	/**
	 * Opened in onCreate and closed in onDestroy, so they stay usable for the whole life of the
	 * activity, including from verifyIfCancelSucceded.
	 */
	CarrierPickupPersonDBAdapter dbHelperPerson;
	CarrierPickupPickupDBAdapter dbHelperPickup;
	CarrierPickupPickupItemsDBAdapter dbHelperPickupItems;
	CarrierPickupPickupListObjectDBAdapter dbHelperPickupListObjects;
	CarrierPickupPerson person;
	/**
	 * Static, so it is shared by every instance of this screen and is replaced on each onResume;
	 * getPickup returns whichever pickup was loaded last.
	 */
	public static CarrierPickupPickup pickup;
	/**
	 * Set to this in onCreate and handed to the cancel task, which needs an activity reference to
	 * build dialogs and reach mHandler.
	 */
	public CarrierPickupConfirmationForm cPCF;
	/**
	 * Created while the activity is constructed, so its posts run on that thread and can show
	 * dialogs.
	 */
	private Handler mHandler = new Handler();
	Resources res = null;
	/**
	 * Cleared and refilled in onResume, so it only ever holds the items of the current pickup.
	 */
	ArrayList<CarrierPickupPickupItems> pickupItemsList = new ArrayList<CarrierPickupPickupItems>();
	/**
	 * Request code passed with the add-nickname screen so its result can be told apart in
	 * onActivityResult.
	 */
	protected static final int NEW_NICKNAME = 5;
	private static final int HOME_MENU = Menu.FIRST;
  private static final int EXIT_MENU = Menu.FIRST + 9;
  /**
   * Sum of the packageTypeNumber column across all item rows, not the number of rows; reset to 0
   * before each recount.
   */
  int numOfPackagesFromPickup = 0;

	private TextWatcher notBlankTextWatcher = new TextWatcher()
	{
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void afterTextChanged(Editable s)
		{
		}
	};

	private TextWatcher additionalinstructionTextWatcher = new TextWatcher()
	{
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void afterTextChanged(Editable s)
		{
			s.toString().equalsIgnoreCase("");
		}
	};

	
  @Override
  public void onStart()
  {
    super.onStart();
		// Location reporting is turned off before the session starts so it applies to this
		// session.
		FlurryAgent.setReportLocation(false);
    // Paired with onEndSession in onStop, so each visible period of the screen is one analytics
    // session.
    FlurryAgent.onStartSession( this, Constants.FLURRY_API_KEY );
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    FlurryAgent.onEndSession( this );
  }
  
  
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Each adapter is null-checked because onCreate may not have reached its open call before
		// the activity is destroyed.
		if(dbHelperPickupListObjects!=null)dbHelperPickupListObjects.close();
		if(dbHelperPickupItems!=null)dbHelperPickupItems.close();
		if(dbHelperPerson!=null)dbHelperPerson.close();
		if(dbHelperPickup!=null)dbHelperPickup.close();
	}
	
	public CarrierPickupPickup getPickup()
	{
		return pickup;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Results other than RESULT_OK are ignored and data is not read, since it may be null on
		// cancel.
		if(resultCode==RESULT_OK)
		{
			fieldName = data.getStringExtra("whichfield");
			int year = data.getIntExtra("year", 0);
			int month = data.getIntExtra("month", 0);
			int day = data.getIntExtra("day", 0);
			// Calendar months are zero-based, so a month extra of 0 sets January; missing extras
			// default to 0.
			Calendar dat = Calendar.getInstance();
			dat.set(Calendar.YEAR, year);
			dat.set(Calendar.MONTH, month);
			dat.set(Calendar.DAY_OF_MONTH, day);
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			if(fieldName.equalsIgnoreCase("start"))
			{
			}
			else if(fieldName.equalsIgnoreCase("end"))
			{
			}
		}
		
	}
	
	/**
	 * Shows a modal dialog that can only be closed with its OK button, which cancels it; the
	 * dialog takes its context from the given view.
	 */
	private void generateNotification(View v, String title, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		builder.setMessage(message)
	       .setCancelable(false)
	       .setPositiveButton("OK", new DialogInterface.OnClickListener() 
	       {
	           public void onClick(DialogInterface dialog, int id) 
	           {
	        	   dialog.cancel();
	           }
	       });
		builder.setTitle(title);
		AlertDialog alert = builder.create();
		alert.show();
	}
	 
	@Override
	public void onResume()
	{
		super.onResume();
		
		// A missing "pickupId" extra falls back to id 0; moveToFirst positions the cursor on the
		// single row the pickup object is built from.
		Cursor cursorPickup = dbHelperPickup.getPickup(getIntent().getLongExtra("pickupId", 0L));
		cursorPickup.moveToFirst();
		pickup = new CarrierPickupPickup(cursorPickup);
		cursorPickup.close();
		
		// The person lookup needs the pickup just loaded, because the person id comes from the
		// pickup row.
		Cursor cursorPerson = dbHelperPerson.getPerson(pickup.getPersonId());
		cursorPerson.moveToFirst();
		person = new CarrierPickupPerson(cursorPerson);
		cursorPerson.close();
		
		// recount the packages every time the screen is shown
		pickupItemsList.clear();
		numOfPackagesFromPickup = 0;
		Cursor pickupItemsFromPickup = dbHelperPickupItems.getPickupItemsFromPickupId(pickup.getId());
		startManagingCursor(pickupItemsFromPickup);
		// Each row adds its packageTypeNumber to the total; for example rows with 2 and 3 give a
		// package count of 5.
		while(!pickupItemsFromPickup.isAfterLast())
		{
			CarrierPickupPickupItems pickupItem = new CarrierPickupPickupItems(pickupItemsFromPickup);
			pickupItemsList.add(pickupItem);
			numOfPackagesFromPickup += pickupItemsFromPickup.getInt(pickupItemsFromPickup.getColumnIndex("packageTypeNumber"));
			pickupItemsFromPickup.moveToNext();
		}
		pickupItemsFromPickup.close();
		
		// Without a nickname the generated title is shown and the add-nickname button is offered;
		// once a nickname exists it replaces the title and the button is hidden.
		if(pickup.getNickname().equals(""))
		{
			carrierPickupConfirmationPageTitle.setText(pickup.getPickupTitle());
			carrierPickupAddNicknameButton.setVisibility(View.VISIBLE);
		}
		else
		{
			carrierPickupAddNicknameButton.setVisibility(View.GONE);
			carrierPickupConfirmationPageTitle.setText(pickup.getNickname());
		}
		
		carrierPickupStatus.setText(pickup.getStatus());
		carrierPickupConfirmation.setText(pickup.getConfirmationNumber());
		
		// A middle initial gets a period and spaces around it, so first "First", initial "Q", last
		// "Last" shows "First Q. Last"; with no initial it is just "First Last".
		if(person.getmInitial().equals(""))
			carrierPickupContactInfoName.setText(person.getfName() + " " + person.getlName());
		else
			carrierPickupContactInfoName.setText(person.getfName() + " " + person.getmInitial() + ". " + person.getlName());
		
		if(person.getCompanyName().equals(""))
			carrierPickupCompanyName.setVisibility(View.GONE);
		else
			carrierPickupCompanyName.setText(person.getCompanyName());
		
		// An extension of "0" means none; otherwise phone 5551234567 with extension 12 shows
		// "5551234567 ext. 12".
		String phoneNumber = String.valueOf(person.getPhoneNumber());
		if(person.getExtension().equals("0"))
			carrierPickupContactInfoNumber.setText(phoneNumber);
		else
			carrierPickupContactInfoNumber.setText(phoneNumber + " ext. " + person.getExtension());
		
		carrierPickupContactInfoEmail.setText(person.getEmail());
		carrierPickupDate.setText(pickup.getDate());
		carrierPickupAddressStreet.setText(person.getAddress());
		
		if(person.getAptOrSuite().equals(""))
			carrierPickupApartment.setVisibility(View.GONE);
		else
			carrierPickupApartment.setText(person.getAptOrSuite());
		
		// hide the placeholder apartment text
		if(carrierPickupApartment.getText().toString().equals("Apt 123"))
			carrierPickupApartment.setVisibility(View.GONE);
		
		// The state name is trimmed and passed through GetStates.getStateCode; a non-empty zip4 is
		// joined with a dash, for example "City, ST 12345-6789".
		if(person.getZip4().equals(""))
			carrierPickupCityStateZip.setText(person.getCity() + ", " + GetStates.getStateCode(person.getState().trim()) + " " + person.getZip5());
		else
			carrierPickupCityStateZip.setText(person.getCity() + ", " + GetStates.getStateCode(person.getState().trim()) + " " + person.getZip5() + "-" + person.getZip4());
		
		carrierPickupLocation.setText(pickup.getPickupLocation());
		// The extra details line is made visible only for the "Other" location; for other values
		// its visibility is left as the layout set it.
		if(pickup.getPickupLocation().equals("Other"))
		{
			carrierPickupLocationAdditionalDetails.setVisibility(View.VISIBLE);
			carrierPickupLocationAdditionalDetails.setText(pickup.getAdditionalInformation());
		}
		
		carrierPickupNumberOfPackages.setText(String.valueOf(numOfPackagesFromPickup));
		// Weight is shown as the raw value from the pickup with no unit or formatting.
		carrierPickupActualEstimatedWeight.setText(String.valueOf(pickup.getWeight()));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    
		// Kept in a field so verifyIfCancelSucceded can read string resources from inside posted
		// runnables.
		res = getResources();
		
		dbHelperPickup = new CarrierPickupPickupDBAdapter(this);
		dbHelperPickup.open();
		
		dbHelperPerson = new CarrierPickupPersonDBAdapter(this);
		dbHelperPerson.open();
		
		dbHelperPickupItems = new CarrierPickupPickupItemsDBAdapter(this);
		dbHelperPickupItems.open();
		
		dbHelperPickupListObjects = new CarrierPickupPickupListObjectDBAdapter(this);
		dbHelperPickupListObjects.open();
	  
	  // Must be set before any button can be tapped, since the cancel listener passes cPCF to the
	  // task.
	  cPCF = this;

	  setContentView(R.layout.carrierpickupconfirmform);
	  
    
	  // Set up all views here
		carrierPickupConfirmationPageTitle = (TextView)findViewById(R.id.carrierPickupConfirmationPageTitle);
		carrierPickupReviewInstructions = (TextView)findViewById(R.id.carrierPickupReviewInstructions);
		carrierPickupNicknameLabel = (TextView)findViewById(R.id.carrierPickupNicknameLabel);
		carrierPickupAddNicknameButton = (Button)findViewById(R.id.carrierPickupAddNicknameButton);
		carrierPickupAddNicknameButton.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v){
					// Opens the nickname screen for the current pickup; NEW_NICKNAME tags the
					// result.
					Intent myIntent = new Intent(CarrierPickupConfirmationForm.this, CarrierPickupAddNickname.class);
					myIntent.putExtra("pickupId", pickup.getId());
					 CarrierPickupConfirmationForm.this.startActivityForResult(myIntent, NEW_NICKNAME);
			 }
		 });
		carrierPickupStatusLabel = (TextView)findViewById(R.id.carrierPickupStatusLabel);
		carrierPickupStatus = (TextView)findViewById(R.id.carrierPickupStatus);
		carrierPickupConfirmationLabel = (TextView)findViewById(R.id.carrierPickupConfirmationLabel);
		carrierPickupConfirmation = (TextView)findViewById(R.id.carrierPickupConfirmation);
		carrierPickupContactInfoLabel = (TextView)findViewById(R.id.carrierPickupContactInfoLabel);
		carrierPickupContactInfoName = (TextView)findViewById(R.id.carrierPickupContactInfoName);
		carrierPickupCompanyName = (TextView)findViewById(R.id.carrierPickupCompanyName);
		carrierPickupContactInfoNumber = (TextView)findViewById(R.id.carrierPickupContactInfoNumber);
		carrierPickupContactInfoEmail = (TextView)findViewById(R.id.carrierPickupContactInfoEmail);
		carrierPickupDateRelativeLayout = (RelativeLayout)findViewById(R.id.carrierPickupDateRelativeLayout);
		carrierPickupDateLabel = (TextView)findViewById(R.id.carrierPickupDateLabel);
		carrierPickupDate = (TextView)findViewById(R.id.carrierPickupDate);
		carrierPickupLocationInfoLabel = (TextView)findViewById(R.id.carrierPickupLocationInfoLabel);
		carrierPickupAddressStreet = (TextView)findViewById(R.id.carrierPickupAddressStreet);
		carrierPickupApartment = (TextView)findViewById(R.id.carrierPickupApartment);
		carrierPickupCityStateZip = (TextView)findViewById(R.id.carrierPickupCityStateZip);
		carrierPickupLocation = (TextView)findViewById(R.id.carrierPickupLocation);
		carrierPickupLocationAdditionalDetails = (TextView)findViewById(R.id.carrierPickupLocationAdditionalDetails);
		carrierPickupPackagesInfoLabel = (TextView)findViewById(R.id.carrierPickupPackagesInfoLabel);
		carrierPickupNumberOfPackages = (TextView)findViewById(R.id.carrierPickupNumberOfPackages);
		carrierPickupActualEstimatedWeight = (TextView)findViewById(R.id.carrierPickupActualEstimatedWeight);
		carrierPickupEstimatedWeightLabel = (TextView)findViewById(R.id.carrierPickupEstimatedWeightLabel);
		carrierPickupEditDetailsButton = (Button)findViewById(R.id.carrierPickupEditDetailsButton);
		carrierPickupEditDetailsButton.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v){
					FlurryAgent.onEvent( "PickUp:EditedPickUp" );
     			 
 					// viewId 3 is passed to the schedule form along with the pickup and person
 					// ids; this screen then finishes, so the schedule form takes its place.
 					Intent myIntent = new Intent(CarrierPickupConfirmationForm.this, CarrierPickupSchedulePickupForm.class);
 					myIntent.putExtra("pickupId", pickup.getId());
 					myIntent.putExtra("personId", person.getId());
 					 myIntent.putExtra("viewId", 3);
 					 CarrierPickupConfirmationForm.this.startActivityForResult(myIntent, 3);
 					 CarrierPickupConfirmationForm.this.finish();
			 }
		 });
		carrierPickupCancelPickupButton = (Button)findViewById(R.id.carrierPickupCancelPickupButton);
		carrierPickupCancelPickupButton.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View v){
				 FlurryAgent.onEvent( "PickUp:CancelPickUp" );
				 // Only the person's company and address fields and the pickup's confirmation
				 // number are copied; the status and dates are not sent.
				 CarrierPickupCancelInformation cancelInfo = new CarrierPickupCancelInformation();
				 cancelInfo.setCarrierPickupInputCompanyName(person.getCompanyName());
				 cancelInfo.setCarrierPickupSuiteOrApt(person.getAptOrSuite());
				 cancelInfo.setCarrierPickupStreetAddress(person.getAddress());
				 cancelInfo.setCarrierPickupCity(person.getCity());
				 cancelInfo.setCarrierPickupState(person.getState());
				 cancelInfo.setCarrierPickupZip5(person.getZip5());
				 cancelInfo.setCarrierPickupZip4(person.getZip4());
				 cancelInfo.setCarrierPickupConfirmationNumber(pickup.getConfirmationNumber());
				 Log.d("CarrierPickupCancelInformation", cancelInfo.getCarrierPickupStreetAddress() + " ");

				        // The task gets this activity so it can report back to it; a new task
				        // object is made per tap because an AsyncTask can run only once.
				        new AsyncTaskCarrierPickupCancel(cPCF, cancelInfo).execute();
			 }
		 });
		carrierPickupHelpLabel = (TextView)findViewById(R.id.carrierPickupHelpLabel);
		carrierPickupCallNumberLabel = (TextView)findViewById(R.id.carrierPickupCallNumberLabel);
    
  }
	
	/**
	 * A response that contains "Error" anywhere counts as a failed cancel and shows its
	 * Description element. An empty response (no answer) shows the network error. Any other
	 * response marks the pickup canceled locally. Dialogs are
	 * posted through mHandler, which was created with the activity on the main thread, so this
	 * method can be called from a background thread.
	 */
	public void verifyIfCancelSucceded(String result) throws XmlPullParserException, IOException {
		

		 // A null result would throw here; an empty string is handled as no answer from the
		 // network.
		 if(result.contains("Error") || result.equals("")) 
			  {
				final String errorMessage = result.equals("") ? Constants.NETWORK_ERROR : XMLParser.getXMLValue(result, "Description");
					cPCF.mHandler.post(new Runnable() 
					{
			          public void run()
			          {
			        	  AlertDialog.Builder builder = new AlertDialog.Builder(cPCF);
			        	  builder.setMessage(errorMessage)
			        	       .setCancelable(false)
			        	       .setTitle(res.getString(R.string.greetingsFromThePostalService))
			        	       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			        	           public void onClick(DialogInterface dialog, int id) {
			        	                dialog.cancel();
			        	           }
			        	       });
			        	AlertDialog alert = builder.create();
	        			alert.show();
			          }
					});
		  }
		  else
		  {
			  // Every column is written back unchanged from the loaded pickup except the status,
			  // which becomes the canceled resource string.
			  dbHelperPickup.updatePickup(pickup.getId(),
					  person.getId(),
					  pickup.getPickupTitle(),
					  pickup.getDate(),
					  pickup.getConfirmationNumber(),
					  res.getString(R.string.canceled),
					  pickup.getNickname(),
					  pickup.getWeight(),
					  pickup.getPickupLocation(),
					  pickup.getAdditionalInformation());
			  
			  // The list row is updated too so any list of pickups shows the canceled status
			  // without reloading the pickup row.
			  dbHelperPickupListObjects.updatePickupListObject(pickup.getId(), 
		      		  pickup.getId(),
		      		  pickup.getPickupTitle(),
		      		  res.getString(R.string.canceled),
		      		  pickup.getNickname());
			  
			  // The number shown to the user is read from the response, not from the local pickup.
			  final String confirmationNumber = XMLParser.getXMLValue(result, "ConfirmationNumber");
				cPCF.mHandler.post(new Runnable() 
				{
		          public void run()
		          {
		        	  AlertDialog.Builder builder = new AlertDialog.Builder(cPCF);
		        	  builder.setMessage("Per your request, the following Carrier pickup has been cancelled: "+confirmationNumber+".")	
		        	       .setCancelable(false)
		        	       .setTitle(res.getString(R.string.greetingsFromThePostalService))
		        	       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		        	           public void onClick(DialogInterface dialog, int id) {
		        	                dialog.cancel();
		        	                // finish runs only after the user closes the success dialog,
		        	                // so the screen stays until the message is read.
		        	                finish();
		        	           }
		        	       });
		        	AlertDialog alert = builder.create();
      			alert.show();
		          }
				});
			  }
		
	}
	
	/**
	 * Places the call straight away with ACTION_CALL rather than opening the dialer; the
	 * call-number label gives haptic feedback first.
	 */
	public void onClick(View v) {
		carrierPickupCallNumberLabel.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	    String url = createTelUrl(Globals.GLOBUSPSPHONENUMBER);
	    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	}
	
	  /**
	   * Creates a tel: URI for the given phone number.
	   * 
	   * @param phoneNumber
	   * @return
	   */
	  private String createTelUrl(String phoneNumber) {
	    // For example a number of 5551234567 gives "tel:5551234567".
	    return "tel:" + phoneNumber;
	  }
	
	// this function takes in a string of numbers and returns the same string of numbers
	// except with appropriate dashes in the place where they're supposed to go
	private String parsePhoneNumberToAddDashes(String phoneNumber)
	{
		// Any length other than 10 or 7 returns this empty string.
		String temp = "";

		// * can handle 10 digit phone parsing AND 7 digit phone parsing
		if(phoneNumber.length() == 10)
		{
			// Splits into 3, 3 and the rest: "5551234567" becomes "555-123-4567"; a 7-digit
			// "1234567" becomes "123-4567".
			temp = phoneNumber.substring(0,3)+"-"+phoneNumber.substring(3,6) +"-"+phoneNumber.substring(6,phoneNumber.length());
		}
		else
		{
			if(phoneNumber.length() == 7)
			{
				temp = phoneNumber.substring(0,3)+"-"+phoneNumber.substring(3,phoneNumber.length());
			}
		}
		return temp;
	}
	
	// this function takes in a string and returns a long where all dots, dashes and spaces have been removed
	private long modifyPhoneNumberToLong(String phoneNumber)
	{
		int length = phoneNumber.length();
		String modifiedString = "";

		for(int i = 0; i < length; i++)
		{
			// Only dots, dashes and spaces are dropped; other characters such as parentheses are
			// kept and make Long.parseLong throw.
			if ((phoneNumber.charAt(i) == '.') || (phoneNumber.charAt(i) == '-') || (phoneNumber.charAt(i) == ' '))
			{	
			}
			else
			{
				modifiedString = modifiedString + phoneNumber.charAt(i);
			}
		}
		// Throws NumberFormatException when nothing is left or the remaining digits overflow a
		// long; for example "555.123-4567" gives 5551234567.
		return Long.parseLong(modifiedString);
	}
	
	// this function takes in a string and returns a string where all dots, dashes and spaces have been removed
	private String modifyPhoneNumberToString(String phoneNumber)
	{
		int length = phoneNumber.length();
		String modifiedString = "";

		for(int i = 0; i < length; i++)
		{
			// Same filter as modifyPhoneNumberToLong but without parsing, so "(555) 123-4567"
			// becomes "(555)1234567".
			if ((phoneNumber.charAt(i) == '.') || (phoneNumber.charAt(i) == '-') || (phoneNumber.charAt(i) == ' '))
			{	
			}
			else
			{
				modifiedString = modifiedString + phoneNumber.charAt(i);
			}
		}
		return modifiedString;
	}
	
	public void BuildWebToolsURL(String address1, String address2, String city, String state)
	{
		// Builds the find-address request URL from the four address parts.
		String URL = com.dravenix.mobile.android.connection.RequestBuilder.BuildFindAddressURL(address1, address2, city,
				state);
		// Without signal the user sees the network error and no request is made.
		if (GetServiceBars.getServiceBars(this)) {
			// This activity is passed as both arguments; it implements RequestResults, so the
			// reply comes back through requestSucceeded or requestFailed below, and run is called
			// directly on the current thread.
			HttpRequest dispatcher = new HttpRequest(URL, "GET", this, this);
			dispatcher.run();
		} else {
			Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
		}
	}

	@Override
	public void requestFailed(String result) {
		System.out.println("FAILED: " + result);
		Inform.inform(this, Constants.ERROR_TITLE, Constants.NETWORK_ERROR);
	}

	@Override
	public void requestSucceeded(String result) 
	{		
		FindAddressHandler findAddressHandler = new FindAddressHandler();
		SaxParser handler = new SaxParser(result, findAddressHandler);
		handler.parse();
		findAddressHandler = (FindAddressHandler) handler.getHandler();
		Vector<FindAddresses> address = findAddressHandler.getAddress();
		
		// Only the first returned address is used; loc stays null when there is none, and the
		// check below tests the list before touching loc.
		FindAddresses loc = ((address == null) || (address.size() == 0)) ? null : address.elementAt(0);
		
		// A set error number on the first address counts as not found, the same as an empty or
		// missing list.
		if ((address == null) || (address.size() == 0) || (null != loc.getStrErrorNumber())) {
			Inform.inform(this, "Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");
		}
		else {
			address1 = loc.getStrAddress1();
			address2 = loc.getStrAddress2();
			city = loc.getStrCity();
			state = loc.getStrState();
			zip5 = loc.getStrZIP5();
			zip4 = loc.getStrZIP4();
			
			// address2, city, state and zip5 are required; address1 and zip4 may be empty, so zip4
			// can show as an empty part after the dash.
			if ( (isNullOrBlank(address2)) || (isNullOrBlank(city) ) || (isNullOrBlank(state)) || (isNullOrBlank(zip5)) ) {
				Inform.inform(this, "Alert", "Sorry! The address you entered wasn't found. Please double-check it and try again.");
			}
			else {
				// Replacing the content view drops the confirmation views, so from here on only
				// the results layout's views can be found.
				setContentView(R.layout.find_zip_address_results);
				final Button ratecalctopbar = (Button) findViewById(R.id.ratecalctopbar);
				ratecalctopbar.setVisibility(View.VISIBLE);
				TextView textInput = (TextView) findViewById(R.id.txtResultInput);
				TextView textAddress = (TextView) findViewById(R.id.txtResultAddress);
				Button mbtnViewMap = (Button) findViewById(R.id.btnVewMap);
				Button mbtnCont = (Button) findViewById(R.id.btnAddCont);
				mbtnCont.setVisibility(View.GONE);
				mbtnViewMap.setText("Use this ZIP Code");
				
				if ((null != theAptSuite) && (!theAptSuite.equals(""))) {
					textInput.setText(theAddress + " " + theAptSuite + " " + theCity + " " + theState);
				}
				else {
					textInput.setText(theAddress + " " + theCity + " " + theState);
				}
				
				if (null != address1) {
					// address2 is printed before address1 with two spaces between them, then city,
					// state and ZIP+4 on a second line.
					textAddress.setText(address2 + "  " + address1 + "\n" + city + " "
							+ state + " " + zip5 + "-" + zip4);
				}
				else {
					textAddress.setText(address2 + "\n" + city
							+ " " + state + " " + zip5 + "-" + zip4);
				}
				
				mbtnViewMap.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Button btnViewMap = (Button) findViewById(R.id.btnVewMap);
						btnViewMap.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
						// The "whichField" extra of the intent that started this screen is put in
						// front of the ZIP; with "start" and zip5 "12345" the returned "zipcode"
						// is "start12345".
						Bundle getParamsBundle = getIntent().getExtras();
						String whichfor = getParamsBundle.getString("whichField");
						
						Bundle theBundle = new Bundle();
						theBundle.putString("zipcode", whichfor + zip5);

						// now create an Intent to bring user back
						Intent myIntent = new Intent();
						myIntent.putExtras(theBundle);
						// The caller receives RESULT_OK with the zipcode bundle and this screen
						// closes.
						CarrierPickupConfirmationForm.this.setResult(RESULT_OK, myIntent);
						finish();
					}
				});
			}
		}
	}
	
	


	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu){
			// remove the rename item so it is only added back when the pickup has a nickname
			menu.removeItem(MenuConstants.MenuId.CARRIER_PICKUP_RENAME.ordinal());
			
			if(!pickup.getNickname().equals(""))
			{
				// Removing first and then adding keeps at most one rename item, since this runs
				// each time the menu is shown.
				menu.add(131072, MenuConstants.MenuId.CARRIER_PICKUP_RENAME.ordinal(), 1,
						R.string.options_menu_rename).setIcon(R.drawable.akqa_menu_rename);
			}
		
			return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void createOptionsMenu(Menu menu)
	{
		  // Adds the new-pickup entry once when the menu is built; the rename entry is handled per
		  // showing in onPrepareOptionsMenu.
		  menu.add(131072, MenuConstants.MenuId.CARRIER_PICKUP_PICKUP.ordinal(), 1,
		      R.string.options_menu_pickup).setIcon(R.drawable.menu_icon_pickup_no_label);
	}

	@Override
	public void optionsMenuClick(MenuItem item)
	{
		Intent myNewPickupIntent;
		Intent myNicknameIntent;

		// The new-pickup entry opens the schedule form with viewId 2 for the current pickup and
		// closes this screen.
		if(item.getItemId() == MenuConstants.MenuId.CARRIER_PICKUP_PICKUP.ordinal())
		{
			myNewPickupIntent = new Intent(this, CarrierPickupSchedulePickupForm.class);
			myNewPickupIntent.putExtra("pickupId",pickup.getId());
			myNewPickupIntent.putExtra("viewId", 2);

			startActivity(myNewPickupIntent);

			finish();
    	}
		else if(item.getItemId() == MenuConstants.MenuId.CARRIER_PICKUP_RENAME.ordinal())
		{
			// Rename opens the nickname screen with a plain startActivity, so no result comes
			// back; the new nickname appears through the reload in onResume.
			myNicknameIntent = new Intent(this, CarrierPickupAddNickname.class);
			myNicknameIntent.putExtra("pickupId",pickup.getId());

			startActivity(myNicknameIntent);
		}
	}

/**
 * Only null and the empty string count as blank; a string of spaces such as " " returns false.
 */
public boolean isNullOrBlank(String param) {
  boolean returnValue = false;
  if (param == null) {
    returnValue = true;
  } else if (param.length() == 0) {
    returnValue = true;
  }
  return returnValue;
}

}
