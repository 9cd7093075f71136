/*
 * Shows a saved supplies order, read by the "getSuppliesId" intent extra through three database
 * adapters that onCreate opens and onDestroy closes. onCreate loads the order and its person,
 * copies each item row into a new Supply list in Constants._alViewOrder, and fills the contact,
 * company and address views. onResume reloads the order so the title and nickname button match the
 * stored nickname. A single hidden tab hosts the fragment that draws the content, switched by
 * onTabChanged. Scroll callbacks toggle a fixed header and footer, and the buttons and menu start
 * other activities.
 */
package com.dravenix.supplies;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsFragmentActivity;
import com.dravenix.supplies.database.GetSuppliesPersonDBAdapter;
import com.dravenix.supplies.database.GetSuppliesSuppliesDBAdapter;
import com.dravenix.supplies.database.GetSuppliesSuppliesItemDBAdapter;
import com.dravenix.supplies.objects.GetSuppliesPerson;
import com.dravenix.supplies.objects.GetSuppliesSupplies;
import com.dravenix.supplies.objects.GetSuppliesSuppliesItem;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Displays customer's summary of a Get Supplies Order that has been placed.
 */

public class GetSuppliesViewOrder extends UspsFragmentActivity implements ScrollViewListener, TabHost.OnTabChangeListener {
	
	private static final int HOME_MENU = Menu.FIRST;
	private static final int EXIT_MENU = Menu.FIRST + 9;
	// Request code for adding a nickname
	protected static final int NEW_NICKNAME = 5;

	
	long getSuppliesId;
	long personId;
	/**
	 * Static, so it is shared by every instance of this class; both onCreate and onResume replace
	 * it with a fresh copy read from the database.
	 */
	public static GetSuppliesSupplies getSupplies;
	GetSuppliesPerson person;
	int numOfPackagesFromgetSupplies = 0;
	Resources res = null;

	private boolean checkBoxIsChecked = false;
	
	// Header Views
	private TextView getSuppliesHelpLabel;
	private TextView getSuppliesCallNumberLabel;
	
	// Confirmation Views
	private TextView getSuppliesConfirmationPageTitle;
	private TextView getSuppliesConfirmationDatePageTitle;
	private TextView getSuppliesConfirmationSubtitleText;
	private Button getSuppliesDuplicateButton;
	private Button getSuppliesCreateNicknameButton;
	
	
	// Contact View
	private TextView getSuppliesContactInfoLabel;
	private TextView getSuppliesCompanyLabel;
	private TextView getSuppliesCompanyName;
	private TextView getSuppliesContactInfoName;
	private TextView getSuppliesContactInfoEmail;
	private TextView getSuppliesContactInfoNumber;
	private Button getSuppliesEditContactInfoButton;
	
	// Location Info Views
	private TextView getSuppliesLocationInfoLabel;
	private TextView getSuppliesAddressLabel;
	private TextView getSuppliesAptOrSuiteLabel;
	private TextView getSuppliesAddressStreet;
	private TextView getSuppliesApartment;
	private TextView getSuppliesLocation;
	private TextView getSuppliesCityStateZip;
	private Button getSuppliesEditGetSuppliesLocationButton;
	
	private ObservableScrollView _scrollView;
	private TabHost mTabHost;
	private LinearLayout _selectSuppliesTopGroup;
	private RelativeLayout review_order_title_rel;
	private LinearLayout _selectSuppliesBottomLayout;
	private RelativeLayout _selectSuppliesFooter;
	private RelativeLayout _selectSuppliesHeader;
	private Handler mHandler = new Handler();
	/**
	 * Tab tag to TabInfo; onTabChanged looks tabs up here, so a tag missing from the map detaches
	 * the current fragment and shows none.
	 */
	private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
	/**
	 * Tab whose fragment is attached now; null until the first onTabChanged call.
	 */
	TabInfo mLastTab;
	// User info
	private TextView getSuppliesPrePopulatedFormCityLabel;
	private TextView getSuppliesPrePopulatedFormStateLabel;
	private TextView getSuppliesPrePopulatedFormZipLabel;
	private TextView getSuppliesInputFullNameLabel;
	private TextView getSuppliesExtensionLabel;
	private TextView getSuppliesPhoneNumberLabel;
	private TextView getSuppliesEmailAddressLabel;


