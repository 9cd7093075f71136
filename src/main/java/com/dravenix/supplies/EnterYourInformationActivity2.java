package com.dravenix.supplies;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravenix.R;
import com.dravenix.carrierpickup.GetStates;
import com.dravenix.contacts.FullNameParser;
import com.dravenix.mobile.android.XMLParser;
import com.dravenix.supplies.database.GetSuppliesPersonDBAdapter;
import com.dravenix.supplies.database.GetSuppliesSuppliesDBAdapter;
import com.dravenix.supplies.objects.GetSuppliesPerson;
import com.dravenix.supplies.objects.GetSuppliesSupplies;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Screen where the user enters a name, address, phone number and email for a Get Supplies order.
 * Fields can be filled from device contacts through the system picker and GetSuppliesContactForm.
 * A saved order is first shown as a summary that can be turned back into the editable form.
 */
public class EnterYourInformationActivity2 extends Activity {
	
	// +-*-*-*-*   MENU ID'S  *-*-*-*-+\\
	private static final int HOME_MENU = 1;
	private static final int EXIT_MENU = 10;

	public EnterYourInformationActivity2 cPSPF;

	GetSuppliesSuppliesDBAdapter dbHelperGetSupplies;

	GetSuppliesPersonDBAdapter dbHelperPerson;

	LayoutInflater inflator;
	RelativeLayout mainLayout;
	
	private String address1;
	private String address2;
	private String state;
	private String zip5;
	private String city;
	private String zip4;
	protected String  theAddress;
	protected String theAptSuite;
	protected String theState;
	protected String  theCity;
	private int newGetSuppliesRowId;

	/**
	 * Created along with the activity on the main thread, so Runnables posted to it run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();

	// Form widgets
	private EditText editFirstName;
	private CheckBox getSuppliesAcceptStatementCheckBox;
	private TextView getSuppliesActualNumberOfItems;
	private ImageButton getSuppliesAddContact;
	private ImageButton getSuppliesAddEmail;
	private ImageButton getSuppliesAddPhoneNumber;
	private EditText getSuppliesAdditionalInstructions;
	private TextView getSuppliesAdditionalInstructionsLabel;
	private TextView getSuppliesAdditionalInstructionsLabelAsterisk;
	private TextView getSuppliesAddressLabel;
	private TextView getSuppliesAptOrSuiteLabel;
	private EditText getSuppliesAptSuite;
	private TextView getSuppliesAptSuiteLabel;
	private TextView getSuppliesCharacterLimitLabel;
	private Button getSuppliesCheckAvailability;
	private EditText getSuppliesCity;
	private TextView getSuppliesCityLabel;
	private TextView getSuppliesCompanyLabel;
	private TextView getSuppliesCompanyNameLabel;
	private TextView getSuppliesContactFormTitle;
	private TextView getSuppliesEdit;
	private Button getSuppliesEditAddress;
	private Button getSuppliesEditContactInfoButton;
	private Button getSuppliesEditGetSuppliesLocationButton;
	private EditText getSuppliesEmail;
	private TextView getSuppliesEmailAddressLabel;
	private TextView getSuppliesEmailLabel;
	private TextView getSuppliesEstimateWeightDetailsLabel;
	private TextView getSuppliesExtensionLabel;
	private ScrollView getSuppliesFormScroll;
	private TextView getSuppliesFormTitle;
	private TextView getSuppliesGetSuppliesLocationTitle;
	private TextView getSuppliesHowManyItemsAreWePickingUp;
	private EditText getSuppliesInputCompanyName;
	private EditText getSuppliesInputExtension;
	private TextView getSuppliesInputExtensionLabel;
	private EditText getSuppliesInputFirstName;
	private TextView getSuppliesInputFirstNameLabel;
	private TextView getSuppliesInputFullNameLabel;
	private EditText getSuppliesInputLastName;
	private TextView getSuppliesInputLastNameLabel;
	private EditText getSuppliesInputMiddleInitial;
	private TextView getSuppliesInstruction;
	private Button getSuppliesInvalidCheckAvailability;
	private Button getSuppliesInvalidSubmitGetSupplies;
	private CheckBox getSuppliesIsABusinessCheckBox;
	private TextView getSuppliesLbsLabel;
	private TextView getSuppliesLookForShipmentLabel;
	private RelativeLayout getSuppliesMainLayout;
	private TextView getSuppliesNextAvailableDate;
	private TextView getSuppliesNextAvailableDateLabel;
	private TextView getSuppliesPackageType;
	private TextView getSuppliesPageTitle;
	private EditText getSuppliesPhone;
	private TextView getSuppliesPhoneLabel;
	private TextView getSuppliesPhoneNumberLabel;
	private TextView getSuppliesPrePopulatedFormCityLabel;
	private TextView getSuppliesPrePopulatedFormStateLabel;
	private TextView getSuppliesPrePopulatedFormZipLabel;
	private Button getSuppliesPrivacyLabel;
	private Button getSuppliesPrivacyPolicyButton;
	private RelativeLayout getSuppliesRelativeLayoutAddressForm;
	private RelativeLayout getSuppliesRelativeLayoutDatePickerForm;
	private RelativeLayout getSuppliesRelativeLayoutNumberOfItemsForm;
	private RelativeLayout getSuppliesRelativeLayoutWeightAndSubmitForm;
	private Button getSuppliesShowStatementButton;
	private TextView getSuppliesStateLabel;
	private Spinner getSuppliesStateSpinner;
	private EditText getSuppliesStreetAddress;
	private TextView getSuppliesStreetAddressLabel;
	private ProgressBar getSuppliesSubmittedGetSuppliesProgressBar;
	private Button getSuppliesTopBar;
	private TextView getSuppliesTotalNumberOfItems;
	private TextView getSuppliesValidAvailabilityDate;
	private TextView getSuppliesValidAvailabilityDateLabel;
	private Button getSuppliesValidSubmitGetSupplies;
	private EditText getSuppliesZip;
	private TextView getSuppliesZipLabel;

	// Track the current order and Person
	GetSuppliesSupplies getSuppliesOrder = null;
	GetSuppliesPerson person = null;
	
	// Resources object to access strings
	Resources res = null;

	// ID From the CONTACTS database
	String contactId = "";
	
	private String fieldName;
	
	// Request codes for the contact pickers and the contact form
	private static final int ADD_CONTACT_MAINFORM = 6;
	private static final int ADD_PHONE_NUMBER_MAINFORM = 8;
	private static final int ADD_EMAIL_ADDRESS_MAINFORM = 7;
	private static final int BACKFROMCARRIERPICKUPCONTACTFORM = 14;
	
	// Variable to hold the notification string
	String notificationString;
	/**
	 * Codes 11 to 13 are answers from GetSuppliesContactForm and 6 to 8 come from the system
	 * contacts picker. Each code must be distinct, because onActivityResult switches on it.
	 */
	private static final int SELECT_CONTACT = 11;
	private static final int SELECT_PHONE_NUMBER = 12;
	private static final int SELECT_EMAIL_ADDRESS = 13;
	private String contactName;

