/*
 * Shows a dialog-style screen whose title and body text come from the launching intent's "title"
 * and "message" extras; its close button finishes it.
 */
package com.dravenix.mobile.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravenix.R;

public class CustomPopupActivity extends Activity
{
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.custompopuplayout);
      
      // getExtras returns null when the intent has no extras, so a launch without any fails here
      // with a NullPointerException; a missing key only leaves that text view empty.
      Bundle extras = getIntent().getExtras();
      String title = extras.getString("title");
      String message = extras.getString("message");
      TextView titleTextView = (TextView) findViewById(R.id.customTitleText);
      titleTextView.setText(title);
      TextView bodyTextView = (TextView) findViewById(R.id.customBodyText);
      bodyTextView.setText(message);
      Button closeDialogBox = (Button) findViewById(R.id.dialogCloseButton);
      closeDialogBox.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
            finish();
         }
      });
     
   }
}
