/*
 * Collects the name, address, phone and email of a hold-mail requester, checks the address for
 * availability, and stores a scheduled hold mail together with its person record. onCreate opens
 * both database adapters, loads the state list and wires the check-availability button. onResume
 * then inflates either a blank editable address section or a read-only section filled from the
 * stored hold mail named by the "holdMailId" extra. The editable form can be filled from device
 * contacts through onActivityResult and the getAddressInfo, getPhoneNumber and getEmailInfo
 * helpers, which fall back to HoldMailContactForm when a contact has other than one matching
 * entry. Whether holdMailInputFirstName is null decides, in every submit and validation path,
 * whether values are read from read-only labels or from edit fields.
 */
package com.dravenix.holdmail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.calendar.activities.HoldMailCalendarActivity;
import com.dravenix.carrierpickup.GetStates;
import com.dravenix.contacts.FullNameParser;
import com.dravenix.holdmail.database.HoldMailHoldMailDBAdapter;
import com.dravenix.holdmail.database.HoldMailPersonDBAdapter;
import com.dravenix.holdmail.objects.HoldMailAvailabilityInformation;
import com.dravenix.holdmail.objects.HoldMailHoldMail;
import com.dravenix.holdmail.objects.HoldMailPerson;
import com.dravenix.holdmail.tasks.AsyncTaskHoldMailAvailability;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.XMLParser;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.mobile.android.interfaces.RequestResults;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity that hosts the form and also implements RequestResults. Inner listeners share this
 * instance through cPSPF, and its two database adapters live from onCreate to onDestroy.
 */
