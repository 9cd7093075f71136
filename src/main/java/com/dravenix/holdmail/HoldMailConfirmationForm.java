/*
 * Shows one saved hold-mail request and the person it belongs to, read from two local database
 * adapters, and lets the user rename it, edit its dates, cancel it or call a support number.
 * onCreate opens both adapters, binds every view and wires the button listeners; onResume then
 * reloads the request by the "holdMailId" intent extra and refills the screen, so it relies on
 * onCreate having run first. A cancel sends the confirmation number to an AsyncTaskHoldMailCancel,
 * which is handed this activity; verifyIfCancelSucceded then reads the response, marks the row
 * canceled on success, and posts a dialog through mHandler. The loaded request lives in a static
 * field that getHoldMail, the menus and the listeners all read.
 */
package com.dravenix.holdmail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.calendar.CalendarFunctions;
import com.dravenix.calendar.activities.HoldMailCalendarActivity;
import com.dravenix.carrierpickup.GetStates;
import com.dravenix.holdmail.database.HoldMailHoldMailDBAdapter;
import com.dravenix.holdmail.database.HoldMailPersonDBAdapter;
import com.dravenix.holdmail.objects.HoldMailCancelInformation;
import com.dravenix.holdmail.objects.HoldMailHoldMail;
import com.dravenix.holdmail.objects.HoldMailPerson;
import com.dravenix.holdmail.tasks.AsyncTaskHoldMailCancel;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.XMLParser;
import com.dravenix.mobile.android.app.MenuConstants.MenuId;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.mobile.android.interfaces.RequestResults;
import com.dravenix.uspsfindnearpof.Globals;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class HoldMailConfirmationForm extends UspsActivity implements
		RequestResults {
	
	private static final int HOME_MENU = 1;
	private static final int EXIT_MENU = 10;
	protected static final int NEW_NICKNAME = 5;


	/**
	 * Created while the activity is being built on the main thread, so runnables posted to it from
	 * verifyIfCancelSucceded run on the UI thread, where dialogs may be shown.
	 */
	private Handler mHandler = new Handler();
	private TextView holdMailConfirmationPageTitle;
	private TextView holdMailConfirmationDatePageTitle;
	private TextView holdMailReviewInstructions;
	private TextView holdMailNicknameLabel;
	private Button holdMailAddNicknameButton;
	private TextView holdMailStatusLabel;
	private TextView holdMailStatus;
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
	private TextView holdMailStartDate;
	private TextView holdMailEndDate;
	private TextView holdMailDelivery;
	private TextView holdMailLocationAdditionalDetails;
	private Button holdMailEditDetailsButton;

	private Button holdMailCancelHoldMailButton;
	private TextView holdMailHelpLabel;
	private TextView holdMailCallNumberLabel;
	/**
	 * Set in onCreate and used for the dialog title and the canceled status text.
	 */
	Resources res = null;
	HoldMailHoldMailDBAdapter dbHelperHoldMail;
	HoldMailPersonDBAdapter dbHelperPerson;
	HoldMailPerson person;
	/**
	 * Self reference set in onCreate so the anonymous listeners and runnables can pass this
	 * activity to the cancel task and to the dialog builders.
	 */
	public HoldMailConfirmationForm hMCF;

	ArrayList<HoldMailHoldMail> holdmailItemsList = new ArrayList<HoldMailHoldMail>();
	private RelativeLayout holdMailDateRelativeLayout;
	private TextView holdMailEstimatedWeightLabel;
	private TextView holdMailActualEstimatedWeight;
	private TextView holdMailNumberOfPackages;

	private TextView holdMailPackagesInfoLabel;

	private TextView holdMailLocation;
	private ImageButton holdMailInfoButton;

	int numOfPackagesFromHoldMail = 0;

	private String address1;
	private String city;
	private String state;
	private String zip5;
	private String zip4;
	private String address2;

	private EditText editFirstName;
	protected String theAddress;
	protected String theAptSuite;
	protected String theCity;
	protected String theState;

	/**
	 * Static, so it is shared by every instance of this screen; it holds whichever record the last
	 * onResume loaded.
	 */
	public static HoldMailHoldMail holdmail;
	private String fieldName;

	
	
	@Override
	public void onStart() {
		// Flurry sessions are opened here and closed in onStop, so each visible period of the
		// screen counts as one session.
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both adapters are opened in onCreate; the null checks keep onDestroy from failing if it
		// runs before they were created.
		if (dbHelperPerson != null) {
			dbHelperPerson.close();
		}

		if (dbHelperHoldMail != null) {
			dbHelperHoldMail.close();
		}
	}
	
	public HoldMailHoldMail getHoldMail(){
		return holdmail;
	}
	
	
	
	
	
	
	//New Options Menu
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The rename item is removed first so that repeated calls do not add it twice; it is then
		// added back only when the record already has a non-empty nickname, because the
		// add-nickname button covers the empty case.
		menu.removeItem(MenuId.HOLD_MAIL_RENAME.ordinal());
		if(!holdmail.getNickname().equals("")){
			menu.add(Menu.CATEGORY_SYSTEM, MenuId.HOLD_MAIL_RENAME.ordinal(), 1, R.string.options_menu_rename).setIcon(R.drawable.akqa_menu_rename);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK result is read; the year, month and day extras default to 0 when
		// absent, and the text in "whichfield" is compared without regard to case.
		if (resultCode == Activity.RESULT_OK) {
			fieldName = data.getStringExtra("whichfield");
			int year = data.getIntExtra("year", 0);
			int month = data.getIntExtra("month", 0);
			int day = data.getIntExtra("day", 0);

			Calendar dat = Calendar.getInstance();
			dat.set(Calendar.YEAR, year);
			dat.set(Calendar.MONTH, month);
			dat.set(Calendar.DAY_OF_MONTH, day);

			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

			if (fieldName.equalsIgnoreCase("start")) {
			} else if (fieldName.equalsIgnoreCase("end")) {
			}
		}
	}

	/**
	 * Builds a dialog that can't be dismissed by back or an outside tap, only by its OK button,
	 * which just cancels it.
	 */
	private void generateNotification(View v, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder.setTitle(title);

		AlertDialog alert = builder
				.create();

		alert.show();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The record is reloaded on every resume, so changes made by the nickname screen show up
		// when the user comes back; a missing "holdMailId" extra falls back to id 0.
		Cursor cursorHoldMail = dbHelperHoldMail.getHoldMail(this.getIntent()
				.getLongExtra("holdMailId", 0));
		cursorHoldMail.moveToFirst();
		holdmail = new HoldMailHoldMail(cursorHoldMail);
		cursorHoldMail.close();

		Cursor cursorPerson = dbHelperPerson
				.getPerson(holdmail.getPersonId());
		cursorPerson.moveToFirst();
		person = new HoldMailPerson(cursorPerson);
		cursorPerson.close();
		
		
		
		
		// An empty nickname shows the generated title and offers the add-nickname button;
		// otherwise the nickname replaces the title and the button is hidden.
		if(holdmail.getNickname().equals("")){
			holdMailConfirmationPageTitle.setText(holdmail.getHoldMailTitle());
			holdMailAddNicknameButton.setVisibility(View.VISIBLE);
		}
		else{
			holdMailAddNicknameButton.setVisibility(View.GONE);
			holdMailConfirmationPageTitle.setText(holdmail.getNickname());
		}
		
		
		
		//Date Title
		holdMailConfirmationDatePageTitle = (TextView) findViewById(R.id.holdMailConfirmationDatePageTitle);
		holdMailConfirmationDatePageTitle.setText(holdmail.getHoldMailDateTitle());
		
		// Status
		holdMailStatus.setText(holdmail.getStatus());

		// Confirmation Number
		holdMailConfirmation.setText(holdmail.getConfirmationNumber());

		// Contact Information
		if (person.getmInitial().equals("")) {
			// The middle initial, when present, is shown with a trailing period, for example "Jane
			// Q. Doe"; when empty the name is just first and last.
			holdMailContactInfoName.setText(person.getfName() + " "
					+ person.getlName());
		} else {
			holdMailContactInfoName.setText(person.getfName() + " "
					+ person.getmInitial() + ". " + person.getlName());
		}

		if(person.getCompanyName().equals("")){
			holdMailCompanyName.setVisibility(View.GONE);
			
		}
		else{
			holdMailCompanyName.setText(person.getCompanyName());
		}
		
		
		// Concatenating with an empty string turns the stored phone value into text.
		String phoneNumber = person.getPhoneNumber() + "";

		// An extension of "0" or "" counts as none, so "5551234567" with extension "12" shows as
		// "5551234567 ext. 12" and with "0" shows without the suffix.
		if (person.getExtension().equals("0") || person.getExtension().equals("")) {
			holdMailContactInfoNumber.setText(phoneNumber);
		} else {
			holdMailContactInfoNumber.setText(phoneNumber + " ext. "
					+ person.getExtension());
		}
		holdMailContactInfoEmail.setText(person.getEmail());
		// End Contact Information

		// Date Started
		String dateCreated = holdmail.getCreatedDate();
		// Created, start and end dates all pass through CalendarFunctions.generateDayMonthDayYear
		// before display.
		String formattedDateCreated = CalendarFunctions.generateDayMonthDayYear(dateCreated);
		holdMailDate.setText(formattedDateCreated);
		// End Date Started

		// Address Information
		holdMailAddressStreet.setText(person.getAddress());
		
		if(person.getAptOrSuite().equals("")){
			holdMailApartment.setVisibility(View.GONE);
		}
		else{
			holdMailApartment.setText(person.getAptOrSuite());
		}
		
		
		// A stored value equal to the literal "Apt 123" is hidden as well as an empty one.
		if(holdMailApartment.getText().toString().equals("Apt 123")){
			holdMailApartment.setVisibility(View.GONE);
		}
		
		// The state is trimmed before the code lookup, and the ZIP+4 part is added with a dash
		// only when present, giving for example "Springfield, " + code + " 12345-6789".
		if(person.getZip4().equals("")){
			holdMailCityStateZip.setText(person.getCity() + ", "
					+ GetStates.getStateCode(person.getState().trim()) + " " + person.getZip5());
		}
		else{
			holdMailCityStateZip.setText(person.getCity() + ", "
					+ GetStates.getStateCode(person.getState().trim()) + " " + person.getZip5() + "-" + person.getZip4());
		}
		
		// End Address Information

		// Start Date
		String dateStartHoldMail = holdmail.getStartDate();
		String formattedDateStartHoldMail = CalendarFunctions.generateDayMonthDayYear(dateStartHoldMail);
		holdMailStartDate.setText(formattedDateStartHoldMail);
		// End Start Date

		// End Date
		String dateEndHoldMail = holdmail.getEndDate();
		String formattedDateEndHoldMail = CalendarFunctions.generateDayMonthDayYear(dateEndHoldMail);
		holdMailEndDate.setText(formattedDateEndHoldMail);
		// End End Date

		// Delivery Type
		holdMailDelivery.setText(holdmail.getDeliveryOptions());
		// End Delivery Type

		// Additional Information
		if (holdmail.getAdditionalInformation().equals("")
				|| holdmail.getAdditionalInformation().equals("false")||holdmail.getAdditionalInformation().equals("FALSE") ) {
			holdMailLocationAdditionalDetails.setVisibility(View.GONE);
		} else {
			holdMailLocationAdditionalDetails.setVisibility(View.VISIBLE);
			holdMailLocationAdditionalDetails.setText(holdmail.getAdditionalInformation());
		}
		// End Additional Information

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		res = getResources();
		// Open Up Database Helper
		dbHelperHoldMail = new HoldMailHoldMailDBAdapter(this);
		dbHelperHoldMail.open();
		dbHelperPerson = new HoldMailPersonDBAdapter(this);
		dbHelperPerson.open();

		hMCF = this;

		setContentView(R.layout.holdmailconfirmform);
		holdMailConfirmationPageTitle = (TextView) findViewById(R.id.holdMailConfirmationPageTitle);
		holdMailConfirmationDatePageTitle = (TextView) findViewById(R.id.holdMailConfirmationDatePageTitle);
		holdMailReviewInstructions = (TextView) findViewById(R.id.holdMailReviewInstructions);
		holdMailNicknameLabel = (TextView) findViewById(R.id.holdMailNicknameLabel);
		holdMailAddNicknameButton = (Button) findViewById(R.id.holdMailAddNicknameButton);
		// Started for a result with request code NEW_NICKNAME; when the nickname screen returns,
		// onResume reloads the record and the new nickname becomes the title.
		holdMailAddNicknameButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(HoldMailConfirmationForm.this, HoldMailAddNickname.class);
				myIntent.putExtra("holdMailId", holdmail.getId());
				startActivityForResult(myIntent, NEW_NICKNAME);
			}
		}); 
		
		holdMailStatusLabel = (TextView) findViewById(R.id.holdMailStatusLabel);
		holdMailStatus = (TextView) findViewById(R.id.holdMailStatus);
		holdMailConfirmationLabel = (TextView) findViewById(R.id.holdMailConfirmationLabel);
		holdMailConfirmation = (TextView) findViewById(R.id.holdMailConfirmation);
		holdMailContactInfoLabel = (TextView) findViewById(R.id.holdMailContactInfoLabel);
		holdMailContactInfoName = (TextView) findViewById(R.id.holdMailContactInfoName);
		holdMailCompanyName = (TextView) findViewById(R.id.holdMailCompanyName);
		holdMailContactInfoNumber = (TextView) findViewById(R.id.holdMailContactInfoNumber);
		holdMailContactInfoEmail = (TextView) findViewById(R.id.holdMailContactInfoEmail);
		holdMailDateLabel = (TextView) findViewById(R.id.holdMailDateLabel);
		holdMailDate = (TextView) findViewById(R.id.holdMailDate);

		holdMailLocationInfoLabel = (TextView) findViewById(R.id.holdMailLocationInfoLabel);
		holdMailAddressStreet = (TextView) findViewById(R.id.holdMailAddressStreet);
		holdMailApartment = (TextView) findViewById(R.id.holdMailApartment);
		holdMailCityStateZip = (TextView) findViewById(R.id.holdMailCityStateZip);
		holdMailStartDate = (TextView) findViewById(R.id.holdMailStartDate);
		holdMailEndDate = (TextView) findViewById(R.id.holdMailEndDate);
		holdMailDelivery = (TextView) findViewById(R.id.holdMailDelivery);
		holdMailLocationAdditionalDetails = (TextView) findViewById(R.id.holdMailLocationAdditionalDetails);
		holdMailEditDetailsButton = (Button) findViewById(R.id.holdMailEditDetailsButton);
		holdMailEditDetailsButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				// Logs an analytics event with the current dates and delivery option before
				// leaving for the calendar screen.
				HashMap<String, String> areas  = new HashMap<String, String>();
				areas.put("Section", "Hold mail");			
				areas.put("Hold start Date", holdmail.getStartDate());
				areas.put("Hold end Date", holdmail.getEndDate());
				areas.put("Customer Pickup",holdmail.getDeliveryOptions());
				areas.put("Duplicate Pickup","false");				
				FlurryAgent.onEvent("HoldMail:EditedHoldMail",areas);
				
				Intent myIntent = new Intent(HoldMailConfirmationForm.this, HoldMailCalendarActivity.class);
				myIntent.putExtra("holdMailId", holdmail.getId());
				myIntent.putExtra("startDate", holdmail.getStartDate());
				myIntent.putExtra("endDate", holdmail.getEndDate());
				myIntent.putExtra("personId", holdmail.getPersonId());
				// viewId 3 is passed along with the dates and person id; this screen then
				// finishes, so it is not resumed on return.
				myIntent.putExtra("viewId", 3);
				
				startActivity(myIntent);
				finish();

			}
		});

		holdMailCancelHoldMailButton = (Button) findViewById(R.id.holdMailCancelHoldMailButton);
		holdMailCancelHoldMailButton
				.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {

						// Builds the cancel request from fixed service values and the record's
						// confirmation number, then runs it on an AsyncTaskHoldMailCancel that
						// holds this activity.
						HashMap<String, String> areas  = new HashMap<String, String>();
						areas.put("Section", "Hold mail");			
						
						FlurryAgent.onEvent("HoldMail:CanceledHoldMail",areas);
						
						HoldMailCancelInformation cancelInformation = new HoldMailCancelInformation();
						cancelInformation
								.setHoldMailAceId("hdmlmo");
						cancelInformation
								.setHoldMailConfirmationNumber(holdmail
										.getConfirmationNumber());
						cancelInformation
								.setHoldMailServiceCenter("Mobile Service Center");

						Log.d("HoldMailCancelInformation", cancelInformation
								.getHoldMailConfirmationNumber()
								+ " ");
						
						new AsyncTaskHoldMailCancel(hMCF, cancelInformation)
								.execute();

					}
				});

		holdMailHelpLabel = (TextView) findViewById(R.id.holdMailHelpLabel);
		holdMailCallNumberLabel = (TextView) findViewById(R.id.holdMailCallNumberLabel);
		
		
		
		
	}

	/**
	 * Any response text containing "Error" counts as a failure and shows its "Description" value;
	 * otherwise the cancel is taken as done.
	 */
	public void verifyIfCancelSucceded(String result)
			throws XmlPullParserException, IOException {
		if (result.contains("Error")) {
			final String errorMessage = XMLParser.getXMLValue(result,
					"Description");
			// The dialog is posted to mHandler so it is built on the UI thread even when this
			// method is called off it.
			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							hMCF);
					builder.setMessage(errorMessage)
							.setCancelable(false)
							.setTitle(
									res.getString(R.string.greetingsFromThePostalService))
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();

										}
									});

					AlertDialog alert = builder
							.create();

					alert.show();
				}
			});
		} else {
			// Rewrites the whole row with every current value kept except the status, which
			// becomes the canceled string from resources.
			dbHelperHoldMail.updateHoldMail(holdmail.getId(),person.getId(), holdmail.getHoldMailTitle(),holdmail.getHoldMailDateTitle(),
					holdmail.getCreatedDate(),holdmail.getStartDate(),
					holdmail.getEndDate(),holdmail.getConfirmationNumber(),holdmail.getNickname(),
					res.getString(R.string.canceled),holdmail.getStatusNumber(),holdmail.getDeliveryOptions(), holdmail.getAdditionalInformation());
			
			// The number shown to the user is read from the response, not from the stored record.
			final String confirmationNumber = XMLParser.getXMLValue(result,
					"confirmationNumber");

			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							hMCF);
					builder.setMessage(
							"Per your request, the following Hold Mail has been cancelled: "
									+ confirmationNumber + ".")
							.setCancelable(false)
							.setTitle(
									res.getString(R.string.greetingsFromThePostalService))
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
											// Closing the success dialog also closes this screen,
											// since the hold is no longer active.
											finish();
										}
									});

					AlertDialog alert = builder
							.create();

					alert.show();
				}
			});
		}

	}

	public void onClick(View v) {

		// Haptic feedback is given on the call label view, then a tel: URL for the global support
		// number is dialed directly with ACTION_CALL.
		holdMailCallNumberLabel.performHapticFeedback(
				HapticFeedbackConstants.VIRTUAL_KEY);

		String url = createTelUrl(Globals.GLOBUSPSPHONENUMBER);
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}
	
	

	/**
	 * For example "8005551212" becomes "tel:8005551212".
	 */
	private String createTelUrl(String number) {
		return new StringBuilder("tel:").append(number).toString();
	}

	/**
	 * Ten characters become 3-3-4, so "1234567890" gives "123-456-7890"; seven become 3-4, so
	 * "1234567" gives "123-4567"; any other length gives "".
	 */
	private String parsePhoneNumberToAddDashes(String phoneNumber) {
		String temp = "";
		if (phoneNumber.length() == 10) {
			temp = new StringBuilder(phoneNumber.substring(0, 3)).append("-")
					.append(phoneNumber.substring(3, 6)).append("-")
					.append(phoneNumber.substring(6, phoneNumber.length()))
					.toString();

		} else if (phoneNumber.length() == 7) {
			temp = new StringBuilder(phoneNumber.substring(0, 3)).append("-")
					.append(phoneNumber.substring(3, phoneNumber.length()))
					.toString();
		}
		return temp;
	}

	// convert String to Long
	private long modifyPhoneNumberToLong(String phoneNumber) {
		// Drops every '.', '-' and ' ' and parses the rest, so "800.555 12-12" gives 8005551212;
		// an empty result or any other character, such as '(', makes Long.parseLong throw
		// NumberFormatException.
		int length = phoneNumber.length();
		String modifiedString = "";
		for (int i = 0; i < length; i++) {

			if (phoneNumber.charAt(i) != '.' && phoneNumber.charAt(i) != '-'
					&& phoneNumber.charAt(i) != ' ') {
				modifiedString += phoneNumber.charAt(i);
			}
		}
		return Long.parseLong(modifiedString);

	}

	// strip dots, dashes and spaces from the String
	private String modifyPhoneNumberToString(String phoneNumber) {
		// Same filter as modifyPhoneNumberToLong but returns the digits as text, so nothing is
		// parsed and no exception is raised for other characters.
		int length = phoneNumber.length();
		String modifiedString = "";
		for (int i = 0; i < length; i++) {

			if (phoneNumber.charAt(i) != '.' && phoneNumber.charAt(i) != '-'
					&& phoneNumber.charAt(i) != ' ') {
				modifiedString += phoneNumber.charAt(i);
			}
		}
		return modifiedString;

	}

	/**
	 * True only for null or zero length; a string of spaces such as " " returns false.
	 */
	public boolean isNullOrBlank(String str) {
		boolean result = false;
		if (str == null) {
			result = true;
		} else if (str.length() == 0) {
			result = true;
		}
		return result;
	}

	@Override
	public void requestFailed(String status) {
	}

	@Override
	public void requestSucceeded(String status) {
	}
	
	
	@Override
	public void createOptionsMenu(Menu menu) {		
		// Adds the schedule item with the same system category and order as the rename item added
		// in onPrepareOptionsMenu.
		menu.add(Menu.CATEGORY_SYSTEM, MenuId.HOLD_MAIL_HOLD.ordinal(), 1, R.string.options_menu_holdmail).setIcon(R.drawable.menu_icon_holdmail_no_name);
	}
	
	@Override
	public void optionsMenuClick(MenuItem item) {
		// The schedule choice passes viewId 2 and finishes this screen; the rename choice starts
		// the nickname screen without a result code, and onResume picks up the change on return.
		if(item.getItemId() == MenuId.HOLD_MAIL_HOLD.ordinal()) {
			
			
			Intent myNewHoldMailIntent = new Intent(this, HoldMailScheduleHoldMail.class);
	    	myNewHoldMailIntent.putExtra("holdMailId",holdmail.getId());
	    	myNewHoldMailIntent.putExtra("viewId", 2);
	    	
	    	startActivity(myNewHoldMailIntent);
	    	finish();
			
		} else if(item.getItemId() == MenuId.HOLD_MAIL_RENAME.ordinal()) {
			Intent myNicknameIntent = new Intent(this, HoldMailAddNickname.class);
	    	myNicknameIntent.putExtra("holdMailId",holdmail.getId());
	    	startActivity(myNicknameIntent);
		}
	}

}
