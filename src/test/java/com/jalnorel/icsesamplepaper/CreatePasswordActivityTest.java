/*
 * Drives the forgotten-password and create-password screens end to end against the StubServer kept
 * in server. The forgot test walks from the login link through mobile entry, the SMS code dialog
 * and the password page to a fresh login with the new password. The other two tests each check one
 * case: an unregistered number, and a refused change. Each screen is built from the Intent the
 * previous one started, so starts must be taken from nextStarted in step with the clicks.
 */
package com.jalnorel.icsesamplepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorel.icsesamplepaper.activities.CreatePasswordActivity;
import com.jalnorel.icsesamplepaper.activities.EnterPasswordActivity;
import com.jalnorel.icsesamplepaper.activities.LoginActivity;
import com.jalnorel.icsesamplepaper.activities.SelectBoardClassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreatePasswordActivityTest extends AppTest {

	/** Follows the login screen's link to the create password screen. */
	private Activity follow(int link) {
		click(open(LoginActivity.class), link);
		// The create password screen is built from the Intent the login link started, and the test
		// then waits so the screen's first server call has answered before anything is typed.
		Activity create = Robolectric.buildActivity(CreatePasswordActivity.class, nextStarted()).setup().get();
		waitForServer();
		return create;
	}

	private static void submitCode(Dialog otp, String code) {
		((EditText) otp.findViewById(R.id.edt_enter_otp)).setText(code);
		otp.findViewById(R.id.btn_submit_otp).performClick();
	}

	private static Activity enterPassword(Intent intent, String password, String again) {
		Activity enter = Robolectric.buildActivity(EnterPasswordActivity.class, intent).setup().get();
		type(enter, R.id.edtPassword, password);
		type(enter, R.id.edtPassConfirm, again);
		click(enter, R.id.btnCreatePassword);
		return enter;
	}

	@Test
	public void aForgottenPasswordIsReplacedAfterTheSmsCode() {
		String mobile = newMobile();
		signUp(mobile, "old");
		// Takes the start that signUp leaves, so the null checks below see only this test's
		// starts.
		nextStarted();
		Activity forgot = follow(R.id.txtForgotPassword);
		assertEquals("Forgot Password", ((TextView) forgot.findViewById(R.id.txtTitle)).getText().toString());
		type(forgot, R.id.edtMobileNumber, mobile);
		click(forgot, R.id.btnVerifyOtp);
		Dialog otp = ShadowDialog.getLatestDialog();
		submitCode(otp, "");
		assertEquals("Invalid code. Try Again", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		// Picks a code that cannot match: if the server sent 0000 the test submits 1111, otherwise
		// 0000.
		String wrong = server.codeSentTo(mobile).equals("0000") ? "1111" : "0000";
		submitCode(otp, wrong);
		// A wrong code still opens the password page carrying that code. The change it asks for is
		// then refused, with the toast below, and nothing starts.
		Intent enter = nextStarted();
		assertEquals(wrong, enter.getStringExtra("otp"));
		enterPassword(enter, "new", "new");
		assertEquals("Passwords do not match.Please try again.", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		// A second request opens a new dialog, read again from ShadowDialog, and the real code
		// closes it.
		click(forgot, R.id.btnVerifyOtp);
		otp = ShadowDialog.getLatestDialog();
		submitCode(otp, server.codeSentTo(mobile));
		assertFalse(otp.isShowing());
		enter = nextStarted();
		assertEquals(EnterPasswordActivity.class.getName(), enter.getComponent().getClassName());
		assertEquals(mobile, enter.getStringExtra("number"));

		// Fields that differ only in case are refused on the page itself, with a toast unlike the
		// server refusal above.
		enterPassword(enter, "new", "New");
		assertEquals("The passwords do not match. Please try again", ShadowToast.getTextOfLatestToast());
		enterPassword(enter, "new", "new");
		assertEquals("Password has been changed Successfully", ShadowToast.getTextOfLatestToast());
		assertStarted(LoginActivity.class);

		Activity login = open(LoginActivity.class);
		type(login, R.id.txtUser, mobile);
		type(login, R.id.txtpass, "new");
		click(login, R.id.btnLogin);
		assertStarted(SelectBoardClassActivity.class);
	}

	@Test
	public void createPasswordAsksNoCodeForAnUnregisteredNumber() {
		Activity create = follow(R.id.txtCreatePassword);
		assertEquals("Create Password", ((TextView) create.findViewById(R.id.txtTitle)).getText().toString());
		String mobile = newMobile();
		type(create, R.id.edtMobileNumber, mobile);
		click(create, R.id.btnVerifyOtp);
		// For a number with no account no code is sent, and the newest dialog is not the code
		// dialog.
		assertNull(server.codeSentTo(mobile));
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.edt_enter_otp));
	}

	@Test
	public void aRefusedChangeClosesTheLoader() {
		Intent intent = new Intent().putExtra("number", newMobile()).putExtra("which", "create");
		enterPassword(intent, "new", "new");
		assertEquals("Passwords do not match.Please try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(loaderShown());
		assertNull(nextStarted());
	}
}
