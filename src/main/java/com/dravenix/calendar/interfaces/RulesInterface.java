/*
 * Callback through which a host receives the list of parsed Rules.
 */
package com.dravenix.calendar.interfaces;

import com.dravenix.calendar.sax.Rules;

import java.util.ArrayList;

public interface RulesInterface {
	public void setRules(ArrayList< Rules > rules);
}
