/*
 * Covers the login screen: the country code picker filled from the server, the checks made before
 * any call, where a successful login leads, and the guest skip. The routing test feeds LoginModel
 * answers straight into onResponse. It therefore checks only the screen's decision and the stored
 * benchmark flag, not the request.
 */
package com.jalnorel.icsesamplepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnorel.icsesamplepaper.activities.LoginActivity;
import com.jalnorel.icsesamplepaper.activities.SelectBoardClassActivity;
import com.jalnorel.icsesamplepaper.activities.SelectSubjectActivity;
import com.jalnorel.icsesamplepaper.helper.Attributes;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;
import com.jalnorel.icsesamplepaper.wsmodel.LoginModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	private void logIn(Activity login, String mobile, String password) {
		type(login, R.id.txtUser, mobile);
		type(login, R.id.txtpass, password);
		click(login, R.id.btnLogin);
	}

	@Test
	public void countryCodesFromTheServerFillThePicker() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.txtSelectCountryCode);
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView codes = picker.findViewById(R.id.listSelectCountryCode);
		// The catalogue holds five codes. Each row shows the code, two spaces and the country
		// name, as position 3 does.
		assertEquals(5, codes.getAdapter().getCount());
		assertEquals("+44  United Kingdom", ((TextView) codes.getAdapter().getView(3, null, codes)).getText().toString());

		// Choosing a row keeps only the code in the field and closes the picker.
		codes.performItemClick(null, 3, 3);
		assertEquals("+44", ((TextView) login.findViewById(R.id.txtSelectCountryCode)).getText().toString());
		assertFalse(picker.isShowing());
	}

	@Test
	public void emptyFieldsAndAnInvalidNumberAreRefusedBeforeAnyCall() {
		LoginActivity login = open(LoginActivity.class);
		logIn(login, "", "secret");
		assertEquals("Please check your Mobile number and Password", ShadowToast.getTextOfLatestToast());
		// An empty mobile is caught first, with its own toast. A ten-character number containing a
		// space fails the digit check instead.
		logIn(login, "98765 4321", "secret");
		assertEquals("Please Enter a Valid Mobile Number", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void aUserLogsInToBoardAndClassUntilTheyAreChosenThenToSubjects() {
		String mobile = newMobile();
		signUp(mobile, "pass1");
		nextStarted();

		LoginActivity login = open(LoginActivity.class);
		logIn(login, mobile, "wrong");
		assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		logIn(login, mobile, "pass1");
		assertStarted(SelectBoardClassActivity.class);
		// The first login goes to board and class and leaves the login screen open beneath it,
		// unlike the later login that finishes it.
		assertFalse(login.isFinishing());
		assertTrue(new PreferenceUtils(login).getLoginStatus());

		Activity board = open(SelectBoardClassActivity.class);
		// Setting up with nothing changed on the board screen records a board and class. The
		// second login then routes to subjects, and the stored profile reads cbse and Class 9.
		click(board, R.id.btnSetupStudyZone);
		nextStarted();

		login = open(LoginActivity.class);
		logIn(login, mobile, "pass1");
		assertStarted(SelectSubjectActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("cbse", new PreferenceUtils(login).getProfileBoard());
		assertEquals("Class 9", new PreferenceUtils(login).getProfileClassName());
	}

	@Test
	public void loginRoutingFollowsBoardClassAndBenchmark() {
		// Each row is one answer. ICSE with benchmark 1 reaches subjects and sets the flag. An
		// empty board with a class id still reaches subjects. Benchmark 2 starts nothing. An empty
		// class id or a JSON null board sends the user to choose board and class.
		String[][] cases = {
				// board, class id, benchmark, screen expected (null: stays), benchmark flag
				{"ICSE", "10", "1", SelectSubjectActivity.class.getName(), "true"},
				{"", "10", "0", SelectSubjectActivity.class.getName(), "false"},
				{"icse", "10", "2", null, "false"},
				{"icse", "", "0", SelectBoardClassActivity.class.getName(), "false"},
				{null, "10", "0", SelectBoardClassActivity.class.getName(), "false"}};
		for (String[] c : cases) {
			LoginActivity login = open(LoginActivity.class);
			// The answer text doubles as the assertion message, so a failing row names itself. A
			// null board is written as JSON null, not as a string.
			String answer = "{\"status\":\"TRUE\",\"user_id\":\"7\",\"class_name\":\"Class 10\",\"board\":"
					+ (c[0] == null ? "null" : "\"" + c[0] + "\"") + ",\"class_id\":\"" + c[1] + "\",\"benchmark\":" + c[2] + "}";
			login.onResponse(new Gson().fromJson(answer, LoginModel.class), Attributes.Webservices.ServiceCodes.KEY_LOGIN);
			Intent next = nextStarted();
			assertEquals(answer, c[3], next == null ? null : next.getComponent().getClassName());
			assertEquals(answer, Boolean.parseBoolean(c[4]), new PreferenceUtils(login).getBenchMarkStatus());
		}
	}

	@Test
	public void skipOpensBoardAndClassAsAGuest() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.txtSKIP);
		assertStarted(SelectBoardClassActivity.class);
		assertNull(new PreferenceUtils(login).getUserId());
	}
}
