/*
 * Maps a service code from the server to the name of the hour set that applies to it. Many
 * services share the "BUSINESS" set, and any code with no entry is returned as it stands.
 */
package com.dravenix.locations;

import java.util.Hashtable;

public class GetServiceHourSet {


	/**
	 * EXPRESS and BLUE map to an empty string rather than being left out, so getHourSet returns ""
	 * for them instead of the code itself. PICKUP and LASTCOLLECTION have no entry and fall
	 * through unchanged.
	 */
	private static Hashtable<String,String> getHourSetForServiceName() {
		Hashtable<String,String > ht = new Hashtable<String,String>();
		
		ht.put("APC","APC");
		ht.put("BRMACCTBAL","BUSINESS");
		ht.put("BRMNEW","BUSINESS");
		ht.put("BULKMAILACCEPT","BULKMAILACCEPT");
		ht.put("BULKMAILACCTBAL","BUSINESS");
		ht.put("BULKMAILNEW","BUSINESS");
		ht.put("BURIALFLAGS","BUSINESS");
		ht.put("BUSINESSLINE","BUSINESS");
		ht.put("CARRIER","CARRIER");
		ht.put("DUCKSTAMPS","BUSINESS");
		ht.put("FOREVERSTAMPS","BUSINESS");
		ht.put("GENERALDELIVERY","BUSINESS");
		ht.put("GREETINGCARDS","BUSINESS");
		ht.put("GXG","GXG");
		ht.put("LOBBYATM","LOBBY");
		ht.put("LOBBYFAX","LOBBY");
		ht.put("LOBBYPHOTOCOPY","LOBBY");
		ht.put("LOBBYVENDING","LOBBY");
		ht.put("MONEYORDERSDOM","BUSINESS");
		ht.put("MONEYORDERSINQ","BUSINESS");
		ht.put("MONEYORDERSINTL","BUSINESS");
		ht.put("PACKAGEDSTAMPS","BUSINESS");
		ht.put("PASSPORT","PASSPORT");
		ht.put("PASSPORTPHOTO","PASSPORTPHOTO");
		ht.put("PHILATELIC","PHILATELIC");
		ht.put("PICKUPACCOUNTABLE","PICKUPACCOUNTABLE");
		ht.put("PICKUPHOLDMAIL","PICKUPHOLDMAIL");
		ht.put("PMI","BUSINESS");
		ht.put("PMFLATRATEENVS","BUSINESS");
		ht.put("POBOXONLINE","BUSINESS");
		ht.put("POBDELIVERY","POBDELIVERY");
		ht.put("POBACCESS","POBACCESS");
		ht.put("SPCBUSINESS", "SPCBUSINESS");
		ht.put("SPCLASTCOLLECTION", "SPCLASTCOLLECTION");
		ht.put("SUREMONEY","BUSINESS");
		ht.put("PMFLATRATEBOX", "BUSINESS");
		ht.put("STAMPBOOKLETSONLY","BUSINESS");
		ht.put("EXPRESS","");
		ht.put("BLUE","");
		return ht;
		
	}
	
	
	/**
	 * For example, "LOBBYFAX" gives "LOBBY" and "PASSPORT" gives "PASSPORT". A null argument
	 * throws NullPointerException from Hashtable.get.
	 */
	public static String getHourSet(String serviceNameFromServer){
		String returnVal = null;
		returnVal = getHourSetForServiceName().get(serviceNameFromServer);
		
		if(returnVal != null){
			returnVal = getHourSetForServiceName().get(serviceNameFromServer).toString();
		}else{
			returnVal = serviceNameFromServer;
		}
		
		return returnVal;
		
	}
}
