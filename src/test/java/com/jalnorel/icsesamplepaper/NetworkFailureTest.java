/*
 * Checks behaviour with no network and with the server down. The first test makes
 * ConnectivityManager report no active network and opens every networked screen, each of which
 * must show the connect alert without a loader. The second stops the shared server so calls fail,
 * and restarts it afterwards for the tests that follow.
 */
package com.jalnorel.icsesamplepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalnorel.icsesamplepaper.activities.CreatePasswordActivity;
import com.jalnorel.icsesamplepaper.activities.EnterPasswordActivity;
import com.jalnorel.icsesamplepaper.activities.LoginActivity;
import com.jalnorel.icsesamplepaper.activities.SamplePaperActivity;
import com.jalnorel.icsesamplepaper.activities.SelectBoardClassActivity;
import com.jalnorel.icsesamplepaper.activities.SelectSubjectActivity;
import com.jalnorel.icsesamplepaper.activities.SignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class NetworkFailureTest extends AppTest {

	@Test
	@SuppressWarnings("unchecked")
	public void offlineEveryScreenAsksForTheInternetAndCallsNothing() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes each screen's connectivity check fail.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Class<?>[] screens = {LoginActivity.class, SignupActivity.class, CreatePasswordActivity.class,
				SelectBoardClassActivity.class, SelectSubjectActivity.class, SamplePaperActivity.class};
		for (Class<?> screen : screens) {
			Intent intent = new Intent().putExtra("which", "forgot");
			// The unchecked cast is needed because the array holds Class<?>. The same intent
			// serves every screen.
			Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup();
			assertEquals(screen.getSimpleName(), "Connect your internet", alertMessage());
			assertFalse(screen.getSimpleName(), loaderShown());
		}

		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.txtUser, "9876543210");
		type(login, R.id.txtpass, "secret");
		click(login, R.id.btnLogin);
		// Even valid-looking credentials only bring the alert and start nothing.
		assertEquals("Connect your internet", alertMessage());
		assertNull(nextStarted());
	}

	@Test
	public void anUnreachableServerLeavesNoScreenStuck() throws Exception {
		server.stop();
		try {
			Activity login = open(LoginActivity.class);
			type(login, R.id.txtUser, "9876543210");
			type(login, R.id.txtpass, "secret");
			// A refused connection must still close the loader and start no screen.
			click(login, R.id.btnLogin);
			assertFalse(loaderShown());
			assertNull(nextStarted());

			Activity enter = Robolectric.buildActivity(EnterPasswordActivity.class,
					new Intent().putExtra("number", "9876543210")).setup().get();
			type(enter, R.id.edtPassword, "new");
			type(enter, R.id.edtPassConfirm, "new");
			click(enter, R.id.btnCreatePassword);
			assertEquals("Oops! Some Error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
			assertFalse(loaderShown());

			Activity forgot = Robolectric.buildActivity(CreatePasswordActivity.class,
					new Intent().putExtra("which", "forgot")).setup().get();
			click(forgot, R.id.txt_selectCountryCode);
			Dialog codes = ShadowDialog.getLatestDialog();
			// Back must close the country code picker while the server is down.
			codes.onBackPressed();
			assertFalse(codes.isShowing());
		} finally {
			// Restarted on the same port with the same catalogue and assigned back to server,
			// since the other tests use that field.
			server = StubServer.start(StubServer.PORT, StubServer.CATALOGUE);
		}
	}
}