public class HoldMailScheduleHoldMail extends UspsActivity implements
		RequestResults {

	/**
	 * Created with the activity on the main thread. Runnables posted here from listeners,
	 * checkAddressAvailability and validHoldMailScheduled therefore run on the main thread's
	 * queue, where dialogs and views may be touched.
	 */
	private Handler mHandler = new Handler();

	private TextView holdMailPageTitle;
	private TextView holdMailInstruction;
	private TextView holdMailEstimateWeightDetailsLabel;
	private TextView holdMailLookForShipmentLabel;
	private Button holdMailPrivacyPolicyButton;
	private Button holdMailPrivacyLabel;

	private TextView holdMailCharacterLimitLabel;
	private EditText holdMailAdditionalInstructions;
	private TextView holdMailAdditionalInstructionsLabelAsterisk;
	private TextView holdMailLbsLabel;
	private EditText holdMailInputCompanyName;
	private TextView holdMailCompanyNameLabel;

	private TextView holdMailPackageType;

	private TextView holdMailHowManyItemsAreWePickingUp;
	private TextView holdMailAdditionalInstructionsLabel;
	private EditText holdMailInputFirstName;

	private TextView holdMailInputFullNameLabel;

	private TextView holdMailCompanyLabel;

	private TextView holdMailEmailAddressLabel;

	private TextView holdMailPhoneNumberLabel;

	private TextView holdMailExtensionLabel;
	private TextView holdMailAddressLabel;
	private TextView holdMailAptOrSuiteLabel;
	private TextView holdMailPrePopulatedFormCityLabel;
	private TextView holdMailPrePopulatedFormStateLabel;
	private TextView holdMailPrePopulatedFormZipLabel;

	private TextView holdMailNextAvailableDate;
	private TextView holdMailNextAvailableDateLabel;
	private TextView holdMailValidAvailabilityDate;
	private TextView holdMailValidAvailabilityDateLabel;

	private ImageButton holdMailAddContact;

	private ImageButton holdMailAddEmail;

	private ImageButton holdMailAddPhoneNumber;
	private EditText holdMailPhone;

	private TextView holdMailPhoneLabel;

	private TextView holdMailTotalNumberOfItems;

	private TextView holdMailActualNumberOfItems;
	private EditText holdMailEmail;
	private TextView holdMailEmailLabel;

	private TextView holdMailInputExtensionLabel;

	private EditText holdMailInputExtension;

	private EditText holdMailInputLastName;

	private TextView holdMailInputLastNameLabel;

	private Spinner holdMailStateSpinner;
	private EditText holdMailZip;

	private TextView holdMailZipLabel;

	private TextView holdMailStateLabel;

	private EditText holdMailCity;
	private TextView holdMailCityLabel;

	private EditText holdMailAptSuite;
	private TextView holdMailAptSuiteLabel;

	private EditText holdMailStreetAddress;
	private TextView holdMailStreetAddressLabel;

	private TextView holdMailFormTitle;
	private CheckBox holdMailIsABusinessCheckBox;

	private CheckBox holdMailAcceptStatementCheckBox;

	private Button holdMailShowStatementButton;

	private TextView holdMailContactFormTitle;

	private ProgressBar holdMailSubmittedHoldMailProgressBar;
	private EditText editFirstName;

	private Button holdMailTopBar;

	private Button holdMailInvalidCheckAvailability;

	private Button holdMailCheckAvailability;

	private ScrollView holdMailFormScroll;

	/**
	 * Display name of the last contact read by one of the get...Info helpers; it is passed with
	 * contactId to HoldMailContactForm.
	 */
	private java.lang.String contactName;

	private static final int HOME_MENU = Menu.FIRST;
	private static final int EXIT_MENU = Menu.FIRST + 9;

	private RelativeLayout holdMailRelativeLayoutDatePickerForm;

	private RelativeLayout holdMailRelativeLayoutWeightAndSubmitForm;

	private RelativeLayout holdMailRelativeLayoutNumberOfItemsForm;

	private RelativeLayout holdMailRelativeLayoutAddressForm;

	private Button holdMailEditAddress;
	private RelativeLayout holdMailMainLayout;

	private Button holdMailValidSubmitHoldMail;

	private Button holdMailInvalidSubmitHoldMail;

	private TextView holdMailInputFirstNameLabel;

	private TextView holdMailHoldMailLocationTitle;

	private Button holdMailEditHoldMailLocationButton;

	String[] holdmailDeliveryOptions;

	/**
	 * State entries from the states array resource, loaded in onCreate. setSelection is given
	 * indexes into this array found by findArrayLocation, so the array has to match the spinner's
	 * entry order.
	 */
	String[] states;

	private int newHoldMailRowId;

	HoldMailHoldMailDBAdapter dbHelperHoldMail;

	HoldMailPersonDBAdapter dbHelperPerson;

	/**
	 * Hold mail loaded from the database by onResume or fillInFormFromEdit. onResume only loads it
	 * and inflates the read-only section while this is still null, so a second resume does not add
	 * that section again.
	 */
	HoldMailHoldMail holdmail = null;

	/**
	 * Person row belonging to holdmail, read through its person id; its fields feed both the
	 * read-only labels and the editable fields.
	 */
	HoldMailPerson person = null;

	int numOfPackagesFromHoldMail = 0;

	/**
	 * Resources fetched in onCreate and used for the state list, the "select a state" check and
	 * the in-progress status text, so methods using it need onCreate to have run.
	 */
	Resources res = null;

	protected String theAddress;

	protected String theAptSuite;

	protected String theCity;

	protected String theState;
	private String fieldName;
	private EditText holdMailInputMiddleInitial;

	RelativeLayout mainLayout;

	/**
	 * Same object as this, assigned in onCreate; inner classes use it as the dialog context and
	 * pass it to AsyncTaskHoldMailAvailability.
	 */
	public HoldMailScheduleHoldMail cPSPF;

	LayoutInflater inflator;

	private TextView carirerHoldMailEstimateTotalWeightLabel;

	private Button holdMailEditContactInfoButton;
	/**
	 * Id of the contact last read from the contacts provider, empty until then. The phone and
	 * email add buttons open the contact picker while it is empty or null, and HoldMailContactForm
	 * for that contact otherwise.
	 */
	String contactId = "";

	/**
	 * Request code of the most recent activity result, or -1 before any result arrives. Once it
	 * differs from -1, onResume rebuilds nothing, so returning from the contact picker or
	 * HoldMailContactForm keeps the fields that result has just filled.
	 */
	private int returnFromContacts = -1;

	private String address1;

	private String address2;

	private String city;

	private String state;

	private String zip5;

	private String zip4;

	/**
	 * Copy of the intent's "viewId" extra, taken in onCreate. A value of 1 makes the next onResume
	 * inflate the blank editable section; it is then reset to 0 so later resumes do not inflate
	 * that section again.
	 */
	private int onResumeViewId = 0;

	private TextView holdMailEdit;

	/**
	 * Validation text from the last check-availability click, kept in a field so the posted
	 * runnable can show it.
	 */
	String notificationString;

	/**
	 * Routes results of the contact picker and of HoldMailContactForm back into the form. The
	 * picker's request codes send the chosen contact URI to the matching get...Info helper.
	 * HoldMailContactForm's request codes carry the value the user chose as string extras. Field
	 * changes are only applied when resultCode is RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data != null) {
			int backPressedValue = data.getIntExtra(
					"backPressedFromContactForm", 0);
			Log.d("backPressedValue", backPressedValue + ".");
			// HoldMailContactForm reports a back press by setting backPressedFromContactForm to 1.
			// The user is then sent back to the contact picker, with the request code chosen by
			// the contactAction extra ("address", "phoneNumber" or "emailAddress"). The early
			// return skips the switch, so no field changes.
			if (backPressedValue == 1 && resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);

				String contactAction = data.getStringExtra("contactAction");
				if (contactAction.equals("address")) {
					startActivityForResult(intent, HoldMailActivityConstants.PICK_NAME_CONTACT);
				} else if (contactAction.equals("phoneNumber")) {
					startActivityForResult(intent, HoldMailActivityConstants.PICK_PHONENUMBER_CONTACT);

				} else if (contactAction.equals("emailAddress")) {
					startActivityForResult(intent, HoldMailActivityConstants.PICK_EMAIL_CONTACT);
				}
				return;
			}
		}
		// A result code of 2 finishes this activity, but the switch below still runs for the same
		// result.
		if (resultCode == 2) {
			this.finish();
		}

		// Recorded before the switch so the onResume that follows this result sees a value other
		// than -1 and leaves the current layout and field contents alone.
		returnFromContacts = requestCode;
		switch (requestCode) {
		case HoldMailActivityConstants.PICK_NAME_CONTACT:
			if (resultCode == android.app.Activity.RESULT_OK) {
				getAddressInfo(data);
			}
			break;

		case HoldMailActivityConstants.PICK_EMAIL_CONTACT:
			if (resultCode == android.app.Activity.RESULT_OK) {
				getEmailInfo(data);
			}

			break;

		case HoldMailActivityConstants.PICK_PHONENUMBER_CONTACT:

			if (resultCode == android.app.Activity.RESULT_OK) {
				getPhoneNumber(data);
			}
			break;

		// HoldMailContactForm returns the pieces of the chosen address as separate extras. Each
		// extra that is present overwrites its field; absent ones leave the field as it was.
		case HoldMailActivityConstants.HOLDMAILCONTACTFORMADDRESS:
			// add the full name info
			if (resultCode == android.app.Activity.RESULT_OK && data != null) {
				if (data.getStringExtra("fullName") != null) {
					String[] tempName = FullNameParser.parseName(data
							.getStringExtra("fullName"));
					// Maps the parsed name parts onto the two fields. One part goes to first name
					// and clears last name; two parts split one each; three put the first two in
					// first name (A, B, C gives "A B" and "C"); four split two and two. Any other
					// count leaves both fields unchanged.
					if (tempName.length == 1) {
						holdMailInputFirstName.setText(tempName[0]);
						holdMailInputLastName.setText("");
					} else if (tempName.length == 2) {
						holdMailInputFirstName.setText(tempName[0]);
						holdMailInputLastName.setText(tempName[1]);
					} else if (tempName.length == 3) {
						holdMailInputFirstName.setText(tempName[0] + " "
								+ tempName[1]);
						holdMailInputLastName.setText(tempName[2]);
					} else if (tempName.length == 4) {
						holdMailInputFirstName.setText(tempName[0] + " "
								+ tempName[1]);
						holdMailInputLastName.setText(tempName[2] + " "
								+ tempName[3]);

					}
				}

				if (data.getStringExtra("address") != null) {
					holdMailStreetAddress.setText(data
							.getStringExtra("address"));
				}

				if (data.getStringExtra("company") != null) {
					holdMailInputCompanyName.setText(data
							.getStringExtra("company"));
				}

				if (data.getStringExtra("city") != null) {
					holdMailCity.setText(data.getStringExtra("city"));
				}

				if (data.getStringExtra("zip") != null) {
					holdMailZip.setText(data.getStringExtra("zip"));

				}

				// The state may come back either as a code or as a full name. The first attempt
				// upper-cases it as a code, turns it into a name and then into the combined
				// name-and-abbreviation entry used by the states array. If any step throws, the
				// second attempt treats it as a full name. If that also throws, the user is told
				// and the spinner goes to position 0.
				String state = data.getStringExtra("state");
				if (state != null) {
					try {
						holdMailStateSpinner.setSelection(findArrayLocation(
								states, GetStates
										.getStateNameAndAbbrevFromStateName(GetStates
												.getStateNameFromCode(state
														.toUpperCase()))));
					} catch (Exception e) {

						try {
							holdMailStateSpinner.setSelection(findArrayLocation(
									states, GetStates
											.getStateNameAndAbbrevFromStateName(state)));
						} catch (Exception e1) {
							Toast.makeText(this, "Couldn't find state",
									Toast.LENGTH_LONG).show();
							holdMailStateSpinner.setSelection(0);
						}

					}
				}
			}
			break;

		// The phone number chosen in HoldMailContactForm replaces the phone field exactly as
		// given, without stripping non-digit characters.
		case HoldMailActivityConstants.HOLDMAILCONTACTFORMPHONENUMBER:

			Log.d("phoneNumber", data.getStringExtra("phoneNumber"));

			if (resultCode == android.app.Activity.RESULT_OK) {

				if (data != null) {
					// add the chosen phone number
					holdMailPhone.setText(data.getStringExtra("phoneNumber"));
				}
				Log.d("phoneNumber", holdMailPhone.getText().toString());
			}
			break;

		case HoldMailActivityConstants.HOLDMAILCONTACTFORMEMAILADDRESS:

			Log.d("emailAddress", data.getStringExtra("emailAddress"));

			if (resultCode == android.app.Activity.RESULT_OK) {

				if (data != null) {
					// add the chosen email address
					holdMailEmail.setText(data.getStringExtra("emailAddress"));
				}
				Log.d("email", holdMailEmail.getText().toString());
			}
			break;

		// A RESULT_OK return under this request code opens the contact picker again, this time for
		// a phone number.
		case HoldMailActivityConstants.BACKFROMCARRIERPICKUPCONTACTFORM:
			Log.d("ACTIVITY RESULT", "BACKFROMCARRIERPICKUPCONTACTFORM");
			if (resultCode == android.app.Activity.RESULT_OK) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, HoldMailActivityConstants.PICK_PHONENUMBER_CONTACT);
			}
			break;

		}
	}

	/**
	 * Reads the contact picked in the contact picker, stores its id and display name in contactId
	 * and contactName, and queries that contact's email rows. Exactly one email fills the email
	 * field directly. Zero or several open HoldMailContactForm with contactList "emailAddress",
	 * whose answer comes back to onActivityResult under HOLDMAILCONTACTFORMEMAILADDRESS. The inner
	 * cursor is closed for each contact and the outer one at the end.
	 */
	protected void getEmailInfo(Intent data) {
		HashMap<String, String> holdmailEmailItem = new HashMap<String, String>();
		holdmailEmailItem.put("Property", "Email");
		holdmailEmailItem.put("Section", "HoldMail");

		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(data.getData(), null, null, null, null);

		while (cur.moveToNext()) {

			contactId = cur.getString(cur.getColumnIndex(Contacts._ID)); // Contact
			// ID
			contactName = cur.getString(cur
					.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

			// Email rows are matched to the contact by a CONTACT_ID equal to the id just read from
			// the picked row.
			Cursor emails = getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = "
							+ contactId, null, null);

			if (emails.getCount() != 1) {
				Intent myIntent = new Intent(this, HoldMailContactForm.class);
				myIntent.putExtra("contactId", contactId);
				myIntent.putExtra("contactName", contactName);
				myIntent.putExtra("contactList", "emailAddress");
				startActivityForResult(myIntent, HoldMailActivityConstants.HOLDMAILCONTACTFORMEMAILADDRESS);
			} else if (emails.getCount() != 0) {
				while (emails.moveToNext()) {
					holdMailEmail.setText(emails.getString(emails
							.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
				}
			} else {
				Toast.makeText(this,
						"No e-mail addresses were present for this contact",
						Toast.LENGTH_SHORT).show();
			}

			emails.close();

		}// endwhile contact

		cur.close();
	}

	/**
	 * Same flow as getEmailInfo, for phone numbers, with two differences. The phone table is only
	 * queried when the contact's HAS_PHONE_NUMBER column is "1". A single number is written to the
	 * field with every non-digit removed by stripExtrasFromPhoneNumber. Zero or several numbers
	 * open HoldMailContactForm with contactList "phoneNumber".
	 */
	protected void getPhoneNumber(Intent data) {
		HashMap<String, String> holdmailCallItem = new HashMap<String, String>();
		holdmailCallItem.put("Property", "Phone Number");
		holdmailCallItem.put("Section", "HoldMail");

		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(data.getData(), null, null, null, null);

		while (cur.moveToNext()) {

			contactId = cur.getString(cur.getColumnIndex(Contacts._ID)); // Contact
			// ID
			contactName = cur.getString(cur
					.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

			String hasPhone;
			// Converts the provider's "1" flag into "true" or "false" so Boolean.parseBoolean can
			// test it. Any other value, such as "0", counts as no phone, and the contact is
			// skipped without a message.
			hasPhone = cur
					.getString(cur
							.getColumnIndex(android.provider.ContactsContract.Contacts.HAS_PHONE_NUMBER));

			// BOOLEAN VALUE HAS PHONE NUMBER
			if (hasPhone.equalsIgnoreCase("1")) {
				hasPhone = "true";
			} else {
				hasPhone = "false";
			}

			if (Boolean.parseBoolean(hasPhone)) {
				Cursor phones = getContentResolver()
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + contactId, null, null);

				if (phones.getCount() != 1) {
					Intent myIntent = new Intent(this, HoldMailContactForm.class);
					myIntent.putExtra("contactId", contactId);
					myIntent.putExtra("contactName", contactName);
					myIntent.putExtra("contactList", "phoneNumber");
					startActivityForResult(myIntent, HoldMailActivityConstants.HOLDMAILCONTACTFORMPHONENUMBER);
				} else if (phones.getCount() != 0) {
					while (phones.moveToNext()) {
						String number = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
						holdMailPhone
								.setText(stripExtrasFromPhoneNumber(number));
					}

				} else {
					Toast.makeText(this,
							"No phone Numbers were present for this contact",
							Toast.LENGTH_SHORT).show();
				}

				phones.close();
			}
		}// endwhile contact

		cur.close();
	}

	/**
	 * Keeps only the ASCII digits 0 to 9, in their original order, and logs every character
	 * examined. For example, "(12) 3-4" becomes "1234", and a number with no digits yields "".
	 */
	private String stripExtrasFromPhoneNumber(String number) {
		String temp = "";
		for (int i = 0; i < number.length(); i++) {
			if (number.charAt(i) == '0' || number.charAt(i) == '1'
					|| number.charAt(i) == '2' || number.charAt(i) == '3'
					|| number.charAt(i) == '4' || number.charAt(i) == '5'
					|| number.charAt(i) == '6' || number.charAt(i) == '7'
					|| number.charAt(i) == '8' || number.charAt(i) == '9') {
				temp += number.charAt(i);
			}
			Log.d("chars:", number.charAt(i) + "");
		}
		return temp;
	}

	/**
	 * Same pattern, for postal addresses. Exactly one structured postal row fills the name,
	 * street, city, state and zip fields here. Any other count, zero included, opens
	 * HoldMailContactForm with contactList "address", whose answer comes back under
	 * HOLDMAILCONTACTFORMADDRESS.
	 */
	protected void getAddressInfo(Intent data) {
		HashMap<String, String> holdmailMapItem = new HashMap<String, String>();
		holdmailMapItem.put("Property", "Address");
		holdmailMapItem.put("Section", "HoldMail");

		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(data.getData(), null, null, null, null);

		while (cur.moveToNext()) {

			contactId = cur.getString(cur.getColumnIndex(Contacts._ID)); // Contact
			// ID
			contactName = cur.getString(cur
					.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

			// ContactId used here
			Cursor addr = getContentResolver()
					.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
									+ " = " + contactId, null, null);

			Log.d("Count", addr.getCount() + "  ");

			if (addr.getCount() != 1) {
				Intent myIntent = new Intent(this, HoldMailContactForm.class);
				myIntent.putExtra("contactId", contactId);
				myIntent.putExtra("contactName", contactName);
				myIntent.putExtra("contactList", "address");
				startActivityForResult(myIntent, HoldMailActivityConstants.HOLDMAILCONTACTFORMADDRESS);
			} else if (addr.getCount() == 1) {
				// The name comes from the contact's display name, split by FullNameParser and
				// spread over the two name fields by the same one-to-four-part rule used in
				// onActivityResult.
				String[] tempName = FullNameParser.parseName(contactName);
				if (tempName.length == 1) {
					holdMailInputFirstName.setText(tempName[0]);
					holdMailInputLastName.setText("");
				} else if (tempName.length == 2) {
					holdMailInputFirstName.setText(tempName[0]);
					holdMailInputLastName.setText(tempName[1]);
				} else if (tempName.length == 3) {
					holdMailInputFirstName.setText(tempName[0] + " "
							+ tempName[1]);
					holdMailInputLastName.setText(tempName[2]);
				} else if (tempName.length == 4) {
					holdMailInputFirstName.setText(tempName[0] + " "
							+ tempName[1]);
					holdMailInputLastName.setText(tempName[2] + " "
							+ tempName[3]);

				}

				// Moves the cursor from before the first row onto the single row; this must happen
				// before any getString call.
				addr.moveToNext();

				Log.d("AddressGetColumn", addr
						.getColumnIndex("data4") + "h");
				// Each block checks that a column with the given name exists before reading the
				// matching StructuredPostal column, and only non-null values replace what the
				// field already holds. The street check requires an index above 0; the others
				// accept any index other than -1.
				if (addr
						.getColumnIndex("data4") > 0) {
					String cursorAddress = addr
							.getString(addr
									.getColumnIndex(StructuredPostal.STREET));
					if (cursorAddress != null) {
						holdMailStreetAddress.setText(cursorAddress);
					}
				}

				if (addr
						.getColumnIndex("data7") != -1) {
					String city = addr
							.getString(addr
									.getColumnIndex(StructuredPostal.CITY));
					if (city != null) {

						holdMailCity.setText(city);
					}
				}
				if (addr
						.getColumnIndex("data8") != -1) {
					String state = addr
							.getString(addr
									.getColumnIndex(StructuredPostal.REGION));
					if (state != null) {
						// Here a full state name is tried first and a code second, the reverse of
						// the order used for HoldMailContactForm results. A code with no matching
						// name leaves the spinner where it was, while an exception shows a message
						// and selects position 0.
						try {
							holdMailStateSpinner
									.setSelection(findArrayLocation(states, GetStates
											.getStateNameAndAbbrevFromStateName(state)));
						} catch (Exception e) {

							try {
								String stateName = GetStates
										.getStateNameFromCode(state
												.toUpperCase());
								if (stateName != null) {
									holdMailStateSpinner
											.setSelection(findArrayLocation(
													states,
													GetStates
															.getStateNameAndAbbrevFromStateName(stateName)));
								}
							} catch (Exception e1) {
								Toast.makeText(
										this,
										"Please make sure the State is valid in the Contact",
										Toast.LENGTH_LONG).show();
								holdMailStateSpinner.setSelection(0);
							}

						}

					}
				}
				if (addr
						.getColumnIndex("data9") != -1) {
					String zip = addr
							.getString(addr
									.getColumnIndex(StructuredPostal.POSTCODE));
					if (zip != null) {
						holdMailZip.setText(addr
								.getString(addr
										.getColumnIndex(StructuredPostal.POSTCODE)));
					}

				}
			} else if (addr.getCount() == 0) {
				Toast.makeText(this, "There was no address for this contact",
						Toast.LENGTH_LONG).show();
			}

			addr.close();
		}

		cur.close();
	}

	/**
	 * Starts an analytics session with location reporting turned off; onStop ends it, so the two
	 * calls stay paired across start and stop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	/**
	 * Builds the visible form section. Nothing is done once an activity result has been recorded
	 * in returnFromContacts. Otherwise, a viewId of 1 inflates the blank editable section. Any
	 * other viewId loads the stored hold mail once and inflates the read-only section filled from
	 * it, with buttons that add the editable section to the same holder on demand.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (returnFromContacts == -1) {

			if (onResumeViewId == 1) {
				Log.d("TAG", "EMPTY FORM");
				onResumeViewId = 0;

				RelativeLayout rl = (RelativeLayout) findViewById(R.id.holdMailRelativeLayoutMainHolder);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(
						R.layout.holdmailmainformaddresssection, null);
				rl.addView(v);
				initializeForm();

			} else if (holdmail == null) {
				// The hold mail id comes from the "holdMailId" extra and defaults to 0. When no
				// row matches, the cursor is closed and no section is added. When a row exists,
				// the check-availability button is first switched to its usable state, because the
				// read-only section has no text watcher to do it.
				Cursor cursorHoldMail = dbHelperHoldMail.getHoldMail(getIntent()
						.getLongExtra("holdMailId", 0L));

				if (!cursorHoldMail.moveToFirst()) {
					cursorHoldMail.close();
				} else {

					// removes invalid because there is data in the left
					// hand tab
					validateHoldMailButton();

					RelativeLayout rl = (RelativeLayout) findViewById(R.id.holdMailRelativeLayoutMainHolder);
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View v = inflater
							.inflate(
									R.layout.holdmailmainformprepopulatedaddresssection,
									null);
					rl.addView(v);

					// Built from the cursor before the cursor is closed; the person row is then
					// read by the person id this hold mail holds.
					holdmail = new HoldMailHoldMail(cursorHoldMail);
					cursorHoldMail.close();
					Log.d("hold", holdmail.getHoldMailTitle());

					Cursor cursorPerson = dbHelperPerson.getPerson(holdmail
							.getPersonId());
					cursorPerson.moveToFirst();
					person = new HoldMailPerson(cursorPerson);
					cursorPerson.close();

					// Name
					holdMailInputFullNameLabel = (TextView) findViewById(R.id.holdMailInputFullNameLabel);
					holdMailInputFullNameLabel.setText(person.getfName() + " "
							+ person.getlName());
					Log.d("holdMailInputFullNameLabel",
							holdMailInputFullNameLabel.getText().toString());

					holdMailCompanyLabel = (TextView) findViewById(R.id.holdMailCompanyLabel);

					// An empty company hides the label. The following check also clears and hides
					// it when the text equals the placeholder "Company Name", so the placeholder
					// is not sent as the company.
					if (person.getCompanyName().equals("")) {
						// hide the label for company
						holdMailCompanyLabel.setVisibility(View.GONE);
					} else {
						holdMailCompanyLabel.setText(person.getCompanyName());
					}

					if (holdMailCompanyLabel.getText().toString()
							.equals("Company Name")) {
						holdMailCompanyLabel.setText("");
						holdMailCompanyLabel.setVisibility(View.GONE);
					}

					// Email Address
					holdMailEmailAddressLabel = (TextView) findViewById(R.id.holdMailEmailAddressLabel);
					holdMailEmailAddressLabel.setText(person.getEmail());
					Log.d("holdMailEmailAddressLabel",
							holdMailEmailAddressLabel.getText().toString());

					// Phone Number
					holdMailPhoneNumberLabel = (TextView) findViewById(R.id.holdMailPhoneNumberLabel);
					holdMailPhoneNumberLabel.setText(person.getPhoneNumber()
							+ "");

					// Extension
					holdMailExtensionLabel = (TextView) findViewById(R.id.holdMailExtensionLabel);

					// An extension of "0" or "" both mean none and hide the label; any other value
					// reads "ext. " followed by the value.
					if (person.getExtension().equals("0")
							|| person.getExtension().equals("")) {
						// hide the extension label
						holdMailExtensionLabel.setVisibility(View.GONE);
					} else {
						holdMailExtensionLabel.setText("ext. "
								+ person.getExtension());
					}

					holdMailEditContactInfoButton = (Button) findViewById(R.id.holdMailEditContactInfoButton);
					// Adds the editable section to the holder, fills it from the database and
					// focuses first name. initializeForm has to run before fillInFormFromEdit
					// because it binds the edit fields that method writes to. Binding
					// holdMailInputFirstName also switches later submits and validation to the
					// editable path.
					holdMailEditContactInfoButton
							.setOnClickListener(new android.view.View.OnClickListener() {
								public void onClick(View v) {
									HashMap<String, String> holdmailEditAddress = new HashMap<String, String>();
									holdmailEditAddress.put("Section",
											"HoldMail");

									// Posted through mHandler, so the section is built after this
									// click callback returns.
									mHandler.post(new Runnable() {
										public void run() {
											RelativeLayout rl = (RelativeLayout) findViewById(R.id.holdMailRelativeLayoutMainHolder);
											LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											View v = inflater
													.inflate(
															R.layout.holdmailmainformaddresssection,
															null);
											rl.addView(v);

											initializeForm();
											fillInFormFromEdit();

											holdMailInputFirstName
													.setFocusable(true);
											holdMailInputFirstName
													.setFocusableInTouchMode(true);
											holdMailInputFirstName
													.requestFocus();
										}
									});

								}
							});

					// Address
					holdMailAddressLabel = (TextView) findViewById(R.id.holdMailAddressLabel);
					holdMailAddressLabel.setText(person.getAddress());
					Log.d("holdMailAddressLabel",
							holdMailAddressLabel.getText().toString());
					// Address Line 2
					holdMailAptOrSuiteLabel = (TextView) findViewById(R.id.holdMailAptOrSuiteLabel);
					if (person.getAptOrSuite().equals("")) {
						// hide the address
						holdMailAptOrSuiteLabel.setVisibility(View.GONE);
					} else {
						holdMailAptOrSuiteLabel.setText(person.getAptOrSuite());
					}

					// As with the company, the placeholder "Apt 123" is cleared and hidden so it
					// is not taken as a second address line.
					if (holdMailAptOrSuiteLabel.getText().toString()
							.equals("Apt 123")) {
						// hide the address
						holdMailAptOrSuiteLabel.setText("");
						holdMailAptOrSuiteLabel.setVisibility(View.GONE);
					}

					// City
					holdMailPrePopulatedFormCityLabel = (TextView) findViewById(R.id.holdMailPrePopulatedFormCityLabel);
					holdMailPrePopulatedFormCityLabel.setText(person.getCity());

					// State
					holdMailPrePopulatedFormStateLabel = (TextView) findViewById(R.id.holdMailPrePopulatedFormStateLabel);
					// The label shows the state code from GetStates.getStateCode; the submit paths
					// turn it back into a name with getStateNameFromCode.
					holdMailPrePopulatedFormStateLabel.setText(GetStates
							.getStateCode(person.getState().trim()));

					// Zip
					holdMailPrePopulatedFormZipLabel = (TextView) findViewById(R.id.holdMailPrePopulatedFormZipLabel);
					// The zip shows as zip5 alone, or as zip5, "-", zip4 when zip4 is not empty;
					// the submit paths split it again at the dash.
					if (person.getZip4().equals("")) {
						holdMailPrePopulatedFormZipLabel
								.setText(person.getZip5());
					} else {

						holdMailPrePopulatedFormZipLabel
								.setText(person.getZip5() + "-"
										+ person.getZip4());
					}
					holdMailEditHoldMailLocationButton = (Button) findViewById(R.id.holdMailEditHoldMailLocationButton);
					// Same as the contact-info edit button, except that focus goes to the street
					// address field.
					holdMailEditHoldMailLocationButton
							.setOnClickListener(new android.view.View.OnClickListener() {
								public void onClick(View v) {

									HashMap<String, String> locationEditAddress = new HashMap<String, String>();
									locationEditAddress.put("Section",
											"HoldMail");

									mHandler.post(new Runnable() {
										public void run() {
											RelativeLayout rl = (RelativeLayout) findViewById(R.id.holdMailRelativeLayoutMainHolder);
											LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											View v = inflater
													.inflate(
															R.layout.holdmailmainformaddresssection,
															null);
											rl.addView(v);

											initializeForm();
											fillInFormFromEdit();
											holdMailStreetAddress
													.setFocusable(true);
											holdMailStreetAddress
													.setFocusableInTouchMode(true);
											holdMailStreetAddress
													.requestFocus();

										}
									});

								}
							});

					if (getIntent().getIntExtra("viewId", 0) == 3) {

					} else if (getIntent().getIntExtra("viewId", 0) == 4) {

					}
				}
			}
		}

	}

	/**
	 * Binds the fields of the editable address section and attaches its listeners. It must run
	 * after that section has been added, since every view here is found by id in the current
	 * hierarchy. The contact button always opens the picker for an address. The phone and email
	 * buttons open the picker only until contactId is known, and after that reopen
	 * HoldMailContactForm for that contact.
	 */
	private void initializeForm() {
		holdMailAddContact = (ImageButton) findViewById(R.id.holdMailAddContact);
		holdMailAddContact
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// Launch activity for getting a contact
						Intent intent = new Intent(Intent.ACTION_PICK,
								ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, HoldMailActivityConstants.PICK_NAME_CONTACT);
					}
				});

		holdMailFormTitle = (TextView) findViewById(R.id.holdMailFormTitle);
		holdMailInputFirstNameLabel = (TextView) findViewById(R.id.holdMailInputFirstNameLabel);
		// name Field
		holdMailInputFirstName = (EditText) findViewById(R.id.holdMailInputFirstName);
		holdMailInputLastName = (EditText) findViewById(R.id.holdMailInputLastName);
		holdMailInputLastNameLabel = (TextView) findViewById(R.id.holdMailInputLastNameLabel);

		holdMailCompanyNameLabel = (TextView) findViewById(R.id.holdMailCompanyNameLabel);
		holdMailInputCompanyName = (EditText) findViewById(R.id.holdMailInputCompanyName);

		holdMailStreetAddressLabel = (TextView) findViewById(R.id.holdMailStreetAddressLabel);
		holdMailStreetAddress = (EditText) findViewById(R.id.holdMailStreetAddress);
		// Keeps the check-availability button in step with the street field: any character makes
		// it usable, and clearing the field swaps back to the inactive button.
		holdMailStreetAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				{
					if (holdMailStreetAddress.getText().length() > 0) {
						// validates the holdmail button
						validateHoldMailButton();
						// hides the invalid button that leads nowhere
					} else {
						// invalidates the holdmail button
						invalidateHoldMailButton();
					}
				}

			}

		});

		holdMailAptSuiteLabel = (TextView) findViewById(R.id.holdMailAptSuiteLabel);
		holdMailAptSuite = (EditText) findViewById(R.id.holdMailAptSuite);

		holdMailCityLabel = (TextView) findViewById(R.id.holdMailCityLabel);
		holdMailCity = (EditText) findViewById(R.id.holdMailCity);

		holdMailStateLabel = (TextView) findViewById(R.id.holdMailStateLabel);
		holdMailStateSpinner = (Spinner) findViewById(R.id.holdMailStateSpinner);

		holdMailZipLabel = (TextView) findViewById(R.id.holdMailZipLabel);
		holdMailZip = (EditText) findViewById(R.id.holdMailZip);
		
		
		holdMailPhoneLabel = (TextView) findViewById(R.id.holdMailPhoneLabel);
		holdMailPhone = (EditText) findViewById(R.id.holdMailPhone);
		holdMailAddPhoneNumber = (ImageButton) findViewById(R.id.holdMailAddPhoneNumber);
		holdMailAddPhoneNumber
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// if there is no contact id
						if (contactId == null || contactId.equals("")) {
							// Launch activity for getting a contact
							Intent intent = new Intent(Intent.ACTION_PICK,
									ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(intent, HoldMailActivityConstants.PICK_PHONENUMBER_CONTACT);
						}
						// if there is a contact id
						else {
							Intent myIntent = new Intent(
									HoldMailScheduleHoldMail.this,
									HoldMailContactForm.class);
							myIntent.putExtra("contactId", contactId);
							myIntent.putExtra("contactName", contactName);
							myIntent.putExtra("contactList", "phoneNumber");
							startActivityForResult(myIntent, HoldMailActivityConstants.HOLDMAILCONTACTFORMPHONENUMBER);

						}
					}
				});

		holdMailInputExtensionLabel = (TextView) findViewById(R.id.holdMailInputExtensionLabel);

		holdMailEmailLabel = (TextView) findViewById(R.id.holdMailEmailLabel);
		holdMailEmail = (EditText) findViewById(R.id.holdMailEmail);
		holdMailAddEmail = (ImageButton) findViewById(R.id.holdMailAddEmail);
		holdMailAddEmail
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// if there is no contact
						if (contactId == null || contactId.equals("")) {

							// Launch activity for getting a contact
							Intent intent = new Intent(Intent.ACTION_PICK,
									ContactsContract.Contacts.CONTENT_URI);
							startActivityForResult(intent, HoldMailActivityConstants.PICK_EMAIL_CONTACT);
						}
						// if there is a contact id
						else {
							Intent myIntent = new Intent(
									HoldMailScheduleHoldMail.this,
									HoldMailContactForm.class);
							myIntent.putExtra("contactId", contactId);
							myIntent.putExtra("contactName", contactName);
							myIntent.putExtra("contactList", "emailAddress");
							startActivityForResult(myIntent, HoldMailActivityConstants.HOLDMAILCONTACTFORMEMAILADDRESS);

						}
					}
				});
	}

	/**
	 * Shows the working check-availability button and hides the inactive one. Both are bound in
	 * onCreate, so this must not run before it.
	 */
	protected void validateHoldMailButton() {
		holdMailInvalidCheckAvailability.setVisibility(View.INVISIBLE);
		holdMailCheckAvailability.setVisibility(View.VISIBLE);

	}

	/**
	 * Reverse of validateHoldMailButton: shows the inactive button, which has no click listener,
	 * and hides the working one.
	 */
	protected void invalidateHoldMailButton() {
		holdMailInvalidCheckAvailability.setVisibility(View.VISIBLE);
		holdMailCheckAvailability.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reloads the hold mail and its person from the database using the "holdMailId" extra, and
	 * copies the stored values into the edit fields bound by initializeForm. The state spinner is
	 * set through findArrayLocation on the combined name-and-abbreviation entry, so a stored state
	 * missing from the states array selects position 0. The middle initial and extension are not
	 * copied.
	 */
	private void fillInFormFromEdit() {

		Cursor cursorHoldMail = dbHelperHoldMail.getHoldMail(getIntent()
				.getLongExtra("holdMailId", 0L));
		cursorHoldMail.moveToFirst();

		holdmail = new HoldMailHoldMail(cursorHoldMail);
		cursorHoldMail.close();

		Cursor cursorPerson = dbHelperPerson.getPerson(holdmail.getPersonId());
		cursorPerson.moveToFirst();
		person = new HoldMailPerson(cursorPerson);
		cursorPerson.close();

		// Name
		holdMailInputFirstName.setText(person.getfName());
		holdMailInputLastName.setText(person.getlName());

		// Company
		holdMailInputCompanyName.setText(person.getCompanyName());

		// Address
		holdMailStreetAddress.setText(person.getAddress());

		// Address Line 2
		holdMailAptSuite.setText(person.getAptOrSuite());

		// City
		holdMailCity.setText(person.getCity());

		// State
		holdMailStateSpinner.setSelection(findArrayLocation(states, GetStates
				.getStateNameAndAbbrevFromStateName(person.getState())));

		// Zip
		if (person.getZip4().equals("")) {
			holdMailZip.setText(person.getZip5());
		} else {

			holdMailZip.setText(person.getZip5() + "-" + person.getZip4());
		}

		// Phone Number
		holdMailPhone.setText(person.getPhoneNumber() + "");

		// Email Address
		holdMailEmail.setText(person.getEmail());
	}

	/**
	 * Linear search for an exact, case-sensitive match using String.equals. Returns the first
	 * matching index, or 0 when nothing matches, so a miss and a match on the first entry look
	 * alike. With {"a","b","c"}, "c" gives 2, while "z" runs the index to 3, equal to the length,
	 * and gives 0. A null value matches nothing.
	 */
	private int findArrayLocation(String[] array, String value) {
		int currentLocation = 0;

		int len = array.length;
		// look until the end of the array or until the value is found
		while (currentLocation < len && !array[currentLocation].equals(value)) {
			currentLocation++;
		}
		if (currentLocation == len) {
			Log.d("Needle NOT FOUND: ", "Needle: " + value);
			currentLocation = 0;

		} else {
			// Value Found
			Log.d("Needle Found at: ", currentLocation + "");
		}
		return currentLocation;
	}

	/**
	 * Ends the analytics session started in onStart.
	 */
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Closes the adapters opened in onCreate; the null checks cover an activity torn down before
	 * they were created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbHelperPerson != null) {
			dbHelperPerson.close();
		}
		if (dbHelperHoldMail != null) {
			dbHelperHoldMail.close();
		}

	}

	/**
	 * Shows the title and body in a CustomDialogTheme dialog built from the
	 * carrierpickupcustomdialog layout and stretched to fill the window. Its close button cancels
	 * it.
	 */
	private void generateCustomNotification(View v, String title, String body) {
		// gets the dialog and modifies its properties
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.carrierpickupcustomdialog,
				(ViewGroup) findViewById(R.layout.carrierpickupmainformnoinflation));

		dialog.setContentView(layout);
		// modifies the custom dialog to fill the screen
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// sets the title text
		TextView titleText = (TextView) layout
				.findViewById(R.id.customTitleText);
		titleText.setText(title);
		// sets the body text
		TextView bodyText = (TextView) layout.findViewById(R.id.customBodyText);
		bodyText.setText(body);
		// closes the dialog
		ImageButton closeDialog = (ImageButton) layout
				.findViewById(R.id.dialogCloseButton);
		closeDialog.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// displays it to screen
		dialog.show();
	}

	/**
	 * Shows a plain alert with the given title and body. setCancelable(false) stops the back key
	 * from closing it, leaving the OK button to dismiss it; the view supplies the context.
	 */
	private void generateNotification(View v, String title, String body) {
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		builder.setMessage(body).setCancelable(false)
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
	 * Writes one fixed sample person row through dbHelperPerson and reads two string resources
	 * without keeping them.
	 */
	private void addFakeHoldMailToDatabase() {
		dbHelperPerson.createPerson("FirstName", "LastName",
				"", "", "100 Sample Street", "402", "Scranton", "California",
				"19341", "", "5555550100", "0", "test.user@mail.example");

		res.getString(R.string.international);
		res.getString(R.string.ground);
	}

	/**
	 * Hides the soft keyboard for the window holding the given view, and always returns false.
	 */
	private boolean hideKeyboard(View myView) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myView.getWindowToken(), 0);
		return false;
	}

	/**
	 * Sets up the state that onResume and the listeners depend on, all before the first onResume.
	 * Both database adapters are opened, the states array and this reference are stored, the base
	 * layout is set and the viewId extra is copied. The check-availability button validates the
	 * visible form, assembles a HoldMailAvailabilityInformation from whichever section is showing
	 * and starts AsyncTaskHoldMailAvailability.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the window opens, whichever field takes focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Opened here and closed in onDestroy; the database reads and writes in onResume,
		// fillInFormFromEdit and validHoldMailScheduled go through these two adapters.
		this.dbHelperHoldMail = new HoldMailHoldMailDBAdapter(this);
		dbHelperHoldMail.open();

		this.dbHelperPerson = new HoldMailPersonDBAdapter(this);
		dbHelperPerson.open();

		res = getResources();

		holdmailDeliveryOptions = res
				.getStringArray(R.array.holdMailDeliveryOptions);
		states = res.getStringArray(R.array.states);
		cPSPF = this;

		setContentView(R.layout.holdmailmainformnoinflation);

		onResumeViewId = getIntent().getIntExtra("viewId", 0);

		holdMailMainLayout = (RelativeLayout) findViewById(R.id.holdMailMainLayout);
		holdMailFormScroll = (ScrollView) findViewById(R.id.holdMailFormScroll);
		// title of the holdmail form
		holdMailPageTitle = (TextView) findViewById(R.id.holdMailPageTitle);

		// instruction for the holdmail form
		holdMailInstruction = (TextView) findViewById(R.id.holdMailInstruction);

		holdMailLookForShipmentLabel = (TextView) findViewById(R.id.holdMailLookForShipmentLabel);

		holdMailPrivacyPolicyButton = (Button) findViewById(R.id.holdMailPrivacyPolicyButton);

		// Shows the privacy statement from string resources in the full-screen custom dialog.
		holdMailPrivacyPolicyButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						HashMap<String, String> holdmailMapItem = new HashMap<String, String>();
						holdmailMapItem.put("Section", "HoldMail");

						String title = "Privacy Policy";
						String statement = getResources().getString(
								R.string.holdMailPrivacyActStatement);

						generateCustomNotification(v, title, statement);
					}
				});

		// The check-availability pair is bound to the views with the submit ids. Only the valid
		// one gets a click listener; validateHoldMailButton and invalidateHoldMailButton swap
		// which of the two is visible.
		holdMailInvalidCheckAvailability = (Button) findViewById(R.id.holdMailInvalidSubmitHoldMail);
		holdMailCheckAvailability = (Button) findViewById(R.id.holdMailValidSubmitHoldMail);
		holdMailCheckAvailability
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {

						// An empty string means the visible fields passed. For the read-only
						// section no check is made and the result is always empty.
						notificationString = everythingInAddressFormIsNotNullForAvailability();

						if (notificationString.equals("")) {

							// A null first-name field means the editable section was never bound,
							// so the values come from the read-only labels filled by onResume.
							HoldMailAvailabilityInformation holdMailAvailabilityInformation =

							new HoldMailAvailabilityInformation();

							// FORM IS PREPOPULATED
							if (holdMailInputFirstName == null) {
								// Location Name
								holdMailAvailabilityInformation
										.setHoldMailFirstName(holdMailInputFullNameLabel
												.getText()
												.toString()
												.substring(
														0,
														holdMailInputFullNameLabel
																.getText()
																.toString()
																.indexOf(" ")));

								// The stored full name is split at its first space: the part
								// before it becomes the first name and everything after it the
								// last name, so "Ann Marie Lee" gives "Ann" and "Marie Lee". The
								// label must contain a space for the split to work.
								holdMailAvailabilityInformation
										.setHoldMailLastName(holdMailInputFullNameLabel
												.getText()
												.toString()
												.substring(
														holdMailInputFullNameLabel
																.getText()
																.toString()
																.indexOf(" ") + 1,
														holdMailInputFullNameLabel
																.getText()
																.toString()
																.length()));

								// Company
								holdMailAvailabilityInformation
										.setHoldMailCompanyName(holdMailCompanyLabel
												.getText().toString());

								// Address Line 2
								holdMailAvailabilityInformation
										.setHoldMailAddressLineTwo(holdMailAptOrSuiteLabel
												.getText().toString());

								// Address Line 1
								holdMailAvailabilityInformation
										.setHoldMailAddressLineOne(holdMailAddressLabel
												.getText().toString());

								// City
								holdMailAvailabilityInformation
										.setHoldMailCity(holdMailPrePopulatedFormCityLabel
												.getText().toString());

								// State
								String tempState = GetStates
										.getStateNameFromCode(holdMailPrePopulatedFormStateLabel
												.getText().toString());
								// The label holds a state code, which is turned back into a state
								// name before it is sent.
								holdMailAvailabilityInformation
										.setHoldMailState(tempState);

								// Zip 5
								// Zip + 4
								if (holdMailPrePopulatedFormZipLabel.getText()
										.toString().indexOf("-") > 0) {
									// A dash after the first character splits the zip, so
									// "12345-6789" gives "12345" and "6789". Without a dash, the
									// trimmed text becomes zip5 and zip4 is empty. A leading dash
									// counts as no dash, because the test needs an index above 0.
									holdMailAvailabilityInformation
											.setHoldMailZip5(holdMailPrePopulatedFormZipLabel
													.getText()
													.toString()
													.substring(
															0,
															holdMailPrePopulatedFormZipLabel
																	.getText()
																	.toString()
																	.indexOf("-")));
									holdMailAvailabilityInformation
											.setHoldMailZip4(holdMailPrePopulatedFormZipLabel
													.getText()
													.toString()
													.substring(
															holdMailPrePopulatedFormZipLabel
																	.getText()
																	.toString()
																	.indexOf("-") + 1,
															holdMailPrePopulatedFormZipLabel
																	.getText()
																	.toString()
																	.length()));
								} // Zip 5

								else {
									holdMailAvailabilityInformation
											.setHoldMailZip5(holdMailPrePopulatedFormZipLabel
													.getText().toString()
													.trim());
									holdMailAvailabilityInformation
											.setHoldMailZip4("");
								}

								// Phone Number

								holdMailAvailabilityInformation
										.setHoldMailPhoneNumber(holdMailPhoneNumberLabel
												.getText().toString());

								// Email

								holdMailAvailabilityInformation
										.setHoldMailEmailAddress(holdMailEmailAddressLabel
												.getText().toString());

							}
							// FORM IS POPULATED
							else {

								// First Name
								holdMailAvailabilityInformation
										.setHoldMailFirstName(holdMailInputFirstName
												.getText().toString());
								// Last Name
								holdMailAvailabilityInformation
										.setHoldMailLastName(holdMailInputLastName
												.getText().toString());

								// Company
								holdMailAvailabilityInformation
										.setHoldMailCompanyName(holdMailInputCompanyName
												.getText().toString());

								// Address Line 2
								holdMailAvailabilityInformation
										.setHoldMailAddressLineTwo(holdMailAptSuite
												.getText().toString());

								// Address Line 1
								holdMailAvailabilityInformation
										.setHoldMailAddressLineOne(holdMailStreetAddress
												.getText().toString());

								// City
								holdMailAvailabilityInformation
										.setHoldMailCity(holdMailCity.getText()
												.toString());

								// The spinner holds the combined name-and-abbreviation entry. It
								// is reduced to the state name before sending, the same form the
								// read-only path sends.
								String tempState = holdMailStateSpinner
										.getSelectedItem().toString();
								tempState = GetStates
										.getStateNameFromStateNameAndAbbrevList(tempState);
								holdMailAvailabilityInformation
										.setHoldMailState(tempState);

								// Zip 5
								// Zip + 4
								if (holdMailZip.getText().toString()
										.indexOf("-") > 0) {
									// Same zip split as on the read-only path, applied to the edit
									// field.
									holdMailAvailabilityInformation
											.setHoldMailZip5(holdMailZip
													.getText()
													.toString()
													.substring(
															0,
															holdMailZip
																	.getText()
																	.toString()
																	.indexOf("-")));
									holdMailAvailabilityInformation
											.setHoldMailZip4(holdMailZip
													.getText()
													.toString()
													.substring(
															holdMailZip
																	.getText()
																	.toString()
																	.indexOf("-") + 1,
															holdMailZip
																	.getText()
																	.toString()
																	.length()));
								} // Zip 5

								else {
									holdMailAvailabilityInformation
											.setHoldMailZip5(holdMailZip
													.getText().toString().trim());
									holdMailAvailabilityInformation
											.setHoldMailZip4("");
								}

								// Phone Number
								holdMailAvailabilityInformation
										.setHoldMailPhoneNumber(holdMailPhone
												.getText().toString());

								// Email
								holdMailAvailabilityInformation
										.setHoldMailEmailAddress(holdMailEmail
												.getText().toString());

							}

							Log.d("HoldMailAvailabilityInformation",
									holdMailAvailabilityInformation
											.getHoldMailAddressLineOne());
							// Runs the availability request with the assembled information and
							// this activity.
							new AsyncTaskHoldMailAvailability(
									cPSPF,
									holdMailAvailabilityInformation)
									.execute();

						} else {
							// Failed validation shows the collected messages in an alert, one line
							// per missing field.
							mHandler.post(new Runnable() {
								public void run() {
									generateNotification(v, "Address Form", notificationString);
								}
							});
						}

					}
				});
	}

	/**
	 * Reads the "available" and "message" values from the response XML. The address counts as
	 * available only when available is exactly "true" and message is exactly "Successful";
	 * otherwise the message text is shown in a non-cancelable alert. On success, the calendar
	 * activity starts with the availability information as an extra keyed by its class name. A
	 * "duplicate" flag of "true" is added when this activity was opened with viewId 4.
	 */
	public void checkAddressAvailability(String inputString,
			HoldMailAvailabilityInformation holdMailAvailabilityInformation)
			throws XmlPullParserException, IOException {
		Log.d("AsyncTask", inputString);

		String available = XMLParser.getXMLValue(inputString, "available");


		String message = XMLParser.getXMLValue(inputString, "message");
		XMLParser.getXMLValue(inputString, "Description");

		if (!available.equals("true") || !message.equals("Successful")) {

			// Posted through mHandler so the dialog is created on the main thread even when this
			// method is reached from another thread.
			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							cPSPF);
					builder.setMessage(message).setTitle("There was an error")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();

				}
			});

		}
		// Date Picker Screen is opened if successful
		else {
			Intent intent = new Intent(this, HoldMailCalendarActivity.class);

			if (getIntent().getIntExtra("viewId", 0) == 4) {
				intent.putExtra("duplicate", "true");
			}

			intent.putExtra(
					"com.dravenix.holdmail.objects.HoldMailAvailabilityInformation",
					holdMailAvailabilityInformation);
			startActivity(intent);

		}
	}

	/**
	 * Handles the response to a scheduling request. Any occurrence of "Error" anywhere in the text
	 * counts as failure: the Description value is shown in an alert and the progress bar is
	 * hidden. Otherwise, the response supplies the confirmation number, date and day of week, plus
	 * zip and phone for the editable path. A person row and a hold mail row are created,
	 * HoldMailConfirmationForm is opened with both ids, and this activity finishes.
	 */
	public void validHoldMailScheduled(String inputString)
			throws XmlPullParserException, IOException {

		if (inputString.contains("Error")) {

			String description = XMLParser.getXMLValue(inputString,
					"Description");

			mHandler.post(new Runnable() {
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							cPSPF);
					builder.setMessage(description)
							.setTitle("There was an error")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alert = builder.create();
					alert.show();

				}
			});
			holdMailSubmittedHoldMailProgressBar.setVisibility(View.GONE);
		} else {

			String confirmationNumber = XMLParser.getXMLValue(inputString,
					"ConfirmationNumber");
			String holdmailZip5 = XMLParser.getXMLValue(inputString, "ZIP5");
			String holdmailZip4 = XMLParser.getXMLValue(inputString, "ZIP4");
			String phoneNumber = XMLParser.getXMLValue(inputString, "Phone");
			String extension = XMLParser.getXMLValue(inputString, "Extension");
			extension = "0";
			String estimatedWeight = XMLParser.getXMLValue(inputString,
					"EstimatedWeight");
			String dayOfWeek = XMLParser.getXMLValue(inputString, "DayOfWeek");
			String date = XMLParser.getXMLValue(inputString, "Date");

			// The title keeps the date up to, but not including, its last slash, so "1/2/3" gives
			// "HoldMail Scheduled - 1/2". The full date follows the day of week in holdmailDate,
			// as in "Monday, 1/2/3". A date with no slash makes substring throw.
			String holdmailTitle = "HoldMail Scheduled - "
					+ date.substring(0, date.lastIndexOf("/"));
			String holdmailDate = dayOfWeek + ", " + date;

			String titlePlusDate = holdmailTitle;

			long personId;
			long newHoldMailRowId;

			// Prepopulated form
			if (holdMailInputFirstName == null) {
				// Read-only path: every value is taken from the labels filled in onResume, and the
				// middle initial stays empty.
				String fName = "";
				String mInitial = "";
				String lName = "";
				String address1 = "";
				String city = "";
				String state = "";
				String zip5 = "";
				String zip4 = "";
				String appartmentNumber = "";
				String holdmailPhoneNumber = "";
				String extensionNum = "";
				String email = "";
				String companyName = "";
				zip5 = holdMailPrePopulatedFormZipLabel.getText()
						.toString();
				zip4 = "";
				// Same dash split as on the availability path, except that here a dash at any
				// position counts, including index 0.
				if (zip5.indexOf("-") != -1) {
					zip4 = holdMailPrePopulatedFormZipLabel.getText()
							.toString()
							.substring(
									holdMailPrePopulatedFormZipLabel
											.getText().toString()
											.indexOf("-") + 1,
									holdMailPrePopulatedFormZipLabel
											.getText().toString().length());
					zip5 = holdMailPrePopulatedFormZipLabel.getText()
							.toString()
							.substring(
									0,
									holdMailPrePopulatedFormZipLabel
											.getText().toString()
											.indexOf("-"));
				}

				// The state label holds a code; the stored person gets the full state name.
				state = GetStates.getStateNameFromCode(holdMailPrePopulatedFormStateLabel
						.getText().toString());

				// Same first-space split of the full name as in the availability request, so the
				// label again needs a space.
				fName = holdMailInputFullNameLabel
						.getText()
						.toString()
						.substring(
								0,
								holdMailInputFullNameLabel.getText()
										.toString().indexOf(" "));
				lName = holdMailInputFullNameLabel
						.getText()
						.toString()
						.substring(
								holdMailInputFullNameLabel.getText()
										.toString().indexOf(" ") + 1,
								holdMailInputFullNameLabel.getText()
										.toString().length());
				mInitial = "";
				address1 = holdMailAddressLabel.getText().toString();
				appartmentNumber = holdMailAptOrSuiteLabel.getText()
						.toString();
				city = holdMailPrePopulatedFormCityLabel.getText()
						.toString();
				holdmailPhoneNumber = holdMailPhoneNumberLabel.getText()
						.toString();
				extensionNum = "0";
				email = holdMailEmailAddressLabel.getText().toString();
				companyName = holdMailCompanyLabel.getText().toString()
						.trim();

				// Creates a new person row rather than reusing the loaded one; its id links the
				// hold mail row created next.
				personId = dbHelperPerson.createPerson(fName, lName,
						mInitial, companyName, address1.trim(),
						appartmentNumber.trim(), city.trim(), state,
						zip5.trim(), zip4.trim(),
						holdmailPhoneNumber.trim(),
						extensionNum, email.trim());

				// The title is stored twice, the status is the inProgress string, and the
				// additional instructions come from their field.
				newHoldMailRowId = dbHelperHoldMail
						.createHoldMail(personId, titlePlusDate.trim(),
								titlePlusDate.trim(), "", holdmailDate.trim(),
								confirmationNumber,
								res.getString(R.string.inProgress), "", "",
								"", "", holdMailAdditionalInstructions
										.getText().toString().trim());
			}
			// With ability to edit
			else {
				// CREATE PERSON
				personId = dbHelperPerson
						.createPerson(holdMailInputFirstName.getText()
								.toString().trim(), holdMailInputLastName
								.getText().toString().trim(),
								// NO MIDDLE INITIAL
								"", holdMailInputCompanyName.getText()
										.toString().trim(), holdMailStreetAddress
										.getText().toString().trim(),
								holdMailAptSuite.getText().toString().trim(),
								holdMailCity.getText().toString().trim(),
								GetStates.getStateNameFromStateNameAndAbbrevList(holdMailStateSpinner.getSelectedItem().toString()
			.trim()),
								holdmailZip5.trim(), holdmailZip4.trim(),
								phoneNumber.trim(),
								extension.trim(),
								holdMailEmail.getText().toString().trim());
				// The person row just created takes name, company, address, city and email from
				// the edit fields, and zip and phone from the response values parsed above. The
				// hold mail row is then written the same way as on the read-only path.
				newHoldMailRowId = dbHelperHoldMail.createHoldMail(personId,
						titlePlusDate.trim(), titlePlusDate.trim(), "", holdmailDate.trim(),
						confirmationNumber,
						res.getString(R.string.inProgress).trim(), "", "", "", "",
						holdMailAdditionalInstructions.getText().toString().trim());
			}

			// The confirmation form gets both new row ids. finish() closes this form straight
			// after, so going back does not return to it.
			Intent myIntent = new Intent(this, HoldMailConfirmationForm.class);
			myIntent.putExtra("holdMailId", newHoldMailRowId);
			myIntent.putExtra("personId", personId);
			startActivityForResult(myIntent, 2);

			finish();

		}

	}

	/**
	 * Same digit filter as stripExtrasFromPhoneNumber, without the per-character logging; for
	 * example, "1-2 3" becomes "123".
	 */
	private String removeExtraCharactersFromPhoneNumber(String phoneNumber) {
		String newPhoneNumber = "";
		for (int i = 0; i < phoneNumber.length(); i++) {
			if (phoneNumber.charAt(i) == '0' || phoneNumber.charAt(i) == '1'
					|| phoneNumber.charAt(i) == '2'
					|| phoneNumber.charAt(i) == '3'
					|| phoneNumber.charAt(i) == '4'
					|| phoneNumber.charAt(i) == '5'
					|| phoneNumber.charAt(i) == '6'
					|| phoneNumber.charAt(i) == '7'
					|| phoneNumber.charAt(i) == '8'
					|| phoneNumber.charAt(i) == '9') {
				newPhoneNumber += phoneNumber.charAt(i);
			}
		}

		return newPhoneNumber;
	}

	/**
	 * Builds one message line per missing required field of the editable section, in field order;
	 * an empty result means every check passed. For the read-only section there are no fields to
	 * check, and it returns "". Fields holding only whitespace count as empty, so a blank first
	 * name and city give "First name is required. \nCity is required. \n". The state counts as
	 * missing while the spinner shows the selectAState resource string.
	 */
	protected String everythingInAddressFormIsNotNull() {

		String notification = "";

		if (holdMailInputFirstName == null) {

		} else {

			if (holdMailInputFirstName.getText().toString().trim().equals("")) {

				notification += "First name is required. \n";

			}
			if (holdMailInputLastName.getText().toString().trim().equals("")) {
				notification += "Last name is required. \n";

			}
			if (holdMailStreetAddress.getText().toString().trim().equals("")) {
				notification += "Address is required. \n";

			}

			if (holdMailCity.getText().toString().trim().equals("")) {
				notification += "City is required. \n";

			}

			if (holdMailStateSpinner.getSelectedItem().equals(
					res.getString(R.string.selectAState))) {
				notification += "State is required. \n";

			}
			if (holdMailZip.getText().toString().trim().equals("")) {
				notification += "Zip is invalid. \n";

			}
			if (holdMailPhone.getText().toString().trim().equals("")) {
				notification += "Phone number is invalid. \n";

			}
			if (holdMailEmail.getText().toString().trim().equals("")) {
				notification += "Email address is invalid. \n";

			}

			Log.d("spinner",
					holdMailStateSpinner.getSelectedItem().toString() + "a");

			return notification;

		}

		return notification;

	}

	/**
	 * Same checks and messages as everythingInAddressFormIsNotNull, without the spinner log; this
	 * is the version the check-availability button uses.
	 */
	protected String everythingInAddressFormIsNotNullForAvailability() {

		String notification = "";

		if (holdMailInputFirstName == null) {

		} else {

			if (holdMailInputFirstName.getText().toString().trim().equals("")) {

				notification += "First name is required. \n";

			}
			if (holdMailInputLastName.getText().toString().trim().equals("")) {
				notification += "Last name is required. \n";

			}
			if (holdMailStreetAddress.getText().toString().trim().equals("")) {
				notification += "Address is required. \n";

			}

			if (holdMailCity.getText().toString().trim().equals("")) {
				notification += "City is required. \n";

			}

			if (holdMailStateSpinner.getSelectedItem().equals(
					res.getString(R.string.selectAState))) {
				notification += "State is required. \n";

			}
			if (holdMailZip.getText().toString().trim().equals("")) {
				notification += "Zip is invalid. \n";

			}
			if (holdMailPhone.getText().toString().trim().equals("")) {
				notification += "Phone number is invalid. \n";

			}
			if (holdMailEmail.getText().toString().trim().equals("")) {
				notification += "Email address is invalid. \n";

			}

		}

		return notification;

	}

	/**
	 * Returns true for null or "" and false for anything else, including whitespace such as " ".
	 */
	public boolean isNullOrBlank(String param) {
		if (param == null) {

			return true;
		} else if (param.length() == 0) {

			return true;
		}
		return false;
	}

	/**
	 * Adds no items to the options menu.
	 */
	@Override
	public void createOptionsMenu(Menu menu) {


	}

	/**
	 * Ignores menu selections.
	 */
	@Override
	public void optionsMenuClick(MenuItem item) {




	}

	/**
	 * RequestResults callback that ignores its error argument; requestSucceeded below likewise
	 * ignores its value.
	 */
	public void requestFailed(String error) {



	}

	public void requestSucceeded(String value) {


	}

}
