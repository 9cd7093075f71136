/*
 * Draws one day cell of a table-based calendar grid and records that cell's date and marking
 * state. The constructor stores the month, day and year in a Calendar, shows the day number and
 * starts the cell as a grey inactive box, or an outlined one when it is today. The setters for
 * selection, holiday, hold-mail start and end dates each swap the background drawable, some also
 * change the text colour, and each stores a flag for its getter. Every setter replaces the
 * background, so the last one called decides the look, while the flags stay independent.
 */
package com.dravenix.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.dravenix.R;

import java.util.Calendar;

public class CalendarTextView extends TextView {

	private boolean _isSelected = false;
	private boolean _isHoliday = false;
	private boolean _isHoldMailStartDate = false;
	private boolean _isHoldMailEndDate;
	private Calendar _calendar;
	/**
	 * When true, setSelected and setSpecialSelected swap to the bordered drawables; like the other
	 * flags it starts false.
	 */
	private boolean _bordered;
	private String _holidayName;

	public CalendarTextView(Context context, int month, int date, int year) {
		super(context);

		// The view id is the day of month, 1 to 31, so ids are unique only among one month's
		// cells.
		this.setId(date);
		this.setText(Integer.toString(date));

		this.setGravity(Gravity.CENTER);
		
		// Month, date and year are set on a Calendar that starts at the current time, so its hour
		// and minute keep the moment of construction; isEqual ignores them.
		_calendar = Calendar.getInstance();
		_calendar.set(Calendar.MONTH, month);
		_calendar.set(Calendar.DATE, date);
		_calendar.set(Calendar.YEAR, year);
		
		this.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
		
		this.setBackgroundResource(R.drawable.calendar_inactive_box);
		this.setTextColor(Color.parseColor("#a0a0a0"));
		
		// Mark today's date
		if (CalendarFunctions.isEqual(_calendar, Calendar.getInstance())) {
			// isEqual compares at day level, so any cell dated today gets the stroked drawable in
			// place of the inactive box.
			this.setBackgroundResource(R.drawable.calendar_inactive_stroke);
		}
	}

	/**
	 * Does not call super, so the View's own selected state is left unchanged; isSelected below
	 * reports this field instead. Bordered cells use their bordered drawables in place of the
	 * light-blue box or plain white.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			
			this.setBackgroundResource(R.drawable.calendar_lightblue_box);
			
			if (_bordered) {
				this.setBackgroundResource(R.drawable.bordered_day_selected);
			}
		} else {
			this.setBackgroundColor(Color.WHITE);
			
			if (_bordered) {
				this.setBackgroundResource(R.drawable.bordered_day);
			}
		}

		_isSelected = selected;
	}
	
	public void setHoliday(boolean holiday) {
		if (holiday) {			
			this.setBackgroundResource(R.drawable.calendar_inactive_box);
		} else {
			this.setBackgroundResource(R.drawable.calendar_inactive_box);
		}

		_isHoliday = holiday;
	}

	/**
	 * Marking gives the default box with dark bold text; clearing removes the background with
	 * resource 0 and restores the grey text the constructor uses.
	 */
	public void setStartDate(boolean startDate) {
		if (startDate) {
			this.setBackgroundResource(R.drawable.calendar_default_box);
			this.setTextColor(Color.parseColor("#4d4d4d"));
			this.setTypeface(null, Typeface.BOLD);
		} else {
			this.setBackgroundResource(0);
			this.setTextColor(Color.parseColor("#a0a0a0"));
		}

		_isHoldMailStartDate = startDate;
	}

	@Override
	public boolean isSelected() {
		return _isSelected;
	}

	public boolean isHoliday() {
		return _isHoliday;
	}

	public boolean isHoldMailStartDate() {
		return _isHoldMailStartDate;
	}
	
	public boolean isHoldMailEndDate() {
		return _isHoldMailEndDate;
	}

	/**
	 * Returns the cell's own Calendar instance, so changing it also changes what the month, date
	 * and year getters report.
	 */
	public Calendar getCalendar() {
		return _calendar;
	}
	
	public int getCalendarMonth() {
		return _calendar.get(Calendar.MONTH);
	}
	
	public int getCalendarDate() {
		return _calendar.get(Calendar.DATE);
	}
	
	public int getCalendarYear() {
		return _calendar.get(Calendar.YEAR);
	}

	public void setHolidayName(String holidayName) {
		this._holidayName = holidayName;
	}

	public CharSequence getHolidayName() {
		return this._holidayName;
	}

	/**
	 * Like setStartDate but with black text, and clearing sets Color.GRAY.
	 */
	public void setEndDate(boolean endDate) {
		if (endDate) {
			this.setBackgroundResource(R.drawable.calendar_default_box);
			this.setTextColor(Color.parseColor("#000000"));
		} else {
			this.setBackgroundResource(0);
			this.setTextColor(Color.GRAY);
		}

		_isHoldMailEndDate = endDate;
	}

	/**
	 * Variant of setSelected that takes the drawable resource from the caller; it sets the same
	 * _isSelected flag, so isSelected cannot tell which method marked the cell.
	 */
	public void setSpecialSelected(boolean selected, int resource) {
		if (selected) {
			this.setBackgroundResource(resource);

			if (_bordered) {
				this.setBackgroundResource(resource);
			}
		} else {
			this.setBackgroundColor(Color.WHITE);

			if (_bordered) {
				this.setBackgroundResource(R.drawable.bordered_day);
			}
		}

		_isSelected = selected;
	}
}
