/*
 * Percent-encodes a string by replacing each character in a fixed set of spaces, punctuation and
 * line breaks with its two-digit hex escape; every other character is copied unchanged. For
 * example, "a b&c" becomes "a%20b%26c", and a null input gives null.
 */
package com.dravenix.mobile.android.connection;

public class URLEncoder {
	public static String encode(String str) {
		if (str != null) {
			// The initial capacity is the input length; the buffer grows as needed, since each
			// escape adds two characters.
			StringBuffer resultStr = new StringBuffer(str.length());
			for (int ix = 0; ix < str.length(); ix++) {
				char tmpChar = str.charAt(ix);
				switch (tmpChar) {
				case ' ':
					resultStr.append("%20");
					break;
				case '"':
					resultStr.append("%22");
					break;
				case '#':
					resultStr.append("%23");
					break;
				case '$':
					resultStr.append("%24");
					break;
				// A literal percent sign is escaped so that it cannot be read as the start of an
				// escape when decoded.
				case '%':
					resultStr.append("%25");
					break;
				case '&':
					resultStr.append("%26");
					break;
				case '+':
					resultStr.append("%2B");
					break;
				case ',':
					resultStr.append("%2C");
					break;
				case '-':
					resultStr.append("%2D");
					break;
				case '/':
					resultStr.append("%2F");
					break;
				case ':':
					resultStr.append("%3A");
					break;
				case ';':
					resultStr.append("%3B");
					break;
				case '<':
					resultStr.append("%3C");
					break;
				case '=':
					resultStr.append("%3D");
					break;
				case '>':
					resultStr.append("%3E");
					break;
				case '?':
					resultStr.append("%3F");
					break;
				case '@':
					resultStr.append("%40");
					break;
				case '[':
					resultStr.append("%5B");
					break;
				case '\\':
					resultStr.append("%5C");
					break;
				case ']':
					resultStr.append("%5D");
					break;
				case '^':
					resultStr.append("%5E");
					break;
				case '`':
					resultStr.append("%60");
					break;
				case '{':
					resultStr.append("%7B");
					break;
				case '}':
					resultStr.append("%7D");
					break;
				case '|':
					resultStr.append("%7C");
					break;
				case '~':
					resultStr.append("%7E");
					break;
				case '\n':
					resultStr.append("%0A");
					break;
				case '\r':
					resultStr.append("%0D");
					break;
				// Letters, digits, any character not listed above and any non-ASCII character are
				// appended as they are.
				default:
					resultStr.append(tmpChar);
					break;
				}
			}
			return resultStr.toString();
		}
		return null;
	}
}
