/*
 * Covers the sample paper list: loading by subject, the login prompt for guests, downloading into
 * external storage with a tracking call, reopening a stored file, the rate prompt shown on resume,
 * the write permission, and failing or escaped links. The local open sets the subject, user id and
 * class in preferences before the screen is built. Every tap waits for the server before anything
 * is checked.
 */
package com.jalnorel.icsesamplepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnorel.icsesamplepaper.activities.LoginActivity;
import com.jalnorel.icsesamplepaper.activities.SamplePaperActivity;
import com.jalnorel.icsesamplepaper.helper.Attributes;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;
import com.jalnorel.icsesamplepaper.wsmodel.StudyMaterialListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class SamplePaperActivityTest extends AppTest {

	private static File paper(String name) {
		// Papers are stored under the last part of their link, so this is the path where the
		// screen should write or find one.
		return new File(Environment.getExternalStorageDirectory(), ".jalnorel/SamplePapers/" + name);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		waitForServer();
	}

	private ActivityController<SamplePaperActivity> open(String subject, String userId) {
		PreferenceUtils pref = new PreferenceUtils(RuntimeEnvironment.getApplication());
		pref.setSubject(subject);
		pref.setUserId(userId);
		// Class 10 is fixed here, which is why tracking reports class_id 10 below.
		pref.setProfileClass("10");
		ActivityController<SamplePaperActivity> papers = Robolectric.buildActivity(SamplePaperActivity.class).setup();
		waitForServer();
		return papers;
	}

	private static void tap(SamplePaperActivity papers, int position) {
		((ListView) papers.findViewById(R.id.list_studyMaterial)).performItemClick(null, position, position);
		waitForServer();
	}

	private static void assertViewerOpened(File pdf) {
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(pdf.getAbsolutePath(), view.getData().getPath());
	}

	@Test
	public void aSubjectListsItsPapersAndOneWithoutIsComingSoon() {
		SamplePaperActivity papers = open("1001", null).get();
		assertEquals("Sample Papers", papers.getActionBar().getTitle());
		ListView list = papers.findViewById(R.id.list_studyMaterial);
		// Subject 1001 has two papers in the catalogue. Subject 1004 has none and shows Coming
		// Soon instead.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Sample Paper 2", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

		TextView none = open("1004", null).get().findViewById(R.id.txtNoDataFound);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals("Coming Soon", none.getText().toString());
	}

	@Test
	public void aGuestIsOfferedTheLoginInsteadOfThePaper() {
		SamplePaperActivity papers = open("1001", null).get();
		// The number of tracking calls is taken first, so the test can show that the guest tap
		// adds none.
		int tracked = server.progress.size();
		tap(papers, 0);
		assertEquals("You have to login to access this feature", alertMessage());
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertStarted(LoginActivity.class);
		assertEquals(tracked, server.progress.size());
	}

	@Test
	public void aLoggedInTapTracksDownloadsAndOpensThePaper() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SamplePaperActivity papers = open("1001", "5").get();
		tap(papers, 1);
		// The toast may appear after the tap returns, so the test waits for it rather than reading
		// it at once.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Please wait while the PDF reader starts", ShadowToast.getTextOfLatestToast());
		File pdf = paper("class10-maths-2019.pdf");
		assertViewerOpened(pdf);
		assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
		// The newest tracking call carries the user, the class set in open, the subject and the
		// type, joined here as 5/10/1001/sample_paper.
		Map<String, String> tracked = server.progress.get(server.progress.size() - 1);
		assertEquals("5/10/1001/sample_paper", tracked.get("user_id") + "/" + tracked.get("class_id") + "/"
				+ tracked.get("subject_id") + "/" + tracked.get("type"));
	}

	@Test
	public void aDownloadedPaperOpensAgainAndTheRatePromptFollowsUntilRated() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File pdf = paper("class10-maths-2018.pdf");
		pdf.getParentFile().mkdirs();
		// A file already on disk under the paper's name is opened as it is. Its content, kept,
		// shows it was not downloaded again.
		Files.write(pdf.toPath(), "kept".getBytes());
		ActivityController<SamplePaperActivity> papers = open("1001", "5");
		AlertDialog loader = ShadowAlertDialog.getLatestAlertDialog();
		// Before any paper has been opened, a pause and resume shows no new alert.
		papers.pause().resume();
		assertEquals(loader, ShadowAlertDialog.getLatestAlertDialog());

		tap(papers.get(), 0);
		assertViewerOpened(pdf);
		assertEquals("kept", new String(Files.readAllBytes(pdf.toPath())));

		// Once a paper has been opened, each resume asks for a rating. No closes the prompt and
		// starts nothing, so the next resume asks again. Yes opens the store page and records the
		// rating, after which a resume shows nothing new.
		papers.pause().resume();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		press(rate, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(rate.isShowing());
		assertNull(nextStarted());
		papers.pause().resume();
		rate = ShadowAlertDialog.getLatestAlertDialog();
		press(rate, AlertDialog.BUTTON_POSITIVE);
		assertEquals("https://play.google.com/store/apps/details?id=com.jalnorel.icsesamplepaper", nextStarted().getDataString());
		assertTrue(new PreferenceUtils(papers.get()).getRateStatus());
		papers.pause().resume();
		assertEquals(rate, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutPermissionNothingIsWrittenAndAFailedDownloadSaysSo() {
		SamplePaperActivity papers = open("1001", "5").get();
		// The only link points at a file the server does not serve, so the retry after the grant
		// fails.
		StudyMaterialListModel missing = new Gson().fromJson("{\"message\":\"Books found\",\"booklist\":[{\"link\":\""
				+ Attributes.Webservices.BASE_URL + "papers/missing.pdf\"}]}", StudyMaterialListModel.class);
		papers.onResponse(missing, Attributes.Webservices.ServiceCodes.KEY_INDEX);
		tap(papers, 0);
		// Without the permission the tap only requests WRITE_EXTERNAL_STORAGE and writes nothing.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(papers).getLastRequestedPermission().requestedPermissions[0]);
		assertFalse(paper("missing.pdf").exists());
		// Takes whatever the first tap started, so the null check after the retry concerns the
		// retry alone.
		nextStarted();

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		tap(papers, 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Oops! Some Error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		assertFalse(paper("missing.pdf").exists());
	}

	@Test
	public void aLinkWithEscapedSlashesAndAQueryIsDownloadedOnceThenOpenedFromTheCache() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SamplePaperActivity papers = open("1002", "5").get();
		// The four backslashes in Java become two in the JSON text, which Gson reads as one. The
		// file name drops that backslash and keeps the query, giving class10-science-2018.pdf?v=2.
		papers.onResponse(new Gson().fromJson("{\"message\":\"books found\",\"booklist\":[{\"link\":\""
				+ Attributes.Webservices.BASE_URL + "papers/\\\\class10-science-2018.pdf?v=2\"}]}", StudyMaterialListModel.class),
				Attributes.Webservices.ServiceCodes.KEY_INDEX);
		tap(papers, 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Please wait while the PDF reader starts", ShadowToast.getTextOfLatestToast());
		File pdf = paper("class10-science-2018.pdf?v=2");
		assertViewerOpened(pdf);
		tap(papers, 0);
		assertViewerOpened(pdf);
		// Only the download showed a toast, so the second tap opened the stored file without
		// fetching it.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
