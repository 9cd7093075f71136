/*
 * Shows a month calendar with previous and next buttons, keeps a month and year header in step
 * with the view, and returns a touched day to the caller. onCreate connects the CalendarView's
 * cell touches to onTouch, stores the caller's "whichField" extra in the static fieldName, and
 * draws the header. Each button handler first works out the target month and redraws the header
 * through updateDisplay, then moves the view, and shows or hides the buttons to bound navigation.
 * onTouch runs for ACTION_PICK or ACTION_GET_CONTENT and a day above zero; it puts the year,
 * month, day and fieldName into the result and finishes.
 */
package com.evdedor.android.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravenix.R;

import java.util.Calendar;

public class CalendarActivity extends Activity implements CalendarView.OnCellTouchListener{
	
	TextView mHit;
	CalendarView mView = null;
	Handler mHandler = new Handler();
	
	public static final String MIME_TYPE = "vnd.android.cursor.dir/vnd.evdedor.android.calendar.date";
		
	/**
	 * Static, so one value is shared by every instance. Each onCreate overwrites it, and onTouch
	 * sends it back under the key "whichfield".
	 */
	public static String fieldName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.exinamain);
		
		mView = (CalendarView) findViewById(R.id.calendar);
		mView.setOnCellTouchListener( this );
		// Expects the launching intent to carry both an action and extras, since both are
		// dereferenced directly here.
		if(getIntent().getAction().equals(Intent.ACTION_PICK)) {
			findViewById(R.id.hint).setVisibility(View.INVISIBLE);
		}
		
		// which field...
		CalendarActivity.fieldName = getIntent().getExtras().getString("whichField");

		// Draws the header from the view's starting month so it is correct before any button is
		// pressed.
		updateDisplay(mView.getYear(),mView.getMonth());
		
		
		final Button holdmailbtnPrev = (Button) findViewById(R.id.holdmailbtnPrev);
		final Button holdmailbtnNext = (Button) findViewById(R.id.holdmailbtnNext);
				
		holdmailbtnPrev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				holdmailbtnPrev.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				
				int mon = mView.getMonth() - 1;
				int year = mView.getYear();
				
				Calendar today = Calendar.getInstance();
				
				// Hides Prev when the step lands on the current month, so the user cannot go
				// further back. Example: this month is 5 and the view shows 6 of the same year;
				// 0*12 + 6 - 2 = 4 is less than 5, so the button hides and the view moves to 5.
				if ((mView.getYear()-today.get(Calendar.YEAR))*12 + mView.getMonth()-2 < today.get(Calendar.MONTH))
					holdmailbtnPrev.setVisibility(View.INVISIBLE);
				
				// Months here are 0-based. Stepping back from month 0 gives month 11 of the
				// previous year.
				if(mon == -1) { mon = 11; year--; }
				
				updateDisplay(year, mon);
		
				// The header is set from the computed target before the view moves, so both end on
				// the same month.
				mView.previousMonth();
				
				holdmailbtnNext.setVisibility(View.VISIBLE);
			}
		});
		
		holdmailbtnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				holdmailbtnNext.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				
				int mon = mView.getMonth() + 1;
				int year = mView.getYear();
				
				Calendar today = Calendar.getInstance();
				
				// Hides Next on the press that goes beyond one month past the current one, so at
				// most two months ahead are reachable. Example: this month is 5. From view 5, 7 >
				// 7 is false and the view moves to 6. From view 6, 8 > 7 hides Next and the view
				// moves to 7.
				if (((mView.getYear()-today.get(Calendar.YEAR))*12 + mView.getMonth()+2 > today.get(Calendar.MONTH)+2))
					holdmailbtnNext.setVisibility(View.INVISIBLE);
				
				if(mon == 12) { 
					mon = 0;
					year++;
				}
								
				updateDisplay(year, mon);
				
				mView.nextMonth();
								
				holdmailbtnPrev.setVisibility(View.VISIBLE);
				
			}
		});
		

	}

	@Override
	public void onTouch(Cell cell) {
		/*
		 * Take the cell's day of month and return it to the caller of
		 * ACTION_GET_CONTENT or ACTION_PICK.
		 */
		
		Intent intent = getIntent();
		String action = intent.getAction();

		int day = cell.getDayOfMonth();
		int mon = mView.getMonth();
		int year = mView.getYear();
				
		// Month is 0-based, so 0 (January) passes this check; only a negative month or year 0
		// skips the result.
		if(mon >= 0 && year != 0) {
			
			if(action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) {
				// If validDate rejects the day, the activity stays open and no result is set.
				if(validDate(year, mon, day)) {
					Intent ret = new Intent();
					ret.putExtra("whichfield", fieldName);
					ret.putExtra("year", mView.getYear());
					ret.putExtra("month", mView.getMonth());
					ret.putExtra("day", cell.getDayOfMonth());
					setResult(Activity.RESULT_OK, ret);
					finish();
				}
			}
			
		}

	}

	/** Check to see if the date selected is valid for this selection.
	 * 	@param y the year
	 *  @param m the month
	 *  @param d the day
	 *  @return whether or not this is a valid date
	 */
	public boolean validDate(int y, int m, int d) {
		boolean ret = true;

		if(d > 0)
			ret = true;
		else
			ret = false;

		return ret;
	}
	
	public void updateDisplay(int year, int monthOfYear) {
		
		// Turns the 0-based month into 1..12, so 0 shows "January". A value outside 0..11 leaves
		// the month text unchanged, while the year is still written.
		monthOfYear = monthOfYear + 1;

		final TextView t = (TextView) findViewById(R.id.holdmaildatepickermonth);
		final TextView y = (TextView) findViewById(R.id.holdmaildatepickeryear);

		if(monthOfYear == 1)
			t.setText("January");
		if(monthOfYear == 2)
			t.setText("February");
		if(monthOfYear == 3)
			t.setText("March");
		if(monthOfYear == 4)
			t.setText("April");
		if(monthOfYear == 5)
			t.setText("May");
		if(monthOfYear == 6)
			t.setText("June");
		if(monthOfYear == 7)
			t.setText("July");
		if(monthOfYear == 8)
			t.setText("August");
		if(monthOfYear == 9)
			t.setText("September");
		if(monthOfYear == 10)
			t.setText("October");
		if(monthOfYear == 11)
			t.setText("November");
		if(monthOfYear == 12)
			t.setText("December");

		y.setText(Integer.toString(year));

	}
	
}
