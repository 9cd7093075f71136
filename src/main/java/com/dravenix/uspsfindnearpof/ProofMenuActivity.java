/*
 * A list screen with no content set in onCreate and an options menu holding a single item, which
 * opens ProofMILV. The lifecycle methods only call through to the base class.
 */
package com.dravenix.uspsfindnearpof;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dravenix.R;

public class ProofMenuActivity extends ListActivity {
 
	/**
	 * Item ids for the options menu; only Menu0 is added in onCreateOptionsMenu.
	 */
	private static final int Menu0 = 0;
	private static final int Menu1 = 1;
	private static final int Menu2 = 2;
	private static final int Menu3 = 3;
	private static final int Menu4 = 4;
	private static final int Menu5 = 5;
	private static final int Menu6 = 6;
	private static final int Menu7 = 7;
	private static final int Menu8 = 8;
	private static final int Menu9 = 9;
	private static final int Menu10 = 10;
	private static final int Menu11 = 11;
	private static final int Menu12 = 12;
	private static final int Menu13 = 13;
	private static final int Menu14 = 14;
	private static final int Menu15 = 15;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
    }
    
    @Override
    protected void onResume() 
	{
		super.onResume();
	}
	
    @Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	// Utility methods
    
  	private void DisplayToast(String msg)
  	{
  	    // Shows msg for the long duration, centered on screen with no offset.
  	    CharSequence text = msg;
  	    int duration = Toast.LENGTH_LONG;

  	    Toast toast = Toast.makeText(this, text, duration);
  	    toast.setDuration(Toast.LENGTH_LONG); 
  	    toast.setGravity(Gravity.CENTER, 0, 0);
  	    toast.show();
  	}
  	
  	//========= Menu Implementations ==========================
  	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
        menu.add(0,Menu0,0,"Proto List View Multi Icon").setIcon(R.drawable.akqaaddcontsel);
		
		return super.onCreateOptionsMenu(menu);
	}
	
  	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The result of the base call is ignored; the return value comes only from the switch
		// below.
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId())
		{
		case Menu0:
			Intent mIntentMenu0 = new Intent(ProofMenuActivity.this, ProofMILV.class);
            startActivity(mIntentMenu0);
			return true;
        // These ids report the event as handled without doing anything, while Menu3 and Menu8
        // through Menu15 fall through to return false.
        case Menu1:
		case Menu2:
		case Menu4:
		case Menu5:
		case Menu6:
		case Menu7:
			return true;
		default:
			break;
		}

		return false;
	}//onOptionsItemSelected
  	
    
}
