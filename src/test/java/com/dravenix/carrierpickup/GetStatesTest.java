package com.dravenix.carrierpickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dravenix.R;

/** GetStates against the real state arrays, both ways, and its answers to unknown input. */
@RunWith(RobolectricTestRunner.class)
public class GetStatesTest {

	@Test
	public void everySpinnerEntryTurnsIntoNameAndCodeAndBack() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String[] states = res.getStringArray(R.array.states);
		assertEquals(res.getString(R.string.selectAState), states[0]);
		for (int i = 1; i < states.length; i++) {
			String name = GetStates.getStateNameFromStateNameAndAbbrevList(states[i]);
			String code = GetStates.getStateCode(name);
			assertEquals(states[i], 2, code.length());
			assertEquals(name, GetStates.getStateNameFromCode(code));
			assertEquals(states[i], GetStates.getStateNameAndAbbrevFromStateName(name));
		}
		// The ZIP and price screens send the last two characters of their entry as the code.
		for (String entry : res.getStringArray(R.array.statesArray)) {
			String code = entry.substring(entry.length() - 2);
			assertEquals(entry, GetStates.getStateNameAndAbbrevFromStateName(GetStates.getStateNameFromCode(code)));
		}
	}

	@Test
	public void unknownInputGivesNullOrThrowsSoTheFormsFallBack() {
		assertNull(GetStates.getStateNameFromCode("ZZ"));
		assertNull(GetStates.getStateCode("Atlantis"));
		try {
			GetStates.getStateNameAndAbbrevFromStateName("Atlantis");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// The forms try a stored state as a code first, then as a name.
		String stored = "Maryland";
		String entry;
		try {
			entry = GetStates.getStateNameAndAbbrevFromStateName(GetStates.getStateNameFromCode(stored.toUpperCase()));
		} catch (Exception e) {
			entry = GetStates.getStateNameAndAbbrevFromStateName(stored);
		}
		assertEquals("Maryland - MD", entry);
	}
}
