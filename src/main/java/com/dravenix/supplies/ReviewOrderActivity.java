/*
 * Shows a stored person's contact and delivery details for a final review of a supplies order,
 * lets the user accept the terms, and submits the order. onCreate opens three database adapters
 * and loads the person. When a saved order id is passed, it also loads that order's items into
 * Constants._alViewOrder. It then fills the labels and sets up a single hidden tab whose fragment
 * shows the order. submitOrder turns Constants._alReviewOrder into a request, asks for
 * confirmation and hands the request to an async task; returnGetSuppliesResult then shows the
 * error or stores person, order and items before opening the order view. The submit button is
 * enabled only while the terms box is checked and the total label is not "0", and the header and
 * footer bars follow the scroll position.
 */
package com.dravenix.supplies;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.calendar.CalendarFunctions;
import com.dravenix.mobile.android.XMLParser;
import com.dravenix.mobile.android.app.MenuConstants;
import com.dravenix.mobile.android.app.UspsFragmentActivity;
import com.dravenix.supplies.database.GetSuppliesPersonDBAdapter;
import com.dravenix.supplies.database.GetSuppliesSuppliesDBAdapter;
import com.dravenix.supplies.database.GetSuppliesSuppliesItemDBAdapter;
import com.dravenix.supplies.objects.GetSuppliesOrderObject;
import com.dravenix.supplies.objects.GetSuppliesOrderSuppliesRequest;
import com.dravenix.supplies.objects.GetSuppliesPerson;
import com.dravenix.supplies.objects.GetSuppliesSupplies;
import com.dravenix.supplies.objects.GetSuppliesSuppliesItem;
import com.dravenix.supplies.tasks.AsyncTaskGetSuppliesOrderSupplies;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own scroll and tab-change listener: onWindowFocusChanged registers it with the
 * scroll view and initialiseTabHost registers it with the TabHost.
 */
public class ReviewOrderActivity extends UspsFragmentActivity implements ScrollViewListener, TabHost.OnTabChangeListener
{
	private TabHost mTabHost;
	private LinearLayout _selectSuppliesTopGroup;
	private RelativeLayout _getSuppliesRelativeLayoutAddressForm;
	private LinearLayout _selectSuppliesBottomLayout;
	private RelativeLayout _selectSuppliesFooter;
	private RelativeLayout _selectSuppliesHeader;
	private ObservableScrollView _scrollView;

	private TextView getSuppliesInputFullNameLabel;
	private TextView getSuppliesEmailAddressLabel;
	private TextView getSuppliesPhoneNumberLabel;
	private TextView getSuppliesExtensionLabel;
	private TextView getSuppliesCompanyLabel;
	private Button getSuppliesEditContactInfoButton;

	private TextView getSuppliesAddressLabel;
	private TextView getSuppliesAptOrSuiteLabel;
	private TextView getSuppliesPrePopulatedFormCityLabel;
	private TextView getSuppliesPrePopulatedFormStateLabel;
	private TextView getSuppliesPrePopulatedFormZipLabel;
	private Button getSuppliesEditGetSuppliesLocationButton;

	private Button submitOrder;
	
	private TextView total;

	/**
	 * Hold the built request and the supply list between submitOrder and the confirmation dialog's
	 * buttons, which run later; both buttons reset them to null.
	 */
	private GetSuppliesOrderSuppliesRequest finalGetSuppliesOrderSuppliesRequest = null;
	private ArrayList<Supply> finalOrderList = null;
	
	GetSuppliesPerson person;
	GetSuppliesPersonDBAdapter dbHelperPerson;

	/**
	 * Static, so the last loaded saved order is reachable without a reference to this activity; it
	 * is set only when a nonzero getSuppliesId extra is passed.
	 */
	public static GetSuppliesSupplies getSupplies;
	GetSuppliesSuppliesDBAdapter dbHelperGetSupplies;

	GetSuppliesSuppliesItemDBAdapter dbHelperGetSuppliesItems;

	/**
	 * Zero means no saved order was passed; after a successful submit it holds the id of the newly
	 * created order row.
	 */
	long getSuppliesId;
	long personId;

	/**
	 * Mirrors the terms checkbox; submitOrder and onResume read this flag rather than the view.
	 */
	private boolean checkBoxIsChecked = false;

