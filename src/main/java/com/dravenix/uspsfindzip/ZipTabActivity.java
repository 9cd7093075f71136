/*
 * Hosts three tabs, each running its own activity (FirstTab, SecondTab, ThirdTab) behind an
 * inflated indicator view, under a title bar. The tab that opens first is chosen from the shared
 * Globals.whichTab value, which is reset to "none" once used. The static currentzipcode is read by
 * ThirdTab when location use is on.
 */
package com.dravenix.uspsfindzip;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.dravenix.R;

public class ZipTabActivity extends TabActivity {
	
	public TabHost tabHost;
	private static final String[] TABS = { "One", "Two", "Three" };
	
	/**
	 * Static, so ThirdTab can read it without a reference to this activity.
	 */
	public  static String currentzipcode;
	public	TabWidget tabWidget;
	public	TextView tvcurrentzipcode;
	public Location latestlocation;
	public GeoPoint gp;
	public String currentstate;

	private LocationManager lm;
	private String strWhichTab;


	
	@Override
	protected void onResume() {

		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();

	}

/**
 * @see android.app.Activity#onCreate(Bundle)
 */
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.zipsmenu);
	TextView topbar = (TextView) findViewById(R.id.topbar);
	topbar.setText(Html.fromHtml( "Look Up a ZIP Code<sup><small><small>TM</small></small></sup>" ));

    
    
    // On a new instance this field is always null, so it takes the "whichTab" extra, or "none"
    // when the intent has no extras.
    if( strWhichTab == null) {
        Bundle extras = getIntent().getExtras();
        strWhichTab = extras !=null ? extras.getString("whichTab") : "none";
    }
    
    
    tvcurrentzipcode = (TextView)findViewById(R.id.tvcurrentzip);


    tabHost = (TabHost) findViewById(android.R.id.tabhost);
    // Used to inflate the custom indicator layout for each tab.
    LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    // The specs are tagged by the names Globals.whichTab uses, but tabs are told apart only by
    // index: 0, 1, 2 in the order they are added.
    TabSpec mTabSpec1 = tabHost.newTabSpec("first");
    TabSpec mTabSpec2 = tabHost.newTabSpec("second");
    TabSpec mTabSpec3 = tabHost.newTabSpec("third");
    
    // An inflated view serves as the indicator in place of a plain text label.
    View locationsTab = inflater.inflate(R.layout.zipsmenutabindicatorfirst, null);
    
    mTabSpec1.setContent(new Intent(this, FirstTab.class));
    mTabSpec1.setIndicator(locationsTab);
    
    View servicesTab = inflater.inflate(R.layout.zipsmenutabindicatorsecond, null);
    mTabSpec2.setContent(new Intent(this, SecondTab.class));
    mTabSpec2.setIndicator(servicesTab);
    
    View calendarTab = inflater.inflate(R.layout.zipsmenutabindicatorthird, null);
    mTabSpec3.setContent(new Intent(this, ThirdTab.class));
    mTabSpec3.setIndicator(calendarTab);

    // The order of adding sets the indexes that setCurrentTab uses below.
    tabHost.addTab(mTabSpec1);
    tabHost.addTab(mTabSpec2);
    tabHost.addTab(mTabSpec3);

    //display the correct tab
    if (Globals.whichTab == "first")  {
		// Reset before switching, so a later creation does not reopen the same tab; with no match,
		// the current tab stays at index 0, the first one added.
		Globals.whichTab = "none";
		tabHost.setCurrentTab(0);	
    	}	
    else
    	if (Globals.whichTab == "second") {
    		Globals.whichTab = "none";
    		tabHost.setCurrentTab(1);	
    		}
    	else
    		if (Globals.whichTab == "third") {
        		Globals.whichTab = "none";
    			tabHost.setCurrentTab(2);
    			} 

    // This local variable shadows the tabWidget field, which stays null.
    TabWidget tabWidget = getTabWidget();
    int count = tabWidget.getChildCount();
    for (int i = 0; i < count; i++) {
        View v = tabWidget.getChildAt(i);
        switch (i) {
        case 0:
            break;
        case 1:
            break;
        case 2:
            // Only the third indicator has its padding removed; cases 0 and 1 keep theirs.
            v.setPadding(0, 0, 0, 0);
            break;
        }
    }
  
}    

    /**
     * The constructor ignores title; MyTabIndicator(Context) declares a return type, so it is a
     * method and not a constructor, and it returns a newly inflated layout.
     */
    public static class MyTabIndicator extends LinearLayout {
            public MyTabIndicator(Context context, String title) {
                    super(context);
            }
            public View MyTabIndicator(Context context)
            {
                    LayoutInflater inflater =         (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View newTab = inflater.inflate(R.layout.trackdetaildetaillistview, null);

                    return newTab;
            }
    }



}
