/*
 * Drives one Android screen that collects a carrier pickup request, starting either blank or
 * filled from a stored pickup, and sends it as a new schedule or as a change. onCreate opens the
 * four database adapters and wires the widgets every view shares: location spinner, package
 * counts, weight, statement and submit buttons. onResume then inflates either the editable address
 * section, whose fields initializeForm binds, or a read-only section built from the stored pickup
 * and person. Whether carrierPickupInputFirstName is null is the shared signal every later handler
 * uses to pick which section to read. Contact picking runs through startActivityForResult and
 * onActivityResult. The public methods validCarrierPickupScheduled, postChange and
 * checkAddressAvailability take a response string, write database rows and open the confirmation
 * screen or show an error.
 */
package com.dravenix.carrierpickup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.carrierpickup.database.CarrierPickupPersonDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupItemsDBAdapter;
import com.dravenix.carrierpickup.database.CarrierPickupPickupListObjectDBAdapter;
import com.dravenix.carrierpickup.objects.CarrierPickupAvailabilityInformation;
import com.dravenix.carrierpickup.objects.CarrierPickupChangeInformation;
import com.dravenix.carrierpickup.objects.CarrierPickupPerson;
import com.dravenix.carrierpickup.objects.CarrierPickupPickup;
import com.dravenix.carrierpickup.objects.CarrierPickupPickupItems;
import com.dravenix.carrierpickup.objects.CarrierPickupScheduleInformation;
import com.dravenix.carrierpickup.tasks.AsyncTaskCarrierPickupAvailability;
import com.dravenix.carrierpickup.tasks.AsyncTaskCarrierPickupChange;
import com.dravenix.carrierpickup.tasks.AsyncTaskCarrierPickupSchedule;
import com.dravenix.contacts.FullNameParser;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.XMLParser;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.mobile.android.interfaces.RequestResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity that also implements RequestResults. It keeps the loaded pickup, person and item rows
 * in fields, so the submit handlers, the response handlers and the edit buttons all work on the
 * same record. It keeps the open database adapters in fields as well, for the same reason.
 */
public class CarrierPickupSchedulePickupForm extends UspsActivity implements RequestResults {
	// Request codes used with startActivityForResult
	private static final int PICK_NAME_CONTACT = 6;
	private static final int PICK_EMAIL_CONTACT = 7;
	private static final int PICK_PHONENUMBER_CONTACT = 8;
	private static final int PICKED_PHONENUMBER_CONTACT = 9;
	private static final int PICKED_ADDRESS_CONTACT = 10;
	/**
	 * Codes 11 to 13 are used when CarrierPickupContactForm is opened to choose one of several
	 * addresses, phone numbers or e-mail addresses of a contact. onActivityResult copies the
	 * returned extras into the matching editable field.
	 */
	private static final int CARRIERPICKUPCONTACTFORMADDRESS = 11;
	private static final int CARRIERPICKUPCONTACTFORMPHONENUMBER = 12;
	private static final int CARRIERPICKUPCONTACTFORMEMAILADDRESS = 13;
	/**
	 * A RESULT_OK under this code reopens the device contact picker for a phone number.
	 */
	private static final int BACKFROMCARRIERPICKUPCONTACTFORM = 14;

	LayoutInflater inflator;
	/**
	 * Created while the activity is constructed, so posted runnables run on the looper of the
	 * thread that built it. Listeners and response handlers show their dialogs through it.
	 */
	private Handler mHandler = new Handler();
	CarrierPickupPickupDBAdapter dbHelperPickup;
	CarrierPickupPersonDBAdapter dbHelperPerson;
	CarrierPickupPickupItemsDBAdapter dbHelperPickupItems;
	CarrierPickupPickupListObjectDBAdapter dbHelperPickupListObjects;
	/**
	 * Stays null for a blank form. onResume or fillInFormFromEdit load it from the database by the
	 * pickupId extra, and postChange reads its id, confirmation number and stored values.
	 */
	CarrierPickupPickup pickup = null;
	/**
	 * Loaded together with pickup through the pickup's person id. Its values fill the read-only
	 * labels or, after an edit button, the editable fields.
	 */
	CarrierPickupPerson person = null;
	/**
	 * Holds the item rows read in onResume for viewId 3 or 4. postChange writes them back when a
	 * change fails, and both response handlers replace the list with the items parsed from a
	 * successful response.
	 */
	ArrayList<CarrierPickupPickupItems> pickupItemsList = new ArrayList<CarrierPickupPickupItems>();
	RelativeLayout mainLayout;
	/**
	 * Sum of the stored item counts, added up in onResume: for example, rows of 2 and 3 give 5. It
	 * overwrites the total label once the stored counts have been put into their fields.
	 */
	int numOfPackagesFromPickup = 0;
	/**
	 * Loaded from string-array resources in onCreate. findArrayLocation turns stored text into
	 * positions in these arrays, and those positions are passed to setSelection on the location
	 * and state spinners.
	 */
	String[] pickupLocations;
	String[] states;
	Resources res = null;
	/**
	 * Holds the latest validation message, so a runnable posted from a click can still show it
	 * after onClick has returned.
	 */
	String notificationString;
	/**
	 * Empty until a contact is picked. Once set, the add-phone and add-email buttons open the
	 * chooser for that contact directly instead of the device picker.
	 */
	String contactId = "";
	private String contactName;
	protected String theAddress;
	protected String theAptSuite;
	protected String theCity;
	protected String theState;

	private ImageButton carirerPickupInternationalInfoButton;
	private CheckBox carrierPickupAcceptStatementCheckBox;
	private TextView carrierPickupActualNumberOfItems;
	private ImageButton carrierPickupAddContact;
	private ImageButton carrierPickupAddEmail;
	private ImageButton carrierPickupAddPhoneNumber;
	private EditText carrierPickupAdditionalInstructions;
	private TextView carrierPickupAdditionalInstructionsLabel;
	private TextView carrierPickupAdditionalInstructionsLabelAsterisk;
	private TextView carrierPickupAddressLabel;
	private TextView carrierPickupAptOrSuiteLabel;
	private EditText carrierPickupAptSuite;
	private TextView carrierPickupCharacterLimitLabel;
	private Button carrierPickupCheckAvailability;
	private EditText carrierPickupCity;
	private TextView carrierPickupCompanyLabel;
	private Button carrierPickupEditContactInfoButton;
	private Button carrierPickupEditPickupLocationButton;
	private EditText carrierPickupEmail;
	private TextView carrierPickupEmailAddressLabel;
	private EditText carrierPickupEstimateTotalWeightEditText;
	private EditText carrierPickupExpressMailEditText;
	private ImageButton carrierPickupExpressmailInfoButton;
	private TextView carrierPickupExtensionLabel;
	private TextView carrierPickupGroundDetailsLabel;
	private EditText carrierPickupGroundEditText;
	private ImageButton carrierPickupGroundInfoButton;
	private TextView carrierPickupGroundLabel;
	private EditText carrierPickupInputCompanyName;
	private EditText carrierPickupInputFirstName;
	private TextView carrierPickupInputFullNameLabel;
	private EditText carrierPickupInputLastName;
	private EditText carrierPickupInternationalEditText;
	private Button carrierPickupInvalidSubmitPickup;
	private Spinner carrierPickupLookForShipmentSpinner;
	private EditText carrierPickupPhone;
	private TextView carrierPickupPhoneNumberLabel;
	private TextView carrierPickupPrePopulatedFormCityLabel;
	private TextView carrierPickupPrePopulatedFormStateLabel;
	private TextView carrierPickupPrePopulatedFormZipLabel;
	private EditText carrierPickupPriorityMailEditText;
	private ImageButton carrierPickupPriorityMailInfoButton;
	private EditText carrierPickupReturnServiceEditText;
	private ImageButton carrierPickupReturnServiceInfoButton;
	private Button carrierPickupShowStatementButton;
	private Spinner carrierPickupStateSpinner;
	private EditText carrierPickupStreetAddress;
	private TextView carrierPickupValidAvailabilityDate;
	private TextView carrierPickupValidAvailabilityDateLabel;
	private Button carrierPickupValidSubmitPickup;
	private EditText carrierPickupZip;

	/**
	 * Set to this in onCreate. It is handed to the async tasks and used as the dialog context
	 * inside posted runnables.
	 */
	public CarrierPickupSchedulePickupForm cPSPF;

