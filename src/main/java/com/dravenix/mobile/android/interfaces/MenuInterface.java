package com.dravenix.mobile.android.interfaces;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Interface to be used on each activity that displays a menu
 */
public interface MenuInterface 
{
    /**
     * Implementers must extend Activity, because GlobalMenu casts them to one.
     */
    public boolean onCreateOptionsMenu(Menu menu);
    public boolean onOptionsItemSelected(MenuItem item);
}
