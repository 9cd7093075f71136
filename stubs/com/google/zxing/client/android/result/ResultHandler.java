/*
 * Stand-in for zxing's Android-app ResultHandler (served by no registry; zxing's offers actions
 * such as web search or dialling for each kind of result). This app uses none of them.
 */
package com.google.zxing.client.android.result;

public class ResultHandler {
}
