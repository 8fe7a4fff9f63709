/*
 * Checks the board and class screen for a signed-up user and for a guest. The user's choice is
 * saved and opens subjects, and the guest reaches subjects with defaults.
 */
package com.jalnorel.icsesamplepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnorel.icsesamplepaper.activities.SelectBoardClassActivity;
import com.jalnorel.icsesamplepaper.activities.SelectSubjectActivity;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;

import org.junit.Test;

public class SelectBoardClassActivityTest extends AppTest {

	@Test
	public void theChosenBoardAndClassAreSavedThenSubjectsOpen() {
		String mobile = newMobile();
		signUp(mobile, "pass1");
		nextStarted();
		Activity board = open(SelectBoardClassActivity.class);
		assertEquals("Hello +91" + mobile, ((TextView) board.findViewById(R.id.txtHelloUser)).getText().toString());
		Spinner classes = board.findViewById(R.id.spnSelectClass);
		// The default board lists four classes, ending with Class 12. Choosing ICSE reloads the
		// spinner with three.
		assertEquals(4, classes.getCount());
		assertEquals("Class 12", ((TextView) classes.getAdapter().getView(3, null, classes)).getText().toString());

		board.findViewById(R.id.radIcse).performClick();
		waitForServer();
		assertEquals(3, classes.getCount());
		classes.setSelection(1);
		// The selected view shows Class 10 only once the spinner has updated, so the test waits
		// for that and then for the server.
		waitFor(() -> "Class 10".equals(((TextView) classes.getSelectedView()).getText().toString()));
		waitForServer();
		click(board, R.id.btnSetupStudyZone);
		assertStarted(SelectSubjectActivity.class);
		assertTrue(board.isFinishing());
		PreferenceUtils pref = new PreferenceUtils(board);
		assertEquals("icse", pref.getProfileBoard());
		assertEquals("10", pref.getProfileClass());
		assertEquals("Class 10", pref.getProfileClassName());
	}

	@Test
	public void aGuestReachesSubjectsWithNothingStoredOnTheServer() {
		Activity board = open(SelectBoardClassActivity.class);
		assertEquals("Hello", ((TextView) board.findViewById(R.id.txtHelloUser)).getText().toString());
		click(board, R.id.btnSetupStudyZone);
		assertStarted(SelectSubjectActivity.class);
		// With nothing chosen, the guest's class is stored as 9.
		assertEquals("9", new PreferenceUtils(board).getProfileClass());
	}
}
