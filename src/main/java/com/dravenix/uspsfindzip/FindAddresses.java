/*
 * Carries one address as plain string fields: two address lines, state, city and a ZIP held as two
 * separate strings, along with three error fields. Each field has a getter and a setter with no
 * checks, conversion or derived values, so whatever a caller stores is returned unchanged.
 */
package com.dravenix.uspsfindzip;

public class FindAddresses {
	
	/**
	 * Error fields start as null, so a null value means no error was recorded, and getters return
	 * null until a setter is called.
	 */
	private String strErrorNumber = null;
	private String strErrorSource = null;
	private String strErrorDescription = null;
	
	/**
	 * Address fields start as empty strings, so their getters return "" rather than null unless a
	 * caller stores null.
	 */
	private String strAddress1 = "";
	private String strAddress2 = "";
	private String strState = "";
	private String strCity = "";
	private String strZIP5 = "";
	private String strZIP4 = "";
	
	public String getStrErrorNumber() {
		return strErrorNumber;
	}
	public void setStrErrorNumber(String strErrorNumber) {
		this.strErrorNumber = strErrorNumber;
	}
	public String getStrErrorSource() {
		return strErrorSource;
	}
	public void setStrErrorSource(String strErrorSource) {
		this.strErrorSource = strErrorSource;
	}
	public String getStrErrorDescription() {
		return strErrorDescription;
	}
	public void setStrErrorDescription(String strErrorDescription) {
		this.strErrorDescription = strErrorDescription;
	}
	public String getStrAddress2() {
		return strAddress2;
	}
	public void setStrAddress2(String strAddress2) {
		this.strAddress2 = strAddress2;
	}
	public String getStrCity() {
		return strCity;
	}
	public void setStrCity(String strCity) {
		this.strCity = strCity;
	}
	public String getStrZIP5() {
		return strZIP5;
	}
	public void setStrZIP5(String strZIP5) {
		this.strZIP5 = strZIP5;
	}
	public String getStrZIP4() {
		return strZIP4;
	}
	public void setStrZIP4(String strZIP4) {
		this.strZIP4 = strZIP4;
	}
	public String getStrState() {
		return strState;
	}
	public void setStrState(String strState) {
		this.strState = strState;
	}
	public String getStrAddress1() {
		return strAddress1;
	}
	public void setStrAddress1(String strAddress1) {
		this.strAddress1 = strAddress1;
	}
	
}
