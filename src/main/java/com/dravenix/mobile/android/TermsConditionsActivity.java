/*
 * Shows terms loaded from a bundled HTML asset in a WebView. Accepting saves the installed version
 * code under Constants.tcVersionPrefKey in the default shared preferences and opens
 * AppHomeActivity in a cleared task. Touching the close image ends the process instead.
 */
package com.dravenix.mobile.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.dravenix.R;
import com.dravenix.uspsfindnearpof.AppHomeActivity;

/**
 * A terms and conditions agreement screen occurring based on a version number.
 * 
 */
public class TermsConditionsActivity extends Activity
{

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    WebView tcView;
    Button acceptBtn;
    ImageView closeIv;

    super.onCreate(savedInstanceState);
    // requestWindowFeature has to come before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.terms_conditions_modal);

    tcView = (WebView) findViewById(R.id.tc_view);
    tcView.loadUrl("file:///android_asset/TermsConditions07282013.htm");

    closeIv = (ImageView) findViewById(R.id.tc_close_button);
    closeIv.setOnTouchListener(new View.OnTouchListener()
    {

      public boolean onTouch(View arg0, MotionEvent arg1)
      {
        // Runs on any touch event, so the first press on the image exits at once without waiting
        // for a release.
        System.exit(0);
        return true;
      }
    });

    acceptBtn = (Button) findViewById(R.id.tc_acceptButton);
    acceptBtn.setOnClickListener(new View.OnClickListener()
    {

      public void onClick(View v)
      {
        // store the version code to detect changes of terms and conditions
        // in future
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TermsConditionsActivity.this);
        // Stays 0 if the package lookup throws, and 0 is what gets stored then.
        long appVersion =0;
        try
        {
          PackageInfo pInfo = getPackageManager()
            .getPackageInfo(getPackageName(), 0);
          appVersion = pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
      // commit is synchronous, so the key is written before AppHomeActivity starts.
      preferences.edit().putLong(Constants.tcVersionPrefKey,
          appVersion).commit();
        Intent mainintent = new Intent(TermsConditionsActivity.this, AppHomeActivity.class);
        mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainintent);
        // Finishing after startActivity removes this screen, so going back from home does not
        // return to the terms.
        finish();
      }
    });
  }

}
