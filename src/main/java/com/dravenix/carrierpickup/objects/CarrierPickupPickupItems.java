/*
 * Holds one pickup item: its own id, the owning pickup's id, and a package type as text and as a
 * number. Instances are built empty and filled by setters, or read from a database cursor row.
 */
package com.dravenix.carrierpickup.objects;

import android.database.Cursor;

import com.dravenix.carrierpickup.database.CarrierPickupPickupItemsDBAdapter;

public class CarrierPickupPickupItems 
{
	private CarrierPickupPickupItemsDBAdapter dbHelperPickupItems;
	public long id;
	public long pickupId;
	public String packageType;
	public int packageTypeNumber;

	public CarrierPickupPickupItems() 
	{
		
	}
	
	/**
	 * Reads the cursor's current row by column name, so the cursor must already be positioned on a
	 * row and must include all four named columns; it is not moved or closed here.
	 */
	public CarrierPickupPickupItems(Cursor cursor)
	{
		super();
		
		this.id = cursor.getLong(cursor.getColumnIndex("_id"));
		this.pickupId = cursor.getLong(cursor.getColumnIndex("pickupId"));
		this.packageType = cursor.getString(cursor.getColumnIndex("packageType"));
		this.packageTypeNumber = cursor.getInt(cursor.getColumnIndex("packageTypeNumber"));
	}
	
	public long getId ()
	{
		return this.id;
	}
	
	public void setId (long id)
	{
		this.id = id;
	}
	
	public long getPickupId ()
	{
		return this.pickupId;
	}
	
	public void setPickupId (long pickupId)
	{
		this.pickupId = pickupId;
	}
	
	public String getPackageType ()
	{
		return this.packageType;
	}
	
	public void setPackageType (String packageType)
	{
		this.packageType = packageType;	
	}
	
	public int getPackageTypeNumber ()
	{
		return this.packageTypeNumber;
	}
	
	public void setPackageTypeNumber (int packageTypeNumber)
	{
		this.packageTypeNumber = packageTypeNumber;
	}
}
