/*
 * Lets the user type a nickname for a tracking number passed in the launching intent and saves it
 * when Enter is pressed. A key listener on the text field stores a non-empty entry through the
 * database helper, logs an analytics event and closes the screen. An empty entry shows an alert
 * and keeps the screen open.
 */
package com.dravenix.uspstrack2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;
import com.dravenix.R;
import com.dravenix.mobile.android.Inform;

public class Nickname extends Activity{
		
	  public TrackDataBaseHelper dh;
	     
	  @Override
      public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
  		  super.requestWindowFeature(Window.FEATURE_NO_TITLE);
          setContentView(R.layout.nickname);
          
          Context myContext = getApplicationContext();
  		  dh = new TrackDataBaseHelper(myContext);
          
          final Intent incoming = getIntent();
          final Bundle extras = incoming.getExtras();
          final String incomingTrackingNumber = extras.getString("trackingNumber");
  		
          final EditText edittext = (EditText)findViewById(R.id.editNickname);
          edittext.setOnKeyListener(new OnKeyListener(){

  			// Only an Enter key-down is handled and returns true; every other key returns false so
  			// the field still receives normal typing.
  			public boolean onKey(View v, int keyCode, KeyEvent event) {
  				boolean processedEnterKeyCommand = false;
  				if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){
  					// The check is on raw length, so a nickname made only of spaces passes and is
  					// saved.
  					if(edittext.getText().toString().length()!=0){
  						dh.updateNickname(edittext.getText().toString(),incomingTrackingNumber);
  						FlurryAgent.onEvent("Tracking:TrackingNickname:CreatedANickname");
  						finish();
  					}
  					else{
  						Inform.inform(Nickname.this, "Alert!", "Please enter a nickname");
  					}
  					processedEnterKeyCommand = true;
  				}	
  				return processedEnterKeyCommand;
  			}
          	
          });
          
      }
	  
	  @Override
	  protected void onDestroy() {
		  super.onDestroy();
		  dh.cleanup();
	  }
  
}
