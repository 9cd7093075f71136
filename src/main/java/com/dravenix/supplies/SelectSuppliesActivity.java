/*
 * Builds a supply-selection screen with four tabs: two priority tabs and two express tabs. A
 * spinner hides one pair and shows the other. Changing tabs swaps fragments in one shared
 * container through onTabChanged, which looks up tabs in mTabs and remembers the shown one in
 * mLastTab. On resume the quantities in four shared Constants lists are summed into
 * Constants.CURRENT_TOTAL, and the add button is enabled only when that total is not "0". A scroll
 * listener, registered once the window gains focus, shows or hides the header and footer by scroll
 * position.
 */
package com.dravenix.supplies;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.mobile.android.app.UspsFragmentActivity;
import com.dravenix.supplies.database.GetSuppliesPersonDBAdapter;
import com.dravenix.supplies.objects.GetSuppliesPerson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for inflating the select supplies top tabhost and handling user selection of tabs
 */
public class SelectSuppliesActivity extends UspsFragmentActivity implements ScrollViewListener, TabHost.OnTabChangeListener {

	private TabHost mTabHost;
	/**
	 * Keyed by the tag given to newTabSpec; onTabChanged receives that same tag, so the two must
	 * match for a lookup to succeed.
	 */
	private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
	private LinearLayout _selectSuppliesTopGroup;
	private LinearLayout _selectSuppliesBottomLayout;
	private View _focusableView;
	/**
	 * Assigned only in onWindowFocusChanged, so it is null until the window first gains focus;
	 * onResume checks for that.
	 */
	public ObservableScrollView _scrollView;
	private RelativeLayout _selectSuppliesFooter;
	private RelativeLayout _selectSuppliesHeader;
	
	GetSuppliesPersonDBAdapter dbHelperPerson;

	/**
	 * Tab whose fragment is currently attached; null until the first onTabChanged call.
	 */
	TabInfo mLastTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflate the tabhost
		setContentView(R.layout.select_supplies);

		// Resets the shared view-order list each time the activity is created; onResume resets it
		// again.
		Constants._alViewOrder = new ArrayList<Supply>();
		
		dbHelperPerson = new GetSuppliesPersonDBAdapter(this);
		// Stays open for the activity's lifetime and is closed in onDestroy.
		dbHelperPerson.open();
		
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		_selectSuppliesTopGroup = (LinearLayout) findViewById(R.id.select_supplies_top_group);
		_selectSuppliesBottomLayout = (LinearLayout) findViewById(R.id.select_supplies_bottom_layout);
		
