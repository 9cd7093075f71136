package com.dravenix.calendar.sax;

import org.xml.sax.helpers.DefaultHandler;

/**
 * The calendar's name for the shared SAX runner; it parses as com.dravenix.mobile.android.sax.SaxParser.
 */
public class SaxParser extends com.dravenix.mobile.android.sax.SaxParser
{
  public SaxParser(String xml, DefaultHandler handler)
  {
    super(xml, handler);
  }
}