	private EditText editFirstName;
	private String fieldName;


	GetSuppliesSuppliesDBAdapter dbHelperGetSupplies;
	GetSuppliesSuppliesItemDBAdapter dbHelperGetSuppliesItems;
	GetSuppliesPersonDBAdapter dbHelperPerson;
	
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zip5;
	private String zip4;

	protected String theAddress;
	protected String theAptSuite;
	protected String theCity;
	protected String theState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, or each lookup returns null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation_order);

		// Initializing database
		dbHelperGetSupplies = new GetSuppliesSuppliesDBAdapter(this);
		// All three adapters stay open for the activity's lifetime, because onResume queries
		// again; onDestroy closes them.
		dbHelperGetSupplies.open();
		dbHelperPerson = new GetSuppliesPersonDBAdapter(this);
		dbHelperPerson.open();
		dbHelperGetSuppliesItems = new GetSuppliesSuppliesItemDBAdapter(this);
		dbHelperGetSuppliesItems.open();

		
		// Initializing the TabHost
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		_selectSuppliesTopGroup  = (LinearLayout)findViewById(R.id.select_supplies_top_group);
		_selectSuppliesBottomLayout  = (LinearLayout) findViewById(R.id.select_supplies_bottom_layout);
		RelativeLayout selectSuppliesMaster = (RelativeLayout) findViewById(R.id.select_supplies_master_layout);
		
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		_selectSuppliesTopGroup = (LinearLayout) findViewById(R.id.select_supplies_top_group);
		review_order_title_rel = (RelativeLayout) findViewById(R.id.review_order_title_rel);
		_selectSuppliesBottomLayout = (LinearLayout) findViewById(R.id.select_supplies_bottom_layout);
		getSuppliesConfirmationSubtitleText = (TextView) findViewById(R.id.getSuppliesConfirmationSubtitleText);
		_selectSuppliesFooter   = (RelativeLayout) findViewById(R.id.select_supplies_footer); 
		_selectSuppliesHeader  = (RelativeLayout) findViewById(R.id.select_supplies_header);
		// Raised so the fixed header draws above the scroll content it overlaps.
		selectSuppliesMaster.bringChildToFront(_selectSuppliesHeader);

		// The tab host must exist before a saved tab tag can be restored on the next line.
		initialiseTabHost(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the tab tag that onSaveInstanceState stored under "tab".
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); //set the tab as per the saved state
		}
		
		Bundle extras = getIntent().getExtras();
		HashMap<String,String> parameters = new HashMap<String, String>();
		parameters.put("Section", "Get Supplies");

		res = getResources();

		// Populate getSupplies object from the database
		Cursor cursorGetSupplies = dbHelperGetSupplies.getGetSuppliesOrder(getIntent().getLongExtra("getSuppliesId", 0));
		cursorGetSupplies.moveToFirst();
		// The whole order is read from the first row; moveToFirst's result is not checked.
		getSupplies = new GetSuppliesSupplies(cursorGetSupplies);
		cursorGetSupplies.close();
		
		// The person row is found through the id stored on the order, not through an intent extra.
		Cursor cursorPerson = dbHelperPerson.getPerson(getSupplies.getPersonId());
		cursorPerson.moveToFirst();
		person = new GetSuppliesPerson(cursorPerson);
		cursorPerson.close();

		
		Cursor getSuppliesItemsFromPickup = dbHelperGetSuppliesItems.getGetSuppliesOrderItemFromGetSuppliesId(getSupplies.getId());
		
		Log.d("COUNTVIEW", Integer.toString(getSuppliesItemsFromPickup.getCount()));
		
		// startManagingCursor ties the cursor to the activity lifecycle, yet it is also closed
		// explicitly once the list is built.
		startManagingCursor(getSuppliesItemsFromPickup);
		// A new list replaces any earlier one, so each onCreate rebuilds it from scratch.
		Constants._alViewOrder = new ArrayList<Supply>();
		
		Log.d("GETID", String.valueOf(getSupplies.getId()));
		// Walks the cursor from its current position until isAfterLast, wrapping each row first as
		// a GetSuppliesSuppliesItem and then as a Supply.
		while (getSuppliesItemsFromPickup.isAfterLast() == false){
			GetSuppliesSuppliesItem getSuppliesItem = new GetSuppliesSuppliesItem (getSuppliesItemsFromPickup);
			Supply s = new Supply(getSuppliesItem);
			Constants._alViewOrder.add(s);
			getSuppliesItemsFromPickup.moveToNext();
		}
		getSuppliesItemsFromPickup.close();

		
		getSuppliesConfirmationPageTitle = (TextView) findViewById(R.id.getSuppliesConfirmationPageTitle);

		// An empty nickname falls back to the order's getSuppliesTitle field, and onResume repeats
		// this same choice.
		if(getSupplies.getNickname().equals("")){
			getSuppliesConfirmationPageTitle.setText(getSupplies.getSuppliesTitle);
		}else{
			getSuppliesConfirmationPageTitle.setText(getSupplies.getNickname());	
		}
		
		getSuppliesContactInfoLabel = (TextView) findViewById(R.id.getSuppliesContactInfoLabel);
		getSuppliesContactInfoName = (TextView) findViewById(R.id.getSuppliesContactInfoName);
		// Adds the middle initial with a period only when it is non-empty, e.g. first "Ann",
		// initial "B", last "Cole" gives "Ann B. Cole".
		if(!person.getmInitial().equals(""))
			getSuppliesContactInfoName.setText(person.getfName() + " " + person.getmInitial()+ ". " + person.getlName());
		else
			getSuppliesContactInfoName.setText(person.getfName() + " " + person.getlName());


		getSuppliesCompanyName = (TextView) findViewById(R.id.getSuppliesCompanyName);
		// An empty company name hides the view instead of leaving a blank line.
		if(person.getCompanyName().equals("")){
			getSuppliesCompanyName.setVisibility(View.GONE);
		}else{
			getSuppliesCompanyName.setText(person.getCompanyName());
		}
		getSuppliesContactInfoNumber = (TextView) findViewById(R.id.getSuppliesContactInfoNumber);
		// Appending "" turns the phone value into a String before setText.
		getSuppliesContactInfoNumber.setText(person.getPhoneNumber() + "");

		getSuppliesContactInfoEmail = (TextView) findViewById(R.id.getSuppliesContactInfoEmail);
		getSuppliesContactInfoEmail.setText(person.getEmail());

		getSuppliesLocationInfoLabel = (TextView) findViewById(R.id.getSuppliesLocationInfoLabel);
		getSuppliesAddressStreet = (TextView) findViewById(R.id.getSuppliesAddressStreet);
		getSuppliesAddressStreet.setText(person.getAddress());
		
		getSuppliesApartment = (TextView) findViewById(R.id.getSuppliesApartment);
		if(person.getAptOrSuite().equals("")){
			getSuppliesApartment.setVisibility(View.GONE);
		}else{
			getSuppliesApartment.setText(person.getAptOrSuite());
		}
		// Runs after the branch above, so an apartment text equal to the literal "Apt 123" is
		// hidden as well.
		if(getSuppliesApartment.getText().toString().equals("Apt 123")){
			getSuppliesApartment.setVisibility(View.GONE);
		}

		getSuppliesCityStateZip = (TextView) findViewById(R.id.getSuppliesCityStateZip);
		Log.d("State: ", person.getState());
		// Adds the plus-four part only when present, e.g. zip5 "12345" with zip4 "6789" gives
		// "City, ST 12345-6789", otherwise "City, ST 12345"; the state is trimmed first.
		if(person.getZip4().equals(""))
			getSuppliesCityStateZip.setText(person.getCity() + ", " + (person.getState().trim()) + " " + person.getZip5());
		else
			getSuppliesCityStateZip.setText(person.getCity() + ", " + (person.getState().trim()) + " " + person.getZip5() + "-" + person.getZip4());

		getSuppliesDuplicateButton = (Button) findViewById(R.id.getSuppliesDuplicateButton);
		
		// Opens ReviewOrderActivity with this order's id and the person's id, then finishes this
		// screen so back does not return here.
		getSuppliesDuplicateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(GetSuppliesViewOrder.this,
						ReviewOrderActivity.class);
				myIntent.putExtra("getSuppliesId", getSupplies.getId());
				myIntent.putExtra("personId", person.getId());
			    startActivity(myIntent);
			    finish();
			}
		});
		
		getSuppliesCreateNicknameButton = (Button) findViewById(R.id.getSuppliesCreateNicknameButton);

		
		// The create-nickname button shows only while the order has no nickname.
		if(!getSupplies.getNickname().equals(""))
			getSuppliesCreateNicknameButton.setVisibility(View.GONE);

		// Opens the nickname screen for this order; once it closes, onResume reloads the order and
		// updates the title and this button.
		getSuppliesCreateNicknameButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(GetSuppliesViewOrder.this,
						GetSuppliesAddNickname.class);
				myIntent.putExtra("getSuppliesId", getSupplies.getId());
				startActivityForResult(myIntent, NEW_NICKNAME);
			}
		});
		
		// Header Views
		getSuppliesHelpLabel = (TextView) findViewById(R.id.getSuppliesHelpLabel);
		getSuppliesCallNumberLabel = (TextView) findViewById(R.id.getSuppliesCallNumberLabel);
		}

	/**
	 * Gives haptic feedback, then starts an ACTION_CALL intent to the tel: URI built by
	 * createTelUrl; ACTION_CALL dials at once and needs the CALL_PHONE permission.
	 */
	public void onClick(View v) {
		getSuppliesCallNumberLabel.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		String url = createTelUrl("18002758777");
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	/**
	 * Prefixes the "tel:" scheme so Uri.parse yields a dialable URI.
	 */
	private String createTelUrl(String number) {
		return "tel:" + number;
	}

	private void generateNotification(View v, String title, String message) {
		// setCancelable(false) means back or an outside tap won't close the alert; only OK cancels
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setTitle(title);
		AlertDialog alert = builder.create();
		alert.show();
	}


	@Override
	public void onResume() {
		super.onResume();
		Cursor cursorgetSupplies = dbHelperGetSupplies.getGetSuppliesOrder(getIntent().getLongExtra("getSuppliesId", 0));
		cursorgetSupplies.moveToFirst();
		getSupplies = new GetSuppliesSupplies(cursorgetSupplies);
		cursorgetSupplies.close();
		
		if(getSupplies.getNickname().equals("")){
			getSuppliesConfirmationPageTitle.setText(getSupplies.getSuppliesTitle);
			// The button's visibility is set in both branches, because a nickname may have been
			// added since the last pass.
			getSuppliesCreateNicknameButton.setVisibility(View.VISIBLE);
		}else{
			getSuppliesCreateNicknameButton.setVisibility(View.GONE);
			getSuppliesConfirmationPageTitle.setText(getSupplies.getNickname());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each adapter is closed only if it was created, so an onCreate that failed partway leaves
		// no null close.
		if (dbHelperPerson != null)
			dbHelperPerson.close();
		if (dbHelperGetSupplies != null)
			dbHelperGetSupplies.close();
		if (dbHelperGetSuppliesItems != null)
			dbHelperGetSuppliesItems.close();
	}

	/**
	 * Inflates the tab indicator layout with the given label; the id argument is not read.
	 */
	private View createEmptyTabView(Context context, String text, int id) {
        View view = LayoutInflater.from(context).inflate(R.layout.priority_boxes_tab_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current tab tag so onCreate can restore it.
        outState.putString("tab", mTabHost.getCurrentTabTag()); //save the tab selected
        super.onSaveInstanceState(outState);
    }

    private void initialiseTabHost(Bundle args) {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before tabs are added when the TabHost is found by id instead of
        // through a TabActivity.
        mTabHost.setup();
        TabInfo tabInfo = null;
        TabHost.TabSpec tabSpec;
        tabSpec = mTabHost.newTabSpec("confirmation_order").setIndicator(createEmptyTabView(this, "Review", 0));
        // Registers the only tab; its content is a GetSuppliesViewOrderTabActivity fragment built
        // with the saved-state bundle as arguments.
        GetSuppliesViewOrder.addTab(this, this.mTabHost, tabSpec, (tabInfo = new TabInfo("confirmation_order", GetSuppliesViewOrderTabActivity.class, args)));
        this.mTabs.put(tabInfo.tag, tabInfo);
        // Hides the single tab indicator so only the fragment content is visible.
        mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
        // Default to first tab
        this.onTabChanged("confirmation_order");
        mTabHost.setOnTabChangedListener(this);
    }

    /** 
     * Adds a tab whose content is provided by a fragment.
     *
     * @param activity
     * @param tabHost
     * @param tabSpec
     * @param tabInfo
     */
    private static void addTab(GetSuppliesViewOrder activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Attach a Tab view factory to the spec
        tabSpec.setContent(activity.new DummyTabFactory(activity));
        String tag = tabSpec.getTag();
        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state.  If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        tabInfo.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment restored from saved state is detached so the tab starts hidden; onTabChanged
        // then attaches it again instead of creating a duplicate.
        if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(tabInfo.fragment);
            ft.commit();
            // Runs the detach now, before the tab is added and onTabChanged runs.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        tabHost.addTab(tabSpec);
    }

    public void onTabChanged(String tag) {
        TabInfo newTab = this.mTabs.get(tag);
        // Selecting the already shown tab does nothing.
        if (mLastTab != newTab) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            if (mLastTab != null) {
                if (mLastTab.fragment != null) {
                    ft.detach(mLastTab.fragment);
                }
            }
            if (newTab != null) {
                // The first show creates the fragment from the stored class name and adds it under
                // the tab tag, which lets addTab find it after recreation; later shows reattach
                // the same instance.
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(this, newTab.clss.getName(), newTab.args);
                    ft.add(R.id.realtabcontent, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }
            // Recorded before commit so the next change detaches this tab's fragment.
            mLastTab = newTab;
            ft.commit();
            // Applies the transaction at once instead of at the next main-loop pass.
            this.getSupportFragmentManager().executePendingTransactions();
        }
    }
	
    /**
     * Each of the four helpers sets the header and footer visibility as one pair, so no state
     * mixes old and new values.
     */
    public void setTop(){
    	_selectSuppliesFooter.setVisibility(View.GONE);
		_selectSuppliesHeader.setVisibility(View.VISIBLE);
    }
    public void setBottom(){
    	_selectSuppliesFooter.setVisibility(View.VISIBLE);
		_selectSuppliesHeader.setVisibility(View.GONE);
    }
    public void setMiddle(){
    	_selectSuppliesFooter.setVisibility(View.VISIBLE);
		_selectSuppliesHeader.setVisibility(View.VISIBLE);
    }
    public void setNone(){
    	_selectSuppliesFooter.setVisibility(View.GONE);
		_selectSuppliesHeader.setVisibility(View.GONE);
    }
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Show or hide the fixed header and footer depending on the scroll position
		if (! _scrollView.isBottom() && ! _scrollView.isTop()){
			setMiddle();
		}
		else if (! _scrollView.isBottom() && _scrollView.isTop()){
			setBottom();
		}
		else if (_scrollView.isBottom() && ! _scrollView.isTop()){
			setTop();
		}
		else  {
			setNone();
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The scroll view is looked up here, not in onCreate, because the heights passed below are
		// only measured once the window has focus and the layout is done.
		this._scrollView = (ObservableScrollView) findViewById(R.id.select_supplies_scroll_view);
		// The top offset is the top group's height plus the tab widget's height, and the bottom
		// offset is the bottom layout's height.
		_scrollView.setScrollViewListener(GetSuppliesViewOrder.this, _selectSuppliesTopGroup.getHeight() + mTabHost.getTabWidget().getHeight(), _selectSuppliesBottomLayout.getHeight());
	}
	/**
	 * Both public methods take a View and open a full-screen dialog with fixed titles and text
	 * from string resources.
	 */
	public void showTermsAndConditions(View view){
		generateCustomNotification(view, "Terms and Conditions", getResources().getString(R.string.termsandconditions));
	}
	public void showPrivacyPolicy(View view){
		generateCustomNotification(view, "Privacy Policy", getResources().getString(R.string.privacyPolicy));
	}
	private void generateCustomNotification(View v, String title, String message) {
		// Uses CustomDialogTheme with the carrierpickupcustomdialog layout, sized to fill the
		// screen.
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		Context mContext = getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Passes findViewById of a layout id as the parent; that lookup can yield null, and the
		// layout is then inflated with no parent.
		View layout = inflater.inflate(R.layout.carrierpickupcustomdialog,
				(ViewGroup) findViewById(R.layout.confirmation_order));

		// set the custom dialog components - text and button
		dialog.setContentView(layout);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		TextView titleText = (TextView) layout.findViewById(R.id.customTitleText);
		titleText.setText(title);
		TextView bodyText = (TextView) layout.findViewById(R.id.customBodyText);
		
		bodyText.setText(message);
		
		ImageButton closeDialog = (ImageButton) layout.findViewById(R.id.dialogCloseButton);
		// if button is clicked, close the custom dialog
		closeDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// The dialog closes through its close button, which calls cancel.
		dialog.show();
	}
	// Reports the back key press to the calling activity
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSuper;
		// The result is set before super handles back, since super's back handling finishes the
		// activity and a result set afterwards would not reach the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("backKeyPressed", true);
			setResult(RESULT_OK, intent);
			isSuper = super.onKeyDown(keyCode, event);

		} else {
			isSuper = super.onKeyDown(keyCode, event);
		}
		return isSuper;
	}
	
	/**
	 * Tag, fragment class and arguments of one tab; fragment stays null until onTabChanged creates
	 * it or addTab finds one from saved state.
	 */
	static final class TabInfo {
        private final String tag;
        private final Class<?> clss;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clss = _class;
            args = _args;
        }

    }
	
	/**
	 * Gives the TabHost an empty zero-size view, because the real content is the fragment placed
	 * in R.id.realtabcontent.
	 */
	class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Removed first because this runs on every menu display, so re-adding would otherwise
		// duplicate the rename item.
		menu.removeItem(MenuConstants.MenuId.GET_SUPPLIES_RENAME.ordinal());
		// Rename is offered only once the order already has a nickname.
		if(!getSupplies.getNickname().equals(""))
			menu.add(131072, MenuConstants.MenuId.GET_SUPPLIES_RENAME.ordinal() , 1, R.string.options_menu_rename)
			.setIcon(R.drawable.akqa_menu_rename);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void createOptionsMenu(Menu menu) {
		// initialize options and their parameters
		menu.add(131072, MenuConstants.MenuId.GET_SUPPLIES_SUPPLIES.ordinal(), 1, R.string.options_menu_getsupplies)
			.setIcon(R.drawable.menu_icon_holdmail_no_name);
		
	}
	
	
	@Override
	public void optionsMenuClick(MenuItem item) {
		// start the activity associated with the selected option
		if (item.getItemId() == MenuConstants.MenuId.GET_SUPPLIES_SUPPLIES.ordinal()) {
			FlurryAgent.onEvent("Selected Get Supplies, Order Supplies menu Button");
			Intent myIntent = new Intent(GetSuppliesViewOrder.this,
					GetSuppliesGetSuppliesList.class);
			// CLEAR_TOP returns to an existing supplies-list activity by clearing the ones above
			// it, and finish() removes this screen too.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			finish();
		} else if (item.getItemId() == MenuConstants.MenuId.GET_SUPPLIES_RENAME.ordinal()) {
			FlurryAgent.onEvent("Selected Get Supplies Nickname menu Button");
			Intent myNicknameIntent = new Intent(GetSuppliesViewOrder.this,
					GetSuppliesAddNickname.class);
			myNicknameIntent.putExtra("getSuppliesId", getSupplies.getId());
			// Started without a request code; onResume picks up the rename when this screen
			// returns.
			startActivity(myNicknameIntent);
		}
	}

}
