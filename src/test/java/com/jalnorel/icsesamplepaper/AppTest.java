/*
 * Base for screen tests: one shared server answers the app's web calls, and helpers type, click,
 * wait and inspect started activities and dialogs. Waiting works by advancing Robolectric's main
 * looper in small steps while real time passes for the answers to arrive. A loader dialog that is
 * still showing marks a call still in flight.
 */
package com.jalnorel.icsesamplepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jalnorel.icsesamplepaper.activities.SignupActivity;
import com.jalnorel.icsesamplepaper.helper.MyProgressDialog;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the screens under Robolectric against the server stand-in, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;
	private static long lastMobile;

	@BeforeClass
	public static void startServer() throws Exception {
		// The field is static in this base class, so the server starts once and every subclass
		// reuses it.
		if (server == null) {
			server = StubServer.start(StubServer.PORT, StubServer.CATALOGUE);
		}
	}

	/** A ten-digit number that no earlier test of this run has used. */
	protected static String newMobile() {
		// currentTimeMillis mod 900000000 added to 9000000000 stays ten digits. For example, a
		// remainder of 123456789 gives 9123456789, and a second call within that millisecond gives
		// 9123456790 through lastMobile plus one.
		lastMobile = Math.max(lastMobile + 1, 9000000000L + System.currentTimeMillis() % 900000000L);
		return String.valueOf(lastMobile);
	}

	/** Lets the main thread run, as time passes, until done holds. */
	protected static void waitFor(BooleanSupplier done) {
		// At most 500 rounds of 20 ms looper time and a 10 ms sleep, then the assertion fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				// Real time lets answers produced off the main thread arrive.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static boolean loaderShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof MyProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** Waits until the web calls have answered and the loader is closed. */
	protected static void waitForServer() {
		// Idling first lets the click's work show the loader; checking at once could see no loader
		// and return early.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		waitFor(() -> !loaderShown());
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		waitForServer();
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static void assertStarted(Class<? extends Activity> screen) {
		Intent intent = nextStarted();
		// A null intent is compared as null, so a failure names the expected screen instead of
		// throwing.
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
	}

	protected static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Starts a screen as the app does and waits for its first web calls. Once laid out, a spinner
	 * reports its first choice and the subject screen asks again; the first answer closes the loader
	 * of the second call, so the loader must stay closed a while before that second answer is in.
	 */
	protected static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// An array, since the lambda can only change the contents of a captured final reference.
		long[] closedSince = {0};
		waitFor(() -> {
			if (loaderShown()) {
				// Any sighting of the loader restarts the 300 ms quiet period.
				closedSince[0] = 0;
			} else if (closedSince[0] == 0) {
				closedSince[0] = System.currentTimeMillis();
			}
			return closedSince[0] != 0 && System.currentTimeMillis() - closedSince[0] >= 300;
		});
		return activity;
	}

	protected static Activity signUpWith(String mobile, String password, String again) {
		Activity signup = open(SignupActivity.class);
		type(signup, R.id.edtMobileNumber, mobile);
		type(signup, R.id.edtPassword, password);
		type(signup, R.id.edtPassConfirm, again);
		click(signup, R.id.btnSignUp);
		return signup;
	}

	/** Signs a new user up through the sign-up screen, with the code that the server sent by SMS. */
	protected static Activity signUp(String mobile, String password) {
		Activity signup = signUpWith(mobile, password, password);
		// The latest dialog is the OTP prompt that the sign-up click opened.
		Dialog otp = ShadowDialog.getLatestDialog();
		((EditText) otp.findViewById(R.id.edt_enter_otp)).setText(server.codeSentTo(mobile));
		// The code comes from the server's record of what it sent to this number.
		otp.findViewById(R.id.btn_submit_otp).performClick();
		waitForServer();
		return signup;
	}
}