		final Spinner spinner = (Spinner) findViewById(R.id.select_supplies_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.select_supplies_spinner_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Position 1 shows the express tabs, anything else the priority tabs
				if (position == 1) {
					// Tab widget children 0 and 1 are the priority tabs and 2 and 3 the express
					// tabs, in the order initialiseTabHost adds them.
					mTabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
					mTabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
					mTabHost.getTabWidget().getChildAt(2).setVisibility(View.VISIBLE);
					mTabHost.getTabWidget().getChildAt(3).setVisibility(View.VISIBLE);
					// If the selected tab was just hidden, moving to a visible tab keeps hidden
					// content from staying on screen.
					if (mTabHost.getCurrentTab() < 2) {
						mTabHost.setCurrentTab(2);
					}
				} else {
					mTabHost.getTabWidget().getChildAt(0).setVisibility(View.VISIBLE);
					mTabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
					mTabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
					mTabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);
					if (mTabHost.getCurrentTab() >= 2) {
						mTabHost.setCurrentTab(0);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		RelativeLayout selectSuppliesMaster = (RelativeLayout) findViewById(R.id.select_supplies_master_layout);
		_selectSuppliesFooter = (RelativeLayout) findViewById(R.id.select_supplies_footer);
		_selectSuppliesHeader = (RelativeLayout) findViewById(R.id.select_supplies_header);
		// Draws the header above the master layout's other children, so it overlays the scrolling
		// content.
		selectSuppliesMaster.bringChildToFront(_selectSuppliesHeader);
		
		_focusableView = findViewById(R.id.focusable_view);
		_focusableView.requestFocus();

		// Setup the tabhost. Set this onto the fragmentactivity
		initialiseTabHost(savedInstanceState);
		if (savedInstanceState != null) {
			// Runs after initialiseTabHost has shown priority_boxes and set the listener, so
			// restoring a saved tag switches fragments through onTabChanged.
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under "tab", the key onCreate reads back.
		outState.putString("tab", mTabHost.getCurrentTabTag());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Set up the tabhost to have 4 tabs in it
	 * 
	 * @param args
	 */
	private void initialiseTabHost(Bundle args) {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() is required before addTab when the TabHost is not hosted by a TabActivity.
		mTabHost.setup();
		// Priority Boxes tab
		TabHost.TabSpec tspec1 = mTabHost.newTabSpec("priority_boxes");
		tspec1.setIndicator(createBoxesTabView(this, "Boxes", 0));
		// Maps the priority_boxes tag to PriorityBoxesTabActivity; the variable name does not
		// affect behaviour.
		TabInfo priorityEnvelopesTabInfo = new TabInfo("priority_boxes", PriorityBoxesTabActivity.class, args);
		addTab(this, mTabHost, tspec1, priorityEnvelopesTabInfo);
		mTabs.put(priorityEnvelopesTabInfo.tag, priorityEnvelopesTabInfo);

		// Priority Envelopes tab
		TabHost.TabSpec tspec2 = mTabHost.newTabSpec("priority_envelopes");
		tspec2.setIndicator(createEnvelopesTabView(this, "Envelopes", 0));

		// Tab's Action Class
		TabInfo priorityBoxesTabInfo = new TabInfo("priority_envelopes", PriorityEnvelopesTabActivity.class, args);
		addTab(this, mTabHost, tspec2, priorityBoxesTabInfo);
		mTabs.put(priorityBoxesTabInfo.tag, priorityBoxesTabInfo);

		// Express Boxes
		TabHost.TabSpec tspec3 = mTabHost.newTabSpec(Constants.EXPRESS_BOXES_TAB_TAG);
		tspec3.setIndicator(createExpressBoxesView(this, "Boxes", 0));

		// Tab's Action Class
		TabInfo expressBoxesTabInfo = new TabInfo(Constants.EXPRESS_BOXES_TAB_TAG, ExpressBoxesTabActivity.class, args);
		addTab(this, mTabHost, tspec3, expressBoxesTabInfo);
		mTabs.put(expressBoxesTabInfo.tag, expressBoxesTabInfo);
		// Express tabs start hidden, matching the spinner's non-1 branch.
		mTabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);

		// Express Envelopes tab
		TabHost.TabSpec tspec4 = mTabHost.newTabSpec(Constants.EXPRESS_ENVELOPES_TAB_TAG);
		tspec4.setIndicator(createExpressEnvelopesView(this, "Envelopes", 0));

		TabInfo expressEnvelopesTabInfo = new TabInfo(Constants.EXPRESS_ENVELOPES_TAB_TAG, ExpressEnvelopesTabActivity.class, args);
		addTab(this, mTabHost, tspec4, expressEnvelopesTabInfo);
		mTabs.put(expressEnvelopesTabInfo.tag, expressEnvelopesTabInfo);
		mTabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);

		// Showing each tab in turn creates every fragment once. Each call detaches the previous
		// fragment and adds the new one. The last call leaves priority_boxes attached and stored
		// in mLastTab. The other three keep their fragment references while detached, so later
		// switches attach them rather than instantiate them again.
		onTabChanged(Constants.EXPRESS_ENVELOPES_TAB_TAG);
		onTabChanged(Constants.EXPRESS_BOXES_TAB_TAG);
		onTabChanged("priority_envelopes");
		onTabChanged("priority_boxes");

		// Registered after the manual calls, so adding tabs and the calls above do not trigger the
		// listener.
		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * 
	 * A dummy tabfactory class for the tabhost.
	 *
	 */
	class DummyTabFactory implements TabHost.TabContentFactory {

        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            // A zero-size placeholder per tab; the visible content comes from fragments placed in
            // R.id.realtabcontent.
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }

	/**
	 * Class holding the data for the tab's and populating the tab
	 * 
	 */
	static final class TabInfo {

		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		/**
		 * Filled by addTab from a fragment restored by tag, or lazily by onTabChanged; it is the
		 * only mutable TabInfo field.
		 */
		private Fragment fragment;

		TabInfo(String _tag, Class<?> _class, Bundle _args) {
			tag = _tag;
			clss = _class;
			args = _args;
		}

	}

    /**
     * Add the new tabspec and info
     * @param activity activities context
     * @param tabHost tabhost to add the new tabspec to
     * @param tabSpec tabspec to add to the host
     * @param tabInfo data for the tab
     */
	private static void addTab(SelectSuppliesActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
		// Attach a Tab view factory to the spec
		tabSpec.setContent(activity.new DummyTabFactory(activity));

		String tag = tabSpec.getTag();

		// Check to see if we already have a fragment for this tab, probably
		// from a previously saved state. If so, deactivate it, because our
		// initial state is that a tab isn't shown.
		tabInfo.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		// Skips fragments that are already detached so they are not detached twice.
		if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.detach(tabInfo.fragment);
			ft.commit();
			// Applies the detach at once, before the tab is added and before onTabChanged can
			// reattach the fragment.
			activity.getSupportFragmentManager().executePendingTransactions();
		}

		tabHost.addTab(tabSpec);

	}

	@Override
	public void onTabChanged(String tabId) {
		// Null for an unknown tag; the previous fragment is then detached and nothing is shown.
		TabInfo newTab = mTabs.get(tabId);
		// Reselecting the current tab commits no transaction.
		if (mLastTab != newTab) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (mLastTab != null) {
				if (mLastTab.fragment != null) {
					ft.detach(mLastTab.fragment);
				}
			}
			if (newTab != null) {
				if (newTab.fragment == null) {
					// Built from the class name with the bundle from onCreate as arguments. Adding
					// it with the tab tag lets addTab find it again after the activity is
					// recreated.
					newTab.fragment = Fragment.instantiate(this, newTab.clss.getName(), newTab.args);
					ft.add(R.id.realtabcontent, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
			}
			mLastTab = newTab;

			ft.commit();
			// Runs the transaction synchronously so the fragment state is settled before the next
			// tab switch.
			getSupportFragmentManager().executePendingTransactions();
		}

	}

	/**
	 * Add supplies button.
	 * @param v view
	 */
	public void addToOrder(View v) {
		Intent enterYourInfoActivity = new Intent(SelectSuppliesActivity.this, EnterYourInformationActivity.class);
		Cursor c = dbHelperPerson.getAllPersons();
		// moveToLast is false on an empty cursor, so no previous person id is passed. Otherwise
		// the id comes from the cursor's last row.
		if(c.moveToLast()){
			GetSuppliesPerson person = new GetSuppliesPerson(c);
			enterYourInfoActivity.putExtra("previousPersonId", person.getId());
		}
		c.close();
		startActivity(enterYourInfoActivity);
	}

	/**
	 * Submit order button, not used here
	 * @param v view
	 */
	public void submitOrder(View v) {
		
	}
	
	/**
	 * Sets the top footer to visible
	 */
	public void setTop() {
		_selectSuppliesFooter.setVisibility(View.GONE);
		_selectSuppliesHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the bottom footer to visible
	 */
	public void setBottom() {
		_selectSuppliesFooter.setVisibility(View.VISIBLE);
		_selectSuppliesHeader.setVisibility(View.GONE);
	}

	/**
	 * Sets the middle footer to visible
	 */
	public void setMiddle() {
		_selectSuppliesFooter.setVisibility(View.VISIBLE);
		_selectSuppliesHeader.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the top and bottom footer to gone
	 */
	public void setNone() {
		_selectSuppliesFooter.setVisibility(View.GONE);
		_selectSuppliesHeader.setVisibility(View.GONE);
	}

	private View createBoxesTabView(final Context context, final String text, int imageResourceId) {
		// Each create*View method differs only in the layout inflated; the text goes into its
		// tabsText view. Inflating with a null parent leaves the TabHost to size the indicator.
		View view = LayoutInflater.from(context).inflate(R.layout.priority_boxes_tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	private View createEnvelopesTabView(final Context context, final String text, int imageResourceId) {
		View view = LayoutInflater.from(context).inflate(R.layout.priority_envelopes_tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	private View createExpressBoxesView(final Context context, final String text, int imageResourceId) {
		View view = LayoutInflater.from(context).inflate(R.layout.express_boxes_tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	private View createExpressEnvelopesView(final Context context, final String text, int imageResourceId) {
		View view = LayoutInflater.from(context).inflate(R.layout.express_envelopes_tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	@Override
	public void createOptionsMenu(Menu menu) {
		
	}
	
	@Override
	public void optionsMenuClick(MenuItem item) {
		
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
		// Reads state from the _scrollView field rather than the callback arguments. In the
		// middle, both bars are shown. At the top only, the footer shows and the header hides. At
		// the bottom only, the header shows and the footer hides. When both flags are set, for
		// example if the content fits, both are hidden.
		if (_scrollView.isBottom() == false && _scrollView.isTop() == false) {
			setMiddle();
		} else if (_scrollView.isBottom() == false && _scrollView.isTop() == true) {
			setBottom();
		} else if (_scrollView.isBottom() == true && _scrollView.isTop() == false) {
			setTop();
		} else {
			setNone();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Layout heights are measured by the time focus arrives, so the offsets passed here are
		// real sizes. The top offset is the top group plus the tab widget height, and the bottom
		// offset is the bottom layout height. The listener is set again on every focus change.
		_scrollView = (ObservableScrollView) findViewById(R.id.select_supplies_scroll_view);
		_scrollView.setScrollViewListener(this, _selectSuppliesTopGroup.getHeight() + mTabHost.getTabWidget().getHeight(), _selectSuppliesBottomLayout.getHeight());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d("SelectSupplies", "resuming");
		Constants._alViewOrder = new ArrayList<Supply>();
		TextView total = (TextView) this.findViewById(R.id.select_supplies_total_value);
		TextView footerTotal = (TextView) this.findViewById(R.id.select_supplies_footer_total_value);
		
		// Must run before the setText calls because it writes Constants.CURRENT_TOTAL.
		updateCurrentTotal();
		
		total.setText(Constants.CURRENT_TOTAL);
		footerTotal.setText(Constants.CURRENT_TOTAL);
		
		Button addToOrder = (Button) this.findViewById(R.id.select_supplies_add_supplies_button);
		
		// Compares the displayed string, not a number. Quantities "2", "0" and "3" give "5", which
		// enables the button. Only an exact "0" disables it. The off path calls
		// setClickable(false) without calling setEnabled.
		if(total.getText().equals("0")){
			if(addToOrder != null){
				addToOrder.setClickable(false);
				addToOrder.setBackgroundResource(R.drawable.button_off_selector);
				addToOrder.setTextColor(Color.BLACK);
			}
		}else{
			if(addToOrder != null){
				addToOrder.setClickable(true);
				addToOrder.setEnabled(true);
				addToOrder.setBackgroundResource(R.drawable.button_on_selector);
				addToOrder.setTextColor(Color.WHITE);
			}
		}
		
		
		if (_scrollView != null) {
			// Returns the list to the top on every resume after the first focus.
			_scrollView.smoothScrollTo(0, 0);
		}
	}

	private void updateCurrentTotal() {
		int total=0;
		for (Supply s : Constants._alExpressBoxes) {
			// Quantities are parsed from strings that default to "0"; a non-numeric quantity
			// throws NumberFormatException and aborts onResume.
			total=total+Integer.parseInt(s.getQuantity());
		}
		for (Supply s : Constants._alExpressEnvelopes) {
			total=total+Integer.parseInt(s.getQuantity());
		}
		for (Supply s : Constants._alPriorityBoxes) {
			total=total+Integer.parseInt(s.getQuantity());
		}
		for (Supply s : Constants._alPriorityEnvelopes) {
			total=total+Integer.parseInt(s.getQuantity());
		}
		Constants.CURRENT_TOTAL = total+"";
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Null-guarded because onDestroy closes the adapter that onCreate opened.
		if(dbHelperPerson != null){
			dbHelperPerson.close();
		}

	}

}
