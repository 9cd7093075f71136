/*
 * Collects a shipping contact for a supplies order (name, company, street, apartment, city, state,
 * zip, phone and email) and saves it as a person row before opening the review-order screen.
 * Fields are filled by hand, from the system contact picker, from GetSuppliesContactForm when a
 * contact has zero or several matching entries, or from a stored person when the screen is
 * launched with a personId. onActivityResult routes each result by request code to getAddressInfo,
 * getPhoneNumber or getEmailInfo, which query ContactsContract and either fill fields or open the
 * contact form. Those methods set contactId and contactName, which the phone and email buttons
 * reuse later. The two database adapters are opened in onCreate and closed in onDestroy.
 */
package com.dravenix.supplies;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dravenix.R;
import com.dravenix.carrierpickup.GetStates;
import com.dravenix.contacts.FullNameParser;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.supplies.database.GetSuppliesPersonDBAdapter;
import com.dravenix.supplies.database.GetSuppliesSuppliesDBAdapter;
import com.dravenix.supplies.objects.EnterYourInformationObject;
import com.dravenix.supplies.objects.GetSuppliesPerson;
import com.dravenix.supplies.objects.GetSuppliesSupplies;

import java.util.HashMap;

public class EnterYourInformationActivity extends UspsActivity {

    /**
     * Reference to this activity, assigned in onCreate.
     */
    public EnterYourInformationActivity cPSPF;

    /**
     * Created with the activity, so it posts to the looper of the thread that builds the activity;
     * the error dialog is shown through it.
     */
    private Handler mHandler = new Handler();

    private RelativeLayout getSuppliesMainLayout;
    private TextView getSuppliesPageTitle;
    private ImageButton getSuppliesAddContact;
    private TextView getSuppliesFormTitle;
    private TextView getSuppliesInputFirstNameLabel;
    private EditText getSuppliesInputFirstName;
    private EditText getSuppliesInputLastName;
    private TextView getSuppliesInputMiddleInitialLabel;
    private TextView getSuppliesInputLastNameLabel;
    private TextView getSuppliesCompanyNameLabel;
    private EditText getSuppliesInputCompanyName;
    private TextView getSuppliesStreetAddressLabel;
    private EditText getSuppliesStreetAddress;
    private TextView getSuppliesAptSuiteLabel;
    private EditText getSuppliesAptSuite;
    private TextView getSuppliesCityLabel;
    private EditText getSuppliesCity;
    private TextView getSuppliesStateLabel;
    private Spinner getSuppliesStateSpinner;

    private TextView getSuppliesLookForShipmentLabel;
    private TextView getSuppliesZipLabel;
    private EditText getSuppliesZip;

    private TextView getSuppliesPhoneLabel;
    private EditText getSuppliesPhone;
    private EditText getSuppliesEmail;
    private TextView getSuppliesEmailLabel;
    private ImageButton getSuppliesAddPhoneNumber;
    private ImageButton getSuppliesAddEmail;

    private Button getSuppliesCheckAvailability;
    private Button getSuppliesInvalidCheckAvailability;

    String notificationString;

    /**
     * Holds the last request code seen in onActivityResult, or -1 before any result arrives.
     */
    private int returnFromContacts = -1;

    GetSuppliesSuppliesDBAdapter dbHelperGetSupplies;
    GetSuppliesPersonDBAdapter dbHelperPerson;

    /**
     * Zero means no stored person; otherwise it is the row id from the launch extras, used to
     * prefill the form and by onBackPressed.
     */
    private long personId = 0;

    RelativeLayout mainLayout;
    LayoutInflater inflator;

    private ScrollView getSuppliesFormScroll;

    private Button getSuppliesTopBar;
    private TextView getSuppliesEdit;
    private TextView getSuppliesInstruction;

    private RelativeLayout getSuppliesRelativeLayoutAddressForm;

    private Button getSuppliesPrivacyPolicyButton;

    private CheckBox getSuppliesIsABusinessCheckBox;

    private TextView getSuppliesInputExtensionLabel;
    private EditText getSuppliesInputExtension;

    private String contactName;

    /**
     * Spinner labels loaded from resources in onCreate; findArrayLocation searches this array to
     * turn a state into a spinner position.
     */
    String[] states;

    protected String theAddress;
    protected String theAptSuite;
    protected String theCity;
    protected String theState;

    GetSuppliesSupplies getSuppliesOrder = null;
    GetSuppliesPerson person = null;
    Resources res = null;

    /**
     * Empty until a contact is picked; the phone and email buttons test this to decide between the
     * contact form and the system picker.
     */
    String contactId = "";

    public void requestSucceeded(String success) {

    }

