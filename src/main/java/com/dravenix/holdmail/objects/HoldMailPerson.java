package com.dravenix.holdmail.objects;

import android.database.Cursor;

/**
 * The person and address a hold mail is for, a row of the person table. The state is stored as
 * its full name. The text fields are never null, since the screens compare them with equals.
 */
public class HoldMailPerson 
{
	public long id;
	public String fName = "";
	public String lName = "";
	public String mInitial = "";
	public String companyName = "";
	public String address = "";
	public String aptOrSuite = "";
	public String city = "";
	public String state = "";
	public String zip5 = "";
	public String zip4 = "";
	public String phoneNumber = "";
	public String extension = "";
	public String email = "";

	/**
	 * Reads the row the cursor currently points at, so the caller must move it onto a row first
	 * and remains responsible for closing it. A null column reads as "".
	 */
	public HoldMailPerson(Cursor cursor)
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
