/*
 * Builds one batch of contacts-provider insert operations and applies it in a single call. The
 * batch holds a raw contact, then name, optional work phone and work postal address data rows that
 * point back to it. Any exception from the call is logged and reported as false.
 */
package com.dravenix.mobile.android;

import java.util.ArrayList;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

/**
 * Adds a contact with a name, a phone number and a postal address to the phone's contacts.
 */
public class AddContact
{
  /**
   * Inserts the contact through the contacts provider; returns whether it worked. An empty phone
   * number is left out.
   */
  public static boolean insert(Context context, String name, String phone, String street, String city,
      String state, String zip5)
  {
    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

    // Null account type and name create the raw contact without tying it to any account.
    ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
        .withValue(RawContacts.ACCOUNT_TYPE, null)
        .withValue(RawContacts.ACCOUNT_NAME, null)
        .build());

    // withValueBackReference(RAW_CONTACT_ID, 0) takes the id produced by operation 0, the
    // raw-contact insert. That insert must stay first in ops, or every data row would point at the
    // wrong result.
    ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
        .withValueBackReference(Data.RAW_CONTACT_ID, 0)
        .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
        .withValue(StructuredName.DISPLAY_NAME, name)
        .build());

    // A null phone is skipped as well. Name and address values are passed on even when null or
    // empty.
    if (phone != null && phone.length() > 0)
    {
      ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
          .withValueBackReference(Data.RAW_CONTACT_ID, 0)
          .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
          .withValue(Phone.NUMBER, phone)
          .withValue(Phone.TYPE, Phone.TYPE_WORK)
          .build());
    }

    // state goes in as REGION and zip5 as POSTCODE, and the address is typed as work.
    ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
        .withValueBackReference(Data.RAW_CONTACT_ID, 0)
        .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
        .withValue(StructuredPostal.STREET, street)
        .withValue(StructuredPostal.CITY, city)
        .withValue(StructuredPostal.REGION, state)
        .withValue(StructuredPostal.POSTCODE, zip5)
        .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK)
        .build());

    try
    {
      // ContactsContract.AUTHORITY routes the batch to the contacts provider. This call needs the
      // WRITE_CONTACTS permission, and a SecurityException from its absence lands in the catch and
      // gives false.
      context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
      return true;
    }
    catch (Exception e)
    {
      Log.e("AddContact", "Could not add the contact: " + e);
      return false;
    }
  }
}
