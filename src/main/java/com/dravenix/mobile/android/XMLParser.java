/*
 * Turns XML response strings into values with an XmlPullParser. One method pulls the text of a
 * single named element, and two others walk the whole document to build lists of pickup items and
 * supplies orders. Each method creates its own namespace-aware parser over a StringReader, so
 * calls share no state and can run in any order. The list builders keep one boolean flag per
 * element of interest, fill a current object from text events, and append that object when its
 * enclosing element closes.
 */
package com.dravenix.mobile.android;

import com.dravenix.carrierpickup.objects.CarrierPickupPickupItems;
import com.dravenix.supplies.objects.GetSuppliesOrderObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser {

	/**
	 * Parses XML file and looks for specific tag and returns its text
	 * 
	 * @param xml
	 *            XML File body
	 * @param tag
	 *            Tag that needs to be found
	 * @return Text value of the tag or empty string if tag wasn't found.
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static String getXMLValue(String xml, String tag)
			throws XmlPullParserException, IOException {
		// Set on a start tag whose local name equals tag and cleared on any end tag, so only text
		// that comes before the next closing tag can be returned.
		boolean startReading = false;

		// Parsing runs only when indexOf(tag) is above 0; otherwise the method returns the empty
		// string without creating a parser.
		if (xml.indexOf(tag) > 0) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace awareness on, getName gives the local name, so a prefixed element
			// such as ns:Zip5 matches the tag Zip5.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(xml));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals(tag)) {
						startReading = true;
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					startReading = false;
				} else if (eventType == XmlPullParser.TEXT) {
					// The first text event after the match wins, even if it is whitespace or
					// belongs to a child element, because a child's start tag does not clear the
					// flag. Example: for <a><b>x</b></a> and tag b, the events are start a, start
					// b, text x, and x is returned.
					if (startReading) {
						return xpp.getText();
					}
				}
				eventType = xpp.next();
			}
		}
		// Reached when the tag is never matched or its element has no text before an end tag.
		return "";
	}

	/**
	 * Parses the package list of a carrier pickup response using XmlPullParser
	 * 
	 * @param xml
	 *            XML Content
	 * @return ArrayList<CarrierPickupPickupItems>
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static ArrayList<CarrierPickupPickupItems> getPackageListItems(
			String xml) throws XmlPullParserException,
			IOException {
		ArrayList<CarrierPickupPickupItems> aList = new ArrayList<CarrierPickupPickupItems>();
		// The current item is filled in place and replaced by a fresh one each time a Package
		// element closes, so each list entry is a distinct object.
		CarrierPickupPickupItems pickupItem = new CarrierPickupPickupItems();

		boolean inPackage = false;
		boolean inServiceType = false;
		boolean inCount = false;

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(new StringReader(xml));
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {

				if (xpp.getName().equals("Package")) {
					inPackage = true;
				} else if (xpp.getName().equals("ServiceType")) {
					inServiceType = true;
				} else if (xpp.getName().equals("Count")) {
					inCount = true;
				}
				// Every start and end tag name is written to standard output.
				System.out.println("Start tag " + xpp.getName());

			} else if (eventType == XmlPullParser.END_TAG) {

				if (xpp.getName().equals("Package")) {
					inPackage = false;
					// Example: <Package><ServiceType>X</ServiceType><Count>2</Count></Package>
					// appends one item with type X and number 2. A document with no Package
					// elements yields an empty list.
					aList.add(pickupItem);
					pickupItem = new CarrierPickupPickupItems();
				} else if (xpp.getName().equals("ServiceType")) {
					inServiceType = false;
				} else if (xpp.getName().equals("Count")) {
					inCount = false;
				}
				System.out.println("End tag " + xpp.getName());

			} else if (eventType == XmlPullParser.TEXT) {
				// Text outside a Package element is ignored. Inside one, ServiceType is tested
				// before Count when both flags are set.
				if (inPackage) {
					if (inServiceType) {
						pickupItem.setPackageType(xpp.getText());
					} else if (inCount) {
						// Integer.parseInt throws an unchecked NumberFormatException for
						// non-numeric or padded text, which escapes the method and discards the
						// list built so far.
						pickupItem.setPackageTypeNumber(Integer.parseInt(xpp
								.getText()));
					}
				}
			}

			eventType = xpp.next();
		}

		return aList;
	}

	public static ArrayList<GetSuppliesOrderObject> getGetSuppliesOrderObjects(
			String xml) throws XmlPullParserException, IOException {
		ArrayList<GetSuppliesOrderObject> aList = new ArrayList<GetSuppliesOrderObject>();
		// Works like getPackageListItems: the current order object is appended and replaced each
		// time an Order element closes.
		GetSuppliesOrderObject getSuppliesItem = new GetSuppliesOrderObject();

		boolean inOrder = false;
		boolean inOrderQuantity = false;
		boolean inSuppliesType = false;
		boolean inMessage = false;

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(new StringReader(xml));
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {

				if (xpp.getName().equals("Orders")) {
					// The enclosing element carries no data.
				} else if (xpp.getName().equals("Order")) {
					inOrder = true;
				} else if (xpp.getName().equals("OrderQuantity")) {
					inOrderQuantity = true;
				} else if (xpp.getName().equals("SuppliesType")) {
					inSuppliesType = true;
				} else if (xpp.getName().equals("Message")) {
					inMessage = true;
				}
				System.out.println("Start tag " + xpp.getName());

			} else if (eventType == XmlPullParser.END_TAG) {
				if (xpp.getName().equals("Orders")) {
					// The enclosing element carries no data.
				} else if (xpp.getName().equals("Order")) {
					inOrder = false;
					aList.add(getSuppliesItem);
					getSuppliesItem = new GetSuppliesOrderObject();
				} else if (xpp.getName().equals("OrderQuantity")) {
					inOrderQuantity = false;
				} else if (xpp.getName().equals("SuppliesType")) {
					inSuppliesType = false;
				} else if (xpp.getName().equals("Message")) {
					inMessage = false;
				}
				System.out.println("End tag " + xpp.getName());

			} else if (eventType == XmlPullParser.TEXT) {
				// Only text inside an Order element is used. The first of OrderQuantity,
				// SuppliesType and Message whose flag is set decides which setter receives it.
				if (inOrder) {
					if (inOrderQuantity) {
						// Non-numeric quantity text makes parseInt throw, ending the parse with no
						// result.
						getSuppliesItem.setGetSuppliesOrderQuantity(Integer
								.parseInt(xpp.getText()));
					} else if (inSuppliesType) {
						getSuppliesItem.setGetSuppliesSuppliesType(xpp
								.getText());
					} else if (inMessage) {
						getSuppliesItem.setGetSuppliesMessage(xpp.getText());
					}
				}
			}

			eventType = xpp.next();
		}

		return aList;
	}
}
