package com.dravenix.calendar.sax;

/**
 * One holiday from the holidays response: its date as yyyy-MM-dd and its name.
 */
public class Holiday {
	
	private String _holidayDate;
	private String _holidayName;
	
	public String getHolidayDate() { return _holidayDate; }
	
	public void setHolidayDate(String holidayDate) { _holidayDate = holidayDate; }
	
	public String getHolidayName() { return _holidayName; }
	
	public void setHolidayName(String holidayName) { _holidayName = holidayName; }
}
