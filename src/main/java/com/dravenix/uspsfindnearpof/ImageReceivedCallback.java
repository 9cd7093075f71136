/*
 * Hands a ready ImageDisplayer to an implementer that decides which thread runs it.
 */
package com.dravenix.uspsfindnearpof;

public interface ImageReceivedCallback {
  public void onImageReceived(ImageDisplayer displayer);
}
