/*
 * Collects a mobile number, requests a one-time code for it, and moves to EnterPasswordActivity
 * with the number, code and mode. onCreate loads the country codes, tapping the code field shows
 * them in a dialog, and the verify button validates the number and posts the OTP request. Both
 * requests come back to this activity's onResponse or onErrorResponse, told apart by their service
 * code, and the progress dialog opened before each request is closed there.
 */
package com.jalnorel.icsesamplepaper.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CreatePasswordActivity extends BaseActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener {
    private Tracker mTracker;
    TextView txtDesc, txtTitle;
    String phoneNumber;
    EditText edtPassword, edtPassConfirm, edtEnterOtp, edtMobileNumber;
    Button btnSubmitOtp, btnVerifyOtp;

    TextView txtSelectCountryCode;

    private CountryCodeAdapter adapter;
    private ArrayList<CountryCodeModel.CountryCodeResponseModel> countryCodeList;
    Dialog dialog, dialogOtp;
    ListView listSelectCountryCode;
    ImageView imgClosePopUp;
    /**
     * Mode extra, "forgot" or "create", compared ignoring case; it sets the title here and is
     * passed on to the next screen.
     */
    String which;
    PreferenceUtils pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);

        pref = new PreferenceUtils(this);
        which = getIntent().getStringExtra("which");

        txtSelectCountryCode = (TextView) findViewById(R.id.txt_selectCountryCode);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDesc = (TextView) findViewById(R.id.txtDesc);
        edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);

        // The extra must be present, since equalsIgnoreCase is called on it; any other value keeps
        // the layout's own title and description.
        if (which.equalsIgnoreCase("forgot")) {

            txtTitle.setText("Forgot Password");

        } else if (which.equalsIgnoreCase("create")) {

            txtTitle.setText("Create Password");
            txtDesc.setText("Registerd with one of our previous version of apps? Enter your Registered Mobile Number" +
                    "We will SMS a verification code on this number for creating your new password.");

        }


        btnVerifyOtp = (Button) findViewById(R.id.btnVerifyOtp);

        // The country list is fetched at once so the picker has data; until the reply arrives the
        // adapter is null and the picker shows an empty list.
        callCountryCodeWS();

        txtSelectCountryCode.setOnClickListener(this);
        btnVerifyOtp.setOnClickListener(this);

    }

    private void callCountryCodeWS() {

        if (NetworkUtils.isOnline(this)) {

            // POST with no body parameters; this activity is both success and error listener, and
            // KEY_COUNTRY_CODE comes back as the response type.
            EntityRequest<CountryCodeModel> countrycodereq = new EntityRequest<CountryCodeModel>(Request.Method.POST, Attributes.Webservices.CountryCode.KEY_SERVICE_URL, CreatePasswordActivity.this, CreatePasswordActivity.this, Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE, CountryCodeModel.class);

            countrycodereq.setShouldCache(false);
            // 30 s first timeout and up to 3 retries, each timeout growing by the default backoff
            // factor, e.g. 30 s, then 60 s, then 120 s with a factor of 1.
            countrycodereq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Shown only when a request is actually queued; the offline branch shows an alert
            // instead and opens no dialog.
            CommonUtils.showProgressDialog(CreatePasswordActivity.this);
            VollyRequest.getRequestQueue(CreatePasswordActivity.this).add(countrycodereq);
        } else
            CommonUtils.Alert("Connect your internet", CreatePasswordActivity.this);

    }

    /**
     * Sends phoneNumber as the only parameter, so validatefields must set it first.
     */
    public void callOTPservice() {
        Log.e("forgotpwdotpservice", "called");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Attributes.Webservices.ForgotPasswordOTPWS.KEY_FORGOTPWD_USERNAME, phoneNumber);

        Log.e("forgotpwdotpparams", map.toString());

        if (NetworkUtils.isOnline(this)) {

            // Its reply arrives tagged KEY_FORGOT_PASSWORD_OTP, used for both the forgot and the
            // create mode.
            EntityRequest<OtpModel> otpreq = new EntityRequest<OtpModel>(Request.Method.POST, Attributes.Webservices.ForgotPasswordOTPWS.KEY_SERVICE_URL, CreatePasswordActivity.this, CreatePasswordActivity.this, Attributes.Webservices.ServiceCodes.KEY_FORGOT_PASSWORD_OTP, OtpModel.class);

            otpreq.setShouldCache(false);
            otpreq.setParams(map);
            otpreq.setRetryPolicy(new DefaultRetryPolicy(30000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            CommonUtils.showProgressDialog(CreatePasswordActivity.this);
            VollyRequest.getRequestQueue(CreatePasswordActivity.this).add(otpreq);
        } else
            CommonUtils.Alert("Connect your internet", CreatePasswordActivity.this);

    }

    public void showcustomdialog() {
        // A new dialog is built on each tap with the current adapter, so a country list that
        // arrives later shows up the next time it opens.
        dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setTitle("Select Country Code");
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_selct_country_code);

        listSelectCountryCode = (ListView) dialog.findViewById(R.id.listSelectCountryCode);
        listSelectCountryCode.setAdapter(adapter);

        listSelectCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("countrydialogclick", "true");
                // position indexes countryCodeList, the same list the adapter was built from, so
                // the tapped row and the stored code match.
                txtSelectCountryCode.setText(countryCodeList.get(position).getCode());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void validatefields() {
        //   validate
        phoneNumber = edtMobileNumber.getText().toString();
        // Only a number passing CommonUtils.isMobileNoValid triggers the request; otherwise a
        // toast asks again and nothing is sent.
        if (CommonUtils.isMobileNoValid(phoneNumber)) {
            Log.e("validmobileno", "true");
//           call otp ws
            callOTPservice();
        } else {
            Toast.makeText(this, "Please enter a valid Mobile Number", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error, int type) {
        // A failure of either request gets the same generic toast; type is not used.
        CommonUtils.closeProgressDialog();
        Toast.makeText(this, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response, int type) {
        CommonUtils.closeProgressDialog();
        // type is the service code given when the request was built, and it decides which model
        // the response is cast to.
        if (type == Attributes.Webservices.ServiceCodes.KEY_COUNTRY_CODE) {

            if (response != null) {
                Log.e("countrycode", response.toString());
                CountryCodeModel model = (CountryCodeModel) response;
                if (model.getData() != null) {
                    // The list is rebuilt from scratch on each reply; a null data field leaves
                    // both the list and the adapter as they were.
                    countryCodeList = new ArrayList<>();

                    for (int i = 0; i < model.getData().size(); i++) {
                        CountryCodeModel.CountryCodeResponseModel respModel = model.getData().get(i);

                        countryCodeList.add(respModel);
                    }
                    adapter = new CountryCodeAdapter(this, countryCodeList);
                }
            }

        } else if (type == Attributes.Webservices.ServiceCodes.KEY_FORGOT_PASSWORD_OTP) {
            if (response != null) {
                Log.e("OTP", response.toString());
                final OtpModel model = (OtpModel) response;
                // Status is a string compared to "true" ignoring case; any other status, or a null
                // response, shows nothing.
                if (model.getStatus().equalsIgnoreCase("true")) {
                    dialogOtp = new Dialog(this, R.style.cust_dialog);
                    dialogOtp.setTitle("Verify OTP");
                    // Not cancelable, so back or an outside tap won't close it; only the close
                    // image or a successful submit dismisses it.
                    dialogOtp.setCancelable(false);
                    dialogOtp.setContentView(R.layout.dialog_verify_otp);
                    edtEnterOtp = (EditText) dialogOtp.findViewById(R.id.edt_enter_otp);
                    btnSubmitOtp = (Button) dialogOtp.findViewById(R.id.btn_submit_otp);
                    imgClosePopUp = (ImageView) dialogOtp.findViewById(R.id.imgClosePopUp);
                    imgClosePopUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogOtp.dismiss();
                        }
                    });

                    btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The server checks the code when the new password is sent.
                            if (edtEnterOtp.getText().toString().length() > 0) {
                                // Any non-empty code is accepted here; the number is stored as
                                // both mobile and user name, and the country code is whatever the
                                // picker text shows, its initial text if none was chosen.
                                pref.setMobile(phoneNumber);
                                pref.setUserName(phoneNumber);
                                pref.setCountryCode(txtSelectCountryCode.getText().toString());
                                dialogOtp.dismiss();
                                // The next screen gets the number, the mode and the typed code;
                                // this activity is not finished, so it stays on the back stack.
                                Intent intent = new Intent(CreatePasswordActivity.this, EnterPasswordActivity.class);
                                intent.putExtra("number", phoneNumber);
                                intent.putExtra("which", which);
                                intent.putExtra("otp", edtEnterOtp.getText().toString());
                                startActivity(intent);


                            } else {
                                // Reached only for an empty code.
                                Toast.makeText(CreatePasswordActivity.this, "Invalid code. Try Again", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dialogOtp.show();


                }
            }
        }
    }

    @Override
    public void onResponseHeaders(Map headers, int type) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_selectCountryCode:
                Log.e("countrytxt clicked", "true");
                showcustomdialog();

                break;

            case R.id.btnVerifyOtp:
                // call otp service
                validatefields();
                break;

        }
    }
}
