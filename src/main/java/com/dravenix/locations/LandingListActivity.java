/*
 * Shows a list screen whose rows, title and display flags come from an asset properties file
 * chosen by the list type in the launching intent. onCreate builds the adapter first, because
 * parsePropertiesFile fills title, hideShowButtonVisible and extraDetailVisible, which onCreate
 * reads afterwards. A tapped row can open another instance of this screen for a child list, start
 * an activity named by its class, or open search results for a facility type. The show/hide button
 * switches all descriptions on or off through the adapter. An analytics session is started in
 * onStart and ended in onStop.
 */
package com.dravenix.locations;

import android.content.Intent;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.locations.LocationsConstants.LocationListTypeId;
import com.dravenix.locations.search.SearchResultActivity;
import com.dravenix.mobile.android.Constants;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.UspsListActivity;
import com.dravenix.uspsfindnearpof.POLocXMLClass;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;

public class LandingListActivity extends UspsListActivity {

    /**
     * Holds the parsed rows and is the source that onListItemClick uses to look up a tapped row.
     */
    private LandingListAdapter landingListAdapter;
    private LocationManager lm;
    /**
     * Default heading, replaced by the file's Title property when present.
     */
    private String title = "Locations";
    private Button showHideDetailsBtn;
    public static final String INTENT_EXTRA_LIST_TYPE_ID = "ListTypeID";
    public static final String INTENT_EXTRA_BIND_LIST_DTO = "BindListDTO";
    public static final String INTENT_EXTRA_PICKUP_SERVICES_ADDRESS = "PickupServiceAddress";
    /**
     * Read by row position in onListItemClick, so its order must match the order of the rows.
     */
    private ArrayList<Serializable> bindListDTO;
    /**
     * Set only by parsePropertiesFile: true for any ExtraDetailVisible value other than "N" in any
     * case.
     */
    private boolean extraDetailVisible = false;
    public static final String INTENT_EXTRA_DETAIL_TEXT = "ExtraDetailText";
    private boolean hideShowButtonVisible = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
		setContentView(R.layout.locations_landing);
		
		//Read in list type pass in
		Bundle extrasBundle = getIntent().getExtras();
		if ( extrasBundle.getSerializable(INTENT_EXTRA_BIND_LIST_DTO) != null){
			bindListDTO = (ArrayList<Serializable>) extrasBundle.getSerializable(INTENT_EXTRA_BIND_LIST_DTO);
		}
		
		// A missing list type falls back to the top-level list of location types.
		LocationListTypeId listType = (LocationListTypeId) extrasBundle.getSerializable(INTENT_EXTRA_LIST_TYPE_ID);
		if (listType == null){
			listType = LocationListTypeId.LOCATION_TYPES;
		}
		
		//Get list
		landingListAdapter = new LandingListAdapter(this, R.layout.locations_landing_list_item, getLandingItems(listType));
		setListAdapter(landingListAdapter);
		
