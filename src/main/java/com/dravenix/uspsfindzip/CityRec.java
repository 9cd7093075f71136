package com.dravenix.uspsfindzip;

/**
 * One city of an AllCitiesInAZipCode answer: its name, state and city status.
 */
public class CityRec {

	private String city;
	private String state;
	private String cityStatus;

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
	public String getCityStatus() {
		return cityStatus;
	}
	public void setCityStatus(String cityStatus) {
		this.cityStatus = cityStatus;
	}
}
