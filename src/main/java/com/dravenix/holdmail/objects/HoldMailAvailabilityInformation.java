/*
 * Carries the sixteen string fields of an address availability result, covering name, company,
 * phone, email, two address lines, city, state, country, carrier route, urbanization code, both
 * ZIP parts, and the Available and Standardized values. It implements Parcelable so it can travel
 * between Android components. writeToParcel and readFromParcel walk the fields in one fixed order
 * that differs from the declaration order. The two must stay in step, because a Parcel holds
 * values by position only. The getters and setters just read and assign the public fields.
 */
package com.dravenix.holdmail.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class HoldMailAvailabilityInformation implements Parcelable{
	
	/**
	 * Every field starts as an empty string, so a fresh object writes empty strings to a parcel,
	 * not nulls.
	 */
	public String holdMailFirstName = "", holdMailLastName = "", holdMailPhoneNumber = "", holdMailEmailAddress = "", holdMailAddressLineOne = "", holdMailAddressLineTwo = "", holdMailAvailable = "",
			holdMailCarrierRoute = "", holdMailCity = "", holdMailCountry = "", holdMailStandardized = "", holdMailState = "", holdMailUrbanizationCode = "", holdMailZip5 = "", holdMailZip4 = "",
			holdMailCompanyName = "";
	
	public HoldMailAvailabilityInformation(){}
	
	/**
	 * Android finds this public static field by the name CREATOR when it reads the object back.
	 * Because the type is raw, callers going through the interface get Object and must cast.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
	    public HoldMailAvailabilityInformation createFromParcel(Parcel in) {
	        return new HoldMailAvailabilityInformation(in);
	    }
	
	    public HoldMailAvailabilityInformation[] newArray(int size) {
	        return new HoldMailAvailabilityInformation[size];
	    }
	};
	
	public HoldMailAvailabilityInformation(Parcel in){
		readFromParcel(in);
	}
	
	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Company name goes third and Zip4 before Zip5, unlike the declaration order. Adding a field
	 * means adding one write here and one read at the same position in readFromParcel.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(holdMailFirstName);
		dest.writeString(holdMailLastName);
		dest.writeString(holdMailCompanyName);
		dest.writeString(holdMailPhoneNumber);
		dest.writeString(holdMailEmailAddress);
		dest.writeString(holdMailAddressLineOne);
		dest.writeString(holdMailAddressLineTwo);
		dest.writeString(holdMailAvailable);
		dest.writeString(holdMailCarrierRoute);
		dest.writeString(holdMailCity);
		dest.writeString(holdMailCountry);
		dest.writeString(holdMailStandardized);
		dest.writeString(holdMailState);
		dest.writeString(holdMailUrbanizationCode);
		dest.writeString(holdMailZip4);
		dest.writeString(holdMailZip5);
	}
	
	/**
	 * The reads mirror writeToParcel one for one. Swapping just the last two reads would put the
	 * value written from holdMailZip4 into holdMailZip5, with no error raised.
	 */
	private void readFromParcel(Parcel in) {
		holdMailFirstName = in.readString();
		holdMailLastName = in.readString();
		holdMailCompanyName = in.readString();
		holdMailPhoneNumber = in.readString();
		holdMailEmailAddress = in.readString();
		holdMailAddressLineOne = in.readString();
		holdMailAddressLineTwo = in.readString();
		holdMailAvailable = in.readString();
		holdMailCarrierRoute = in.readString();
		holdMailCity = in.readString();
		holdMailCountry = in.readString();
		holdMailStandardized = in.readString();
		holdMailState = in.readString();
		holdMailUrbanizationCode = in.readString();
		holdMailZip4 = in.readString();
		holdMailZip5 = in.readString();


	}

	/**
	 * The accessors below perform no checks. A null passed to a setter is written to the parcel as
	 * null and read back as null, replacing the empty default.
	 */
	public String getHoldMailPhoneNumber() {
		return holdMailPhoneNumber;
	}

	public void setHoldMailPhoneNumber(String holdMailPhoneNumber) {
		this.holdMailPhoneNumber = holdMailPhoneNumber;
	}

	public String getHoldMailEmailAddress() {
		return holdMailEmailAddress;
	}

	public void setHoldMailEmailAddress(String holdMailEmailAddress) {
		this.holdMailEmailAddress = holdMailEmailAddress;
	}

	public String getHoldMailFirstName() {
		return holdMailFirstName;
	}

	public void setHoldMailFirstName(String holdMailFirstName) {
		this.holdMailFirstName = holdMailFirstName;
	}

	public String getHoldMailLastName() {
		return holdMailLastName;
	}

	public void setHoldMailLastName(String holdMailLastName) {
		this.holdMailLastName = holdMailLastName;
	}

	public String getHoldMailCompanyName() {
		return holdMailCompanyName;
	}

	public void setHoldMailCompanyName(String holdMailCompanyName) {
		this.holdMailCompanyName = holdMailCompanyName;
	}

	public String getHoldMailAddressLineOne() {
		return holdMailAddressLineOne;
	}

	public void setHoldMailAddressLineOne(String holdMailAddressLineOne) {
		this.holdMailAddressLineOne = holdMailAddressLineOne;
	}

	public String getHoldMailAddressLineTwo() {
		return holdMailAddressLineTwo;
	}

	public void setHoldMailAddressLineTwo(String holdMailAddressLineTwo) {
		this.holdMailAddressLineTwo = holdMailAddressLineTwo;
	}

	public String getHoldMailAvailable() {
		return holdMailAvailable;
	}

	public void setHoldMailAvailable(String holdMailAvailable) {
		this.holdMailAvailable = holdMailAvailable;
	}

	public String getHoldMailCarrierRoute() {
		return holdMailCarrierRoute;
	}

	public void setHoldMailCarrierRoute(String holdMailCarrierRoute) {
		this.holdMailCarrierRoute = holdMailCarrierRoute;
	}

	public String getHoldMailCity() {
		return holdMailCity;
	}

	public void setHoldMailCity(String holdMailCity) {
		this.holdMailCity = holdMailCity;
	}

	public String getHoldMailCountry() {
		return holdMailCountry;
	}

	public void setHoldMailCountry(String holdMailCountry) {
		this.holdMailCountry = holdMailCountry;
	}

	public String getHoldMailStandardized() {
		return holdMailStandardized;
	}

	public void setHoldMailStandardized(String holdMailStandardized) {
		this.holdMailStandardized = holdMailStandardized;
	}

	public String getHoldMailState() {
		return holdMailState;
	}

	public void setHoldMailState(String holdMailState) {
		this.holdMailState = holdMailState;
	}

	public String getHoldMailUrbanizationCode() {
		return holdMailUrbanizationCode;
	}

	public void setHoldMailUrbanizationCode(String holdMailUrbanizationCode) {
		this.holdMailUrbanizationCode = holdMailUrbanizationCode;
	}

	public String getHoldMailZip4() {
		return holdMailZip4;
	}

	public void setHoldMailZip4(String holdMailZip4) {
		this.holdMailZip4 = holdMailZip4;
	}

	/**
	 * Zip5 is the last value written to and read from the parcel.
	 */
	public String getHoldMailZip5() {
		return holdMailZip5;
	}

	public void setHoldMailZip5(String holdMailZip5) {
		this.holdMailZip5 = holdMailZip5;
	}
}