	/**
	 * Routes results from the device contact picker and from CarrierPickupContactForm into the
	 * editable fields. A back press inside the contact form comes back as RESULT_OK with
	 * backPressedFromContactForm set to 1. That result reopens the picker for the field named in
	 * contactAction and returns early, so the switch never sees it. Every other result stores its
	 * request code in returnFromContacts. That field is never reset, so every later onResume skips
	 * rebuilding the form and the values already entered survive.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// I need this variable in order to handle problems where the user
			// presses the back button on the contact form.
			int backPressedValue;
			// The extra defaults to 0, so a result without it is handled as a normal return.
			backPressedValue = data.getIntExtra("backPressedFromContactForm", 0);
			Log.d("backPressedValue", backPressedValue + ".");
			if (backPressedValue == 1 && resultCode == RESULT_OK) {
				Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
				String contactAction = data.getStringExtra("contactAction");
				// Address, phone and e-mail each map back to their own picker request code, so the
				// reopened pick lands in the matching case below. Any other contactAction reopens
				// nothing but still returns.
				if (contactAction.equals("address")) {
					startActivityForResult(intent, PICK_NAME_CONTACT);
				} else if (contactAction.equals("phoneNumber")) {
					startActivityForResult(intent, PICK_PHONENUMBER_CONTACT);
				} else if (contactAction.equals("emailAddress")) {
					startActivityForResult(intent, PICK_EMAIL_CONTACT);
				}
				// I need this to be here so the activity does not finish.
				return;
			}
		}
		// A result code of 2 closes this form as well. The switch below still runs for the same
		// result before the activity goes away.
		if (resultCode == 2) {
			finish();
		}
		Log.d("ACTIVITY RESULT", "RETURNING FROM AN ACTIVITY RESULT");
		// With any value other than -1 here, onResume leaves the current sections alone. Without
		// this, returning from the picker would inflate another address section over the one being
		// filled in.
		returnFromContacts = requestCode;

		switch (requestCode) {
		// On RESULT_OK the picker's data holds the chosen contact's URI, which getAddressInfo
		// queries for name and postal rows.
		case PICK_NAME_CONTACT:
			Log.d("ACTIVITY RESULT", "PICK_NAME_CONTACT");
			if (resultCode == RESULT_OK) {
				getAddressInfo(data);
			}
			break;

		case PICK_PHONENUMBER_CONTACT:
			Log.d("ACTIVITY RESULT", "PICK_PHONENUMBER_CONTACT");
			if (resultCode == RESULT_OK) {
				getPhoneNumber(data);
			}
			break;

		// These two codes are only logged, and no field changes for them.
		case PICKED_PHONENUMBER_CONTACT:
			Log.d("ACTIVITY RESULT", "PICKED_PHONENUMBER_CONTACT");
			break;

		case PICKED_ADDRESS_CONTACT:
			Log.d("ACTIVITY RESULT", "PICKED_ADDRESS_CONTACT");
			break;

		case PICK_EMAIL_CONTACT:
			Log.d("ACTIVITY RESULT", "PICK_EMAIL_CONTACT");
			if (resultCode == RESULT_OK) {
				getEmailInfo(data);
			}
			break;

		// Fills the editable address section from the extras CarrierPickupContactForm returns.
		// Each extra is applied only when present, so a missing one keeps what the user already
		// typed in that field.
		case CARRIERPICKUPCONTACTFORMADDRESS:
			Log.d("ACTIVITY RESULT", "CARRIERPICKUPCONTACTFORMADDRESS");
			if (resultCode == RESULT_OK) {
				if (data != null) {
					if (data.getStringExtra("fullName") != null) {
						// Name parts are folded into two fields. One part goes to first name and
						// clears last name; two parts split evenly; three put the first two in
						// first name (Mary Ann Smith gives Mary Ann / Smith); four split two and
						// two. Any other count leaves both fields unchanged.
						String[] tempName = FullNameParser.parseName(data.getStringExtra("fullName"));
						if (tempName.length == 1) {
							carrierPickupInputFirstName.setText(tempName[0]);
							carrierPickupInputLastName.setText("");
						} else if (tempName.length == 2) {
							carrierPickupInputFirstName.setText(tempName[0]);
							carrierPickupInputLastName.setText(tempName[1]);
						} else if (tempName.length == 3) {
							carrierPickupInputFirstName.setText(tempName[0] + " " + tempName[1]);
							carrierPickupInputLastName.setText(tempName[2]);
						} else if (tempName.length == 4) {
							carrierPickupInputFirstName.setText(tempName[0] + " " + tempName[1]);
							carrierPickupInputLastName.setText(tempName[2] + " " + tempName[3]);
						}
					}
					if (data.getStringExtra("company") != null) {
						carrierPickupInputCompanyName.setText(data.getStringExtra("company"));
					}
					if (data.getStringExtra("aptOrSuite") != null) {
						carrierPickupAptSuite.setText(data.getStringExtra("aptOrSuite"));
					}
					if (data.getStringExtra("address") != null) {
						carrierPickupStreetAddress.setText(data.getStringExtra("address"));
					}
					if (data.getStringExtra("city") != null) {
						carrierPickupCity.setText(data.getStringExtra("city"));
					}
					if (data.getStringExtra("zip") != null) {
						carrierPickupZip.setText(data.getStringExtra("zip"));
					}
					// The state extra is tried first as a code: it is uppercased and turned into a
					// full name. The spinner entry is then found from the text
					// GetStates.getStateNameAndAbbrevFromStateName builds for that name.
					String state = data.getStringExtra("state");
					if (state != null) {
						try {
							carrierPickupStateSpinner.setSelection(findArrayLocation(states,
									GetStates.getStateNameAndAbbrevFromStateName(GetStates.getStateNameFromCode(state.toUpperCase()))));
						} catch (Exception e) {
							// There was no abbreviation found.
							try {
								// Reached when the code lookup throws, so the extra is retried as
								// a full state name. A second failure shows a toast and resets the
								// spinner to its first entry.
								carrierPickupStateSpinner.setSelection(findArrayLocation(states, GetStates.getStateNameAndAbbrevFromStateName(state)));
							} catch (Exception ee) {
								Toast.makeText(this, "Couldn't find state", Toast.LENGTH_LONG).show();
								carrierPickupStateSpinner.setSelection(0);
							}
						}
					}
				}
			}
			break;

		// A RESULT_OK under this code sends the user back to the device picker to choose a contact
		// for the phone number.
		case BACKFROMCARRIERPICKUPCONTACTFORM:
			Log.d("ACTIVITY RESULT", "BACKFROMCARRIERPICKUPCONTACTFORM");
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_PHONENUMBER_CONTACT);
			}
			break;

		// The phone extra is copied as given. Unlike the single-number path in getPhoneNumber, it
		// is not reduced to digits.
		case CARRIERPICKUPCONTACTFORMPHONENUMBER:
			Log.d("ACTIVITY RESULT", "CARRIERPICKUPCONTACTFORMPHONENUMBER");
			if (resultCode == RESULT_OK) {
				if (data != null) {
					carrierPickupPhone.setText(data.getStringExtra("phoneNumber"));
				}
				Log.d("phoneNumber", carrierPickupPhone.getText().toString());
			}
			break;

		// The chosen e-mail address from the chooser replaces whatever the e-mail field held.
		case CARRIERPICKUPCONTACTFORMEMAILADDRESS:
			Log.d("ACTIVITY RESULT", "CARRIERPICKUPCONTACTFORMEMAILADDRESS");
			if (resultCode == RESULT_OK) {
				if (data != null) {
					carrierPickupEmail.setText(data.getStringExtra("emailAddress"));
				}
				Log.d("email", carrierPickupEmail.getText().toString());
			}
			break;
		}// End switch
	}// End activity result

	/**
	 * A method for obtaining the email information
	 * 
	 * @param data
	 */
	protected void getEmailInfo(Intent data) {
		// Reads the picked contact's id and name into the shared contactId and contactName fields,
		// then queries that contact's rows in the Email data table. Exactly one row fills the
		// e-mail field directly. Any other count opens CarrierPickupContactForm with contactList
		// emailAddress, and its answer comes back under CARRIERPICKUPCONTACTFORMEMAILADDRESS.
		Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
		while (cursor.moveToNext()) {
			contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
			contactName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.Entity.DISPLAY_NAME));

			Cursor emails = getContentResolver().query(CommonDataKinds.Email.CONTENT_URI, null, CommonDataKinds.Email.CONTACT_ID + " = " + contactId,
					null, null);

			if (emails.getCount() != 1) {
				Intent myIntent = new Intent(this, CarrierPickupContactForm.class);
				myIntent.putExtra("contactId", contactId);
				myIntent.putExtra("contactName", contactName);
				myIntent.putExtra("contactList", "emailAddress");
				startActivityForResult(myIntent, CARRIERPICKUPCONTACTFORMEMAILADDRESS);
			} else if (emails.getCount() != 0) {
				while (emails.moveToNext()) {
					carrierPickupEmail.setText(emails.getString(emails.getColumnIndex(CommonDataKinds.Email.DATA)));
				}
			} else {
				Toast.makeText(this, "No e-mail addresses were present for this contact", Toast.LENGTH_SHORT).show();
			}

