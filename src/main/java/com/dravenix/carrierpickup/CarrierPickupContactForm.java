/*
 * Shows one contact's postal addresses, phone numbers or email addresses in a list, chosen by the
 * "contactList" extra, and hands the tapped entry back to the calling activity as result extras.
 * onCreate reads the extras and runs one fill method, which queries the contacts provider for the
 * "contactId" extra, builds CarrierPickupContactObject rows and installs an OrderAdapter. The
 * adapter renders each row by showing only the views that belong to the same contactList mode. A
 * tap copies that row's fields into a result Intent and finishes. The back key also finishes with
 * RESULT_OK, but it sets a "backPressedFromContactForm" flag instead of entry data.
 */
package com.dravenix.carrierpickup;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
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
import com.dravenix.carrierpickup.objects.CarrierPickupContactObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CarrierPickupContactForm extends ListActivity {
	/**
	 * Assigned only by whichever fill method onCreate runs. onResume and onListItemClick both
	 * reach the rows through it.
	 */
	private OrderAdapter m_adapter;
	private ListView lv=null;
	TextView nothingAvailable=null;
	/**
	 * Header shown above the list when entries exist. onCreate points it at a different header
	 * view for each mode before filling.
	 */
	TextView multipleAvailable=null;
	TextView contactPageTitle=null;
	TextView contactCompany=null;
	private long selectedId = 0;

	/**
	 * Mode string from the launching intent: "address", "phoneNumber" or "emailAddress". It picks
	 * the query in onCreate, the row layout in getView, the result extras in onListItemClick and
	 * the label set in determineContactType.
	 */
	private String contactList="";
	private String contactName="";
	
	public LinearLayout listLayout;
	long pickupId;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		
		// The back key returns RESULT_OK rather than RESULT_CANCELED. The caller therefore tells a
		// back press from a pick by the backPressedFromContactForm extra, and contactAction echoes
		// the current mode. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("here?", "Got here!!");
			Intent myIntent = new Intent();
			myIntent.putExtra("backPressedFromContactForm", 1);
			myIntent.putExtra("viewId","");
			myIntent.putExtra("contactAction",contactList);
			
			setResult(RESULT_OK, myIntent);
			finish();
		} 
		else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactnamelayout);
		contactList=getIntent().getStringExtra("contactList");
		contactName=getIntent().getStringExtra("contactName");
		
		contactPageTitle = (TextView) findViewById(R.id.contactPageTitle);
		contactPageTitle.setText(contactName);

		contactCompany = (TextView) findViewById(R.id.contactCompanyName);
		contactCompany.setText("");
		// The company line starts empty and hidden. Only fillContactInfo shows it, and only when
		// it finds a non-empty organization name, so phone and email modes always leave it hidden.
		contactCompany.setVisibility(View.GONE);
		
		nothingAvailable = (TextView) findViewById(R.id.contactListNothingToListTitle);
		
		lv = getListView();
		// Long presses are routed to onLongListItemClick, which returns false, so they are never
		// consumed.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
				return onLongListItemClick(v,pos,id);
			}
		});
		
		// Each branch binds multipleAvailable before calling its fill method, because the fill
		// methods toggle that view's visibility.
		if (contactList.equals("address"))
		{
			multipleAvailable = (TextView) findViewById(R.id.contactAddressesListTitle);
			fillContactInfo();
		}
		else if (contactList.equals("phoneNumber"))
		{
			multipleAvailable = (TextView) findViewById(R.id.contactPhoneNumberListTitle);
			fillPhoneNumbers();
		}
		else if (contactList.equals("emailAddress"))
		{
			multipleAvailable = (TextView) findViewById(R.id.contactEmailAddressListTitle);
			fillEmailAddresses();
		}
		
		registerForContextMenu(lv);

	}
	
    @Override
    public void onResume(){
    	super.onResume();
    	
        // Relies on m_adapter having been assigned by a fill method during onCreate.
        m_adapter.notifyDataSetChanged();

    	
    }

    
    @SuppressWarnings("deprecation")
	private void fillContactInfo(){
    	
    	String contactId = getIntent().getStringExtra("contactId");
    	String contactName = getIntent().getStringExtra("contactName");
    	Log.d("Address: Contact ID",contactId);
    	
    	ContentResolver cr = getContentResolver();

        Cursor allContacts = cr.query(ContactsContract.Contacts.CONTENT_URI,null, null, null, null);
        if (allContacts != null)
        	allContacts.close();

         // THIS IS FOR THE COMPANY
         String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
         	// Selects Data rows that match both this contact id and the organization MIME type.
         	// Only the first row's COMPANY value is used, and a null value becomes "" so the later
         	// equals checks work.
         	String[] orgWhereParams = new String[]{contactId, 
                 ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
         	Cursor orgCur = cr.query(ContactsContract.Data.CONTENT_URI, 
                 null, 
                 orgWhere, 
                 orgWhereParams, 
                 null);
         	String orgName = "";
     		if (orgCur.moveToFirst())
     		{
     			orgName = orgCur.getString(orgCur.getColumnIndex(Organization.COMPANY));
     			if (orgName == null)
     				orgName = "";
     			if (!orgName.equals(""))
     			{
    				contactCompany.setText(orgName);
    				contactCompany.setVisibility(View.VISIBLE);
    			}
     		}
     	orgCur.close();

        // Returns one cursor row for each stored postal address of this contact.
        Cursor address = this.getContentResolver().query( 
                StructuredPostal.CONTENT_URI, 
                null, 
                StructuredPostal.CONTACT_ID +" = ?", 
                new String[]{contactId}, null);
    	        
		ArrayList<CarrierPickupContactObject> mArrayList = new ArrayList<CarrierPickupContactObject>();
		CarrierPickupContactObject row;
		// With no addresses, the list and its header are hidden and the "nothing to list" text is
		// shown. The adapter is still installed below, with an empty list.
		if (address.getCount() < 1)
		{
			lv.setVisibility(View.GONE);
			multipleAvailable.setVisibility(View.GONE);
			nothingAvailable.setVisibility(View.VISIBLE);
		}
		else
		{
			lv.setVisibility(View.VISIBLE);
			multipleAvailable.setVisibility(View.VISIBLE);
			nothingAvailable.setVisibility(View.GONE);
			while (address.moveToNext()) 
		    {
				row = new CarrierPickupContactObject();
				List<Address> result = null;
				// On SDK 15 and up, the whole formatted address is sent to the Geocoder, and
				// street, city, state and zip come from its first match. If geocoding throws or
				// finds nothing, the row is filled from the stored postal columns instead.
				if (Build.VERSION.SDK_INT > 14)
				{
	                Geocoder geocoder = null;
	                geocoder = new Geocoder(this);
					try {
						result = geocoder.getFromLocationName(address.getString(address.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS)), 1);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					if (result != null && result.size()>0)
					{
						row.setfullName(contactName);
						if (!orgName.equals(""))
							row.setCompany(orgName);
						row.setAddress(result.get(0).getAddressLine(0));
						row.setCity(result.get(0).getLocality());
						row.setState(result.get(0).getAdminArea());
						row.setZip(result.get(0).getPostalCode());
						// The stored postal TYPE code is kept in both paths so getView can label
						// the row through determineContactType.
						row.setType(address.getInt(address.getColumnIndex(StructuredPostal.TYPE)));
					}
				}
				if (result == null || result.size() == 0)
				{
	         		// Below SDK 15, or when geocoding found nothing, every field is read straight from the stored postal columns.
	         		row.setfullName(contactName);
		            row.setAddress(address.getString(address.getColumnIndex(StructuredPostal.STREET)));
					if (!orgName.equals(""))
			            row.setCompany(orgName);
		            row.setCity(address.getString(address.getColumnIndex(StructuredPostal.CITY)));
		            row.setState(address.getString(address.getColumnIndex(StructuredPostal.REGION)));
		            row.setZip(address.getString(address.getColumnIndex(StructuredPostal.POSTCODE)));
		            row.setType(address.getInt(address.getColumnIndex(StructuredPostal.TYPE)));
				}
				// Exactly one row is added for each cursor row, whichever path filled it.
				mArrayList.add(row);

		    }
		}
        address.close();
		
        
	    // Set the adapter on the list.
        m_adapter = new OrderAdapter(this, R.layout.carrierpickuppickuplistobject, mArrayList);
        setListAdapter(m_adapter);
		
    }
    
    
    @SuppressWarnings("deprecation")
	private void fillPhoneNumbers(){
    	String contactId = getIntent().getStringExtra("contactId");
    	Log.d("PhoneNum: Contact ID: ",contactId);
    	// Phone rows for this contact. Each number is stored as typed and is reduced to digits
    	// only when it is picked.
    	Cursor phones =  getContentResolver().query(
                Phone.CONTENT_URI, 
                null, 
                Phone.CONTACT_ID +" = ?", 
                new String[]{contactId}, null);
    	
		ArrayList<CarrierPickupContactObject> mArrayList = new ArrayList<CarrierPickupContactObject>();
		CarrierPickupContactObject row;
		// Same empty handling as addresses: hide the list and header, show the "nothing" text and
		// install an empty adapter.
		if (phones.getCount() < 1)
		{
			lv.setVisibility(View.GONE);
			multipleAvailable.setVisibility(View.GONE);
			nothingAvailable.setVisibility(View.VISIBLE);
		}
		else
		{
			lv.setVisibility(View.VISIBLE);
			multipleAvailable.setVisibility(View.VISIBLE);
			nothingAvailable.setVisibility(View.GONE);
			while (phones.moveToNext()) 
		    {
				row = new CarrierPickupContactObject();
		        row.setPhoneNumber(phones.getString(phones.getColumnIndex(Phone.NUMBER)));
		        // Phone TYPE codes are mapped to labels with the phone table in
		        // determineContactType, which differs from the address and email tables.
		        row.setType(phones.getInt(phones.getColumnIndex(Phone.TYPE)));
				mArrayList.add(row);
		    }
		}
        phones.close();
    	
		
	    // Set the adapter on the list.
        m_adapter = new OrderAdapter(this, R.layout.carrierpickuppickuplistobject, mArrayList);
        setListAdapter(m_adapter);
		
    }
    
    @SuppressWarnings("deprecation")
	private void fillEmailAddresses(){
    	
    	String contactId = getIntent().getStringExtra("contactId");
    	Log.d("EmailAdd: Contact ID: ",contactId);
    	// Email rows for this contact. The address itself is read from Email.DATA.
    	Cursor emails = getContentResolver().query( 
                Email.CONTENT_URI, 
                null, 
                Email.CONTACT_ID +" = ?", 
                new String[]{contactId}, null);
    	
		ArrayList<CarrierPickupContactObject> mArrayList = new ArrayList<CarrierPickupContactObject>();
		CarrierPickupContactObject row;
		// Same empty handling as the other two fill methods.
		if (emails.getCount() < 1)
		{
			lv.setVisibility(View.GONE);
			multipleAvailable.setVisibility(View.GONE);
			nothingAvailable.setVisibility(View.VISIBLE);
		}
		else
		{
			lv.setVisibility(View.VISIBLE);
			multipleAvailable.setVisibility(View.VISIBLE);
			nothingAvailable.setVisibility(View.GONE);
			while (emails.moveToNext()) 
		    {
				row = new CarrierPickupContactObject();
	            row.setEmailAddress(emails.getString(emails.getColumnIndex(Email.DATA)));
	            row.setType(emails.getInt(emails.getColumnIndex(Email.TYPE)));
				mArrayList.add(row);
		    }
		}
        emails.close();
    	
		
	    // Set the adapter on the list.
        m_adapter = new OrderAdapter(this, R.layout.carrierpickuppickuplistobject, mArrayList);
        setListAdapter(m_adapter);
		
    }
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    // The position indexes the list the fill method built, through the adapter installed in
	    // onCreate.
	    CarrierPickupContactObject o = (CarrierPickupContactObject)getListAdapter().getItem(position);

		Intent myIntent = new Intent();
		// viewId is sent empty in both exits, the tap and the back key.
		myIntent.putExtra("viewId","");

   	    if (contactList.equals("address"))
		{
			myIntent.putExtra("fullName",o.getfullName());
			myIntent.putExtra("address",o.getAddress());
			// Company comes from the header text, not from the row. It is therefore "" whenever no
			// organization name was found, because onCreate cleared that text.
			myIntent.putExtra("company",contactCompany.getText().toString());
			// Rows carry no apartment or suite, so this extra is always empty.
			myIntent.putExtra("aptOrSuite","");
			myIntent.putExtra("city",o.getCity());
			myIntent.putExtra("state",o.getState());
			myIntent.putExtra("zip",o.getZip());
		}
		else if (contactList.equals("phoneNumber"))
		{
			// Only digits are returned to the caller; for example, "+1 (555) 010-2000" is sent as
			// "15550102000". The raw number is logged.
			myIntent.putExtra("phoneNumber",stripExtrasFromPhoneNumber(o.getPhoneNumber()));
			Log.d("number: ", o.getPhoneNumber());
		}
		else if (contactList.equals("emailAddress"))
		{
			myIntent.putExtra("emailAddress",o.getEmailAddress());
		}
		
		setResult(RESULT_OK, myIntent);
		
		finish();
	}
	
	/**
	 * Always returns false, so long presses fall through to normal handling and do nothing here.
	 */
	protected boolean onLongListItemClick(View v, final int pos, long id) {
		boolean result = false;
		return result;
	}

	/**
	 * Keeps its own reference to the list passed in, and getView reads rows from that list by
	 * position.
	 */
	private class OrderAdapter extends ArrayAdapter<CarrierPickupContactObject> {
		
		private ArrayList<CarrierPickupContactObject> items;
		
		public OrderAdapter(Context context, int textViewResourceId, ArrayList<CarrierPickupContactObject> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A recycled row keeps its earlier text and visibility, so the mode branches below
                // hide the fields they do not use.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.contactaddresslistlayout, null);
                }
                CarrierPickupContactObject o = items.get(position);
                if (o != null) {
                    TextView type = (TextView) v.findViewById(R.id.type);
                    // An empty label hides the type view. For example, an address with TYPE 0 gets
                    // "" from determineContactType, so no label shows.
                    type.setText(determineContactType(contactList,o.getType()));
        			if (type.getText().toString().equals(""))
        				type.setVisibility(View.GONE);
        			else
        				type.setVisibility(View.VISIBLE);

                    TextView contactAddress = (TextView) v.findViewById(R.id.contactAddress);
                    TextView contactAptOrSuite = (TextView) v.findViewById(R.id.contactAptOrSuite);
                    TextView contactCity= (TextView) v.findViewById(R.id.contactCity);
                    TextView contactComma= (TextView) v.findViewById(R.id.contactComma);
                    TextView contactState= (TextView) v.findViewById(R.id.contactState);
                    TextView contactSpaceBeforeZip= (TextView) v.findViewById(R.id.contactSpaceBeforeZip);
                    TextView contactZip= (TextView) v.findViewById(R.id.contactZip);
                    TextView contactEmailAddress= (TextView) v.findViewById(R.id.contactEmailAddress);
                    TextView contactPhoneNumber= (TextView) v.findViewById(R.id.contactPhoneNumber);
                	
        			// Address fields are trimmed, and each is hidden when null or empty. The comma
        			// is shown and hidden together with the city, so a missing city leaves no
        			// stray comma.
        			if (contactList.equals("address"))
        			{
                        if ((o.getAddress() != null) && (!o.getAddress().equals("")))
        				{
                            contactAddress.setText((o.getAddress()).trim());
           					contactAddress.setVisibility(View.VISIBLE);
        				}
        				else
        					contactAddress.setVisibility(View.GONE);
                        
             			// The apartment or suite field is always cleared and hidden, because rows
             			// never carry one.
             			contactAptOrSuite.setText("");
    					contactAptOrSuite.setVisibility(View.GONE);

    					if ((o.getCity() != null) && (!o.getCity().equals("")))
    					{
    	     				contactCity.setText((o.getCity()).trim());
        					contactComma.setVisibility(View.VISIBLE);
        					contactCity.setVisibility(View.VISIBLE);
    					}
    					else
    					{
        					contactCity.setVisibility(View.GONE);
        					contactComma.setVisibility(View.GONE);
    					}
    					
    					if ((o.getState() != null) && (!o.getState().equals("")))
    					{
    	     				contactState.setText((o.getState()).trim());
       						contactState.setVisibility(View.VISIBLE);
    					}
    					else
    						contactState.setVisibility(View.GONE);
       					
    					if ((o.getZip() != null) && (!o.getZip().equals("")))
    					{
    	            		contactZip.setText((o.getZip()).trim());
    	            		contactZip.setVisibility(View.VISIBLE);
    					}
    					else
    						contactZip.setVisibility(View.GONE);
    					
    					contactEmailAddress.setVisibility(View.GONE);
    					contactPhoneNumber.setVisibility(View.GONE);
             		}
        			else if (contactList.equals("phoneNumber"))
        			{
        			    // Phone mode shows only the number view and hides every address and email
        			    // view.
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
        			}
        			else if (contactList.equals("emailAddress"))
        			{
        			    // Email mode fills the email view and hides the address fields and the
        			    // phone number.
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
	
	/**
	 * Maps a contacts TYPE code to a display label, using a table that depends on the mode. For
	 * addresses and emails, unknown codes give "" and the label is hidden. For phones, any code
	 * other than 1 to 3 falls back to "Other:". The same code reads differently per mode: 2 is
	 * "Work:" for an address but "Mobile:" for a phone. An unrecognised mode returns "".
	 */
	public String determineContactType(String contactList, int type)
	{
		if (contactList.equals("address"))
		{
			if (type == 1)
				return "Home:";
			else if (type == 2)
				return "Work:";
			else if (type == 3)
				return "Other:";
			else
				return "";
		}
		else if (contactList.equals("emailAddress"))
		{
			// Codes 1 to 3 match the address labels, and code 4 adds "Mobile:".
			if (type == 1)
				return "Home:";
			else if (type == 2)
				return "Work:";
			else if (type == 3)
				return "Other:";
			else if (type == 4)
				return "Mobile:";
			else
				return "";
		}
		else if (contactList.equals("phoneNumber"))
		{
			// Phone codes are ordered differently: 2 is Mobile and 3 is Work.
			if (type == 1)
			{
				return "Home:";
			}
			else if (type == 2)
			{
				return "Mobile:";
			}
			else if (type == 3)
			{
				return "Work:";
			}
			else
				return "Other:";
		}
		return "";
	}
	
	/**
	 * Keeps only the ASCII digits 0 to 9, in their original order, and drops spaces, punctuation,
	 * "+" and letters. An empty input gives "", and an input with no digits also gives "".
	 */
	private String stripExtrasFromPhoneNumber(String phoneNumber)
	{
		String temp = "";
		for (int i=0; i<phoneNumber.length(); i++){
			if (phoneNumber.charAt(i) == '0' || phoneNumber.charAt(i) == '1' || phoneNumber.charAt(i) == '2' || phoneNumber.charAt(i) == '3' || phoneNumber.charAt(i) == '4' || phoneNumber.charAt(i) == '5' || phoneNumber.charAt(i) == '6' || phoneNumber.charAt(i) == '7' || phoneNumber.charAt(i) == '8' || phoneNumber.charAt(i) == '9')
				temp += phoneNumber.charAt(i);
			// Logs every character, whether it was kept or dropped.
			Log.d("chars:",phoneNumber.charAt(i)+"");
		}
		
		return temp;
	}

	
}
