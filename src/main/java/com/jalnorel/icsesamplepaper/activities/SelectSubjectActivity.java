/*
 * Lets the user pick a class and then a subject that has sample papers, and opens the sample paper
 * screen for that subject. Creating the screen starts a chain of calls. A class request fills the
 * class spinner, and that reply starts a subject request for the first class. Each later spinner
 * selection requests subjects again. Both replies come back through onResponse, which tells them
 * apart by service tag. The progress dialog is shown before each request is queued and closed in
 * whichever callback handles the reply. Tapping a subject stores its id and name in preferences,
 * then starts the next activity.
 */
package com.jalnorel.icsesamplepaper.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.icsesamplepaper.R;
import com.jalnorel.icsesamplepaper.helper.Attributes;
import com.jalnorel.icsesamplepaper.helper.ClassListAdapter;
import com.jalnorel.icsesamplepaper.helper.SubjectListAdapter;
import com.jalnorel.icsesamplepaper.helper.SubjectPurchaseAdapter;
import com.jalnorel.icsesamplepaper.utils.CommonUtils;
import com.jalnorel.icsesamplepaper.utils.NetworkUtils;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;
import com.jalnorel.icsesamplepaper.utils.VollyRequest;
import com.jalnorel.icsesamplepaper.wsmodel.GetClassModel;
import com.jalnorel.icsesamplepaper.wsmodel.GetSubjectModel;
import com.jalnorel.icsesamplepaper.wsmodel.SubjectMainModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectSubjectActivity extends BaseActivity implements
		Response.Listener, Response.ErrorListener, View.OnClickListener {

	Spinner spn_board, spn_Class;
	String[] boards = { "CBSE", "ICSE", "RBSE", "UP Board" };

	HashMap<String, ArrayList<GetSubjectModel.SubjectResponseModel.SubSubjectResponseModel>> listDataChild;

	PreferenceUtils pref;

	ImageView imgLinkToApp;

	ListView explistSubjects;

	SubjectListAdapter adapter;

	ClassListAdapter classAdapter;

	boolean dashboard;

	String selectedSubject;

	private Tracker mTracker;

	/**
	 * Rebuilt from each class reply in the same order as the spinner adapter, so position 0 is the
	 * class whose subjects are loaded first.
	 */
	private ArrayList<GetClassModel.ClassResponseModel> classList;

	/**
	 * Replaced by each subject reply; the list click listener indexes it by position, so a click
	 * always resolves against the latest reply.
	 */
	private ArrayList<SubjectMainModel.SubjResponseModel> subjectList;

	/**
	 * classID and className are set only by the class spinner listener; className is forwarded as
	 * the "class" extra.
	 */
	String board, classID, className;

	SubjectPurchaseAdapter subjAdapter;

	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_subject);

		spn_board = (Spinner) findViewById(R.id.spn_Board);
		spn_Class = (Spinner) findViewById(R.id.spn_Class);
		imgLinkToApp = (ImageView) findViewById(R.id.imgLinkToApp);
		imgLinkToApp.setOnClickListener(this);

		CommonUtils.actionBarIconMethod("Select Subject", this);

		// Missing extra defaults to false; the flag only controls the hint toast below.
		dashboard = getIntent().getBooleanExtra("dashboard", false);

		if (dashboard)
			Toast.makeText(this, "Select a subject to continue",
					Toast.LENGTH_LONG).show();

		explistSubjects = (ListView) findViewById(R.id.list_subjects);
		pref = new PreferenceUtils(this);

		// Starts the chain: the class reply fills the spinner and then requests subjects, so
		// nothing else populates the list.
		callClassWS("cbse");
		// Copies the stored mobile number into the user-name preference each time this screen is
		// created.
		pref.setUserName(pref.getMobile());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sign_out, menu);
		return true;
	}

	/**
	 * Posts the class request tagged KEY_GET_CLASS; the reply is delivered to this activity's
	 * onResponse.
	 */
	public void callClassWS(String board) {
		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
		paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getClassHavingSamplePaper");
		paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_BOARD, "icse");

		Log.e("classParams", paramList.toString());
		if (NetworkUtils.isOnline(SelectSubjectActivity.this)) {
			EntityRequest<GetClassModel> getclassreq = new EntityRequest<GetClassModel>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					SelectSubjectActivity.this, SelectSubjectActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_GET_CLASS, GetClassModel.class);

			// Caching is off so every call reaches the server.
			getclassreq.setShouldCache(false);
			getclassreq.setParams(paramList);
			// Volley policy: 30-second initial timeout and up to 3 retries; with the default
			// backoff multiplier of 1 each retry doubles the timeout, giving 30s, 60s, 120s, 240s.
			getclassreq
					.setRetryPolicy(new DefaultRetryPolicy(
							30000, 3,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			// Shown before queueing; closed in onResponse or onErrorResponse for this tag.
			CommonUtils.showProgressDialog(SelectSubjectActivity.this);
			VollyRequest.getRequestQueue(SelectSubjectActivity.this).add(
					getclassreq);
		} else {
			// Offline: only an alert; no progress dialog was opened, so nothing needs closing.
			CommonUtils.Alert("Connect your internet",
					SelectSubjectActivity.this);
		}
	}

	/**
	 * Posts the subject request for one class id, tagged KEY_GET_SUBJECT; onResponse rebuilds the
	 * subject list from the reply.
	 */
	public void callGetSubjectWS(String classid) {

		Log.e("subjectWS", "service called");

		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
		paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getSubjectHavingSamplePaper");
		paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, classid);

		Log.e("classParams", paramList.toString());
		if (NetworkUtils.isOnline(SelectSubjectActivity.this)) {
			EntityRequest<SubjectMainModel> getsubjectreq = new EntityRequest<SubjectMainModel>(
					Request.Method.POST,
					Attributes.Webservices.IndexWS.KEY_SERVICE_URL,
					SelectSubjectActivity.this, SelectSubjectActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT, SubjectMainModel.class);

			getsubjectreq.setShouldCache(false);
			getsubjectreq.setParams(paramList);
			getsubjectreq
					.setRetryPolicy(new DefaultRetryPolicy(
							30000, 3,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			CommonUtils.showProgressDialog(SelectSubjectActivity.this);
			VollyRequest.getRequestQueue(SelectSubjectActivity.this).add(
					getsubjectreq);
		} else {
			CommonUtils.Alert("Connect your internet",
					SelectSubjectActivity.this);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int tag) {
		CommonUtils.closeProgressDialog();
		Log.e("subjError", error.toString());

	}

	@Override
	public void onResponse(Object response, int tag) {
		// The tag given when the request was built decides which model the response is cast to.
		if (tag == Attributes.Webservices.ServiceCodes.KEY_GET_SUBJECT) {
			if (response != null) {
				Log.e("getsubject", response.toString());
				SubjectMainModel model = (SubjectMainModel) response;

				// A null subject list leaves the previous adapter in place, but the dialog is
				// still closed below.
				if (model.getSubjects() != null) {
					subjectList = new ArrayList<SubjectMainModel.SubjResponseModel>();

					for (int i = 0; i < model.getSubjects().size(); i++) {
						SubjectMainModel.SubjResponseModel respModel = model.getSubjects()
								.get(i);
						subjectList.add(respModel);
					}

					subjAdapter = new SubjectPurchaseAdapter(
							SelectSubjectActivity.this, subjectList);

					explistSubjects.setAdapter(subjAdapter);
					// A new listener is set on every reply so it reads the current subjectList.
					explistSubjects
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									selectedSubject = subjectList
											.get(position).getId();
									// Subject id and name travel through preferences, while board
									// and class travel as intent extras.
									pref.setSubject(selectedSubject);

									pref.setSubjectName(subjectList
											.get(position).getSubjectName());

									Intent intent = new Intent(
											SelectSubjectActivity.this,
											SamplePaperActivity.class);
									intent.putExtra("board",board);
									intent.putExtra("class",className);
									startActivity(intent);

									Log.e("selcstd subsubj", selectedSubject);

								}
							});

				}

			}
			CommonUtils.closeProgressDialog();
		} else if (tag == Attributes.Webservices.ServiceCodes.KEY_GET_CLASS) {
			// Closed before the subject request below shows its own progress dialog.
			CommonUtils.closeProgressDialog();
			if (response != null) {
				Log.e("getclass", response.toString());
				GetClassModel model = (GetClassModel) response;

				// Null or empty class list: spinner untouched and no subject request is made.
				if (model.getClasses() != null && !model.getClasses().isEmpty()) {
					classList = new ArrayList<GetClassModel.ClassResponseModel>();

					for (int i = 0; i < model.getClasses().size(); i++) {
						GetClassModel.ClassResponseModel respModel = model.getClasses().get(
								i);
						classList.add(respModel);
					}

					classAdapter = new ClassListAdapter(
							SelectSubjectActivity.this, classList);
					spn_Class.setAdapter(classAdapter);
					// Loads subjects for the first class straight away; for classes [A id 5, B id
					// 7] this requests class 5.
					callGetSubjectWS(classList.get(0).getId());

					spn_Class
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									spn_Class.setSelection(position);
									// Id and name come from the adapter's item at the chosen
									// position, matching classList order.
									classID = ((GetClassModel.ClassResponseModel) spn_Class
											.getItemAtPosition(position))
											.getId();

									className = ((GetClassModel.ClassResponseModel) spn_Class
											.getItemAtPosition(position))
											.getName();

									// Each selection replaces the subject list shown below the
									// spinner.
									callGetSubjectWS(classID);
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {

								}
							});

				}

			}
		}

	}

	@Override
	public void onResponseHeaders(Map headers, int tag) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button behaves like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		Intent viewIntent;
		switch (v.getId()) {
		case R.id.imgLinkToApp:
			// Opens the store listing through ACTION_VIEW on the web address.
			viewIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.jalnorel"));
			startActivity(viewIntent);

			break;

		default:
			break;
		}
	}
}
