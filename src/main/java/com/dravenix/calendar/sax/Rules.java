package com.dravenix.calendar.sax;

/**
 * One rule from the rules response: its name and its value, both as sent.
 */
public class Rules {
	
	private String _ruleName;
	private String _ruleValue;
	
	public void setRuleName(String ruleName) { _ruleName = ruleName; }
	
	public void setRuleValue(String ruleValue) { _ruleValue = ruleValue; }
}
