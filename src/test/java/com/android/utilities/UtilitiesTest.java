/*
 * Robolectric tests of the utility library: stream reading, Gson parsing, DataReader callbacks,
 * the internet receiver and _Activity fragment handling. Paper serves as a parse target, Listener
 * records every callback as strings in order, and Screen is a minimal _Activity with a container
 * for fragments. Connectivity changes go through the Robolectric shadow of the system
 * ConnectivityManager.
 */
package com.android.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.android.utilities.broadcastreveivers.InternetAvailablityReceiver;
import com.android.utilities.datareader.DataReader;
import com.android.utilities.http.GsonParser;
import com.android.utilities.http.WebResponse;
import com.android.utilities.ui.base._Activity;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	/**
	 * Minimal parse target; Gson fills its fields from matching JSON keys.
	 */
	public static class Paper implements WebResponse<Paper> {
		String title;
		int year;

		@Override
		public int compareTo(Paper another) {
			// Orders by year: 2018 against 2019 gives -1, which the parsing test relies on.
			return year - another.year;
		}

		@Override
		public String getCompareField() {
			return title;
		}
	}

	/** Records what it is told, as a screen or fragment of the library's caller would. */
	public static class Listener extends Fragment implements InternetAvailablityReceiver.InternetAlertReceiver,
			DataReader.DataClient {
		/**
		 * Callbacks in arrival order, e.g. "1:papers" for data on request code 1.
		 */
		final List<String> told = new ArrayList<>();
		/**
		 * Setting this to false must stop the reader's notifications.
		 */
		boolean needResponse = true;

		@Override
		public void onInternetUnavailable() {
			told.add("unavailable");
		}

		@Override
		public void onInternetAvaialble() {
			told.add("available");
		}

		@Override
		public boolean needResponse() {
			return needResponse;
		}

		@Override
		public void onDataReceived(int readRequestCode, Object data) {
			told.add(readRequestCode + ":" + data);
		}

		@Override
		public void onDataEmpty(int readRequestCode) {
			told.add(readRequestCode + ":empty");
		}

		@Override
		public void onError(int requestCode) {
			told.add(requestCode + ":error");
		}
	}

	public static class Screen extends _Activity {
		boolean released;

		@Override
		protected void setContent() {
			FrameLayout container = new FrameLayout(this);
			// Fragments are placed into id 42, so this container must carry that id.
			container.setId(42);
			setContentView(container);
		}

		@Override
		protected void initializeUi() {
		}

		@Override
		protected void releseUi() {
			released = true;
		}
	}

	/**
	 * The application's manager, whose shadow the tests rewire.
	 */
	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void ioUtilsReadsAStreamWithItsLineSeparators() {
		// Both the inner and the trailing newline must survive reading.
		assertEquals("{\"a\":1,\n\"b\":[2]}\n", IoUtils.getStringFromInputStream(
				new ByteArrayInputStream("{\"a\":1,\n\"b\":[2]}\n".getBytes())));
	}

	@Test
	public void gsonParserReadsObjectsAndArraysAndGivesNullForABadObject() {
		GsonParser<Paper> parser = new GsonParser<>();
		Paper paper = parser.parseWebServiceResponse("{\"title\":\"Maths\",\"year\":2019}", Paper.class);
		assertEquals("Maths", paper.getCompareField());
		Paper[] papers = parser.parseWebServiceResponseAsArray("[{\"year\":2018},{\"year\":2019}]", Paper[].class);
		assertTrue(papers[0].compareTo(papers[1]) < 0);

		// A truncated object gives null rather than an exception.
		assertNull(parser.parseWebServiceResponse("{\"title\":", Paper.class));
		try {
			// Array parsing, by contrast, lets the syntax error escape.
			parser.parseWebServiceResponseAsArray("{\"title\":\"Maths\"}", Paper[].class);
			fail("an object is no array");
		} catch (JsonSyntaxException expected) {
		}
	}

	@Test
	public void aDataReaderTellsItsClientOnlyWhileItWantsAnswers() {
		Listener client = new Listener();
		// An inline reader whose read maps request codes to each notify method.
		DataReader reader = new DataReader(client) {
			@Override
			public void init() {
			}

			@Override
			public void read(int requestCode) {
				if (requestCode == 1) {
					notifyClientData(requestCode, "papers");
				} else if (requestCode == 2) {
					notifyClientEmpty(requestCode);
				} else {
					notifyClientError(requestCode);
				}
			}
		};
		// Codes 1, 2 and 3 hit data, empty and error in turn.
		reader.read(1);
		reader.read(2);
		reader.read(3);
		client.needResponse = false;
		// Ignored: the client no longer wants answers, so told keeps three entries.
		reader.read(1);
		assertEquals(List.of("1:papers", "2:empty", "3:error"), client.told);
	}

	@Test
	public void theInternetReceiverTellsWhetherTheActiveNetworkIsConnected() {
		Listener listener = new Listener();
		InternetAvailablityReceiver.AppInternetReceiver receiver = new InternetAvailablityReceiver.AppInternetReceiver(listener);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// Robolectric starts with a connected active network, hence "available" first.
		receiver.onReceive(RuntimeEnvironment.getApplication(), change);
		// Having no active network at all counts as unavailable.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		receiver.onReceive(RuntimeEnvironment.getApplication(), change);
		assertEquals(List.of("available", "unavailable"), listener.told);
	}

	@Test
	public void anActivityAddsAndReplacesFragmentsAndTellsThemOfTheNetwork() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		Listener first = new Listener();
		Listener second = new Listener();
		screen.fragmentTransaction(_Activity.ADD_FRAGMENT, first, 42, false);
		// Transactions commit asynchronously; idling the main looper applies them before the
		// lookup.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first, screen.getSupportFragmentManager().findFragmentById(42));

		// The true flag here is what leaves one back stack entry, as asserted next.
		screen.fragmentTransaction(_Activity.REPLACE_FRAGMENT, second, 42, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(second, screen.getSupportFragmentManager().findFragmentById(42));
		assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
		// A plain Fragment, which is no receiver, now sits on top; second must still be told.
		screen.fragmentTransaction(_Activity.ADD_FRAGMENT, new Fragment(), 42, false);
		shadowOf(Looper.getMainLooper()).idle();

		// Kept so connectivity can be restored for the second broadcast.
		NetworkInfo online = connectivity().getActiveNetworkInfo();
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		// Delivery happens on the main looper, hence the idle after each send.
		screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(connectivity()).setActiveNetworkInfo(online);
		screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("unavailable", "available"), second.told);

		// Hiding the UI must call releseUi.
		screen.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		assertTrue(screen.released);
	}
}
