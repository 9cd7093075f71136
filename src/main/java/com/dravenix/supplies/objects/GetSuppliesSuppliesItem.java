/*
 * Represents one supplies row handled by the database layer. One constructor fills every field
 * from the current row of a Cursor, looking each column up by name. The other constructor leaves
 * the fields at Java defaults for the caller to set.
 */
package com.dravenix.supplies.objects;

import android.database.Cursor;

import com.dravenix.supplies.database.GetSuppliesSuppliesItemDBAdapter;

public class GetSuppliesSuppliesItem {

	private GetSuppliesSuppliesItemDBAdapter dbHelperGetSuppliesSuppliesItems;

	public long id;
	public long getSuppliesId;
	public String suppliesCode;
	public int orderQuantity;
	public int image;
	public int name;
	public int dropdown;
	public int orderCode;
	public String suppliesType;
	public int Sid;

	public GetSuppliesSuppliesItem() {

	}

	/**
	 * Reads from whatever row the cursor is on, so the caller must move it to a row first; it
	 * neither advances nor closes the cursor. getColumnIndex returns -1 for a column that is
	 * absent, and these reads are not guarded against that.
	 */
	public GetSuppliesSuppliesItem(Cursor c) {
		// Column names must match the query's columns exactly, including the spelling and case of
		// _id and Sid.
		id = c.getLong(c.getColumnIndex("_id"));
		getSuppliesId = c.getLong(c.getColumnIndex("getSuppliesId"));
		suppliesCode = c.getString(c.getColumnIndex("suppliesCode"));
		orderQuantity = c.getInt(c.getColumnIndex("orderQuantity"));
		image = c.getInt(c.getColumnIndex("image"));
		name = c.getInt(c.getColumnIndex("name"));
		dropdown = c.getInt(c.getColumnIndex("dropdown"));
		orderCode = c.getInt(c.getColumnIndex("orderCode"));
		suppliesType = c.getString(c.getColumnIndex("suppliesType"));
		Sid = c.getInt(c.getColumnIndex("Sid"));
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getGetSuppliesId() {
		return getSuppliesId;
	}

	public void setGetSuppliesId(long getSuppliesId) {
		this.getSuppliesId = getSuppliesId;
	}

	public String getSuppliesCode() {
		return suppliesCode;
	}

	public void setSuppliesCode(String suppliesCode) {
		this.suppliesCode = suppliesCode;
	}

	public int getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(int orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

	public int getDropdown() {
		return dropdown;
	}

	public void setDropdown(int dropdown) {
		this.dropdown = dropdown;
	}

	public void setOrderCode(int orderCode) {
		this.orderCode = orderCode;
	}

	public int getOrderCode() {
		return orderCode;
	}

	public String getSuppliesType() {
		return suppliesType;
	}

	public void setSuppliesType(String suppliesType) {
		this.suppliesType = suppliesType;
	}

	public int getSid() {
		return Sid;
	}

	/**
	 * The lowercase parameter does not shadow the field Sid, so the assignment needs no this.
	 * prefix.
	 */
	public void setSid(int sid) {
		Sid = sid;
	}

}
