/*
 * Static helpers shared by the screens: action bar titles, one app-wide loading dialog, plain
 * alerts, a mobile number check and a rate prompt. The loader lives in a static field, so
 * showProgressDialog and closeProgressDialog pair up across screens: a close from any screen
 * dismisses whatever loader is open.
 */
package com.jalnorel.icsesamplepaper.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalnorel.icsesamplepaper.helper.MyProgressDialog;

public class CommonUtils {

    /**
     * At most one loader exists; null means none is showing.
     */
    private static MyProgressDialog progressDialog;

    /**
     * Title with the back arrow; the screens handle android.R.id.home.
     */
    public static void actionBarMethod(String title, Activity activity) {
        // The activity must have an action bar; otherwise getActionBar gives null and setTitle
        // throws.
        ActionBar actionBar = activity.getActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Title beside the app icon.
     */
    public static void actionBarIconMethod(String title, Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Shows the loader. One that is still open is closed first, so none is left behind.
     */
    public static void showProgressDialog(Context context) {
        closeProgressDialog();
        progressDialog = new MyProgressDialog(context);
        // Not cancelable, so Back cannot dismiss it; only closeProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second call do nothing.
            progressDialog = null;
        }
    }

    public static void Alert(String message, Context context) {
        // No click listener: OK only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Ten digits and nothing else; the country code is picked apart.
     */
    public static boolean isMobileNoValid(String mobileNo) {
        // matches needs the whole string to fit, so "9876543210" passes while nine digits, spaces
        // or a leading plus fail; null throws.
        return mobileNo.matches("[0-9]{10}");
    }

    /**
     * Asks the user to rate the app. Rating opens its store page and ends the prompt for good.
     */
    public static void rateIntent(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("Did the sample papers help you? Please rate the app.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before the store page opens, and only on Rate now; Later leaves
                        // the status unchanged.
                        new PreferenceUtils(activity).setRateStatus(true);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
