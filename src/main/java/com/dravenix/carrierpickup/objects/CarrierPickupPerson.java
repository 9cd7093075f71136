package com.dravenix.carrierpickup.objects;

import android.database.Cursor;

/**
 * One row of the person table. The state is stored as a full name. Text columns that are NULL
 * read as "".
 */
public class CarrierPickupPerson 
{
	public long id;
	public String fName, lName, mInitial, companyName, address, aptOrSuite, city, state, zip5, zip4,
			phoneNumber, extension, email;

	/**
	 * Reads the row the cursor currently points at; the caller moves it onto a row first and
	 * closes it.
	 */
	public CarrierPickupPerson(Cursor cursor)
	{
		super();
		
		this.id = cursor.getLong(cursor.getColumnIndex("_id"));
		this.fName = text(cursor, "fName");
		this.lName = text(cursor, "lName");
		this.mInitial = text(cursor, "mInitial");
		this.companyName = text(cursor, "companyName");
		this.address = text(cursor, "address");
		this.aptOrSuite = text(cursor, "aptOrSuite");
		this.city = text(cursor, "city");
		this.state = text(cursor, "state");
		this.zip5 = text(cursor, "zip5");
		this.zip4 = text(cursor, "zip4");
		this.phoneNumber = text(cursor, "phoneNumber");
		this.extension = text(cursor, "extension");
		this.email = text(cursor, "email");
	}
	
	private static String text(Cursor cursor, String column)
	{
		String value = cursor.getString(cursor.getColumnIndex(column));
		return value == null ? "" : value;
	}
	
	public long getId ()
	{
		return this.id;
	}
	
	public String getfName ()
	{
		return this.fName;
	}
	
	public String getlName ()
	{
		return this.lName;
	}
	
	public String getmInitial ()
	{
		return this.mInitial;
	}
	
	public String getCompanyName ()
	{
		return this.companyName;
	}
	
	public String getAddress ()
	{
		return this.address;
	}
	
	public String getAptOrSuite ()
	{
		return this.aptOrSuite;
	}
	
	public String getCity ()
	{
		return this.city;
	}
	
	public String getState ()
	{
		return this.state;
	}
	
	public String getZip5 ()
	{
		return this.zip5;
	}
	
	public String getZip4 ()
	{
		return this.zip4;
	}
	
	public String getPhoneNumber ()
	{
		return this.phoneNumber;
	}
	
	public String getExtension ()
	{
		return this.extension;
	}
	
	public String getEmail ()
	{
		return this.email;
	}
}