    public void requestFailed(String error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // data is null when a launched activity returns without an intent, for example when the
        // picker is cancelled, so every extra read below is guarded.
        if(data != null)
        {
            // The contact form sets this flag to 1 when the user backs out of it; any other result
            // reads the default of 0.
            int backPressedValue = data.getIntExtra("backPressedFromContactForm", 0);

            Log.d("backPressedValue", backPressedValue + ".");

            if(backPressedValue == 1)
            {

                // With the flag set and RESULT_OK, the picker is relaunched under the request code
                // for the field being filled, and the early return keeps the switch below from
                // handling this result as well.
                if(resultCode == RESULT_OK)
                {
                    // back from the contact form: open the contact picker again
                    Intent intent;
                    intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                    String contactAction = data.getStringExtra("contactAction");

                    if(contactAction.equals("address"))
                    {
                        startActivityForResult(intent, Constants.PICK_NAME_CONTACT);
                    }
                    else if(contactAction.equals("phoneNumber"))
                    {
                        startActivityForResult(intent, Constants.PICK_PHONENUMBER_CONTACT);
                    }
                    else if(contactAction.equals("emailAddress"))
                    {
                        startActivityForResult(intent, Constants.PICK_EMAIL_CONTACT);
                    }


                    return;
                }


            }
        }


        // A result code of 2 closes this screen; finish() does not return early, so the switch
        // below still runs for the same result.
        if(resultCode == 2){
            finish();
        }

        returnFromContacts = requestCode;

         switch (requestCode) {
         // A contact picked for the address; the returned data URI identifies the chosen contact.
         case Constants.PICK_NAME_CONTACT:
             if(resultCode == RESULT_OK)
             {
                 getAddressInfo(data);
             }

             break;

         case Constants.PICK_EMAIL_CONTACT:

             if(resultCode == RESULT_OK)
             {
                 getEmailInfo(data);
             }

             break;


         case Constants.PICK_PHONENUMBER_CONTACT:

             if(resultCode == RESULT_OK)
             {
                 getPhoneNumber(data);
             }

             break;


         // The contact form returns the chosen entry as separate string extras; each field is
         // overwritten only when its extra is present.
         case Constants.GETSUPPLIESCONTACTFORMADDRESS:

             //From Contact Form

             if(resultCode == RESULT_OK && data != null){

                 if(data.getStringExtra("fullName")!=null){

                         //parse names
                         String[] tempName = FullNameParser.parseName(data.getStringExtra("fullName"));

                         // Maps the parsed name parts onto the two fields: with 3 parts such as
                         // "Mary", "Ann", "Lee", the first name becomes "Mary Ann" and the last
                         // name "Lee". Part counts of 0 or more than 4 leave both fields
                         // unchanged.
                         if(tempName.length == 1){

                                 getSuppliesInputFirstName.setText(tempName[0]);
                                 getSuppliesInputLastName.setText("");
                         }
                         else if(tempName.length == 2){

                                 getSuppliesInputFirstName.setText(tempName[0]);
                                 getSuppliesInputLastName.setText(tempName[1]);

                         }
                         else if(tempName.length == 3){

                                 getSuppliesInputFirstName.setText(tempName[0] + " " + tempName[1]);
                                 getSuppliesInputLastName.setText(tempName[2]);

                         }
                         else if(tempName.length == 4){

                                 getSuppliesInputFirstName.setText(tempName[0] + " " + tempName[1]);
                                 getSuppliesInputLastName.setText(tempName[2] + " " + tempName[3]);

                         }
                 }
                 if(data.getStringExtra("address")!=null){
                     getSuppliesStreetAddress.setText(data.getStringExtra("address"));
                 }
                 if(data.getStringExtra("company")!=null){
                     getSuppliesInputCompanyName.setText(data.getStringExtra("company"));
                 }
                 if(data.getStringExtra("city")!=null){
                     getSuppliesCity.setText(data.getStringExtra("city"));
                 }
                 if(data.getStringExtra("zip")!=null){
                     getSuppliesZip.setText(data.getStringExtra("zip"));
                 }
                 // The state is first read as a code, converted to a name and then to a spinner
                 // label; if that throws, it is read as a full state name instead. If both fail, a
                 // toast is shown and the spinner goes back to its first entry.
                 String state = data.getStringExtra("state");
                 if(state!=null){
                     try{
                         getSuppliesStateSpinner.setSelection(this.findArrayLocation(states, GetStates.getStateNameAndAbbrevFromStateName(GetStates.getStateNameFromCode(state.toUpperCase()))));
                     }
                     catch(Exception e){
                         //couldn't get state code, let try abbreviation
                           try{
                               getSuppliesStateSpinner.setSelection(this.findArrayLocation(states, GetStates.getStateNameAndAbbrevFromStateName(state)));
                           }
                           catch(Exception e1){
                               Toast.makeText(this, "Couldn't find state", Toast.LENGTH_LONG).show();
                               getSuppliesStateSpinner.setSelection(0);
                           }

                       }

                 }

             }

             break;

         case Constants.GETSUPPLIESCONTACTFORMPHONENUMBER:

            //from Contact Select Phone Number
            Log.d("phoneNumber", data == null ? "" : data.getStringExtra("phoneNumber") + "");


              // The phone number is copied exactly as the contact form returns it; the digit
              // stripping done in getPhoneNumber is not applied on this path.
              if(resultCode == RESULT_OK)
              {


                  if(data != null)
                  {
                      getSuppliesPhone.setText(data.getStringExtra("phoneNumber"));
                  }

                  Log.d("phoneNumber", getSuppliesPhone.getText().toString());
              }
          break;

         case Constants.GETSUPPLIESCONTACTFORMEMAILADDRESS:

                //from Contact Select Email

                  Log.d("emailAddress", data == null ? "" : data.getStringExtra("emailAddress") + "");


                  if(resultCode == RESULT_OK)
                  {
                      if(data != null)
                      {
                          getSuppliesEmail.setText(data.getStringExtra("emailAddress"));
                      }
                      Log.d("email", getSuppliesEmail.getText().toString());
                  }
          break;

         // On RESULT_OK this reopens the system picker for a phone number.
         case Constants.BACKFROMGETSUPPLIESCONTACTFORM:
        	 
        	 Log.d("ACTIVITY RESULT", "BACKFROMCARRIERPICKUPCONTACTFORM");
             if(resultCode == RESULT_OK)
             {
            	Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                startActivityForResult(intent, Constants.PICK_PHONENUMBER_CONTACT);
             }
         break;

         }
    }

