/*
 * Holds one supplies order with its own id and its person's id, a title, a date string, a nickname
 * and a zip code. It is either built empty and filled through setters, or read from a cursor row.
 * The fields are public, so a direct write to nickname can store the null that setNickname would
 * turn into "".
 */
package com.dravenix.supplies.objects;

import android.database.Cursor;

/**
 * One supplies order row (table getSuppliesOrder) loaded from a database cursor.
 */
public class GetSuppliesSupplies {

	public long id;
	public long personId;
	public String getSuppliesTitle;
	public String date;
	/**
	 * Starts as "", so an object made by the no-argument constructor also has a non-null nickname.
	 */
	public String nickname = "";
	public String responseZipCode;

	public GetSuppliesSupplies() {

	}

	/**
	 * The cursor must already be positioned on a row.
	 */
	public GetSuppliesSupplies(Cursor c) {
		id = c.getLong(c.getColumnIndex("_id"));
		personId = c.getLong(c.getColumnIndex("personId"));
		getSuppliesTitle = c.getString(c.getColumnIndex("getSuppliesTitle"));
		date = c.getString(c.getColumnIndex("date"));
		// Goes through setNickname so a NULL nickname column becomes "". The other text columns
		// keep whatever getString returns.
		setNickname(c.getString(c.getColumnIndex("nickname")));
		responseZipCode = c.getString(c.getColumnIndex("responseZipCode"));
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPersonId() {
		return personId;
	}

	public void setPersonId(long personId) {
		this.personId = personId;
	}

	public String getGetSuppliesTitle() {
		return getSuppliesTitle;
	}

	public void setGetSuppliesTitle(String getSuppliesTitle) {
		this.getSuppliesTitle = getSuppliesTitle;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Callers compare the nickname with "", so a null is kept as "".
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname == null ? "" : nickname;
	}

	public String getResponseZipCode() {
		return responseZipCode;
	}

	public void setResponseZipCode(String responseZipCode) {
		this.responseZipCode = responseZipCode;
	}

}
