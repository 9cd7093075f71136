/*
 * Lets the user pick a hold-mail start and end date on a swipeable month grid, then sends a create
 * or update request and stores the accepted hold in two local database tables. onCreate wires the
 * views, loads an existing hold and person in edit mode, and starts GetRulesTask. The callback
 * setters fill the lists of holidays, valid start dates and end dates. drawCalendar rebuilds the
 * whole grid from those lists, from _startDate and _endDate, and from the footer radio texts, and
 * it depends on the lists being filled before it runs. Day clicks move the _clickCount state
 * machine. returnResult and checkUpdateStatus parse the XML reply, write the database rows and
 * open the confirmation form.
 */
package com.dravenix.calendar.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.calendar.CalendarFunctions;
import com.dravenix.calendar.CalendarTextView;
import com.dravenix.calendar.interfaces.EndDateInterface;
import com.dravenix.calendar.interfaces.HolidayInterface;
import com.dravenix.calendar.interfaces.RulesInterface;
import com.dravenix.calendar.interfaces.StartDateInterface;
import com.dravenix.calendar.sax.Holiday;
import com.dravenix.calendar.sax.Rules;
import com.dravenix.calendar.tasks.GetEndDatesTask;
import com.dravenix.calendar.tasks.GetRulesTask;
import com.dravenix.holdmail.HoldMailConfirmationForm;
import com.dravenix.holdmail.database.HoldMailHoldMailDBAdapter;
import com.dravenix.holdmail.database.HoldMailPersonDBAdapter;
import com.dravenix.holdmail.objects.HoldMailAvailabilityInformation;
import com.dravenix.holdmail.objects.HoldMailCreateInformation;
import com.dravenix.holdmail.objects.HoldMailHoldMail;
import com.dravenix.holdmail.objects.HoldMailPerson;
import com.dravenix.holdmail.objects.HoldMailUpdateInformation;
import com.dravenix.holdmail.tasks.AsyncTaskHoldMailCreate;
import com.dravenix.holdmail.tasks.AsyncTaskHoldMailUpdate;
import com.dravenix.mobile.android.PopupActivity;
import com.dravenix.mobile.android.XMLParser;
import com.dravenix.mobile.android.app.UspsActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the callback interfaces through which tasks given this activity hand back holidays,
 * valid start dates, end dates for a chosen start, and rules.
 */
public class HoldMailCalendarActivity extends UspsActivity implements HolidayInterface, StartDateInterface, EndDateInterface, RulesInterface {
	/**
	 * Both adapters are opened in onCreate before any cursor is read and are closed in onDestroy;
	 * they serve the edit-mode load and the writes after a successful request.
	 */
	HoldMailHoldMailDBAdapter dbHelperHoldMail;
	HoldMailPersonDBAdapter dbHelperPerson;
	/**
	 * Created while the activity is being constructed, so it is bound to the main thread's looper;
	 * the response handlers post their dialogs through it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Holds the first day of the month the grid shows; every navigation path resets DAY_OF_MONTH
	 * to 1, and drawCalendar reads only its month and year.
	 */
	private Calendar _calendar;
	/**
	 * Recomputed on every drawCalendar call; its month is the last month forward navigation may
	 * reach. If today is day 10 of a 31-day month, today plus 63 days lands on day 12 two months
	 * on, so three months can be browsed.
	 */
	private Calendar _calendar63; //today + 63 days
	/**
	 * Sunday-first headers, one for each of the seven stretchable table columns built in
	 * drawCalendar.
	 */
	private final String[] DAYS_OF_WEEK = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
	private TextView _changeAddressDesc;
	private TextView _calendarTitle;
	private LinearLayout _calendarLayout;
	private ImageView _previousArrow;
	private ImageView _nextArrow;
	private Button _resetButton;
	private TableLayout _calendarTableLayout;
	private TableRow.LayoutParams _rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
	private GestureDetector _gestureDetector;
	/**
	 * Fling thresholds used by GestureListener: at least 120 pixels of travel and more than 200
	 * pixels per second along the same axis.
	 */
	private final int SWIPE_MIN_DISTANCE = 120;
	private final int SWIPE_THRESHOLD_VELOCITY = 200;
	private View _calendarFooterView;
	/**
	 * Read from the launching intent and used only in the create-path analytics event; a null or
	 * empty value is reported as "false".
	 */
	String duplicate;
	
	/**
	 * Formatted date strings delivered by setStartDates. Cells are matched by formatting their own
	 * date with getFormattedWebToolsDate, so both sides must use that one formatter.
	 */
	private ArrayList<String> _holdMailStartDates;
	/**
	 * End dates valid for the currently chosen start; null until setEndDates has run once, which
	 * is why checkEndDate guards for null.
	 */
	private ArrayList<String> _holdMailEndDates;
	/**
	 * Parallel to _holidays: the index of a date string in this list is the index of its Holiday
	 * object in _holidays.
	 */
	private ArrayList<String> _holidayDates;
	private ArrayList<Holiday> _holidays;
   
	/**
	 * The current selection. Each begins as the moment the activity was created and changes when a
	 * day is tapped or when setStartEndDates restores a saved hold; the submit button formats
	 * both.
	 */
	private Calendar _startDate = Calendar.getInstance();
	private Calendar _endDate = Calendar.getInstance();
	/**
	 * Set in onCreate and on reset; only its day of month is compared with the month's last day to
	 * decide the first month shown.
	 */
	private Calendar _today; 
	/**
	 * Replaced with a new list on every draw and filled with every day cell in grid order.
	 */
	private ArrayList<CalendarTextView> _calendarArray; 
	
	private TextView _startDateLabel;
	private RadioButton _startDateRadio;
	private TextView _endDateLabel;
	private RadioButton _endDateRadio;
	/**
	 * Selection state for day taps: 0 waits for a start day, 1 waits for an end day, 2 means both
	 * are set. The start and end radio handlers force it to 0 or 1 so the next tap edits that
	 * date.
	 */
	private int _clickCount = 0;
	private TextView additionalInstructions;
	private EditText additionalInstructionsEditText;
	private TextView additionalInstructionsCharacterLimit;
	private Spinner deliveryOptionsSpinner;
	
	/**
	 * Built by setEndDates from the start dates up to the chosen start plus the end dates. While
	 * non-empty it replaces _holdMailStartDates when start cells are flagged; assigning null
	 * brings back the full start list.
	 */
	private ArrayList<String> _holdMailStartEndDates;
	
	private Button requestHoldMailButton;
	
	/**
	 * Loaded only in edit mode; a null holdmail makes the submit button send a create request
	 * rather than an update.
	 */
	HoldMailPerson person;
	HoldMailHoldMail holdmail;
	
