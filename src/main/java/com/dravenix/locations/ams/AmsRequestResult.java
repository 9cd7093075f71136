/*
 * Collects a parsed address-matching reply: a status code from the constants below, one default
 * address, a list of candidate addresses and three error strings. The reply reader fills it
 * through the setters and addMultipleAddress. Consumers read the status, the default address and
 * the candidate list. The error strings have setters only.
 */
package com.dravenix.locations.ams;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * DTO class holding the reply of the Address Matching Service (GetAddress): the match status,
 * the default address, the candidate addresses and any error.
 */
public class AmsRequestResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Match statuses. A new result holds none of them until the reply sets one.
	 */
	public static final int EXACT_MATCH = 1;
	public static final int DEFAULT_MATCH = 2;
	public static final int MULTIPLE_RESPONSE = 3;
	public static final int ADDRESS_NOT_FOUND = 4;
	public static final int INVALID_ADDRESS = 5;
	public static final int INVALID_ZIPCODE = 6;
	public static final int INVALID_STATE = 7;
	public static final int INVALID_CITY = 8;

	/**
	 * A plain int with no range check, so a value outside 1 to 8 is stored as given.
	 */
	private int addressStatus;
	private AMSAddress defaultAddress;
	/**
	 * Created empty up front, so getMultipleAddressList never returns null. It returns the list
	 * itself, so changes made through it show up here.
	 */
	private ArrayList<AMSAddress> multipleAddressList = new ArrayList<AMSAddress>();
	private String errorDesc;
	private String errorNumber;
	private String errorSource;

	/**
	 * One address of the reply.
	 */
	public class AMSAddress implements Serializable {

		/**
		 * AMSAddress is an inner, non-static class. An instance is made as result.new AMSAddress()
		 * and keeps a reference to its enclosing AmsRequestResult, which is serialized along with
		 * it.
		 */
		private static final long serialVersionUID = 1L;

		private String address1;
		private String address2;
		private String city;
		private String state;
		private String zip5;
		private String zip4;
		private String carrierRoute;

		public String getAddress1() {
			return address1;
		}

		public void setAddress1(String address1) {
			this.address1 = address1;
		}

		public String getAddress2() {
			return address2;
		}

		public void setAddress2(String address2) {
			this.address2 = address2;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getZip5() {
			return zip5;
		}

		public void setZip5(String zip5) {
			this.zip5 = zip5;
		}

		public String getZip4() {
			return zip4;
		}

		public void setZip4(String zip4) {
			this.zip4 = zip4;
		}

		public String getCarrierRoute() {
			return carrierRoute;
		}

		public void setCarrierRoute(String carrierRoute) {
			this.carrierRoute = carrierRoute;
		}
	}

	public int getAddressStatus() {
		return addressStatus;
	}

	public void setAddressStatus(int addressStatus) {
		this.addressStatus = addressStatus;
	}

	public AMSAddress getDefaultAddress() {
		return defaultAddress;
	}

	/**
	 * Stored as given. Nothing adds it to multipleAddressList, so the default and the candidates
	 * stay separate.
	 */
	public void setDefaultAddress(AMSAddress defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public ArrayList<AMSAddress> getMultipleAddressList() {
		return multipleAddressList;
	}

	/**
	 * Appends in call order; duplicates and null are kept as passed.
	 */
	public void addMultipleAddress(AMSAddress address) {
		multipleAddressList.add(address);
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public void setErrorNumber(String errorNumber) {
		this.errorNumber = errorNumber;
	}

	public void setErrorSource(String errorSource) {
		this.errorSource = errorSource;
	}
}
