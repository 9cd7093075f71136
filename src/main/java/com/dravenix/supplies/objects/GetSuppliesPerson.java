/*
 * Copies one row of a database cursor into fourteen fields that expose getters but no setters, so
 * an object keeps the row's values as they were when it was built. The constructor reads _id as a
 * long and sends every text column through text(), which turns a SQL NULL into "".
 */
package com.dravenix.supplies.objects;

import android.database.Cursor;

/**
 * One person row (table person) loaded from a database cursor. Every text field is "" rather than
 * null, because callers call equals and trim on them.
 */
public class GetSuppliesPerson {

	private long id;
	private String fName;
	private String lName;
	private String mInitial;
	private String companyName;
	private String address;
	private String aptOrSuite;
	private String city;
	private String state;
	private String zip5;
	private String zip4;
	private String phoneNumber;
	private String extension;
	private String email;

	/**
	 * The cursor must already be positioned on a row.
	 */
	public GetSuppliesPerson(Cursor c) {
		// Each column is looked up by name, so only the column names in the query matter, not
		// their order.
		id = c.getLong(c.getColumnIndex("_id"));
		fName = text(c, "fName");
		lName = text(c, "lName");
		mInitial = text(c, "mInitial");
		companyName = text(c, "companyName");
		address = text(c, "address");
		aptOrSuite = text(c, "aptOrSuite");
		city = text(c, "city");
		state = text(c, "state");
		zip5 = text(c, "zip5");
		zip4 = text(c, "zip4");
		phoneNumber = text(c, "phoneNumber");
		extension = text(c, "extension");
		email = text(c, "email");
	}

	/**
	 * The column must be present in the cursor, because getColumnIndex gives -1 for a missing name
	 * and -1 is not a valid column to read.
	 */
	private static String text(Cursor c, String column) {
		String value = c.getString(c.getColumnIndex(column));
		return value == null ? "" : value;
	}

	public long getId() {
		return id;
	}

	public String getfName() {
		return fName;
	}

	public String getlName() {
		return lName;
	}

	public String getmInitial() {
		return mInitial;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getAddress() {
		return address;
	}

	public String getAptOrSuite() {
		return aptOrSuite;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZip5() {
		return zip5;
	}

	public String getZip4() {
		return zip4;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getExtension() {
		return extension;
	}

	public String getEmail() {
		return email;
	}

}
