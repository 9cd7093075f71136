/*
 * Collects rule name and value pairs from a rules XML reply into a list of Rules while a SAX parse
 * runs. startDocument creates the list and each rules start tag opens a new Rules. Text gathers in
 * a buffer, and end tags copy it into the open rule or add the rule to the list.
 */
package com.dravenix.calendar.sax;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one Rules per rules element from its ruleName and ruleValue children.
 */
public class HoldMailRulesHandler extends DefaultHandler {
	
	ArrayList<Rules> _rules;
	StringBuffer _buffer = null;
	Rules rule;
	
	@Override
	public void startDocument() throws SAXException { _rules = new ArrayList<Rules>(); }

	@Override
	public void startElement(String uri, String localName, String qName, 
			Attributes attributes) throws SAXException {		
		// The buffer restarts at every start tag, so at a ruleName or ruleValue end tag it holds
		// only that element's own text.
		_buffer = new StringBuffer();
		
		if (localName.equals("rules")) {
			rule = new Rules();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("rules")) {
			_rules.add(rule);
		} else if (localName.equals("ruleName") && rule != null) {
			rule.setRuleName(_buffer.toString());
		} else if (localName.equals("ruleValue") && rule != null) {
			rule.setRuleValue(_buffer.toString());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		_buffer.append(new String(ch, start, length));
	}

	/**
	 * Null until startDocument has run, so read it after parse returns.
	 */
	public ArrayList<Rules> getRules() { return _rules; }
}
