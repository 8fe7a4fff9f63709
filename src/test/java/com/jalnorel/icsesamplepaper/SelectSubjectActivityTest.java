/*
 * Checks the subject screen: changing class reloads the subject list, and a subject opens its
 * papers with its id and name saved. It also checks that sign out clears the session and that the
 * app link opens a store page.
 */
package com.jalnorel.icsesamplepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnorel.icsesamplepaper.activities.LoginActivity;
import com.jalnorel.icsesamplepaper.activities.SamplePaperActivity;
import com.jalnorel.icsesamplepaper.activities.SelectSubjectActivity;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;
import com.jalnorel.icsesamplepaper.wsmodel.SubjectMainModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SelectSubjectActivityTest extends AppTest {

	@Test
	public void theSubjectsOfTheChosenClassOpenTheirPapers() {
		Activity subjects = open(SelectSubjectActivity.class);
		assertEquals("Select Subject", subjects.getActionBar().getTitle());
		Spinner classes = subjects.findViewById(R.id.spn_Class);
		// The catalogue gives three classes, and four subjects for the first one.
		assertEquals(3, classes.getCount());
		ListView list = subjects.findViewById(R.id.list_subjects);
		assertEquals(4, list.getAdapter().getCount());

		classes.setSelection(1);
		// The list reloads asynchronously, so the test waits until the first subject's id is 1001
		// before tapping position 1.
		waitFor(() -> ((SubjectMainModel.SubjResponseModel) list.getAdapter().getItem(0)).getId().equals("1001"));
		list.performItemClick(null, 1, 1);
		assertStarted(SamplePaperActivity.class);
		// Position 1 of the reloaded list is Science, id 1002, and both are saved for the paper
		// screen.
		assertEquals("1002", new PreferenceUtils(subjects).getSubject());
		assertEquals("Science", new PreferenceUtils(subjects).getSubjectName());
	}

	@Test
	public void signOutClearsTheSessionAndShowsTheLogin() {
		PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
		pref.setUserId("3");
		pref.setLoginStatus(true);
		Activity subjects = open(SelectSubjectActivity.class);
		// A user id and login flag set beforehand show that sign out removes both. clickMenuItem
		// returns true when the item was handled.
		assertTrue(shadowOf(subjects).clickMenuItem(R.id.sign_out));
		assertStarted(LoginActivity.class);
		assertTrue(subjects.isFinishing());
		assertNull(pref.getUserId());
		assertFalse(pref.getLoginStatus());
	}

	@Test
	public void theAppLinkOpensTheStorePage() {
		Activity subjects = open(SelectSubjectActivity.class);
		click(subjects, R.id.imgLinkToApp);
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.jalnorel", store.getDataString());
	}
}
