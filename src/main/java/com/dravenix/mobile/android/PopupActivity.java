/*
 * Shows the drawable whose resource id arrives in the int extra "bg" as the popup's whole
 * background; a tap anywhere on it closes the screen.
 */
package com.dravenix.mobile.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dravenix.R;

/**
 * This is a popup activity as a modal.
 */
public class PopupActivity extends Activity
{

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.labelsample);

    Bundle extras = getIntent().getExtras();
    // getInt returns 0 when "bg" is absent, and a resource id of 0 leaves the layout with no
    // background.
    int bg = extras.getInt("bg");

    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.popopLayout);
    linearLayout.setBackgroundResource(bg);

    linearLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        finish();
      }
    });

  }
}
