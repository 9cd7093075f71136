/*
 * Turns service codes from the server into labels for display, and returns a code with no entry
 * unchanged.
 */
package com.dravenix.locations;

import java.util.Hashtable;

public class GetCustomerFriendlyServiceName {

	/**
	 * Builds a new table on each call. Two codes, SPCBUSINESS and SPCLASTCOLLECTION, share the
	 * label "Special Hours", so a label can't always be mapped back to one code.
	 */
	private static Hashtable<String,String> getCustomerFriendlyServiceString() {
		Hashtable<String,String > ht = new Hashtable<String,String>();
		
		ht.put("APC","Automated Postal Center");	
		ht.put("BRMACCTBAL","Business Reply Mail Account Balance");	
		ht.put("BRMNEW","Business Reply Mail New Permit");	
		ht.put("BULKMAILACCEPT","Bulk Mail Acceptance");	
		ht.put("BULKMAILACCTBAL","Bulk Mail Account Balance");	
		ht.put("BULKMAILNEW","Bulk Mail New Permit");	
		ht.put("BURIALFLAGS","Burial Flags");	
		ht.put("BUSINESSLINE","Business Line");	
		ht.put("CARRIER","Carrier Facility Hours");	
		ht.put("DUCKSTAMPS","Duck Stamps");	
		ht.put("FOREVERSTAMPS","Forever Stamps");	
		ht.put("GENERALDELIVERY","General Delivery");	
		ht.put("GREETINGCARDS","Greeting Card Services");	
		ht.put("GXG","Global Express Guaranteed\u00AE");	
		ht.put("LOBBYATM","ATM");	
		ht.put("LOBBYFAX","Fax in Lobby");	
		ht.put("LOBBYPHOTOCOPY","Photocopier in Lobby");	
		ht.put("LOBBYVENDING","Vending Equipment");	
		ht.put("MONEYORDERSDOM","Money Orders (Domestic)");	
		ht.put("MONEYORDERSINQ","Money Orders (Inquiry)");	
		ht.put("MONEYORDERSINTL","Money Orders (International)");	
		ht.put("PACKAGEDSTAMPS","Packaged Stamps");	
		ht.put("PASSPORT","Passport Acceptance");	
		ht.put("PASSPORTPHOTO","Passport Photo");	
		ht.put("PHILATELIC","Philatelic Services");	
		ht.put("PICKUP","Pickup Service Hours");	
		ht.put("PICKUPACCOUNTABLE","Pickup Accountable Mail");	
		ht.put("PICKUPHOLDMAIL","Pickup Hold Mail");	
		ht.put("PMI","Priority Mail International\u00AE");	
		ht.put("PMFLATRATEENVS","Priority Mail Flat Rate Envelopes");	
		ht.put("POBOXONLINE","PO Box Online");	
		ht.put("SUREMONEY","Sure Money");	
		ht.put("BUSINESS","Retail Hours");	
		ht.put("LASTCOLLECTION", "Last Collection Time");
		ht.put("SPCBUSINESS", "Special Hours");	
		ht.put("SPCLASTCOLLECTION","Special Hours");
		ht.put("POBACCESS","PO Box Access Hours");
		ht.put("POBDELIVERY","PO Box Delivery Time");
		ht.put("PMFLATRATEBOX", "Priority Mail Flat Rate Boxes");
		ht.put("STAMPBOOKLETSONLY","Stamp Booklets Only");
		ht.put("EXPRESS","Express");
		ht.put("BLUE","Blue");

		return ht;
		
	}
	
	
	/**
	 * Unknown codes fall back to themselves, e.g. "FOO" returns "FOO" while "LOBBYATM" returns
	 * "ATM". The argument must not be null, since Hashtable.get throws NullPointerException on a
	 * null key.
	 */
	public static String getFriendlyServiceName(String serviceNameFromServer){
		String returnVal = null;
		returnVal = getCustomerFriendlyServiceString().get(serviceNameFromServer);
		
		if(returnVal != null){
			// Repeats the lookup on a newly built table and gives the same string that returnVal
			// already holds.
			returnVal = getCustomerFriendlyServiceString().get(serviceNameFromServer).toString();
		}else{
			returnVal = serviceNameFromServer;
		}
		
		return returnVal;
		
	}
}
