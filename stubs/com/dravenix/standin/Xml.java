/*
 * Part of the stand-in web service (see StandInServer): small helpers to read requests and write
 * replies.
 */
package com.dravenix.standin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Xml {

	public static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/** The trimmed text of the first element of that name anywhere in the request, or "". */
	public static String text(Document doc, String tag) {
		return text(doc.getDocumentElement(), tag);
	}

	public static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	/** {@code <tag>value</tag>} with the value escaped. */
	public static String el(String tag, Object value) {
		return "<" + tag + ">" + escape(value == null ? "" : value.toString()) + "</" + tag + ">";
	}
}
