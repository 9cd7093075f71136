/*
 * Splits a full name into parts by counting its space characters. Zero spaces give one part, one
 * gives two, two give three and three give four. Any other count returns null. Parts come from
 * cutting at each space, so repeated spaces produce empty parts: "John  Smith" yields {"John", "",
 * "Smith"}. The static suffixed flag is shared by all calls and is written by the helpers, so
 * concurrent callers see each other's writes.
 */
package com.dravenix.contacts;

import android.util.Log;

public class FullNameParser{

	/**
	 * Matched exactly and case-sensitively, so "Jr" matches but "jr" and "JR" do not.
	 */
	private static String[] namePrefixAndSuffixList = {"Mr.","Mr","Mrs.","Mrs","Miss","Sr.",
		"Sr","Jr.","Jr","Dr.","Dr"};
	
	static boolean suffixed = false;
	
	
	/* 
	 * Separate the first name, middle name and last name through a call to the 
	 * appropriate private helper method(s)
	 */

	public static String[] parseName(String fullName) {
		Log.d("parsing: ", fullName);
		String[] names = null;
		int numOfSpaces = 0;
		
		for(int i = 0; i < fullName.length(); i++)
			if (fullName.charAt(i) == ' ')
				numOfSpaces++;
		
		if(numOfSpaces == 0)
			names = fullName(fullName);
		else if(numOfSpaces == 1)
			names = firstLastName(fullName);
		else if(numOfSpaces == 2)
			names = firstMiddleLastName(fullName);
		else if(numOfSpaces == 3)
			names = firstMiddleLastSuffixName(fullName);
		
		return names;
	}

	private static String[] fullName(String fullName) {
		Log.d("fullname: ", fullName);
		String[] names = {""};
		names[0] = fullName;
		return names;
	}
	
	/**
	 * Cuts at the first space only, so "John Smith Jr " gives {"John", "Smith Jr "}.
	 */
	private static String[] firstLastName(String fullName) {
		Log.d("firstLast: ", fullName);
		String[] names = {"",""};
		
		int locationOfSpace = fullName.indexOf(' ');
		
		names[0] = fullName.substring(0, locationOfSpace);
		names[1] = fullName.substring(locationOfSpace + 1,
								fullName.length());
		
		suffixed = false;
		
		return names;
	}

	private static String[] firstMiddleLastName(String fullName) {
		Log.d("firstmiddlelast: ", fullName);
		String[] names = {"","",""};
		
		int position = 0;
		String tempName = "";
		// The appended space lets the loop flush the last word the same way as the others.
		fullName += ' ';
		
		for(int i = 0; i < fullName.length(); i++){
			if (fullName.charAt(i) == ' '){
				// When the third word is in the list, the name is re-split into two parts. "John
				// Smith Jr" is passed on with its added trailing space and returns {"John", "Smith
				// Jr "}.
				if(position == 2 && suffixInList(tempName)){
					suffixed = true;
					names = firstLastName(fullName);
					return names;
				}
				else
					names[position] = tempName;
				tempName = "";
				position++;
			}else
				tempName += fullName.charAt(i);
		}// end for loop
		
		suffixed = false;
		
		return names;
	}

	private static String[] firstMiddleLastSuffixName(String fullName) {
		Log.d("firstmiddlelastsuffix: ", fullName);
		String[] names = {"","","",""};
		
		int position = 0;
		String tempName = "";
		// The trailing space makes the loop store the fourth word in names[3].
		fullName += ' ';
		
		for(int i = 0; i < fullName.length(); i++){
			if (fullName.charAt(i) == ' '){
				names[position] = tempName;
				tempName = "";
				position++;
			}else
				tempName += fullName.charAt(i);
		}// end for loop
		
		suffixed = false;
		
		return names;
	}
	
	private static boolean suffixInList(String suffix){
		Log.d("checkingsuffix: ", suffix);
		boolean found = false;
		for(int i = 0; i < namePrefixAndSuffixList.length; i++)
			if(suffix.equals(namePrefixAndSuffixList[i]))
				found = true;
		return found;
	}
}