			// The inner cursor is closed for each contact row, and the outer cursor after the
			// loop.
			emails.close();
		}// end while cursor
		cursor.close();
	}// end getEmailInfo

	/**
	 * A method for obtaining the phoneNumber information
	 * 
	 * @param data
	 */
	protected void getPhoneNumber(Intent data) {
		// Follows the same flow as getEmailInfo for phone numbers, except that the Phone table is
		// only queried when HAS_PHONE_NUMBER reads "1". A contact without a number changes nothing
		// and shows no message. A single number is reduced to its digits before it fills the
		// field. Several numbers open the chooser under CARRIERPICKUPCONTACTFORMPHONENUMBER.
		Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
		while (cursor.moveToNext()) {
			contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
			contactName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.Entity.DISPLAY_NAME));
			String hasPhone;
			// The column text is compared with "1", ignoring case, and turned into "true" or
			// "false". Boolean.parseBoolean then decides whether the Phone table is queried.
			if ((cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER))).equalsIgnoreCase("1")) {
				hasPhone = "true";
			} else {
				hasPhone = "false";
			}

			if (Boolean.parseBoolean(hasPhone)) {
				Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);
				Log.d("NumOfPhones", phones.getCount() + "s");
				if (phones.getCount() != 1) {
					Intent myIntent = new Intent(this, CarrierPickupContactForm.class);
					myIntent.putExtra("contactId", contactId);
					myIntent.putExtra("contactName", contactName);
					myIntent.putExtra("contactList", "phoneNumber");
					startActivityForResult(myIntent, CARRIERPICKUPCONTACTFORMPHONENUMBER);
				} else if (phones.getCount() != 0) {
					while (phones.moveToNext()) {
						carrierPickupPhone.setText(stripExtrasFromPhoneNumber(phones.getString(phones.getColumnIndex(Phone.NUMBER))));
					}
				} else {
					Toast.makeText(this, "No phone Numbers were present for this contact", Toast.LENGTH_SHORT).show();
				}
				phones.close();
			}
		}// end while cursor
		cursor.close();
	}// end getPhoneNumber

	/**
	 * Keeps only the characters 0 to 9, in their original order. For example, "+1 (800) 555-0100"
	 * becomes "18005550100", and an empty input gives an empty string. Each character is logged as
	 * it is examined, whether kept or not.
	 */
	private String stripExtrasFromPhoneNumber(String phoneNumber) {
		String temp = "";
		for (int i = 0; i < phoneNumber.length(); i++) {
			if (phoneNumber.charAt(i) == '0' || phoneNumber.charAt(i) == '1' || phoneNumber.charAt(i) == '2' || phoneNumber.charAt(i) == '3'
					|| phoneNumber.charAt(i) == '4' || phoneNumber.charAt(i) == '5' || phoneNumber.charAt(i) == '6' || phoneNumber.charAt(i) == '7'
					|| phoneNumber.charAt(i) == '8' || phoneNumber.charAt(i) == '9') {
				temp += phoneNumber.charAt(i);
			}
			Log.d("chars:", phoneNumber.charAt(i) + "");
		}// end for
		return temp;
	}

	/**
	 * A method to pull address information from contacts
	 * 
	 * @param data
	 */
	protected void getAddressInfo(Intent data) {
		// Fills the editable address section from the picked contact's postal rows. A contact with
		// exactly one postal address has its name, street, city, state and zip copied here. With
		// none or several, the chooser form opens under CARRIERPICKUPCONTACTFORMADDRESS, and its
		// extras are applied in onActivityResult instead.
		Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
		while (cursor.moveToNext()) {
			contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
			contactName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.Entity.DISPLAY_NAME));
			Cursor address = getContentResolver().query(StructuredPostal.CONTENT_URI, null, StructuredPostal.CONTACT_ID + " = " + contactId, null, null);
			Log.d("Count", address.getCount() + "  ");
			if (address.getCount() != 1) {
				Intent myIntent = new Intent(this, CarrierPickupContactForm.class);
				myIntent.putExtra("contactId", contactId);
				myIntent.putExtra("contactName", contactName);
				myIntent.putExtra("contactList", "address");
				startActivityForResult(myIntent, CARRIERPICKUPCONTACTFORMADDRESS);
				address.close();
				// continue skips the shared close at the end of the loop body, which is why this
				// cursor is closed just above.
				continue;
			}

			else if (address.getCount() == 1) {
				Log.d("FullName", contactName);
				String[] tempName = FullNameParser.parseName(contactName);
				if (tempName.length == 1) {
					carrierPickupInputFirstName.setText(tempName[0]);
					carrierPickupInputLastName.setText("");
				} else if (tempName.length == 2) {
					carrierPickupInputFirstName.setText(tempName[0]);
					carrierPickupInputLastName.setText(tempName[1]);
				} else if (tempName.length == 3) {
					carrierPickupInputFirstName.setText(tempName[0] + " " + tempName[1]);
					carrierPickupInputLastName.setText(tempName[2]);
				} else if (tempName.length == 4) {
					carrierPickupInputFirstName.setText(tempName[0] + " " + tempName[1]);
					carrierPickupInputLastName.setText(tempName[2] + " " + tempName[3]);
				}

				// A fresh cursor sits before its first row, so it must be moved onto the single
				// row before any getString call.
				address.moveToNext();
				Log.d("AddressGetColumn", address.getColumnIndex(StructuredPostal.STREET) + "h");
				// Each column is read only if the cursor has it, and only a non-null value
				// overwrites the field. A contact missing a city therefore keeps the city already
				// typed.
				if (address.getColumnIndex(StructuredPostal.STREET) > 0) {
					String cursorAddress = address.getString(address.getColumnIndex(StructuredPostal.STREET));
					if (cursorAddress != null) {
						carrierPickupStreetAddress.setText(cursorAddress);
					}
				}

				if (address.getColumnIndex(StructuredPostal.CITY) != -1) {
					String city = address.getString(address.getColumnIndex(StructuredPostal.CITY));
					if (city != null) {
						carrierPickupCity.setText(city);
					}
				}
				// Region is tried first as a full state name, then as a code that is uppercased
				// and converted to a name. If both attempts throw, a toast asks for a valid state
				// and the spinner drops to its first entry.
				if (address.getColumnIndex(StructuredPostal.REGION) != -1) {
					String state = address.getString(address.getColumnIndex(StructuredPostal.REGION));
					if (state != null) {
						try {
							carrierPickupStateSpinner.setSelection(findArrayLocation(states, GetStates.getStateNameAndAbbrevFromStateName(state)));
						} catch (Exception e) {
							// There was no abbreviation found.
							try {
								state = GetStates.getStateNameFromCode(state.toUpperCase());
								if (state != null) {
									carrierPickupStateSpinner.setSelection(findArrayLocation(states, GetStates.getStateNameAndAbbrevFromStateName(state)));
								}
							} catch (Exception ee) {
								// didn't work;
								Toast.makeText(this, "Please make sure the State is valid in the Contact", Toast.LENGTH_LONG).show();
								carrierPickupStateSpinner.setSelection(0);
							}
						}
					}
				}
				if (address.getColumnIndex(StructuredPostal.POSTCODE) != -1) {
					String zip = address.getString(address.getColumnIndex(StructuredPostal.POSTCODE));
					if (zip != null) {
						carrierPickupZip.setText(address.getString(address.getColumnIndex(StructuredPostal.POSTCODE)));
					}
				}
			} else if (address.getCount() == 0) {
				Toast.makeText(this, "There was no address for this contact", Toast.LENGTH_LONG).show();
			}
			address.close();
		}// end while cursor
		cursor.close();
	}// end getAddressInfo

	/**
	 * Starts the Flurry analytics session with location reporting turned off. onStop ends the same
	 * session, so the two calls stay paired across each start and stop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	/**
	 * Stays -1 until onActivityResult stores a request code. onResume only builds the address
	 * sections while it is still -1.
	 */
	private int returnFromContacts = -1;
	/**
	 * Copied from the viewId extra in onCreate. A value of 1 tells the first onResume to inflate
	 * the blank editable section, after which it is reset to 0.
	 */
	private int onResumeViewId = 0;

	/**
	 * Builds the variable part of the screen on the first resume. viewId 1 inflates the blank
	 * editable address section and wires it through initializeForm. Any other viewId loads the
	 * stored pickup and its person by the pickupId extra and shows them in the read-only section.
	 * Later resumes skip the blank branch because onResumeViewId was reset. The stored branch runs
	 * only while pickup is still null and a row is found.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d("RESUMING", "RESUMING");
		if (returnFromContacts == -1) {
			if (onResumeViewId == 1) { // New Form
				Log.d("TAG", "EMPTY FORM");
				onResumeViewId = 0;

				mainLayout = (RelativeLayout) findViewById(R.id.relativeLayoutHoldingInflationForm);
				inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View addressForm = inflator.inflate(R.layout.carrierpickupmainformaddresssection, null);
				mainLayout.addView(addressForm);

				initializeForm();

			} else {
				// NULL PICKUP
				if (pickup == null) {
					// A missing pickupId extra queries id 0. When no row comes back, nothing is
					// inflated and pickup stays null.
					Cursor cursorPickup = dbHelperPickup.getPickup(getIntent().getLongExtra("pickupId", 0));
					if (cursorPickup.moveToFirst()) {
						mainLayout = (RelativeLayout) findViewById(R.id.relativeLayoutHoldingInflationForm);
						inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View pickupForm = inflator.inflate(R.layout.carrierpickupmainformprepopulatedaddresssection, null);
						mainLayout.addView(pickupForm);

						pickup = new CarrierPickupPickup(cursorPickup);
						cursorPickup.close();
						Log.d("pick", pickup.getPickupTitle());

						// The person row is read as the first row of its cursor. Its values go
						// only into labels here, not into the editable fields.
						Cursor cursorPerson = dbHelperPerson.getPerson(pickup.getPersonId());
						cursorPerson.moveToFirst();
						person = new CarrierPickupPerson(cursorPerson);
						cursorPerson.close();

						carrierPickupInputFullNameLabel = (TextView) findViewById(R.id.carrierPickupInputFullNameLabel);
						carrierPickupInputFullNameLabel.setText(person.getfName() + " " + person.getlName());
						Log.d("carrierPickupInputFullNameLabel", carrierPickupInputFullNameLabel.getText().toString());

						carrierPickupCompanyLabel = (TextView) findViewById(R.id.carrierPickupCompanyLabel);
						// The company label is hidden for an empty company name, and also when it
						// still shows the literal "Company Name".
						if (person.getCompanyName().equals("")) {
							carrierPickupCompanyLabel.setVisibility(TextView.GONE);
						} else {
							carrierPickupCompanyLabel.setText(person.getCompanyName());
						}
						if (carrierPickupCompanyLabel.getText().toString().equals("Company Name")) {
							carrierPickupCompanyLabel.setText("");
							carrierPickupCompanyLabel.setVisibility(TextView.GONE);
						}

						carrierPickupEmailAddressLabel = (TextView) findViewById(R.id.carrierPickupEmailAddressLabel);
						carrierPickupEmailAddressLabel.setText(person.getEmail());
						Log.d("carrierPickupEmailAddressLabel", carrierPickupEmailAddressLabel.getText().toString());
						carrierPickupPhoneNumberLabel = (TextView) findViewById(R.id.carrierPickupPhoneNumberLabel);
						carrierPickupPhoneNumberLabel.setText(person.getPhoneNumber() + "");
						carrierPickupExtensionLabel = (TextView) findViewById(R.id.carrierPickupExtensionLabel);
						// An extension of "0" means there is none and hides the label. Any other
						// value is shown as "ext. " followed by the value.
						if (person.getExtension().equals("0")) {
							carrierPickupExtensionLabel.setVisibility(TextView.GONE);
						} else {
							carrierPickupExtensionLabel.setText("ext. " + person.getExtension());
						}

						carrierPickupEditContactInfoButton = (Button) findViewById(R.id.carrierPickupEditContactInfoButton);
						// Switches to the editable section. It is inflated into the same
						// container, initializeForm binds its fields, fillInFormFromEdit copies
						// the stored pickup and person into them, and focus moves to the first
						// name. From then on carrierPickupInputFirstName is non-null, so submit
						// and availability read the editable fields instead of the labels.
						carrierPickupEditContactInfoButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mHandler.post(new Runnable() {
									public void run() {
										mainLayout = (RelativeLayout) findViewById(R.id.relativeLayoutHoldingInflationForm);
										inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
										View addressForm = inflator.inflate(R.layout.carrierpickupmainformaddresssection, null);
										mainLayout.addView(addressForm);
										initializeForm();
										fillInFormFromEdit();
										carrierPickupInputFirstName.setFocusable(true);
										carrierPickupInputFirstName.setFocusableInTouchMode(true);
										carrierPickupInputFirstName.requestFocus();
									}
								});
							}

						});

						carrierPickupAddressLabel = (TextView) findViewById(R.id.carrierPickupAddressLabel);
						carrierPickupAddressLabel.setText(person.getAddress());
						Log.d("carrierPickupAddressLabel", carrierPickupAddressLabel.getText().toString());
						carrierPickupAptOrSuiteLabel = (TextView) findViewById(R.id.carrierPickupAptOrSuiteLabel);
						if (person.getAptOrSuite().equals("")) {
							carrierPickupAptOrSuiteLabel.setVisibility(TextView.GONE);
						} else {
							carrierPickupAptOrSuiteLabel.setText(person.getAptOrSuite());
						}
						if (carrierPickupAptOrSuiteLabel.getText().toString().equals("Apt 123")) {
							carrierPickupAptOrSuiteLabel.setText("");
							carrierPickupAptOrSuiteLabel.setVisibility(TextView.GONE);
						}
						carrierPickupPrePopulatedFormCityLabel = (TextView) findViewById(R.id.carrierPickupPrePopulatedFormCityLabel);
						carrierPickupPrePopulatedFormCityLabel.setText(person.getCity());
						carrierPickupPrePopulatedFormStateLabel = (TextView) findViewById(R.id.carrierPickupPrePopulatedFormStateLabel);
						// The stored state is a full name, but the label shows the code from
						// GetStates.getStateCode. The submit paths turn the label back into a name
						// with getStateNameFromCode.
						carrierPickupPrePopulatedFormStateLabel.setText(GetStates.getStateCode(person.getState().trim()));
						carrierPickupPrePopulatedFormZipLabel = (TextView) findViewById(R.id.carrierPickupPrePopulatedFormZipLabel);
						// An empty zip4 shows zip5 alone; otherwise the label reads zip5-zip4,
						// which the submit and response code later split at the dash.
						if (person.getZip4().equals("")) {
							carrierPickupPrePopulatedFormZipLabel.setText(person.getZip5());
						} else {
							carrierPickupPrePopulatedFormZipLabel.setText(person.getZip5() + "-" + person.getZip4());
						}

						carrierPickupEditPickupLocationButton = (Button) findViewById(R.id.carrierPickupEditPickupLocationButton);
						// Does the same switch to the editable section as the contact button, but
						// puts focus on the street address instead of the first name.
						carrierPickupEditPickupLocationButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mHandler.post(new Runnable() {
									public void run() {
										mainLayout = (RelativeLayout) findViewById(R.id.relativeLayoutHoldingInflationForm);
										inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
										View addressForm = inflator.inflate(R.layout.carrierpickupmainformaddresssection, null);
										mainLayout.addView(addressForm);
										initializeForm();
										fillInFormFromEdit();
										carrierPickupStreetAddress.setFocusable(true);
										carrierPickupStreetAddress.setFocusableInTouchMode(true);
										carrierPickupStreetAddress.requestFocus();
									}
								});
							}

						});

						// viewId 3 hides and disables both edit buttons, so that view submits only
						// from the read-only labels. Its submit click sends a change rather than a
						// new schedule.
						if (getIntent().getIntExtra("viewId", 0) == 3) {
							carrierPickupEditPickupLocationButton.setClickable(false);
							carrierPickupEditPickupLocationButton.setVisibility(Button.INVISIBLE);
							carrierPickupEditContactInfoButton.setClickable(false);
							carrierPickupEditContactInfoButton.setVisibility(Button.INVISIBLE);

						} else {
							carrierPickupEditPickupLocationButton.setClickable(true);
							carrierPickupEditContactInfoButton.setVisibility(Button.VISIBLE);
							carrierPickupEditContactInfoButton.setClickable(true);
							carrierPickupEditContactInfoButton.setVisibility(Button.VISIBLE);
						}

						// For views 3 and 4, the stored item rows are read into pickupItemsList
						// and each known package type fills its count field. Setting those texts
						// fires the count watchers, which recompute the total and enable or
						// disable the ground and weight fields.
						if ((getIntent().getIntExtra("viewId", 0) == 3 || getIntent().getIntExtra("viewId", 0) == 4)) {
							String express = res.getString(R.string.express);
							String priority = res.getString(R.string.priority);
							String international = res.getString(R.string.international);
							String returnSerivce = res.getString(R.string.returnSerivce);
							String ground = res.getString(R.string.ground);
							Cursor pickupItemsFromPickup = dbHelperPickupItems.getPickupItemsFromPickupId(pickup.getId());
							startManagingCursor(pickupItemsFromPickup);

							// Reads until isAfterLast, adding each row's count to
							// numOfPackagesFromPickup. For example, rows of 2 priority and 3
							// ground give 5.
							while (pickupItemsFromPickup.isAfterLast() == false) {
								CarrierPickupPickupItems pickupItem = new CarrierPickupPickupItems(pickupItemsFromPickup);
								pickupItemsList.add(pickupItem);
								numOfPackagesFromPickup += pickupItem.getPackageTypeNumber();
								pickupItemsFromPickup.moveToNext();
							}// end while
							pickupItemsFromPickup.close();

							HashMap<String, String> map = new HashMap<String, String>();

							Iterator<CarrierPickupPickupItems> i = pickupItemsList.iterator();
							while (i.hasNext()) {
								CarrierPickupPickupItems editPickupItem = i.next();
								Log.d("type", editPickupItem.packageType);
								// Types are matched against the same string resources
								// gatherPickupListItems writes. A row whose type matches none of
								// them stays in the list and counts toward the sum, but fills no
								// field.
								if (editPickupItem.getPackageType().equals(express)) {
									carrierPickupExpressMailEditText.setText(editPickupItem.getPackageTypeNumber() + "");
									map.put(editPickupItem.getPackageType(), editPickupItem.getPackageTypeNumber() + "");
								} else if (editPickupItem.getPackageType().equals(priority)) {
									carrierPickupPriorityMailEditText.setText(editPickupItem.getPackageTypeNumber() + "");
									map.put(editPickupItem.getPackageType(), editPickupItem.getPackageTypeNumber() + "");
								} else if (editPickupItem.getPackageType().equals(international)) {
									carrierPickupInternationalEditText.setText(editPickupItem.getPackageTypeNumber() + "");
									map.put(editPickupItem.getPackageType(), editPickupItem.getPackageTypeNumber() + "");
								} else if (editPickupItem.getPackageType().equals(returnSerivce)) {
									carrierPickupReturnServiceEditText.setText(editPickupItem.getPackageTypeNumber() + "");
									map.put(editPickupItem.getPackageType(), editPickupItem.getPackageTypeNumber() + "");
								} else if (editPickupItem.getPackageType().equals(ground)) {
									carrierPickupGroundEditText.setText(editPickupItem.getPackageTypeNumber() + "");
									map.put(editPickupItem.getPackageType(), editPickupItem.getPackageTypeNumber() + "");
								}
							}// end while
							getIntent().getIntExtra("viewId", 0);
							// Overwrites the total computed by the watchers with the stored sum,
							// then restores the weight. Setting the weight fires its watcher,
							// which clears any value above 70 and re-checks submit readiness.
							carrierPickupActualNumberOfItems.setText(numOfPackagesFromPickup + "");
							carrierPickupEstimateTotalWeightEditText.setText(pickup.getWeight() + "");

							// The stored location selects its spinner entry, falling back to the
							// first entry when the text isn't in pickupLocations. For "Other", the
							// stored instructions are restored as well.
							carrierPickupLookForShipmentSpinner.setSelection(findArrayLocation(pickupLocations, pickup.getPickupLocation()));
							if (pickup.getPickupLocation().equals("Other")) {
								carrierPickupAdditionalInstructions.setText(pickup.getAdditionalInformation());
							}
						}// end if
					}
				}
			}// end else
		}
	}// end onResume

	/**
	 * Binds the fields of the editable address section and wires its contact buttons. It has to
	 * run after that section has been added to the window, since every field is found with
	 * findViewById. Until it runs, carrierPickupInputFirstName stays null and every handler keeps
	 * reading the read-only labels.
	 */
	private void initializeForm() {

		carrierPickupAddContact = (ImageButton) findViewById(R.id.carrierPickupAddContact);
		// The contact button always opens the device picker. Its result fills name and address
		// through getAddressInfo and stores contactId for the other two buttons.
		carrierPickupAddContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_NAME_CONTACT);
			}
		});

		carrierPickupInputFirstName = (EditText) findViewById(R.id.carrierPickupInputFirstName);
		carrierPickupInputLastName = (EditText) findViewById(R.id.carrierPickupInputLastName);
		carrierPickupInputCompanyName = (EditText) findViewById(R.id.carrierPickupInputCompanyName);
		carrierPickupStreetAddress = (EditText) findViewById(R.id.carrierPickupStreetAddress);
		carrierPickupAptSuite = (EditText) findViewById(R.id.carrierPickupAptSuite);
		carrierPickupCity = (EditText) findViewById(R.id.carrierPickupCity);
		carrierPickupStateSpinner = (Spinner) findViewById(R.id.carrierPickupStateSpinner);
		carrierPickupZip = (EditText) findViewById(R.id.carrierPickupZip);
		carrierPickupPhone = (EditText) findViewById(R.id.carrierPickupPhone);

		carrierPickupAddPhoneNumber = (ImageButton) findViewById(R.id.carrierPickupAddPhoneNumber);
		carrierPickupAddPhoneNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once a contact has been picked, the stored contactId lets the chooser list that
				// contact's numbers directly. Otherwise the device picker opens first, and
				// getPhoneNumber handles its result.
				if (contactId != null && !contactId.equals("")) {
					Intent myIntent = new Intent(CarrierPickupSchedulePickupForm.this, CarrierPickupContactForm.class);
					myIntent.putExtra("contactId", contactId);
					myIntent.putExtra("contactName", contactName);
					myIntent.putExtra("contactList", "phoneNumber");
					startActivityForResult(myIntent, CARRIERPICKUPCONTACTFORMPHONENUMBER);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
					startActivityForResult(intent, PICK_PHONENUMBER_CONTACT);
				}
			}
		});

		carrierPickupEmail = (EditText) findViewById(R.id.carrierPickupEmail);

		carrierPickupAddEmail = (ImageButton) findViewById(R.id.carrierPickupAddEmail);
		carrierPickupAddEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contactId != null && !contactId.equals("")) {
					Intent myIntent = new Intent(CarrierPickupSchedulePickupForm.this, CarrierPickupContactForm.class);
					myIntent.putExtra("contactId", contactId);
					myIntent.putExtra("contactName", contactName);
					myIntent.putExtra("contactList", "emailAddress");
					startActivityForResult(myIntent, CARRIERPICKUPCONTACTFORMEMAILADDRESS);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
					startActivityForResult(intent, PICK_EMAIL_CONTACT);
				}
			}
		});
	}

	/**
	 * Reloads the pickup and person by the pickupId extra and copies the person into the editable
	 * fields, which initializeForm must already have bound. The zip is rebuilt as zip5 or
	 * zip5-zip4, and the state spinner is set through findArrayLocation. Non-empty stored
	 * instructions are shown and filled in.
	 */
	private void fillInFormFromEdit() {
		Cursor cursorPickup = dbHelperPickup.getPickup(getIntent().getLongExtra("pickupId", 0));
		cursorPickup.moveToFirst();
		pickup = new CarrierPickupPickup(cursorPickup);
		cursorPickup.close();

		Cursor cursorPerson = dbHelperPerson.getPerson(pickup.getPersonId());
		cursorPerson.moveToFirst();
		person = new CarrierPickupPerson(cursorPerson);
		cursorPerson.close();

		carrierPickupInputFirstName.setText(person.getfName());
		carrierPickupInputLastName.setText(person.getlName());
		carrierPickupInputCompanyName.setText(person.getCompanyName());
		carrierPickupStreetAddress.setText(person.getAddress());
		carrierPickupAptSuite.setText(person.getAptOrSuite());
		carrierPickupCity.setText(person.getCity());
		carrierPickupStateSpinner.setSelection(findArrayLocation(states, GetStates.getStateNameAndAbbrevFromStateName(person.getState())));
		if (person.getZip4().equals("")) {
			carrierPickupZip.setText(person.getZip5());
		} else {
			carrierPickupZip.setText(person.getZip5() + "-" + person.getZip4());
		}
		carrierPickupPhone.setText(person.getPhoneNumber() + "");
		carrierPickupEmail.setText(person.getEmail());

		if (!pickup.getAdditionalInformation().equals("")) {
			showAdditionalInformation(pickup.getAdditionalInformation());
		}

	}

	/**
	 * Searches linearly with equals and returns the first matching index, or 0 when the needle is
	 * absent, so callers always get position 0 or a real index. For example, searching
	 * {"A","B","C"} for "C" returns 2, and for "D" returns 0. A null needle never matches, and an
	 * empty array also yields 0.
	 */
	private int findArrayLocation(String[] haystack, String needle) {
		int index;
		final int length = haystack.length;

		for (index = 0; index < length; index++) {
			if (haystack[index].equals(needle)) {
				break;
			}
		}
		if (index == length) {
			Log.d("Needle NOT FOUND: ", "Needle: " + needle);
			index = 0;
		} else {
			Log.d("Needle Found at: ", "" + index);
		}
		return index;
	}// end findArrayLocation

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Closes the four adapters opened in onCreate. Each close is guarded in case the activity is
	 * destroyed before its adapter was created.
	 */
	@Override
	protected void onDestroy() {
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
	 * Adds no menu items, and the matching click handler below ignores every item.
	 */
	@Override
	public void createOptionsMenu(Menu menu) {
	}

	@Override
	public void optionsMenuClick(MenuItem item) {
	}

	/**
	 * Shows a full-screen dialog with the custom layout, whose title and body come from the
	 * arguments. Its close button cancels the dialog. Every info button and the statement button
	 * use this method.
	 */
	private void generateCustomNotification(View v, String title, String message) {
		final Dialog dialog = new Dialog(CarrierPickupSchedulePickupForm.this, R.style.CustomDialogTheme);
		getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.carrierpickupcustomdialog, (ViewGroup) findViewById(R.layout.carrierpickupmainformnoinflation));
		dialog.setContentView(layout);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		TextView titleText = (TextView) layout.findViewById(R.id.customTitleText);
		titleText.setText(title);
		TextView bodyText = (TextView) layout.findViewById(R.id.customBodyText);
		bodyText.setText(message);

		// ALLOWS THE USER TO CLOSE THE DIALOG BOX.
		ImageButton closeDialog = (ImageButton) layout.findViewById(R.id.dialogCloseButton);
		closeDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}// end custom alert

	// Shows a simple alert dialog with an OK button.
	private void generateNotification(View v, String title, String message) {
		// Builds the alert with the clicked view's context. setCancelable(false) means only the OK
		// button dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setTitle(title);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Opens the database adapters, loads the spinner arrays, sets the base layout and wires the
	 * widgets every view shares. The address section itself is added later by onResume. The
	 * listeners set up here therefore test carrierPickupInputFirstName at click time to decide
	 * which section to read.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		dbHelperPickup = new CarrierPickupPickupDBAdapter(this);
		dbHelperPickup.open();

		dbHelperPerson = new CarrierPickupPersonDBAdapter(this);
		dbHelperPerson.open();

		dbHelperPickupItems = new CarrierPickupPickupItemsDBAdapter(this);
		dbHelperPickupItems.open();

		dbHelperPickupListObjects = new CarrierPickupPickupListObjectDBAdapter(this);
		dbHelperPickupListObjects.open();

		res = this.getResources();
		pickupLocations = res.getStringArray(R.array.pickupLocations);
		states = res.getStringArray(R.array.states);

		cPSPF = this;
		setContentView(R.layout.carrierpickupmainformnoinflation);
		// Stored before onResume runs, so the first resume knows whether to build a blank form or
		// load a stored pickup.
		onResumeViewId = getIntent().getIntExtra("viewId", 0);

		carrierPickupLookForShipmentSpinner = (Spinner) findViewById(R.id.carrierPickupLookForShipmentSpinner);
		// Every selection change re-checks submit readiness. "Other" shows the instructions block,
		// and any other location hides it.
		carrierPickupLookForShipmentSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				checkIfPickupIsValid();
				if (pickupLocations[position].equals("Other")) {
					showAdditionalInformation("");
				} else {
					hideAdditionalInformation();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				checkIfPickupIsValid();
			}
		});

		carrierPickupAdditionalInstructionsLabelAsterisk = (TextView) findViewById(R.id.carrierPickupAdditionalInstructionsLabelAsterisk);
		carrierPickupAdditionalInstructionsLabel = (TextView) findViewById(R.id.carrierPickupAdditionalInstructionsLabel);
		carrierPickupAdditionalInstructions = (EditText) findViewById(R.id.carrierPickupAdditionalInstructions);
		// BEGIN CHARACTER LIMIT LABEL SETTER
		carrierPickupAdditionalInstructions.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows how many characters remain: 200 typed gives "55 characters left of 255".
				// Past 255 the label keeps its last value.
				if (carrierPickupAdditionalInstructions.getText().length() <= 255) {
					carrierPickupCharacterLimitLabel.setText((255 - carrierPickupAdditionalInstructions.getText().length()) + " characters left of 255");
				}

			}
		});
		carrierPickupCharacterLimitLabel = (TextView) findViewById(R.id.carrierPickupCharacterLimitLabel);
		// END CHARACTER LIMIT LABEL SETTER

		carrierPickupCheckAvailability = (Button) findViewById(R.id.carrierPickupCheckAvailability);
		carrierPickupCheckAvailability.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Only the editable section is validated. With the read-only section shown, the
				// message is always empty and the request is built straight from the labels.
				notificationString = everythingInAddressFormIsNotNullForAvailability();
				if (notificationString.equals("")) {
					CarrierPickupAvailabilityInformation availabilityInfo = new CarrierPickupAvailabilityInformation();
					// A null first-name field means the editable section was never bound, so the
					// request is built from the read-only labels.
					if (carrierPickupInputFirstName == null) // Existing
																// Address
					{
						availabilityInfo.setCarrierPickupInputCompanyName(carrierPickupCompanyLabel.getText().toString());
						availabilityInfo.setCarrierPickupSuiteOrApt(carrierPickupAptOrSuiteLabel.getText().toString());
						availabilityInfo.setCarrierPickupStreetAddress(carrierPickupAddressLabel.getText().toString());
						availabilityInfo.setCarrierPickupCity(carrierPickupPrePopulatedFormCityLabel.getText().toString());
						// The label holds a state code, which is turned back into a full name for
						// the availability request.
						String tempState = GetStates.getStateNameFromCode(carrierPickupPrePopulatedFormStateLabel.getText().toString());
						availabilityInfo.setCarrierPickupState(tempState);

						// A dash after the first character splits the zip: "12345-6789" gives zip5
						// "12345" and zip4 "6789". Without such a dash, the trimmed text becomes
						// zip5 and zip4 is empty.
						if (carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-") > 0) {
							availabilityInfo.setCarrierPickupZip5(carrierPickupPrePopulatedFormZipLabel.getText().toString()
									.substring(0, carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-")));
							availabilityInfo.setCarrierPickupZip4(carrierPickupPrePopulatedFormZipLabel.getText()
									.toString()
									.substring(carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-") + 1,
											carrierPickupPrePopulatedFormZipLabel.getText().toString().length()));
						} else {
							availabilityInfo.setCarrierPickupZip5(carrierPickupPrePopulatedFormZipLabel.getText().toString().trim());
							availabilityInfo.setCarrierPickupZip4("");
						}
					} else {
						availabilityInfo.setCarrierPickupInputCompanyName(carrierPickupInputCompanyName.getText().toString());
						availabilityInfo.setCarrierPickupSuiteOrApt(carrierPickupAptSuite.getText().toString());
						availabilityInfo.setCarrierPickupStreetAddress(carrierPickupStreetAddress.getText().toString());
						availabilityInfo.setCarrierPickupCity(carrierPickupCity.getText().toString());
						// The spinner's entry is reduced to the plain state name for this request.
						availabilityInfo.setCarrierPickupState(GetStates.getStateNameFromStateNameAndAbbrevList(carrierPickupStateSpinner.getSelectedItem()
								.toString()));

						if (carrierPickupZip.getText().toString().indexOf("-") > 0) {
							availabilityInfo.setCarrierPickupZip5(carrierPickupZip.getText().toString()
									.substring(0, carrierPickupZip.getText().toString().indexOf("-")));
							availabilityInfo.setCarrierPickupZip4(carrierPickupZip.getText().toString()
									.substring(carrierPickupZip.getText().toString().indexOf("-") + 1, carrierPickupZip.getText().toString().length()));
						} else {
							availabilityInfo.setCarrierPickupZip5(carrierPickupZip.getText().toString().trim());
							availabilityInfo.setCarrierPickupZip4("");
						}
					}
					Log.d("CarrierPickupAvailabilityInformation", availabilityInfo.getCarrierPickupStreetAddress());
					// The task receives this activity through cPSPF, together with the filled
					// availability object.
					AsyncTaskCarrierPickupAvailability task = new AsyncTaskCarrierPickupAvailability(cPSPF, availabilityInfo);
					task.execute();
				} else {
					// The message from the validator is shown in a plain alert titled "Address
					// Form", posted so it appears after the click returns.
					mHandler.post(new Runnable() {
						public void run() {
							generateNotification(v, "Address Form", notificationString);
						} // end run
					});// end handler
				}// end if address is right
			}// end onclick
		});

		carrierPickupValidAvailabilityDateLabel = (TextView) findViewById(R.id.carrierPickupValidAvailabilityDateLabel);
		carrierPickupValidAvailabilityDate = (TextView) findViewById(R.id.carrierPickupValidAvailabilityDate);

		carrierPickupExpressmailInfoButton = (ImageButton) findViewById(R.id.carrierPickupExpressmailInfoButton);
		// Each info button posts a custom dialog. The title and text come from string resources,
		// except the return-service text, which is written inline.
		carrierPickupExpressmailInfoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mHandler.post(new Runnable() {
					public void run() {
						generateCustomNotification(v, res.getString(R.string.whatIsExpress), res.getString(R.string.expressMailInfo));
					} // end run
				});// end handler
			}// end onclick
		});
		carrierPickupExpressMailEditText = (EditText) findViewById(R.id.carrierPickupExpressMailEditText);
		// The four non-ground counts share validateGroundWatcher, which updates the total and then
		// enables or disables the ground field.
		carrierPickupExpressMailEditText.addTextChangedListener(validateGroundWatcher);

		carrierPickupPriorityMailInfoButton = (ImageButton) findViewById(R.id.carrierPickupPriorityMailInfoButton);
		carrierPickupPriorityMailInfoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mHandler.post(new Runnable() {
					public void run() {
						generateCustomNotification(v, res.getString(R.string.whatIsPriority), res.getString(R.string.priorityMailInfo));
					} // end run
				});// end handler
			}// end onclick
		});
		carrierPickupPriorityMailEditText = (EditText) findViewById(R.id.carrierPickupPriorityMailEditText);
		carrierPickupPriorityMailEditText.addTextChangedListener(validateGroundWatcher);

		carirerPickupInternationalInfoButton = (ImageButton) findViewById(R.id.carirerPickupInternationalInfoButton);
		carirerPickupInternationalInfoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mHandler.post(new Runnable() {
					public void run() {
						generateCustomNotification(v, res.getString(R.string.whatIsInternational), res.getString(R.string.internationalMailInfo));
					} // end run
				});// end handler
			}// end onclick
		});
		carrierPickupInternationalEditText = (EditText) findViewById(R.id.carrierPickupInternationalEditText);
		carrierPickupInternationalEditText.addTextChangedListener(validateGroundWatcher);

		carrierPickupReturnServiceInfoButton = (ImageButton) findViewById(R.id.carrierPickupReturnServiceInfoButton);
		carrierPickupReturnServiceInfoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mHandler.post(new Runnable() {
					public void run() {
						generateCustomNotification(v, res.getString(R.string.whatIsReturnService),
								"Parcel Return and Merchandise Return Services are either a pre-printed, pre-paid label that came with your shipment or an electronic version you printed from the merchant's website.  These services qualify for free pickup.");
					} // end run
				});// end handler
			}// end onclick
		});
		carrierPickupReturnServiceEditText = (EditText) findViewById(R.id.carrierPickupReturnServiceEditText);
		carrierPickupReturnServiceEditText.addTextChangedListener(validateGroundWatcher);

		carrierPickupGroundLabel = (TextView) findViewById(R.id.carrierPickupGroundLabel);
		carrierPickupGroundInfoButton = (ImageButton) findViewById(R.id.carrierPickupGroundInfoButton);
		carrierPickupGroundInfoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mHandler.post(new Runnable() {
					public void run() {
						generateCustomNotification(v, res.getString(R.string.whatIsGround), res.getString(R.string.groundMailInfo));
					} // end run
				});// end handler
			}// end onclick
		});
		carrierPickupGroundEditText = (EditText) findViewById(R.id.carrierPickupGroundEditText);
		// Ground has its own watcher that only updates the total, so typing in ground never
		// re-runs the ground enabling.
		carrierPickupGroundEditText.addTextChangedListener(validateGroundWatcherGround);
		carrierPickupGroundDetailsLabel = (TextView) findViewById(R.id.carrierPickupGroundDetailsLabel);

		carrierPickupActualNumberOfItems = (TextView) findViewById(R.id.carrierPickupActualNumberOfItems);

		carrierPickupEstimateTotalWeightEditText = (EditText) findViewById(R.id.carrierPickupEstimateTotalWeightEditText);
		carrierPickupEstimateTotalWeightEditText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// An entry above 70 shows the weight reminder and clears the field: 71 is cleared,
				// while 70 stays. Clearing re-enters this method with empty text, which skips the
				// check and only re-checks readiness.
				if (!carrierPickupEstimateTotalWeightEditText.getText().toString().equals("")
						&& Integer.parseInt(carrierPickupEstimateTotalWeightEditText.getText().toString()) > 70) {
					AlertDialog.Builder builder = new AlertDialog.Builder(CarrierPickupSchedulePickupForm.this);
					builder.setMessage(getResources().getString(R.string.weightReminder)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					builder.setTitle("Too Much Weight!");
					AlertDialog alert = builder.create();
					alert.show();
					carrierPickupEstimateTotalWeightEditText.setText("");
				}
				// Runs on every change, so emptying the weight or setting it to 0 switches back to
				// the invalid submit button at once.
				checkIfPickupIsValid();
			}
		});
		// On focus loss, a weight of 70 or more only warns and clears nothing. Exactly 70 is
		// therefore warned about here but kept in the field.
		carrierPickupEstimateTotalWeightEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				// When focus is lost check that the weight is not too high
				if (!hasFocus && !carrierPickupEstimateTotalWeightEditText.getText().toString().equals("")
						&& Integer.parseInt(carrierPickupEstimateTotalWeightEditText.getText().toString()) >= 70) {
					mHandler.post(new Runnable() {
						public void run() {
							generateNotification(v, "Too Much Weight!", getBaseContext().getResources().getString(R.string.weightReminder));
						} // end run
					});// end handler
				} // end if
				checkIfPickupIsValid();
			}// end on focus change
		});// end set focus changed listener for weight.
		carrierPickupAcceptStatementCheckBox = (CheckBox) findViewById(R.id.carrierPickupAcceptStatementCheckBox);
		// Both branches re-check readiness, so checking or unchecking the statement updates the
		// submit buttons immediately.
		carrierPickupAcceptStatementCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkIfPickupIsValid();
				} else {
					checkIfPickupIsValid();
				}
			}
		});

		carrierPickupShowStatementButton = (Button) findViewById(R.id.carrierPickupShowStatementButton);
		carrierPickupShowStatementButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mHandler.post(new Runnable() {
					public void run() {
						generateCustomNotification(v, "Statement", getBaseContext().getResources().getString(R.string.followingStatement));
					}
				});// end handler
			}// end onclick
		});

		// Two buttons stand in for one enabled state: checkIfPickupIsValid shows one and hides the
		// other. Only the valid one gets a click listener.
		carrierPickupInvalidSubmitPickup = (Button) findViewById(R.id.carrierPickupInvalidSubmitPickup);

		carrierPickupValidSubmitPickup = (Button) findViewById(R.id.carrierPickupValidSubmitPickup);
		carrierPickupValidSubmitPickup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Checks run in order, and the first failing one shows its message: statement
				// accepted, weight present and non-zero, weight under 70, at least one item, then
				// the editable address fields. Only when all pass does viewId choose between a new
				// schedule (1, 2 or 4) and a change (3).
				if (!carrierPickupAcceptStatementCheckBox.isChecked()) {
					mHandler.post(new Runnable() {
						public void run() {
							generateNotification(v, "Please review the previous statement", getBaseContext().getResources().getString(R.string.noWeight));
						}
					});// end handler
				} else // end if
				if (!carrierPickupEstimateTotalWeightEditText.getText().toString().equals("")
						&& Integer.parseInt(carrierPickupEstimateTotalWeightEditText.getText().toString()) != 0) {
					// A weight of 70 is rejected here, matching the focus warning. The item check
					// that follows reads whatever total updateTotalNumberOfItems or onResume last
					// wrote to the label.
					if (Integer.parseInt(carrierPickupEstimateTotalWeightEditText.getText().toString()) >= 70) {
						mHandler.post(new Runnable() {
							public void run() {
								generateNotification(v, "Too Much Weight!", getBaseContext().getResources().getString(R.string.weightReminder));
							}
						});// end handler
					} else if (Integer.parseInt(carrierPickupActualNumberOfItems.getText().toString()) == 0) {
						mHandler.post(new Runnable() {
							public void run() {
								generateNotification(v, "No number of items were specified", getBaseContext().getResources().getString(R.string.noItemsForPickup));
							}
						});// end handler
					} else if (everythingInAddressFormIsNotNull().equals("")) {
						// Views 1, 2 and 4 build a schedule request from the section currently
						// shown and hand it to the schedule task.
						if (getIntent().getIntExtra("viewId", 0) == 1 || getIntent().getIntExtra("viewId", 0) == 2
								|| getIntent().getIntExtra("viewId", 0) == 4) {
							CarrierPickupScheduleInformation scheduleInfo = new CarrierPickupScheduleInformation();
							// submit the pickup
							if (carrierPickupInputFirstName == null) // Existing
																		// Address
							{
								// The read-only full-name label is split at its first space: "Ann
								// Lee Smith" gives first name "Ann" and last name "Lee Smith".
								scheduleInfo.setCarrierPickupFirstName(carrierPickupInputFullNameLabel.getText().toString()
										.substring(0, carrierPickupInputFullNameLabel.getText().toString().indexOf(" ")));
								scheduleInfo.setCarrierPickupLastName(carrierPickupInputFullNameLabel.getText()
										.toString()
										.substring(carrierPickupInputFullNameLabel.getText().toString().indexOf(" ") + 1,
												carrierPickupInputFullNameLabel.getText().toString().length()));
								scheduleInfo.setCarrierPickupInputCompanyName(carrierPickupCompanyLabel.getText().toString() + " ");
								scheduleInfo.setCarrierPickupSuiteOrApt(carrierPickupAptOrSuiteLabel.getText().toString() + " ");
								scheduleInfo.setCarrierPickupStreetAddress(carrierPickupAddressLabel.getText().toString() + " ");
								scheduleInfo.setCarrierPickupCity(carrierPickupPrePopulatedFormCityLabel.getText().toString() + " ");
								// The read-only state label is a code and is sent as a full name.
								// The editable branch below sends the code of the spinner's state
								// instead.
								String tempState = GetStates.getStateNameFromCode(carrierPickupPrePopulatedFormStateLabel.getText().toString());
								scheduleInfo.setCarrierPickupState(tempState);
								if (carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-") > 0) {
									scheduleInfo.setCarrierPickupZip5(carrierPickupPrePopulatedFormZipLabel.getText().toString()
											.substring(0, carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-")));
									scheduleInfo.setCarrierPickupZip4(carrierPickupPrePopulatedFormZipLabel.getText()
											.toString()
											.substring(carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-") + 1,
													carrierPickupPrePopulatedFormZipLabel.getText().toString().length()));
								} else {
									scheduleInfo.setCarrierPickupZip5(carrierPickupPrePopulatedFormZipLabel.getText().toString().trim());
									scheduleInfo.setCarrierPickupZip4("");
								}
								scheduleInfo.setCarrierPickupPhoneNumber(carrierPickupPhoneNumberLabel.getText().toString() + "");
								// The extension is sent as "0" in both branches.
								scheduleInfo.setCarrierPickupExtension("0");
								scheduleInfo.setCarrierPickupEmail(carrierPickupEmailAddressLabel.getText().toString());
							} else {
								scheduleInfo.setCarrierPickupFirstName(carrierPickupInputFirstName.getText().toString());
								scheduleInfo.setCarrierPickupLastName(carrierPickupInputLastName.getText().toString());
								scheduleInfo.setCarrierPickupInputCompanyName(carrierPickupInputCompanyName.getText().toString() + " ");
								scheduleInfo.setCarrierPickupSuiteOrApt(carrierPickupAptSuite.getText().toString() + " ");
								scheduleInfo.setCarrierPickupStreetAddress(carrierPickupStreetAddress.getText().toString() + " ");
								scheduleInfo.setCarrierPickupCity(carrierPickupCity.getText().toString() + " ");
								scheduleInfo.setCarrierPickupState(GetStates.getStateCode(GetStates.getStateNameFromStateNameAndAbbrevList(carrierPickupStateSpinner
										.getSelectedItem().toString())));
								if (carrierPickupZip.getText().toString().indexOf("-") > 0) {
									scheduleInfo.setCarrierPickupZip5(carrierPickupZip.getText().toString()
											.substring(0, carrierPickupZip.getText().toString().indexOf("-")));
									scheduleInfo.setCarrierPickupZip4(carrierPickupZip.getText().toString()
											.substring(carrierPickupZip.getText().toString().indexOf("-") + 1, carrierPickupZip.getText().toString().length()));
								} else {
									scheduleInfo.setCarrierPickupZip5(carrierPickupZip.getText().toString().trim());
									scheduleInfo.setCarrierPickupZip4("");
								}
								scheduleInfo.setCarrierPickupPhoneNumber(carrierPickupPhone.getText().toString() + "");
								scheduleInfo.setCarrierPickupExtension("0");
								scheduleInfo.setCarrierPickupEmail(carrierPickupEmail.getText().toString());
							}

							// Instructions are sent only for the "Other" location; every other
							// location sends an empty string.
							if (carrierPickupLookForShipmentSpinner.getSelectedItem().toString().trim().equals("Other")) {
								scheduleInfo.setCarrierPickupAdditionalInformation(carrierPickupAdditionalInstructions.getText().toString());
							} else {
								scheduleInfo.setCarrierPickupAdditionalInformation("");
							}

							ArrayList<CarrierPickupPickupItems> pickupList = new ArrayList<CarrierPickupPickupItems>();
							// Only package types with a non-empty, non-zero count become items in
							// the request.
							pickupList = gatherPickupListItems();
							scheduleInfo.setCarrierPickupPickupItemsList(pickupList);
							scheduleInfo.setCarrierPickupWeight(carrierPickupEstimateTotalWeightEditText.getText().toString() + "");
							scheduleInfo.setCarrierPickupPickupLocation(carrierPickupLookForShipmentSpinner.getSelectedItem().toString());
							Log.d("CarrierPickupAvailabilityInformation", scheduleInfo.getCarrierPickupStreetAddress() + " ");
							// The schedule task receives this activity through cPSPF along with
							// the request.
							AsyncTaskCarrierPickupSchedule task = new AsyncTaskCarrierPickupSchedule(cPSPF, scheduleInfo);
							task.execute();
							Log.d("SubmitPickup", "passed async task");
						} else if (getIntent().getIntExtra("viewId", 0) == 3) { // Edit
																				// form.
							// INSTANCE OF THE EDITABLE CLASS
							CarrierPickupChangeInformation changeInfo = new CarrierPickupChangeInformation();

							// The stored item rows are deleted before the change is sent. postChange
							// rebuilds them from the response when it has no "Error", and writes the
							// loaded ones back when the change fails.
							dbHelperPickupItems.deletePickupItemsFromPickupId(pickup.getId());
							// submit the pickup
							if (carrierPickupInputFirstName == null) // Existing
																		// Address
							{
								// Uses the same label and field mapping as the schedule branch.
								// The request differs in carrying the confirmation number of the
								// pickup loaded in onResume.
								changeInfo.setCarrierPickupFirstName(carrierPickupInputFullNameLabel.getText().toString()
										.substring(0, carrierPickupInputFullNameLabel.getText().toString().indexOf(" ")));
								changeInfo.setCarrierPickupLastName(carrierPickupInputFullNameLabel.getText()
										.toString()
										.substring(carrierPickupInputFullNameLabel.getText().toString().indexOf(" ") + 1,
												carrierPickupInputFullNameLabel.getText().toString().length()));
								changeInfo.setCarrierPickupInputCompanyName(carrierPickupCompanyLabel.getText().toString() + " ");
								changeInfo.setCarrierPickupSuiteOrApt(carrierPickupAptOrSuiteLabel.getText().toString() + " ");
								changeInfo.setCarrierPickupStreetAddress(carrierPickupAddressLabel.getText().toString() + " ");
								changeInfo.setCarrierPickupCity(carrierPickupPrePopulatedFormCityLabel.getText().toString() + " ");
								String tempState = GetStates.getStateNameFromCode(carrierPickupPrePopulatedFormStateLabel.getText().toString());
								changeInfo.setCarrierPickupState(tempState);
								if (carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-") > 0) {
									changeInfo.setCarrierPickupZip5(carrierPickupPrePopulatedFormZipLabel.getText().toString()
											.substring(0, carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-")));
									changeInfo.setCarrierPickupZip4(carrierPickupPrePopulatedFormZipLabel.getText()
											.toString()
											.substring(carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-") + 1,
													carrierPickupPrePopulatedFormZipLabel.getText().toString().length()));
								} else {
									changeInfo.setCarrierPickupZip5(carrierPickupPrePopulatedFormZipLabel.getText().toString().trim());
									changeInfo.setCarrierPickupZip4("");
								}
								changeInfo.setCarrierPickupPhoneNumber(carrierPickupPhoneNumberLabel.getText().toString() + "");
								changeInfo.setCarrierPickupExtension("0");
								changeInfo.setCarrierPickupEmail(carrierPickupEmailAddressLabel.getText().toString());
							} else {
								changeInfo.setCarrierPickupFirstName(carrierPickupInputFirstName.getText().toString());
								changeInfo.setCarrierPickupLastName(carrierPickupInputLastName.getText().toString());
								changeInfo.setCarrierPickupInputCompanyName(carrierPickupInputCompanyName.getText().toString() + " ");
								changeInfo.setCarrierPickupSuiteOrApt(carrierPickupAptSuite.getText().toString() + " ");
								changeInfo.setCarrierPickupStreetAddress(carrierPickupStreetAddress.getText().toString() + " ");
								changeInfo.setCarrierPickupCity(carrierPickupCity.getText().toString() + " ");
								changeInfo.setCarrierPickupState(GetStates.getStateCode(GetStates.getStateNameFromStateNameAndAbbrevList(carrierPickupStateSpinner
										.getSelectedItem().toString())));
								if (carrierPickupZip.getText().toString().indexOf("-") > 0) {
									changeInfo.setCarrierPickupZip5(carrierPickupZip.getText().toString()
											.substring(0, carrierPickupZip.getText().toString().indexOf("-")));
									changeInfo.setCarrierPickupZip4(carrierPickupZip.getText().toString()
											.substring(carrierPickupZip.getText().toString().indexOf("-") + 1, carrierPickupZip.getText().toString().length()));
								} else {
									changeInfo.setCarrierPickupZip5(carrierPickupZip.getText().toString().trim());
									changeInfo.setCarrierPickupZip4("");
								}
								changeInfo.setCarrierPickupPhoneNumber(carrierPickupPhone.getText().toString() + "");
								changeInfo.setCarrierPickupExtension("0");
								changeInfo.setCarrierPickupEmail(carrierPickupEmail.getText().toString());

							}

							if (carrierPickupLookForShipmentSpinner.getSelectedItem().toString().trim().equals("Other")) {
								changeInfo.setCarrierPickupAdditionalInformation(carrierPickupAdditionalInstructions.getText().toString());
							} else {
								changeInfo.setCarrierPickupAdditionalInformation("");
							}

							ArrayList<CarrierPickupPickupItems> pickupList = new ArrayList<CarrierPickupPickupItems>();
							pickupList = gatherPickupListItems();
							changeInfo.setCarrierPickupPickupItemsList(pickupList);
							changeInfo.setCarrierPickupWeight(carrierPickupEstimateTotalWeightEditText.getText().toString() + "");
							changeInfo.setCarrierPickupPickupLocation(carrierPickupLookForShipmentSpinner.getSelectedItem().toString());
							// The confirmation number comes from the pickup read when the form
							// opened, not from any field on the screen.
							changeInfo.setCarrierPickupConfirmationNumber(pickup.getConfirmationNumber());
							Log.d("CarrierPickupAvailabilityInformation", changeInfo.getCarrierPickupStreetAddress() + " ");
							AsyncTaskCarrierPickupChange task = new AsyncTaskCarrierPickupChange(cPSPF, changeInfo);
							task.execute();

						}
					} else {
						// The message is computed again and kept in notificationString, so the
						// posted runnable can show it.
						notificationString = everythingInAddressFormIsNotNull();
						mHandler.post(new Runnable() {
							public void run() {
								generateNotification(v, "Address Form", notificationString);
							}
						});// end handler
					}
				} else {
					// Reached when the weight field is empty or holds 0.
					mHandler.post(new Runnable() {
						public void run() {
							generateNotification(v, "No weight was specified", getBaseContext().getResources().getString(R.string.noWeight));
						}
					});// end handler
				}
			}// end onclick
		});

	}// end on create

	/**
	 * Handles the change response. Any "Error" in the text counts as failure and shows its
	 * Description; an empty response (no answer) shows the network error. On success the stored pickup keeps its id, person, title, date, confirmation
	 * number, status and nickname. Its weight comes from EstimatedWeight, which must parse as an
	 * int, and its location and instructions come from the form. Its items are replaced with those
	 * listed in the response. On failure the items loaded with the form are stored again.
	 */
	public void postChange(String result) throws XmlPullParserException, IOException {
		if (!result.contains("Error") && !result.equals("")) {
			// The rows are deleted again before the response items are inserted, so the table ends
			// up holding exactly the items listed in the response.
			dbHelperPickupItems.deletePickupItemsFromPickupId(pickup.getId());
			String weight = XMLParser.getXMLValue(result, "EstimatedWeight");
			Log.d("weight", weight + "");
			Log.d("nickname", pickup.getNickname() + " , ");
			dbHelperPickup.updatePickup(pickup.getId(), pickup.getPersonId(), pickup.getPickupTitle(), pickup.getDate(), pickup.getConfirmationNumber(),
					pickup.getStatus(), pickup.getNickname(), Integer.parseInt(weight),
					carrierPickupLookForShipmentSpinner.getSelectedItem().toString().trim(), carrierPickupAdditionalInstructions.getText().toString().trim());
			pickupItemsList = XMLParser.getPackageListItems(result);
			Iterator<CarrierPickupPickupItems> i = pickupItemsList.iterator();
			while (i.hasNext()) {
				CarrierPickupPickupItems pickupItem = i.next();
				dbHelperPickupItems.createPickupItems(pickup.getId(), pickupItem.getPackageType(), pickupItem.getPackageTypeNumber());
			}
			// Open the confirmation screen
			Intent myIntent = new Intent(CarrierPickupSchedulePickupForm.this, CarrierPickupConfirmationForm.class);
			myIntent.putExtra("pickupId", pickup.getId());
			myIntent.putExtra("personId", person.getId());
			// Starts the confirmation screen with request code 2 and calls finish() right after,
			// so this form closes as the confirmation opens.
			startActivityForResult(myIntent, 2);
			finish();
		} else {
			// pickupItemsList still holds the rows loaded in onResume, which the submit click
			// deleted before sending. They are written back under the same pickup id so the stored
			// pickup keeps its items.
			for (CarrierPickupPickupItems storedItem : pickupItemsList) {
				dbHelperPickupItems.createPickupItems(pickup.getId(), storedItem.getPackageType(), storedItem.getPackageTypeNumber());
			}
			final String errorMessage = result.equals("") ? Constants.NETWORK_ERROR : XMLParser.getXMLValue(result, "Description");
			// The alert is posted through mHandler with cPSPF as its context.
			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(cPSPF);
					builder.setMessage(errorMessage).setTitle("There was an error").setCancelable(false)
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
	 * Builds one item per package type in a fixed order: express, priority, international, return
	 * service, ground. Each is labelled with the string resources onResume matches on. Empty and
	 * zero counts are left out, so express "2", priority "" and ground "0" give a single express
	 * item of 2. No counts at all give an empty list.
	 */
	protected ArrayList<CarrierPickupPickupItems> gatherPickupListItems() {
		ArrayList<CarrierPickupPickupItems> carrierPickupPickupItemsList = new ArrayList<CarrierPickupPickupItems>();
		// Begin Express Mail
		if (!carrierPickupExpressMailEditText.getText().toString().equals("")
				&& Integer.parseInt(carrierPickupExpressMailEditText.getText().toString() + "") != 0) {
			CarrierPickupPickupItems pickupObjectExpress = new CarrierPickupPickupItems();
			pickupObjectExpress.setPackageType(res.getString(R.string.express));
			pickupObjectExpress.setPackageTypeNumber(Integer.parseInt(carrierPickupExpressMailEditText.getText().toString() + ""));
			carrierPickupPickupItemsList.add(pickupObjectExpress);
		} // end Express Mail

		// Begin Priority Mail
		if (!carrierPickupPriorityMailEditText.getText().toString().equals("")
				&& Integer.parseInt(carrierPickupPriorityMailEditText.getText().toString() + "") != 0) {
			CarrierPickupPickupItems pickupObjectPriority = new CarrierPickupPickupItems();
			pickupObjectPriority.setPackageType(res.getString(R.string.priority));
			pickupObjectPriority.setPackageTypeNumber(Integer.parseInt(carrierPickupPriorityMailEditText.getText().toString() + ""));
			carrierPickupPickupItemsList.add(pickupObjectPriority);
		} // end Priority Mail

		// Begin International Mail
		if (!carrierPickupInternationalEditText.getText().toString().equals("")
				&& Integer.parseInt(carrierPickupInternationalEditText.getText().toString() + "") != 0) {
			CarrierPickupPickupItems pickupObjectInternational = new CarrierPickupPickupItems();
			pickupObjectInternational.setPackageType(res.getString((R.string.international)));
			pickupObjectInternational.setPackageTypeNumber(Integer.parseInt(carrierPickupInternationalEditText.getText().toString() + ""));
			carrierPickupPickupItemsList.add(pickupObjectInternational);
		} // end International Mail

		// Begin Return Service
		if (!carrierPickupReturnServiceEditText.getText().toString().equals("")
				&& Integer.parseInt(carrierPickupReturnServiceEditText.getText().toString() + "") != 0) {
			CarrierPickupPickupItems pickupObjectReturnService = new CarrierPickupPickupItems();
			pickupObjectReturnService.setPackageType(res.getString(R.string.returnSerivce));
			pickupObjectReturnService.setPackageTypeNumber(Integer.parseInt(carrierPickupReturnServiceEditText.getText().toString() + ""));
			carrierPickupPickupItemsList.add(pickupObjectReturnService);
		} // end Return Service

		// Begin Ground
		if (!carrierPickupGroundEditText.getText().toString().equals("") && Integer.parseInt(carrierPickupGroundEditText.getText().toString() + "") != 0) {
			CarrierPickupPickupItems pickupObjectGround = new CarrierPickupPickupItems();
			pickupObjectGround.setPackageType(res.getString(R.string.ground));
			pickupObjectGround.setPackageTypeNumber(Integer.parseInt(carrierPickupGroundEditText.getText().toString() + ""));
			carrierPickupPickupItemsList.add(pickupObjectGround);
		} // end Ground
		return carrierPickupPickupItemsList;
	}// END PickupListItems

	/**
	 * Shows the valid submit button only when the weight is non-empty and non-zero, the statement
	 * is checked, the location spinner's selected item id isn't 0 and the total label isn't "0".
	 * Otherwise the invalid button is shown. The address fields are not checked here; the submit
	 * click does that.
	 */
	private void checkIfPickupIsValid() {
		if (carrierPickupEstimateTotalWeightEditText.getText().toString().equals("") || Integer.parseInt(carrierPickupEstimateTotalWeightEditText.getText().toString()) == 0
				|| !carrierPickupAcceptStatementCheckBox.isChecked() || carrierPickupLookForShipmentSpinner.getSelectedItemId() == 0
				|| carrierPickupActualNumberOfItems.getText().toString().equals("0")) {
			carrierPickupValidSubmitPickup.setVisibility(View.GONE);
			carrierPickupInvalidSubmitPickup.setVisibility(View.VISIBLE);
		} else {
			carrierPickupValidSubmitPickup.setVisibility(View.VISIBLE);
			carrierPickupInvalidSubmitPickup.setVisibility(View.GONE);
		}
	}// end checkIfPickupisValid

	// A Text Watcher used to correlate the Text Fields for Packages and to the
	// total Items Number
	private TextWatcher validateGroundWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Updates the total first, then ground. When the other four counts sum to 0,
		// validateGround clears ground, and ground's own watcher recomputes the total without it.
		@Override
		public void afterTextChanged(Editable s) {
			updateTotalNumberOfItems();
			validateGround();
		}
	};

	/**
	 * Attached only to the ground field, this watcher updates the total and leaves the ground
	 * enabling alone.
	 */
	private TextWatcher validateGroundWatcherGround = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateTotalNumberOfItems();
		}
	};

	/**
	 * Ground can hold a count only while at least one other type has one. This method sums
	 * express, priority, international and return service, with empty fields counting as 0. For
	 * example, 0 express and 2 priority enable ground, and clearing the 2 clears ground too.
	 */
	protected void validateGround() {
		int total = 0;

		if (!carrierPickupExpressMailEditText.getText().toString().equals("")) {
			total += Integer.parseInt(carrierPickupExpressMailEditText.getText().toString());
		}
		if (!carrierPickupPriorityMailEditText.getText().toString().equals("")) {
			total += Integer.parseInt(carrierPickupPriorityMailEditText.getText().toString());
		}
		if (!carrierPickupInternationalEditText.getText().toString().equals("")) {
			total += Integer.parseInt(carrierPickupInternationalEditText.getText().toString());
		}
		if (!carrierPickupReturnServiceEditText.getText().toString().equals("")) {
			total += Integer.parseInt(carrierPickupReturnServiceEditText.getText().toString());
		}
		// With a positive sum, ground becomes focusable, its labels turn black and focus moves
		// from return service into ground.
		if (total > 0) {
			carrierPickupReturnServiceEditText.setNextFocusDownId(R.id.carrierPickupGroundEditText);
			carrierPickupGroundEditText.setFocusable(true);
			carrierPickupGroundEditText.setFocusableInTouchMode(true);
			carrierPickupGroundDetailsLabel.setTextColor(getResources().getColor(R.color.Black));
			carrierPickupGroundLabel.setTextColor(getResources().getColor(R.color.Black));
		} else {
			// With a sum of 0, ground is cleared, made unfocusable and greyed out, and focus from
			// return service skips straight to the weight field.
			carrierPickupReturnServiceEditText.setNextFocusDownId(R.id.carrierPickupEstimateTotalWeightEditText);
			carrierPickupGroundEditText.setText("");
			carrierPickupGroundEditText.setFocusable(false);
			carrierPickupGroundEditText.setFocusableInTouchMode(false);
			carrierPickupGroundDetailsLabel.setTextColor(getResources().getColor(R.color.CarrierPickupGrey));
			carrierPickupGroundLabel.setTextColor(getResources().getColor(R.color.CarrierPickupGrey));

		}
	}

	/**
	 * Adds all five counts, with empty fields counting as 0, writes the sum to the total label,
	 * and enables the weight field only for a positive sum. For example, 1 express plus 3 ground
	 * shows 4.
	 */
	protected void updateTotalNumberOfItems() {
		int total = 0;

		if (!carrierPickupExpressMailEditText.getText().toString().equals("")) {
			total += Integer.parseInt(carrierPickupExpressMailEditText.getText().toString());
		}
		if (!carrierPickupPriorityMailEditText.getText().toString().equals("")) {
			total += Integer.parseInt(carrierPickupPriorityMailEditText.getText().toString());
		}
		if (!carrierPickupInternationalEditText.getText().toString().equals("")) {
			total += Integer.parseInt(carrierPickupInternationalEditText.getText().toString());
		}
		if (!carrierPickupReturnServiceEditText.getText().toString().equals("")) {
			total += Integer.parseInt(carrierPickupReturnServiceEditText.getText().toString());
		}
		// Ground items are counted in the total as well
		if (!carrierPickupGroundEditText.getText().toString().equals("")) {
			total += Integer.parseInt(carrierPickupGroundEditText.getText().toString());
		}
		carrierPickupActualNumberOfItems.setText(total + "");

		if (total > 0) {
			carrierPickupEstimateTotalWeightEditText.setFocusable(true);
			carrierPickupEstimateTotalWeightEditText.setClickable(true);
			carrierPickupEstimateTotalWeightEditText.setFocusableInTouchMode(true);

		} else {
			carrierPickupEstimateTotalWeightEditText.setFocusable(false);
			carrierPickupEstimateTotalWeightEditText.setClickable(false);
			carrierPickupEstimateTotalWeightEditText.setFocusableInTouchMode(false);
			carrierPickupEstimateTotalWeightEditText.setText("");
		}
	}// End updateTotalNumberOfItems

	/**
	 * Any "Error" in the response shows its Description; an empty response (no answer) shows the
	 * network error. Otherwise a non-empty Date replaces the check button with "DayOfWeek, Date".
	 * Parse failures are ignored and leave the button as it was.
	 */
	public void checkAddressAvailability(String result) throws XmlPullParserException, IOException {
		Log.d("AsyncTask", result);
		if (result.contains("Error") || result.equals("")) {
			// The alert is posted through mHandler with cPSPF as its context, whether it shows the
			// network error or the response's Description.
			final String description = result.equals("") ? Constants.NETWORK_ERROR : XMLParser.getXMLValue(result, "Description");
			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(cPSPF);
					builder.setMessage(description).setTitle("There was an error").setCancelable(false)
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
			String date = "";
			String dayOfWeek = "";
			try {
				dayOfWeek = XMLParser.getXMLValue(result, "DayOfWeek");
				date = XMLParser.getXMLValue(result, "Date");
			} catch (XmlPullParserException xppe) {
			} catch (IOException e) {
			}
			// Hides the check button and shows the date label and value: a DayOfWeek of Monday
			// with Date text d reads "Monday, d".
			if (!date.equals("")) {
				carrierPickupCheckAvailability.setVisibility(View.GONE);
				carrierPickupValidAvailabilityDateLabel.setVisibility(View.VISIBLE);
				carrierPickupValidAvailabilityDate.setVisibility(View.VISIBLE);
				carrierPickupValidAvailabilityDate.setText(dayOfWeek + ", " + date);
			}
		}
	}// end checkAddress Availability

	/**
	 * Handles the response to a new schedule. An "Error" shows its Description, and an empty
	 * confirmation number shows a timeout dialog. Otherwise the person, pickup, item rows and list
	 * object are created, and the confirmation screen opens in place of this form.
	 */
	public void validCarrierPickupScheduled(String result) throws XmlPullParserException, IOException {
		String titlePlusDate;
		long pickupId;
		long personId;
		if (result.contains("Error")) {
			final String description = XMLParser.getXMLValue(result, "Description");
			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(cPSPF);
					builder.setMessage(description).setTitle("There was an error").setCancelable(false)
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
			if (confirmationNumber.equals("") || confirmationNumber == null) {
				mHandler.post(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(cPSPF);
						builder.setMessage("Request timed out. Please try again later.").setTitle("Timed Out").setCancelable(false)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert = builder.create();
						alert.show();
					}// end run
				});// end handler
			} else {
				String zip5 = XMLParser.getXMLValue(result, "ZIP5");
				String zip4 = XMLParser.getXMLValue(result, "ZIP4");
				String phoneNumber = XMLParser.getXMLValue(result, "Phone");
				String extension = XMLParser.getXMLValue(result, "Extension");
				// The stored extension is "0" whatever the Extension tag holds.
				extension = "0";
				String weight = XMLParser.getXMLValue(result, "EstimatedWeight");
				String dayOfWeek = XMLParser.getXMLValue(result, "DayOfWeek");
				String date = XMLParser.getXMLValue(result, "Date");
				// The title keeps the date up to its last slash: a Date of a/b/c titles the pickup
				// "Pickup Scheduled - a/b". The full date, prefixed with its weekday, becomes the
				// stored pickup date.
				String pickupTitle = "Pickup Scheduled - " + date.substring(0, date.lastIndexOf("/"));
				String pickupDate = dayOfWeek + ", " + date;
				titlePlusDate = pickupTitle;
				// save the pickup

				String PrePopulatedZip5;
				String PrePopulatedZip4;
				// Read-only section: the person is rebuilt from the labels. The zip is split at
				// its dash, the full-name label at its first space, and the state code is turned
				// back into a full name.
				if (carrierPickupInputFirstName == null) {
					if (carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-") == -1) {
						PrePopulatedZip5 = carrierPickupPrePopulatedFormZipLabel.getText().toString();
						PrePopulatedZip4 = "";
					} else {
						PrePopulatedZip5 = carrierPickupPrePopulatedFormZipLabel.getText().toString()
								.substring(0, carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-"));
						PrePopulatedZip4 = carrierPickupPrePopulatedFormZipLabel.getText().toString()
								.substring(carrierPickupPrePopulatedFormZipLabel.getText().toString().indexOf("-") + 1,
										carrierPickupPrePopulatedFormZipLabel.getText().toString().length());
					}
					String tempState = GetStates.getStateNameFromCode(carrierPickupPrePopulatedFormStateLabel.getText().toString());
					personId = dbHelperPerson.createPerson(
							carrierPickupInputFullNameLabel.getText().toString().substring(0, carrierPickupInputFullNameLabel.getText().toString().indexOf(" ")),
							carrierPickupInputFullNameLabel.getText()
									.toString()
									.substring(carrierPickupInputFullNameLabel.getText().toString().indexOf(" ") + 1,
											carrierPickupInputFullNameLabel.getText().toString().length()), "",
							carrierPickupCompanyLabel.getText().toString().trim(), carrierPickupAddressLabel.getText().toString().trim(), carrierPickupAptOrSuiteLabel
									.getText().toString().trim(), carrierPickupPrePopulatedFormCityLabel.getText().toString().trim(), tempState.trim(),
							PrePopulatedZip5.trim(), PrePopulatedZip4.trim(), carrierPickupPhoneNumberLabel.getText().toString().trim(), "0", carrierPickupEmailAddressLabel
									.getText().toString().trim());

					// The weight must parse as an int. The status text comes from the inProgress
					// string resource, and the nickname starts empty.
					pickupId = dbHelperPickup.createPickup(personId, titlePlusDate.trim(), pickupDate.trim(), confirmationNumber, res.getString(R.string.inProgress), "", Integer.parseInt(weight),
							carrierPickupLookForShipmentSpinner.getSelectedItem().toString().trim(), carrierPickupAdditionalInstructions.getText().toString().trim());
				} else {
					// Editable section: names, company, street, suite, city and e-mail come from
					// the fields, while zip5, zip4 and phone come from the response.
					personId = dbHelperPerson.createPerson(carrierPickupInputFirstName.getText().toString().trim(), carrierPickupInputLastName.getText().toString().trim(), "",
							carrierPickupInputCompanyName.getText().toString().trim(), carrierPickupStreetAddress.getText().toString().trim(), carrierPickupAptSuite.getText()
									.toString().trim(), carrierPickupCity.getText().toString().trim(),
							GetStates.getStateNameFromStateNameAndAbbrevList(carrierPickupStateSpinner.getSelectedItem().toString().trim()), zip5.trim(), zip4.trim(), phoneNumber
									.trim(), extension.trim(), carrierPickupEmail.getText().toString().trim());
					pickupId = dbHelperPickup.createPickup(personId, titlePlusDate.trim(), pickupDate.trim(), confirmationNumber, res.getString(R.string.inProgress).trim(),
							"", Integer.parseInt(weight),
							carrierPickupLookForShipmentSpinner.getSelectedItem().toString().trim(), carrierPickupAdditionalInstructions.getText().toString().trim());
				}
				// Begin Inserting Pickup Package Items into DB

				pickupItemsList = XMLParser.getPackageListItems(result);
				System.out.println("START XML PARSING");
				System.out.println(result);
				// Items are rebuilt from the response rather than from the form counts, and each
				// one is tied to the new pickup id.
				Iterator<CarrierPickupPickupItems> i = pickupItemsList.iterator();
				while (i.hasNext()) {
					CarrierPickupPickupItems pickupItem = i.next();
					System.out.println(pickupItem.getPackageType());
					dbHelperPickupItems.createPickupItems(pickupId, pickupItem.getPackageType(), pickupItem.getPackageTypeNumber());
				}

				// Begin Inserting Pickup LIST OBJECTS into DB
				dbHelperPickupListObjects.createPickupListObject(pickupId, titlePlusDate, "In-Progress", "");

				// End Inserting Pickup LIST OBJECTS into DB
				Log.d("ScheduleNewPickup", "Submitting everything to DBs");

				// Records the scheduled event in the Flurry session started in onStart.
				FlurryAgent.onEvent("PickUp:Scheduled");
				// Open the confirmation screen
				Intent myIntent = new Intent(this, CarrierPickupConfirmationForm.class);
				myIntent.putExtra("pickupId", pickupId);
				myIntent.putExtra("personId", personId);
				// Request code 2 followed by finish() closes this form as the confirmation screen
				// opens.
				startActivityForResult(myIntent, 2);
				finish();

			}// end else
		}
	}// end validCarrierPickupScheduled

	/**
	 * Hides all four parts of the instructions block; the typed text is kept for when the block
	 * shows again.
	 */
	private void hideAdditionalInformation() {
		carrierPickupAdditionalInstructionsLabelAsterisk.setVisibility(View.GONE);
		carrierPickupAdditionalInstructionsLabel.setVisibility(View.GONE);
		carrierPickupAdditionalInstructions.setVisibility(View.GONE);
		carrierPickupCharacterLimitLabel.setVisibility(View.GONE);
	}// end hideAdditionalInformation

	/**
	 * Shows the instructions block. The spinner listener passes "" and leaves any typed text in
	 * place, while fillInFormFromEdit passes stored text, which replaces it.
	 */
	private void showAdditionalInformation(String additionalInformation) {
		carrierPickupAdditionalInstructionsLabelAsterisk.setVisibility(View.VISIBLE);
		carrierPickupAdditionalInstructionsLabel.setVisibility(View.VISIBLE);
		carrierPickupAdditionalInstructions.setVisibility(View.VISIBLE);
		if (additionalInformation != "") {
			carrierPickupAdditionalInstructions.setText(additionalInformation);
		}
		carrierPickupCharacterLimitLabel.setVisibility(View.VISIBLE);
	}// end showAdditionalInformation

	/**
	 * Returns one line per missing required field, joined in order, or an empty string when
	 * nothing is missing. For example, an empty first name and city give "First name is required.
	 * \nCity is required. \n". Only the editable section is checked, so the read-only section
	 * always passes. The state counts as missing while the spinner shows the selectAState entry.
	 */
	protected String everythingInAddressFormIsNotNull() {
		String notification = "";
		if (carrierPickupInputFirstName != null)
		// The editable address form is shown
		{
			if (carrierPickupInputFirstName.getText().toString().trim().equals("")) {
				notification += "First name is required. \n";
			}
			if (carrierPickupInputLastName.getText().toString().trim().equals("")) {
				notification += "Last name is required. \n";
			}
			if (carrierPickupStreetAddress.getText().toString().trim().equals("")) {
				notification += "Address is required. \n";
			}
			if (carrierPickupCity.getText().toString().trim().equals("")) {
				notification += "City is required. \n";
			}
			if (carrierPickupStateSpinner.getSelectedItem().equals(res.getString(R.string.selectAState))) {
				notification += "State is required. \n";
			}
			if (carrierPickupZip.getText().toString().trim().equals("")) {
				notification += "Zip is invalid. \n";
			}
			if (carrierPickupPhone.getText().toString().trim().equals("")) {
				notification += "Phone number is invalid. \n";
			}
			if (carrierPickupEmail.getText().toString().trim().equals("")) {
				notification += "Email address is invalid. \n";
			}

			if (carrierPickupLookForShipmentSpinner.getSelectedItem().toString().trim().equals("")) {
				notification += "Pickup Location is required.";
			}

			// This is only for getting the notification string for the Submit
			// Pickup Button
			if (carrierPickupLookForShipmentSpinner.getSelectedItem().toString().trim().equals("Other")) {
				if (carrierPickupAdditionalInstructions.getText().toString().equals("")) {
					// There are special instructions needed.
					notification += "Special instructions are missing.";
				}
			}
		}
		return notification;
	}// end everythingInAddressFormIsNotNull

	/**
	 * Runs the same checks, limited to street, city, state and zip. Names, phone, e-mail and
	 * location may still be empty when availability is checked. The read-only section again always
	 * passes.
	 */
	protected String everythingInAddressFormIsNotNullForAvailability() {
		// This is only for the check Availability
		String notification = "";
		if (carrierPickupInputFirstName != null)
		// The editable address form is shown
		{
			if (carrierPickupStreetAddress.getText().toString().trim().equals("")) {
				notification += "Address is required. \n";
			}
			if (carrierPickupCity.getText().toString().trim().equals("")) {
				notification += "City is required. \n";
			}
			if (carrierPickupStateSpinner.getSelectedItem().equals(res.getString(R.string.selectAState))) {
				notification += "State is required. \n";
			}
			if (carrierPickupZip.getText().toString().trim().equals("")) {
				notification += "Zip is invalid. \n";
			}
		}
		return notification;
	}// end everythingInAddressFormIsNotNullForAvailability

	/**
	 * Both RequestResults callbacks are empty, so this form does nothing when either one is
	 * called.
	 */
	@Override
	public void requestSucceeded(String xml) {
	}

	@Override
	public void requestFailed(String message) {
	}

}// end class
