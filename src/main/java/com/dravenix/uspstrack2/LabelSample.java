/*
 * An activity that only shows the static labelsample layout, with no input handling or state.
 */
package com.dravenix.uspstrack2;

import android.app.Activity;
import android.os.Bundle;

import com.dravenix.R;

public class LabelSample extends Activity{
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.labelsample);
	}
}
