package com.dravenix.date;

/**
 * Parses fixed-layout date and time strings by splitting on separators. A string missing an
 * expected separator or holding a non-numeric field makes Integer.parseInt or substring throw.
 */
public class DateAndTimeParser
{
	/**
	 * Expects "H:MM:SS AM" form. For example "1:05:30 PM" gives 13*3600 + 5*60 + 30 = 47130.
	 */
	public int timeToSeconds(String time)
	{
		int hours, mins, seconds;
		String timeNoSec;//holds all digits after hours
		String am = ""; //holds am or pm
		time = time.replace('\u202F', ' '); //newer locale data puts a narrow no-break space before AM/PM
		hours = Integer.parseInt( time.substring(0, time.indexOf(':')));
		timeNoSec = time.substring(time.indexOf(':') + 1, time.length()); //ignoring hours
		mins = Integer.parseInt(timeNoSec.substring(0, timeNoSec.indexOf(':')));
		am = timeNoSec.substring(timeNoSec.indexOf(':') + 1, timeNoSec.length()); //ignoring minutes

		// The seconds end at the first space, so a time with no space after the seconds throws
		// here.
		seconds = Integer.parseInt(am.substring(0, am.indexOf(' ')));
		am = am.substring(am.indexOf(' ') + 1, am.length()); //ignoring seconds

		// Only the exact uppercase "PM" adds 12 hours. Any other suffix leaves the hours as
		// parsed, except that 12 counts as 0 (12 AM --> 0, 12 PM --> 12).
		hours %= 12;
		if (am.equals("PM"))
		{
			hours += 12; //1 PM --> 13
		}

		//changes to total number of seconds, for easier calculation
		return hours * 60 * 60 + mins * 60 + seconds;
	}

	/**
	 * Counts every month as 30 days and every year as 365. For example "12/5/42" with "/" gives
	 * 12*30 + 5 + 42*365 = 15695.
	 */
	public int dateToDaysMonthFirst(String date, String separatingChar)
	{
		//date, string of some date ie 12/5/42, but generalized
		//change parsing based on separatingChar, user may use dashes not slashes
		int months, days, years;
		String tempDate;//holds all digits after months

		months = Integer.parseInt( date.substring(0, date.indexOf(separatingChar)));
		tempDate = date.substring(date.indexOf(separatingChar) + 1, date.length()); //ignoring months
		days = Integer.parseInt(tempDate.substring(0, tempDate.indexOf(separatingChar)));

		//ignoring days
		tempDate = tempDate.substring(tempDate.indexOf(separatingChar) + 1, tempDate.length());

		//if year is in four-number format, i.e. 2012, and not 12. 
		//All cases will not be able to be covered, i.e. 142 AD, but these will not be common cases.
		if (tempDate.length() == 4)
		{
			// A four-digit year keeps only its last two digits, so "12/5/2042" and "12/5/42" give
			// the same count.
			years = Integer.parseInt(tempDate.substring(2, tempDate.length()));
		}
		else
		{
			years = Integer.parseInt(tempDate.substring(0, tempDate.length()));
		}

		return months * 30 + days + years * 365;
	}

	/**
	 * Same count as dateToDaysMonthFirst, but the year comes first, so "42/12/5" also gives 15695.
	 * A four-digit year is used in full here.
	 */
	public int dateToDaysYearFirst(String date, String separatingChar)
	{
		//date, string of some date ie 42/12/5, but generalized
		//change parsing based on separatingChar, user may use dashes not slashes
		int months, days, years;
		String tempDate;//holds all digits after years

		years = Integer.parseInt(date.substring(0, date.indexOf(separatingChar)));
		//ignoring years
		tempDate = date.substring(date.indexOf(separatingChar) + 1, date.length());
		months = Integer.parseInt( tempDate.substring(0, tempDate.indexOf(separatingChar)));
		//ignoring months
		tempDate = tempDate.substring(tempDate.indexOf(separatingChar) + 1, tempDate.length());
		days = Integer.parseInt(tempDate.substring(0, tempDate.length()));

		return months * 30 + days + years * 365;
	}

	/**
	 * "2012-09-05" gives "Sept 5". The year is parsed but not used, and leading zeros drop from
	 * the day.
	 */
	public String dateToMonthAndDay(String date)
	{  //USE YYYY-MM-DD NOT DD-MM-YYYY
		int years, months, days;
		String tempDate;
		String month, day;

		years = Integer.parseInt(date.substring(0, date.indexOf("-")));
		//ignoring years
		tempDate = date.substring(date.indexOf("-") + 1, date.length());
		months = Integer.parseInt( tempDate.substring(0, tempDate.indexOf("-")));
		//ignoring months
		tempDate = tempDate.substring(tempDate.indexOf("-") + 1, tempDate.length());
		days = Integer.parseInt(tempDate.substring(0, tempDate.length()));

		//get string for month
		month = determineMonthBasedOnNumber(months);
		day = String.valueOf(days);
		//returning day
		return (month + " " +  day);
	}



	/**
	 * Returns the next day as "Mon D", so "2012-04-30" gives "May 1".
	 */
	public String addOneDayToDate(String date)
	{   //USE YYYY-MM-DD NOT DD-MM-YYYY    
		int years, months, days;
		String tempDate;
		String month, day;

		years = Integer.parseInt(date.substring(0, date.indexOf("-")));
		//ignoring years
		tempDate = date.substring(date.indexOf("-") + 1, date.length());
		months = Integer.parseInt( tempDate.substring(0, tempDate.indexOf("-")));
		//ignoring months
		tempDate = tempDate.substring(tempDate.indexOf("-") + 1, tempDate.length());
		days = Integer.parseInt(tempDate.substring(0, tempDate.length())  );

		days++;
		//keeps days between 1 and 31
		//keeps months between 1 and 12
		if (months == 2)
		{
			if (days > 28)
			{
				days = 1;
				months++;
			}
		}
		else if (months == 4 || months == 6 || months == 9 || months == 11)
		{
			if (days > 30)
			{
				days = 1;
				months++;
			}
		}
		else
		{
			if (days > 31)
			{
				days = 1;
				months++;
			}
		}

		//December 31 is followed by January 1
		if (months > 12)
		{
			months = 1;
		}
		//get string for month
		month = determineMonthBasedOnNumber(months);
		//convert day back to String
		day = String.valueOf(days);

		return ( month + " " + day);
	}


	/**
	 * Maps 1 to 12 to short names, with September as "Sept". Any other number gives an empty
	 * string.
	 */
	public String determineMonthBasedOnNumber(int monthNumber)
	{
		String month;
		switch (monthNumber)
		{
			case 1:
				month = "Jan";
				break;
			case 2:
				month = "Feb";
				break;
			case 3:
				month = "Mar";
				break;
			case 4:
				month = "Apr";
				break;
			case 5:
				month = "May";
				break;
			case 6:
				month = "Jun";
				break;
			case 7:
				month = "Jul";
				break;
			case 8:
				month = "Aug";
				break;
			case 9:
				month = "Sept";
				break;
			case 10:
				month = "Oct";
				break;
			case 11:
				month = "Nov";
				break;
			case 12:
				month = "Dec";
				break;
			default:
				month = "";
		}
		return month;
	}


}
