/*
 * Abstract base whose one abstract method is package-private, so only subclasses in this package
 * can implement it.
 */
package com.dravenix.mobile.android;

public abstract class RequestResults {
	abstract void dummymethod();
}
