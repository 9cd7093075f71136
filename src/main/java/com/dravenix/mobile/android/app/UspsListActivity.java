package com.dravenix.mobile.android.app;

import android.app.ListActivity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.uspsfindnearpof.AppHomeActivity;

/**
 * List-based variant of the same contract: it adds the Home item and passes other items to the
 * subclass.
 */
public abstract class UspsListActivity extends ListActivity {

	/** This is the interface that defines how the Options menu gets created */
	public abstract void createOptionsMenu(Menu menu);
	public abstract void optionsMenuClick(MenuItem menuItem);
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Cleared first so that rebuilding the menu does not duplicate items.
		menu.clear();
		createOptionsMenu(menu);

		// HOME's ordinal is the item id, and it is placed in the system category after the
		// subclass items.
		menu.add(Menu.CATEGORY_SYSTEM, MenuConstants.MenuId.HOME.ordinal(), 1, R.string.options_menu_home).setIcon(R.drawable.home_menu__icon);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumeClick = false;
		
		if (item.getItemId() == MenuConstants.MenuId.HOME.ordinal()) {
			// Send Flurry post
            FlurryAgent.onEvent("Selected Home tab");			
			// Navigate the user to the main ("home") screen.
			Intent mainintent = new Intent(UspsListActivity.this, AppHomeActivity.class);
			// CLEAR_TOP returns to an existing home instance and drops the activities above it,
			// instead of stacking another one.
			mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);				
			startActivity(mainintent);
			
			consumeClick = true;
		} else {
			// This is how any other optionsItems are handled.
			optionsMenuClick(item);
		
			// The subclass handler runs, but the return value comes from the default
			// implementation.
			consumeClick = super.onOptionsItemSelected(item);
		}
		
		return consumeClick;
	}
}
