/*
 * Runs each ImageDisplayer it receives on the UI thread, where view changes must happen.
 */
package com.dravenix.uspsfindnearpof;

import android.app.Activity;

public class ImageActivity extends Activity implements ImageReceivedCallback {
  @Override
  public void onImageReceived(ImageDisplayer displayer) {
    runOnUiThread(displayer);
  }
}
