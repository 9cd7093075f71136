package com.dravenix.carrierpickup;

/**
 * State names and their two-letter codes. The state spinners show @array/states, whose entries
 * (after entry 0, @string/selectAState) are written "Name - CODE"; these methods read and write
 * that form.
 */
public class GetStates {

	private static final String SEPARATOR = " - ";

	/** Name and code of every state; the same list, in the same order, as @array/states. */
	private static final String[][] STATES = {
		{ "Alabama", "AL" },
		{ "Alaska", "AK" },
		{ "American Samoa", "AS" },
		{ "Arizona", "AZ" },
		{ "Arkansas", "AR" },
		{ "California", "CA" },
		{ "Colorado", "CO" },
		{ "Connecticut", "CT" },
		{ "Delaware", "DE" },
		{ "District of Columbia", "DC" },
		{ "Florida", "FL" },
		{ "Georgia", "GA" },
		{ "Guam", "GU" },
		{ "Hawaii", "HI" },
		{ "Idaho", "ID" },
		{ "Illinois", "IL" },
		{ "Indiana", "IN" },
		{ "Iowa", "IA" },
		{ "Kansas", "KS" },
		{ "Kentucky", "KY" },
		{ "Louisiana", "LA" },
		{ "Maine", "ME" },
		{ "Maryland", "MD" },
		{ "Massachusetts", "MA" },
		{ "Michigan", "MI" },
		{ "Minnesota", "MN" },
		{ "Mississippi", "MS" },
		{ "Missouri", "MO" },
		{ "Montana", "MT" },
		{ "Nebraska", "NE" },
		{ "Nevada", "NV" },
		{ "New Hampshire", "NH" },
		{ "New Jersey", "NJ" },
		{ "New Mexico", "NM" },
		{ "New York", "NY" },
		{ "North Carolina", "NC" },
		{ "North Dakota", "ND" },
		{ "Northern Mariana Islands", "MP" },
		{ "Ohio", "OH" },
		{ "Oklahoma", "OK" },
		{ "Oregon", "OR" },
		{ "Pennsylvania", "PA" },
		{ "Puerto Rico", "PR" },
		{ "Rhode Island", "RI" },
		{ "South Carolina", "SC" },
		{ "South Dakota", "SD" },
		{ "Tennessee", "TN" },
		{ "Texas", "TX" },
		{ "Utah", "UT" },
		{ "Vermont", "VT" },
		{ "Virgin Islands", "VI" },
		{ "Virginia", "VA" },
		{ "Washington", "WA" },
		{ "West Virginia", "WV" },
		{ "Wisconsin", "WI" },
		{ "Wyoming", "WY" },
	};

	/**
	 * Full state name -> two-letter code; null for an unknown name.
	 */
	public static String getStateCode(String stateName) {
		for (String[] state : STATES) {
			if (state[0].equalsIgnoreCase(stateName)) {
				return state[1];
			}
		}
		return null;
	}

	/**
	 * Two-letter code -> full state name; null for an unknown code.
	 */
	public static String getStateNameFromCode(String stateCode) {
		for (String[] state : STATES) {
			if (state[1].equals(stateCode)) {
				return state[0];
			}
		}
		return null;
	}

	/**
	 * Full state name -> its @array/states entry. Throws IllegalArgumentException for null or an
	 * unknown name; callers fall back to their next try on it.
	 */
	public static String getStateNameAndAbbrevFromStateName(String stateName) {
		for (String[] state : STATES) {
			if (state[0].equalsIgnoreCase(stateName)) {
				return state[0] + SEPARATOR + state[1];
			}
		}
		throw new IllegalArgumentException("Unknown state: " + stateName);
	}

	/**
	 * @array/states entry -> full state name (the text before the separator).
	 */
	public static String getStateNameFromStateNameAndAbbrevList(String entry) {
		int i = entry.lastIndexOf(SEPARATOR);
		return i < 0 ? entry : entry.substring(0, i);
	}
}
