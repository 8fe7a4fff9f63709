/*
 * Contact screen with two tappable views: the email text opens a chooser for a mailto message to
 * the address in the mail string resource, with the stored mobile number in the subject, and the
 * image opens the app's store page. The action bar's home button acts as back.
 */
package com.jalnorel.icsesamplepaper.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorel.icsesamplepaper.R;
import com.jalnorel.icsesamplepaper.utils.CommonUtils;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;
import com.google.android.gms.analytics.Tracker;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    TextView txtEmailUs;
    PreferenceUtils pref;
    ImageView imgLinkToApp;
    private Tracker mTracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        CommonUtils.actionBarMethod(" Contact Us", this);

        txtEmailUs = (TextView) findViewById(R.id.txtEmailUs);

        // The preferences are read at click time, so the subject carries whichever mobile number
        // is stored when the user taps.
        pref = new PreferenceUtils(this);

        imgLinkToApp = (ImageView) findViewById(R.id.imgLinkToApp);

        imgLinkToApp.setOnClickListener(this);
        txtEmailUs.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txtEmailUs:

                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                // addresses.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", getResources().getString(R.string.mail), null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Contact Us ( " + pref.getMobile() + " ) CBSE Sample Paper");
                startActivity(Intent.createChooser(intent, "Choose an Email client :"));
                break;

            case R.id.imgLinkToApp:

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.samplepapers"));
                startActivity(browserIntent);
                break;


        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is handled here by going back, not by a declared parent activity.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
