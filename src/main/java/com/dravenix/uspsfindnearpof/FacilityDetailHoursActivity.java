/*
 * Shows one facility's weekly hours as a seven-row list, Monday to Sunday. onCreate reads the
 * facility name, a location ID and a serialized POLocXMLClass from the launching intent. It fills
 * the list only when the object's own location ID matches the passed one. The location type then
 * picks the columns: "PO" shows business intervals and last collection, "APC" shows intervals
 * only, and "COLLECTIONBOX" shows last collection only. Every time string passes through
 * formatTime and then testnullnone, so missing, blank or "NONE" values read "Closed". onStart and
 * onStop bracket an analytics session, and the back button and search menu leave the screen
 * through new intents.
 */
package com.dravenix.uspsfindnearpof;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.dravenix.R;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsActivity;
import com.dravenix.mobile.android.sax.ServiceHours;
import com.dravenix.mobile.android.sax.SingleHourLocationHelper;

import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Builds its rows once in onCreate. It also supplies the options menu through the
 * createOptionsMenu and optionsMenuClick hooks that UspsActivity declares.
 */
public class FacilityDetailHoursActivity extends UspsActivity
{
	/**
	 * Opens the analytics session that onStop closes, so the two calls must stay paired across the
	 * activity's visible lifetime.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
        // Runs before onStartSession so that the location-reporting setting already applies when
        // the session opens; the event on the next lines is then logged inside that session.
        FlurryAgent.setReportLocation (false);
        FlurryAgent.onStartSession(this,Constants.FLURRY_API_KEY);
        FlurryAgent.onEvent("Selected hours");

	}

	/**
	 * Ends the analytics session started in onStart; calling super first keeps the platform's stop
	 * handling ahead of the session teardown.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	
	/**
	 * TextView that represents the retail hours label
	 */
	private TextView mTxRetail;

	/**
	 * TextView that represents the day label
	 */
	private TextView mTxDay;

	/**
	 * TextView that represents the last collection label
	 */
	private TextView mTxLast;
	
	/**
	 * TextView that represents the hours label
	 */
	private TextView mTxHours;
	/**
	 * TextView that represents the collection label
	 */
	private TextView mTxCollection;
	private TextView mTxFromCell;

	private static StringBuilder savetext;
	public static String strlat;
	public static String strlng;
	private static String strDayandHours = null;
	/**
	 * Holds the rows behind the SimpleAdapter, one HashMap per day in Monday-to-Sunday order. Each
	 * branch of onCreate replaces it with a fresh list before adding rows, so rows from one
	 * location type never mix with another's.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	/**
	 * Working row map. It is replaced with a new HashMap before every day because the adapter
	 * keeps a reference to each map added to mylist; reusing one map would make all seven rows
	 * show the last day's values.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	private boolean foundmatchlocation = false;
	private GeoPoint locGP;
	private OverlayItem locOI;
	private static String strLastCurrentLat = "38898748";
	private static String strLastCurrentLong = "-77037684";
	private static final int MILLION = (int) (1E6);
	private static String CONNECTION_URL_NOENCODE = null;
	private static String CONNECTION_URL = null;
	private static String CONNECTION_URL_ENCODE = null;

	private ArrayList<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter = null;
	private TextView output;
	private static URLConnection urlConnection;
	private Context publiccontext;
	private myLocationClass tempLocationClass;
	/**
	 * The facility deserialized from the intent, holding its location ID, location type and
	 * service hours. The back button sends it on unchanged to the detail screen.
	 */
	private POLocXMLClass temppolocclass;
	private TextView mfacilityname;
	private String facilityName;
	private Button mGoBack;
	private TextView maddress;
	private TextView mlatitude;
	private TextView mlongitude;
	Vector vecFormyLocationClasses;

	private ListView list;
	private SimpleAdapter mSchedule;

	private static Document doc = null;
	private static NodeList nl = null;