	/**
	 * Parcelable extra that supplies the address and customer fields copied into a create request.
	 */
	HoldMailAvailabilityInformation holdMailAvailabilityInformation;

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.calendar);
		// Adapters are opened here because the edit-mode branch below reads cursors from both of
		// them.
		dbHelperHoldMail = new HoldMailHoldMailDBAdapter(this);
    	dbHelperHoldMail.open();
    	dbHelperPerson = new HoldMailPersonDBAdapter(this);
    	dbHelperPerson.open();
		
		_calendarTitle = (TextView)this.findViewById(R.id.calendar_title);
		_changeAddressDesc = (TextView)this.findViewById(R.id.calendar_address_change_desc);
		// The address-change description opens a popup whose background drawable is passed as an
		// extra; setStartEndDates is what makes this view visible.
		_changeAddressDesc.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				_changeAddressDesc.performHapticFeedback(1);
				final Intent intent = new Intent(HoldMailCalendarActivity.this, PopupActivity.class);
				intent.putExtra("bg", R.drawable.holdmail_change_address);
				startActivity(intent);
			}
		});
		// Swipes over the grid and its rows are fed to this detector, and GestureListener.onFling
		// turns them into month changes.
		_gestureDetector = new GestureDetector(this, new GestureListener());
		_calendarLayout = (LinearLayout)findViewById(R.id.calendar_layout);
		
		// The footer is inflated with no parent and appended to the calendar layout. The start and
		// end labels and radios are looked up inside this view later in onCreate, so it has to
		// exist before those lookups.
		_calendarFooterView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_footer, null, false);
		
		_calendarLayout.addView(_calendarFooterView);
		
		// Returning true consumes every touch on the layout so the detector receives the whole
		// gesture, down through up.
		_calendarLayout.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		
		// The grid opens on the current month, or on the next month when today is the month's last
		// day; on the 30th of a 30-day month it opens on the following month. drawCalendar and
		// onFling apply the same rule when they decide how far back navigation may go.
		_calendar = Calendar.getInstance();
		_calendar.set(Calendar.DAY_OF_MONTH, 1);
		_today = Calendar.getInstance();
		if (_today.get(Calendar.DAY_OF_MONTH) == _today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			_calendar.add(Calendar.MONTH, 1);
		}
		
		//Previous and next arrow listeners
		_previousArrow = (ImageView)this.findViewById(R.id.calendar_previous_arrow);
		_previousArrow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				_previousArrow.performHapticFeedback(1);
				// The old table is emptied before drawCalendar inserts a new one. Calendar is
				// lenient by default, so setting MONTH to month - 1 in January rolls over to
				// December of the previous year.
				_calendarTableLayout.removeAllViews();
				int month = _calendar.get(Calendar.MONTH);
				_calendar.set(Calendar.MONTH, month - 1);
				_calendar.set(Calendar.DAY_OF_MONTH, 1);
				drawCalendar(false, false);
			}
		});
		
		_nextArrow = (ImageView)this.findViewById(R.id.calendar_next_arrow);
		_nextArrow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				_nextArrow.performHapticFeedback(1);
				// Same steps as the previous arrow; setting MONTH to month + 1 in December rolls
				// over to January of the next year.
				_calendarTableLayout.removeAllViews();
				int month = _calendar.get(Calendar.MONTH);
				_calendar.set(Calendar.MONTH, month + 1);
				_calendar.set(Calendar.DAY_OF_MONTH, 1);
				drawCalendar(false, false);
			}
		});
		
		_resetButton = (Button)this.findViewById(R.id.reset_hold_mail_calendar);
		_resetButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				_nextArrow.performHapticFeedback(1);
				// Reset restores the opening month rule, blanks both radio texts and labels, drops
				// the start-plus-end list and returns _clickCount to 0, then redraws. The button
				// is revalidated last so it is disabled again.
				_calendar = Calendar.getInstance();
				_calendar.set(Calendar.DAY_OF_MONTH, 1);
				_today = Calendar.getInstance();
				if (_today.get(Calendar.DAY_OF_MONTH) == _today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
					_calendar.add(Calendar.MONTH, 1);
				}
				_startDateRadio.setText("");
				_startDateLabel.setTextColor(Color.parseColor("#4d4d4d"));
				_startDateRadio.setChecked(false);
				_endDateRadio.setText("");
				_endDateLabel.setTextColor(Color.parseColor("#4d4d4d"));
				_endDateRadio.setChecked(false);
				_holdMailStartEndDates = null;
				_clickCount = 0;
				_calendarTableLayout.removeAllViews();
				drawCalendar(false, false);
				validateRequestHoldMailButton();
			}
		});
		
		additionalInstructions = (TextView)this.findViewById(R.id.calendar_additional_instructions_button);
		additionalInstructionsEditText = (EditText)this.findViewById(R.id.calendar_additional_instructions_edittext);
		additionalInstructionsCharacterLimit = (TextView)this.findViewById(R.id.calendar_additional_instructions_character_limit);
		
		// setMaxLines limits the number of lines the field shows, not its character count; the
		// counter below reports characters.
		additionalInstructionsEditText.setMaxLines(255);
		
		additionalInstructionsEditText.addTextChangedListener(new TextWatcher() {
			 @Override
			 public void afterTextChanged(Editable s) {
				
			 }

			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			 }

			 @Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) {
				 // The counter is refreshed only while the text is at most 255 characters. With 40
				 // characters it reads "215 characters left of 255".
				 if(additionalInstructionsEditText.getText().length() <= 255)
				 {
					 additionalInstructionsCharacterLimit.setText((255-additionalInstructionsEditText.getText().length())+" characters left of 255");
					 
				 }
			 }
			});
		
		additionalInstructions.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					additionalInstructions.performHapticFeedback(1);
					// Tapping the instructions label shows or hides the edit field and its counter
					// together.
					if(additionalInstructionsEditText.getVisibility() == View.VISIBLE)
					{
						additionalInstructionsEditText.setVisibility(View.GONE);
						additionalInstructionsCharacterLimit.setVisibility(View.GONE);
					}
					else
					{
						additionalInstructionsEditText.setVisibility(View.VISIBLE);
						additionalInstructionsCharacterLimit.setVisibility(View.VISIBLE);
					}
					
				}
				
		});
		
		_startDateLabel = (TextView)_calendarFooterView.findViewById(R.id.calendar_start_date_label);
		_endDateLabel = (TextView)_calendarFooterView.findViewById(R.id.calendar_end_date_label);
		_startDateRadio = (RadioButton)_calendarFooterView.findViewById(R.id.calendar_start_date);
		// The radio button graphic is replaced by a transparent colour and the padding is removed,
		// so each radio shows only its date text.
		_startDateRadio.setPadding(0, 0, 0, 0);
		_startDateRadio.setButtonDrawable(android.R.color.transparent);
		_startDateRadio.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				_nextArrow.performHapticFeedback(1);
				// Highlighting the start is allowed only when both dates are set. It paints the
				// start label in the active colour, sets _clickCount to 0 so the next valid tap
				// picks a new start, and redraws with the start in a blue box and the end in a
				// grey one. Otherwise the radio is simply unchecked again.
				if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() > 0) {
					_startDateLabel.setTextColor(Color.parseColor("#4096cc"));
					_endDateLabel.setTextColor(Color.parseColor("#4d4d4d"));
					_calendarTableLayout.removeAllViews();
					_clickCount = 0;
					drawCalendar(true, false);
				} else {
					_startDateLabel.setTextColor(Color.parseColor("#4d4d4d"));
					_startDateRadio.setChecked(false);
				}
			}
		});
		_endDateRadio = (RadioButton)_calendarFooterView.findViewById(R.id.calendar_end_date);
		_endDateRadio.setPadding(0, 0, 0, 0);
		_endDateRadio.setButtonDrawable(android.R.color.transparent);
		_endDateRadio.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				_nextArrow.performHapticFeedback(1);
				// Mirror of the start radio handler: _clickCount becomes 1 so the next tap picks a
				// new end, and the end is drawn in the blue box.
				if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() > 0) {
					_endDateLabel.setTextColor(Color.parseColor("#4096cc"));
					_startDateLabel.setTextColor(Color.parseColor("#4d4d4d"));
					_calendarTableLayout.removeAllViews();
					_clickCount = 1;
					drawCalendar(false, true);
				} else {
					_endDateLabel.setTextColor(Color.parseColor("#4d4d4d"));
					_endDateRadio.setChecked(false);
				}
			}
		});
		
		deliveryOptionsSpinner = (Spinner)this.findViewById(R.id.calendar_delivery_options_spinner);
		// Spinner position 0 is sent as customer pickup "false" and any other position as "true";
		// setDeliveryOptionsAndAdditionalInfo and the response handlers map between those values
		// and the same resource array.
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
		        this, R.array.delivery_options, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		deliveryOptionsSpinner.setAdapter(adapter2);
		
		// The extras bundle is dereferenced here, before the try block, so the activity expects to
		// be started with extras.
		Bundle extras = this.getIntent().getExtras();
		duplicate = extras.getString("duplicate");

		try {
			// A non-zero holdMailId extra selects edit mode: the stored hold and its person are
			// loaded and the delivery and instruction controls are prefilled from them.
			if(this.getIntent().getLongExtra("holdMailId", 0) != 0)
			{
				//EDIT HOLD MAIL SCENARIO
				Cursor cursorHoldMail = dbHelperHoldMail.getHoldMail(this.getIntent().getLongExtra("holdMailId", 0));
				// Each cursor is moved to its first row before the object constructor reads from
				// it, and is closed right after.
				cursorHoldMail.moveToFirst();
				holdmail = new HoldMailHoldMail(cursorHoldMail);
				cursorHoldMail.close();
				
				Cursor cursorPerson = dbHelperPerson.getPerson(holdmail.getPersonId());
				cursorPerson.moveToFirst();
				person = new HoldMailPerson(cursorPerson);
				cursorPerson.close();
				
				setDeliveryOptionsAndAdditionalInfo(holdmail.getDeliveryOptions(), holdmail.getAdditionalInformation());
			}
			// Saved dates and the availability parcelable are read for both new and edited holds.
			String existingStartDate = extras.getString("startDate");
			String existingEndDate = extras.getString("endDate");
			holdMailAvailabilityInformation = (HoldMailAvailabilityInformation) extras.getParcelable("com.dravenix.holdmail.objects.HoldMailAvailabilityInformation");
			
			// Saved dates are applied only when the startDate extra is non-null and non-empty.
			// setStartEndDates fills both radio texts, and validateRequestHoldMailButton runs
			// after this block, so a restored pair leaves the submit button enabled.
			if(extras.getString("startDate") != null && extras.getString("startDate") != null && extras.getString("startDate").length() > 0 && extras.getString("startDate").length() > 0){
				setStartEndDates(existingStartDate, existingEndDate);
			}
	    } catch (Exception e) {
	    	// Any exception in the edit or restore steps is only printed; the screen keeps
	    	// whatever state was reached before it.
	    	e.printStackTrace();
	    }
		
		requestHoldMailButton = (Button) this.findViewById(R.id.request_hold_mail_button);
		
		requestHoldMailButton.setOnClickListener(new OnClickListener(){
		
	
			@Override
			public void onClick(View arg0) {
				
				// Create when no stored hold was loaded, update otherwise; both paths read the
				// same spinner, instruction field and selected dates.
				if(holdmail == null)
				{
					
					
					HoldMailCreateInformation holdMailCreateInformation = new HoldMailCreateInformation();
									
					// Dates are sent in the same web-tools format used for the start, end and
					// holiday lists, and that format is parsed back in returnResult by splitting
					// on hyphens.
					String start = CalendarFunctions.getFormattedWebToolsDate(_startDate.getTime());
					holdMailCreateInformation.setHoldMailBeginHoldDate(start);
					Log.d("startDate", start);
					String end = CalendarFunctions.getFormattedWebToolsDate(_endDate.getTime());
					holdMailCreateInformation.setHoldMailResumeDeliveryDate(end);
					int deliveryOptionsId = deliveryOptionsSpinner.getSelectedItemPosition();
					if(deliveryOptionsId == 0)
					{
						holdMailCreateInformation.setHoldMailCustomerPickup("false");
					}
					else
					{
						holdMailCreateInformation.setHoldMailCustomerPickup("true");
					}
					
					String additonalInstructions = additionalInstructionsEditText.getText().toString();
					// An empty instruction field is sent as the literal "false";
					// setDeliveryOptionsAndAdditionalInfo treats "false" the same as empty when an
					// edited hold is loaded back.
					if(additonalInstructions.length() == 0)
					{
						holdMailCreateInformation.setHoldMailInstructions("false");
					}
					else
					{
						holdMailCreateInformation.setHoldMailInstructions(additonalInstructions);
					}
					
					// Address and customer fields come from the availability object passed in the
					// intent; the language type and ace id are fixed values written as they stand.
					holdMailCreateInformation.addAddressFromAvailability(holdMailAvailabilityInformation);
					holdMailCreateInformation.addCustomerInformationFromAvailability(holdMailAvailabilityInformation);
					holdMailCreateInformation.setHoldMailLanguageType("1");
					holdMailCreateInformation.setHoldMailAceId("hdmlmo"); //aceid
					
					//Flurry
					Map<String,String> flurry = new HashMap<String, String>();
					// The analytics event carries both dates, the pickup flag and the duplicate
					// flag, and is sent before the request task starts.
					flurry.put("Hold start Date", start);
					flurry.put("Hold end Date", end);
					
					if(deliveryOptionsId == 0)
					{
						flurry.put("Customer Pickup", "false");
					}
					else
					{
						flurry.put("Customer Pickup", "true");
					}
					if(duplicate == null || duplicate.equals(""))
					{
						flurry.put("Duplicate Hold mail", "false");
					}
					else
					{
						flurry.put("Duplicate Hold mail", duplicate);
					}
					FlurryAgent.onEvent("HoldMailScheduledHold", flurry);
					
					// The task is given this activity and the filled request; returnResult reads
					// the dates, options and customer fields back from a HoldMailCreateInformation
					// when storing the result.
					AsyncTaskHoldMailCreate asyncTaskHoldMailCreate = new AsyncTaskHoldMailCreate(HoldMailCalendarActivity.this,holdMailCreateInformation);
					asyncTaskHoldMailCreate.execute();
				}
				else
				{
					// The update request reuses the stored confirmation number and takes customer
					// details from the stored person rather than from the availability object; the
					// service center is a fixed string.
					HoldMailUpdateInformation holdMailUpdateInformation = new HoldMailUpdateInformation();
					
					
					holdMailUpdateInformation.setHoldMailAceId("hdmlmo"); //aceid
					String start = CalendarFunctions.getFormattedWebToolsDate(_startDate.getTime());
					holdMailUpdateInformation.setHoldMailBeginHoldDate(start);
					holdMailUpdateInformation.setHoldMailConfirmationNumber(holdmail.getConfirmationNumber());
					
					holdMailUpdateInformation.addCustomerInformationFromPerson(person);
					
					
					int deliveryOptionsId = deliveryOptionsSpinner.getSelectedItemPosition();
					if(deliveryOptionsId == 0)
					{
						holdMailUpdateInformation.setHoldMailCustomerPickup("false");
					}
					else
					{
						holdMailUpdateInformation.setHoldMailCustomerPickup("true");
					}
					
					String additonalInstructions = additionalInstructionsEditText.getText().toString();
					if(additonalInstructions.length() == 0)
					{
						holdMailUpdateInformation.setHoldMailInstructions("false");
					}
					else
					{
						holdMailUpdateInformation.setHoldMailInstructions(additonalInstructions);
					}
					
					
					String end = CalendarFunctions.getFormattedWebToolsDate(_endDate.getTime());
					holdMailUpdateInformation.setHoldMailResumeDeliveryDate(end);
					holdMailUpdateInformation.setHoldMailServiceCenter("Mobile Service Center");
					
					// The update path logs the same event name with all four values left empty.
					Map<String,String> flurry = new HashMap<String, String>();
					flurry.put("Hold start Date", "");
					flurry.put("Hold end Date", "");
					
					
					flurry.put("Customer Pickup", "");
					
					
					flurry.put("Duplicate Hold mail", "");
					
					FlurryAgent.onEvent("HoldMailScheduledHold", flurry);
					
					
					AsyncTaskHoldMailUpdate asyncTaskHoldMailUpdate = new AsyncTaskHoldMailUpdate(HoldMailCalendarActivity.this,holdMailUpdateInformation);
					asyncTaskHoldMailUpdate.execute();
				}
			    
			}
	    	
	    });
		
		validateRequestHoldMailButton();
		
		// Rules, then holidays, then start dates load asynchronously. Any grid drawn before
		// setHolidays has run would fail in checkHoliday.
		GetRulesTask getRulesTask = new GetRulesTask(this);
	    getRulesTask.execute();
	}
	
	/**
	 * The two radio texts are the only record of whether each date has been chosen: the button
	 * looks disabled and ignores clicks and focus unless both are non-empty.
	 */
	private void validateRequestHoldMailButton()
	{
		Log.d("start radio: ", "."+_startDateRadio.getText().toString()+".");
		Log.d("end radio: ", "."+_endDateRadio.getText().toString()+".");
		if(_startDateRadio.getText().toString().equals("") || _startDateRadio == null || _endDateRadio.getText().toString().equals("") || _endDateRadio == null)
		{
			requestHoldMailButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.custominvalidbuttonselector));
			requestHoldMailButton.setTextColor(getResources().getColor(R.color.Black));
			requestHoldMailButton.setClickable(false);
			requestHoldMailButton.setFocusable(false);
			requestHoldMailButton.setFocusableInTouchMode(false);
		}
		else
		{
			requestHoldMailButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.customvalidbuttonselector));
			requestHoldMailButton.setTextColor(getResources().getColor(R.color.White));
			requestHoldMailButton.setClickable(true);
			requestHoldMailButton.setFocusable(true);
			requestHoldMailButton.setFocusableInTouchMode(true);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover an onCreate that failed before the adapters were assigned.
		if(dbHelperPerson != null)
		{
			dbHelperPerson.close();
		}
		if(dbHelperHoldMail != null)
		{
			dbHelperHoldMail.close();
		}
	}
	
	/**
	 * Builds a new table for the displayed month: a weekday header, a row of seven previous-month
	 * days, a first-week row of the remaining previous-month days followed by this month's first
	 * days, and five more rows that finish the month and pad with next-month days. Only
	 * current-month cells can respond to taps. highlightStart or highlightEnd chooses which end of
	 * a complete range gets the blue box.
	 */
	@Override
	public void drawCalendar(boolean highlightStart, boolean highlightEnd) {
		// Recreated on each call so it only ever holds this draw's cells.
		_calendarArray = new ArrayList<CalendarTextView>();
		// One LayoutParams object is shared by every day cell, giving each a one-pixel margin.
		_rowParams.setMargins(1, 1, 1, 1);
 		TextView monthTitle = (TextView)this.findViewById(R.id.calendar_month_title);
 		monthTitle.setText(CalendarFunctions.getMonthTitle(_calendar.get(Calendar.MONTH)) + " " + _calendar.get(Calendar.YEAR));
 		// t ends up in the first month navigation may show, using the same last-day-of-month rule
 		// as onCreate.
 		Calendar t = Calendar.getInstance();
 		_calendar63 = Calendar.getInstance();
 		_calendar63.add(Calendar.DAY_OF_MONTH, 63);
 		
 		if (_today.get(Calendar.DAY_OF_MONTH) == _today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			t.add(Calendar.MONTH, 1);
		}
 		
 		// The arrows are hidden at the two limits. Only MONTH fields are compared, with t for the
 		// back limit and _calendar63 for the forward limit.
 		if (_calendar.get(Calendar.MONTH) == t.get(Calendar.MONTH)) {
 			_previousArrow.setVisibility(View.GONE);
 		} else {
 			_previousArrow.setVisibility(View.VISIBLE);
 		}
 		if (_calendar.get(Calendar.MONTH) == _calendar63.get(Calendar.MONTH)) {
 			_nextArrow.setVisibility(View.GONE);
 		} else {
 			_nextArrow.setVisibility(View.VISIBLE);
 		}
 		
 		Calendar cTemp = Calendar.getInstance();
 		cTemp.set(Calendar.DAY_OF_MONTH,_today.get(Calendar.DAY_OF_MONTH)+1);
 		
 		// cPrev and cNext are the neighbouring months; add() carries the year, so January's cPrev
 		// is December of the year before.
 		Calendar cPrev = (Calendar)_calendar.clone();
 		cPrev.add(Calendar.MONTH, -1);
 		Calendar cNext = (Calendar)_calendar.clone();
 		cNext.add(Calendar.MONTH, 1);
 		
 		// blankDays is the number of leading cells in the first-week row that belong to the
 		// previous month, derived by CalendarFunctions.getBlankDays from the weekday of day 1.
 		int numberOfDays = _calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
 		int blankDays = CalendarFunctions.getBlankDays(_calendar.get(Calendar.DAY_OF_WEEK));
 		
 		// A new table is built each time; callers empty the previous one before calling, and this
 		// one is inserted at child index 1 of the calendar layout at the end.
 		_calendarTableLayout = new TableLayout(this);
 		_calendarTableLayout.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_gestureDetector.onTouchEvent(event);
				return true;
			}
		});
 		_calendarTableLayout.setColumnStretchable(0, true);
 		_calendarTableLayout.setColumnStretchable(1, true);
 		_calendarTableLayout.setColumnStretchable(2, true);
 		_calendarTableLayout.setColumnStretchable(3, true);
 		_calendarTableLayout.setColumnStretchable(4, true);
 		_calendarTableLayout.setColumnStretchable(5, true);
 		_calendarTableLayout.setColumnStretchable(6, true);
 		_calendarTableLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
 		
 		// Header row of seven small grey labels; like every row it forwards touches to the gesture
 		// detector.
 		TableRow weekdays = new TableRow(this);
 		weekdays.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_gestureDetector.onTouchEvent(event);
				return true;
			}
		});
 		weekdays.setBackgroundResource(R.drawable.calendar_weekday_bar);
 		TextView dayOfWeek;
 		for (int i = 0; i < DAYS_OF_WEEK.length; i++){
 			dayOfWeek = new TextView(this);
 			dayOfWeek.setText(DAYS_OF_WEEK[i]);
 			dayOfWeek.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 17));
 			dayOfWeek.setGravity(Gravity.CENTER);
 			dayOfWeek.setPadding(5, 0, 5, 5);
 			dayOfWeek.setTextColor(Color.parseColor("#4d4d4d"));
 			dayOfWeek.setTextSize(8);
 			weekdays.addView(dayOfWeek);
 		}
 		_calendarTableLayout.addView(weekdays);
 		
 		// This row holds the seven previous-month days that come just before the leading days of
 		// the first-week row.
 		TableRow previousDays = new TableRow(this);
 		previousDays.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_gestureDetector.onTouchEvent(event);
				return true;
			}
		});
 		previousDays.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
 		// With a 30-day previous month and blankDays of 3, i runs from 30 - 3 + 1 - 7 = 21 up to
 		// 27, and the first-week row then shows 28 to 30.
 		for (int i = cPrev.getActualMaximum(Calendar.DAY_OF_MONTH) - blankDays + 1 - 7; i < cPrev.getActualMaximum(Calendar.DAY_OF_MONTH) - blankDays + 1; i++) {
 			// temp starts from the current moment and has only month, day and year replaced, so it
 			// keeps the current time of day.
 			Calendar temp = Calendar.getInstance();
 			temp.set(Calendar.MONTH, cPrev.get(Calendar.MONTH));
 			temp.set(Calendar.DAY_OF_MONTH, i);
 			temp.set(Calendar.YEAR, cPrev.get(Calendar.YEAR));
 			CalendarTextView dayText = new CalendarTextView(this, cPrev.get(Calendar.MONTH), i, cPrev.get(Calendar.YEAR));
 			dayText.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					_gestureDetector.onTouchEvent(event);
					return true;
				}
			});
 			// The flags are set first because the selection checks and the enabled test read them
 			// from the cell.
 			checkHoliday(temp, dayText);
 			checkStartDate(temp, dayText);
 			checkEndDate(temp, dayText);
 			_calendarArray.add(dayText);
 			// Out-of-month cells get grey text and the default typeface, and no click listener is
 			// attached to them, so they can show a selection but cannot change it.
 			dayText.setTextColor(Color.parseColor("#a0a0a0"));
 			dayText.setTypeface(null);
 			// With both dates chosen, every cell from the start through the end is selected, the
 			// end day included explicitly. Highlight mode adds a blue box on the date being edited
 			// and a grey box on the other. With only a start chosen, just the start cell is
 			// selected.
 			if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() > 0) {
 				if ((temp.before(_startDate) || temp.after(_endDate)) && !CalendarFunctions.isEqual(temp, _endDate)) {
 					//do nothing
 				} else {
 					dayText.setSelected(true);
 					if (highlightStart) {
 						if (CalendarFunctions.isEqual(temp, _startDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_blue_box);
 						}
 						if (CalendarFunctions.isEqual(temp, _endDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_grey_box);
 						}
 					} else if (highlightEnd) {
 						if (CalendarFunctions.isEqual(temp, _startDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_grey_box);
 						}
 						if (CalendarFunctions.isEqual(temp, _endDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_blue_box);
 						}
 					}
 				}
 			} else if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() == 0) {
 				if (CalendarFunctions.isEqual(temp, _startDate)) {
 					dayText.setSelected(true);
 				}
 			}
 			previousDays.addView(dayText, _rowParams);
 		}
 		
 		_calendarTableLayout.addView(previousDays);
 		
 		// first week: leading days of the previous month, then the first days of this month
 		TableRow firstWeek = new TableRow(this);
 		firstWeek.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_gestureDetector.onTouchEvent(event);
				return true;
			}
		});
 		firstWeek.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
 		
 		// The last blankDays days of the previous month, for example 28 to 30 when the previous
 		// month has 30 days and blankDays is 3.
 		for (int i = cPrev.getActualMaximum(Calendar.DAY_OF_MONTH) - blankDays + 1; i < cPrev.getActualMaximum(Calendar.DAY_OF_MONTH) + 1; i++) {
 			Calendar temp = Calendar.getInstance();
 			temp.set(Calendar.MONTH, cPrev.get(Calendar.MONTH));
 			temp.set(Calendar.DAY_OF_MONTH, i);
 			temp.set(Calendar.YEAR, cPrev.get(Calendar.YEAR));
			CalendarTextView dayText = new CalendarTextView(this, cPrev.get(Calendar.MONTH), i, cPrev.get(Calendar.YEAR));
			dayText.setOnTouchListener(new OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					_gestureDetector.onTouchEvent(event);
					return true;
				}
			});
			checkHoliday(temp, dayText);
			checkStartDate(temp, dayText);
			checkEndDate(temp, dayText);
			_calendarArray.add(dayText);
			dayText.setTextColor(Color.parseColor("#a0a0a0"));
			dayText.setTypeface(null);
 			if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() > 0) {
 				if ((temp.before(_startDate) || temp.after(_endDate)) && !CalendarFunctions.isEqual(temp, _endDate)) {
 					//do nothing
 				} else {
 					dayText.setSelected(true);
 					if (highlightStart) {
 						if (CalendarFunctions.isEqual(temp, _startDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_blue_box);
 						}
 						if (CalendarFunctions.isEqual(temp, _endDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_grey_box);
 						}
 					} else if (highlightEnd) {
 						if (CalendarFunctions.isEqual(temp, _startDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_grey_box);
 						}
 						if (CalendarFunctions.isEqual(temp, _endDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_blue_box);
 						}
 					}
 				}
 			} else if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() == 0) {
 				if (CalendarFunctions.isEqual(temp, _startDate)) {
 					dayText.setSelected(true);
 				}
 			}
			firstWeek.addView(dayText, _rowParams);
		}
 		
 		int f = 1;
 		// Fills the rest of the first week with days 1 through 7 - blankDays; with blankDays of 3
 		// that is days 1 to 4.
 		while (f <= 7 - blankDays) {
 			final boolean enabled;
 			final int currentDay = f;
 			final Calendar temp = Calendar.getInstance();
 			temp.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));
 			temp.set(Calendar.DAY_OF_MONTH, f);
 			temp.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
 			final CalendarTextView dayText = new CalendarTextView(this, _calendar.get(Calendar.MONTH), f, _calendar.get(Calendar.YEAR));
 			checkHoliday(temp, dayText);
 			checkStartDate(temp, dayText);
 			checkEndDate(temp, dayText);
 			if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() > 0) {
 				if ((temp.before(_startDate) || temp.after(_endDate)) && !CalendarFunctions.isEqual(temp, _endDate)) {
 					//do nothing
 				} else {
 					dayText.setSelected(true);
 					if (highlightStart) {
 						if (CalendarFunctions.isEqual(temp, _startDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_blue_box);
 						}
 						if (CalendarFunctions.isEqual(temp, _endDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_grey_box);
 						}
 					} else if (highlightEnd) {
 						if (CalendarFunctions.isEqual(temp, _startDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_grey_box);
 						}
 						if (CalendarFunctions.isEqual(temp, _endDate)) {
 							dayText.setSpecialSelected(true, R.drawable.calendar_blue_box);
 						}
 					}
 				}
 			} else if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() == 0) {
 				if (CalendarFunctions.isEqual(temp, _startDate)) {
 					dayText.setSelected(true);
 				}
 			}
 			_calendarArray.add(dayText);
 			// A cell takes taps for selection only if it is not a holiday and is flagged as a
 			// valid start or end; holidays get their own listener below.
 			if (dayText.isHoliday()) {
 				enabled = false;
 			} else if (dayText.isHoldMailStartDate() || dayText.isHoldMailEndDate()) {
 				enabled = true;
 			} else {
 				enabled = false;
 			}
 			if (enabled) {
 				dayText.setOnClickListener(new OnClickListener(){
 					@Override 
 					public void onClick(View v) {
 						dayText.performHapticFeedback(1);
 						// All three cases rebuild the grid, either through colorDates or directly,
 						// so selection is always re-derived from _startDate, _endDate and the
 						// radio texts rather than patched on one cell.
 						switch (_clickCount) {
 							case 0:
 								// A start must appear in the full start-date list, even when start
 								// cells are being flagged from the narrower start-plus-end list.
 								if (_holdMailStartDates.contains(CalendarFunctions.getFormattedWebToolsDate(dayText.getCalendar().getTime()))) {
 									dayText.setSelected(true);
 									// The day number comes from the cell text and the month and
 									// year from the displayed month, which also hold the tapped
 									// cell's date.
 									_startDate.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));
 									_startDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayText.getText().toString()));
 									_startDate.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
 									
 									//call webtool again on startdate click to get end dates
 									String sendStartDate = CalendarFunctions.getFormattedWebToolsDate(_startDate.getTime());
 									
 									// Valid end dates depend on the chosen start, so they are
 									// requested now; setEndDates receives them. The redraw through
 									// colorDates happens straight after, so at that point the grid
 									// still uses the end dates held before.
 									GetEndDatesTask getEndDatesTask = new GetEndDatesTask(HoldMailCalendarActivity.this, sendStartDate);
 									getEndDatesTask.execute();
 									
 									_startDateRadio.setText(CalendarFunctions.getDayTitle(_startDate.get(Calendar.DAY_OF_WEEK)) + ",\n" + CalendarFunctions.getMonthTitle(_startDate.get(Calendar.MONTH)) + " " + currentDay + ", " + _startDate.get(Calendar.YEAR));
 									_endDateRadio.setText("");
 									_clickCount++;
 									colorDates();
 								} else {
 									Toast.makeText(HoldMailCalendarActivity.this, "Not a valid start date.", Toast.LENGTH_SHORT).show();
 								}
 								break;
 							// An earlier day is refused. Tapping the start day again clears the
 							// start and returns to state 0. A later day becomes the end; the new
 							// Calendar object replaces the _endDate reference.
 							case 1:
 								
 								Calendar temp = Calendar.getInstance();
 								temp.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));
 								temp.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayText.getText().toString()));
 								temp.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
 								
 								if (temp.before(_startDate)) {
 									Toast.makeText(HoldMailCalendarActivity.this, "The end date must occur after the selected start date.", Toast.LENGTH_SHORT).show();
 								} else if (CalendarFunctions.isEqual(temp, _startDate)) {
 									dayText.setSelected(false);
 									_startDateRadio.setText("");
 									_holdMailStartEndDates = null;
 									_clickCount = 0;
 									_calendarTableLayout.removeAllViews();
 									drawCalendar(false, false);
 								} else {
 									dayText.setSelected(true);
 									_endDate = temp;
 									_endDateRadio.setText(CalendarFunctions.getDayTitle(_endDate.get(Calendar.DAY_OF_WEEK)) + ",\n" + CalendarFunctions.getMonthTitle(_endDate.get(Calendar.MONTH)) + " " + currentDay + ", " + _endDate.get(Calendar.YEAR));
 									_clickCount++;
 									colorDates();
 								}
 								break;
 							// With both dates set, the tap goes to whichever date is farther away
 							// in milliseconds. Start on the 3rd, end on the 20th: tapping the 15th
 							// gives 12 days against 5, so the end moves to the 15th. Tapping the
 							// 5th gives 2 against 15, so the 5th becomes a new start if it is in
 							// the start list, clearing the end and fetching new end dates.
 							case 2:
 								long start = Math.abs(dayText.getCalendar().getTimeInMillis() - _startDate.getTimeInMillis());
 								long end = Math.abs(_endDate.getTimeInMillis() - dayText.getCalendar().getTimeInMillis());
 								if (start > end) {
 									dayText.setSelected(true);
 									_endDate.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));
 									_endDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayText.getText().toString()));
 									_endDate.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
 									_endDateRadio.setText(CalendarFunctions.getDayTitle(_endDate.get(Calendar.DAY_OF_WEEK)) + ",\n" + CalendarFunctions.getMonthTitle(_endDate.get(Calendar.MONTH)) + " " + currentDay + ", " + _endDate.get(Calendar.YEAR));
 								} else if (_holdMailStartDates.contains(CalendarFunctions.getFormattedWebToolsDate(dayText.getCalendar().getTime()))) {
 									dayText.setSelected(true);
 									_startDate.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));
 									_startDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayText.getText().toString()));
 									_startDate.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
 									_startDateRadio.setText(CalendarFunctions.getDayTitle(_startDate.get(Calendar.DAY_OF_WEEK)) + ",\n" + CalendarFunctions.getMonthTitle(_startDate.get(Calendar.MONTH)) + " " + currentDay + ", " + _startDate.get(Calendar.YEAR));
 									_endDateRadio.setText("");
 									_clickCount = 1;
 									
 									//call webtool to get end dates
 									String sendStartDate = CalendarFunctions.getFormattedWebToolsDate(_startDate.getTime());
 									
 									GetEndDatesTask getEndDatesTask = new GetEndDatesTask(HoldMailCalendarActivity.this, sendStartDate);
 									getEndDatesTask.execute();
 								} else {
 									Toast.makeText(HoldMailCalendarActivity.this, "Not a valid start date.", Toast.LENGTH_SHORT).show();
 								}
 								// Case 2 redraws whatever the outcome, including after the
 								// invalid-start toast.
 								_calendarTableLayout.removeAllViews();
 								drawCalendar(false, false);
 								break;
 						}
 						// Runs after every tap so the submit button follows the radio texts.
 						validateRequestHoldMailButton();
 					}
 				});
 			} else if (dayText.isHoliday()) {
 				// Tapping a holiday only shows its name.
 				dayText.setOnClickListener(new OnClickListener(){
 					@Override 
 					public void onClick(View v) {
 						dayText.performHapticFeedback(1);
 						Toast.makeText(HoldMailCalendarActivity.this, dayText.getHolidayName(), Toast.LENGTH_SHORT).show();
 					}
 				});
 			}
 			firstWeek.addView(dayText, _rowParams);
 			f++;
 		}
 		
 		_calendarTableLayout.addView(firstWeek);
 		
 		// j numbers the next-month days that pad the last rows. With 31 days and blankDays of 3,
 		// the five rows fill days 5 to 31 in 27 cells, then next-month days 1 to 8.
 		int j = 1;
 		for (int w = 0; w < 5; w++) {
 			
 	 		TableRow row = new TableRow(this);
 	 		row.setOnTouchListener(new OnTouchListener(){
 	 			@Override
 	 			public boolean onTouch(View v, MotionEvent event) {
 	 				_gestureDetector.onTouchEvent(event);
 	 				return true;
 	 			}
 	 		});
 	 		
 	 		for (int i = 0; i < 7; i++) {
 	 			
 	 			// Current-month cells get the same flags, selection rendering and tap handling as
 	 			// in the first-week row.
 	 			if (f <= numberOfDays) {
 	 				//now
 	 				final boolean enabled;
 	 				final int currentDay = f;
 	 				final Calendar temp = Calendar.getInstance();
 	 				temp.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));
 	 				temp.set(Calendar.DAY_OF_MONTH, f);
 	 				temp.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
 	 				final CalendarTextView dayText = new CalendarTextView(this, _calendar.get(Calendar.MONTH), f, _calendar.get(Calendar.YEAR));
 	 				checkHoliday(temp, dayText);
 	 				checkStartDate(temp, dayText);
 	 				checkEndDate(temp, dayText);
 	 				if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() > 0) {
 	 					if ((temp.before(_startDate) || temp.after(_endDate)) && !CalendarFunctions.isEqual(temp, _endDate)) {
 	 	 					//do nothing
 	 	 				} else {
 	 	 					dayText.setSelected(true);
 	 	 					if (highlightStart) {
 	 	 						if (CalendarFunctions.isEqual(temp, _startDate)) {
 	 	 							dayText.setSpecialSelected(true, R.drawable.calendar_blue_box);
 	 	 						}
 	 	 						if (CalendarFunctions.isEqual(temp, _endDate)) {
 	 	 							dayText.setSpecialSelected(true, R.drawable.calendar_grey_box);
 	 	 						}
 	 	 					} else if (highlightEnd) {
 	 	 						if (CalendarFunctions.isEqual(temp, _startDate)) {
 	 	 							dayText.setSpecialSelected(true, R.drawable.calendar_grey_box);
 	 	 						}
 	 	 						if (CalendarFunctions.isEqual(temp, _endDate)) {
 	 	 							dayText.setSpecialSelected(true, R.drawable.calendar_blue_box);
 	 	 						}
 	 	 					}
 	 	 				}
 	 				} else if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() == 0) {
 	 					if (CalendarFunctions.isEqual(temp, _startDate)) {
 	 	 					dayText.setSelected(true);
 	 	 				}
 	 				}
 	 				_calendarArray.add(dayText);
 	 				if (dayText.isHoliday()) {
 	 					enabled = false;
 	 				} else if (dayText.isHoldMailStartDate() || dayText.isHoldMailEndDate()) {
 	 					enabled = true;
 	 				} else {
 	 					enabled = false;
 	 				}
 	 				if (enabled) {
 	 					dayText.setOnClickListener(new OnClickListener(){
 	 						@Override 
 	 						public void onClick(View v) {
 	 							dayText.performHapticFeedback(1);
 	 							switch (_clickCount) {
 	 								case 0:
 	 									if (_holdMailStartDates.contains(CalendarFunctions.getFormattedWebToolsDate(dayText.getCalendar().getTime()))) {
 	 										dayText.setSelected(true);
 	 										_startDate.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));
 	 										_startDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayText.getText().toString()));
 	 										_startDate.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
 	 										
 	 										//call webtool again on startdate click to get end dates
 	 										String sendStartDate = CalendarFunctions.getFormattedWebToolsDate(_startDate.getTime());
 	 										
 	 										GetEndDatesTask getEndDatesTask = new GetEndDatesTask(HoldMailCalendarActivity.this, sendStartDate);
 	 										getEndDatesTask.execute();
 	 										
 	 										_startDateRadio.setText(CalendarFunctions.getDayTitle(_startDate.get(Calendar.DAY_OF_WEEK)) + ",\n" + CalendarFunctions.getMonthTitle(_startDate.get(Calendar.MONTH)) + " " + currentDay + ", " + _startDate.get(Calendar.YEAR));
 	 										_endDateRadio.setText("");
 	 										_clickCount++;
 	 				 	 					colorDates();
 	 									} else {
 	 										Toast.makeText(HoldMailCalendarActivity.this, "Not a valid start date.", Toast.LENGTH_SHORT).show();
 	 	 								}
 	 									break;
 	 								case 1:
 	 									
 	 									Calendar temp = Calendar.getInstance();
 	 									temp.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));
 	 									temp.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayText.getText().toString()));
 	 									temp.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
 	 									
 	 									if (temp.before(_startDate)) {
 	 										Toast.makeText(HoldMailCalendarActivity.this, "The end date must occur after the selected start date.", Toast.LENGTH_SHORT).show();
 	 									} else if (CalendarFunctions.isEqual(temp, _startDate)) {
 	 										// In this handler, tapping the start day while state 1
 	 										// resets only when no end date text is shown; after
 	 										// the end radio has set state 1 with an end already
 	 										// present, the tap is refused with the earlier-day
 	 										// message.
 	 										if (_endDateRadio.getText().length() > 0) {
 	 											Toast.makeText(HoldMailCalendarActivity.this, "The end date must occur after the selected start date.", Toast.LENGTH_SHORT).show();
 	 										} else if (_endDateRadio.getText().length() > 0) {
 	 		 									Toast.makeText(HoldMailCalendarActivity.this, "The end date must occur after the selected start date.", Toast.LENGTH_SHORT).show();
 	 		 								} else {
 	 		 	 								dayText.setSelected(false);
 	 		 	 								_startDateRadio.setText("");
 	 		 	 								_holdMailStartEndDates = null;
 	 		 	 								_clickCount = 0;
 	 		 	 								_calendarTableLayout.removeAllViews();
 	 		 	 								drawCalendar(false, false);
 	 		 	 							}
 	 									} else {
 	 										dayText.setSelected(true);
 	 										_endDate = temp;
 	 		 								_endDateRadio.setText(CalendarFunctions.getDayTitle(_endDate.get(Calendar.DAY_OF_WEEK)) + ",\n" + CalendarFunctions.getMonthTitle(_endDate.get(Calendar.MONTH)) + " " + currentDay + ", " + _endDate.get(Calendar.YEAR));
 	 		 								_clickCount++;
 	 		 								colorDates();
 	 									}
 	 									break;
 	 								case 2:
 	 									long start = Math.abs(dayText.getCalendar().getTimeInMillis() - _startDate.getTimeInMillis());
 	 									long end = Math.abs(_endDate.getTimeInMillis() - dayText.getCalendar().getTimeInMillis());
 	 									if (start > end) {
 	 										dayText.setSelected(true);
 	 										_endDate.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));
 	 										_endDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayText.getText().toString()));
 	 										_endDate.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
 	 										_endDateRadio.setText(CalendarFunctions.getDayTitle(_endDate.get(Calendar.DAY_OF_WEEK)) + ",\n" + CalendarFunctions.getMonthTitle(_endDate.get(Calendar.MONTH)) + " " + currentDay + ", " + _endDate.get(Calendar.YEAR));
 	 									} else if (_holdMailStartDates.contains(CalendarFunctions.getFormattedWebToolsDate(dayText.getCalendar().getTime()))) {
 	 										dayText.setSelected(true);
 	 										_startDate.set(Calendar.MONTH, _calendar.get(Calendar.MONTH));
 	 										_startDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayText.getText().toString()));
 	 										_startDate.set(Calendar.YEAR, _calendar.get(Calendar.YEAR));
 	 										_startDateRadio.setText(CalendarFunctions.getDayTitle(_startDate.get(Calendar.DAY_OF_WEEK)) + ",\n" + CalendarFunctions.getMonthTitle(_startDate.get(Calendar.MONTH)) + " " + currentDay + ", " + _startDate.get(Calendar.YEAR));
 	 										_endDateRadio.setText("");
 	 										_clickCount = 1;
 	 										
 	 										//call webtool to get end dates
 	 										String sendStartDate = CalendarFunctions.getFormattedWebToolsDate(_startDate.getTime());
 	 										
 	 										GetEndDatesTask getEndDatesTask = new GetEndDatesTask(HoldMailCalendarActivity.this, sendStartDate);
 	 										getEndDatesTask.execute();
 	 	 								} else {
 	 			 							Toast.makeText(HoldMailCalendarActivity.this, "Not a valid start date.", Toast.LENGTH_SHORT).show();
 	 			 						}
 	 									// As in the first-week handler, case 2 always rebuilds the
 	 									// grid.
 	 									_calendarTableLayout.removeAllViews();
 	 									drawCalendar(false, false);
 	 									break;
 	 							}
 	 							validateRequestHoldMailButton();
 	 						}
 	 			 		});
 	 				} else if (dayText.isHoliday()) {
 	 					dayText.setOnClickListener(new OnClickListener(){
 	 						@Override 
 	 						public void onClick(View v) {
 	 							dayText.performHapticFeedback(1);
 	 			 				Toast.makeText(HoldMailCalendarActivity.this, dayText.getHolidayName(), Toast.LENGTH_SHORT).show();
 	 						}
 	 			 		});
 	 				}
 	 				row.addView(dayText, _rowParams);
 	 				f++;
 	 				
 	 				
 	 			} else {
 	 				//next
 	 				Calendar temp = Calendar.getInstance();
 	 				// Next-month padding cells are built from cNext, greyed, and given no click
 	 				// listener.
 	 				temp.set(Calendar.MONTH, cNext.get(Calendar.MONTH));
 	 				temp.set(Calendar.DAY_OF_MONTH, j);
 	 				temp.set(Calendar.YEAR, cNext.get(Calendar.YEAR));
 	 				CalendarTextView dayText = new CalendarTextView(this, cNext.get(Calendar.MONTH), j, cNext.get(Calendar.YEAR));
 	 				dayText.setOnTouchListener(new OnTouchListener() {
 	 					@Override
 	 					public boolean onTouch(View v, MotionEvent event) {
 	 						_gestureDetector.onTouchEvent(event);
 	 						return true;
 	 					}
 	 				});
 	 				checkHoliday(temp, dayText);
 	 				checkStartDate(temp, dayText);
 	 				checkEndDate(temp, dayText);
 	 				dayText.setTextColor(Color.parseColor("#a0a0a0"));
 	 				dayText.setTypeface(null);
 	 				_calendarArray.add(dayText);
 	 				if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() > 0) {
 	 					if ((temp.before(_startDate) || temp.after(_endDate)) && !CalendarFunctions.isEqual(temp, _endDate)) {
 	 	 					//do nothing
 	 	 				} else {
 	 	 					dayText.setSelected(true);
 	 	 					if (highlightStart) {
 	 	 						if (CalendarFunctions.isEqual(temp, _startDate)) {
 	 	 							dayText.setSpecialSelected(true, R.drawable.calendar_blue_box);
 	 	 						}
 	 	 						if (CalendarFunctions.isEqual(temp, _endDate)) {
 	 	 							dayText.setSpecialSelected(true, R.drawable.calendar_grey_box);
 	 	 						}
 	 	 					} else if (highlightEnd) {
 	 	 						if (CalendarFunctions.isEqual(temp, _startDate)) {
 	 	 							dayText.setSpecialSelected(true, R.drawable.calendar_grey_box);
 	 	 						}
 	 	 						if (CalendarFunctions.isEqual(temp, _endDate)) {
 	 	 							dayText.setSpecialSelected(true, R.drawable.calendar_blue_box);
 	 	 						}
 	 	 					}
 	 	 				}
 	 				} else if (_startDateRadio.getText().length() > 0 && _endDateRadio.getText().length() == 0) {
 	 					if (CalendarFunctions.isEqual(temp, _startDate)) {
 	 	 					dayText.setSelected(true);
 	 	 				}
 	 				}
 	 				row.addView(dayText, _rowParams);
 					j++;
 	 			}
 	 		}
 	 		_calendarTableLayout.addView(row);
 	 		
 		}
 		
 		// Index 1 places the grid directly after the layout's first child.
 		_calendarLayout.addView(_calendarTableLayout, 1);
	}

	/**
	 * Marks the cell when its formatted date is one of the end dates for the chosen start; the
	 * null check covers draws made before any end dates have arrived.
	 */
	private void checkEndDate(Calendar temp, CalendarTextView dayText) {
		String date = CalendarFunctions.getFormattedWebToolsDate(temp.getTime());
 		if (_holdMailEndDates != null && _holdMailEndDates.contains(date)) {
 			dayText.setEndDate(true);
 		}
	}

	/**
	 * Once setEndDates has built a non-empty start-plus-end list, only its dates count as start
	 * cells; otherwise the full start list is used. The two lists are never merged here.
	 */
	private void checkStartDate(Calendar temp, CalendarTextView dayText) {
		String date = CalendarFunctions.getFormattedWebToolsDate(temp.getTime());
 		if (_holdMailStartEndDates != null && _holdMailStartEndDates.size() > 0) {
 			if (_holdMailStartEndDates != null && _holdMailStartEndDates.contains(date)) {
 				dayText.setStartDate(true);
 			}
 		} else if (_holdMailStartDates != null && _holdMailStartDates.contains(date)) {
 			dayText.setStartDate(true);
 		}
	}

	/**
	 * The Holiday object at the same index as the matching date supplies the name shown when the
	 * cell is tapped. _holidayDates is read without a null check.
	 */
	private boolean checkHoliday(Calendar temp, CalendarTextView dayText) {
		boolean isHoliday = false;
		String date = CalendarFunctions.getFormattedWebToolsDate(temp.getTime());
		if (_holidayDates.contains(date)) {
			isHoliday = true;
			dayText.setHoliday(true);
			dayText.setHolidayName(_holidays.get(_holidayDates.indexOf(date)).getHolidayName());
		}
		return isHoliday;
	}
	
	/**
	 * Redraws the entire grid to show a new selection; it empties the current table first so that
	 * only one populated table remains.
	 */
	protected void colorDates() {
 		_calendarTableLayout.removeAllViews();
 		drawCalendar(false, false);
	}
 		
	protected void uncolorDates() {
		_calendarTableLayout.removeAllViews();
 		drawCalendar(false, false);
	}

	/**
	 * Stores the two parallel lists; they have to stay aligned by index for checkHoliday's lookup.
	 */
	@Override
	public void setHolidays(ArrayList<String> holidayDates, ArrayList<Holiday> holidays) {
		
		this._holidayDates = holidayDates;
		this._holidays = holidays;
	}

	@Override
	public void setStartDates(ArrayList<String> startDates) {
		this._holdMailStartDates = startDates;
		
	}

	/**
	 * Empties the grid's rows and rebuilds the start-plus-end list but does not redraw. With start
	 * dates on the 3rd, 4th and 10th and the 4th chosen, the list keeps the 3rd and 4th, then adds
	 * every end date, so later start days stop being flagged as starts.
	 */
	@Override
	public void setEndDates(ArrayList<String> endDates) {
		_calendarTableLayout.removeAllViews();
		_holdMailEndDates = endDates;
		_holdMailStartEndDates = new ArrayList<String>();
		// Reads _holdMailStartDates without a null check, so start dates must have arrived before
		// any end dates do.
		for (int i = 0; i < _holdMailStartDates.size(); i++) {
			if (CalendarFunctions.stripWebToolsDate(_holdMailStartDates.get(i)).before(_startDate) || CalendarFunctions.isEqual(CalendarFunctions.stripWebToolsDate(_holdMailStartDates.get(i)), _startDate)) {
				_holdMailStartEndDates.add(_holdMailStartDates.get(i));
			}
		}
		for (int i = 0; i < _holdMailEndDates.size(); i++) {
			_holdMailStartEndDates.add(_holdMailEndDates.get(i));
		}
	}

	@Override
	public void setRules(ArrayList<Rules> rules) {
		
	}
	
	/**
	 * Maps the stored delivery text back to a spinner position and restores the instruction field;
	 * any text other than the first array entry selects position 1.
	 */
	public void setDeliveryOptionsAndAdditionalInfo(String deliveryOptions, String additionalInstructions)
	{
		String[] delOptions = getResources().getStringArray(R.array.delivery_options);
		
		if(deliveryOptions.equals(delOptions[0]))
		{
			deliveryOptionsSpinner.setSelection(0);
		}
		else
		{
			deliveryOptionsSpinner.setSelection(1);
		}
			
		
		// Empty text and the "false" sentinel written on submit both mean no instructions: the
		// field is hidden and cleared.
		if(additionalInstructions.equals("") || additionalInstructions.equals("false"))
		{
			additionalInstructionsEditText.setVisibility(View.GONE);
			additionalInstructionsCharacterLimit.setVisibility(View.GONE);
			additionalInstructionsEditText.setText("");
		}
		else
		{
			additionalInstructionsEditText.setVisibility(View.VISIBLE);
			additionalInstructionsCharacterLimit.setVisibility(View.VISIBLE);
			additionalInstructionsEditText.setText(additionalInstructions);
		}
				
		
	}
	
	/**
	 * Parses both saved dates, shows the address-change hint, writes the "Hold Mail Scheduled"
	 * title with abbreviated months and the end year, and fills both radios in the same format the
	 * day-tap handlers use.
	 */
	public void setStartEndDates(String startDate, String endDate){
		
		_startDate = CalendarFunctions.stripWebToolsDate(startDate);
		_endDate = CalendarFunctions.stripWebToolsDate(endDate);
		_changeAddressDesc.setVisibility(View.VISIBLE);
		_calendarTitle.setText("Hold Mail Scheduled\n" + CalendarFunctions.getMonthAbbrTitle(_startDate.get(Calendar.MONTH)) + ". " + _startDate.get(Calendar.DAY_OF_MONTH) + 
				" - " + CalendarFunctions.getMonthAbbrTitle(_endDate.get(Calendar.MONTH)) + ". " + _endDate.get(Calendar.DAY_OF_MONTH) + ", " + _endDate.get(Calendar.YEAR));
		
		_startDateRadio.setText(CalendarFunctions.getDayTitle(_startDate.get(Calendar.DAY_OF_WEEK)) + ",\n" + CalendarFunctions.getMonthTitle(_startDate.get(Calendar.MONTH)) + " " + _startDate.get(Calendar.DAY_OF_MONTH) + ", " + _startDate.get(Calendar.YEAR));
		_endDateRadio.setText(CalendarFunctions.getDayTitle(_endDate.get(Calendar.DAY_OF_WEEK)) + ",\n" + CalendarFunctions.getMonthTitle(_endDate.get(Calendar.MONTH)) + " " + _endDate.get(Calendar.DAY_OF_MONTH) + ", " + _endDate.get(Calendar.YEAR));

	}
	 /**
	  * The event goes through normal view dispatch first, so buttons and cells still get their
	  * clicks, then to the gesture detector, whose result becomes the return value.
	  */
	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev){
	  super.dispatchTouchEvent(ev);
	  return _gestureDetector.onTouchEvent(ev);
	 }
	 
	 /**
	  * Only onFling does any work; the other callbacks return false or do nothing.
	  */
	 private class GestureListener extends GestureDetector.SimpleOnGestureListener {
	 	@Override
	 	public boolean onDown(MotionEvent e) {
	 		return false;
	 	}
	 	
	 	@Override
	 	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	 		Calendar temp;
	 		// Horizontal swipes are tested before vertical ones. With e1.x at 400, e2.x at 250 and
	 		// a velocity of -900, 150 exceeds 120 and 900 exceeds 200, so this counts as a left
	 		// swipe and shows the next month.
	 		if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
    			// Swipe left (next)
	 			temp = Calendar.getInstance();
	 			if (_today.get(Calendar.DAY_OF_MONTH) == _today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
	 				temp.add(Calendar.MONTH, 1);
				}
	 			// Moving forward is allowed until the displayed month equals the month of
	 			// _calendar63 as set by the last draw; at that limit only the arrow is hidden.
	 			if (_calendar.get(Calendar.MONTH) != _calendar63.get(Calendar.MONTH)) {
	 				_calendarTableLayout.removeAllViews();
	                _nextArrow.setVisibility(View.VISIBLE);
	                _calendar.add(Calendar.MONTH, 1);
	                _calendar.set(Calendar.DAY_OF_MONTH, 1);
	                drawCalendar(false, false);
    			} else {
    				_nextArrow.setVisibility(View.GONE);
    			}
    		} else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
    			// Swipe right (previous)
	 			temp = Calendar.getInstance();
	 			if (_today.get(Calendar.DAY_OF_MONTH) == _today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
	 				temp.add(Calendar.MONTH, 1);
				}
	 			// Moving back stops at the month computed in temp, the same first month
	 			// drawCalendar uses for hiding the previous arrow.
	 			if (_calendar.get(Calendar.MONTH) != temp.get(Calendar.MONTH)) {
    				_calendarTableLayout.removeAllViews();
	                _previousArrow.setVisibility(View.VISIBLE);
	                _calendar.add(Calendar.MONTH, -1);
	                _calendar.set(Calendar.DAY_OF_MONTH, 1);
	                drawCalendar(false, false);
                } else {
                	_previousArrow.setVisibility(View.GONE);
                }
            } else if ((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY){
    			// Swipe up (next)
	 			temp = Calendar.getInstance();
	 			// Up and down swipes repeat the left and right logic but return true, while the
	 			// horizontal branches fall through to return false.
	 			if (_today.get(Calendar.DAY_OF_MONTH) == _today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
	 				temp.add(Calendar.MONTH, 1);
				}
	 			if (_calendar.get(Calendar.MONTH) != _calendar63.get(Calendar.MONTH)) {
	 				_calendarTableLayout.removeAllViews();
	                _nextArrow.setVisibility(View.VISIBLE);
	                _calendar.add(Calendar.MONTH, 1);
	                _calendar.set(Calendar.DAY_OF_MONTH, 1);
	                drawCalendar(false, false);
    			} else {
    				_nextArrow.setVisibility(View.GONE);
    			}
                return true; 
    		} else if ((e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
    			// Swipe down (previous)
    			temp = Calendar.getInstance();
	 			if (_today.get(Calendar.DAY_OF_MONTH) == _today.getActualMaximum(Calendar.DAY_OF_MONTH)) {
	 				temp.add(Calendar.MONTH, 1);
				}
	 			if (_calendar.get(Calendar.MONTH) != temp.get(Calendar.MONTH)) {
    				_calendarTableLayout.removeAllViews();
	                _previousArrow.setVisibility(View.VISIBLE);
	                _calendar.add(Calendar.MONTH, -1);
	                _calendar.set(Calendar.DAY_OF_MONTH, 1);
	                drawCalendar(false, false);
                } else {
                	_previousArrow.setVisibility(View.GONE);
                }
                return true;
	 		}
	 		return false;
	 	}

	 	@Override
	 	public void onLongPress(MotionEvent e) {
	 		
	 	}
	 	
	 	@Override
	 	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	 		return false;
	 	}
	 	
	 	@Override
	 	public void onShowPress(MotionEvent e) {
	 		
	 	}
	 	
	 	@Override
	 	public boolean onSingleTapUp(MotionEvent e) {
	 		return false;
	 	}
	 }

	@Override
	public void createOptionsMenu(Menu menu) {
		
		
	}

	@Override
	public void optionsMenuClick(MenuItem item) {
		
		
	}
	
	/**
	 * Handles a create reply. The fields are pulled out by tag name, the request object supplies
	 * the submitted values, and the dialogs go through mHandler so they can be shown even when
	 * this method is called off the main thread.
	 */
	public void returnResult(String result, HoldMailCreateInformation holdMailCreateInformation) throws XmlPullParserException, IOException
	{
		
		XMLParser.getXMLValue(result, "Description");
		final String message = XMLParser.getXMLValue(result, "message");
		final String source = XMLParser.getXMLValue(result, "Source");
		String resultBoolean = XMLParser.getXMLValue(result, "result");
		String confirmationNumber = XMLParser.getXMLValue(result, "confirmationNumber");
		
		// The reply counts as accepted only if its text has no "Error" and its result element is
		// not "false"; a fault code inside such a reply is still shown as an error.
		if(!(result.contains("Error") || resultBoolean.equals("false")))
    	{
			if(result.contains("faultcode"))
	    	{
	    		mHandler.post(new Runnable(){
		    		public void run() {
		    			AlertDialog.Builder builder = new AlertDialog.Builder(HoldMailCalendarActivity.this);
		    			builder.setMessage(message)
		    				.setCancelable(false)
		    				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog, int id) {
		    						dialog.cancel();
		    					}
		    			});
		    			builder.setTitle(source);
		    			AlertDialog alert = builder.create();
		    			alert.show();
		    		}
		    	});
	    	}
			else if(!confirmationNumber.equals("") && confirmationNumber != null)
			{
				// A non-empty confirmation number means the hold was created; anything else falls
				// to the timed-out dialog.
				Log.d("COnfirmationNumber", confirmationNumber);
				String beginHoldDate = holdMailCreateInformation.getHoldMailBeginHoldDate();
				Log.d("beginHoldDate", beginHoldDate);
				Log.d("beginHoldDate", holdMailCreateInformation.getHoldMailBeginHoldDate()+"a");
				String resumeDeliveryDate = holdMailCreateInformation.getHoldMailResumeDeliveryDate();
				Log.d("resumeDeliveryDate", resumeDeliveryDate);
				// The status text is fixed and the status number comes from the reply.
				String status = "In-Progress";
				String statusNumber = XMLParser.getXMLValue(result, "status");
				String instructions = holdMailCreateInformation.getHoldMailInstructions();
				String deliveryOptions = holdMailCreateInformation.getHoldMailCustomerPickup();
				
				String[] delOptions = getResources().getStringArray(R.array.delivery_options);
				
				// Turns the "false"/"true" pickup flag back into the spinner's label text so
				// setDeliveryOptionsAndAdditionalInfo can match it when the hold is edited.
				if(deliveryOptions.equals("false"))
				{
					deliveryOptions = delOptions[0];
				}
				else
				{
					deliveryOptions = delOptions[1];
				}
				
				Calendar beginHoldDateCal = Calendar.getInstance();
				
				Log.d("beginholddate", beginHoldDate);
				Log.d("beginholddate", beginHoldDate.indexOf("-") + "successfulHoldmail");
				// Splits a hyphen-separated year, month and day on the first and last hyphen, so
				// the string needs at least two hyphens. The month is decremented because Calendar
				// months start at 0: "4" becomes index 3.
				String year = beginHoldDate.substring(0 ,beginHoldDate.indexOf("-"));
				String month = beginHoldDate.substring(beginHoldDate.indexOf("-")+1 ,beginHoldDate.lastIndexOf("-"));
				String day = beginHoldDate.substring(beginHoldDate.lastIndexOf("-") +1 ,beginHoldDate.length());
				
				
				
				beginHoldDateCal.set(Integer.parseInt(year),(Integer.parseInt(month)-1), Integer.parseInt(day));
				
				Calendar resumeDeliveryDateCal = Calendar.getInstance();
				
					
				year = resumeDeliveryDate.substring(0 ,resumeDeliveryDate.indexOf("-"));
				month = resumeDeliveryDate.substring(resumeDeliveryDate.indexOf("-")+1 ,resumeDeliveryDate.lastIndexOf("-"));
				day = resumeDeliveryDate.substring(resumeDeliveryDate.lastIndexOf("-") +1 ,resumeDeliveryDate.length());
					
				
				
				
				resumeDeliveryDateCal.set(Integer.parseInt(year),(Integer.parseInt(month)-1), Integer.parseInt(day));
				
				
				Calendar today = Calendar.getInstance();
				
				// Built with no zero padding and with MONTH + 1, so month index 0 is written as
				// "1".
				String todayDate = today.get(Calendar.YEAR)+"-"+(today.get(Calendar.MONTH)+1)+"-"+today.get(Calendar.DAY_OF_MONTH);
				Log.d("todayDate", todayDate);
				
				// The person row is inserted first because its id is the foreign key passed to
				// createHoldMail.
				long personId = dbHelperPerson.createPerson(holdMailCreateInformation.getHoldMailFirstName(), holdMailCreateInformation.getHoldMailLastName(), 
						holdMailCreateInformation.getHoldMailMiddleName(), 
						holdMailCreateInformation.getHoldMailCompanyName(), holdMailCreateInformation.getHoldMailAddressLineOne(), 
						holdMailCreateInformation.getHoldMailAddressLineTwo(), 
						holdMailCreateInformation.getHoldMailCity(), holdMailCreateInformation.getHoldMailState(), 
						holdMailCreateInformation.getHoldMailZip5(), holdMailCreateInformation.getHoldMailZip4(), 
						holdMailCreateInformation.getHoldMailPhoneNumber(), 
						holdMailCreateInformation.getHoldMailExtension(), holdMailCreateInformation.getHoldMailEmail());
				
				String holdMailTitle = "Hold Mail Scheduled\n";
				String holdMailDateTitle  = CalendarFunctions.getMonthAbbrTitle(beginHoldDateCal.get(Calendar.MONTH)) + ". " + beginHoldDateCal.get(Calendar.DAY_OF_MONTH) + 
						" - " + CalendarFunctions.getMonthAbbrTitle(resumeDeliveryDateCal.get(Calendar.MONTH)) + ". " + resumeDeliveryDateCal.get(Calendar.DAY_OF_MONTH) + ", " + resumeDeliveryDateCal.get(Calendar.YEAR);
				
				// A new hold is stored with an empty nickname, the fixed title and the date range
				// text.
				long holdMailId = dbHelperHoldMail.createHoldMail(personId, holdMailTitle, holdMailDateTitle, todayDate, 
						beginHoldDate, resumeDeliveryDate, confirmationNumber, "", status, statusNumber, deliveryOptions, instructions);
				
				Log.d("ScheduleNewHoldMail", "Submitting everything to DBs");
				
				// The confirmation form gets both new row ids. finish() removes this activity, so
				// going back from the form does not return to the calendar.
				Intent myIntent = new Intent(HoldMailCalendarActivity.this, HoldMailConfirmationForm.class);
				myIntent.putExtra("holdMailId", holdMailId);
				myIntent.putExtra("personId", personId);
				startActivityForResult(myIntent,2);
				finish();
				
			}
	    	else
	    	{
	    		// Reached when the reply passed the error checks but held neither a fault code nor
	    		// a confirmation number.
	    		mHandler.post(new Runnable(){
	    			
		    		public void run() {
		    			AlertDialog.Builder builder = new AlertDialog.Builder(HoldMailCalendarActivity.this);
		    			builder.setMessage("Request timed out. Please try again later.")
		    				.setTitle("Timed Out")
		    				.setCancelable(false)
		    				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog, int id) {
		    						dialog.cancel();
		    					}
		    			});
		    			AlertDialog alert = builder.create();
		    			alert.show();
		    		}
		    	});
	    	}
    	}
		else
    	{
    		// Rejected replies show the reply's message, with its Source element as the title.
    		mHandler.post(new Runnable(){
	    		public void run() {
	    			AlertDialog.Builder builder = new AlertDialog.Builder(HoldMailCalendarActivity.this);
	    			builder.setMessage(message)
	    				.setCancelable(false)
	    				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int id) {
	    						dialog.cancel();
	    					}
	    			});
	    			builder.setTitle(source);
	    			AlertDialog alert = builder.create();
	    			alert.show();
	    		}
	    	});
    	}
		Log.d("HoldMail response", result);
	}
	
	/**
	 * Handles an update reply: only a message of "Successful" with a confirmation number updates
	 * the stored row and opens the confirmation form.
	 */
	public void checkUpdateStatus(String result, HoldMailUpdateInformation holdMailUpdateInformation) throws XmlPullParserException, IOException
	{
		final String message = XMLParser.getXMLValue(result, "message");
		
		String messageResultError = XMLParser.getXMLValue(result, "result");
		
		if(message.equals("Successful"))
		{
			String confirmationNumber = XMLParser.getXMLValue(result, "confirmationNumber");
			// The null check comes after equals has already been called on the value.
			if(!confirmationNumber.equals("") && confirmationNumber != null)
			{
				Log.d("COnfirmationNumber", confirmationNumber);
				String beginHoldDate = holdMailUpdateInformation.getHoldMailBeginHoldDate();
				Log.d("beginHoldDate", beginHoldDate);
				Log.d("beginHoldDate", holdMailUpdateInformation.getHoldMailBeginHoldDate()+"a");
				String resumeDeliveryDate = holdMailUpdateInformation.getHoldMailResumeDeliveryDate();
				Log.d("resumeDeliveryDate", resumeDeliveryDate);
				XMLParser.getXMLValue(result, "status");
				String instructions = holdMailUpdateInformation.getHoldMailInstructions();
				String deliveryOptions = holdMailUpdateInformation.getHoldMailCustomerPickup();
				
				String[] delOptions = getResources().getStringArray(R.array.delivery_options);
				
				if(deliveryOptions.equals("false"))
				{
					deliveryOptions = delOptions[0];
				}
				else
				{
					deliveryOptions = delOptions[1];
				}
				
				Calendar beginHoldDateCal = Calendar.getInstance();
				
				Log.d("beginholddate", beginHoldDate);
				Log.d("beginholddate", beginHoldDate.indexOf("-") + "successfulHoldmail");
				String year = beginHoldDate.substring(0 ,beginHoldDate.indexOf("-"));
				String month = beginHoldDate.substring(beginHoldDate.indexOf("-")+1 ,beginHoldDate.lastIndexOf("-"));
				String day = beginHoldDate.substring(beginHoldDate.lastIndexOf("-") +1 ,beginHoldDate.length());
				
				
				
				beginHoldDateCal.set(Integer.parseInt(year),(Integer.parseInt(month)-1), Integer.parseInt(day));
				
				Calendar resumeDeliveryDateCal = Calendar.getInstance();
				
					
				year = resumeDeliveryDate.substring(0 ,resumeDeliveryDate.indexOf("-"));
				month = resumeDeliveryDate.substring(resumeDeliveryDate.indexOf("-")+1 ,resumeDeliveryDate.lastIndexOf("-"));
				day = resumeDeliveryDate.substring(resumeDeliveryDate.lastIndexOf("-") +1 ,resumeDeliveryDate.length());
					
				

				
				resumeDeliveryDateCal.set(Integer.parseInt(year),(Integer.parseInt(month)-1), Integer.parseInt(day));
				
				
				Calendar today = Calendar.getInstance();
				
				String todayDate = today.get(Calendar.YEAR)+"-"+(today.get(Calendar.MONTH)+1)+"-"+today.get(Calendar.DAY_OF_MONTH);
				Log.d("todayDate", todayDate);
				
				
				String holdMailDateTitle  = CalendarFunctions.getMonthAbbrTitle(beginHoldDateCal.get(Calendar.MONTH)) + ". " + beginHoldDateCal.get(Calendar.DAY_OF_MONTH) + 
						" - " + CalendarFunctions.getMonthAbbrTitle(resumeDeliveryDateCal.get(Calendar.MONTH)) + ". " + resumeDeliveryDateCal.get(Calendar.DAY_OF_MONTH) + ", " + resumeDeliveryDateCal.get(Calendar.YEAR);
				
				// The row keeps its id, person, title, confirmation number, nickname and status
				// from the loaded hold; only the date title, the record date, both hold dates, the
				// delivery label and the instructions are replaced.
				dbHelperHoldMail.updateHoldMail(holdmail.getId(), holdmail.getPersonId(), holdmail.getHoldMailTitle(), holdMailDateTitle, todayDate, 
						beginHoldDate, resumeDeliveryDate, holdmail.getConfirmationNumber(), holdmail.getNickname(), holdmail.getStatus(), holdmail.getStatusNumber(), deliveryOptions, instructions);
				
				Log.d("ScheduleNewHoldMail", "Submitting everything to DBs");
				
				Intent myIntent = new Intent(HoldMailCalendarActivity.this, HoldMailConfirmationForm.class);
				myIntent.putExtra("holdMailId", holdmail.getId());
				myIntent.putExtra("personId", holdmail.getPersonId());
				startActivityForResult(myIntent,2);
				finish();
			}
		}
		else
		{
			// A result of "false" shows the reply's message under an "Error" title; any other
			// failure is reported as a timeout.
			if(messageResultError.equals("false"))
	    	{
				mHandler.post(new Runnable(){
		    		public void run() {
		    			AlertDialog.Builder builder = new AlertDialog.Builder(HoldMailCalendarActivity.this);
		    			builder.setMessage(message)
		    				.setTitle("Error")
		    				.setCancelable(false)
		    				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog, int id) {
		    						dialog.cancel();
		    					}
		    			});
		    			AlertDialog alert = builder.create();
		    			alert.show();
		    		}
		    	});
	    	}
			else
			{
				mHandler.post(new Runnable(){
		    		public void run() {
		    			AlertDialog.Builder builder = new AlertDialog.Builder(HoldMailCalendarActivity.this);
		    			builder.setMessage("Request timed out. Please try again later.")
		    				.setTitle("Timed Out")
		    				.setCancelable(false)
		    				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog, int id) {
		    						dialog.cancel();
		    					}
		    			});
		    			AlertDialog alert = builder.create();
		    			alert.show();
		    		}
		    	});
			}
		}
	}

}
