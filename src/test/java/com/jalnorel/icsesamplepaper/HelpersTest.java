/*
 * Checks the shared helpers outside any screen: how the Volley wrapper routes answers to its
 * listeners, the expandable subject adapter, bitmap encoding, the single app-wide loader and
 * mobile number validation. Each test builds what it needs itself. Only the Volley test uses a
 * real socket, a JDK HttpServer on a free local port, and it waits on the told list that the two
 * listeners fill.
 */
package com.jalnorel.icsesamplepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnorel.icsesamplepaper.helper.MyProgressDialog;
import com.jalnorel.icsesamplepaper.helper.SubjectListAdapter;
import com.jalnorel.icsesamplepaper.utils.CommonUtils;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;
import com.jalnorel.icsesamplepaper.utils.VollyRequest;
import com.jalnorel.icsesamplepaper.wsmodel.GetSubjectModel;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpersTest extends AppTest {

	/** What the listeners were told, each with its service code. */
	private final List<Object> told = new ArrayList<>();
	private final Response.Listener listener = new Response.Listener() {
		@Override
		public void onResponse(Object response, int serviceCode) {
			// The service code leads each entry and the response follows in its string form, so
			// one list records both the order and the routing of the answers.
			told.add(serviceCode + " " + response);
		}

		@Override
		public void onResponseHeaders(Map<String, String> headers, int serviceCode) {
		}
	};
	private final Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error, int serviceCode) {
			// Errors are logged as the word error, so a failed call can be told apart from an
			// answer.
			told.add(serviceCode + " error");
		}
	};

	@Test
	public void vollyRequestDeliversJsonObjectsArraysAndErrorsWithTheirServiceCode() throws Exception {
		// Port 0 lets the system pick a free port. The path decides the body: /array gives [1,2]
		// and any other path gives {"a":1}.
		HttpServer json = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		json.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestURI().getPath().equals("/array") ? "[1,2]" : "{\"a\":1}").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		json.start();
		String base = "http://localhost:" + json.getAddress().getPort();
		try {
			VollyRequest.addRequest(RuntimeEnvironment.getApplication(), 0, base + "/object", VollyRequest.JSON_OBJECT, 21,
					listener, errorListener);
			// Each request is awaited before the next is sent, so the list order is fixed as 21,
			// 22, 23 whatever Volley's threads do.
			waitFor(() -> told.size() == 1);
			VollyRequest.addRequest(RuntimeEnvironment.getApplication(), 0, base + "/array", VollyRequest.JSON_ARRAY, 22,
					listener, errorListener);
			waitFor(() -> told.size() == 2);
		} finally {
			// Stopped in finally so the port is released even if a wait times out. The third
			// request then meets a closed port and reaches the error listener with code 23.
			json.stop(0);
		}
		VollyRequest.addRequest(RuntimeEnvironment.getApplication(), 0, base + "/object", VollyRequest.JSON_OBJECT, 23,
				listener, errorListener);
		waitFor(() -> told.size() == 3);
		// The expected entries are built from parsed JSON, so they use the same string form the
		// listener appended.
		assertEquals(List.of("21 " + new JSONObject("{\"a\":1}"), "22 " + new JSONArray("[1,2]"), "23 error"), told);
	}

	@Test
	public void subjectListAdapterShowsSubjectsWithTheirSubSubjects() {
		// Physics has two sub-subjects and a count of 2. Hindi has an empty list and no
		// sub_subject_cnt.
		GetSubjectModel model = new Gson().fromJson("{\"subejcts\":[{\"id\":\"1\",\"subject_name\":\"Physics\","
				+ "\"chapters_cnt\":\"12\",\"sub_subject_cnt\":2,\"sub_subject\":[{\"subject_name\":\"Optics\",\"chapters_cnt\":\"3\"},"
				+ "{\"subject_name\":\"Waves\",\"chapters_cnt\":\"4\"}]},{\"id\":\"2\",\"subject_name\":\"Hindi\","
				+ "\"chapters_cnt\":\"5\",\"sub_subject\":[]}]}", GetSubjectModel.class);
		// The adapter takes children keyed by subject name, so the map is filled from the same
		// model.
		HashMap<String, ArrayList<GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel>> children = new HashMap<>();
		for (GetSubjectModel.SubjectResponseModel subject : model.getSubjects()) {
			children.put(subject.getSubjectName(), subject.getSubSubjects());
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SubjectListAdapter adapter = new SubjectListAdapter(activity, model.getSubjects(), children);
		LinearLayout parent = new LinearLayout(activity);
		assertEquals(2, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(0));

		View physics = adapter.getGroupView(0, false, null, parent);
		assertEquals("12 chapters", ((TextView) physics.findViewById(R.id.txtCount)).getText().toString());
		assertEquals("2 Sub-Subjects", ((TextView) physics.findViewById(R.id.txtNoOfBooks)).getText().toString());
		assertEquals(R.drawable.physics, shadowOf(((ImageView) physics.findViewById(R.id.imageView1))
				.getDrawable()).getCreatedFromResId());
		View waves = adapter.getChildView(0, 1, true, null, parent);
		assertEquals("Waves", ((TextView) waves.findViewById(R.id.txtSubSubjName)).getText().toString());
		assertEquals("4 chapters", ((TextView) waves.findViewById(R.id.txtnoOfChapters)).getText().toString());

		View hindi = adapter.getGroupView(1, false, null, parent);
		// With no sub_subject_cnt the count text is empty and imageView2 is INVISIBLE rather than
		// GONE.
		assertEquals("", ((TextView) hindi.findViewById(R.id.txtNoOfBooks)).getText().toString());
		assertEquals(View.INVISIBLE, hindi.findViewById(R.id.imageView2).getVisibility());
	}

	@Test
	public void bitmapToStringGivesTheImageAsBase64Jpeg() {
		// An 8 by 4 red bitmap goes through BitMapToString and back. Only the size is compared,
		// because JPEG is lossy and the colour may shift.
		Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		byte[] jpeg = Base64.decode(new PreferenceUtils(RuntimeEnvironment.getApplication()).BitMapToString(bitmap), Base64.DEFAULT);
		Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(8, back.getWidth());
		assertEquals(4, back.getHeight());
	}

	@Test
	public void theLoaderAnimatesAndASecondOneReplacesTheFirst() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommonUtils.showProgressDialog(activity);
		MyProgressDialog first = (MyProgressDialog) ShadowDialog.getLatestDialog();
		ImageView frames = first.findViewById(R.id.imageView1);
		assertTrue(((AnimationDrawable) frames.getBackground()).isRunning());

		// A second show dismisses the first dialog and leaves a loader showing. Close takes no
		// argument, so CommonUtils must hold the current dialog itself.
		CommonUtils.showProgressDialog(activity);
		assertFalse(first.isShowing());
		assertTrue(loaderShown());
		CommonUtils.closeProgressDialog();
		assertFalse(loaderShown());
	}

	@Test
	public void aMobileNumberIsTenDigitsAlone() {
		assertTrue(CommonUtils.isMobileNoValid("9876543210"));
		// Each rejected input misses the rule of exactly ten digits in one way: nine digits,
		// eleven digits, a plus prefix, a space, a letter, and the empty string.
		for (String wrong : new String[]{"987654321", "98765432101", "+919876543210", "98765 4321", "98765a4321", ""}) {
			assertFalse(wrong, CommonUtils.isMobileNoValid(wrong));
		}
	}
}
