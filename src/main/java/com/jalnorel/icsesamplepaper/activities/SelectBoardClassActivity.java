/*
 * Lets the user pick a board with radio buttons and a class from a spinner, then saves the choice
 * on the server and in preferences before moving on to SelectSubjectActivity. Each board change
 * re-requests that board's class list. The reply replaces the spinner adapter, and the spinner
 * listener keeps classID and className in step with the selection. The setup button sends
 * updateUser with the current board and class, and only a 'Records successfully updated' reply
 * writes the preferences and finishes this screen.
 */
package com.jalnorel.icsesamplepaper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.jalnorel.icsesamplepaper.helper.ClassListAdapter;
import com.jalnorel.icsesamplepaper.utils.CommonUtils;
import com.jalnorel.icsesamplepaper.utils.NetworkUtils;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;
import com.jalnorel.icsesamplepaper.utils.VollyRequest;
import com.jalnorel.icsesamplepaper.wsmodel.GetClassModel;
import com.jalnorel.icsesamplepaper.wsmodel.SelectClassBoardModel;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectBoardClassActivity extends BaseActivity implements Response.Listener, Response.ErrorListener, View.OnClickListener{

    TextView txtHelloUser;
    RadioGroup radgrpSelectBoard;
    RadioButton radCbse, radIcse;
    RadioButton radRbse,radUPBoard;
    Spinner spnSelectClass;
    /**
     * Board key sent to the server. It starts as cbse to match the radio button checked in
     * onCreate, while classID and className stay null until the spinner reports a selection.
     */
    String selectedBoard="cbse",classID,className;
    Button btnSetupStudyZone;
    PreferenceUtils pref;
    /**
     * Rebuilt from each class reply.
     */
    private ArrayList<GetClassModel.ClassResponseModel> classList;
    ClassListAdapter adapter;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and caught, so the activity stays open with the
        // views set up before that point.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_board);
            pref = new PreferenceUtils(this);
            Toast.makeText(this, "Select your Board and Class to setup your StudyZone", Toast.LENGTH_LONG).show();
            txtHelloUser = (TextView) findViewById(R.id.txtHelloUser);
            radgrpSelectBoard = (RadioGroup) findViewById(R.id.radgrpSelectBoard);
            radCbse = (RadioButton) findViewById(R.id.radCbse);
            radIcse = (RadioButton) findViewById(R.id.radIcse);
            radRbse = (RadioButton) findViewById(R.id.radRbse);
            radUPBoard = (RadioButton) findViewById(R.id.radUPBoard);
            spnSelectClass = (Spinner) findViewById(R.id.spnSelectClass);
            btnSetupStudyZone = (Button) findViewById(R.id.btnSetupStudyZone);
            // Checking cbse before the change listener below is attached fires no callback, so
            // only the explicit callClassWS that follows requests classes.
            radCbse.setChecked(true);
            selectedBoard="cbse";

            btnSetupStudyZone.setOnClickListener(this);
            callClassWS();


        // Each board switch updates selectedBoard and reloads classes. The class chosen for the
        // old board stays in classID until the spinner reports a selection from the new list.
        radgrpSelectBoard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radCbse:
                        selectedBoard = "cbse";
                        callClassWS();
                        break;
                    case R.id.radIcse:
                        selectedBoard = "icse";
                        callClassWS();
                        break;
                    case R.id.radRbse:
                        selectedBoard = "rbse";
                        callClassWS();
                        break;
                    case R.id.radUPBoard:
                        selectedBoard = "up-board";
                        callClassWS();
                        break;
                }
            }
      });

            // With a stored mobile number, the greeting joins the country code and number with no
            // space between them.
            if (pref.getMobile() == null) {
                txtHelloUser.setText("Hello");
            } else {
                txtHelloUser.setText("Hello " + pref.getCountryCode() + pref.getMobile());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Requests the classes for selectedBoard with request type LoadClass, and the reply comes back
     * as KEY_GET_INFO. When board switches overlap, each reply rebuilds the spinner, so whichever
     * arrives last decides the list shown.
     */
    public void callClassWS() {
        Log.e("classWS", "service called");
        Map<String, String> paramList = new HashMap<>();
        paramList.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_REQUESTTYPE, "LoadClass");
        paramList.put(Attributes.Webservices.GetInfoWS.KEY_GETINFO_BOARDTYPE,selectedBoard);
        Log.e("classParams", paramList.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<GetClassModel> getclassreq = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.GetInfoWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_GET_INFO, GetClassModel.class);
            getclassreq.setShouldCache(false);
            getclassreq.setParams(paramList);
            getclassreq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(getclassreq);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Saves the board and class for this user through updateUser. A missing user id is sent as an
     * empty string. classID is whatever the spinner last reported and is still null if no
     * selection was reported.
     */
    public void callIndexWS() {
        Log.e("setupProfileWS", "service called");
        Map<String, String> paramList = new HashMap<>();
        paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "User");
        paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "updateUser");
        if (pref.getUserId() == null) {
            paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, "");
        } else {
            paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_USER_ID, pref.getUserId());
        }
        paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_BOARD_TYPE, selectedBoard);
        paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_CLASS_ID, classID);
        Log.e("setupParams", paramList.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<SelectClassBoardModel> indexreq = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_INDEX, SelectClassBoardModel.class);
            indexreq.setShouldCache(false);
            indexreq.setParams(paramList);
            indexreq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(indexreq);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * The error is only logged and the user sees no message; pressing the button again resends the
     * update.
     */
    @Override
    public void onErrorResponse(VolleyError error, int reqCode) {
        CommonUtils.closeProgressDialog();
        Log.e("errorSetupProfile", error.toString());
    }

    @Override
    public void onResponseHeaders(Map headers, int reqCode) {

    }

    @Override
    public void onResponse(Object response, int reqCode) {
        // Both requests open the dialog, so every reply closes it first.
        CommonUtils.closeProgressDialog();
        if (reqCode == Attributes.Webservices.ServiceCodes.KEY_GET_INFO) {
            if (response != null) {
                Log.e("getclass", response.toString());
                GetClassModel model = (GetClassModel) response;
                // A null class list leaves the previous adapter and listener in place.
                if (model.getClasses() != null) {
                    classList = new ArrayList<>();
                    for (int i = 0; i < model.getClasses().size(); i++) {
                        GetClassModel.ClassResponseModel respModel = model.getClasses().get(i);
                        classList.add(respModel);
                    }
                    adapter = new ClassListAdapter(this, classList);
                    spnSelectClass.setAdapter(adapter);
                    spnSelectClass.setSelection(0);
                    // This listener is the only writer of classID and className, so the update
                    // request depends on it having fired at least once.
                    spnSelectClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            spnSelectClass.setSelection(position);
                            classID = ((GetClassModel.ClassResponseModel) spnSelectClass.getItemAtPosition(position)).getId();
                            className = ((GetClassModel.ClassResponseModel) spnSelectClass.getItemAtPosition(position)).getName();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        }
        else if (reqCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            if (response != null) {
                Log.e("setupProfile", response.toString());
                SelectClassBoardModel model = (SelectClassBoardModel) response;
                // Preferences are written only on this message, compared ignoring case, and the
                // board is stored under two keys. The activity then finishes, so Back does not
                // return here.
                if (model.getMessage().equalsIgnoreCase("Records successfully updated")) {
                    pref.setBoardName(selectedBoard);
                    pref.setProfileBoard(selectedBoard);
                    pref.setProfileClass(classID);
                    pref.setProfileClassName(className);
                    Intent intent = new Intent(SelectBoardClassActivity.this, SelectSubjectActivity.class);
                    intent.putExtra("dashboard", false);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Only the setup button uses this listener, so the view id is not checked.
     */
    @Override
    public void onClick(View v) {
        callIndexWS();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home button acts as Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
