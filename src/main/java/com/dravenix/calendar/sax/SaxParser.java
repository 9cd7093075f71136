package com.dravenix.calendar.sax;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import android.util.Log;

/**
 * Runs a SAX handler over an XML string. The parser is namespace-aware, so the handlers get the
 * element names as localName.
 */
public class SaxParser
{
  private String xml;
  private DefaultHandler handler;

  public SaxParser(String xml, DefaultHandler handler)
  {
    this.xml = xml;
    this.handler = handler;
  }

  /**
   * Parses the XML into the handler. A malformed or empty document is logged; the handler keeps
   * what it read up to that point.
   */
  public void parse()
  {
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      SAXParser parser = factory.newSAXParser();
      parser.parse(new InputSource(new StringReader(xml)), handler);
    }
    catch (Exception e)
    {
      Log.e("SaxParser", "Could not parse: " + e);
    }
  }

  public DefaultHandler getHandler()
  {
    return handler;
  }
}