	/**
	 * Created while the activity is built on the main thread, so posted runnables run there and
	 * may touch views and start activities.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Maps a tab tag to its TabInfo; onTabChanged looks tabs up here, and mLastTab is the one
	 * whose fragment is attached.
	 */
	private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
	TabInfo mLastTab;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_order);

		// The three adapters stay open for the life of the activity and are closed in onDestroy.
		dbHelperGetSupplies = new GetSuppliesSuppliesDBAdapter(this);
		dbHelperGetSupplies.open();

		dbHelperPerson = new GetSuppliesPersonDBAdapter(this);
		dbHelperPerson.open();

		dbHelperGetSuppliesItems = new GetSuppliesSuppliesItemDBAdapter(this);
		dbHelperGetSuppliesItems.open();

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		_selectSuppliesTopGroup = (LinearLayout) findViewById(R.id.select_supplies_top_group);
		_selectSuppliesBottomLayout = (LinearLayout) findViewById(R.id.select_supplies_bottom_layout);
		RelativeLayout selectSuppliesMaster = (RelativeLayout) findViewById(R.id.select_supplies_master_layout);

		//Begin Tab Setup
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		_selectSuppliesTopGroup = (LinearLayout) findViewById(R.id.select_supplies_top_group);
		_getSuppliesRelativeLayoutAddressForm = (RelativeLayout) findViewById(R.id.getSuppliesRelativeLayoutAddressForm);
		_selectSuppliesBottomLayout = (LinearLayout) findViewById(R.id.select_supplies_bottom_layout);
		_selectSuppliesFooter = (RelativeLayout) findViewById(R.id.select_supplies_footer);
		_selectSuppliesHeader = (RelativeLayout) findViewById(R.id.select_supplies_header);

		// Raises the header above its siblings in the master layout so it draws over the scrolling
		// content.
		selectSuppliesMaster.bringChildToFront(_selectSuppliesHeader);

		// Must run before the saved tab is restored, because setCurrentTabByTag needs the tab to
		// exist.
		initialiseTabHost(savedInstanceState);

		if (savedInstanceState != null)
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));

		//End Tab Setup

		personId = getIntent().getExtras().getLong("personId", 0);
		Log.d("personId", Long.toString(personId) + "l");

		String getSuppliesEmailAddressString;
		String getSuppliesPhoneNumberString;

		// load the person from the database
		Cursor cursorPerson = dbHelperPerson.getPerson(personId);

		// GetSuppliesPerson reads the cursor's current row, so the cursor is moved to the first
		// row before the read and closed right after.
		cursorPerson.moveToFirst();

		person = new GetSuppliesPerson(cursorPerson);

		cursorPerson.close();

		// A zero id, which is also the result when the extra is missing, skips loading a saved
		// order.
		getSuppliesId = getIntent().getLongExtra("getSuppliesId", 0);

		if (getSuppliesId != 0)
		{
			Cursor cursorGetSupplies = dbHelperGetSupplies.getGetSuppliesOrder(getIntent().getLongExtra("getSuppliesId", 0));

			cursorGetSupplies.moveToFirst();

			getSupplies = new GetSuppliesSupplies(cursorGetSupplies);

			cursorGetSupplies.close();

			Cursor getSuppliesItemsFromPickup = dbHelperGetSuppliesItems.getGetSuppliesOrderItemFromGetSuppliesId(getSupplies.getId());

			startManagingCursor(getSuppliesItemsFromPickup);

			// A fresh list replaces the old one on each load, so items of a previously viewed
			// order are not kept.
			Constants._alViewOrder = new ArrayList<Supply>();

			// Turns each item row of the saved order into a Supply and collects it in the
			// view-order list.
			while (!getSuppliesItemsFromPickup.isAfterLast())
			{
				GetSuppliesSuppliesItem getSuppliesItem = new GetSuppliesSuppliesItem(getSuppliesItemsFromPickup);
				Supply s = new Supply(getSuppliesItem);

				s.getSid();

				Constants._alViewOrder.add(s);

				getSuppliesItemsFromPickup.moveToNext();
			}
			getSuppliesItemsFromPickup.close();
		}

		getSuppliesInputFullNameLabel = (TextView) findViewById(R.id.getSuppliesInputFullNameLabel);
		getSuppliesInputFullNameLabel.setText(person.getfName() + " " + person.getlName());

		Log.d("getSuppliesInputFullNameLabel", getSuppliesInputFullNameLabel.getText().toString());

		getSuppliesCompanyLabel = (TextView) findViewById(R.id.getSuppliesCompanyLabel);
		
		// Hides the company line when no company was stored; the next check also hides it when the
		// stored text is the form placeholder.
		if (person.getCompanyName().equals(""))
		{
			getSuppliesCompanyLabel.setVisibility(View.GONE);
		}
		else
		{
			getSuppliesCompanyLabel.setText(person.getCompanyName());
		}	
		
		// When the text equals the placeholder "Company Name", it is blanked as well as hidden, so
		// submitOrder sends an empty organization.
		if(getSuppliesCompanyLabel.getText().toString().equals("Company Name"))
		{
			getSuppliesCompanyLabel.setText("");
			getSuppliesCompanyLabel.setVisibility(View.GONE);
		}

		getSuppliesEmailAddressLabel = (TextView) findViewById(R.id.getSuppliesEmailAddressLabel);
		getSuppliesEmailAddressString = person.getEmail();
		getSuppliesEmailAddressLabel.setText(getSuppliesEmailAddressString);

		Log.d("getSuppliesEmailAddressLabel", getSuppliesEmailAddressLabel.getText().toString());

		getSuppliesPhoneNumberLabel = (TextView) findViewById(R.id.getSuppliesPhoneNumberLabel);
		getSuppliesPhoneNumberString = person.getPhoneNumber();
		getSuppliesPhoneNumberLabel.setText(getSuppliesPhoneNumberString + "");

		getSuppliesExtensionLabel = (TextView) findViewById(R.id.getSuppliesExtensionLabel);

		// An extension of "0" or empty means none; otherwise the label reads like "ext. 42".
		if (person.getExtension().equals("0") || person.getExtension().equals(""))
		{
			getSuppliesExtensionLabel.setVisibility(View.GONE);
		}
		else
		{
			getSuppliesExtensionLabel.setText("ext. " + person.getExtension());
		}

		getSuppliesEditContactInfoButton = (Button) findViewById(R.id.getSuppliesEditContactInfoButton);

		// Opens the information form for the same personId, and finish removes this review screen
		// from the back stack.
		getSuppliesEditContactInfoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Map<String, String> eVar1 = new HashMap<String, String>();
				eVar1.put("Section", "GetSupplies");

				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						Intent intent = new Intent(ReviewOrderActivity.this, EnterYourInformationActivity.class);
						intent.putExtra("personId", personId);
						startActivity(intent);
						finish();
					}
				});
			}
		});

		getSuppliesAddressLabel = (TextView) findViewById(R.id.getSuppliesAddressLabel);
		getSuppliesAddressLabel.setText(person.getAddress());

		Log.d("getSuppliesAddressLabel", getSuppliesAddressLabel.getText().toString());

		getSuppliesAptOrSuiteLabel = (TextView) findViewById(R.id.getSuppliesAptOrSuiteLabel);

		if (person.getAptOrSuite().equals(""))
		{
			getSuppliesAptOrSuiteLabel.setVisibility(View.GONE);
		}
		else
		{
			getSuppliesAptOrSuiteLabel.setText(person.getAptOrSuite());
		}
		
		// As with the company, the placeholder "Apt 123" is blanked and hidden, so it is not sent
		// as address line three.
		if(getSuppliesAptOrSuiteLabel.getText().toString().equals("Apt 123"))
		{
			getSuppliesAptOrSuiteLabel.setText("");
			getSuppliesAptOrSuiteLabel.setVisibility(View.GONE);
		}

		getSuppliesPrePopulatedFormCityLabel = (TextView) findViewById(R.id.getSuppliesPrePopulatedFormCityLabel);
		getSuppliesPrePopulatedFormCityLabel.setText(person.getCity());

		getSuppliesPrePopulatedFormStateLabel = (TextView) findViewById(R.id.getSuppliesPrePopulatedFormStateLabel);
		Log.d("state", person.getState());
		// The trimmed text is what the label shows and what submitOrder later sends as the state.
		getSuppliesPrePopulatedFormStateLabel.setText(person.getState().trim());

		getSuppliesPrePopulatedFormZipLabel = (TextView) findViewById(R.id.getSuppliesPrePopulatedFormZipLabel);

		// Shows "12345" without a ZIP+4 and "12345-6789" with one; submitOrder sends the label
		// text as the zip code.
		if (person.getZip4().equals(""))
		{
			getSuppliesPrePopulatedFormZipLabel.setText(person.getZip5());
		}
		else
		{
			getSuppliesPrePopulatedFormZipLabel.setText(person.getZip5() + "-" + person.getZip4());
		}

		getSuppliesEditGetSuppliesLocationButton = (Button) findViewById(R.id.getSuppliesEditgetSuppliesLocationButton);

		// The location edit button leads to the same information form as the contact edit button.
		getSuppliesEditGetSuppliesLocationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Map<String, String> eVar1 = new HashMap<String, String>();
				eVar1.put("Section", "GetSupplies");

				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						Intent intent = new Intent(ReviewOrderActivity.this, EnterYourInformationActivity.class);
						intent.putExtra("personId", personId);
						startActivity(intent);
						finish();
					}
				});
			}
		});

		final CheckBox getSuppliesAcceptStatementCheckBox = (CheckBox) findViewById(R.id.getSuppliesAcceptStatementCheckBox);

		// Checking the box enables submit only when the total label is not "0"; unchecking always
		// disables it.
		getSuppliesAcceptStatementCheckBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getSuppliesAcceptStatementCheckBox.isChecked())
				{
					checkBoxIsChecked = true;

					if (!total.getText().toString().equals("0"))
					{
						validateSubmitButton();
					}
					else
					{
						invalidateSubmitButton();
					}
				}
				else
				{
					checkBoxIsChecked = false;
					invalidateSubmitButton();
				}
			}
		});

		// Assigned after the checkbox listener is set, but clicks can only arrive after onCreate
		// returns, so the listener always sees it.
		total = (TextView) findViewById(R.id.select_supplies_total_value);

		submitOrder = (Button) findViewById(R.id.select_supplies_submit_order_button);
	}

	/**
	 * Disables the button, gives it the off background and switches its text to black.
	 */
	private void invalidateSubmitButton()
	{
		submitOrder.setClickable(false);
		submitOrder.setEnabled(false);
		submitOrder.setBackgroundResource(R.drawable.button_off_selector);
		submitOrder.setTextColor(Color.BLACK);
	}

	/**
	 * Enables the button with the on background and white text; callers decide when, using the
	 * checkbox flag and the total.
	 */
	private void validateSubmitButton()
	{
		submitOrder.setClickable(true);
		submitOrder.setEnabled(true);
		submitOrder.setBackgroundResource(R.drawable.button_on_selector);
		submitOrder.setTextColor(Color.WHITE);
	}

	/**
	 * Closes each adapter opened in onCreate; each close is guarded by a null check on its
	 * adapter.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (dbHelperPerson != null)
		{
			dbHelperPerson.close();
		}

		if (dbHelperGetSupplies != null)
		{
			dbHelperGetSupplies.close();
		}

		if (dbHelperGetSuppliesItems != null)
		{
			dbHelperGetSuppliesItems.close();
		}

	}

	// Re-evaluate the submit button state when the activity comes back to the foreground
	@Override
	protected void onResume()
	{
		super.onResume();

		// Both conditions are needed: a checked box with a total of "0" still leaves the button
		// disabled.
		if (!total.getText().toString().equals("0") && checkBoxIsChecked)
		{
			validateSubmitButton();
		}
		else
		{
			invalidateSubmitButton();
		}
	}

	/**
	 * Inflates the tab indicator layout and writes the label text into its text view.
	 */
	private View createEmptyTabView(Context context, String text, int icon)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.priority_boxes_tab_bg, null);

		TextView tv = (TextView) view.findViewById(R.id.tabsText);

		tv.setText(text);

		return view;
	}

	//Beginning of Tab Setup
	/**
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores the current tab tag under "tab", the key onCreate reads back.
		outState.putString("tab", mTabHost.getCurrentTabTag()); //save the tab selected
		super.onSaveInstanceState(outState);
	}

	/**
	 * Initialise the Tab Host
	 */
	private void initialiseTabHost(Bundle args)
	{
		// setup must be called before adding tabs when the TabHost is found by id rather than
		// hosted by a TabActivity.
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();

		TabInfo tabInfo = null;

		TabHost tabHost = mTabHost;

		TabHost.TabSpec tabSpec;
		// The only tab has the tag "review_order" and the label "Review". It is backed by a
		// ReviewOrderTabActivity fragment that takes the saved-state bundle as its arguments.
		tabSpec = mTabHost.newTabSpec("review_order").setIndicator(createEmptyTabView(this, "Review", 0));
		tabInfo = new TabInfo("review_order", ReviewOrderTabActivity.class, args);
		ReviewOrderActivity.addTab(this, tabHost, tabSpec, tabInfo);
		mTabs.put(tabInfo.tag, tabInfo);

		// The tab's indicator is hidden, so the tab widget serves only to host the fragment.
		mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
		// Default to first tab
		this.onTabChanged("review_order");

		// The first fragment is attached by calling onTabChanged directly, and only then is the
		// listener registered.
		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Add Tab content to the Tabhost
	 * @param activity
	 * @param tabHost
	 * @param tabSpec
	 * @param tabInfo
	 */
	private static void addTab(ReviewOrderActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo)
	{
		// Attach a Tab view factory to the spec
		tabSpec.setContent(activity.new DummyTabFactory(activity));
		// The tab tag doubles as the fragment tag, so fragments restored by the FragmentManager
		// can be found again.
		String tag = tabSpec.getTag();

		// Check to see if we already have a fragment for this tab, probably
		// from a previously saved state.  If so, deactivate it, because our
		// initial state is that a tab isn't shown.
		tabInfo.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);

		// A restored fragment that is still attached is detached, and the transaction runs at
		// once. Every tab then starts hidden until onTabChanged attaches the selected one.
		if (tabInfo.fragment != null && !tabInfo.fragment.isDetached())
		{
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.detach(tabInfo.fragment);
			ft.commit();
			activity.getSupportFragmentManager().executePendingTransactions();
		}

		tabHost.addTab(tabSpec);
	}

	/**
	 * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
	 */
	@Override
	public void onTabChanged(String tag)
	{
		// Detaches the previous tab's fragment. The new tab's fragment is created on first use and
		// added to realtabcontent under its tag; later it is reattached. Selecting the tab already
		// shown does nothing.
		TabInfo newTab = this.mTabs.get(tag);
		if (mLastTab != newTab)
		{
			FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
			if (mLastTab != null)
			{
				if (mLastTab.fragment != null)
				{
					ft.detach(mLastTab.fragment);
				}
			}
			if (newTab != null)
			{
				if (newTab.fragment == null)
				{
					newTab.fragment = Fragment.instantiate(this, newTab.clss.getName(), newTab.args);
					ft.add(R.id.realtabcontent, newTab.fragment, newTab.tag);
				}
				else
				{
					ft.attach(newTab.fragment);
				}
			}

			mLastTab = newTab;
			ft.commit();
			// Runs the commit immediately, so the fragment is in place when this method returns.
			this.getSupportFragmentManager().executePendingTransactions();
		}
	}

	/**
	 * Fragment details for each tab
	 */
	static final class TabInfo
	{
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		/**
		 * Filled from a restored fragment in addTab or created on demand in onTabChanged.
		 */
		private Fragment fragment;

		TabInfo(String _tag, Class<?> _class, Bundle _args)
		{
			tag = _tag;
			clss = _class;
			args = _args;
		}
	}

	/**
	 * Simple factory used for the tab content creation...This just creates an empty View to be placed under the tab's row
	 */
	class DummyTabFactory implements TabHost.TabContentFactory
	{
		private final Context mContext;

		public DummyTabFactory(Context context)
		{
			mContext = context;
		}

		@Override
		public View createTabContent(String tag)
		{
			// Returns an empty zero-size view, because the real tab content lives in the
			// realtabcontent container that the fragments manage.
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * setTop, setBottom, setMiddle and setNone choose which of the header and footer bars are
	 * visible; onScrollChanged picks one from the scroll position.
	 */
	public void setTop()
	{
		_selectSuppliesFooter.setVisibility(View.GONE);
		_selectSuppliesHeader.setVisibility(View.VISIBLE);
	}

	public void setBottom()
	{
		_selectSuppliesFooter.setVisibility(View.VISIBLE);
		_selectSuppliesHeader.setVisibility(View.GONE);
	}

	public void setMiddle()
	{
		_selectSuppliesFooter.setVisibility(View.VISIBLE);
		_selectSuppliesHeader.setVisibility(View.VISIBLE);
	}

	public void setNone()
	{
		_selectSuppliesFooter.setVisibility(View.GONE);
		_selectSuppliesHeader.setVisibility(View.GONE);
	}

	// ScrollViewListener implementation
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
	{
		// Between the ends both bars show; at the top only the footer shows; at the bottom only
		// the header shows; when both flags hold, neither shows. _scrollView is assigned in
		// onWindowFocusChanged, so this relies on that having run.
		if (!_scrollView.isBottom() && !_scrollView.isTop())
		{
			this.setMiddle();
		}
		else if (!_scrollView.isBottom() && _scrollView.isTop())
		{
			this.setBottom();
		}
		else if (_scrollView.isBottom() && !_scrollView.isTop())
		{
			this.setTop();
		}
		else
		{
			this.setNone();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Runs once the window has focus, when view heights are measured. It re-registers the
		// listener on every focus change. The first value is the height above the list: with a top
		// group of 120, an address form of 400 and a tab widget of 60 it is 580. The second is the
		// bottom layout's height.
		_scrollView = (ObservableScrollView) findViewById(R.id.select_supplies_scroll_view);
		_scrollView.setScrollViewListener(this, _selectSuppliesTopGroup.getHeight() + _getSuppliesRelativeLayoutAddressForm.getHeight() + mTabHost.getTabWidget().getHeight(), _selectSuppliesBottomLayout.getHeight());
	}

	/**
	 * Has the signature of a layout onClick handler. Without the terms accepted, it only shows a
	 * toast.
	 */
	public void submitOrder(View view)
	{
		if (checkBoxIsChecked)
		{
			//build the request to submit to the server
			GetSuppliesOrderSuppliesRequest getSuppliesOrderSuppliesRequest = new GetSuppliesOrderSuppliesRequest();

			// onCreate joins first and last name with one space, so the label is split at the
			// first space: "Jo Smith" gives "Jo" and "Smith".
			getSuppliesOrderSuppliesRequest.setGetSuppliesFirstName(getSuppliesInputFullNameLabel.getText().toString().substring(0, getSuppliesInputFullNameLabel.getText().toString().indexOf(" ")));
			getSuppliesOrderSuppliesRequest.setGetSuppliesLastName(getSuppliesInputFullNameLabel.getText().toString().substring(getSuppliesInputFullNameLabel.getText().toString().indexOf(" ") + 1, getSuppliesInputFullNameLabel.getText().toString().length()));
			// The other fields come from label text, so placeholders blanked in onCreate are sent
			// as empty strings.
			getSuppliesOrderSuppliesRequest.setGetSuppliesOrganization(getSuppliesCompanyLabel.getText().toString());
			getSuppliesOrderSuppliesRequest.setGetSuppliesEmailAddress(getSuppliesEmailAddressLabel.getText().toString());
			getSuppliesOrderSuppliesRequest.setGetSuppliesPhoneNumber(getSuppliesPhoneNumberLabel.getText().toString());
			getSuppliesOrderSuppliesRequest.setGetSuppliesAddressTwo(getSuppliesAddressLabel.getText().toString());
			getSuppliesOrderSuppliesRequest.setGetSuppliesAddressThree(getSuppliesAptOrSuiteLabel.getText().toString());
			getSuppliesOrderSuppliesRequest.setGetSuppliesState(getSuppliesPrePopulatedFormStateLabel.getText().toString());
			getSuppliesOrderSuppliesRequest.setGetSuppliesCity(getSuppliesPrePopulatedFormCityLabel.getText().toString());
			getSuppliesOrderSuppliesRequest.setGetSuppliesZipCode(getSuppliesPrePopulatedFormZipLabel.getText().toString());

			ArrayList<GetSuppliesOrderObject> getSuppliesOrderArrayList = new ArrayList<GetSuppliesOrderObject>();
			
			// Numbers the generated order objects from 1, counting across all supplies.
			int orderId = 1;
			
			ArrayList<GetSuppliesOrderObject> temp = new ArrayList<GetSuppliesOrderObject>();

			// Constants._alReviewOrder holds every supply with its chosen quantity, including
			// zeros.
			ArrayList<Supply> orderList = Constants._alReviewOrder;
			
			int orderQuantity = 0;

			Log.d("orderList size", orderList.size() + "");
			
			//Iterate over the Constants._alReviewOrder which contains all the supplies the user has ordered with their quantities
			for (Supply s : orderList)
			{			
				Log.d("Supply QUANTITY", s.getQuantity());
				
				// Every quantity counts toward the confirmation total, but only positive ones
				// produce order objects; each quantity must be an integer string, or parseInt
				// throws.
				orderQuantity += Integer.parseInt(s.getQuantity());

				if (Integer.parseInt(s.getQuantity()) > 0)
				{
					Log.d("Supply info", getResources().getString(s.getOrder()));
					Log.d("Supply type", s.getType());

					// One supply can expand into several order objects. Each gets the next orderId
					// plus the supply's image, name and dropdown. Example: with quantities 2 and
					// 3, where the first expands to two objects and the second to one, the ids are
					// 1, 2, 3 and the total is 5.
					temp = OrderSuppliesListGenerator.determineGetSuppliesOrderObjects(s);

					Iterator<GetSuppliesOrderObject> j = temp.iterator();

					// Records one analytics event per ordered supply, naming its type and
					// quantity.
					FlurryAgent.onEvent("Supplies:OrderReview:"+s.getType()+":"+s.getQuantity());

					while (j.hasNext())
					{
						GetSuppliesOrderObject g = j.next();

						Log.d("Supply info2", g.getGetSuppliesSuppliesType());

						g.setGetSuppliesOrderId(orderId);
						g.setGetSuppliesImage(s.getImage());
						g.setGetSuppliesName(s.getName());
						g.setGetSuppliesDropdown(s.getDropdown());

						getSuppliesOrderArrayList.add(g);

						orderId++;
					}
				}
			}

			getSuppliesOrderSuppliesRequest.setGetSuppliesOrderArrayList(getSuppliesOrderArrayList);

			// Kept in fields because the dialog buttons run after this method returns.
			finalGetSuppliesOrderSuppliesRequest = getSuppliesOrderSuppliesRequest;

			finalOrderList = orderList;

			Dialog dialog = new Dialog(this);
			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Confirm Order");
			builder.setMessage("Are you sure you want to order " + orderQuantity + " items from USPS");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					// The task receives the references before the fields are cleared, so clearing
					// them does not change what the task holds.
					new AsyncTaskGetSuppliesOrderSupplies(ReviewOrderActivity.this, finalGetSuppliesOrderSuppliesRequest, finalOrderList).execute();

					finalGetSuppliesOrderSuppliesRequest = null;

					finalOrderList = null;
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					// Cancelling drops the prepared request and list, so the next submit builds
					// them afresh.
					finalGetSuppliesOrderSuppliesRequest = null;
					finalOrderList = null;
					dialog.cancel();
				}
			});
			// Create and show the AlertDialog
			AlertDialog d = builder.show();
		}
		else
		{
			//generate error message
			Toast.makeText(this, "Please agree to the terms and conditions and the privacy policy", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles the server reply for a submitted order; the request and list passed in are the ones
	 * submitted, so the stored records match what was sent.
	 */
	public void returnGetSuppliesResult(GetSuppliesOrderSuppliesRequest getSuppliesOrderSuppliesRequest, String result, ArrayList<Supply> supplyList) throws XmlPullParserException, IOException
	{
		Log.d("Result: ", result);

		// if an error occured
		if (result.contains("Error") || result.equals(""))
		{
			// A reply containing "Error", or an empty reply, is an error. Its Description element
			// is shown, or "Timed out" when no description is found.
			String description = XMLParser.getXMLValue(result, "Description");

			if (description.equals(""))
			{
				description += "Timed out";
			}
			
			final String dialogDescription = description;

			// Posted to the main-thread handler so the dialog is built on the UI thread whichever
			// thread calls this method.
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(ReviewOrderActivity.this);
					builder.setMessage(dialogDescription).setTitle("There was an error").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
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
			// On success the reply's OrderDate and ZipCode are kept with the new order.
			String orderDate = XMLParser.getXMLValue(result, "OrderDate");
			String responseZipCode = XMLParser.getXMLValue(result, "ZipCode");

			// save the person
			personId = dbHelperPerson.createPerson(getSuppliesOrderSuppliesRequest.getGetSuppliesFirstName(), getSuppliesOrderSuppliesRequest.getGetSuppliesLastName(), "", getSuppliesOrderSuppliesRequest.getGetSuppliesOrganization(), getSuppliesOrderSuppliesRequest.getGetSuppliesAddressTwo(), getSuppliesOrderSuppliesRequest.getGetSuppliesAddressThree(), getSuppliesOrderSuppliesRequest.getGetSuppliesCity(),
					getSuppliesOrderSuppliesRequest.getGetSuppliesState(), getSuppliesOrderSuppliesRequest.getGetSuppliesZipCode(), "", getSuppliesOrderSuppliesRequest.getGetSuppliesPhoneNumber(), "0", getSuppliesOrderSuppliesRequest.getGetSuppliesEmailAddress());

			// Counts every item in supplyList, zeros included, for the order title; 2 + 0 + 3
			// gives a title starting "5 items - " followed by the date.
			int totalOrderQuantity = 0;

			Iterator<Supply> i = supplyList.iterator();

			while (i.hasNext())
			{
				Supply s = i.next();

				totalOrderQuantity += Integer.parseInt(s.getQuantity());
			}

			// Slashes become dashes before generateMonthDay formats the date, and the result is
			// used both in the title and as the stored order date.
			orderDate = CalendarFunctions.generateMonthDay(orderDate.replace('/', '-'));

			String getSuppliesTitle = totalOrderQuantity + " items - " + orderDate;

			// save the GetSuppliesOrder
			getSuppliesId = dbHelperGetSupplies.createGetSuppliesOrder(personId, getSuppliesTitle, orderDate, "", responseZipCode);

			// save the GetSuppliesOrder Items
			i = supplyList.iterator();

			// j is each item's position in the list and is stored with its row.
			int j = 0;

			while (i.hasNext())
			{
				Supply s = i.next();

				Log.d("Supply type", s.getSid() + "");
				// Each supply in the list gets an item row under the new order, with the status
				// Constants.SUBMITTED_ORDER.
				dbHelperGetSuppliesItems.createGetSuppliesOrderItem(getSuppliesId, "", Integer.parseInt(s.getQuantity()), s.getImage(), s.getName(), s.getDropdown(), s.getOrder(), Constants.SUBMITTED_ORDER, j);

				j++;
			}

			// The order is placed, so the next order starts from zero quantities.
			new CreateGlobalSupplyLists().CreateSupplyLists();

			// Opens the stored order by the new order and person ids, then finishes this screen.
			Intent myIntent = new Intent(this, GetSuppliesViewOrder.class);

			myIntent.putExtra("getSuppliesId", getSuppliesId);
			myIntent.putExtra("personId", personId);

			startActivity(myIntent);

			finish();
		}
	}

	//METHOD TO DISPLAY CUSTOM NOTIFICATION USED FOR DISPLAYING THE TERMS AND CONDITIONS AND THE PRIVACY STATEMENT
	private void generateCustomNotification(View v, String title, String message)
	{
		// Builds a dialog from the custom layout that fills the screen and shows the given title
		// and body; its close button cancels it.
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);

		Context mContext = getApplicationContext();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.carrierpickupcustomdialog, (ViewGroup) findViewById(R.layout.review_order));

		// Tell the Dialog to use the inflated custom dialog layout
		dialog.setContentView(layout);

		// Draw the dialog to cover as much of the screen as possible
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		TextView titleText = (TextView) layout.findViewById(R.id.customTitleText);
		titleText.setText(title);

		TextView bodyText = (TextView) layout.findViewById(R.id.customBodyText);
		bodyText.setText(message);

		ImageButton closeDialog = (ImageButton) layout.findViewById(R.id.dialogCloseButton);
		closeDialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		dialog.show();

	}

	/**
	 * Both take a View so they can serve as layout onClick handlers; they differ only in title and
	 * string resource.
	 */
	public void showTermsAndConditions(View view)
	{
		generateCustomNotification(view, "Terms and Conditions", getResources().getString(R.string.termsandconditions));
	}

	public void showPrivacyPolicy(View view)
	{
		generateCustomNotification(view, "Privacy Policy", getResources().getString(R.string.privacyPolicy));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean back;

		// The back key sets a RESULT_OK result with backKeyPressed set to true before the default
		// handling runs, so the caller can recognise a back press.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			intent.putExtra("backKeyPressed", true);
			setResult(RESULT_OK, intent);
			back = super.onKeyDown(keyCode, event);
		}
		else
		{
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	@Override
	public void createOptionsMenu(Menu menu)
	{
		// Adds a secondary menu item whose id is the ordinal of GET_SUPPLIES_SUPPLIES, the value
		// optionsMenuClick compares against.
		menu.add(Menu.CATEGORY_SECONDARY, MenuConstants.MenuId.GET_SUPPLIES_SUPPLIES.ordinal(), 1, R.string.options_menu_getsupplies).setIcon(R.drawable.menu_icon_holdmail_no_name);
	}

	@Override
	public void optionsMenuClick(MenuItem item)
	{
		if (item.getItemId() == MenuConstants.MenuId.GET_SUPPLIES_SUPPLIES.ordinal())
		{
			Intent myIntent = new Intent(ReviewOrderActivity.this, GetSuppliesGetSuppliesList.class);
			// CLEAR_TOP returns to an existing supplies list and drops the screens above it, and
			// finish closes this one as well.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			finish();
		}
	}
}
