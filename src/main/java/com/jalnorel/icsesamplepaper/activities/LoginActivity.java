/*
 * Sign-in screen that fetches the country-code list as soon as it is created and then lets the
 * user log in with a mobile number and a password. onClick routes by view id: the login button
 * goes through validatefields to callLoginWS, while the other controls open password creation or
 * reset, signup, skip or contact screens. Both web calls go to the shared Volley queue with this
 * activity as their listener, and onResponse tells them apart by service code. A country-code
 * reply fills countryCodeList and the adapter that showcustomdialog displays. A successful login
 * writes the user to PreferenceUtils and opens subject selection or board/class selection.
 */
package com.jalnorel.icsesamplepaper.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.jalnorel.icsesamplepaper.wsmodel.LoginModel;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener {

	TextView txtForgotPassword, txtCreatePassword, txtSelectCountryCode, txtTandC;
	TextView txtSKIP, conditoin;
	EditText txtUser, txtpass;
	Button btnLogin, btnSignup, btnContact;
	ImageView title;
	LinearLayout rl;
	Spinner spinner;
	/**
	 * Stays null until a country-code reply with data arrives; until then the picker dialog has no
	 * adapter and lists nothing.
	 */
	private ArrayList<CountryCodeModel.CountryCodeResponseModel> countryCodeList;
	ListView listSelectCountryCode;
	/**
	 * Kept as a field so the item listener inside showcustomdialog can dismiss it.
	 */
	Dialog dialog;
	private CountryCodeAdapter adapter;
	CheckBox chckKeeploggedin;
	/**
	 * phoneNumber and password are set in validatefields just before callLoginWS; onResponse reads
	 * phoneNumber again when it stores the login.
	 */
	String phoneNumber, password, code;
	private Tracker mTracker;
	PreferenceUtils pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		pref = new PreferenceUtils(this);
		txtUser = (EditText) findViewById(R.id.txtUser);
		txtpass = (EditText) findViewById(R.id.txtpass);
		txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
		txtCreatePassword = (TextView) findViewById(R.id.txtCreatePassword);
		txtTandC = (TextView) findViewById(R.id.txtTandC);
		txtSelectCountryCode = (TextView) findViewById(R.id.txtSelectCountryCode);
		txtSKIP = (TextView) findViewById(R.id.txtSKIP);

		txtSelectCountryCode.setOnClickListener(this);
		txtCreatePassword.setOnClickListener(this);
		txtForgotPassword.setOnClickListener(this);
		txtSKIP.setOnClickListener(this);

		// Starts the country-code request, and its progress dialog, before the buttons are wired.
		callCountryCodeWS();

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnSignup = (Button) findViewById(R.id.btn_signup);
		btnContact = (Button) findViewById(R.id.btnContact);
		btnLogin.setOnClickListener(this);
		btnSignup.setOnClickListener(this);
		btnContact.setOnClickListener(this);

		String termsText = "<a href=\"http://www.sampleschool.example/terms-and-conditions/\">Terms & Conditions</a> ";

		// Html.fromHtml turns the anchor into a link span, and LinkMovementMethod makes that span
		// respond to taps.
		txtTandC.setText(Html.fromHtml(termsText));
		txtTandC.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void validatefields() {
		Log.e("validateSignup", "true");
		// Both boxes must be non-empty before either value is read; otherwise a single combined
		// message is shown.
		if (txtUser.getText().length() > 0 && txtpass.getText().length() > 0) {
			phoneNumber = txtUser.getText().toString();
			password = txtpass.getText().toString();

			// Only the number typed in the box is checked and sent; the chosen country code is not
			// added to the user name.
			if (CommonUtils.isMobileNoValid(phoneNumber)) {

				callLoginWS();

			} else {
				Toast.makeText(this, "Please Enter a Valid Mobile Number", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this,
					"Please check your Mobile number and Password",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * POSTs with no parameters; the reply is handled in onResponse under KEY_COUNTRY_CODE.
	 */
	private void callCountryCodeWS() {

		if (NetworkUtils.isOnline(this)) {
			EntityRequest<CountryCodeModel> countrycodereq = new EntityRequest<CountryCodeModel>(
					Request.Method.POST, Attributes.Webservices.CountryCode.KEY_SERVICE_URL,
					this, this, Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE,
					CountryCodeModel.class);

			countrycodereq.setShouldCache(false);
			// The same policy as the login call: up to 3 retries starting from a 30 second
			// timeout.
			countrycodereq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
					3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// Closed by whichever callback fires, success or error.
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(countrycodereq);

		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	private void callLoginWS() {

		Map<String, String> paramList = new HashMap<String, String>();
		paramList.put(Attributes.Webservices.LoginWS.KEY_LOGIN_USERNAME, phoneNumber);
		paramList.put(Attributes.Webservices.LoginWS.KEY_LOGIN_PASSWORD, password);
		Log.e("loginParams", paramList.keySet().toString());
		if (NetworkUtils.isOnline(this)) {
			EntityRequest<LoginModel> loginreq = new EntityRequest<LoginModel>(
					Request.Method.POST, Attributes.Webservices.LoginWS.KEY_SERVICE_URL,
					this, this, Attributes.Webservices.ServiceCodes.KEY_LOGIN,
					LoginModel.class);

			loginreq.setShouldCache(false);
			loginreq.setParams(paramList);
			loginreq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
					3,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			CommonUtils.showProgressDialog(this);
			VollyRequest.getRequestQueue(this).add(loginreq);

		} else {
			CommonUtils.Alert("Connect your internet", this);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.txtSelectCountryCode:
				showcustomdialog();
				break;
			case R.id.btnLogin:
				validatefields();
				break;
			case R.id.txtForgotPassword:
				Intent intent2 = new Intent(this, CreatePasswordActivity.class);
				// Forgot and create open the same activity and differ only in the "which" extra
				// ("forgot" or "create").
				intent2.putExtra("which", "forgot");
				startActivity(intent2);
				break;
			case R.id.txtCreatePassword:
				Intent intent1 = new Intent(this, CreatePasswordActivity.class);
				intent1.putExtra("which", "create");
				startActivity(intent1);
				break;

			case R.id.btn_signup:
				Intent intent = new Intent(this, SignupActivity.class);
				startActivity(intent);
				// Only the signup route finishes this screen, so Back from signup does not return
				// here; the other routes keep it on the stack.
				finish();
				break;

			case R.id.txtSKIP:
				Intent intent3 = new Intent(this, SelectBoardClassActivity.class);
				startActivity(intent3);
				break;

			case R.id.btnContact:
				Intent intent4 = new Intent(this, ContactUsActivity.class);
				startActivity(intent4);
				break;
		}

	}

	public void showcustomdialog() {
		dialog = new Dialog(this, R.style.cust_dialog);
		dialog.setTitle("Select Country Code");
		dialog.setContentView(R.layout.dialog_selct_country_code);
		listSelectCountryCode = (ListView) dialog.findViewById(R.id.listSelectCountryCode);
		listSelectCountryCode.setAdapter(adapter);
		listSelectCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes countryCodeList, the list that also backs the adapter, so the
				// tapped row and the code shown match.
				txtSelectCountryCode.setText(countryCodeList.get(position).getCode());

				dialog.dismiss();
			}
		});

		dialog.show();

	}

	@Override
	public void onErrorResponse(VolleyError error, int serviceCode) {
		// Errors from either request are only logged, so a failed login gives no visible message
		// beyond the dialog closing.
		CommonUtils.closeProgressDialog();
		Log.e("error", error.toString());
	}

	@Override
	public void onResponse(Object response, int serviceCode) {
		CommonUtils.closeProgressDialog();
		if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE) {
			if (response != null) {
				Log.e("countrycode", response.toString());

				CountryCodeModel model = (CountryCodeModel) response;
				// When getData() is null, any earlier list and adapter are left as they were.
				if (model.getData() != null) {
					// Each reply builds a fresh list, replacing the previous one.
					countryCodeList = new ArrayList<CountryCodeModel.CountryCodeResponseModel>();
					for (int i = 0; i < model.getData().size(); i++) {

						CountryCodeModel.CountryCodeResponseModel respModel = model.getData().get(i);
						countryCodeList.add(respModel);
					}
					// The new adapter is not attached to a dialog that is already open; the next
					// showcustomdialog call picks it up.
					adapter = new CountryCodeAdapter(this, countryCodeList);
				}
			}
		} else if (serviceCode == Attributes.Webservices.ServiceCodes.KEY_LOGIN && response != null) {
			Log.e("Login", response.toString());

			LoginModel model = (LoginModel) response;
			if (model.getStatus().equalsIgnoreCase("true")) {

				// The id, user name and logged-in flag are saved before routing, on both the
				// subject and board/class paths.
				pref.setUserId(model.getUserID());
				pref.setUserName(phoneNumber);
				pref.setLoginStatus(true);

				// Because getClassID() must also be non-null, the inner OR always holds, so the
				// real test is a non-null board plus a non-empty class id; a board "ICSE" is
				// stored as "icse".
				if (model.getBoard() != null &&( model.getBoard().length() > 0 ||model.getClassID()!=null ) && model.getClassID() != null &&model.getClassID().length() > 0) {
					pref.setBoardName(model.getBoard().toLowerCase());
					pref.setProfileBoard(model.getBoard().toLowerCase());
					pref.setProfileClass(model.getClassID());
					pref.setProfileClassName(model.getClass_name());

					// Only benchmark values 0 and 1 open subject selection; any other value saves
					// the board and class but leaves the user on this screen.
					if (model.getBenchmark() == 0) {
						pref.setBenchMarkStatus(false);
						Intent intent = new Intent(this, SelectSubjectActivity.class);
						startActivity(intent);
						finish();
					} else if (model.getBenchmark() == 1) {
						pref.setBenchMarkStatus(true);
						Intent intent = new Intent(this, SelectSubjectActivity.class);
						startActivity(intent);
						finish();
					}

				} else {
					// No finish() here, so Back from board selection returns to login.
					Intent intent = new Intent(this, SelectBoardClassActivity.class);
					startActivity(intent);
				}

			}
			else {
				// On failure the server's own message is shown.
				Toast.makeText(this,model.getMessage().toString(),Toast.LENGTH_SHORT).show();

			}
			// These run after both success and failure, so even a rejected attempt overwrites the
			// stored mobile number, and the country code saved is whatever text the label holds.
			pref.setMobile(phoneNumber);
			pref.setCountryCode(txtSelectCountryCode.getText().toString());
		}
	}

	@Override
	public void onResponseHeaders(Map headers, int serviceCode) {

	}

}
