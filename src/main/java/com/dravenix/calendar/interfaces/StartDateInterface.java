/*
 * Callbacks through which a host receives start dates and redraws its calendar.
 */
package com.dravenix.calendar.interfaces;

import java.util.ArrayList;

public interface StartDateInterface {
	public void setStartDates(ArrayList<String> dates);
	public void drawCalendar(boolean fromNextButton, boolean fromBackButton);
}