	// Used to call the states
	String[] states;
	
	/**
	 * Stays -1 until the first activity result arrives; onResume sets up the form only while it is
	 * -1.
	 */
	private int returnFromContacts = -1;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		// User Returned from the contact form majority
		if (data != null) {
			// A result with backPressedFromContactForm == 1 and RESULT_OK means the user backed
			// out of GetSuppliesContactForm. The system picker is reopened with the request code
			// that matches contactAction, and the method returns before the switch so the result
			// is not handled twice. A contactAction other than the three listed reopens nothing.
			int backPressedValue = data.getIntExtra("backPressedFromContactForm", 0);
			Log.d("backPressedValue", backPressedValue + ".");
			// If the back button was pressed on the contact form
			if ((backPressedValue == 1) && (resultCode == RESULT_OK)){
				// Send the user back to the contact picker
				Intent intent = new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI);
				// The kind of contact data the user was looking for
				String contactAction = data.getStringExtra("contactAction");
				// If it was an address they were looking for
				if (contactAction.equals("address")) {
					startActivityForResult(intent, ADD_CONTACT_MAINFORM);
					// Else If it was a phone number
				} else if (contactAction.equals("phoneNumber")) {
					startActivityForResult(intent, ADD_PHONE_NUMBER_MAINFORM);
					// Else if it was an email address
				} else if (contactAction.equals("emailAddress")) {
					startActivityForResult(intent, ADD_EMAIL_ADDRESS_MAINFORM);
				}
				// Return out of the method
				return;
			}
		}
		// Check to see if the user wants to exit the form
		if (resultCode == 2)
			finish();
		
		// Remember that a result arrived. onResume runs again after every result, and skipping
		// setup there keeps it from replacing the values just filled in. Nothing in this class
		// sets the field back to -1. finish() above only schedules the close, so the switch below
		// still runs for the same result.
		returnFromContacts = requestCode;
		switch (requestCode) {

		// User picked a contact to take the address from
		case ADD_CONTACT_MAINFORM :
			if (resultCode == RESULT_OK) {
				getAddressInfo(data);
			}
			break;
			
		case ADD_PHONE_NUMBER_MAINFORM :
			if (resultCode == RESULT_OK) {
				getPhoneNumber(data);
			}
			break;
			
		case ADD_EMAIL_ADDRESS_MAINFORM :
			if (resultCode == RESULT_OK) {
				getEmailInfo(data);
			}
			break;
		case SELECT_CONTACT :
			// User selected a contact to pre-populate
			
			if (resultCode == RESULT_OK && data != null) {
				
				// The parsed name is split by its part count. One part fills only the first name
				// and clears the last name. Two parts map one to one. Three parts put the first
				// two in the first name, so "a b c" gives "a b" and "c". Four parts are split two
				// and two. Any other count leaves both fields as they were.
				if (data.getStringExtra("fullName") != null) {
					String[] tempName = FullNameParser.parseName(data.getStringExtra("fullName"));
					
					if(tempName.length ==1){
						getSuppliesInputFirstName.setText(tempName[0]);
						getSuppliesInputLastName.setText("");
					}else if(tempName.length ==2){
						getSuppliesInputFirstName.setText(tempName[0]);
						getSuppliesInputLastName.setText(tempName[1]);
					} 
					else if(tempName.length ==3){
						getSuppliesInputFirstName.setText(tempName[0] + " " + tempName[1]);
						getSuppliesInputLastName.setText(tempName[2]);
					}
					else if(tempName.length ==4){
						getSuppliesInputFirstName.setText(tempName[0] + " " + tempName[1]);
						getSuppliesInputLastName.setText(tempName[2] + " " + tempName[3]);
					}	
				}
				if (data.getStringExtra("address") != null)
					getSuppliesStreetAddress.setText(data.getStringExtra("address"));
				if (data.getStringExtra("city") != null)
					getSuppliesCity.setText(data.getStringExtra("city"));
				if (data.getStringExtra("zip") != null)
					getSuppliesZip.setText(data.getStringExtra("zip"));

				// This local state hides the field of the same name. The value is first tried as a
				// code: it is converted to a name and then to the spinner's name-and-abbreviation
				// entry. If that throws, it is tried as a full name. If that also throws, a toast
				// appears and the spinner falls back to item 0.
				String state = data.getStringExtra("state");

				if (state != null) {
					try{	
						getSuppliesStateSpinner.setSelection(findArrayLocation(states,GetStates.getStateNameAndAbbrevFromStateName(GetStates.getStateNameFromCode(state.toUpperCase()))));
					} catch(Exception e){
						try{
							getSuppliesStateSpinner.setSelection(findArrayLocation(states,GetStates.getStateNameAndAbbrevFromStateName(state)));
						}catch(Exception e2){
							Toast.makeText(this, "Couldn't find state", Toast.LENGTH_LONG).show();
							getSuppliesStateSpinner.setSelection(0);
						}
					}
				}
			}
			break;
		// The extra is logged for any result that carries data, but the field is filled only on
		// RESULT_OK.
		case SELECT_PHONE_NUMBER:
			// User selected a phone number
			if (data != null)
				Log.d("phoneNumber", data.getStringExtra("phoneNumber"));
			if (resultCode == RESULT_OK) {
				if (data != null)
					getSuppliesPhone.setText(data.getStringExtra("phoneNumber"));
				Log.d("phoneNumber", getSuppliesPhone.getText().toString());
			}
			break;
		case SELECT_EMAIL_ADDRESS:
			// User selected an email address
			if (data != null)
				Log.d("emailAddress", data.getStringExtra("emailAddress"));
			if (resultCode == RESULT_OK) {
				if (data != null)
					getSuppliesEmail.setText(data.getStringExtra("emailAddress"));
				Log.d("email", getSuppliesEmail.getText().toString());
			}
			break;
		// On RESULT_OK the system contacts picker is opened again, and its result is handled as a
		// phone number pick.
		case BACKFROMCARRIERPICKUPCONTACTFORM:
			Log.d("ACTIVITY RESULT", "BACKFROMCARRIERPICKUPCONTACTFORM");
		
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI);
				startActivityForResult(intent, ADD_PHONE_NUMBER_MAINFORM);
			}
			break;
		}
		
	}
	
	/**
	 * Fills the email field from the picked contact and stores its id and name for the add
	 * buttons. Exactly one email row is written directly. Any other count, including zero, goes to
	 * GetSuppliesContactForm, which answers with SELECT_EMAIL_ADDRESS.
	 */
	protected void getEmailInfo(Intent data) {
		
		HashMap<String, String> trackingData = new HashMap<String, String>();
		trackingData.put("Property", "Email");
		trackingData.put("Section", "GetSupplies");

		// Contains path to data for the contact
		Uri uriContact;

		// Query result... fulfilling the search
		Cursor cursor;

		// All the information the user has allowed the application to access
		uriContact = data.getData();

		// Return with all the information allowed.
		cursor = getContentResolver().query(uriContact, null,null, null, null);
		

		// Iterate using the cursor
		while (cursor.moveToNext()) {
			
			/*
			 *  Find the String Contact_ID
			 */
			contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			/*
			 * Find the String for the contact name
			 */
			contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
			// Resolve all the Email addresses from the contacts
			Cursor email = this.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = "+ contactId, null, null);
	
			/*
			 * if there is not exactly 1 email address available, let the user choose on the contact form
			 */
			if (email.getCount() != 1) {
				Intent myIntent = new Intent(this, GetSuppliesContactForm.class);
				myIntent.putExtra("contactId", contactId);
				myIntent.putExtra("contactName", contactName);
				myIntent.putExtra("contactList", "emailAddress");
				startActivityForResult(myIntent, SELECT_EMAIL_ADDRESS);
			} else {
				if (email.getCount() != 0) {
					// While an email address is present
					while (email.moveToNext()) {
						// Set the edit text with the selected email address
						getSuppliesEmail.setText(email.getString(email.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
					}
				} else {
					Toast.makeText(this, "No e-mail addresses were present for this contact", Toast.LENGTH_SHORT).show();
				}
			}
			// Close the email cursor
			email.close();
		}
		cursor.close();
	}

	/**
	 * Fills the phone field from the picked contact. A contact whose HAS_PHONE_NUMBER is not "1"
	 * is skipped with no message. Otherwise exactly one phone row is written directly, and any
	 * other count goes to GetSuppliesContactForm, which answers with SELECT_PHONE_NUMBER.
	 */
	protected void getPhoneNumber(Intent data) {
		
		HashMap<String, String> trackingData = new HashMap<String, String>();
		trackingData.put("Property", "Phone Number");
		trackingData.put("Section", "GetSupplies");

		// Contains path to data for the contact
		Uri uriContact;

		// Query result... fulfilling the search
		Cursor cursor;

		// All the information the user has allowed the application to access
		uriContact = data.getData();

		// Return with all the information allowed.
		cursor = getContentResolver().query(uriContact, null, null, null, null);

		// Iterate using the cursor
		while (cursor.moveToNext()) {
			// Retrieve the contact ID (SQL)
			contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			// Contact's Name
			contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
			// Whether the contact has a phone number ("1" or "0")
			String strPersonHasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			
			// Convert the string to a boolean
			boolean hasPhoneNumber = false;
			// Only the string "1", in any case, counts as having a phone number. "0" or any other
			// value counts as none.
			if (strPersonHasPhoneNumber.equalsIgnoreCase("1")) {
				strPersonHasPhoneNumber = "true";
			} else {
				strPersonHasPhoneNumber = "false";
			}
			hasPhoneNumber = Boolean.parseBoolean(strPersonHasPhoneNumber);  
			
			// If they PASSED the phone number check
			if (hasPhoneNumber) {
				// Query the phone numbers of the contact
				Cursor phone = getContentResolver()
		                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID	 + " = " + contactId, null, null);
				// If there is not exactly 1 phone number, let the user choose on the contact form
				if (phone.getCount() != 1) {
					Intent myIntent = new Intent(this, GetSuppliesContactForm.class);
					myIntent.putExtra("contactId", contactId);
					myIntent.putExtra("contactName", contactName);
					myIntent.putExtra("contactList", "phoneNumber");
					startActivityForResult(myIntent, SELECT_PHONE_NUMBER);
				} else {
					// If they have a phone number available
					if (phone.getCount() != 0) {
						// While there are any potential phones
						while (phone.moveToNext()) {
							getSuppliesPhone.setText(phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)));
						}
					} else {		
						Toast.makeText(this, "No phone Numbers were present for this contact", Toast.LENGTH_SHORT).show();
					}
				}
				phone.close();
			}
		}
		cursor.close();
	}
	
	/**
	 * Fills the name and address from the contact picked in the system picker, and keeps its id
	 * and name in contactId and contactName. Exactly one postal address is written straight into
	 * the form. Any other count, including zero, sends the contact to GetSuppliesContactForm,
	 * whose answer arrives as SELECT_CONTACT with fullName, address, city, state and zip extras.
	 */
	protected void getAddressInfo(Intent data) {

		HashMap<String, String> trackingData = new HashMap<String, String>();
		trackingData.put("Property", "Address");
		trackingData.put("Section", "GetSupplies");

		// Contains path to data for the contact
		Uri uriContact;

		// Query result... fulfilling the search
		Cursor cursor;

		// All the information the user has allowed the application to access
		uriContact = data.getData();

		// Return with all the information allowed.
		cursor = getContentResolver().query(uriContact, null,null, null, null);
		// Iterate using the cursor
		while (cursor.moveToNext()) {
			// Retrieve the contact ID (SQL)
			contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// Contact's Name
			contactName = cursor
					.getString(cursor
							.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

			// Now that the contact ID is accessible, it can be used to query
			// the postal addresses of the contact
			Cursor address = this
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
									+ " = " + contactId, null, null);

			Log.d("Count", address.getCount() + "  ");
			
			// If there is not exactly 1 address, let the user choose on the contact form
			if (address.getCount() != 1) {
				Intent myIntent = new Intent(this, GetSuppliesContactForm.class);
				myIntent.putExtra("contactId", contactId);
				myIntent.putExtra("contactName", contactName);
				myIntent.putExtra("contactList", "address");
				startActivityForResult(myIntent, SELECT_CONTACT);
			} else {
				// If the user had only 1 address available
				if (address.getCount() == 1) {
						// Same part-count split as in onActivityResult: one to four parts are
						// used, and other counts leave the name fields untouched.
						String[] tempName = FullNameParser.parseName(contactName);
						
						if(tempName.length ==1){
							getSuppliesInputFirstName.setText(tempName[0]);
							getSuppliesInputLastName.setText("");
						}else if(tempName.length ==2){
							getSuppliesInputFirstName.setText(tempName[0]);
							getSuppliesInputLastName.setText(tempName[1]);
						} 
						
						
						else if(tempName.length ==3){
							getSuppliesInputFirstName.setText(tempName[0] + " " +tempName[1]);
							getSuppliesInputLastName.setText(tempName[2]);
						}
						else if(tempName.length ==4){
							getSuppliesInputFirstName.setText(tempName[0] + " " + tempName[1]);
							getSuppliesInputLastName.setText(tempName[2] + " " + tempName[3]);
						}
					
					// The cursor starts before its first row, so this moves onto the single
					// address row before any column is read.
					address.moveToNext();
					
					Log.d("AddressGetColumn",address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA4)+"h");
					
					// DATA4, DATA7, DATA8 and DATA9 are the street, city, region and postcode
					// columns of StructuredPostal. A null value leaves the matching field
					// unchanged.
					if (address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA4) > 0) {
						String cursorAddress = address.getString(address
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA4));
						if (cursorAddress != null) {
							getSuppliesStreetAddress.setText(cursorAddress);
						}
					}
					if (address
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA7) != -1) {
						String city = address
								.getString(address
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA7));
						if (city != null) {
							getSuppliesCity.setText(city);
						}
					}
					if (address
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA8) != -1) {
						// Here the region is tried as a full state name first and as a code
						// second, the reverse of the SELECT_CONTACT branch. A code that maps to no
						// name (null) leaves the spinner where it was.
						String state = address
								.getString(address
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA8));
						if (state != null) {
							try{	
								getSuppliesStateSpinner.setSelection(findArrayLocation(states,GetStates.getStateNameAndAbbrevFromStateName(state)));
							} catch(Exception e){
								try{
									String stateName = GetStates.getStateNameFromCode(state.toUpperCase());
									if(stateName!=null)
										getSuppliesStateSpinner.setSelection(findArrayLocation(states,GetStates.getStateNameAndAbbrevFromStateName(stateName)));
								}catch(Exception e2){
									Toast.makeText(this, "Please make sure the State is valid in the Contact", Toast.LENGTH_LONG).show();
									getSuppliesStateSpinner.setSelection(0);
								}
							}
							
						}	
					}

					if (address
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA9) != -1) {
						// Setting Zip-Code
						String zip = address
								.getString(address
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA9));
						if (zip != null) {
							getSuppliesZip.setText(address
									.getString(address
											.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA9)));
							
						}
					}
				} else {
					Toast.makeText(this, "There was no address for this contact",
							Toast.LENGTH_LONG).show();
				}
			}
			address.close();
		}
		// Close the cursor after retrieving their contact information
		cursor.close();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Runs after onCreate and again after every return from another activity. viewId 1 shows the
	 * empty address form. Any other viewId shows a read-only summary of the saved order named by
	 * the getSuppliesId extra (0 when absent), together with its person. The getSuppliesOrder null
	 * check keeps that from running twice.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Only set up the form when not returning from the contact pickers
		if(returnFromContacts ==-1){
			if (getIntent().getIntExtra("viewId", 0) == 1) {
				Log.d("TAG", "EMPTY FORM");
				LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				inflater.inflate(R.layout.getsuppliesmainformaddresssection, null);
				initializeForm();
			} else {
				if (getSuppliesOrder == null) {
					// A saved order already has an address, so the submit button starts in its
					// enabled state. This relies on onCreate having already looked up both button
					// views.
					validateGetSuppliesButton();
					
					LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					inflater.inflate(R.layout.getsuppliesmainformprepopulatedaddresssection, null);
	
					// Get the previously saved Get Supplies Order
					Cursor cursorGetSupplies = dbHelperGetSupplies.getGetSuppliesOrder(this.getIntent().getLongExtra("getSuppliesId", 0));
					// Return the first available
					cursorGetSupplies.moveToFirst();
					getSuppliesOrder = new GetSuppliesSupplies(cursorGetSupplies);
					cursorGetSupplies.close();
					Log.d("hold", getSuppliesOrder.getSuppliesTitle);
	
					// Get the saved person for this Get Supplies Order
					Cursor cursorPerson = dbHelperPerson.getPerson(getSuppliesOrder.getPersonId());
					cursorPerson.moveToFirst();
					person = new GetSuppliesPerson(cursorPerson);
					cursorPerson.close();
	
					// Set the name of the person
					getSuppliesInputFullNameLabel = (TextView) this.findViewById(R.id.getSuppliesInputFullNameLabel);
					getSuppliesInputFullNameLabel.setText(person.getfName() + " " + person.getlName());
					Log.d("getSuppliesInputFullNameLabel", getSuppliesInputFullNameLabel.getText().toString());
	
					// Set the company name of the person
					getSuppliesCompanyLabel = (TextView) this.findViewById(R.id.getSuppliesCompanyLabel);
					// Set or Hide depending on if the user typed in a company
					// name
					if (person.getCompanyName().equals("")) {
						getSuppliesCompanyLabel.setVisibility(View.GONE);
					} else {
						getSuppliesCompanyLabel.setText(person.getCompanyName());
					}
					// Hide the placeholder company name
					if (getSuppliesCompanyLabel.getText().toString()
							.equals("Company Name")) {
						getSuppliesCompanyLabel.setText("");
						getSuppliesCompanyLabel.setVisibility(View.GONE);
					}
	
					// Email Address Label
					getSuppliesEmailAddressLabel = (TextView) this.findViewById(R.id.getSuppliesEmailAddressLabel);
					getSuppliesEmailAddressLabel.setText(person.getEmail());
					Log.d("getSuppliesEmailAddressLabel", getSuppliesEmailAddressLabel.getText().toString());
					// Phone Number Label
					getSuppliesPhoneNumberLabel = (TextView) this.findViewById(R.id.getSuppliesPhoneNumberLabel);
					getSuppliesPhoneNumberLabel.setText(person.getPhoneNumber() + "");
	
					// Extension Label
					getSuppliesExtensionLabel = (TextView) this.findViewById(R.id.getSuppliesExtensionLabel);
	
					// Display or hide the extension depending on its
					// existence
					if (person.getExtension().equals("0") || person.getExtension().equals("")) {
						getSuppliesExtensionLabel.setVisibility(View.GONE);
	
					} else {
						getSuppliesExtensionLabel.setText("ext. " + person.getExtension());
					}
					// Edit Contact Information
					getSuppliesEditContactInfoButton = (Button) this.findViewById(R.id.getSuppliesEditContactInfoButton);
					getSuppliesEditContactInfoButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Setup Tracking data
							HashMap<String, String> trackingData = new HashMap<String, String>();
							trackingData.put("Section", "GetSupplies");
							// The edit form is built in a posted Runnable, after this click has
							// been handled. initializeForm must run before fillInFormFromEdit,
							// because fillInFormFromEdit writes into the widget fields that
							// initializeForm looks up, and those are null until then.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									LayoutInflater inflater = (LayoutInflater) EnterYourInformationActivity2.this
											.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									inflater.inflate(
											R.layout.getsuppliesmainformaddresssection,
											null);
									initializeForm();
									fillInFormFromEdit();
									
									// The field is made focusable in touch mode so that
									// requestFocus takes effect on a touch device.
									getSuppliesInputFirstName.setFocusable(true);
									getSuppliesInputFirstName.setFocusableInTouchMode(true);
									getSuppliesInputFirstName.requestFocus();
								}
							});
						}
					});
	
					// Street address label
					getSuppliesAddressLabel = (TextView) this.findViewById(R.id.getSuppliesAddressLabel);
					getSuppliesAddressLabel.setText(person.getAddress());
	
					Log.d("getSuppliesAddressLabel", getSuppliesAddressLabel.getText().toString());
					// If the User did not provide an Apt or Suite Number
					getSuppliesAptOrSuiteLabel = (TextView) this.findViewById(R.id.getSuppliesAptOrSuiteLabel);
					if (person.getAptOrSuite().equals("")) {
						getSuppliesAptOrSuiteLabel.setVisibility(View.GONE);
					} else {
						getSuppliesAptOrSuiteLabel.setText(person.getAptOrSuite());
					}
	
					// Hide the placeholder Apt or Suite
					if (getSuppliesAptOrSuiteLabel.getText().toString().equals("Apt 123")) {
						getSuppliesAptOrSuiteLabel.setText("");
						getSuppliesAptOrSuiteLabel.setVisibility(View.GONE);
					}
					// Set the city
					getSuppliesPrePopulatedFormCityLabel = (TextView) this.findViewById(R.id.getSuppliesPrePopulatedFormCityLabel);
					getSuppliesPrePopulatedFormCityLabel.setText(person.getCity());
					
	
					// Set the state
					getSuppliesPrePopulatedFormStateLabel = (TextView) this.findViewById(R.id.getSuppliesPrePopulatedFormStateLabel);
					// The stored state is trimmed before GetStates.getStateCode turns it into the
					// displayed value.
					getSuppliesPrePopulatedFormStateLabel.setText(GetStates.getStateCode(person.getState().trim()));
	
					// Set the zipcode
					getSuppliesPrePopulatedFormZipLabel = (TextView) this.findViewById(R.id.getSuppliesPrePopulatedFormZipLabel);
					// An empty ZIP+4 shows only the five digits. Otherwise both parts are joined
					// with a hyphen, so "12345" and "6789" give "12345-6789".
					if (person.getZip4().equals("")) {
						getSuppliesPrePopulatedFormZipLabel.setText(person
								.getZip5());
						
	
					} else {
						getSuppliesPrePopulatedFormZipLabel.setText(person
								.getZip5() + "-" + person.getZip4());
					}
	
					// Edit getSuppliesLocation button
					getSuppliesEditGetSuppliesLocationButton = (Button) this.findViewById(R.id.getSuppliesEditgetSuppliesLocationButton);
					getSuppliesEditGetSuppliesLocationButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Setup Tracking data
									HashMap<String, String> trackingData = new HashMap<String, String>();
									trackingData.put("Section","GetSupplies");
	
									// Same order as the contact button: look up the widgets,
									// refill them, then focus the street address.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											LayoutInflater inflater = (LayoutInflater) EnterYourInformationActivity2.this
													.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											inflater.inflate(
													R.layout.getsuppliesmainformaddresssection,
													null);
											// Initialize the form
											initializeForm();
											// Refill the form
											fillInFormFromEdit();
											getSuppliesStreetAddress.setFocusable(true);
											getSuppliesStreetAddress.setFocusableInTouchMode(true);
											getSuppliesStreetAddress.requestFocus();
								
										}
									});
	
								}
							});
	
					if (getIntent().getIntExtra("viewId", 0) != 3) {
						if (getIntent().getIntExtra("viewId", 0) != 1) {
						}
					}
				}
			}
		}
	}

	
    // Looks up the address form widgets and wires their listeners
    private void initializeForm() {
    	// Get button to add contact from Full Name
		getSuppliesAddContact = (ImageButton) findViewById(R.id.getSuppliesAddContact);
		getSuppliesAddContact.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI);
				startActivityForResult(intent, ADD_CONTACT_MAINFORM);
			}
		});

    	// Form Title
		this.getSuppliesFormTitle = (TextView) findViewById(R.id.getSuppliesFormTitle);
    	// First Name Label
		this.getSuppliesInputFirstNameLabel = (TextView) findViewById(R.id.getSuppliesInputFirstNameLabel);
    	// First Name
		this.getSuppliesInputFirstName = (EditText) findViewById(R.id.getSuppliesInputFirstName);
		// Last Name
		this.getSuppliesInputLastName = (EditText) findViewById(R.id.getSuppliesInputLastName);
    	// Last Name Label
		this.getSuppliesInputLastNameLabel = (TextView) findViewById(R.id.getSuppliesInputLastNameLabel);
    	// Company Name Label
		this.getSuppliesCompanyNameLabel = (TextView) findViewById(R.id.getSuppliesCompanyNameLabel);
    	// Company Name
		this.getSuppliesInputCompanyName = (EditText) findViewById(R.id.getSuppliesInputCompanyName);
		
		this.getSuppliesStreetAddressLabel = (TextView) findViewById(R.id.getSuppliesStreetAddressLabel);
    	// Street address
		this.getSuppliesStreetAddress = (EditText) findViewById(R.id.getSuppliesStreetAddress);	
		
		// Enable the submit button only while a street address is entered
		this.getSuppliesStreetAddress.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit switches which of the two submit buttons is visible. Non-empty text
				// shows the enabled one and empty text shows the disabled one. Whitespace counts
				// as text here.
				if(getSuppliesStreetAddress.getText().length() > 0){
					validateGetSuppliesButton();
				}else{
					invalidateGetSuppliesButton();
				}
			}
		});

    	// Apt Suite Label
		this.getSuppliesAptSuiteLabel = (TextView) findViewById(R.id.getSuppliesAptSuiteLabel);
    	// Apt Suite Num
		this.getSuppliesAptSuite = (EditText) findViewById(R.id.getSuppliesAptSuite);
    
    	// City Label
		this.getSuppliesCityLabel = (TextView) findViewById(R.id.getSuppliesCityLabel);
    	// City
		this.getSuppliesCity = (EditText) findViewById(R.id.getSuppliesCity);

    	// State label
		this.getSuppliesStateLabel = (TextView) findViewById(R.id.getSuppliesStateLabel);
    	// State spinner
		this.getSuppliesStateSpinner = (Spinner) findViewById(R.id.getSuppliesStateSpinner);
    	// Zip Code Label
		this.getSuppliesZipLabel = (TextView) findViewById(R.id.getSuppliesZipLabel);
    	// Zip Code
		this.getSuppliesZip = (EditText) findViewById(R.id.getSuppliesZip);
    	// Phone Label
		this.getSuppliesPhoneLabel = (TextView) findViewById(R.id.getSuppliesPhoneLabel);
		this.getSuppliesPhone = (EditText) findViewById(R.id.getSuppliesPhone);

		// Button to pick a phone number from the contacts
		getSuppliesAddPhoneNumber = (ImageButton) findViewById(R.id.getSuppliesAddPhoneNumber);
		getSuppliesAddPhoneNumber.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// contactId is "" until a contact has been picked in this activity. After that,
				// the same contact's numbers are offered directly in GetSuppliesContactForm
				// instead of opening the system picker again.
				if (contactId == null || contactId.equals("")) {
					Intent intent = new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI);
					startActivityForResult(intent, ADD_PHONE_NUMBER_MAINFORM);
				} else {
					// Let the user choose among the numbers of the known contact
					Intent myIntent = new Intent(EnterYourInformationActivity2.this, GetSuppliesContactForm.class);
					myIntent.putExtra("contactId", contactId);
					myIntent.putExtra("contactName", contactName);
					myIntent.putExtra("contactList", "phoneNumber");
					startActivityForResult(myIntent, SELECT_PHONE_NUMBER);

				}
			}
		});

    	// Email Label
		this.getSuppliesEmailLabel = (TextView) findViewById(R.id.getSuppliesEmailLabel);
    	// Email Address
		this.getSuppliesEmail = (EditText) findViewById(R.id.getSuppliesEmail);

		// Button to pick an email address from the contacts
		getSuppliesAddEmail = (ImageButton) findViewById(R.id.getSuppliesAddEmail);
		getSuppliesAddEmail.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Same rule as the phone button: the first pick goes through the system picker,
				// and later picks reuse the stored contactId and contactName.
				if (contactId == null || contactId.equals("")) {
					Intent intent = new Intent(Intent.ACTION_PICK,Contacts.CONTENT_URI);
					startActivityForResult(intent, ADD_EMAIL_ADDRESS_MAINFORM);
				} else {
					// Let the user choose among the addresses of the known contact
					Intent myIntent = new Intent(EnterYourInformationActivity2.this, GetSuppliesContactForm.class);
					myIntent.putExtra("contactId", contactId);
					myIntent.putExtra("contactName", contactName);
					myIntent.putExtra("contactList", "emailAddress");
					startActivityForResult(myIntent, SELECT_EMAIL_ADDRESS);

				}
			}
		});
	}
    
	/**
	 * The enabled and disabled submit buttons are swapped by visibility rather than with
	 * setEnabled. Exactly one of them is visible after either method runs.
	 */
	protected void validateGetSuppliesButton(){
		this.getSuppliesInvalidCheckAvailability.setVisibility(View.GONE);
		this.getSuppliesCheckAvailability.setVisibility(View.VISIBLE);
	}


	protected void invalidateGetSuppliesButton(){
		this.getSuppliesInvalidCheckAvailability.setVisibility(View.VISIBLE);
		this.getSuppliesCheckAvailability.setVisibility(View.GONE);
	}

	/**
	 * Fill-in the main form based upon the person and Get Supplies orders that correlate to the current Entry
	 */
	private void fillInFormFromEdit(){
		
		// Get the previously saved Get Supplies Order from the DB
		Cursor cursorGetSupplies = dbHelperGetSupplies.getGetSuppliesOrder(this.getIntent().getLongExtra("getSuppliesId", 0));
		// Return the first available
		cursorGetSupplies.moveToFirst();
		// The order and person are read again from the database, replacing any copies loaded in
		// onResume, so the form shows the stored values.
		getSuppliesOrder = new GetSuppliesSupplies(cursorGetSupplies);
		cursorGetSupplies.close();
		

		// Get the saved person for this Get Supplies order
		Cursor cursorPerson = dbHelperPerson.getPerson(getSuppliesOrder.getPersonId());
		cursorPerson.moveToFirst();
		person = new GetSuppliesPerson(cursorPerson);
		cursorPerson.close();
		
		/*
		 * Set up the values for the different form fields
		 */
		// First Name
		this.getSuppliesInputFirstName.setText(person.getfName());
		this.getSuppliesInputLastName.setText(person.getlName());
		// Company Name
		this.getSuppliesInputCompanyName.setText(person.getCompanyName());

		// Street address
		this.getSuppliesStreetAddress.setText(person.getAddress());
		// Apt Suite Num
		this.getSuppliesAptSuite.setText(person.getAptOrSuite());
		// City
		this.getSuppliesCity.setText(person.getCity());

		// Set the state selection
		this.getSuppliesStateSpinner.setSelection(this.findArrayLocation(states, GetStates.getStateNameAndAbbrevFromStateName(person.getState())));

		// Zip Code
		// Check for ZIP 4
		if (person.getZip4().equals("")){
			this.getSuppliesZip.setText(person.getZip5());
		}else{
			this.getSuppliesZip.setText(person.getZip5() + "-" + person.getZip4());
		}
		

		// Phone number
		this.getSuppliesPhone.setText(person.getPhoneNumber() + "");
		// Email Address
		this.getSuppliesEmail.setText(person.getEmail());
	}
	
	
	/**
	 * This method will find the location of a needle within a haystack of String's
	 * @param haystack
	 * @param needle
	 * @return the index of the needle, or 0 if it is not present
	 */
	private int findArrayLocation(String[] haystack, String needle){
		boolean found = false;
		int location=0;
		
		// Go through all the elements in the haystack
		for (String ndl : haystack) {
		    	if (ndl.equals(needle)) {
		    	found = true;
		    	break;
		    }else{
		    	location++;
		    }
		}
		// If the needle was not found, default to the first item
		if (!found) {
			Log.d("Needle NOT FOUND: ", "Needle: " + needle);
			
			// A miss returns 0, the same value as a match on the first element, so callers cannot
			// tell the two apart.
			location = 0;
		}else{
			Log.d("Needle Found at: ", location + "");
		}
		return location;
	}



	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Both adapters are opened in onCreate. The null checks cover an activity destroyed before
		// they were created.
		super.onDestroy();
		if(dbHelperPerson !=null)
			dbHelperPerson.close();
		if(dbHelperGetSupplies !=null)
			dbHelperGetSupplies.close();
	}
	
	private void generateCustomNotification(View v,String title, String message){
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		
		this.getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.getsuppliescustomdialog, (ViewGroup) findViewById(R.layout.getsuppliesmainformnoinflation));
		dialog.setContentView(layout);
		
		// setLayout is called after setContentView so that the dialog window fills the screen.
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		TextView tv1 = (TextView) layout.findViewById(R.id.customTitleText);
		tv1.setText(title);
		TextView tv2 = (TextView) layout.findViewById(R.id.customBodyText);
		tv2.setText(message);
		Button closeDialog = (Button) layout.findViewById(R.id.dialogCloseButton);
		closeDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		
		dialog.show();
	}
	
	
	
	private void generateNotification(View v, String title, String message ){
		// The dialog cannot be dismissed with back or by touching outside it; only OK closes it.
		// Its context comes from v, so v must belong to a live window.
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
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

	private boolean hideKeyboard(View relativeLayout) {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(relativeLayout.getWindowToken(), 0);
	    return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// The soft keyboard stays hidden when the screen opens, even if a text field takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Open the database
		dbHelperGetSupplies = new GetSuppliesSuppliesDBAdapter(this);
		dbHelperGetSupplies.open();
		dbHelperPerson = new GetSuppliesPersonDBAdapter(this);
		dbHelperPerson.open();
		
		// Resources
		res = getResources();
		
		// String arrays -- This will return from the string.xml all associated elements
		states = res.getStringArray(R.array.states);
		// Kept so that code inside anonymous Runnables can use this activity as a dialog context.
		this.cPSPF = this;
		// The content view must be set before the findViewById calls below, or every lookup
		// returns null.
		setContentView(R.layout.getsuppliesmainformnoinflation);
		getSuppliesMainLayout = (RelativeLayout) this.findViewById(R.id.getSuppliesMainLayout);
		
		// Page title
		getSuppliesPageTitle = (TextView) findViewById(R.id.getSuppliesPageTitle);
		// Privacy Policy
		getSuppliesPrivacyPolicyButton = (Button) findViewById(R.id.getSuppliesPrivacyPolicyButton);
		getSuppliesPrivacyPolicyButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
					HashMap<String, String> trackingData = new HashMap<String, String>();
					trackingData.put("Section", "GetSupplies");
			}
		});



		// Button shown while the Get Supplies Order cannot be submitted
		this.getSuppliesInvalidCheckAvailability = (Button) findViewById(R.id.getSuppliesInvalidSubmitgetSupplies);
		// Button that will allow the user to verify their Get Supplies Order
		this.getSuppliesCheckAvailability = (Button) findViewById(R.id.getSuppliesValidSubmitgetSupplies);
		this.getSuppliesCheckAvailability.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			}
		});
		
	
		
	}

	public void validGetSuppliesScheduled(String result) throws XmlPullParserException, IOException {
		// Any response containing the text "Error" anywhere is treated as a failure, and its
		// Description element becomes the alert message.
		if(result.contains("Error")){
			final String description = XMLParser.getXMLValue(result, "Description");

			// Post a notification saying it didn't work
			mHandler.post(new Runnable() {
				public void run() {
					// cPSPF is used as the context because inside the Runnable this does not refer
					// to the activity. Posting to mHandler shows the alert on the handler's
					// thread.
					AlertDialog.Builder builder = new AlertDialog.Builder(cPSPF);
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

			// We need to dismiss the user progress bar
			if (getSuppliesSubmittedGetSuppliesProgressBar != null)
				getSuppliesSubmittedGetSuppliesProgressBar.setVisibility(View.GONE);

		}else{
			String confirmationNumber = XMLParser.getXMLValue(result, "ConfirmationNumber");
			String zip5 = XMLParser.getXMLValue(result, "ZIP5");
			String zip4 = XMLParser.getXMLValue(result, "ZIP4");
			String phone = XMLParser.getXMLValue(result, "Phone");
			String extension = XMLParser.getXMLValue(result, "Extension");
			String estimatedWeight = XMLParser.getXMLValue(result, "EstimatedWeight");
			String dayOfWeek = XMLParser.getXMLValue(result, "DayOfWeek");
			String date = XMLParser.getXMLValue(result, "Date");
			// The tag keeps the date up to its last slash, so "a/b/c" becomes "a/b". A date with
			// no slash makes lastIndexOf return -1, and substring then throws.
			String tag = "GetSupplies Scheduled - " + date.substring(0, date.lastIndexOf("/"));
			String scheduledDay = dayOfWeek + ", " + date;
		}
	}

	/**
	 * Strip any values from the phone number which are considered invalid
	 * @param number
	 * @return the digits of the number
	 */
	private String removeExtraCharactersFromPhoneNumber(String number){
		String newNumber ="";
		for (int i =0; i < number.length(); i++) {
			if (number.charAt(i)=='0' || number.charAt(i)=='1'|| number.charAt(i) == '1' ||
				number.charAt(i)=='2'|| number.charAt(i)=='3'||	number.charAt(i)=='4' || 
				number.charAt(i)=='5' || number.charAt(i)=='6'|| number.charAt(i)=='7'|| 
				number.charAt(i)=='8' || number.charAt(i)=='9') {
				newNumber += number.charAt(i);
			}
		}
		return newNumber;
	}

		
		/**
		 * Returns one message line per empty required field, or "" when nothing is missing. Text
		 * is trimmed first, so whitespace alone counts as empty. If the editable form has not been
		 * set up, the first-name widget is null, the checks are skipped and "" is returned.
		 */
		protected String everythingInAddressFormIsNotNull(){
			String notification = "";
			if(getSuppliesInputFirstName != null){
				if(getSuppliesInputFirstName.getText().toString().trim().equals("")){
					notification += "First name is required. \n";
				} if(getSuppliesInputLastName.getText().toString().trim().equals("")){
					notification += "Last name is required. \n";
				} if(getSuppliesStreetAddress.getText().toString().trim().equals("")){
					notification += "Address is required. \n";
				} if(getSuppliesCity.getText().toString().trim().equals("")){
					notification += "City is required. \n";
				} if(getSuppliesStateSpinner.getSelectedItem().equals(res.getString(R.string.selectAState))){
					notification += "State is required. \n" ;
				} if(getSuppliesZip.getText().toString().trim().equals("")){
					notification += "Zip is invalid. \n";
				} if( getSuppliesPhone.getText().toString().trim().equals("")){
					notification += "Phone number is invalid. \n";
				} if(getSuppliesEmail.getText().toString().trim().equals("")){
					notification += "Email address is invalid. \n";
				}
				Log.d("spinner", getSuppliesStateSpinner.getSelectedItem().toString() + "a");
			}
			return notification;
		}
		
		
		
		/**
		 * Same checks and messages as everythingInAddressFormIsNotNull, without the spinner log.
		 */
		protected String everythingInAddressFormIsNotNullForAvailability(){
			String notification = "";
			if(getSuppliesInputFirstName != null){
				if(getSuppliesInputFirstName.getText().toString().trim().equals("")){
					notification += "First name is required. \n";
				} if(getSuppliesInputLastName.getText().toString().trim().equals("")){
					notification += "Last name is required. \n";
				} if(getSuppliesStreetAddress.getText().toString().trim().equals("")){
					notification += "Address is required. \n";
				} if(getSuppliesCity.getText().toString().trim().equals("")){
					notification += "City is required. \n";
				} if(getSuppliesStateSpinner.getSelectedItem().equals(res.getString(R.string.selectAState))){
					notification += "State is required. \n" ;
				} if(getSuppliesZip.getText().toString().trim().equals("")){
					notification += "Zip is invalid. \n";
				} if( getSuppliesPhone.getText().toString().trim().equals("")){
					notification += "Phone number is invalid. \n";
				} if(getSuppliesEmail.getText().toString().trim().equals("")){
					notification += "Email address is invalid. \n";
				}
			}
			return notification;
		}
	
	/** Simple method that determines if a field (EditText) is null or blank */
	public boolean isNullOrBlank(String param){
        // Only null and zero length count as blank, so a string of spaces returns false.
        boolean result = false;
        if (param == null) {
                result = true;
            } else if (param.length() == 0) {
                result = true;
            }
        return result;
    }


	public void requestFailed(String requestResponse) {
	}


	public void requestSucceeded(String requestResponse) {
	}

}
