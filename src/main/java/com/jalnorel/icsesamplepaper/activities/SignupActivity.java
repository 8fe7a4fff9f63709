/*
 * Registers a new user by mobile number and password, confirmed by a one-time code. Creating the
 * screen fetches country codes for the picker dialog. Sign-up validates the form and requests an
 * OTP for the number and chosen code. A successful OTP reply opens a dialog for the code;
 * submitting it saves the credentials to preferences and posts the registration with that code.
 * All three requests share one onResponse that dispatches by service tag, and a successful
 * registration marks the user logged in and moves on to board and class selection. Fields filled
 * by earlier steps are read by later ones, so the steps must run in that order.
 */
package com.jalnorel.icsesamplepaper.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.icsesamplepaper.R;
import com.jalnorel.icsesamplepaper.helper.Attributes;
import com.jalnorel.icsesamplepaper.helper.CountryCodeAdapter;
import com.jalnorel.icsesamplepaper.utils.CommonUtils;
import com.jalnorel.icsesamplepaper.utils.NetworkUtils;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;
import com.jalnorel.icsesamplepaper.utils.VollyRequest;
import com.jalnorel.icsesamplepaper.wsmodel.CountryCodeModel;
import com.jalnorel.icsesamplepaper.wsmodel.OtpModel;
import com.jalnorel.icsesamplepaper.wsmodel.SignUpModel;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignupActivity extends Activity implements View.OnClickListener,
		Response.Listener, Response.ErrorListener {

	Button btnLogin, btnSignup, btnSubmitOtp;

	EditText edtMobileNumber, edtPassword, edtPassConfirm, edtEnterOtp;

	TextView txtTandC, txtSelectCountryCode, txtEnterOtp;

	/**
	 * Filled in stages: phoneNumber and passwords by validatefields, otp by the OTP dialog;
	 * callSignUpWS reads all of them.
	 */
	String phoneNumber, password, rePassword, platform, imeiNo, deviceName,
			otp;

	PreferenceUtils pref;

	private Tracker mTracker;

	/**
	 * Built together with adapter from the country code reply; the picker indexes this list by the
	 * position clicked in that adapter, which is why the two must stay in step.
	 */
	private ArrayList<CountryCodeModel.CountryCodeResponseModel> countryCodeList;

	ListView listSelectCountryCode;

	ImageView imgClosePopUp;

	private CountryCodeAdapter adapter;

	Dialog dialog, dialogOtp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only printed, leaving the screen partly initialised.
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_signup);

			pref = new PreferenceUtils(this);
			platform = "android";
			deviceName = Build.MODEL;
			// The value sent as the IMEI parameter is the ANDROID_ID setting, not a hardware IMEI.
			imeiNo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

			edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
			edtPassword = (EditText) findViewById(R.id.edtPassword);
			edtPassConfirm = (EditText) findViewById(R.id.edtPassConfirm);
			txtTandC = (TextView) findViewById(R.id.txtTandC);
			txtSelectCountryCode = (TextView) findViewById(R.id.txt_selectCountryCode);
			btnLogin = (Button) findViewById(R.id.btnLogin);
			btnSignup = (Button) findViewById(R.id.btnSignUp);

			// Fetched at creation so the picker has data; if the picker opens before the reply
			// arrives, adapter is still null and the list is empty.
			callCountryCodeWS();

			txtSelectCountryCode.setOnClickListener(this);
			btnLogin.setOnClickListener(this);
			btnSignup.setOnClickListener(this);

			// fromHtml plus LinkMovementMethod makes the anchor text tappable.
			txtTandC
					.setText(Html
							.fromHtml("<a href=\"http://www.studyapp.example/terms-and-conditions/\">Terms & Conditions</a> "));
			txtTandC.setMovementMethod(LinkMovementMethod.getInstance());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.txt_selectCountryCode:
			showcustomdialog();
			break;
		case R.id.btnLogin:

			intent = new Intent(SignupActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();

			break;

		case R.id.btnSignUp:
			validatefields();
			break;
		}

	}

	public void showcustomdialog() {
		// A fresh dialog is built on every tap, reusing the adapter from the country code reply.
		dialog = new Dialog(SignupActivity.this, R.style.cust_dialog);

		dialog.setTitle("Select Country Code");
		dialog.setContentView(R.layout.dialog_selct_country_code);

		listSelectCountryCode = (ListView) dialog
				.findViewById(R.id.listSelectCountryCode);

		listSelectCountryCode.setAdapter(adapter);

		listSelectCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The chosen code replaces the text, and that text is what the OTP and
				// registration requests send.
				txtSelectCountryCode.setText(countryCodeList.get(position)
						.getCode());
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Checks mobile number, then that both password fields are non-empty, then that they match;
	 * the first failure shows a toast and stops. Example: "abc" and "abd" gives the mismatch toast
	 * and no OTP request.
	 */
	public void validatefields() {

		phoneNumber = edtMobileNumber.getText().toString();
		password = edtPassword.getText().toString();
		rePassword = edtPassConfirm.getText().toString();

		if (CommonUtils.isMobileNoValid(phoneNumber)) {
			if (password.length() > 0 && rePassword.length() > 0) {
				if (password.equals(rePassword)) {
					callOTPservice();
				} else {
					Toast.makeText(
							SignupActivity.this,
							"The passwords do not match. Please try again",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(SignupActivity.this, "Please enter password",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(SignupActivity.this,
					"Please enter a valid Mobile Number", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * No parameters are set; the reply arrives tagged KEY_COUNTRY_CODE.
	 */
	private void callCountryCodeWS() {

		if (NetworkUtils.isOnline(SignupActivity.this)) {
			EntityRequest<CountryCodeModel> countrycodereq = new EntityRequest<CountryCodeModel>(
					Request.Method.POST,
					Attributes.Webservices.CountryCode.KEY_SERVICE_URL,
					SignupActivity.this, SignupActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE, CountryCodeModel.class);

			countrycodereq.setShouldCache(false);
			countrycodereq
					.setRetryPolicy(new DefaultRetryPolicy(
							30000, 3,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			CommonUtils.showProgressDialog(SignupActivity.this);
			VollyRequest.getRequestQueue(SignupActivity.this).add(
					countrycodereq);
		} else {
			CommonUtils.Alert("Connect your internet", SignupActivity.this);
		}
	}

	/**
	 * Called only from the OTP submit button, after otp and the credential fields are filled.
	 */
	public void callSignUpWS() {

		Log.e("signup", "service called");

		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_USERNAME, phoneNumber);
		paramList.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_PASSWORD, password);
		paramList.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_IMEI_NO, imeiNo);
		paramList.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_DEVICE_NAME, deviceName);
		paramList.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_PLATFORM, platform);
		// Country code is read from the text view when the request is built.
		paramList.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_CODE, txtSelectCountryCode.getText()
				.toString());
		paramList.put(Attributes.Webservices.RegisterWS.KEY_APP_NAME, "ICSE Sample Paper");
		paramList.put(Attributes.Webservices.RegisterWS.KEY_REGISTER_OTP, otp);

		if (NetworkUtils.isOnline(SignupActivity.this)) {
			EntityRequest<SignUpModel> signupreq = new EntityRequest<SignUpModel>(
					Request.Method.POST, Attributes.Webservices.RegisterWS.KEY_SERVICE_URL,
					SignupActivity.this, SignupActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_SIGNUP, SignUpModel.class);

			signupreq.setShouldCache(false);
			signupreq.setParams(paramList);
			signupreq
					.setRetryPolicy(new DefaultRetryPolicy(
							30000, 3,
							DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			CommonUtils.showProgressDialog(SignupActivity.this);
			VollyRequest.getRequestQueue(SignupActivity.this).add(signupreq);
		} else {
			CommonUtils.Alert("Connect your internet", SignupActivity.this);
		}
	}

	/**
	 * Requests a code for the number and selected country code; the reply is tagged KEY_OTP.
	 */
	public void callOTPservice() {

		HashMap<String, String> map = new HashMap<>();
		map.put(Attributes.Webservices.OTPWS.KEY_OTP_USERNAME, phoneNumber);
		map.put(Attributes.Webservices.OTPWS.KEY_OTP_CODE, txtSelectCountryCode.getText()
				.toString());

		Log.e("otpparams", map.toString());

		if (NetworkUtils.isOnline(SignupActivity.this)) {
			EntityRequest<OtpModel> otpreq = new EntityRequest<OtpModel>(
					Request.Method.POST, Attributes.Webservices.OTPWS.KEY_SERVICE_URL,
					SignupActivity.this, SignupActivity.this,
					Attributes.Webservices.ServiceCodes.KEY_OTP, OtpModel.class);

			otpreq.setShouldCache(false);
			otpreq.setParams(map);
			otpreq.setRetryPolicy(new DefaultRetryPolicy(
					30000, 3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			CommonUtils.showProgressDialog(SignupActivity.this);
			VollyRequest.getRequestQueue(SignupActivity.this).add(otpreq);
		} else {
			CommonUtils.Alert("Connect your internet", SignupActivity.this);
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, int tag) {
		CommonUtils.closeProgressDialog();
		Toast.makeText(this, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(Object response, int tag) {
		// A null status or failed cast throws; the catch below still closes the dialog.
		try {
			if (tag == Attributes.Webservices.ServiceCodes.KEY_SIGNUP) {
				if (response != null) {

					SignUpModel model = (SignUpModel) response;

					// Exact string match; a status other than "true" or "false" only closes the
					// dialog.
					if (model.getStatus().equals("true")) {
						// User id and login flag are stored before navigating; finish removes this
						// screen from the back stack.
						pref.setUserId(model.getUserID());
						pref.setLoginStatus(true);

						Intent intent = new Intent(SignupActivity.this,
								SelectBoardClassActivity.class);
						startActivity(intent);
						finish();
					} else if (model.getStatus().equals("false")) {
						Toast.makeText(SignupActivity.this, model.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				}
				CommonUtils.closeProgressDialog();
			} else if (tag == Attributes.Webservices.ServiceCodes.KEY_OTP) {

				if (response != null) {

					Log.e("OTP", response.toString());
					OtpModel model = (OtpModel) response;

					// Case-insensitive match; any other status is treated as an already-registered
					// number.
					if (model.getStatus().equalsIgnoreCase("true")) {
						dialogOtp = new Dialog(SignupActivity.this,
								R.style.cust_dialog);
						dialogOtp.setTitle("Verify OTP");
						dialogOtp.setContentView(R.layout.dialog_verify_otp);
						// Not cancelable, so only the close image or a non-empty submit dismisses
						// it.
						dialogOtp.setCancelable(false);

						edtEnterOtp = (EditText) dialogOtp
								.findViewById(R.id.edt_enter_otp);
						txtEnterOtp = (TextView) dialogOtp
								.findViewById(R.id.txt_enter_otp);
						btnSubmitOtp = (Button) dialogOtp
								.findViewById(R.id.btn_submit_otp);
						imgClosePopUp = (ImageView) dialogOtp
								.findViewById(R.id.imgClosePopUp);

						txtEnterOtp
								.setText("Enter the verification code sent to "
										+ phoneNumber
										+ " to complete the sign up process, or change your mobile number");

						btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Empty input shows a toast and keeps the dialog open.
								if (edtEnterOtp.getText().toString().length() > 0) {
									otp = edtEnterOtp.getText().toString();

									// Credentials go to preferences before registration is sent,
									// so they stay stored even if that request fails.
									pref.setMobile(phoneNumber);
									pref.setUserName(phoneNumber);
									pref.setCountryCode(txtSelectCountryCode
											.getText().toString());
									pref.setPassword(password);
									pref.setBenchMarkStatus(false);

									dialogOtp.dismiss();
									callSignUpWS();

								} else {
									Toast.makeText(SignupActivity.this,
											"Enter the OTP", Toast.LENGTH_LONG)
											.show();
								}

							}
						});

						imgClosePopUp.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogOtp.dismiss();
							}
						});

						dialogOtp.show();

					} else {
						Toast.makeText(
								SignupActivity.this,
								"You have already registered, Please Login to continue",
								Toast.LENGTH_LONG).show();
					}
				}
				CommonUtils.closeProgressDialog();
			} else if (tag == Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE) {
				if (response != null) {
					CountryCodeModel model = (CountryCodeModel) response;

					// Null data leaves adapter and list null, so the picker shows nothing.
					if (model.getData() != null) {
						countryCodeList = new ArrayList<CountryCodeModel.CountryCodeResponseModel>();

						for (int i = 0; i < model.getData().size(); i++) {
							CountryCodeModel.CountryCodeResponseModel respModel = model.getData()
									.get(i);
							countryCodeList.add(respModel);
						}
						adapter = new CountryCodeAdapter(SignupActivity.this,
								countryCodeList);
					}
				}
				CommonUtils.closeProgressDialog();
			}
		} catch (Exception e) {
			// Any failure in handling closes the progress dialog so the screen stays usable.
			e.printStackTrace();
			CommonUtils.closeProgressDialog();
		}

	}

	@Override
	public void onResponseHeaders(Map headers, int tag) {

	}
}
