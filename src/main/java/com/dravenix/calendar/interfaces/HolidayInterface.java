/*
 * Callback that hands a host the holiday date strings together with the parsed Holiday objects.
 */
package com.dravenix.calendar.interfaces;

import com.dravenix.calendar.sax.Holiday;

import java.util.ArrayList;

public interface HolidayInterface {
	public void setHolidays(ArrayList< String > holidayDates, ArrayList< Holiday > holidays);
}
