/*
 * Walks from the login screen to the contact screen and checks the mail and store intents it
 * fires.
 */
package com.jalnorel.icsesamplepaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.jalnorel.icsesamplepaper.activities.ContactUsActivity;
import com.jalnorel.icsesamplepaper.activities.LoginActivity;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContactUsActivityTest extends AppTest {

	@Test
	public void theMailGoesToTheAppsAddressWithTheNumberAndTheLinkToTheStore() {
		// Stored before opening, since the mail subject quotes this number.
		new PreferenceUtils(RuntimeEnvironment.getApplication()).setMobile("9876543210");
		Activity login = open(LoginActivity.class);
		click(login, R.id.btnContact);
		Intent opened = nextStarted();
		assertEquals(ContactUsActivity.class.getName(), opened.getComponent().getClassName());
		// Opening the contact screen leaves login running underneath.
		assertFalse(login.isFinishing());

		// Built from the captured intent, since Robolectric records started activities without
		// launching them.
		Activity contact = Robolectric.buildActivity(ContactUsActivity.class, opened).setup().get();
		assertEquals(" Contact Us", contact.getActionBar().getTitle());

		click(contact, R.id.txtEmailUs);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the mail intent in EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// A mailto address; the scheme-specific part is the bare address.
		assertEquals("contact@sampleschool.example", mail.getData().getSchemeSpecificPart());
		assertEquals("Contact Us ( 9876543210 ) CBSE Sample Paper", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		click(contact, R.id.imgLinkToApp);
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store image fires a VIEW intent, compared as the full URL string.
		assertEquals("https://play.google.com/store/apps/details?id=com.example.samplepapers", store.getDataString());
	}
}
