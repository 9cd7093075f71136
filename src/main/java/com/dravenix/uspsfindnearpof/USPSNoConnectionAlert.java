/*
 * Shows the noconnectionalert layout as a full activity screen and does nothing else when created.
 */
package com.dravenix.uspsfindnearpof;

import android.app.Activity;
import android.os.Bundle;

import com.dravenix.R;

public class USPSNoConnectionAlert extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.noconnectionalert);
	}
}
