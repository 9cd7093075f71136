package com.dravenix.mobile.android.connection;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the state of the data connection and of the GPS provider from the system services.
 */
public class GetServiceBars
{
  /**
   * Returns true when a data connection is up.
   */
  public static boolean getServiceBars(Context context)
  {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null)
    {
      return false;
    }
    NetworkInfo info = cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * Returns true when the GPS provider is enabled.
   */
  public static boolean checkGPS(Context context)
  {
    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }
}
