/*
 * Handles the shared sign-out menu item for screens that extend this class: it clears the stored
 * preferences, then opens login in a fresh task. Every other item passes to Activity.
 */
package com.jalnorel.icsesamplepaper.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.jalnorel.icsesamplepaper.R;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;

/**
 * Base of the screens. Signing out from the menu clears the session and shows the login screen.
 */
public class BaseActivity extends Activity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sign_out) {
            new PreferenceUtils(this).clearPrefrences();
            Intent intent = new Intent(this, LoginActivity.class);
            // Clearing the task removes every signed-in screen, so Back cannot return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
