/*
 * Declares an empty public class with no fields or methods.
 */
package com.dravenix.mobile.android;

public class Anything {
}
