package com.dravenix.carrierpickup.objects;

/**
 * One row of the pickupListObjects table.
 */
public class CarrierPickupPickupListObject 
{
	public long id;
	public long pickupId;
	public String pickupName = "";
	public String status = "";
	public String nickname = "";

	public CarrierPickupPickupListObject() 
	{
		
	}
}
