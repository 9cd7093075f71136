package com.dravenix.uspstrack2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.mobile.android.sax.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Activity displays the "Tracking Details" screen. The class deals with the
 * creation of the summary and detail results from the status information
 * stored in the tracking database.
 * 
 */
public class TrackDetailTableView extends UspsActivity
{
	/**
	 * Opened in onCreate and released in onDestroy through cleanup(); every cursor on this screen
	 * comes from it.
	 */
	public TrackDataBaseHelper dh;
	/**
	 * Holds "Empty" when the launching intent carries no tracking number, so the lookups below
	 * still get a non-null key.
	 */
	public String incomingTrackingNumber = "Empty";
	public String incomingTrackingNickname;
	public String incomingTrackingStatus = "Empty";
	/**
	 * These view fields are static, so each onCreate points them at the views of the newest
	 * instance of this screen.
	 */
	public static TextView mItemInTransit;
	public static TextView mItem;
	public static TextView mDateTime;
	public static TextView mLocation;
	public static TextView mName;
	public static ImageView mItemTopImageStatus;
	public static TextView mItemTopTextStatus;
	private TextView mItemLabel;
	private TextView mDateTimeLabel;
	private TextView mLocationLabel;
	private TextView mNameLabel;
	public Context publiccontext;
	private static final int Menu0 = 0;
	private static final int Menu1 = 1;
	private static final int Menu2 = 2;
	private static final int Menu3 = 3;
	private static final int Menu4 = 4;
	private static final int aboutMenu = 5;
	private static final int homeMenu = 6;
	private static final int exitMenu = 7;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintrackdetaillist);
		
		// Flurry Code
		FlurryAgent.onEvent("Tracking:TrackingDetails:Pageviews");

		// Set up the parameters to be used for each Table Layout
		TableRow.LayoutParams rowLayout = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets each date row added with this layout take the full width of the table.
		rowLayout.weight = 1;

		// This section retrieves the information that was used to build the
		// detail view (status, summary, tracking number, nickname, etc.
		Context myContext = this.getApplicationContext();
		dh = new TrackDataBaseHelper(myContext);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras. If it has none, getExtras() returns null and
		// this line throws.
		this.incomingTrackingNumber = extras.getString("TrackingNumber");
		incomingTrackingNickname = extras.getString("TrackingNickname");
		this.incomingTrackingStatus = extras.getString("TrackingStatus");
		if (this.incomingTrackingNumber == null)
		{
			this.incomingTrackingNumber = "Empty";
		}
		if (this.incomingTrackingStatus == null)
		{
			this.incomingTrackingStatus = "Empty";
		}

		// A null result marks a status with no known mapping. It gets the generic "Delivery
		// Status" header and no sub-status line.
		String mStatusUpperCase = GetTrackingStatus.getTrackingStatus(this.incomingTrackingStatus
				.toUpperCase());
		// Status shown in the header; undelivered and unclaimed items show as an alert
		String status;
		// The header says "Item Alert" for undelivered and unclaimed items. Otherwise it shows the
		// mapped status, for example "Item Delivered".
		if (mStatusUpperCase == null)
		{
			status = "Delivery Status";
		}
		else if (mStatusUpperCase.equalsIgnoreCase("Undeliverable"))
		{
			status = "Alert";
		}
		else if (mStatusUpperCase.equalsIgnoreCase("Unclaimed"))
		{
			status = "Alert";
		}
		else
		{
			status = mStatusUpperCase;
		}
		mItemTopImageStatus = (ImageView) findViewById(R.id.ibtopimagestatus);
		mItemTopTextStatus = (TextView) findViewById(R.id.txttoptextstatus);
		// The icon and the font colour are both looked up by the upper-cased header status, so
		// "Alert" needs an entry in both.
		mItemTopImageStatus.setImageResource(StatusImagePicker
				.pickIcon(status.toUpperCase()));
		mItemTopTextStatus.setText("Item " + status);
		mItemTopTextStatus.setTextColor(StatusImagePicker
				.pickFontColor(status.toUpperCase()));
		Cursor summaryCursor = dh
				.TSgetCursorTrackingNumberOrderDate(incomingTrackingNumber);
		startManagingCursor(summaryCursor);
		// This assumes at least one summary row for the tracking number. On an empty cursor the
		// getString calls below throw.
		summaryCursor.moveToFirst();
		String summaryTime = summaryCursor.getString(summaryCursor
				.getColumnIndex("transittime"));
		String summaryDate = summaryCursor.getString(summaryCursor
				.getColumnIndex("transitdate"));
		String summaryCity = summaryCursor.getString(summaryCursor
				.getColumnIndex("transitlocationcity"));
		String summaryState = summaryCursor.getString(summaryCursor
				.getColumnIndex("transitlocationstate"));
		String summaryZip = summaryCursor.getString(summaryCursor
				.getColumnIndex("transitlocationzip"));
		String summaryStatus = summaryCursor.getString(summaryCursor
				.getColumnIndex("transitionstatus"));
		// The status column must not be null here. The text is built as status, then city, then
		// state, each joined by ", " only when present.
		String summaryDescription = summaryStatus.toString();
		if (!(isNullOrBlank(summaryCity)))
		{
			summaryDescription += ", " + summaryCity.toString();
		}
		if (!(isNullOrBlank(summaryState)))
		{
			summaryDescription += ", " + summaryState.toString();
		}
		// The sub-status line is hidden for an unmapped status. It is shown with a sentence only
		// for the two alert cases below.
		if (mStatusUpperCase == null)
		{
			TextView txtSubStatus = (TextView) findViewById(R.id.lblSubStatus);
			txtSubStatus.setVisibility(View.GONE);
			txtSubStatus
					.setText("Information for this item is stored in files offline.");
		}
		else if (mStatusUpperCase.equalsIgnoreCase("Unclaimed"))
		{
			TextView txtSubStatus = (TextView) findViewById(R.id.lblSubStatus);
			txtSubStatus.setVisibility(View.VISIBLE);
			// The summary date is stored as a millisecond count in text form; a non-numeric value
			// makes parseLong throw here.
			txtSubStatus.setText("Your item was returned to the sender on "
					+ this.convertTimeToDateString(Long.parseLong(summaryDate))
					+ " because it was not claimed by the addressee.");
		}
		else if (mStatusUpperCase.equalsIgnoreCase("Undeliverable"))
		{
			TextView txtSubStatus = (TextView) findViewById(R.id.lblSubStatus);
			txtSubStatus.setVisibility(View.VISIBLE);
			txtSubStatus.setText("Your item was undeliverable as addressed.");
		}

		mNameLabel = (TextView) findViewById(R.id.lblName);
		mDateTimeLabel = (TextView) findViewById(R.id.lblDateTime);
		mLocationLabel = (TextView) findViewById(R.id.lblLocation);
		mItemLabel = (TextView) findViewById(R.id.lblItem);
		mName = (TextView) findViewById(R.id.txtName);
		mItem = (TextView) findViewById(R.id.txtItem);
		mDateTime = (TextView) findViewById(R.id.txtDateTime);
		mLocation = (TextView) findViewById(R.id.txtLocation);

		// With no nickname, the field and its label are hidden but keep their space. onResume
		// shows them again once a nickname exists.
		if (incomingTrackingNickname != null)
		{
			mName.setText(incomingTrackingNickname);
		}
		else
		{
			mName.setText("");
			mName.setVisibility(TextView.INVISIBLE);
			mNameLabel.setVisibility(TextView.INVISIBLE);
		}

		if (incomingTrackingNumber != null)
		{
			mItem.setText(incomingTrackingNumber);
		}
		else
		{
			mItem.setText("");
			mItem.setVisibility(TextView.INVISIBLE);
			mItemLabel.setVisibility(TextView.INVISIBLE);
		}

		// All four combinations of time and date are covered. Both present gives "<time> on <Month
		// d, yyyy>"; neither present hides the row.
		if (!(isNullOrBlank(summaryTime)) && !(isNullOrBlank(summaryDate)))
		{
			mDateTime.setText(summaryTime + " on "
					+ this.convertTimeToDateString(Long.parseLong(summaryDate)));
		}
		else if (!(isNullOrBlank(summaryTime)) && isNullOrBlank(summaryDate))
		{
			mDateTime.setText(summaryTime);
		}
		else if (isNullOrBlank(summaryTime) && !(isNullOrBlank(summaryDate)))
		{
			mDateTime.setText(this.convertTimeToDateString(Long
					.parseLong(summaryDate)));
		}
		else
		{
			mDateTime.setText("");
			mDateTime.setVisibility(TextView.INVISIBLE);
			mDateTimeLabel.setVisibility(TextView.INVISIBLE);
		}

		// The location is "city, state zip". A missing part drops out with its separator, and city
		// with only a zip gets a comma: "city, zip".
		if (!(isNullOrBlank(summaryCity)) && !(isNullOrBlank(summaryState))
				&& !(isNullOrBlank(summaryZip)))
		{
			mLocation.setText(summaryCity + ", " + summaryState + " "
					+ summaryZip);
		}
		else if (!(isNullOrBlank(summaryCity))
				&& !(isNullOrBlank(summaryState)) && isNullOrBlank(summaryZip))
		{
			mLocation.setText(summaryCity + ", " + summaryState);
		}
		else if (!(isNullOrBlank(summaryCity)) && isNullOrBlank(summaryState)
				&& !(isNullOrBlank(summaryZip)))
		{
			mLocation.setText(summaryCity + ", " + summaryZip);
		}
		else if (!(isNullOrBlank(summaryCity)) && isNullOrBlank(summaryState)
				&& isNullOrBlank(summaryZip))
		{
			mLocation.setText(summaryCity);
		}
		else if (isNullOrBlank(summaryCity) && !(isNullOrBlank(summaryState))
				&& !(isNullOrBlank(summaryZip)))
		{
			mLocation.setText(summaryState + " " + summaryZip);
		}
		else if (isNullOrBlank(summaryCity) && !(isNullOrBlank(summaryState))
				&& isNullOrBlank(summaryZip))
		{
			mLocation.setText(summaryState);
		}
		else if (isNullOrBlank(summaryCity) && isNullOrBlank(summaryState)
				&& !(isNullOrBlank(summaryZip)))
		{
			mLocation.setText(summaryZip);
		}
		else
		{
			mLocation.setText("");
			mLocation.setVisibility(TextView.INVISIBLE);
			mLocationLabel.setVisibility(TextView.INVISIBLE);
		}

		Cursor detailCursor = dh
				.TDgetCursorTrackingNumberOrderDate(incomingTrackingNumber);
		startManagingCursor(detailCursor);

		// With no detail rows, the summary alone is shown as one dated block, and only if the
		// summary status has text.
		if (detailCursor.getCount() == 0)
		{
			if (summaryStatus.length() > 0)
			{
				/**
				 * Get the inflater service to instantiate the tablerow.xml
				 */
				LayoutInflater inflater = this.getLayoutInflater();

				/*
				 * get the main table layout: myTableLayout
				 */
				TableLayout tl = (TableLayout) findViewById(R.id.myTableLayout);

				/*
				 * Inflate the new date row. The row need not contain
				 * information (details) but just the date
				 */
				TableLayout row = (TableLayout) inflater.inflate(
						R.layout.tablerow, tl, false);

				// Find the date TextView and add the date value to it
				TextView txtDate = (TextView) row.findViewById(R.id.txtDate);
				// An unparseable summary date leaves the date heading blank instead of stopping
				// the screen.
				try
				{
					txtDate.setText(this.convertTimeToDateString(Long
							.parseLong(summaryDate)));
				}
				catch (NumberFormatException e2)
				{
					e2.printStackTrace();
				}

				// Create the row that will show the summary status
				TableRow rowItem = new TableRow(this);

				// Set the layout for that summary status
				rowItem
						.setLayoutParams(new TableRow.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
				// Set the background for the row that will show the summary
				// status
				rowItem.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.akqa_track_results_bottom_row));

				// Create the TextView Time
				TextView t1 = new TextView(this);

				// Set the text value
				t1.setText(summaryTime);

				// Set the width and height
				t1.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				// Set the padding
				t1.setPadding(10, 0, 0, 0);

				// Set the min width
				t1.setMinimumWidth(60);

				// Set the gravity
				t1.setGravity(Gravity.CENTER_VERTICAL);

				// Add the text to the child
				rowItem.addView(t1);

				// Add the summary status text view to the child
				TextView t2 = new TextView(this);
				t2.setText(summaryDescription);
				t2.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				// Padding and widths in these views are in pixels.
				t2.setPadding(10, 0, 0, 5);
				t2.setMaxWidth(225);
				t2.setGravity(Gravity.CENTER_VERTICAL);
				rowItem.addView(t2);

				/*
				 * Add the date row and the summary status row
				 */
				tl.addView(row, rowLayout);
				tl.addView(rowItem);
			}
		}
		else if (detailCursor.getCount() > 0)
		{
			// Rows are collected in cursor order, then drawn in reverse by the loop below.
			Vector<Event> events = new Vector<Event>();

			// Set when some detail row has exactly the summary's date. The summary is then drawn
			// inside that date's block rather than as a separate block on top.
			Boolean setB = false;
			detailCursor.moveToFirst();
			while (!detailCursor.isAfterLast())
			{
				String detailTime = detailCursor
						.getString(detailCursor
								.getColumnIndex("transittime"));
				String detailDate = detailCursor
						.getString(detailCursor
								.getColumnIndex("transitdate"));
				String detailCity = detailCursor
						.getString(detailCursor
								.getColumnIndex("transitlocationcity"));
				String detailState = detailCursor
						.getString(detailCursor
								.getColumnIndex("transitlocationstate"));
				String detailStatus = detailCursor
						.getString(detailCursor
								.getColumnIndex("transitionstatus"));

				Event e = new Event();

				// This parse is not guarded, so a non-numeric detail date throws and ends
				// onCreate.
				e.setEventDate(Long.parseLong(detailDate));

				// A blank field becomes "!", because "!".split("!") yields an empty array. The
				// event then has no entries for that field instead of one empty entry.
				if (isNullOrBlank(detailTime))
				{
					detailTime = "!";
				}

				if (isNullOrBlank(detailStatus))
				{
					detailStatus = "!";
				}

				if (isNullOrBlank(detailCity))
				{
					detailCity = "!";
				}

				if (isNullOrBlank(detailState))
				{
					detailState = "!";
				}

				// Each field can hold several events joined by "!", matched by index. "A!B" gives
				// ["A", "B"]. Trailing empty entries are dropped, so the arrays can differ in
				// length.
				String[] eventArrTime = detailTime.split("!");
				String[] eventArrItems = detailStatus.split("!");
				String[] eventArrCities = detailCity.split("!");
				String[] eventArrStates = detailState.split("!");

				e.setEventTime(eventArrTime);
				e.setEvent(eventArrItems);
				e.setEventCity(eventArrCities);
				e.setEventState(eventArrStates);

				events.add(e);

				try
				{
					// Dates must be equal to the millisecond to count as the summary's date.
					if (Long.parseLong(detailDate) == Long
							.parseLong(summaryDate))
					{
						setB = true;
					}
				}
				catch (NumberFormatException e2)
				{
					e2.printStackTrace();
				}

				detailCursor.moveToNext();
			}

			/*
			 * Get the inflater service to instantiate the tablerow.xml
			 */
			LayoutInflater inflater = this.getLayoutInflater();

			/*
			 * get the main table layout: myTableLayout
			 */

			TableLayout tl = (TableLayout) findViewById(R.id.myTableLayout);

			// No detail date matched the summary, so the summary gets its own block with a spacer,
			// above all detail blocks.
			if (setB == false)
			{
				/*
				 * Inflate the new date row. The row need not contain
				 * information (details) but just the date
				 */
				TableLayout row = (TableLayout) inflater.inflate(
						R.layout.tablerow, tl, false);

				// Find the date TextView and add the date value to it
				TextView txtDate = (TextView) row.findViewById(R.id.txtDate);
				try
				{
					txtDate.setText(this.convertTimeToDateString(Long
							.parseLong(summaryDate)));
				}
				catch (NumberFormatException e2)
				{
					e2.printStackTrace();
				}

				// Create the row that will show the summary status
				TableRow rowItem = new TableRow(this);

				// Set the layout for that summary status
				rowItem
						.setLayoutParams(new TableRow.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
				// Set the background for the row that will show the summary
				// status
				rowItem.setBackgroundDrawable(this.getResources().getDrawable(
						R.drawable.akqa_track_results_bottom_row));

				// Create the TextView Time
				TextView t1 = new TextView(this);

				// Set the text value
				t1.setText(summaryTime);

				// Set the width and height
				t1.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				// Set the padding
				t1.setPadding(10, 0, 0, 0);

				// Set the min width
				t1.setMinimumWidth(60);

				// Set the gravity
				t1.setGravity(Gravity.CENTER_VERTICAL);

				// Add the text to the child
				rowItem.addView(t1);

				// Add the summary status text view to the child
				TextView t2 = new TextView(this);
				t2.setText(summaryDescription);
				t2.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				t2.setPadding(10, 0, 0, 5);
				t2.setMaxWidth(225);
				t2.setGravity(Gravity.CENTER_VERTICAL);
				rowItem.addView(t2);

				/*
				 * Add the date row and the summary status row
				 */
				tl.addView(row, rowLayout);
				tl.addView(rowItem);

				// Add the empty line underneath the Summary Status
				TextView empty = new TextView(this);
				empty.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.FILL_PARENT, 10));
				tl.addView(empty);
			}

			// Walks the events from the last cursor row back to the first.
			for (int j = events.size() - 1; j >= 0; j--)
			{
				String[] eventTime = events.get(j).getEventTime();
				long eventDate = events.get(j).getEventDate();
				String[] event = events.get(j).getEvent();
				String[] eventCity = events.get(j).getEventCity();
				String[] eventState = events.get(j).getEventState();
				// A zero date formats to an empty string, and that event's whole block is skipped.
				if (!(this.isNullOrBlank(this
						.convertTimeToDateString(eventDate))))
				{

					/*
					 * Inflate the new date row. The row need not contain
					 * information (details) but just the date
					 */
					TableLayout row = (TableLayout) inflater.inflate(
							R.layout.tablerow, tl, false);

					// Find the date TextView and add the date value to it
					TextView txtDate = (TextView) row
							.findViewById(R.id.txtDate);
					txtDate.setText(this.convertTimeToDateString(eventDate));

					// Find the inner layout table that will hold the
					// detail rows (time and event status)
					TableLayout innerEventLayout = (TableLayout) row
							.findViewById(R.id.innerEventLayout);

					// The summary goes first in the matching date's block with the middle
					// background, so the block's last event can still close it.
					if (setB == true && Long.parseLong(summaryDate) == eventDate)
					{
						/*
						 * Used for the summary status
						 */
						// Create the row that will show the summary status
						TableRow rowItem = new TableRow(this);

						// Set the layout for that summary status
						rowItem
								.setLayoutParams(new TableRow.LayoutParams(
										LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT));
						// Set the background for the row that will show the
						// summary status
						rowItem
								.setBackgroundDrawable(this
										.getResources()
										.getDrawable(
												R.drawable.akqa_track_results_middle_row));

						// Create the TextView Time
						TextView t1 = new TextView(this);

						// Set the text value
						t1.setText(summaryTime);

						// Set the width and height
						t1.setLayoutParams(new TableRow.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));

						// Set the padding
						t1.setPadding(10, 0, 0, 0);

						// Set the min width
						t1.setMinimumWidth(60);

						// Set the gravity
						t1.setGravity(Gravity.CENTER_VERTICAL);

						// Add the text to the child
						rowItem.addView(t1);

						// Add the summary status text view to the child
						TextView t2 = new TextView(this);
						t2.setText(summaryDescription);
						t2.setLayoutParams(new TableRow.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
						t2.setPadding(10, 0, 0, 5);
						t2.setMaxWidth(225);
						t2.setGravity(Gravity.CENTER_VERTICAL);
						rowItem.addView(t2);
						innerEventLayout.addView(rowItem);
					}

					// An empty event array leaves the date block with only its heading, plus the
					// summary row if it matched.
					for (int i = 0; i < event.length; i++)
					{
						String mEventStatus = event[i].toString();
						// City, state and time arrays can be shorter than the event array, so each
						// index is checked before use.
						if (i < eventCity.length)
						{
							if (!(isNullOrBlank(eventCity[i].toString())))
							{
								mEventStatus += ", " + eventCity[i].toString();
							}
						}

						if (i < eventState.length)
						{
							if (!(isNullOrBlank(eventState[i].toString())))
							{
								mEventStatus += ", " + eventState[i].toString();
							}
						}
						// All events but the last use the middle background. The last uses the
						// bottom background to close the block.
						if (i < (event.length - 1))
						{
							/**
							 * For each event that has occurred retrieve each
							 * associated details (time, name, description) and
							 * add a row with each of these details. Need to add
							 * this information to the table.
							 */
							// Create the row that will show the event status
							TableRow rowItem = new TableRow(this);

							// Set the layout for that event status
							rowItem.setLayoutParams(new TableRow.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));

							// Set the background for the row that will show
							// the event status
							rowItem
									.setBackgroundDrawable(this
											.getResources()
											.getDrawable(
													R.drawable.akqa_track_results_middle_row));

							// Create the TextView Time
							TextView t1 = new TextView(this);

							// Set the text value
							if (i < eventTime.length)
							{
								t1.setText(eventTime[i]);
							}
							else
							{
								t1.setText("");
							}

							// Set the width and height
							t1.setLayoutParams(new TableRow.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));

							// Set the padding
							t1.setPadding(10, 0, 0, 0);

							// Set the min width
							t1.setMinimumWidth(60);

							// Set the gravity
							t1.setGravity(Gravity.CENTER_VERTICAL);

							// Add the text to the child
							rowItem.addView(t1);

							// Add the event status text view to the child
							TextView t2 = new TextView(this);

							t2.setText(mEventStatus);
							t2.setLayoutParams(new TableRow.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));

							t2.setPadding(10, 0, 0, 5);
							t2.setMaxWidth(225);
							t2.setGravity(Gravity.CENTER_VERTICAL);
							rowItem.addView(t2);
							innerEventLayout.addView(rowItem);
						}
						else
						{
							/**
							 * The last event of the date uses the bottom row
							 * background.
							 */
							// Create the row that will show the event status
							TableRow rowItem = new TableRow(this);

							// Set the layout for that event status
							rowItem.setLayoutParams(new TableRow.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));

							// Set the background for the row that will show
							// the event status
							rowItem
									.setBackgroundDrawable(this
											.getResources()
											.getDrawable(
													R.drawable.akqa_track_results_bottom_row));

							// Create the TextView Time
							TextView t1 = new TextView(this);

							// Set the text value
							if (i < eventTime.length)
							{
								t1.setText(eventTime[i]);
							}
							else
							{
								t1.setText("");
							}

							// Set the width and height
							t1.setLayoutParams(new TableRow.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));

							// Set the padding
							t1.setPadding(10, 0, 0, 0);

							// Set the min width
							t1.setMinimumWidth(60);

							// Set the gravity
							t1.setGravity(Gravity.CENTER_VERTICAL);

							// Add the text to the child
							rowItem.addView(t1);

							// Add the event status text view to the child
							TextView t2 = new TextView(this);

							t2.setText(mEventStatus);
							t2.setLayoutParams(new TableRow.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));

							t2.setPadding(10, 0, 0, 5);
							t2.setMaxWidth(225);
							t2.setGravity(Gravity.CENTER_VERTICAL);
							rowItem.addView(t2);
							innerEventLayout.addView(rowItem);
						}
					}

					/*
					 * Add the date row with its events
					 */
					tl.addView(row, rowLayout);

					// Add the empty line underneath the Status Details
					TextView empty = new TextView(this);
					// A 10-pixel spacer separates one date block from the next.
					empty.setLayoutParams(new TableRow.LayoutParams(
							LayoutParams.FILL_PARENT, 10));
					tl.addView(empty);
				}
			}
		}
	}

	/**
	 * Override method used to clean up when the activity is destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Closes the database helper only after the superclass has torn down the activity, which
		// also handles the managed cursors.
		dh.cleanup();
		return;
	}

	/**
	 * Override method that handles onResume for the TrackDetailTableView class.
	 * If the user adds or changes the nickname associated with the details, it
	 * will be updated and the nickname object will be used to update the label
	 * and field.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		// This runs after onCreate and again on return from the Nickname screen, so an edited
		// nickname appears without a reload. It assumes a row exists for the tracking number.
		Cursor mManagedCursor = dh.TMgetCursor(incomingTrackingNumber);
		startManagingCursor(mManagedCursor);
		mManagedCursor.moveToFirst();
		String nickname = mManagedCursor
				.getString(mManagedCursor
						.getColumnIndex("trackingnickname"));
		// A nickname is only ever shown here, never hidden again.
		if (nickname != null)
		{
			mName.setVisibility(TextView.VISIBLE);
			mNameLabel.setVisibility(TextView.VISIBLE);
			mName.setText(nickname);
		}
	}

	/**
	 * Method to convert the milliseconds passed in the long data type into a
	 * formatted long date.
	 * 
	 * @param time
	 *            holds the milliseconds of the date
	 * @return string containing the formatted date
	 */
	public String convertTimeToDateString(long time)
	{
		StringBuilder myDateTime = new StringBuilder();
		// A zero time returns an empty string. Callers use that to mean "no date".
		if ((isNullOrBlank(Long.toString(time))) || (time == 0))
		{
			myDateTime.append("");
		}
		else
		{
			Date date = new Date();
			date.setTime(time);
			// The result uses the default locale and time zone, with the month spelled out, the
			// day unpadded and a four-digit year.
			myDateTime.append(new SimpleDateFormat("MMMM d, yyyy")
					.format(time));
		}
		return myDateTime.toString();
	}

	/**
	 * Method takes a string value and checks to see if it is null or a blank
	 * string.
	 * 
	 * @param value
	 *            holds the string that is being checked
	 * @return returns true if the string is null or blank and false if not
	 */
	public boolean isNullOrBlank(String value)
	{
		// Only null and "" count as blank; a string of spaces does not.
		if (value == null)
		{
			return true;
		}
		else if (value.equals(""))
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void createOptionsMenu(Menu menu)
	{
		// Item ids are enum ordinals, and optionsMenuClick compares against the same ordinals, so
		// the two stay in step if the enum is reordered.
		menu.add(131072, MenuConstants.MenuId.TRACK_DETAIL_SEARCH.ordinal(), 1, R.string.options_menu_search)
				.setIcon(R.drawable.akqa_menu_search);
		menu.add(131072, MenuConstants.MenuId.TRACK_CREATE_NICKNAME.ordinal(), 1, R.string.options_menu_createnickname).setIcon(
				R.drawable.akqa_menu_rename);
		menu.add(131072, MenuConstants.MenuId.TRACK_DELETE.ordinal(), 1, R.string.options_menu_delete)
				.setIcon(R.drawable.akqa_menu_delete);
	}
	
	@Override
	public void optionsMenuClick(MenuItem item)
	{
		if (item.getItemId() == MenuConstants.MenuId.TRACK_DETAIL_SEARCH.ordinal())
		{
			// Search closes this screen to go back to the one that opened it.
			finish();
		}
		else if (item.getItemId() == MenuConstants.MenuId.TRACK_CREATE_NICKNAME.ordinal())
		{
			// The Nickname screen receives only the tracking number. The result is read back from
			// the database in onResume.
			Intent i = new Intent(TrackDetailTableView.this, Nickname.class);
			i.putExtra("trackingNumber", incomingTrackingNumber);
			startActivity(i);
		}
		else if (item.getItemId() == MenuConstants.MenuId.TRACK_DELETE.ordinal())
		{
			// The dialog cannot be dismissed with the back key; the user must choose OK or Cancel.
			new AlertDialog.Builder(this)
			.setMessage("This item will be deleted.")
			.setTitle("Delete item?")
			.setCancelable(false)
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(
								DialogInterface dialog, int id)
						{
							// The flag is set and the record deleted before finish(), so both are
							// done before this screen closes.
							TrackDetailMasterListActivity.clickwasdelete = true;
							dh.TMDeleteByTN(incomingTrackingNumber);
							finish();
						}
			})
			.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(
								DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
			}).show();
		}
	}
}
