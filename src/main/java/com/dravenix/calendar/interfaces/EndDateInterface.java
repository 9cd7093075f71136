/*
 * Callbacks through which a host receives end dates and redraws its calendar.
 */
package com.dravenix.calendar.interfaces;

import java.util.ArrayList;

public interface EndDateInterface {
	public void setEndDates(ArrayList<String> dates);
	public void drawCalendar(boolean fromNextButton, boolean fromBackButton);
}
