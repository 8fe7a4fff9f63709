/*
 * Collects a new password for the number and one-time code handed over in the starting intent,
 * then posts them to the server. A click runs validateFields, which checks that both boxes are
 * non-empty and equal before callCreatePasswordWS builds the parameter map and queues a POST on
 * the shared Volley queue behind a progress dialog. Volley reports back to onResponse or
 * onErrorResponse on this same instance, and both close that dialog first. A reply whose status is
 * "true" opens LoginActivity.
 */
package com.jalnorel.icsesamplepaper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.icsesamplepaper.R;
import com.jalnorel.icsesamplepaper.helper.Attributes;
import com.jalnorel.icsesamplepaper.utils.CommonUtils;
import com.jalnorel.icsesamplepaper.utils.NetworkUtils;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;
import com.jalnorel.icsesamplepaper.utils.VollyRequest;
import com.jalnorel.icsesamplepaper.wsmodel.CreatePasswordModel;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen where the user types a new password twice. It is posted with the number from the "number"
 * intent extra as the user name and the SMS code from the "otp" extra, which the server checks.
 */
public class EnterPasswordActivity extends BaseActivity implements
		View.OnClickListener, Response.Listener, Response.ErrorListener {

	EditText edtPassword, edtPassConfirm;
	Button btnCreatePassword;
	/**
	 * Refilled from the two boxes each time validateFields runs.
	 */
	String password, rePassword;
	String  number, which, otp;
	private Tracker mTracker;
	PreferenceUtils pref;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_password);
		// Created before the log line below, which reads the stored mobile number from it.
		pref=new PreferenceUtils(this);
		// getStringExtra returns null when the launching intent lacks the key, and these values go
		// into the request parameters unchanged.
		number = getIntent().getStringExtra("number");
		which = getIntent().getStringExtra("which");
		otp = getIntent().getStringExtra("otp");
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtPassConfirm = (EditText) findViewById(R.id.edtPassConfirm);
		btnCreatePassword = (Button) findViewById(R.id.btnCreatePassword);
		// This activity is the only listener it registers, so onClick needs no view-id check.
		btnCreatePassword.setOnClickListener(this);
		Log.e("numbers",number+"..."+pref.getMobile());
	}

	@Override
	public void onClick(View v) {
		validateFields();
	}

	public void validateFields() {
		password = edtPassword.getText().toString();
		rePassword = edtPassConfirm.getText().toString();

		// The emptiness check comes first, so "abc" with an empty confirmation gets "Please enter
		// password", not the mismatch message.
		if (password.length() > 0 && rePassword.length() > 0) {
			Log.e("password not empty", "true");
			// The comparison is case-sensitive, so "Abc" and "abc" count as different.
			if (password.equals(rePassword)) {
				Log.e("validateCreatePassword", "true");
				callCreatePasswordWS();

			} else {
				Toast.makeText(EnterPasswordActivity.this,
						"The passwords do not match. Please try again",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(EnterPasswordActivity.this,
					"Please enter password", Toast.LENGTH_LONG).show();
		}
	}

	public void callCreatePasswordWS() {
		Log.e("otpservice", "called");
		HashMap<String, String> params = new HashMap<String, String>();

		params.put(Attributes.Webservices.CreatePasswordWS.KEY_CREATEPWD_USERNAME, number);
		// The password fields are read again from the boxes, so they match what was validated
		// unless the text changed in between.
		params.put(Attributes.Webservices.CreatePasswordWS.KEY_CREATEPWD_PASSWORD, edtPassword
				.getText().toString());
		params.put(Attributes.Webservices.CreatePasswordWS.KEY_CREATEPWD_CONFIRM_PASSWORD,
				edtPassConfirm.getText().toString());
		params.put(Attributes.Webservices.CreatePasswordWS.KEY_CREATEPWD_OTP, otp);

		Log.e("createpwdparams", params.keySet().toString());
		// When offline, only an alert is shown and no request is queued.
		if (NetworkUtils.isOnline(this)) {
			// This activity is both the success and the error listener; KEY_CREATE_PWD comes back
			// as serviceCode so onResponse can recognise the reply.
			EntityRequest<CreatePasswordModel> createPwdreq = new EntityRequest<CreatePasswordModel>(
					Request.Method.POST, Attributes.Webservices.CreatePasswordWS.KEY_SERVICE_URL,
					this, this, Attributes.Webservices.ServiceCodes.KEY_CREATE_PWD,
					CreatePasswordModel.class);

			// Caching is off, so every submit reaches the server.
			createPwdreq.setShouldCache(false);
			createPwdreq.setParams(params);
			// Allows up to 3 retries, so 4 attempts in all; with the default multiplier of 1 the
			// timeout doubles, 30s, 60s, 120s, 240s.
			createPwdreq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Shown before queuing so that whichever callback fires can close it.
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(createPwdreq);

		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {
		CommonUtils.closeProgressDialog();
		// On any network error the user stays on this screen and can submit again.
		Toast.makeText(this, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(Object response, int serviceCode) {
		CommonUtils.closeProgressDialog();
		// A null reply or another service code only closes the dialog.
		if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_CREATE_PWD && response != null) {
			CreatePasswordModel model = (CreatePasswordModel) response;
			// Matched case-insensitively, so "TRUE" also counts as success.
			if (model.getStatus().equalsIgnoreCase("true")) {
				Toast.makeText(this, "Password has been changed Successfully",
						Toast.LENGTH_LONG).show();

				Intent intent = new Intent(this, LoginActivity.class);
				// No finish() follows, so this screen stays on the back stack beneath the login
				// screen.
				startActivity(intent);
			} else {
				// Every status other than "true" shows this same message, whatever the server
				// reported.
				Toast.makeText(this,
						"Passwords do not match.Please try again.",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	public void onResponseHeaders(Map headers, int serviceCode) {

	}

}
