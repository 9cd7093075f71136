/*
 * Checks DateAndTimeParser: timeToSeconds reads 12-hour clock texts with either an ordinary or a
 * narrow no-break space before AM or PM, and addOneDayToDate rolls over into the next month or
 * year.
 */
package com.dravenix.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The lists' "before 2 AM" rule compares clock texts as seconds since midnight. */
public class DateAndTimeParserTest {

	@Test
	public void clockTextsCountFromMidnightWhateverTheSpaceBeforeAmPm() {
		DateAndTimeParser p = new DateAndTimeParser();
		assertEquals(30 * 60, p.timeToSeconds("12:30:00 AM"));
		assertEquals(12 * 3600 + 5, p.timeToSeconds("12:00:05 PM"));
		// 1:05:30 PM becomes 13 * 3600 + 5 * 60 + 30 = 47130 seconds, because PM adds twelve hours
		// to every hour except 12.
		assertEquals(13 * 3600 + 5 * 60 + 30, p.timeToSeconds("1:05:30\u202FPM"));
		assertTrue(p.timeToSeconds("12:45:00\u202FAM") < p.timeToSeconds("2:00:00 AM"));
	}

	@Test
	public void specialHoursResumeOnTheNextDayAcrossMonthAndYearEnds() {
		DateAndTimeParser p = new DateAndTimeParser();
		assertEquals("May 1", p.addOneDayToDate("2012-04-30"));
		assertEquals("Jan 1", p.addOneDayToDate("2026-12-31"));
	}
}
