/*
 * Lets the user pick one postal address, phone number or email address of a device contact and
 * hands the choice back to the calling activity as result extras. onCreate reads the
 * "contactList", "contactName" and "contactId" extras. The "contactList" kind picks one fill
 * method, which queries the contacts provider, turns each matching row into a
 * HoldMailContactObject and installs an OrderAdapter over the list. The same contactList string
 * then steers how getView draws each row, which extras onListItemClick returns and what the back
 * key reports. A tap or the back key sets RESULT_OK and finishes.
 */
package com.dravenix.holdmail;

import android.app.Activity;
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
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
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
import com.dravenix.holdmail.objects.HoldMailContactObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HoldMailContactForm extends ListActivity
{

   /**
    * The back key is consumed, returning true, and finishes with RESULT_OK. The extras carry
    * backPressedFromContactForm = 1, an empty viewId and the current list kind under
    * "contactAction", so the caller can tell this apart from a real selection. Every other key
    * goes to the default handling.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      boolean returnValue = true;
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
         Log.d("here?", "Got here!!");
         Intent myIntent = new Intent();
         myIntent.putExtra("backPressedFromContactForm", 1);
         myIntent.putExtra("viewId", "");
         myIntent.putExtra("contactAction", contactList);
         setResult(Activity.RESULT_OK, myIntent);
         finish();
      }
      else
         returnValue = super.onKeyDown(keyCode, event);
         
      return returnValue;
   }
   
   private ListView lv = null;
   /**
    * Replaced by whichever fill method runs in onCreate and refreshed again in onResume.
    */
   private OrderAdapter m_adapter;
   /**
    * Shown only when the chosen query returns zero rows, in place of the list and its heading.
    */
   TextView nothingAvailable = null;
   /**
    * The heading for the current list kind. It is picked in onCreate before the fill method runs,
    * because each fill method toggles its visibility.
    */
   TextView multipleAvailable = null;
   TextView contactPageTitle = null;
   /**
    * Hidden unless fillContactInfo finds a non-empty organization name. Its text is later returned
    * as the "company" extra.
    */
   TextView contactCompany = null;
   private long selectedId = 0;
   long pickupId;
   /**
    * Expected to be "address", "phoneNumber" or "emailAddress". Any other value matches no branch
    * in onCreate, getView, onListItemClick or determineContactType.
    */
   private String contactList = "";
   private String contactName = "";
   public LinearLayout listLayout;
   
   
   /** Called when the activity is first created. */
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.contactnamelayout);
      
      // get contact list to populate
      contactList = getIntent().getStringExtra("contactList");
      
      // get contact name
      contactName = getIntent().getStringExtra("contactName");
      
      // title
      contactPageTitle = (TextView) this.findViewById(R.id.contactPageTitle);
      contactPageTitle.setText(contactName);
      
      // display company name
      contactCompany = (TextView) this.findViewById(R.id.contactCompanyName);
      // Starts empty and hidden, so an address pick for a contact without an organization returns
      // an empty company string.
      contactCompany.setText("");
      contactCompany.setVisibility(View.GONE);
      
      // Not Available for X Type
      nothingAvailable = (TextView) this.findViewById(R.id.contactListNothingToListTitle);
      
      lv = this.getListView();
      // Long presses go to onLongListItemClick, which returns false. The event is therefore not
      // consumed and passes on to the context-menu handling registered at the end of onCreate.
      lv.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
         public boolean onItemLongClick(AdapterView<?> av,View v,int pos,long id)
         {
            return onLongListItemClick(v,pos,id);
         }
      });
      
      // Send contactList to appropriate method
      if (contactList.equals("address"))
      {
         // Each branch binds the matching heading view first and then fills the list, keeping the
         // order the fill methods depend on.
         multipleAvailable = (TextView) this.findViewById(R.id.contactAddressesListTitle);
         fillContactInfo();
      }
      else if (contactList.equals("phoneNumber"))
      {
         multipleAvailable = (TextView) this.findViewById(R.id.contactPhoneNumberListTitle);
         fillPhoneNumbers();
      }
      else if (contactList.equals("emailAddress"))
      {
         multipleAvailable = (TextView) this.findViewById(R.id.contactEmailAddressListTitle);
         fillEmailAddresses();
      }
      
      // Registration happens after the listener is set, so unconsumed long presses on list rows
      // reach the context-menu path.
      registerForContextMenu(lv);
   }
   @Override
   public void onResume()
   {
      super.onResume();
      // onResume runs after onCreate, so by now m_adapter holds whatever list the fill method
      // built.
      m_adapter.notifyDataSetChanged();
   }
   private void fillContactInfo()
   {

      String contactId = this.getIntent().getStringExtra("contactId");
      // Reads the same "contactName" extra as the field, under a local name used for each address
      // row.
      String contactName = this.getIntent().getStringExtra("contactName");
      
      Log.d("Address: Contact ID", contactId);
      
      ContentResolver cr = this.getContentResolver();
      Cursor effects = cr.query(ContactsContract.Contacts.CONTENT_URI,
         null,
         null,
         null,
         null);
      if (effects != null)
         effects.close();
      
      // Get company name if it exists
      String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + 
      ContactsContract.Data.MIMETYPE + " = ?";
      // Together with orgWhere, this selects the contact's data rows whose MIME type is
      // organization.
      String[] orgWhereParams = new String[]{contactId, 
          ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
      Cursor orgCur = cr.query(ContactsContract.Data.CONTENT_URI, 
                    null, 
                    orgWhere, 
                    orgWhereParams, 
                    null);
      String orgName = "";
      // Only the first organization row is used. Organization.DATA is the same column as the
      // company name.
      if (orgCur.moveToFirst())
      {
         orgName = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
        if (orgName != null && !orgName.equals(""))
        {
           contactCompany.setText(orgName);
           contactCompany.setVisibility(View.VISIBLE);
        }
      }
      orgCur.close();
      
      // One cursor row per structured postal address stored for this contact id.
      Cursor address = getContentResolver().query(
            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, 
                  null, 
                  ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?", 
                  new String[]{contactId}, 
                  null);
      
      ArrayList<HoldMailContactObject> mArrayList = new ArrayList<HoldMailContactObject>();
      
      // With no addresses, the list and heading are hidden and the "nothing" title shows. The
      // adapter below is still built, over an empty list.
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
         
         // Each postal row yields exactly one HoldMailContactObject, whether its fields come from
         // the geocoder or from the stored columns.
         while (address.moveToNext())
         {
            HoldMailContactObject row = new HoldMailContactObject();
            List<Address> result = null;
            // On SDK 15 and up the whole formatted address is geocoded and the row fields come from
            // the first match; below that, or when geocoding finds nothing, the structured postal
            // columns are copied as stored.
            if(android.os.Build.VERSION.SDK_INT>14)
            {
               Geocoder geocoder = new Geocoder(this);
               try
               {
                  // The whole formatted address is sent, with at most one result requested.
                  result = geocoder.getFromLocationName(address.getString(address.getColumnIndex(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)), 1 );
               }
               catch (IOException e)
               {
                  e.printStackTrace();
               }
               catch (IllegalArgumentException e)
               {
                  // A null address is refused by the geocoder.
                  e.printStackTrace();
               }
               // When geocoding throws or finds nothing, result stays null or empty and the row is
               // filled from the stored columns below.
               if (result != null && result.size()>0)
               {
                  row.setfullName(contactName);
                  if (!orgName.equals(""))
                     row.setCompany(orgName);
                  // Only the first geocoder match is used: its first address line, locality, admin
                  // area and postal code.
                  row.setAddress(result.get(0).getAddressLine(0));
                  row.setCity(result.get(0).getLocality());
                  row.setState(result.get(0).getAdminArea());
                  row.setZip(result.get(0).getPostalCode());
                  // The label type always comes from the stored postal row, even when the other
                  // fields come from the geocoder.
                  row.setType(address.getInt(address.getColumnIndex(StructuredPostal.TYPE)));
               }
            }
            if (result == null || result.size() == 0)
            {
               row.setfullName(contactName);
               // The stored street column becomes the address. City, region and postcode map to
               // city, state and zip.
               row.setAddress(address.getString(address.getColumnIndex(CommonDataKinds.StructuredPostal.STREET)));
               if (!orgName.equals(""))
                  row.setCompany(orgName);
               row.setCity(address.getString(address.getColumnIndex(CommonDataKinds.StructuredPostal.CITY)));
               row.setState(address.getString(address.getColumnIndex(CommonDataKinds.StructuredPostal.REGION)));
               row.setZip(address.getString(address.getColumnIndex(CommonDataKinds.StructuredPostal.POSTCODE)));
               row.setType(address.getInt(address.getColumnIndex(StructuredPostal.TYPE)));   
            }
            mArrayList.add(row);
         }
      }
      address.close();
      
      // getView inflates its own row layout, so this resource id only reaches the ArrayAdapter
      // base constructor.
      m_adapter = new OrderAdapter(this, R.layout.holdmailholdmaillistobject, mArrayList);
      setListAdapter(m_adapter);
   }
   private void fillPhoneNumbers()
   {
      String contactId = this.getIntent().getStringExtra("contactId");
      
      Log.d("PhoneNum: Contact ID: ", contactId);
      
      // Phone rows are filtered by the contact id passed in the intent.
      Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
      
      ArrayList<HoldMailContactObject> mArrayList = new ArrayList<HoldMailContactObject>();
      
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
         
         while(phones.moveToNext())
         {
            HoldMailContactObject row = new HoldMailContactObject();
            // The number is kept exactly as stored, punctuation included. Digits are stripped only
            // when a row is chosen.
            row.setPhoneNumber(phones.getString(phones.getColumnIndex(Phone.NUMBER)));
            // Phone.TYPE codes are 1 home, 2 mobile and 3 work; determineContactType turns them
            // into labels.
            row.setType(phones.getInt(phones.getColumnIndex(Phone.TYPE)));
            
            mArrayList.add(row);
         }
      }
      phones.close();
      
      m_adapter = new OrderAdapter(this, R.layout.holdmailholdmaillistobject, mArrayList);
      this.setListAdapter(m_adapter);
   }
   private void fillEmailAddresses()
   {
      String contactId = this.getIntent().getStringExtra("contactId");
      
      Log.d("EmailAdd: Contact ID: ", contactId);
      
      // Email rows are filtered by the same contact id extra.
      Cursor emails = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, 
         ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
      
      ArrayList<HoldMailContactObject> mArrayList = new ArrayList<HoldMailContactObject>();
      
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
            HoldMailContactObject row = new HoldMailContactObject();
            // Email.DATA is the column that holds the address itself.
            row.setEmailAddress(emails.getString(emails.getColumnIndex(Email.DATA)));
            // Email.TYPE codes are 1 home, 2 work, 3 other and 4 mobile, matching
            // determineContactType's email branch.
            row.setType(emails.getInt(emails.getColumnIndex(Email.TYPE)));
            
            mArrayList.add(row);
         }
      }
      emails.close();
      
      m_adapter = new OrderAdapter(this, R.layout.holdmailholdmaillistobject, mArrayList);
      this.setListAdapter(m_adapter);
   }
   protected boolean onLongListItemClick(View v, int pos, long id)
   {
      return false;
   }
   @Override
   protected void onListItemClick(ListView l, View v, int position, long id)
   {
      super.onListItemClick(l, v, position, id);
      
      // The row object is looked up by position in the adapter built by the fill method.
      HoldMailContactObject o = (HoldMailContactObject)this.getListAdapter().getItem(position);
      Intent myIntent = new Intent();
      
      myIntent.putExtra("viewId", "");
      
      if (contactList.equals("address"))
      {
         myIntent.putExtra("fullName", o.getfullName());
         myIntent.putExtra("address", o.getAddress());
         // The company is taken from the header view rather than the row object, so it is the
         // organization name or an empty string.
         myIntent.putExtra("company", contactCompany.getText().toString());
         myIntent.putExtra("aptOrSuite", o.getAptOrSuite());
         myIntent.putExtra("city", o.getCity());
         myIntent.putExtra("state", o.getState());
         myIntent.putExtra("zip", o.getZip());
      }
      else if (contactList.equals("phoneNumber"))
      {
         // The returned number holds digits only. For example, "+1 (555) 010-2030" comes back as
         // "15550102030", while the log line shows the raw stored form.
         myIntent.putExtra("phoneNumber", stripExtrasFromPhoneNumber(o.getPhoneNumber()));
         Log.d("number: ", o.getPhoneNumber());
      }
      else if (contactList.equals("emailAddress"))
         myIntent.putExtra("emailAddress", o.getEmailAddress());
      
      // Only the extra keys for the current list kind are set, besides the empty viewId.
      setResult(Activity.RESULT_OK, myIntent);
      
      finish();
   }
   /**
    * Renders each HoldMailContactObject into a row and shows only the views that belong to the
    * current list kind.
    */
   private class OrderAdapter extends ArrayAdapter<HoldMailContactObject>
   {
      /**
       * Keeps its own reference to the list passed in, so getView reads rows straight from it.
       */
      private ArrayList<HoldMailContactObject> items;

      public OrderAdapter(Context context, int textViewResourceId, ArrayList<HoldMailContactObject> items)
      {
         super(context, textViewResourceId, items);
         this.items = items;
      }
      @Override
      public View getView(int position, View convertView, ViewGroup parent)
      {
         View v = convertView;

         // A recycled row view is reused as is. Inflation happens only when no view is handed in.
         if (v == null)
         {
            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.contactaddresslistlayout, null);
         }

         HoldMailContactObject o = items.get(position);
         
         if (o != null)
         {
            TextView type = (TextView) v.findViewById(R.id.type);
            
            // An empty label, from a type code the mapping does not know, hides the type view
            // rather than leaving a blank gap.
            type.setText(determineContactType(contactList, o.getType()));
            if (type.getText().toString().equals(""))
               type.setVisibility(View.GONE);
            else
               type.setVisibility(View.VISIBLE);
            
            TextView contactAddress = (TextView) v.findViewById(R.id.contactAddress);
            TextView contactAptOrSuite = (TextView) v.findViewById(R.id.contactAptOrSuite);
            TextView contactCity = (TextView) v.findViewById(R.id.contactCity);
            TextView contactComma = (TextView) v.findViewById(R.id.contactComma);
            TextView contactState = (TextView) v.findViewById(R.id.contactState);
            TextView contactSpaceBeforeZip = (TextView) v.findViewById(R.id.contactSpaceBeforeZip);
            TextView contactZip = (TextView) v.findViewById(R.id.contactZip);
            
            TextView contactEmailAddress = (TextView) v.findViewById(R.id.contactEmailAddress);
            
            TextView contactPhoneNumber = (TextView) v.findViewById(R.id.contactPhoneNumber);
            
            if (contactList.equals("address"))
            {
               // Each address part is shown trimmed, or hidden when null or empty. The comma
               // appears only together with a non-empty city.
               if (o.getAddress() != null && !o.getAddress().equals(""))
               {
                  contactAddress.setText(o.getAddress().trim());
                  contactAddress.setVisibility(View.VISIBLE);
               }
               else
                  contactAddress.setVisibility(View.GONE);
               // Apt/suite is always hidden
               contactAptOrSuite.setText("");
               contactAptOrSuite.setVisibility(View.GONE);
               if (o.getCity() != null && !o.getCity().equals(""))
               {
                  contactCity.setText(o.getCity().trim());
                  contactComma.setVisibility(View.VISIBLE);
                  contactCity.setVisibility(View.VISIBLE);
               }
               else
               {
                  contactCity.setVisibility(View.GONE);
                  contactComma.setVisibility(View.GONE);
               }
               if (o.getState() != null && !o.getState().equals(""))
               {
                  contactState.setText(o.getState().trim());
                  contactState.setVisibility(View.VISIBLE);
               }
               else
                  contactState.setVisibility(View.GONE);
               if (o.getZip() != null && !o.getZip().equals(""))
               {
                  contactZip.setText(o.getZip().trim());
                  contactZip.setVisibility(View.VISIBLE);
               }
               else
                  contactZip.setVisibility(View.GONE);
               
               contactEmailAddress.setVisibility(View.GONE);
               
               contactPhoneNumber.setVisibility(View.GONE);
               
            }
            else if (contactList.equals("phoneNumber"))
            {
               // In phone mode, only the phone number view is made visible, and all address and
               // email views are hidden.
               if (o.getPhoneNumber() != null)
               {
                  contactPhoneNumber.setText(o.getPhoneNumber());
               } 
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
               // In email mode, the address, phone and zip-related views are hidden and the email
               // text is set when present.
               if (o.getEmailAddress() != null)
               {
                  contactEmailAddress.setText(o.getEmailAddress());
               }
               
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
    * Maps a list kind and the provider's numeric type to a display label. For "address", codes 1
    * to 3 give Home, Work or Other; for "emailAddress", code 4 also gives Mobile. Any other code
    * gives "", which getView hides. For "phoneNumber", codes 1 to 3 give Home, Mobile or Work, and
    * every other code falls back to "Other:". So code 7 gives "Other:" for a phone but "" for an
    * address. An unknown list kind always gives "".
    */
   public String determineContactType(String contactType, int type)
   {
      if (contactType.equals("address"))
      {
         return (type == 1) ? "Home:"
               :(type == 2) ? "Work:"
               : (type == 3) ? "Other:" : "";
      }
      else if (contactType.equals("emailAddress"))
      {
         return (type == 1) ? "Home:"
               :(type == 2) ? "Work:"
               : (type == 3) ? "Other:" 
               : (type == 4) ? "Mobile:" : "";
      }
      else if (contactType.equals("phoneNumber"))
      {
         return (type == 1) ? "Home:"
               : (type == 2) ? "Mobile:"
               : (type == 3) ? "Work:" : "Other:";
      }
      else
      {
         return "";
      }
   }
   
   /**
    * Builds a new string from the characters '0' to '9' only, in their original order, and drops
    * spaces, brackets, dashes, plus signs and letters. An input with no digits gives "". A null
    * input throws on the length call.
    */
   private String stripExtrasFromPhoneNumber(String phoneNumber)
   {
      String temp = "";
      
      for (int i = 0; i < phoneNumber.length(); i++)
      {
         if (phoneNumber.charAt(i) == '0' || phoneNumber.charAt(i) == '1' || phoneNumber.charAt(i) == '2' || phoneNumber.charAt(i) == '3'
             || phoneNumber.charAt(i) == '4' || phoneNumber.charAt(i) == '5' || phoneNumber.charAt(i) == '6' || phoneNumber.charAt(i) == '7'
             || phoneNumber.charAt(i) == '8' || phoneNumber.charAt(i) == '9')
            temp += phoneNumber.charAt(i);
         Log.d("chars:", ""+phoneNumber.charAt(i));
      }
      
      return temp;
   }
}
