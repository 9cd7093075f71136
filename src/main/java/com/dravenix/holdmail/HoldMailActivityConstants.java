/*
 * Holds plain int codes for the hold-mail screens in two separately numbered groups; nothing here
 * ties a value to its group.
 */
package com.dravenix.holdmail;

public class HoldMailActivityConstants
{

	/**
	 * The first group runs 1 through 14 with no gaps, so a new code here should take the next
	 * unused number to avoid a clash.
	 */
	public static final int EMPTYFORM = 1;
	public static final int PREPOPPULATED = 2;
	public static final int EDITHOLDMAIL = 3;
	public static final int DUPLICATEHOLDMAIL = 4;
	public static final int PICK_CONTACT = 5;
	public static final int PICK_NAME_CONTACT = 6;
	public static final int PICK_EMAIL_CONTACT = 7;
	public static final int PICK_PHONENUMBER_CONTACT = 8;
	public static final int PICKED_PHONENUMBER_CONTACT = 9;
	public static final int PICKED_ADDRESS_CONTACT = 10;
	public static final int HOLDMAILCONTACTFORMADDRESS = 11;
	public static final int HOLDMAILCONTACTFORMPHONENUMBER = 12;
	public static final int HOLDMAILCONTACTFORMEMAILADDRESS = 13;
	public static final int BACKFROMCARRIERPICKUPCONTACTFORM = 14;

	/**
	 * The second group restarts at 1, so each of its values equals a first-group value (1 to 4);
	 * an int alone cannot tell the groups apart.
	 */
	public static final int HOLDMAILSCHEDULEHOLDMAIL = 1;
	public static final int HOLDMAILSUBMITHOLDMAIL = 2;
	public static final int HOLDMAILEDIT = 3;
	public static final int HOLDMAILDUPLICATEHOLDMAIL = 4;
}