    /**
     * Looks up the email rows of the picked contact. Exactly one email is written straight into
     * the field; any other count, zero included, opens the contact form so the user chooses there.
     */
    protected void getEmailInfo(Intent data)
    {
        HashMap<String, String> tracking = new HashMap<String, String>();
        tracking.put("Property", "Email");
        tracking.put("Section", "GetSupplies");

        // Reads the picked contact through the URI in data; each returned row sets contactId and
        // contactName, which the buttons reuse later.
        Cursor cursor = this.getContentResolver().query(data.getData(), null, null, null, null);

         while(cursor.moveToNext())
         {
             contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

             contactName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

        	 // Selects email rows whose CONTACT_ID equals the picked contact's id.
        	 Cursor emails = getContentResolver().query(Email.CONTENT_URI, null, Email.CONTACT_ID + " = " + contactId, null, null);
             if (emails.getCount() != 1)
             {
                 // none or several addresses: let the user choose on the contact form
                 Intent myIntent = new Intent(this, GetSuppliesContactForm.class);
                 myIntent.putExtra("contactId", contactId);
                 myIntent.putExtra("contactName", contactName);
                 myIntent.putExtra("contactList", "emailAddress");
                 startActivityForResult(myIntent, Constants.GETSUPPLIESCONTACTFORMEMAILADDRESS);
             } else if ( emails.getCount() != 0 )
             {
                 // With a count of exactly one, this loop runs a single time and sets the field to
                 // that address as stored.
                 while ( emails.moveToNext() )
                 {

        	     String emailAddress = emails.getString(emails.getColumnIndex(Email.DATA));

        	     getSuppliesEmail.setText(emailAddress);

                 }
             }  else {
         		  Toast.makeText(this, "No e-mail addresses were present for this contact", Toast.LENGTH_SHORT).show();
     		 }
             // The email cursor is closed in every branch before the next contact row, and the
             // contact cursor is closed after the loop.
             emails.close();
         }


	     cursor.close();

    }

