/*
 * Pairs an ImageView with a Bitmap as a Runnable, so the bitmap can be applied later on whichever
 * thread runs it.
 */
package com.dravenix.uspsfindnearpof;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageDisplayer implements Runnable {
  public ImageView view;
  public Bitmap bmp;

   public ImageDisplayer(ImageView v, Bitmap b) {
    view=v;
    bmp=b;
  }

  @Override
  public void run() {
    // Calling this off the UI thread would touch the view from the wrong thread, so ImageActivity
    // posts it with runOnUiThread.
    view.setImageBitmap(bmp);
  }
}
