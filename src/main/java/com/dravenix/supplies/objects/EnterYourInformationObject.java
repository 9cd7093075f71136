/*
 * Carries ten contact and address strings for one person and lets them pass between Android
 * components as a Parcelable. writeToParcel puts the fields into a Parcel in a fixed sequence. The
 * Parcel constructor hands that Parcel to readFromParcel, which reads the fields back in the same
 * sequence. CREATOR is the hook the framework calls to rebuild an instance or an array. Outside
 * parcelling, the public fields are read and written directly or through the paired getters and
 * setters.
 */
package com.dravenix.supplies.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterYourInformationObject implements Parcelable {

	/**
	 * Every field starts as an empty string, so a new instance has no null fields until a setter
	 * or a parcel read puts one there.
	 */
	public String getSuppliesFirstName = "";
	public String getSuppliesLastName = "";
	public String getSuppliesCompanyName = "";
	public String getSuppliesAddress = "";
	public String getSuppliesAptOrSuite = "";
	public String getSuppliesCity = "";
	public String getSuppliesState = "";
	public String getSuppliesZipCode = "";
	public String getSuppliesPhoneNumber = "";
	public String getSuppliesEmailAddress = "";


	public EnterYourInformationObject() {

	}

	/**
	 * Called by CREATOR; the Parcel's read position must be at the start of data written by
	 * writeToParcel.
	 */
	public EnterYourInformationObject(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		// Zero means the written data holds no file descriptors, which holds here because only
		// strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel data carries no field names, so this write sequence and the read sequence in
		// readFromParcel must match exactly. A new field has to be added at the same position in
		// both. The flags argument is not used.
		dest.writeString(getSuppliesFirstName);
		dest.writeString(getSuppliesLastName);
		dest.writeString(getSuppliesCompanyName);
		dest.writeString(getSuppliesAddress);
		dest.writeString(getSuppliesAptOrSuite);
		dest.writeString(getSuppliesCity);
		dest.writeString(getSuppliesState);
		dest.writeString(getSuppliesZipCode);
		dest.writeString(getSuppliesPhoneNumber);
		dest.writeString(getSuppliesEmailAddress);
	}

	private void readFromParcel(Parcel in) {
		// Reads the strings back in the order they were written; swapping two lines would silently
		// put, say, the last name into the first-name field. A field written as null comes back as
		// null here, not as an empty string.
		getSuppliesFirstName = in.readString();
		getSuppliesLastName = in.readString();
		getSuppliesCompanyName = in.readString();
		getSuppliesAddress = in.readString();
		getSuppliesAptOrSuite = in.readString();
		getSuppliesCity = in.readString();
		getSuppliesState = in.readString();
		getSuppliesZipCode = in.readString();
		getSuppliesPhoneNumber = in.readString();
		getSuppliesEmailAddress = in.readString();
	}

	/**
	 * Android rebuilds Parcelable objects through a public static field with exactly this name, so
	 * it must not be renamed.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public EnterYourInformationObject createFromParcel(Parcel in) {
			return new EnterYourInformationObject(in);
		}

		@Override
		public EnterYourInformationObject[] newArray(int size) {
			// Returns an array of the requested size whose slots are all null.
			return new EnterYourInformationObject[size];
		}
	};

	public String getGetSuppliesFirstName() {
		return getSuppliesFirstName;
	}

	public void setGetSuppliesFirstName(String getSuppliesFirstName) {
		this.getSuppliesFirstName = getSuppliesFirstName;
	}

	public String getGetSuppliesLastName() {
		return getSuppliesLastName;
	}

	public void setGetSuppliesLastName(String getSuppliesLastName) {
		this.getSuppliesLastName = getSuppliesLastName;
	}

	public String getGetSuppliesCompanyName() {
		return getSuppliesCompanyName;
	}

	public void setGetSuppliesCompanyName(String getSuppliesCompanyName) {
		this.getSuppliesCompanyName = getSuppliesCompanyName;
	}

	public String getGetSuppliesAddress() {
		return getSuppliesAddress;
	}

	public void setGetSuppliesAddress(String getSuppliesAddress) {
		this.getSuppliesAddress = getSuppliesAddress;
	}

	public String getGetSuppliesAptOrSuite() {
		return getSuppliesAptOrSuite;
	}

	public void setGetSuppliesAptOrSuite(String getSuppliesAptOrSuite) {
		this.getSuppliesAptOrSuite = getSuppliesAptOrSuite;
	}

	public String getGetSuppliesCity() {
		return getSuppliesCity;
	}

	public void setGetSuppliesCity(String getSuppliesCity) {
		this.getSuppliesCity = getSuppliesCity;
	}

	public String getGetSuppliesState() {
		return getSuppliesState;
	}

	public void setGetSuppliesState(String getSuppliesState) {
		this.getSuppliesState = getSuppliesState;
	}

	public String getGetSuppliesZipCode() {
		return getSuppliesZipCode;
	}

	public void setGetSuppliesZipCode(String getSuppliesZipCode) {
		this.getSuppliesZipCode = getSuppliesZipCode;
	}

	public String getGetSuppliesPhoneNumber() {
		return getSuppliesPhoneNumber;
	}

	public void setGetSuppliesPhoneNumber(String getSuppliesPhoneNumber) {
		this.getSuppliesPhoneNumber = getSuppliesPhoneNumber;
	}

	public String getGetSuppliesEmailAddress() {
		return getSuppliesEmailAddress;
	}

	public void setGetSuppliesEmailAddress(String getSuppliesEmailAddress) {
		this.getSuppliesEmailAddress = getSuppliesEmailAddress;
	}
	
	
}
