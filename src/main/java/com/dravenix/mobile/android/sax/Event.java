/*
 * Holds one event as separate String arrays for its description, city, state, zip, country and
 * time, plus a numeric date. The setters store the given array references and the getters return
 * them, so changes to an array are seen through this object.
 */
package com.dravenix.mobile.android.sax;

public class Event {

	private String[] event;
	private String[] eventCities;
	private String[] eventCountry;
	private String[] eventState;
	private String[] eventTime;
	private String[] eventZip;
	/**
	 * Stays 0 until setEventDate is called.
	 */
	long eventDate = 0;

	public String[] getEventTime() {
		return eventTime;
	}

	public void setEventTime(String[] eventTime) {
		this.eventTime = eventTime;
	}

	public long getEventDate() {
		return eventDate;
	}

	public void setEventDate(long eventDate) {
		this.eventDate = eventDate;
	}

	public String[] getEvent() {
		return event;
	}

	public void setEvent(String[] event) {
		this.event = event;
	}

	public String[] getEventState() {
		return eventState;
	}

	public void setEventState(String[] eventState) {
		this.eventState = eventState;
	}

	public String[] getEventZip() {
		return eventZip;
	}

	public void setEventZip(String[] eventZip) {
		this.eventZip = eventZip;
	}

	public String[] getEventCountry() {
		return eventCountry;
	}

	public void setEventCountry(String[] eventCountry) {
		this.eventCountry = eventCountry;
	}

	/**
	 * This accessor pair uses the singular "City", while its field is eventCities.
	 */
	public void setEventCity(String[] eventArrCities) {
		this.eventCities = eventArrCities;
	}

	public String[] getEventCity() {
		return this.eventCities;
	}

}
