package com.dravenix.mobile.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Shows a message to the user: an alert with a title, the message and an OK button.
 */
public class Inform
{
  public static void inform(Context context, String title, String message)
  {
    // A dialog needs an Activity window; any other Context gets a toast.
    if (!(context instanceof Activity))
    {
      Toast.makeText(context, title + "\n" + message, Toast.LENGTH_LONG).show();
      return;
    }

    new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
          }
        })
        .show();
  }
}
