/*
 * Formats and parses dates for a calendar screen and turns Calendar fields into display text. The
 * parsers turn yyyy-MM-dd or MM-dd-yyyy strings into a Calendar in the default time zone. The
 * generate methods chain those parsers with the month and weekday title lookups to build labels.
 * The comparison helpers read only chosen fields (month and year, or month, day and year), so time
 * of day never affects them. All methods are static and share no state, and each call creates its
 * own SimpleDateFormat.
 */
package com.dravenix.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class CalendarFunctions {
	/**
	 * Renders month and day without leading zeros and a four-digit year; any exception while
	 * formatting is printed and the empty string is returned instead.
	 */
	public static String getFormattedDate(Date d) {
		String formattedDate = "";

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy");
			formattedDate = sdf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return formattedDate;
	}

	/**
	 * Calendar.SUNDAY through SATURDAY are 1 through 7, so this returns day minus one, the count
	 * of cells before that weekday in a week starting on Sunday; for example WEDNESDAY (4) gives
	 * 3. Any value outside 1 to 7 falls through the switch and yields 0.
	 */
	public static int getBlankDays(int day) {
		int blanks = 0;
		switch (day) {
		case Calendar.SUNDAY:
			blanks = 0;
			break;
		case Calendar.MONDAY:
			blanks = 1;
			break;
		case Calendar.TUESDAY:
			blanks = 2;
			break;
		case Calendar.WEDNESDAY:
			blanks = 3;
			break;
		case Calendar.THURSDAY:
			blanks = 4;
			break;
		case Calendar.FRIDAY:
			blanks = 5;
			break;
		case Calendar.SATURDAY:
			blanks = 6;
			break;
		}
		return blanks;
	}

	/**
	 * Same as getFormattedDate but zero-padded year-month-day, the pattern stripWebToolsDate
	 * parses back.
	 */
	public static String getFormattedWebToolsDate(Date d) {
		String formattedDate = "";

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			formattedDate = sdf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return formattedDate;
	}

	/**
	 * The checked ParseException is rethrown as an unchecked IllegalArgumentException carrying the
	 * input, so callers such as generateDayMonthDayYear need no try block. The result is midnight
	 * of the parsed day in the default time zone, and the default lenient parser rolls
	 * out-of-range fields over rather than failing.
	 */
	public static Calendar stripWebToolsDate(String strDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable date: " + strDate, e);
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar;
	}
	
	/**
	 * Same contract as stripWebToolsDate but with the month first, the input generateMonthDay
	 * expects.
	 */
	public static Calendar stripWebToolsDateMonthFirst(String strDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		Date date = null;
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Unparseable date: " + strDate, e);
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar;
	}

	/**
	 * Calendar months are zero-based, so position 0 gives January and 11 gives December; anything
	 * else returns the placeholder "Invalid month.".
	 */
	public static String getMonthTitle(int position) {
		String title = "Invalid month.";

		switch (position) {
		case Calendar.JANUARY:
			title = "January";
			break;
		case Calendar.FEBRUARY:
			title = "February";
			break;
		case Calendar.MARCH:
			title = "March";
			break;
		case Calendar.APRIL:
			title = "April";
			break;
		case Calendar.MAY:
			title = "May";
			break;
		case Calendar.JUNE:
			title = "June";
			break;
		case Calendar.JULY:
			title = "July";
			break;
		case Calendar.AUGUST:
			title = "August";
			break;
		case Calendar.SEPTEMBER:
			title = "September";
			break;
		case Calendar.OCTOBER:
			title = "October";
			break;
		case Calendar.NOVEMBER:
			title = "November";
			break;
		case Calendar.DECEMBER:
			title = "December";
			break;
		}

		return title;
	}
	
	/**
	 * Same zero-based mapping as getMonthTitle; September is the one four-letter abbreviation,
	 * "Sept".
	 */
	public static String getMonthAbbrTitle(int position) {
		String title = "Invalid month.";

		switch (position) {
		case Calendar.JANUARY:
			title = "Jan";
			break;
		case Calendar.FEBRUARY:
			title = "Feb";
			break;
		case Calendar.MARCH:
			title = "Mar";
			break;
		case Calendar.APRIL:
			title = "Apr";
			break;
		case Calendar.MAY:
			title = "May";
			break;
		case Calendar.JUNE:
			title = "Jun";
			break;
		case Calendar.JULY:
			title = "Jul";
			break;
		case Calendar.AUGUST:
			title = "Aug";
			break;
		case Calendar.SEPTEMBER:
			title = "Sept";
			break;
		case Calendar.OCTOBER:
			title = "Oct";
			break;
		case Calendar.NOVEMBER:
			title = "Nov";
			break;
		case Calendar.DECEMBER:
			title = "Dec";
			break;
		}

		return title;
	}

	/**
	 * Taken together, the four branches are true when active's year is earlier, whatever its
	 * month, or the year matches and its month is earlier. Example: active month 11 of the
	 * previous year against now month 0 hits the second branch. Equal month and year returns false
	 * here and in isAfter.
	 */
	public static boolean isBefore(Calendar active, Calendar now) {
		boolean result = false;

		// Compares month and year only
		if (active.get(Calendar.MONTH) < now.get(Calendar.MONTH) && active.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			result = true;
		} else if (active.get(Calendar.MONTH) > now.get(Calendar.MONTH) && active.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
			result = true;
		} else if (active.get(Calendar.MONTH) < now.get(Calendar.MONTH) && active.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
			result = true;
		} else if (active.get(Calendar.MONTH) == now.get(Calendar.MONTH) && active.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
			result = true;
		}

		return result;
	}

	/**
	 * Mirror of isBefore: true for a later year, or for the same year with a later month.
	 */
	public static boolean isAfter(Calendar active, Calendar now) {
		boolean result = false;

		// Compares month and year only
		if (active.get(Calendar.MONTH) > now.get(Calendar.MONTH) && active.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			result = true;
		} else if (active.get(Calendar.MONTH) < now.get(Calendar.MONTH) && active.get(Calendar.YEAR) > now.get(Calendar.YEAR)) {
			result = true;
		} else if (active.get(Calendar.MONTH) > now.get(Calendar.MONTH) && active.get(Calendar.YEAR) > now.get(Calendar.YEAR)) {
			result = true;
		} else if (active.get(Calendar.MONTH) == now.get(Calendar.MONTH) && active.get(Calendar.YEAR) > now.get(Calendar.YEAR)) {
			result = true;
		}

		return result;
	}
	
	/**
	 * Day-level equality: month, day of month and year must all match, and hours, minutes and time
	 * zone are not compared.
	 */
	public static boolean isEqual(Calendar cal1, Calendar cal2) {
		boolean result = false;

		if (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
			result = true;
		}

		return result;
	}

	/**
	 * Returns one Date per day, starting startOffsetDays from today; a zero or negative
	 * totalAllowedDays never enters the loop and leaves the vector empty.
	 */
	public static Vector<Date> computeValidDays(int startOffsetDays, int totalAllowedDays) {
		Vector<Date> invalid_days = new Vector<Date>();
		
		Calendar nowCalendar = Calendar.getInstance();
		// Adding to DATE through set relies on the lenient Calendar to roll into the next month
		// when the sum passes the month's end. Only the date field changes, so every returned Date
		// keeps the current time of day.
		nowCalendar.set(Calendar.DATE, nowCalendar.get(Calendar.DATE) + startOffsetDays);
		int nowDay = nowCalendar.get(Calendar.DATE);

		Calendar nowCalendarEnd = (Calendar) nowCalendar.clone();
		nowCalendarEnd.set(Calendar.DATE, nowCalendarEnd.get(Calendar.DATE) + totalAllowedDays);
		nowCalendarEnd.set(Calendar.DATE, nowDay + totalAllowedDays);

		// Collect each day from the start up to (not including) the end
		Calendar cal = (Calendar) nowCalendar.clone();
		// Example within one month: offset 1 and total 3 put the end three days after the start,
		// so the loop adds the start day and the next two, giving three entries.
		while (cal.before(nowCalendarEnd)) {
			invalid_days.addElement(cal.getTime());
			cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
		}

		return invalid_days;
	}

	/**
	 * Takes Calendar.DAY_OF_WEEK values, 1 for Sunday through 7 for Saturday; any other value
	 * returns the empty string.
	 */
	public static String getDayTitle(int day) {
		String title = "";

		System.out.println("DAY: " + day);

		switch (day) {
		case 1:
			title = "Sunday";
			break;
		case 2:
			title = "Monday";
			break;
		case 3:
			title = "Tuesday";
			break;
		case 4:
			title = "Wednesday";
			break;
		case 5:
			title = "Thursday";
			break;
		case 6:
			title = "Friday";
			break;
		case 7:
			title = "Saturday";
			break;
		}

		return title;
	}
	
	/**
	 * Expects yyyy-MM-dd and builds a label shaped "Weekday, Abbr. day, year", with the day not
	 * zero-padded; unparseable input surfaces as IllegalArgumentException from stripWebToolsDate.
	 */
	public static String generateDayMonthDayYear(String yearMonthDay) {
		Calendar dateEndHoldMailCal = CalendarFunctions.stripWebToolsDate(yearMonthDay);

		String formattedDateEndHoldMail = CalendarFunctions.getDayTitle(dateEndHoldMailCal.get(Calendar.DAY_OF_WEEK));
		formattedDateEndHoldMail += ", " + CalendarFunctions.getMonthAbbrTitle(dateEndHoldMailCal.get(Calendar.MONTH));
		formattedDateEndHoldMail += ". " + dateEndHoldMailCal.get(Calendar.DATE);
		formattedDateEndHoldMail += ", " + dateEndHoldMailCal.get(Calendar.YEAR);

		return formattedDateEndHoldMail;
	}

	/**
	 * Expects MM-dd-yyyy and returns only "Abbr. day"; the year is parsed but dropped.
	 */
	public static String generateMonthDay(String monthDayYear) {
		Calendar dateGetSupplies = CalendarFunctions.stripWebToolsDateMonthFirst(monthDayYear);

		String formattedDateEndHoldMail = CalendarFunctions.getMonthAbbrTitle(dateGetSupplies.get(Calendar.MONTH));
		formattedDateEndHoldMail += ". " + dateGetSupplies.get(Calendar.DATE);

		return formattedDateEndHoldMail;
	}
}
