/*
 * Shows one contact's postal addresses, phone numbers or email addresses as a list and hands the
 * tapped entry back to the calling activity. The "contactList" extra picks the mode: onCreate
 * looks up that mode's header view and calls the matching fill method, which queries the contacts
 * provider, builds GetSuppliesContactObject rows and installs an OrderAdapter over them. The
 * adapter draws each row, showing only the views that fit the mode and labelling it through
 * determineContactType. A tap returns the row's fields through setResult, and the Back key returns
 * a result that carries a back-pressed flag instead. The mode string is kept in a field that the
 * click handler, the adapter and the Back handler all read.
 */
package com.dravenix.supplies;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.supplies.objects.GetSuppliesContactObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetSuppliesContactForm extends ListActivity {
	private ListView lv = null;	
	TextView nothingAvailable = null;
	/**
	 * List header for the current mode, found in onCreate from one of three title views; the fill
	 * methods show or hide it together with the list.
	 */
	TextView multipleAvailable = null;
	TextView contactPageTitle = null;
	/**
	 * Hidden in onCreate and shown only by fillContactInfo when the contact has a non-empty
	 * organization name; its text is what onListItemClick returns as "company".
	 */
	TextView contactCompany = null;
	/**
	 * Built by whichever fill method runs, and refreshed again in onResume.
	 */
	private OrderAdapter m_adapter;
	private long selectedId = 0;
	public LinearLayout listLayout;
	/**
	 * Mode string, compared with "address", "phoneNumber" and "emailAddress" throughout; it is
	 * also echoed back as "contactAction" when Back is pressed.
	 */
	private String contactList = "";
	private String contactName = "";
	long pickupId;
	
	/**
	 * Back is intercepted so the caller still gets RESULT_OK, with backPressedFromContactForm=1,
	 * an empty viewId and the mode under contactAction. A pick also uses RESULT_OK, so this flag
	 * is the extra that sets the two apart. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean flag = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	            Log.d("here?", "Got here!!");
	            Intent myIntent = new Intent();
	            myIntent.putExtra("backPressedFromContactForm",1);
	            myIntent.putExtra("viewId", "");
	            myIntent.putExtra("contactAction", contactList);
	        	setResult(RESULT_OK,myIntent);
	            finish();
	    } else {
	            flag = super.onKeyDown(keyCode, event);
	    }
	            return flag;
	}

	/**
	 * setContentView must run before the findViewById calls. lv and the header view must also be
	 * assigned before the fill method runs, because each fill method toggles their visibility.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.contactnamelayout);
        
        contactList = getIntent().getStringExtra("contactList");
        contactName = getIntent().getStringExtra("contactName");
        
        contactPageTitle = (TextView) findViewById(R.id.contactPageTitle);
        contactCompany = (TextView) findViewById(R.id.contactCompanyName);
        // The company line starts empty and hidden, so only an address lookup that finds an
        // organization can show it.
        contactCompany.setText("");
        contactCompany.setVisibility(TextView.GONE);
        contactPageTitle.setText(contactName);
        nothingAvailable = (TextView) findViewById(R.id.contactListNothingToListTitle);
        lv = getListView(); 
        
        // Long presses are passed to onLongListItemClick.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        	public boolean onItemLongClick(android.widget.AdapterView<?> av, View v, int pos, long id) 
        	{
        		return onLongListItemClick(v, pos, id);
        	}
        });
        
        // Each mode pairs its own header view with its own provider query.
        if (contactList.equals("address")) {
        	multipleAvailable = (TextView) findViewById(R.id.contactAddressesListTitle);
        	fillContactInfo();
		} else if (contactList.equals("phoneNumber")) {
			multipleAvailable = (TextView) findViewById(R.id.contactPhoneNumberListTitle);
			fillPhoneNumbers();
		} else if (contactList.equals("emailAddress")) {
			multipleAvailable = (TextView) findViewById(R.id.contactEmailAddressListTitle);
			fillEmailAddresses();
		}
        
        registerForContextMenu(lv); 
    }
	
	/**
	 * onCreate always runs before this, so the adapter built by the fill method is the one
	 * refreshed here.
	 */
	@Override
    public void onResume() {
		  super.onResume();
		  m_adapter.notifyDataSetChanged();
    }
	
	/**
	 * Runs two queries for the contact id passed in the intent. The first reads the organization
	 * name from the generic Data table, and the second reads the StructuredPostal rows. Each
	 * postal row becomes at most one list row.
	 */
	private void fillContactInfo() {
	ArrayList<GetSuppliesContactObject> mArrayList;

	String contactId = getIntent().getStringExtra("contactId");
	
    // Reads the same extra as the field, so every address row carries the name shown as the page
    // title.
    String contactName = getIntent().getStringExtra("contactName");
	
	Log.d("Address: Contact ID", contactId);

	Cursor phones; 
    
    ContentResolver cr = getContentResolver();
    
    // Two placeholders bind the contact id and the organization MIME type, so only organization
    // rows of this contact match; only the first one is read.
    String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
    String[] orgWhereParams = new String[]{contactId, 
           ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
    Cursor orgCur = cr.query(ContactsContract.Data.CONTENT_URI, null, orgWhere, orgWhereParams, null);
    String orgName = "";
    if (orgCur.moveToFirst()) {
    	orgName = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
    	// A null organization column is turned into "" so the equals checks below and in the loop
    	// can run on it.
    	if (orgName == null)
    		orgName = "";
    	if (!orgName.equals("")) {
    		contactCompany.setText(orgName);
    		contactCompany.setVisibility(TextView.VISIBLE);
    	}
    }
    orgCur.close();
    	
    	phones = getContentResolver().query(
                 ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,                          
                 ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?", 
                 new String[]{contactId}, 
                 null);       
    	mArrayList = new ArrayList<GetSuppliesContactObject>();
        // The count is of postal rows before any geocoding. On the newer path the list can
        // therefore be shown but hold fewer rows, or none, when lookups find nothing.
        if (phones.getCount() < 1) {
        	lv.setVisibility(View.GONE);
        	multipleAvailable.setVisibility(View.GONE);
        	nothingAvailable.setVisibility(View.VISIBLE);
        } else {
        	lv.setVisibility(View.VISIBLE);
        	multipleAvailable.setVisibility(View.VISIBLE);
        	nothingAvailable.setVisibility(View.GONE);
        	 while (phones.moveToNext()) {
        		GetSuppliesContactObject row = new GetSuppliesContactObject();
        		
        		// Newer platforms resolve the stored formatted address through the geocoder
        		if (android.os.Build.VERSION.SDK_INT > 14) {
		        	List<Address> addressList = null;
		    
		        	// At most one match is requested from the stored formatted address, and only the first
		        	// result's fields are used. An IOException or a null address leaves addressList null, and
		        	// the address is skipped.
		        	Geocoder geocoder = new Geocoder(this);
		        	
		        	try {
						addressList = geocoder.getFromLocationName(
								phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)), 1);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}														
					
					// Only a non-empty result fills the row, from the first match's first address
					// line, locality, admin area and postal code. Otherwise continue skips the
					// add, so the address is dropped rather than shown blank.
					if (addressList != null && addressList.size() > 0) {
						row.setfullName(contactName);
						if (!orgName.equals(""))
							row.setCompany(orgName);
						row.setAddress(addressList.get(0).getAddressLine(0));
						row.setCity(addressList.get(0).getLocality());
						row.setState(addressList.get(0).getAdminArea());
						row.setZip(addressList.get(0).getPostalCode());
	        			
	        			row.setType(phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)));
					}
					else
						continue;
					
        		} else {
	        		// The older path copies the street, city, region and postcode columns straight
	        		// from the provider, without any lookup.
	        		row.setfullName(contactName);
	
	        		row.setAddress(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET)));
	        		
	        		if (!orgName.equals(""))
						row.setCompany(orgName);
	        		row.setCity(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)));
	        		row.setState(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION)));
	        		row.setZip(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)));
	        		
	        		row.setType(phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)));
					
        		}
        		mArrayList.add(row);
        	 }
        }
        
   	 // The cursor is closed before the adapter is built; the adapter holds only the copied row
   	 // list.
   	 phones.close();
   	 m_adapter = new OrderAdapter(this, R.layout.getsuppliessupplieslistobject, mArrayList);
   	 setListAdapter(m_adapter);
	}
	
	/**
	 * Builds one row per Phone data row of the contact, holding just the number and its type. The
	 * list, header and empty label are toggled the same way as for addresses.
	 */
	private void fillPhoneNumbers() {
		ArrayList<GetSuppliesContactObject> mArrayList;
		
		String contactId = getIntent().getStringExtra("contactId");
		Log.d("PhoneNum: Contact ID: ", contactId);
		
		Cursor phones = 
            	this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                     ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
		mArrayList = new ArrayList<GetSuppliesContactObject>();
        if (phones.getCount() < 1) {
        	lv.setVisibility(View.GONE);
        	multipleAvailable.setVisibility(View.GONE);
        	nothingAvailable.setVisibility(View.VISIBLE);
        } else {
        	lv.setVisibility(View.VISIBLE);
        	multipleAvailable.setVisibility(View.VISIBLE);
        	nothingAvailable.setVisibility(View.GONE);
        	 while (phones.moveToNext()) {
        		GetSuppliesContactObject row = new GetSuppliesContactObject();
        		
        		row.setPhoneNumber(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
        		row.setType(phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
				
				mArrayList.add(row);
       }
       }
       phones.close(); 
       m_adapter = new OrderAdapter(this, R.layout.getsuppliessupplieslistobject, mArrayList);
       setListAdapter(m_adapter);
	}
	
/**
 * Same pattern as fillPhoneNumbers, for Email data rows: one row per address, holding the address
 * and its type.
 */
private void fillEmailAddresses() {
	ArrayList<GetSuppliesContactObject> mArrayList;
		
		String contactId = getIntent().getStringExtra("contactId");
		Log.d("EmailAdd: Contact ID: ", contactId);
		
		Cursor emailAddresses = 
            	this.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                     ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);	 		
		mArrayList = new ArrayList<GetSuppliesContactObject>();
        if (emailAddresses.getCount() < 1) {
        	lv.setVisibility(View.GONE);
        	multipleAvailable.setVisibility(View.GONE);
        	nothingAvailable.setVisibility(View.VISIBLE);
        } else {
        	lv.setVisibility(View.VISIBLE);
        	multipleAvailable.setVisibility(View.VISIBLE);
        	nothingAvailable.setVisibility(View.GONE);
        	 while (emailAddresses.moveToNext()) {
        		GetSuppliesContactObject row = new GetSuppliesContactObject();

        		row.setEmailAddress(emailAddresses.getString(emailAddresses.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)));
        		row.setType(emailAddresses.getInt(emailAddresses.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)));
				
				mArrayList.add(row);
        	 }
        }
       emailAddresses.close(); 
       m_adapter = new OrderAdapter(this, R.layout.getsuppliessupplieslistobject, mArrayList);
       setListAdapter(m_adapter);
		
	}
	
	/**
	 * Returns the tapped row as extras under RESULT_OK and closes the activity; which keys are set
	 * depends on the mode.
	 */
	@Override
	protected void onListItemClick(ListView l,View v,int position,long id) 
	{
		super.onListItemClick(l,v,position,id);
		
		GetSuppliesContactObject o = (GetSuppliesContactObject) this.getListAdapter().getItem(position);
		Intent myIntent = new Intent();
        myIntent.putExtra("viewId", "");
        
		if (contactList.equals("address")) {
			myIntent.putExtra("fullName", o.getfullName()); 
	    	myIntent.putExtra("address", o.getAddress());
	    	myIntent.putExtra("aptOrSuite", o.getAptOrSuite());
	    	// The company comes from the header view, not the row. It is therefore the
	    	// organization name shown on screen, or "" when onCreate's cleared text was never
	    	// replaced.
	    	myIntent.putExtra("company", contactCompany.getText().toString()); 
	    	myIntent.putExtra("city", o.getCity());
	      	myIntent.putExtra("state", o.getState());
	      	myIntent.putExtra("zip", o.getZip());
		} else if (contactList.equals("phoneNumber")) {	
			// Only digits are returned. For example, "+1 (555) 010-2000" becomes "15550102000".
			myIntent.putExtra("phoneNumber", stripExtrasFromPhoneNumber(o.getPhoneNumber()));
			Log.d("number: ", o.getPhoneNumber());
		} else if (contactList.equals("emailAddress")) {
			myIntent.putExtra("emailAddress", o.getEmailAddress());
		}
		
		setResult(RESULT_OK,myIntent);
        finish();
	}
	
	/**
	 * Returning false leaves the long press unconsumed, so the list can go on to the context menu
	 * registered in onCreate.
	 */
	protected boolean onLongListItemClick(View v,int pos,long id) 
    {
	    return false;
    }
	
	/**
	 * Maps a row's numeric type to a label for the given mode. Address and email modes return ""
	 * for codes they don't list, while phone mode falls back to "Other:". For example, type 4
	 * gives "" for an address, "Mobile:" for an email and "Other:" for a phone. An unknown mode
	 * always gives "".
	 */
	public String determineContactType(String contactList, int type) {
		String contactType = "";
		
		if (contactList.equals("address")) {
			if (type == 1)
				contactType = "Home:";
			else if (type == 2)
				contactType = "Work:";
			else if (type == 3)
				contactType = "Other:";
		} else if (contactList.equals("emailAddress")) {
			if (type == 1)
				contactType = "Home:";
			else if (type == 2)
				contactType = "Work:";
			else if (type == 3)
				contactType = "Other:";
			else if (type == 4)
				contactType = "Mobile:";
		} else if (contactList.equals("phoneNumber")) {		
			if (type == 1)
				contactType = "Home:";
			else if (type == 2)
				contactType = "Mobile:";
			else if (type == 3)
				contactType = "Work:";
			else
				contactType = "Other:";
		}	
		return contactType;
	}
	
	/**
	 * Keeps the ASCII digits 0–9 in their original order and drops every other character, logging
	 * each character as it goes. An empty input gives "".
	 */
	private String stripExtrasFromPhoneNumber(String phoneNumber) {
		String temp = "";
		for (int i = 0; i < phoneNumber.length(); i++) {
			if (phoneNumber.charAt(i) == '0' || phoneNumber.charAt(i) == '1' ||
					phoneNumber.charAt(i) == '2' || phoneNumber.charAt(i) == '3' ||
					phoneNumber.charAt(i) == '4' || phoneNumber.charAt(i) == '5' ||
					phoneNumber.charAt(i) == '6' || phoneNumber.charAt(i) == '7' ||
					phoneNumber.charAt(i) == '8' || phoneNumber.charAt(i) == '9')

				temp = temp + phoneNumber.charAt(i);
			
			Log.d("chars:", phoneNumber.charAt(i) + "");
		}
		
		return temp;
	}
	
    /**
     * Keeps its own reference to the list handed to the superclass and reads rows from it by
     * position in getView.
     */
    private class OrderAdapter extends ArrayAdapter<GetSuppliesContactObject> {

        private ArrayList<GetSuppliesContactObject> items;

        public OrderAdapter(Context context, int textViewResourceId, ArrayList<GetSuppliesContactObject> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when one is given. Otherwise a new row is inflated from
                // the contact row layout, not from the layout id passed to the constructor.
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.contactaddresslistlayout, null);
                }
                final GetSuppliesContactObject o = items.get(position);
                if (o != null) {
                	//Type			
					TextView type = (TextView) v.findViewById(R.id.type);
					
					// A type that maps to "" hides the label view instead of leaving an empty gap.
					type.setText(determineContactType(contactList, o.getType()));
					if (type.getText().toString().equals("")) {
						type.setVisibility(TextView.GONE);
					} else {
						type.setVisibility(TextView.VISIBLE);
					}

					/*Objects*/
					//Address
					TextView contactAddress = (TextView) v.findViewById(R.id.contactAddress);
					//Apt or Suite
					TextView contactAptOrSuite = (TextView) v.findViewById(R.id.contactAptOrSuite);
					//City
					TextView contactCity = (TextView) v.findViewById(R.id.contactCity);
					//Comma
					TextView contactComma = (TextView) v.findViewById(R.id.contactComma);
					//State
					TextView contactState = (TextView) v.findViewById(R.id.contactState);
					//Space Before Zip
					TextView contactSpaceBeforeZip = (TextView) v.findViewById(R.id.contactSpaceBeforeZip);
					//Zip
					TextView contactZip = (TextView) v.findViewById(R.id.contactZip);
					//Email address
					TextView contactEmailAddress = (TextView) v.findViewById(R.id.contactEmailAddress);
					//Phone number
					TextView contactPhoneNumber = (TextView) v.findViewById(R.id.contactPhoneNumber);
					
					// In address mode, each field is shown, trimmed, only when it is non-null and
					// non-empty. The comma follows the city's visibility, so no stray comma
					// appears without a city.
					if (contactList.equals("address")) {
						if (o.getAddress() != null && !o.getAddress().equals("")) {
							contactAddress.setText(o.getAddress().trim());
							contactAddress.setVisibility(View.VISIBLE);
						} else {
							contactAddress.setVisibility(View.GONE);
						}
	
						// No fill method sets an apartment or suite, so the field is cleared and
						// hidden for every address row.
						contactAptOrSuite.setText("");
						contactAptOrSuite.setVisibility(View.GONE);
								
						if (o.getCity() != null && !o.getCity().equals("")) {
							contactCity.setText(o.getCity().trim());
							contactComma.setVisibility(View.VISIBLE);
							contactCity.setVisibility(View.VISIBLE);
						} else {
							contactCity.setVisibility(View.GONE);
							contactComma.setVisibility(View.GONE);
						}
							
						if (o.getState() != null && !o.getState().equals("")) {
							contactState.setText(o.getState().trim());
							contactState.setVisibility(View.VISIBLE);
						} else {
							contactState.setVisibility(View.GONE);
						}
							
						if (o.getZip() != null && !o.getZip().equals("")) {
							contactZip.setText(o.getZip().trim());
							contactZip.setVisibility(View.VISIBLE);
						} else {
							contactZip.setVisibility(View.GONE);
						}
						contactEmailAddress.setVisibility(View.GONE);
						contactPhoneNumber.setVisibility(View.GONE);		
					} else if (contactList.equals("phoneNumber")) {
						// In phone mode the number view is always made visible, even when the
						// number is null. All address fields and the email view are hidden, since
						// a recycled row may have shown them before.
						if (o.getPhoneNumber() != null)
							contactPhoneNumber.setText(o.getPhoneNumber());
						contactPhoneNumber.setVisibility(View.VISIBLE);
						
						contactAddress.setVisibility(View.GONE);
						contactAptOrSuite.setVisibility(View.GONE);
						contactCity.setVisibility(View.GONE);
						contactComma.setVisibility(View.GONE);
						contactState.setVisibility(View.GONE);
						contactSpaceBeforeZip.setVisibility(View.GONE);
						contactZip.setVisibility(View.GONE);
						contactEmailAddress.setVisibility(View.GONE);
						
					} else if (contactList.equals("emailAddress")) {
						// In email mode only the text is set and the other views are hidden; the
						// email view's visibility is left as the layout or recycled row has it.
						if (o.getEmailAddress() != null)
							contactEmailAddress.setText(o.getEmailAddress());
						
						contactAddress.setVisibility(View.GONE);
						contactAptOrSuite.setVisibility(View.GONE);
						contactCity.setVisibility(View.GONE);
						contactComma.setVisibility(View.GONE);
						contactState.setVisibility(View.GONE);
						contactSpaceBeforeZip.setVisibility(View.GONE);
						contactZip.setVisibility(View.GONE);
						contactPhoneNumber.setVisibility(View.GONE);
					}
                }
                return v;
        }
    }
	
}