	private ListView lv1;
	private String[] lv_arr = { "Android", "iPhone", "BlackBerry",
			"AndroidPeople" };

	private Vector hoursvec = new Vector();
	private Document Genericdoc = null;
	private String WhatLocation = null;

	private Document POdoc = null;
	private Document APCdoc = null;
	private Document BOXdoc = null;

	/**
	 * Location ID passed in by the caller. The back button forwards it so the detail screen
	 * receives the same pair of extras it originally sent.
	 */
	private String locationID;
	private String[] business_open = new String[40];
	private String[] business_close = new String[40];

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fachours);

        publiccontext = getApplicationContext();

		mfacilityname = (TextView) findViewById(R.id.facilityname);

		// The launching intent must carry extras with a "location" string and a "locationID"
		// string; the name is shown as the screen heading.
		Bundle bundle = getIntent().getExtras();
		facilityName = bundle.getString("location");
		locationID = bundle.getString("locationID");
		mfacilityname.setText(facilityName);

		mTxRetail = (TextView) findViewById(R.id.RetailHourslabel);
		mTxLast = (TextView) findViewById(R.id.lastlabel);
		mTxHours = (TextView) findViewById(R.id.hourslabel);
		mGoBack = (Button) findViewById(R.id.btngoback);

		// The listener reads temppolocclass only when clicked, and by then the field has been
		// assigned further down in onCreate, so the later assignment order is enough.
		mGoBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mGoBack.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Intent mainMenu = new Intent(FacilityDetailHoursActivity.this,
						FacilityDetailActivity.class);
				// Copies the component set on mainMenu into a fresh intent, which then receives
				// the facility object and ID as extras for the detail screen.
				Intent mIntent = new Intent(mainMenu);
				mIntent.putExtra("POLocXMLClass", temppolocclass);
				mIntent.putExtra("locationID", locationID);
				// Finishing before starting the detail screen removes this screen from the back
				// stack, so pressing back there does not return here.
				finish();
				startActivity(mIntent);
			}
		});

		Bundle bundle2 = getIntent().getExtras();
		String passedlocationID = bundle2.getString("locationID");

		list = (ListView) findViewById(R.id.ListViewHours);
		// Must be present as a serializable extra under "POLocXMLClass"; every branch below
		// dereferences it.
		temppolocclass = (POLocXMLClass) getIntent().getSerializableExtra(
				"POLocXMLClass");

		// Only show hours when the passed location matches, by location type
		String mytempLoc = temppolocclass.getStrLocationID();
		// Case-insensitive match between the object's ID and the passed ID. When they differ, no
		// adapter is set and the list stays empty while the headings remain.
		if (mytempLoc.equalsIgnoreCase(passedlocationID))
		{
			mylist = new ArrayList<HashMap<String, String>>();
			// Post office rows need both business hours and last-collection hours; if either is
			// missing, the list is left without an adapter.
			if (temppolocclass.getStrLocationType().equalsIgnoreCase("PO"))
			{

				// Left padding shifts the "last" and "retail" headings so they line up over the
				// row cells used for this three-column layout.
				mTxLast.setPadding(30, 0, 0, 0);
				mTxRetail.setPadding(26, 0, 0, 0);

				ServiceHours bHours = temppolocclass
						.getServiceHoursByServiceType(ServiceHours.ServiceHoursTypes.BUSINESS);
				ServiceHours sHours = temppolocclass
						.getServiceHoursByServiceType(ServiceHours.ServiceHoursTypes.LASTCOLLECTION);
				SingleHourLocationHelper cHours = null;
				if (sHours != null)
				{
					// The helper reduces the last-collection ServiceHours to one close time per
					// day, read below through getMondayClose through getSundayClose.
					cHours = new SingleHourLocationHelper(sHours);
				}
				// both business and collection hours are read below
				if ((bHours != null && cHours != null))
				{
					mylist = new ArrayList<HashMap<String, String>>();

					map = new HashMap<String, String>();
					// Open and close vectors are parallel: index i of the open list pairs with
					// index i of the close list. The close list needs at least as many entries as
					// the open list, or get(hh) throws.
					Vector<String> MondayVecOpen = bHours.getMondayOpen();
					Vector<String> MondayVecClose = bHours.getMondayClose();
					String onlythismondayOpen = "";

					// Joins each interval as "open - close", separating intervals with ",\n" and
					// leaving the last one bare. For example, opens "8:00:00", "13:00:00" and
					// closes "12:00:00", "17:00:00" give "8:00 am - 12:00 pm,\n1:00 pm - 5:00 pm"
					// in a US English locale. An empty vector leaves "", which testnullnone turns
					// into "Closed".
					for (int hh = 0; hh < MondayVecOpen.size(); hh++)
					{
						if (hh != (MondayVecOpen.size() - 1))
						{
							onlythismondayOpen = onlythismondayOpen
									+ testnullnone(formatTime(MondayVecOpen.get(hh)))
									+ " - "
									+ testnullnone(formatTime(MondayVecClose.get(hh)))
									+ ",\n";

						} else
						{
							onlythismondayOpen = onlythismondayOpen
									+ testnullnone(formatTime(MondayVecOpen.get(hh)))
									+ " - "
									+ testnullnone(formatTime(MondayVecClose.get(hh)));
						}
					}

					map.put("day", " Monday");
					map.put("hours", testnullnone(onlythismondayOpen));
					// The last-collection cell for the same day, formatted the same way; a null or
					// unparsable value still reaches testnullnone.
					map.put("last",
							testnullnone(formatTime(cHours.getMondayClose())));
					mylist.add(map);

					// Tuesday through Sunday repeat the Monday steps with their own vectors: a
					// fresh map, the same joining loop, then the "day", "hours" and "last" keys.
					map = new HashMap<String, String>();
					Vector<String> TuesdayVecOpen = bHours.getTuesdayOpen();
					Vector<String> TuesdayVecClose = bHours.getTuesdayClose();
					String onlythistuesdayOpen = "";

					for (int aa = 0; aa < TuesdayVecOpen.size(); aa++)
					{
						if (aa != (TuesdayVecOpen.size() - 1))
						{
							onlythistuesdayOpen = onlythistuesdayOpen
									+ testnullnone(formatTime(TuesdayVecOpen.get(aa)))
									+ " - "
									+ testnullnone(formatTime(TuesdayVecClose.get(aa)))
									+ ",\n";

						} else
						{
							onlythistuesdayOpen = onlythistuesdayOpen
									+ testnullnone(formatTime(TuesdayVecOpen.get(aa)))
									+ " - "
									+ testnullnone(formatTime(TuesdayVecClose.get(aa)));

						}
					}
					map.put("day", " Tuesday");
				    map.put("hours", testnullnone(onlythistuesdayOpen));
					map.put("last",
							testnullnone(formatTime(cHours.getTuesdayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> WednesdayVecOpen = bHours.getWednesdayOpen();
					Vector<String> WednesdayVecClose = bHours.getWednesdayClose();
					String onlythiswednesdayOpen = "";

					for (int bb = 0; bb < WednesdayVecOpen.size(); bb++)
					{
						if (bb != (WednesdayVecOpen.size() - 1))
						{
							onlythiswednesdayOpen = onlythiswednesdayOpen
									+ testnullnone(formatTime(WednesdayVecOpen.get(bb)))
									+ " - "
									+ testnullnone(formatTime(WednesdayVecClose.get(bb)))
									+ ",\n";

						} else
						{
							onlythiswednesdayOpen = onlythiswednesdayOpen
									+ testnullnone(formatTime(WednesdayVecOpen.get(bb)))
									+ " - "
									+ testnullnone(formatTime(WednesdayVecClose.get(bb)));

						}
					}

					map.put("day", " Wednesday");
					map.put("hours", testnullnone(onlythiswednesdayOpen));
					map.put("last",
							testnullnone(formatTime(cHours.getWednesdayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> ThursdayVecOpen = bHours.getThursdayOpen();
					Vector<String> ThursdayVecClose = bHours.getThursdayClose();
					String onlythisthursdayOpen = "";

					for (int cc = 0; cc < ThursdayVecOpen.size(); cc++)
					{
						if (cc != (ThursdayVecOpen.size() - 1))
						{
							onlythisthursdayOpen = onlythisthursdayOpen
									+ testnullnone(formatTime(ThursdayVecOpen.get(cc)))
									+ " - "
									+ testnullnone(formatTime(ThursdayVecClose.get(cc)))
									+ ",\n";

						} else
						{
							onlythisthursdayOpen = onlythisthursdayOpen
									+ testnullnone(formatTime(ThursdayVecOpen.get(cc)))
									+ " - "
									+ testnullnone(formatTime(ThursdayVecClose.get(cc)));

						}
					}

					map.put("day", " Thursday");
					map.put("hours", testnullnone(onlythisthursdayOpen));
					map.put("last",
							testnullnone(formatTime(cHours.getThursdayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> FridayVecOpen = bHours.getFridayOpen();
					Vector<String> FridayVecClose = bHours.getFridayClose();
					String onlythisFridayOpen = "";

					for (int dd = 0; dd < FridayVecOpen.size(); dd++)
					{
						if (dd != (FridayVecOpen.size() - 1))
						{
							onlythisFridayOpen = onlythisFridayOpen
									+ testnullnone(formatTime(FridayVecOpen.get(dd)))
									+ " - "
									+ testnullnone(formatTime(FridayVecClose.get(dd)))
									+ ",\n";

						} else
						{
							onlythisFridayOpen = onlythisFridayOpen
									+ testnullnone(formatTime(FridayVecOpen.get(dd)))
									+ " - "
									+ testnullnone(formatTime(FridayVecClose.get(dd)));

						}
					}

					map.put("day", " Friday");
					map.put("hours", testnullnone(onlythisFridayOpen));
					map.put("last",
							testnullnone(formatTime(cHours.getFridayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> SaturdayVecOpen = bHours.getSaturdayOpen();
					Vector<String> SaturdayVecClose = bHours.getSaturdayClose();
					String onlythisSaturdayOpen = "";

					for (int ff = 0; ff < SaturdayVecOpen.size(); ff++)
					{

						if (ff != (SaturdayVecOpen.size() - 1))
						{
							onlythisSaturdayOpen = onlythisSaturdayOpen
									+ testnullnone(formatTime(SaturdayVecOpen.get(ff)))
									+ " - "
									+ testnullnone(formatTime(SaturdayVecClose.get(ff)))
									+ ",\n";

						} else
						{
							onlythisSaturdayOpen = onlythisSaturdayOpen
									+ testnullnone(formatTime(SaturdayVecOpen.get(ff)))
									+ " - "
									+ testnullnone(formatTime(SaturdayVecClose.get(ff)));

						}
					}
					map.put("day", " Saturday");
					map.put("hours", testnullnone(onlythisSaturdayOpen));
					map.put("last",
							testnullnone(formatTime(cHours.getSaturdayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> SundayVecOpen = bHours.getSundayOpen();
					Vector<String> SundayVecClose = bHours.getSundayClose();
					String onlythisSundayOpen = "";

					for (int gg = 0; gg < SundayVecOpen.size(); gg++)
					{
						if (gg != (SundayVecOpen.size() - 1))
						{
							onlythisSundayOpen = onlythisSundayOpen
									+ testnullnone(formatTime(SundayVecOpen.get(gg)))
									+ " - "
									+ testnullnone(formatTime(SundayVecClose.get(gg)))
									+ ",\n";

						} else
						{
							onlythisSundayOpen = onlythisSundayOpen
									+ testnullnone(formatTime(SundayVecOpen.get(gg)))
									+ " - "
									+ testnullnone(formatTime(SundayVecClose.get(gg)));

						}
					}
					map.put("day", " Sunday");
					map.put("hours", testnullnone(onlythisSundayOpen));
					map.put("last",
							testnullnone(formatTime(cHours.getSundayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();

					// Binds "day" to DAY_CELL, "last" to FROM_CELL and "hours" to TO_CELL, so the
					// FROM_CELL column shows the last collection time and TO_CELL shows the
					// business intervals.
					mSchedule = new SimpleAdapter(this, mylist,
							R.layout.fachrrow, new String[]
							{ "day", "last", "hours" }, new int[]
							{ R.id.DAY_CELL, R.id.FROM_CELL, R.id.TO_CELL });

					list.setAdapter(mSchedule);

					// Focus and single-choice mode are set before setSelection so the selected
					// row, today's, can be highlighted on touch devices.
					Date datenow = new Date();
					Calendar c = Calendar.getInstance();
					c.setTime(datenow);
					// Worked examples of the shift: Wednesday is 4, and (4+5)%7 = 2 selects the
					// third row, Wednesday; Sunday is 1, and (1+5)%7 = 6 selects the seventh row,
					// Sunday.
					int dayofweek = c.get(Calendar.DAY_OF_WEEK);
					list.setFocusableInTouchMode(true);
					list.setFocusable(true);
					list.requestFocus();
					list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Shifting it
					// gives a zero-based index into the seven rows added above, which start at
					// Monday.
					list.setSelection((dayofweek + 5) % 7);
				}

			}
			// Checked with a separate if rather than else-if, yet a single type string can satisfy
			// at most one of the three comparisons.
			if (temppolocclass.getStrLocationType().equalsIgnoreCase("APC"))
			{

				ServiceHours bHours = temppolocclass
						.getServiceHoursByServiceType(ServiceHours.ServiceHoursTypes.APC);
				// Automated-unit layout: hides the retail and last headings and pads the hours
				// heading over the intervals column.
				mTxRetail.setVisibility(View.INVISIBLE);
				mTxRetail.setPadding(0, 0, 0, 0);
				mTxLast.setVisibility(View.INVISIBLE);
				mTxLast.setPadding(0, 0, 0, 0);
				mTxHours.setPadding(155, 0, 0, 0);
				mTxHours.setVisibility(View.VISIBLE);

				// Needs only the APC service hours; if they are absent, nothing is bound and the
				// list stays empty.
				if (bHours != null)
				{
					Vector<String> MondayVecOpen = bHours.getMondayOpen();
					Vector<String> MondayVecClose = bHours.getMondayClose();
					String onlythismondayOpen = "";

					for (int hh = 0; hh < MondayVecOpen.size(); hh++)
					{
						if (hh != (MondayVecOpen.size() - 1))
						{
							onlythismondayOpen = onlythismondayOpen
									+ testnullnone(formatTime(MondayVecOpen.get(hh)))
									+ " - "
									+ testnullnone(formatTime(MondayVecClose.get(hh)))
									+ ",\n";

						} else
						{
							onlythismondayOpen = onlythismondayOpen
									+ testnullnone(formatTime(MondayVecOpen.get(hh)))
									+ " - "
									+ testnullnone(formatTime(MondayVecClose.get(hh)));

						}
					}

					// The list is recreated here, after Monday's string is built and before its
					// row is added, so all seven APC rows land in one fresh list.
					mylist = new ArrayList<HashMap<String, String>>();
					map = new HashMap<String, String>();
					// APC rows carry no "last" key, so SimpleAdapter binds an empty string to
					// FROM_CELL for every row.
					map.put("day", " Monday");
					map.put("hours", testnullnone(onlythismondayOpen));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> TuesdayVecOpen = bHours.getTuesdayOpen();
					Vector<String> TuesdayVecClose = bHours.getTuesdayClose();
					String onlythistuesdayOpen = "";

					for (int aa = 0; aa < TuesdayVecOpen.size(); aa++)
					{
						if (aa != (TuesdayVecOpen.size() - 1))
						{
							onlythistuesdayOpen = onlythistuesdayOpen
									+ testnullnone(formatTime(TuesdayVecOpen.get(aa)))
									+ " - "
									+ testnullnone(formatTime(TuesdayVecClose.get(aa)))
									+ ",\n";

						} else
						{
							onlythistuesdayOpen = onlythistuesdayOpen
									+ testnullnone(formatTime(TuesdayVecOpen.get(aa)))
									+ " - "
									+ testnullnone(formatTime(TuesdayVecClose.get(aa)));

						}
					}
					map.put("day", " Tuesday");
					map.put("hours", testnullnone(onlythistuesdayOpen));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> WednesdayVecOpen = bHours.getWednesdayOpen();
					Vector<String> WednesdayVecClose = bHours.getWednesdayClose();
					String onlythiswednesdayOpen = "";

					for (int bb = 0; bb < WednesdayVecOpen.size(); bb++)
					{
						if (bb != (WednesdayVecOpen.size() - 1))
						{
							onlythiswednesdayOpen = onlythiswednesdayOpen
									+ testnullnone(formatTime(WednesdayVecOpen.get(bb)))
									+ " - "
									+ testnullnone(formatTime(WednesdayVecClose.get(bb)))
									+ ",\n";

						} else
						{
							onlythiswednesdayOpen = onlythiswednesdayOpen
									+ testnullnone(formatTime(WednesdayVecOpen.get(bb)))
									+ " - "
									+ testnullnone(formatTime(WednesdayVecClose.get(bb)));

						}
					}

					map.put("day", " Wednesday");
					map.put("hours", testnullnone(onlythiswednesdayOpen));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> ThursdayVecOpen = bHours.getThursdayOpen();
					Vector<String> ThursdayVecClose = bHours.getThursdayClose();
					String onlythisthursdayOpen = "";

					for (int cc = 0; cc < ThursdayVecOpen.size(); cc++)
					{
						if (cc != (ThursdayVecOpen.size() - 1))
						{
							onlythisthursdayOpen = onlythisthursdayOpen
									+ testnullnone(formatTime(ThursdayVecOpen.get(cc)))
									+ " - "
									+ testnullnone(formatTime(ThursdayVecClose.get(cc)))
									+ ",\n";

						} else
						{
							onlythisthursdayOpen = onlythisthursdayOpen
									+ testnullnone(formatTime(ThursdayVecOpen.get(cc)))
									+ " - "
									+ testnullnone(formatTime(ThursdayVecClose.get(cc)));

						}
					}

					map.put("day", " Thursday");
					map.put("hours", testnullnone(onlythisthursdayOpen));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> FridayVecOpen = bHours.getFridayOpen();
					Vector<String> FridayVecClose = bHours.getFridayClose();
					String onlythisFridayOpen = "";

					for (int dd = 0; dd < FridayVecOpen.size(); dd++)
					{
						if (dd != (FridayVecOpen.size() - 1))
						{
							onlythisFridayOpen = onlythisFridayOpen
									+ testnullnone(formatTime(FridayVecOpen.get(dd)))
									+ " - "
									+ testnullnone(formatTime(FridayVecClose.get(dd)))
									+ ",\n";

						} else
						{
							onlythisFridayOpen = onlythisFridayOpen
									+ testnullnone(formatTime(FridayVecOpen.get(dd)))
									+ " - "
									+ testnullnone(formatTime(FridayVecClose.get(dd)));

						}
					}

					map.put("day", " Friday");
					map.put("hours", testnullnone(onlythisFridayOpen));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> SaturdayVecOpen = bHours.getSaturdayOpen();
					Vector<String> SaturdayVecClose = bHours.getSaturdayClose();
					String onlythisSaturdayOpen = "";

					for (int ff = 0; ff < SaturdayVecOpen.size(); ff++)
					{

						if (ff != (SaturdayVecOpen.size() - 1))
						{
							onlythisSaturdayOpen = onlythisSaturdayOpen
									+ testnullnone(formatTime(SaturdayVecOpen.get(ff)))
									+ " - "
									+ testnullnone(formatTime(SaturdayVecClose.get(ff)))
									+ ",\n";

						} else
						{
							onlythisSaturdayOpen = onlythisSaturdayOpen
									+ testnullnone(formatTime(SaturdayVecOpen.get(ff)))
									+ " - "
									+ testnullnone(formatTime(SaturdayVecClose.get(ff)));

						}
					}
					map.put("day", " Saturday");
					map.put("hours", testnullnone(onlythisSaturdayOpen));
					mylist.add(map);

					map = new HashMap<String, String>();
					Vector<String> SundayVecOpen = bHours.getSundayOpen();
					Vector<String> SundayVecClose = bHours.getSundayClose();
					String onlythisSundayOpen = "";

					for (int gg = 0; gg < SundayVecOpen.size(); gg++)
					{
						if (gg != (SundayVecOpen.size() - 1))
						{
							onlythisSundayOpen = onlythisSundayOpen
									+ testnullnone(formatTime(SundayVecOpen.get(gg)))
									+ " - "
									+ testnullnone(formatTime(SundayVecClose.get(gg)))
									+ ",\n";

						} else
						{
							onlythisSundayOpen = onlythisSundayOpen
									+ testnullnone(formatTime(SundayVecOpen.get(gg)))
									+ " - "
									+ testnullnone(formatTime(SundayVecClose.get(gg)));

						}
					}
					map.put("day", " Sunday");
					map.put("hours", testnullnone(onlythisSundayOpen));
					mylist.add(map);

					map = new HashMap<String, String>();

					// Uses the same three-key mapping as the post office branch; only "day" and
					// "hours" produce text here.
					mSchedule = new SimpleAdapter(this, mylist,
							R.layout.fachrrow, new String[]
							{ "day", "last", "hours" }, new int[]
							{ R.id.DAY_CELL, R.id.FROM_CELL, R.id.TO_CELL });

					list.setAdapter(mSchedule);
				}

			}
			// Collection box rows show only the day and its last collection time. Each time goes
			// through formatTime then testnullnone, so a missing time shows "Closed".
			if (temppolocclass.getStrLocationType().equalsIgnoreCase(
					"COLLECTIONBOX"))
			{
				// Keeps the "last" heading padded as in the post office layout and hides the
				// retail heading, because no business hours appear here.
				mTxLast.setPadding(30, 0, 0, 0);
				mTxRetail.setVisibility(View.INVISIBLE);
				mTxRetail.setPadding(0, 0, 0, 0);

				ServiceHours sHours = temppolocclass
						.getServiceHoursByServiceType(ServiceHours.ServiceHoursTypes.LASTCOLLECTION);
				SingleHourLocationHelper cHours = null;
				if (sHours != null)
				{
					cHours = new SingleHourLocationHelper(sHours);
				}

				// cHours stays null when no last-collection hours exist, and then no adapter is
				// set.
				if (cHours != null)
				{
					mylist = new ArrayList<HashMap<String, String>>();
					map = new HashMap<String, String>();
					map.put("day", " Monday");
					map.put("last",
							testnullnone(formatTime(cHours.getMondayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					map.put("day", " Tuesday");
				    map.put("last", testnullnone(formatTime(cHours.getTuesdayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					map.put("day", " Wednesday");
					map.put("last",
							testnullnone(formatTime(cHours.getWednesdayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					map.put("day", " Thursday");
					map.put("last",
							testnullnone(formatTime(cHours.getThursdayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					map.put("day", " Friday");
					map.put("last",
							testnullnone(formatTime(cHours.getFridayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					map.put("day", " Saturday");
					map.put("last",
							testnullnone(formatTime(cHours.getSaturdayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();
					map.put("day", " Sunday");
					map.put("last",
							testnullnone(formatTime(cHours.getSundayClose())));
					mylist.add(map);

					map = new HashMap<String, String>();

					// Maps only "day" and "last", so TO_CELL is not bound and keeps whatever the
					// row layout gives it.
					mSchedule = new SimpleAdapter(this, mylist,
							R.layout.fachrrow, new String[]
							{ "day", "last" },
							new int[]
							{ R.id.DAY_CELL, R.id.FROM_CELL });
					list.setAdapter(mSchedule);
				}
			}
		}
	}

	/**
	 * Returns "Closed" for null or whitespace-only input and the input unchanged otherwise. Unlike
	 * testnullnone, the literal "NONE" passes through, so "  " becomes "Closed" while "NONE" stays
	 * "NONE".
	 */
	public String testnullclosed(String passedstring)
	{
		if (passedstring == null)
			passedstring = "Closed";
		else if (passedstring.trim().equals(""))
			passedstring = "Closed";
		return passedstring;
	}

	// ****************************************
	// begin methods for NONE to closed
	// ****************************************

	public String testnullnone(String passedstring)
	{
		// Maps null, blank and "NONE" in any case to "Closed". Trace: formatTime(null) makes parse
		// throw, the exception is caught, null comes back, and this method turns it into "Closed";
		// "None" also becomes "Closed".
		if (passedstring == null)
			passedstring = "Closed";
		else if (passedstring.trim().equals(""))
			passedstring = "Closed";
		else if (passedstring.equalsIgnoreCase("NONE"))
			passedstring = "Closed";

		return passedstring;
	}

	// *****************************************
	// end methods for NONE to closed
	// *****************************************

	// For Hours lists Monday - Sunday; returns the input unchanged if it cannot be parsed
	public String formatTime(String time)
	{
		// Stays null when parsing fails, which selects the branch that returns the raw input.
		Date date = null;
	    // "k" is the 1–24 hour field, so "13:30:00" parses as 13:30, and "24:00:00" is accepted as
	    // midnight. A new formatter is built on every call.
	    SimpleDateFormat sdf = new SimpleDateFormat("k:mm:ss"); 
	    try
	    {
	      date = sdf.parse(time);
	    } catch (Exception e)
	    {
	    	// Any parse failure, including null or "NONE", is only printed; execution continues to
	    	// the null check, which returns the input unformatted. For example, "NONE" comes back
	    	// as "NONE", and testnullnone then shows "Closed".
	    	e.printStackTrace();
	    }
	    if (date == null)
	    {
	      return time;
	    }
	    // The SHORT time style follows the device's default locale, so "13:30:00" becomes "1:30
	    // PM" in US English but can be "13:30" where a 24-hour clock is the default.
	    DateFormat fmt = DateFormat.getTimeInstance(DateFormat.SHORT);
	    String newTime=fmt.format(date);
	    // Lowercases the AM/PM marker, giving "1:30 pm" rather than "1:30 PM".
	    return newTime.toLowerCase();
	}

	@Override
	public void createOptionsMenu(Menu menu)
	{
		// Uses the enum ordinal as the item ID; optionsMenuClick compares against the same
		// ordinal, so reordering the enum keeps the two in step.
		menu.add(Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.FACILITY_DETAIL_SEARCH.ordinal(), 1, R.string.options_menu_search).setIcon(R.drawable.akqa_menu_search);
	}

	@Override
	public void optionsMenuClick(MenuItem item)
	{
		// Only the search item is handled; clicks with any other ID do nothing here.
		if(item.getItemId() == MenuConstants.MenuId.FACILITY_DETAIL_SEARCH.ordinal())
		{			
            FlurryAgent.onEvent("Selected location tab");
            
			// Opens the main search screen and finishes this one, so back does not return to these
			// hours.
			Intent locationTabActivity = new Intent(this, USPSFindNearPOF.class);
			startActivity(locationTabActivity);
			finish();
		}
	}
}
