/*
 * Holds one pickup record as public fields, built either empty or from the current row of a
 * Cursor. The Cursor constructor reads the two ids and weight as numbers and fills every text
 * field through text. Setters exist only for id, title, status and nickname, and the other fields
 * change only by direct assignment.
 */
package com.dravenix.carrierpickup.objects;

import android.database.Cursor;

/**
 * One row of the pickup table. Text columns that are NULL read as "", because callers compare
 * them with equals("").
 */
public class CarrierPickupPickup 
{
	public long id;
	public long personId;
	/**
	 * The "" starting values cover objects made with the no-argument constructor, which fills
	 * nothing.
	 */
	public String pickupTitle = "";
	public String date = "";
	public String confirmationNumber = "";
	public String status = "";
	public String nickname = "";
	public int weight;
	public String pickupLocation = "";
	public String additionalInformation = "";

	public CarrierPickupPickup() 
	{
		
	}
	
	/**
	 * Reads the row the cursor currently points at; the caller moves it onto a row first and
	 * closes it.
	 */
	public CarrierPickupPickup(Cursor cursor)
	{
		super();
		
		this.id = cursor.getLong(cursor.getColumnIndex("_id"));
		this.personId = cursor.getLong(cursor.getColumnIndex("personId"));
		this.pickupTitle = text(cursor, "pickupTitle");
		this.date = text(cursor, "date");
		this.confirmationNumber = text(cursor, "confirmationNumber");
		this.status = text(cursor, "status");
		this.nickname = text(cursor, "nickname");
		this.weight = cursor.getInt(cursor.getColumnIndex("weight"));
		this.pickupLocation = text(cursor, "pickupLocation");
		this.additionalInformation = text(cursor, "additionalInformation");
	}
	
	/**
	 * Maps SQL NULL to "": a row whose nickname column is NULL gives nickname "", not null.
	 */
	private static String text(Cursor cursor, String column)
	{
		String value = cursor.getString(cursor.getColumnIndex(column));
		return value == null ? "" : value;
	}
	
	public long getId ()
	{
		return this.id;
	}
	
	/**
	 * The id is settable, so a record built empty can take the row id it gets when stored.
	 */
	public void setId (long id)
	{
		this.id = id;
	}
	
	public long getPersonId ()
	{
		return this.personId;
	}
	
	public String getPickupTitle ()
	{
		return this.pickupTitle;
	}
	
	public void setPickupTitle (String pickupTitle)
	{
		// setPickupTitle, setStatus and setNickname turn null into "", as the Cursor constructor
		// does; setPickupTitle(null) leaves pickupTitle as "".
		this.pickupTitle = pickupTitle == null ? "" : pickupTitle;
	}
	
	public String getDate ()
	{
		return this.date;
	}
	
	public String getConfirmationNumber ()
	{
		return this.confirmationNumber;
	}
	
	public String getStatus ()
	{
		return this.status;
	}
	
	public void setStatus (String status)
	{
		this.status = status == null ? "" : status;
	}
	
	public String getNickname ()
	{
		return this.nickname;
	}
	
	public void setNickname (String nickname)
	{
		this.nickname = nickname == null ? "" : nickname;
	}
	
	public int getWeight ()
	{
		return this.weight;
	}
	
	public String getPickupLocation ()
	{
		return this.pickupLocation;
	}
	
	public String getAdditionalInformation ()
	{
		return this.additionalInformation;
	}
}
