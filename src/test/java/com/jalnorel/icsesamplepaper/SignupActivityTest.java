/*
 * Checks sign-up through the SMS code dialog against the server, which records each registration
 * and the code it sent. Field checks come before any code is asked for, and a wrong or empty code
 * registers nothing. A number that already has an account is sent to login without a code dialog.
 */
package com.jalnorel.icsesamplepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;

import com.jalnorel.icsesamplepaper.activities.SelectBoardClassActivity;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SignupActivityTest extends AppTest {

	@Test
	public void theCodeSentBySmsRegistersTheNumber() {
		String mobile = newMobile();
		// A fixed ANDROID_ID lets the test check the device id sent as imei_no.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		Activity signup = signUp(mobile, "pass1");
		assertStarted(SelectBoardClassActivity.class);
		assertTrue(signup.isFinishing());
		PreferenceUtils pref = new PreferenceUtils(signup);
		assertTrue(pref.getLoginStatus());
		assertNotNull(pref.getUserId());
		assertEquals(mobile, pref.getMobile());
		// No stored preference holds the password itself.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(signup).getAll().containsValue("pass1"));
		Map<String, String> sent = server.registrations.get(server.registrations.size() - 1);
		// The registration names the platform, the device name and the device id, here
		// android/robolectric/a1b2.
		assertEquals("android/robolectric/a1b2", sent.get("platform") + "/" + sent.get("device_name") + "/" + sent.get("imei_no"));
	}

	@Test
	public void theFieldsAreCheckedBeforeTheCodeIsAsked() {
		// Checks run in order, each with its own toast: a five-digit number fails first, then an
		// empty password, then a mismatch. None of them asks the server for a code.
		signUpWith("12345", "a", "a");
		assertEquals("Please enter a valid Mobile Number", ShadowToast.getTextOfLatestToast());
		String mobile = newMobile();
		signUpWith(mobile, "", "");
		assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
		signUpWith(mobile, "a", "b");
		assertEquals("The passwords do not match. Please try again", ShadowToast.getTextOfLatestToast());
		assertNull(server.codeSentTo(mobile));
	}

	@Test
	public void aWrongOrEmptyCodeRegistersNothing() {
		String mobile = newMobile();
		Activity signup = signUpWith(mobile, "pass1", "pass1");
		Dialog otp = ShadowDialog.getLatestDialog();
		otp.findViewById(R.id.btn_submit_otp).performClick();
		// An empty code is caught in the dialog, which stays open.
		assertEquals("Enter the OTP", ShadowToast.getTextOfLatestToast());
		assertTrue(otp.isShowing());

		// If the server sent 0000 the test enters 1111, otherwise 0000, so the code never matches.
		String wrong = server.codeSentTo(mobile).equals("0000") ? "1111" : "0000";
		((EditText) otp.findViewById(R.id.edt_enter_otp)).setText(wrong);
		otp.findViewById(R.id.btn_submit_otp).performClick();
		waitForServer();
		assertEquals("Invalid verification code", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertFalse(signup.isFinishing());
	}

	@Test
	public void aRegisteredNumberIsToldToLogIn() {
		String mobile = newMobile();
		signUp(mobile, "pass1");
		signUpWith(mobile, "pass2", "pass2");
		assertEquals("You have already registered, Please Login to continue", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.edt_enter_otp));
	}
}
