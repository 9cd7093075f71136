/*
 * Declares an empty public class with no fields or methods here.
 */
package com.dravenix.uspsfindnearpof;

public class OnFilterClicked {}