		//setup show/hide details button
		showHideDetailsBtn = (Button) findViewById(R.id.locations_toggle_showhide_btn);
		// The tag holds the current toggle state as a Boolean, and toggleShowHideDetails flips it.
		showHideDetailsBtn.setTag(false);//Default to false on new list view
		showHideDetailsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                toggleShowHideDetails();	
			}
		});
		
		Button topBarTitle = (Button)findViewById(R.id.locations_topbar);
		topBarTitle.setText(title);
		// The flag was set while the adapter's rows were parsed, which is why this check comes
		// after the adapter is built.
		if (!hideShowButtonVisible) {
			showHideDetailsBtn.setVisibility(View.GONE);
		}
		
		TextView extraDetailTextView = (TextView)findViewById(R.id.locations_landing_extra_detail);
		String extraDetailText = extrasBundle.getString(INTENT_EXTRA_DETAIL_TEXT);
		
		// The detail text is shown only when the intent supplies it and the properties file
		// allowed it. The text is rendered as HTML.
		if (extraDetailText != null && extraDetailVisible) {
			extraDetailTextView.setVisibility(View.VISIBLE);
			extraDetailTextView.setText(Html.fromHtml(extraDetailText));
		} else {
			extraDetailTextView.setVisibility(View.GONE);
		}
    }
    
    /**
     * Flips the tag and the button label, passes the new state to the adapter, then redraws the
     * rows so each getView applies it.
     */
    private void toggleShowHideDetails(){
		// Toggle the current state
		if (showHideDetailsBtn.getTag().equals(true)){
			showHideDetailsBtn.setTag(false);
			showHideDetailsBtn.setText("Show Details");
			landingListAdapter.setAllDescShown(false);
		} else {
			showHideDetailsBtn.setTag(true);
			showHideDetailsBtn.setText("Hide Details");
			landingListAdapter.setAllDescShown(true);
		}

        landingListAdapter.notifyDataSetChanged();
    }
    
    /**
     * A row's childList takes precedence. Otherwise childActivity is used, and otherwise the
     * facility type. A row with none of the three does nothing.
     */
    @Override
	public void onListItemClick ( ListView parent, View v, int position, long id )
    {
    	super.onListItemClick ( parent, v, position, id );
    	
    	LandingItem landingItem = landingListAdapter.getItem(position);
    	
    	//Display different list?
    	String childListTypeTmp = landingItem.getChildList();
    	
    	String childActivityStr = landingItem.getChildActivity();
    	
    	if (childListTypeTmp == null || childListTypeTmp.trim().equals("")){
    		if (childActivityStr != null && !childActivityStr.trim().equals("")){
    			//Swap activity
    			parent.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    			Class<?> childActivity = null;
    			try {
    				// childActivity must be a fully qualified class name, because Class.forName
    				// resolves it as written.
    				childActivity = Class.forName(childActivityStr);
    			} catch (ClassNotFoundException e) {
    				e.printStackTrace();
    			}
    			
    			Intent intent = new Intent(this, childActivity);
    			// Passes the row's facility type string under the list-type key.
    			intent.putExtra(LandingListActivity.INTENT_EXTRA_LIST_TYPE_ID, landingItem.getWebToolsFacilityType());
    			//Pass data to intent
    			if (landingItem.getBindDataIntentStr() != null && bindListDTO != null && bindListDTO.get(position) != null){
    				intent.putExtra(landingItem.getBindDataIntentStr(), bindListDTO.get(position));
    				
    				// Treats the bound entry as a POLocXMLClass. A non-empty error description
    				// shows a message and stops, so the activity is not started.
    				POLocXMLClass p = (POLocXMLClass) bindListDTO.get(position);
    				if(p.getStrErrorDescription()!=null && !p.getStrErrorDescription().equals("")  ) {
    					
    					Inform.inform(this, "Search Results", "Sorry, there aren't any locations within a 100 mile radius.");
    					return;
    					
    				}
    			}
    			
    			this.startActivity(intent);
    			
    		} else if (landingItem.getWebToolsFacilityType() != null && !landingItem.getWebToolsFacilityType().trim().equals("")){
    			//Open search results for the facility type
				parent.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				
				//Log Flurry
				FlurryAgent.onEvent("Selected ".concat(landingItem.getTitle()));
    			
    			Intent i = new Intent(LandingListActivity.this, SearchResultActivity.class);
    			// SearchResultActivity receives the facility type under the "DefaultFacilityType"
    			// key.
    			i.putExtra("DefaultFacilityType", landingItem.getWebToolsFacilityType());
    			this.startActivity(i);
    		}
    		
    	} else {//Child list
    		parent.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    		//Display new list
			LocationListTypeId listTypeId = LocationListTypeId.valueOf(childListTypeTmp);
			Intent intent = new Intent(LandingListActivity.this, LandingListActivity.class);
			intent.putExtra(LandingListActivity.INTENT_EXTRA_LIST_TYPE_ID, listTypeId);
			startActivity(intent);
    	}
    }
    
	@Override
	public void onStart() {
		super.onStart();
		// Location reporting is turned off before the session opens.
		FlurryAgent.setReportLocation(false); 
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	
	/**
	 * Left empty so this screen adds no options menu items.
	 */
	@Override
	public void createOptionsMenu ( Menu menu )
	{
	}

	@Override
	public void optionsMenuClick ( MenuItem item )
	{
	}
	
	/**
	 * Picks the asset file for each list type. A type with no case here gives an empty list.
	 */
	private ArrayList<LandingItem> getLandingItems(LocationListTypeId listType){
		ArrayList<LandingItem> result = new ArrayList<LandingItem>();

		switch (listType) {
		case LOCATION_TYPES:

			result = parsePropertiesFile(LocationsConstants.LOCATIONTYPE_LIST_FILE);
			break;
		case APPROVED_PP:

			result = parsePropertiesFile(LocationsConstants.APPROVED_PP_TYPE_LIST_FILE);
			break;
		case PICKUP_SERVICES:
			
			result = parsePropertiesFile(LocationsConstants.PICKUP_SERVICES_TYPE_LIST_FILE);
			break;
			
		case COLLECTION_BOX:
			
			result = parsePropertiesFile(LocationsConstants.COLLECTION_BOX_TYPE_LIST_FILE);
			
			break;
		}
		
		return result;
	}
	
	/**
	 * Rows are keys Location1.Type.Name, Location2.Type.Name and so on, and reading stops at the
	 * first number with no Name. If a file has Location1 and Location3 but no Location2, only one
	 * row is loaded.
	 */
	private ArrayList<LandingItem> parsePropertiesFile(String propertiesFile) {
		// Read properties file
		AssetManager assetManager = getResources().getAssets();
		ArrayList<LandingItem> landingItems = new ArrayList<LandingItem> ();
		
		try {
			InputStream inputStream = assetManager.open(propertiesFile);
			
			Properties properties = new Properties();
			try {
				// The finally block closes the stream even when load fails.
				properties.load(inputStream);
			} finally {
				inputStream.close();
			}
			
			//Iterate through properties
			boolean doneReading = false;
			Integer i = 1;
			
			while (!doneReading){
				String tmp = properties.getProperty("Location" + i.toString() + ".Type.Name");
				if (tmp == null){
					//Done reading
					doneReading = true;
					break;
				}
				
				LandingItem landingItem = new LandingItem();
				landingItem.setTitle (tmp);
				landingItem.setDesc(properties.getProperty("Location" + i.toString() + ".Type.Desc"));
				
				String showDescHidden = properties.getProperty("Location" + i.toString() + ".Type.DescShowHidden");
				// Any value other than "N", in any case, hides the description by default, e.g.
				// "Y" gives true and "n" gives false. A missing key gives false.
				landingItem.setShowDescHidden((showDescHidden != null && !showDescHidden.equalsIgnoreCase("N")));
				
				String iconListString = properties.getProperty("Location" + i.toString() + ".Type.Icon");
				ArrayList<String> iconArrayList = new ArrayList<String>();
				if (iconListString != null && !iconListString.trim().equals("")){
					// Icons are comma-separated and blank entries are skipped, so "a,,b" gives the
					// list [a, b].
					String [] iconList = iconListString.split(",");
					
					for (String icon : iconList){
						if (icon != null && !icon.trim().equals("")){
							iconArrayList.add(icon);
						}
					}
				}
				
				landingItem.setIcons(iconArrayList);
				// trim() is applied to the key string, not to the value that is read.
				landingItem.setWebToolsFacilityType(properties.getProperty(("Location" + i.toString() + ".Type.webToolsFacilityType").trim()));
				landingItem.setChildList(properties.getProperty("Location" + i.toString() + ".Type.childList"));
				landingItem.setChildActivity(properties.getProperty("Location" + i.toString() + ".Type.childActivity"));
				landingItem.setBindDataIntentStr(properties.getProperty("Location" + i.toString() + ".Type.childActivity.bindDataIntentStr"));
				
				landingItems.add(landingItem);
				
				i++;
			}
			
			// The title and the two flags are read after the rows. The flags use the same rule as
			// DescShowHidden, where anything but "N" counts as yes.
			if (properties.getProperty("Title") != null){
				title = properties.getProperty("Title");
			}
			
			String tmpHideShowButtonVisible = properties.getProperty("HideShowButtonVisible");
			hideShowButtonVisible = (tmpHideShowButtonVisible != null && !tmpHideShowButtonVisible.equalsIgnoreCase("N"));
			
			String tmpExtraDetailVisible = properties.getProperty("ExtraDetailVisible");
			extraDetailVisible = (tmpExtraDetailVisible != null && !tmpExtraDetailVisible.equalsIgnoreCase("N"));
			
		} catch (IOException e) {
			System.err.println("Failed to open microlog property file");
			e.printStackTrace();
		}

		return landingItems;
	}
	
	/**
	 * Shows msg as a long toast centred on the screen.
	 */
	private void DisplayToast(String msg){
		int duration = Toast.LENGTH_LONG;

		Toast t = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		t.setDuration(duration);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
}