    /**
     * Fills the phone field from the picked contact in the same way as getEmailInfo, but queries
     * phone rows only when the contact's HAS_PHONE_NUMBER column is "1"; a contact without a phone
     * number changes nothing.
     */
    protected void getPhoneNumber(Intent data)
    {
        HashMap<String, String> tracking = new HashMap<String, String>();
        tracking.put("Property", "Phone Number");
        tracking.put("Section", "GetSupplies");
    	Cursor cursor = this.getContentResolver().query(data.getData(), null, null, null, null);
     	while(cursor.moveToNext())
         {


            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            contactName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

     		final String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

     		// HAS_PHONE_NUMBER is read as a string, so only the exact value "1" (case ignored)
     		// counts as true; any other string means no phone.
     		boolean phone_number = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");


    		if ( phone_number )
    		{

    			Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null, null);


                // Zero or several numbers open the contact form with the "phoneNumber" list;
                // exactly one number is filled in directly.
                if (phones.getCount() != 1)
                {

               	    Intent myIntent = new Intent(this, GetSuppliesContactForm.class);
                    myIntent.putExtra("contactId", contactId);
                    myIntent.putExtra("contactName", contactName);
                    myIntent.putExtra("contactList", "phoneNumber");

                    startActivityForResult(myIntent, Constants.GETSUPPLIESCONTACTFORMPHONENUMBER);
    			} else if ( phones.getCount() != 0 )
                {
                    while ( phones.moveToNext() )
                    {

                        String phoneNumber = phones.getString(phones.getColumnIndex(Phone.DATA));

					    // Only the digits of the stored number are kept, so a saved "(555)
					    // 123-4567" fills the field as "5551234567".
					    getSuppliesPhone.setText(stripExtrasFromPhoneNumber(phoneNumber));

                    }
                } else {
            		  Toast.makeText(this, "No phone Numbers were present for this contact", Toast.LENGTH_SHORT).show();
        		 }
    				phones.close();

    		 }

         }
     	cursor.close();
    }

    /**
     * Builds a new string from the ASCII digits 0 to 9 of s, in order, and drops every other
     * character. For example, "+1 555-0100" gives "15550100", and an input with no digits gives
     * "". The log call is outside the if, so it runs for every character, digit or not.
     */
    private String stripExtrasFromPhoneNumber(String s)
    {
        String temp = "";
        for(int i = 0; i < s.length(); i++)
        {
           if(s.charAt(i) =='0' ||s.charAt(i) =='1' ||
        		  s.charAt(i) =='2' ||s.charAt(i) =='3' ||
        		  s.charAt(i) =='4' ||s.charAt(i) =='5' ||
        		  s.charAt(i) =='6' ||s.charAt(i) =='7' ||
        		  s.charAt(i) =='8' ||s.charAt(i) =='9'
        		  )
        	   temp +=s.charAt(i);
        	   Log.d("chars:", s.charAt(i) + "");
        }
    	return temp;

    }

    /**
     * Fills the name and address fields from the picked contact's postal address. Exactly one
     * StructuredPostal row is read directly; zero or several rows open the contact form with the
     * "address" list, and that result comes back as GETSUPPLIESCONTACTFORMADDRESS.
     */
    protected void getAddressInfo(Intent data)
    {
        HashMap<String, String> tracking = new HashMap<String, String>();
        tracking.put("Property", "Address");
        tracking.put("Section", "GetSupplies");

        Cursor cursor = this.getContentResolver().query(data.getData(), null, null, null, null);
        while(cursor.moveToNext()){

                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                contactName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

                 // Selects postal address rows whose CONTACT_ID equals the picked contact's id.
                 Cursor address = getContentResolver().query(StructuredPostal.CONTENT_URI, null, StructuredPostal.CONTACT_ID + " = " + contactId, null, null);

                 Log.d("Count", address.getCount() + "  ");

                 if(address.getCount() != 1){

                    Intent myIntent = new Intent(this, GetSuppliesContactForm.class);
                     myIntent.putExtra("contactId", contactId);
                     myIntent.putExtra("contactName", contactName);
                     myIntent.putExtra("contactList", "address");
                     startActivityForResult(myIntent, Constants.GETSUPPLIESCONTACTFORMADDRESS);

                 }
                 else if(address.getCount() == 1){
                    //parse names
                    String[] tempName = FullNameParser.parseName(contactName);
                    // The display name is split the same way as in the contact form result: 1 part
                    // fills the first name only, 2 parts fill first and last, and with 3 or 4
                    // parts the first two parts make up the first name.
                    if(tempName.length == 1){

                            getSuppliesInputFirstName.setText(tempName[0]);
                            getSuppliesInputLastName.setText("");
                    }
                    else if(tempName.length == 2){

                            getSuppliesInputFirstName.setText(tempName[0]);
                            getSuppliesInputLastName.setText(tempName[1]);

                    }
                    else if(tempName.length == 3){

                            getSuppliesInputFirstName.setText(tempName[0] + " " + tempName[1]);
                            getSuppliesInputLastName.setText(tempName[2]);

                    }
                    else if(tempName.length == 4){

                            getSuppliesInputFirstName.setText(tempName[0] + " " + tempName[1]);
                            getSuppliesInputLastName.setText(tempName[2] + " " + tempName[3]);

                    }


                    // Moves the cursor from its start position before the first row onto the
                    // single address row; the getString calls below need this step.
                    address.moveToNext();


                    Log.d("AddressGetColumn", address.getColumnIndex(StructuredPostal.DATA4) + "h");

                    // DATA4 is the street column of StructuredPostal; a null street leaves the
                    // field as it was.
                    if ( address.getColumnIndex(StructuredPostal.DATA4) > 0 )
                    {
                            String cursorAddress = address.getString(address.getColumnIndex(StructuredPostal.DATA4));
                            if(cursorAddress!= null){

                                getSuppliesStreetAddress.setText(cursorAddress);
                            }
                    }

                    // DATA7 is the city column.
                    if( address.getColumnIndex(StructuredPostal.DATA7) != -1){

                            String city = address.getString(address.getColumnIndex(StructuredPostal.DATA7));
                            if(city != null)
                                getSuppliesCity.setText(city);
                    }


                    // DATA8 is the region column; it is matched as a full state name first and
                    // then as a code, the reverse order of the contact-form path.
                    if ( address.getColumnIndex(StructuredPostal.DATA8) != -1 )
                    {

                            String state = address.getString(address.getColumnIndex(StructuredPostal.DATA8));
                            if (state != null)
                            {

                                //get state by name
                                    try{
                                        getSuppliesStateSpinner.setSelection(this.findArrayLocation(states, GetStates.getStateNameAndAbbrevFromStateName(state)));
                                    }
                                    catch(Exception e){
                                        //didnt work, try code
                                        try{
                                            String stateName = GetStates.getStateNameFromCode(state.toUpperCase());
                                            // A code that GetStates cannot map to a name leaves
                                            // the spinner where it was.
                                            if(stateName != null)
                                                getSuppliesStateSpinner.setSelection(this.findArrayLocation(states, GetStates.getStateNameAndAbbrevFromStateName(stateName)));
                                        }
                                        catch(Exception e1){
                                            //didnt work

                                                      //notify user
                                            Toast.makeText(this, "Please make sure the State is valid in the Contact", Toast.LENGTH_LONG).show();
                                            getSuppliesStateSpinner.setSelection(0);
                                        }

                                    }



                            }

                    }


                    // DATA9 is the postcode column; it is copied into the zip field without any
                    // reformatting.
                    if(address.getColumnIndex(StructuredPostal.DATA9) != -1){

                            String zip = address.getString(address.getColumnIndex(StructuredPostal.DATA9));
                            if(zip != null)
                                getSuppliesZip.setText(address.getString(address.getColumnIndex(StructuredPostal.DATA9)));

                    }
                    else{
                        if ( address.getCount() == 0 )
                        {
                            Toast.makeText(this, "There was no address for this contact", Toast.LENGTH_LONG).show();
                        }

                    }


                 }
                 address.close();
        }
        cursor.close();
    }



     @Override
     public void onStart() {
             super.onStart();
     }

     @Override
     public void onResume() {
             super.onResume();
     }


      /**
       * When the screen was opened for a stored person, going back leads to the review screen for
       * that person instead of simply closing.
       */
      @Override
      public void onBackPressed() {

         if(personId != 0){

             Intent intent = new Intent(EnterYourInformationActivity.this, ReviewOrderActivity.class);
             intent.putExtra("personId", personId);
             startActivity(intent);
             finish();
         }
         else{
             finish();
         }

      }


    @Override
    public void createOptionsMenu(Menu menu) {
    }

    @Override
    public void optionsMenuClick(MenuItem item) {
    }

    /**
     * Shows the enabled submit button and hides the disabled one, so exactly one of the pair is
     * visible; the street-address watcher calls this and invalidateGetSuppliesButton.
     */
    protected void validateGetSuppliesButton(){
        getSuppliesInvalidCheckAvailability.setVisibility(View.GONE);
        getSuppliesCheckAvailability.setVisibility(View.VISIBLE);

    }

    protected void invalidateGetSuppliesButton(){
        getSuppliesInvalidCheckAvailability.setVisibility(View.VISIBLE);
        getSuppliesCheckAvailability.setVisibility(View.GONE);
    }

    /**
     * Returns the zero-based index of the first element equal to key, or 0 when there is no match.
     * For example, if the key equals the third element, location reaches 3 and 2 is returned.
     * Because a miss also returns 0, an unknown state leaves the spinner on its first entry, and a
     * null key never matches.
     */
    private int findArrayLocation(String[] haystack, String key) {
        boolean found = false;
        int location = 0;
        loop:
        for (String mString: haystack) {
            location++;
            if (mString.equals(key)) {
                found = true;
                break loop;

            }
        }
        if(!found){
            Log.d("Needle NOT FOUND: ", "Needle: " + key);

            return 0;

        }

        Log.d("Needle Found at: ", (location-1) + "");
        return location-1;

    }

    @Override
    public void onStop() {
            super.onStop();
    }

    /**
     * The adapters are closed only if onCreate got as far as creating them.
     */
    @Override
    protected void onDestroy() {
    super.onDestroy();
    if (dbHelperPerson != null) {
            dbHelperPerson.close();
    }
    if (dbHelperGetSupplies != null) {
            dbHelperGetSupplies.close();
    }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        /** Called when the activity is first created. */
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the first field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Both adapters are opened here before anything else; the submit handler and the prefill
        // at the end of onCreate depend on them being open.
        dbHelperGetSupplies = new GetSuppliesSuppliesDBAdapter(this);
        dbHelperGetSupplies.open();

        dbHelperPerson = new GetSuppliesPersonDBAdapter(this);
        dbHelperPerson.open();

        res = getResources();
        // Must be loaded before any findArrayLocation call, including the prefill at the end of
        // this method.
        states = res.getStringArray(R.array.states);

        Bundle extras = getIntent().getExtras();

        personId = 0;
        //check extra that would push user to the review order screen
        if(extras != null){
            // A nonzero previousPersonId sends the user straight to the review screen for that
            // person and finishes this one. The rest of onCreate still runs, because finish() does
            // not return.
            long prevPersonId = extras.getLong("previousPersonId", 0);

            if(prevPersonId != 0){
                //goto review order
                Intent intent = new Intent(EnterYourInformationActivity.this, ReviewOrderActivity.class);
                intent.putExtra("personId", prevPersonId);
                startActivity(intent);
                finish();

            }

            // A nonzero personId makes the end of onCreate prefill the form from the stored
            // person.
            personId = extras.getLong("personId", 0);

        }

        cPSPF = this;
        // The layout has to be set before the findViewById calls below; otherwise those lookups
        // find nothing.
        setContentView(R.layout.getsuppliesmainformnoinflation);

        getSuppliesMainLayout = (RelativeLayout)findViewById(R.id.getSuppliesMainLayout);

        getSuppliesPageTitle = (TextView)findViewById(R.id.getSuppliesPageTitle);

        getSuppliesAddContact = (ImageButton)findViewById(R.id.getSuppliesAddContact);

        getSuppliesAddContact.setOnClickListener(new OnClickListener(){

            public void onClick(View v)
            {

              Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
            startActivityForResult(intent, Constants.PICK_NAME_CONTACT);
            }
        });

        getSuppliesFormTitle = (TextView)findViewById(R.id.getSuppliesFormTitle);

        getSuppliesInputFirstNameLabel = (TextView)findViewById(R.id.getSuppliesInputFirstNameLabel);
        getSuppliesInputFirstName = (EditText)findViewById(R.id.getSuppliesInputFirstName);

        getSuppliesInputLastName = (EditText)findViewById(R.id.getSuppliesInputLastName);
        getSuppliesInputLastNameLabel = (TextView)findViewById(R.id.getSuppliesInputLastNameLabel);

        getSuppliesCompanyNameLabel = (TextView)findViewById(R.id.getSuppliesCompanyNameLabel);
        getSuppliesInputCompanyName = (EditText)findViewById(R.id.getSuppliesInputCompanyName);

        getSuppliesStreetAddressLabel = (TextView)findViewById(R.id.getSuppliesStreetAddressLabel);
        getSuppliesStreetAddress = (EditText)findViewById(R.id.getSuppliesStreetAddress);

        // Only the street address drives the submit buttons. A non-empty street shows the enabled
        // button and an empty one shows the disabled button; the other fields are checked only
        // when submit is pressed.
        getSuppliesStreetAddress.addTextChangedListener(new TextWatcher(){




                   public void afterTextChanged(Editable s) {




                   }

                   public void beforeTextChanged(CharSequence s, int start, int count, int after) {




                   }

                   public void onTextChanged(CharSequence s, int start, int before, int count) {




                       if(getSuppliesStreetAddress.getText().length() > 0)
                       {
                               validateGetSuppliesButton();
                      }
                       else
                       {
                            invalidateGetSuppliesButton();
                       }
                   }
           });

      getSuppliesAptSuiteLabel = (TextView)findViewById(R.id.getSuppliesAptSuiteLabel);
      getSuppliesAptSuite = (EditText)findViewById(R.id.getSuppliesAptSuite);

      getSuppliesCityLabel = (TextView)findViewById(R.id.getSuppliesCityLabel);
      getSuppliesCity = (EditText)findViewById(R.id.getSuppliesCity);

      getSuppliesStateLabel = (TextView)findViewById(R.id.getSuppliesStateLabel);
      getSuppliesStateSpinner = (Spinner)findViewById(R.id.getSuppliesStateSpinner);



      getSuppliesZipLabel = (TextView)findViewById(R.id.getSuppliesZipLabel);
      getSuppliesZip = (EditText)findViewById(R.id.getSuppliesZip);

      getSuppliesPhoneLabel = (TextView)findViewById(R.id.getSuppliesPhoneLabel);
      getSuppliesPhone = (EditText)findViewById(R.id.getSuppliesPhone);

      getSuppliesAddPhoneNumber = (ImageButton)findViewById(R.id.getSuppliesAddPhoneNumber);
      getSuppliesAddPhoneNumber.setOnClickListener(new OnClickListener(){

            public void onClick(View v)
            {

              // Once a contact has been picked, its phone numbers are listed straight away in the
              // contact form; before that, the system picker is opened first.
              if ( contactId != null && !contactId.equals("") )

              {
                     Intent myIntent = new Intent(EnterYourInformationActivity.this, GetSuppliesContactForm.class);
                     myIntent.putExtra("contactId", contactId);
                     myIntent.putExtra("contactName", contactName);
                     myIntent.putExtra("contactList", "phoneNumber");
                     startActivityForResult(myIntent, Constants.GETSUPPLIESCONTACTFORMPHONENUMBER);
              } else {

                 	  Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                 	  startActivityForResult(intent, Constants.PICK_PHONENUMBER_CONTACT);

             }
            }
        });


      getSuppliesEmailLabel = (TextView)findViewById(R.id.getSuppliesEmailLabel);
      getSuppliesEmail = (EditText)findViewById(R.id.getSuppliesEmail);

      getSuppliesAddEmail = (ImageButton)findViewById(R.id.getSuppliesAddEmail);

      getSuppliesAddEmail.setOnClickListener(new OnClickListener(){

          public void onClick(View v)
          {

            // Same choice as the phone button, but the contact form is asked for email addresses.
            if ( contactId != null && !contactId.equals("") )
            {

   		       Intent myIntent = new Intent(EnterYourInformationActivity.this, GetSuppliesContactForm.class);
                  myIntent.putExtra("contactId", contactId);
                  myIntent.putExtra("contactName", contactName);
                  myIntent.putExtra("contactList", "emailAddress");
                  startActivityForResult(myIntent, Constants.GETSUPPLIESCONTACTFORMEMAILADDRESS);
           } else {
           	  Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
           	  startActivityForResult(intent, Constants.PICK_EMAIL_CONTACT);
 			 }
      }
      });
      


      getSuppliesInvalidCheckAvailability = (Button)findViewById(R.id.getSuppliesInvalidSubmitgetSupplies);

      getSuppliesCheckAvailability = (Button)findViewById(R.id.getSuppliesValidSubmitgetSupplies);


      getSuppliesCheckAvailability.setOnClickListener(new View.OnClickListener(){

           public void onClick(View v){

                   final String errorMessage;
                   // Returns an empty string when every check passes; otherwise it returns one
                   // line per failed check.
                   errorMessage = everythingInAddressFormIsNotNull();

                   //no errors
                   if(errorMessage.equals("")){
                           //go to review order screen

                          String tempState;

                          Log.d("state", getSuppliesStateSpinner.getSelectedItem().toString());
                          Log.d("state2", GetStates.getStateNameFromStateNameAndAbbrevList(getSuppliesStateSpinner.getSelectedItem().toString()));

                          // The spinner label is turned into a state name and then a state code,
                          // and the code is what gets stored with the person.
                          tempState = GetStates.getStateCode(GetStates.getStateNameFromStateNameAndAbbrevList(getSuppliesStateSpinner.getSelectedItem().toString()));

                          //create person
                          long personId = dbHelperPerson.createPerson(getSuppliesInputFirstName.getText().toString(),
                                                  getSuppliesInputLastName.getText().toString(),
                                                  "",
                                                  getSuppliesInputCompanyName.getText().toString().trim(),
                                                  getSuppliesStreetAddress.getText().toString().trim(),
                                                  getSuppliesAptSuite.getText().toString().trim(),
                                                  getSuppliesCity.getText().toString().trim(),
                                                  tempState,
                                                  getSuppliesZip.getText().toString(),
                                                  "",
                                                  getSuppliesPhone.getText().toString().trim(),
                                                  "0",
                                                  getSuppliesEmail.getText().toString().trim());

                          //load EnterYourInformationObject
                          EnterYourInformationObject enterYourInformationObject = new EnterYourInformationObject();

                          enterYourInformationObject.setGetSuppliesFirstName(getSuppliesInputFirstName.getText().toString());
                          enterYourInformationObject.setGetSuppliesLastName(getSuppliesInputLastName.getText().toString());
                          enterYourInformationObject.setGetSuppliesCompanyName(getSuppliesInputCompanyName.getText().toString());
                          enterYourInformationObject.setGetSuppliesAddress(getSuppliesStreetAddress.getText().toString());
                          enterYourInformationObject.setGetSuppliesAptOrSuite(getSuppliesAptSuite.getText().toString());
                          enterYourInformationObject.setGetSuppliesCity(getSuppliesCity.getText().toString());
                          enterYourInformationObject.setGetSuppliesState(getSuppliesStateSpinner.getSelectedItem().toString());


                          enterYourInformationObject.setGetSuppliesZipCode(getSuppliesZip.getText().toString());
                          enterYourInformationObject.setGetSuppliesPhoneNumber(getSuppliesPhone.getText().toString());
                          enterYourInformationObject.setGetSuppliesEmailAddress(getSuppliesEmail.getText().toString());

                          // The new row id is passed to ReviewOrderActivity, and finish() removes
                          // this form from the back stack.
                          Intent intent = new Intent(EnterYourInformationActivity.this, ReviewOrderActivity.class);
                          intent.putExtra("personId", personId);
                          startActivity(intent);
                          finish();



                   }
                   //there was an error
                   else{
                   //display errorMessage
                           mHandler.post(new Runnable(){

                           // setCancelable(false) means the dialog can only be closed with OK,
                           // which just dismisses it and leaves the form as it was.
                           public void run(){
                                   AlertDialog.Builder builder = new AlertDialog.Builder(EnterYourInformationActivity.this);
                                   builder.setMessage(errorMessage)
                                              .setTitle("There was an error")
                                              .setCancelable(false)
                                              .setPositiveButton("OK",
                                                      new DialogInterface.OnClickListener(){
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

      });

 	  // Runs after the listeners are attached, so setting the street text here also fires the
 	  // watcher and shows the enabled submit button when the stored street is not empty.
 	  if(personId != 0)
 	  {
 		  GetSuppliesPerson person = new GetSuppliesPerson(dbHelperPerson.getPerson(personId));

 		  getSuppliesInputFirstName.setText(person.getfName());
 		  getSuppliesInputLastName.setText(person.getlName());
 		  getSuppliesInputCompanyName.setText(person.getCompanyName());
 		  getSuppliesStreetAddress.setText(person.getAddress());
 		  getSuppliesAptSuite.setText(person.getAptOrSuite());
 		  getSuppliesCity.setText(person.getCity());

 		  Log.d("state", person.getState());
 		  // The stored person holds a state code, which is converted back to a spinner label. An
 		  // unmatched code selects the first entry.
 		  getSuppliesStateSpinner.setSelection(this.findArrayLocation(states, GetStates.getStateNameAndAbbrevFromStateName(GetStates.getStateNameFromCode(person.getState()))));
 		  getSuppliesZip.setText(person.getZip5());
 		  getSuppliesPhone.setText(person.getPhoneNumber());
 		  getSuppliesEmail.setText(person.getEmail());
 	  }
    }




   /**
    * Keeps only the ASCII digits 0 to 9 in their original order, for example "1 (555) 010" becomes
    * "1555010"; this filter matches stripExtrasFromPhoneNumber without the per-character logging.
    */
   private String removeExtraCharactersFromPhoneNumber(String phoneNumber){
        String newPhoneNumber = "";
        for(int i = 0; i < phoneNumber.length(); i++){
            if(phoneNumber.charAt(i) =='0' ||
                    phoneNumber.charAt(i) =='1' ||
                    phoneNumber.charAt(i) =='2' ||
                    phoneNumber.charAt(i) =='3' ||
                    phoneNumber.charAt(i) =='4' ||
                    phoneNumber.charAt(i) =='5' ||
                    phoneNumber.charAt(i) =='6' ||
                    phoneNumber.charAt(i) =='7' ||
                    phoneNumber.charAt(i) =='8' ||
                    phoneNumber.charAt(i) =='9'){

                            newPhoneNumber += phoneNumber.charAt(i);
                    }
        }

        return newPhoneNumber;
   }



   /**
    * Adds one message, each ending in a newline, for every failed check, in the order written
    * here; an empty result means the form is complete. Names, street, city, zip, phone and email
    * are only checked for being blank after trimming.
    */
   protected String everythingInAddressFormIsNotNull(){

    String notification = "";

    if(getSuppliesInputFirstName.getText().toString().trim().equals(""))
            notification+= "First name is required. \n";
    if(getSuppliesInputLastName.getText().toString().trim().equals(""))
            notification+= "Last name is required. \n";
    // Counts raw characters without trimming, so 34 characters pass and 35 or more are rejected.
    if(getSuppliesAptSuite.getText().length() >=35 )
            notification+= "Apt / Suite / Other is too long. \n";
    if(getSuppliesStreetAddress.getText().toString().trim().equals(""))
            notification+= "Address is required. \n";
    if(getSuppliesCity.getText().toString().trim().equals(""))
            notification+= "City is required. \n";
    // The state counts as missing only while the spinner still shows the placeholder label from
    // the selectAState string resource.
    if(getSuppliesStateSpinner.getSelectedItem().equals(res.getString(R.string.selectAState)))
            notification+= "State is required. \n";
    if(getSuppliesZip.getText().toString().trim().equals(""))
            notification+= "Zip is invalid. \n";
    if(getSuppliesPhone.getText().toString().trim().equals(""))
            notification+= "Phone number is invalid. \n";
    if(getSuppliesEmail.getText().toString().trim().equals(""))
            notification+= "Email address is invalid. \n";

    Log.d("spinner", getSuppliesStateSpinner.getSelectedItem().toString() + "a");



    return notification;
   }

   /**
    * Returns true for null or a zero-length string. A whitespace-only value such as " " returns
    * false, because nothing is trimmed.
    */
   public boolean isNullOrBlank(String param)
   {
       boolean result = false;

       if (param == null)
       {
           result = true;
       }
       else if (param.length() == 0)
       {
           result = true;
       }

       return result;
   }

}
