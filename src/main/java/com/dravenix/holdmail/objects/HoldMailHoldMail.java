/*
 * Holds one hold-mail record as public fields with matching getters, created empty or from a
 * Cursor row. The Cursor constructor reads the two ids with getLong and every text column through
 * text. The no-argument constructor leaves the ids at 0 and the text fields at their "" starting
 * values. Only id, title, nickname and status have setters, and the other fields change only by
 * direct assignment.
 */
package com.dravenix.holdmail.objects;

import android.database.Cursor;

/**
 * One saved hold-mail request, a row of the holdmail table. The text fields are never null, since
 * the screens compare them with equals.
 */
public class HoldMailHoldMail 
{
	public long id;
	/**
	 * Read from the personId column; it is 0 for an object built with the no-argument constructor.
	 */
	public long personId;
	public String holdMailTitle = "";
	public String holdMailDateTitle = "";
	public String createdDate = "";
	public String startDate = "";
	public String endDate = "";
	public String confirmationNumber = "";
	public String nickname = "";
	public String status = "";
	/**
	 * Held as text like every column except the two ids.
	 */
	public String statusNumber = "";
	public String deliveryOptions = "";
	public String additionalInformation = "";

	public HoldMailHoldMail() 
	{
		
	}
	
	/**
	 * Reads the row the cursor currently points at, so the caller must move it onto a row first
	 * and remains responsible for closing it. A null column reads as "".
	 */
	public HoldMailHoldMail(Cursor cursor)
	{
		super();
		
		this.id = cursor.getLong(cursor.getColumnIndex("_id"));
		this.personId = cursor.getLong(cursor.getColumnIndex("personId"));
		this.holdMailTitle = text(cursor, "holdMailTitle");
		this.holdMailDateTitle = text(cursor, "holdMailDateTitle");
		this.createdDate = text(cursor, "createdDate");
		this.startDate = text(cursor, "startDate");
		this.endDate = text(cursor, "endDate");
		this.confirmationNumber = text(cursor, "confirmationNumber");
		this.nickname = text(cursor, "nickname");
		this.status = text(cursor, "status");
		this.statusNumber = text(cursor, "statusNumber");
		this.deliveryOptions = text(cursor, "deliveryOptions");
		this.additionalInformation = text(cursor, "additionalInformation");
	}
	
	/**
	 * Maps SQL NULL to "": a row whose endDate column is NULL gives endDate "", not null.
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
	 * The id is settable, so an object built empty can take its row id after it is stored.
	 */
	public void setId (long id)
	{
		this.id = id;
	}
	
	public long getPersonId ()
	{
		return this.personId;
	}
	
	public String getHoldMailTitle ()
	{
		return this.holdMailTitle;
	}
	
	public void setHoldMailTitle (String holdMailTitle)
	{
		// Unlike the Cursor constructor, setHoldMailTitle, setNickname and setStatus store their
		// argument as given. After setNickname(null), getNickname returns null.
		this.holdMailTitle = holdMailTitle;
	}
	
	public String getHoldMailDateTitle ()
	{
		return this.holdMailDateTitle;
	}
	
	public String getCreatedDate ()
	{
		return this.createdDate;
	}
	
	public String getStartDate ()
	{
		return this.startDate;
	}
	
	public String getEndDate ()
	{
		return this.endDate;
	}
	
	public String getConfirmationNumber ()
	{
		return this.confirmationNumber;
	}
	
	public String getNickname ()
	{
		return this.nickname;
	}
	
	public void setNickname (String nickname)
	{
		this.nickname = nickname;
	}
	
	public String getStatus ()
	{
		return this.status;
	}
	
	public void setStatus (String status)
	{
		this.status = status;
	}
	
	public String getStatusNumber ()
	{
		return this.statusNumber;
	}
	
	public String getDeliveryOptions ()
	{
		return this.deliveryOptions;
	}
	
	public String getAdditionalInformation ()
	{
		return this.additionalInformation;
	}
}
